/*
 * Adds no behaviour to KeyboardView. Its constructors take an attribute set, so the view can be
 * declared in a layout and then handed to CustomKeyboard.
 */
package com.garveria.jsz.savepatient.view.keyboardview;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

/**
 * 身份证号键盘的视图: a KeyboardView that CustomKeyboard fills with its keys.
 */
public class MyKeyboardView extends KeyboardView {
    public MyKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
