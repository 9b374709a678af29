// Stand-in for XPopup's CenterListPopupView (XPopup is not served by Maven Central): a titled list to pick one item from.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class CenterListPopupView extends BasePopupView {
    public CenterListPopupView(Context context, CharSequence title, String[] data, OnSelectListener listener) {
        super(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            titleView.setPadding(pad, pad, pad, 0);
            titleView.setTextSize(18);
            titleView.setText(title);
            box.addView(titleView);
        }
        // Items show in a plain ListView with the platform's simple list row, unlike XPopup, which
        // uses its own bundled list layout.
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, data));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) listener.onSelect(position, data[position]);
            dismiss();
        });
        box.addView(list);
        addView(box);
    }
}
