// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): one bar of a
// range bar chart, at position x, from min up to max (the larger value is given first).
package org.xclcharts.chart;

public class RangeBarData {

    private final double x;
    private final double max;
    private final double min;

    public RangeBarData(double x, double max, double min) {
        this.x = x;
        this.max = max;
        this.min = min;
    }

    public double getX() {
        return x;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
