/*
 * Wraps SimpleDateFormat and Calendar in static helpers that format Dates and epoch milliseconds
 * by named patterns, parse strings back, read calendar fields and do day arithmetic, all in the
 * default time zone. Most formatters pass through formatDateByFormat and most parsers through
 * parseDate, which catch exceptions and return "" or null; the millisecond helpers build on these
 * and turn null into 0. The class also produces identifier strings: random lowercase letters and
 * digits, a zero-padded counter and a digit string taken from the clock. Weekday-name conversion
 * delegates to DataUtils.getWeekToNum.
 */
package com.garveria.jsz.savepatient.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 日期工具类
 *
 */
public class DateUtil {

    /**
     * These pattern fields are not final, so reassigning one changes the output of every helper
     * that reads it.
     */
    public static String DEFAULT_PATTERN           = "yyyy-MM-dd";
    public static String DIR_PATTERN               = "yyyy/MM/dd/";                            //默认生成目录参数
    public static String TIMESTAMP_PATTERN         = "yyyy-MM-dd HH:mm:ss";
    public static String DEFAULT_PATTERN_SHORT     = "yyyy-MM";
    public static String TIMESTAMP_PATTERN_NEW     = "yyyy-MM-dd HH:mm";
    public static String NOCHAR_PATTERN            = "yyyyMMddHHmmss";
    public static String TIMES_PATTERN             = "HH:mm:ss";
    public static String TIMES_PATTERN_new         = "HH:mm";
    public static String FILE_NAME                 = "MMddHHmmssSSS";                          //默认文件名参数
    /**
     * 获取当前系统日期
     *
     * @return String yyyy-MM-dd 格式的当前日期
     */
    public static String getCurrentDateNew(){
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String StartDate = sdf.format(date);
        return StartDate;
    }

    /**
     *
     * 功能：生成默认的文件名
     * @return String
     */
    public static String formatDefaultFileName() {
        return formatDateByFormat(new Date(), FILE_NAME);
    }

