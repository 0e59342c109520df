/*
 * Three plain axis settings read at each draw, all starting at 0, so the max counts as unset until
 * raised above the min.
 */
package com.garveria.jsz.savepatient.charts;

/**
 * 图表的数据轴 (纵轴): 最小值、最大值和步长. 最大值没设过 (不大于最小值) 时按数据自动取.
 */
public class DataAxis {

    private double axisMin = 0;
    private double axisMax = 0;
    /**
     * A step of 0 or below makes the drawing code split the range into four.
     */
    private double axisSteps = 0;

    public void setAxisMax(double axisMax) {
        this.axisMax = axisMax;
    }

    public void setAxisMin(double axisMin) {
        this.axisMin = axisMin;
    }

    public void setAxisSteps(double axisSteps) {
        this.axisSteps = axisSteps;
    }

    public double getAxisMin() {
        return axisMin;
    }

    public double getAxisMax() {
        return axisMax;
    }

    public double getAxisSteps() {
        return axisSteps;
    }
}
