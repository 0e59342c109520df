/*
 * Persists the NIM login in the private "nim_login" SharedPreferences through two keys. The
 * account and the token are written separately, so one can exist without the other.
 */
package com.garveria.jsz.savepatient.im;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存云信登录帐号和令牌（后台下发的 accid 和 loginToken），下次启动时据此自动登录。
 */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    private static void saveString(String key, String value) {
        // apply writes in the background, so a read right after a save still sees the new value in
        // memory.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    private static String getString(String key) {
        // Returns null when nothing has been saved yet.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        // DemoCache.setContext must have run first; otherwise getContext returns null and this
        // call fails.
        return DemoCache.getContext().getSharedPreferences("nim_login", Context.MODE_PRIVATE);
    }
}
