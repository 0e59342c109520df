// Stand-in for the haibin CalendarView library (com.haibin.calendarview; not served by Maven
// Central): draws a month of the CalendarView, six rows of seven days, through the app's hooks: for
// each day onLoopStart, then onDrawSelected for the selected day (its result says whether the
// mark is drawn as well), onDrawScheme for other marked days, and onDrawText.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.List;

public abstract class MonthView extends BaseView {

    static final int ROWS = 6;

    public MonthView(Context context) {
        super(context);
    }

    protected void onLoopStart(int x, int y) {
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (calendarView == null) {
            return;
        }
        List<Calendar> days = calendarView.monthDays();
        measureCells(ROWS);
        for (int i = 0; i < days.size(); i++) {
            Calendar day = days.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = day.hasScheme();
            boolean selected = isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    @Override
    Calendar dayAt(float x, float y) {
        if (calendarView == null || mItemWidth == 0 || mItemHeight == 0) {
            return null;
        }
        int index = (int) (y / mItemHeight) * 7 + (int) (x / mItemWidth);
        List<Calendar> days = calendarView.monthDays();
        return index >= 0 && index < days.size() ? days.get(index) : null;
    }
}
