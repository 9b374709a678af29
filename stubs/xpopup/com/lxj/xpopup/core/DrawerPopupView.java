// Stand-in for XPopup's DrawerPopupView (XPopup is not served by Maven Central): a popup pinned to the start edge.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
    }

    @Override
    protected void placeWindow(Window window) {
        window.setGravity(Gravity.START);
        window.setLayout(-2, -1);
    }
}
