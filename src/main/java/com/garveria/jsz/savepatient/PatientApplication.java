/*
 * Runs once per app process to set up the NetEase IM SDK and its UI and audio/video kits. The SDK
 * is initialised with any saved login so that a stored account and token log in automatically. The
 * crash handler is installed in every process. Push handling, pinyin search, UIKit, the
 * notification switch, the initialised flag and AVChatKit are set up only in the main process.
 * AVChatKit comes after UIKit because its user and team providers delegate to UIKit helpers.
 */
package com.garveria.jsz.savepatient;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.config.AVChatOptions;
import com.netease.nim.avchatkit.model.ITeamDataProvider;
import com.netease.nim.avchatkit.model.IUserInfoProvider;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.UIKitOptions;
import com.netease.nim.uikit.business.contact.core.query.PinYin;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.mixpush.NIMPushClient;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.netease.nimlib.sdk.util.NIMUtil;
import com.garveria.jsz.savepatient.activity.WelcomeActivity;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.im.SessionHelper;
import com.garveria.jsz.savepatient.im.UserPreferences;
import com.garveria.jsz.savepatient.im.event.DemoOnlineStateContentProvider;
import com.garveria.jsz.savepatient.im.imutils.AppCrashHandler;
import com.garveria.jsz.savepatient.im.imutils.LogHelper;
import com.garveria.jsz.savepatient.push.MixPushMessageHandler;
import com.garveria.jsz.savepatient.push.PushPayloadProvider;

public class PatientApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        DemoCache.setContext(this);

        // SDK初始化（启动后台服务，若已经存在用户登录信息， SDK 将完成自动登录）
        NIMClient.init(this, getLoginInfo(), NimConfig.getSdkOptions(this));

        // The returned instance is discarded, since the call is made only for its setup side
        // effect. It sits outside the main-process check, so each process the SDK spawns also gets
        // the handler.
        AppCrashHandler.getInstance(this); // 单例模式

        // 以下逻辑只在主进程初始化时执行
        if (NIMUtil.isMainProcess(this)) {
            /**
             * 注册自定义推送消息处理，这个是可选项
             */
            NIMPushClient.registerMixPushMessageHandler(new MixPushMessageHandler());

            /*
             * 拼音检索初始化
             */
            PinYin.init(this);
            PinYin.validate();
            // 初始化UIKit模块
            initNimUIKit();
            // 配置云信相关开关
            NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
            // The flag is raised only after UIKit and the notification switch are configured, and
            // only in the main process, so other processes never set it here.
            AppConfig.getInstance().setInitialized(true);
            // 音视频
            initAVChatKit();

            // 预留
            initReserved();
        }
    }

    /**
     * Gives null unless both the stored account and token are non-empty, and null makes
     * NIMClient.init start with no automatic login. The cache gets a lowercased account while
     * LoginInfo keeps the stored case, e.g. "Alice" with token "t" caches "alice" but logs in as
     * "Alice".
     */
    private LoginInfo getLoginInfo() {
        String account = Preferences.getUserAccount();
        String token = Preferences.getUserToken();

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(token)) {
            DemoCache.setAccount(account.toLowerCase());
            return new LoginInfo(account, token);
        } else {
            return null;
        }
    }

    /**
     * NimUIKit.init runs first, and the session helper, push payload provider and online-state
     * provider are then applied on top of it.
     */
    private void initNimUIKit() {
        // 初始化
        NimUIKit.init(this, buildUIKitOptions());
        // 会话窗口的定制初始化。
        NimUIKit.setEarPhoneModeEnable(false);          //设置听筒播放模式
        SessionHelper.init();
        // 添加自定义推送文案以及选项，请开发者在各端（Android、IOS、PC、Web）同时使用，并提前约定。
        NimUIKit.setCustomPushContentProvider(new PushPayloadProvider());
        // 在线状态定制和设置
        NimUIKit.setOnlineStateContentProvider(new DemoOnlineStateContentProvider());


    }

    private UIKitOptions buildUIKitOptions() {
        UIKitOptions options = new UIKitOptions();
        // 设置app图片/音频/日志等缓存目录
        options.appCacheDir = NimConfig.getCacheDir(this) + "/app";
        return options;
    }


    /**
     * The logout hook is left empty, WelcomeActivity is the entry screen and the launcher icon is
     * used for call notifications. Both providers forward to UIKit, so this must run after
     * initNimUIKit.
     */
    private void initAVChatKit() {
        AVChatOptions avChatOptions = new AVChatOptions() {
            @Override
            public void logout(Context context) {
                // 无需额外处理
            }
        };
        avChatOptions.entranceActivity = WelcomeActivity.class;
        avChatOptions.notificationIconRes = R.mipmap.ic_launcher_patient;
        AVChatKit.init(avChatOptions);

        // 初始化日志系统
        LogHelper.init();
        // 设置用户相关资料提供者
        AVChatKit.setUserInfoProvider(new IUserInfoProvider() {
            @Override
            public UserInfo getUserInfo(String account) {
                return NimUIKit.getUserInfoProvider().getUserInfo(account);
            }

            @Override
            public String getUserDisplayName(String account) {
                return UserInfoHelper.getUserDisplayName(account);
            }
        });
        // 设置群组数据提供者
        AVChatKit.setTeamDataProvider(new ITeamDataProvider() {
            @Override
            public String getDisplayNameWithoutMe(String teamId, String account) {
                return TeamHelper.getDisplayNameWithoutMe(teamId, account);
            }

            @Override
            public String getTeamMemberDisplayName(String teamId, String account) {
                return TeamHelper.getTeamMemberDisplayName(teamId, account);
            }
        });

    }

    /**
     * Last step of main-process start-up; it currently performs no work.
     */
    private void initReserved() {

    }
}
