// Stand-in for the haibin CalendarView library (com.haibin.calendarview; not served by Maven
// Central): a month calendar (or, shrunk by its CalendarLayout, the week of the selected day). It
// draws through the MonthView and WeekView subclasses its layout names (attributes month_view and
// week_view: class names; the app declares them as string attrs; month_view is needed, a layout
// that names no week_view gets DefaultWeekView), marks the days given to
// setSchemeDate (keyed by Calendar.toString), reports the picked day (tapped, or moved to) to the
// OnCalendarSelectListener and the shown month to the OnMonthChangeListener. scrollToCurrent shows
// today's month, scrollToPre and scrollToNext a month (a week while shrunk) back or on.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnViewChangeListener {
        void onViewChange(boolean isMonthView);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    private final MonthView monthView;
    private final WeekView weekView;
    private final int itemHeight;

    private int shownYear;
    private int shownMonth;
    private Calendar selected;
    private boolean monthMode = true;
    private Map<String, Calendar> schemes = Collections.emptyMap();

    private OnCalendarSelectListener onCalendarSelectListener;
    private OnMonthChangeListener onMonthChangeListener;
    private OnViewChangeListener onViewChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        monthView = create(context, attribute(attrs, "month_view"), MonthView.class);
        WeekView week = create(context, attribute(attrs, "week_view"), WeekView.class);
        weekView = week != null ? week : new DefaultWeekView(context);
        monthView.calendarView = this;
        weekView.calendarView = this;
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(weekView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        weekView.setVisibility(View.GONE);
        java.util.Calendar today = java.util.Calendar.getInstance();
        shownYear = today.get(java.util.Calendar.YEAR);
        shownMonth = today.get(java.util.Calendar.MONTH) + 1;
        selected = day(shownYear, shownMonth, today.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static String attribute(AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    private static <T> T create(Context context, String className, Class<T> type) {
        if (className == null || className.length() == 0) {
            return null;
        }
        try {
            Class<?> c = Class.forName(className, true, context.getClassLoader());
            Constructor<?> constructor = c.getConstructor(Context.class);
            return type.cast(constructor.newInstance(context));
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create calendar view " + className, e);
        }
    }

    // ---- what the app calls ----

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.onCalendarSelectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.onMonthChangeListener = listener;
    }

    public void setOnViewChangeListener(OnViewChangeListener listener) {
        this.onViewChangeListener = listener;
    }

    /** Today's year. */
    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    /** Today's month, 1-12. */
    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    /** Marks the days: key Calendar.toString(), value the day with its scheme. Replaces all marks. */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        this.schemes = schemeDates == null ? Collections.<String, Calendar>emptyMap() : new HashMap<>(schemeDates);
        if (selected != null) {
            selected.setScheme(schemeOf(selected));
        }
        invalidateViews();
    }

    /** The days of the month shown. */
    public List<Calendar> getCurrentMonthCalendars() {
        List<Calendar> days = new ArrayList<>();
        for (Calendar day : monthDays()) {
            if (day.isCurrentMonth()) {
                days.add(day);
            }
        }
        return days;
    }

    /** Shows today's month and picks today. */
    public void scrollToCurrent() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        select(day(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH)), false);
    }

    /** Goes back a month (a week while shrunk). */
    public void scrollToPre(boolean smoothScroll) {
        move(-1);
    }

    /** Goes on a month (a week while shrunk). */
    public void scrollToNext(boolean smoothScroll) {
        move(1);
    }

    // ---- for the views and CalendarLayout ----

    Calendar getSelected() {
        return selected;
    }

    boolean isMonthMode() {
        return monthMode;
    }

    /** Month grid (true) or the selected day's week (false). */
    void setMonthMode(boolean monthMode) {
        if (this.monthMode == monthMode) {
            return;
        }
        this.monthMode = monthMode;
        monthView.setVisibility(monthMode ? View.VISIBLE : View.GONE);
        weekView.setVisibility(monthMode ? View.GONE : View.VISIBLE);
        requestLayout();
        if (onViewChangeListener != null) {
            onViewChangeListener.onViewChange(monthMode);
        }
    }

    void onDayClicked(Calendar day) {
        select(day, true);
    }

    /** The 42 days of the month grid, from the Sunday on or before the 1st. */
    List<Calendar> monthDays() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(shownYear, shownMonth - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(7 * MonthView.ROWS);
        for (int i = 0; i < 7 * MonthView.ROWS; i++) {
            days.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /** The seven days, Sunday first, of the week of the selected day. */
    List<Calendar> weekDays() {
        java.util.Calendar c = toJava(selected);
        c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        List<Calendar> days = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            days.add(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    // ---- inside ----

    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        java.util.Calendar c = toJava(day);
        day.setWeek(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY);
        day.setCurrentMonth(year == shownYear && month == shownMonth);
        java.util.Calendar today = java.util.Calendar.getInstance();
        day.setCurrentDay(year == today.get(java.util.Calendar.YEAR) && month == today.get(java.util.Calendar.MONTH) + 1
                && dayOfMonth == today.get(java.util.Calendar.DAY_OF_MONTH));
        day.setScheme(schemeOf(day));
        return day;
    }

    private String schemeOf(Calendar day) {
        Calendar marked = schemes.get(day.toString());
        return marked != null ? marked.getScheme() : null;
    }

    private static java.util.Calendar toJava(Calendar day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(day.getYear(), day.getMonth() - 1, day.getDay());
        return c;
    }

    /** Moves the month (or week) by steps and picks a day there. */
    private void move(int steps) {
        java.util.Calendar c = toJava(selected);
        if (monthMode) {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, steps);
            java.util.Calendar today = java.util.Calendar.getInstance();
            if (c.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                    && c.get(java.util.Calendar.MONTH) == today.get(java.util.Calendar.MONTH)) {
                c = today;
            }
        } else {
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * steps);
        }
        select(day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH)), false);
    }

    /** Picks the day, shows its month (telling the month listener when it changes) and tells the select listener. */
    private void select(Calendar day, boolean isClick) {
        boolean monthChanged = day.getYear() != shownYear || day.getMonth() != shownMonth;
        shownYear = day.getYear();
        shownMonth = day.getMonth();
        selected = day(day.getYear(), day.getMonth(), day.getDay());
        invalidateViews();
        if (monthChanged && onMonthChangeListener != null) {
            onMonthChangeListener.onMonthChange(shownYear, shownMonth);
        }
        if (onCalendarSelectListener != null) {
            onCalendarSelectListener.onCalendarSelect(selected, isClick);
        }
    }

    private void invalidateViews() {
        monthView.invalidate();
        weekView.invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = monthMode ? MonthView.ROWS : 1;
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rows * itemHeight, MeasureSpec.EXACTLY));
    }
}
