package com.orhanobut.logger;

import android.util.Log;

/**
 * Output that writes each message to the Android log, under the given tag or a default one.
 */
public class h implements b_2 {
    private static final String DEFAULT_TAG = "PRETTY_LOGGER";

    public static a_3 a() {
        return new a_3();
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
    }

    /**
     * Builder of the output.
     */
    public static class a_3 {
        public h a() {
            return new h();
        }
    }
}
