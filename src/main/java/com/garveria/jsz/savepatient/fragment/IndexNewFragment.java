package com.garveria.jsz.savepatient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.CommonProblemActivity;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.HealthReminderActivity;
import com.garveria.jsz.savepatient.activity.GetCouponActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterNewActivity;
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.activity.NoticeActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity;
import com.garveria.jsz.savepatient.activity.SearchHisActivity;
import com.garveria.jsz.savepatient.activity.WebViewNewActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.activity.ZBarActivity;
import com.garveria.jsz.savepatient.adapter.CollectNewsAdapter;
import com.garveria.jsz.savepatient.adapter.HealthReminderAdapter;
import com.garveria.jsz.savepatient.adapter.TabPagerAdapter;
import com.garveria.jsz.savepatient.home.MainMenuAdapter;
import com.garveria.jsz.savepatient.home.ToolIconAdapter;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.bean.HDSEventBusBean;
import com.garveria.jsz.savepatient.bean.HealthReminderBean;
import com.garveria.jsz.savepatient.bean.MainBean;
import com.garveria.jsz.savepatient.bean.PDMainBean;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.bean.ReceiverMessgeBean;
import com.garveria.jsz.savepatient.bean.VoiceEventBusBean;
import com.garveria.jsz.savepatient.entity.IndexAdvertisement;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.fragment.mymaindoctorteam.MyMainDepartmentFragment;
import com.garveria.jsz.savepatient.fragment.mymaindoctorteam.MyMainDoctorFragment;
import com.garveria.jsz.savepatient.fragment.mymaindoctorteam.MyMainTeamFragment;
import com.garveria.jsz.savepatient.im.CustomActivity;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.mywebView.DrugDeliveryActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.mywebView.ShopActivity;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.LaunchMiniProgram;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.newutils.FileTextUtils;
import com.garveria.jsz.savepatient.util.newutils.ImUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.GlideImageLoader;
import com.garveria.jsz.savepatient.view.HomePagePlusPopWindow;
import com.garveria.jsz.savepatient.view.HorizontalPageLayoutManager;
import com.garveria.jsz.savepatient.view.PagingScrollHelper;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.garveria.jsz.savepatient.view.WarnningNewDialog;
import com.garveria.jsz.savepatient.view.marquee.MarqueeFactory;
import com.garveria.jsz.savepatient.view.marquee.SimpleMF;
import com.garveria.jsz.savepatient.view.marquee.SimpleMarqueeView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyForum;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class IndexNewFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by every instance because it is static; the no-argument constructor binds it to the
     * Looper of the thread that first loads this class. requestMessages posts to it with no delay,
     * so the IM query starts on a later turn of that loop instead of inside onResume.
     */
    private static final Handler handler = new Handler();
    @InjectView(R.id.mainrv)
    RecyclerView mainrv;
    @InjectView(R.id.banner)
    Banner banner;
    @InjectView(R.id.consult_vp)
    ViewPager consultVp;
    @InjectView(R.id.gonggao)
    SimpleMarqueeView gonggao;
    @InjectView(R.id.consult_tb)
    TabLayout consultTb;
    /**
     * Host Activity, stored in onAttach. It is the Context for intents, dialogs and
     * SharedPreferencesUtil, and it supplies the window used for the banner width and the popup
     * dimming. Some handlers cast it to MainActivity or MainNewActivity, so those handlers need
     * that kind of host.
     */
    private Activity mContext;
    private TabPagerAdapter adapterTopPager;
    /**
     * Credentials copied from MyApplication's login info in initView, and again in onResume while
     * tokenId is still empty. tokenId doubles as the login flag: TextUtils.isEmpty(tokenId) sends
     * most entries to LoginActivity. All four values are appended to the web page URLs built
     * below.
     */
    private String patientId;
    private String secretKey;
    private String tokenId;
    private String userId;
    private View rootView;
    int layoutId = R.layout.fragment_index_new;//IndexFragment 用 fragment_index
    /**
     * Holds the same objects that are handed to the banner, so a banner click position indexes
     * straight into this list; initAd clears and refills it on each successful reply.
     */
    private List<IndexAdvertisement> mIndexAdvertisementList = new ArrayList<>();//首页广告集合
    /**
     * The dialog fields are reused: each show method builds a new dialog only when the field is
     * null or the previous dialog is no longer showing, so a second request made while one is
     * visible is dropped.
     */
    private QiutSelfNewDialog mdialog;
    private WarnningDialog warningDialog;
    private WarnningDialog warningDialogInfo;

    /**
     * Filled by getInstitutionDoctorByPatientId. These values are appended to the service-menu
     * URLs only while masterSwitch is "1"; otherwise empty values are sent in their place.
     */
    private String institutionName;//所属医院名称
    private String institutionCode;//所属医院code
    private String institutionCityCode;//所属医院cityCode
    private String institutionCityName;//所属医院CityName
    /**
     * Only the string "1" counts as on. getInstitutionDoctorByPatientId forces it to "0" when the
     * hospital has no code, or when the type is set and is not "groupPatient". It is null until
     * that call returns, which reads as off. It also decides the tab order in initMyDoctorList.
     */
    private String masterSwitch;//名医诊疗开关
    private String institutionType;//类型
    /**
     * Hemodialysis patient id returned by getPatId; a non-empty value shows the switch row and is
     * also saved under "PATID".
     */
    private String patId;
    private WarnningNewDialog warnningNewDialog;

    /**
     * Four fixed AI tool icons added in initView; the click handler acts on the adapter position,
     * so their order is the order of their actions.
     */
    private List<BtClickBean> mAIList = new ArrayList<>();
    private HealthReminderAdapter healthReminderAdapter;
    /**
     * Backing list of healthReminderAdapter. getPatientToDoList refills it, getPdProject rewrites
     * the peritoneal-log messages and cuts it to at most two entries, and the item click reads
     * from it by position.
     */
    List<HealthReminderBean> mHealthReminderList = new ArrayList<>();

    private CollectNewsAdapter articleAdapter;
    /**
     * Backing list of articleAdapter, refilled by getRecArticle with at most ten articles each
     * time.
     */
    List<PatientCollectNewsData> mCollectList = new ArrayList<>();

    /**
     * Menu entries parsed by getBannerConfig; the menu click reads them by the clicked position.
     */
    private List<MainBean> mainBtList = new ArrayList<>();

    /**
     * Set by getUnConfirmedSugges to match whether the suggestion row is currently shown.
     */
    private boolean unConfirmedSugges = false;
    @InjectView(R.id.consult_rl)
    RelativeLayout consultRl;//是否含有咨询记录
    @InjectView(R.id.medical_red_view)
    View medicalRedView;
    @InjectView(R.id.medicalrecommend_rl)
    RelativeLayout medicalrecommendRl;
    @InjectView(R.id.tv_change)
    TextView tvChange;
    @InjectView(R.id.rl_cutover)
    RelativeLayout rlCutover;

    /**
     * Tab titles and pages held as parallel lists: index i of strs labels index i of fragments.
     * TabPagerAdapter is given these same list objects, so initMyDoctorList clears and refills
     * them in place and then calls notifyDataSetChanged instead of building a new adapter.
     */
    List<String> strs = new ArrayList<>();
    List<Fragment> fragments = new ArrayList<>();
    /**
     * The doctor page is kept across rebuilds and updated through setData; the nurse, team and
     * department pages are replaced by new instances each time initMyDoctorList runs.
     */
    private MyMainDoctorFragment myMainDoctorFragment = null;
    private MyMainDoctorFragment myMainNureseFragment = null;
    private MyMainTeamFragment myMainTeamFragment = null;
    private MyMainDepartmentFragment myMainDepartmentFragment = null;
    /**
     * Recent IM sessions from requestMessages; initLoadContacts copies a session's content onto
     * the doctor or nurse whose accid equals that session's contact id.
     */
    private List<RecentContact> myRecents = new ArrayList<>();
    /**
     * Current doctor and team links, filled either from the file cache by initCache or from the
     * server by getMyMedicalTeamListById; whichever reply arrives later overwrites the other.
     */
    List<ApplyDoctorTeamListBean> myDoctorTeamList = new ArrayList<>();
    /**
     * Counts finished loads. A non-empty cache read adds 1, each server doctor-list reply adds 1
     * whether it is empty, filled or failed, and each IM recent-contact reply adds 1.
     * initLoadContacts runs its body only at 2 or 3 and then resets the counter to 0. Example: the
     * cache read makes 1 and the server list makes 2, so the pager is built and the counter
     * returns to 0. The IM reply then makes 1 and waits for the next load.
     */
    private int doctorLoad = 0;
    private boolean initMydoctor = true;
    /**
     * Peritoneal-dialysis patient id, set together with jrPatientId by judgePdPatient and passed
     * to PDlogScheduleActivity. pdPatientId is null and jrPatientId empty until that call finds a
     * record.
     */
    String pdPatientId;
    /**
     * Flags for which dialysis home the host shows. They are set by the cutover click,
     * initViewHDS, getPageSetting and judgePdPatient.
     */
    private boolean isHDSMain = false;
    /**
     * While true, getSystemConfigHDS also points the hemodialysis URL at the matched hospital
     * address and calls recordToken; no code here changes it.
     */
    boolean hdsHome = true;//有血透首页（MainNewActivity）
    boolean isPDMain = false;
    /**
     * Bulletin titles shown by the marquee. The list is final and cleared in place, and the click
     * listener and onResume read this same list, so a title's index also finds its id in the
     * parallel list built in getBulletin.
     */
    final List<String> bullentinData = new ArrayList<>();//公告
    /**
     * Hospital code from queryDiagnoseHospital, compared with each hospital_Code in the
     * hemodialysis address config. A null code is stored as empty, so the equals call there always
     * has a non-null receiver.
     */
    private String pdInstitutionCode = "";
    String jrPatientId = "";
    @InjectView(R.id.consult_sc)
    ShadowContainer consultSc;
    @InjectView(R.id.action_message)
    RelativeLayout actionMessage;
    @InjectView(R.id.message_unread_tv)
    TextView messageUnreadTv;
    @InjectView(R.id.health_reminder_rl)
    RelativeLayout healthReminderRl;
    @InjectView(R.id.health_reminder_rv)
    RecyclerView healthReminderRv;
    @InjectView(R.id.health_reminder_title_tv)
    TextView healthReminderTitleTv;
    @InjectView(R.id.ai_rv)
    RecyclerView aiRv;
    @InjectView(R.id.article_rv)
    RecyclerView articleRv;
    @InjectView(R.id.ai_title_tv)
    TextView aiTitleTv;

    /**
     * Stores the host for later use; the cast assumes the attaching context is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = (Activity) context;

    }

    /**
     * The deprecated overload also stores the host, so whichever entry point runs, mContext ends
     * up as the attaching Activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;

    }

    /**
     * Creates the fragment with no arguments; all of its state comes from MyApplication and
     * preferences once the view is built.
     */
    public static IndexNewFragment newInstance() {
        IndexNewFragment indexNewFragment = new IndexNewFragment();
        return indexNewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Order matters here. ButterKnife.inject must run before initView because initView touches
        // the injected views. initViewHDS, initAd and initCache then apply the stored dialysis
        // choice, start the banner load and start the cache read.
        rootView = inflater.inflate(layoutId, container, false);
        ButterKnife.inject(this, rootView);
        initView(rootView);
        initViewHDS();
        initAd();
        initCache();

        return rootView;


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads credentials, wires the reminder, AI and article lists, and starts the first round of
     * requests; it runs once per view creation, from onCreateView.
     */
    private void initView(View view) {

        //注册订阅者
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        patientId = MyApplication.getLoginInfo().getPatientId();
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        tokenId = MyApplication.getLoginInfo().getTokenId();
        userId = MyApplication.getLoginInfo().getPatientUserId();

        //必须在代码中指定Banner的高,否则无效
        double v = mContext.getWindowManager().getDefaultDisplay().getWidth() * 0.4;
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (v));
        banner.setLayoutParams(linearParams);

        healthReminderAdapter = new HealthReminderAdapter(R.layout.item_main_health_reminder, mHealthReminderList);
        LinearLayoutManager healthReminderLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        healthReminderRv.setLayoutManager(healthReminderLayoutManager);
        healthReminderRv.setAdapter(healthReminderAdapter);
        // Each reminder's itemName picks its target. The Chinese names must match the server's
        // itemName exactly, and an unknown name does nothing.
        healthReminderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                HealthReminderBean healthReminderBean = mHealthReminderList.get(position);
                String itemName = healthReminderBean.getItemName();
                String teamId = healthReminderBean.getTeamId();
                String doctorUserId = healthReminderBean.getDoctorUserId();
                String recId = healthReminderBean.getRecId();

                // Null or empty ids become "" so the URLs below carry empty parameters instead of
                // the text "null" that string concatenation would insert.
                if (TextUtils.isEmpty(teamId)) {
                    teamId = "";
                }
                if (TextUtils.isEmpty(doctorUserId)) {
                    doctorUserId = "";
                }
                if (TextUtils.isEmpty(recId)) {
                    recId = "";
                }
                // The peritoneal log screen receives pdPatientId and jrPatientId as last set by
                // judgePdPatient.
                if ("腹透日志".equals(itemName)) {
                    Intent intent = new Intent(mContext, PDlogScheduleActivity.class);
                    intent.putExtra("PdPatientId", pdPatientId);
                    intent.putExtra("jrPatientId", jrPatientId);
                    startActivity(intent);

                } else if ("每日测量".equals(itemName)) {
                    Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                    startActivity(intent);
                } else if ("咨询".equals(itemName)) {
                    // 咨询项不跳转
                } else if ("门诊预约".equals(itemName)) {
                    // For appointments, an arrival value of "未报到" opens the appointment detail
                    // with recId and doctorUserId. Any other value, including null, opens the
                    // medical-record index instead.
                    if ("未报到".equals(healthReminderBean.getArrival())) {
                        Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                        intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/discountPackage/patient/myAppointment/appointmentDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&recId=" + recId + "&doctorUserId=" + doctorUserId);
                        startActivity(intent);

                    } else {
                        Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                        intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                        startActivity(intent);

                    }
                } else if ("健康评估".equals(itemName)) {
                    String url = "https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemindDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&recId=" + recId;
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("病情资料待完善".equals(itemName)) {
                    Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId +  "&userId=" + userId);
                    startActivity(intent);
                } else if ("异常数据".equals(itemName)) {
                    // Abnormal data without the "腹透" tag opens the follow-up detail keyed by
                    // followUpRecId and teamId. With that tag it opens the dialysis history page
                    // instead.
                    if (!"腹透".equals(healthReminderBean.getTag())) {
                        String url = "https://app.patient-portal.example/stw-web/mobile/followUpRecord/followUpCheckPatDetail.html?" +
                                "&doctorUserId=" + doctorUserId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=" + teamId + "&recId=" + healthReminderBean.getFollowUpRecId() + "&institutionName=&pageForm=doc";
                        Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                        intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/health_management/dialysisHistory/dialysisHistory.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                        startActivity(intent);
                    }
                } else if ("用药提醒".equals(itemName)) {
                    Intent intent = new Intent(mContext, CustomScheduleActivity.class);
                    startActivity(intent);
                } else if ("医生共享文章".equals(itemName)) {
                    String url = "https://app.patient-portal.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?"
                            + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId
                            + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&teamId=" + teamId;
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("关联医生发布文章".equals(itemName)) {
                    String url = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/doctorArticle/doctorArticle.html?"
                            + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId
                            + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&teamId=" + teamId;
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                } else if ("肾病智慧筛查".equals(itemName)) {
                    Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId);
                    startActivity(intent);
                } else if ("随访计划".equals(itemName)) {
                    String url = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/followUpPlan/checkFollowUpContent.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&projectId=" + healthReminderBean.getProjectId();
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        // The click handler below branches on position, so these four icons must stay in this
        // order to line up with their actions.
        mAIList.add(new BtClickBean(R.drawable.icon_main_sbzhsc));
        mAIList.add(new BtClickBean(R.drawable.icon_main_sbzmqfxyc));
        mAIList.add(new BtClickBean(R.drawable.icon_main_znwd));
        mAIList.add(new BtClickBean(R.drawable.icon_main_szhlf));
        // A two-column grid, so the four icons form two rows of two.
        ToolIconAdapter mainMenuAdapter = new ToolIconAdapter(R.layout.item_main_ai, mAIList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        aiRv.setLayoutManager(gridLayoutManager);
        aiRv.setAdapter(mainMenuAdapter);
        mainMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Every AI action needs a login; without tokenId the tap opens LoginActivity and
                // stops.
                if (TextUtils.isEmpty(tokenId)) {
                    startLoginActivity();
                    return;
                }
                if (i == 0) {
                    //健康管理首页跳转肾病智慧筛查首页
                    Intent intent = new Intent(mContext, HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?tokenId="
                            + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&pageType=healthRecord");
                    startActivity(intent);
                } else if (i == 1) {
                    //疾病风险预测
                    Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/health_management/riskProbabilityPrediction/introduction.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                    startActivity(intent);

                } else if (i == 2) {
                    //智能问答
                    Intent intent = new Intent(mContext, WebViewNewActivity.class);
                    // Position 2 opens a fixed address and, unlike the other entries, appends no
                    // credentials.
                    intent.putExtra("url", "http://203.0.113.10:5005/");
                    startActivity(intent);
                } else if (i == 3) {
                    //数字化问诊
                    if (!TextUtils.isEmpty(tokenId)) {
                        // getMedicaldata fetches the patient's lab values first and opens the page
                        // from its callback.
                        getMedicaldata();
                    } else {
                        startLoginActivity();
                    }
                }
            }
        });

        articleAdapter = new CollectNewsAdapter(R.layout.item_main_article, mCollectList);
        LinearLayoutManager articleLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        articleRv.setLayoutManager(articleLayoutManager);
        articleRv.setAdapter(articleAdapter);
        // Turning off change animations stops the item cross-fade when notifyDataSetChanged
        // redraws rows. The cast holds because RecyclerView's default animator is a
        // SimpleItemAnimator.
        SimpleItemAnimator mm = (SimpleItemAnimator) articleRv.getItemAnimator();
        mm.setSupportsChangeAnimations(false);
        // Draws a 1 px divider between articles, coloured from editTextStrokeColor.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        articleRv.addItemDecoration(dividerLine);
        // A fixed footer shown below the articles; it is added once, during setup.
        View view1 = View.inflate(mContext, R.layout.item_main_article_footer, null);
        articleAdapter.addFooterView(view1);
        articleAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The position is looked up in mCollectList, the list this adapter was built with.
                PatientCollectNewsData patientCollectNewsData = mCollectList.get(position);
                PatientCollectNewsData.DocInfo docInfo = patientCollectNewsData.getDocInfo();
                switch (view.getId()) {
                    case R.id.doctor_info_rl:
                        // createdBy serves as both the doctor id and the createdBy argument, so
                        // startMyDoctorAndOtherDoctor sends it as doctorUserId. Nothing happens
                        // when it is empty.
                        startMyDoctorAndOtherDoctor(patientCollectNewsData.getCreatedBy(), docInfo.getName(), patientCollectNewsData.getCreatedBy());
                        break;
                    case R.id.article_rl:
                        // Logged-in users with a known author get the article page for free and
                        // purchased articles. Everyone else gets NewsActivity by newsId, with the
                        // article's display fields passed along.
                        if (!TextUtils.isEmpty(tokenId) && !TextUtils.isEmpty(patientCollectNewsData.getCreatedBy())) {

                            String url = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/freeAndPurchasedArticle/freeAndPurchasedArticle.html?id=" + patientCollectNewsData.getArticleId()
                                    + "&patientUserId=" + userId + "&doctorUserId=" + patientCollectNewsData.getCreatedBy() +
                                    "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&jumpFlag=1";
                            Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else {
                            String newsUri = "module=stwnews&action=News&method=showNews&newsId=" + patientCollectNewsData.getArticleId();
                            Intent intent = new Intent(mContext, NewsActivity.class);
                            intent.putExtra("newsUri", newsUri);
                            intent.putExtra("title", patientCollectNewsData.getTitle());
                            intent.putExtra("publishTime", patientCollectNewsData.getPublishTime());
                            intent.putExtra("titleImageUri", patientCollectNewsData.getTitleImageUri());
                            intent.putExtra("authorName", patientCollectNewsData.getAuthorName());
                            intent.putExtra("oss", patientCollectNewsData.getOssPresentedTitleImageURL());
                            startActivity(intent);

                        }
                        break;
                }
            }
        });

        // The reminder and consultation areas appear only when logged in, and the to-do request is
        // made only then.
        if (!TextUtils.isEmpty(tokenId)) {
            getPatientToDoList();
            healthReminderRl.setVisibility(View.VISIBLE);
            consultSc.setVisibility(View.VISIBLE);
        } else {
            healthReminderRl.setVisibility(View.GONE);
            consultSc.setVisibility(View.GONE);
        }

        // The pager uses the host activity's fragment manager and the shared fragments and strs
        // lists, which stay empty until initMyDoctorList fills them. An offscreen limit of 3 keeps
        // up to three pages alive on each side, so all four possible tabs stay in memory.
        adapterTopPager = new TabPagerAdapter(getActivity().getSupportFragmentManager(), fragments, strs);
        consultVp.setAdapter(adapterTopPager);
        consultVp.setOffscreenPageLimit(3);
        consultTb.setupWithViewPager(consultVp); // 咨询标签跟随医生/团队/科室页
        initEntries(view);

        // The bulletins and the service menu load whether or not the user is logged in.
        getBulletin(); //获取公告
        getBannerConfig();

        // Logged in: the first hospital lookup passes false, so its dialysis chain ends with a
        // page-setting request, and the institution call sets masterSwitch. Logged out: articles
        // load with no doctor or diagnosis and flag "false".
        if (!TextUtils.isEmpty(tokenId)) {
            queryDiagnoseHospital(false);
            getInstitutionDoctorByPatientId();
        } else {
            getRecArticle("", "", "false");
        }

    }


    /**
     * Opens a doctor's page in MyOrderPayWebActivity, marked either as the patient's own doctor
     * ("1") or as another doctor ("9"). The check uses the myDoctorId preference, which
     * initLoadContacts writes as "doctorUserId,name,patientId". Example: with the value "d1,N,p9",
     * patientId p9 and doctorUserId d1, both contains checks pass and the page gets doctorInfo "1"
     * plus startMain.
     */
    private void startMyDoctorAndOtherDoctor(String doctorUserId, String doctorName, String createdBy) {
        if (TextUtils.isEmpty(doctorUserId)) {
            return;
        }
        String myDoctorId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myDoctorId, "");
        Intent intent = new Intent();
        // With no stored own-doctor value or no patientId, the doctor is treated as another
        // doctor.
        if (TextUtils.isEmpty(myDoctorId) || TextUtils.isEmpty(patientId)) {
            intent.setClass(mContext, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("userTypeCode", "doctor");
        } else {
            if (myDoctorId.contains(patientId) && myDoctorId.contains(doctorUserId)) {
                intent.setClass(mContext, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");//我的医生
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("startMain", "startMain");
            } else {
                intent.setClass(mContext, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");//其他医生
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
            }
        }
        intent.putExtra("doctorId", doctorUserId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorLoginType", true);
        // A non-empty createdBy overwrites the doctorUserId extra set above; otherwise the same
        // value is written again.
        if (createdBy == null || "".equals(createdBy)) {
            intent.putExtra("doctorUserId", doctorUserId);
        } else {

            intent.putExtra("doctorUserId", createdBy);
        }
        startActivity(intent);
    }


    /**
     * 获取公告
     */
    public void getBulletin() {
        // Requests bulletins with no token or key, so they load before login; each element
        // supplies bulletinTitle and bulletinId.
        ServiceServletProxy.getDefault().request("module=STW&action=Bulletion&method=getBulletin", null, null,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray jsonArray) {
                        try {
                            Logger.json(JSONArray.toJSONString(jsonArray));
                            // When there are no bulletins, the whole message row is hidden, so no
                            // empty marquee shows.
                            if (jsonArray == null || jsonArray.size() == 0) {
                                actionMessage.setVisibility(View.GONE);
                                return;
                            }
                            actionMessage.setVisibility(View.VISIBLE);
                            // Titles are cleared before refilling so a repeated call does not
                            // duplicate them. datas2 is a fresh list at the same indexes, and the
                            // click listener captures it.
                            bullentinData.clear();
                            List<String> datas2 = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                String bulletin = jsonArray.getJSONObject(i).getString("bulletinTitle");// 公告标题
                                String bulletinId = jsonArray.getJSONObject(i).getString("bulletinId");
                                bullentinData.add(bulletin);
                                datas2.add(bulletinId);
                            }
                            // A new marquee factory is made for each reply and fed the title list
                            // and a click listener.
                            SimpleMF<String> String = new SimpleMF<>(mContext);
                            String.setData(bullentinData);
                            String.setOnItemClickListener(new MarqueeFactory.OnItemClickListener<TextView, String>() {

                                @Override
                                public void onItemClickListener(
                                        MarqueeFactory.ViewHolder<TextView, String> holder) {

                                    // The clicked title is matched back to its index by text. If
                                    // two bulletins share a title, every matching index starts its
                                    // own NoticeActivity.
                                    for (int i = 0; i < bullentinData.size(); i++) {

                                        if (holder.data != null
                                                && holder.data.equals(bullentinData.get(i))) {
                                            Intent intent2 = new Intent(mContext,
                                                    NoticeActivity.class);

                                            intent2.putExtra("url",
                                                    "https://app.patient-portal.example/stw-web/mobile/"
                                                            + "bulletin/bulletin.html?bulletinId="
                                                            + datas2.get(i));
                                            intent2.putExtra("title", holder.data);
                                            startActivity(intent2);
                                        }
                                    }
                                }
                            });
                            gonggao.setMarqueeFactory(String);
                            // Flipping starts only with two or more titles. A running flip is
                            // stopped first so it restarts with the new factory. A single title
                            // stays still.
                            if (bullentinData.size() >= 2) {
                                if (gonggao.isFlipping()) {
                                    gonggao.stopFlipping();
                                }
                                gonggao.startFlipping();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    // On failure the row is hidden; a toast appears only when NetUtils reports no
                    // connection.
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        actionMessage.setVisibility(View.GONE);
                        if (mContext != null && !NetUtils.isConnected(mContext)) {
                            Toast.makeText(mContext, "网络连接失败", Toast.LENGTH_SHORT).show();
                        }
                    }

                });

    }

    //跑马灯效果
    @Override
    public void onStop() {
        // Stops the marquee while the screen is hidden; onResume restarts it when there are at
        // least two titles.
        super.onStop();
        if (gonggao != null) {
            gonggao.stopFlipping();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Credentials are re-read only while tokenId is empty, so a login made after the view was
        // built is picked up here; once set, they are kept.
        if (TextUtils.isEmpty(tokenId)) {
            patientId = MyApplication.getLoginInfo().getPatientId();
            tokenId = MyApplication.getLoginInfo().getTokenId();
            secretKey = MyApplication.getLoginInfo().getSecretKey();
            userId = MyApplication.getLoginInfo().getPatientUserId();

        }
        if (gonggao != null) {
            if (!gonggao.isFlipping()) {
                if (bullentinData.size() >= 2) {
                    gonggao.startFlipping();
                }
            }
        }
        // Logged in only. The hospital lookup runs with true, so its dialysis chain skips the
        // page-setting request. The doctor list and the IM contacts feed doctorLoad, and the
        // suggestion row and unread badge are refreshed.
        if (!TextUtils.isEmpty(tokenId)) {
            queryDiagnoseHospital(true);
            getMyMedicalTeamListById();
            requestMessages();
            getUnConfirmedSugges();//健康建议
            getPage();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Handles the four entry views wired by initEntries. Each one needs a login and records a
     * behaviour code after starting its page.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_patient_care:      // 患者关怀
                if (!TextUtils.isEmpty(tokenId)) {
                    String url = "https://app.patient-portal.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=&pageType=msg";
                    intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000501");

                } else {
                    startLoginActivity();
                }
                break;
            case R.id.rl_health_assessment://健康评估
                if (!TextUtils.isEmpty(tokenId)) {
                    intent = new Intent(mContext, HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId);
                    startActivity(intent);
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000601");
                } else {
                    startLoginActivity();
                }
                break;

            case R.id.rl_questionnaire://问卷
                if (!TextUtils.isEmpty(tokenId)) {
                    intent = new Intent(mContext, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?tokenId=" + tokenId +
                            "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId);
                    startActivity(intent);
                    // The questionnaire records the same behaviour code as the health assessment
                    // entry.
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000601");
                } else {
                    startLoginActivity();
                }
                break;
            case R.id.rl_health_education:
                if (!TextUtils.isEmpty(tokenId)) {
                    intent = new Intent(mContext, MessageCenterHealthEducationActivity.class);
                    // Passes two marker extras whose values equal their keys.
                    intent.putExtra("messagecenternew", "messagecenternew");
                    intent.putExtra("HDS", "HDS");
                    startActivity(intent);
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000401");

                } else {
                    startLoginActivity();
                }

                break;
        }


    }

    /**
     * Registers this fragment as the click listener for the four entry views. Each id must exist
     * in the inflated layout, or findViewById returns null and the call throws.
     */
    void initEntries(View view) {
        for (int id : new int[]{R.id.rl_patient_care, R.id.rl_health_assessment, R.id.rl_questionnaire, R.id.rl_health_education}) {
            view.findViewById(id).setOnClickListener(this); // 患者关怀、健康评估、问卷、健康宣教
        }
    }

    /**
     * Shared login redirect for every gated entry. It only starts LoginActivity and leaves the
     * current screen in the back stack.
     */
    private void startLoginActivity() {
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * 获取各种广告
     */
    private void initAd() {
        // Loads banner ads with no token or key, so they show before login.
        ServiceServletProxy.getDefault().request("module=STW&action=Advertisement&method=getPatientHomePageAdv", null, null, new ServiceServletProxy
                .Callback<JSONArray>() {
            @Override
            public void success(JSONArray retMap) {
                // The array is serialized and parsed again to get typed IndexAdvertisement
                // objects.
                String jsonString2 = JSON.toJSONString(retMap);
                Logger.json(JSON.toJSONString(retMap));
                // A null reply hides the banner; a non-null one replaces the ad list and restarts
                // the banner.
                if (retMap != null) {
                    List<IndexAdvertisement> list = JSON.parseArray(jsonString2, IndexAdvertisement.class);
                    if (list != null) {
                        mIndexAdvertisementList.clear();
                        mIndexAdvertisementList.addAll(list);
                        // Each slide shows for 6000 ms, six seconds.
                        banner.setDelayTime(6000);
                        banner.setImageLoader(new GlideImageLoader());
                        banner.setImages(list);
                        banner.setOnBannerListener(new OnBannerListener() {
                            @Override
                            public void OnBannerClick(int position) {
                                // The click is recorded first, even for ads that have no content
                                // URL.
                                IndexAdvertisement indexAdvertisement = mIndexAdvertisementList.get(position);
                                recordAdvClickCount(indexAdvertisement.getAdvertisementId());
                                if (indexAdvertisement.getContentUrl()!=null&&!"".equals(indexAdvertisement.getContentUrl())){
                                    Intent intent = new Intent();
                                    // contentUrl chooses the target. Three exact matches are tried
                                    // first, then substring checks in the order forumVideo,
                                    // shopItem, banner. A URL that contains more than one of these
                                    // goes to the first match. Anything else opens the coupon page
                                    // with no login check.
                                    if ("ftp://www.garveria/commonQuestion".equals(indexAdvertisement.getContentUrl())) {
                                        intent.setClass(mContext, CommonProblemActivity.class);
                                    } else if ("ftp://www.garveria/recordPage".equals(indexAdvertisement.getContentUrl())) {
                                        if (!TextUtils.isEmpty(tokenId)) {
                                            // A non-empty patientInfo preference shows the
                                            // complete-info dialog and stops before the health
                                            // management page opens.
                                            String patientInfo = SharedPreferencesUtil.getInstance(mContext).getString(Constants.patientInfo, null);
                                            if (!TextUtils.isEmpty(patientInfo)) {//没有健康信息的
                                                showHaveInfodialog(getResources().getString(R.string.no_patientinfonohealth));
                                                return;
                                            }
                                            intent.setClass(mContext, HealthManagerWebActivity.class);
                                            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/health_management/healthManagementIndex/index.jsp?" +
                                                    "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                                        } else {
                                            intent.setClass(mContext, LoginActivity.class);
                                        }
                                    } else if ("ftp://www.garveria/mallMainPage".equals(indexAdvertisement.getContentUrl())) {
                                        // Replaces the blank intent, so the shop opens through the
                                        // startActivity at the end.
                                        intent = new Intent(mContext, ShopActivity.class);

                                    } else if (indexAdvertisement.getContentUrl().contains("forumVideo")) {
                                        if (!TextUtils.isEmpty(tokenId)) {
                                            showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "&path=1");
                                            return;
                                        } else {
                                            intent.setClass(mContext, LoginActivity.class);
                                        }
                                    } else if (indexAdvertisement.getContentUrl().contains("ftp://www.garveria/shopItem")) {
                                        try {
                                            intent = new Intent(mContext, WebViewWatchActivity.class);
                                            // itemId and propertyId are cut from fixed character
                                            // positions of contentUrl: 38 to 57, and 69 onward.
                                            // The intent is created before the cuts, so if the URL
                                            // is too short the exception is caught and the intent
                                            // still starts, without its url extra.
                                            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId=" + indexAdvertisement.getContentUrl().substring(38, 57) + "&propertyId=" + indexAdvertisement.getContentUrl().substring(69) + "&userId=" + userId + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&num=0&type=1&judgeFromPatient=patient");
                                            intent.putExtra("startme", "startme");
                                            intent.putExtra("usemed", "usemed");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (indexAdvertisement.getContentUrl().contains("banner")) {
                                        if (!TextUtils.isEmpty(tokenId)) {
                                            // Coupon ads copy the ad fields into extras and start
                                            // through the host activity with request code 3. The
                                            // result therefore reaches the activity's
                                            // onActivityResult, not this fragment's.
                                            skipActivity(indexAdvertisement, intent);
                                            intent.setClass(mContext, GetCouponActivity.class);
                                            mContext.startActivityForResult(intent, 3);
                                            return;
                                        } else {
                                            intent.setClass(mContext, LoginActivity.class);
                                        }
                                    } else {
                                        skipActivity(indexAdvertisement, intent);
                                        intent.setClass(mContext, GetCouponActivity.class);
                                        mContext.startActivityForResult(intent,3);
                                        return;
                                    }
                                    startActivity(intent);
                                }
                            }
                        });
                        banner.start();
                    }
                } else {
                    banner.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Copies the ad fields that GetCouponActivity is started with.
     */
    private void skipActivity(IndexAdvertisement indexAdvertisement, Intent intent) {
        intent.putExtra("contentUrl", indexAdvertisement.getContentUrl());
        intent.putExtra("name", indexAdvertisement.getName());
        intent.putExtra("couponPubId", indexAdvertisement.getCouponPubId());
        intent.putExtra("imageUri", indexAdvertisement.getImageUri());
        intent.putExtra("buttonState", indexAdvertisement.getButtonState());
        intent.putExtra("buttonText", indexAdvertisement.getButtonText());
    }


    /**
     * 是否显示医生建议
     */
    public void getUnConfirmedSugges() {
        // Token and key are read from MyApplication directly instead of from the fields, so the
        // call uses the latest login info.
        String url = "module=STW&action=TextMessage&method=getUnConfirmedSugges&token=" + MyApplication.getLoginInfo()
                .getTokenId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, jsonObject, MyApplication.getLoginInfo()
                .getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject retMap) {
                if (retMap == null) {
                    medicalrecommendRl.setVisibility(View.GONE);
                    return;
                }
                // Only the string "true" counts for flag, red and open; any other value, including
                // null, counts as false.
                String flag = retMap.getString("flag");
                final String open = retMap.getString("open");
                String red = retMap.getString("red");
                final String accid = retMap.getString("accid");
                final String consultationRecId = retMap.getString("consultationRecId");
                final String doctorUserId = retMap.getString("doctorUserId");
                final String orderId = retMap.getString("orderId");
                if ("true".equals(flag)) { //显示
                    if ("true".equals(red)) {
                        medicalRedView.setVisibility(View.VISIBLE);
                    } else {
                        medicalRedView.setVisibility(View.GONE);
                    }
                    unConfirmedSugges = true;
                    medicalrecommendRl.setVisibility(View.VISIBLE);
                    // The listener captures the values from this reply; a later reply sets a new
                    // listener with fresh values.
                    medicalrecommendRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // When open is "true", a chat opens with the doctor's IM account accid
                            // for this consultation, and the consultation is marked read.
                            // Otherwise getSystemConfig picks the medication-advice page.
                            if ("true".equals(open)) { //关联医生
                                P2PMessagePatientActivity.start(getActivity(), accid, ImUtils.getMyP2pCustomization
                                        (consultationRecId, doctorUserId), null, null, doctorUserId, true);
                                updateReadState(consultationRecId);
                            } else {
                                getSystemConfig();
                            }
                        }
                    });
                } else {
                    medicalrecommendRl.setVisibility(View.GONE);
                    unConfirmedSugges = false;
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                medicalrecommendRl.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posted while still registered. This fragment's own subscriber ignores it because the
        // flag is false, and other subscribers receive the reset.
        EventBus.getDefault().post(new ReceiverMessgeBean(false));
        //取消注册订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();


    }

    /**
     * Reads the cached doctor list on an IO thread and hands it to the main thread. Only a
     * non-empty cache counts toward doctorLoad; an empty or missing cache emits "" and leaves the
     * counter unchanged.
     */
    public void initCache() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String s = FileTextUtils.readCache("stw_main_Doctor_team");
                if (!TextUtils.isEmpty(s)) {
                    e.onNext(s);
                } else {
                    e.onNext("");
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {

                        if (!TextUtils.isEmpty(s)) {
                            Logger.d("读取缓存成功", new Object[0]);
                            // A parse that returns null still counts the load, leaving
                            // myDoctorTeamList empty.
                            List<ApplyDoctorTeamListBean> response = JSONArray.parseArray(s, ApplyDoctorTeamListBean.class);
                            myDoctorTeamList.clear();
                            if (response != null) {
                                myDoctorTeamList.addAll(response);
                            }
                            doctorLoad = doctorLoad + 1;
                            initLoadContacts();
                        }
                    }
                });
    }

    /**
     * 获取个人我的团队
     */
    private void getMyMedicalTeamListById() {
        // Fetches the patient's current doctor, nurse, team and department links.
        String url = "module=STW&action=DoctorPatient&method=myDoctorList2&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("secretKey", secretKey);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy
                .Callback<JSONArray>() {
            @Override
            public void success(final JSONArray response) {
                // An empty list clears the stored own doctor and nurse, so
                // startMyDoctorAndOtherDoctor and initMyDoctorList see no relation, and it still
                // counts toward doctorLoad.
                if (response == null || response.size() == 0) {
                    SharedPreferencesUtil.getInstance(mContext).putString(Constants.myNurse, "");
                    SharedPreferencesUtil.getInstance(mContext).putString(Constants.myDoctorId, "");
                    myDoctorTeamList.clear();
                    doctorLoad = doctorLoad + 1;
                    initLoadContacts();
                    return;
                }
                Logger.d("我的医生数据" + JSON.toJSONString(response));

                final List<ApplyDoctorTeamListBean> list = JSONArray.parseArray(JSONArray.toJSONString(response),ApplyDoctorTeamListBean.class);
                myDoctorTeamList.clear();
                if (list != null) {
                    myDoctorTeamList.addAll(list);
                }
                // The raw reply is cached on an IO thread for initCache to read next time. Its
                // result is ignored, and the counter below does not wait for it.
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        FileTextUtils.wirteCache("stw_main_Doctor_team", JSON.toJSONString(response));
                        e.onNext(true);
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onComplete() {

                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(Boolean value) {

                            }
                        });


                doctorLoad = doctorLoad + 1;
                initLoadContacts();
            }

            @Override
            public void error(SystemException ex) {
                // A failed request still counts but, unlike the other paths, does not call
                // initLoadContacts. The next reply that does call it sees the raised count.
                Log.error(this, ex);
                doctorLoad = doctorLoad + 1;
            }

        });
    }

    public void initLoadContacts() {
        // 医生数据与最近会话都加载完成后处理
        if (doctorLoad == 2 || doctorLoad == 3) {
            try {
                for (int i = 0; i < myDoctorTeamList.size(); i++) {
                    // Each doctor or nurse entry writes "doctorUserId,name,patientId". A later
                    // entry of the same type overwrites an earlier one, so the last one in the
                    // list is the one stored.
                    if ("doctor".equals(myDoctorTeamList.get(i).getUserTypeCode())) {
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.myDoctorId,
                                myDoctorTeamList.get(i).getDoctorUserId() + "," + myDoctorTeamList
                                        .get(i).getName() + "," + patientId);
                    }
                    if ("nurse".equals(myDoctorTeamList.get(i).getUserTypeCode())) {
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.myNurse,
                                myDoctorTeamList.get(i).getDoctorUserId() + "," + myDoctorTeamList
                                        .get(i).getName() + "," + patientId);
                    }

                    if ("doctor".equals(myDoctorTeamList.get(i).getUserTypeCode())
                            || "nurse".equals(myDoctorTeamList.get(i).getUserTypeCode())) {
                        for (int j = 0; j < myRecents.size(); j++) {
                            // Copies the matching session's last content, and the session itself,
                            // onto the bean. The try covers the whole loop, so an exception here,
                            // such as a null accid, ends the matching for the remaining entries,
                            // but the pager below is still built.
                            if (myDoctorTeamList.get(i).getAccid().equals(myRecents.get(j).getContactId())) {
                                String content = myRecents.get(j).getContent();
                                myDoctorTeamList.get(i).setContent(content);
                                myDoctorTeamList.get(i).setRecent(myRecents.get(j));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Rebuilds the tabs, then fetches patient info for the article list, then resets the
            // counter for the next round.
            initMyDoctorList(myDoctorTeamList);

            getPatientInfo();
            doctorLoad = 0;
        }
    }

    /**
     * 获取最近通信人员
     */
    private void requestMessages() {
        // Runs the IM query on the static handler with zero delay. The callback counts doctorLoad
        // on every reply, but only a code 200 with a non-null list replaces myRecents and calls
        // initLoadContacts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
                    @Override
                    public void onResult(int code, List<RecentContact> recents, Throwable e) {
                        doctorLoad = doctorLoad + 1;
                        if (code != 200 || recents == null) {
                            return;
                        } else {
                            myRecents.clear();
                            myRecents.addAll(recents);
                            initLoadContacts();
                        }
                    }
                });
            }
        }, 0);
    }

    /**
     * 收到im消息，刷新消息未读
     *
     * @param messge
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(ReceiverMessgeBean messge) {
        // Sticky subscriber on the main thread: a message-arrived event shows the unread badge,
        // and hiding it is left to getPage.
        if (messge.isComeMessage()) {
            messageUnreadTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 跳转首页 类型判断
     *
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(VoiceEventBusBean eventBusBean) {
        // Type 1 switches the host to tab 3; the cast needs the host to be a MainActivity.
        if (eventBusBean.getType() == 1) {
            ((MainActivity) mContext).selectTab(3);
        }
    }

    /**
     * 跳转首页 类型判断
     *
     * @param hdsEventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(HDSEventBusBean hdsEventBusBean) {
        // Type 2 jumps to tab 5. Type 1 only refreshes the cutover label from
        // Constants.getMainType, where 1 gives the PD label. Type 3 sets the PD label and jumps to
        // tab 4.
        if (hdsEventBusBean.getType() == 2) {
            showPdHdsFragment(5);
        } else if (hdsEventBusBean.getType() == 1) {
            if (Constants.getMainType() == 1) {
                tvChange.setText("至我的腹透");
            } else {
                tvChange.setText("至我的血透");
            }
        } else if (hdsEventBusBean.getType() == 3) {
            tvChange.setText("至我的腹透");
            showPdHdsFragment(4);
        }
    }

    // 切换主界面显示的页面
    void showPdHdsFragment(int i) {
        // Asks the host MainNewActivity to switch tabs; the cast requires that host. Across this
        // class, index 5 goes with the "至我的血透" label and index 4 with "至我的腹透".
        MainNewActivity mainActivity = (MainNewActivity) getActivity();
        mainActivity.setCurrentTab(i);
    }

    private void showMessageDialog(String meesage) {
        // Single-button notice used for the holiday message; a new dialog is built only when none
        // is showing.
        if (warningDialog == null || !warningDialog.isShowing()) {
            warningDialog = new WarnningDialog(mContext, meesage);
            warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    warningDialog.dismiss();

                }
            });

            warningDialog.show();
        }
    }

    private void showNewMessageDialog(String meesage, String diago) {
        if (warnningNewDialog == null || !warnningNewDialog.isShowing()) {
            warnningNewDialog = new WarnningNewDialog(mContext, meesage);

            warnningNewDialog.setYesOnclickListener("我知道了", new WarnningNewDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // diago "1" opens the shop and leaves the dialog up; any other value dismisses
                    // it.
                    if (("1").equals(diago)) {
                        Intent intent = new Intent(mContext, ShopActivity.class);
                        startActivity(intent);

                    } else {
                        warnningNewDialog.dismiss();

                    }


                }
            });
            warnningNewDialog.show();
        }
    }

    /**
     * 用药建议开始前
     */
    public void checkHealth() {
        // Checks whether the patient may use drug delivery. diagnosisState "-1" offers the shop.
        // Otherwise relation holds the linked doctor's user id. With a purchase (buyState "1"),
        // the delivery page opens for that doctor. Without one, the dialog offers that doctor's
        // page (type "1"). With no relation at all, it offers the scanner (type "2").
        String url = "module=STW&action=DrugDelivery&method=checkHealth&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object == null) {
                    return;
                }
                String diagnosisState = object.getString("diagnosisState");
                String relation = object.getString("relation");
                String buyState = object.getString("buyState");
                String doctorUserId = object.getString("doctorUserId");
                if ("-1".equals(diagnosisState)) {
                    showNewMessageDialog("此功能主要为慢性肾病用户提供药品管理服务，您若感兴趣可去健康商城了解详情！", "1");
                } else {
                    if (!TextUtils.isEmpty(relation)) {//已关联
                        if ("1".equals(buyState)) {      //购买过
                            Intent intent = new Intent(mContext, DrugDeliveryActivity.class);
                            intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/consultation/consultBuyMedicine/sendMedicine.html" + "?patientId=" +
                                    patientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientUserId=" + userId + "&doctorUserId=" + relation);
                            startActivity(intent);
                        } else {                        //未购买
                            showDiaalogRemove("您还没有找医生开过药哦！", "找医生开药", "取消", "1", relation);
                        }
                    } else {  //未关联
                        String heitCheDiagno = "此功能主要为慢性肾病用户提供药品管理服务，您需要关联咨询医生方可购买，是否继续关联？";
                        showDiaalogRemove(heitCheDiagno, "是", "否", "2", "");
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param description
     */
    public void showDiaalogRemove(String description, String sure, String cancel,
                                  final String type, final String doctorUserId) {
        if (mdialog == null || !mdialog.isShowing()) {
            mdialog = new QiutSelfNewDialog(mContext);
            // Left-aligned here, centred in showMidiaLog. Type "1" opens the given doctor's
            // own-doctor page and "2" opens the code scanner; any other type only dismisses.
            mdialog.isCenter(false);
            mdialog.setMessage(description);
            mdialog.setYesOnclickListener(sure,
                    new QiutSelfNewDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mdialog.dismiss();
                            if ("1".equals(type)) {
                                Intent intent2 = new Intent(
                                        mContext, MyOrderPayWebActivity.class);
                                intent2.putExtra("doctorInfo", "1");// 我的医生
                                intent2.putExtra("doctorUserId", doctorUserId);
                                intent2.putExtra("userTypeCode", "doctor");
                                intent2.putExtra("startMain", "startMain");//返回首页

                                startActivity(intent2);

                            } else if ("2".equals(type)) {//跳转扫码
                                Intent intent = new Intent(mContext, ZBarActivity.class);
                                startActivity(intent);

                            }
                        }
                    });
            mdialog.setNoOnclickListener(cancel,
                    new QiutSelfNewDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            mdialog.dismiss();
                        }
                    });
            mdialog.show();
        }
    }


    /**
     * 判断是否是春节
     */
    public void checkIsSpringFestival(final int showType, final int pos) {
        // Only code "201" blocks drug delivery and shows the server message, or a default text
        // when the message is empty. A null reply, any other code and a failed request all
        // continue to checkHealth.
        String url = "module=STW&action=System&method=checkIsSpringFestival&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request(url, jsonObject, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object == null) {

                    checkHealth();
                    return;
                }
                String code = object.getString("code");
                String msg = object.getString("msg");
                Logger.d(code + "msg内容:" + msg, new Object[0]);
                if ("201".equals(code)) {//春节期间暂停使用
                    if (TextUtils.isEmpty(msg)) {
                        msg = "暂时无法使用";
                    }
                    showMessageDialog(msg);
                } else {
                    checkHealth();

                }
            }

            @Override
            public void error(SystemException ex) {
                checkHealth();
                Log.error(this, ex);
            }
        });
    }

    public void showMidiaLog(String tip, String iknow, String cancel, final String morePath) {
        if (mdialog == null || !mdialog.isShowing()) {
            mdialog = new QiutSelfNewDialog(mContext);
            mdialog.isCenter(true);
            mdialog.setMessage(tip);
            mdialog.setYesOnclickListener(iknow,
                    new QiutSelfNewDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            mdialog.dismiss();
                            String mobilePhone = SharedPreferencesUtil.getInstance(mContext).getString(Constants.Mobile, "");
                            String birthday = SharedPreferencesUtil.getInstance(mContext).getString("basic_birthday", "");
                            String cityName = SharedPreferencesUtil.getInstance(mContext).getString("cityName", "");
                            String sexName = SharedPreferencesUtil.getInstance(mContext).getString("sexName", "");
                            String provinceName = SharedPreferencesUtil.getInstance(mContext).getString("provinceName", "");
                            // Builds the mini program path from the stored phone, birthday, sex,
                            // city and province plus the login userId, and appends morePath at the
                            // end; forum-video ads pass "&path=1". It then starts the mini program
                            // and calls AddPointUtil.addPointBonus.
                            String path = "pages/index/index?mobilePhone=" + mobilePhone + "&userId=" + userId + "&birthday=" + birthday + "&sexName=" + sexName + "&cityName=" + cityName + "&provinceName=" + provinceName + "&userType=1&source=1" + morePath;

                            LaunchMiniProgram.startMiniProgram(mContext, "YOUR_MINI_PROGRAM_ID", path);
                            AddPointUtil.addPointBonus(mContext, "10405", "forum");

                        }
                    });
            mdialog.setNoOnclickListener(cancel,
                    new QiutSelfNewDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            mdialog.dismiss();
                        }
                    });
            mdialog.show();
        }
    }

    public void showHaveInfodialog(String reason) {
        // Shown when the stored patient info calls for completion; "去完善" dismisses it and opens
        // PerfectInformationWebActivity. setCancelable(false) is applied after show, so back and
        // outside taps cannot close it.
        if (warningDialogInfo == null || !warningDialogInfo.isShowing()) {
            warningDialogInfo = new WarnningDialog(mContext, reason);
            warningDialogInfo.setYesOnclickListener("去完善", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    warningDialogInfo.dismiss();
                    Intent intent = new Intent(mContext, PerfectInformationWebActivity.class);

                    startActivity(intent);

                }
            });

            warningDialogInfo.show();
            warningDialogInfo.setCancelable(false);
        }
    }

    /**
     * 获取用药建议开关
     */
    private void getSystemConfig() {
        // Reads medicine_bidding_config to choose the advice page. A null or empty reply, or a
        // failed request, opens the plain advice list with startme and parentPageType=index.
        // Otherwise medicineBiddingSwitch "1" opens the bidding list and any other value the plain
        // list, in both cases without startme.
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configId", "medicine_bidding_config");
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {

                if (jsonObject == null || jsonObject.size() == 0) {

                    Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                    String s = "https://app.patient-portal.example/stw-web/mobile/mall/medicineAdviceList/medicineAdviceList.jsp?tokenId="
                            + MyApplication.getLoginInfo().getTokenId()
                            + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                            + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                            + "&userId=" + MyApplication.getLoginInfo().getPatientUserId()
                            + "&type=1&userType=1&parentPageType=index";
                    intent.putExtra("usemed", "usemed");
                    intent.putExtra("startme", "startme");
                    intent.putExtra("isShowTAB", true);
                    intent.putExtra("url", s);
                    intent.putExtra("titleName", "我的用药建议");
                    startActivity(intent);
                    return;
                }
                String s = jsonObject.getString("processResult");
                JSONObject jsonObject1 = jsonObject.getJSONObject("content");
                String medicineBiddingSwitch = "";
                if (jsonObject1 != null) {
                    medicineBiddingSwitch = jsonObject1.getString("medicineBiddingSwitch");
                }

                Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                String s1 = "1".equals(medicineBiddingSwitch) ?
                        "https://app.patient-portal.example/stw-web/mobile/mall/medicineAdviceListBidding/medicineAdviceListBidding.html?tokenId=" + tokenId
                                + "&secretKey=" + secretKey + "&userId=" + MyApplication.getLoginInfo().getPatientUserId()
                                + "&type=" + "1"
                                + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                                + "&userType=1&judgeFromPatient=patient"
                        : "https://app.patient-portal.example/stw-web/mobile/mall/medicineAdviceList/medicineAdviceList.jsp?tokenId=" + tokenId
                        + "&secretKey=" + secretKey + "&userId=" + MyApplication.getLoginInfo().getPatientUserId()
                        + "&type=" + "1"
                        + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                        + "&userType=1&judgeFromPatient=patient";
                intent.putExtra("usemed", "usemed");
                intent.putExtra("isShowTAB", true);
                intent.putExtra("url", s1);
                intent.putExtra("titleName", "我的用药建议");
                startActivity(intent);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                String s = "https://app.patient-portal.example/stw-web/mobile/mall/medicineAdviceList/medicineAdviceList.jsp?tokenId="
                        + MyApplication.getLoginInfo().getTokenId()
                        + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                        + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                        + "&userId=" + MyApplication.getLoginInfo().getPatientUserId()
                        + "&type=1&userType=1&parentPageType=index";
                intent.putExtra("usemed", "usemed");
                intent.putExtra("startme", "startme");
                intent.putExtra("isShowTAB", true);
                intent.putExtra("url", s);
                intent.putExtra("titleName", "我的用药建议");
                startActivity(intent);
            }
        });

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Dims or restores the whole host window; the popup calls it with 0.5 when shown and with
        // 1 on each exit path.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha;  //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }

    //获取消息未读

    private void getPage() {
        // Refreshes the unread badge: shown for a count above 0, hidden for 0, for an empty value,
        // or for text that is not a number.
        String url = "module=STW&action=Patient&method=getPage&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (object == null || object.size() == 0) {
                    return;
                }
                String unReadCount = object.getString("unReadCount");//未读消息数
                if (!TextUtils.isEmpty(unReadCount)) {
                    try {
                        int i = Integer.parseInt(unReadCount);
                        if (i > 0) {
                            messageUnreadTv.setVisibility(View.VISIBLE);
                        } else {
                            messageUnreadTv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageUnreadTv.setVisibility(View.GONE);
                    }
                } else {
                    messageUnreadTv.setVisibility(View.GONE);
                }

                String treatmentMethod = object.getString("treatmentMethod");//治疗方式
                String institutionName = object.getString("institutionName");//所属医院名称

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);


            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {

    }


    private void initViewHDS() {
        // Reads the stored HDSTYPE; "2" switches the host to tab 5 while the view is being built,
        // before any server reply.
        String hdsType = SharedPreferencesUtil.getInstance(mContext).getString("HDSTYPE", "");
        if ("2".equals(hdsType)) {
            showPdHdsFragment(5);
            isHDSMain = true;
        }

    }


    private void getPatId(final boolean have) {
        String hdsSecretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSToken, null);
        String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", null);
        // Asks the main server to forward a GET to the hemodialysis server through
        // sendRequestUtil, with uri, method and an empty param. It uses the HDS token and key that
        // recordToken saved.
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        params.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getPatId&tokenId=" + hdsToken + "&patientId=" + patientId + "&secretKey=" + hdsSecretKey + "&certNumber=" + certNumber);
        params.put("method", "GET");
        params.put("param", param);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                Logger.d(response);

                if (response == null) {
                    return;
                }
                // The forwarded reply arrives as a JSON string in result and is parsed a second
                // time.
                String result = response.getString("result");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                JSONObject resultJson = JSON.parseObject(result);
                patId = resultJson.getString("patId");
                // A patId shows the switch row and is saved. No patId saves "" and hides the row,
                // unless the main type is 1, which keeps the row for the PD switch.
                if (!TextUtils.isEmpty(patId)) {
                    rlCutover.setVisibility(View.VISIBLE);
                    SharedPreferencesUtil.getInstance(mContext).putString("PATID", patId);

                } else {
                    if (Constants.getMainType() != 1) {
                        rlCutover.setVisibility(View.GONE);

                    }
                    SharedPreferencesUtil.getInstance(mContext).putString("PATID", "");

                }

                // Only the first-load chain (have false) asks for the page setting. It sends
                // hdsFlag "2" when there is a patId; otherwise "3" for a PD main type and "1" for
                // anything else.
                if (!have) {

                    if (!TextUtils.isEmpty(patId)) {
                        getPageSetting("2");


                    } else {
                        if (Constants.getMainType() == 1) {
                            getPageSetting("3");

                        } else {
                            getPageSetting("1");

                        }
                    }

                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    //获取血透配置
    private void getSystemConfigHDS(final boolean have) {
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("configId", "hemodialysis_hospital_address_config");
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                Logger.d(object);
                if (object == null) {
                    return;
                }
                try {

                    JSONArray jsonArray = object.getJSONArray("content");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String hospital_Code = jsonObject.getString("hospital_Code");
                        if (pdInstitutionCode.equals(hospital_Code)) {
                            JSONArray lan_address = jsonObject.getJSONArray("lan_address");
                            if (lan_address != null) {
                                // An empty lan_address makes get(0) throw; the catch below then
                                // also ends the loop over any further entries.
                                JSONObject o = (JSONObject) lan_address.get(0);
                                String port = o.getString("port");
                                String ip = o.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    Constants.setPdIp(ip);
                                    Constants.setPdPort(port);
                                    Constants.setPdUrl("http://" + ip + ":" + port + "/stw-pds");
                                    recordPDToken();


                                }
                            }

                            if (lan_address != null && hdsHome) {
                                JSONObject o = (JSONObject) lan_address.get(0);
                                String port = o.getString("port");
                                String ip = o.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    Constants.setHdIp(ip);
                                    Constants.setHdPort(port);
                                    Constants.setHemodialysisUrl("http://" + ip + ":" + port + "/stw-hds");
                                    recordToken(have);


                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    private void recordToken(final boolean have) {

        String url = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        // Registers this device with the hemodialysis server. Spaces are removed from the device
        // type before it goes into the query string, and deviceName is sent empty.
        params.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=recordToken" + "&userId=" + userId
                + "&deviceId=" + DeviceInfo.getDeviceId(mContext)
                + "&deviceType=" + DeviceInfo.getDeviceType().replace(" ", "")
                + "&deviceName=");
        params.put("method", "GET");
        params.put("param", param);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                String result = response.getString("result");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject resultJson = JSON.parseObject(result);
                    String token = resultJson.getString("token");
                    // This local secretKey is the hemodialysis key and shadows the field; the
                    // field still holds the main key used for the request above.
                    String secretKey = resultJson.getString("secretKey");
                    SharedPreferencesUtil.getInstance(mContext).putString(Constants.HDSToken, token);
                    SharedPreferencesUtil.getInstance(mContext).putString(Constants.HDSSecretKey, secretKey);
                    // Continues the chain with the newly stored credentials; nothing follows when
                    // result is empty.
                    getPatId(have);
                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    /**
     * 获取当前主页显示页面
     */
    private void getPageSetting(final String flag) {
        // Sends the computed hdsFlag and acts on systemHdsFlag. "2" opens tab 5. "1" sets the PD
        // label only when the request flag was "3". "3" sets the PD label, opens tab 4 and marks
        // isPDMain. Any other value, including null, opens tab 5 only when the request flag was
        // "2".
        String url = "module=STW&action=System&method=getPageSetting&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("userTypeCode", "patient");
        jsonObject.put("hdsFlag", flag);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                String systemHdsFlag = result.getString("systemHdsFlag");
                if ("2".equals(systemHdsFlag)) {
                    showPdHdsFragment(5);
                } else if ("1".equals(systemHdsFlag)) {
                    if ("3".equals(flag)) {
                        tvChange.setText("至我的腹透");
                    }
                } else if ("3".equals(systemHdsFlag)) {
                    tvChange.setText("至我的腹透");
                    showPdHdsFragment(4);
                    isPDMain = true;
                } else {
                    if ("2".equals(flag)) {
                        showPdHdsFragment(5);
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    /**
     * ButterKnife binds these ids to this method at inject time, so each id must be present in the
     * layout.
     */
    @OnClick({R.id.iv_home_page_plus, R.id.iv_integral, R.id.lingDang_rl, R.id.rl_cutover, R.id.xt_iv, R.id.finddoctor_iv, R.id.tv_finddoctor, R.id.health_reminder_title_rl, R.id.iv_fb})

    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_integral:
                if (TextUtils.isEmpty(tokenId)) {
                    startLoginActivity();
                    return;
                }
                // The points page URL carries the last location known to LocationUtils.
                String scoreIndexUrl = "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/score/scoreIndex.html?" + "patientId=" + patientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId
                        + "&userId=" + userId + "&latitude=" + LocationUtils.getLatitude() + "&longitude=" + LocationUtils.getLongitude();
                Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                intent.putExtra("url", scoreIndexUrl);
                startActivity(intent);
                break;
            case R.id.iv_home_page_plus: //首页加号
                if (TextUtils.isEmpty(tokenId)) {
                    startLoginActivity();
                    return;
                }
                // The popup hangs below the plus icon and the window dims to half. Each action,
                // and the dismiss listener, sets the alpha back to 1.
                final HomePagePlusPopWindow popupView = new HomePagePlusPopWindow(mContext);
                popupView.showAsDropDown(rootView.findViewById(R.id.iv_home_page_plus), -370, 30, 5);
                popupView.setFocusable(true);
                setBackgroundAlpha(0.5f);
                popupView.setOutsideTouchable(true);
                popupView.setHomePagePlusViewLister(new HomePagePlusPopWindow.homePagePlusViewLister() {
                    @Override
                    public void onSweep() {
                        Intent intent = new Intent(mContext, ScanCodeDescriptionActivity.class);
                        startActivity(intent);
                        setBackgroundAlpha(1f);
                        popupView.dismiss();
                    }

                    @Override
                    public void onNavigation() {
                        Intent intent = new Intent(mContext, LocalWebViewActivity.class);
                        // Loads a bundled asset page and passes the credentials plus the web base
                        // address as loadUrl.
                        intent.putExtra("url", "file:///android_asset/mobile/navigation/navigation.html?" +
                                "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId
                                + "&loadUrl=" + "https://app.patient-portal.example/stw-web");
                        startActivity(intent);
                        setBackgroundAlpha(1f);
                        popupView.dismiss();
                    }
                });
                popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        setBackgroundAlpha(1f);
                        popupView.dismiss();
                    }
                });
                break;

            //找医生
            case R.id.finddoctor_iv:
            case R.id.tv_finddoctor:
                startActivity(new Intent(mContext, SearchHisActivity.class));
                break;
            case R.id.health_reminder_title_rl:
                //  "健康提醒"
                startActivity(new Intent(mContext, HealthReminderActivity.class));
                break;
            case R.id.iv_fb:
                if (TextUtils.isEmpty(tokenId)) {
                    startLoginActivity();
                    return;
                }
                String url = "https://app.patient-portal.example/stw-web/mobile/helpAndFeedback/suggestionFeedback/suggestionFeedbackIndex.html?" + "patientId=" + patientId
                        + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientUserId=" + userId;
                intent = new Intent(mContext, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;


            // Opening the side menu needs MainNewActivity as the host.
            case R.id.xt_iv: // 打开侧边菜单

                ((MainNewActivity) mContext).openMenu();

                break;
            case R.id.lingDang_rl:
                if (TextUtils.isEmpty(tokenId)) {
                    startLoginActivity();
                    return;
                }
                Intent intent1 = null;
                // Past the login gate tokenId is set, so MessageCenterNewActivity is the one
                // started.
                if (TextUtils.isEmpty(tokenId)) {
                    intent1 = new Intent(mContext, MessageCenterActivity.class);
                } else {
                    intent1 = new Intent(mContext, MessageCenterNewActivity.class);
                }
                intent1.putExtra("startMain", "startMain");
                startActivity(intent1);
                // Stores a marker value under "UnReadMessage" after opening the message center.
                SharedPreferencesUtil.getInstance(mContext).putString("UnReadMessage", "UnReadMessage");
                break;
            case R.id.rl_cutover://切换
                // The label text decides the move. "至我的血透" goes to tab 5 and reruns the hospital
                // lookup with true. "至我的腹透" goes to tab 4. Any other text, such as a label not yet
                // set, only sets the label from the main type and clears isHDSMain.
                if ("至我的血透".equals(tvChange.getText().toString())) {
                    showPdHdsFragment(5);
                    isHDSMain = true;
                    queryDiagnoseHospital(true);
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000102");

                } else if ("至我的腹透".equals(tvChange.getText().toString())) {
                    showPdHdsFragment(4);
                    isPDMain = true;
                } else {
                    if (Constants.getMainType() == 1) {
                        tvChange.setText("至我的腹透");
                        isPDMain = false;
                    } else {

                        tvChange.setText("至我的血透");
                    }
                    isHDSMain = false;
                    BehavioralRecordUtil.recordBehaivor(mContext, "01000101");

                }
                break;
        }
    }

    /**
     * 患者分组
     */
    private void getBannerConfig() {
        // Loads the service-menu layout with no token or key; userId and patientId may be empty
        // before login.
        JSONObject params = new JSONObject();
        params.put("patientUserId", userId);
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getBannerConfig", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                Logger.d("配置" + JSON.toJSONString(jsonObject));
                JSONObject config = jsonObject.getJSONObject("config");
                // type "0" gives a grid with horizontalSize columns. "1" gives a paged one-row
                // strip of horizontalSize items, 115 dp high. "2" gives a vertical list. Any other
                // type leaves the layout manager as it was.
                String type = config.getString("type");
                int horizontalSize = config.getInteger("horizontalSize");
                int verticalSize = config.getInteger("verticalSize");
                JSONArray list = config.getJSONArray("list");
                try {
                    List<MainBean> mainBeans = JSONArray.parseArray(JSONArray.toJSONString(list), MainBean.class);
                    mainBtList.clear();
                    mainBtList.addAll(mainBeans);

                    MainMenuAdapter mainMenuAdapter = new MainMenuAdapter(R.layout.item_main, mainBtList);
                    mainrv.setHasFixedSize(true);
                    //解决数据加载不完的问题
                    mainrv.setNestedScrollingEnabled(false);

                    if ("0".equals(type)) {
                        mainrv.setLayoutManager(new GridLayoutManager(mContext, horizontalSize));
                    } else if ("1".equals(type)) {
                        try {
                            // The cast needs mainrv's parent to be a RelativeLayout; a mismatch
                            // throws and is caught here, leaving the paging setup undone.
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainrv.getLayoutParams();
                            layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            layoutParams.height = DisplayUtil.dp2px(mContext, 115f);
                            mainrv.setLayoutParams(layoutParams);

                            HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, horizontalSize);
                            mainrv.setLayoutManager(layoutManager);
                            PagingScrollHelper helper2 = new PagingScrollHelper();
                            helper2.setUpRecycleView(mainrv);
                            helper2.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
                                @Override
                                public void onPageChange(int index) {

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if ("2".equals(type)) {
                        mainrv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                    }

                    mainrv.setAdapter(mainMenuAdapter);
                    mainMenuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            MainBean mainBean = mainBtList.get(position);

                            // Every menu item needs a login, checked at tap time against the
                            // current tokenId.
                            if (TextUtils.isEmpty(tokenId)) {
                                startLoginActivity();
                                return;
                            }
                            // Three titles have built-in actions. The rest use the configured
                            // activity class name, then the configured URL path, and otherwise
                            // show a toast.
                            if ("肾友社区".equals(mainBean.getTitle())) {
                                getForumUserId(true);
                            } else if ("问询/服务台".equals(mainBean.getTitle())) {
                                sendAskAboutInfo();
                                BehavioralRecordUtil.doforwardFriends(mContext, "00000133");

                            } else if ("药品配送管理".equals(mainBean.getTitle())) {
                                // A non-empty patientInfo preference stops drug delivery with the
                                // complete-info dialog. Otherwise the holiday check runs first and
                                // leads on to checkHealth.
                                String patientInfo = SharedPreferencesUtil.getInstance(mContext).getString(Constants.patientInfo, null);
                                if (!TextUtils.isEmpty(patientInfo)) {
                                    showHaveInfodialog(getResources().getString(R.string.no_patientinfonomanage));
                                    return;
                                }

                                BehavioralRecordUtil.doforwardFriends(mContext, "00000132");

                                //判断是否是春节期间
                                checkIsSpringFestival(1, 2);


                            } else if (!TextUtils.isEmpty(mainBean.getActivity())) {
                                String activity = mainBean.getActivity();
                                Class<?> forName = null;
                                try {
                                    // activity must be a fully qualified class name; an unknown
                                    // name is logged and the tap does nothing.
                                    forName = Class.forName(activity);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                    return;
                                }
                                Intent intent = new Intent(mContext, forName);
                                startActivity(intent);
                            } else if (!TextUtils.isEmpty(mainBean.getUrl())) {
                                if ("找医生/护士".equals(mainBean.getTitle()) || "肾科医生".equals(mainBean.getTitle())) {
                                    BehavioralRecordUtil.doforwardFriends(mContext, "00000131");
                                }

                                String healthType = SharedPreferencesUtil.getInstance(mContext).getString(Constants.healthType, null);
                                Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                                //masterSwitch 1开，0关
                                String url1 = "1".equals(masterSwitch) ?
                                        "https://app.patient-portal.example/stw-web" + mainBean.getUrl() + "tokenId="
                                                + tokenId + "&secretKey="
                                                + secretKey + "&patientId=" + patientId
                                                + "&userId=" + userId + "&patientUserId="
                                                + userId + "&once=0" + "&patientState=" + healthType
                                                + "&masterswitcFlag=true"
                                                + "&hospitalCode=" + institutionCode + "&hospitalText=" + institutionName
                                                + "&regionCode=" + institutionCityCode
                                                + "&areaText=" + institutionCityName
                                        : "https://app.patient-portal.example/stw-web" + mainBean.getUrl() + "tokenId="
                                        + tokenId + "&secretKey="
                                        + secretKey + "&patientId=" + patientId
                                        + "&userId=" + userId + "&patientUserId="
                                        + userId + "&once=0" + "&patientState=" + healthType
                                        + "&masterswitcFlag=false"
                                        + "&hospitalCode=" + "" + "&hospitalText=" + ""
                                        + "&regionCode=" + ""
                                        + "&areaText=" + "";

                                intent.putExtra("url", url1);
                                startActivity(intent);


                            } else {
                                Toast.makeText(mContext, "正在建设中，敬请期待！", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });

    }


    /**
     * 获取医生信息或医生团队信息
     */
    public void getInstitutionDoctorByPatientId() {
        // Stores the patient's hospital and decides masterSwitch. No institutionCode sets it to
        // "0", and a set type other than "groupPatient" also turns a "1" into "0". Example: a
        // code, type "groupPatient" and switch "1" keep "1"; the same with type "other" gives "0".
        String url = "module=STW&action=Inpatient&method=getInstitutionDoctorByPatientId&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                Logger.d("---" + JSON.toJSONString(result));
                JSONArray doctorArr = result.getJSONArray("doctorArr");
                String doctorName = result.getString("doctorName");
                String jobTitleName = result.getString("jobTitleName");
                institutionName = result.getString("institutionName");//所属医院名称
                institutionCode = result.getString("institutionCode");//所属医院code
                String invitedBy = result.getString("invitedBy");
                institutionCityCode = result.getString("cityCode");//所属医院cityCode
                institutionCityName = result.getString("cityName");//所属医院CityName
                String uri = result.getString("uri");
                String unreadNum = result.getString("unreadNum");
                masterSwitch = result.getString("masterSwitch");//名医诊疗开关
                institutionType = result.getString("type");//类型

                if (TextUtils.isEmpty(institutionCode)) {
                    masterSwitch = "0";
                    return;
                }
                if (!TextUtils.isEmpty(institutionType)) {
                    if (!"groupPatient".equals(institutionType)) {
                        if ("1".equals(masterSwitch)) {
                            masterSwitch = "0";
                            return;
                        }
                    }
                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);


            }
        });
    }

    /**
     * 记录广告栏目点击次数
     */
    private void recordAdvClickCount(String advId) {
        // Sends the ad id with no token. Only error code 2267 with a message is shown to the user,
        // and success replies are ignored.
        String url = "module=STW&action=Advertisement&method=recordAdvClickCount";
        JSONObject params = new JSONObject();
        params.put("advertisementId", advId);
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                if (ex.getCode() == 2267) {
                    if (ex.getMessage() != null) {
                        Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                }

            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }

            }
        });

    }

    /**
     * 修改 读取状态
     */
    public void updateReadState(String consultationRecId) {
        // Marks the consultation's suggestion as read; the reply is not used.
        String url = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("consultationRecId", consultationRecId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {

                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject object) {
                if (object == null) {
                    return;
                }

            }
        });
    }

    /* 问询/服务台 */
    public void sendAskAboutInfo() {
        // Asks the server for a service account for this IM account. A null reply, an empty
        // serviceAccId or an error all show the no-agent toast; otherwise a custom chat opens with
        // that account.
        String url = "module=STW&action=Netease&method=sendAskAboutInfo&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("accId", DemoCache.getAccount());
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    Toast.makeText(mContext, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                String serviceId = result.getString("serviceAccId");
                String serviceName = result.getString("serviceName");
                if (TextUtils.isEmpty(serviceId)) {
                    Toast.makeText(mContext, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();

                } else {
                    CustomActivity.start(mContext, serviceId, ImUtils.getMyP2pCustomization(), null, "问询/服务台", "main");
                }

            }

            @Override
            public void error(SystemException ex) {
                Toast.makeText(mContext, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();
                Log.error(this, ex);
            }
        });
    }

    /**
     * 获取肾友社区用户id
     *
     * @param isFirst
     */
    private void getForumUserId(final boolean isFirst) {
        // isFirst true is the user's tap, and any failure leads to registerForForum. isFirst false
        // is the retry after a successful registration, and its failures show the mini program
        // dialog instead. So registration is tried at most once per tap.
        String url = "module=STW&action=System&method=getForumUserId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientUserId", userId);
        params.put("patientId", patientId);
        params.put("deviceId", DeviceInfo.getDeviceId(mContext));
        params.put("deviceType", DeviceInfo.getDeviceType());
        params.put("deviceName", DeviceInfo.getDeviceName());
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    if (isFirst) {
                        registerForForum(); //注册
                    } else {
                        showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                    }
                    return;
                }
                // These locals are the forum credentials and shadow the patient fields; they are
                // what the forum calls receive.
                String userId = response.getString("userId");
                String secretKey = response.getString("secretKey");
                String tokenId = response.getString("tokenId");
                if (!TextUtils.isEmpty(userId)) {
                    if (isFirst) {
                        getTopicCategory(userId, secretKey, tokenId);
                    } else {
                        getTopicCategory(userId, secretKey, tokenId);
                    }
                } else {
                    if (isFirst) {
                        registerForForum(); //注册
                    } else {
                        showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                if (isFirst) {
                    registerForForum(); //注册
                } else {
                    showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                }

            }
        });
    }

    /**
     * 注册论坛账号
     */
    private void registerForForum() {
        String mobilePhone = SharedPreferencesUtil.getInstance(mContext).getString(Constants.Mobile, null);
        String url = "module=STW&action=User&method=registerForForum";
        JSONObject params = new JSONObject();
        params.put("mobile", mobilePhone);
        params.put("patientId", patientId);
        params.put("deviceId", DeviceInfo.getDeviceId(mContext));
        params.put("deviceType", DeviceInfo.getDeviceType());
        params.put("deviceName", DeviceInfo.getDeviceName());
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                    return;
                }
                String flag = response.getString("flag");
                // Only flag "success" retries the lookup, with isFirst false; anything else falls
                // back to the mini program dialog.
                if ("success".equals(flag)) {
                    getForumUserId(false);
                } else {
                    showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");

            }
        });
    }

    /**
     * 论坛获取主题分类
     */
    public void getTopicCategory(final String userId, final String secretKey, final String tokenId) {
        // Loads every topic category from the forum service and subscribes the user to all of
        // them.
        JSONObject params = new JSONObject();
        ServiceServletProxyForum.getDefault().request("module=STW&action=Enrol&method=getTopicCategory",
                params, null, new ServiceServletProxyForum.Callback<JSONArray>() {
                    @Override
                    public void success(JSONArray result) {
                        // A null reply stops quietly and leaves no page open.
                        if (result == null || result.size() < 0) {
                            return;
                        }
                        JSONArray array = new JSONArray();
                        for (int i = 0; i < result.size(); i++) {
                            JSONObject object = (JSONObject) result.get(i);
                            String categoryId = object.getString("categoryId");
                            JSONObject categoryIdObject = new JSONObject();
                            categoryIdObject.put("categoryId", categoryId);
                            // Each category entry is reduced to an object holding only its
                            // categoryId.
                            array.add(categoryIdObject);

                        }
                        addUserTopicCategory(array, userId, secretKey, tokenId);

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                    }

                });
    }

    /**
     * 用户主题分类
     */
    public void addUserTopicCategory(JSONArray array, final String userId, final String secretKey, final String tokenId) {
        // Uses the forum token and key. On success it opens the forum page with those credentials
        // and the patient's patientId; on failure it falls back to the mini program dialog.
        String url = "module=STW&action=Enrol&method=addUserTopicCategory&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("itemArrayString", array);
        ServiceServletProxyForum.getDefault().request(url,
                params, secretKey, new ServiceServletProxyForum.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        if (result == null || result.size() < 0) {
                            return;
                        }
                        String forumUri = "https://app.patient-portal.example/stw-forum/mobile" +
                                "/appForum/pages/index/index.html?tokenId=" +
                                tokenId + "&secretKey=" + secretKey
                                + "&patientId=" + patientId + "&userId=" + userId;
                        Intent intent = new Intent(mContext, LocalWebViewActivity.class);
                        intent.putExtra("url", forumUri);
                        intent.putExtra("forumTokenId", tokenId);
                        intent.putExtra("forumSecretKey", secretKey);
                        intent.putExtra("forumUserId", userId);
                        startActivity(intent);

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        showMidiaLog("即将打开肾友社区小程序", "允许", "取消", "");
                    }

                });
    }


    /**
     * 获取数字化疗法所需的病历数据并打开页面
     */
    public void getMedicaldata() {
        // Fetches lab and profile values, then opens the digital therapy page with them as one
        // URL-encoded JSON data parameter.
        String url = "module=STW&action=Patient&method=getMedicaldata&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {

                if (object == null || object.size() < 0) {
                    return;
                }
                Logger.d("!11111", "数字化疗法的数据" + JSON.toJSONString(object));
                // The phone number comes from preferences, not from the reply.
                String phone_num = SharedPreferencesUtil.getInstance(mContext).getString(Constants.Mobile, null);
                Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                String glu = object.getString("glu");
                String scr = object.getString("scr");
                String sex = object.getString("sex");
                String name = object.getString("name");
                String ua = object.getString("ua");
                String dp = object.getString("dp");
                String sp = object.getString("sp");
                String age = object.getString("age");
                String weight = object.getString("weight");
                String height = object.getString("height");
                String hb = object.getString("hb");
                String neu = object.getString("neu");
                String bun = object.getString("bun");
                String tch = object.getString("tch");
                String tg = object.getString("tg");
                String ast = object.getString("ast");
                String alt = object.getString("alt");
                String hdl_c = object.getString("hdl_c");
                String ldl_c = object.getString("ldl_c");
                String alb = object.getString("alb");
                String tp = object.getString("tp");
                String upro = object.getString("upro");
                String bld = object.getString("bld");
                String icd_state = object.getString("icd_state"); //icd

                JSONObject dataJson = new JSONObject();

                // Each missing value becomes "" and icd_state defaults to "0"; phone_num is added
                // as read, with no default.
                dataJson.put("sex", sex == null ? "" : sex);// 性别
                dataJson.put("age", age == null ? "" : age);// 年龄
                dataJson.put("weight", weight == null ? "" : weight);// 体重
                dataJson.put("height", height == null ? "" : height);// 身高
                dataJson.put("sp", sp == null ? "" : sp);// 收缩压
                dataJson.put("dp", dp == null ? "" : dp);// 舒张压
                dataJson.put("hb", hb == null ? "" : hb);// 血红蛋白

                dataJson.put("neu", neu == null ? "" : neu);// 中性粒细胞百分比
                dataJson.put("scr", scr == null ? "" : scr);// 肌酐
                dataJson.put("ua", ua == null ? "" : ua);// 尿酸
                dataJson.put("bun", bun == null ? "" : bun);// 尿素
                dataJson.put("tch", tch == null ? "" : tch);// 胆固醇
                dataJson.put("tg", tg == null ? "" : tg);// 甘油三酯
                dataJson.put("glu", glu == null ? "" : glu);// 葡萄糖


                dataJson.put("ast", ast == null ? "" : ast);// 谷草转氨酶
                dataJson.put("alt", alt == null ? "" : alt);// 谷丙转氨酶
                dataJson.put("hdl_c", hdl_c == null ? "" : hdl_c);// 高密度
                dataJson.put("ldl_c", ldl_c == null ? "" : ldl_c);// 低密度

                dataJson.put("alb", alb == null ? "" : alb);// 白蛋白
                dataJson.put("tp", tp == null ? "" : tp);// 总蛋白
                dataJson.put("upro", upro == null ? "" : upro);// 尿蛋白
                dataJson.put("bld", bld == null ? "" : bld);// 尿血
                dataJson.put("phone_num", phone_num);
                dataJson.put("name", name == null ? "" : name);

                dataJson.put("icd_state", icd_state == null ? "0" : icd_state);
                String s = Constants.Digital_therapy_URL + "?data=";
                String encode = null;
                try {
                    // UTF-8 is always available on Java, so the catch does not run in practice.
                    // Encoding makes the JSON's quotes and braces safe inside the query.
                    encode = URLEncoder.encode(JSON.toJSONString(dataJson), "UTF-8");
                    s = s + encode;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                intent.putExtra("url", s);
                startActivity(intent);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    /**
     * 获取健康列表
     */
    private void getPatientToDoList() {
        // Loads the current date's to-do items, with the date from DateUtil, and feeds them into
        // the health reminder list.
        String url = "module=STW&action=Patient&method=getPatientToDoList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientUserId", userId);
        params.put("patientId", patientId);
        params.put("date", DateUtil.getCurrentDateNew());
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    // A null reply empties the list at once; a filled reply waits for getPdProject
                    // to notify the adapter.
                    mHealthReminderList.clear();
                    healthReminderAdapter.notifyDataSetChanged();
                    return;
                }


                Logger.d("待办事项" + JSON.toJSONString(jsonObject));
                JSONArray toDoList = jsonObject.getJSONArray("toDoList");
                String toDoListSize = jsonObject.getString("toDoListSize");
                JSONArray toDoListMsgs = jsonObject.getJSONArray("toDoListMsgs");

                try {
                    List<HealthReminderBean> healthReminderBeans = JSON.parseArray(JSONArray.toJSONString(toDoList), HealthReminderBean.class);
                    mHealthReminderList.clear();

                    for (int i = 0; i < healthReminderBeans.size(); i++) {
                        // Consultation items are dropped here, so the click branch for them is not
                        // reached from this list.
                        if (!"咨询".equals(healthReminderBeans.get(i).getItemName())) {
                            mHealthReminderList.add(healthReminderBeans.get(i));
                        }
                    }

                    // patIsReminderFlag "1" appends a local screening reminder; its click opens
                    // the screening welcome page.
                    if ("1".equals(jsonObject.getString("patIsReminderFlag"))) {
                        HealthReminderBean healthReminderBean = new HealthReminderBean();
                        healthReminderBean.setItemName("肾病智慧筛查");
                        healthReminderBean.setMsg("您还没有进行过肾病智慧筛查哦");
                        mHealthReminderList.add(healthReminderBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the adapter still gets notified on the success
                // path there.
                getPdProject();

            }

            @Override
            public void error(SystemException ex) {
                mHealthReminderList.clear();
                healthReminderAdapter.notifyDataSetChanged();
                Log.error(this, ex);
            }
        });
    }

    /**
     * Fills the peritoneal-log reminders from the patient's dialysis plan, then trims and redraws
     * the list.
     */
    private void getPdProject() { //健康提醒

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String url = "module=STW&action=PdRec&method=getPdProject&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {


                Logger.d(JSON.toJSONString(jsonArray));
                // No plan: each "腹透日志" item gets the no-plan message.
                if (jsonArray == null || jsonArray.size() <= 0) {

                    for (int i = 0; i < mHealthReminderList.size(); i++) {
                        if ("腹透日志".equals(mHealthReminderList.get(i).getItemName())) {
                            List<HealthReminderBean.PdRecBean> pdRec = mHealthReminderList.get(i).getPdRec();
                            mHealthReminderList.get(i).setMsg("暂无腹透计划。设置计划后，自动提醒您按时透析，快去试试吧");
                        }
                    }
                    healthReminderAdapter.notifyDataSetChanged();
                    return;
                }
                try {
                    List<PdPlanBean> pdPlanBeans;
                    pdPlanBeans = JSON.parseArray(JSON.toJSONString(jsonArray), PdPlanBean.class);
                    for (int i = 0; i < mHealthReminderList.size(); i++) {
                        if ("腹透日志".equals(mHealthReminderList.get(i).getItemName())) {
                            List<HealthReminderBean.PdRecBean> pdRec = mHealthReminderList.get(i).getPdRec();
                            // The plan counts as missing when parsing gives null or the raw array
                            // has no dialysisTime field.
                            if (pdPlanBeans == null || !JSON.toJSONString(jsonArray).contains("dialysisTime")) {
                                mHealthReminderList.get(i).setMsg("暂无腹透计划。设置计划后，自动提醒您按时透析，快去试试吧");
                                continue;
                            }
                            // With no records yet, the message gives the plan count and the first
                            // plan's time. With records, their count is the index of the next
                            // plan. Example: 4 plans and 1 record give "计划腹透4次,下次腹透时间：" plus the
                            // time of plan 1; 4 or more records give the done message.
                            if (pdRec == null) {
                                // dialysisTime must be a numeric string; anything else throws, is
                                // caught below, and skips both the trim and the notify.
                                String dateTimeFromYeartoMillisecond = DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(pdPlanBeans.get(0).getDialysisTime()));
                                String msg = "计划腹透" + pdPlanBeans.size() + "次" + dateTimeFromYeartoMillisecond + "进行第一次腹透";
                                mHealthReminderList.get(i).setMsg(msg);
                            } else {
                                int i1 = pdRec.size();

                                if (i1 >= pdPlanBeans.size()) {
                                    String msg = "今日已完成腹透，请继续保持";
                                    mHealthReminderList.get(i).setMsg(msg);
                                    continue;
                                }
                                PdPlanBean pdPlanBeans1 = pdPlanBeans.get(i1);

                                String msg = "计划腹透" + pdPlanBeans.size() + "次" + ",下次腹透时间：" + DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(pdPlanBeans1.getDialysisTime()));
                                mHealthReminderList.get(i).setMsg(msg);
                            }


                        }
                    }
                    // Keeps only the first two reminders; this trim runs only on this success
                    // path.
                    if (mHealthReminderList.size() > 2) {
                        List<HealthReminderBean> listHealth=new ArrayList<>();
                        for (int i = 0; i < 2; i++) {
                            listHealth.add(mHealthReminderList.get(i));

                        }
                        mHealthReminderList.clear();
                        mHealthReminderList.addAll(listHealth);

                    }
                    healthReminderAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();

                }

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // On failure the list is redrawn as getPatientToDoList filled it, untrimmed.
                healthReminderAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 获取个人资料
     */
    public void getPatientInfo() {
        // Reads the diagnosis description and, together with the first field of the stored
        // own-doctor value, loads articles with flag "true".
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("patientId", patientId);
        jsonObject.put("doctorUserId", "");


        ServiceServletProxy.getDefault().request(url, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String description = jsonObject.getString("description");
                String myDoctorId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myDoctorId, "");//我的医生

                String diagosis = description;
                String doctorId = "";
                try {
                    if (!TextUtils.isEmpty(myDoctorId)) {
                        // The stored value is "doctorUserId,name,patientId", so field 0 is the
                        // doctor id.
                        doctorId = myDoctorId.split(",")[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getRecArticle(doctorId, diagosis, "true");
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });

    }


    /**
     * 通过管理的医生ID获取相应的分享文章
     */
    public void getRecArticle(String doctorId, String diagosis, String once) {
        // No token is sent; the article list is replaced only when the reply is non-null.
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorId);
        params.put("patientId", patientId);
        params.put("diagnosis", diagosis);
        params.put("flag", once);
        ServiceServletProxy.getDefault().request("module=STW&action=DoctorArticle&method=getRecArticle", params, null, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonObject) {
                Logger.d("文章发现"+JSON.toJSONString(jsonObject));
                if (jsonObject == null || jsonObject.size() < 0) {
                    return;
                }
                List<PatientCollectNewsData> patientCollectNewsData = JSON.parseArray(JSON.toJSONString(jsonObject), PatientCollectNewsData.class);
                mCollectList.clear();
                for (int i = 0; i < patientCollectNewsData.size(); i++) {
                    // Stops after ten articles.
                    if (i == 10) {
                        break;
                    }
                    PatientCollectNewsData patientCollectNewsData1 = patientCollectNewsData.get(i);

                    if (!TextUtils.isEmpty(patientCollectNewsData1.getKeywords())) {
                        // Keywords become a coloured hashtag prefix: "k1,k2" with title T gives
                        // "<font color='#2ac8c2'>#k1# #k2#</font>T". Without keywords the plain
                        // title is shown.
                        String replace = patientCollectNewsData1.getKeywords().replace(",", "# #");
                        patientCollectNewsData1.setShowTitle("<font color='" + "#2ac8c2" + "'>#" + replace + "#" + "</font>" + patientCollectNewsData1.getTitle());

                    } else {
                        patientCollectNewsData1.setShowTitle(patientCollectNewsData1.getTitle());

                    }
                    mCollectList.add(patientCollectNewsData1);

                }
                articleAdapter.notifyDataSetChanged();//注意，否则无法刷新数据
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }
        });


    }


    /**
     * 初始化我的医生 团队 科室
     *
     * @param beans
     */
    private void initMyDoctorList(List<ApplyDoctorTeamListBean> beans) {
        //遍历医生、团队、科室信息
        Logger.d("------------------");
        // Rebuilds the consultation tabs in place from the given list.
        fragments.clear();
        strs.clear();
        String myDoctorId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myDoctorId, "");
        String doctorId = "";
        String doctorName = "";
        String nuerseId = "";
        String nuerseName = "";
        // Both preferences come from initLoadContacts as "id,name,patientId", or are emptied by an
        // empty doctor list, so any non-empty value has an index 1.
        if (!TextUtils.isEmpty(myDoctorId)) {
            doctorId = myDoctorId.split(",")[0];
            doctorName = myDoctorId.split(",")[1];
        }
        String myNurse = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myNurse, "");
        if (!TextUtils.isEmpty(myNurse)) {
            nuerseId = myNurse.split(",")[0];
            nuerseName = myNurse.split(",")[1];
        }
        ApplyDoctorTeamListBean doctor = null;
        ApplyDoctorTeamListBean team = null;
        ApplyDoctorTeamListBean nurse = null;
        ApplyDoctorTeamListBean department = null;
        // The last bean of each consultationType wins; unknown types are ignored.
        for (int i = 0; i < beans.size(); i++) {
            ApplyDoctorTeamListBean bean = beans.get(i);
            if ("doctor".equals(bean.getConsultationType())) {
                doctor = bean;
            }
            if ("nurse".equals(bean.getConsultationType())) {
                nurse = bean;
            }
            if ("team".equals(bean.getConsultationType())) {
                team = bean;
            }
            if ("section".equals(bean.getConsultationType())) {
                department = bean;
            }
        }


        // With masterSwitch "1" the order is department, doctor, team, nurse; otherwise it is
        // doctor, team, nurse, department. Doctor and team tabs are added even when their bean is
        // null, so there are always at least two tabs.
        if ("1".equals(masterSwitch)) {//开通名医诊疗
            if (department != null) {
                myMainDepartmentFragment = MyMainDepartmentFragment.newInstance(department);
                fragments.add(myMainDepartmentFragment);
                strs.add("科室");
            }
            if (myMainDoctorFragment == null) {

                myMainDoctorFragment = MyMainDoctorFragment.newInstance(doctor, doctorId, doctorName);
            } else {
                myMainDoctorFragment.setData(doctor);
            }
            fragments.add(myMainDoctorFragment);
            strs.add("医生");


            myMainTeamFragment = MyMainTeamFragment.newInstance(team);
            fragments.add(myMainTeamFragment);
            strs.add("团队");


            if (nurse != null) {
                myMainNureseFragment = MyMainDoctorFragment.newInstance(nurse, nuerseId, nuerseName);
                fragments.add(myMainNureseFragment);
                strs.add("护士");

            }


        } else {
            if (myMainDoctorFragment == null) {

                myMainDoctorFragment = MyMainDoctorFragment.newInstance(doctor, doctorId, doctorName);
            } else {
                myMainDoctorFragment.setData(doctor);
            }
            fragments.add(myMainDoctorFragment);
            strs.add("医生");


            myMainTeamFragment = MyMainTeamFragment.newInstance(team);
            fragments.add(myMainTeamFragment);
            strs.add("团队");


            if (nurse != null) {
                myMainNureseFragment = MyMainDoctorFragment.newInstance(nurse, nuerseId, nuerseName);
                fragments.add(myMainNureseFragment);
                strs.add("护士");

            }
            if (department != null) {
                myMainDepartmentFragment = MyMainDepartmentFragment.newInstance(department);
                fragments.add(myMainDepartmentFragment);
                strs.add("科室");
            }


        }
        // The TabLayout re-creates its tabs from the adapter, so the custom views are set after
        // the notify. The first tab gets the left style, the last the right style, and any tabs
        // between get the centre style; with two tabs there is no centre tab.
        adapterTopPager.notifyDataSetChanged();
        if (consultTb != null) {
            for (int i = 0; i < strs.size(); i++) {
                if (i == 0) {
                    TabLayout.Tab tab = consultTb.getTabAt(0);
                    if (tab != null) {
                        tab.setCustomView(getTabView0(mContext, strs.get(0)));
                    }
                } else if (i == strs.size() - 1) {
                    TabLayout.Tab tab = consultTb.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(getTabright(mContext, strs.get(i)));
                    }
                } else {
                    TabLayout.Tab tab = consultTb.getTabAt(i);
                    if (tab != null) {
                        tab.setCustomView(getCenter(mContext, strs.get(i)));
                    }
                }

            }
        }
    }

    /**
     * The three tab views use different layouts but the same text id, tab_text_left.
     */
    public View getTabView0(Context context, String name) {
        //创建一个View对象赋值给customView
        View customView = LayoutInflater.from(context).inflate(R.layout.item_tab_left, null);
        TextView mTextView = (TextView) customView.findViewById(R.id.tab_text_left);
        //设置该TextView的值为传入的name
        mTextView.setText(name);
        return customView;
    }

    public View getCenter(Context context, String name) {
        //创建一个View对象赋值给customView
        View customView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView mTextView = (TextView) customView.findViewById(R.id.tab_text_left);
        //设置该TextView的值为传入的name
        mTextView.setText(name);
        return customView;
    }


    public View getTabright(Context context, String name) {
        //创建一个View对象赋值给customView
        View customView = LayoutInflater.from(context).inflate(R.layout.item_tab_right, null);
        TextView mTextView = (TextView) customView.findViewById(R.id.tab_text_left);
        //设置该TextView的值为传入的name
        mTextView.setText(name);
        return customView;
    }

    //记录pdtoken

    private void recordPDToken() {
        // Registers this device with the PD server through ServiceServletProxyPD, then stores the
        // returned token and key in Constants and checks the patient.
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=recordToken" + "&userId=" + userId
                + "&deviceId=" + DeviceInfo.getDeviceId(mContext)
                + "&deviceType=" + DeviceInfo.getDeviceType().replace(" ", "")
                + "&deviceName=");
        params.put("method", "GET");
        params.put("param", param);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                String result = response.getString("result");
                try {

                    if (!TextUtils.isEmpty(result)) {
                        JSONObject resultJson = JSON.parseObject(result);
                        String token = resultJson.getString("token");
                        String secretKey = resultJson.getString("secretKey");
                        Constants.setPdToken(token);
                        Constants.setPdSecretKey(secretKey);

                        judgePdPatient(token, secretKey);


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    //获取腹透是否可用
    private void judgePdPatient(String token, String secretKey) {
        // Checks through the PD proxy whether this patient has a PD record; certNumber defaults to
        // "".
        String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", "");
        JSONObject params = new JSONObject();
        JSONObject param = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=judgePdPatient&tokenId="
                + token + "&patientId=" + patientId + "&secretKey=" + secretKey + "&patientUserId=" + userId + "&certNumber=" + certNumber);
        params.put("method", "GET");
        params.put("param", param);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                Logger.d(response);
                // An empty reply means no PD home: main type 0, and the hook is not called.
                if (response == null || response.size() == 0) {
                    isPDMain = false;
                    Constants.setMainType(0);
                    return;
                }
                try {
                    JSONArray result = response.getJSONArray("result");
                    Logger.d("是否是患者的腹透首页" + JSON.toJSONString(response), new Object[0]);

                    List<PDMainBean> objects = JSON.parseArray(JSON.toJSONString(result), PDMainBean.class);
                    if (objects != null && objects.size() > 0) {
                        String count = objects.get(0).getCount();
                        pdPatientId = objects.get(0).getPatientId();
                        jrPatientId = objects.get(0).getJrPatientId();
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.PdPatientId, pdPatientId);
                        // count "1" shows the switch row, requests the page setting with flag "3"
                        // and sets main type 1; any other count sets main type 0. The ids are
                        // stored either way, and PdPatientId is also saved in preferences.
                        if ("1".equals(count)) {
                            rlCutover.setVisibility(View.VISIBLE);
                            getPageSetting("3");
                            Constants.setMainType(1);
                        } else {
                            isPDMain = false;
                            Constants.setMainType(0);

                        }
                    } else {
                        Constants.setMainType(0);

                    }
                    // The hook runs after any reply that parses, and it receives the PD token and
                    // key.
                    onPdPatientJudged(token, secretKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Empty hook called once a PD check finishes. It is package-visible and not final, so it can
     * be overridden to act on the PD credentials.
     */
    void onPdPatientJudged(String token, String secretKey) {//腹透患者已判断（IndexFragment 在此加载腹透卡片）
    }

    /**
     * 返回已诊断医院
     */
    private void queryDiagnoseHospital(final boolean ishava) {
        // Starts the dialysis chain. The patient's hospital code goes into pdInstitutionCode, and
        // getSystemConfigHDS continues with ishava. An empty reply or a failure continues with
        // true, which skips the page-setting step. From initView the flag is false, so that first
        // chain ends in getPageSetting; from onResume it is true.
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String url = "module=STW&action=HealthRecord&method=queryDiagnoseHospital&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                Logger.d(JSON.toJSONString(jsonObject), new Object[0]);

                if (jsonObject == null || jsonObject.size() == 0) {
                    getSystemConfigHDS(true);
                    return;
                }
                try {

                    pdInstitutionCode = jsonObject.getString("institutionCode");
                    if (TextUtils.isEmpty(pdInstitutionCode)) {
                        pdInstitutionCode = "";
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getSystemConfigHDS(ishava);

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                getSystemConfigHDS(true);
            }
        });

    }


}
