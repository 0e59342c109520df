/*
 * Draws one vertical bar per entry between its two values on the shared axis, in a single fixed
 * blue, using the base view's slot layout and clamping.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import org.xclcharts.chart.RangeBarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史图表的范围柱形图 (如血压的高压到低压): 第 i 个 RangeBarData 在第 i 格画一根从 min 到 max 的柱子.
 */
public class RangeBarChart01View extends BaseChartView {

    /**
     * Replaced by setBarDataSet; a null argument becomes an empty list.
     */
    private List<RangeBarData> barDataSet = new ArrayList<>();

    public RangeBarChart01View(Context context) {
        super(context);
    }

    public RangeBarChart01View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeBarChart01View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBarDataSet(List<RangeBarData> barDataSet) {
        this.barDataSet = barDataSet == null ? new ArrayList<RangeBarData>() : barDataSet;
    }

    @Override
    protected int slotCount() {
        // Enough slots for every entry even when there are fewer labels.
        return Math.max(labels.size(), barDataSet.size());
    }

    @Override
    protected double dataMax() {
        double max = 0;
        for (RangeBarData data : barDataSet) {
            // Takes the larger of max and min for each entry, so a swapped pair still scales the
            // axis; starts at 0.
            max = Math.max(max, Math.max(data.getMax(), data.getMin()));
        }
        return max;
    }

    @Override
    protected void drawData(Canvas canvas) {
        // Bars fill 40% of a slot, about 30 pixels in a 76-pixel slot.
        float barWidth = slotWidth() * 0.4f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.rgb(29, 153, 241));
        for (int i = 0; i < barDataSet.size(); i++) {
            RangeBarData data = barDataSet.get(i);
            float x = xOf(i);
            float y1 = yOf(data.getMax());
            float y2 = yOf(data.getMin());
            // Top and bottom are ordered with min and max so the rectangle stays valid even if an
            // entry's min exceeds its max; values beyond the axis are clamped by yOf.
            canvas.drawRect(x - barWidth / 2, Math.min(y1, y2), x + barWidth / 2, Math.max(y1, y2), paint);
        }
    }
}
