/*
 * Shows a patient's view of one medical team. On creation it reads the team, doctor and state
 * extras from the launching Intent and the login credentials from SharedPreferences, then sends
 * asynchronous server requests whose callbacks fill the header, a four-column grid of service
 * buttons and a timeline of team messages. checkPdRecord always continues into
 * loadTeamServiceInfo, which rebuilds the btClickItems list that the grid adapter and its click
 * listener share, and loadPatientMessages refills the messages list behind MessageAdapter2.
 * Pull-to-refresh repeats the same three requests, and taps open web pages or other activities
 * that carry teamId and the credentials in their Intent or URL.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.bean.HealtheducationBean;
import com.garveria.jsz.savepatient.bean.SelectIcdsBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.VerticalSwipeRefreshLayout;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DoctorTeamDetailActivity extends AppCompatActivity{
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.head_iv)
    CircleImageView headIv;
    @InjectView(R.id.member_name)
    TextView memberName;
    @InjectView(R.id.service_tv)
    TextView serviceTv;
    @InjectView(R.id.service_detail_tv)
    TextView serviceDetailTv;
    @InjectView(R.id.doctor_info)
    RelativeLayout doctorInfo;
    @InjectView(R.id.team_chat_tv)
    TextView teamChatTv;
    @InjectView(R.id.first_nomoney_tv)
    TextView firstNomoneyTv;
    @InjectView(R.id.more_tv)
    TextView moreTv;
    @InjectView(R.id.first_rl)
    RelativeLayout firstRl;
    @InjectView(R.id.left_rl)
    RelativeLayout leftRl;
    @InjectView(R.id.week_tv)
    TextView weekTv;
    @InjectView(R.id.update_tv)
    TextView updateTv;
    @InjectView(R.id.doctorsend_tv)
    TextView doctorsendTv;
    @InjectView(R.id.two_rl)
    RelativeLayout twoRl;
    @InjectView(R.id.ll)
    LinearLayout mLLTitle;
    @InjectView(R.id.sc_view)
    ShadowContainer scView;
    @InjectView(R.id.top_ll)
    LinearLayout topLl;
    @InjectView(R.id.no_message_rl)
    RelativeLayout noMessageRl;
    @InjectView(R.id.activity_doctor_team_detail)
    RelativeLayout activityDoctorTeamDetail;
    @InjectView(R.id.right_rl)
    RelativeLayout rightRl;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.peritonealialysis_num_tv)
    TextView peritonealialysisNumTv;
    @InjectView(R.id.peritonealialysis_rl)
    RelativeLayout peritonealialysisRl;
    @InjectView(R.id.swipeLayout)
    VerticalSwipeRefreshLayout swipeLayout;
    @InjectView(R.id.appointmentdoctor_title_tv)
    TextView appointmentdoctorTitleTv;
    @InjectView(R.id.appointmentdoctor_num_tv)
    TextView appointmentdoctorNumTv;
    @InjectView(R.id.appointmentdoctor_text_rl)
    RelativeLayout appointmentdoctorTextRl;
    @InjectView(R.id.appointmentdoctor_rl)
    RelativeLayout appointmentdoctorRl;
    @InjectView(R.id.bt_click_rv)
    RecyclerView btClickRv;
    @InjectView(R.id.left_iv)
    ImageView leftIv;
    @InjectView(R.id.right_iv)
    ImageView rightIv;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.unread)
    TextView unread;
    @InjectView(R.id.cv)
    CardView cv;
    @InjectView(R.id.sv)
    ScrollView sv;
    /**
     * Read from the launching Intent's "teamId" extra in initViews and sent with nearly every
     * request and Intent. It also prefixes the SharedPreferences key that remembers the message
     * count for this team.
     */
    private String teamId;
    private MessageAdapter2 messageAdapter;
    private String patientId;
    private String tokenId;
    private String secretKey;
    private String userId;
    /**
     * This same list object is handed to MessageAdapter2. handleMessages clears and refills it in
     * place and then notifies the adapter, so replacing the reference instead would leave the
     * adapter showing the old list.
     */
    private List<HealtheducationBean> messages = new ArrayList<>();
    private Context context;
    /**
     * Shared by BtClickAdapter and the grid click listener, which looks up
     * btClickItems.get(position). Its order therefore has to match what the adapter last rendered,
     * which holds because each rebuild ends with notifyDataSetChanged.
     */
    private List<BtClickBean> btClickItems = new ArrayList<>();
    private boolean isLoaded = false;
    /**
     * Counts how many of the digits "2" and "3" appear in the last serviceCode, so its value is 0,
     * 1 or 2. It is reset to 0 before each rebuild.
     */
    private int serviceCount = 0;
    private String doctorUserId;
    /**
     * The Intent's "state" extra. The value "-1" blocks booking and consulting with a tip dialog
     * and changes the extras sent with the weekly summary; any other value, including null, takes
     * the normal paths.
     */
    private String state;
    /**
     * Non-null only while a tip dialog opened by showTipDialog is on screen. Dismissing the dialog
     * resets it to null.
     */
    private SaveDialog dialog;
    /**
     * Index into messages that the unread banner scrolls to. It starts at 0 and is overwritten
     * only when handleMessages finds an unread item that lies before its threshold, so otherwise
     * it keeps its previous value.
     */
    private int firstUnreadPosition = 0;
    @InjectView(R.id.paid_iv)
    ImageView paid_iv;
    @InjectView(R.id.tv_team_name)
    TextView mTvTeamName;
    @InjectView(R.id.tv_health_education)
    TextView mTvHealthEducation;
    @InjectView(R.id.tv_message_board)
    TextView mTvMessageBoard;
    @InjectView(R.id.tv_assessment_guidance)
    TextView mTvAssessmentGuidance;
    @InjectView(R.id.ll_follow_up_records)
    LinearLayout mLlFollowUpRecords;
    @InjectView(R.id.iv_detail)
    ImageView mIvDetail;
    @InjectView(R.id.ll_follow_up_plan)
    LinearLayout mLlFollowUpPlan;
    private List<SelectIcdsBean> icdList = new ArrayList<SelectIcdsBean>();
    private List<SelectIcdsBean> selectedIcdList = new ArrayList<SelectIcdsBean>();
    private String flagOne = "true";
    private String flagTwo = "true";
    private String flagThree = "true";

    @InjectView(R.id.questionnaire_v)
    View questionnaireV;
    private BtClickAdapter btClickAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.inject, because the injector looks each
        // required id up in this hierarchy and throws if it is not there.
        setContentView(R.layout.activity_doctor_team_detail);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.inject(this);
        context = this;
        // Registered under a fixed name that onDestroy passes back to finishActivity, so the two
        // strings must stay identical.
        MyApplication.addActivity(this,"DoctorTeamDetailActivity");
        // initViews has to run first: it reads teamId, doctorUserId and state from the Intent and
        // creates the adapters and the refresh spinner. initData then starts requests whose
        // callbacks touch all of these.
        initViews();
        initData();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.finishActivity("DoctorTeamDetailActivity");
    }

    private void initViews() {
        teamId = getIntent().getStringExtra("teamId");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        state = getIntent().getStringExtra("state");
        // The behaviour record is only written when the launcher put a non-empty "startList" extra
        // on the Intent; a missing or empty extra skips it.
        if(!TextUtils.isEmpty(getIntent().getStringExtra("startList"))){
            BehavioralRecordUtil.doforwardFriends(this,"05000502");
        }
        tvTitleBarRight.setVisibility(View.GONE);
        rv.setHasFixedSize(true);
        // Nested scrolling is turned off for both lists because they sit inside the ScrollView sv,
        // so the outer ScrollView handles all scrolling. The unread banner relies on this when it
        // calls sv.smoothScrollTo.
        rv.setNestedScrollingEnabled(false);
        btClickRv.setHasFixedSize(true);
        btClickRv.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Four columns: for example, seven service buttons fill one full row of four and a second
        // row of three.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        btClickRv.setLayoutManager(manager);
        rv.setLayoutManager(linearLayoutManager);

        messageAdapter = new MessageAdapter2(messages);
        btClickAdapter = new BtClickAdapter(R.layout.item_btclick, btClickItems);
        rv.setAdapter(messageAdapter);
        btClickRv.setAdapter(btClickAdapter);



        // The action is chosen by comparing the tapped item's title with fixed strings, not by its
        // position. Each title added in handleServiceInfo must therefore match one of these
        // literals exactly, or a tap on it does nothing.
        btClickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if("我的咨询".equals(btClickItems.get(position).getTitle())){
                    // the consultation entry opens nothing here
                }else if ("随访记录".equals(btClickItems.get(position).getTitle())) {
                    // Built from the tokenId, secretKey, teamId and patientId fields as they stand
                    // at tap time; they are filled by initData and are null until then.
                    String url = "https://app.patientcare.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?&secretKey=" + secretKey
                            + "&tokenId=" + tokenId
                            + "&teamId=" + teamId
                            + "&patientId=" + patientId;
                    Intent intent = new Intent(DoctorTeamDetailActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("评估指导".equals(btClickItems.get(position).getTitle())) {
                    Intent intent = new Intent(DoctorTeamDetailActivity.this.context, MessageCenterHistoricalSummaryActivity.class);
                    intent.putExtra("type","life");
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                } else if ("健康宣教".equals(btClickItems.get(position).getTitle())) {
                    Intent intent = new Intent(DoctorTeamDetailActivity.this.context, MessageCenterHealthEducationActivity.class);
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                } else if ("留言板".equals(btClickItems.get(position).getTitle())) {
                    // These locals hide the fields of the same names, so the message board URL
                    // uses the credentials from MyApplication's login info rather than the values
                    // read from SharedPreferences in initData.
                    String tokenId = MyApplication.getLoginInfo().getTokenId();
                    String secretKey = MyApplication.getLoginInfo().getSecretKey();
                    String patientId = MyApplication.getLoginInfo().getPatientId();
                    String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
                    //进入留言板
                    String url = "https://app.patientcare.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?" +
                            "&doctorUserId=" + doctorUserId + "&secretKey=" + secretKey + "&tokenId="
                            + tokenId + "&patientId=" + patientId + "&patientUserId=" + patientUserId
                            + "&teamId="+teamId+"&pageType=team";
                    Intent intent = new Intent(DoctorTeamDetailActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("护理指导".equals(btClickItems.get(position).getTitle())) {
                    Intent intent =new Intent(DoctorTeamDetailActivity.this.context, MessageCenterHistoricalSummaryActivity.class);
                    intent.putExtra("type","evaluate");
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                } else if ("腹透评估".equals(btClickItems.get(position).getTitle())) {

                    Intent intent=new Intent(DoctorTeamDetailActivity.this.context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patientcare.example/stw-web/mobile/dialysisAssessment/pat/dialysisAssList.html?tokenId="+tokenId+"&secretKey="+secretKey+"&patientId="+patientId+"&patientUserId="+userId+"&teamId="+teamId);
                    startActivity(intent);
                } else if ("腹透处方".equals(btClickItems.get(position).getTitle())) {
                    Intent intent = new Intent(DoctorTeamDetailActivity.this.context, HistoryPeritonealPrescriptionDetailActivity.class);
                    intent.putExtra("type","prescription");
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                } else if ("血透记录".equals(btClickItems.get(position).getTitle())) {
                    // Both blood-dialysis entries only show a toast and open nothing, even though
                    // handleServiceInfo adds them when serviceCode contains "4".
                    Toast.makeText(DoctorTeamDetailActivity.this.context, "暂未开通", Toast.LENGTH_SHORT).show();
                } else if ("血透评估".equals(btClickItems.get(position).getTitle())) {
                    Toast.makeText(DoctorTeamDetailActivity.this.context, "暂未开通", Toast.LENGTH_SHORT).show();
                } else if ("腹透档案".equals(btClickItems.get(position).getTitle())) {
                        String url = "https://app.patientcare.example/stw-web/mobile/followUpPD/pdFiles/pdFilesDocCheck.html?&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId ;
                        Intent intent = new Intent(DoctorTeamDetailActivity.this,MyOrderPayWebActivity.class);
                        intent.putExtra("url",url);
                        startActivity(intent);
                } else if ("透析指标".equals(btClickItems.get(position).getTitle())) {
                        Intent intent = new Intent(DoctorTeamDetailActivity.this.context, HistoricalSummaryActivity.class);
                        intent.putExtra("type","dialysate");
                        intent.putExtra("teamId", teamId);
                        startActivity(intent);
                }
            }
        });
        // The refresh spinner is drawn in this single colour.
        swipeLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));
        setupRefreshListener();
        // Starts the spinner before any request is sent. Only loadTeamServiceInfo's callback turns
        // it off, on success, on a null result or on an error, so every refresh has to reach that
        // method.
        swipeLayout.setRefreshing(true);

        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;//获取屏幕宽度
    }

    private void setupRefreshListener() {
        // A refresh repeats the pd-record check, the message load and the mark-read call, but not
        // loadQuestionnaireStatus, so the questionnaire entry keeps its state from the first load.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                checkPdRecord();
                loadPatientMessages();
                markInfoRead();
            }
        });
    }

    private void initData() {

        // Each credential falls back to null when the key is missing. They are read once here, so
        // a login change while the screen is open is seen only by the code that reads
        // MyApplication.getLoginInfo() directly.
        patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // All four requests are asynchronous and may finish in any order; each callback only
        // touches its own views.
        checkPdRecord();
        loadPatientMessages();
        markInfoRead();
        //问卷调查
        loadQuestionnaireStatus();

    }

    /**
     * 判断是否有腹透登记记录
     */
    private void checkPdRecord() {
        // Asks the server whether this patient has a pd registration record. A "flag" of "true" is
        // passed on as isPaidFee, which puts the 腹透档案 button at the front of the grid.
        String url = "module=STW&action=PdRec&method=judgePdRecordOrNot&token=" + this.tokenId;
        JSONObject args = new JSONObject();
        args.put("patientId", this.patientId);

        ServiceServletProxy.getDefault().request(url, args, this.secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResult((JSONObject) result);
            }


            public void handleResult(JSONObject o) {
                // A null result and an error both fall back to loadTeamServiceInfo(false), so the
                // team info always loads and the spinner always has a path to stop.
                if (o == null) {
                    loadTeamServiceInfo(false);
                    return;
                }
                String patientUserExist = o.getString("flag");
                if ("true".equals(patientUserExist)) {
                    loadTeamServiceInfo(true);
                } else {
                    loadTeamServiceInfo(false);
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                loadTeamServiceInfo(false);
            }


        });
    }

    /**
     * Returns true for a null activity or one that is finishing. From API 17 on it also returns
     * isDestroyed(); on older versions a destroyed activity that is not marked as finishing gives
     * false.
     */
    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return true;
        }
        if (activity.isFinishing()) {
            return true;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return activity.isDestroyed();
        }
        return false;
    }

    /**
     * Fetches the team's service info and redraws the header, the status texts, the panel
     * visibility and the button grid from it. It is only called from checkPdRecord's callbacks,
     * which supply isPaidFee, and it ends every refresh by clearing the spinner.
     */
    private void loadTeamServiceInfo(boolean isPaidFee) {
        JSONObject args = new JSONObject();
        args.put("teamId", teamId);
        args.put("patientId", patientId);

        String url = "module=STW&action=MedicalTeamService&method=getMedicalTeamServiceInfo&token=" + this.tokenId;
        ServiceServletProxy.getDefault().request(url, args, this.secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleServiceInfo((JSONObject) result);

            }


            public void handleServiceInfo(JSONObject result) {
                // A null result stops the spinner and leaves every view as it was, including the
                // grid from the previous load.
                if(result == null){
                    swipeLayout.setRefreshing(false);
                    return;
                }
                String json = JSON.toJSONString(result);
                Logger.e(json, new Object[0]);
                String leaderInstitutionName = result.getString("leaderInstitutionName");
                String pdTime =   result.getString("pdTime");

                String doctorCount =   result.getString("doctorCount");
                String pdftime = result.getString("illnessCreateDateTime");
                if(!TextUtils.isEmpty(pdftime)){
                    // SimpleDateFormat.parse reads from the start of the string and ignores
                    // trailing text, so a date-time string parses to the date alone and any time
                    // part is dropped.
                    String dateTimeFromMillisecond = DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis());
                    try {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        Date nowDate = format.parse(dateTimeFromMillisecond);
                        Date timeDate = format.parse(pdftime);
                        // Both dates are parsed at midnight, so the difference is a whole number
                        // of days. For example, three days apart gives 3 × 86400000 ms / 86400000
                        // = 3, shown as "3天前更新". A difference of zero or less shows "今天更新". Any
                        // parse failure lands in the catch and shows "暂无每周小结" instead.
                        int time = (int) ((nowDate.getTime() - timeDate.getTime()) / (1000*3600*24));
                        if(time<=0){
                            updateTv.setText("今天更新");
                        }else {
                            updateTv.setText(""+time+"天前更新");
                        }
                    }catch (Exception e){
                        updateTv.setText("暂无每周小结");
                    }
                }else {
                    updateTv.setText("暂无每周小结");
                }

                if (!TextUtils.isEmpty(doctorCount)) {
                    // For example, a doctorCount of "5" shows "5位医生可预约"; a missing or empty value
                    // shows the 0 text.
                    appointmentdoctorNumTv.setText(doctorCount + "位医生可预约");
                }else {
                    appointmentdoctorNumTv.setText( "0位医生可预约");

                }
                // Only the exact string "0" shows the prompt to fill in today's record. Any other
                // value is placed into the count text as it is.
                if("0".equals(pdTime)){
                    peritonealialysisNumTv.setText( "您今日还未填写腹透记录哦！");
                }else {
                    peritonealialysisNumTv.setText( "今日记录"+pdTime+"次");
                }



                String teamImageUri = result.getString("teamImageUri");
                String leaderJobTitleName = result.getString("leaderJobTitleName");
                String leaderName = result.getString("leaderName");
                String teamName = result.getString("teamName");
                String serviceName = result.getString("serviceName");
                String serviceCode = result.getString("serviceCode");
                String lastServiceCode = result.getString("historyServiceCode");
                String memberInfo = result.getString("memberInfo");
                if (teamImageUri != null && !"".equals(teamImageUri)) {
                    // The image loader is only called while the activity is neither finishing nor
                    // destroyed. Otherwise, and when teamImageUri is null or empty, the
                    // placeholder drawable is set directly on headIv.
                    if(!isActivityDestroyed(DoctorTeamDetailActivity.this)) {
                        FileImageView.getFileCircleImageView(DoctorTeamDetailActivity.this, teamImageUri, R.drawable.icon_sy_tuan_rec, headIv);
                    }else {
                        headIv.setImageResource(R.drawable.icon_sy_tuan_rec);
                    }
                } else {
                    headIv.setImageResource(R.drawable.icon_sy_tuan_rec);
                }
                // Clearing first stops repeated refreshes from adding duplicate buttons; the list
                // is rebuilt in full and the adapter is notified at the end.
                btClickItems.clear();
                if(isPaidFee)
                    btClickItems.add(new BtClickBean("腹透档案", R.drawable.icon_ysjs_ftda));
                serviceCount = 0;
                if (serviceCode != null) {

                        leftRl.setVisibility(View.GONE);

                    // Only the presence of the digits "2" and "3" matters here. A code with "2"
                    // alone shows rightRl and the detail icon, "3" alone shows peritonealialysisRl
                    // and the detail icon, both digits (for example "23") show both panels and
                    // hide the icon, and neither hides scView.
                    if(serviceCode.contains("2")||serviceCode.contains("3")){
                        scView.setVisibility(View.VISIBLE);
                        if(serviceCode.contains("2")&&!serviceCode.contains("3")) {
                            mIvDetail.setVisibility(View.VISIBLE);
                            rightRl.setVisibility(View.VISIBLE);
                            peritonealialysisRl.setVisibility(View.GONE);
                        }else {
                            if(!serviceCode.contains("2")&&serviceCode.contains("3")) {
                                mIvDetail.setVisibility(View.VISIBLE);
                                peritonealialysisRl.setVisibility(View.VISIBLE);
                                rightRl.setVisibility(View.GONE);
                            }else {
                                mIvDetail.setVisibility(View.GONE);
                                peritonealialysisRl.setVisibility(View.VISIBLE);
                                rightRl.setVisibility(View.VISIBLE);
                            }
                        }
                    }else {
                        scView.setVisibility(View.GONE);
                    }

                    // contains checks for the digit anywhere in the code. For "234" on a paid
                    // record the grid becomes 腹透档案, 护理指导, 腹透评估, 腹透处方, 透析指标, 血透记录, 血透评估: seven
                    // buttons in two rows, with serviceCount at 2.
                    if (serviceCode.contains("2")) {
                        //护理指导
                        btClickItems.add(new BtClickBean("护理指导", R.drawable.icon_ysjs_hlzd));
                        serviceCount += 1;
                    }
                    if (serviceCode.contains("3")) {
                        //腹透评估
                        serviceCount += 1;
                        btClickItems.add(new BtClickBean("腹透评估", R.drawable.icon_ysjs_ftpg));
                        //腹透处方
                        btClickItems.add(new BtClickBean("腹透处方", R.drawable.icon_ysjs_ftcf));
                        //透析指标
                        btClickItems.add(new BtClickBean("透析指标", R.drawable.icon_ysjs_txzb));
                    }

                    if (serviceCode.contains("4")) {
                        //血透
                        btClickItems.add(new BtClickBean("血透记录", R.drawable.icon_ysjs_xtjl));
                        //血透评估
                        btClickItems.add(new BtClickBean("血透评估", R.drawable.icon_ysjs_xtpg));
                    }
                    if (serviceCount >= 2) {
                        rl.setVisibility(View.GONE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                } else {
                    // A null serviceCode hides the whole panel and adds no service buttons, so the
                    // grid keeps at most the 腹透档案 button.
                    scView.setVisibility(View.GONE);
                }

                btClickAdapter.notifyDataSetChanged();

                mTvTeamName.setText(teamName);
                // For example, leader "X" with memberInfo "Y、Z" gives "团队成员:X、Y、Z"; a leader with
                // no members shows only the leader's name; no leader and no members gives
                // "团队成员:暂无".
                if(TextUtils.isEmpty(leaderName))
                    memberName.setText("团队成员:"+(TextUtils.isEmpty(memberInfo)?"暂无":memberInfo));
                else
                    memberName.setText("团队成员:"+(!TextUtils.isEmpty(memberInfo)?leaderName+"、"+memberInfo:leaderName));
                serviceDetailTv.setText(serviceName);

                swipeLayout.setRefreshing(false);
            }
            @Override
            public void error(SystemException se) {
                Log.error(this, se);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Loads the team's message timeline for this patient into messages, computes the unread count
     * and the banner's scroll target, and remembers how many messages there were. It is run at
     * creation, on refresh and on every onRestart.
     */
    private void loadPatientMessages() {
        JSONObject args = new JSONObject();
        args.put("patientId", patientId);
        args.put("teamId", teamId);
        args.put("patientUserId", userId);

        String url = "module=STW&action=MedicalTeamService&method=getMedicalPatientInfo&token=" + this.tokenId;
        ServiceServletProxy.getDefault().request(url, args, this.secretKey, new ServiceServletProxy.Callback<HealtheducationBean[]>() {
            @Override
            public void success(HealtheducationBean[] result) {
                handleMessages((HealtheducationBean[]) result);
            }

            public void handleMessages(HealtheducationBean[] result) {
                // A null or empty result only shows the empty-state view; messages is not cleared,
                // so any earlier items stay in the adapter behind it.
                if (result != null && result.length > 0) {
                    noMessageRl.setVisibility(View.GONE);
                    String json = JSON.toJSONString(result);
                    Logger.e(json, new Object[0]);
                    messages.clear();
                    int unreadCount = 0;
                    try {
                        for (int index = 0; index < result.length; index++) {
                            //设置第一个未读的位置
                            if (TextUtils.isEmpty(result[index].getReadTime())) {
                                unreadCount++;
                                // The stored value is the message count from the previous load,
                                // and it defaults to the current length. For example, with 10
                                // messages now and 7 before, the threshold is 10 - 7 = 3, so only
                                // unread items at index 0 to 2 qualify, and because the loop keeps
                                // overwriting, the last of them wins. On a first visit the
                                // threshold is 0 and nothing is set.
                                int scrollTo = SharedPreferencesUtil.getInstance(context).getInt(teamId + "scrollto", result.length);
                                if (index < (result.length - scrollTo)) {
                                    firstUnreadPosition = index;
                                }
                            }
                            messages.add(result[index]);
                        }
                        messageAdapter.notifyDataSetChanged();
                        // The count is saved only after the loop, so the comparison above always
                        // uses the count from the previous load, never the current one.
                        SharedPreferencesUtil.getInstance(context).putInt(teamId + "scrollto", result.length);
                        if (unreadCount > 0) {
                            cv.setVisibility(View.VISIBLE);
                            unread.setText(unreadCount + "条未读消息");
                            unread.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Takes the height of the first visible row as the height of
                                    // every row. With firstUnreadPosition 5 and rows 120 px tall,
                                    // the scroll target is (5 - 2) × 120 = 360, which leaves two
                                    // rows above the first unread item in view.
                                    View view1 = rv.getLayoutManager().getChildAt(0);
                                    int itemheight = view1.getHeight();
                                    sv.smoothScrollTo(0, (firstUnreadPosition - 2) * itemheight);
                                }
                            });
                        } else {
                            cv.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    noMessageRl.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    @OnClick({R.id.doctor_info, R.id.left_rl, R.id.right_rl,
             R.id.iv_title_bar_left, R.id.appointmentdoctor_rl,
            R.id.tv_health_education, R.id.tv_message_board, R.id.tv_assessment_guidance,
            R.id.ll_follow_up_records, R.id.peritonealialysis_rl, R.id.ll_follow_up_plan,R.id.tv_questionnaire})
    public void onClick(View view) {
        // This handler serves every view bound by the injector, so each new clickable id needs
        // both an entry in the @OnClick list and a case here.
        switch (view.getId()) {
            case R.id.peritonealialysis_rl:
                Intent intent2 = new Intent(DoctorTeamDetailActivity.this, PDlogScheduleActivity.class);
                intent2.putExtra("teamId", teamId);
                intent2.putExtra("startteam","startteam");
                intent2.putExtra("state", state);
                startActivity(intent2);
                break;
            case R.id.appointmentdoctor_rl:
                // Booking shows a tip only for a team the patient has left; for any other state a
                // tap does nothing.
                if ("-1".equals(state))
                    showTipDialog("已退出该团队，不能进行预约挂号！");
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.doctor_info:
                Intent intent = new Intent(this, ApplyDoctorTeamDetailActivity.class);
                intent.putExtra("teamId", teamId);
                intent.putExtra("type", "in");
                startActivity(intent);
                break;
            case R.id.left_rl:
                if ("-1".equals(state)) {
                    showTipDialog("已退出该团队，不能进行团队咨询！");
                } else {

                    // After the first tap by a current member, leftRl stops accepting clicks for
                    // the rest of this activity's life.
                    leftRl.setClickable(false);
                }

                break;
            case R.id.right_rl:
                // Both branches open the same weekly summary screen; only the "-1" branch adds a
                // state extra of "-1".
                if ("-1".equals(state)) {
                    Intent intent1 = new Intent(DoctorTeamDetailActivity.this, HistoricalSummaryActivity.class);
                    intent1.putExtra("type","weeklysummary");
                    intent1.putExtra("teamId", teamId);
                    intent1.putExtra("state", "-1");
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(DoctorTeamDetailActivity.this, HistoricalSummaryActivity.class);
                    intent1.putExtra("type","weeklysummary");
                    intent1.putExtra("teamId", teamId);
                    startActivity(intent1);
                }
                break;
            case R.id.ll_follow_up_records:
                String url1 = "https://app.patientcare.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?&secretKey=" + secretKey
                        + "&tokenId=" + tokenId
                        + "&teamId=" + teamId
                        + "&pageFrom=team"
                        + "&patientId=" + patientId;
                Intent intent1 = new Intent(DoctorTeamDetailActivity.this, MyOrderPayWebActivity.class);
                intent1.putExtra("url", url1);
                startActivity(intent1);
                break;
            case  R.id.ll_follow_up_plan:
                String url = "https://app.patientcare.example/stw-web/mobile/stw_new_patient/followUpPlan/followUpPlanList.html?&secretKey=" + secretKey
                        + "&tokenId=" + tokenId
                        + "&doctorUserId=" +
                        "&teamId=" + teamId
                        + "&patientId=" + patientId;
                Intent planIntent  = new Intent(DoctorTeamDetailActivity.this, MyOrderPayWebActivity.class);
                planIntent.putExtra("url",url);
                startActivity(planIntent);
                break;
            case R.id.tv_health_education:
                Intent  intenthealth = new Intent(DoctorTeamDetailActivity.this.context, MessageCenterHealthEducationActivity.class);
                intenthealth.putExtra("teamId", teamId);
                intenthealth.putExtra("doctorTeam", "doctorTeam");
                startActivity(intenthealth);
                BehavioralRecordUtil.doforwardFriends(this.context,"14000101");
                break;
            case R.id.tv_message_board:

                // As in the grid handler, these locals hide the fields, so the message board URL
                // is built from MyApplication's login info.
                String tokenId = MyApplication.getLoginInfo().getTokenId();
                String secretKey = MyApplication.getLoginInfo().getSecretKey();
                String patientId = MyApplication.getLoginInfo().getPatientId();
                String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
                //进入留言板
                String url2 = "https://app.patientcare.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?" +
                        "&doctorUserId=" + doctorUserId + "&secretKey=" + secretKey + "&tokenId="
                        + tokenId + "&patientId=" + patientId + "&patientUserId=" + patientUserId+ "&teamId="+teamId+"&pageType=team";
                Intent intent3 = new Intent(DoctorTeamDetailActivity.this, MyOrderPayWebActivity.class);
                intent3.putExtra("url", url2);
                startActivity(intent3);
                break;
            case R.id.tv_assessment_guidance:
                Intent  intent4 =new Intent(context, MessageCenterHistoricalSummaryActivity.class);
                intent4.putExtra("type","life");
                intent4.putExtra("teamId", teamId);
                startActivity(intent4);

                break;
            case R.id.tv_questionnaire:
                String url11 = "https://app.patientcare.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?"
                        + "&doctorUserId=" + doctorUserId
                        + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId()
                        + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                        + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId()
                        + "&teamId=" + teamId+ "&pageType=team";
                Intent intent33 = new Intent(this, MyOrderPayWebActivity.class);
                intent33.putExtra("url", url11);
                startActivity(intent33);
                break;
            default:
                break;
        }
    }

    /**
     * 标记患者已读消息
     */
    public void markInfoRead() {
        String url = "module=STW&action=MedicalTeamService&method=setInfoRead&token=" + this.tokenId;
        JSONObject args = new JSONObject();
        args.put("patientId", patientId);
        args.put("patientUserId", userId);
        args.put("teamId", teamId);
        ServiceServletProxy.getDefault().request(url, args, this.secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }


            public void handleResponse(JSONObject o) {
                String json = JSON.toJSONString(o);
                Logger.json(json);
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }


        });
    }

    /**
     * Works in two steps: first it asks the server for the news server base address, then
     * openArticleDetail fetches the article from there and opens it. A null result or an error
     * ends the chain without any message to the user.
     */
    public void fetchNewsServerAndOpen(final String recId, final String articleId, final String recommendType) {


        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(this);
        String patientId = preferencesUtil.getString(Constants.PatientId, null);
        String secretKey = preferencesUtil.getString(Constants.SecretKey, null);

        String url1 = "module=STW&action=System&method=getNewsServer&token=" + preferencesUtil.getString(Constants.TokenId, null);
        JSONObject args1 = new JSONObject();

        ServiceServletProxy.getDefault().request(url1, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleNewsServer((JSONObject) result);
            }

            public void handleNewsServer(JSONObject result) {
                if (result == null) {
                    return;
                }
                String newsServer = result.getString("newsServer");
                openArticleDetail(recId, newsServer, articleId, recommendType);
            }


            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    /**
     * Picks the article endpoint by recommendType: "3" gives the doctor article, "4" the clinical
     * article, and any other value, including null, the hospital article. On success it opens
     * HospitalLibraryNewsDetailActivity with the fields read from the response.
     */
    private void openArticleDetail(final String recId, final String newsServer, String articleId, final String recommendType) {
        SharedPreferencesUtil preferencesUtil = SharedPreferencesUtil.getInstance(this);
        String tokenId = preferencesUtil.getString(Constants.TokenId, null);
        String secretKey = preferencesUtil.getString(Constants.SecretKey, null);
        String userId = preferencesUtil.getString(Constants.UserId, null);
        String url1="";
        if("3".equals(recommendType)) {
            url1 = newsServer + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId=" + articleId
                    + "&tokenId=YOUR_NEWS_TOKEN_ID";
        }else if("4".equals(recommendType)){
            url1 = newsServer + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=" + articleId
                    + "&tokenId=YOUR_NEWS_TOKEN_ID";
        }else {
            url1 = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId
                    + "&tokenId=YOUR_NEWS_TOKEN_ID";
        }
        JSONObject args1 = new JSONObject();
        args1.put("articleId", articleId);
        ServletUtil.request(url1, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {

                try {
                    JSONObject hospitalNews = JSON.parseObject(response.getString());
                    final String title = hospitalNews.getString("title");
                    final String newsContent = hospitalNews.getString("articleContent");
                    final String publishTime = hospitalNews.getString("publishTime");
                    final String authorName = hospitalNews.getString("authorName");
                    final String fileSize = hospitalNews.getString("fileSize");
                    final String fileExtension = hospitalNews.getString("fileExtension");
                    final String fileName = hospitalNews.getString("fileName");
                    final String fileUri = hospitalNews.getString("fileUri");
                    String newsUri ;
                    // For types "4" and "3" the detail path is built from articleId; for any other
                    // type the newsUri field from the response is used as it comes.
                    if("4".equals(recommendType)) {
                        newsUri  = "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2"+"&articleId="+articleId;
                    }else if("3".equals(recommendType)) {
                        newsUri  = "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2"+"&articleId="+articleId;
                    }else {
                        newsUri   = hospitalNews.getString("newsUri");
                    }
                    Intent newsIntent = new Intent(DoctorTeamDetailActivity.this, HospitalLibraryNewsDetailActivity.class);
                    // newsUri holds only the query part, so the server base and "?" are put in
                    // front of it here for every type.
                    newsUri = newsServer + "?" + newsUri;
                    newsIntent.putExtra("newsUri", newsUri);
                    newsIntent.putExtra("title", title);
                    newsIntent.putExtra("authorName", authorName);
                    newsIntent.putExtra("recId", recId);
                    newsIntent.putExtra("publishTime", publishTime);
                    newsIntent.putExtra("articleId", articleId);
                    newsIntent.putExtra("recommendType", recommendType);
                    newsIntent.putExtra("fileUri", fileUri);
                    newsIntent.putExtra("fileName", fileName);
                    newsIntent.putExtra("fileSize", fileSize);
                    newsIntent.putExtra("fileExtension", fileExtension);
                    startActivity(newsIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Exception se) {
                Log.error(this, se);
            }
        });

    }

    /**
     * Works as a toggle: if a tip dialog is already tracked, this call only dismisses it and
     * returns without showing the new message. Otherwise it shows a dialog that cannot be
     * cancelled and that closes only through its know_RL button.
     */
    private void showTipDialog(String message) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
            return;
        }
        dialog = new SaveDialog(this, new int[]{R.id.know_RL});
        dialog.setTitle("温馨提示");
        dialog.setMessage(message);
        dialog.setButtonString("我知道了");
        dialog.show();
        // Because the dialog cannot be cancelled, the back key cannot close it; the know_RL
        // listener below is the only way to dismiss it and reset the field.
        dialog.setCancelable(false);
        RelativeLayout know_RL = (RelativeLayout) dialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadPatientMessages();
    }

    /**
     * 获取是否展示问卷调查入口状态
     */
    public void loadQuestionnaireStatus() {
        String url = "module=STW&action=Questionnaire&method=getQuestionnaireByPatient&token="
                + MyApplication.getLoginInfo().getTokenId();
        JSONObject args = new JSONObject();
        args.put("patientId",MyApplication.getLoginInfo().getPatientId());
        ServiceServletProxy.getDefault().request(url, args, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleStatus((JSONObject) result);
            }

            public void handleStatus(JSONObject result) {
                if (result == null) {
                    return;
                }
                String showStatus = result.getString("haveQuest");
                if("true".equals(showStatus)){
                    questionnaireV.setVisibility(View.VISIBLE);
                }else {
                    questionnaireV.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException se) {
                Log.error(this, se);
            }
        });
    }

    /**
     * Renders the timeline as two row kinds chosen from msgType: text rows that can open follow-up
     * pages, and article rows with an optional image that open news. The layout behind each kind
     * is registered right after the type delegate.
     */
    public class MessageAdapter2 extends BaseQuickAdapter<HealtheducationBean, BaseViewHolder> {
        public MessageAdapter2(List<HealtheducationBean> list) {
            super(list);
            setMultiTypeDelegate(new MultiTypeDelegate<HealtheducationBean>() {
                @Override
                protected int getItemType(HealtheducationBean healtheducationBean) {
                    // msgType "1" and "3" to "9" use the text layout (type 1). Everything else,
                    // including "2", null or an unknown value, uses the image layout (type 2).
                    if("1".equals(healtheducationBean.getMsgType())||"3".equals(healtheducationBean.getMsgType())||
                            "4".equals(healtheducationBean.getMsgType())||"5".equals(healtheducationBean.getMsgType())||
                            "6".equals(healtheducationBean.getMsgType())||"7".equals(healtheducationBean.getMsgType())||
                            "8".equals(healtheducationBean.getMsgType())||"9".equals(healtheducationBean.getMsgType())){
                        return 1;
                    }else {
                        return 2;

                    }
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(1,R.layout.item_teamquestion)
                    .registerItemType(2, R.layout.item_teamquestion_image);


        }

        @Override
        protected void convert(BaseViewHolder helper, HealtheducationBean item) {
            bindMessage(helper, item);
        }

        protected void bindMessage(BaseViewHolder helper, final HealtheducationBean message) {
            // Hides the connecting line above the first row so that the timeline starts without a
            // stub; every other row shows it.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            helper.setText(R.id.time, message.getCreateTime());
            // An empty or null readTime counts as unread, the same test handleMessages uses for
            // its unread count.
            if (TextUtils.isEmpty(message.getReadTime())) {
                //未读
                helper.setVisible(R.id.unread_iv, true);
            } else {
                helper.setVisible(R.id.unread_iv, false);
            }
            // The dot colour is blue for "1" and "4", green for "2", orange for "3", and pink for
            // every other msgType.
            if("1".equals(message.getMsgType())||"4".equals(message.getMsgType())){
                helper.setBackgroundRes(R.id.tvDot, R.drawable.icon_tdhf_blue);

            }else if ("2".equals(message.getMsgType())){
                helper.setBackgroundRes(R.id.tvDot, R.drawable.icon_tdhf_green);
            }else if ("3".equals(message.getMsgType())){
                helper.setBackgroundRes(R.id.tvDot, R.drawable.icon_tdhf_orange);
            }else {
                helper.setBackgroundRes(R.id.tvDot, R.drawable.icon_tdhf_pink);
            }
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.text, message.getMsg());
                    helper.setOnClickListener(R.id.text, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only msgType "8" rows react to taps. followUpType "4", "5" and "6"
                            // open the matching web page with recId and the login credentials; any
                            // other followUpType opens FollowUpActivity with recId.
                            if ("8".equals(message.getMsgType())) {
                                if ("4".equals(message.getFollowUpType())) {
                                    String url = "https://app.patientcare.example/stw-web/mobile/gradedGiagnosis/patient/followUpDetail.html?recId=" + message.getRecId() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                    Intent intent = new Intent(DoctorTeamDetailActivity.this, WebViewWatchActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } else if ("5".equals(message.getFollowUpType())) {
                                    String url = "https://app.patientcare.example/stw-web/mobile/gradedGiagnosis/followUpType/followUpSHPTPatientCheck.html?recId=" + message.getRecId() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                    Intent intent = new Intent(DoctorTeamDetailActivity.this, WebViewWatchActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } else if ("6".equals(message.getFollowUpType())) {
                                    String url = "https://app.patientcare.example/stw-web/mobile/checkDiseases/checkDiseases.html?recId=" + message.getRecId() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&isFromDoctorIn=1";
                                    Intent intent = new Intent(DoctorTeamDetailActivity.this, WebViewWatchActivity.class);
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(DoctorTeamDetailActivity.this, FollowUpActivity.class);
                                    intent.putExtra("recId", message.getRecId());
                                    startActivity(intent);
                                }
                            }
                        }
                    });
                    break;

                case 2:
                    helper.setText(R.id.text, message.getTitle());
                helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // recommendType "1" already carries its newsUri and image data, so it
                        // opens NewsActivity directly; every other type first needs the news
                        // server address and goes through fetchNewsServerAndOpen.
                        if ("1".equals(message.getRecommendType())) {
                            Intent newsIntent = new Intent(DoctorTeamDetailActivity.this, NewsActivity.class);
                            newsIntent.putExtra("title", message.getTitle());
                            newsIntent.putExtra("newsUri", message.getNewsUri());
                            newsIntent.putExtra("recId", message.getRecId());
                            newsIntent.putExtra("titleImageUri", message.getTitleImageUri());
                            newsIntent.putExtra("authorName", message.getAuthorName());
                            newsIntent.putExtra("oss", message.getOssPresentedTitleImageURL());
                            newsIntent.putExtra("publishTime", message.getPublishTime());
                            startActivity(newsIntent);
                        } else {
                            fetchNewsServerAndOpen(message.getRecId(),message.getArticleId(),message.getRecommendType());
                        }

                    }
                });
                ImageView healthiv = (ImageView) helper.getView(R.id.healthiv);
                // Rows with recommendType "2" have no image. For the others, a non-null
                // getTitleImageUri loads the OSS URL from getOssPresentedTitleImageURL; a null one
                // shows the placeholder.
                if("2".equals(message.getRecommendType())) {
                    healthiv.setVisibility(View.GONE);
                }else {
                    healthiv.setVisibility(View.VISIBLE);
                    if (message.getTitleImageUri() != null) {
                            FileImageView.getFileImageView(DoctorTeamDetailActivity.this, message.getOssPresentedTitleImageURL(), R.drawable.icon_huanzhe_jhtp, healthiv);

                    } else {
                        helper.setImageResource(R.id.healthiv, R.drawable.icon_huanzhe_jhtp);
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Draws each grid cell as a title with its icon above it. Taps are handled by the listener set
     * in initViews, not here.
     */
    public class BtClickAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {

        public BtClickAdapter(int layoutResId, List<BtClickBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            bindButton(helper, item);
        }

        protected void bindButton(BaseViewHolder helper, BtClickBean btClickBean) {
            TextView textView = (TextView) helper.getView(R.id.tv);
            Drawable drawable = getResources().getDrawable(btClickBean.getDrawable());
            // setCompoundDrawables only draws a drawable whose bounds have been set, so they are
            // set here from the intrinsic width and the minimum height before the icon is placed
            // on top.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, drawable, null, null);
            textView.setText(btClickBean.getTitle());
        }
    }

}
