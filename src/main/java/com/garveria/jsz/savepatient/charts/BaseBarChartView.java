/*
 * Fills in the data layer of BaseChartView with grouped bars: it reports enough slots for the
 * longest series, gives the largest value for axis auto-scaling, and draws each series as one bar
 * per slot, shifted sideways by its series index.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.xclcharts.chart.BarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 柱形图: 每个分类一格, 格内每条 BarData 一根柱子并排.
 */
public abstract class BaseBarChartView extends BaseChartView {

    /**
     * Replaced rather than copied by setChartData; a null argument becomes an empty list.
     */
    protected List<BarData> chartData = new ArrayList<>();

    public BaseBarChartView(Context context) {
        super(context);
    }

    public BaseBarChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChartData(List<BarData> chartData) {
        this.chartData = chartData == null ? new ArrayList<BarData>() : chartData;
    }

    @Override
    protected int slotCount() {
        // Slots cover whichever is longer, the labels or any series, so trailing values without a
        // label still get a place.
        int count = labels.size();
        for (BarData bar : chartData) {
            count = Math.max(count, bar.getDataSet().size());
        }
        return count;
    }

    @Override
    protected double dataMax() {
        // Starts at 0 and skips nulls, so data with only negative values gives a maximum of 0.
        double max = 0;
        for (BarData bar : chartData) {
            for (Double value : bar.getDataSet()) {
                if (value != null && value > max) {
                    max = value;
                }
            }
        }
        return max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        if (chartData.isEmpty()) {
            return;
        }
        float slot = slotWidth();
        // All bars of one slot share 60% of its width; for example a 100-pixel slot with 3 series
        // gives 20-pixel bars.
        float barWidth = slot * 0.6f / chartData.size();
        paint.setStyle(Paint.Style.FILL);
        for (int s = 0; s < chartData.size(); s++) {
            BarData bar = chartData.get(s);
            paint.setColor(bar.getColor());
            List<Double> values = bar.getDataSet();
            for (int i = 0; i < values.size(); i++) {
                Double value = values.get(i);
                if (value == null) {
                    continue;
                }
                // The group starts 30% of a slot left of the centre so it sits centred: with a
                // 100-pixel slot centred at 150 and series s = 1, x = 150 - 30 + 20 = 140, and the
                // bar spans 140 to 160.
                float x = xOf(i) - slot * 0.3f + barWidth * s;
                // Each bar runs from its value down to the plot bottom; yOf clamps values outside
                // the axis to its edge.
                canvas.drawRect(x, yOf(value), x + barWidth, bottom, paint);
            }
        }
    }
}
