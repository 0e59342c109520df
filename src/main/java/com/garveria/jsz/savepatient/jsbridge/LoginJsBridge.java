/*
 * Drives the login flow that a web page starts. The page calls getToken either with credentials it
 * already holds or with a mobile number and password, and each step fires the next asynchronous
 * server request from its callback. The chain runs an optional password login, the patient id
 * lookup, the patient profile load, the IM account lookup and the IM login, then opens the main or
 * welcome screen. Steps hand token id, secret key, user id, patient id and mobile to each other
 * through SharedPreferencesUtil, so each value must be stored before a later step reads it. The
 * isFirstLogin field carries the server's first-login flag to the final navigation.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.FirstLoginWelcomeActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.entity.UserIdgetPatientId;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.im.UserPreferences;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.evvinix.dto.Token;

import java.util.Set;

public class LoginJsBridge  {
    /**
     * Server-supplied first-login flag. It is set from the token in loginWithPassword, then
     * overwritten from the patient id response, and passed to MainActivity only when it is
     * non-null.
     */
    private String isFirstLogin;
    private WebView webView;
    /**
     * Pending payment order handed in by the creator. It is forwarded only to the welcome screen
     * on a first login, never to MainActivity.
     */
    private final String payOrder;
    private  Activity activity;
    private AbortableFuture<LoginInfo> loginFuture;

    public LoginJsBridge(WebView webView, Activity activity,String payOrder) {
        this.webView = webView;
        this.activity = activity;
        this.payOrder=payOrder;
    }
    /**
     * 供JS调用的方法
     */
    @JavascriptInterface
    public void javaFunction() {
        // JavaScript interface calls arrive on a background thread, but WebView and Activity must
        // be used on the main thread, so this decision is posted to the main looper. It goes back
        // in page history if there is any, otherwise it closes the screen.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                //判断WebView是否能回退
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }
    /**
     * Entry point for a page that has already authenticated. It stores the session in preferences
     * and in the in-memory login info, registers the user id as the push alias, then continues the
     * chain at the patient id lookup. Unlike the password path it does not store the mobile here;
     * loadPatientId saves it only once a patient id comes back.
     */
    @JavascriptInterface
    public void getToken(String tokenId,String userId,String secretKey,String mobile) {
        SharedPreferencesUtil.getInstance(activity).putString(Constants.UserId, userId);
        SharedPreferencesUtil.getInstance(activity).putString(Constants.SecretKey, secretKey);
        SharedPreferencesUtil.getInstance(activity).putString(Constants.TokenId, tokenId);
        MyApplication.getLoginInfo().setUserId(userId);
        MyApplication.getLoginInfo().setTokenId(tokenId);
        MyApplication.getLoginInfo().setSecretKey(secretKey);

        // The alias callback only logs the result code, so a failed alias does not stop the login.
        JPushInterface.setAlias(activity, userId, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                Log.d("alias", "set alias result is"+code);
            }
        });
        loadPatientId(userId,mobile);
    }

    @JavascriptInterface
    public void getToken(String mobile, String password) {
        loginWithPassword(mobile, password);
    }
    /**
     * Asks the page to run its save() function. As a WebView call it has to be made on the main
     * thread, unlike the bridge methods that JavaScript invokes.
     */
    public void notifyJsSave() {
        webView.loadUrl(String.format("javascript:save()"));
    }
    //加载患者ID=======================================================================================
    private void loadPatientId(String userId,String mobile) {

        // Token id and secret key are read from preferences rather than taken as parameters, so
        // both getToken paths must have stored them before this runs. The token travels in the
        // query string and the user id in the JSON body.
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);

        String url = "module=STW&action=Patient&method=getPatientIdByUserId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<UserIdgetPatientId>() {
            @Override
            public void success(UserIdgetPatientId data) {
                UserIdgetPatientId userIdgetPatientId = (UserIdgetPatientId) data;
                handlePatientId(userIdgetPatientId);
            }

            public void handlePatientId(UserIdgetPatientId userIdgetPatientId) {
                // A null response ends the chain with a failure toast; nothing later runs and the
                // screen stays open.
                if (userIdgetPatientId == null) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    return;
                }


                String patientId = userIdgetPatientId.getPatientId();
                // Overwrites any flag set from the password-login token, so the value used at
                // navigation comes from this response.
                isFirstLogin = userIdgetPatientId.getIsFirstLogin();
                // A null or empty patient id counts as failure. Only a real id is stored, together
                // with the mobile, before the profile load, which reads the id back from
                // preferences.
                if (patientId != null && !patientId.equals("")) {
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.PatientId, patientId);
                    MyApplication.getLoginInfo().setPatientId(patientId);
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.Mobile, mobile);

                    loadPatientInfo();

                } else {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException cause) {
                com.evvinix.common.Log.error(this, cause);
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //加载用户信息============================================================================================
    public void loadPatientInfo() {

        // Reads the patient id stored by loadPatientId; doctorUserId is sent as an empty string.
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", "");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient data) {
                Patient patient = (Patient) data;
                handlePatient(patient);
            }

            public void handlePatient(Patient patient) {
                // The profile is optional for login: a null result, a normal result and a request
                // error all continue to loadImToken, so a failed profile load never blocks signing
                // in.
                if (patient == null) {
                    loadImToken();
                    return;
                }
                SharedPreferencesUtil.getInstance(activity).putString("name", patient.getName());
                SharedPreferencesUtil.getInstance(activity).putString("sexName", patient.getSexName());
                SharedPreferencesUtil.getInstance(activity).putString("basic_birthday", patient.getDateOfBirth());
                SharedPreferencesUtil.getInstance(activity).putString("cityName", patient.getCityName());
                SharedPreferencesUtil.getInstance(activity).putString("portraitUri", patient.getPortraitUri());
                String mobile = SharedPreferencesUtil.getInstance(activity).
                        getString(Constants.Mobile, "");
                // Also stores the portrait under a key suffixed with the mobile read back from
                // preferences. For mobile "123" the key is "portraitUri123"; with no stored mobile
                // it falls back to the plain "portraitUri" key written just above.
                SharedPreferencesUtil.getInstance(activity).putString("portraitUri" + mobile, patient.getPortraitUri());
                SharedPreferencesUtil.getInstance(activity).putString("provinceCode", patient.getProvinceCode());
                SharedPreferencesUtil.getInstance(activity).putString("cityCode", patient.getCityCode());
                SharedPreferencesUtil.getInstance(activity).putString("certNumber", patient.getCertNumber());
                SharedPreferencesUtil.getInstance(activity).putString("certType", patient.getCertType());
                loadImToken();
            }

            @Override
            public void error(SystemException cause) {
                com.evvinix.common.Log.error(this, cause);
                loadImToken();
            }

        });
    }
    //获取聊天信息============================================================================================
    private void loadImToken() {

        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);

        // Fetches the IM account for the stored user id. The callback is untyped, so the result is
        // cast to a JSON object expected to hold loginToken and accid.
        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject result = (JSONObject) data;
                handleImInfo(result);
            }

            public void handleImInfo(JSONObject result) {
                // A null result stops the chain with a failure toast. The two fields are not
                // checked, so a missing key reaches loginIm as null.
                if (result == null) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                    return;
                }

                final String token = result.getString("loginToken");
                final String account = result.getString("accid");
                loginIm(account, token);

            }

            @Override
            public void error(SystemException cause) {
                com.evvinix.common.Log.error(this, cause);
                Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
            }

        });
    }

    //网易云基于token登陆im====================================================================
    private void loginIm(final String account, final String token) {
        // 登录
        loginFuture = NimUIKit.login(new LoginInfo(account, token), new RequestCallback() {

            @Override
            public void onSuccess(Object param) {
                LoginInfo info = (LoginInfo) param;

                handleLoginInfo(info);
            }

            public void handleLoginInfo(LoginInfo info) {

                // Runs only after the IM login succeeds. It records the account, persists account
                // and token through Preferences, and applies the notification settings before
                // leaving the login screen.
                DemoCache.setAccount(account);
                // 保存登录信息
                saveLoginCredentials(account, token);

                // 初始化消息提醒
                applyNotificationConfig();

                //判断是否第一次进首页
                String mobile = SharedPreferencesUtil.getInstance(activity).
                        getString(Constants.Mobile, "");
                // The welcome marker is stored under isFirstWelcome plus mobile, with that same
                // string as its value, so once written it always contains the mobile. For mobile
                // "123", the first login finds no value, shows the welcome screen and writes the
                // marker; the next login finds the marker and goes straight to MainActivity.
                String haveWelcome = SharedPreferencesUtil.getInstance(activity).
                        getString(Constants.isFirstWelcome + mobile, null);
                if (!TextUtils.isEmpty(haveWelcome) && haveWelcome.contains(mobile)) {
                    //设置账号登陆成功以及登陆为第一次
                    Intent intent = new Intent(activity, MainActivity.class);
                    if (isFirstLogin!=null) {
                        intent.putExtra("isFirstLogin", isFirstLogin);
                    }
                    // Clearing the task removes the login screen and everything beneath it from
                    // the back stack, so Back from the main screen does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra(Constants.REGISTERSUCCESS, Activity.RESULT_OK);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    //第一次登陆，显示欢迎界面
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.isFirstWelcome + mobile, Constants.isFirstWelcome + mobile);
                    Intent intent = new Intent(activity,
                            FirstLoginWelcomeActivity.class);
                    // The welcome path always passes "true" whatever the server flag is, and only
                    // this path forwards the payment order. It finishes the login screen without
                    // clearing the task.
                    intent.putExtra("isFirstLogin",  "true");
                    if (payOrder!=null){
                        intent.putExtra("payorder",payOrder);
                    }
                    intent.putExtra(Constants.REGISTERSUCCESS, Activity.RESULT_OK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 get the generic failure text; for any other code the number
                // itself is shown in the message.
                if (code == 302 || code == 404) {
                    Toast.makeText(activity, R.string.login_failed, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, "登录失败: " + code, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Toast.makeText(activity, R.string.login_exception, Toast.LENGTH_LONG).show();

            }
        });

    }

    private void saveLoginCredentials(String account, String token) {
        // 保存登录状态
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void applyNotificationConfig() {
        // 通知是否开起
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // On first use no saved status-bar config exists, so the default from DemoCache is taken
        // and saved, and later logins reuse the saved copy. Either way the SDK is updated with the
        // chosen config.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 密码登录
     *
     * @param mobile   手机号
     * @param password 密码
     */

    public void loginWithPassword(final String mobile, final String password) {
        // The server receives the hex-encoded MD5 digest of mobile, a pipe and the password. For
        // example, mobile "123" with password "abc" hashes the string "123|abc".
        final String psw = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(mobile + "|" + password));

        // Without a connection only a toast is shown and no request is made.
        if (NetUtils.isConnected(activity)) {
            final String url = "module=STW&action=System&method=login";
            JSONObject params = new JSONObject();
            params.put("mobilePhone", mobile);
            params.put("password", psw);
            params.put("deviceId", DeviceInfo.getDeviceId(activity));
            params.put("deviceType", DeviceInfo.getDeviceType());
            params.put("deviceName", DeviceInfo.getDeviceName());
            params.put("userTypeCode", "patient");
            params.put("osVersion", DeviceInfo.getSystemVersion());
            // Appending an empty string turns the coordinates into strings for the request body.
            params.put("positionLatitude", LocationUtils.getLatitude() + "");
            params.put("positionLongitude", LocationUtils.getLongitude() + "");
            params.put("osName", "Android");
            params.put("deviceBrand", DeviceInfo.getDeviceBrand());

            // No secret key is passed because no session exists yet. The response supplies the
            // user id, token id and secret key that every later step reads.
            ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback<Token>() {
                @Override
                public void success(Token data) {
                    final Token token = (Token) data;
                    handleToken(token);
                }

                public void handleToken(Token token) {
                    // A null token ends the flow silently, with no toast.
                    if (token == null) {
                        return;
                    }
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.Mobile, mobile);
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.UserId, token.getUserId());
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.TokenId, token.getTokenId());
                    SharedPreferencesUtil.getInstance(activity).putString(Constants.SecretKey, token.getSecretKey());
                    MyApplication.getLoginInfo().setUserId(token.getUserId());
                    MyApplication.getLoginInfo().setTokenId(token.getTokenId());
                    MyApplication.getLoginInfo().setSecretKey(token.getSecretKey());

                    JPushInterface.setAlias(activity, token.getUserId(), new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            Log.d("alias", "set alias result is"+code);
                        }
                    });

                    // Captured for navigation, but loadPatientId overwrites it once the patient id
                    // response arrives.
                    isFirstLogin = token.getIsFirstLogin();
                    loadPatientId(token.getUserId(),mobile);
                }

                @Override
                public void error(SystemException cause) {
                    com.evvinix.common.Log.error(this, cause);
                    // Error codes 1005, 1500 and 2000 show the part of the message after the first
                    // colon, so "a:b" displays "b" and "a:b:c" also displays only "b". A message
                    // without a colon, or any other code, is only logged.
                    if ("1005".equals(cause.getCode() + "")) {
                        if (cause.getMessage() != null) {
                            String[] value = cause.getMessage().split(":");
                            if (value.length > 1) {
                                Toast.makeText(activity,value[1],Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else if ("1500".equals(cause.getCode() + "")) {
                        if (cause.getMessage() != null) {
                            String[] value = cause.getMessage().split(":");
                            if (value.length > 1) {
                                Toast.makeText(activity,value[1],Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if ("2000".equals(cause.getCode() + "")) {
                        if (cause.getMessage() != null) {
                            String[] value = cause.getMessage().split(":");
                            if (value.length > 1) {
                                Toast.makeText(activity,value[1],Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(activity, "请连接互联网", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Asks the page to run androidMethod(); like notifyJsSave, it must be called on the main
     * thread.
     */
    public void notifyJsAndroidMethod() {
        webView.loadUrl(String.format("javascript:androidMethod()"));
    }
    /**
     * Lets the page close the login screen directly, without the history check that javaFunction
     * does.
     */
    @JavascriptInterface
    public void finish() {
        activity.finish();
    }
}
