package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 搜索框: a search icon at the left; while the field holds text, a clear icon shows at its right
 * end and tapping it empties the field (the caller's TextWatcher then sees the empty text).
 */
public class ClearSearchEditText extends AppCompatEditText {
    private Drawable searchDrawable;
    private Drawable clearDrawable;

    public ClearSearchEditText(Context context) {
        this(context, null);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearSearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) (getTextSize() * 1.2f);
        searchDrawable = getCompoundDrawables()[0];
        if (searchDrawable == null) {
            searchDrawable = getResources().getDrawable(android.R.drawable.ic_menu_search);
            searchDrawable.setBounds(0, 0, size, size);
        }
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            clearDrawable.setBounds(0, 0, size, size);
        }
        setClearIconVisible(length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // A touch on the clear icon (the right end, inside the padding) clears the text.
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Also called from the super constructor, before the icons are set.
        if (clearDrawable != null) {
            setClearIconVisible(text.length() > 0);
        }
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(searchDrawable, drawables[1], visible ? clearDrawable : null, drawables[3]);
    }
}
