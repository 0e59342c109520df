/*
 * ViewPager that ignores all touch input, so pages change only through programmatic calls such as
 * setCurrentItem.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 禁止左右滑动的viewpager，直接在android布局中用<com.garveria.jsz.savepatient.view.NoSlideViewPager/>
 * 代替，就能禁止滑动viewpager
 */
public class NoSlideViewPager extends ViewPager {
    public NoSlideViewPager(Context context) {
        this(context, null);
    }
    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false from both handlers means swipes are neither claimed nor consumed and
        // pass on to the parent.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
