// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): one bar of a
// range bar chart, from min up to max (the larger value is given first); the chart places the bars in
// the order given, so x is not kept.
package org.xclcharts.chart;

public class RangeBarData {

    private final double max;
    private final double min;

    public RangeBarData(double x, double max, double min) {
        this.max = max;
        this.min = min;
    }

    public double getMax() {
        return max;
    }

    public double getMin() {
        return min;
    }
}
