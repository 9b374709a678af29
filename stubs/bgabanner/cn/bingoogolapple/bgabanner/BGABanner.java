// Stand-in for BGABanner (served only on the old support library): only the members this app calls. A ViewPager2 of
// ImageViews that the app's Adapter fills, with taps passed to its Delegate.
package cn.bingoogolapple.bgabanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's banner turns its pages by itself and draws point indicators by default; this one
 * never auto-plays and draws no points, so pages change only by swiping.
 */
public class BGABanner extends FrameLayout {
    private final List<Object> models = new ArrayList<>();
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> pages;
    private Delegate delegate;
    private Adapter adapter;

    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewPager2 pager = new ViewPager2(context);
        pager.setAdapter(pages = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ImageView image = new ImageView(parent.getContext());
                image.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(image) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Object model = models.get(position);
                if (adapter != null) adapter.fillBannerItem(BGABanner.this, holder.itemView, model, position);
                holder.itemView.setOnClickListener(v -> {
                    if (delegate != null) delegate.onBannerItemClick(BGABanner.this, v, model, position);
                });
            }

            @Override
            public int getItemCount() {
                return models.size();
            }
        });
        addView(pager);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    /** No tip texts are shown here. */
    public void setData(List<?> models, List<String> tips) {
        this.models.clear();
        this.models.addAll(models);
        pages.notifyDataSetChanged();
    }

    public interface Delegate {
        void onBannerItemClick(BGABanner banner, View itemView, Object model, int position);
    }

    public interface Adapter {
        void fillBannerItem(BGABanner banner, View itemView, Object model, int position);
    }
}
