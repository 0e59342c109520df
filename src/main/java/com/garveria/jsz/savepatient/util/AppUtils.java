package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.garveria.jsz.savepatient.entity.Ad;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 启动广告页用的工具：当前时间、按屏幕大小解码广告图、把网上的广告图存到本地
 */
public class AppUtils {

    private static Context appContext;

    /**
     * 记下应用的上下文(解码广告图时按屏幕大小缩小用)
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 解码图片文件，按 2 的倍数缩小到不超过屏幕大小
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int sample = 1;
        if (appContext != null) {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            while (options.outWidth / sample > dm.widthPixels * 2 || options.outHeight / sample > dm.heightPixels * 2) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 广告图是网址时下载到 应用文件目录/ad 下，并把广告的图片改成本地路径；已是本地路径时不动。
     * 会访问网络，不能在主线程调用。
     */
    public static void saveAdImage(Context context, Ad ad) {
        String image = ad.getAndroidimg();
        if (image == null || !image.startsWith("http")) {
            return;
        }
        File dir = new File(context.getFilesDir(), "ad");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, image.substring(image.lastIndexOf("/") + 1));
        Response response = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(image).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return;
            }
            in = body.byteStream();
            out = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            ad.setAndroidimg(file.getAbsolutePath());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null) {
                response.close();
            }
        }
    }
}
