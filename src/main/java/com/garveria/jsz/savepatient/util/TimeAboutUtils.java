/*
 * Date helpers for week ranges, parsing strings to milliseconds, and hour labels. Week navigation
 * shares static state: a clock reading, a weekday and a Calendar captured once at class load, the
 * computed current-week bounds, and two growing lists of millisecond and formatted-date pairs.
 * getCurrentWeekFirstAndLastDay must run first so the bounds are set before initData copies them.
 * getTimeWeekAgo and getTimeWeekWill then shift the latest pair by one week per call, and clear
 * resets both lists. The other methods build their own Calendar and SimpleDateFormat on each call.
 */
package com.garveria.jsz.savepatient.util;

import android.util.Log;

import com.alibaba.fastjson.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeAboutUtils {
    
    /**
     * 604,800,000 ms. It is computed in int arithmetic but fits well below the int limit.
     */
    public static long oneWeekMillionsTimes = 1000 * 60 * 60 * 24 * 7;
    /**
     * c, dayOfWeek and time are read once when the class loads, so every later week calculation is
     * anchored to that moment rather than to the moment of the call.
     */
    public static Calendar c = Calendar.getInstance(Locale.CHINA);
    public static int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
    public static long time = System.currentTimeMillis();
    private static long currentWeekFirstDayMillion;
    private static long currentWeekLastDayMillion;
    public static ArrayList<Long> millionsList = null;
    public static ArrayList<String> currentFirstAndEndDayList = null;
    private String doseTimePoints;
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int dayOfYear = c.get(Calendar.DAY_OF_YEAR);
    int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);



    /**
     * Both bounds are recomputed on each call, but millionsList picks them up only when it is
     * null. After one call, later calls keep formatting the existing list until clear() runs.
     */
    public static ArrayList<String> getCurrentWeekFirstAndLastDay(SimpleDateFormat sdf) {

        if (dayOfWeek == 1) {
            // Sunday (1) closes a Monday-to-Sunday week: the first bound is six days earlier and
            // the last bound is the anchor time itself.
            currentWeekFirstDayMillion = time - 1000 * 60 * 60 * 24 * 6;
            currentWeekLastDayMillion = time;
        } else {
            // Example for Wednesday (4): the first bound is time minus 3 days plus 1 day, which is
            // Monday, and the last bound is time plus 3 days plus 1 day, which is Sunday. Both
            // keep the anchor's time of day.
            currentWeekFirstDayMillion = time + (1 - dayOfWeek) * 24 * 60 * 60 * 1000 + 1000 * 60 * 60 * 24;
            currentWeekLastDayMillion = time + (7 - dayOfWeek) * 24 * 60 * 60 * 1000 + 1000 * 60 * 60 * 24;
        }
        if (millionsList == null) {
            initData();
        }
        String currentWeekFirstDay = sdf.format(millionsList.get(0));
        String currentWeekLastDay = sdf.format(millionsList.get(1));
        if (currentFirstAndEndDayList == null) {
            initDayList();
        }
        // add(index, ...) inserts rather than replaces, so older entries shift right. Indices 0
        // and 1 always hold the newest pair, and the list keeps growing.
        currentFirstAndEndDayList.add(0, currentWeekFirstDay);
        currentFirstAndEndDayList.add(1, currentWeekLastDay);

        return currentFirstAndEndDayList;
    }

    public static ArrayList<String> getTimeWeekAgo(SimpleDateFormat sdf) {
        if (millionsList == null) {
            initData();
        }
        long currentWeekFirstDayMillion = millionsList.get(0);
        long currentWeekLastDayMillion = millionsList.get(1);
        // The shift starts from the newest pair, so each call moves one week further back. The
        // list grows by two entries on every call.
        millionsList.add(0, currentWeekFirstDayMillion - oneWeekMillionsTimes);
        millionsList.add(1, currentWeekLastDayMillion - oneWeekMillionsTimes);
        String currentWeekFirstDay = sdf.format(millionsList.get(0));
        String currentWeekLastDay = sdf.format(millionsList.get(1));
        Log.e(DataUtils.TAG, currentWeekFirstDay + " -- " + currentWeekLastDay);
        if (currentFirstAndEndDayList == null) {
            initDayList();
        }
        currentFirstAndEndDayList.add(0, currentWeekFirstDay);
        currentFirstAndEndDayList.add(1, currentWeekLastDay);
        return currentFirstAndEndDayList;
    }

    public static ArrayList<String> getTimeWeekWill(SimpleDateFormat sdf) {
        if (millionsList == null) {
            initData();
        }

        Log.e(DataUtils.TAG, "currentWeekFirstDayMillion3_2: " + millionsList.toString() + "_____" + oneWeekMillionsTimes);
        Long currentWeekFirstDayMillion1 = millionsList.get(0);
        Long currentWeekLastDayMillion1 = millionsList.get(1);
        // Like getTimeWeekAgo but one week forward, so alternating calls move back and forth from
        // the newest pair.
        millionsList.add(0, currentWeekFirstDayMillion1 + oneWeekMillionsTimes);
        millionsList.add(1, currentWeekLastDayMillion1 + oneWeekMillionsTimes);
        Log.e(DataUtils.TAG, "currentWeekFirstDayMillion3_1 : " + millionsList.toString() + "__________" + (millionsList.get(0) + oneWeekMillionsTimes) + " --currentWeekLastDayMillion: " + (millionsList.get(1) + oneWeekMillionsTimes) + "_____" + oneWeekMillionsTimes);
        Log.e(DataUtils.TAG, String.valueOf(millionsList.get(0)) + " -- " + String.valueOf(millionsList.get(1)));
        String currentWeekFirstDay = sdf.format(millionsList.get(0));
        String currentWeekLastDay = sdf.format(millionsList.get(1));
        Log.e(DataUtils.TAG, currentWeekFirstDay + " -- " + currentWeekLastDay);
        if (currentFirstAndEndDayList == null) {
            initDayList();
        }
        currentFirstAndEndDayList.add(0, currentWeekFirstDay);
        currentFirstAndEndDayList.add(1, currentWeekLastDay);
        return currentFirstAndEndDayList;
    }

    /**
     * The static bounds stay 0 until getCurrentWeekFirstAndLastDay sets them. If the shift methods
     * call this first, navigation starts from the epoch.
     */
    public static void initData() {
        millionsList = new ArrayList<Long>();
        millionsList.add(0, currentWeekFirstDayMillion);
        millionsList.add(1, currentWeekLastDayMillion);
        Log.e(DataUtils.TAG, "currentWeekFirstDayMillion1 : " + currentWeekFirstDayMillion + " --currentWeekLastDayMillion: " + currentWeekLastDayMillion);
        Log.e(DataUtils.TAG, "currentWeekFirstDayMillion2 : " + String.valueOf(millionsList.get(0)) + " --currentWeekLastDayMillion: " + String.valueOf(millionsList.get(1)));
    }

    public static void initDayList() {
        currentFirstAndEndDayList = new ArrayList<String>();
    }

    /**
     * Both lists must be non-null, since clear() is called on them before they are nulled. After
     * this, the next call rebuilds both lists from the static bounds.
     */
    public static void clear() {
        millionsList.clear();
        currentFirstAndEndDayList.clear();
        millionsList = null;
        currentFirstAndEndDayList = null;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone. Null or unparseable input returns 0,
     * which cannot be told apart from the epoch.
     */
    public static long strTomilliontimes(String time) {
        long i = 0;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        if (time != null) {
            try {
                Date date = sdf.parse(time);
                calendar.setTime(date);
                i = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return i;

    }
    /**
     * Date-only pattern, so the result is local midnight of that day. It returns 0 on null or
     * failed input.
     */
    public static long strTomilliontime(String time) {
        long i = 0;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        if (time != null) {
            try {
                Date date = sdf.parse(time);
                calendar.setTime(date);
                i = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return i;

    }

    /**
     * A single M also parses two-digit months when reading, and the result is local midnight on
     * the first of that month.
     */
    public static long strTomilliontimeForamtYM(String time) {
        long i = 0;
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M");
        if (time != null) {
            try {
                Date date = sdf.parse(time);
                calendar.setTime(date);
                i = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return i;

    }

    /**
     * The result joins the start and end dates with "至", or is null if the input cannot be parsed.
     * For a Wednesday (4), it moves back 3 days to Sunday and then forward 6 days to Saturday. For
     * a Monday, it returns the previous Monday through the Sunday just before the input.
     */
    public static String getFirstAndLastOfWeek(String myTime){
        Calendar c = Calendar.getInstance(Locale.CHINA);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            c.setTime(simpleDateFormat.parse(myTime));
            // Monday goes back a full week, other days go back to the Sunday of the week
            c.add(Calendar.DAY_OF_WEEK, c.get(Calendar.DAY_OF_WEEK) == 2 ? -7 : 1 - c.get(Calendar.DAY_OF_WEEK));
            String firstOfWeek = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            c.add(Calendar.DATE, 6);
            Date lastDate=c.getTime();
            String lastOfWeek = new SimpleDateFormat("yyyy-MM-dd").format(lastDate);
            return (firstOfWeek+"至"+lastOfWeek);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Today's date in the default time zone as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateNowStr = sdf.format(d);
        return dateNowStr;
    }


    /**
     * With Monday as the first day, setting DAY_OF_WEEK stays inside the Monday-started week. A
     * Sunday input therefore goes back six days, and the time of day is kept.
     */
    public static Date getFirstDayOfWeek(Date mdate) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(mdate);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());
        return cal.getTime();
    }

    public static Date getLastDayOfWeek(Date mdate) {
        Calendar cal = Calendar.getInstance(Locale.CHINA);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        cal.setTime(mdate);
        // Moves to the Sunday that ends the Monday-started week, which is forward for any weekday
        // and unchanged for a Sunday.
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return cal.getTime();
    }

    /**
     * If any argument is null, the method returns and leaves the lists untouched. Otherwise it
     * empties both output lists and refills them in the input order.
     */
    public static void initTimeStringData(JSONArray heartRateUTC, List<Integer> hourList, List<String> timeString) {
        if (heartRateUTC == null) {
            return;
        }
        if (hourList == null) {
            return;
        }
        if (timeString == null) {
            return;
        }
        hourList.clear();
        timeString.clear();

        // UTC milliseconds to hour of day in UTC+8
        for (int i = 0; i < heartRateUTC.size(); i++) {
            // Each element is read through its string form with Integer.parseInt, so it must be an
            // integer within int range. Example: 61,200,000 ms is 17 hours, and (17 + 8) % 24
            // gives 1.
            int hour = (Integer.parseInt(String.valueOf(heartRateUTC.get(i))) / 1000 / 3600 + 8) % 24;
            hourList.add(hour);
        }
        for (int i = 0; i < hourList.size(); i++) {
            // %02d pads single-digit hours, so hour 1 becomes "01:00".
            timeString.add(String.format("%02d", hourList.get(i)) + ":00");
        }
    }


}
