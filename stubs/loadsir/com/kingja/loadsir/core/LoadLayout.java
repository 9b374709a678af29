// Stand-in for LoadSir's LoadLayout (LoadSir is not served by Maven Central): the target view plus one page per callback.
package com.kingja.loadsir.core;

import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final View success;
    private final Map<Class<? extends Callback>, View> pages = new HashMap<>();

    LoadLayout(View success, List<Callback> callbacks, Callback.OnReloadListener listener) {
        super(success.getContext());
        this.success = success;
        addView(success, new LayoutParams(-1, -1));
        for (Callback callback : callbacks) {
            View page = callback.getRootView(this, listener);
            page.setVisibility(GONE);
            pages.put(callback.getClass(), page);
            addView(page);
        }
    }

    View pageOf(Class<? extends Callback> callback) {
        return pages.get(callback);
    }

    /** Shows the page of the given callback, or the target view itself for null. */
    void show(Class<? extends Callback> callback) {
        success.setVisibility(callback == null ? VISIBLE : INVISIBLE);
        for (Map.Entry<Class<? extends Callback>, View> page : pages.entrySet()) {
            page.getValue().setVisibility(page.getKey() == callback ? VISIBLE : GONE);
        }
    }
}
