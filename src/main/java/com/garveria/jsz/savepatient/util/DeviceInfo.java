/*
 * Static helpers that read device and system facts from Build, Settings.Secure, Locale and the
 * resources. Most return the platform value as it is. getHwEmui reads a system property by
 * reflection through getSystemProperty and reduces it to a major version number.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息：设备号、型号、品牌、系统版本、屏幕、字体、华为 EMUI 版本等
 */
public class DeviceInfo {

    /**
     * 设备号(ANDROID_ID)
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 手机型号
     */
    public static String getDeviceType() {
        return Build.MODEL;
    }

    /**
     * 手机型号名称(设备名)
     */
    public static String getDeviceName() {
        return Build.DEVICE;
    }

    /**
     * 手机品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本，例如 "10"
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统语言，例如 "zh"
     */
    public static String getlanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 应用版本名
     */
    public static String getVersionName(Context context) {
        return AppUtil.getVersionName(context);
    }

    /**
     * 系统字体缩放比例，1.0 为标准大小
     */
    public static float getFontSize() {
        return Resources.getSystem().getConfiguration().fontScale;
    }

    /**
     * 状态栏高度(像素)
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name; an id of 0 means it was not found, and the height
        // is then reported as 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 屏幕宽高(像素)，x 为宽，y 为高
     */
    public static Point getScreenMetrics(Context context) {
        // Sizes come from the context's current display metrics, so they follow that context's
        // resources.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 手机厂商是否为给定名称(不分大小写)，例如 isPhoneName("huawei")
     */
    public static boolean isPhoneName(String name) {
        // A null name gives false rather than throwing.
        return name != null && name.equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * 华为 EMUI 的主版本号，例如 "EmotionUI_12.0.0" 为 12；不是 EMUI 时为 0
     */
    public static int getHwEmui() {
        // A null or empty property, including a failed lookup, gives 0.
        String emui = getSystemProperty("ro.build.version.emui");
        if (TextUtils.isEmpty(emui)) {
            return 0;
        }
        // Only the first run of digits counts: "EmotionUI_12.0.0" matches "12", giving 12.
        Matcher matcher = Pattern.compile("(\\d+)").matcher(emui);
        return matcher.find() ? Integer.parseInt(matcher.group(1)) : 0;
    }

    /**
     * 密码长度是否在 6 到 16 位之间
     */
    public static boolean isRightLength(String password) {
        // Length counts chars, so 6 to 16 inclusive passes.
        return password != null && password.length() >= 6 && password.length() <= 16;
    }

    private static String getSystemProperty(String key) {
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Its
            // get is static, which is why invoke takes null as the target. Any failure is logged
            // and returns null.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
