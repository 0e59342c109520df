/*
 * Adds no drawing of its own: it only forwards the three standard View constructors to
 * BaseBarChartView, which draws grouped bars per category.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 运动图表的第三张柱形图 (日常活动时长).
 */
public class BarChartThreeView extends BaseBarChartView {

    public BarChartThreeView(Context context) {
        super(context);
    }

    public BarChartThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
