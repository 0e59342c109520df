/*
 * Calendar arithmetic for laying out a month grid: a leap-year test, the number of days in a
 * month, and the weekday on which a month starts. The two getters also store their last result in
 * instance fields.
 */
package com.garveria.jsz.savepatient.util;

import java.util.Calendar;

public class SpecialCalendar {

	private int daysOfMonth = 0;

	private int dayOfWeek = 0;

	/**
	 * Example: 2000 is divisible by 400 and is leap, 1900 is divisible by 100 but not by 400 and
	 * is not leap, and 2024 is leap.
	 */
	public boolean isLeapYear(int year) {
		if (year % 100 == 0 && year % 400 == 0) {
			return true;
		} else if (year % 100 != 0 && year % 4 == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The month is 1-based. A value outside 1 to 12 falls to default and returns whatever
	 * daysOfMonth held before, which is 0 on a fresh instance.
	 */
	public int getDaysOfMonth(boolean isLeapyear, int month) {
		switch (month) {
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			daysOfMonth = 31;
			break;
		case 2:
			if (isLeapyear) {
				daysOfMonth = 29;
			}else {
				daysOfMonth = 28;
			}
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			daysOfMonth = 30;
			break;
		default:
			break;
		}

		return daysOfMonth;
	}

	public int getWeekdayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7, so the result is 0 for Sunday through 6 for
		// Saturday. The month is shifted to Calendar's 0-based month on the line above.
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
		return this.dayOfWeek;
	}
}
