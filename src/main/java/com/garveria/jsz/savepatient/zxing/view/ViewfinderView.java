/*
 * A camera-preview overlay for barcode scanning that redraws itself in a loop. Each draw reads the
 * framing rectangle from CameraManager and darkens everything outside it. Inside the frame it
 * either shows a result bitmap, or draws corner marks, a moving scan line, a caption and recent
 * candidate points. Points reported through addPossibleResultPoint are shown at full size for one
 * draw, then once more smaller and faded, and are then dropped.
 */
package com.garveria.jsz.savepatient.zxing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.zxing.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public final class ViewfinderView
        extends View
{
    private Bitmap resultBitmap;
    private static final int[] scannerAlpha;
    private int scanLineTop;
    private int scanLineBottom;
    /**
     * This field is static, so every instance uses the density of the most recently constructed
     * one.
     */
    private static float density;
    /**
     * Set on the first draw that has a framing rectangle. After that, the scan-line bounds stay
     * fixed even if the rectangle changes.
     */
    private boolean scanBoundsSet;
    private String text;
    private final Paint paint;
    private int cornerLength;
    private final int maskColor;
    private final int resultColor;
    private final int cornerColor;
    private final int laserColor;
    private final int pointColor;
    private int scanOffset;
    private Collection<ResultPoint> possibleResultPoints;
    private Collection<ResultPoint> lastPossibleResultPoints;

    public ViewfinderView(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        density = paramContext.getResources().getDisplayMetrics().density;


        // Corner arms are 25 dp long, for example 50 px at density 2.
        this.cornerLength = ((int)(density * 25.0F));
        this.paint = new Paint();
        Resources localResources = getResources();
        this.maskColor = localResources.getColor(R.color.viewfinder_mask);
        this.resultColor = localResources.getColor(android.R.color.black);
        this.cornerColor = -16711936;
        this.laserColor = localResources.getColor(R.color.viewfinder_laser);
        this.pointColor = localResources.getColor(R.color.possible_result_points);
        this.scanOffset = 0;
        this.possibleResultPoints = new HashSet<>(5);
    }

    @Override
    public void onDraw(Canvas paramCanvas)
    {
        Rect localRect = CameraManager.get().getFramingRect();
        // Without a framing rectangle, nothing is drawn and no redraw is scheduled.
        if (localRect == null) {
            return;
        }
        if (!this.scanBoundsSet)
        {
            this.scanBoundsSet = true;
            // The scan line runs between 6 px inside the frame's top and 6 px inside its bottom.
            this.scanLineTop = (localRect.top + 6);
            this.scanLineBottom = (localRect.bottom - 6);
        }
        int i = paramCanvas.getWidth();
        int j = paramCanvas.getHeight();
        this.paint.setColor(this.resultBitmap != null ? this.resultColor : this.maskColor);
        float f1 = i;
        // Four rectangles mask the areas above, left of, right of and below the frame. The +1 on
        // the right and bottom leaves the frame's own right and bottom edge pixels unmasked.
        paramCanvas.drawRect(0.0F, 0.0F, f1, localRect.top, this.paint);
        paramCanvas.drawRect(0.0F, localRect.top, localRect.left, localRect.bottom + 1, this.paint);
        paramCanvas.drawRect(localRect.right + 1, localRect.top, f1, localRect.bottom + 1, this.paint);
        paramCanvas.drawRect(0.0F, localRect.bottom + 1, f1, j, this.paint);
        if (this.resultBitmap != null)
        {
            this.paint.setAlpha(255);
            paramCanvas.drawBitmap(this.resultBitmap, localRect.left, localRect.top, this.paint);
        }
        else
        {
            this.paint.setColor(this.cornerColor);
            // Each corner is two bars 6 px thick, one horizontal and one vertical. Each bar starts
            // 3 px outside the frame edge and reaches cornerLength inward.
            paramCanvas.drawRect(localRect.left - 3, localRect.top - 3, localRect.left + this.cornerLength, localRect.top + 3, this.paint);
            paramCanvas.drawRect(localRect.left - 3, localRect.top - 3, localRect.left + 3, localRect.top + this.cornerLength, this.paint);
            paramCanvas.drawRect(localRect.left - 3, localRect.bottom - this.cornerLength, localRect.left + 3, localRect.bottom + 3, this.paint);
            paramCanvas.drawRect(localRect.left - 3, localRect.bottom - 3, localRect.left + this.cornerLength, localRect.bottom + 3, this.paint);
            paramCanvas.drawRect(localRect.right - this.cornerLength, localRect.top - 3, localRect.right + 3, localRect.top + 3, this.paint);
            paramCanvas.drawRect(localRect.right - 3, localRect.top - 3, localRect.right + 3, localRect.top + this.cornerLength, this.paint);
            paramCanvas.drawRect(localRect.right - 3, localRect.bottom - this.cornerLength, localRect.right + 3, localRect.bottom + 3, this.paint);
            paramCanvas.drawRect(localRect.right - this.cornerLength, localRect.bottom - 3, localRect.right + 3, localRect.bottom + 3, this.paint);




            // The line moves down 5 px per draw and jumps back to top+6 once it reaches the bottom
            // bound. With a frame 300 px tall, the range is 288 px, so one sweep takes 58 draws.
            this.scanLineTop += 5;
            if (this.scanLineTop >= this.scanLineBottom) {
                this.scanLineTop = (localRect.top + 6);
            }


            this.paint.setColor(Color.GREEN);
            paramCanvas.drawRect(localRect.left + 6, this.scanLineTop, localRect.right - 6, this.scanLineTop + 6, this.paint);

            this.paint.setColor(-1);
            this.paint.setTextSize(16.0F * density);
            // setAlpha comes after setColor because setColor replaces the alpha. The caption is 16
            // dp text at alpha 64, centered across the canvas width and placed 30 dp below the
            // frame's bottom edge.
            this.paint.setAlpha(64);
            Typeface localTypeface = Typeface.create("System", 1);
            this.paint.setTypeface(localTypeface);
            // Paint.measureText rejects null, so setText must be called before the view is first
            // drawn.
            int k = (int)this.paint.measureText(this.text);
            paramCanvas.drawText(this.text, (i - k) / 2, localRect.bottom + density * 30.0F, this.paint);



            Collection<ResultPoint> localCollection1 = this.possibleResultPoints;
            Collection<ResultPoint> localCollection2 = this.lastPossibleResultPoints;
            // Points gathered since the last draw become the previous set, and a new empty set
            // takes in new points. Each point therefore gets one full-alpha dot of radius 6, then
            // one half-alpha dot of radius 3 on the next draw. If nothing new arrived, the
            // previous set is dropped.
            if (localCollection1.isEmpty())
            {
                this.lastPossibleResultPoints = null;
            }
            else
            {
                this.possibleResultPoints = new HashSet<>(5);
                this.lastPossibleResultPoints = localCollection1;
                this.paint.setAlpha(255);
                this.paint.setColor(this.pointColor);
                Iterator<ResultPoint> localIterator;
                ResultPoint localPoint;
                // Point coordinates are treated as relative to the frame and offset by its left
                // and top.
                for (localIterator = localCollection1.iterator(); localIterator.hasNext(); paramCanvas.drawCircle(localRect.left + localPoint.getX(), localRect.top + localPoint.getY(), 6.0F, this.paint)) {
                    localPoint = localIterator.next();
                }
            }
            if (localCollection2 != null)
            {
                this.paint.setAlpha(127);
                this.paint.setColor(this.pointColor);
                Iterator<ResultPoint> localIterator;
                ResultPoint localPoint;
                for (localIterator = localCollection2.iterator(); localIterator.hasNext(); paramCanvas.drawCircle(localRect.left + localPoint.getX(), localRect.top + localPoint.getY(), 3.0F, this.paint)) {
                    localPoint = localIterator.next();
                }
            }
            // Only this branch schedules the next draw, limited to the frame rectangle, so the
            // loop stops while a result bitmap is set.
            postInvalidateDelayed(10L, localRect.left, localRect.top, localRect.right, localRect.bottom);
        }
    }

    public void clearResultBitmap()
    {
        // Clearing the bitmap and invalidating restarts the drawing loop, since the no-bitmap
        // branch schedules each following draw.
        this.resultBitmap = null;
        invalidate();
    }

    public void addPossibleResultPoint(ResultPoint paramPoint)
    {
        // Points accumulate here until the next draw swaps the set out and shows them.
        this.possibleResultPoints.add(paramPoint);
    }

    public void setText(String paramString)
    {
        this.text = paramString;
    }

    static
    {
        int[] arrayOfInt = new int[8];
        arrayOfInt[0] = 0;
        arrayOfInt[1] = 64;
        arrayOfInt[2] = 128;
        arrayOfInt[3] = 192;
        arrayOfInt[4] = 255;
        arrayOfInt[5] = 192;
        arrayOfInt[6] = 128;
        arrayOfInt[7] = 64;
        scannerAlpha = arrayOfInt;
    }
}
