/*
 * Adds no drawing of its own: it only forwards the three standard View constructors to
 * BaseLineChartView, which draws joined dots per series.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 饮食图表的第一张折线图 (蛋白质).
 */
public class LineChartFoodView extends BaseLineChartView {

    public LineChartFoodView(Context context) {
        super(context);
    }

    public LineChartFoodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartFoodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
