// Stand-in for the haibin CalendarView library (com.haibin.calendarview; not served by Maven
// Central): the layout that expands its CalendarView to the month grid or shrinks it to one week
// (isExpand, expand, shrink). Its CalendarView is the one inside it, else the first one beside it
// in the same parent. CalendarScrollView is the scroll-view interface (isScrollToTop) of the
// content under the calendar.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class CalendarLayout extends LinearLayout {

    public interface CalendarScrollView {
        boolean isScrollToTop();
    }

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private CalendarView findCalendarView() {
        CalendarView view = find(this);
        if (view == null && getParent() instanceof ViewGroup) {
            view = find((ViewGroup) getParent());
        }
        return view;
    }

    private static CalendarView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof CalendarView) {
                return (CalendarView) child;
            }
            if (child instanceof ViewGroup) {
                CalendarView found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the calendar shows the whole month. */
    public boolean isExpand() {
        CalendarView calendarView = findCalendarView();
        return calendarView == null || calendarView.isMonthMode();
    }

    /** Shows the whole month. */
    public boolean expand() {
        CalendarView calendarView = findCalendarView();
        if (calendarView == null) {
            return false;
        }
        calendarView.setMonthMode(true);
        return true;
    }

    /** Shows only the week of the selected day. */
    public boolean shrink() {
        CalendarView calendarView = findCalendarView();
        if (calendarView == null) {
            return false;
        }
        calendarView.setMonthMode(false);
        return true;
    }
}
