package com.garveria.jsz.savepatient.util;

/**
 * 遮住字符串中间部分，例如 mask("13812345678", 3, 4) 为 "138****5678"
 */
public class StringMasker {

    /**
     * @param value     原字符串
     * @param keepStart 开头保留的字符数
     * @param keepEnd   结尾保留的字符数
     * @return 中间每个字符换成 '*'；字符串不够长(或为 null)时原样返回
     */
    public static String mask(String value, int keepStart, int keepEnd) {
        if (value == null || value.length() <= keepStart + keepEnd) {
            return value;
        }
        StringBuilder builder = new StringBuilder(value.substring(0, keepStart));
        for (int i = keepStart; i < value.length() - keepEnd; i++) {
            builder.append('*');
        }
        builder.append(value.substring(value.length() - keepEnd));
        return builder.toString();
    }
}
