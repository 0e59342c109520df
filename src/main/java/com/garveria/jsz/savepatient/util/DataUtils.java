/*
 * Formats and parses dates with SimpleDateFormat patterns built on each call in the default time
 * zone, and maps between weekdays, their Chinese names and Calendar.DAY_OF_WEEK numbers, where
 * Sunday is 1 and Saturday is 7. The week-number helpers work as a chain: weekForNum turns a
 * "|"-separated list of weekday names into a digit string, and getDates keeps each day in a range
 * whose dayForWeek digit appears in that string. The parsing helpers catch parse failures and
 * return an empty string, -1 or a partial result instead of throwing. getWeekDay fills one WeekDay
 * holder for each day of the current week.
 */
package com.garveria.jsz.savepatient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DataUtils {

    public static String TAG = "DataUtils";



    /**
    * 获取现在时间
    *
    * @return 返回时间类型 yyyy-MM-dd-HH-mm-ss
    */
    public static String getCurrentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * 获取现在时间
     *
     * @return 返回时间类型 yyyy-MM-dd HH-mm-ss
     */
    public static String getCurrentTimeEmpty() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        Date date = new Date(System.currentTimeMillis());
        return sdf.format(date);
    }

    /**
     * Parses a yyyy-MM-dd date and returns the one Chinese character for its weekday, chosen by
     * DAY_OF_WEEK from 1 for Sunday to 7 for Saturday; an unparsable string returns the empty
     * string after printing the stack trace.
     */
    public static String getWeek(String date) {
        String Week = "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        Calendar c = Calendar.getInstance();
        try {
            c.setTime(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
            return Week;
        }

        // DAY_OF_WEEK is always 1 to 7, so exactly one of these seven checks matches and the
        // result is a single character.
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            Week += "日";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            Week += "一";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            Week += "二";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            Week += "三";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            Week += "四";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            Week += "五";
        }
        if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            Week += "六";
        }

        return Week;
    }

    /**
     * 毫秒转日期
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeFromMillisecond(Long result) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }
    /**
     * 毫秒转日期
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeDetailFromMillisecond(Long result) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }

    /**
     * 毫秒转日期
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeFromWeekMillisecond(Long result) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }

    /**
     * 毫秒转日期
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeFromYearMillisecond(Long result) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }

    /**
     * 毫秒转时间
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeToHourMillisecond(Long result) {

        // Pattern mm:ss takes the minute and second of the instant in the default zone, so 90000
        // ms gives "01:30" when the zone offset is a whole number of hours; any whole hours are
        // dropped.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }

    /**
     * 将时间字符串转换为毫秒
     * @param result
     * @return
     */
    public static Long timeStrToSecond(String result) {

        // Expects yyyy-MM-dd HH:mm:ss; any exception from parsing, including one from a malformed
        // string, ends in the -1 sentinel below rather than propagating.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            return formatter.parse(result).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (long) -1;
    }


    /**
     * 将时间字符串转换为毫秒
     *
     * @param result
     * @return
     */
    public static Long timeStrToSecondNoTime(String result) {

        // Same as timeStrToSecond but date-only, so the result is local midnight of that day, or
        // -1 on failure.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            return formatter.parse(result).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (long) -1;
    }

    
    /**
     * 毫秒转时间只保留时和分
     *
     * @param result 毫秒化数据
     */
    public static String getDateTimeFromYeartoMillisecond(Long result) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date(result);
        return simpleDateFormat.format(date);
    }
    /**
     * 获得这个月第一天
     *
     * @return
     */
    public static String getFirstDateTimeFromMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String first = "";
        //获取当月的第一天
        Calendar cal_1 = Calendar.getInstance();//获取当前日期
        cal_1.add(Calendar.MONTH, 0);
        // Setting the day of month to 1 keeps the current year and month, which gives the first
        // day of this month as yyyy-MM-dd.
        cal_1.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天
        first = sdf.format(cal_1.getTime());
        return first;
    }

    
    /**
     * 获取半年后所在月的最后一天
     */
    public static String getSixMonthBestDay() {
        Calendar calednay = Calendar.getInstance();
        calednay.set(Calendar.MONTH, calednay.get(Calendar.MONTH) + 1 - 1);
        // Calendar.add clamps the day to the target month's length, and the next two lines then
        // move to that month's last day at 23:59:59; starting from the 31st of August, the add
        // lands at the end of February and the result is February's last date.
        calednay.add(Calendar.MONTH, 6);
        int last = calednay.getActualMaximum(Calendar.DATE);
        calednay.set(calednay.get(Calendar.YEAR), calednay.get(Calendar.MONTH), last, 23, 59, 59);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calednay.getTime());
    }

    /**
     * 获取半年后的日期
     */
    public static String getSixMonthDay() {
        Calendar calednay = Calendar.getInstance();
        calednay.set(Calendar.MONTH, calednay.get(Calendar.MONTH) + 1 - 1);
        // Unlike getSixMonthBestDay the day of month is kept, except that add clamps it when the
        // target month is shorter, so the 31st of August becomes the last day of February.
        calednay.add(Calendar.MONTH, 6);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(calednay.getTime());
    }

    /**
     * 两个日期间符合星期要求的日期
     *
     * @param startTime 开始日期
     * @param endTime   结束日期
     * @param s         数据符合要求的星期
     * @return
     */
    public static String[] getDates(String startTime, String endTime, String s) {


        // Matches are collected in order and then copied into an array; after a ParseException the
        // dates gathered so far are still returned.
        List<String> arr = new ArrayList<>();
        String[] reArr;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {

            Long time = sdf.parse(startTime).getTime();
            // Steps back one day so that the loop's first increment lands on startTime itself,
            // which makes the range include its start.
            time = time - 24 * 60 * 60 * 1000;
            String startNew = sdf.format(time);

            String dateTemp = startNew;// 定义一个临时变量 用于去赋值每天的对日期

            while (true) {

                Calendar cal = Calendar.getInstance();
                // Each pass reparses the previously formatted date and adds one calendar day, so
                // the walk moves in whole days.
                cal.setTime(sdf.parse(dateTemp));
                cal.add(Calendar.DATE, 1);
                time = cal.getTimeInMillis();

                Date dateSchema = new Date(time);
                dateTemp = sdf.format(dateSchema);

                // endTime must be zero-padded yyyy-MM-dd for this string comparison to follow date
                // order; the loop stops only once the day is past endTime, so endTime itself is
                // included.
                if (dateTemp.compareTo(endTime) > 0) {
                    break;
                }

                // s is a digit string such as weekForNum produces; for example "24" keeps every
                // Monday (2) and Wednesday (4) in the range. Each match is also printed to
                // standard output.
                if (s.indexOf(dayForWeek(dateSchema).toString()) != -1) {
                    System.out.println(dateTemp);
                    arr.add(dateTemp);

                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        reArr = new String[arr.size()];
        arr.toArray(reArr);

        return reArr;

    }

    /**
     * Turns full weekday names into their DAY_OF_WEEK digits joined together: "星期一|星期三" gives
     * "24", and a single name gives one digit. getDates consumes this string.
     */
    public static String weekForNum(String week) {

        String numberWeek = "";  // 星期的范围

        if (week.indexOf("|") != -1) {
            // 切割字符串
            String[] weekDay = week.split("\\|");
            for (int j = 0; j < weekDay.length; j++) {
                numberWeek += getWeekNum(weekDay[j]).toString();
            }

        } else {

            numberWeek = getWeekNum(week).toString();
        }

        return numberWeek;
    }
    public static Integer dayForWeek(Date pTime) {
        Calendar c = Calendar.getInstance();
        c.setTime(pTime);
        return c.get(Calendar.DAY_OF_WEEK);
    }


    // 初始化返回星期的对应天数
    public static Integer getWeekNum(String key){
        // An unrecognized key falls through to 1, the same value as Sunday.
        Integer weekNum = 1;
       if("星期日".equals(key)){
            weekNum = 1;
        }else if("星期一".equals(key)){
            weekNum = 2;
        }else if("星期二".equals(key)){
            weekNum = 3;
        }else if("星期三".equals(key)){
            weekNum = 4;
        }else if("星期四".equals(key)){
            weekNum = 5;
        }else if("星期五".equals(key)){
            weekNum = 6;
        }else if("星期六".equals(key)){
            weekNum = 7;
        }

        return weekNum;
    }

    // 初始化返回星期的对应天数
    public static Integer getWeekToNum(String key){
        // Same mapping as getWeekNum but for the short weekday names; unknown keys also yield 1.
        Integer weekNum = 1;
        if("周日".equals(key)){
            weekNum = 1;
        }else if("周一".equals(key)){
            weekNum = 2;
        }else if("周二".equals(key)){
            weekNum = 3;
        }else if("周三".equals(key)){
            weekNum = 4;
        }else if("周四".equals(key)){
            weekNum = 5;
        }else if("周五".equals(key)){
            weekNum = 6;
        }else if("周六".equals(key)){
            weekNum = 7;
        }

        return weekNum;
    }


    /**
     * 获取当前周7天的日期
     * @return
     */
    public static List<WeekDay> getWeekDay() {


        List<WeekDay> list = new ArrayList<>();

        Calendar c = Calendar.getInstance();
        // The loop sets DAY_OF_WEEK to b, b+1 … b+6 on one Calendar, starting from the locale's
        // first day of the week (1, Sunday, in a Sunday-first locale).
        int b = c.getFirstDayOfWeek();


        for (int i = 0; i < 7; i++) {
            c.set(Calendar.DAY_OF_WEEK, b + i);
            WeekDay weekDay = new WeekDay();
            // Stores the resolved DAY_OF_WEEK number as text, "1" for Sunday through "7" for
            // Saturday.
            weekDay.week  = "" + c.get(Calendar.DAY_OF_WEEK);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            weekDay.day   = sdf.format(c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            weekDay.yearDay   = df.format(c.getTime());
            list.add(weekDay);
        }

        return list;
    }

    /**
     * Holds one day of the current week as getWeekDay builds it: yearDay as yyyy-MM-dd, day as
     * MM-dd and week as the DAY_OF_WEEK number in string form; toString leaves out yearDay.
     */
    public static class WeekDay {
        /**
         * 年月日数据
         */
        public String yearDay;

        public String getYearDay() {
            return yearDay;
        }

        public void setYearDay(String yearDay) {
            this.yearDay = yearDay;
        }

        public String week;

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDay() {
            return day;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public String day;



        @Override
        public String toString() {
            return "WeekDay{" +
                    "week='" + week + '\'' +
                    ", day='" + day + '\'' +
                    '}';
        }
    }


    public static int getWeek() {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_WEEK);    //1 代表周日 2---7 对应周一到周六
    }



    public static String getNumToWeek(int x) {

        // Any x outside 1 to 7 also yields the Sunday name. The Sunday text here ends in 天, which
        // getWeekNum does not list, so that text maps back to 1 only through getWeekNum's default.
        String week = "星期天";

        if(x ==  1){
             week = "星期天";
        }else if(x ==  2){
             week = "星期一";
        }else if(x ==  3){
             week = "星期二";
        }else if(x ==  4){
             week = "星期三";
        }else if(x ==  5){
             week = "星期四";
        }else if(x ==  6){
             week = "星期五";
        }else if(x ==  7){
             week = "星期六";
        }

        return week;
    }






}
