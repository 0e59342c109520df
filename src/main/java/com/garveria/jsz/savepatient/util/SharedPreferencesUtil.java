/*
 * Exposes the library preference class under the app's package. Every getInstance call returns a
 * new instance built from the given context.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

/**
 * 应用中的偏好设置入口，与 com.evvinix.common.SharedPreferencesUtil 读写同一个文件
 */
public class SharedPreferencesUtil extends com.evvinix.common.SharedPreferencesUtil {

    protected SharedPreferencesUtil(Context context) {
        super(context);
    }

    public static SharedPreferencesUtil getInstance(Context context) {
        return new SharedPreferencesUtil(context);
    }
}
