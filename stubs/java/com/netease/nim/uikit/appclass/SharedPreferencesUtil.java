// Stand-in for the app maker's additions inside the NetEase IM UIKit (not served): reads the app's
// settings (token, secret key, patient id ...) from the same preferences file the app writes them
// to, through the app's own com.evvinix.common.SharedPreferencesUtil.
package com.netease.nim.uikit.appclass;

import android.content.Context;

public class SharedPreferencesUtil extends com.evvinix.common.SharedPreferencesUtil {

    private SharedPreferencesUtil(Context context) {
        super(context);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }
}
