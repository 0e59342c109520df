// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): a request the caller may abort
// before its outcome is reported.
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
