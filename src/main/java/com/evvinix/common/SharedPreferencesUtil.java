/*
 * Wraps one private preferences file with typed getters and putters. Each getInstance call creates
 * a new wrapper, but all of them reach the same file, so a value written through one wrapper is
 * visible through another. Writes use apply, which updates memory at once and saves to disk in the
 * background, so a read right after a put already sees the new value.
 */
package com.evvinix.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置：应用的登录信息、用户资料和各种标记都保存在同一个文件中
 */
public class SharedPreferencesUtil {

    private static final String NAME = "sharedpreferences_stw";

    /**
     * 已保存的登录密码的键名
     */
    private static final String USER_PWD = "userPwd";

    private final SharedPreferences preferences;

    protected SharedPreferencesUtil(Context context) {
        // The application context is used so the wrapper does not hold an activity.
        preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * 获得保存的登录密码，没有时为空串
     */
    public String getUserPwd() {
        return preferences.getString(USER_PWD, "");
    }
}
