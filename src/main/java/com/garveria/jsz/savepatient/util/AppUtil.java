/*
 * Reads app facts from three sources: the package manager for the version code and name, the
 * kernel's per-process cmdline file for a process name, and the WeChat SDK for install state. When
 * a lookup fails, the error is logged and a fallback value (null, 0 or an empty string) is
 * returned instead of an exception.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * 应用信息工具类：版本号、进程名、是否安装微信
 */
public class AppUtil {

    /**
     * 获取进程号对应的进程名，读不到时返回 null
     */
    public static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            // The kernel file holds the process's command line, and its first argument is the
            // process name.
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (processName != null) {
                // cmdline 以 '\0' 结尾
                processName = processName.trim();
                // trim already strips trailing NULs, since it removes every char up to U+0020;
                // indexOf then cuts at the first inner NUL between arguments, so
                // "com.app:push\0x\0" becomes "com.app:push\0x" and then "com.app:push".
                int end = processName.indexOf('\0');
                if (end >= 0) {
                    processName = processName.substring(0, end);
                }
            }
            // An empty file makes readLine return null, and that null is returned as is.
            return processName;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 获取版本号(versionCode)，取不到时为 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 获取版本名(versionName)，取不到时为 ""
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 手机上是否安装了微信（由微信 SDK 判断）
     */
    public static boolean isWXAppInstalled(Context context) {
        // The API object is built with a null app id and is used only for this install check.
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        return api.isWXAppInstalled();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 ask for only the basic package info; a NameNotFoundException leads to null,
            // which the two version getters turn into 0 or "".
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
