// Stand-in for the NetEase IM UIKit (not served by Maven Central): the name the UIKit shows for an
// account: its profile name, or the account itself when it has none.
package com.netease.nim.uikit.business.uinfo;

import android.text.TextUtils;

import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

public class UserInfoHelper {

    /** the title of a chat with sessionId */
    public static String getUserTitleName(String sessionId, SessionTypeEnum sessionType) {
        return getUserDisplayName(sessionId);
    }

    public static String getUserDisplayName(String account) {
        UserInfo info = NimUIKitImpl.getUserInfoProvider().getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getName())) {
            return info.getName();
        }
        return account;
    }
}
