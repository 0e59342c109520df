/*
 * Adds no drawing of its own: it only passes the three standard View constructors to
 * BaseLineChartView, which draws joined dots per series.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 饮食图表的第二张折线图 (盐).
 */
public class LineChartTwoView extends BaseLineChartView {

    public LineChartTwoView(Context context) {
        super(context);
    }

    public LineChartTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
