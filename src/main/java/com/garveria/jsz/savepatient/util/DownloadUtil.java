/*
 * Downloads a URL with one shared OkHttpClient into a file under an external-storage directory,
 * named after the URL's last path segment. download runs the call asynchronously with enqueue.
 * downloadExecute runs it on the caller's thread with execute. Both end in saveResponse, which
 * creates the directory, streams the body in 2048-byte chunks with percent progress, and reports
 * failure or success to the listener. A network error in the synchronous path is thrown to the
 * caller instead of reaching the listener.
 */
package com.garveria.jsz.savepatient.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载工具：把网址上的文件存到外部存储下的指定目录，文件名取网址最后一个 "/" 之后的部分
 */
public class DownloadUtil {

    private static DownloadUtil downloadUtil;
    /**
     * One client is shared so that canal can cancel every call through its dispatcher.
     */
    private final OkHttpClient okHttpClient;

    public interface OnDownloadListener {
        /**
         * 下载成功
         */
        void onDownloadSuccess();

        /**
         * @param progress 下载进度(0~100)
         */
        void onDownloading(int progress);

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    private DownloadUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized DownloadUtil get() {
        if (downloadUtil == null) {
            downloadUtil = new DownloadUtil();
        }
        return downloadUtil;
    }

    /**
     * 异步下载，结果在下载线程上回调
     *
     * @param url     下载地址
     * @param saveDir 外部存储下的目录名，例如 "stwimages"
     */
    public void download(String url, String saveDir, final OnDownloadListener listener) {
        // The target file is fixed before the request. Both callbacks run on OkHttp's worker
        // thread, so a listener that updates views must switch threads itself.
        final File file = saveFile(url, saveDir);
        Request request = new Request.Builder().url(url).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network errors land here, and so do calls cancelled through canal.
                listener.onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                saveResponse(file, response, listener);
            }
        });
    }

    /**
     * 同步下载，在调用线程上完成后回调；网络出错时抛出 IOException
     */
    public void downloadExecute(String url, String saveDir, OnDownloadListener listener) throws IOException {
        downloadExecute(url, saveFile(url, saveDir), listener);
    }

    /**
     * 同步下载到给定的文件
     */
    public void downloadExecute(String url, File file, OnDownloadListener listener) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // execute blocks and throws IOException on a network error, and no listener method is
        // called in that case.
        Response response = okHttpClient.newCall(request).execute();
        saveResponse(file, response, listener);
    }

    /**
     * 外部存储/saveDir/网址里的文件名
     */
    private File saveFile(String url, String saveDir) {
        return new File(new File(Environment.getExternalStorageDirectory(), saveDir), getNameFromUrl(url));
    }

    private void saveResponse(File file, Response response, OnDownloadListener listener) {
        ResponseBody body = response.body();
        // A non-2xx status or a missing body closes the response and reports failure without
        // creating the file.
        if (!response.isSuccessful() || body == null) {
            response.close();
            listener.onDownloadFailed();
            return;
        }
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File dir = file.getParentFile();
            // The mkdirs result is not checked. If the directory cannot be made, the
            // FileOutputStream constructor throws and the catch below reports the failure.
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            is = body.byteStream();
            fos = new FileOutputStream(file);
            // contentLength is -1 when the size is unknown; progress is then never reported.
            long total = body.contentLength();
            long sum = 0;
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
                sum += len;
                if (total > 0) {
                    // Percent is computed in long. For example, a total of 8192 bytes after two
                    // full reads gives 4096 * 100 / 8192 = 50.
                    listener.onDownloading((int) (sum * 100 / total));
                }
            }
            fos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written file is deleted before the failure is reported.
            file.delete();
            listener.onDownloadFailed();
            return;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The response is closed on both the success and the failure paths.
            response.close();
        }
        // Reached only when the read loop ended without an IOException.
        listener.onDownloadSuccess();
    }

    /**
     * 网址最后一个 "/" 之后的部分，例如 "http://h/a/b.jpg" 为 "b.jpg"
     */
    public String getNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    /**
     * 文件是否存在
     */
    public boolean fileIsExists(String fileName) {
        try {
            return new File(fileName).exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 外部存储的可用空间，单位 MB
     */
    public long getSDAvailableSize() {
        // Usable bytes divided by 1048576, truncated to whole MB.
        return Environment.getExternalStorageDirectory().getUsableSpace() / (1024 * 1024);
    }

    /**
     * 取消所有正在进行的下载
     */
    public void canal() {
        // Cancels both queued and running calls of this client. Synchronous ones then throw
        // IOException in their callers.
        okHttpClient.dispatcher().cancelAll();
    }
}
