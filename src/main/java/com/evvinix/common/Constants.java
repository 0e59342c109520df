/*
 * Collects the preference key names, fixed app values and service URLs, plus mutable process-wide
 * state that is set at run time. The runtime fields are plain static fields with no
 * synchronization. Each setter overwrites the stored value, and each getter returns null (0 for
 * mainType) until its setter has run. None of this state is persisted, so it is lost when the
 * process ends. Activities pass keys such as PatientId, SecretKey and TokenId to their preferences
 * helper to read the login data before they call the server.
 */
package com.evvinix.common;

import android.content.Context;

/**
 * 常量：偏好设置的键名、微信 APP_ID、服务地址，以及运行时的设备信息和透析服务器（PD/HD）地址
 */
public class Constants {

    // region 偏好设置键名

    public static final String TokenId = "tokenId";
    /**
     * Key of the session secret that activities read and pass to ServiceServletProxy.request with
     * each call.
     */
    public static final String SecretKey = "secretKey";
    public static final String UserId = "userId";
    /**
     * Key of the patient ID that requests send as patientId.
     */
    public static final String PatientId = "patientId";
    public static final String Mobile = "mobile";
    public static final String PortraitUri = "portraitUri";
    public static final String ImToken = "imToken";
    public static final String HwPushToken = "hwPushToken";
    public static final String tokenAndExpireTime = "tokenAndExpireTime";
    public static final String FINDDOCTORLOGIN = "findDoctorLogin";
    public static final String myDoctorId = "myDoctorId";
    public static final String myNurse = "myNurse";
    public static final String patientInfo = "patientInfo";
    public static final String healthType = "healthType";
    public static final String healthTypedataill = "healthTypedataill";
    public static final String isFirstLogin = "isFirstLogin";
    public static final String isFirstWelcome = "isFirstWelcome";
    public static final String patientBonusPoint = "patientBonusPoint";
    public static final String totalAmount = "totalAmount";
    public static final String voiceSetting = "voiceSetting";
    public static final String PeritonealDialysisLog = "PeritonealDialysisLog";
    public static final String UrineVolumeIndication = "UrineVolumeIndication";
    public static final String PdPatientId = "pdPatientId";
    public static final String HDSToken = "hdsToken";
    public static final String HDSSecretKey = "hdsSecretKey";

    // endregion

    /**
     * Intent 附加数据：注册（登录）结果
     */
    public static final String REGISTERSUCCESS = "REGISTERSUCCESS";

    /**
     * 微信开放平台 APP_ID
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 金额单位
     */
    public static final String moneyName = "元";

    /**
     * 读写缓冲区大小
     */
    public static final int BLOCK_SIZE = 4096;

    /**
     * 积分功能开关（开启时提示获得的积分）
     */
    public static boolean myIntegral = true;

    /**
     * 商城功能开关（开启时聊天中可发处方图片）
     */
    public static boolean needopenshop = true;

    // region 服务地址

    /**
     * 资讯服务器上的资讯列表（拼接在 newsServer 之后）
     */
    public static final String ConsultationUrl = "?module=stwnews&action=News&method=getNewsList";

    /**
     * 数字疗法页面
     */
    public static final String Digital_therapy_URL = "https://app.health-portal.example/stw-web/mobile/digitalTherapy/digitalTherapy.html";

    /**
     * 血透页面及服务地址
     */
    public static final String HEMODIALYSIS_URL_WEB = "https://app.example/stw-web";

    // endregion

    // region 运行时状态

    private static Context context;
    /**
     * Set only through setPhoneSate, together with ip.
     */
    private static String deviceId;
    private static String ip;
    /**
     * Starts at 0, which counts as the ordinary home screen.
     */
    private static int mainType;
    /**
     * The PD host, port, URL, token and secret key are independent values. Setting pdIp or pdPort
     * leaves pdUrl unchanged, so each value must be set on its own.
     */
    private static String pdIp;
    private static String pdPort;
    private static String pdUrl;
    private static String pdToken;
    private static String pdSecretKey;
    /**
     * The HD host and port are likewise separate from hemodialysisUrl.
     */
    private static String hdIp;
    private static String hdPort;
    private static String hemodialysisUrl;

    /**
     * 应用启动时设置上下文
     */
    public static void setInit(Context ctx) {
        // Stores the context as passed; getContext returns null before this runs.
        context = ctx;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 设置设备ID和IP
     */
    public static void setPhoneSate(String id, String ipAddress) {
        // Both values are replaced together, and null clears either one.
        deviceId = id;
        ip = ipAddress;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public static String getIp() {
        return ip;
    }

    /**
     * 首页类型：1 腹透首页，其他为普通首页
     */
    public static int getMainType() {
        return mainType;
    }

    public static void setMainType(int type) {
        // Any int is accepted without a range check.
        mainType = type;
    }

    public static String getPdIp() {
        return pdIp;
    }

    public static void setPdIp(String value) {
        pdIp = value;
    }

    public static String getPdPort() {
        return pdPort;
    }

    public static void setPdPort(String value) {
        pdPort = value;
    }

    public static String getPdUrl() {
        return pdUrl;
    }

    public static void setPdUrl(String value) {
        pdUrl = value;
    }

    public static String getPdToken() {
        return pdToken;
    }

    public static void setPdToken(String value) {
        // Kept only in memory, for the lifetime of the process.
        pdToken = value;
    }

    public static String getPdSecretKey() {
        return pdSecretKey;
    }

    public static void setPdSecretKey(String value) {
        pdSecretKey = value;
    }

    public static String getHdIp() {
        return hdIp;
    }

    public static void setHdIp(String value) {
        hdIp = value;
    }

    public static String getHdPort() {
        return hdPort;
    }

    public static void setHdPort(String value) {
        hdPort = value;
    }

    public static String getHemodialysisUrl() {
        return hemodialysisUrl;
    }

    public static void setHemodialysisUrl(String value) {
        hemodialysisUrl = value;
    }

    // endregion
}
