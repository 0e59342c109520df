/*
 * A ViewPager whose touch handling and touch interception each catch IllegalArgumentException,
 * print its stack trace and return false. That event then counts as unhandled and not intercepted,
 * and later events are processed as usual; other exception types still propagate.
 */
package com.garveria.jsz.savepatient.photo.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页控件。页里的 PhotoView 双指缩放时，ViewPager 可能收到手指下标不对的触摸事件而抛
 * IllegalArgumentException("pointerIndex out of range")，这里吞掉这类事件。
 */
public class ViewPagerFixed extends ViewPager {

    public ViewPagerFixed(Context context) {
        super(context);
    }

    public ViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        }
        return false;
    }
}
