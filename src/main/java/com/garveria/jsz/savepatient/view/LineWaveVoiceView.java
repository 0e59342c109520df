/*
 * Draws a row of vertical lines that ripple as a moving sine wave while recording, and lie flat
 * otherwise. startRecord starts a self-reposting frame runnable, and stopRecord clears the flag,
 * cancels the runnable and resets the wave.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音声波: a row of vertical lines across the middle. While recording (startRecord) the lines
 * rise and fall as a moving wave; stopRecord lays them flat again.
 */
public class LineWaveVoiceView extends View {
    private static final int LINE_COUNT = 24;
    private static final long FRAME_MS = 60;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean recording;
    private float phase;

    /**
     * Advances the wave by 0.5 rad every 60 ms and reposts itself. Once recording is false, it
     * stops at its next run.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                phase += 0.5f;
                invalidate();
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public LineWaveVoiceView(Context context) {
        this(context, null);
    }

    public LineWaveVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF2AC8C2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void startRecord() {
        // Guards against starting a second frame chain, which would double the animation speed.
        if (!recording) {
            recording = true;
            post(frame);
        }
    }

    public void stopRecord() {
        recording = false;
        removeCallbacks(frame);
        // Resetting the phase makes the next recording start from the same wave shape.
        phase = 0;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops a pending frame so it does not keep posting after the view leaves the window.
        removeCallbacks(frame);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        // 24 lines at a step of width / 25 leave one step of margin at each side.
        float step = getWidth() / (float) (LINE_COUNT + 1);
        float minHalf = paint.getStrokeWidth() / 2;
        for (int i = 1; i <= LINE_COUNT; i++) {
            float half = minHalf;
            if (recording) {
                // Half-height is |sin(0.6 i + phase)| times 80% of the view's half height, but
                // never less than half the stroke. In a 100 px tall view, a line reaches at most
                // 40 px each way.
                half = Math.max(minHalf, (float) Math.abs(Math.sin(i * 0.6 + phase)) * centerY * 0.8f);
            }
            float x = i * step;
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
        }
    }
}
