/*
 * Adds no drawing of its own: it only passes the three standard View constructors to
 * BaseBarChartView, which draws side-by-side bars per category.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 运动图表的第二张柱形图 (抗阻运动时长).
 */
public class BarChartTwoView extends BaseBarChartView {

    public BarChartTwoView(Context context) {
        super(context);
    }

    public BarChartTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
