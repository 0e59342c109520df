/*
 * Holds one DataAxis that lasts as long as the chart.
 */
package com.garveria.jsz.savepatient.charts;

/**
 * 图表视图里的图表对象 (view.chart), 调用方通过它设置数据轴.
 */
public class Chart {

    private final DataAxis dataAxis = new DataAxis();

    public DataAxis getDataAxis() {
        return dataAxis;
    }
}
