/*
 * Handles picture input and output: launching the camera or gallery, turning a returned Uri into a
 * file path, and shrinking and writing pictures as JPEG. Camera capture keeps state: gotoCam
 * stores the target file in camImgFile, and the caller reads it when its activity receives request
 * code 2. Every compressing path decodes through decodeScaled, which downsamples by powers of two,
 * and writes through writeJpeg, which creates missing directories. newFileName gives each
 * generated file a name made of a timestamp plus a counter.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 图片工具：拍照、相册、保存与压缩图片
 */
public class ImageUtil {

    /**
     * 打开相册的请求码
     */
    private static final int ALBUM = 1;
    /**
     * 拍照的请求码
     */
    private static final int SHOT = 2;
    /**
     * 拍照用的 FileProvider(清单里声明)
     */
    private static final String FILE_PROVIDER = "com.garveria.jsz.savepatient.fileprovider";
    /**
     * 保存图片的目录(外部存储下)
     */
    private static final String IMAGE_DIR = "stwimages";
    /**
     * 压缩后最长边不超过的像素
     */
    private static final int MAX_SIDE = 1280;
    /**
     * 不超过这个大小(KB)的图片不压缩
     */
    private static final int IGNORE_SIZE_KB = 100;

    /**
     * Counter appended to generated names; it only grows while the process lives and is shared by
     * all callers through the synchronized newFileName.
     */
    private static int fileIndex = 0;

    /**
     * 最近一次拍照的照片文件，拍照返回后(请求码 2)从这里读
     */
    public File camImgFile;

    /**
     * 打开相机拍照，照片存到应用外部文件目录 image_hd 下，返回时请求码为 2
     */
    public void gotoCam(Activity activity) {
        // The directory is created before the URI is built, since the camera app writes the photo
        // into it.
        File dir = activity.getExternalFilesDir("image_hd");
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        camImgFile = new File(dir, newFileName() + ".jpg");
        // The camera app gets a content URI from the FileProvider rather than a raw path, and the
        // grant flags below let it write there; the authority has to match the provider declared
        // in the manifest or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, camImgFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, SHOT);
    }

    /**
     * 打开系统相册选一张图片，返回时请求码为 1，图片在 data.getData()
     */
    public void gotoAlbum(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, ALBUM);
    }

    /**
     * 通知系统媒体库扫描这个文件，让相册里能看到
     */
    public void refreshAlbum(Context context, String path) {
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }

    /**
     * 把图片的 Uri 换成本地文件路径：file 的 Uri 直接取路径；content 的 Uri 先查媒体库，
     * 查不到时把内容复制到缓存目录再返回副本的路径
     */
    public static String getRealPathFromURI(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A Uri with no scheme is treated as a plain file path.
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = null;
        try {
            // The DATA column holds a file path for media-store entries; if a provider lacks it,
            // getColumnIndexOrThrow throws, the catch prints it and path stays null.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // A reported path that no longer exists on disk is ignored, and the content is copied
        // instead.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return path;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The copy gets a .jpg name in the cache directory whatever the content type, and each
            // call writes a new file.
            File copy = new File(context.getCacheDir(), newFileName() + ".jpg");
            out = new FileOutputStream(copy);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The finally block still closes both streams after this return or the early null
            // return.
            return copy.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return null;
    }

    /**
     * 把 srcPath 的图片压缩后另存为 外部存储/stwimages/fileName.jpg，存好后回调新文件的路径
     */
    public static void saveBitmap(String srcPath, String fileName, OnSaveSuccessListener listener) {
        // If the source can't be decoded, this returns without calling the listener, so no
        // callback happens at all.
        Bitmap bitmap = decodeScaled(srcPath);
        if (bitmap == null) {
            return;
        }
        File file = new File(getImageDir(), fileName + ".jpg");
        // Quality 80; the listener is called only when writeJpeg reports success.
        if (writeJpeg(bitmap, file, 80)) {
            listener.onSuccess(file.getAbsolutePath());
        }
    }

    /**
     * 把图片存为 外部存储/stwimages 下的 jpg 文件，返回文件路径；失败时返回 null
     */
    public static String savePhotoToSDCard(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(getImageDir(), newFileName() + ".jpg");
        // Quality 90 and a fresh time-based name in the shared image directory.
        return writeJpeg(bitmap, file, 90) ? file.getAbsolutePath() : null;
    }

    /**
     * 压缩一张图片(最长边不超过 1280 像素)，存到缓存目录后回调压缩后的路径；
     * 100KB 以内或无法解码的图片不压缩，回调原路径
     */
    public static void saveBitmapLuban(Context context, String path, OnSaveSuccessListener listener) {
        listener.onSuccess(compress(context, path));
    }

    /**
     * 逐张压缩，每张压缩好回调一次
     */
    public static void saveBitmapLuban(Context context, List<String> paths, OnSaveSuccessListener listener) {
        // Runs on the caller's thread and calls the listener once per path, in list order; a path
        // that is not compressed comes back unchanged.
        for (String path : paths) {
            listener.onSuccess(compress(context, path));
        }
    }

    /**
     * 字节数组转图片，空数组返回 null
     */
    public static Bitmap Bytes2Bitmap(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(b, 0, b.length);
    }

    private static String compress(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        File src = new File(path);
        // Files of 100 KB or less (102400 bytes) are returned as is; a missing file has length 0
        // and so also returns its own path.
        if (src.length() <= IGNORE_SIZE_KB * 1024) {
            return path;
        }
        Bitmap bitmap = decodeScaled(path);
        if (bitmap == null) {
            return path;
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File out = new File(dir, newFileName() + ".jpg");
        // Quality 60; if writing fails, the original path is returned instead of the compressed
        // one.
        return writeJpeg(bitmap, out, 60) ? out.getAbsolutePath() : path;
    }

    /**
     * 按 2 的倍数缩小解码，使最长边不超过 MAX_SIDE
     */
    public static Bitmap decodeScaled(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are loaded, so the
        // sample size can be chosen before the real decode.
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Example: a 4000×3000 image gives side 4000; 4000/1 and 4000/2 exceed 1280, 4000/4=1000
        // does not, so sample is 4 and the result is 1000×750. An unreadable file reports -1
        // sizes, keeps sample 1, and the second decode returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    static boolean writeJpeg(Bitmap bitmap, File file, int quality) {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot encode; flush then pushes any buffered bytes
            // before the stream is closed.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    private static File getImageDir() {
        // Uses the top of shared external storage, not the app's own files directory.
        return new File(Environment.getExternalStorageDirectory(), IMAGE_DIR);
    }

    /**
     * 以时间命名，同一毫秒内的多个文件靠序号区分，例如 20240102030405006_3
     */
    private static synchronized String newFileName() {
        // synchronized keeps two threads from getting the same counter value; the pattern gives 17
        // digits of time down to the millisecond.
        fileIndex++;
        return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + "_" + fileIndex;
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                // Close failures are printed and otherwise ignored, so cleanup never throws out of
                // a finally block.
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
