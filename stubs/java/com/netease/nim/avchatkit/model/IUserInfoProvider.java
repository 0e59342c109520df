// Stand-in for the NetEase AVChatKit (not served by Maven Central): the profile and name the call
// screen shows for an account.
package com.netease.nim.avchatkit.model;

import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public interface IUserInfoProvider {
    UserInfo getUserInfo(String account);

    String getUserDisplayName(String account);
}
