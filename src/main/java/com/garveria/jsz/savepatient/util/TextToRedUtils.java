/*
 * Shows text in a TextView with only its first character coloured red, using a span from 0 to 1.
 * An empty string makes setSpan throw, because end 1 exceeds its length.
 */
package com.garveria.jsz.savepatient.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextToRedUtils {
    public static void setTextColor(String globalTest,TextView mTv) {
        SpannableString mStr = new SpannableString(globalTest);
        mStr.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0000")), 0, 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTv.setText(mStr);
    }
}
