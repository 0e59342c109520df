/*
 * Fills in BaseChartView's data layer for line series: the slot count comes from the longest
 * series, the maximum value feeds auto-scaling, and drawData draws every series as joined dots,
 * then the anchor circles on top. Anchors name a series and a point by index into chartData and
 * its values, so they must be set against the same list passed to setChartData.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.info.AnchorDataPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图: 每条 LineData 画成折线和圆点 (空值断开), 锚点 (AnchorDataPoint) 在对应的点上画圆.
 */
public abstract class BaseLineChartView extends BaseChartView {

    /**
     * Replaced by the setter, and a null argument becomes an empty list.
     */
    protected List<LineData> chartData = new ArrayList<>();
    protected List<AnchorDataPoint> anchors = new ArrayList<>();

    public BaseLineChartView(Context context) {
        super(context);
    }

    public BaseLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChartData(List<LineData> chartData) {
        this.chartData = chartData == null ? new ArrayList<LineData>() : chartData;
    }

    public void setmAnchorSet(List<AnchorDataPoint> anchors) {
        this.anchors = anchors == null ? new ArrayList<AnchorDataPoint>() : anchors;
    }

    @Override
    protected int slotCount() {
        // Slots cover the longest series or the label count, whichever is larger.
        int count = labels.size();
        for (LineData line : chartData) {
            count = Math.max(count, line.getLinesData().size());
        }
        return count;
    }

    @Override
    protected double dataMax() {
        // Starts at 0 and skips nulls, so data with only negative values yields 0.
        double max = 0;
        for (LineData line : chartData) {
            for (Double value : line.getLinesData()) {
                if (value != null && value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineData line : chartData) {
            // Each series draws its lines with its own paint, recoloured here to its line colour,
            // while the shared paint fills the dots in the same colour.
            Paint linePaint = line.getLinePaint();
            linePaint.setColor(line.getLineColor());
            linePaint.setStyle(Paint.Style.STROKE);
            paint.setColor(line.getLineColor());
            paint.setStyle(Paint.Style.FILL);
            List<Double> values = line.getLinesData();
            float lastX = 0, lastY = 0;
            boolean hasLast = false;
            for (int i = 0; i < values.size(); i++) {
                Double value = values.get(i);
                // A null value breaks the line, so the next point starts a new segment; for
                // example values 3, null, 5 draw two separate dots and no line between them.
                if (value == null) {
                    hasLast = false;
                    continue;
                }
                float x = xOf(i);
                float y = yOf(value);
                if (hasLast) {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                // Dot radius is at least 2 pixels even if the series sets less.
                canvas.drawCircle(x, y, Math.max(line.getDotRadius(), 2), paint);
                lastX = x;
                lastY = y;
                hasLast = true;
            }
        }
        for (AnchorDataPoint anchor : anchors) {
            // Anchors whose series index falls outside chartData are skipped.
            if (anchor.getDataSeriesID() < 0 || anchor.getDataSeriesID() >= chartData.size()) {
                continue;
            }
            List<Double> values = chartData.get(anchor.getDataSeriesID()).getLinesData();
            int child = anchor.getDataChildID();
            // Anchors on a missing or null point are skipped too, matching the gaps in the line.
            if (child < 0 || child >= values.size() || values.get(child) == null) {
                continue;
            }
            paint.setColor(anchor.getBgColor());
            // An alpha of 0 or below is taken as unset and drawn opaque.
            paint.setAlpha(anchor.getAlpha() > 0 ? anchor.getAlpha() : 255);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(xOf(child), yOf(values.get(child)), Math.max(anchor.getRadius(), 2), paint);
            // Alpha is reset so later drawing with the shared paint is not faded.
            paint.setAlpha(255);
        }
    }
}
