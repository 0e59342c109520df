/*
 * Shows a dialysis patient's home tab: a week of bed-schedule rows in a RecyclerView, the time of
 * the last weight record, and tiles that open native screens or web pages carrying the login
 * credentials. onCreateView binds the views through ButterKnife, and initViewHDS copies the login
 * identifiers into fields and wires up the list. Each onResume starts a chain of requests through
 * ServiceServletProxy: recordToken saves a dialysis token and secret in SharedPreferences,
 * getPatId fetches and saves patId, and then the weekly schedule and last weight time are loaded
 * with that id. onViewClicked reads the saved values when the click happens, so the pages it opens
 * use whatever the latest chain stored.
 */
package com.garveria.jsz.savepatient.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.garveria.jsz.savepatient.activity.HemodialysisActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterNewActivity;
import com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity;
import com.garveria.jsz.savepatient.activity.hd.HdQRCodeActivity;
import com.garveria.jsz.savepatient.hemodialysis.HemodialysisMainAdapter;
import com.garveria.jsz.savepatient.bean.HemodialysisMainBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.HomePagePlusPopWindow;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.UrineOutputTipsPopWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HDSFragment extends Fragment {
    /**
     * Argument keys read in onCreate. newInstance attaches no arguments, so a fragment created
     * through it keeps both params null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @InjectView(R.id.tv_cutover_hds)
    TextView tvCutoverHds;
    @InjectView(R.id.qrcode_iv)
    ImageView qrcodeIv;
    @InjectView(R.id.rl_cutover_hds)
    RelativeLayout rlCutoverHds;
    @InjectView(R.id.iv_weight)
    ImageView ivWeight;
    @InjectView(R.id.tv_weight)
    TextView tvWeight;
    @InjectView(R.id.tv_weight_time)
    TextView tvWeightTime;
    @InjectView(R.id.rl_weight)
    RelativeLayout rlWeight;
    @InjectView(R.id.iv_jyjc)
    ImageView ivJyjc;
    @InjectView(R.id.tv_jyjc)
    TextView tvJyjc;
    @InjectView(R.id.rl_jyjc)
    RelativeLayout rlJyjc;
    @InjectView(R.id.sc_upcoming)
    ShadowContainer scUpcoming;
    @InjectView(R.id.rl_disease)
    RelativeLayout rlDisease;
    @InjectView(R.id.tv_follow_up)
    TextView tvFollowUp;
    @InjectView(R.id.rl_follow_up)
    RelativeLayout rlFollowUp;
    @InjectView(R.id.tv_medical_click)
    TextView tvMedicalClick;
    @InjectView(R.id.sc)
    ShadowContainer sc;
    @InjectView(R.id.iv_health)
    ImageView ivHealth;
    @InjectView(R.id.rl_health_education)
    RelativeLayout rlHealthEducation;
    @InjectView(R.id.iv_care)
    ImageView ivCare;
    @InjectView(R.id.rl_patient_care)
    RelativeLayout rlPatientCare;
    @InjectView(R.id.iv_assessment)
    ImageView ivAssessment;
    @InjectView(R.id.rl_health_assessment)
    RelativeLayout rlHealthAssessment;
    @InjectView(R.id.iv_questionnaire)
    ImageView ivQuestionnaire;
    @InjectView(R.id.rl_questionnaire)
    RelativeLayout rlQuestionnaire;
    @InjectView(R.id.tv_diagnosis_state)
    TextView tvDiagnosisState;
    @InjectView(R.id.iv_next)
    ImageView ivNext;
    @InjectView(R.id.rl_all)
    RelativeLayout rlAll;
    @InjectView(R.id.rv_hemodialysis)
    RecyclerView rvHemodialysis;
    @InjectView(R.id.hds_layout)
    NestedScrollView hdsLayout;
    @InjectView(R.id.iv_home_page_plus)
    TextView ivHomePagePlus;
    private String mParam1;
    private String mParam2;

    /**
     * Dialysis-side patient id, set only by the getPatId callback. It stays null until that
     * request succeeds, and until then every URL that appends it carries the text null. It is
     * separate from patientId, which comes from the login info.
     */
    private String patId;
    /**
     * Login identifiers, copied once in initViewHDS. This secretKey is the login key that also
     * signs every ServiceServletProxy request. It is not the dialysis secret kept in
     * SharedPreferences.
     */
    private String secretKey, patientId, tokenId, userId;
    /**
     * The adapter receives this same list instance. The schedule callback therefore edits the list
     * in place and calls notifyDataSetChanged instead of handing over a new list.
     */
    private List<HemodialysisMainBean> mHemodialysisWeakBean = new ArrayList<>();
    private HemodialysisMainAdapter mHemodialysisAdapter;
    /**
     * Host activity, set in onAttach. It serves as the Context for intents and preferences, and
     * its Window is what setBackgroundAlpha changes.
     */
    private Activity mContext;
    private UrineOutputTipsPopWindow pagePlusPopWindow;
    private boolean mPopWindowState = false;

    public static HDSFragment newInstance() {
        HDSFragment fragment = new HDSFragment();
        return fragment;
    }

    public HDSFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Order matters here. ButterKnife.inject must fill the view fields before initViewHDS uses
     * rvHemodialysis.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hd, container, false);
        ButterKnife.inject(this, view);
        initViewHDS();
        return view;
    }

    /**
     * Runs the whole token, patId, schedule and weight chain again on every resume. Coming back
     * from any page opened here therefore reloads the list and the weight time.
     */
    @Override
    public void onResume() {
        super.onResume();
        recordToken();
    }

    @Override
    public void onAttach(Activity mContext) {
        super.onAttach(mContext);
        this.mContext = mContext;
    }


    /**
     * Casts the context, so the fragment can only be attached to an Activity. Both onAttach
     * overloads store the same host reference.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * One handler for every bound tile, chosen by view id. Stored values are read fresh on each
     * click. certNumber falls back to an empty string, while the dialysis token and secret fall
     * back to null and then appear as the text null in the URLs.
     */
    @OnClick({R.id.qrcode_iv, R.id.rl_all, R.id.rl_patient_care, R.id.rl_jyjc, R.id.rl_weight, R.id.rl_health_education, R.id.rl_questionnaire, R.id.rl_health_assessment, R.id.lingDang_rl, R.id.rl_cutover_hds, R.id.iv_home_page_plus, R.id.rl_cutover})
    public void onViewClicked(View view) {
        String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", "");
        String hdsSecretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSToken, null);

        switch (view.getId()) {
            //快捷
            case R.id.iv_home_page_plus:

                // The shortcut menu needs a login. Without a tokenId the login screen opens and no
                // popup is shown.
                if (TextUtils.isEmpty(tokenId)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                // A new popup is built on every click. Opening it dims the window to 0.5, and each
                // way of closing it sets the alpha back to 1.
                final HomePagePlusPopWindow pagePlusPopWindow = new HomePagePlusPopWindow(mContext);

                // Anchored to the plus button with fixed offsets. It is shown first and then made
                // focusable and outside-touchable.
                pagePlusPopWindow.showAsDropDown(ivHomePagePlus, -370, 30, 5);
                pagePlusPopWindow.setFocusable(true);
                //设置背景颜色变暗
                setBackgroundAlpha(0.5f);
                pagePlusPopWindow.setOutsideTouchable(true);


                // Both menu actions open a screen, restore the window alpha and dismiss the popup.
                // Dismissing also fires the OnDismissListener below, which restores the alpha once
                // more.
                pagePlusPopWindow.setHomePagePlusViewLister(new HomePagePlusPopWindow.homePagePlusViewLister() {
                    @Override
                    public void onSweep() {

                        Intent intent = new Intent(mContext, ScanCodeDescriptionActivity.class);
                        startActivity(intent);
                        //恢复背景颜色
                        setBackgroundAlpha(1f);
                        pagePlusPopWindow.dismiss();
                    }

                    @Override
                    public void onNavigation() {
                        Intent intent2 = new Intent(mContext, LocalWebViewActivity.class);
                        // The navigation page is a bundled asset. The login tokenId, secretKey,
                        // patientId and userId travel in its query string, together with the base
                        // address of the web app it should load.
                        intent2.putExtra("url", "file:///android_asset/mobile/navigation/navigation.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&loadUrl=" + "https://app.example/stw-web");
                        startActivity(intent2);
                        //恢复背景颜色
                        setBackgroundAlpha(1f);
                        pagePlusPopWindow.dismiss();
                    }
                });


                // Handles every other way the popup closes, such as a touch outside it, so the
                // window does not stay dimmed after such a close.
                pagePlusPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        //恢复背景颜色
                        setBackgroundAlpha(1f);
                        pagePlusPopWindow.dismiss();
                    }
                });

                break;
            //消息
            case R.id.lingDang_rl:
                //无登录
                if (TextUtils.isEmpty(tokenId)) {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    return;
                }

                Intent carIntent;


                if (TextUtils.isEmpty(tokenId)) {
                    carIntent = new Intent(mContext, MessageCenterActivity.class);
                } else {
                    carIntent = new Intent(mContext, MessageCenterNewActivity.class);
                }


                // Every message-center launch from this tile carries the startMain extra. After
                // the screen starts, the UnReadMessage key is written to preferences with its own
                // name as the value.
                carIntent.putExtra("startMain", "startMain");

                startActivity(carIntent);
                SharedPreferencesUtil.getInstance(mContext).putString("UnReadMessage", "UnReadMessage");


                break;
            case R.id.qrcode_iv:
                startActivity(new Intent(mContext, HdQRCodeActivity.class));
                break;
            case R.id.rl_all:
                startActivity(new Intent(mContext, HemodialysisActivity.class));
                break;
            // Casts the host to MainNewActivity and switches it to tab 0. Any other host activity
            // throws ClassCastException here.
            case R.id.rl_cutover:
                ((MainNewActivity) getActivity()).setCurrentTab(0);
                break;
            // The weight and check-list pages receive both credential sets. These are the login
            // tokenId, secretKey and userId, plus patId, certNumber, and the dialysis token,
            // secret, IP and port taken from Constants.
            case R.id.rl_weight:
                Intent intent2 = new Intent(mContext, MyOrderPayWebActivity.class);
                intent2.putExtra("url", Constants.HEMODIALYSIS_URL_WEB + "/mobile/myHemodialysis/myHemodialysisWeight/myHemodialysisWeight.html?tokenId=" + tokenId + "&patientId=" + patId + "&secretKey=" + secretKey + "&certNumber=" + certNumber + "&patientUserId=" + userId + "&hdToken=" + hdsToken + "&hdSecretKey=" + hdsSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort());
                startActivity(intent2);
                //行为埋点
                BehavioralRecordUtil.recordBehaivor(mContext, "01000201");
                break;
            case R.id.rl_jyjc:
                Intent intent3 = new Intent(mContext, MyOrderPayWebActivity.class);
                intent3.putExtra("url", Constants.HEMODIALYSIS_URL_WEB + "/mobile/myHemodialysis/myHemodialysisCheckList/myHemodialysisCheckList.html?tokenId=" + tokenId + "&patientId=" + patId + "&secretKey=" + secretKey + "&certNumber=" + certNumber + "&patientUserId=" + userId + "&hdToken=" + hdsToken + "&hdSecretKey=" + hdsSecretKey + "&hdIp=" + Constants.getHdIp() + "&hdPort=" + Constants.getHdPort());
                startActivity(intent3);
                //行为埋点
                BehavioralRecordUtil.recordBehaivor(mContext, "01000301");
                break;
            // Unlike the dialysis pages, this page uses the login patientId rather than patId, and
            // its doctorUserId and teamId parameters are sent empty.
            case R.id.rl_patient_care://护理事件咨询
                String url = "https://app.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=&pageType=msg";
                Intent intent1 = new Intent(mContext, MyOrderPayWebActivity.class);
                intent1.putExtra("url", url);
                startActivity(intent1);
                //行为埋点
                BehavioralRecordUtil.recordBehaivor(mContext, "01000501");
                break;
            // Opens the health-education list as a native screen. The messagecenternew and HDS
            // extras are passed with values equal to their keys.
            case R.id.rl_health_education:
                Intent intent4 = new Intent(mContext, MessageCenterHealthEducationActivity.class);
                intent4.putExtra("messagecenternew", "messagecenternew");
                intent4.putExtra("HDS", "HDS");
                startActivity(intent4);
                //行为埋点
                BehavioralRecordUtil.recordBehaivor(mContext, "01000401");
                break;
            case R.id.rl_questionnaire:
                Intent intent5 = new Intent(mContext, MyOrderPayWebActivity.class);
                // The questionnaire and assessment pages carry only the login credentials and the
                // login patientId, with no dialysis token.
                intent5.putExtra("url", "https://app.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId);
                startActivity(intent5);
                BehavioralRecordUtil.recordBehaivor(mContext, "01000601");
                break;
            case R.id.rl_health_assessment:
                Intent intent6 = new Intent(mContext, HealthManagerWebActivity.class);
                intent6.putExtra("url", "https://app.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId);
                startActivity(intent6);
                BehavioralRecordUtil.recordBehaivor(mContext, "01000601");
                break;
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Must run after ButterKnife.inject, with login info already present in MyApplication. The
     * four identifiers are read only here, so a login change is picked up only when onCreateView
     * runs again.
     */
    private void initViewHDS() {
        patientId = MyApplication.getLoginInfo().getPatientId();
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        tokenId = MyApplication.getLoginInfo().getTokenId();
        userId = MyApplication.getLoginInfo().getPatientUserId();

        LinearLayoutManager manager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvHemodialysis.setLayoutManager(manager);
        // The adapter starts out with the empty list. Rows appear only after the schedule request
        // has filled it.
        mHemodialysisAdapter = new HemodialysisMainAdapter(R.layout.item_fragment_hemodialysis, mHemodialysisWeakBean);
        mHemodialysisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row whose week equals DataUtils.getWeek() returns without doing
                // anything. Any other row opens its bed-arrangement page using that row's
                // weeklySkdId and yearDay.
                if (mHemodialysisWeakBean.get(position).getWeek() == DataUtils.getWeek()) {
                    return;
                }

                String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", "");

                Intent intent = new Intent(mContext, MyOrderPayWebActivity.class);
                intent.putExtra("url", "https://app.example/stw-web/mobile/hemodialysisPatMain/bedArrangeInfo/bedArrangeInfo.html?tokenId=" + tokenId + "&patientId=" + patId + "&secretKey=" + secretKey + "&weeklySkdId=" + mHemodialysisWeakBean.get(position).getWeeklySkdId() + "&date=" + mHemodialysisWeakBean.get(position).getYearDay() + "&certNumber=" + certNumber + "&patientUserId=" + userId);
                startActivity(intent);
                //行为埋点
                BehavioralRecordUtil.recordBehaivor(mContext, "01000701");
            }
        });
        rvHemodialysis.setAdapter(mHemodialysisAdapter);
    }

    /**
     * 查询患者每周血透安排列表
     */
    private void getWeeklyBedScheduleByPatId(String patId) {
        // The dialysis token and secret come from preferences written by recordToken. This method
        // is called only from the getPatId callback, which runs after recordToken has saved them.
        String hdsSecretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSToken, null);

        // Every request in this class goes to the same relay route, carrying the login tokenId.
        // The actual dialysis endpoint is the uri inside content, fetched with GET and an empty
        // param object, and the whole call is signed with the login secretKey.
        String route = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject content = new JSONObject();
        JSONObject param = new JSONObject();
        content.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getWeeklyBedScheduleByPatId&tokenId=" + hdsToken + "&patientId=" + patId + "&secretKey=" + hdsSecretKey);
        content.put("method", "GET");
        content.put("param", param);

        ServiceServletProxy.getDefault().request(route, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        Logger.d(response);
                        // A missing or empty response, or an empty result, leaves the current rows
                        // untouched.
                        if (response == null || response.size() == 0) return;
                        String result = response.getString("result");
                        if (TextUtils.isEmpty(result)) return;
                        JSONArray jsonArray = JSON.parseArray(result);
                        try {
                            List<HemodialysisMainBean> bedSchedule = JSON.parseArray(JSON.toJSONString(jsonArray), HemodialysisMainBean.class);
                            // An empty schedule also leaves the old rows in place.
                            // notifyDataSetChanged still runs afterwards.
                            if (bedSchedule != null && bedSchedule.size() > 0) {
                                mHemodialysisWeakBean.clear();
                                // The merged order follows the weekday list, not the server. For
                                // each day, every entry whose week number, as text, equals that
                                // day's week gets that day's date and yearDay and is appended.
                                // Example: days with weeks "1" to "7" and entries for weeks 3 and
                                // 1 give [week 1 entry, week 3 entry]. An entry whose week matches
                                // no day is dropped.
                                List<DataUtils.WeekDay> weekDay = DataUtils.getWeekDay();
                                for (int i = 0; i < weekDay.size(); i++) {
                                    for (int j = 0; j < bedSchedule.size(); j++) {
                                        if (weekDay.get(i).getWeek().equals(bedSchedule.get(j).getWeek() + "")) {
                                            HemodialysisMainBean hemodialysisMainBeanTemp = bedSchedule.get(j);
                                            hemodialysisMainBeanTemp.setDate(weekDay.get(i).getDay());
                                            hemodialysisMainBeanTemp.setYearDay(weekDay.get(i).getYearDay());
                                            mHemodialysisWeakBean.add(hemodialysisMainBeanTemp);
                                        }
                                    }
                                }
                            }
                            mHemodialysisAdapter.notifyDataSetChanged();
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
     * 获取patId
     */
    private void getPatId() {
        String hdsSecretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSToken, null);
        // certNumber falls back to null here, unlike in onViewClicked, and is appended as-is.
        String certNumber = SharedPreferencesUtil.getInstance(mContext).getString("certNumber", null);
        String route = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject content = new JSONObject();
        JSONObject param = new JSONObject();
        content.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getPatId&tokenId=" + hdsToken + "&patientId=" + patientId + "&secretKey=" + hdsSecretKey + "&certNumber=" + certNumber);
        content.put("method", "GET");
        content.put("param", param);

        ServiceServletProxy.getDefault().request(route, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        Logger.d(response);
                        // The callback goes on only with a non-null response and a non-empty
                        // result. Otherwise patId keeps its earlier value and neither follow-up
                        // request is sent.
                        if (response == null) return;
                        String result = response.getString("result");
                        if (TextUtils.isEmpty(result)) return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        // A missing patId is saved as an empty string under PATID. The field stays
                        // null and is still passed on, so both follow-up requests are sent even
                        // without an id.
                        patId = jsonObject.getString("patId");
                        if (!TextUtils.isEmpty(patId)) {
                            SharedPreferencesUtil.getInstance(mContext).putString("PATID", patId);
                        } else {
                            SharedPreferencesUtil.getInstance(mContext).putString("PATID", "");
                        }
                        // Both follow-up requests take the patId just received and read the same
                        // saved dialysis credentials.
                        getWeeklyBedScheduleByPatId(patId);
                        getWeightTimeByPatId(patId);
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }
                });
    }


    /**
     * 记录设备token，并保存返回的血透token和secretKey
     */
    private void recordToken() {
        String route = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject content = new JSONObject();
        JSONObject param = new JSONObject();
        // Sends userId, the device id and the device type with spaces removed, and leaves
        // deviceName empty. As the first link in the chain it needs only login values, not saved
        // dialysis credentials.
        content.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=recordToken&userId=" + userId + "&deviceId=" + DeviceInfo.getDeviceId(mContext) + "&deviceType=" + DeviceInfo.getDeviceType().replace(" ", "") + "&deviceName=");
        content.put("method", "GET");
        content.put("param", param);

        ServiceServletProxy.getDefault().request(route, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) return;
                        String result = response.getString("result");
                        if (TextUtils.isEmpty(result)) return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        String token = jsonObject.getString("token");
                        // This local secretKey hides the field, so the field keeps the login key
                        // and only the preferences receive the dialysis secret.
                        String secretKey = jsonObject.getString("secretKey");
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.HDSToken, token);
                        SharedPreferencesUtil.getInstance(mContext).putString(Constants.HDSSecretKey, secretKey);
                        // getPatId is called only after both values are written, because it reads
                        // them back from preferences.
                        getPatId();
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }
                });
    }


    /**
     * 获取称体重的最后一次时间
     */
    private void getWeightTimeByPatId(String patId) {
        String hdsSecretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(mContext).getString(Constants.HDSToken, null);
        String route = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;
        JSONObject content = new JSONObject();
        JSONObject param = new JSONObject();
        content.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getWeightTimeByPatId&tokenId=" + hdsToken + "&patientId=" + patId + "&secretKey=" + hdsSecretKey);
        content.put("method", "GET");
        content.put("param", param);

        ServiceServletProxy.getDefault().request(route, content, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        Logger.d((Object) "更新时间");
                        Logger.d(response);
                        if (response == null) return;
                        String result = response.getString("result");
                        if (TextUtils.isEmpty(result)) return;
                        JSONObject jsonObject = JSON.parseObject(result);
                        String dialysisDate = jsonObject.getString("dialysisDate");
                        // A non-empty dialysisDate is shown followed by a full-width space and 更新.
                        // An empty or missing one hides the label.
                        if (!TextUtils.isEmpty(dialysisDate)) {
                            tvWeightTime.setVisibility(View.VISIBLE);
                            tvWeightTime.setText(dialysisDate + "　更新");
                        } else
                            tvWeightTime.setVisibility(View.GONE);
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }
                });
    }


    /**
     * 设置添加屏幕的背景透明度
     */
    public void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole host window, not just the popup. The shortcut menu uses
        // 0.5 while it is open and 1 to restore.
        WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        mContext.getWindow().setAttributes(lp);
    }
}
