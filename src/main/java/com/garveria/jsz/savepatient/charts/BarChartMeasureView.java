/*
 * Adds no drawing of its own: it only forwards the three standard View constructors to
 * BaseBarChartView, which draws grouped bars per category.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 历史图表的柱形图 (测量值).
 */
public class BarChartMeasureView extends BaseBarChartView {

    public BarChartMeasureView(Context context) {
        super(context);
    }

    public BarChartMeasureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChartMeasureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
