/*
 * Charsets by name, with helpers that convert strings to bytes and back. The charset is looked up
 * on every call, and null input throws NullPointerException.
 */
package com.evvinix.common;

import java.nio.charset.Charset;

/**
 * 字符集
 */
public enum Encoding {
    UTF_8("UTF-8");

    private final String charsetName;

    Encoding(String charsetName) {
        this.charsetName = charsetName;
    }

    public String getCharsetName() {
        return charsetName;
    }

    /**
     * 字符串转为字节数组
     */
    public byte[] getBytes(String string) {
        return string.getBytes(Charset.forName(charsetName));
    }

    /**
     * 字节数组转为字符串
     */
    public String getString(byte[] bytes) {
        return new String(bytes, Charset.forName(charsetName));
    }
}
