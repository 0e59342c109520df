// Stand-in for the BGAQRCode library (cn.bingoogolapple.qrcode; not served by Maven Central): the
// scanner view. It opens the device's camera, looks for codes and tells its Delegate what it
// read. This host has no camera: opening one fails and the Delegate is told so
// (onScanQRCodeOpenCameraError); no code is ever read. The view shows the dark preview area with
// the scan box.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean showRect;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFF000000);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(4);
        boxPaint.setColor(0xFF2AC8C2);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera; on failure tells the Delegate. */
    public void startCamera() {
        if (cameraOpen) {
            return;
        }
        if (Camera.getNumberOfCameras() == 0) {
            if (delegate != null) {
                delegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        cameraOpen = true;
    }

    /** Closes the camera. */
    public void stopCamera() {
        spotting = false;
        showRect = false;
        cameraOpen = false;
        invalidate();
    }

    /** Starts looking for codes. */
    public void startSpot() {
        spotting = cameraOpen;
    }

    /** Starts looking for codes and shows the scan box. */
    public void startSpotAndShowRect() {
        showRect = true;
        startSpot();
        invalidate();
    }

    /**
     * What the camera read: while the view is looking for codes, the Delegate gets the text (this
     * host has no camera, so a test hands the code here). Returns whether it was handed on.
     */
    public boolean handCode(String text) {
        if (!spotting || delegate == null) {
            return false;
        }
        spotting = false;
        delegate.onScanQRCodeSuccess(text);
        return true;
    }

    /** Lets go of everything when the screen goes. */
    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showRect) {
            int size = Math.min(getWidth(), getHeight()) * 2 / 3;
            int left = (getWidth() - size) / 2;
            int top = (getHeight() - size) / 2;
            canvas.drawRect(left, top, left + size, top + size, boxPaint);
        }
    }
}
