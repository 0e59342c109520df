/*
 * Two ways of pulling the decimal digits out of a string, keeping their order. Both walk the
 * characters one at a time. spliteNumberFromString tests each one against a one-digit regex.
 * getNumber compares each against '0'..'9' after trimming the ends.
 */
package com.garveria.jsz.savepatient.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NumberSplitUtils {
    /**
     * 分离出 String 字符串中的纯数字
     */
    public static String spliteNumberFromString(String string) {
        StringBuffer bufLetter = new StringBuffer();    //用来保存非数字字符的
        StringBuffer bufNumber = new StringBuffer();    //用来保存数字的
        String regExpNumber = null ;
        try {
            Pattern pNumber = Pattern.compile("[0-9]");     //匹配数字的正则表达式
            //开始循环找数字
            for (char temp : string.toCharArray()) {
                String s = String.valueOf(temp);
                Matcher mNumber = pNumber.matcher(s);
                // Each character is matched alone against "[0-9]", so "a1b2" yields "12". A null
                // argument throws inside the try, so the method returns null.
                if (mNumber.matches()) {
                    bufNumber.append(s);
                }else {
                    bufLetter.append(s);
                }
            }

            regExpNumber = bufNumber.toString();    //获取的数字
        } catch (Exception e) {
            e.printStackTrace();
        }
        return regExpNumber;
    }
    /**
     * Blank or all-space input returns "", and text with no digits also gives "", so " x7 y8 "
     * gives "78".
     */
    public static String getNumber(String str){
        //首先将所填数据两头空格去掉
        String s=str.trim();
        String ss="";
        if(s==null || "".equals(s)){
            return ss;
        }
        //然后再将对应数字拿出来
        for(int i=0;i<s.length();i++){
            if(s.charAt(i)>='0' && s.charAt(i)<='9'){
                ss+=s.charAt(i);
            }
        }
        return ss;
    }
}
