// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the login state of this
// client, reported to AuthServiceObserver.observeOnlineStatus observers.
package com.netease.nimlib.sdk;

public enum StatusCode {
    LOGINED,
    KICKOUT,
    LOGOUT;

    /**
     * True for the states after which the client does not log in again by itself: kicked out or
     * logged out.
     */
    public boolean wontAutoLogin() {
        return this == KICKOUT || this == LOGOUT;
    }
}
