/*
 * Reports whether the device has a connected network by asking the system connectivity service for
 * its active network.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类
 */
public class NetUtils {

    /**
     * 判断网络是否连接：系统的连接服务报告当前网络已连接时为 true
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no connectivity service, the device counts as offline.
        if (connectivity == null) {
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null active network means no network is up.
        return info != null && info.isConnected();
    }
}
