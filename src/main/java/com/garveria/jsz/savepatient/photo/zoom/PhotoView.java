/*
 * Shows a drawable fitted and centred in the view and lets the user pinch, pan and double-tap to
 * zoom. Each matrix pushed to the ImageView is baseMatrix followed by suppMatrix. resetMatrix
 * rebuilds the fit and clears the zoom whenever the drawable or the view size changes. The gesture
 * listeners only edit suppMatrix and then call applyMatrix. Zoom is read as the X scale of
 * suppMatrix and is kept between 1 and 4.
 */
package com.garveria.jsz.savepatient.photo.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片：居中完整显示，双指缩放(1~4 倍)、放大后拖动、双击放大或还原
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan, applied after the fit in view coordinates.
     */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * Scratch array reused by getScale, so reading the zoom allocates nothing per event.
     */
    private final float[] values = new float[9];
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = detector.getScaleFactor();
                // Caps the resulting scale, not the factor. At zoom 3 a pinch factor of 2 would
                // give 6, so the factor becomes 4/3 and the zoom lands on 4; shrinking below 1 is
                // capped the same way.
                if (scale * factor > MAX_SCALE) {
                    factor = MAX_SCALE / scale;
                } else if (scale * factor < 1f) {
                    factor = 1f / scale;
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fit size nothing pans, so a fitted image cannot be dragged off centre.
                if (getScale() > 1f) {
                    // Scroll distances are the previous position minus the current one, so the
                    // minus signs make the image follow the finger.
                    suppMatrix.postTranslate(-distanceX, -distanceY);
                    applyMatrix();
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom above 1 snaps back to fit; at fit it zooms to 2 around the tapped
                // point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // 父类构造时可能已调用，此时矩阵还没建好
        if (suppMatrix != null) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // 放大时自己处理拖动，不让翻页控件抢走
        if (getParent() != null) {
            // Re-evaluated on every event, so the parent may intercept again as soon as the zoom
            // is back at 1.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Consumes every event once a drawable is set, even events that neither detector used.
        return true;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * 按控件大小把图片居中完整放下
     */
    private void resetMatrix() {
        Drawable drawable = getDrawable();
        suppMatrix.reset();
        baseMatrix.reset();
        // Before layout, or without a usable intrinsic size, both matrices stay identity; the
        // reset still clears any earlier zoom.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            applyMatrix();
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        // CENTER keeps the aspect ratio. A 1000x500 image in a 500x800 view is scaled by 0.5 and
        // moved down 275 to centre it.
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void applyMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        setImageMatrix(drawMatrix);
    }
}
