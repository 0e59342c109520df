/*
 * Gives the older preference calls on top of the library preference class. Each get or getInstance
 * call builds a new helper, and put stores a string through putString.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * 偏好设置（旧的入口），与 SharedPreferencesUtil 读写同一个文件
 */
public class PreferenceHelper extends com.evvinix.common.SharedPreferencesUtil {

    /**
     * A ContextWrapper with no base context yet is swapped for the application context. Any other
     * context is passed through unchanged.
     */
    protected PreferenceHelper(Context context) {
        // 页面的字段初始化时也会来取(那时页面还没有 Context)，就用应用的
        super(context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() == null
                ? com.garveria.jsz.savepatient.MyApplication.getContext() : context);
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
