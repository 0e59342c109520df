package com.orhanobut.logger;

import android.util.Log;

/**
 * Output that writes each message to the Android log, under the given tag or a default one.
 */
public class h implements b_2 {
    private static final String DEFAULT_TAG = "PRETTY_LOGGER";

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public void log(int priority, String tag, String message) {
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, message);
    }

    /**
     * Builder of the output.
     */
    public static class Builder {
        public h build() {
            return new h();
        }
    }
}
