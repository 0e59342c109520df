// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): logs this client in. The
// account and token come from the app's backend (there is no IM server to check them against), so a
// login with both given succeeds; one with either missing is refused (302). Observers of the login
// state are told of a login.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;

public class AuthService {

    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || !info.valid()) {
            return LocalFuture.failed(ResponseCode.RES_EUIDPASS);
        }
        NIMClient.setLogin(info.getAccount());
        NIMClient.getService(AuthServiceObserver.class).notifyStatus(StatusCode.LOGINED);
        return LocalFuture.success(info);
    }

    /** logs this client out (the user's own doing: observers are not told) */
    public void logout() {
        NIMClient.setLogin(null);
    }
}
