/*
 * Checks for a connected network by delegating to NetUtils.isConnected.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

/**
 * 网络是否连接，同 NetUtils.isConnected
 */
public class NetworkUtil {

    public static boolean isNetworkConnected(Context context) {
        return NetUtils.isConnected(context);
    }
}
