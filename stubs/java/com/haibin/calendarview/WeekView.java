// Stand-in for the haibin CalendarView library (com.haibin.calendarview; not served by Maven
// Central): draws the week of the selected day, one row of seven days, through the app's hooks
// (onDrawSelected for the selected day, whose result says whether its mark is drawn as well,
// onDrawScheme for other marked days, onDrawText for every day).
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        List<Calendar> days = calendarView.weekDays();
        measureCells(1);
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = day.hasScheme();
            boolean selected = isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, selected);
        }
    }

    @Override
    Calendar dayAt(float x, float y) {
        if (calendarView == null || mItemWidth == 0) {
            return null;
        }
        int index = (int) (x / mItemWidth);
        List<Calendar> days = calendarView.weekDays();
        return index >= 0 && index < days.size() ? days.get(index) : null;
    }
}
