/*
 * Draws a grey full ring, a coloured arc sized by the amount, and the amount as text in the
 * centre. setmTargetProgress stores the value and asks for a redraw, and onDraw derives every
 * shape from the view's current size.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 超滤量圆环: a ring with the day's ultrafiltration (ml) in its centre. The coloured arc shows the
 * amount against MAX_PROGRESS (a full ring at 1000 ml or more; a negative amount draws no arc).
 */
public class CirclePrBar extends View {
    private static final int MAX_PROGRESS = 1000;

    private int mTargetProgress;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CirclePrBar(Context context) {
        this(context, null);
    }

    public CirclePrBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // The stroke width is in dp scaled to pixels, so the ring is equally thick at any screen
        // density.
        ringPaint.setStrokeWidth(6 * density);
        ringPaint.setColor(0xFFE5E5E5);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFF2AC8C2);
        textPaint.setColor(0xFF222222);
        textPaint.setTextSize(18 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The amount (ml) to show.
     */
    public void setmTargetProgress(int targetProgress) {
        // invalidate schedules onDraw, so the new amount shows on the next frame.
        this.mTargetProgress = targetProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = ringPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        // Centres a square on the shorter side and insets it by one stroke. For example, at
        // density 2 (stroke 12) in a 300 x 200 view, size is 200 and the oval runs from (62, 12)
        // to (238, 188).
        float left = (getWidth() - size) / 2 + stroke;
        float top = (getHeight() - size) / 2 + stroke;
        oval.set(left, top, left + size - 2 * stroke, top + size - 2 * stroke);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The amount is clamped to 0..1000 and scaled to degrees. For example, 250 ml gives 90
        // degrees, 1500 gives 360, and -20 gives 0.
        float sweep = 360f * Math.max(0, Math.min(MAX_PROGRESS, mTargetProgress)) / MAX_PROGRESS;
        // Starting at -90 puts the start of the arc at twelve o'clock, going clockwise.
        canvas.drawArc(oval, -90, sweep, false, arcPaint);
        // The ascent is negative, so subtracting half of descent plus ascent centres the text's
        // height on the view's middle.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        // The label shows the raw amount, even when it is outside the range the arc can show.
        canvas.drawText(String.valueOf(mTargetProgress), getWidth() / 2f, baseline, textPaint);
    }
}
