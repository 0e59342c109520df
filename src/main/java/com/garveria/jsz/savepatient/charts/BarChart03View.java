/*
 * Adds no drawing of its own: it only passes the three standard View constructors to
 * BaseBarChartView, which draws side-by-side bars per category.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 运动图表的第一张柱形图 (有氧运动时长).
 */
public class BarChart03View extends BaseBarChartView {

    public BarChart03View(Context context) {
        super(context);
    }

    public BarChart03View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart03View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
