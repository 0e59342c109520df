/*
 * Date patterns as enum constants. getCurrentDate formats the current time with a new
 * SimpleDateFormat on every call, using the default locale, so no formatter is shared between
 * threads.
 */
package com.evvinix.common;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式
 */
public enum DateFormat {
    DATE_TIME_WITH_MILLISECOND("yyyy-MM-dd HH:mm:ss.SSS");

    private final String pattern;

    DateFormat(String pattern) {
        this.pattern = pattern;
    }

    /**
     * 当前时间按本格式输出
     */
    public String getCurrentDate() {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
