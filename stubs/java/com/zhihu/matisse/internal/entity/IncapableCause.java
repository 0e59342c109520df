// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): why a
// Filter refuses a file.
package com.zhihu.matisse.internal.entity;

public class IncapableCause {
    private final String message;

    public IncapableCause(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
