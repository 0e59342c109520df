/*
 * Lays out the whole chart in onDraw: it sets the plot bounds from the view size, resolves the
 * vertical range from the shared DataAxis or from the subclass's dataMax and the reference lines,
 * then draws grid and ticks, category labels, the subclass data and finally the reference lines on
 * top. The bounds and the min and max are fields set at the start of onDraw and read by xOf, yOf
 * and slotWidth, so those helpers hold valid values only during or after a draw. The setters
 * replace lists without redrawing; refresh must be called to repaint.
 */
package com.garveria.jsz.savepatient.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import org.xclcharts.chart.CustomLineData;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表视图的共同部分: 纵轴 (chart.getDataAxis()), 横轴分类标签, 参考线 (CustomLineData, 画成横线);
 * 子类画自己的数据. 每个分类占横轴的一格, 数据画在格子中间.
 */
public abstract class BaseChartView extends View {

    /**
     * Holds the DataAxis that is read at every draw, so changes to it take effect on the next
     * onDraw.
     */
    public Chart chart = new Chart();

    protected List<String> labels = new ArrayList<>();
    protected List<CustomLineData> customLines = new ArrayList<>();

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Plot area in pixels, recomputed at each draw from margins given in dp.
     */
    protected float left, top, right, bottom;
    /**
     * Vertical range used by yOf, fixed at the start of each draw.
     */
    private double min, max;

    public BaseChartView(Context context) {
        super(context);
    }

    public BaseChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setChartLabels(List<String> labels) {
        this.labels = labels == null ? new ArrayList<String>() : labels;
    }

    public void setLabels(List<String> labels) {
        setChartLabels(labels);
    }

    public void setmCustomLineDataset(List<CustomLineData> customLines) {
        this.customLines = customLines == null ? new ArrayList<CustomLineData>() : customLines;
    }

    public void refresh() {
        // postInvalidate can be called from any thread; the new data is read at the next onDraw.
        postInvalidate();
    }

    /** 数据中的最大值, 纵轴最大值没设时用 */
    protected abstract double dataMax();

    /** 横轴上的分类数 */
    protected int slotCount() {
        return labels.size();
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // Margins are 36 dp on the left for tick text, 12 dp at top and right, and 24 dp at the
        // bottom for category labels; at density 2 a 400x300 pixel view gets a plot from 72 to 376
        // across and 24 to 252 down.
        left = 36 * density;
        top = 12 * density;
        right = getWidth() - 12 * density;
        bottom = getHeight() - 24 * density;
        // A view with no room left for the plot draws nothing at all.
        if (right <= left || bottom <= top) {
            return;
        }
        DataAxis axis = chart.getDataAxis();
        min = axis.getAxisMin();
        max = axis.getAxisMax();
        // An axis max not above the min counts as unset: the top becomes the larger of the data
        // maximum and min + 1, so the range is never empty, then rises to any higher reference
        // line; for example min 0, data up to 7.5 and a line at 9 give max 9.
        if (max <= min) {
            max = Math.max(dataMax(), min + 1);
            for (CustomLineData line : customLines) {
                if (line.getValue() != null && line.getValue() > max) {
                    max = line.getValue();
                }
            }
        }
        // Without a set step the range is split into four; for example 0 to 9 gives steps of 2.25.
        double steps = axis.getAxisSteps() > 0 ? axis.getAxisSteps() : (max - min) / 4;

        // 纵轴刻度和网格
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.RIGHT);
        // Number of steps from min to max, here 9 / 2.25 = 4, giving 5 gridlines; the loop stops
        // at 50 so a tiny step cannot draw thousands of lines.
        int count = (int) Math.round((max - min) / steps);
        for (int i = 0; i <= count && i <= 50; i++) {
            double value = min + steps * i;
            float y = yOf(value);
            paint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
            canvas.drawLine(left, y, right, y, paint);
            paint.setColor(Color.DKGRAY);
            // Tick text sits right-aligned 4 dp left of the axis and 4 dp below its gridline.
            canvas.drawText(format(value), left - 4 * density, y + 4 * density, paint);
        }
        paint.setColor(Color.DKGRAY);
        canvas.drawLine(left, top, left, bottom, paint);
        canvas.drawLine(left, bottom, right, bottom, paint);

        // 横轴标签
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            // Null or empty labels leave their slot blank.
            if (label != null && !label.isEmpty()) {
                // Labels use xOf, the same slot centres as the data, so they line up with bars and
                // points.
                canvas.drawText(label, xOf(i), bottom + 14 * density, paint);
            }
        }

        // Data is drawn after the grid and before the reference lines, so the lines stay visible
        // over bars.
        drawData(canvas);

        // 参考线
        for (CustomLineData line : customLines) {
            if (line.getValue() == null) {
                continue;
            }
            float y = yOf(line.getValue());
            paint.setColor(line.getColor());
            // The stroke is at least 1 pixel, so a line with zero stroke still shows.
            paint.setStrokeWidth(Math.max(1, line.getLineStroke()));
            canvas.drawLine(left, y, right, y, paint);
            if (line.getLabel() != null) {
                paint.setTextAlign(Paint.Align.RIGHT);
                paint.setStrokeWidth(1);
                // The label sits right-aligned at the plot's right edge, just above its line.
                canvas.drawText(line.getLabel(), right, y - 2 * density, paint);
            }
        }
        // Reset so the next draw starts with a 1-pixel stroke.
        paint.setStrokeWidth(1);
    }

    /** 第 index 格中间的横坐标 */
    protected float xOf(int index) {
        // At least one slot so an empty chart does not divide by zero; for example a plot from 72
        // to 376 with 4 slots gives 76-pixel slots, and index 1 centres at 72 + 76 + 38 = 186.
        int slots = Math.max(slotCount(), 1);
        float slot = (right - left) / slots;
        return left + slot * index + slot / 2;
    }

    protected float slotWidth() {
        return (right - left) / Math.max(slotCount(), 1);
    }

    /** 数值的纵坐标, 超出纵轴的画在边上 */
    protected float yOf(double value) {
        double clamped = Math.max(min, Math.min(max, value));
        // Maps min to bottom and max to top in a straight line; with bottom 252, top 24 and range
        // 0 to 9, the value 4.5 lands at 252 - 0.5 * 228 = 138.
        return (float) (bottom - (clamped - min) / (max - min) * (bottom - top));
    }

    private static String format(double value) {
        // Whole numbers print without decimals and others with one, using the default locale; for
        // example 2.0 prints as 2 and 2.25 as 2.3.
        return value == Math.floor(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
