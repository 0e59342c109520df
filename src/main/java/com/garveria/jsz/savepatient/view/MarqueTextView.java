/*
 * A TextView that always reports itself as focused, so marquee scrolling, which TextView runs only
 * for a focused view, keeps going without real focus.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueTextView extends TextView {
    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueTextView(Context context) {
        super(context);
    }

    @Override
    public boolean isFocused() {
        // 必须要让TextView得到焦点
        return true;
    }
}
