// Stand-in for XPopup's BottomListPopupView (XPopup is not served by Maven Central): the list pinned to the bottom edge.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends CenterListPopupView {
    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context, title, data, listener);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(-1, -2);
    }
}
