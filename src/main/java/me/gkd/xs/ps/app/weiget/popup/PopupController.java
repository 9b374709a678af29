/*
 * Applies popup settings to a PopupWindow and keeps the resolved content view. PopupParams.apply
 * sets the required content first, then size, focus and outside touch, and clipping. After that it
 * applies alpha and animation style only when their has-flags are set. setBackgroundAlpha changes
 * the host Activity's window, not the popup.
 */
package me.gkd.xs.ps.app.weiget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

class PopupController {
    private Context context;
    private PopupWindow popupWindow;
    private int layoutId;
    private View customView;
    /**
     * Package-visible so CustomPopupWindow can measure the view and read its size.
     */
    View contentView;
    private Window window;

    PopupController(Context context, PopupWindow popupWindow) {
        this.context = context;
        this.popupWindow = popupWindow;
    }

    /**
     * A layout id takes precedence over a custom view. If neither is set, contentView keeps its
     * earlier value.
     */
    private void applyContent() {
        if (layoutId != 0) {
            contentView = LayoutInflater.from(context).inflate(layoutId, null);
        } else if (customView != null) {
            contentView = customView;
        }
        popupWindow.setContentView(contentView);
    }

    private void applyAnimationStyle(int animationStyle) {
        popupWindow.setAnimationStyle(animationStyle);
    }

    /**
     * One flag drives both outside-touch and focus. The transparent background drawable is set
     * alongside them.
     */
    private void applyFocusable(boolean isFocusable) {
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(isFocusable);
        popupWindow.setFocusable(isFocusable);

    }

    /**
     * Example: setSize(MATCH_PARENT, MATCH_PARENT) passes -1 and -1 through unchanged, while
     * setSize(0, 300) becomes WRAP_CONTENT for both dimensions.
     */
    private void applySize(int width, int height) {
        if (width == 0 || height == 0) {
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
        }
    }

    /**
     * Throws ClassCastException if the context is not an Activity. Here alpha is the window's
     * opacity, from 0 (transparent) to 1 (opaque), and FLAG_DIM_BEHIND is added on every call.
     */
    void setBackgroundAlpha(float alpha) {
        window = ((Activity) context).getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = alpha;
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setAttributes(params);
    }

    public void setClippingEnabled(boolean clippingEnabled) {
        popupWindow.setClippingEnabled(clippingEnabled);
    }

    /**
     * Clears the custom view so applyContent inflates this layout instead.
     */
    public void setContentViewId(int layoutId) {
        this.customView = null;
        this.layoutId = layoutId;
        applyContent();
    }

    /**
     * Zeroes the layout id because applyContent checks it before the custom view.
     */
    public void setCustomContentView(View customView) {
        this.customView = customView;
        this.layoutId = 0;
        applyContent();
    }

    /**
     * Plain settings holder. Clipping and focus default to true, and alpha and animation style are
     * applied only when hasAlpha and hasAnimationStyle are true.
     */
    static class PopupParams {
        public boolean clippingEnabled = true;
        public Context context;
        public boolean hasAlpha;
        public float alpha;
        public int width;
        public int height;
        public boolean focusable = true;
        public boolean hasAnimationStyle;
        public int animationStyle;
        public int layoutId;
        public View view;

        public PopupParams(Context context) {
            this.context = context;
        }

        /**
         * Content is resolved first, and a view wins over a layout id. If neither is set, apply
         * throws before any other setting is applied.
         */
        public void apply(PopupController controller) {

            if (view != null) {
                controller.setCustomContentView(view);
            } else {
                if (layoutId != 0) {
                    controller.setContentViewId(layoutId);
                } else {
                    throw new IllegalArgumentException("PopupView's contentView is null");
                }
            }
            controller.applySize(width, height);
            controller.applyFocusable(focusable);
            controller.setClippingEnabled(clippingEnabled);
            if (hasAlpha) {
                controller.setBackgroundAlpha(alpha);
            }
            if (hasAnimationStyle) {
                controller.applyAnimationStyle(animationStyle);
            }
        }
    }
}
