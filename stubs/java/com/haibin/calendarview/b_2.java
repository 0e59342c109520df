// Stand-in for the haibin CalendarView library (com.haibin.calendarview; not served by Maven
// Central): Calendar (one day) under the short name of the app's obfuscated build; the days the
// CalendarView shows are of this type, so month and week views get them as b_2 and listeners as
// Calendar.
package com.haibin.calendarview;

public class b_2 extends Calendar {
}
