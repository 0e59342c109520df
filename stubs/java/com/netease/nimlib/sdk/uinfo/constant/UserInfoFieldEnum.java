// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the profile fields
// UserService.updateUserInfo changes.
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name,
    AVATAR
}
