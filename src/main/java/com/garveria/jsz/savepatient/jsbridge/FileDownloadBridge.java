/*
 * Lets JavaScript in a WebView trigger the download of one file whose URL, base name and extension
 * are fixed when the bridge is built. The script call is moved onto the main thread, and the
 * request is then handed to Android's DownloadManager. The file is saved in the public Downloads
 * folder with a visible progress notification, and any exception is caught and shown as a short
 * failure toast.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

public class FileDownloadBridge {


    private Activity activity;

    private String url;
    private String fileName;
    private String description;
    private String extension;
    private WebView webView;

    public FileDownloadBridge(Activity activity, String url, String fileName, String description, String extension,WebView webView) {
        this.activity = activity;
        this.url = url;
        this.fileName = fileName;
        this.description = description;
        this.extension = extension;
        this.webView=webView;
    }

    /**
     * Takes no arguments, so a script can only start the download configured in the constructor,
     * and each call enqueues it again.
     */
    @JavascriptInterface
    public void javaFunction() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {

                downloadFile(activity,url,fileName,extension);
            }
        });

    }

    /**
     * Dots are stripped only for the MIME lookup, while the saved name keeps the extension as
     * given. For example, ".pdf" looks up "pdf" and saves "report.pdf", but "pdf" with no dot
     * saves "reportpdf". An unknown extension yields a null MIME type, and a null extension
     * throws, which lands in the catch.
     */
    private void downloadFile(Context context, final String url, final String name, String extension) {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            String type = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.replace(".", ""));
            Log.d("DownLoadFileJsInterface", "downLoadFile: " + type);
            Log.d("DownLoadFileJsInterface", "downLoadFile:文件后缀： " + extension);
            request.setMimeType(type);
            // 设置通知的显示类型，下载进行时显示通知
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            // 允许该记录在下载管理界面可见
            request.setVisibleInDownloadsUi(true);
            // 设置下载文件保存的路径和文件名
            String fileName =name+ extension;
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, fileName);
            final DownloadManager downloadManager = (DownloadManager) context
                    .getSystemService(Context.DOWNLOAD_SERVICE);
            // 添加一个下载任务
            downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
            // This toast can run because downloadFile is only reached through the runnable posted
            // to the main looper.
            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
        }

    }

}
