// Stand-in for the NetEase IM SDK (NIM, not served by Maven Central): an in-memory IM client. init
// starts it (a new process starts with no messages: they live in memory) and logs in at once when
// login info is given, as the SDK's auto login does; getService hands out the one instance of each
// service (MsgService, AuthService, ...), which keep their state until the next init.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.LoginInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> services = new HashMap<>();
    private static String account;

    public static void init(Context context, LoginInfo info, SDKOptions options) {
        synchronized (services) {
            services.clear();
        }
        account = info != null && info.valid() ? info.getAccount() : null;
    }

    /**
     * The one instance of the service class asked for, made on first use.
     */
    public static <T> T getService(Class<T> clazz) {
        synchronized (services) {
            Object service = services.get(clazz);
            if (service == null) {
                try {
                    Constructor<T> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    service = constructor.newInstance();
                } catch (Exception e) {
                    throw new IllegalArgumentException("not an IM service: " + clazz.getName(), e);
                }
                services.put(clazz, service);
            }
            return clazz.cast(service);
        }
    }

    /**
     * Turns the status bar notices of new messages on or off (the stand-in posts none).
     */
    public static void toggleNotification(boolean on) {
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
    }

    // ---- used by the stand-in's services ----

    /** the account logged in on this client, or null */
    public static String getCurrentAccount() {
        return account;
    }

    /** the account now logged in (AuthService), or null after a logout */
    public static void setLogin(String account) {
        NIMClient.account = account;
    }
}
