/*
 * An image view that draws a framing overlay. When a center rectangle is set, it greys out
 * everything outside it, marks its four corners with short red bars, and draws a border and hint
 * text around it. The screen size is read once at construction and sets the extent of the mask.
 * Neither setter calls invalidate, so a change appears only on the next redraw.
 */
package com.garveria.jsz.savepatient.camer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class OverLayerTopView extends AppCompatImageView {
    /**
     * These hold the screen size in pixels. The mask fills this area, not the view's own bounds.
     */
    private int mScreenWidth;
    private int mScreenHeight;
    /**
     * Null means no frame. In that case onDraw returns before even the base image is drawn.
     */
    private Rect mCenterRect = null;
    private Paint mMaskPaint;
    private Paint mCornerPaint;
    private Paint mHintPaint;
    private Paint mBorderPaint;
    public OverLayerTopView(Context context) {
        this(context, null);
    }
    public OverLayerTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public OverLayerTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScreenSize(context);
    }

    private void initScreenSize(Context context) {
        // Paints and screen size are set only once, so a later rotation or resize does not change
        // the mask extent.
        initPaints();
        Point size = DisplayUtils.getScreenSize(context);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
    }

    private void initPaints() {

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setColor(Color.RED);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(5);
        // Alpha 0 makes the border stroke fully transparent, so the frame is visible only through
        // the mask and the corners.
        mBorderPaint.setAlpha(0);

        mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setColor(Color.GRAY);
        mMaskPaint.setStyle(Paint.Style.FILL);
        // An alpha of 100 out of 255 leaves the grey mask partly see-through.
        mMaskPaint.setAlpha(100);

        mCornerPaint = new Paint();
        mCornerPaint.setColor(Color.RED);
        mCornerPaint.setAlpha(150);

        mHintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mHintPaint.setColor(Color.WHITE);
        mHintPaint.setTextAlign(Paint.Align.CENTER);
        mHintPaint.setStrokeWidth(3);
        mHintPaint.setTextSize(45);
    }

    public void setCenterRect(Rect centerRect) {
        mCenterRect = centerRect;
    }
    /**
     * The argument is ignored, and the rectangle is always cleared.
     */
    public void setDismissCenterRect(Rect centerRect){
        mCenterRect = null ;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        if (mCenterRect == null) return;
        drawMask(canvas);
        drawCorners(canvas);
        canvas.drawRect(mCenterRect, mBorderPaint);
        drawHint(canvas);
        // The base image is drawn after the overlay, so any drawable set on the view sits on top
        // of the mask.
        super.onDraw(canvas);
    }

    private void drawHint(Canvas canvas) {
        // The hint's baseline sits 50 px above the frame's top edge, centred horizontally on the
        // frame.
        int textPos = mCenterRect.top - 50;
        canvas.drawText(" ", mCenterRect.centerX(), textPos, mHintPaint);
    }

    private void drawMask(Canvas canvas) {
        // The mask is drawn as a top band, a bottom band, and left and right strips, leaving a 2
        // px gap around the frame. For a frame of (100,200,900,800) on a 1080x1920 screen, the top
        // band covers y 0 to 198 and the bottom band covers y 802 to 1920.
        canvas.drawRect(0, 0, mScreenWidth, mCenterRect.top-2, mMaskPaint);
        canvas.drawRect(0, mCenterRect.bottom+2, mScreenWidth, mScreenHeight, mMaskPaint);
        canvas.drawRect(0, mCenterRect.top-2, mCenterRect.left-2, mCenterRect.bottom+2, mMaskPaint);
        canvas.drawRect(mCenterRect.right + 2, mCenterRect.top-2, mScreenWidth, mCenterRect.bottom+2, mMaskPaint);
    }

    /**
     * Each corner is drawn as two 2 px thick bars, one horizontal and one vertical, each about 50
     * px long. They lie in the 2 px gap just outside the frame edges and meet at the corner.
     */
    private void drawCorners(Canvas canvas) {
        // draw bottom left corner
        canvas.drawRect(mCenterRect.left-2, mCenterRect.bottom, mCenterRect.left + 50, mCenterRect.bottom + 2, mCornerPaint);
        canvas.drawRect(mCenterRect.left-2, mCenterRect.bottom - 50, mCenterRect.left, mCenterRect.bottom, mCornerPaint);
        // draw top left corner
        canvas.drawRect(mCenterRect.left-2, mCenterRect.top-2, mCenterRect.left + 50, mCenterRect.top, mCornerPaint);
        canvas.drawRect(mCenterRect.left-2, mCenterRect.top, mCenterRect.left, mCenterRect.top + 50, mCornerPaint);
        // draw top right corner
        canvas.drawRect(mCenterRect.right - 50, mCenterRect.top-2, mCenterRect.right + 2, mCenterRect.top, mCornerPaint);
        canvas.drawRect(mCenterRect.right, mCenterRect.top, mCenterRect.right + 2, mCenterRect.top + 50, mCornerPaint);
        // draw bottom right corner
        canvas.drawRect(mCenterRect.right - 50, mCenterRect.bottom, mCenterRect.right + 2, mCenterRect.bottom + 2, mCornerPaint);
        canvas.drawRect(mCenterRect.right, mCenterRect.bottom - 50, mCenterRect.right + 2, mCenterRect.bottom, mCornerPaint);
    }
}
