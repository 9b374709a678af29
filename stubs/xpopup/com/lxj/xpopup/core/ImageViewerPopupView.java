// Stand-in for XPopup's ImageViewerPopupView (XPopup is not served by Maven Central): a full-screen pager of images.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.util.List;

public class ImageViewerPopupView extends BasePopupView {
    /** The view the images are shown for; kept as the place the viewer returns to. */
    public ImageView srcView;

    public ImageViewerPopupView(Context context, ImageView srcView, int position, List<?> urls,
                                OnSrcViewUpdateListener listener, XPopupImageLoader loader) {
        super(context);
        this.srcView = srcView;
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Each page is a plain ImageView here, unlike XPopup's viewer, which shows
                // zoomable photo views that can be pinched or dragged down to close.
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                image.setOnClickListener(v -> dismiss());
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
                loader.loadImage(i, urls.get(i), (ImageView) holder.itemView);
            }

            @Override
            public int getItemCount() {
                return urls.size();
            }
        });
        pager.setCurrentItem(position, false);
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int i) {
                if (listener != null) listener.onSrcViewUpdate(ImageViewerPopupView.this, i);
            }
        });
        addView(pager);
    }

    public ImageViewerPopupView setBgColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public void updateSrcView(ImageView srcView) {
        this.srcView = srcView;
    }

    @Override
    protected void placeWindow(Window window) {
        window.setLayout(-1, -1);
    }
}
