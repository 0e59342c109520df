// Stand-in for the linchaolong ImagePicker library (com.linchaolong.android.imagepicker; not served
// by Maven Central): picks a picture from the album (startGallery) or takes one with the camera
// (startCamera) through the system's own screens, and hands the chosen picture to the callback
// (onPickImage) from the activity's onActivityResult, which the app forwards here. Unless cropping is
// turned off (setCropImage(false)), it then crops the picture as the callback's cropConfig says
// (aspect ratio, largest size) into a file in the app's cache and hands that over too (onCropImage).
// It asks for no permissions itself (the app does), so permission results need nothing here.
package com.linchaolong.android.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ImagePicker {

    static final int REQUEST_GALLERY = 7901;
    static final int REQUEST_CAMERA = 7902;

    private Callback callback;
    private boolean cropImage = true;
    private Uri cameraUri;

    /** Whether a picked picture is cropped before onCropImage is called (default: yes). */
    public void setCropImage(boolean cropImage) {
        this.cropImage = cropImage;
    }

    /** Takes a picture with the camera. */
    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        cameraUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /** Picks a picture from the album. */
    public void startGallery(Activity activity, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (callback == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri picked;
        if (requestCode == REQUEST_GALLERY) {
            picked = data != null ? data.getData() : null;
        } else if (requestCode == REQUEST_CAMERA) {
            picked = data != null && data.getData() != null ? data.getData() : cameraUri;
        } else {
            return;
        }
        if (picked == null) {
            return;
        }
        callback.onPickImage(picked);
        if (cropImage) {
            CropImage.ActivityBuilder options = new CropImage.ActivityBuilder();
            callback.cropConfig(options);
            Uri cropped = crop(activity, picked, options);
            if (cropped != null) {
                callback.onCropImage(cropped);
            }
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /** Cuts the middle of the picture to the aspect ratio, shrinks it to the largest size, saves it. */
    private static Uri crop(Context context, Uri source, CropImage.ActivityBuilder options) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int x = 0;
        int y = 0;
        if (options.isFixAspectRatio() && options.getAspectRatioX() > 0 && options.getAspectRatioY() > 0) {
            float ratio = options.getAspectRatioX() / (float) options.getAspectRatioY();
            if (width / (float) height > ratio) {
                int cropWidth = Math.max(1, Math.round(height * ratio));
                x = (width - cropWidth) / 2;
                width = cropWidth;
            } else {
                int cropHeight = Math.max(1, Math.round(width / ratio));
                y = (height - cropHeight) / 2;
                height = cropHeight;
            }
        }
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height);
        if (options.getRequestedWidth() > 0 && options.getRequestedHeight() > 0
                && (width > options.getRequestedWidth() || height > options.getRequestedHeight())) {
            float scale = Math.min(options.getRequestedWidth() / (float) width, options.getRequestedHeight() / (float) height);
            result = Bitmap.createScaledBitmap(result, Math.max(1, Math.round(width * scale)),
                    Math.max(1, Math.round(height * scale)), true);
        }
        File file = new File(context.getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /** Told the picked picture, the crop options to fill in, and the cropped picture. */
    public abstract static class Callback {
        public abstract void onPickImage(Uri uri);

        public void cropConfig(CropImage.ActivityBuilder options) {
        }

        public void onCropImage(Uri uri) {
        }
    }
}
