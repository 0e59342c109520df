/*
 * Drives the Camera API through a SurfaceView: the surface callbacks open and release the camera,
 * the take button captures a JPEG, and the picture callback crops it to the on-screen frame and
 * hands the saved path to the preview screen. The frame rectangle is computed once in onCreate and
 * shared by the overlay and the crop, so the dimmed area and the saved image agree. The camera
 * field and the taking flag are the shared state; openCamera must have run before a capture works,
 * and releaseCamera clears both.
 */
package com.garveria.jsz.savepatient.camer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.PictureActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍化验单：全屏取景，框外变暗，拍下后只留框内的部分存成图片，交给预览页 PictureActivity。
 * 预览页点"下一步"时按标签 "CameraActivity" 关掉本页，点"关闭"则回到这里重拍。
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * 取景框离屏幕左、上、右、下边的距离(dp)
     */
    private static final Rect FRAME_MARGINS_DP = new Rect(20, 100, 20, 160);

    /**
     * Null whenever no camera is held; takePicture and releaseCamera check it before use.
     */
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * Frame in pixels, used both to dim the overlay and to crop the photo.
     */
    private Rect frameRect;
    /**
     * Passed through from the starting Intent to the preview screen unchanged; null if the extra
     * is absent.
     */
    private String categoryCode;
    /**
     * True while a capture is in flight, so repeated taps do not start a second takePicture on the
     * same camera.
     */
    private boolean taking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_take_picture);
        MyApplication.addActivity(this, "CameraActivity");
        categoryCode = getIntent().getStringExtra("categoryCode");

        // The same rectangle goes to the overlay here and to the crop in saveFramePart.
        frameRect = DisplayUtils.getRectInPixels(this, FRAME_MARGINS_DP);
        OverLayerTopView overlay = (OverLayerTopView) findViewById(R.id.camera_overlay);
        overlay.setCenterRect(frameRect);

        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.camera_surface);
        surfaceHolder = surfaceView.getHolder();
        // The camera is opened only once the surface exists, through surfaceCreated, because the
        // preview needs a ready holder.
        surfaceHolder.addCallback(this);

        TextView closeButton = (TextView) findViewById(R.id.camera_close);
        TextView takeButton = (TextView) findViewById(R.id.camera_take);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        takeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // When the surface goes away the camera is released; a new surface brings a fresh
        // openCamera through surfaceCreated.
        releaseCamera();
    }

    @Override
    protected void onDestroy() {
        // Also released here in case the surface callback has not run; releaseCamera does nothing
        // once camera is null, so a second call has no effect.
        releaseCamera();
        super.onDestroy();
    }

    private void openCamera(SurfaceHolder holder) {
        try {
            // Camera.open() with no id opens the first back-facing camera and returns null when
            // there is none, hence the check.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            // 竖屏取景
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            // Continuous picture focus is set only when the device lists it; otherwise the default
            // focus mode stays.
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The preview display is bound to the holder before startPreview is called.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            // Any failure, including the missing camera, releases whatever was opened and shows a
            // toast, leaving camera null so later taps are ignored.
            e.printStackTrace();
            releaseCamera();
            Toast.makeText(this, "相机打开失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void releaseCamera() {
        // Stops the preview, frees the device and resets taking so a later open starts from a
        // clean state.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            taking = false;
        }
    }

    private void takePicture() {
        // Ignores taps when no camera is open or while a capture is running.
        if (camera == null || taking) {
            return;
        }
        taking = true;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera cam) {
                // Cleared first so a new tap works even if saving fails below.
                taking = false;
                String path = saveFramePart(data);
                // The camera stops its preview after taking a picture, so it is restarted here
                // before moving on or showing the error.
                cam.startPreview();
                // A null path means decoding or writing failed; the user stays on this screen to
                // try again.
                if (path == null) {
                    Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(CameraActivity.this, PictureActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("categoryCode", categoryCode);
                startActivity(intent);
            }
        });
    }

    /**
     * 把照片转成竖的，按屏幕大小缩放后裁出取景框里的部分，存到 image_hd 目录，返回路径
     */
    private String saveFramePart(byte[] data) {
        // Missing or empty JPEG bytes give null, which the caller reports as a save failure.
        if (data == null || data.length == 0) {
            return null;
        }
        // BitmapFactory returns null for bytes it cannot decode as an image.
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (picture == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Rotates by 90 degrees to match the 90-degree preview orientation set in openCamera, so
        // the saved image stands upright like the screen.
        matrix.postRotate(90);
        Bitmap upright = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        Point screenSize = DisplayUtils.getScreenSize(this);
        // Frame and screen size are both in screen pixels, so the crop can relate the on-screen
        // frame to the larger photo.
        Bitmap part = BitmapUtils.cropScaled(frameRect, upright, screenSize);
        File dir = getExternalFilesDir("image_hd");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // The millisecond timestamp keeps file names distinct between captures.
        File file = new File(dir, "blood_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG at quality 90.
            part.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block runs on success and failure alike: the stream is closed and the
            // decoded and rotated bitmaps are recycled.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            BitmapUtils.recycleBitmap(picture);
            // createBitmap can hand back its source object unchanged, so this check keeps the same
            // bitmap from being recycled twice.
            if (upright != picture) {
                BitmapUtils.recycleBitmap(upright);
            }
        }
    }
}
