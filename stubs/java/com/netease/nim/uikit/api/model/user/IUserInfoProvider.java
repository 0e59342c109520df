// Stand-in for the NetEase IM UIKit (not served by Maven Central): gives the profile of an account.
package com.netease.nim.uikit.api.model.user;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    UserInfo getUserInfo(String account);
}
