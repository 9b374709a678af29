// Stand-in for BannerViewPager (not served by Maven Central): only the members this app calls. A ViewPager2 that turns
// its pages every 3 s while the host is resumed, with a row of slider dots drawn over its bottom edge.
package com.zhpan.bannerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import java.util.List;

public class BannerViewPager<T> extends FrameLayout {
    private final ViewPager2 pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseBannerAdapter<T, ?> adapter;
    private OnPageClickListener clickListener;
    private boolean autoPlay;
    private int sliderGap, bottomMargin, normalWidth, checkedWidth, normalColor, checkedColor;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getItemCount();
            // Past the last page this jumps back to the first by index; the library loops by
            // default and moves on to a further page that shows the first item, so its turn looks
            // continuous.
            if (count > 1) pager.setCurrentItem((pager.getCurrentItem() + 1) % count);
            postDelayed(this, 3000);
        }
    };

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(pager = new ViewPager2(context));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
    }

    public void setAdapter(BaseBannerAdapter<T, ?> adapter) {
        this.adapter = adapter;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setPageMargin(int margin) {
        pager.setPageTransformer(new MarginPageTransformer(margin));
    }

    public void setLifecycleRegistry(Lifecycle lifecycle) {
        lifecycle.addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) startLoop();
            else if (event == Lifecycle.Event.ON_PAUSE) removeCallbacks(turn);
        });
    }

    /** The dots are drawn as rounded sliders whatever the style. */
    public void setIndicatorStyle(int style) {
    }

    public void setIndicatorSliderGap(int gap) {
        sliderGap = gap;
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        // Only the bottom margin is kept; the library applies all four margins to its indicator.
        bottomMargin = bottom;
    }

    /** The checked dot moves without animation whatever the mode. */
    public void setIndicatorSlideMode(int mode) {
    }

    public void setIndicatorSliderWidth(int normalWidth, int checkedWidth) {
        this.normalWidth = normalWidth;
        this.checkedWidth = checkedWidth;
    }

    public void setIndicatorSliderColor(int normalColor, int checkedColor) {
        this.normalColor = normalColor;
        this.checkedColor = checkedColor;
    }

    public void registerOnPageChangeCallback(ViewPager2.OnPageChangeCallback callback) {
        pager.registerOnPageChangeCallback(callback);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        clickListener = listener;
    }

    public void create() {
        adapter.pageClickListener = clickListener;
        pager.setAdapter(adapter);
        startLoop();
    }

    public void refreshData(List<? extends T> list) {
        adapter.setData(list);
        invalidate();
        startLoop();
    }

    public List<T> getData() {
        return adapter.getData();
    }

    private void startLoop() {
        removeCallbacks(turn);
        if (autoPlay && adapter != null) postDelayed(turn, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getItemCount(), current = pager.getCurrentItem();
        if (count < 2) return;
        float x = (getWidth() - normalWidth * (count - 1) - checkedWidth - sliderGap * (count - 1)) / 2f;
        float y = getHeight() - bottomMargin - normalWidth, r = normalWidth / 2f;
        for (int i = 0; i < count; i++) {
            int width = i == current ? checkedWidth : normalWidth;
            paint.setColor(i == current ? checkedColor : normalColor);
            canvas.drawRoundRect(x, y, x + width, y + normalWidth, r, r, paint);
            x += width + sliderGap;
        }
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }
}
