package com.orhanobut.logger;

/**
 * Output of a log adapter: writes one formatted message.
 */
public interface b_2 {
    void log(int priority, String tag, String message);
}
