/*
 * Supports the splash ad. init must run first to keep the application context, which decodeFile
 * uses to read the screen size. saveAdImage swaps an ad's web image for a local copy by way of
 * DownloadUtil. The only state is one static context shared by all callers.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import com.garveria.jsz.savepatient.entity.Ad;

import java.io.File;
import java.io.IOException;

/**
 * 启动广告页用的工具：当前时间、按屏幕大小解码广告图、把网上的广告图存到本地
 */
public class AppUtils {

    /**
     * Stays null until init is called, and decodeFile then decodes at full size.
     */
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
            // Doubles the sample until both sides fit within twice the screen size: a 4000x3000
            // image on a 1080x1920 screen gives limits of 2160 and 3840, so the sample goes from 1
            // to 2 and stops at 2000x1500.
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
    public static void saveAdImage(Context context, final Ad ad) {
        String image = ad.getAndroidimg();
        if (image == null || !image.startsWith("http")) {
            return;
        }
        // DownloadUtil derives the file name from the URL, so the same URL maps to the same file
        // under files/ad.
        final File file = new File(new File(context.getFilesDir(), "ad"), DownloadUtil.get().getNameFromUrl(image));
        try {
            DownloadUtil.get().downloadExecute(image, file, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess() {
                    // Only a successful download rewrites the image field; on failure the ad keeps
                    // its web URL.
                    ad.setAndroidimg(file.getAbsolutePath());
                }

                @Override
                public void onDownloading(int progress) {
                }

                @Override
                public void onDownloadFailed() {
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
