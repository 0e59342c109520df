// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the stand-in's own future. Its
// requests are answered in memory at once, so the outcome is fixed when the future is made and the
// callback is called as soon as the caller sets it.
package com.netease.nimlib.sdk;

public class LocalFuture<T> implements AbortableFuture<T> {
    private final T result;
    private final int code;

    private LocalFuture(T result, int code) {
        this.result = result;
        this.code = code;
    }

    public static <T> LocalFuture<T> success(T result) {
        return new LocalFuture<>(result, ResponseCode.RES_SUCCESS);
    }

    public static <T> LocalFuture<T> failed(int code) {
        return new LocalFuture<>(null, code);
    }

    @Override
    public void setCallback(RequestCallback<T> callback) {
        if (callback == null) {
            return;
        }
        if (code == ResponseCode.RES_SUCCESS) {
            callback.onSuccess(result);
        } else {
            callback.onFailed(code);
        }
    }
}
