package com.orhanobut.logger;

/**
 * Log adapter: decides whether a message is logged and where it goes.
 */
public interface c {
    /**
     * @return true when messages of this priority and tag are to be logged
     */
    boolean a(int priority, String tag);

    void a(int priority, String tag, String message);
}
