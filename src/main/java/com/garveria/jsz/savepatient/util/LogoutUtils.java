/*
 * Logs the user out. It removes the saved token id, secret key, user id, patient id and IM token
 * from shared preferences and clears the same fields on the in-memory application object. It then
 * blanks the stored IM account and token and logs out through the NIM AuthService. The phone
 * number key is left in place.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 退出登录：清掉登录时保存的令牌、用户和患者信息，并退出云信。
 * 手机号留着，登录页用它回填。打开登录页由调用方自己做。
 */
public class LogoutUtils {

    public static void onLogout(Context context) {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(context);
        preferences.remove(Constants.TokenId);
        preferences.remove(Constants.SecretKey);
        preferences.remove(Constants.UserId);
        preferences.remove(Constants.PatientId);
        preferences.remove(Constants.ImToken);

        MyApplication application = MyApplication.getLoginInfo();
        // getLoginInfo may return null, in which case only the stored copies are cleared.
        if (application != null) {
            application.setTokenId(null);
            application.setSecretKey(null);
            application.setUserId(null);
            application.setPatientId(null);
        }

        // 云信的帐号和令牌，欢迎页据此判断是否自动登录
        Preferences.saveUserAccount("");
        // The IM account and token are set to empty strings rather than removed, and the SDK
        // logout runs last, after the local state has been cleared.
        Preferences.saveUserToken("");
        DemoCache.setAccount(null);
        NIMClient.getService(AuthService.class).logout();
    }
}
