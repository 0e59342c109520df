// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): a mark drawn on
// one point of a chart (series index, point index) in a size and colour (there is one style: a filled
// circle).
package org.xclcharts.renderer.info;

import org.xclcharts.renderer.XEnum;

public class AnchorDataPoint {

    private final int dataSeriesID;
    private final int dataChildID;
    private int alpha = 255;
    private float radius = 10f;
    private int bgColor;

    public AnchorDataPoint(int dataSeriesID, int dataChildID, XEnum.AnchorStyle anchorStyle) {
        this.dataSeriesID = dataSeriesID;
        this.dataChildID = dataChildID;
    }

    public int getDataSeriesID() {
        return dataSeriesID;
    }

    public int getDataChildID() {
        return dataChildID;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setAreaStyle(XEnum.DataAreaStyle style) {
    }
}
