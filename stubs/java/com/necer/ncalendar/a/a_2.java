// Stand-in for the necer NCalendar library (com.necer.ncalendar; not served by Maven Central): told
// the day picked (OnCalendarChangedListener, under the short name of the app's obfuscated build;
// a(date) = onCalendarChanged). Days are joda-time LocalDates.
package com.necer.ncalendar.a;

import org.joda.time.LocalDate;

public interface a_2 {
    void a(LocalDate date);
}
