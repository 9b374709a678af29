/*
 * Full-screen, zoomable image viewer. It inflates pop_picture and wraps it in a focusable
 * CustomPopupWindow that fills the parent. showImage loads a URL into the SketchImageView and
 * shows the popup at the top-left of the anchor's window, and tapping the image dismisses it.
 */
package me.gkd.xs.ps.app.weiget.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.gkd.xs.ps.R;
import me.panpf.sketch.SketchImageView;

public class PicturePopup {

    private SketchImageView imageView;
    private CustomPopupWindow popup;
    private View popupView;
    private View anchorView;

    /**
     * The popup is built before the anchor is stored, and the anchor is used only by showImage.
     * The context must be an Activity because dismiss() changes that Activity's window alpha.
     */
    public PicturePopup(Context context, View view) {
        initPopup(context);
        this.anchorView = view;
    }

    private void initPopup(Context context) {
        // Inflated with a null parent, so the root's layout params are not applied. The builder's
        // MATCH_PARENT size sets the popup size.
        popupView = LayoutInflater.from(context).inflate(R.layout.pop_picture, null);

        CustomPopupWindow.Builder builder = new CustomPopupWindow.Builder(context);
        builder.setContentView(popupView);
        builder.setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        builder.setFocusable(true);

        popup = builder.build();
        imageView = popupView.findViewById(R.id.sketchImageView);
        imageView.setZoomEnabled(true);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
    }

    /**
     * 展示全屏图片
     */
    public void showImage(String url) {
        // The image is loaded first and the popup shown after. showAtLocation needs the anchor to
        // be attached to a window to get its token.
        imageView.displayImage(url);
        popup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
    }
}
