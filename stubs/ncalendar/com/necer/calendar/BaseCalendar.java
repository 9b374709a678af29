// Stand-in for NCalendar's BaseCalendar (NCalendar is not served by Maven Central): a month grid, Sunday first. A tap
// selects a day; a horizontal swipe turns to the first day of the next or previous month.
package com.necer.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;
import com.necer.painter.InnerPainter;

import java.time.LocalDate;

/**
 * Draws one month on a single View, whereas NCalendar's BaseCalendar is a ViewPager that pages
 * between month views.
 */
public class BaseCalendar extends View {
    private final InnerPainter painter = new InnerPainter(this);
    private LocalDate selected = LocalDate.now();
    private OnCalendarChangedListener listener;
    private float downX;

    public BaseCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InnerPainter getCalendarPainter() {
        return painter;
    }

    /** Like the library, the listener is told the initial date at once. */
    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        select(selected, DateChangeBehavior.INITIALIZE);
    }

    private void select(LocalDate day, DateChangeBehavior behavior) {
        selected = day;
        invalidate();
        if (listener != null) listener.onCalendarChange(this, day.getYear(), day.getMonthValue(), day, behavior);
    }

    private LocalDate gridStart() {
        LocalDate first = selected.withDayOfMonth(1);
        return first.minusDays(first.getDayOfWeek().getValue() % 7);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec);
        setMeasuredDimension(width, resolveSize(width * 6 / 7, heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / 7f, h = getHeight() / 6f;
        LocalDate start = gridStart();
        for (int i = 0; i < 42; i++) {
            LocalDate day = start.plusDays(i);
            RectF cell = new RectF(i % 7 * w, i / 7 * h, (i % 7 + 1) * w, (i / 7 + 1) * h);
            painter.drawDay(canvas, cell, day, day.getMonth() == selected.getMonth(), day.equals(selected));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) downX = event.getX();
        if (event.getAction() != MotionEvent.ACTION_UP) return true;
        float dx = event.getX() - downX;
        if (Math.abs(dx) > getWidth() / 4f) {
            select(selected.withDayOfMonth(1).plusMonths(dx < 0 ? 1 : -1), DateChangeBehavior.PAGE);
        } else {
            int cell = (int) (event.getY() / (getHeight() / 6f)) * 7 + (int) (event.getX() / (getWidth() / 7f));
            select(gridStart().plusDays(Math.max(0, Math.min(41, cell))), DateChangeBehavior.CLICK);
        }
        return true;
    }
}
