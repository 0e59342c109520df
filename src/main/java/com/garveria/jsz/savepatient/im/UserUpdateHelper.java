/*
 * Sends a one-field update of the logged-in user's IM profile to the user service, logs whether it
 * worked and passes the outcome on to the caller.
 */
package com.garveria.jsz.savepatient.im;

import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 更新自己的云信资料（头像、昵称等）的一项。
 */
public class UserUpdateHelper {

    private static final String TAG = "UserUpdateHelper";

    /**
     * Changes one field of the logged-in user's IM profile; the callback (may be null) gets the
     * result code.
     */
    public static void update(final UserInfoFieldEnum field, final Object value, final RequestCallbackWrapper<Void> callback) {
        // A map of one entry, so each call changes only the given field; several fields mean
        // several calls and several requests.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(field, value);
        NIMClient.getService(UserService.class).updateUserInfo(fields).setCallback(new RequestCallbackWrapper<Void>() {
            @Override
            public void onResult(int code, Void result, Throwable exception) {
                if (code == ResponseCode.RES_SUCCESS) {
                    LogUtil.i(TAG, "update userInfo success, field=" + field);
                } else {
                    LogUtil.i(TAG, "update userInfo failed, code=" + code);
                }
                if (callback != null) {
                    // Forwarded after logging for success and failure alike, so the caller must
                    // check the code itself.
                    callback.onResult(code, result, exception);
                }
            }
        });
    }
}
