/*
 * Reports a push device token to the backend, signed with the login's secret key. The token id,
 * user id and secret key come from shared preferences saved at login. The request goes through
 * ServiceServletProxy, and its result is only acted on when it fails, by logging the error.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 把华为推送的设备 token 报给后台，后台据此向这台手机推送。没登录时不报：登录成功后登录页会再调一次。
 */
public class HwSaveDeviceToken {

    public static void saveDeviceToken(String deviceToken, Context context) {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(context);
        String tokenId = preferences.getString(Constants.TokenId, null);
        String userId = preferences.getString(Constants.UserId, null);
        String secretKey = preferences.getString(Constants.SecretKey, null);
        // Without a login token id or a device token nothing is sent; the user id and secret key
        // are not checked and are passed on as read.
        if (TextUtils.isEmpty(tokenId) || TextUtils.isEmpty(deviceToken)) {
            return;
        }
        String url = "module=STW&action=System&method=saveDeviceToken&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("deviceToken", deviceToken);
        params.put("deviceId", DeviceInfo.getDeviceId(context));
        // The brand is sent as a fixed value, whatever device this runs on.
        params.put("deviceBrand", "huawei");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<Object>() {
            @Override
            public void success(Object value) {
            }

            // Failures are only logged and not retried, so a lost report waits until this method
            // is called again.
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
}
