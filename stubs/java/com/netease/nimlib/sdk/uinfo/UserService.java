// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): the in-memory profiles of IM
// accounts. The logged-in user changes its own profile with updateUserInfo; other accounts have a
// profile only once one is set (there is no IM server to fetch them from).
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    /** the profile of the account, or null when none is known */
    public NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    /** changes the given fields of the logged-in user's profile */
    public InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = NIMClient.getCurrentAccount();
        if (account == null) {
            return LocalFuture.failed(ResponseCode.RES_UNLOGIN);
        }
        NimUserInfo user = users.get(account);
        if (user == null) {
            user = new NimUserInfo(account);
            users.put(account, user);
        }
        for (Map.Entry<UserInfoFieldEnum, Object> field : fields.entrySet()) {
            String value = field.getValue() == null ? null : String.valueOf(field.getValue());
            if (field.getKey() == UserInfoFieldEnum.Name) {
                user.setName(value);
            } else if (field.getKey() == UserInfoFieldEnum.AVATAR) {
                user.setAvatar(value);
            }
        }
        return LocalFuture.success(null);
    }
}
