package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 刻度尺: a horizontal ruler from minValue to maxValue in steps of per, with the selected value
 * under a fixed centre mark. Dragging the ruler moves the value by whole steps and reports each
 * new value to the OnValueChangeListener. setValue places the ruler (it does not report).
 */
public class RulerView extends View {
    private float selectorValue = 50;
    private float minValue = 0;
    private float maxValue = 100;
    private float per = 1;

    private final float lineSpace; // px between two marks
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastX;
    private float dragOffset; // px dragged since the last whole step
    private OnValueChangeListener listener;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        lineSpace = 8 * density;
        linePaint.setColor(0xFF999999);
        linePaint.setStrokeWidth(density);
        selectPaint.setColor(0xFF2AC8C2);
        selectPaint.setStrokeWidth(3 * density);
        textPaint.setColor(0xFF666666);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * @param selectorValue the value shown under the centre mark (kept within min..max)
     * @param minValue      the ruler's first value
     * @param maxValue      the ruler's last value
     * @param per           the value of one step between two marks
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float per) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.per = per;
        this.selectorValue = Math.max(minValue, Math.min(maxValue, selectorValue));
        dragOffset = 0;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                dragOffset = 0;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging to the left moves larger values under the centre mark.
                dragOffset += lastX - event.getX();
                lastX = event.getX();
                int steps = (int) (dragOffset / lineSpace);
                if (steps != 0) {
                    dragOffset -= steps * lineSpace;
                    moveBy(steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveBy(int steps) {
        float value = Math.max(minValue, Math.min(maxValue, selectorValue + steps * per));
        // Rounded to two decimals, so 0.1 steps give 2.5 rather than 2.4999998.
        value = Math.round(value * 100) / 100f;
        if (value != selectorValue) {
            selectorValue = value;
            if (listener != null) {
                listener.onValueChange(selectorValue);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerX = getWidth() / 2f;
        float height = getHeight();
        int half = (int) (centerX / lineSpace) + 1;
        long selectedStep = Math.round((selectorValue - minValue) / per);
        long lastStep = Math.round((maxValue - minValue) / per);
        for (long i = selectedStep - half; i <= selectedStep + half; i++) {
            if (i < 0 || i > lastStep) {
                continue;
            }
            float x = centerX + (i - selectedStep) * lineSpace - dragOffset;
            // Every tenth mark is long and labelled.
            if (i % 10 == 0) {
                canvas.drawLine(x, 0, x, height * 0.5f, linePaint);
                float value = Math.round((minValue + i * per) * 100) / 100f;
                String label = value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
                canvas.drawText(label, x, height * 0.5f + textPaint.getTextSize() * 1.3f, textPaint);
            } else {
                canvas.drawLine(x, 0, x, height * 0.3f, linePaint);
            }
        }
        canvas.drawLine(centerX, 0, centerX, height * 0.6f, selectPaint);
    }
}
