/*
 * Application class that, on start, restores the login values from shared preferences, sets up
 * push registration by device type, and registers the WeChat API, Retrofit and an activity
 * lifecycle callback. The callback counts started activities. When the count leaves or returns to
 * zero, it calls reportAppState, which sends a foreground or background request built from the
 * device fields that collectDeviceInfo fills in. A static tag-to-activity map lets callers
 * register, look up and finish activities by tag. getResources forces the font scale back to the
 * default.
 */
package com.garveria.jsz.savepatient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSONObject;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.http.RetrofitManager;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MyApplication extends PatientApplication {

    /**
     * Assigned in onCreate, so getLoginInfo and getContext return null until then.
     */
    public static MyApplication instance;

    private String userId = "";//存储userId

    private String patientId = "";//存储patientId

    private String secretKey = "";//秘钥

    public static MyApplication getLoginInfo() {
        return instance;
    }

    public static android.content.Context getContext() {
        return instance;
    }

    private String tokenId = "";//控制后台进入前台发送token

    /**
     * Number of activities started but not yet stopped; zero means no activity is visible.
     */
    private int activityCount = 0;//判断前台后台是否切换；

    /**
     * Static tag-to-activity map; entries stay until finishActivity removes them or the activity is destroyed.
     */
    private static Map<String, Activity> activities = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // This adapter returns false from isLoggable, and g.log only forwards to adapters that
        // accept the priority, so output sent through f is dropped by this adapter.
        f.addLogAdapter(new com.orhanobut.logger.a_2() {
            @Override
            public boolean isLoggable(int priority, String tag) {
                return false;
            }
        });
        // Assigned before any other setup so the static getters return this object from here on.
        instance = this;
        Constants.setInit(instance);
        // These reads default to null, so the "" initializers become null when nothing is stored;
        // the null checks on tokenId and userId elsewhere rely on this.
        userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        //推送
        if (DeviceInfo.isPhoneName("huawei")) {
            // EMUI below 12 registers with JPush; 12 or above stops JPush if a user is stored and
            // only logs.
            if (DeviceInfo.getHwEmui() < 12) {
                android.util.Log.d("NetworkUtil", "极光推送");
                // Registration happens only for a stored user; TextUtils.isEmpty treats null and
                // "" alike.
                if (!TextUtils.isEmpty(userId)) {
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(this);
                    Set<String> tags = new HashSet<>();
                    // The literal contains "healthcare", so as written this branch is taken and
                    // the tag is garveriaPatientApp.
                    if ("https://app.healthcare.example/web/service".contains("healthcare")) {
                        tags.add("garveriaPatientApp");
                    } else if ("https://app.healthcare.example/web/service".contains("mkt")) {
                        tags.add("mktPatientApp");
                    } else {
                        tags.add("patientApp");
                    }

                    JPushInterface.setTags(this, tags, null);
                    // The JPush alias is the stored userId; the callback only logs the result
                    // code.
                    JPushInterface.setAlias(this, userId, new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tagSet) {
                            android.util.Log.d("alias", "set alias result is" + code);
                        }
                    });
                }
            } else {
                if (!TextUtils.isEmpty(userId)) {
                    JPushInterface.stopPush(this);
                }
                android.util.Log.d("NetworkUtil", "huawei推送");
            }
        } else {
            android.util.Log.d("NetworkUtil", "极光推送");
            if (!TextUtils.isEmpty(userId)) {
                JPushInterface.setDebugMode(false);
                JPushInterface.init(this);
                Set<String> tags = new HashSet<>();
                if ("https://app.healthcare.example/web/service".contains("healthcare")) {
                    tags.add("garveriaPatientApp");
                } else if ("https://app.healthcare.example/web/service".contains("mkt")) {
                    tags.add("mktPatientApp");
                } else {
                    tags.add("patientApp");
                }

                JPushInterface.setTags(this, tags, null);
                JPushInterface.setAlias(this, userId, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tagSet) {
                        android.util.Log.d("alias", "set alias result is" + code);
                    }
                });
            }
        }

        // Must be registered for activityCount to track starts and stops from here on.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        WXAPIFactory.createWXAPI(this, Constants.APP_ID, true)
                .registerApp(Constants.APP_ID);
        RetrofitManager.getInstance().initRetrofit();

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs in attachBaseContext, before onCreate, so classes in secondary dex
        // files can load.
        MultiDex.install(this);
    }

    /**
     * 设备信息
     */
    private String osVersion;
    private String deviceId;
    private String deviceType;
    private String deviceName;

    /**
     * 经纬度
     */
    private String latitude;
    private String longitude;

    /**
     * 获取设备信息
     */
    public void collectDeviceInfo() {
        // Must run before reportAppState; otherwise the device and position fields sent there are
        // null.
        osVersion = Build.VERSION.RELEASE;
        deviceId = DeviceInfo.getDeviceId(this);
        deviceType = DeviceInfo.getDeviceType();
        deviceName = DeviceInfo.getDeviceName();
        userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // getLocation is called first so the latitude and longitude read next reflect it;
        // String.valueOf turns the numbers into text.
        LocationUtils.getLocation(getApplicationContext());
        latitude = String.valueOf(LocationUtils.getLatitude());
        longitude = String.valueOf(LocationUtils.getLongitude());
        Constants.setPhoneSate(deviceId, GetIpv4.getIp());
    }

    /**
     * 发送请求后台接口
     *
     * @param foreground 是否进入前台
     */
    private void reportAppState(final boolean foreground) {
        // Only null stops the report; an empty stored token is still sent.
        if (this.tokenId == null) {
            Log.debug(this, "tokenId is null");
            return;
        }
        String url = "";
        // With token "abc", foreground gives
        // "module=STW&action=System&method=gotoForeground&token=abc"; background gives the same
        // with gotoBackground.
        if (foreground) {
            url = "module=STW&action=System&method=gotoForeground&token=" + this.tokenId;
        } else {
            url = "module=STW&action=System&method=gotoBackground&token=" + this.tokenId;
        }
        JSONObject params = new JSONObject();
        params.put("userId", this.userId);
        params.put("deviceId", deviceId);
        params.put("deviceType", deviceType);
        params.put("deviceName", deviceName);
        params.put("osVersion", osVersion);
        params.put("positionLatitude", latitude);
        params.put("positionLongitude", longitude);
        params.put("osName", "Android");
        params.put("deviceBrand", DeviceInfo.getDeviceBrand());
        // The patient id is sent only when it is non-empty.
        if (!TextUtils.isEmpty(patientId)) {
            params.put("patinetId", patientId);
        }
        android.util.Log.e("1111111", "deviceId" + deviceId + "deviceType" + deviceType + "deviceName" + deviceName);
        // The request carries the stored secretKey; a successful result is cast to JSONObject
        // before handleResult.
        ServiceServletProxy.getDefault().request(url, params, this.secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object result) {
                handleResult((JSONObject) result);
            }

            // Only logs through f, whose configured adapter rejects every priority.
            public void handleResult(JSONObject json) {
                if (foreground) {
                    f.e("前台");
                } else {
                    f.e("后台");
                }
            }

            // Errors are ignored, so a failed report is not retried.
            @Override
            public void error(SystemException error) {
            }
        });
    }

    /**
     * Activity声明周期
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new
            Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.debug(this, "[" + activity.getClass().getName() +
                            "]started " + activityCount);
                    // The check comes before the increment. Example: A starts (0 to 1, foreground
                    // reported), B starts (1 to 2), A stops (2 to 1), B stops (1 to 0, background
                    // reported). Nothing is reported while userId is null.
                    if (activityCount == 0 && userId != null) {
                        reportAppState(true);
                    }
                    activityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                }

                @Override
                public void onActivityPaused(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // The decrement comes first, so the report fires when the last visible
                    // activity stops.
                    activityCount--;
                    Log.debug(this, "[" + activity.getClass().getName() + "]stopped "
                            + activityCount);
                    if (activityCount == 0 && userId != null) {
                        reportAppState(false);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // Removes every entry whose value is this activity, including one registered
                    // under several tags.
                    MyApplication.activities.values().removeAll(Collections.singleton(activity));
                }
            };

    public String getPatientUserId() {
        return userId;
    }

    /**
     * The phone number the login stored.
     */
    public String getUserPhone() {
        // Read from preferences on each call rather than cached in a field.
        return SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
    }

    /**
     * The setters change only the in-memory fields; nothing here writes them back to preferences.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    /**
     * A second call with the same tag replaces the earlier activity without finishing it.
     */
    public static void addActivity(Activity activity, String tag) {
        MyApplication.activities.put(tag, activity);
    }

    public static boolean hasActivity(String tag) {
        Activity activity = MyApplication.activities.get(tag);
        if (activity != null) {
            return true;
        }
        return false;
    }

    /**
     * Finishes the activity stored under tag, then removes the entry. An unknown tag finishes
     * nothing, and the remove is a no-op.
     */
    public static void finishActivity(String tag) {
        Set<String> keys = MyApplication.activities.keySet();
        for (String key : keys) {
            if (key.equals(tag)) {
                Activity activity = MyApplication.activities.get(key);
                activity.finish();
            }
        }
        MyApplication.activities.remove(tag);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default font scale triggers getResources, which resets the configuration before
        // the superclass sees the change.
        if (newConfig.fontScale != 1)//非默认值
        {
            getResources();
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Whenever fontScale is not 1, the configuration is replaced by setToDefaults values, so
        // text ignores the system font size. This resets every configuration field, not only
        // fontScale.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration config = new Configuration();
            config.setToDefaults();
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * Push SDK callback held as a public field. Registration code 0 shows the returned message as
     * a toast; any other code shows a toast with the code. Unregistering always shows a toast.
     */
    public ICallBackResultService pushCallback = new ICallBackResultService() {

        @Override
        public void onGetPushStatus(final int code, int status) {
            android.util.Log.d("oppo", "onGetPushStatusoppoCode" + code);
        }

        @Override
        public void onGetNotificationStatus(final int code, final int status) {
        }

        @Override
        public void onRegister(final int code, final String msg) {
            android.util.Log.d("oppo", "oppoCode" + code);
            if (code == 0) {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getApplicationContext(), "报错" + code, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onUnRegister(final int code) {
            android.util.Log.d("oppo", "onUnRegisteroppoCode" + code);
            Toast.makeText(getApplicationContext(), "报错onUnRegisteroppoCode" + code, Toast.LENGTH_LONG).show();
        }

        @Override
        public void onSetPushTime(final int code, final String status) {
        }
    };

}
