/*
 * Converts between weekday digits (0 for Sunday through 6) and Chinese day characters by testing
 * containment only. Output therefore always follows the fixed order Sunday to Saturday, whatever
 * the input order, and repeated days appear once.
 */
package com.garveria.jsz.savepatient.util;

public class NumberWeekToChineseWeekUtil {
    /**
     * For example, "531" gives "一、三、五". When at least one day matched, the final separator is cut
     * off, and input with no digits 0-6 gives "".
     */
    public static  String setcheckedWeekday(String weekday){
        String weekdays="";
        if (weekday.contains("0"))
            weekdays+="日、";
        if(weekday.contains("1"))
            weekdays+="一、";
        if (weekday.contains("2"))
            weekdays+="二、";
        if (weekday.contains("3"))
            weekdays+="三、";
        if (weekday.contains("4"))
            weekdays+="四、";
        if (weekday.contains("5"))
            weekdays+="五、";
        if (weekday.contains("6"))
            weekdays+="六、";
        if (weekdays!="")
            weekdays=weekdays.substring(0,weekdays.length()-1);
        return weekdays;
    }
    /**
     * Reverse direction with comma separators, so "五、一" gives "1,5". A string containing none of
     * the seven characters gives "".
     */
    public static  String chineseToNumber(String weekday){
        String weekdays="";
        if (weekday.contains("日"))
            weekdays+="0,";
        if(weekday.contains("一"))
            weekdays+="1,";
        if (weekday.contains("二"))
            weekdays+="2,";
        if (weekday.contains("三"))
            weekdays+="3,";
        if (weekday.contains("四"))
            weekdays+="4,";
        if (weekday.contains("五"))
            weekdays+="5,";
        if (weekday.contains("六"))
            weekdays+="6,";
        if (weekdays!="")
            weekdays=weekdays.substring(0,weekdays.length()-1);
        return weekdays;
    }
}
