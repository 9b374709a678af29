/*
 * Bottom-sheet popup built on XPopup that holds one text field. Tapping the finish button passes
 * the current text to the registered CommentListener and then dismisses the popup.
 */
package me.gkd.xs.ps.app.weiget.dialog;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.BottomPopupView;

import me.gkd.xs.ps.R;

public class CustomEditTextBottomPopup extends BottomPopupView {


    private CommentListener listener;

    public CustomEditTextBottomPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Attached after super.onCreate() so the layout's btn_finish can be found.
        findViewById(R.id.btn_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the text is dropped, but dismiss() still runs.
                if (listener != null)
                    listener.onComment(getComment());
                dismiss();
            }
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected void onShow() {
        super.onShow();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.custom_edittext_bottom_popup;
    }

    /**
     * Reads the field fresh on every call and returns an empty string if nothing was typed. It
     * only works once onCreate has inflated the layout.
     */
    public String getComment() {
        return ((EditText) findViewById(R.id.et_metting_comment)).getText().toString();
    }


    /**
     * Package-private. It must be set before the finish tap, and a later call replaces the earlier
     * listener.
     */
    void setmOnClickListener(CommentListener onClickListener) {
        this.listener = onClickListener;
    }

    /**
     * Package-private, so only classes in this package can implement it.
     */
    interface CommentListener {
        void onComment(String comment);

    }

}
