package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentTabHost;

/**
 * 首页底部导航 (MainActivity): a FragmentTabHost. setup(context, fragmentManager, containerId)
 * takes the id of the FrameLayout, inside this host, that shows the fragment of the current tab;
 * the host holds a TabWidget (@android:id/tabs) for the tab indicators.
 */
public class MyTabHost extends FragmentTabHost {
    public MyTabHost(Context context) {
        super(context);
    }

    public MyTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
