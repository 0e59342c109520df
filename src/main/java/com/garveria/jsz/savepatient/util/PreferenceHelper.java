package com.garveria.jsz.savepatient.util;

import android.content.Context;

/**
 * 偏好设置（旧的入口），与 SharedPreferencesUtil 读写同一个文件
 */
public class PreferenceHelper extends com.evvinix.common.SharedPreferencesUtil {

    protected PreferenceHelper(Context context) {
        super(context);
    }

    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context);
    }

    public static PreferenceHelper get(Context context) {
        return getInstance(context);
    }

    public void put(String key, String value) {
        putString(key, value);
    }
}
