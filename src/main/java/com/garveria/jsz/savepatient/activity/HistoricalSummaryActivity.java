/*
 * Shows one of several patient history lists in a single RecyclerView, choosing which list from
 * the "type" intent extra. setData runs once from onCreate after view injection; it sets the title
 * and empty text for that type and starts one server request. Each request's callback turns the
 * returned JSON array into beans, sets a new BaseQuickAdapter and wires item clicks to a detail
 * screen, or shows the llData panel when the array is empty. The inner adapters bind into the same
 * item layout ids. onRestart reruns some loaders so the list reflects edits made in screens opened
 * from here.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DialysisIndicatorsBean;
import com.garveria.jsz.savepatient.bean.FollowupItemBean;
import com.garveria.jsz.savepatient.bean.HdailyBedBean;
import com.garveria.jsz.savepatient.bean.HistoricalsummaryBean;
import com.garveria.jsz.savepatient.bean.IllnesssummaryBean;
import com.garveria.jsz.savepatient.bean.Illsummary;
import com.garveria.jsz.savepatient.bean.ItemCareOfBean;
import com.garveria.jsz.savepatient.bean.PdReviewRecBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * All list state lives in instance fields that the asynchronous callbacks write when their
 * responses arrive. Whichever response arrives last decides what the RecyclerView shows.
 */
