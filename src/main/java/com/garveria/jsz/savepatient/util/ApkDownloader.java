/*
 * Adds no behavior of its own: the constructor passes the activity, package URI, progress dialog
 * and force-update flag unchanged to DownLoadfileWithProgressUtil.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * 下载新版安装包：同 DownLoadfileWithProgressUtil，创建即开始下载，进度显示在给定的进度框里，
 * 下载完打开系统安装界面。
 */
public class ApkDownloader extends DownLoadfileWithProgressUtil {

    public ApkDownloader(Activity activity, String apkUri, ProgressDialog progressDialog, String forceUpdate) {
        super(activity, apkUri, progressDialog, forceUpdate);
    }
}
