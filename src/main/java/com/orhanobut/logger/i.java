/*
 * Logging contract that g implements and that f forwards its static calls to.
 */
package com.orhanobut.logger;

public interface i {
    void d(Object object);
    void e(Throwable throwable, String messageFormat, Object... args);
    void json(String json);
    void addAdapter(c adapter);
}
