/*
 * Keeps the IM reminder settings in a private preferences file named nim_user: an on/off flag and
 * the status bar notification config. The config is flattened to a small JSON object on save and
 * rebuilt field by field on load. Only ring, vibrate, the small icon id and the entrance class
 * survive the round trip; every other field of a loaded config is whatever a new
 * StatusBarNotificationConfig holds.
 */
package com.garveria.jsz.savepatient.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/**
 * 云信消息提醒的用户设置：是否提醒、状态栏提醒配置（存为 JSON）。
 */
public class UserPreferences {
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_CONFIG = "status_bar_config";

    /**
     * On until the user turns it off.
     */
    public static boolean getNotificationToggle() {
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /**
     * The saved config, or null when none was saved yet (the caller then saves the default one).
     */
    public static StatusBarNotificationConfig getStatusConfig() {
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_CONFIG, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        // Missing keys read as false or 0 below, so a JSON written without a field comes back with
        // that field off.
        JSONObject object = JSON.parseObject(json);
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.ring = object.getBooleanValue("ring");
        config.vibrate = object.getBooleanValue("vibrate");
        config.notificationSmallIconId = object.getIntValue("notificationSmallIconId");
        String entrance = object.getString("notificationEntrance");
        if (!TextUtils.isEmpty(entrance)) {
            try {
                // The entrance is stored by class name. If that class is renamed or removed, the
                // lookup fails, the stack trace is printed and the config is still returned with
                // the entrance at its default.
                config.notificationEntrance = Class.forName(entrance);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * A null config is not saved.
     */
    public static void setStatusConfig(StatusBarNotificationConfig config) {
        if (config == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("ring", config.ring);
        object.put("vibrate", config.vibrate);
        object.put("notificationSmallIconId", config.notificationSmallIconId);
        if (config.notificationEntrance != null) {
            object.put("notificationEntrance", config.notificationEntrance.getName());
        }
        // apply() updates the in-memory values at once and writes the file in the background.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_CONFIG, object.toJSONString()).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        // DemoCache must hold a context before any method here runs.
        return DemoCache.getContext().getSharedPreferences("nim_user", Context.MODE_PRIVATE);
    }
}
