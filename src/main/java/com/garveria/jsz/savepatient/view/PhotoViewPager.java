package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garveria.jsz.savepatient.photo.zoom.ViewPagerFixed;

/**
 * ViewPager for zoomable photos: the same pager as ViewPagerFixed (a multi-touch gesture that makes
 * ViewPager throw IllegalArgumentException is left to the photo).
 */
public class PhotoViewPager extends ViewPagerFixed {
    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
