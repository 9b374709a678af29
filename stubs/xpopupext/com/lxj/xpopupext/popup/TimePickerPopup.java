// Stand-in for XPopupExt's TimePickerPopup (XPopupExt is not served by Maven Central): a DatePicker and TimePicker with a confirm button.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.TimePickerListener;

import java.util.Calendar;
import java.util.Date;

public class TimePickerPopup extends BottomPopupView {
    /** Year, month, day, hour and minute: the only mode the app asks for. */
    public enum Mode { YMDHM }

    private TimePickerListener listener;
    private DatePicker datePicker;
    private TimePicker timePicker;

    public TimePickerPopup(Context context) {
        super(context);
    }

    /**
     * The mode is ignored in this stub, which always shows the full date and time pickers;
     * XPopupExt uses the mode to choose which columns the picker shows.
     */
    public TimePickerPopup setMode(Mode mode) {
        return this;
    }

    public TimePickerPopup setTimePickerListener(TimePickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        Context context = getContext();
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.addView(datePicker = new DatePicker(context));
        box.addView(timePicker = new TimePicker(context));
        timePicker.setIs24HourView(true);
        Button confirm = new Button(context);
        confirm.setText("确定");
        confirm.setOnClickListener(v -> {
            if (listener != null) listener.onTimeConfirm(picked(), v);
            dismiss();
        });
        box.addView(confirm);
        datePicker.setOnDateChangedListener((view, y, m, d) -> changed());
        timePicker.setOnTimeChangedListener((view, h, m) -> changed());
        ScrollView scroll = new ScrollView(context);
        scroll.addView(box);
        addView(scroll);
    }

    private void changed() {
        if (listener != null) listener.onTimeChanged(picked());
    }

    private Date picked() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), timePicker.getHour(), timePicker.getMinute());
        return calendar.getTime();
    }
}
