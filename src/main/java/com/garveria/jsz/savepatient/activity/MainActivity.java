/*
 * Hosts the logged-in home screen: a four-tab bottom bar whose fragments load into fl_fragment,
 * plus a chain of server checks that decide which prompts to show. initMainView reads the login
 * values (tokenId, patientId, userId, secretKey) from MyApplication.getLoginInfo() into fields
 * that every request and web page URL reuses, and onResume refills them while tokenId is empty.
 * With a token present, startup subscribes to NIM online-status events, so a kick-out leads to
 * forceLogout. It also runs the version check, whose callback moves on to the patient checks and
 * then to loadPatientPage. loadPatientPage's response picks the privacy, screening, treatment and
 * daily-log dialogs. Most dialog fields are checked with isShowing before a new instance is built,
 * so repeated callbacks don't stack duplicates of that kind.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.huawei.hms.aaid.HmsInstanceId;
import com.netease.nim.avchatkit.AVChatProfile;
import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.VersionInfo;
import com.garveria.jsz.savepatient.fragment.HealthManagerFragment;
import com.garveria.jsz.savepatient.fragment.IndexFragment;
import com.garveria.jsz.savepatient.fragment.MeNewFragment;
import com.garveria.jsz.savepatient.fragment.MedicalEncyclopediaFragment;
import com.garveria.jsz.savepatient.mywebView.HabitsCustomsWebActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.mywebView.SelectTypeWebActivity;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.AppUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.DownLoadfileWithProgressUtil;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.HwSaveDeviceToken;
import com.garveria.jsz.savepatient.util.LaunchMiniProgram;
import com.garveria.jsz.savepatient.util.LogoutUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.MyTabHost;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.QiutSelfSmallDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup starts in initView, which records the activity context and the permission helper before
 * calling initMainView; the other overrides return null, false or nothing because this screen has
 * no title bar text or right button.
 */
public class MainActivity extends BaseVoiceInteractionActivity {
    /**
     * Tab indices follow the order tabs are added in initMainView: 0 index, 1 friendcircle, 2
     * MedicalEncyclopedia, 3 me; selectTab, scheduleTranscription and the click overrides switch
     * by these indices.
     */
    public MyTabHost tabHost;
    private View tabIndicatorView;
    private FrameLayout fragmentContainer;

    /**
     * Holds an intent delivered while the activity already existed; onResume handles it once and
     * sets this back to null so it is not handled again on the next resume.
     */
    private Intent pendingIntent;

    /**
     * Milliseconds of the last back press that showed the exit toast; starting at 0 makes the
     * first press always exceed the 2000 ms window.
     */
    private long lastBackPressTime = 0; // 记录上一次按返回键时间
    private QiutSelfSmallDialog smallDialog;
    private QiutSelfNewDialog miniProgramDialog;
    /**
     * Set by either button of the mini program dialog; onRestart reads it so a first-login user is
     * offered that dialog at most until they answer it once.
     */
    private boolean wechatDialogShown = false; // 是否已显示过小程序弹框

