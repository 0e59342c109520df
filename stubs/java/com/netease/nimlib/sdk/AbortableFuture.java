// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the future of a login request,
// which the app keeps (it never aborts one).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
