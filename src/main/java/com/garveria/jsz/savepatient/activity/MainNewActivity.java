/*
 * Runs the app's main screen: hosts six fragments behind a bottom navigation bar, reads the
 * signed-in session from the application's login info, and on start fires a chain of server checks
 * whose answers decide which dialogs appear. The version check leads into the doctor-created and
 * real-name checks, the health-record and first-assessment checks, and finally the patient page
 * request, which in turn can raise the privacy, screening, treatment-method and daily-log dialogs.
 * The fields token2, secretKey, patientId and userId are shared by every request, and an empty
 * token2 means no one is logged in, so most calls are skipped. Dialog fields are kept so a dialog
 * already on screen is not stacked a second time. An intent that arrives while the activity exists
 * is stored by onNewIntent and handled in onResume, and IM status observers registered in
 * setupPage are unregistered in onDestroy or on kick-out.
 */
package com.garveria.jsz.savepatient.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.google.android.material.bottomnavigation.BottomNavigationView;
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
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.entity.VersionInfo;
import com.garveria.jsz.savepatient.fragment.HDSFragment;
import com.garveria.jsz.savepatient.fragment.HealthManagerFragment;
import com.garveria.jsz.savepatient.fragment.IndexNewFragment;
import com.garveria.jsz.savepatient.fragment.MeNewFragment;
import com.garveria.jsz.savepatient.fragment.MedicalEncyclopediaFragment;
import com.garveria.jsz.savepatient.fragment.PDFragment;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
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
import com.garveria.jsz.savepatient.util.newutils.FileTextUtils;
import com.garveria.jsz.savepatient.util.newutils.ImUtils;
import com.garveria.jsz.savepatient.view.MyDialog;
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

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own bottom navigation bar, so item taps arrive in onNavigationItemSelected below.
 */
public class MainNewActivity extends BaseVoiceInteractionActivity implements BottomNavigationView.OnNavigationItemSelectedListener {
    private BottomNavigationView bottomNavigation;
    private Context context;
    private RxPermissions rxPermissions;
    /**
     * Session values copied from the login info in setupPage and copied again in onResume while
     * token2 is still empty; nearly every server request puts them into its query string or
     * arguments.
     */
    private String patientId;
    private String secretKey;
    private String userId;
    /**
     * Filled only on the logged-in path in setupPage; if reading it throws, it falls back to an
     * empty string before being handed to Constants.setPhoneSate.
     */
    private String deviceId;
    /**
     * Taken from the launching intent; when it is non-empty, setupPage ends by opening the
     * screening web page straight away.
     */
    private String screenFlag;
    /**
     * Kept so showScreeningDialog can return early while a screening reminder is already visible
     * instead of opening a second one.
     */
    private MyDialog screeningDialog;

    /**
     * Index order is fixed by initFragments and relied on by the navigation code: 0 home, 1 health
     * manager, 2 encyclopedia, 3 me, 4 and 5 the two alternative home pages.
     */
    public List<Fragment> fragments = new ArrayList<>();//fragments列表
    /**
     * Changed only through setCurrentTab; the home tab reopens index 4 or 5 when it holds one of
     * those values, and index 0 otherwise.
     */
    private int currentTab = 0;

    private FragmentManager fragmentManager;