    //网易云信的状态监听
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.equals(StatusCode.KICKOUT)) {
                forceLogout("1");
            } else {
                if (code.wontAutoLogin()) {
                    forceLogout("2");
                }
            }
        }
    };

    Observer<List<OnlineClient>> onlineClientsObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
        }
    };

    /**
     * Stays null or empty while nobody is logged in; that state gates the tab click overrides, the
     * startup server calls and the refresh in onResume.
     */
    private String tokenId = null;
    /**
     * Comes from the "isFirstLogin" launch extra and is set to "true" by checkFirstLoginType; any
     * non-empty value lets onRestart offer the mini program dialog.
     */
    public String firstLoginFlag; //用于判断是否是第一次登录
    private String patientId;
    /**
     * Kept so onResume can dismiss or re-show the complete-your-profile prompt according to the
     * patientInfo marker stored by checkPatientInfo.
     */
    private WarnningDialog patientInfoDialog;
    /**
     * Any non-empty "screenFlag" extra makes initMainView open the screening web page as its last
     * step.
     */
    private String screenFlag;
    private String secretKey;
    private String userId;
    private String hasNewVersion;
    private String newVersionCode;
    private MyDialog privacyDialog;
    /**
     * HTML text filled by loadPrivacyAgreement just before showPrivacyDialog renders it in a
     * WebView.
     */
    private String privacyContent;
    private RxPermissions rxPermissions;
    private MyDialog screeningPushDialog;

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    @Override
    public void initView(View view) {
        // Assigned first because dialogs, preference reads and server callbacks all use
        // activityContext; the Huawei token thread and the request callbacks read it later as
        // well.
        activityContext = MainActivity.this;
        // Created here with the activity so the update button in showUpdateDialog can request the
        // storage permission at click time.
        rxPermissions = new RxPermissions(this);
        initMainView();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    public void initMainView() {
        // On Lollipop and later the status bar is made transparent and the layout flags let
        // content draw underneath it; older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 透明状态栏
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 设置状态栏背景色透明
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        // Requests dark status bar icons so they stay visible over the light content behind the
        // transparent bar.
        com.githang.statusbar.StatusBarCompat.setLightStatusBar(getWindow(), true);
        // Login values are read once here; if tokenId is empty at this point, onResume rereads all
        // four login values from MyApplication later.
        firstLoginFlag = getIntent().getStringExtra("isFirstLogin");
        this.patientId = MyApplication.getLoginInfo().getPatientId();
        this.tokenId = MyApplication.getLoginInfo().getTokenId();
        screenFlag = getIntent().getStringExtra("screenFlag");
        this.secretKey = MyApplication.getLoginInfo().getSecretKey();
        this.userId = MyApplication.getLoginInfo().getPatientUserId();
        // First-login handling is keyed per phone: the flag name is "diyici" plus the stored
        // mobile, so with no stored mobile every account shares the single key "diyici".
        if (!TextUtils.isEmpty(tokenId)) {
            //当前手机号
            String phone = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.Mobile, "");
            //该手机号是否已处理过首次登录
            boolean diyici = SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean("diyici" + phone, false);
            if (!diyici) {
                // Sets the NIM chatting account to "all" once per phone, after which the flag
                // below keeps later launches from repeating it.
                updateChattingAccount(false);
                //标起来
                SharedPreferencesUtil.getInstance(getApplicationContext()).putBoolean("diyici" + phone, true);
            }
        }
        //初始化Bugly
        initCrashReport();
        // Runs before the tabs exist; if it calls forceLogout the activity is finishing, yet the
        // rest of this method still runs, and the dialog helpers check isFinishing before showing
        // anything.
        handleLaunchIntent(getIntent());
        // Registered under the name "MainActivity" so exitApp can finish it through MyApplication
        // by the same name.
        MyApplication.addActivity(this, "MainActivity");
        fragmentContainer = (FrameLayout) findViewById(R.id.fl_fragment);
        tabHost = (MyTabHost) findViewById(android.R.id.tabcontent);
        // The host uses the application context and the support fragment manager, swapping each
        // tab's fragment class into the fl_fragment container.
        tabHost.setup(getApplicationContext(), getSupportFragmentManager(), R.id.fl_fragment);
        // Each tab gets an indicator inflated from botbar_fragment_icon; the single
        // tabIndicatorView field is reused, so after this block it holds the "me" tab's view.
        tabIndicatorView = createTabIndicator("首页", R.layout.botbar_fragment_icon, R.drawable.index);
        tabHost.addTab(tabHost.newTabSpec("index").setIndicator(tabIndicatorView), IndexFragment.class, null);
        tabIndicatorView = createTabIndicator("健康管理", R.layout.botbar_fragment_icon, R.drawable.health_manager);
        tabHost.addTab(tabHost.newTabSpec("friendcircle").setIndicator(tabIndicatorView), HealthManagerFragment.class, null);
        tabIndicatorView = createTabIndicator("医学百科", R.layout.botbar_fragment_icon, R.drawable.medicalencyclopediaicon);
        tabHost.addTab(tabHost.newTabSpec("MedicalEncyclopedia").setIndicator(tabIndicatorView), MedicalEncyclopediaFragment.class, null);
        tabIndicatorView = createTabIndicator("我", R.layout.botbar_fragment_icon, R.drawable.me);
        tabHost.addTab(tabHost.newTabSpec("me").setIndicator(tabIndicatorView), MeNewFragment.class, null);
        // The "message" extra picks the start tab: "记录" selects index 1, "医学百科" index 2, and any
        // other value, including none, leaves index 0.
        String tag = getIntent().getStringExtra("message");
        if ("记录".equals(tag)) {
            tabHost.setCurrentTab(1);
        } else if ("医学百科".equals(tag)) {
            tabHost.setCurrentTab(2);
        }
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            }
        });

        // Tabs 1 to 3 get their own click listeners, which replace the host's default tab
        // switching, so each listener must call setCurrentTab itself; without a token they open
        // LoginActivity instead, while tab 0 keeps default behaviour and is always reachable.
        tabHost.getTabWidget().getChildTabViewAt(1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    tabHost.setCurrentTab(1);
                }
            }
        });


        tabHost.getTabWidget().getChildTabViewAt(2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(tokenId)) {
                    tabHost.setCurrentTab(2);
                } else {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        tabHost.getTabWidget().getChildTabViewAt(3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    tabHost.setCurrentTab(3);
                }
            }
        });

        // Device setup only runs for a logged-in user; a failed device id lookup falls back to ""
        // so Constants.setPhoneSate still runs with an empty id.
        if (!TextUtils.isEmpty(tokenId)) {
            try {
                deviceId = DeviceInfo.getDeviceId(MainActivity.this);
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "";
            }
            try {
                Constants.setPhoneSate(deviceId, GetIpv4.getIp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registers the NIM observers; onDestroy and forceLogout unregister them with
            // observeClientStatus(false).
            observeClientStatus(true);
            reportPatientJoinTeam();
            uploadDeviceInfo();
        }

        //申请权限
        String[] mPermissionList = new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO,
        };

        //是否已经申请过权限
        boolean permissions = SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean("MYPERMISSIONS", false);
        //没有申请过就请求权限
        if (!permissions) {
            requestAppPermissions(mPermissionList);
        }
        // The version check runs even without a token; its callback is what later starts
        // checkPatientForDoctor, checkRealNameAuth and checkFirstLogin.
        checkAppUpdate();
        // Independent checks started in parallel for a logged-in user; each callback may open its
        // own screen or dialog, so several prompts can appear on the same launch.
        if (!TextUtils.isEmpty(tokenId)) {
            checkWeixinBinding();
            checkPatientInfo();//检查是否已填写个人信息
            checkEvaluateOrder();
        }
        // Only Huawei devices reporting EMUI 12 or later fetch a push token; getToken is a
        // blocking call, so it runs on a plain background thread and never on the main thread.
        if (DeviceInfo.isPhoneName("huawei") && DeviceInfo.getHwEmui() >= 12) {
            SharedPreferencesUtil.getInstance(activityContext).getString(Constants.HwPushToken, null);
            new Thread() {
                @SuppressLint("LongLogTag")
                @Override
                public void run() {
                    try {
                        String appId = "YOUR_HMS_APP_ID";
                        String token = HmsInstanceId.getInstance(activityContext).getToken(appId, "HCM");
                        // The token is saved locally and reported only when non-empty; any failure
                        // just logs and leaves the stored token as it was.
                        if (!TextUtils.isEmpty(token)) {
                            SharedPreferencesUtil.getInstance(activityContext).putString(Constants.HwPushToken, token);
                            HwSaveDeviceToken.saveDeviceToken(token, activityContext);
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", "getToken failed.");
                    }
                }
            }.start();
        }
        // The screening page receives the user id, patient id, tokenId and secretKey as query
        // parameters, the same set showScreeningDialog sends.
        if (!TextUtils.isEmpty(screenFlag)){
            Intent intent = new Intent(activityContext, WebViewNewActivity.class);
            intent.putExtra("url", "https://app.exampleclinic.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?patientUserId="+userId+"&patientId="+patientId+"&tokenId="+tokenId+"&secretKey="+secretKey);
            startActivity(intent);
        }

    }

    /**
     * 设置网易云信当前聊天账号
     *
     * @param isStop true 时不指定聊天账号，false 时设为全部
     */
    public void updateChattingAccount(boolean isStop) {
        if (isStop) {
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        } else {
            NIMClient.getService(MsgService.class).setChattingAccount("all",
                    SessionTypeEnum.None);
        }
    }


    /**
     * Switches to the tab at index 1; onActivityResult calls it for request code 3 when a token is
     * present.
     */
    public void scheduleTranscription() {
        tabHost.setCurrentTab(1);
    }

    /**
     * Sets up crash reporting with the process name check so only the main process uploads; the
     * report user id is patientId, which can still be null before login.
     */
    private void initCrashReport() {
        // 获取当前包名
        String packageName = "";
        String processName = "";
        if ("https://app.exampleclinic.example/stw-web/service".contains("exampleclinic")) {
            Context context = this.getApplicationContext();
            packageName = context.getPackageName();
            // 获取当前进程名
            processName = AppUtil.getProcessName(android.os.Process.myPid());
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
            // 设置是否为上报进程
            strategy.setUploadProcess(processName == null || processName.equals(packageName));

            if (!"https://app.exampleclinic.example/stw-web/service".contains("exampleclinic")) {
                CrashReport.setIsDevelopmentDevice(context, true);
            }

            // 初始化Bugly
            CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", true, strategy);

            CrashReport.setUserId(patientId);
        }
    }

    /**
     * Inflates layoutId, writes the label into tv_bot_name and the icon into iv_bot_bar; any
     * layout passed in must contain both ids.
     */
    private View createTabIndicator(String text, int layoutId, int imageRes) {
        View view = getLayoutInflater().inflate(layoutId, null);
        TextView tab_bot_name = (TextView) view.findViewById(R.id.tv_bot_name);
        tab_bot_name.setText(text);
        ImageView iv_bot_icon = (ImageView) view.findViewById(R.id.iv_bot_bar);
        Drawable drawable = ContextCompat.getDrawable(this, imageRes);
        iv_bot_icon.setImageDrawable(drawable);
        return view;
    }

    /**
     * Only stores the new intent without calling setIntent, so getIntent keeps returning the
     * launch intent; onResume, which follows onNewIntent, processes the stored one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * Checks the extras in a fixed order and acts on the first match only: NIM notification
     * content, then "APP_QUIT", then an ongoing audio/video call, then an AV chat notification; an
     * intent with none of them does nothing.
     */
    private void handleLaunchIntent(Intent intent) {
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            // For a P2P notification the user only gets a toast asking them to open the matching
            // doctor or nurse; other session types are ignored.
            switch (message.getSessionType()) {
                case P2P:
                    Toast.makeText(this, "请点击对应医生/护师进行咨询", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            // A quit request logs out with code "1", the same code a kick-out produces.
            forceLogout("1");
            return;
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            // Reopens AVChatActivity only while a call is still active, so a stale call
            // notification opens nothing.
            if (AVChatProfile.getInstance().isAVChatting()) {
                Intent localIntent = new Intent();
                localIntent.setClass(this, AVChatActivity.class);
                startActivity(localIntent);
            }
        } else if (intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)) {
            // The notification carries a nested Intent under "data"; the toast appears only when
            // that intent has a non-empty "account".
            Intent data = (Intent) intent.getParcelableExtra("data");
            String account = data.getStringExtra("account");
            if (!TextUtils.isEmpty(account)) {
                Toast.makeText(this, "请点击对应医生/护师进行咨询", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * true subscribes and false unsubscribes both NIM observers, so every true call needs a
     * matching false before the activity goes away.
     */
    private void observeClientStatus(boolean observe) {
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientsObserver, observe);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, observe);
    }

    /**
     * Stops the base class's transcriber, removes the NIM observers and sets the chatting account
     * to none, undoing what initMainView set up.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopTranscriber();

        observeClientStatus(false);
        updateChattingAccount(true);
    }

    /**
     * logout
     */
    private void forceLogout(String logoutCode) {
        //退出登录
        LogoutUtils.onLogout(activityContext);

        observeClientStatus(false);
        Intent intent = new Intent(activityContext, LoginActivity.class);
        intent.putExtra("KICK_OUT", true);
        intent.putExtra("logout", "logout");
        intent.putExtra("logoutCode", logoutCode);
        // CLEAR_TASK with NEW_TASK removes every activity in the task, so back from the login
        // screen cannot return to a screen that belongs to the old session.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);

        startActivity(intent);
        finish();
    }

    /**
     * Back needs two presses within 2000 ms: a press at 10000 shows the toast and stores 10000; a
     * press at 11500 gives 1500, which is not over 2000, so the app exits, while a press at 12500
     * gives 2500 and only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                exitApp();
            }
            // Every back key-down is consumed here, so the default back handling never finishes
            // this activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Removes this activity from MyApplication's registry before finishing it, matching the
     * registration in initMainView.
     */
    protected void exitApp() {

        MyApplication.finishActivity("MainActivity");
        super.finish();

    }

    private VersionInfo versionInfo;

    // 检测app版本号
    private void checkAppVersion() {
        String path = "module=STW&action=AndroidPackage&method=getNewestVersionInfo";
        JSONObject para = new JSONObject();
        para.put("name", "com.stwitintc.patient");
        para.put("versionCode", AppUtil.getVersionCode(activityContext));
        ServiceServletProxy.getDefault().request(path, para, null, new ServiceServletProxy.Callback<VersionInfo>() {
            @Override
            public void success(VersionInfo response) {
                versionInfo = (VersionInfo) response;
                // A null response ends the callback, so none of the follow-up checks, including
                // checkFirstLogin, run on that launch.
                if (versionInfo == null) {
                    return;
                }

                hasNewVersion = versionInfo.getHasNewVersion();

                if ("Y".equals(hasNewVersion)) {
                    newVersionCode = versionInfo.getVersionCode();

                    // From Android O an APK can only be installed once the user has allowed
                    // installs from this app, so that permission is checked before any update
                    // dialog is shown.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                        if (getPackageManager().canRequestPackageInstalls()) {
                            try {
                                // forceUpdate "0" marks an optional update: if the user already
                                // dismissed this exact versionCode, e.g. server "120" and stored
                                // FORCEUPDATECODE "120", the callback returns with no dialog and
                                // without reaching checkFirstLogin.
                                if ("0".equals(versionInfo.getForceUpdate())) {

                                    String forceUpdateCode = SharedPreferencesUtil.getInstance(activityContext).getString("FORCEUPDATECODE", "");

                                    if (newVersionCode.equals(forceUpdateCode)) {
                                        return;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            showUpdateDialog(versionInfo);
                        } else {
                            // Without install permission the user is sent to the system screen for
                            // unknown app sources; if that screen cannot be opened, the update
                            // dialog is shown anyway.
                            WarnningDialog warnningDialog = new WarnningDialog(activityContext,"有新版本需要更新，请前往设置中开启ExampleClinic安装应用所需的权限");
                            warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                        startActivityForResult(intent, MIUIOS_INSTALL_PACKAGES_REQUEST_CODE);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        showUpdateDialog(versionInfo);
                                    }
                                }
                            });
                            // The warning is built but only shown while the activity is not
                            // finishing; showing a dialog on a finishing activity's window is not
                            // allowed.
                            if (isFinishing()) {
                                return;
                            }
                            warnningDialog.show();
                            warnningDialog.setCancelable(false);
                        }
                    } else {
                        try {
                            if ("0".equals(versionInfo.getForceUpdate())) {

                                String forceUpdateCode = SharedPreferencesUtil.getInstance(activityContext).getString("FORCEUPDATECODE", "");

                                if (newVersionCode.equals(forceUpdateCode)) {
                                    return;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        showUpdateDialog(versionInfo);
                    }
                } else {
                    // With no new version the patient checks start here; when a new version is
                    // offered they do not run on this check.
                    if (!TextUtils.isEmpty(tokenId)) {
                        checkPatientForDoctor();
                        //检测实名认证
                        checkRealNameAuth();
                    }
                }
                checkFirstLogin();
            }

            // A failed version check still runs the patient checks so they are not blocked by the
            // update service, but checkFirstLogin is not called on this path.
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                if (!TextUtils.isEmpty(tokenId)) {
                    checkPatientForDoctor();
                    //检测实名认证
                    checkRealNameAuth();
                }
            }
        });

    }

    private static final int MIUIOS_INSTALL_PACKAGES_REQUEST_CODE = 1022;

    //检测是否第一次登陆
    public void checkFirstLogin() {
        String mobilePhone = SharedPreferencesUtil.getInstance(MainActivity.this).getString(Constants.Mobile, null);
        String vCode = String.valueOf(AppUtil.getVersionCode(MainActivity.this));
        String path = "module=STW&action=System&method=checkIsFirstLogin" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        para.put("phone", mobilePhone);
        para.put("userType", "patient");
        para.put("name", "com.stwitintc.patient");
        para.put("versionCode", vCode);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
            }

            @Override
            public void error(SystemException e) {
            }
        });
    }

    /**
     * Set in initView and used as the context for dialogs, preferences and intents started from
     * callbacks.
     */
    private Context activityContext;

    /**
     * Asks for the APK address of versionCode; on processResult "true" a horizontal,
     * non-cancelable progress dialog is handed with the address and forceUpdate to
     * DownLoadfileWithProgressUtil, otherwise any errorMessage is toasted.
     */
    private void downloadApk(String versionCode, final String forceUpdate) {
        String path = "module=STW&action=AndroidPackage&method=getNewestPackage";
        JSONObject para = new JSONObject();
        para.put("name", "com.stwitintc.patient");
        para.put("versionCode", versionCode);
        ServiceServletProxy.getDefault().request(path, para, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                if (processResult != null && "true".equals(processResult)) {
                    //获取apk下载地址成功
                    String apkUri = result.getString("apkUri");
                    //下载apk

                    ProgressDialog pd = new ProgressDialog(activityContext);
                    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    pd.setIndeterminate(false);//是否模糊
                    pd.setCancelable(false);//是否可以取消
                    pd.setTitle("正在下载");
                    pd.setProgress(0);
                    // The progress dialog is only shown, and the download only started, while the
                    // activity is not finishing.
                    if (isFinishing()) {
                        return;
                    }
                    pd.show();
                    new DownLoadfileWithProgressUtil(activityContext, apkUri, pd, forceUpdate);


                } else {

                    String errorMessage = result.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(activityContext, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(e);
                Toast.makeText(activityContext, "更新失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressLint("CheckResult")
    private void showUpdateDialog(final VersionInfo versionInfo) {
        try {

            final MyDialog dialog = new MyDialog(this, R.layout.dialog, new int[]{R.id.offImageView, R.id.versionTextView, R.id.newVersionRl, R.id.newVersionTextView,
                    R.id.updateBtn});
            dialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            dialog.show();

            TextView versionTextView = dialog.findViewById(R.id.versionTextView);

            RelativeLayout newVersionRl = dialog.findViewById(R.id.newVersionRl);
            newVersionRl.setVisibility(View.VISIBLE);

            TextView newVersionTextView = dialog.findViewById(R.id.newVersionTextView);
            TextView content=dialog.findViewById(R.id.content);
            content.setText(versionInfo.getVersionUpdateContent());
            newVersionTextView.setText("发现新版本:" + versionInfo.getVersionName());

            Button updateButton = dialog.findViewById(R.id.updateBtn);

            final Button btnDismiss = dialog.findViewById(R.id.bt_dissmiss);
            // Any forceUpdate other than "0" hides the close button; with the dialog
            // non-cancelable, the update button is then the only way out.
            if ("0".equals(versionInfo.getForceUpdate())) {
                btnDismiss.setVisibility(View.VISIBLE);
            } else {
                btnDismiss.setVisibility(View.GONE);
            }
            btnDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    SharedPreferencesUtil.getInstance(activityContext).putString("FORCEUPDATECODE", versionInfo.getVersionCode());
                }
            });

            updateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // requestEach emits one result per requested permission, here only the storage
                    // permission: granted dismisses and downloads, a plain denial toasts and
                    // leaves the dialog open, and a permanent denial offers the app settings
                    // screen.
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(permission -> {
                        if (permission.granted) {
                            // 已授权
                            dialog.dismiss();
                            downloadApk(versionInfo.getVersionCode(), versionInfo.getForceUpdate());
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 拒绝但未勾选不再询问
                            Toast.makeText(activityContext, "请允许该权限，否则无法更新到最新版本！", Toast.LENGTH_LONG).show();
                        } else {
                            // 拒绝且不再询问，需要去设置中开启
                            WarnningDialog warnningDialog = new WarnningDialog(activityContext, "请前往设置中开启应用更新，所需的文件存储权限");
                            warnningDialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, 0);
                                }
                            });
                            warnningDialog.show();
                        }
                    });

                }
            });
            ImageView offImageView = dialog.findViewById(R.id.offImageView);
            offImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Ordering matters: the pending intent is handled first, then login values are refreshed, and
     * only then does fetchPatientType run with them.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        if (pendingIntent != null) {
            handleLaunchIntent(pendingIntent);
            pendingIntent = null;
        }

        // While no token is held, all four login values are reread from MyApplication, so a login
        // stored there while another screen was on top takes effect here.
        if (TextUtils.isEmpty(this.tokenId)) {
            this.patientId = MyApplication.getLoginInfo().getPatientId();
            this.tokenId = MyApplication.getLoginInfo().getTokenId();
            this.secretKey = MyApplication.getLoginInfo().getSecretKey();
            this.userId = MyApplication.getLoginInfo().getPatientUserId();
        }
        // The stored patientInfo marker decides the prompt: empty (profile complete, as written by
        // checkPatientInfo) dismisses it, non-empty calls showPerfectInfoDialog, which returns
        // early if the prompt is already showing.
        if (patientInfoDialog != null) {
            if (patientInfoDialog.isShowing()) {
                String patientInfo = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.patientInfo, null);
                if (TextUtils.isEmpty(patientInfo)) {
                    patientInfoDialog.dismiss();
                } else {
                    showPerfectInfoDialog();
                }
            } else {
                String patientInfo = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.patientInfo, null);
                if (TextUtils.isEmpty(patientInfo)) {
                    patientInfoDialog.dismiss();
                } else {
                    showPerfectInfoDialog();
                }
            }
        }
        super.onResume();

        // The patient type is refetched on every resume with a token, so loadPatientPage reads the
        // latest healthType.
        if (!TextUtils.isEmpty(tokenId)) {
            fetchPatientType();
        }
    }

    /**
     * Coming back from another screen sets the chatting account to none, checks for updates again
     * and, for a first-login user who has not answered it yet, offers the mini program dialog.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        updateChattingAccount(true);
        checkAppUpdate();
        if (!TextUtils.isEmpty(firstLoginFlag)) {
            if (!wechatDialogShown) { // 检查是否已经显示过弹框
                showMiniProgramDialog(getResources().getString(R.string.go_wechat), "去肾友社区", "取消", true);
            }
        }
    }

    /**
     * Shared by showNoticeDialog and showRealNameDialog; whichever ran last owns the reference,
     * and the other's click handler then dismisses that newer dialog.
     */
    SaveDialog saveDialog;

    /**
     * A single-button, non-cancelable notice whose know_RL area closes it.
     */
    private void showNoticeDialog(String desc) {
        saveDialog = new SaveDialog(MainActivity.this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(desc);
        saveDialog.setButtonString("确定");
        if (isFinishing()) {
            return;
        }
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout itemContentContainerRl = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        itemContentContainerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
            }
        });

    }

    /**
     * Shows the server's "firstLogin" text in a notice dialog; no dialog appears when that field
     * is absent.
     */
    public void showBonusTips() {
        String path = "module=STW&action=MedicalStaffBonusPointRec&method=showTips" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        para.put("userType", "patient");
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                Logger.e(JSONObject.toJSONString(result), new Object[0]);
                String firstLogin = result.getString("firstLogin");
                if (firstLogin != null) {
                    showNoticeDialog(firstLogin);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * processResult "false" with a non-empty personType continues with checkFirstLoginType;
     * "false" with an empty personType does nothing; any other result goes straight to
     * loadPatientPage(false).
     */
    public void checkHealthRecordRequired() {
        String path = "module=STW&action=User&method=getHealthRecordRequired" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                Logger.e(JSONObject.toJSONString(result), new Object[0]);
                String processResult = result.getString("processResult");
                String personType = result.getString("personType");
                if ("false".equals(processResult)) {
                    if (!TextUtils.isEmpty(personType)) {
                        checkFirstLoginType(personType);
                    }
                } else {
                    loadPatientPage(false);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * flag "true" marks a first login: it sets firstLoginFlag, shows the bonus tips and stores
     * Constants.isFirstLogin, then type "1" opens the health form dialog and any other type opens
     * the treatment dialog; any other flag loads the page instead.
     */
    public void checkFirstLoginType(final String type) {
        String path = "module=STW&action=User&method=judgeFirstByUserId" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                Logger.e(JSONObject.toJSONString(result), new Object[0]);
                String flag = result.getString("flag");
                if ("true".equals(flag)) {
                    firstLoginFlag = "true";
                    showBonusTips();
                    // This stored marker lets checkPatientForDoctor skip its server call on later
                    // launches for the same phone.
                    SharedPreferencesUtil.getInstance(activityContext).putString(Constants.isFirstLogin, "isFirstLogin");
                    if (!"1".equals(type)) {
                        showTreatmentDialog(type, true);
                    } else {
                        showHealthFormDialog("去填写", "跳过", type, true, true);
                    }
                } else {
                    loadPatientPage(false);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * When processResult is "true" the whole response is passed to showEvaluateDialog, which reads
     * the order fields from it.
     */
    public void checkEvaluateOrder() {
        String path = "module=STW&action=ConsultationOrder&method=getEvaluateByPatientId" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                if ("true".equals(processResult)) {
                    //有需要评价的订单
                    showEvaluateDialog(result);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Builds the prompt from doctorName, UserTypeCode and categoryName, using "护士" for
     * UserTypeCode "nurse" and "医生" for anything else.
     */
    public void showEvaluateDialog(final JSONObject result) {
        final String doctorName = result.getString("doctorName");
        final String userTypeCode = result.getString("UserTypeCode");
        final String categoryName = result.getString("categoryName");
        final QiutSelfDialog dialog = new QiutSelfDialog(activityContext);
        String title = "医生";
        if ("nurse".equals(userTypeCode)) {
            title = "护士";
        }
        dialog.isCenter(false);
        dialog.setMessage("您购买的" + doctorName + title + "的" + categoryName + "服务已完成，期待您的评价!");

        // The remaining order fields are read only on "去评价" and passed with a "mainClick" marker
        // to EvaluateServiceNewActivity.
        dialog.setYesOnclickListener("去评价", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                String orderId = result.getString("orderId");
                String institutionName = result.getString("institutionName");
                String jobTitleName = result.getString("jobTitleName");
                String closeTime = result.getString("closeTime");
                String portraitUri = result.getString("portraitUri");
                Intent intent = new Intent(activityContext, EvaluateServiceNewActivity.class);
                intent.putExtra("orderId", orderId);
                intent.putExtra("UserTypeCode", userTypeCode);
                intent.putExtra("mainClick", "mainClick");
                intent.putExtra("doctorName", doctorName);
                intent.putExtra("institutionName", institutionName);
                intent.putExtra("jobTitleName", jobTitleName);
                intent.putExtra("categoryName", categoryName);
                intent.putExtra("closeTime", closeTime);
                intent.putExtra("portraitUri", portraitUri);
                startActivity(intent);
            }
        });
        dialog.setNoOnclickListener("稍后评价", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        if (MainActivity.this.isFinishing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Takes a shortcut when the stored isOldMobilePhone equals the current mobile and
     * Constants.isFirstLogin is set, loading the page directly; otherwise it records the phone and
     * asks judgePatientForDoctor.
     */
    public void checkPatientForDoctor() {
        String oldMobile = SharedPreferencesUtil.getInstance(activityContext).getString("isOldMobilePhone", null);
        String isFirstLogin = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.isFirstLogin, null);
        String mobilePhone = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.Mobile, null);
        if (!TextUtils.isEmpty(oldMobile) && oldMobile.equals(mobilePhone) && !TextUtils.isEmpty(isFirstLogin)) {
            loadPatientPage(false);
        } else {
            if (!TextUtils.isEmpty(mobilePhone)) {
                SharedPreferencesUtil.getInstance(activityContext).putString("isOldMobilePhone", mobilePhone);
            }
            // These locals hide the fields and read the login values fresh from MyApplication for
            // this request.
            String patientId = MyApplication.getLoginInfo().getPatientId();
            String secretKey = MyApplication.getLoginInfo().getSecretKey();
            String tokenId = MyApplication.getLoginInfo().getTokenId();
            String path = "module=STW&action=Patient&method=judgePatientForDoctor" + "&token=" + tokenId;
            JSONObject para = new JSONObject();
            para.put("patientId", patientId);
            ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
                @Override
                public void success(Object response) {
                    JSONObject result = (JSONObject) response;
                    if (result == null) {
                        return;
                    }
                    String state = result.getString("result");
                    // For any result other than "true", a non-empty patientInfo marker (profile
                    // still incomplete) stops here; only an empty marker continues to
                    // checkHealthRecordRequired, and "true" ends the chain.
                    if (!"true".equals(state)) {
                        String patientInfo = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.patientInfo, null);
                        if (!TextUtils.isEmpty(patientInfo)) {
                            return;
                        }

                        checkHealthRecordRequired();
                    }
                }

                @Override
                public void error(SystemException e) {
                    com.evvinix.common.Log.error(this, e);
                }
            });
        }
    }

    /**
     * Reports the patient to the team service; the response is not used and errors are only
     * logged.
     */
    public void reportPatientJoinTeam() {
        String path = "module=STW&action=Patient&method=pushPatientJoinTeam" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Only result "false" opens BindServiceNumberActivity; a null response, other values or an
     * error leave the user where they are.
     */
    private void checkWeixinBinding() {
        String mobilePhone = SharedPreferencesUtil.getInstance(MainActivity.this).getString(Constants.Mobile, null);
        String path = "module=STW&action=Patient&method=checkPatientBindWeixin" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("mobilePhone", mobilePhone);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String state = result.getString("result");
                if ("false".equals(state)) {
                    //手机号没有在公众号中绑定的就跳转到去绑定页面
                    startActivity(new Intent(activityContext, BindServiceNumberActivity.class));
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    //去填写对话框
    private void showHealthFormDialog(String yesStr, String noStr, final String type, final boolean reloadPage, boolean flag) {
        if (smallDialog != null) {
            if (smallDialog.isShowing()) {
                return;
            }
        }

        smallDialog = new QiutSelfSmallDialog(activityContext);
        // Type "1" asks about the self-test form and types "2" and "3" about more illness details;
        // any other type returns before the dialog is shown.
        if ("1".equals(type)) {
            smallDialog.setMessage("根据您身体健康情况，我们为您制定了一份健康自测表，是否去填写？");
        } else if ("3".equals(type) || "2".equals(type)) {
            smallDialog.setMessage("填写更多病情信息有助于医生更准确了解您的状况哦");
        } else {
            return;
        }
        smallDialog.setYesOnclickListener(yesStr, new QiutSelfSmallDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                smallDialog.dismiss();
                // Type "1" records a behaviour code and opens HabitsCustomsWebActivity; types "2"
                // and "3" open the health info page with the login values in its query.
                if ("1".equals(type)) {
                    BehavioralRecordUtil.doforwardFriends(activityContext, "00000803");
                    Intent intent = new Intent(activityContext, HabitsCustomsWebActivity.class);
                    intent.putExtra("type", "out");
                    intent.putExtra("startmain", "startmain");
                    startActivity(intent);
                } else if ("2".equals(type)) {
                    //携带tokenId跳转到健康基础数据
                    Intent i = new Intent(activityContext, HealthManagerWebActivity.class);
                    i.putExtra("url", "https://app.exampleclinic.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?"
                            + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                    startActivity(i);
                } else if ("3".equals(type)) {
                    //携带tokenId跳转到健康基础数据
                    Intent i = new Intent(activityContext, HealthManagerWebActivity.class);
                    i.putExtra("url", "https://app.exampleclinic.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?"
                            + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                    startActivity(i);
                } else if ("0".equals(type)) {
                    //进入选择数据录入路径页面
                    Intent intent = new Intent(activityContext, SelectTypeWebActivity.class);
                    intent.putExtra("type", "out");
                    startActivity(intent);
                }
            }
        });
        smallDialog.setNoOnclickListener(noStr, new QiutSelfSmallDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                smallDialog.dismiss();
                // Only when flag is true does skipping lead on to the mini program dialog, which
                // in turn calls loadPatientPage with reloadPage.
                if (flag) {
                    // 显示第二个弹框
                    showMiniProgramDialog(getResources().getString(R.string.go_wechat), "去肾友社区", "取消", reloadPage);
                }
            }
        });
        if (isFinishing()) {
            return;
        }
        smallDialog.show();
    }

    /**
     * Will not open over a showing health form dialog or another mini program dialog; both buttons
     * set wechatDialogShown and call loadPatientPage with reloadPage.
     */
    public void showMiniProgramDialog(String message, String yesText, String noText, final boolean reloadPage) {
        if (smallDialog != null) {
            if (smallDialog.isShowing()) {
                return;
            }
        }
        if (miniProgramDialog != null && miniProgramDialog.isShowing()) {
            return; // 避免重复显示弹框
        }
        miniProgramDialog = new QiutSelfNewDialog(activityContext);
        miniProgramDialog.isCenter(false);
        miniProgramDialog.setMessage(message);
        miniProgramDialog.setYesOnclickListener(yesText, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                miniProgramDialog.dismiss();
                //跳转微信小程序
                String mobile = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.Mobile, "");
                String birthday = SharedPreferencesUtil.getInstance(activityContext).getString("basic_birthday", "");//生日
                String cityName = SharedPreferencesUtil.getInstance(activityContext).getString("cityName", "");//城市名称
                String sexName = SharedPreferencesUtil.getInstance(activityContext).getString("sexName", "");//性别，男/女
                String provinceName = SharedPreferencesUtil.getInstance(activityContext).getString("provinceName", "");//省份名称
                String page = "pages/index/index?";
                String mobilePhone = "mobilePhone=" + mobile;
                String userId = "&userId=" + MainActivity.this.userId;
                String basic_birthday = "&birthday=" + birthday;
                String basic_cityName = "&cityName=" + cityName;
                String basic_sexName = "&sexName=" + sexName;
                String basic_proverName = "&provinceName=" + provinceName;
                String userType = "&userType=1&source=1";

                // The query keeps this order; with mobile "m", user id "u" and empty profile
                // values it becomes
                // pages/index/index?mobilePhone=m&userId=u&birthday=&sexName=&cityName=&provinceName=&userType=1&source=1.
                String jumpPage = page + mobilePhone + userId + basic_birthday + basic_sexName + basic_cityName + basic_proverName + userType;
                LaunchMiniProgram.startMiniProgram(activityContext, "YOUR_MINI_PROGRAM_ID", jumpPage);
                wechatDialogShown = true;
                loadPatientPage(reloadPage);
            }
        });
        miniProgramDialog.setNoOnclickListener(noText, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                miniProgramDialog.dismiss();
                loadPatientPage(reloadPage);
                wechatDialogShown = true;
            }
        });
        if (isFinishing()) {
            return;
        }
        miniProgramDialog.show();
        miniProgramDialog.setCancelable(false);

    }

    /**
     * Shared entry for the update check from initMainView and onRestart.
     */
    private void checkAppUpdate() {
        checkAppVersion();
    }

    /**
     * Acts only on RESULT_OK; for request code 3 a logged-in user is switched to tab 1 and anyone
     * else is sent to LoginActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case MIUIOS_INSTALL_PACKAGES_REQUEST_CODE:
                    break;
            }
            switch (requestCode) {
                case 3:
                    if (!TextUtils.isEmpty(tokenId)) {
                        scheduleTranscription();
                    } else {
                        startActivity(new Intent(MainActivity.this, LoginActivity.class));
                    }
                    break;
            }
        }
    }

    /**
     * A flag other than "true", including a missing flag, stores the "patientInfo" marker and
     * shows the profile prompt; "true" stores "", which onResume and checkPatientForDoctor read as
     * complete.
     */
    private void checkPatientInfo() {
        String path = "module=STW&action=Patient&method=judgePatientConsummateInfo" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientUserId", userId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String state = result.getString("flag");
                if (!"true".equals(state)) {
                    SharedPreferencesUtil.getInstance(activityContext).putString(Constants.patientInfo, "patientInfo");
                    //需要完善个人信息
                    showPerfectInfoDialog();
                } else {
                    SharedPreferencesUtil.getInstance(activityContext).putString(Constants.patientInfo, "");
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    //需要完善个人信息
    public void showPerfectInfoDialog() {
        if (patientInfoDialog != null) {
            if (patientInfoDialog.isShowing()) {
                return;
            }
        }

        patientInfoDialog = new WarnningDialog(activityContext, getResources().getString(R.string.no_patientinfo));
        patientInfoDialog.setYesOnclickListener("去完善", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                startActivity(new Intent(activityContext, PerfectInformationWebActivity.class));
            }
        });
        if (isFinishing()) {
            return;
        }
        patientInfoDialog.show();
        patientInfoDialog.setCancelable(false);
    }


    /**
     * Notifies the host with tab id "2" before switching to index i, which must be between 0 and
     * 3.
     */
    public void selectTab(int i) {
        tabHost.onTabChanged("2");
        tabHost.setCurrentTab(i);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 4096 is the same value as the 0x1000 used by requestAppPermissions; startAppService runs
        // only when the result is non-empty and every requested permission was granted.
        if (requestCode == 4096) {
            try {
                if (grantResults.length == 0) {
                    return;
                }
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startAppService();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The flag is written before asking, so a dismissed or denied request is not repeated at the
     * next launch; from API 23, only permissions not yet granted are requested, and if all are
     * already held startAppService runs at once.
     */
    protected void requestAppPermissions(String[] permissions) {

        //记录已申请过权限
        SharedPreferencesUtil.getInstance(getApplicationContext()).putBoolean("MYPERMISSIONS", true);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<String> mPermissionList = new ArrayList<>();
                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        mPermissionList.add(permission);
                    }
                }
                if (mPermissionList.size() > 0) {
                    requestPermissions(mPermissionList.toArray(new String[0]), 0x1000);
                } else {
                    startAppService();
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Runs once the needed permissions are held, either right away in requestAppPermissions or
     * after the grant callback.
     */
    protected void startAppService() {
        MyApplication.getLoginInfo().collectDeviceInfo();
        com.evvinix.common.Log.debug(this, "Starting Service");
    }

    /**
     * Closes the base class's top dialog and stops transcription whenever the screen leaves the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        dismissTopDialog();

        stopTranscriber();

    }

    /**
     * Several prompts may be triggered by one response: privacy, screening, treatment method and
     * daily log, each with its own guard; e.g. privatePolicyFlag "true", patIsReminderFlag "0", a
     * non-empty treatmentMethod and ftFlag "true" with reloadPage false show only the log dialog.
     */
    private void loadPatientPage(final boolean reloadPage) {
        String path = "module=STW&action=Patient&method=getPage" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null || result.size() == 0) {
                    return;
                }
                String rs = result.getString("privatePolicyFlag");
                // "false" shows the policy without the extra notice; "fasle_no_update" shows it
                // with tv_content_state visible; any other value shows nothing.
                if ("false".equals(rs)) {
                    loadPrivacyAgreement(false);
                } else if ("fasle_no_update".equals(rs)) {
                    loadPrivacyAgreement(true);
                }
                //存下患者的语音设置
                String voiceSetting = result.getString("voiceSetting");
                SharedPreferencesUtil.getInstance(activityContext).putString(Constants.voiceSetting, voiceSetting);
                String patIsReminderFlag = result.getString("patIsReminderFlag");
                // reloadPage true forces the screening dialog even when the server's reminder flag
                // is not "1".
                if ("1".equals(patIsReminderFlag) || reloadPage) {
                    showScreeningDialog();
                }
                String treatmentMethod = result.getString("treatmentMethod");

                // healthType comes from fetchPatientType; when it is still null it does not equal
                // "1", so an empty treatmentMethod opens the treatment dialog with reloadPage
                // false.
                String healthType = SharedPreferencesUtil.getInstance(activityContext).getString(Constants.healthType, null);
                if (TextUtils.isEmpty(treatmentMethod) && !"1".equals(healthType)) {
                    //设置治疗方式
                    showTreatmentDialog(healthType, false);
                }

                if ("true".equals(result.getString("ftFlag"))) {
                    showPdLogDialog();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.d("11111111", e.getMessage().toString());
            }
        });
    }

    /**
     * Fetches the policy text without a secretKey; an empty content leaves the dialog unshown, and
     * needAgree is passed on to control the extra notice.
     */
    private void loadPrivacyAgreement(final boolean needAgree) {
        String path = "module=STW&action=Patient&method=getAgreementConent";
        JSONObject para = new JSONObject();
        para.put("agreementCode", "user_privacy_policy");
        ServiceServletProxy.getDefault().request(path, para, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null || result.size() == 0) {
                    return;
                }
                privacyContent = result.getString("content");
                if (!TextUtils.isEmpty(privacyContent)) {
                    showPrivacyDialog(needAgree);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * The dialog is non-cancelable and has no close button wired, so it stays until agreePrivacy
     * gets flag "true"; the HTML is loaded as UTF-8 with a null base URL.
     */
    private void showPrivacyDialog(boolean needAgree) {
        if (privacyDialog != null) {
            if (privacyDialog.isShowing()) {
                return;
            }
        }
        if (activityContext == null) {
            return;
        }
        privacyDialog = new MyDialog(activityContext, R.layout.dialog_privacy_protection, new int[]{}, Gravity.CENTER);
        privacyDialog.setCancelable(false);
        if (isFinishing()) {
            return;
        }
        privacyDialog.show();
        WebView wb_content = (WebView) privacyDialog.findViewById(R.id.wb_content);
        TextView tv_agree = (TextView) privacyDialog.findViewById(R.id.tv_agree);
        TextView tvContentState = (TextView) privacyDialog.findViewById(R.id.tv_content_state);
        if (needAgree){
            tvContentState.setVisibility(View.VISIBLE);
        }else {
            tvContentState.setVisibility(View.GONE);
        }
        wb_content.setVerticalScrollBarEnabled(false);
        wb_content.getSettings().setDefaultTextEncodingName("UTF-8");
        wb_content.loadDataWithBaseURL(null, privacyContent, "text/html", "UTF-8", null);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreePrivacy();
            }
        });
    }

    /**
     * Records acceptance of user_privacy_policy; only flag "true" closes the dialog, otherwise it
     * stays up for another try.
     */
    private void agreePrivacy() {
        String path = "module=STW&action=User&method=agreeAgreement" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("userId", userId);
        para.put("agreementCode", "user_privacy_policy");
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null || result.size() == 0) {
                    return;
                }
                String flag = result.getString("flag");
                if ("true".equals(flag)) {
                    privacyDialog.dismiss();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Start opens the screening page with the login values and closes the dialog; cancel tells the
     * server to stop reminding and closes the dialog without waiting for the reply.
     */
    private void showScreeningDialog() {
        if (screeningPushDialog != null) {
            if (screeningPushDialog.isShowing()) {
                return;
            }
        }
        if (activityContext == null) {
            return;
        }
        screeningPushDialog = new MyDialog(activityContext, R.layout.dialog_screening_push, new int[]{}, Gravity.CENTER);
        screeningPushDialog.setCancelable(false);
        if (isFinishing()) {
            return;
        }
        screeningPushDialog.show();
        ImageView ivScreenStart = (ImageView) screeningPushDialog.findViewById(R.id.iv_start_screen);
        ImageView ivScreenCancel = (ImageView) screeningPushDialog.findViewById(R.id.iv_screen_cancel);
        ivScreenStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到筛查页面
                Intent intent = new Intent(activityContext, WebViewNewActivity.class);
                intent.putExtra("url", "https://app.exampleclinic.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?"
                        + "patientUserId=" + userId + "&patientId=" + patientId + "&tokenId=" + tokenId + "&secretKey=" + secretKey);
                startActivity(intent);
                screeningPushDialog.dismiss();
            }
        });
        ivScreenCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelScreeningReminder();
                screeningPushDialog.dismiss();
            }
        });
    }

    /**
     * Sends the reminder cancellation; the reply changes nothing on screen.
     */
    private void cancelScreeningReminder() {
        String path = "module=STW&action=Patient&method=cancelISReminder" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null || result.size() == 0) {
                    return;
                }
                result.getString("flag");
            }

            @Override
            public void error(SystemException e) {
                Log.d("11111111", e.getMessage().toString());
            }
        });
    }

    //检测实名认证
    public void checkRealNameAuth() {
        String path = "module=STW&action=User&method=judgeRealNameAuthForPatient" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String processResult = result.getString("processResult");
                if ("false".equals(processResult)) {
                    //需要去实名认证
                    showRealNameDialog(result.getString("errorMessage"));
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Its single button "去认证" closes the dialog and opens PatientInfoActivity with the "new"
     * extra.
     */
    private void showRealNameDialog(String desc) {
        saveDialog = new SaveDialog(MainActivity.this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(desc);
        saveDialog.setButtonString("去认证");
        if (isFinishing()) {
            return;
        }
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout itemContentContainerRl = saveDialog.findViewById(R.id.know_RL);
        itemContentContainerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDialog.dismiss();
                openPatientInfo();
            }
        });
    }

    private void openPatientInfo() {
        Intent intent = new Intent(activityContext, PatientInfoActivity.class);//跳转到个人资料
        intent.putExtra("new", "new");
        startActivity(intent);
    }

    private MyDialog treatmentDialog;
    /**
     * "-1" means nothing chosen yet; otherwise it holds the code of the last tapped option in the
     * treatment dialog.
     */
    private String selectedTreatmen;
    private String deviceId;

    /**
     * A single-choice list built from six TextViews: tapping one highlights it and resets the
     * other five, and sure sends the chosen code with healthType and reloadPage to
     * updateTreatmentMethod.
     */
    private void showTreatmentDialog(final String healthType, final boolean reloadPage) {
        try {
            if (treatmentDialog != null) {
                if (treatmentDialog.isShowing()) {
                    return;
                }
            }
            treatmentDialog = new MyDialog(MainActivity.this, R.layout.dialog_treatenmt_method, new int[]{R.id.iv_close});
            treatmentDialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            treatmentDialog.show();
            View ivClose = treatmentDialog.getView(R.id.iv_close);
            final TextView tvDrug = treatmentDialog.getView(R.id.tv_drug);
            final TextView tvPeritoneum = treatmentDialog.getView(R.id.tv_peritoneum);
            final TextView tvBlood = treatmentDialog.getView(R.id.tv_blood);
            final TextView tvTransplant = treatmentDialog.getView(R.id.tv_transplant);
            final TextView tvStemCell = treatmentDialog.getView(R.id.tv_stem_cell);
            final TextView tvOther = treatmentDialog.getView(R.id.tv_other);
            final Button btSure = treatmentDialog.getView(R.id.bt_sure);
            TextView tvTips = treatmentDialog.getView(R.id.tv_info_tips);
            String tipInfo = "可在<font color=\"#2AC8C2\">健康管理-健康信息</font>中进行修改";
            tvTips.setText(Html.fromHtml(tipInfo));

            // Reset on every opening so a choice from an earlier dialog cannot be submitted.
            selectedTreatmen = "-1";
            tvDrug.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentSelected(tvDrug);
                    setTreatmentUnselected(tvPeritoneum);
                    setTreatmentUnselected(tvBlood);
                    setTreatmentUnselected(tvTransplant);
                    setTreatmentUnselected(tvStemCell);
                    setTreatmentUnselected(tvOther);
                    // Codes per option are drug "1", peritoneum "2", blood "3", transplant "4",
                    // stem cell "6" and other "0".
                    selectedTreatmen = "1";
                }
            });
            tvPeritoneum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentUnselected(tvDrug);
                    setTreatmentSelected(tvPeritoneum);
                    setTreatmentUnselected(tvBlood);
                    setTreatmentUnselected(tvTransplant);
                    setTreatmentUnselected(tvStemCell);
                    setTreatmentUnselected(tvOther);
                    selectedTreatmen = "2";
                }
            });
            tvBlood.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentUnselected(tvDrug);
                    setTreatmentUnselected(tvPeritoneum);
                    setTreatmentSelected(tvBlood);
                    setTreatmentUnselected(tvTransplant);
                    setTreatmentUnselected(tvStemCell);
                    setTreatmentUnselected(tvOther);
                    selectedTreatmen = "3";
                }
            });
            tvTransplant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentUnselected(tvDrug);
                    setTreatmentUnselected(tvPeritoneum);
                    setTreatmentUnselected(tvBlood);
                    setTreatmentSelected(tvTransplant);
                    setTreatmentUnselected(tvStemCell);
                    setTreatmentUnselected(tvOther);
                    selectedTreatmen = "4";
                }
            });
            tvStemCell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentUnselected(tvDrug);
                    setTreatmentUnselected(tvPeritoneum);
                    setTreatmentUnselected(tvBlood);
                    setTreatmentUnselected(tvTransplant);
                    setTreatmentSelected(tvStemCell);
                    setTreatmentUnselected(tvOther);
                    selectedTreatmen = "6";
                }
            });
            tvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setTreatmentUnselected(tvDrug);
                    setTreatmentUnselected(tvPeritoneum);
                    setTreatmentUnselected(tvBlood);
                    setTreatmentUnselected(tvTransplant);
                    setTreatmentUnselected(tvStemCell);
                    setTreatmentSelected(tvOther);
                    selectedTreatmen = "0";
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    treatmentDialog.dismiss();
                }
            });
            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pressing sure with no option tapped leaves "-1", so a toast asks for a
                    // choice and the dialog stays open.
                    if ("-1".equals(selectedTreatmen)) {
                        Toast.makeText(activityContext, "请选择当前治疗方法", Toast.LENGTH_LONG).show();
                    } else {
                        treatmentDialog.dismiss();
                        updateTreatmentMethod(selectedTreatmen, healthType, reloadPage);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Filled background with white text marks the chosen option; setTreatmentUnselected restores
     * the outlined style.
     */
    private void setTreatmentSelected(TextView textView) {
        textView.setBackgroundResource(R.drawable.button_bg_2ac8c2_24dp);
        textView.setTextColor(getResources().getColor(R.color.white));
    }

    private void setTreatmentUnselected(TextView textView) {
        textView.setBackgroundResource(R.drawable.bt_stroke_2ac8c2_24dp);
        textView.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
    }

    /**
     * The response is an update count; a value above 0 counts as success, and only types "2" and
     * "3" then chain to the health form dialog, with reloadPage as its flag.
     */
    public void updateTreatmentMethod(String method, final String type, final boolean reloadPage) {
        String path = "module=STW&action=DailyRec&method=updateTreatmentMethod" + "&token=" + tokenId;
        JSONObject para = new JSONObject();
        para.put("patientId", patientId);
        para.put("state", method);
        ServiceServletProxy.getDefault().request(path, para, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                Integer result = (Integer) response;
                if (result == null) {
                    return;
                }
                if (result > 0) {
                    //次数大于0表示更新成功
                    if ("3".equals(type) || "2".equals(type)) {
                        showHealthFormDialog("去填写", "跳过", type, true, reloadPage);
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    private MyDialog pdLogDialog;

    /**
     * Shows at most once per calendar day per patient: "PDLOGDATE" plus patientId holds the last
     * date shown, and today's date is stored before showing, so a day is used up even when
     * isFinishing stops the dialog.
     */
    private void showPdLogDialog() {
        if (pdLogDialog != null && pdLogDialog.isShowing()) {
            return;
        }

        // 获取当天时间，判断是否是第一次弹出，若是同一天弹出则不在提示
        try {
            String pdLogDate = SharedPreferencesUtil.getInstance(activityContext).getString("PDLOGDATE" + patientId, "");
            String todayDate = DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
            if (todayDate.equals(pdLogDate)) {
                return;
            } else {
                SharedPreferencesUtil.getInstance(activityContext).putString("PDLOGDATE" + patientId, todayDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            pdLogDialog = new MyDialog(MainActivity.this, R.layout.dialog_main_pd, new int[]{});
            pdLogDialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            pdLogDialog.show();
            View btSure = pdLogDialog.findViewById(R.id.bt_sure);
            TextView tvTips = pdLogDialog.findViewById(R.id.tv_info_tips);
            View ivClose = pdLogDialog.findViewById(R.id.iv_close);
            TextView titleTipsTv = pdLogDialog.findViewById(R.id.title_tips_tv);
            // Main type 1 uses the home log wording and passes the stored PdPatientId to
            // PDlogScheduleActivity; any other type uses the peritoneal dialysis wording and opens
            // the same screen without it.
            if (Constants.getMainType() == 1) {
                titleTipsTv.setText("请前去记录今日居家日志，及时记录有助于医生了解您的病情状态哦。");
            } else {
                titleTipsTv.setText("请前去记录今日腹透日志，及时记录有助于医生了解您的病情状态哦。");
            }


            btSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String PdPatientId= SharedPreferencesUtil.getInstance(activityContext).getString(Constants.PdPatientId,"");
                    Intent intent;
                    if (Constants.getMainType() == 1) {
                        intent = new Intent(activityContext, PDlogScheduleActivity.class);
                        intent.putExtra("PdPatientId",PdPatientId);
                    } else {
                        intent = new Intent(activityContext, PDlogScheduleActivity.class);
                    }
                    startActivity(intent);
                    pdLogDialog.dismiss();
                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pdLogDialog.dismiss();
                }
            });
            //设置可点击的部分文字
            setLinkText(tvTips, pdLogDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both texts are 14 characters, so span [2, 11) marks the same nine characters in each, e.g.
     * "健康管理-居家日志"; tapping it closes the dialog and opens the dialysis history page.
     */
    private void setLinkText(TextView view, final MyDialog dialog) {
        String content;
        if (Constants.getMainType() == 1) {
            content = "可在健康管理-居家日志中记录";
        } else {
            content = "可在健康管理-腹透日志中记录";
        }

        SpannableString ss = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_2ac8c2));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }

            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent i = new Intent(activityContext, HealthManagerWebActivity.class);
                i.putExtra("url", "https://app.exampleclinic.example/stw-web/mobile/health_management/dialysisHistory/dialysisHistory.html?"
                        + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                startActivity(i);
            }
        };
        ss.setSpan(clickableSpan, 2, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what delivers clicks to the ClickableSpan; without it the text is
        // colored and underlined but does nothing.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(ss);
    }

    /**
     * Sends userId plus a nested "param" object of screen size, density, system, language, app
     * version, brand and font size; density goes out as both pixelRatio and devicePixelRatio, with
     * orientation fixed to "portrait" and env "1".
     */
    public void uploadDeviceInfo() {
        String path = "module=STW&action=System&method=updateDeviceInfo" + "&token=" + tokenId;
        //获取屏幕宽高
        Point point = DeviceInfo.getScreenMetrics(this);
        int width = point.x;
        int height = point.y;
        float pixelRatio = getResources().getDisplayMetrics().density;

        JSONObject all = new JSONObject();
        all.put("userId", userId);

        JSONObject param = new JSONObject();
        param.put("model", DeviceInfo.getDeviceType());
        param.put("pixelRatio", pixelRatio);
        param.put("windowWidth", width);
        param.put("windowHeight", height);
        param.put("system", DeviceInfo.getSystemVersion());
        param.put("language", DeviceInfo.getlanguage());
        param.put("version", DeviceInfo.getVersionName(this));
        param.put("brand", DeviceInfo.getDeviceBrand());
        param.put("fontSizeSetting", DeviceInfo.getFontSize());
        param.put("deviceOrientation", "portrait");
        param.put("devicePixelRatio", pixelRatio);
        param.put("statusBarHeight", DeviceInfo.getStatusBarHeight(activityContext));
        param.put("osName", "Android");
        param.put("deviceName", DeviceInfo.getDeviceName());
        param.put("env", "1");

        all.put("param", param);

        Logger.d((Object) ("获取手机信息" + JSON.toJSONString(all)));
        ServiceServletProxy.getDefault().request(path, all, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                Logger.d((Object) ("上传成功" + JSON.toJSONString(result)));
                if (result == null) {
                    return;
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });

    }

    /**
     * Reads the login values from MyApplication rather than the fields, then stores "code" under
     * Constants.healthTypedataill and "type" under Constants.healthType, which loadPatientPage
     * uses to decide on the treatment dialog.
     */
    public void fetchPatientType() {
        String path = "module=STW&action=Patient&method=getPatientType" + "&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject para = new JSONObject();
        para.put("patientId", MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request(path, para, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                JSONObject result = (JSONObject) response;
                if (result == null) {
                    return;
                }
                String type = result.getString("type");
                result.getString("tip");
                String code = result.getString("code");
                SharedPreferencesUtil.getInstance(activityContext).putString(Constants.healthTypedataill, code);
                SharedPreferencesUtil.getInstance(activityContext).putString(Constants.healthType, type);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

}
