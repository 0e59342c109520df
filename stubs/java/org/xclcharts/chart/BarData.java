// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): one series of a
// bar chart: its key, values (one bar per category) and colour.
package org.xclcharts.chart;

import java.util.List;

public class BarData {

    private final String key;
    private final List<Double> dataSet;
    private final int color;

    public BarData(String key, List<Double> dataSeries, int color) {
        this.key = key;
        this.dataSet = dataSeries;
        this.color = color;
    }

    public String getKey() {
        return key;
    }

    public List<Double> getDataSet() {
        return dataSet;
    }

    public int getColor() {
        return color;
    }
}