    /**
     * Supplies the base activity with this screen's layout; the base class calls initView with the
     * inflated view.
     */
    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_main_new, null);
    }

    /**
     * Together with the two overrides below, gives the base class no right text, no right button
     * and no title for its header.
     */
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

    /**
     * context is set first because nearly every callback and dialog below uses it, and
     * rxPermissions must exist before any update dialog can ask for storage access.
     */
    @Override
    public void initView(View view) {
        context = this;
        // 版本升级用
        rxPermissions = new RxPermissions(this);
        // 初始化页面
        setupPage();
    }


    /**
     * 初始化页面
     */
    public void setupPage() {

        // On Lollipop and later the translucent flag is cleared and the layout is drawn full
        // screen and stable, so content extends under the status bar, which is then made
        // transparent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // 需要设置这个flag contentView才能延伸到状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // 状态栏颜色设为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        // 设置状态栏
        com.githang.statusbar.StatusBarCompat.setLightStatusBar(getWindow(), true);

        // A non-empty value makes onRestart offer the community dialog; judgeFirstByUser can also
        // set it to "true" later.
        isFirstLogin = getIntent().getStringExtra("isFirstLogin");

        // Login info is read before anything else in setup, because the token decides below
        // whether the IM, device and server calls run at all.
        patientId = MyApplication.getLoginInfo().getPatientId();
        token2 = MyApplication.getLoginInfo().getTokenId();
        screenFlag = getIntent().getStringExtra("screenFlag");
        // 获取用户的信息
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        userId = MyApplication.getLoginInfo().getPatientUserId();
        // 获取 自己 的账号信息
        if (!TextUtils.isEmpty(token2)) {
            // The key is "diyici" followed by the stored mobile number, so the flag is tracked per
            // phone number: the first time a number reaches this screen, setChattingState(false)
            // runs and the flag is saved as true, so later launches with the same number skip it.
            String mobile = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.Mobile, "");
            boolean diyici = SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean("diyici" + mobile, false);
            if (!diyici) {
                setChattingState(false);
                SharedPreferencesUtil.getInstance(getApplicationContext()).putBoolean("diyici" + mobile, true);
            }
        }
        // Runs after patientId is read, because the crash report user id is set from it.
        initCrashReport();
        // IM 用
        // 解析
        handleIntentExtras(getIntent());

        // Registers this activity under the key "MainActivity"; scheduleTranscription later
        // finishes it through the same key, so the two strings must match.
        MyApplication.addActivity(this, "MainActivity");
        bottomNavigation = (BottomNavigationView) findViewById(R.id.navigation);
        /** 更改默认的选中颜色*/
        ColorStateList csl = getResources().getColorStateList(R.color.text_botbar_bule_gray_selector);
        // Passing null removes the tint so icons keep their own drawable colours; only the item
        // text follows the blue/gray selector.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setItemTextColor(csl);
        bottomNavigation.setOnNavigationItemSelectedListener(this);

        fragmentManager = getSupportFragmentManager();
        // The list must be filled here before showFragment(fragments.get(0)) on the next
        // statement, otherwise get(0) would throw on an empty list.
        initFragments();
        // option 默认为0
        showFragment(fragments.get(0));

        // Everything in this block talks to the server or the IM SDK and needs a session, so it
        // runs only when a token is present.
        if(!TextUtils.isEmpty(token2)){
            // 获取设备ID
            try {
                deviceId = DeviceInfo.getDeviceId(this);
            } catch (Exception e) {
                e.printStackTrace();
                deviceId = "";
            }
            // Kept in its own try so a failure reading the IP address does not stop the observer
            // registration and server calls that follow.
            try {
                Constants.setPhoneSate(deviceId, GetIpv4.getIp());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Registered here and unregistered with the same method in onDestroy and kickToLogin,
            // so register and unregister stay paired.
            observeClientStatus(true);
            // 将 patient 加入病人组
            pushPatientToTeam();
            // 上传手机系统及版本到后台
            uploadDeviceInfo();
        }



        // 申请定位等权限
        String[] permisions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.RECORD_AUDIO};
        // requestAppPermissions writes this flag as true before asking, so the system prompt is
        // shown at most once per install no matter what the user answers.
        boolean myopermissions = SharedPreferencesUtil.getInstance(getApplicationContext()).getBoolean("MYPERMISSIONS", false);
        if (!myopermissions) {
            requestAppPermissions(permisions);
        }



        // 检查版本更新
        checkUpdate();
        // These three requests run alongside the version check and each handles its own answer, so
        // their dialogs may appear in any order.
        if(!TextUtils.isEmpty(token2)){
            // 仅提示绑定微信订阅号
            checkWeixinBinding();
            // 检查是否需要完善信息
            checkConsummateInfo();
            // 检查是否需要评价
            checkEvaluate();
        }


        /*华为的推送token  */
        if(DeviceInfo.isPhoneName("huawei") && DeviceInfo.getHwEmui() >= 12){
            SharedPreferencesUtil.getInstance(context).getString(Constants.HwPushToken, null);
            // 华为手机 发送push——token
            new Thread(){
                @Override
                public void run() {
                    try {
                        // getToken blocks, which is why it runs on a plain background thread; a
                        // non-empty token is saved to preferences and sent to the server, and any
                        // failure is only logged.
                        String token = HmsInstanceId.getInstance(context).getToken("YOUR_HMS_APP_ID", "HCM");
                        if(!TextUtils.isEmpty(token)) {
                            SharedPreferencesUtil.getInstance(context).putString(Constants.HwPushToken, token);
                            HwSaveDeviceToken.saveDeviceToken(token,context);
                        }
                    } catch (Exception e) {
                        Log.e("MainActivity", "getToken failed.");
                    }
                }
            }.start();

        }

        // 通过传递的screenFlag 自动打开筛查页面
        if(!TextUtils.isEmpty(screenFlag)){
            // Builds the screening page address from the session values as query parameters, the
            // same way the screening dialog's start button does.
            Intent web = new Intent(context, WebViewNewActivity.class);
            String web_url = "https://app.kidneycare.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?" +
                    "patientUserId=" + userId + "&patientId=" + patientId
                    + "&tokenId=" + token2 + "&secretKey=" + secretKey;

            web.putExtra("url", web_url);
            startActivity(web);
        }

    }

    /**
     * Required by the base class; nothing is loaded here because setupPage already starts every
     * request.
     */
    @Override
    protected void loadData() {

    }


    /** 设置当前聊天账号 */
    public void setChattingState(boolean isChatting){
        // true passes the SDK's "none" chatting account, false passes the literal "all"; false is
        // used once per phone number in setupPage, true in onRestart and onDestroy.
        if(isChatting){
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        }else{
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
    }

    /**
     * 异常日志系统
     */
    private void initCrashReport() {
        if ("https://app.kidneycare.example/stw-web/service".contains("kidneycare")) {
            // 在线版本用
            Context appContext = getApplicationContext();
            // 获取当前包名
            String packageName = appContext.getPackageName();
            // 获取当前进程名
            String processName = AppUtil.getProcessName(android.os.Process.myPid());
            // 设置是否为上报进程
            CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(appContext);
            // Crash reports are uploaded only from the main process, recognised by a process name
            // equal to the package name, or from any process whose name could not be read (null).
            strategy.setUploadProcess(processName == null || processName.equals(packageName));
            if (!"https://app.kidneycare.example/stw-web/service".contains("kidneycare")) {
                CrashReport.setIsDevelopmentDevice(appContext, true);
            }
            // The user id is set right after init, so reports from this point on carry patientId.
            CrashReport.initCrashReport(appContext, "YOUR_BUGLY_APP_ID", true, strategy);
            CrashReport.setUserId(patientId);
        }
    }

    /**
     * The new intent is not handled here; it is stored and processed in onResume, which runs after
     * onNewIntent when the activity returns. getIntent() keeps returning the original launch
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        pendingIntent = intent;
    }

    /**
     * Cleared in onResume once handled, so one notification intent is never processed twice.
     */
    private Intent pendingIntent;

    /**
     * 处理进入消息界面前的Intent
     */
    private void handleIntentExtras(Intent intent) {
        // The extras are tested in this order and only the first match is handled: IM notification
        // content, app quit, a running voice call, then a call notification.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
            // Only peer-to-peer sessions are acted on; any other session type falls through with
            // no effect.
            IMMessage message = (IMMessage) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
            switch (message.getSessionType()) {
                case P2P:
                    Toast.makeText(this, "请点击对应医生/护师进行咨询", Toast.LENGTH_SHORT).show();
                    // 消息通知(缓存)
                    openP2pChatFromCache(message.getSessionId());
                    break;
                default:
                    break;
            }
        } else if (intent.hasExtra("APP_QUIT")) {
            // Quitting is treated like being kicked out with code "1", and the method returns
            // because kickToLogin already finishes this activity.
            kickToLogin("1");
            return;
        } else if (intent.hasExtra("INTENT_ACTION_AVCHAT")) {
            // 语音呼叫
            if (AVChatProfile.getInstance().isAVChatting()) {
                // Brings the call screen back to the front only while the call SDK reports a call
                // in progress.
                Intent localIntent = new Intent();
                localIntent.setClass(this, AVChatActivity.class);
                this.startActivity(localIntent);
            }
        } else if(intent.hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION)){
            // The call notification wraps the original intent in a "data" extra; a toast appears
            // only when that inner intent carries a non-empty account.
            Intent dataIntent = intent.getParcelableExtra("data");
            if(!TextUtils.isEmpty(dataIntent.getStringExtra("account"))){
                Toast.makeText(this, "请点击对应医生/护师进行咨询", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** rxjava 读取本地存储的就诊人所在的群组team信息，判断点的是哪个团队 */
    private void openP2pChatFromCache(String accid) {
        // The cache file is read on an io thread and an empty string is emitted when nothing is
        // cached, so onNext always receives a value; parsing and starting chats happen on the main
        // thread.
        Observable.create(new ObservableOnSubscribe<String>() {

            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String team = FileTextUtils.readCache("stw_main_Doctor_team");
                if (!TextUtils.isEmpty(team)) {
                    emitter.onNext(team);
                } else {
                    emitter.onNext("");
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String team) {
                        if (!TextUtils.isEmpty(team)) {
                            Logger.e("读取缓存成功", new Object[0]);
                            String strJson = team;
                            // The cached text is parsed as a list of team beans; only entries with
                            // consultation type "doctor" or "nurse" are considered below.
                            List<ApplyDoctorTeamListBean> ouoCustomizationList = com.alibaba.fastjson.JSONArray.parseArray(strJson, ApplyDoctorTeamListBean.class);
                            for (int i = 0; i < ouoCustomizationList.size(); i++) {
                                ApplyDoctorTeamListBean bean = ouoCustomizationList.get(i);
                                if ("doctor".equals(bean.getConsultationType()) || "nurse".equals(bean.getConsultationType())) {
                                    String consultationRecId = bean.getConsultationRecId();
                                    // There is no break, so each entry whose accid equals the
                                    // notified session id starts a chat screen, using that entry's
                                    // consultation record id and doctor user id.
                                    if (accid.equals(bean.getAccid())) {
                                        String doctorAccid = bean.getAccid();
                                        // 跳转 p2p 聊天风格界面
                                        P2PMessagePatientActivity.start(context, doctorAccid,
                                                ImUtils.getMyP2pCustomization(consultationRecId, bean.getDoctorUserId()),
                                                null, null, bean.getDoctorUserId());
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 注册/注销同时在线的其他端对应的状态监听
     */
    private void observeClientStatus(boolean register) {
        // Both observers are added or removed together with the same flag, so one call is enough
        // to register or unregister them.
        NIMClient.getService(AuthServiceObserver.class).observeOtherClients(onlineClientObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(statusObserver, register);
    }

    /**
     * KICKOUT is tested first and sends logout code "1"; any other status that will not log in
     * again on its own sends code "2"; all other statuses are ignored.
     */
    Observer<StatusCode> statusObserver = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            if (code.equals(StatusCode.KICKOUT)) {
                kickToLogin("1");
            } else if (code.wontAutoLogin()) {
                kickToLogin("2");
            }
        }
    };

    /**
     * Registered and unregistered with the status observer but takes no action on the list of
     * other online clients.
     */
    Observer<List<OnlineClient>> onlineClientObserver = new Observer<List<OnlineClient>>() {
        @Override
        public void onEvent(List<OnlineClient> onlineClients) {
        }
    };

    /**
     * Stops the voice transcriber from the base class, drops the IM observers and switches the
     * chatting account back to "none" as the activity goes away.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopTranscriber();
        observeClientStatus(false);
        setChattingState(true);
    }

    /**
     * 踢回登陆界面
     */
    private void kickToLogin(String ss) {
        // Logs out, unregisters the IM observers, then starts the login screen in a new task that
        // clears the old stack; logoutCode tells the login screen which case occurred ("1" kicked
        // out or quit, "2" cannot log in again).
        LogoutUtils.onLogout(context);
        observeClientStatus(false);
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("KICK_OUT", true);
        intent.putExtra("logout", "logout");
        intent.putExtra("logoutCode", ss);
        // 在新任务中启动登录页并清空原任务栈
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Starts at 0, so the first back press is always more than 2000 ms after it and only shows the
     * toast.
     */
    private long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 is 1500
        // ms later and exits; a press at 12500 would be 2500 ms later and show the toast again.
        // Returning true consumes the key so the base class never handles back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 如果两次按键时间间隔大于2秒，则提示再按一次退出
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else { // 退出程序
                scheduleTranscription();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes the activity registered as "MainActivity" and then this one, which is how the
     * double back press leaves the app.
     */
    protected void scheduleTranscription() {
        MyApplication.finishActivity("MainActivity");
        super.finish();
    }


//=================================================================================================
    /**
     * 版本升级检查
     */

    private String hasNewVersion;
    /**
     * Null or empty means no session; onResume reloads it from the login info while it stays
     * empty, and the navigation handler opens login when it is empty.
     */
    private String token2 = null;
    private VersionInfo versionInfo;
    private String newVersionCode;
    /**
     * Sends the fixed package name and the installed version code with no secret key. On failure
     * the update path is skipped and, when logged in, the doctor-created and real-name checks
     * still run.
     */
    private void checkAppVersion() {
        String serviceName = "module=STW&action=AndroidPackage&method=getNewestVersionInfo";
        JSONObject varargs = new JSONObject();
        String versionName = "com.stwitintc.patient";
        varargs.put("name", versionName);
        varargs.put("versionCode", Integer.valueOf(AppUtil.getVersionCode(context)));
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, null, new ServiceServletProxy.Callback<VersionInfo>() {


            public void success(VersionInfo data) {
                handleVersionInfo((VersionInfo)data);
            }

            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                if(!TextUtils.isEmpty(token2)){
                    //检查是否医生添加
                    checkPatientForDoctor();
                    // 判断该就诊人是否做过实名认证
                    checkRealNameAuth();
                }

            }


            // Stores the answer in the activity field; a null answer stops here, so neither the
            // follow-up checks nor checkFirstLogin run.
            public void handleVersionInfo(VersionInfo versionInfo) {
                MainNewActivity.this.versionInfo = versionInfo;
                if(MainNewActivity.this.versionInfo == null){
                    return;
                }
                hasNewVersion = MainNewActivity.this.versionInfo.getHasNewVersion();
                // Only "Y" enters the update path, and in that path the doctor-created and
                // real-name checks are not started; any other value goes to the else branch that
                // runs them.
                if ("Y".equals(hasNewVersion)) {
                    // 非强制更新且该版本已被忽略过，则不提示更新
                    newVersionCode = MainNewActivity.this.versionInfo.getVersionCode();
                    // From Android 8.0 an app must be allowed to install packages before an update
                    // can be installed, so the update dialog is shown only when that permission is
                    // already granted.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) { // Android 8.0 版本
                        // 开启允许安装应用程序权限
                        boolean installAllowed = getPackageManager().canRequestPackageInstalls();
                        if(installAllowed){
                            try{
                                // An update is optional when forceUpdate is "0". If the user
                                // already skipped this exact version, its code equals
                                // FORCEUPDATECODE and the method returns, which also skips
                                // checkFirstLogin. Example: skipping "35" stores "35"; a later
                                // answer of "35" returns quietly, while "36" shows the dialog. An
                                // exception here still reaches the dialog.
                                boolean notforceupdata = "0".equals(MainNewActivity.this.versionInfo.getForceUpdate());
                                if (notforceupdata) {// 不需要强制更新
                                    String forceCode = SharedPreferencesUtil.getInstance(context).getString("FORCEUPDATECODE", "");
                                    if(newVersionCode.equals(forceCode)){
                                        return;
                                    }
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                            showUpdateDialog(MainNewActivity.this.versionInfo);
                        }else{
                            // 去打开
                            WarnningDialog dialog = new WarnningDialog(context, "有新版本需要更新，请前往设置中开启康护网安装应用所需的权限");
                            dialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                @Override
                                public void onYesClick() {
                                    try {
                                        Uri packageURI = Uri.parse("package:" + getPackageName());
                                        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageURI);
                                        startActivityForResult(intent,1022);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                        showUpdateDialog(MainNewActivity.this.versionInfo);
                                    }
                                }
                            });
                            // Showing a dialog on an activity that is already finishing is avoided
                            // by returning first.
                            if (isFinishing()) {
                                return;
                            }
                            dialog.show();
                            dialog.setCancelable(false);
                        }
                    } else { // 小于 8.0版本
                        // Below Android 8.0 no install permission is needed, so only the
                        // skipped-version check stands between the answer and the update dialog.
                        try{
                            boolean notforceupdata = "0".equals(MainNewActivity.this.versionInfo.getForceUpdate());
                            if (notforceupdata) {// 不需要强制更新
                                String forceCode = SharedPreferencesUtil.getInstance(context).getString("FORCEUPDATECODE", "");
                                if (newVersionCode.equals(forceCode)) {
                                    return;
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        showUpdateDialog(MainNewActivity.this.versionInfo);
                    }
                }else{
                    // Runs only when no update is offered; with a session, the doctor-created and
                    // real-name checks follow.
                    if(!TextUtils.isEmpty(token2)){
                        //检查是否医生添加
                        checkPatientForDoctor();
                        // 判断该就诊人是否做过实名认证
                        checkRealNameAuth();

                    }
                }
                //检查是否首次登录
                checkFirstLogin();
            }
        });
    }


    /**
     * Sends user id, phone, user type, package name and version code with the token and secret key
     * to the first-login method; the callback does not act on the response and errors are ignored.
     */
    public void checkFirstLogin(){
        String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
        String versionCode = String.valueOf(AppUtil.getVersionCode(this));

        String serviceName = "module=STW&action=System&method=checkIsFirstLogin&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("userId", userId);
        varargs.put("phone", mobile);
        varargs.put("userType", "patient");
        varargs.put("name", "com.stwitintc.patient");
        varargs.put("versionCode", versionCode);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {



            @Override
            public void error(SystemException e) {
            }
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {

            }
        });
    }

    /**
     * Also checked by showNewDialog, which will not open while this small dialog is showing.
     */
    private QiutSelfSmallDialog smallDialog;

    //下载App
    private void downloadNewestPackage(String versionCode, final String forceUpdate) {
        String serviceName = "module=STW&action=AndroidPackage&method=getNewestPackage";
        JSONObject varargs = new JSONObject();
        String pakageName = "com.stwitintc.patient";
        varargs.put("name", pakageName);
        varargs.put("versionCode", versionCode);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, null, new ServiceServletProxy.Callback() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(e);
                // Request failures show an "update failed" toast; the update dialog has already
                // been dismissed by then.
                Toast.makeText(context, "更新失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                String processResult = response.getString("processResult");
                if (processResult != null && "true".equals(processResult)) {
                    String apkUri = response.getString("apkUri");
                    ProgressDialog progressDialog = new ProgressDialog(context);
                    //设置属性
                    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    progressDialog.setIndeterminate(false);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle("正在下载");
                    progressDialog.setProgress(0);
                    if (isFinishing()) {
                        return;
                    }
                    progressDialog.show();
                    DownLoadfileWithProgressUtil downLoadfileWithProgressUtil = new DownLoadfileWithProgressUtil(context, apkUri, progressDialog, forceUpdate);
                } else {
                    String errorMessage = response.getString("errorMessage");
                    if (!TextUtils.isEmpty(errorMessage)) {
                        Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }


    /**
     * 显示更新dialog
     */
    private void showUpdateDialog(final VersionInfo versionInfo) {
        // Builds a non-cancelable update dialog from the version info. The whole body is in one
        // try, so a missing view only prints a stack trace and the dialog may be left partly set
        // up.
        try {
            int[] listenedItems = {R.id.offImageView, R.id.versionTextView, R.id.newVersionRl, R.id.newVersionTextView, R.id.updateBtn};
            final MyDialog dialog = new MyDialog(MainNewActivity.this, R.layout.dialog, listenedItems);
            // 手动下载 设置dialog不能返回
            dialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            dialog.show();
            TextView versionTextView = (TextView) dialog.findViewById(R.id.versionTextView);

            RelativeLayout newVersionRl = (RelativeLayout) dialog.findViewById(R.id.newVersionRl);
            newVersionRl.setVisibility(View.VISIBLE);
            TextView newVersionTextView = (TextView) dialog.findViewById(R.id.newVersionTextView);
            TextView contentTv = dialog.findViewById(R.id.content);
            contentTv.setText(versionInfo.getVersionUpdateContent());
            newVersionTextView.setText("发现新版本:" + versionInfo.getVersionName());
            Button updateBtn = (Button) dialog.findViewById(R.id.updateBtn);
            final Button btDismiss = (Button) dialog.findViewById(R.id.bt_dissmiss);
            // forceUpdate other than "0", including null, counts as forced, and the skip button is
            // hidden so the dialog cannot be left without updating.
            boolean notforceupdata = "0".equals(versionInfo.getForceUpdate());
            if (notforceupdata) {// 不需要强制更新
                // 显示取消按钮
                btDismiss.setVisibility(View.VISIBLE);
            } else { // 必须强制更新
                // 隐藏取消按钮
                btDismiss.setVisibility(View.GONE);
            }
            //不需要强制更新的时候，取消更新。记录该版本号，版本号不一致的时候再提示更新
            btDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Records the skipped version; handleVersionInfo compares later answers with
                    // this value and stays silent for a non-forced update of the same code.
                    SharedPreferencesUtil.getInstance(context).putString("FORCEUPDATECODE", versionInfo.getVersionCode());
                }
            });
            updateBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes and the download starts only once storage permission is
                    // granted. A plain denial shows a toast; a denial with "don't ask again"
                    // offers the app settings page (request code 0).
                    rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(permission -> {
                                if (permission.granted) {
                                    dialog.dismiss();
                                    downloadNewestPackage(versionInfo.getVersionCode(), versionInfo.getForceUpdate());
                                } else if (permission.shouldShowRequestPermissionRationale) {
                                    Toast.makeText(context, "请允许该权限，否则无法更新到最新版本！", Toast.LENGTH_LONG).show();
                                } else {
                                    // 获取权限失败的弹窗 设置按钮
                                    WarnningDialog dialog = new WarnningDialog(context, "请前往设置中开启应用更新，所需的文件存储权限");
                                    dialog.setYesOnclickListener("去设置", new WarnningDialog.onYesOnclickListener() {
                                        @Override
                                        public void onYesClick() {
                                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(intent, 0);
                                        }
                                    });
                                    dialog.show();
                                }
                            });
                }
            });
            // The close icon stays hidden, so the skip button, shown only for optional updates, is
            // the single way out of the dialog.
            ImageView offImageView = (ImageView) dialog.findViewById(R.id.offImageView);
            offImageView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A stored intent is handled first, then the session is reloaded if the token is still empty,
     * for example after logging in from another screen.
     */
    @Override
    protected void onResume() {
        if(pendingIntent != null) {
            handleIntentExtras(pendingIntent);
            pendingIntent = null;
        }
        if (TextUtils.isEmpty(token2)) {
            patientId = MyApplication.getLoginInfo().getPatientId();
            token2 = MyApplication.getLoginInfo().getTokenId();
            secretKey = MyApplication.getLoginInfo().getSecretKey();
            userId = MyApplication.getLoginInfo().getPatientUserId();
        }
        // 信息必须要全部填完才能进行操作
        if(warningDialog != null ){
            // Both branches do the same thing: when the incomplete-info marker in preferences is
            // empty the dialog is dismissed, otherwise showPerfectInfoDialog is called, which
            // returns early if the dialog is already on screen.
            if(warningDialog.isShowing()){
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))){
                    warningDialog.dismiss();
                }else{
                    showPerfectInfoDialog();
                }
            }
            else{
                if(TextUtils.isEmpty(SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null))){
                    warningDialog.dismiss();
                }else{
                    showPerfectInfoDialog();
                }
            }
        }

        super.onResume();
        if(!TextUtils.isEmpty(token2)){
            // Refreshes the stored patient type on every resume while logged in; fetchPatientPage
            // later reads that stored type.
            fetchPatientType();
        }

    }

    /**
     * Set by either button of the community dialog, so onRestart stops offering it for the rest of
     * this activity's life.
     */
    boolean miniOpen = false;

    /**
     * Each return from the stopped state resets the chatting account and checks for updates again;
     * the community dialog is offered only while isFirstLogin is set and it has not been answered
     * yet.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        setChattingState(true);
        checkUpdate();

        if(!TextUtils.isEmpty(isFirstLogin) && !miniOpen){
            String title =getResources().getString(R.string.go_wechat);
            showNewDialog(title, "去肾友社区","取消",true);
        }
    }

    SaveDialog saveDialog;
    /**
     * Assigned to the same saveDialog field as showRealNameDialog; the single button dismisses
     * whichever dialog that field holds when clicked.
     */
    private void showTipDialog(String tip) {
        saveDialog = new SaveDialog(this,
                new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(tip);
        saveDialog.setButtonString("确定");
        if (isFinishing()) {
            return;
        }
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout know_RL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });
    }

    /**
     * Non-empty when the launch intent carried the extra or judgeFirstByUser found a first
     * assessment.
     */
    public String isFirstLogin;
    /**
     * 首次作弹框提示
     */
    public void showFirstLoginTips() {
        // Asks the server for the first-login tip for this patient user and shows it in a tip
        // dialog when the firstLogin field is present.
        String servicename = "module=STW&action=MedicalStaffBonusPointRec&method=showTips&token=" + token2;
        JSONObject varargs = new JSONObject();
        String userType = "patient";
        varargs.put("userId", userId);
        varargs.put("userType", userType);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                Logger.e(JSONObject.toJSONString(response), new Object[0]);
                String firstLogin = response.getString("firstLogin");
                if (firstLogin != null) {
                    showTipDialog(firstLogin);
                }
            }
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
     * 检查是否需要填写健康档案
     * 需要：判断是否首次评估
     * 不需要：获取就诊人页面信息
     */
    public void checkHealthRecordRequired() {
        // processResult "false" with a non-empty personType leads to the first-assessment check;
        // "false" with an empty personType does nothing; any other value goes straight to the
        // patient page request.
        String serviceName = "module=STW&action=User&method=getHealthRecordRequired&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                Logger.e(JSONObject.toJSONString(response), new Object[0]);
                String processResult = response.getString("processResult");
                String personType = response.getString("personType");
                if ("false".equals(processResult)) {
                    if (!TextUtils.isEmpty(personType)) {
                        // 弹出评估表
                        judgeFirstByUser(personType);
                    }
                }else{
                    fetchPatientPage(false);
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * 首次评估接口
     */
    public void judgeFirstByUser(String loginType) {
        // The parameter holds the personType from checkHealthRecordRequired. flag "true" marks a
        // first assessment: the tip request runs, a first-login marker is saved for
        // checkPatientForDoctor, and personType "1" gets the self-test prompt while other types
        // get the treatment-method dialog. Any other flag goes to the patient page.
        String serviceName = "module=STW&action=User&method=judgeFirstByUserId&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("userId", userId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                Logger.e(JSONObject.toJSONString(response), new Object[0]);
                String flag = response.getString("flag");
                if ("true".equals(flag)) {
                    isFirstLogin = "true";
                    showFirstLoginTips();
                    // true 代表第一次，记录第一次
                    SharedPreferencesUtil.getInstance(context).putString(Constants.isFirstLogin, "isFirstLogin");
                    if(!"1".equals(loginType)){
                        showTreatmentMethodDialog(loginType, true);
                    }
                    else{
                        showTreatmentSmallDialog("去填写", "跳过", loginType, true, true);
                    }
                } else {
                    fetchPatientPage(false);
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
    /*
    * 校验评价接口
    * */
    public void checkEvaluate() {
        // processResult "true" means there is an order to review, and the whole response is passed
        // on as that order.
        String serviceName = "module=STW&action=ConsultationOrder&method=getEvaluateByPatientId&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                String flag = response.getString("processResult");
                if ("true".equals(flag)) {
                    showEvaluateDialog(response);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * The message names the doctor and the service; UserTypeCode "nurse" picks the nurse label and
     * any other value, including null, the doctor label.
     */
    public void showEvaluateDialog(JSONObject order){
        String doctorName = order.getString("doctorName");
        String UserTypeCode = order.getString("UserTypeCode");// doctor nurse
        String categoryName = order.getString("categoryName");
        QiutSelfDialog dialog = new QiutSelfDialog(context);
        String lastString =  "nurse".equals(UserTypeCode)? "护士" : "医生";
        dialog.isCenter(false);
        dialog.setMessage("您购买的"+doctorName+lastString+"的"+categoryName+"服务已完成，期待您的评价!");
        dialog.setYesOnclickListener("去评价", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // The remaining order fields are read only when the user agrees to review and are
                // passed to the review screen as extras, with "mainClick" marking where it was
                // opened from.
                String orderId = order.getString("orderId");
                String institutionName = order.getString("institutionName");
                String jobTitleName = order.getString("jobTitleName");
                String closeTime = order.getString("closeTime");
                String portraitUri = order.getString("portraitUri");

                Intent i = new Intent(context, EvaluateServiceNewActivity.class);
                i.putExtra("orderId", orderId);
                i.putExtra("UserTypeCode", UserTypeCode);
                i.putExtra("mainClick","mainClick");
                i.putExtra("doctorName",doctorName);
                i.putExtra("institutionName",institutionName);
                i.putExtra("jobTitleName",jobTitleName);
                i.putExtra("categoryName",categoryName);
                i.putExtra("closeTime",closeTime);
                i.putExtra("portraitUri",portraitUri);
                startActivity(i);
            }
        });
        dialog.setNoOnclickListener("稍后评价", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        if (isFinishing()) {
            return;
        }
        dialog.show();
    }


    /*
    检查是否为医生创建的就诊人
     */
    public void checkPatientForDoctor(){

        // The server is skipped when the saved phone equals the current one and a first-login
        // marker exists; in that case the patient page is requested directly. Otherwise the phone
        // is saved and the server is asked.
        String isOldMobilePhone = SharedPreferencesUtil.getInstance(context).getString("isOldMobilePhone", null);
        String  isFirstLogin = SharedPreferencesUtil.getInstance(context).getString(Constants.isFirstLogin, null);
        String newMobilePhone = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
        if(!TextUtils.isEmpty(isOldMobilePhone) && isOldMobilePhone.equals(newMobilePhone) && !TextUtils.isEmpty(isFirstLogin)){
            fetchPatientPage(false);
        }
        else{
            if(!TextUtils.isEmpty(newMobilePhone)){
                // 没有保存过 先保存
                SharedPreferencesUtil.getInstance(context).putString("isOldMobilePhone", newMobilePhone);
            }
            // These locals shadow the fields and are read fresh from the login info for this
            // request only.
            String patientId = MyApplication.getLoginInfo().getPatientId();
            String secretKey = MyApplication.getLoginInfo().getSecretKey();
            String token2 = MyApplication.getLoginInfo().getTokenId();
            String serviceName = "module=STW&action=Patient&method=judgePatientForDoctor&token=" + token2;
            JSONObject varargs = new JSONObject();
            varargs.put("patientId", patientId);
            ServiceServletProxy proxy = ServiceServletProxy.getDefault();
            proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {
                
                public void success(Object data) {
                    handleResponse((JSONObject) data);
                }
                public void handleResponse(JSONObject response) {
                    if (response == null) {
                        return;
                    }
                    String result = response.getString("result");
                    // Any result other than "true", including null, checks the incomplete-info
                    // marker; only when it is empty does the health-record check run.
                    if(!"true".equals(result)){
                        String info = SharedPreferencesUtil.getInstance(context).getString(Constants.patientInfo, null);
                        if (TextUtils.isEmpty(info)) {
                            checkHealthRecordRequired();
                        }

                    }
                }
                public void error(SystemException e) {
                    com.evvinix.common.Log.error(this, e);
                }
            });
        }
    }

    // 将 patient 加入病人组
    public void pushPatientToTeam() {
        // Sends the patient id to the server to join the patient team; the response is not used
        // beyond the null check.
        String serviceName = "module=STW&action=Patient&method=pushPatientJoinTeam&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(serviceName, varargs, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
            }
        });
    }

    // 仅提示绑定微信订阅号
    private void checkWeixinBinding(){
        // Sends the stored mobile number; result "false" opens the binding screen, while "true",
        // null or any other value does nothing.
        String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, null);
        String serviceName="module=STW&action=Patient&method=checkPatientBindWeixin&token="+token2;
        JSONObject varargs= new JSONObject();
        varargs.put("mobilePhone",mobile);
        ServiceServletProxy proxy=ServiceServletProxy.getDefault();
        proxy.request(serviceName,varargs,secretKey,new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject)data);
            }

            public void handleResponse(JSONObject response) {
                if(response==null){
                    return;
                }

                String result = response.getString("result");
                if ("false".equals(result)) { // false  没绑定过
                    Intent intent = new Intent(context, BindServiceNumberActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    private MyDialog treatmentDialog;
    /**
     * Returns early while a small dialog is visible. personType "1" gets the self-test message,
     * "2" or "3" the medical-info message, and any other value returns before anything is shown,
     * so the "0" branch of the yes handler is not reached from here.
     */
    private  void showTreatmentSmallDialog(String uplist, String conlist, String personType, boolean isFirst , boolean baseOrUp){
        if(smallDialog!=null && smallDialog.isShowing()){
            return;
        }
        smallDialog = new QiutSelfSmallDialog(context);
        if("1".equals(personType)){
            smallDialog.setMessage("根据您身体健康情况，我们为您制定了一份健康自测表，是否去填写？");
        }
        else if("3".equals(personType) || "2".equals(personType)){
            smallDialog.setMessage("填写更多病情信息有助于医生更准确了解您的状况哦");
        }else{
            return;
        }
        smallDialog.setYesOnclickListener(uplist, new QiutSelfSmallDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                smallDialog.dismiss();
                if("1".equals(personType)){
                    // 健康自测 埋点
                    BehavioralRecordUtil.doforwardFriends(context,"00000803");
                    Intent intent=new Intent(context,HabitsCustomsWebActivity.class);
                    intent.putExtra("type","out");
                    intent.putExtra("startmain","startmain");
                    startActivity(intent);
                }
                else if ("2".equals(personType)){
                    Intent  intent = new Intent(context, HealthManagerWebActivity.class);
                    // Types "2" and "3" open the same health-info page, built from the session
                    // values.
                    String web_url = "https://app.kidneycare.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?" +
                            "tokenId=" + token2 + "&secretKey=" + secretKey + "&patientId=" +  patientId
                            +"&userId=" + userId;
                    intent.putExtra("url",web_url);
                    startActivity(intent);
                }
                else  if ("3".equals(personType)){
                    Intent  intent = new Intent(context, HealthManagerWebActivity.class);
                    String web_url = "https://app.kidneycare.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?" +
                            "tokenId=" + token2 + "&secretKey=" + secretKey + "&patientId=" +  patientId
                            +"&userId=" + userId;
                    intent.putExtra("url",web_url);
                    startActivity(intent);
                }
                else if("0".equals(personType)){
                    Intent intent = new Intent(context, SelectTypeWebActivity.class);
                    intent.putExtra("type","out");
                    startActivity(intent);
                }
            }
        });
        smallDialog.setNoOnclickListener(conlist, new QiutSelfSmallDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                smallDialog.dismiss();
                // baseOrUp decides whether skipping leads on to the community dialog; isFirst is
                // passed through to it.
                if(baseOrUp){
                    String title =getResources().getString(R.string.go_wechat);
                    showNewDialog(title, "去肾友社区","取消",isFirst);
                }
            }
        });
        if (isFinishing()) {
            return;
        }
        smallDialog.show();
    }
    private QiutSelfNewDialog newDialog;
    /**
     * Not shown while the small dialog or another community dialog is visible. Both buttons set
     * miniOpen and request the patient page, so the startup chain continues whichever the user
     * picks.
     */
    public void showNewDialog(String title, String yes, String cancel, boolean isFirst) {
        if(smallDialog!=null && smallDialog.isShowing()){
            return;
        }
        if(newDialog != null && newDialog.isShowing()){
            return;
        }
        // 创建弹出框对象
        newDialog = new QiutSelfNewDialog(context);
        newDialog.isCenter(false);
        // 设置内容
        newDialog.setMessage(title);
        newDialog.setYesOnclickListener(yes, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                newDialog.dismiss();
                String phone = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                String birthday = SharedPreferencesUtil.getInstance(context).getString("basic_birthday", "");
                String cityName = SharedPreferencesUtil.getInstance(context).getString("cityName", "");
                String sexName = SharedPreferencesUtil.getInstance(context).getString("sexName", "");
                String provinceName = SharedPreferencesUtil.getInstance(context).getString("provinceName", "");
                // 打开小程序页面
                String path = "pages/index/index?mobilePhone="+phone+"&userId="+ userId +"&birthday="+birthday+"&sexName="+sexName+"&cityName="+cityName+"&provinceName="+provinceName+"&userType=1&source="+1;
                String oriPath = "YOUR_MINI_PROGRAM_ID";
                LaunchMiniProgram.startMiniProgram(context,oriPath,path);
                miniOpen = true;
                fetchPatientPage(isFirst);
            }
        });
        // 设置取消按钮
        newDialog.setNoOnclickListener(cancel, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                newDialog.dismiss();
                fetchPatientPage(isFirst);
                // 不再弹第二次
                miniOpen = true;
            }
        });
        if (isFinishing()) {
            return;
        }
        newDialog.show();
        newDialog.setCancelable(false);
    }

    /**
     * Called from setupPage and on every onRestart, so a version check runs on each return to this
     * screen.
     */
    private void checkUpdate() {
        /**
         * 判断某个应用程序是否有新版
         */
        checkAppVersion();

    }

    /**
     * Results from the install-permission page (1022) and the app settings page (0) come here; the
     * switch has no case for either, so only the base call acts on them.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            switch (requestCode){
                default:
                    break;
            }
        }
    }


    /**
     * Also read in onResume, which dismisses or reopens this dialog according to the
     * incomplete-info marker in preferences.
     */
    private WarnningDialog warningDialog;
    // 检查是否需要完善信息  true 不需要 false 需要完善
    private void checkConsummateInfo(){
        String servicename = "module=STW&action=Patient&method=judgePatientConsummateInfo&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientUserId", userId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                final String flag = response.getString("flag");
                if ("true".equals(flag)) {
                    SharedPreferencesUtil.getInstance(context).putString(Constants.patientInfo, "");
                }else{
                    SharedPreferencesUtil.getInstance(context).putString(Constants.patientInfo, "patientInfo");
                    // 弹出框
                    showPerfectInfoDialog();
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    // 显示完善信息界面的dialog
    public void showPerfectInfoDialog(){
        // The dialog cannot be cancelled and its button opens the form without dismissing it, so
        // it stays until onResume finds the marker cleared.
        if(warningDialog != null && warningDialog.isShowing()){
            return;
        }
        String title = getResources().getString(R.string.no_patientinfo);
        warningDialog = new WarnningDialog(context, title);
        warningDialog.setYesOnclickListener("去完善", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(context, PerfectInformationWebActivity.class);
                startActivity(intent);
            }
        });
        if (isFinishing()) {
            return;
        }
        warningDialog.show();
        // 设置不能返回
        warningDialog.setCancelable(false);
    }


    /**
     * 检查APP 的运行权限
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 4096 is the code used in requestAppPermissions. startService runs only when the result
        // array is non-empty and every entry is granted; an empty array, as after a cancelled
        // request, returns at once.
        if (requestCode == 4096) {
            try {
                if (grantResults.length == 0) {
                    return;
                }
                for (int i = 0; i < grantResults.length; ++i) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                startService();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * The flag is written before anything else, so even a request that throws counts as asked. On
     * API 23 and later only ungranted permissions are requested, and if all are granted
     * startService runs at once; below 23 nothing further happens.
     */
    protected void requestAppPermissions(String[] permissions) {
        SharedPreferencesUtil.getInstance(getApplicationContext()).putBoolean("MYPERMISSIONS", true);
        try {
            if (Build.VERSION.SDK_INT >= 23) {
                List<String> permissionList = new ArrayList<>();

                for (String permission : permissions) {
                    if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionList.add(permission);
                    }
                }
                if (permissionList.size() > 0) {
                    String[] list = permissionList.toArray(new String[0]);
                    requestPermissions(list, 4096);
                } else {
                    startService();
                }

            }
        } catch (Exception ignored) {
        }
    }

    /**
     * No Android service is started; it collects device info through the login info and writes a
     * debug log line.
     */
    protected void startService() {
        MyApplication.getLoginInfo().collectDeviceInfo();
        com.evvinix.common.Log.debug(this, "Starting Service");
    }

    /**
     * Dismisses the topmost dialog through the base class and stops the transcriber whenever the
     * screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        // 关闭弹出的对话框
        dismissTopDialog();
        stopTranscriber();
    }



    private MyDialog pdDialog;


    /**
     * A null or empty response is ignored. One response can raise several dialogs at once:
     * privacy, screening, treatment method and daily log each have their own condition below.
     */
    private void fetchPatientPage(final boolean isFirst) {
        String servicename = "module=STW&action=Patient&method=getPage&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("userId", userId);
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null || response.size() == 0) {
                    return;
                }

                String privatePolicyFlag = response.getString("privatePolicyFlag");
                // "false" shows the privacy text alone, while the value "fasle_no_update" shows it
                // together with the updated-content note.
                if ("false".equals(privatePolicyFlag)) {
                    fetchPrivacyAgreement(false);
                } else if ("fasle_no_update".equals(privatePolicyFlag)) {
                    fetchPrivacyAgreement(true);
                }
                //语音设置
                String voiceSetting = response.getString("voiceSetting");
                // Stored as the server sends it, so a missing voiceSetting is saved as null.
                SharedPreferencesUtil.getInstance(context).putString(Constants.voiceSetting, voiceSetting);
                String patIsReminderFlag = response.getString("patIsReminderFlag");
                // Passing isFirst true forces the screening reminder even when the server flag is
                // not "1"; the community dialog passes true on first login.
                if ("1".equals(patIsReminderFlag) || isFirst) {
                    showScreeningDialog();
                }

                String treatmentMethod = response.getString("treatmentMethod");
                String healthType = SharedPreferencesUtil.getInstance(context).getString(Constants.healthType, null);
                // The treatment dialog appears when no method is recorded and the stored patient
                // type is not "1"; that stored type becomes the personType for the follow-up small
                // dialog.
                if (TextUtils.isEmpty(treatmentMethod) && !"1".equals(healthType)) {
                    showTreatmentMethodDialog(healthType, false);
                }

                //实现首页计划更新提示
                String ftFlag = response.getString("ftFlag");
                if("true".equals(ftFlag)){
                    showPdLogDialog();
                }
            }
            public void error(SystemException e) {
                Log.d("11111111", e.getMessage().toString());
            }
        });
    }


    //获取隐私政策内容
    private String privacyContent;
    private MyDialog privacyDialog;

    /**
     * Fetched without token or secret key; the content is kept in privacyContent and the dialog is
     * shown only when it is non-empty.
     */
    private void fetchPrivacyAgreement(final boolean upDate) {
        String servicename = "module=STW&action=Patient&method=getAgreementConent";
        JSONObject varargs = new JSONObject();
        varargs.put("agreementCode", "user_privacy_policy");
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, null, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null || response.size() == 0) {
                    return;
                }

                privacyContent = response.getString("content");
                if (!TextUtils.isEmpty(privacyContent)) {
                    showPrivacyDialog(upDate);
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * The dialog is non-cancelable and loads the HTML content with a null base URL; the state text
     * is shown only for the update case, and agreeing is the only way to close it.
     */
    private void showPrivacyDialog(boolean upDate) {
        if (privacyDialog != null && privacyDialog.isShowing()) {
            return;
        } else {
            if (context == null) {
                return;
            }
            privacyDialog = new MyDialog(context, R.layout.dialog_privacy_protection, new int[]{}, Gravity.CENTER);
        }
        privacyDialog.setCancelable(false);
        if (isFinishing()) {
            return;
        }
        privacyDialog.show();
        WebView webView = privacyDialog.findViewById(R.id.wb_content);
        TextView tv_agree = privacyDialog.findViewById(R.id.tv_agree);
        TextView tv_content_state = privacyDialog.findViewById(R.id.tv_content_state);
        if (upDate) {
            tv_content_state.setVisibility(View.VISIBLE);
        } else {
            tv_content_state.setVisibility(View.GONE);
        }
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.loadDataWithBaseURL(null, privacyContent, "text/html", "UTF-8", null);
        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                agreePrivacy();
            }
        });
    }

    /**
     * The privacy dialog closes only when the server answers with flag "true"; any other answer
     * leaves it open so the user can tap agree again.
     */
    private void agreePrivacy() {
        String servicename = "module=STW&action=User&method=agreeAgreement&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("userId", userId);
        varargs.put("agreementCode", "user_privacy_policy");
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null || response.size() == 0) {
                    return;
                }

                String flag = response.getString("flag");
                if ("true".equals(flag)) {
                    privacyDialog.dismiss();
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    // 筛查提醒弹框
    private void showScreeningDialog() {
        // Starting opens the screening page and closes the dialog; cancelling sends the cancel
        // request and closes the dialog at once without waiting for the answer.
        if (screeningDialog != null && screeningDialog.isShowing()) {
            return;
        } else {
            if (context == null) {
                return;
            }
            screeningDialog = new MyDialog(context, R.layout.dialog_screening_push, new int[]{}, Gravity.CENTER);
        }
        screeningDialog.setCancelable(false);
        if (isFinishing()) {
            return;
        }
        screeningDialog.show();
        ImageView gotoScreening = screeningDialog.findViewById(R.id.iv_start_screen);
        ImageView cancelBtn = screeningDialog.findViewById(R.id.iv_screen_cancel);
        gotoScreening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent web = new Intent(context, WebViewNewActivity.class);
                String web_url = "https://app.kidneycare.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?" +
                        "patientUserId=" + userId + "&patientId=" + patientId +
                        "&tokenId=" + token2 + "&secretKey=" + secretKey;
                web.putExtra("url", web_url);
                startActivity(web);
                screeningDialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelScreeningReminder();
                screeningDialog.dismiss();
            }
        });
    }

    /**
     * Sends the patient id to the server's cancelISReminder method; the dialog is already closed
     * by the caller.
     */
    private void cancelScreeningReminder() {
        String servicename = "module=STW&action=Patient&method=cancelISReminder&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null || response.size() == 0) {
                    return;
                }

                String flag = response.getString("flag");
            }
            public void error(SystemException e) {
                Log.d("11111111", e.getMessage().toString());
            }
        });
    }

    /**
     * processResult "false" shows the server's errorMessage in a dialog whose button leads to the
     * patient info page; any other value does nothing.
     */
    public void checkRealNameAuth(){
        // 判断就诊人是否做过实名认证
        String servicename = "module=STW&action=User&method=judgeRealNameAuthForPatient&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null){
                    return;
                }
                if("false".equals(response.getString("processResult"))){
                    showRealNameDialog(response.getString("errorMessage"));
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    private void showRealNameDialog(String message){
        saveDialog = new SaveDialog(this,
                new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(message);
        saveDialog.setButtonString("去认证");
        if (isFinishing()) {
            return;
        }
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout know_RL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                openPatientInfo();
            }
        });
    }

    //跳转到就诊人信息页面
    private void openPatientInfo(){
        // The "new" extra is passed as received by the patient info screen.
        Intent intent = new Intent(context, PatientInfoActivity.class);
        intent.putExtra("new","new");
        startActivity(intent);
    }

    /**
     * treatmentType is reset to "-1" each time the dialog is built, so a choice from an earlier
     * dialog never carries over and confirm is refused until one is picked.
     */
    private void showTreatmentMethodDialog(String personType, boolean isFirst){
        try{
            if(treatmentDialog!=null && treatmentDialog.isShowing()){
                return;
            }
            treatmentDialog = new MyDialog(MainNewActivity.this,R.layout.dialog_treatenmt_method,new int[]{R.id.iv_close});
            treatmentDialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            treatmentDialog.show();

            View closeIV = treatmentDialog.getView(R.id.iv_close);
            TextView tv_drug = (TextView) treatmentDialog.getView(R.id.tv_drug);
            TextView tv_peritoneum = (TextView) treatmentDialog.getView(R.id.tv_peritoneum);
            TextView tv_blood = (TextView) treatmentDialog.getView(R.id.tv_blood);
            TextView tv_transplant = (TextView) treatmentDialog.getView(R.id.tv_transplant);
            TextView tv_stem_cell = (TextView) treatmentDialog.getView(R.id.tv_stem_cell);
            TextView tv_other = (TextView) treatmentDialog.getView(R.id.tv_other);
            Button bt_sure = (Button) treatmentDialog.getView(R.id.bt_sure);
            TextView tv_info_tips = (TextView) treatmentDialog.getView(R.id.tv_info_tips);
            // Html.fromHtml colours the menu path in the tip, the same colour as the selected
            // buttons.
            tv_info_tips.setText(Html.fromHtml("可在<font color=\"#2AC8C2\">健康管理-健康信息</font>中进行修改"));
            treatmentType = "-1";

            tv_drug.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setSelectedStyle(tv_drug);
                    setUnselectedStyle(tv_peritoneum);
                    setUnselectedStyle(tv_blood);
                    setUnselectedStyle(tv_transplant);
                    setUnselectedStyle(tv_stem_cell);
                    setUnselectedStyle(tv_other);
                    // Each option marks itself selected, marks the other five unselected and
                    // stores its code: drug "1", peritoneum "2", blood "3", transplant "4", stem
                    // cell "6", other "0".
                    treatmentType = "1";
                }
            });
            tv_peritoneum.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setUnselectedStyle(tv_drug);
                    setSelectedStyle(tv_peritoneum);
                    setUnselectedStyle(tv_blood);
                    setUnselectedStyle(tv_transplant);
                    setUnselectedStyle(tv_stem_cell);
                    setUnselectedStyle(tv_other);
                    treatmentType = "2";
                }
            });
            tv_blood.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setUnselectedStyle(tv_drug);
                    setUnselectedStyle(tv_peritoneum);
                    setSelectedStyle(tv_blood);
                    setUnselectedStyle(tv_transplant);
                    setUnselectedStyle(tv_stem_cell);
                    setUnselectedStyle(tv_other);
                    treatmentType = "3";
                }
            });
            tv_transplant.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setUnselectedStyle(tv_drug);
                    setUnselectedStyle(tv_peritoneum);
                    setUnselectedStyle(tv_blood);
                    setSelectedStyle(tv_transplant);
                    setUnselectedStyle(tv_stem_cell);
                    setUnselectedStyle(tv_other);
                    treatmentType = "4";
                }
            });
            tv_stem_cell.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setUnselectedStyle(tv_drug);
                    setUnselectedStyle(tv_peritoneum);
                    setUnselectedStyle(tv_blood);
                    setUnselectedStyle(tv_transplant);
                    setSelectedStyle(tv_stem_cell);
                    setUnselectedStyle(tv_other);
                    treatmentType ="6";
                }
            });
            tv_other.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    setUnselectedStyle(tv_drug);
                    setUnselectedStyle(tv_peritoneum);
                    setUnselectedStyle(tv_blood);
                    setUnselectedStyle(tv_transplant);
                    setUnselectedStyle(tv_stem_cell);
                    setSelectedStyle(tv_other);
                    treatmentType = "0";
                }
            });

            closeIV.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    treatmentDialog.dismiss();
                }
            });
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no option picked the dialog stays open and shows a toast; otherwise it
                    // closes and sends the code with the personType and isFirst received from the
                    // caller.
                    if("-1".equals(treatmentType)){
                        Toast.makeText(context,"请选择当前治疗方法",Toast.LENGTH_LONG).show();
                        return;
                    }
                    treatmentDialog.dismiss();
                    updateTreatmentMethod(treatmentType,personType,isFirst);
                }
            });


        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The two style helpers swap between a filled background with white text and an outlined
     * background with coloured text.
     */
    private void setSelectedStyle(TextView view){
        view.setBackgroundResource(R.drawable.button_bg_2ac8c2_24dp);
        view.setTextColor(getResources().getColor(R.color.white));
    }
    private void setUnselectedStyle(TextView view){
        view.setBackgroundResource(R.drawable.bt_stroke_2ac8c2_24dp);
        view.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
    }

    /**
     * Shared by all option listeners and the confirm button of the current treatment dialog.
     */
    private String treatmentType;

    /**
     * The server answers with a count. A count above 0 with personType "2" or "3" opens the small
     * dialog. Example: on first login personType "2" picks blood, state "3", count 1, and the
     * small dialog appears; skipping it then opens the community dialog because isFirst is true.
     */
    public void updateTreatmentMethod(String state, String personType, boolean isFirst){
        String servicename = "module=STW&action=DailyRec&method=updateTreatmentMethod&token=" + token2;
        JSONObject varargs = new JSONObject();
        varargs.put("patientId", patientId);
        varargs.put("state", state);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleResponse((Integer) data);
            }
            public void handleResponse(Integer count) {
                if (count == null) {
                    return;
                }
                if(count > 0){
                    if("3".equals(personType) || "2".equals(personType)){
                        showTreatmentSmallDialog("去填写", "跳过", personType, true, isFirst);
                    }
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });

    }

    /**
     * 首页，日志记录的弹框
     */
    private void showPdLogDialog() {
        // Shown at most once a day per patient: the key is "PDLOGDATE" plus patientId, holding the
        // last date shown. The date is saved before the dialog is built, so a day counts as used
        // even if the activity is finishing; if reading the date throws, the dialog is still
        // shown.
        if (pdDialog != null && pdDialog.isShowing()) {
            return;
        }

        try{
            //每天只提示一次
            String sp_data = SharedPreferencesUtil.getInstance(context).getString("PDLOGDATE" + patientId, "");
            String currentTime = DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
            if (currentTime.equals(sp_data)) {
                return;
            } else
                SharedPreferencesUtil.getInstance(context).putString("PDLOGDATE" + patientId, currentTime);// 保存本次提示的日期

        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            pdDialog = new MyDialog(MainNewActivity.this,R.layout.dialog_main_pd,new int[]{});
            pdDialog.setCancelable(false);
            if (isFinishing()) {
                return;
            }
            pdDialog.show();
            final View bt_sure = pdDialog.findViewById(R.id.bt_sure);
            final TextView tv_info_tips = pdDialog.findViewById(R.id.tv_info_tips);
            View iv_close = pdDialog.findViewById(R.id.iv_close);
            TextView title_tips_tv = pdDialog.findViewById(R.id.title_tips_tv);
            // Main type 1 uses the home-log wording and passes the stored PdPatientId to the log
            // screen; any other type uses the dialysis-log wording and opens the same screen
            // without that extra.
            if(Constants.getMainType() == 1){
                title_tips_tv.setText("请前去记录今日居家日志，及时记录有助于医生了解您的病情状态哦。");
            }else{
                title_tips_tv.setText("请前去记录今日腹透日志，及时记录有助于医生了解您的病情状态哦。");
            }
            bt_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String patientId2 = SharedPreferencesUtil.getInstance(context).getString(Constants.PdPatientId, "");
                    Intent intent = null;
                    if(Constants.getMainType() == 1){
                        intent = new Intent(context, PDlogScheduleActivity.class);
                        intent.putExtra("PdPatientId", patientId2);
                    }else{
                        intent = new Intent(context, PDlogScheduleActivity.class);
                    }

                    startActivity(intent);
                    pdDialog.dismiss();
                }
            });
            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pdDialog.dismiss();
                }
            });

            setPdLinkText(tv_info_tips, pdDialog);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Both texts are fourteen characters with the same layout, so the span from 2 to 11 covers
     * characters 2 to 10, the nine-character menu path, in either case. LinkMovementMethod is
     * needed for the span to receive taps, which close the dialog and open the history page.
     */
    private void setPdLinkText(TextView tips, final MyDialog ftDialog) {
        String str = "";
        if (Constants.getMainType() == 1) {
            str = "可在健康管理-居家日志中记录";
        } else {
            str = "可在健康管理-腹透日志中记录";
        }
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ftDialog.dismiss();
                Intent intent = new Intent(context, HealthManagerWebActivity.class);
                String web_url = "https://app.kidneycare.example/stw-web/mobile/health_management/dialysisHistory/dialysisHistory.html?" +
                        "tokenId=" + token2 + "&secretKey=" + secretKey + "&patientId=" +  patientId
                        +"&userId=" + userId;
                intent.putExtra("url",web_url);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_2ac8c2));
                ds.setUnderlineText(true);
                ds.clearShadowLayer();
            }

        }, 2, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setMovementMethod(LinkMovementMethod.getInstance());
        tips.setText(spannableString);
    }
    
    // 上传设备信息
    public void uploadDeviceInfo() {
        // Device details travel as a nested "param" object under the user id. The density is sent
        // under both pixelRatio and devicePixelRatio, orientation is always "portrait" and env is
        // "1". The request is logged before sending and the answer is only logged.
        String servicename = "module=STW&action=System&method=updateDeviceInfo&token=" + token2;
        Point screenMetrics = DeviceInfo.getScreenMetrics(this);
        int windowWidth = screenMetrics.x;
        int windowHeight = screenMetrics.y;
        float devicePixelRatio = getResources().getDisplayMetrics().density;
        JSONObject varargs = new JSONObject();
        varargs.put("userId", userId);
        JSONObject param = new JSONObject();
        param.put("model",DeviceInfo.getDeviceType());// 手机型号
        param.put("pixelRatio",devicePixelRatio);// 设备像素比
        param.put("windowWidth",windowWidth);// 窗口宽度
        param.put("windowHeight",windowHeight);// 窗口高度
        param.put("system",DeviceInfo.getSystemVersion());// 操作系统及版本
        param.put("language",DeviceInfo.getlanguage());// 语言
        param.put("version",DeviceInfo.getVersionName(this));// 版本号
        param.put("brand",DeviceInfo.getDeviceBrand());// 设备品牌
        param.put("fontSizeSetting",DeviceInfo.getFontSize());// 字体大小
        param.put("deviceOrientation","portrait");// 设备方向
        param.put("devicePixelRatio",devicePixelRatio);// 设备像素比
        param.put("statusBarHeight",DeviceInfo.getStatusBarHeight(context));// 状态栏高度
        param.put("osName","Android");// 客户端平台
        param.put("deviceName",DeviceInfo.getDeviceName());// 手机型号名称
        param.put("env","1");
        varargs.put("param", param);

        Logger.d((Object) ("获取手机信息" + com.alibaba.fastjson.JSON.toJSONString(varargs)));
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                Logger.d((Object) ("上传成功" + com.alibaba.fastjson.JSON.toJSONString(response)));
                if (response == null) {
                    return;
                }
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }




    /**
     * 获取个案类型并存储
     */
    public void fetchPatientType() {
        // Reads token, patient id and secret key from the login info, not the fields, so it uses
        // the current session even if the fields were filled earlier.
        String token2 = MyApplication.getLoginInfo().getTokenId();
        String servicename = "module=STW&action=Patient&method=getPatientType&token=" + token2;
        JSONObject varargs = new JSONObject();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        varargs.put("patientId", patientId);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(servicename, varargs, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            

            public void success(Object data) {
                handleResponse((JSONObject) data);
            }
            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                // The type is saved as healthType, which fetchPatientPage reads for the treatment
                // check, and the code is saved under healthTypedataill.
                String type = response.getString("type");
                String tip = response.getString("tip");
                String ill = response.getString("code");
                SharedPreferencesUtil.getInstance(context).putString(Constants.healthTypedataill, ill);
                SharedPreferencesUtil.getInstance(context).putString(Constants.healthType, type);
            }
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * 底部导航切换模块,自动切换页面
     * option 不赋值默认是0
     */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Home reopens index 4 or 5 when setCurrentTab chose one, otherwise index 0; manager,
        // encyclopedia and me map to 1, 2 and 3. Returning true keeps the tapped item selected,
        // and unknown ids return false.
        switch (item.getItemId()) {
            case R.id.navigation_home:
                if (currentTab == 4 || currentTab == 5) {
                    showFragment(fragments.get(currentTab));
                    switchFragment(currentTab);
                } else {
                    showFragment(fragments.get(0));
                    switchFragment(0);
                }
                return true;
            case R.id.navigation_MedicalEncyclopedia:
                if (TextUtils.isEmpty(token2)) {// 未登陆重新获取登陆页面
                    // Without a session the first item is selected again, which calls this
                    // listener with the home item, and the login screen is opened instead of the
                    // tab.
                    bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(0).getItemId());
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return true;
                } else {
                showFragment(fragments.get(2));
                switchFragment(2);
                }
                return true;
            case R.id.navigation_me:
                if (TextUtils.isEmpty(token2)) {// 未登陆重新获取登陆页面
                    bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(0).getItemId());
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return true;
                } else {
                showFragment(fragments.get(3));
                switchFragment(3);
                }
                return true;
            case R.id.navigation_manager:
                if (TextUtils.isEmpty(token2)) {// 未登陆重新获取登陆页面
                    bottomNavigation.setSelectedItemId(bottomNavigation.getMenu().getItem(0).getItemId());
                    startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                    return true;
                } else {
                    showFragment(fragments.get(1));
                    switchFragment(1);
                }
                return true;
            }
        return false;
    }

    /**
     * The order of the adds defines the indexes used everywhere else in this activity, so
     * reordering them changes which page each tab opens.
     */
    public void initFragments() {
        fragments.add(IndexNewFragment.newInstance());
        fragments.add(HealthManagerFragment.newInstance());
        fragments.add(MedicalEncyclopediaFragment.newInstance());
        fragments.add(MeNewFragment.newInstance());
        fragments.add(PDFragment.newInstance());
        fragments.add(HDSFragment.newInstance());

    }

    /**
     * Adds the fragment to the container only once; adding does not hide the others, so callers
     * follow with switchFragment.
     */
    public void showFragment(Fragment fragment) {

        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_fragment, fragment).commit();
        }
    }

    // 首页左上角：打开导航菜单页
    public void openMenu() {
        // Opens the navigation menu screen from the home page.
        startActivity(new Intent(context, NavigationActivity.class));
    }

    // 只是针对4和5界面的跳转
    public void setCurrentTab(int index) {
        currentTab = index;
        showFragment(fragments.get(index));
        switchFragment(index);
    }

    /**
     * Commits one transaction per fragment: the chosen index is shown and every other one hidden.
     * Example: option 2 gives six commits, showing index 2 and hiding 0, 1, 3, 4 and 5.
     */
    public void switchFragment(int option) {
        for (int i = 0; i < fragments.size(); i++) {
            if (option == i) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.show(fragments.get(option)).commit();
            } else {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.hide(fragments.get(i)).commit();
            }
        }
    }

}
