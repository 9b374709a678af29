/*
 * Dialog with a title, a text input and either one center button or a left/right button pair,
 * configured through a Builder. The constructor copies the Builder's values. onCreate inflates
 * dialog_edittext, finds the views and wires the clicks, and onStart binds text and visibility
 * each time the dialog starts. The right button checks that the input is not blank before handing
 * it to Callback2.onRightClick.
 */
package me.gkd.xs.ps.app.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.gkd.xs.ps.R;

import me.gkd.xs.ps.app.util.PromptHelper;

public class EditReminderDialog extends Dialog {

    private CharSequence title;
    private CharSequence hint;
    private EditText editText;
    private Object imageData;
    /**
     * A value of 1 shows only the center button. Any other value shows the left and right buttons.
     */
    private int type;
    private String leftText;
    private String rightText;
    private String centerText;
    /**
     * Boxed Boolean that bindData unboxes in its condition. The Builder default is false.
     */
    private Boolean clickableLinks;

    private ImageView contentImage;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView centerButton;
    private View divider;
    private View centerDivider;

    private EditReminderDialog.Callback2 listener;

    /**
     * Private, so instances come only from Builder.build. The MyDialog style supplies the dialog
     * theme.
     */
    private EditReminderDialog(@NonNull Context context, EditReminderDialog.Builder builder) {
        super(context, me.gkd.xs.ps.R.style.MyDialog);
        this.title = builder.title;
        // The Builder's content is used as the input's hint, not as prefilled text, so getText()
        // starts empty.
        this.hint = builder.content;
        this.type = builder.type;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.centerText = builder.centerText;
        this.clickableLinks = builder.clickableLinks;
    }

    /**
     * Runs from onCreate after setContentView, because findViewById returns null before the layout
     * is set. setListeners needs the button references found here.
     */
    private void initViews() {
        // All these ids must exist in dialog_edittext.
        titleView = findViewById(R.id.tv_title);
        editText = findViewById(me.gkd.xs.ps.R.id.et_reminder);
        contentImage = findViewById(me.gkd.xs.ps.R.id.contentView);
        leftButton = findViewById(me.gkd.xs.ps.R.id.tv_left);
        rightButton = findViewById(me.gkd.xs.ps.R.id.tv_right);
        centerButton = findViewById(me.gkd.xs.ps.R.id.tv_center);
        divider = findViewById(me.gkd.xs.ps.R.id.line_two);
        centerDivider = findViewById(me.gkd.xs.ps.R.id.line_center);

        setListeners();
    }

    /**
     * Runs in onStart, so each show() reapplies these values to views that initViews has already
     * found.
     */
    private void bindData() {
        titleView.setText(title);
        if (imageData != null) {
            editText.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
        } else {
            // LinkMovementMethod makes link spans tappable, while ScrollingMovementMethod lets
            // long text scroll inside the field.
            if (clickableLinks) {
                editText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                editText.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            editText.setHint(hint);
        }
        // Example: with the default Builder (type 1), only centerButton shows, labelled with
        // centerText. After setType(2), the left and right buttons show leftText and rightText,
        // and the center button is gone.
        if (1 == type) {
            leftButton.setVisibility(View.INVISIBLE);
            rightButton.setVisibility(View.INVISIBLE);
            divider.setVisibility(View.INVISIBLE);
            centerDivider.setVisibility(View.GONE);
            centerButton.setVisibility(View.VISIBLE);
            centerButton.setText(centerText);
        } else {
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            centerDivider.setVisibility(View.VISIBLE);
            centerButton.setVisibility(View.GONE);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        }
    }

    private void setListeners() {
        // Left and center buttons cancel first and then notify. cancel() also fires any
        // OnCancelListener set on the Dialog.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (null != listener) {
                    listener.onLeftClick();
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener, empty or whitespace-only input shows a toast and the dialog
                // stays open. Without a listener the dialog closes without reading the field.
                if (null != listener) {
                    // The untrimmed text is what gets passed on. The trim is used only for the
                    // blank check, so "  a " is delivered with its spaces.
                    String text = editText.getText().toString();
                    if (text.trim().isEmpty())
                        PromptHelper.INSTANCE.showToast(getContext().getString(me.gkd.xs.ps.R.string.not_empty_content));
                    else {
                        cancel();
                        listener.onRightClick(text);
                    }
                } else {
                    cancel();
                }
            }
        });
        // Shown only when type is 1, and it behaves like the left button apart from the callback
        // it calls.
        centerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (null != listener) {
                    listener.onCenterClick();
                }
            }
        });
    }

    // The back key does not close this dialog.
    @Override
    public void onBackPressed() {
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setListener(EditReminderDialog.Callback2 listener) {
        this.listener = listener;
    }

    /**
     * The content view must be set before initViews, which looks up every child by id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(me.gkd.xs.ps.R.layout.dialog_edittext);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindData();
    }

    /**
     * Fluent builder. Each setter returns this, and the defaults give type 1 with placeholder
     * title, content and button labels.
     */
    public static class Builder {

        private CharSequence title = "设置标题";
        private CharSequence content = "设置内容";
        private int type = 1;
        private String leftText = "取消";
        private String rightText = "确定";
        private String centerText = "确定";
        private Boolean clickableLinks = false;
        private Boolean cancelable = true;


        public Builder() {
        }

        public EditReminderDialog.Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call creates a new dialog from the builder's current values, so one builder can
         * produce several dialogs.
         */
        public EditReminderDialog build(@NonNull Context context) {
            return new EditReminderDialog(context, this);
        }

        public EditReminderDialog.Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public EditReminderDialog.Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public EditReminderDialog.Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public EditReminderDialog.Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


    }

    /**
     * onRightClick receives only non-blank text. onCenterClick fires only in the type-1 layout,
     * and onLeftClick only in the others.
     */
    public interface Callback2 {
        void onLeftClick();

        void onCenterClick();

        void onRightClick(String text);
    }
}
