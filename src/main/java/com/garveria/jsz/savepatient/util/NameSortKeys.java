/*
 * Turns a name into a lowercase, toneless pinyin sort key through one ICU transliterator that
 * every call shares.
 */
package com.garveria.jsz.savepatient.util;

import android.icu.text.Transliterator;

/**
 * 按拼音给名字排序用的键：汉字转成不带声调的小写拼音，例如 "张三" 为 "zhang san"
 */
public class NameSortKeys {

    private static Transliterator transliterator;

    /**
     * @return 名字的拼音键；名字为 null 时返回 null
     */
    public static synchronized String sortKey(String name) {
        if (name == null) {
            return null;
        }
        // Built on the first non-null name only, then reused by every later call.
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(name);
    }
}
