// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): another client logged in with
// the same account. The in-memory stand-in has no other clients, so none is ever reported.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
}
