// Stand-in for LoadSir's LoadService (LoadSir is not served by Maven Central): switches a LoadLayout between its pages.
package com.kingja.loadsir.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;

import java.util.List;

public class LoadService<T> {
    private final LoadLayout loadLayout;

    LoadService(Object target, List<Callback> callbacks, Callback.OnReloadListener listener) {
        ViewGroup parent;
        View content;
        if (target instanceof Activity) {
            parent = ((Activity) target).findViewById(android.R.id.content);
            content = parent.getChildAt(0);
        } else {
            content = (View) target;
            parent = (ViewGroup) content.getParent();
        }
        int index = parent.indexOfChild(content);
        ViewGroup.LayoutParams params = content.getLayoutParams();
        parent.removeView(content);
        loadLayout = new LoadLayout(content, callbacks, listener);
        parent.addView(loadLayout, index, params);
    }

    public void showSuccess() {
        loadLayout.show(null);
    }

    public void showCallback(Class<? extends Callback> callback) {
        loadLayout.show(callback);
    }

    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        // An unregistered callback class gives the transport a null view here, whereas LoadSir
        // throws IllegalArgumentException for a callback that was never added.
        transport.order(loadLayout.getContext(), loadLayout.pageOf(callback));
        return this;
    }

    public LoadLayout getLoadLayout() {
        return loadLayout;
    }
}