public class HistoricalSummaryActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.inject in onCreate through the generated injector. setData, the loader
     * callbacks and onRestart all read these without null checks.
     */
    @InjectView(R.id.rv) RecyclerView recyclerView;
    @InjectView(R.id.no_data_tv) TextView noDataTv;
    @InjectView(R.id.iv_title_bar_left) ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text) TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right) TextView tvTitleBarRight;
    @InjectView(R.id.ll_add_view) LinearLayout llAddView;
    @InjectView(R.id.tv_add) TextView tvAdd;
    /**
     * Panel shown when a loader receives an empty or null array, and on errors in two loaders.
     * Most loaders only ever make it visible; loadIllnessSummary and loadHdDailyBed also hide it
     * again.
     */
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    /**
     * Kept so a later response can replace the adapter. Nothing reads these adapter fields after
     * they are set.
     */
    private HistoricalReplyAdapter replyAdapter;
    private IllnessSummaryAdapter illnessAdapter;
    /**
     * Shared by loadDoctorSuggestion, loadLifeSuggestionNew and loadLifeSuggestionByDoctor. Their
     * click handlers read the field at tap time, so they see the list that the most recent
     * response stored.
     */
    private List<IllnesssummaryBean> illnessList;
    private List<FollowupItemBean> followupList;
    private List<HistoricalsummaryBean> historicalList;
    private HistoricalSummaryActivity.FollowupItemAdapter followupAdapter;
    /**
     * teamId comes from the intent in setData and is sent by most loaders, the weekly add screen
     * and the chart link. summaryState is the weekly "state" extra. startDate and endDate are read
     * only by loadLifeSuggestionByDoctor.
     */
    private String teamId, summaryState,startDate,endDate;
    private List<Illsummary> illsummaryList;
    private String pageType;
    /**
     * A single list instance that loadIllnessSummary clears and refills and that its click handler
     * indexes into.
     */
    private List<Illsummary> illsummaryItems = new ArrayList<>();
    private List<DialysisIndicatorsBean> dialysisIndicators = new ArrayList<>();
    /**
     * Non-empty only when the life page was opened with the messagecenternew extra. onRestart
     * checks it to decide whether to reload.
     */
    private String messageCenterNew;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, and inject must run before setData, because
        // setData writes to the injected views straight away.
        setContentView(R.layout.activity_historical_summary);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.inject(this);

        setData();
    }

    private void setData() {
        // The add bar starts hidden. Only the weeklysummary branch (when state is not "-1") and
        // the dialysate branch show it.
        llAddView.setVisibility(View.GONE);
        // An unknown or missing type matches no branch below, so the page shows only the title bar
        // with an empty list and no request.
        pageType = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("teamId");
        tvTitleBarRight.setVisibility(View.GONE);
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        /*分割线*/
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.line_color_f0f0f0));
        recyclerView.addItemDecoration(dividerLine);
        // The life type has three sources, checked in order. A non-empty messagecenternew extra
        // wins; otherwise an empty intentstate uses the team or institution query, and any other
        // intentstate uses the per-doctor query. For example, messagecenternew "x" ignores
        // intentstate entirely.
        if ("life".equals(pageType)) {//医生建议
            tvTitleBarText.setText("评估指导");
            String intentstate = getIntent().getStringExtra("intentstate");
            String doctorUserId = getIntent().getStringExtra("doctorUserId");
            String institutionCode = getIntent().getStringExtra("institutionCode");
            // Stored in a field rather than a local because onRestart needs it to repeat the same
            // choice.
            messageCenterNew = getIntent().getStringExtra("messagecenternew");
            if(!TextUtils.isEmpty(messageCenterNew)){
                //messager center
                tvTitleBarText.setText("生活方式指导");
                loadLifeSuggestionNew();
                noDataTv.setText("暂无生活方式指导");
            } else {
                if(TextUtils.isEmpty(intentstate)){
                    // The institutionCode extra becomes loadDoctorSuggestion's isReturn argument,
                    // which selects the group endpoint when non-empty.
                    loadDoctorSuggestion(institutionCode);
                    noDataTv.setText("暂无评估指导");
                }else{
                    loadLifeSuggestionByDoctor(doctorUserId);
                    noDataTv.setText("您的医生/护师还未给您评估指导，请耐心等待哦！");
                }
            }

        } else if ("evaluate".equals(pageType)) {//病情评估
            tvTitleBarText.setText("护理指导");
            noDataTv.setText("暂无护理指导");
            loadIllnessSummaryReply();
            // Records a behavioral event with a fixed code. The follow branch below sends one of
            // two codes depending on intentstate.
            BehavioralRecordUtil.doforwardFriends(this, "05000106");
        } else if ("follow".equals(pageType)) {//随访记录
            tvTitleBarText.setText("随访记录");
            String intentstate = getIntent().getStringExtra("intentstate");
            String doctorUserId = getIntent().getStringExtra("doctorUserId");
            // An empty intentstate loads by team; any other value loads by the doctorUserId extra.
            // The empty text and the recorded code follow the same split.
            if(TextUtils.isEmpty(intentstate)){
                noDataTv.setText("您的医护团队还未给您创建随访记录，请耐心等待哦！");
                loadFollowUpDoses();
                BehavioralRecordUtil.doforwardFriends(this,"05000105");
            }else{
                noDataTv.setText("您的医生/护师还未给您创建随访记录，请耐心等待哦！");
                loadFollowUpDosesByDoctor(doctorUserId);
                BehavioralRecordUtil.doforwardFriends(this,"04010216");
            }
        } else if ("weeklysummary".equals(pageType)) {//病情评估
            tvTitleBarText.setText("每周小结");
            summaryState = getIntent().getStringExtra("state");
            // With state "-1" the add bar stays hidden and noDataTv's text is not set here. The
            // listener below is still attached to the hidden bar.
            if (!"-1".equals(summaryState)) {
                noDataTv.setText("暂无每周小结");
                llAddView.setVisibility(View.VISIBLE);
                tvAdd.setText("新增");
            }
            // This replaces the listener the injector attached, so in this mode a tap opens
            // WeeklySummaryActivity instead of reaching onClick. When that screen closes,
            // onRestart reloads the list.
            llAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(HistoricalSummaryActivity.this, WeeklySummaryActivity.class);
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                }
            });
            // Runs whatever the state is, so a "-1" state still lists existing summaries.
            loadIllnessSummary();
        } else if ("rainage".equals(pageType)) {//腹透记录
            tvTitleBarText.setText("腹透评估");
            noDataTv.setText("暂无腹透评估");
            loadPdReviews();
        } else if ("careofmanager".equals(pageType)) {
            tvTitleBarText.setText("历史记录");
            noDataTv.setText("暂无历史记录");
            loadApplicantHistory();
        }else if ("agentManager".equals(pageType)) {
            tvTitleBarText.setText("历史记录");
            noDataTv.setText("暂无历史记录");
            loadPatientHistory();
        }else if ("nurse".equals(pageType)) {
            tvTitleBarText.setText("护理指导");
            noDataTv.setText("暂无护理指导");
        }else if ("hemodialysis".equals(pageType)) {
            tvTitleBarText.setText("血透评估");
            noDataTv.setText("暂无血透评估");
            loadHdDailyBed();
        }else if ("dialysate".equals(pageType)) {//透析指标数据记录
            tvTitleBarText.setText("透析指标");
            noDataTv.setText("暂无透析记录");
            // The add bar becomes a chart button. As in the weekly branch, its listener replaces
            // the injected one.
            llAddView.setVisibility(View.VISIBLE);
            tvAdd.setText("图形查看");
            llAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Session values are read at tap time, not when the page opens, and go into
                    // the web page query together with teamId and pageFrom=patient. A missing
                    // preference is concatenated as the text null.
                    String patientId = SharedPreferencesUtil.getInstance(HistoricalSummaryActivity.this).getString(Constants.PatientId, null);
                    String tokenId = SharedPreferencesUtil.getInstance(HistoricalSummaryActivity.this).getString(Constants.TokenId, null);
                    String secretKey = SharedPreferencesUtil.getInstance(HistoricalSummaryActivity.this).getString(Constants.SecretKey, null);
                    Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                    intent.putExtra("url", "https://app.clinic.example/web/mobile/dialysate_index/dialysate_index_chart.jsp?patientId="+ patientId+"&teamId="+teamId+
                            "&secretKey="+secretKey + "&tokenId="+tokenId+"&pageFrom=patient");
                    intent.putExtra("titleName", "图形查看");
                    startActivity(intent);
                }
            });
            // Loads the indicator rows that sit beneath the chart button.
            loadPdItemRecords();
        }
    }

    /**
     * The injector routes taps on all three ids here, but only the title-bar back icon is handled,
     * and it closes the screen. Taps on no_data_tv do nothing. Taps on ll_add_view reach this
     * method only when setData did not replace its listener.
     */
    @OnClick({R.id.no_data_tv, R.id.iv_title_bar_left, R.id.ll_add_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * Used by the evaluate type on open and on restart. It posts teamId and patientId to the
     * illness summary reply method, and each row opens DetailsOfAssessmentActivity with type
     * evaluate and that row's summaryId.
     */
    private void loadIllnessSummaryReply() {
        // Every loader follows this pattern: read the session from preferences, build a JSONObject
        // body, name the server method in a query string that carries the token, and pass the
        // secret key to ServiceServletProxy. The proxy answers through success or error.
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", accountId);
        String service = "module=STW&action=IllnessSummary&method=getIllnessSummaryReply&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                // success expects a JSONArray. A result of any other type throws
                // ClassCastException at this cast.
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                // Logs the raw response at error level. A null resp is logged before the null
                // check below.
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    Logger.e(JSON.toJSONString(resp), new Object[0]);
                    if(historicalList != null){
                        historicalList.clear();
                    }
                    // Serialising and reparsing lets fastjson map each element to
                    // HistoricalsummaryBean. The click handler reads this field, so it matches the
                    // adapter set just below until the next response replaces both.
                    historicalList = JSON.parseArray(JSON.toJSONString(resp), HistoricalsummaryBean.class);
                    replyAdapter = new HistoricalReplyAdapter(R.layout.historicalsummaryitem, historicalList);
                    recyclerView.setAdapter(replyAdapter);
                    replyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                            intent.putExtra("type", "evaluate");
                            intent.putExtra("summaryId", historicalList.get(position).getSummaryId());
                            startActivity(intent);
                        }
                    });
                } else {
                    // An empty or null array only reveals llData; the RecyclerView keeps whatever
                    // adapter it already had. After a restart reload that returns nothing, for
                    // example, the earlier rows remain under the panel.
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged. The screen keeps its current state and llData is not
                // shown.
                Log.error(this, e);
            }
        });
    }

    /**
     * isReturn carries the institutionCode extra. A non-empty value selects the group endpoint and
     * adds patientUserId from the login info plus institutionCode; an empty or null value keeps
     * the plain team and patient query. Rows open DetailsOfAssessmentActivity with type life and
     * the row's suggestionId.
     */
    private void loadDoctorSuggestion(String isReturn) {
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String service ="" ;
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", accountId);
        if(!TextUtils.isEmpty(isReturn)) {
            service = "module=STW&action=IllnessSummary&method=getDoctorSuggustionByGroupId&token=" + tokenId;
            // MyApplication.getLoginInfo() is read only on this branch, so the plain query does
            // not depend on it.
            json.put("patientUserId", MyApplication.getLoginInfo().getPatientUserId());
            json.put("institutionCode",isReturn);
        }else {
            service = "module=STW&action=IllnessSummary&method=getDoctorSuggustion&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // Replaces illnessList without clearing it first, unlike
                    // loadLifeSuggestionNew.
                    illnessList = JSON.parseArray(JSON.toJSONString(resp), IllnesssummaryBean.class);
                    Logger.e(JSON.toJSONString(resp), new Object[0]);
                    illnessAdapter = new IllnessSummaryAdapter(R.layout.historicalsummaryitem, illnessList);
                    recyclerView.setAdapter(illnessAdapter);
                    illnessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                            intent.putExtra("type", "life");
                            intent.putExtra("summaryId", illnessList.get(position).getSuggestionId());
                            startActivity(intent);
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Message-center variant that sends only patientId to the notification method. It shares
     * illnessList and illnessAdapter with the two other suggestion loaders and opens the same life
     * detail screen. onRestart calls it again while messageCenterNew is set.
     */
    private void loadLifeSuggestionNew() {
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("patientId", accountId);
        String service ="module=STW&action=UserNotification&method=getDoctorSuggestionNew&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // Empties the previous list before the field is pointed at a newly parsed one.
                    if(illnessList != null){
                        illnessList.clear();
                    }
                    illnessList = JSON.parseArray(JSON.toJSONString(resp), IllnesssummaryBean.class);
                    Logger.e(JSON.toJSONString(resp), new Object[0]);
                    illnessAdapter = new IllnessSummaryAdapter(R.layout.historicalsummaryitem, illnessList);
                    recyclerView.setAdapter(illnessAdapter);
                    illnessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                            intent.putExtra("type", "life");
                            intent.putExtra("summaryId", illnessList.get(position).getSuggestionId());
                            startActivity(intent);
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Team-based follow-up list. Each row is routed by followUpType: "4", "5" and "6" open web
     * pages in WebViewWatchActivity with the row's recId and the login token and key, and "6" also
     * adds isFromDoctorIn=1. Any other value, null included, opens FollowUpActivity with recId.
     */
    private void loadFollowUpDoses() {
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", accountId);
        String service = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {

                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // Written to the shared followupList field, which loadFollowUpDosesByDoctor
                    // also writes.
                    followupList = JSON.parseArray(JSON.toJSONString(resp), FollowupItemBean.class);
                    followupAdapter = new HistoricalSummaryActivity.FollowupItemAdapter(R.layout.historicalsummaryitem, followupList);
                    recyclerView.setAdapter(followupAdapter);
                    followupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // The type is compared as a string, so a value such as "04" does not
                            // match "4" and falls through to FollowUpActivity.
                            if("4".equals(followupList.get(position).getFollowUpType())){
                                // The token and key in this page address come from MyApplication's
                                // login info, not from the preferences used for the request.
                                String followUpDetail = "https://app.clinic.example/web/mobile/gradedGiagnosis/patient/followUpDetail.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                            }else if("5".equals(followupList.get(position).getFollowUpType())){
                                String followUpDetail = "https://app.clinic.example/web/mobile/gradedGiagnosis/followUpType/followUpSHPTPatientCheck.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                            }else if("6".equals(followupList.get(position).getFollowUpType())){
                                String followUpDetail = "https://app.clinic.example/web/mobile/checkDiseases/checkDiseases.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()+"&isFromDoctorIn=1";
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                                    }else{
                                    Intent intent = new Intent(HistoricalSummaryActivity.this, FollowUpActivity.class);
                                    intent.putExtra("recId", followupList.get(position).getRecId());

                                    startActivity(intent);
                            }
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * A raw BaseQuickAdapter: convert receives an Object and casts it, so the list must hold
     * FollowupItemBean or binding throws ClassCastException. Rows show only the follow-up date,
     * and the text view is hidden.
     */
    public class FollowupItemAdapter extends BaseQuickAdapter {
        public FollowupItemAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindFollowupItem(helper, (FollowupItemBean) item);
        }

        protected void bindFollowupItem(BaseViewHolder helper, FollowupItemBean bean) {
            helper.setText(R.id.time, bean.getFollowUpDate());
            helper.setVisible(R.id.text, false);
        }
    }

    /**
     * Weekly summary list, loaded on open and again in onRestart. Unlike most loaders it sets both
     * llData and the list's visibility on every response, so a reload after the first entry is
     * added hides the empty panel. Rows with status "0" open WeeklySummaryUpdateActivity with
     * team, state, id and time. Other rows open the evaluate detail only when summaryId is
     * non-empty, so a row without an id does nothing on tap.
     */
    private void loadIllnessSummary() {
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", accountId);
        String service = "module=STW&action=IllnessSummary&method=getIllnessSummary&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {

                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    llData.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    illsummaryList = JSON.parseArray(JSON.toJSONString(resp), Illsummary.class);
                    // Clearing and refilling keeps the one list instance the click handler reads.
                    // A reload that returns 3 rows after an earlier 5 leaves exactly those 3.
                    illsummaryItems.clear();
                    illsummaryItems.addAll(illsummaryList);
                    IllsummaryAdapter adapter = new IllsummaryAdapter(R.layout.historicalsummaryitem, illsummaryItems);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Status is compared as a string, so null or any value other than "0"
                            // takes the detail branch.
                            if ("0".equals(illsummaryItems.get(position).getStatus())) {
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WeeklySummaryUpdateActivity.class);
                                intent.putExtra("teamId", teamId);
                                intent.putExtra("state", summaryState);
                                intent.putExtra("summaryId", illsummaryItems.get(position).getSummaryId());
                                intent.putExtra("time",illsummaryItems.get(position).getResSummaryTime());
                                startActivity(intent);
                            } else {
                               if(!TextUtils.isEmpty(illsummaryItems.get(position).getSummaryId())){
                                   Intent intent = new Intent(HistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                                   intent.putExtra("type", "evaluate");
                                   intent.putExtra("state", summaryState);
                                   intent.putExtra("summaryId", illsummaryItems.get(position).getSummaryId());
                                   startActivity(intent);
                               }
                            }
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Binds the summary time and the state text into the shared item layout.
     */
    public class IllsummaryAdapter extends BaseQuickAdapter {

        public IllsummaryAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindIllsummary(helper, (Illsummary) item);
        }

        protected void bindIllsummary(BaseViewHolder helper, Illsummary bean) {
            helper.setText(R.id.time, bean.getResSummaryTime());
            helper.setText(R.id.text, bean.getState());
        }
    }

    /**
     * Binds the reply time and content. Status "true" passes true to setGone for unread_iv, and
     * any other value, null included, passes false, so the icon follows that flag row by row.
     */
    public class HistoricalReplyAdapter extends BaseQuickAdapter {
        public HistoricalReplyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindHistoricalReply(helper, (HistoricalsummaryBean) item);
        }

        protected void bindHistoricalReply(BaseViewHolder helper, HistoricalsummaryBean replybean) {
            helper.setText(R.id.time, replybean.getReplyDateTime());
            helper.setText(R.id.text, replybean.getContent());

            if ("true".equals(replybean.getStatus())) {
                helper.setGone(R.id.unread_iv, true);

            } else {
                helper.setGone(R.id.unread_iv, false);

            }
        }
    }

    /**
     * Uses the same layout and unread rule as the reply adapter, with createTime and suggestion as
     * the two texts.
     */
    public class IllnessSummaryAdapter extends BaseQuickAdapter {
        public IllnessSummaryAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindIllnessSummary(helper, (IllnesssummaryBean) item);
        }

        protected void bindIllnessSummary(BaseViewHolder helper, IllnesssummaryBean bean) {
            helper.setText(R.id.time, bean.getCreateTime());
            helper.setText(R.id.text, bean.getSuggestion());
            if ("true".equals(bean.getStatus())) {
                helper.setGone(R.id.unread_iv, true);

            } else {
                helper.setGone(R.id.unread_iv, false);

            }
        }
    }
    /**
     * 查询患者腹透记录
     */
    private void loadPdReviews() {
        // Posts teamId and patientId. Each row opens EvaluationOfPeritonealActivity with pdDate as
        // assessDateTime and recId.
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("teamId", teamId);
        json.put("patientId", accountId);
        String service = "module=STW&action=PdReviewRec&method=getPdReviewRecList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // A final local that the click handler captures, so each response's handler
                    // keeps its own list instead of reading a field.
                    final List<PdReviewRecBean> pdReviews = JSON.parseArray(JSON.toJSONString(resp), PdReviewRecBean.class);
                    PdReviewAdapter adapter = new PdReviewAdapter(R.layout.historicalsummaryitem, pdReviews);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, EvaluationOfPeritonealActivity.class);
                            // The row displays assessDateTime, but the detail screen is sent
                            // pdDate, a separate bean field.
                            intent.putExtra("assessDateTime", pdReviews.get(position).getPdDate());
                            intent.putExtra("recId", pdReviews.get(position).getRecId());
                            startActivity(intent);
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Binds the assessment time and content. The unread rule matches the reply adapter.
     */
    public class PdReviewAdapter extends BaseQuickAdapter {
        public PdReviewAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindPdReview(helper, (PdReviewRecBean) item);
        }

        protected void bindPdReview(BaseViewHolder helper, PdReviewRecBean bean) {
            helper.setText(R.id.time, bean.getAssessDateTime());
            helper.setText(R.id.text, bean.getAssessmentContent());
            if ("true".equals(bean.getStatus())) {
                helper.setGone(R.id.unread_iv, true);

            } else {
                helper.setGone(R.id.unread_iv, false);

            }
        }
    }

    /**
     * 查询个人护嘱申请列表
     */
    private void loadApplicantHistory() {
        // Unlike the patient loaders, this posts only the stored UserId, with no team or patient
        // id. Rows use the item_careof layout and get no click handler.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        String service = "module=STW&action=CareApplication&method=getApplicantHistoryByApplicantId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // Parsed into ItemCareOfBean, the same bean loadPatientHistory uses, so both
                    // methods share CareOfAdapter.
                    final List<ItemCareOfBean> careOfList = JSON.parseArray(JSON.toJSONString(resp), ItemCareOfBean.class);
                    CareOfAdapter adapter = new CareOfAdapter(R.layout.item_careof, careOfList);
                    recyclerView.setAdapter(adapter);
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Used by both history loaders. It expects item_careof to contain time and text ids, which
     * convert fills with the response time and getStr.
     */
    public class CareOfAdapter extends BaseQuickAdapter {
        public CareOfAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindCareOf(helper, (ItemCareOfBean) item);
        }

        protected void bindCareOf(BaseViewHolder helper, ItemCareOfBean bean) {
            helper.setText(R.id.time, bean.getResponseDateTime());
            helper.setText(R.id.text, bean.getStr());
        }
    }

    /**
     * 查询护工历史记录
     */
    private void loadPatientHistory() {
        // Same flow as loadApplicantHistory but calls the patient-history method. Here an error
        // also reveals llData.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        String service = "module=STW&action=CareApplication&method=getPatientHistoryByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    final List<ItemCareOfBean> careOfList = JSON.parseArray(JSON.toJSONString(resp), ItemCareOfBean.class);
                    CareOfAdapter adapter = new CareOfAdapter(R.layout.item_careof, careOfList);
                    recyclerView.setAdapter(adapter);
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                llData.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs when the activity comes back after being stopped, for example when a detail or add
     * screen closes. Only weeklysummary, rainage, evaluate, and life with messageCenterNew reload;
     * every other type keeps what it already showed.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("weeklysummary".equals(pageType)) {
            tvTitleBarText.setText("每周小结");
            // Rereads state from the intent and resets the empty text on every return. The add bar
            // set in setData is left as it was.
            summaryState = getIntent().getStringExtra("state");
            noDataTv.setText("暂无每周小结");
            loadIllnessSummary();
        }
        if ("rainage".equals(pageType)) {
            loadPdReviews();
        }
        if ("evaluate".equals(pageType)) {
            loadIllnessSummaryReply();
        }
        if ("life".equals(pageType)) {
            // A life page opened without messagecenternew is not reloaded, whichever of its two
            // other loaders it used.
            if(!TextUtils.isEmpty(messageCenterNew)){
                loadLifeSuggestionNew();
            }
        }
    }
    /**
     * Reused list for loadHdDailyBed, holding only records whose assessment content is non-empty.
     */
    private List<HdailyBedBean> hdailyBedItems = new ArrayList<>();
    /**
     * 查询患者血透评估记录
     */
    private void loadHdDailyBed() {
        // Posts only patientId. Records with empty assessmentContent are dropped: 4 records of
        // which 1 has content leave one row. If none have content, llData is shown and an empty
        // adapter is still set. Item clicks are registered but do nothing, and errors reveal
        // llData.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject json = new JSONObject();
        json.put("patientId", accountId);
        String service = "module=STW&action=HdDailyBedSchedule&method=getListByPatient2&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    final List<HdailyBedBean> hdDailyBeds = JSON.parseArray(JSON.toJSONString(resp), HdailyBedBean.class);
                    // Cleared first so the list holds only this response's records.
                    hdailyBedItems.clear();
                    for(int i = 0; i < hdDailyBeds.size(); i++ ){
                        if(!TextUtils.isEmpty(hdDailyBeds.get(i).getAssessmentContent())) {
                            hdailyBedItems.add(hdDailyBeds.get(i));
                        }
                    }
                    // The panel's visibility depends on the filtered count, not on the response
                    // size checked above.
                    if(hdailyBedItems.size()>0){
                        llData.setVisibility(View.GONE);
                    }else{
                        llData.setVisibility(View.VISIBLE);
                    }
                    HdailyBedAdapter adapter = new HdailyBedAdapter(R.layout.historicalsummaryitem, hdailyBedItems);
                    recyclerView.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                llData.setVisibility(View.VISIBLE);
            }
        });
    }
    public class HdailyBedAdapter extends BaseQuickAdapter {
        public HdailyBedAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindHdailyBed(helper, (HdailyBedBean) item);
        }

        /**
         * Every row that reaches this adapter has non-empty assessmentContent because of the
         * loader's filter.
         */
        protected void bindHdailyBed(BaseViewHolder helper, HdailyBedBean bean) {
            helper.setText(R.id.time, bean.getFollowDate());
            helper.setText(R.id.text, bean.getAssessmentContent());
        }
    }
    /**
     * 查询患者随访记录
     *
     */
    private void loadFollowUpDosesByDoctor(String doctorUserId) {
        // Doctor-scoped follow-up list that sends doctorUserId instead of teamId to the list4
        // method. Row routing by followUpType is the same as in loadFollowUpDoses, and it writes
        // the same followupList and followupAdapter fields.
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("doctorUserId", doctorUserId);
        json.put("patientId", accountId);
        String service = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseList4&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    followupList = JSON.parseArray(JSON.toJSONString(resp), FollowupItemBean.class);
                    followupAdapter = new HistoricalSummaryActivity.FollowupItemAdapter(R.layout.historicalsummaryitem, followupList);
                    recyclerView.setAdapter(followupAdapter);
                    followupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if("4".equals(followupList.get(position).getFollowUpType())){
                                String followUpDetail = "https://app.clinic.example/web/mobile/gradedGiagnosis/patient/followUpDetail.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                            }else if("5".equals(followupList.get(position).getFollowUpType())){
                                String followUpDetail = "https://app.clinic.example/web/mobile/gradedGiagnosis/followUpType/followUpSHPTPatientCheck.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey();
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                            }else if("6".equals(followupList.get(position).getFollowUpType())){
                                String followUpDetail = "https://app.clinic.example/web/mobile/checkDiseases/checkDiseases.html?recId=" + followupList.get(position).getRecId()
                                        + "&tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()+"&isFromDoctorIn=1";
                                Intent intent = new Intent(HistoricalSummaryActivity.this, WebViewWatchActivity.class);
                                intent.putExtra("url",followUpDetail);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(HistoricalSummaryActivity.this, FollowUpActivity.class);
                                intent.putExtra("recId", followupList.get(position).getRecId());

                                startActivity(intent);
                            }
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
    /**
     * 查询医生给患者提示
     *
     */
    private void loadLifeSuggestionByDoctor(String doctorUserId) {
        // An empty or null startDate queries the doctor suggestion method. A non-empty one
        // switches to the package service list for type doctorSuggestion and adds startDate,
        // endDate and page 0. Either result is read as IllnesssummaryBean rows that open the life
        // detail.
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("doctorUserId", doctorUserId);
        json.put("patientId", accountId);
        String service ="";
        if(TextUtils.isEmpty(startDate)){
            service = "module=STW&action=IllnessSummary&method=getDoctorSuggustion2&token=" + tokenId;
        }else if (!TextUtils.isEmpty(startDate)) {
           json.put("doctorUserId", doctorUserId);
           json.put("startDate", startDate);
           json.put("endDate", endDate);
           // The page is fixed at 0 and no other page is requested here.
           json.put("page", 0);
           json.put("type", "doctorSuggestion");
            service = "module=STW&action=DoctorPackage&method=getServiceListByType&token=" + tokenId;
        }else{
            service = "module=STW&action=IllnessSummary&method=getDoctorSuggustion2&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    illnessList = JSON.parseArray(JSON.toJSONString(resp), IllnesssummaryBean.class);
                    Logger.e(JSON.toJSONString(resp), new Object[0]);
                    illnessAdapter = new IllnessSummaryAdapter(R.layout.historicalsummaryitem, illnessList);
                    recyclerView.setAdapter(illnessAdapter);
                    illnessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(HistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                            intent.putExtra("type", "life");
                            intent.putExtra("summaryId", illnessList.get(position).getSuggestionId());
                            startActivity(intent);
                        }
                    });
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }


    /**
     * 获取患者透析数据集合
     */
    private void loadPdItemRecords() {
        // Dialysate indicator list that posts patientId and teamId. Rows use
        // item_weekly_evaluation and set their own click listeners in the adapter rather than
        // through setOnItemClickListener.
        String accountId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject json = new JSONObject();
        json.put("patientId", accountId);
        json.put("teamId", teamId);
        String service = "module=STW&action=FollowUpPdItemRec&method=getPdItemRecList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, json, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArrays = (JSONArray) object;
                handleResponse(jsonArrays);
            }

            public void handleResponse(JSONArray resp) {
                Logger.e(JSON.toJSONString(resp), new Object[0]);
                if (resp != null && resp.size() > 0) {
                    // Concatenating with an empty string gives the array's JSON text, the same
                    // input the other loaders get from toJSONString.
                    List<DialysisIndicatorsBean> allData = JSONArray.parseArray(resp + "", DialysisIndicatorsBean.class);
                    DialysisIndicatorsAdapter adapter = new DialysisIndicatorsAdapter(R.layout.item_weekly_evaluation, allData);
                    recyclerView.setAdapter(adapter);
                }else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // Only logs; unlike the empty-array branch, llData is not shown.
                Log.error(this, e);
            }
        });
    }
    /**
     * Binds the follow-up date into tv_time and blanks tv_state for every row.
     */
    public class DialysisIndicatorsAdapter extends BaseQuickAdapter {
        public DialysisIndicatorsAdapter(int layoutResId, List<DialysisIndicatorsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindDialysisIndicator(helper, (DialysisIndicatorsBean) item);
        }

        protected void bindDialysisIndicator(BaseViewHolder helper, DialysisIndicatorsBean bean) {
            helper.setText(R.id.tv_time, bean.getFollowUpDate());
            helper.setText(R.id.tv_state, "");
            // The listener is set on every bind and replaces the one a recycled view carried, so a
            // tap opens DialysisIndicatorsDetailActivity with the recId of the row currently
            // shown.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inside this inner class, getApplicationContext and startActivity resolve to
                    // the enclosing activity.
                    Intent intent = new Intent(getApplicationContext(), DialysisIndicatorsDetailActivity.class);
                    intent.putExtra("recId", bean.getRecId());
                    startActivity(intent);
                }
            });

        }
    }


}
