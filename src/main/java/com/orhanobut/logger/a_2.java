package com.orhanobut.logger;

/**
 * Log adapter that accepts every priority and passes each message on to its output.
 */
public class a_2 implements c {
    /**
     * Output handed every message; this adapter adds no filtering of its own.
     */
    private final b_2 formatStrategy;

    public a_2() {
        formatStrategy = h.newBuilder().build();
    }

    @Override public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }

    /**
     * Accepts every priority and tag; an override returning false, as in MyApplication, silences
     * the adapter entirely.
     */
    @Override public boolean isLoggable(int priority, String tag) {
        return true;
    }
}
