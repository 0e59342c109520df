package com.orhanobut.logger;

/**
 * Log adapter: decides whether a message is logged and where it goes.
 */
public interface c {
    /**
     * @return true when messages of this priority and tag are to be logged
     */
    boolean isLoggable(int priority, String tag);

    void log(int priority, String tag, String message);
}
