// Stand-in for LoadSir's Callback (LoadSir is not served by Maven Central): one state page, inflated from onCreateView().
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {
    protected abstract int onCreateView();

    /** Returns true when the page handles its own tap; otherwise a tap asks for a reload. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getRootView(ViewGroup parent, OnReloadListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(onCreateView(), parent, false);
        view.setOnClickListener(v -> {
            if (!onReloadEvent(v.getContext(), v) && listener != null) listener.onReload(v);
        });
        return view;
    }

    public interface OnReloadListener {
        void onReload(View v);
    }
}
