/*
 * Adds no behaviour to AppCompatEditText; each constructor only passes its arguments on, so the
 * field acts exactly like the library's own.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 登录页的手机号输入框: a plain EditText, so that layouts can name it.
 */
public class MyEditext extends AppCompatEditText {
    public MyEditext(Context context) {
        super(context);
    }

    public MyEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
