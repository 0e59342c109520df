package com.orhanobut.logger;

import android.util.Log;

import java.util.Arrays;

/**
 * Text helpers of the logger.
 */
final class j {
    private j() {
        // no instance
    }

    static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static String a(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Text of an object; arrays show their elements.
     */
    static String a(Object object) {
        if (object == null) {
            return "null";
        }
        if (object.getClass().isArray()) {
            return Arrays.deepToString(new Object[]{object}).replaceAll("^\\[|\\]$", "");
        }
        return object.toString();
    }
}
