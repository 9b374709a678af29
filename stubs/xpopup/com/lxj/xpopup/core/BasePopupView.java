// Stand-in for XPopup's BasePopupView (XPopup is not served by Maven Central): a FrameLayout shown in a Dialog.
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public boolean dismissOnBackPressed = true, dismissOnTouchOutside = true;
    public int maxHeight;
    private Dialog dialog;

    public BasePopupView(Context context) {
        super(context);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Places the dialog window; subclasses pin it to an edge or fill the screen. */
    protected void placeWindow(Window window) {
    }

    public BasePopupView show() {
        if (dialog == null) {
            if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this);
            dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(this);
            dialog.setOnDismissListener(d -> onDismiss());
            onCreate();
        }
        dialog.setCanceledOnTouchOutside(dismissOnTouchOutside);
        dialog.setCancelable(dismissOnBackPressed);
        dialog.show();
        placeWindow(dialog.getWindow());
        onShow();
        return this;
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    /**
     * In this stub, smartDismiss always dismisses at once, like dismiss. XPopup's smartDismiss
     * instead first hides an open soft keyboard and leaves the popup showing.
     */
    public void smartDismiss() {
        dismiss();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) heightSpec = MeasureSpec.makeMeasureSpec(Math.min(MeasureSpec.getSize(heightSpec), maxHeight), MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
