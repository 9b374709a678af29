/*
 * PopupWindow whose configuration is held by a PopupController created in its constructor. The
 * Builder gathers settings into PopupParams. build() creates the window, applies the params to its
 * controller, notifies the inflation listener and measures the content view. After that, getWidth
 * and getHeight report the measured content size.
 */
package me.gkd.xs.ps.app.weiget.popup;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

    /**
     * Shares this window and owns the content view that the size getters read.
     */
    final PopupController controller;

    /**
     * Resets the host window's alpha to 1 after every dismissal. The controller casts its context
     * to Activity to do this, so the popup must be built with an Activity context.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        controller.setBackgroundAlpha(1.0f);
    }


    /**
     * Reports the content's measured height rather than the size set through setSize. It is valid
     * only after build() has measured the view.
     */
    @Override
    public int getHeight() {
        return controller.contentView.getMeasuredHeight();
    }

    @Override
    public int getWidth() {
        return controller.contentView.getMeasuredWidth();
    }

    private CustomPopupWindow(Context context) {
        this.controller = new PopupController(context, this);
    }

    public static class Builder {
        private final PopupController.PopupParams params;
        private LayoutInflatedListener listener;

        public Builder(Context context) {
            this.params = new PopupController.PopupParams(context);
        }

        /**
         * UNSPECIFIED in both dimensions lets the view report its natural size with no parent
         * limit.
         */
        private void measureView(View view) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }


        /**
         * params.apply throws IllegalArgumentException if neither a view nor a layout id was
         * given. The listener is called only in the layout-id case.
         */
        public CustomPopupWindow build() {
            CustomPopupWindow popupWindow = new CustomPopupWindow(params.context);
            this.params.apply(popupWindow.controller);

            if (listener != null && params.layoutId != 0) {
                listener.onLayoutInflated(popupWindow.controller.contentView, params.layoutId);
            }

            measureView(popupWindow.controller.contentView);

            return popupWindow;
        }


        public Builder setFocusable(boolean focusable) {
            params.focusable = focusable;
            return this;
        }


        /**
         * Clears any layout id so that apply uses this view.
         */
        public Builder setContentView(View view) {
            this.params.view = view;
            this.params.layoutId = 0;
            return this;
        }

        /**
         * A 0 in either argument makes applySize use WRAP_CONTENT for both dimensions.
         */
        public Builder setSize(int width, int height) {
            this.params.width = width;
            this.params.height = height;
            return this;
        }
    }

    public interface LayoutInflatedListener {
        void onLayoutInflated(View contentView, int layoutId);
    }
}
