// Stand-in for the necer NCalendar library (com.necer.ncalendar; not served by Maven Central): a
// month calendar limited to a range of days (setDateInterval(start, end), "yyyy-MM-dd"), with a dot
// under the days given to setPoint ("yyyy-MM-dd"). It picks today (or the range's first day) at the
// start, and a tapped day of the range later, and tells the listener each picked day as a joda-time
// LocalDate; swiping left or right shows the next or previous month of the range.
package com.necer.ncalendar.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This stub draws one fixed six-row month grid that the user can only tap or swipe sideways,
 * unlike the library's NCalendar, which can also fold into a one-week view.
 */
public class NCalendar extends View {

    private static final int ROWS = 6;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float rowHeight;

    private LocalDate start;
    private LocalDate end;
    private LocalDate selected;
    private LocalDate shownMonth;
    private final Set<LocalDate> points = new HashSet<>();
    private OnCalendarChangedListener listener;
    private float downX;

    public NCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setColor(0xFF2AC8C2);
        pointPaint.setColor(0xFFFF6E6E);
        rowHeight = textSize * 3;
        selected = LocalDate.now();
        shownMonth = selected.withDayOfMonth(1);
    }

    /** Limits the calendar to the days from start to end ("yyyy-MM-dd"). */
    public void setDateInterval(String startDate, String endDate) {
        start = LocalDate.parse(startDate);
        end = LocalDate.parse(endDate);
        if (!inRange(selected)) {
            selected = start;
        }
        shownMonth = selected.withDayOfMonth(1);
        invalidate();
    }

    public void setOnCalendarChangedListener(OnCalendarChangedListener listener) {
        this.listener = listener;
        if (listener != null && selected != null) {
            listener.onCalendarChanged(selected);
        }
    }

    /** Puts a dot under each of these days ("yyyy-MM-dd"). */
    public void setPoint(List<String> pointList) {
        points.clear();
        for (String day : pointList) {
            points.add(LocalDate.parse(day));
        }
        invalidate();
    }

    private boolean inRange(LocalDate day) {
        return (start == null || !day.isBefore(start)) && (end == null || !day.isAfter(end));
    }

    /** The 42 days of the month grid, from the Sunday on or before the 1st. */
    private List<LocalDate> gridDays() {
        int dayOfWeek = shownMonth.getDayOfWeek() % 7; // joda: Monday 1 .. Sunday 7
        LocalDate first = shownMonth.minusDays(dayOfWeek);
        List<LocalDate> days = new ArrayList<>(7 * ROWS);
        for (int i = 0; i < 7 * ROWS; i++) {
            days.add(first.plusDays(i));
        }
        return days;
    }

    private void showMonth(LocalDate month) {
        LocalDate firstOfMonth = month.withDayOfMonth(1);
        LocalDate lastOfMonth = firstOfMonth.plusMonths(1).minusDays(1);
        if ((end != null && firstOfMonth.isAfter(end)) || (start != null && lastOfMonth.isBefore(start))) {
            return;
        }
        shownMonth = firstOfMonth;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) (rowHeight * ROWS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = getHeight() / (float) ROWS;
        List<LocalDate> days = gridDays();
        for (int i = 0; i < days.size(); i++) {
            LocalDate day = days.get(i);
            float cx = (i % 7) * cellWidth + cellWidth / 2;
            float cy = (i / 7) * cellHeight + cellHeight / 2;
            boolean thisMonth = day.getMonthOfYear() == shownMonth.getMonthOfYear();
            if (day.equals(selected)) {
                canvas.drawCircle(cx, cy, Math.min(cellWidth, cellHeight) / 3, selectedPaint);
                textPaint.setColor(0xFFFFFFFF);
            } else {
                textPaint.setColor(!thisMonth || !inRange(day) ? 0xFFC8C8C8 : 0xFF222222);
            }
            canvas.drawText(String.valueOf(day.getDayOfMonth()), cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
            if (points.contains(day)) {
                canvas.drawCircle(cx, cy + cellHeight / 3, cellHeight / 16, pointPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 4f) {
                    showMonth(dx < 0 ? shownMonth.plusMonths(1) : shownMonth.minusMonths(1));
                    return true;
                }
                int column = (int) (event.getX() / (getWidth() / 7f));
                int row = (int) (event.getY() / (getHeight() / (float) ROWS));
                int index = row * 7 + column;
                List<LocalDate> days = gridDays();
                if (index >= 0 && index < days.size() && inRange(days.get(index))) {
                    selected = days.get(index);
                    showMonth(selected);
                    invalidate();
                    if (listener != null) {
                        listener.onCalendarChanged(selected);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
