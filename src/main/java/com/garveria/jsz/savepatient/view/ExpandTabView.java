package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 地区筛选栏 (按医院找医生): shows the chosen region's name. The region dropdown is not attached to
 * it (its caller builds the dropdown but never hands it over), so onPressBack has no open
 * dropdown to close.
 */
public class ExpandTabView extends LinearLayout {
    private TextView titleView;

    public ExpandTabView(Context context) {
        this(context, null);
    }

    public ExpandTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        titleView = new TextView(context);
        titleView.setText("全部");
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * @param title the region's name
     * @param code  the region's code ("" for 全部); the bar shows the name only
     */
    public void setTitle(String title, String code) {
        titleView.setText(title);
    }

    /**
     * Closes an open dropdown; true if one was open.
     */
    public boolean onPressBack() {
        return false;
    }
}
