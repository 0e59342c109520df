/*
 * Adds no drawing of its own: it only forwards the three standard View constructors to
 * BaseLineChartView, which draws joined dots per series.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 饮食图表的第三张折线图 (热量).
 */
public class LineChartThreeView extends BaseLineChartView {

    public LineChartThreeView(Context context) {
        super(context);
    }

    public LineChartThreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartThreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
