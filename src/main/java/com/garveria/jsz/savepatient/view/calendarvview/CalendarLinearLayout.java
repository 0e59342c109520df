/*
 * A LinearLayout that CalendarLayout can host as its content view; it always reports that it is
 * scrolled to the top, so inner scrolling never holds back the calendar's expand and collapse.
 */
package com.garveria.jsz.savepatient.view.calendarvview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.haibin.calendarview.CalendarLayout;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean isScrollToTop() {
        return true;
    }

}
