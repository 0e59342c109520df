/*
 * String helpers for masking the middle of a string with asterisks, converting between text and
 * backslash-u escape sequences, and matching content against an allowed-character pattern.
 * unicodeStr2String finds each escape with a regex and passes it to unicode2String for decoding.
 */
package com.garveria.jsz.savepatient.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Example: "13812345678" with 3 and 4 kept has length 11, so indices 3 to 6 are starred and
     * the result is "138****5678". Null or blank text, a negative count, or kept counts that reach
     * the length all return the input unchanged.
     */
    public static String textToHide(String textStr, int prefixHoldDigits, int suffixHoldDigits) {

        if (textStr == null || textStr.trim().isEmpty()) {
            return textStr;
        }

        int textLength = textStr.length();

        if (prefixHoldDigits >= textLength || prefixHoldDigits < 0 || suffixHoldDigits >= textLength || suffixHoldDigits < 0) {
            return textStr;
        }

        if (prefixHoldDigits + suffixHoldDigits >= textLength) {
            return textStr;
        }

        // Despite its name, this is the exclusive end index of the starred range, not a count.
        int asteriskCount = textLength - suffixHoldDigits;
        char[] textChar = textStr.toCharArray();
        for (int loopIndex = prefixHoldDigits; loopIndex < asteriskCount; loopIndex++) {
            textChar[loopIndex] = '*';
        }
        textStr = new String(textChar);
        return textStr;
    }


    public static String unicodeStr2String(String str) {
        int i = str.length();
        Pattern pattern = Pattern.compile("\\\\u[a-f0-9A-F]{1,4}");
        Matcher matcher = pattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        int j = 0;
        while (matcher.find()) {
            String chinese = matcher.group();
            String dst = unicode2String(chinese);
            int k = str.indexOf(chinese, j);
            sb.append(str.substring(j, k));
            sb.append(dst);
            j = k + chinese.length();
        }
        sb.append(str.substring(j, i));
        return sb.toString();
    }

    public static String string2Unicode(String string) {

        StringBuffer unicode = new StringBuffer();

        for (int i = 0; i < string.length(); i++) {

            char c = string.charAt(i);

            unicode.append("\\u" + Integer.toHexString(c));
        }

        return unicode.toString();
    }

    public static String unicode2String(String unicode) {

        StringBuffer string = new StringBuffer();

        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            int data = Integer.parseInt(hex[i], 16);

            string.append((char) data);
        }

        return string.toString();
    }


	public static boolean isSpecialContent(String content) {

		Pattern p = Pattern.compile("^[A-z0-9\\u4e00-\\u9fa5]*$");
		Matcher m = p.matcher(content);
		return  m.matches();

	}

}
