/*
 * Adds an input filter to an EditText that rejects any edit leaving more than places digits after
 * the decimal point, a second point, or any point when places is 0, while keeping the filters
 * already set.
 */
package com.garveria.jsz.savepatient.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 限制输入框里小数点后的位数
 */
public class DecimalInputHelper {

    /**
     * @param editText 输入框
     * @param places   小数点后最多几位；0 时不能输入小数点
     */
    public static void limitDecimalPlaces(EditText editText, final int places) {
        InputFilter decimalFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Builds the text as it would read after the edit: kept prefix, inserted
                // characters, kept suffix. For example, dest "3.1" plus "4" typed at the end with
                // places 1 gives "3.14", which has two digits after the point and is refused.
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                int dot = result.indexOf('.');
                if (dot < 0) {
                    return null;
                }
                // Returning the replaced span of dest cancels the edit; returning null accepts it.
                if (places == 0 || result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > places) {
                    // 不接受这次输入
                    return dest.subSequence(dstart, dend);
                }
                return null;
            }
        };
        // 保留输入框原有的限制(如最大长度)
        InputFilter[] old = editText.getFilters();
        // setFilters replaces the whole array, so the old filters are copied and the decimal
        // filter is appended after them.
        InputFilter[] filters = new InputFilter[old.length + 1];
        System.arraycopy(old, 0, filters, 0, old.length);
        filters[old.length] = decimalFilter;
        editText.setFilters(filters);
    }
}
