package com.orhanobut.logger;

/**
 * Logger operations behind the static methods of f; g implements them.
 */
public interface i {
    void a(Object object);
    void a(Throwable throwable, String messageFormat, Object... args);
    void a(String json);
    void a(c adapter);
}
