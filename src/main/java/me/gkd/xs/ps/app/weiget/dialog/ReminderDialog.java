/*
 * Message dialog laid out like the edit dialog but built on dialog_remindtext, with a TextView in
 * place of the input. The Builder feeds values through the private constructor. onCreate finds the
 * views and wires the clicks, and onStart binds title, content and button layout each time the
 * dialog starts. Each button reports through Callback2.
 */
package me.gkd.xs.ps.app.weiget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import me.gkd.xs.ps.R;

public class ReminderDialog extends Dialog {

    private CharSequence title;
    private CharSequence content;
    private Object imageData;
    /**
     * A value of 1 gives the single center button layout. Any other value shows the left and right
     * buttons.
     */
    private int type;
    private String leftText;
    private String rightText;
    private String centerText;
    private Boolean clickableLinks;

    private TextView reminderView;
    private ImageView contentImage;
    private TextView titleView;
    private TextView leftButton;
    private TextView rightButton;
    private TextView centerButton;
    private View divider;
    private View centerDivider;

    private Callback2 listener;

    /**
     * Private, so dialogs come only from Builder.build with the MyDialog style.
     */
    private ReminderDialog(@NonNull Context context, Builder builder) {
        super(context, me.gkd.xs.ps.R.style.MyDialog);
        this.title = builder.title;
        this.content = builder.content;
        this.type = builder.type;
        this.leftText = builder.leftText;
        this.rightText = builder.rightText;
        this.centerText = builder.centerText;
        this.clickableLinks = builder.clickableLinks;
    }

    /**
     * Called from onCreate after setContentView, so every lookup below finds its view.
     */
    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        // tv_reminder and the other ids must exist in dialog_remindtext.
        reminderView = findViewById(me.gkd.xs.ps.R.id.tv_reminder);
        contentImage = findViewById(me.gkd.xs.ps.R.id.contentView);
        leftButton = findViewById(me.gkd.xs.ps.R.id.tv_left);
        rightButton = findViewById(me.gkd.xs.ps.R.id.tv_right);
        centerButton = findViewById(me.gkd.xs.ps.R.id.tv_center);
        divider = findViewById(me.gkd.xs.ps.R.id.line_two);
        centerDivider = findViewById(me.gkd.xs.ps.R.id.line_center);

        setListeners();
    }

    /**
     * Runs in onStart, so each show() reapplies the values. The content goes in as the TextView's
     * hint, which appears only while the view holds no text of its own.
     */
    private void bindData() {
        titleView.setText(title);
        if (imageData != null) {
            reminderView.setVisibility(View.GONE);
            contentImage.setVisibility(View.VISIBLE);
        } else {
            // Link mode makes URL spans in the content tappable. Otherwise long content scrolls
            // inside the view.
            if (clickableLinks) {
                reminderView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                reminderView.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
            reminderView.setHint(content);
        }
        // Example: with the Builder default of type 1, only the center button shows, labelled with
        // centerText. With setType(0), the left and right buttons show with their texts.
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
        // cancel() runs before the callback, so the dialog is already closing when onLeftClick is
        // called.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
                if (null != listener) {
                    listener.onLeftClick();
                }
            }
        });
        // Without a listener, this button does nothing and the dialog stays open. With one,
        // onRightClick runs before cancel(), the opposite order to the left and center buttons.
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onRightClick();
                    cancel();
                }
            }
        });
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
     * The listener is read at click time and can be set before or after show().
     */
    public void setListener(Callback2 listener) {
        this.listener = listener;
    }

    /**
     * The layout is set first because initViews looks up its children.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(me.gkd.xs.ps.R.layout.dialog_remindtext);
        initViews();
    }

    /**
     * Binding here rather than in onCreate refreshes the views whenever the dialog is started
     * again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bindData();
    }

    /**
     * Fluent builder whose setters return this. Unset fields keep their placeholder defaults, and
     * type defaults to 1.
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

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * Each call returns a new dialog holding the builder's current values.
         */
        public ReminderDialog build(@NonNull Context context) {
            return new ReminderDialog(context, this);
        }

        public Builder setLeftText(String leftText) {
            this.leftText = leftText;
            return this;
        }

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setRightText(String rightText) {
            this.rightText = rightText;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }


    }

    /**
     * onRightClick carries no text, unlike the edit dialog's callback of the same name.
     */
    public interface Callback2 {
        void onLeftClick();

        void onCenterClick();

        void onRightClick();
    }
}
