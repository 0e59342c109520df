package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.content.FileProvider;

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
 * 下载新版安装包：创建即开始下载，进度显示在给定的进度框里，下载完关掉进度框并打开系统安装界面。
 * 强制更新("Y")时进度框不能取消。
 */
public class ApkDownloader {

    private static final String FILE_PROVIDER = "com.garveria.jsz.savepatient.fileprovider";

    private final Activity activity;
    private final ProgressDialog progressDialog;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ApkDownloader(Activity activity, String apkUri, ProgressDialog progressDialog, String forceUpdate) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        progressDialog.setMax(100);
        progressDialog.setCancelable(!"Y".equals(forceUpdate));
        download(apkUri);
    }

    private void download(String apkUri) {
        final File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        final File apkFile = new File(dir, "update.apk");
        new OkHttpClient().newCall(new Request.Builder().url(apkUri).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                onFinished(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    response.close();
                    onFinished(null);
                    return;
                }
                InputStream in = null;
                FileOutputStream out = null;
                try {
                    in = body.byteStream();
                    out = new FileOutputStream(apkFile);
                    long total = body.contentLength();
                    long sum = 0;
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                        sum += len;
                        if (total > 0) {
                            final int progress = (int) (sum * 100 / total);
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.setProgress(progress);
                                }
                            });
                        }
                    }
                    out.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                    onFinished(null);
                    return;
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
                    response.close();
                }
                onFinished(apkFile);
            }
        });
    }

    /**
     * 在主线程关掉进度框；下载成功时打开安装界面，失败时提示
     */
    private void onFinished(final File apkFile) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (apkFile == null) {
                    Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri uri = FileProvider.getUriForFile(activity, FILE_PROVIDER, apkFile);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }
}
