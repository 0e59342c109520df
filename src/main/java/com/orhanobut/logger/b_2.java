package com.orhanobut.logger;

/**
 * Output of a log adapter: writes one formatted message.
 */
public interface b_2 {
    void a(int priority, String tag, String message);
}
