// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): what an SDK request returns;
// the caller hands it the callback that receives the outcome.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
