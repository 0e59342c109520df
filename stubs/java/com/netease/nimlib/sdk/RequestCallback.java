// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the result callback of an SDK
// request (success with its value, failure with a response code, or an exception).
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    void onFailed(int code);

    void onException(Throwable exception);
}
