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

    static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    /**
     * Text of an object; arrays show their elements.
     */
    static String toString(Object object) {
        if (object == null) {
            return "null";
        }
        if (object.getClass().isArray()) {
            return Arrays.deepToString(new Object[]{object}).replaceAll("^\\[|\\]$", "");
        }
        return object.toString();
    }
}
