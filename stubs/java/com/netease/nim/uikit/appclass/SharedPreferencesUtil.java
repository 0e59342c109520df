// Stand-in for the app maker's additions inside the NetEase IM UIKit (not served): reads the app's
// settings (token, secret key, patient id ...) from the same preferences file the app writes them
// to, "sharedpreferences_stw".
package com.netease.nim.uikit.appclass;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    private final SharedPreferences preferences;

    private SharedPreferencesUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("sharedpreferences_stw", Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
