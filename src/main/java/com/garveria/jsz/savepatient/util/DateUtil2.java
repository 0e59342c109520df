/*
 * Computes Monday-to-Sunday weeks and pages through them with one static offset. getCurrentWeek
 * and reset go back to the present week, getPreviousWeek and getNextWeek shift it by one, and each
 * getter returns the shown week's Monday and Sunday, formatted. The offset is shared by every
 * caller in the process.
 */
package com.garveria.jsz.savepatient.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 按周翻页的日期工具：一周从周一到周日。记着当前显示的是本周往前/往后第几周。
 */
public class DateUtil2 {

    /**
     * 当前显示的周相对本周的偏移，0 为本周，-1 为上一周
     */
    private static int weekOffset = 0;

    /**
     * 所在周的周一(当天 0 点)
     */
    public static Date getWeekStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Time fields are zeroed so the start is at midnight.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // 周日算作一周的最后一天
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Computed by hand instead of relying on the locale's first day of the week: Wednesday (4)
        // minus Monday (2) steps back 2 days, Sunday (1) steps back 6, and Monday steps back 0.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        calendar.add(Calendar.DATE, -back);
        return calendar.getTime();
    }

    /**
     * 所在周的周日(当天 0 点)
     */
    public static Date getWeekEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getWeekStart(date));
        // Six days after Monday midnight gives Sunday midnight, not the end of Sunday.
        calendar.add(Calendar.DATE, 6);
        return calendar.getTime();
    }

    /**
     * 本周的起止日，[0] 为周一，[1] 为周日，按 format 格式化；之后的翻页从本周算起
     */
    public static ArrayList<String> getCurrentWeek(SimpleDateFormat format) {
        weekOffset = 0;
        return getWeek(format);
    }

    /**
     * 当前显示周的前一周
     */
    public static ArrayList<String> getPreviousWeek(SimpleDateFormat format) {
        weekOffset--;
        return getWeek(format);
    }

    /**
     * 当前显示周的后一周
     */
    public static ArrayList<String> getNextWeek(SimpleDateFormat format) {
        weekOffset++;
        return getWeek(format);
    }

    /**
     * 回到本周
     */
    public static void reset() {
        weekOffset = 0;
    }

    private static ArrayList<String> getWeek(SimpleDateFormat format) {
        Calendar calendar = Calendar.getInstance();
        // Moves today by whole weeks; an offset of -1 lands seven days back, and that day's Monday
        // and Sunday form the shown week.
        calendar.add(Calendar.DATE, weekOffset * 7);
        Date day = calendar.getTime();
        ArrayList<String> week = new ArrayList<String>();
        week.add(format.format(getWeekStart(day)));
        week.add(format.format(getWeekEnd(day)));
        return week;
    }
}
