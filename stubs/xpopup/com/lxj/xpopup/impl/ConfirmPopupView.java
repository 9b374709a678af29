// Stand-in for XPopup's ConfirmPopupView (XPopup is not served by Maven Central): title, content, cancel and confirm.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    protected TextView tv_title, tv_content, tv_cancel, tv_confirm;
    protected EditText et_input;
    private final OnConfirmListener confirmListener;

    /** With a bindLayoutId, its views tv_title, tv_content, tv_cancel, tv_confirm (and et_input) are used. */
    public ConfirmPopupView(Context context, int bindLayoutId, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirm, OnCancelListener cancel, boolean isHideCancel) {
        super(context);
        confirmListener = confirm;
        if (bindLayoutId != 0) {
            LayoutInflater.from(context).inflate(bindLayoutId, this);
            tv_title = find("tv_title");
            tv_content = find("tv_content");
            tv_cancel = find("tv_cancel");
            tv_confirm = find("tv_confirm");
            et_input = find("et_input");
        } else {
            // With no bindLayoutId, this stub builds plain views in code, unlike XPopup, which
            // inflates its own bundled confirm layout in that case.
            int pad = (int) (20 * getResources().getDisplayMetrics().density);
            LinearLayout box = new LinearLayout(context), buttons = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setPadding(pad, pad, pad, pad);
            buttons.setGravity(Gravity.END);
            box.addView(tv_title = new TextView(context));
            box.addView(tv_content = new TextView(context));
            box.addView(et_input = new EditText(context));
            et_input.setId(getResources().getIdentifier("et_input", "id", context.getPackageName()));
            box.addView(buttons);
            buttons.addView(tv_cancel = new TextView(context));
            buttons.addView(tv_confirm = new TextView(context));
            tv_title.setTextSize(18);
            tv_cancel.setPadding(pad, pad, pad, 0);
            tv_confirm.setPadding(pad, pad, 0, 0);
            tv_cancel.setText("取消");
            tv_confirm.setText("确定");
            addView(box);
        }
        if (et_input != null) et_input.setVisibility(GONE);
        if (tv_title != null) setText(tv_title, title);
        if (tv_content != null) setText(tv_content, content);
        if (tv_cancel != null) {
            if (!TextUtils.isEmpty(cancelText)) tv_cancel.setText(cancelText);
            tv_cancel.setVisibility(isHideCancel ? GONE : VISIBLE);
            tv_cancel.setOnClickListener(v -> {
                if (cancel != null) cancel.onCancel();
                dismiss();
            });
        }
        if (tv_confirm != null) {
            if (!TextUtils.isEmpty(confirmText)) tv_confirm.setText(confirmText);
            tv_confirm.setOnClickListener(v -> {
                onConfirm();
                dismiss();
            });
        }
    }

    protected void onConfirm() {
        if (confirmListener != null) confirmListener.onConfirm();
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private <T extends View> T find(String name) {
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    public TextView getContentTextView() {
        return tv_content;
    }
}
