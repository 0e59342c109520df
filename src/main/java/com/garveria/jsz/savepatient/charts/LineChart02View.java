/*
 * Adds no drawing of its own: it only passes the three standard View constructors to
 * BaseLineChartView, which draws joined dots per series.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 历史图表的折线图 (测量值).
 */
public class LineChart02View extends BaseLineChartView {

    public LineChart02View(Context context) {
        super(context);
    }

    public LineChart02View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart02View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
