/*
 * Builds a patient home screen made of an eight-entry grid menu with badges, today's intake,
 * filtration and urine totals, blood pressure, weight, symptoms, a dialysis scheme and a per-bag
 * record table. Every part is filled by an asynchronous server callback. onCreateView inflates and
 * binds the views, then initViewPD reads the login values and starts the first requests.
 * recordPDToken fetches a second token pair, stores it in Constants and passes it to
 * judgePdPatient, which sets PdPatientId and jrPatientId before starting the scheme, follow-up,
 * education-count and bag-log requests that read them. Badges address menu rows by position, and
 * two requests both rewrite mpdRecList, so whichever answers last decides the table. Taps reach
 * onViewClicked and open activities, web pages or popups.
 */
package com.garveria.jsz.savepatient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterNewActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity;
import com.garveria.jsz.savepatient.peritoneal.MenuCountAdapter;
import com.garveria.jsz.savepatient.peritoneal.PdRecordAdapter;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.bean.MeasureRecBean;
import com.garveria.jsz.savepatient.bean.PDMainBean;
import com.garveria.jsz.savepatient.bean.PdDailySymptomDetailBean;
import com.garveria.jsz.savepatient.bean.PdRecBean;
import com.garveria.jsz.savepatient.bean.PdSchemeBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.CirclePrBar;
import com.garveria.jsz.savepatient.view.HomePagePlusPopWindow;
import com.garveria.jsz.savepatient.view.UrineOutputTipsPopWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PDFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PDFragment extends Fragment {
    @InjectView(R.id.iv_icon_logo)
    ImageView ivIconLogo;
    @InjectView(R.id.change_iv)
    ImageView changeIv;
    @InjectView(R.id.tv_change)
    TextView tvChange;
    @InjectView(R.id.rl_cutover)
    RelativeLayout rlCutover;
    @InjectView(R.id.lingDang_ImageView)
    TextView lingDangImageView;
    @InjectView(R.id.message_unread_tv)
    TextView messageUnreadTv;
    @InjectView(R.id.lingDang_rl)
    RelativeLayout lingDangRl;
    @InjectView(R.id.iv_home_page_plus)
    TextView ivHomePagePlus;
    @InjectView(R.id.fragment_select)
    RelativeLayout fragmentSelect;
    @InjectView(R.id.pd_main_rv)
    RecyclerView pdMainRv;
    @InjectView(R.id.dialysis_iv)
    ImageView dialysisIv;
    @InjectView(R.id.title_tv)
    TextView titleTv;
    @InjectView(R.id.dialysis_rl)
    RelativeLayout dialysisRl;
    @InjectView(R.id.exchanges_num_tv)
    TextView exchangesNumTv;
    @InjectView(R.id.day_infuse_tv)
    TextView dayInfuseTv;
    @InjectView(R.id.exchanges_ll)
    LinearLayout exchangesLl;
    @InjectView(R.id.abdomen_time_tv)
    TextView abdomenTimeTv;
    @InjectView(R.id.abdomen_longtime_tv)
    TextView abdomenLongtimeTv;
    @InjectView(R.id.abdomen_ll)
    LinearLayout abdomenLl;
    @InjectView(R.id.dialysis_ll)
    LinearLayout dialysisLl;
    @InjectView(R.id.rec_iv)
    ImageView recIv;
    @InjectView(R.id.evaluate_pd_tv)
    TextView evaluatePdTv;
    @InjectView(R.id.water_tv)
    TextView waterTv;
    @InjectView(R.id.cp_bar)
    CirclePrBar cpBar;
    @InjectView(R.id.alloutput_tv)
    TextView alloutputTv;
    @InjectView(R.id.tv_urine_output_today)
    TextView tvUrineOutputToday;
    @InjectView(R.id.iv_urine_output_today)
    ImageView ivUrineOutputToday;
    @InjectView(R.id.pd_num_name_tv)
    TextView pdNumNameTv;
    @InjectView(R.id.pd_num_tv)
    TextView pdNumTv;
    @InjectView(R.id.add_pd_tv)
    TextView addPdTv;
    @InjectView(R.id.pd_empty_iv)
    ImageView pdEmptyIv;
    @InjectView(R.id.pd_empty_tv)
    TextView pdEmptyTv;
    @InjectView(R.id.pd_empty_rl)
    RelativeLayout pdEmptyRl;
    @InjectView(R.id.pd_rec_rv)
    RecyclerView pdRecRv;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.bloodpressure_tv)
    TextView bloodpressureTv;
    @InjectView(R.id.symptom_tv)
    TextView symptomTv;
    @InjectView(R.id.pd_layout)
    NestedScrollView pdLayout;
    @InjectView(R.id.prescription_tv)
    TextView prescriptionTv;
    /**
     * Argument keys read back in onCreate. newInstance stores no arguments, so on that path
     * mParam1 and mParam2 stay null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Grid adapter over mPdMainList. The badge callbacks change one entry and then call
     * notifyItemChanged with that entry's position.
     */
    private MenuCountAdapter mPdMainAdapter;
    /**
     * The order of insertion in initViewPD fixes the positions the badge code relies on: 2 for the
     * questionnaire count, 3 for the education count, 4 for the follow-up label and 6 for the
     * assessment flag.
     */
    private List<BtClickBean> mPdMainList = new ArrayList<>();
    private PdRecordAdapter pdRecAdapter;
    /**
     * Backing list of the record table. getPdRecForTime and getCureLogDetailByTime each clear it
     * and refill it, with a header row first.
     */
    private List<PdRecBean> mpdRecList = new ArrayList<>();
    /**
     * Starts empty and is filled by judgePdPatient, so intents and URLs built before that response
     * carry an empty patient id.
     */
    String PdPatientId = "";
    private String patientId;
    /**
     * secretKey, tokenId, patientId and userId are copied from MyApplication's login info in
     * initViewPD. Each request and each web URL reads them from these fields.
     */
    private String secretKey;
    private String tokenId;
    private String userId;
    /**
     * Holds the urine-output tips popup that the countdown timer dismisses. The plus-button popup
     * in onViewClicked is a separate local of the same name.
     */
    private UrineOutputTipsPopWindow pagePlusPopWindow;
    /**
     * True from showPopUpWindow until the timer finishes. While it is set, further taps on the
     * urine icon are ignored.
     */
    private boolean mPopWindowState = false;
    /**
     * Set in both onAttach overloads and used as the Context for intents, toasts and preferences,
     * and as the Activity whose window setBackgroundAlpha dims.
     */
    private Activity mContext;
    /**
     * Taken from the first bag record in getCureLogDetailByTime and sent with the prescription
     * page URL. It stays empty until that response arrives.
     */
    private String acographyId = "";
    /**
     * Set by judgePdPatient. It is passed to the bag-log request and to the schedule activity.
     */
    private String jrPatientId = "";
    /**
     * A 3000 ms countdown with 10 ms ticks; the tick callback does nothing, so the timer works as
     * a single 3-second delay before onFinish.
     */
    CountDownTimer timer = new CountDownTimer(3000, 10) {
        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            // The flag is cleared before dismissing the popup so that the next tap on the urine
            // icon can open a new one.
            mPopWindowState = false;
            pagePlusPopWindow.dismiss();
        }
    };

    /**
     * @return A new instance of fragment PDFragment.
     */
    public static PDFragment newInstance() {
        // No arguments bundle is attached, so getArguments() returns null in onCreate for
        // fragments made here.
        PDFragment fragment = new PDFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guards against a fragment created without arguments. In that case both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_pd, container, false);
        // Binding has to come before initViewPD, which uses pdMainRv and pdRecRv straight away and
        // whose callbacks write to other bound views.
        ButterKnife.inject(this, view);
        initViewPD();
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // The deprecated Activity overload and the Context overload below both set mContext.
        mContext = context;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity. Any other Context fails here with a
        // ClassCastException.
        mContext = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Cancelling stops onFinish from dismissing the tips popup after the fragment is
        // destroyed. If the timer never started, cancel simply has nothing to stop.
        timer.cancel();
        super.onDestroy();
    }

    @OnClick({R.id.dialysis_rl, R.id.pd_empty_tv, R.id.add_pd_tv, R.id.rl_cutover, R.id.evaluate_pd_tv, R.id.iv_home_page_plus, R.id.lingDang_rl, R.id.iv_urine_output_today, R.id.prescription_tv})
    public void onViewClicked(View view) {
        // Each case id matches an entry in the @OnClick list and a listener the injector attached.
        // An id added to one must be added to the others.
        switch (view.getId()) {
            case R.id.rl_cutover:
                ((MainNewActivity) getActivity()).setCurrentTab(0);
                break;
            case R.id.lingDang_rl:
                // An empty tokenId means there is no login session, so the user is sent to
                // LoginActivity instead of the message center.
                if (TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent1;
                    if (TextUtils.isEmpty(tokenId)) {
                        intent1 = new Intent(mContext, MessageCenterActivity.class);
                    } else {
                        intent1 = new Intent(mContext, MessageCenterNewActivity.class);
                    }
                    intent1.putExtra("startMain", "startMain");
                    startActivity(intent1);
                    // The preference is written after the message screen has been started, with a
                    // constant key and value.
                    SharedPreferencesUtil.getInstance(mContext).putString("UnReadMessage", "UnReadMessage");
                }
                break;
            case R.id.iv_home_page_plus:
                if (TextUtils.isEmpty(tokenId)) {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                } else {
                    // This local shadows the pagePlusPopWindow field, so the dismiss calls below
                    // act on the plus menu and leave the urine popup and its timer alone.
                    final HomePagePlusPopWindow pagePlusPopWindow = new HomePagePlusPopWindow(mContext);
                    // The x and y offsets are in pixels. The -370 shifts the menu left of the plus
                    // anchor.
                    pagePlusPopWindow.showAsDropDown(ivHomePagePlus, -370, 30, 5);
                    pagePlusPopWindow.setFocusable(true);
                    // Dims the whole activity window while the menu is open. Each exit path below
                    // resets the alpha to 1.0.
                    setBackgroundAlpha(0.5f);
                    pagePlusPopWindow.setOutsideTouchable(true);
                    pagePlusPopWindow.setHomePagePlusViewLister(new HomePagePlusPopWindow.homePagePlusViewLister() {
                        @Override
                        public void onSweep() {
                            Intent intent = new Intent(mContext, ScanCodeDescriptionActivity.class);
                            startActivity(intent);
                            setBackgroundAlpha(1.0f);
                            pagePlusPopWindow.dismiss();
                        }

                        @Override
                        public void onNavigation() {
                            Intent intent = new Intent(mContext, LocalWebViewActivity.class);
                            // The local navigation page receives the session token, secret key,
                            // patient id and patient user id as query parameters.
                            intent.putExtra("url", "file:///android_asset/mobile/navigation/navigation.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&loadUrl=https://app.patientcare.example/stw-web");
                            startActivity(intent);
                            setBackgroundAlpha(1.0f);
                            pagePlusPopWindow.dismiss();
                        }
                    });
                    // Outside touches dismiss the menu, so this listener is the path that restores
                    // the window alpha when no menu item was chosen.
                    pagePlusPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            setBackgroundAlpha(1.0f);
                            pagePlusPopWindow.dismiss();
                        }
                    });
                }
                break;
            case R.id.pd_empty_tv:
                // Opens the same schedule screen as add_pd_tv and the first grid entry. Both ids
                // are empty until judgePdPatient has answered.
                Intent intent = new Intent(mContext, PDlogScheduleActivity.class);
                intent.putExtra("PdPatientId", PdPatientId);
                intent.putExtra("jrPatientId", jrPatientId);
                startActivity(intent);
                break;
            case R.id.add_pd_tv:
                Intent intent1 = new Intent(mContext, PDlogScheduleActivity.class);
                intent1.putExtra("PdPatientId", PdPatientId);
                intent1.putExtra("jrPatientId", jrPatientId);
                startActivity(intent1);
                break;
            case R.id.evaluate_pd_tv:
                // No screen is opened; the tap only shows a long toast.
                Toast.makeText(mContext,"暂未开通", Toast.LENGTH_LONG).show();
                break;
            case R.id.iv_urine_output_today:
                // Ignores the tap while the previous tips popup is still showing, which prevents a
                // second popup and a second timer start.
                if (mPopWindowState) {
                    return;
                }
                showPopUpWindow();
                break;
            case R.id.dialysis_rl:
                // The stored doctor value may list several ids separated by commas, and the first
                // one is used. For example "12,34" gives "12", an empty value is skipped, and ","
                // splits into an empty array whose index error is caught, leaving doctorUserId
                // empty.
                String myDoctorId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myDoctorId, "");
                String doctorUserId = "";
                try {

                    if (!TextUtils.isEmpty(myDoctorId)) {
                        doctorUserId = myDoctorId.split(",")[0];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The page uses PdPatientId together with the PD token, secret, host and port from
                // Constants, which recordPDToken fills. A tap before that response sends whatever
                // Constants held.
                String url = "https://app.patientcare.example/stw-pds/mobile/peritonealDialysis/dialysisProtocol/dialysisProtocol.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + PdPatientId + "&doctorUserId=" + doctorUserId + "&type=now" + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                Intent intent2 = new Intent(mContext, MyOrderPayWebActivity.class);
                intent2.putExtra("url", url);
                startActivity(intent2);
                break;
            case R.id.prescription_tv:
                // Uses the login patientId, not PdPatientId, and the acographyId from the first
                // bag record. The date comes from DateUtil.getCurrentDateNew at tap time.
                String urlNew = "https://app.patientcare.example/stw-web/mobile/stw_new_patient/peritonealDialysisPrescription/peritonealDialysisPrescription.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId
                        + "&jrPatientId=" + jrPatientId + "&acographyId=" + acographyId + "&createdTime=" + DateUtil.getCurrentDateNew();
                Intent intent21 = new Intent(mContext, MyOrderPayWebActivity.class);
                intent21.putExtra("url", urlNew);
                startActivity(intent21);
                Toast.makeText(mContext,"暂未开通", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Copies the four login values first, because every request fired at the end of this method
     * reads them from the fields. The method then builds both lists and starts the server calls.
     */
    public void initViewPD() {
        patientId = MyApplication.getLoginInfo().getPatientId();
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        tokenId = MyApplication.getLoginInfo().getTokenId();
        userId = MyApplication.getLoginInfo().getPatientUserId();

        // The positions of these entries (0 to 7) are the indices the badge callbacks update, so
        // reordering them changes which badge lands on which entry.
        mPdMainList.add(new BtClickBean("居家日志", R.drawable.icon_jjrz));
        mPdMainList.add(new BtClickBean("检验报告", R.drawable.icon_jybg_pd_main));
        mPdMainList.add(new BtClickBean("调查表", R.drawable.icon_dcb_sfgl));
        mPdMainList.add(new BtClickBean("健康宣教", R.drawable.icon_jkxj));
        mPdMainList.add(new BtClickBean("随访记录", R.drawable.icon_sfjl_pd_main));
        mPdMainList.add(new BtClickBean("透析耗材", R.drawable.icon_txhc));
        mPdMainList.add(new BtClickBean("健康评估", R.drawable.icon_jkpg_pd_main));
        mPdMainList.add(new BtClickBean("我的医生", R.drawable.icon_wdys_pd_main));
        mPdMainAdapter = new MenuCountAdapter(R.layout.item_main_pd_main, mPdMainList);
        // Four columns, so the eight entries form two rows.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 4);

        pdMainRv.setLayoutManager(layoutManager);
        pdMainRv.setAdapter(mPdMainAdapter);
        mPdMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the entry's title, so every case label must equal a title added
                // above character for character. A title without a matching case does nothing on
                // tap.
                switch (mPdMainList.get(position).getTitle()) {
                    case "居家日志":
                        Intent intent = new Intent(mContext, PDlogScheduleActivity.class);
                        intent.putExtra("PdPatientId", PdPatientId);
                        intent.putExtra("jrPatientId", jrPatientId);
                        startActivity(intent);
                        break;
                    case "调查表":
                        Intent intent4 = new Intent(mContext, MyOrderPayWebActivity.class);
                        intent4.putExtra("url", "https://app.patientcare.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId);
                        startActivity(intent4);
                        break;
                    case "健康评估":
                        Intent intent3 = new Intent(mContext, HealthManagerWebActivity.class);
                        intent3.putExtra("url", "https://app.patientcare.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId);
                        startActivity(intent3);
                        break;
                    case "检验报告":
                        String url = "https://app.patientcare.example/stw-pds/mobile/peritonealDialysis/inspectionReport/inspectionReport.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + PdPatientId + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent5 = new Intent(mContext, MyOrderPayWebActivity.class);
                        intent5.putExtra("url", url);
                        startActivity(intent5);
                        break;
                    case "我的医生":
                        String myDoctorId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.myDoctorId, "");
                        String doctorUserId = "";
                        try {

                            if (!TextUtils.isEmpty(myDoctorId)) {
                                doctorUserId = myDoctorId.split(",")[0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // With no usable doctor id, a toast is shown instead of opening the doctor
                        // page.
                        if (!TextUtils.isEmpty(doctorUserId)) {
                            Intent intent7 = new Intent(mContext, MyOrderPayWebActivity.class);
                            intent7.putExtra("doctorInfo", "1");
                            intent7.putExtra("doctorUserId", doctorUserId);
                            intent7.putExtra("userTypeCode", "doctor");
                            intent7.putExtra("startMain", "startMain");
                            startActivity(intent7);
                        } else {
                            Toast.makeText(mContext,"暂无关联医生", Toast.LENGTH_LONG).show();
                        }
                        break;
                    case "健康宣教":
                        String url4 = "https://app.patientcare.example/stw-pds/mobile/peritonealDialysis/healthEdu/healthEdu.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + PdPatientId + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent6 = new Intent(mContext, MyOrderPayWebActivity.class);
                        intent6.putExtra("url", url4);
                        startActivity(intent6);
                        break;
                    case "随访记录":
                        String urlSf = "https://app.patientcare.example/stw-pds/mobile/peritonealDialysis/followUpRecord/followUpRecordList.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + PdPatientId + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey() + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intentSf = new Intent(mContext, MyOrderPayWebActivity.class);
                        intentSf.putExtra("url", urlSf);
                        startActivity(intentSf);
                        break;
                    case "透析耗材":
                        // This entry shows a short toast instead of opening a screen.
                        Toast.makeText(mContext,"正在建设中，请耐心等待...", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        // The record table shares mpdRecList with the two record callbacks, which refill it and
        // then notify the adapter.
        pdRecAdapter = new PdRecordAdapter(R.layout.item_pdrec, mpdRecList);
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        pdRecRv.setLayoutManager(layoutManager1);
        // setHasFixedSize tells the RecyclerView that content changes do not resize it.
        pdRecRv.setHasFixedSize(true);
        // Nested scrolling is turned off so the enclosing NestedScrollView scrolls the table along
        // with the rest of the page.
        pdRecRv.setNestedScrollingEnabled(false);
        pdRecRv.setAdapter(pdRecAdapter);
        //获取检测记录
        getPdRecForTime();
        //每日症状记录
        getPdDailySymptomDetail();
        //获取消息数量
        getPatMsgList();
        // These requests run concurrently, and their callbacks may arrive in any order and each
        // touches only its own views or badge. The exception is that getPdRecForTime and the later
        // bag-log request share the record table.
        judgePatientIfHasUnreadHealthAssessmentRemind();
        // Starts the chain that supplies the PD credentials and patient ids. Every PD-server
        // request in this class is issued from within that chain.
        recordPDToken();

    }

    /**
     * Requests a PD-side token and secret for this user and device. On success it stores both in
     * Constants and continues with judgePdPatient; on an empty or failed response the chain stops
     * there.
     */
    private void recordPDToken() {
        JSONObject params = new JSONObject();
        JSONObject paramArray = new JSONObject();
        // Spaces are stripped from the device type, so "A B" becomes "AB". deviceName is sent
        // empty.
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=recordToken&userId=" + userId + "&deviceId=" + DeviceInfo.getDeviceId(mContext)
                + "&deviceType=" + DeviceInfo.getDeviceType().replace(" ", "") + "&deviceName=");
        params.put("method", "GET");
        params.put("param", paramArray);

        // The target uri, HTTP method and an empty param object are wrapped and sent through the
        // relay method of ServiceServletProxyPD, with a null secret.
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                // The relay returns the PD server's reply as a JSON string under "result", which
                // is parsed again below. A parse failure is caught and ends the chain.
                String result = data.getString("result");
                try {
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        String pdToken = jsonObject.getString("token");
                        String pdSecretKey = jsonObject.getString("secretKey");
                        // Stored in Constants before judgePdPatient runs, so the web URLs built
                        // later in this class can read the same pair.
                        Constants.setPdToken(pdToken);
                        Constants.setPdSecretKey(pdSecretKey);
                        judgePdPatient(pdToken, pdSecretKey);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 根据日期获取量数组
     */
    private void getPdRecForTime() {
        // Asks for today's totals and records for the login patient, keyed by the current date
        // from DateUtil.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("patientId", patientId);
        jsonParam.put("createDateTime", DateUtil.getCurrentDateNew());
        String url = "module=STW&action=PdRec&method=getPdRecForTimePatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                Logger.json(JSON.toJSONString(jsonObject));
                if (jsonObject == null) {
                    return;
                }
                // Each total arrives as a string, and an empty or missing value is shown as "0".
                String intakeTotal = jsonObject.getString("waterIntakeTotal");
                String filtrationTotal = jsonObject.getString("filtrationTotal");
                String urineTotal = jsonObject.getString("urineTotal");
                JSONArray MeasureRec = jsonObject.getJSONArray("measureRec");
                JSONObject bloodPresure = jsonObject.getJSONObject("bloodPresure");
                JSONObject urineOutput = jsonObject.getJSONObject("urineOutput");
                JSONObject weight = jsonObject.getJSONObject("weight");
                JSONObject waterIntake = jsonObject.getJSONObject("waterIntake");
                JSONArray pdRec = jsonObject.getJSONArray("pdRec");
                JSONArray uriArr = jsonObject.getJSONArray("uriArr");
                if (!TextUtils.isEmpty(intakeTotal)) {
                    waterTv.setText("" + intakeTotal);
                } else {
                    waterTv.setText("0");
                }
                if (!TextUtils.isEmpty(filtrationTotal)) {
                    // filtrationTotal must be a plain integer string: "250" sets the ring to 250,
                    // while a value such as "12.5" makes parseInt throw inside this callback.
                    int value = Integer.parseInt(filtrationTotal);
                    cpBar.setmTargetProgress(value);
                } else {
                    cpBar.setmTargetProgress(0);
                }
                if (!TextUtils.isEmpty(urineTotal)) {
                    alloutputTv.setText("" + urineTotal);
                } else {
                    alloutputTv.setText("0");
                }
                // Blood pressure is shown only when measureValue2 is present, as
                // measureValue2/measureValue; for example 120 and 80 become "120/80" after the
                // label. getvalue turns a null object or a missing key into "".
                if (TextUtils.isEmpty(getvalue(bloodPresure, "measureValue2"))) {
                    bloodpressureTv.setVisibility(View.GONE);
                } else {
                    bloodpressureTv.setVisibility(View.VISIBLE);
                    bloodpressureTv.setText("血压：" + getvalue(bloodPresure, "measureValue2") + "/" + getvalue(bloodPresure, "measureValue"));
                }
                // Weight is hidden when absent. Otherwise it is shown with a "kg" suffix.
                if (TextUtils.isEmpty(getvalue(weight, "measureValue"))) {
                    weightTv.setVisibility(View.GONE);
                } else {
                    weightTv.setText("体重：" + getvalue(weight, "measureValue") + "kg");
                    weightTv.setVisibility(View.VISIBLE);
                }
                //每天检测记录
                List<MeasureRecBean> measureRecList = JSON.parseArray(JSON.toJSONString(MeasureRec), MeasureRecBean.class);
                //每包检测记录
                List<PdRecBean> pdRecList = JSON.parseArray(JSON.toJSONString(pdRec), PdRecBean.class);
                // Clearing before the size check means an empty reply also empties the table,
                // leaving only the placeholder.
                mpdRecList.clear();

                if (pdRecList != null && pdRecList.size() > 0) {
                    // The count is taken before the header row is added. Three records show "3"
                    // with the count suffix while the list holds four rows.
                    pdNumTv.setText(pdRecList.size() + "次");
                    // A bean filled with column labels is placed first, so the adapter draws it as
                    // the table's header line.
                    PdRecBean title = new PdRecBean();
                    title.setPdDateTime("时间");
                    title.setFluidConcentration("浓度%");
                    title.setFiltrationAmount("超滤量\n(ml)");
                    title.setInfusionAmount("灌入量\n(ml)");
                    title.setDrainageAmount("引流量\n(ml)");
                    mpdRecList.add(title);
                    mpdRecList.addAll(pdRecList);
                    pdEmptyRl.setVisibility(View.GONE);
                } else {
                    pdNumTv.setText("0次");
                    pdEmptyRl.setVisibility(View.VISIBLE);
                }
                pdRecAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 获取每日症状
     */
    private void getPdDailySymptomDetail() {
        // Loads today's symptom checklist and joins the selected items into a single line of text.
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("patientId", patientId);
        jsonParam.put("recDateTime", DateUtil.getCurrentDateNew());
        String url = "module=STW&action=PdDailySymptom&method=getPdDailySymptomDetail&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<PdDailySymptomDetailBean>() {
            @Override
            public void success(PdDailySymptomDetailBean bean) {
                Logger.json(JSON.toJSONString(bean));
                if (bean == null) {
                    return;
                }
                ArrayList<String> symptomList = new ArrayList<>();
                List<PdDailySymptomDetailBean.ContentBean> beans = bean.getContent();
                // contentPosition holds the group index of the last selected item, which decides
                // whether the next item opens a new "title:" segment or continues the current one.
                int contentPosition = -1;
                String symptom = "";
                // Example: group A with x and y selected and group B with z selected gives "A:x",
                // then "、y" because the group is unchanged, then ";B:z" because 0 < 1, so the
                // result is "A:x、y;B:z".
                for (int i = 0; i < beans.size(); i++) {
                    for (int j = 0; j < beans.get(i).getItems().size(); j++) {
                        if ("true".equals(beans.get(i).getItems().get(j).getSelect())) {
                            symptomList.add(beans.get(i).getItems().get(j).getText());
                            if (TextUtils.isEmpty(symptom)) {
                                symptom = beans.get(i).getTitle() + ":" + beans.get(i).getItems().get(j).getText();
                            } else {
                                if (contentPosition < i) {
                                    symptom = symptom + ";" + beans.get(i).getTitle() + ":" + beans.get(i).getItems().get(j).getText();
                                } else {
                                    symptom = symptom + "、" + beans.get(i).getItems().get(j).getText();
                                }
                            }
                            contentPosition = i;
                        }
                    }
                }
                if (!TextUtils.isEmpty(symptom)) {
                    symptomTv.setVisibility(View.VISIBLE);
                    symptomTv.setText("每日症状：" + symptom);
                    // Any selected symptom also hides the empty-record placeholder. An empty
                    // result hides only the symptom line.
                    pdEmptyRl.setVisibility(View.GONE);
                } else {
                    symptomTv.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 透析方案列表(根据患者id):透析信息
     */
    private void getPdSchemeList(String pdTokenId, String pdSecretKey) {
        JSONObject params = new JSONObject();
        JSONObject paramArray = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getPdSchemeList&tokenId=" + pdTokenId + "&patientId=" + PdPatientId + "&secretKey=" + pdSecretKey + "&type=1&pageIndex=1");
        params.put("method", "GET");
        params.put("param", paramArray);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            public void success(JSONObject data) {
                Logger.d(data);
                // A null or empty reply returns without touching the views, which then keep their
                // layout defaults.
                if (data == null || data.size() == 0) {
                    return;
                }
                JSONArray jsonArray = data.getJSONArray("result");
                try {

                    Logger.json("透析方案" + JSON.toJSONString(data));
                    List<PdSchemeBean> pdSchemeList = JSON.parseArray(JSON.toJSONString(jsonArray), PdSchemeBean.class);
                    if (pdSchemeList != null && pdSchemeList.size() > 0) {
                        dialysisLl.setVisibility(View.VISIBLE);
                        // Only the first scheme in the list is displayed.
                        PdSchemeBean pdSchemeBean = pdSchemeList.get(0);

                        // Each text field is normalised to "" so the labels below never
                        // concatenate a null.
                        String catheterTypeText = TextUtils.isEmpty(pdSchemeBean.getCatheterTypeText()) ? "" : pdSchemeBean.getCatheterTypeText();
                        String DialysisModeText = TextUtils.isEmpty(pdSchemeBean.getDialysisModeText()) ? "" : pdSchemeBean.getDialysisModeText();
                        String DialyzateTypeText = TextUtils.isEmpty(pdSchemeBean.getDialyzateTypeText()) ? "" : pdSchemeBean.getDialyzateTypeText();
                        String apdDailyExchangeTimes = TextUtils.isEmpty(pdSchemeBean.getApdDailyExchangeTimes()) ? "" : pdSchemeBean.getApdDailyExchangeTimes();
                        String CatheterTypeContent = TextUtils.isEmpty(pdSchemeBean.getCatheterTypeContent()) ? "" : pdSchemeBean.getCatheterTypeContent();
                        String catheterCount = TextUtils.isEmpty(pdSchemeBean.getCatheterCount()) ? "" : pdSchemeBean.getCatheterCount();
                        // Without a treatment mode both detail rows are hidden, and the catheter
                        // and fluid values are not shown.
                        if (!TextUtils.isEmpty(DialysisModeText)) {
                            exchangesLl.setVisibility(View.VISIBLE);
                            abdomenLl.setVisibility(View.VISIBLE);
                            // catheterTypeText wins. Otherwise count and content are joined with
                            // "-", as in "2" and "X" giving "2-X". If both are empty,
                            // exchangesNumTv keeps its previous text.
                            if (!TextUtils.isEmpty(catheterTypeText)) {
                                exchangesNumTv.setText("导管类型：" + catheterTypeText);
                            } else {
                                if (!TextUtils.isEmpty(CatheterTypeContent)) {
                                    exchangesNumTv.setText("导管类型：" + catheterCount + "-" + CatheterTypeContent);
                                }
                            }
                            dayInfuseTv.setText("治疗模式：" + DialysisModeText);
                            abdomenTimeTv.setText("透析液类型：" + DialyzateTypeText);
                            abdomenLongtimeTv.setText("每日交换次数：" + apdDailyExchangeTimes);
                        } else {
                            exchangesLl.setVisibility(View.GONE);
                            abdomenLl.setVisibility(View.GONE);
                        }

                    } else {
                        dialysisLl.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void error(SystemException paramSystemException) {
                Log.error(this, paramSystemException);
            }
        });
    }

    /**
     * 判断是否是腹透医院下的用户
     */
    private void judgePdPatient(String pdTokenId, String pdSecretKey) {
        // certNumber comes from preferences and is "" when never stored.
        String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", "");
        JSONObject params = new JSONObject();
        JSONObject paramArray = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=judgePdPatient&tokenId=" + pdTokenId + "&patientId=" + patientId + "&secretKey=" + pdSecretKey + "&patientUserId=" + userId + "&certNumber=" + certNumber);
        params.put("method", "GET");
        params.put("param", paramArray);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            public void success(JSONObject data) {
                Logger.d(data);
                // An empty reply sets main type 0 and stops here, so the scheme, follow-up,
                // education and bag-log requests are not sent.
                if (data == null || data.size() == 0) {
                    Constants.setMainType(0);
                    return;
                }
                try {

                    JSONArray jsonArray = data.getJSONArray("result");
                    Logger.json("是否是患者的腹透首页" + JSON.toJSONString(data));
                    List<PDMainBean> PDMainList = JSON.parseArray(JSON.toJSONString(jsonArray), PDMainBean.class);
                    if (PDMainList != null && PDMainList.size() > 0) {
                        String count = PDMainList.get(0).getCount();
                        // Both ids are assigned before any request that reads them: the bag log
                        // gets jrPatientId directly, and the three calls at the end read the
                        // PdPatientId field.
                        PdPatientId = PDMainList.get(0).getPatientId();
                        jrPatientId = PDMainList.get(0).getJrPatientId();
                        getCureLogDetailByTime(jrPatientId, DateUtil.getCurrentDateNew());
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.PdPatientId, PdPatientId);
                        // A count of exactly "1" reveals the switch-back view and sets main type
                        // 1. Any other value sets 0.
                        if ("1".equals(count)) {
                            rlCutover.setVisibility(View.VISIBLE);
                            Constants.setMainType(1);
                        } else {
                            Constants.setMainType(0);
                        }
                    } else {
                        Constants.setMainType(0);
                    }

                    // These three are issued whether or not the list had an entry; with no entry
                    // they read PdPatientId as it was before.
                    getPdSchemeList(pdTokenId, pdSecretKey);
                    getRecentRecord(pdTokenId, pdSecretKey);
                    getHealthEduUnreadCount(pdTokenId, pdSecretKey);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void error(SystemException paramSystemException) {
                Log.error(this, paramSystemException);
            }
        });
    }

    /**
     * Fetches the unread education count for PdPatientId and shows it as the badge on grid
     * position 3.
     */
    private void getHealthEduUnreadCount(String pdTokenId, String pdSecretKey) {
        JSONObject params = new JSONObject();
        JSONObject paramArray = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getHealthEduUnreadCount&tokenId=" + pdTokenId + "&patientId=" + PdPatientId + "&secretKey=" + pdSecretKey);
        params.put("method", "GET");
        params.put("param", paramArray);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            public void success(JSONObject data) {
                Logger.d(data);
                if (data == null || data.size() == 0) {
                    return;
                }
                Logger.json("健康宣教" + JSON.toJSONString(data));
                JSONObject result = data.getJSONObject("result");
                try {
                    String count = result.getString("count");
                    // A non-zero count becomes the badge text. "0" or an empty value clears the
                    // badge, so a stale count is removed.
                    if (!TextUtils.isEmpty(count) && !"0".equals(count)) {
                        mPdMainList.get(3).setRednum(count);
                        mPdMainAdapter.notifyItemChanged(3);
                    } else {
                        mPdMainList.get(3).setRednum("");
                        mPdMainAdapter.notifyItemChanged(3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void error(SystemException paramSystemException) {
                Log.error(this, paramSystemException);
            }
        });
    }

    /**
     * 随访记录
     */
    private void getRecentRecord(String pdTokenId, String pdSecretKey) {
        JSONObject params = new JSONObject();
        JSONObject paramArray = new JSONObject();
        params.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getRecentRecord&tokenId=" + pdTokenId + "&patientId=" + PdPatientId + "&secretKey=" + pdSecretKey);
        params.put("method", "GET");
        params.put("param", paramArray);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            public void success(JSONObject data) {
                Logger.d(data);
                if (data == null || data.size() == 0) {
                    return;
                }
                JSONObject jsonObject = data.getJSONObject("result");
                try {

                    Logger.json("随访记录时间" + JSON.toJSONString(data));
                    if (jsonObject != null && jsonObject.size() > 0) {
                        // The date is given a midnight time so it parses with
                        // DateUtil.DEFAULT_PATTERN, the same pattern used for the current date.
                        String nextFollowupDate = jsonObject.getString("nextFollowupDate") + " 00:00:00";
                        if (!TextUtils.isEmpty(nextFollowupDate)) {
                            int diffDate = DateUtil.diffDate(DateUtil.parseDate(nextFollowupDate, DateUtil.DEFAULT_PATTERN), DateUtil.parseDate(DateUtil.getCurrentDateNew(), DateUtil.DEFAULT_PATTERN));
                            // A difference from 1 to 15 shows as days until follow-up, for example
                            // 7. A negative value shows its absolute value with the overdue label,
                            // so -3 shows 3. A difference of 0 or above 15 leaves the badge
                            // unchanged.
                            if (diffDate > 0 && diffDate <= 15) {
                                mPdMainList.get(4).setRednum(diffDate + "天后随访");
                                mPdMainAdapter.notifyItemChanged(4);
                            } else if (diffDate < 0) {
                                mPdMainList.get(4).setRednum("逾期" + Math.abs(diffDate) + "天");
                                mPdMainAdapter.notifyItemChanged(4);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            public void error(SystemException paramSystemException) {
                Log.error(this, paramSystemException);
            }
        });
    }

    //判空
    private String getvalue(JSONObject jsonObject, String str) {
        // Returns "" for a null object or a missing key, so callers can test the result with
        // TextUtils.isEmpty without a separate null check.
        if (jsonObject != null) {
            if (jsonObject.getString(str) != null) {
                return jsonObject.getString(str);
            } else {
                return "";
            }
        } else {
            return "";
        }
    }


    /**
     * Loads the patient's message summary, from which the unread questionnaire count sets the
     * badge on grid position 2.
     */
    private void getPatMsgList() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("patientId", patientId);
        jsonParam.put("userId", userId);
        String url = "module=STW&action=Patient&method=getPatMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject jsonObject) {
                Logger.json(JSON.toJSONString(jsonObject));
                if (jsonObject == null) {
                    return;
                }
                JSONObject arrBean = jsonObject.getJSONObject("docPatNotice");
                String countBean = jsonObject.getString("educationMsgCount");
                JSONObject jsonBean = jsonObject.getJSONObject("educationNotice");
                String quetionUnReadCount = jsonObject.getString("quetionUnReadCount");
                JSONObject questionNotice = jsonObject.getJSONObject("questionNotice");
                try {
                    // A missing or "0" count leaves the badge as it was rather than clearing it.
                    if (!TextUtils.isEmpty(quetionUnReadCount) && !"0".equals(quetionUnReadCount)) {
                        mPdMainList.get(2).setRednum(quetionUnReadCount);
                        mPdMainAdapter.notifyItemChanged(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * 判断患者是否有未读的"健康评估提醒"
     */
    private void judgePatientIfHasUnreadHealthAssessmentRemind() {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("patientId", patientId);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientIfHasUnreadHealthAssessmentRemind&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                Logger.json(JSON.toJSONString(jsonObject));
                if (jsonObject == null) {
                    return;
                }
                String ifUnread = jsonObject.getString("ifUnread");
                // "0", "false" or an empty value maps to no badge. Any other value, such as "true"
                // or "1", counts as unread.
                String ifUnreadStr = TextUtils.isEmpty(ifUnread) ? "" : ("0".equals(ifUnread) || "false".equals(ifUnread) ? "" : ifUnread);
                try {
                    if (!TextUtils.isEmpty(ifUnreadStr)) {
                        // The badge is set to the marker "-1" rather than to a count, because the
                        // reply carries only a flag.
                        mPdMainList.get(6).setRednum("-1");
                        mPdMainAdapter.notifyItemChanged(6);
                    } else {
                        mPdMainList.get(6).setRednum("");
                        mPdMainAdapter.notifyItemChanged(6);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Shows the urine-output tips for 3 seconds. The flag is set first so repeated taps are
     * ignored, and timer.start() schedules the dismissal.
     */
    private void showPopUpWindow() {
        mPopWindowState = true;
        pagePlusPopWindow = new UrineOutputTipsPopWindow(mContext, false);
        // The x offset grows with the anchor's right edge: getRight() of 200 gives px 320, which
        // shifts the popup 320 pixels to the left of the anchor.
        int px = ivUrineOutputToday.getRight() + 120;
        pagePlusPopWindow.showAsDropDown(ivUrineOutputToday, -px, 10, 5);
        pagePlusPopWindow.setFocusable(false);//false失去点击事件
        // Neither focusable nor dismissible by outside touch, so this popup disappears only when
        // the timer finishes.
        pagePlusPopWindow.setOutsideTouchable(false);
        timer.start();
        pagePlusPopWindow.setHomePagePlusViewLister(new UrineOutputTipsPopWindow.homePagePlusViewLister() {
            @Override
            public void onSweep() {
            }

        });
    }

    /**
     * Changes the alpha of the whole host window, not just the popup. Callers pass 0.5f to dim and
     * 1.0f to restore.
     */
    public void setBackgroundAlpha(float f) {
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = f;
        mContext.getWindow().setAttributes(lp);
    }


    //获取每个包的记录
    private void getCureLogDetailByTime(String patientId, String createdTime) {
        JSONObject jsonParam = new JSONObject();
        jsonParam.put("patientId", patientId);
        jsonParam.put("createdTime", createdTime);
        String url = "module=STW&action=HealthRecord&method=getCureLogDetailByTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonParam, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray jsonArray) {
                Logger.json(JSON.toJSONString(jsonArray));
                // No bag records hides the prescription button and leaves the table as
                // getPdRecForTime last filled it.
                if (jsonArray == null || jsonArray.size() == 0) {
                    prescriptionTv.setVisibility(View.GONE);
                    return;
                }
                try {

                    List<PdRecBean> pdRecList = JSON.parseArray(JSON.toJSONString(jsonArray), PdRecBean.class);
                    mpdRecList.clear();
                    if (pdRecList != null && pdRecList.size() > 0) {
                        // The first record's acographyId is what the prescription page receives on
                        // the next tap.
                        acographyId = pdRecList.get(0).getAcographyId();
                        prescriptionTv.setVisibility(View.VISIBLE);
                        // Counts bags, not daily records, so the header row and the count suffix
                        // differ from the ones getPdRecForTime sets.
                        pdNumTv.setText(pdRecList.size() + "袋");
                        PdRecBean title = new PdRecBean();
                        title.setOrder("袋数");
                        title.setFillVol("灌入量\n(ml)");
                        title.setDrainVol("引流量\n(ml)");
                        title.setUfVol("超滤量\n(ml)");
                        mpdRecList.add(title);
                        mpdRecList.addAll(pdRecList);
                        pdEmptyRl.setVisibility(View.GONE);
                    } else {
                        pdNumTv.setText("0袋");
                        pdEmptyRl.setVisibility(View.VISIBLE);
                        prescriptionTv.setVisibility(View.GONE);
                    }
                    // Switches the adapter to the bag-row layout before the table is redrawn. No
                    // other method shown here sets it back.
                    pdRecAdapter.setDetailMode(true);
                    pdRecAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed request hides the prescription button as well as logging the error.
                prescriptionTv.setVisibility(View.GONE);
            }
        });
    }
}
