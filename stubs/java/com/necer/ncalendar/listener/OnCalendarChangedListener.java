// Stand-in for the necer NCalendar library (com.necer.ncalendar; not served by Maven Central): told
// the day picked (onCalendarChanged). Days are joda-time LocalDates.
package com.necer.ncalendar.listener;

import org.joda.time.LocalDate;

public interface OnCalendarChangedListener {
    void onCalendarChanged(LocalDate date);
}
