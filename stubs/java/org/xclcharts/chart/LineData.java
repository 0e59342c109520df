// Stand-in for the XCL-Charts library (org.xclcharts; not served by Maven Central): one line of a
// line chart: its values (one per category), colour, the paint it is drawn with, and the radius of
// the dot drawn at each point (the key is not shown, and there is one dot style).
package org.xclcharts.chart;

import android.graphics.Paint;

import org.xclcharts.renderer.XEnum;

import java.util.List;

public class LineData {

    private final List<Double> linesData;
    private final int lineColor;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float dotRadius = 5f;

    public LineData(String key, List<Double> dataSeries, int color) {
        this.linesData = dataSeries;
        this.lineColor = color;
        linePaint.setColor(color);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3);
    }

    public List<Double> getLinesData() {
        return linesData;
    }

    public int getLineColor() {
        return lineColor;
    }

    public Paint getLinePaint() {
        return linePaint;
    }

    public float getDotRadius() {
        return dotRadius;
    }

    public void setDotRadius(float radius) {
        this.dotRadius = radius;
    }

    public void setDotStyle(XEnum.DotStyle style) {
    }
}
