// Stand-in for NCalendar's InnerPainter (NCalendar is not served by Maven Central): draws a day cell, and a dot under the
// days given to setPointList (as "yyyy-MM-dd").
package com.necer.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class InnerPainter {
    private final View calendar;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> points = new ArrayList<>();

    public InnerPainter(View calendar) {
        this.calendar = calendar;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setPointList(List<String> pointList) {
        points.clear();
        // The strings are kept as given and only matched against LocalDate.toString, so a date in
        // another format draws no dot; NCalendar parses each entry and throws
        // IllegalArgumentException on one that is not yyyy-MM-dd.
        points.addAll(pointList);
        calendar.invalidate();
    }

    public void drawDay(Canvas canvas, RectF cell, LocalDate day, boolean inMonth, boolean selected) {
        float dp = calendar.getResources().getDisplayMetrics().density, x = cell.centerX(), y = cell.centerY();
        paint.setColor(0xFFE57373);
        if (selected) canvas.drawCircle(x, y, Math.min(cell.width(), cell.height()) / 2.5f, paint);
        if (points.contains(day.toString())) canvas.drawCircle(x, cell.bottom - 4 * dp, 2 * dp, paint);
        paint.setColor(selected ? Color.WHITE : inMonth ? Color.BLACK : Color.LTGRAY);
        paint.setTextSize(14 * dp);
        canvas.drawText(String.valueOf(day.getDayOfMonth()), x, y + 5 * dp, paint);
    }
}
