/*
 * Keeps one camera for the scanning screen, reached through init and get. openDriver opens the
 * camera, picks a preview size and records it as cameraResolution. startPreview and stopPreview
 * track previewing, so frame and focus requests act only while a preview runs. Each
 * requestPreviewFrame hands one frame to a handler, and buildLuminanceSource cuts the framing box
 * out of it for ZXing, scaling the screen box by cameraResolution.
 */
package com.garveria.jsz.savepatient.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机：打开相机、竖屏预览、把预览帧交给解码线程、定时对焦，并给出屏幕上的扫描框。
 */
public final class CameraManager {

    /**
     * Built by the first init and kept; later init calls ignore their context, and get returns
     * null before any init.
     */
    private static CameraManager cameraManager;

    private final Context context;
    private final Point screenResolution;
    private Camera camera;
    private Point cameraResolution;
    private Rect framingRect;
    private Rect framingRectInPreview;
    private boolean previewing;

    private CameraManager(Context context) {
        // The application context is kept, so the manager holds no activity.
        this.context = context.getApplicationContext();
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        screenResolution = new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void init(Context context) {
        if (cameraManager == null) {
            cameraManager = new CameraManager(context);
        }
    }

    public static CameraManager get() {
        return cameraManager;
    }

    /**
     * 打开相机并把预览显示到 holder 上；相机已打开时只换预览的显示面
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findPreviewSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                camera.setParameters(parameters);
            }
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // If the preview size is unknown, the screen size turned sideways stands in, matching
            // the landscape preview sizes.
            cameraResolution = previewSize == null
                    ? new Point(screenResolution.y, screenResolution.x)
                    : new Point(previewSize.width, previewSize.height);
            // 相机画面是横的，竖屏显示要转 90 度
            camera.setDisplayOrientation(90);
        }
        // Runs on every call, so a new surface gets the preview without reopening the camera.
        camera.setPreviewDisplay(holder);
    }

    public void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
            // The preview-space box depends on the camera's resolution, so it is recomputed after
            // the next open.
            framingRectInPreview = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            // Clears any pending one-shot callback before stopping, so no frame is delivered after
            // the preview ends.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取下一帧预览：帧数据作为 obj、宽高作为 arg1/arg2 发给 handler 的 what 消息
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera cam) {
                    if (handler != null && cameraResolution != null) {
                        // arg1 and arg2 are the preview width and height chosen in openDriver.
                        Message message = handler.obtainMessage(what, cameraResolution.x, cameraResolution.y, data);
                        message.sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 对一次焦，完成后给 handler 发 what 消息
     */
    public void requestAutoFocus(final Handler handler, final int what) {
        if (camera != null && previewing) {
            try {
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean success, Camera cam) {
                        if (handler != null) {
                            // The message is delayed 1.5 s whatever success is, so a handler that
                            // calls requestAutoFocus again on it refocuses in a loop.
                            handler.sendEmptyMessageDelayed(what, 1500L);
                        }
                    }
                });
            } catch (RuntimeException e) {
                // When autoFocus throws, the trace is printed and no message is sent.
                e.printStackTrace();
            }
        }
    }

    /**
     * 屏幕上的扫描框：边长为屏宽的 5/8 的正方形，水平居中，略高于屏幕正中
     */
    public Rect getFramingRect() {
        if (framingRect == null) {
            // A 1080 x 1920 screen gives side 675, left 202 and top 415, so the box spans 202..877
            // across and 415..1090 down.
            int side = screenResolution.x * 5 / 8;
            int left = (screenResolution.x - side) / 2;
            int top = (screenResolution.y - side) / 3;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }

    /**
     * 扫描框换算到(转成竖向后的)预览帧里的位置
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            if (cameraResolution == null) {
                // Returned uncached, so a later call made after openDriver still computes the
                // preview box.
                return rect;
            }
            // 竖屏时预览帧转过 90 度，宽高互换
            int previewWidth = cameraResolution.y;
            int previewHeight = cameraResolution.x;
            rect.left = rect.left * previewWidth / screenResolution.x;
            rect.right = rect.right * previewWidth / screenResolution.x;
            rect.top = rect.top * previewHeight / screenResolution.y;
            rect.bottom = rect.bottom * previewHeight / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 从(已转成竖向的)预览帧里取扫描框内的亮度数据
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        Rect rect = getFramingRectInPreview();
        // Keeps the crop inside the frame: left and top stay between 0 and the last pixel, and
        // right and bottom never pass width or height.
        int left = Math.max(0, Math.min(rect.left, width - 1));
        int top = Math.max(0, Math.min(rect.top, height - 1));
        int right = Math.min(rect.right, width);
        int bottom = Math.min(rect.bottom, height);
        return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left, bottom - top, false);
    }

    /**
     * 选与屏幕(横过来)宽高比最接近、且不超过屏幕大小的预览尺寸
     */
    private Camera.Size findPreviewSize(List<Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        int screenLong = Math.max(screenResolution.x, screenResolution.y);
        int screenShort = Math.min(screenResolution.x, screenResolution.y);
        float screenRatio = (float) screenLong / screenShort;
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Skips sizes larger than the screen; the width is compared with the screen's long
            // side because preview sizes are landscape.
            if (size.width > screenLong || size.height > screenShort) {
                continue;
            }
            float diff = Math.abs((float) size.width / size.height - screenRatio);
            // Ties in ratio go to the wider, larger size.
            if (best == null || diff < bestDiff || (diff == bestDiff && size.width > best.width)) {
                best = size;
                bestDiff = diff;
            }
        }
        // If every size is larger than the screen, the first listed size is used.
        return best == null ? sizes.get(0) : best;
    }
}