    /**
     *
     * 功能：将日期Date 格式化为指定的格式
     *
     * @param date Date
     * @param formatStr String 格式化目标格式
     * @return String 2007/02/01
     */
    public static String formatDateByFormat(Date date, String formatStr) {
        // A null date and an invalid pattern, which SimpleDateFormat rejects with an exception
        // caught below, both give the empty string.
        String result = "";
        try {
            if (date != null) {
                SimpleDateFormat format = new SimpleDateFormat(formatStr);
                result = format.format(date);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * 功能：将日期Date 格式化为默认的格式
     *
     * @param date Date
     * @return String 2007-02-01
     */
    public static String formatDefaultDate(Date date) {
        return formatDateByFormat(date, DEFAULT_PATTERN);
    }

    /**
     *
     * 功能：将日期Date 格式化为默认的dir格式
     *
     * @param date Date
     * @return String 2007/02/01/
     */
    public static String formatDirDate(Date date) {
        return formatDateByFormat(date, DIR_PATTERN);
    }

    /**
     *
     * 功能：将日期Date 格式化为 yyyy-MM-dd HH:mm:ss" 的格式
     *
     * @param date Date
     * @return String yyyy-MM-dd HH:mm:ss" 的格式
     */
    public static String formatTimesTampDate(Date date) {
        return formatDateByFormat(date, TIMESTAMP_PATTERN);
    }

    public static String formatTimesDate(Date date) {
        return formatDateByFormat(date, TIMES_PATTERN);
    }

    public static String formatNoCharDate(Date date){
        return formatDateByFormat(date,NOCHAR_PATTERN);
    }

    public static String formatNoCharMinDate(Date date){
        return formatDateByFormat(date,TIMES_PATTERN_new);
    }

    /**
     *
     * 功能：将日期字符串按指定格式转化为Date类型
     *
     * @param dateStr String
     * @param formatStr String
     * @return formatStr的Date
     */
    public static Date parseDate(String dateStr, String formatStr) {
        // Returns null when the text does not match formatStr or the pattern is invalid; toMillis
        // relies on that null to return 0.
        Date result = null;
        try {
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            result = format.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    public static Date getTimeFormat(String formatStr) {
        Date result = null;
        try {
            // The pattern is only checked by this constructor: a valid pattern returns the current
            // time, and an invalid one throws before result is set, so null is returned.
            SimpleDateFormat format = new SimpleDateFormat(formatStr);
            result = new Date(System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *
     * 功能：将'yyyy-MM-dd'日期字符转化为Date类型
     *
     * @param dateStr String
     * @return Date 'yyyy-MM-dd'
     */
    public static Date parseDefaultDate(String dateStr) {
        return parseDate(dateStr, DEFAULT_PATTERN);
    }

    /**
     *
     * 功能：将'yyyy-MM-dd HH:mm:ss'日期字符转化为Date类型
     *
     * @param dateStr String
     * @return Date 'yyyy-MM-dd HH:mm:ss'
     */
    public static Date parseTimesTampDate(String dateStr) {
        return parseDate(dateStr, TIMESTAMP_PATTERN);
    }

    /**
     *
     * 功能：获取当前的日期
     *
     * @return Date 获取当前日历内的日期
     */
    public static Date getCurrentDate() {
        return Calendar.getInstance().getTime();
    }

    /**
     *
     * 功能：java.util.Date -> java.sql.Date
     *
     * @return java.sql.Date
     */
    public static java.sql.Date parseSqlDate(Date date) {
        // A null date throws NullPointerException here, because getTime is called on it.
        return new java.sql.Date(date.getTime());
    }

    /**
     *
     * 功能：java.sql.Date -> java.util.Date
     *
     * @return java.util.Date
     */
    public static Date parseUtilDate(java.sql.Date date) {
        // java.sql.Date extends java.util.Date, so the same object is returned without conversion.
        return date;
    }

    /**
     *
     * 功能：得到日期的年份
     *
     * @param date Date
     * @return int
     */
    public static int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    /**
     *
     * 功能：得到日期的月份
     *
     * @param date Date
     * @return int
     */
    public static int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH counts from 0, so 1 is added to give 1 for January through 12 for
        // December.
        return calendar.get(Calendar.MONTH) + 1;
    }

    /**
     * 获取当前日期是星期几<br>
     *
     * @param date
     * @return 当前日期是星期几
     */
    public static int getWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Shifts Calendar's Sunday-first numbering to Monday 1 through Sunday 7: Sunday's
        // DAY_OF_WEEK of 1 becomes 0 and is mapped to 7, and Monday's 2 becomes 1.
        int week_temp = calendar.get(Calendar.DAY_OF_WEEK) - 1 ;
        return week_temp == 0 ? 7 : week_temp;
    }

    /**
     *
     * 功能：得到月份中的某一天
     *
     * @param date Date
     * @return int
     */
    public static int getDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DATE);
    }

    /**
     *
     * 功能：得到日期中的小时
     *
     * @param date Date
     * @return int
     */
    public static int getHour(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     *
     * 功能：得到日期中的分钟
     *
     * @param date Date
     * @return int
     */
    public static int getMinute(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.MINUTE);
    }

    /**
     *
     * 功能：得到日期中的秒数
     *
     * @param date Date
     * @return int
     */
    public static int getSecond(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.SECOND);
    }

    /**
     *
     * 功能：得到的日期的毫秒数
     *
     * @param date Date
     * @return long
     */
    public static long getMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.getTimeInMillis();
    }

    /**
     *
     * 功能：在日期上增加天数
     *
     * @param date Date
     * @param n int
     * @return Date
     */
    public static Date addDate(Date date, int n) {
        Calendar cd = Calendar.getInstance();
        // The long literals force 64-bit arithmetic so a large n does not overflow int; n = 30
        // adds 2,592,000,000 ms, which is beyond int range. Fixed 24-hour spans are added rather
        // than calendar days.
        cd.setTimeInMillis(getMillis(date) + n * 24l * 3600l * 1000l);
        return cd.getTime();
    }

    /**
     *
     * 功能：两日期相差的天数
     *
     * @param date Date
     * @param otherDate Date
     * @return int
     */
    public static int diffDate(Date date, Date otherDate) {
        // The millisecond difference is divided by 86,400,000 and truncated toward zero, so 36
        // hours apart gives 1 and minus 36 hours gives -1; a date later than otherDate gives a
        // positive count.
        return (int) ((getMillis(date) - getMillis(otherDate)) / (24 * 3600 * 1000));
    }

    public static Long diffDateTime(Date date, Date otherDate) {
        // Same subtraction order as diffDate, but in whole seconds truncated toward zero.
        return (getMillis(date) - getMillis(otherDate)) / 1000;
    }

    // 随机生成包含a-z、0-9的字符串
    private static String randomValues[] = { "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "a", "b", "c", "d", "e", "f", "g", "h", "i",
            "j", "k", "l", "m", "n", "u", "t", "s", "o", "x", "v", "p", "q",
            "r", "w", "y", "z" };
    // 随机生成 t数的字符串
    public static String getRandomNumber(int t) {
        // Math.random() times the array length lies in [0, 36), and intValue truncates it to an
        // index from 0 to 35; a t of 0 or less returns the empty string.
        StringBuffer rsu = new StringBuffer();
        for (int i = 0; i < t; i++) {
            Double r = Math.random()*randomValues.length;
            rsu.append(randomValues[r.intValue()]);
        }
        return rsu.toString();
    }

    public static String nextAcounnt(String s){
        // s must parse as an int or NumberFormatException propagates; values of 10000 or more are
        // returned unchanged.
        int count = Integer.parseInt(s);
        String rs = "";
        if(count < 10000){
            // 标准的流水增加到位数
            Integer streamNum = Integer.parseInt(s)+1;
            // Results below 1000 are left-padded to four digits, so "7" becomes "0008" and "099"
            // becomes "0100"; from 1000 up the plain number is used, so "9999" becomes "10000".
            if(streamNum < 1000){
                int streamCount = String.valueOf(streamNum).length();

                if(streamCount == 1){
                    rs = "000"+streamNum;
                }else if(streamCount == 2){
                    rs = "00"+streamNum;
                }else if(streamCount == 3){
                    rs = "0"+streamNum;
                }
                s = rs;
            }else{
                s = String.valueOf(streamNum);
            }
        }

        return s;
    }
    // 判断是否为整数
    public static boolean isNumeric1(String str) {
        // The 9-character cap keeps any accepted string within int range, since 999,999,999 is
        // below Integer.MAX_VALUE; only ASCII digits match the pattern.
        if (str == null || "".equals(str) || str.length() > 9) {
            return false;
        } else {
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNum = pattern.matcher(str);
            return isNum.matches();
        }
    }


    /**
     * 调用getSequenceNumber(N)随机生成一个N位数的数值型字符串
     * @param N
     * @return
     */
    public static String getSequenceNumber(int N){

        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String date = sdf.format(dt);
        String nanoTime = String.valueOf(System.nanoTime());
        // Keeps the last six digits of System.nanoTime, so domain is 14 timestamp digits plus 6,
        // which is 20 characters.
        nanoTime = nanoTime.substring(nanoTime.length()-6,nanoTime.length());

        String domain = date + nanoTime;
        // Takes the last N characters: N = 8 gives the last two seconds digits followed by the six
        // nanoTime digits, and N above 20 throws StringIndexOutOfBoundsException. All digits come
        // from the clock and nanoTime.
        domain = domain.substring(domain.length()-N,domain.length());

        return domain;
    }
	/**
	     * 获取当前时间前一天
	     * @param pattern
	     * @return oldDay
	     */
public static String beforeDayByNowDay(String pattern){
	Calendar cal =Calendar.getInstance();
	// Subtracts one day from the current moment with Calendar, then formats the result with the
	// caller's pattern.
	cal.add(Calendar.DAY_OF_MONTH,-1);
	Date date =cal.getTime();
	SimpleDateFormat sdf = new SimpleDateFormat(pattern);
	String oldDay = sdf.format(date);
	return  oldDay;
}

    /***
     * 返回指定时间的前一天
     * @param pattern 时间格式
     * @param nowDay 指定时间
     * @return 指定时间的前一天
     */
    public static String getSpecifiedDayBefore(String pattern,String nowDay){
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat(pattern).parse(nowDay);
        } catch (ParseException e) {
            // Unlike the parse helpers above, a bad date string is rethrown here as
            // IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        // Calendar is lenient by default, so on day 1 the value 0 rolls back to the last day of
        // the previous month.
        c.set(Calendar.DATE,day-1);

        String dayBefore=new SimpleDateFormat(pattern).format(c.getTime());
        return dayBefore;
    }



    /***
     * 返回指定时间的后一天
     * @param pattern 时间格式
     * @param nowDay 指定时间
     * @return 指定时间的后一天
     */
    public static String getSpecifiedDayAfter(String pattern,String nowDay){
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat(pattern).parse(nowDay);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        c.setTime(date);
        int day=c.get(Calendar.DATE);
        // The same lenient rollover applies: the day after a month's last day resolves to the 1st
        // of the next month.
        c.set(Calendar.DATE,day+1);

        String dayAfter=new SimpleDateFormat(pattern).format(c.getTime());
        return dayAfter;
    }

    /**
     * 根据出生日期计算年龄
     * @param birthday (格式为1990-01-01/1990_01_01/1990/01/01/19900101)
     * @return
     */
    public static int getAge(String birthday) {
        int age = 0;
        try {
            // Strips dash, space, underscore, slash and backslash separators and keeps the first 8
            // characters as yyyyMMdd; input shorter than 8 after stripping throws
            // StringIndexOutOfBoundsException, which the catch below does not handle. The split
            // yields one element because spaces were already removed.
            String[] lstBirthday = birthday.trim().replace("-", "").replace(" ", "").replace("_", "").replace("/", "").replace("\\", "").substring(0, 8).split(" ");
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            Date changeDate = sdf.parse(lstBirthday[0]);
            long oldTs = changeDate.getTime();
            Date nDate = new Date();
            long ts = nDate.getTime();
            //大于出生日期
            if (ts > oldTs) {
                //按年月日计算周岁
                age = getYear(nDate) - getYear(changeDate);
                // Subtracts a year if this year's birthday month and day have not yet been
                // reached: born in June with a year difference of 30, the result in March is 29. A
                // birth date that is not before now leaves the age at 0.
                if (getMonth(nDate) < getMonth(changeDate)
                        || (getMonth(nDate) == getMonth(changeDate)
                        && getDay(nDate) < getDay(changeDate))) {
                    age--;
                }
            }
        } catch (ParseException e) {
                e.printStackTrace();
        }
        return age;
    }

    /** 当前时间的时分秒, 作为腹透记录时间 (createDateTime 的时间部分) */
    public static String formatDateTime(long millis) {
        return formatDateByFormat(new Date(millis), TIMES_PATTERN);
    }

    /** 毫秒 -> yyyy-MM-dd */
    public static String formatDate(long millis) {
        return formatDefaultDate(new Date(millis));
    }

    /** 消息的发送时间 yyyy-MM-dd HH:mm:ss -> 毫秒 */
    public static long formatDate(String dateStr) {
        // Expects yyyy-MM-dd HH:mm:ss and, through toMillis, returns 0 when parsing fails.
        return toMillis(dateStr);
    }

    /** 6个月之后的那个月的最后一天 yyyy-MM-dd */
    public static String getLastDayAfterSixMonths() {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 6);
        // After the add, which clamps the day to the target month, the day is set to that month's
        // last day.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return formatDefaultDate(c.getTime());
    }

    /** yyyy-M-d -> 一 二 ... 日 (调用方前面加 "周") */
    public static String getWeekDay(String dateStr) {
        String[] weeks = {"日", "一", "二", "三", "四", "五", "六"};
        Calendar c = Calendar.getInstance();
        // dateStr must parse as yyyy-MM-dd, or parseDefaultDate yields null and setTime throws.
        // The index DAY_OF_WEEK - 1 runs from 0 to 6, Sunday first.
        c.setTime(parseDefaultDate(dateStr));
        return weeks[c.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekOfDate(String dateStr) {
        return getWeekDay(dateStr);
    }

    /** 周日 -> 1, 周一 -> 2 ... 周六 -> 7 */
    public static int weekToNumber(String week) {
        // Unknown names give 1, the Sunday value, through getWeekToNum's default.
        return DataUtils.getWeekToNum(week);
    }

    public static String convertWeek(String week) {
        return String.valueOf(weekToNumber(week));
    }

    /** 年视图按月比较 yyyy-MM */
    public static String formatForYearView(long millis) {
        return formatDateByFormat(new Date(millis), DEFAULT_PATTERN_SHORT);
    }

    /** 月视图按日比较 yyyy-MM-dd */
    public static String formatForMonthView(long millis) {
        return formatDate(millis);
    }

    public static String currentDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static String formatDisplayDate(long millis) {
        return formatDate(millis);
    }

    public static String formatRequestDate(long millis) {
        return formatDate(millis);
    }

    public static String formatDisplayMonth(long millis) {
        return formatDateByFormat(new Date(millis), DEFAULT_PATTERN_SHORT);
    }

    /** 毫秒 -> HH:mm */
    public static String formatHourMinute(Long millis) {
        return formatDateByFormat(new Date(millis), TIMES_PATTERN_new);
    }

    /** yyyy-MM-dd HH:mm:ss -> 毫秒 */
    public static long toMillis(String dateStr) {
        Date date = parseTimesTampDate(dateStr);
        // A parse failure becomes 0 instead of null, so callers cannot tell it apart from the
        // epoch instant.
        return date == null ? 0 : date.getTime();
    }

    public static long parseDate(String dateStr) {
        return toMillis(dateStr);
    }

    /** 时长 (毫秒) -> mm:ss, 满一小时为 HH:mm:ss */
    public static String formatDuration(long millis) {
        // Integer division drops any partial second: 3,725,000 ms is 3725 s and gives "01:02:05",
        // while 125,000 ms gives "02:05". Hours over 99 print with more digits.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
