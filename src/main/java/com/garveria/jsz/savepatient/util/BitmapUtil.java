/*
 * Brings photos from the camera or the gallery into the shared SelectedPhotos list, and converts
 * bitmaps to files or bytes. A camera capture takes two steps: takePhoto records the target file
 * in the instance fields and launches the camera, and after the result the caller passes that file
 * to processPhoto, while handleImage only asks the media scanner to index it. A gallery pick is
 * handled fully by handleImage, which decodes it, saves a copy and adds it. Encoding and decoding
 * go through ImageUtil, and the static helpers keep no state.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片转换与拍照帮助类。拍照(请求码 100)后照片在 outputFile(即 cameraPath、cameraFile)；
 * 相册(请求码 1)与拍照(请求码 2)返回的图片由 handleImage/processPhoto 加进共用的已选照片。
 */
public class BitmapUtil {

    /**
     * Must equal the authority of a FileProvider declared for the app, or getUriForFile throws.
     */
    private static final String FILE_PROVIDER = "com.garveria.jsz.savepatient.fileprovider";
    /**
     * 拍照的请求码，返回后从 outputFile 读照片
     */
    private static final int TAKE_PHOTO = 100;

    /**
     * 最近一次拍照的照片文件(三个名字指同一个文件)
     */
    public File outputFile;
    public File cameraPath;
    public File cameraFile;
    /**
     * 拍照照片文件对应的 content Uri
     */
    public Uri cameraUri;

    /**
     * 打开相机拍照，照片存到应用外部文件目录 image_hd 下，返回时请求码为 100
     */
    public void takePhoto(Activity activity) {
        File dir = activity.getExternalFilesDir("image_hd");
        // When external storage is unavailable, dir is null and directory creation is skipped.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // A millisecond timestamp in the name keeps successive captures from overwriting each
        // other.
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        // All three fields point at the same new file, and the previous capture's file is no
        // longer referenced.
        outputFile = file;
        cameraPath = file;
        cameraFile = file;
        cameraUri = FileProvider.getUriForFile(activity, FILE_PROVIDER, file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera writes the full image to this Uri, so the returned intent
        // is not read for the photo.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // These grants let the camera app write through the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    public void startCamera(Activity activity) {
        takePhoto(activity);
    }

    /**
     * 处理相册或相机返回的图片
     *
     * @param fromCamera 是否拍照返回(照片在 cameraFile，之后由 processPhoto 加入)；否则是相册返回，图片在 data
     * @param scanMedia  是否让系统相册扫描到这张图片
     * @param data       相册返回的数据
     * @param dirName    相册图片另存到应用外部文件目录下的这个目录
     */
    public void handleImage(Activity activity, boolean fromCamera, boolean scanMedia, Intent data, String dirName) {
        // Camera results are only scanned here; adding them is left to processPhoto, so a camera
        // photo is added only there.
        if (fromCamera) {
            if (scanMedia && cameraFile != null) {
                MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{cameraFile.getAbsolutePath()}, null, null);
            }
            return;
        }
        // No data means the pick was cancelled or returned no Uri, and nothing is added.
        if (data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = ImageUtil.decodeScaled(ImageUtil.getRealPathFromURI(activity, data.getData()));
        if (bitmap == null) {
            return;
        }
        // The picked image is re-encoded as a quality-90 JPEG copy in the app's own directory, and
        // the list gets the copy's path, not the original's.
        File file = new File(activity.getExternalFilesDir(dirName), System.currentTimeMillis() + ".jpg");
        if (!ImageUtil.writeJpeg(bitmap, file, 90)) {
            return;
        }
        if (scanMedia) {
            MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[]{file.getAbsolutePath()}, null, null);
        }
        addPhoto(file.getAbsolutePath(), bitmap);
    }

    public void handleImageResult(Activity activity, boolean fromCamera, boolean scanMedia, Intent data, String dirName) {
        handleImage(activity, fromCamera, scanMedia, data, dirName);
    }

    /**
     * 把拍好的照片(文件路径或 Uri 字符串)加进已选照片
     */
    public void processPhoto(Activity activity, String path) {
        String filePath = path;
        if (path != null && path.contains("://")) {
            filePath = ImageUtil.getRealPathFromURI(activity, Uri.parse(path));
        }
        Bitmap bitmap = ImageUtil.decodeScaled(filePath);
        if (bitmap != null) {
            addPhoto(filePath, bitmap);
        }
    }

    public void processCameraImage(Activity activity, String path) {
        processPhoto(activity, path);
    }

    /**
     * 图片存为 jpg 文件，返回路径；失败时返回 null
     */
    public static String saveBitmap(Bitmap bitmap) {
        return ImageUtil.savePhotoToSDCard(bitmap);
    }

    /**
     * 图片转成可上传的 jpg 文件，返回文件路径；失败时返回 null
     */
    public static String bitmapToString(Bitmap bitmap) {
        return ImageUtil.savePhotoToSDCard(bitmap);
    }

    /**
     * 字节数组转图片，空时返回 null
     */
    public static Bitmap bytesToBitmap(byte[] bytes) {
        return ImageUtil.Bytes2Bitmap(bytes);
    }

    /**
     * 图片转 png 字节数组(保留透明部分)
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument has no effect and transparency is kept.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 图片字节存为 外部存储/stwimages 下的 png 文件
     */
    public static boolean saveImage(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        File file = new File(new File(Environment.getExternalStorageDirectory(), "stwimages"), System.currentTimeMillis() + ".png");
        return writeFile(bytes, file);
    }

    /**
     * Appends without checking for an existing entry, so adding the same path twice gives two
     * items.
     */
    private static void addPhoto(String path, Bitmap bitmap) {
        PhotoItem item = new PhotoItem();
        item.setImagePath(path);
        item.setBitmap(bitmap);
        SelectedPhotos.photos.add(item);
    }

    private static boolean writeFile(byte[] bytes, File file) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
            // The finally block still closes the stream; if close fails, the error is only logged
            // and true is still returned.
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
