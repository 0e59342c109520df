/*
 * Provides helpers for media files on disk and on the network through a lazily created singleton.
 * getFileSize makes a blocking HEAD request with its own OkHttpClient and reports Content-Length
 * in megabytes. downloadFile hands the work to DownloadUtil and reposts each of its callbacks onto
 * the main thread through one Handler. The name, exists and delete helpers work on plain paths and
 * URLs and touch no state.
 */
package com.garveria.jsz.savepatient.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.Locale;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 语音、视频文件的下载：存到外部存储下的指定目录，文件名取网址最后一个 "/" 之后的部分。
 * 下载结果在主线程回调。
 */
public class MediaFileUtil {

    /**
     * Listener for downloadFile; each of its methods is called on the main thread.
     */
    public interface DownloadListener {
        void onSuccess();

        /**
         * @param process 下载进度(0~100)
         */
        void onProgress(int process);

        void onFailure();
    }

    private static MediaFileUtil instance;
    private final OkHttpClient okHttpClient = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MediaFileUtil() {
    }

    /**
     * synchronized, so two threads calling at once still share one instance.
     */
    public static synchronized MediaFileUtil getInstance() {
        if (instance == null) {
            instance = new MediaFileUtil();
        }
        return instance;
    }

    /**
     * 网址最后一个 "/" 之后的部分
     */
    public String getFileName(String url) {
        // With no "/" lastIndexOf gives -1, so the whole string is returned; a URL ending in "/"
        // gives an empty name.
        return url == null ? null : url.substring(url.lastIndexOf("/") + 1);
    }

    public boolean isFileExist(String path) {
        // A null path makes the File constructor throw NullPointerException.
        return new File(path).exists();
    }

    public boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * 文件大小(MB，两位小数)，例如 "1.25"；取不到时为 "0"。会访问网络，不能在主线程调用。
     */
    public String getFileSize(String url) {
        if (url == null) {
            return "0";
        }
        Response response = null;
        try {
            // HEAD fetches headers only, and execute blocks until they arrive, which is why this
            // must not run on the main thread; the response is closed in finally.
            response = okHttpClient.newCall(new Request.Builder().url(url).head().build()).execute();
            String length = response.header("Content-Length");
            if (length == null) {
                return "0";
            }
            // Example: a Content-Length of 1310720 gives 1310720/1024/1024 = 1.25, formatted as
            // "1.25"; Locale.CHINA keeps a dot as the decimal separator, and a non-numeric header
            // throws and is caught, giving "0".
            return String.format(Locale.CHINA, "%.2f", Long.parseLong(length) / 1024f / 1024f);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * 下载到 外部存储/dirName/文件名
     */
    public void downloadFile(String url, String dirName, final DownloadListener listener) {
        DownloadUtil.get().download(url, dirName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess() {
                // Each callback is posted to the main looper whatever thread DownloadUtil calls
                // from, and the final progress value is captured by its Runnable.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess();
                    }
                });
            }

            @Override
            public void onDownloading(final int progress) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
            }

            @Override
            public void onDownloadFailed() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFailure();
                    }
                });
            }
        });
    }
}
