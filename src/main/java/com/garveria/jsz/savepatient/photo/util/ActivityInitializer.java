/*
 * Stores the application context, not the one passed in, in a public static field.
 */
package com.garveria.jsz.savepatient.photo.util;

import android.content.Context;

/**
 * 添加图片的页面打开时调用，记下应用的上下文
 */
public class ActivityInitializer {

    public static Context context;

    public static void init(Context context) {
        ActivityInitializer.context = context.getApplicationContext();
    }
}
