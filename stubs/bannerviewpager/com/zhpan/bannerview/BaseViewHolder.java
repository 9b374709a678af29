// Stand-in for BannerViewPager's BaseViewHolder (BannerViewPager is not served by Maven Central); the app's holders bind
// their own data.
package com.zhpan.bannerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
