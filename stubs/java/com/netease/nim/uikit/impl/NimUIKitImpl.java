// Stand-in for the NetEase IM UIKit (not served by Maven Central): the UIKit's state: its options, the
// providers the app sets, the observables the screens register with, and the account, which is the
// one logged in to the in-memory IM (NIMClient).
package com.netease.nim.uikit.impl;

import android.content.Context;

import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.api.model.contact.ContactChangedObservable;
import com.netease.nim.uikit.api.model.main.CustomPushContentProvider;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.robot.RobotInfoProvider;
import com.netease.nim.uikit.api.model.user.IUserInfoProvider;
import com.netease.nim.uikit.api.model.user.UserInfoObservable;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.robot.model.NimRobotInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;

/**
 * Keeps the UIKit's state in static fields. init stores the application context when there is one,
 * else the given context. It also stores the options, or fresh defaults when null, and replaces
 * all three observables, so anything that fetched an observable before init holds a stale one.
 * Profiles come from NimUserInfoCache, every robot lookup gives null, and login and the current
 * account go to NIMClient.
 */
public class NimUIKitImpl {
    private static Context context;
    private static UIKitOptions options = new UIKitOptions();
    private static CustomPushContentProvider customPushContentProvider;
    private static OnlineStateContentProvider onlineStateContentProvider;
    private static ContactChangedObservable contactChangedObservable = new ContactChangedObservable();
    private static UserInfoObservable userInfoObservable = new UserInfoObservable();
    private static OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    /** the profiles the UIKit shows: those the IM keeps */
    private static final IUserInfoProvider userInfoProvider = new IUserInfoProvider() {
        @Override
        public UserInfo getUserInfo(String account) {
            return NimUserInfoCache.getInstance().getUserInfo(account);
        }
    };

    /** the in-memory IM has no chat robots */
    private static final RobotInfoProvider robotInfoProvider = new RobotInfoProvider() {
        @Override
        public NimRobotInfo getRobotByAccount(String account) {
            return null;
        }
    };

    public static void init(Context context, UIKitOptions options) {
        NimUIKitImpl.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        NimUIKitImpl.options = options != null ? options : new UIKitOptions();
        contactChangedObservable = new ContactChangedObservable();
        userInfoObservable = new UserInfoObservable();
        onlineStateChangeObservable = new OnlineStateChangeObservable();
    }

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static Context getContext() {
        return context;
    }

    public static UIKitOptions getOptions() {
        return options;
    }

    /** whether audio plays through the earpiece: the stand-in plays no audio */
    public static void setEarPhoneModeEnable(boolean enable) {
    }

    public static CustomPushContentProvider getCustomPushContentProvider() {
        return customPushContentProvider;
    }

    public static void setCustomPushContentProvider(CustomPushContentProvider provider) {
        customPushContentProvider = provider;
    }

    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return onlineStateContentProvider;
    }

    public static void setOnlineStateContentProvider(OnlineStateContentProvider provider) {
        onlineStateContentProvider = provider;
    }

    /** online states are shown when the app gave a provider for their texts */
    public static boolean enableOnlineState() {
        return onlineStateContentProvider != null;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }

    public static IUserInfoProvider getUserInfoProvider() {
        return userInfoProvider;
    }

    public static RobotInfoProvider getRobotInfoProvider() {
        return robotInfoProvider;
    }

    public static ContactChangedObservable getContactChangedObservable() {
        return contactChangedObservable;
    }

    public static UserInfoObservable getUserInfoObservable() {
        return userInfoObservable;
    }
}
