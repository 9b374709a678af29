// Stand-in for XPopup's InputConfirmPopupView (XPopup is not served by Maven Central): a confirm popup with a text field.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    private final OnInputConfirmListener inputListener;

    public InputConfirmPopupView(Context context, int bindLayoutId, CharSequence title, CharSequence content, CharSequence inputContent,
                                 CharSequence hint, OnInputConfirmListener listener, OnCancelListener cancel) {
        super(context, bindLayoutId, title, content, null, null, null, cancel, false);
        inputListener = listener;
        et_input.setVisibility(VISIBLE);
        et_input.setText(inputContent);
        et_input.setHint(hint);
    }

    @Override
    protected void onConfirm() {
        if (inputListener != null) inputListener.onConfirm(et_input.getText().toString().trim());
    }
}
