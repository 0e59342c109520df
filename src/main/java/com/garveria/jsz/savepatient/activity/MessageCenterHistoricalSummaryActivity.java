/*
 * Shows one of four patient history lists, chosen by the "type" intent extra: lifestyle guidance,
 * nursing guidance, dialysis assessments or dialysis prescriptions. setupByType picks the title,
 * empty text, adapter and item-click target for that type, then calls one load method. Each loader
 * reads the patient id, token and secret from shared preferences and posts a request through
 * ServiceServletProxy. On a non-empty array it replaces the contents of the list its adapter
 * holds. The lists are shared by the loaders, the inner adapters and the click handlers, which
 * index them by position; onRestart reloads most types so the list is fresh after a detail screen.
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
import com.garveria.jsz.savepatient.bean.HistoricalsummaryBean;
import com.garveria.jsz.savepatient.bean.IllnesssummaryBean;
import com.garveria.jsz.savepatient.bean.PdPrescriptionBean;
import com.garveria.jsz.savepatient.bean.PdReviewRecBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterHistoricalSummaryActivity extends AppCompatActivity {

    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.no_data_tv)
    TextView noDataTv;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.ll_add_view)
    LinearLayout llAddView;
    @InjectView(R.id.tv_add)
    TextView tvAdd;

    /**
     * Only the adapter for the current type is created and the others stay null, so each loader
     * may be called only for its own type, since it calls notifyDataSetChanged on that adapter.
     */
    private HistoricalSummaryAdapter historicalSummaryAdapter;
    private IllnessSummaryAdapter illnessAdapter;
    private PrescriptionAdapter prescriptionAdapter;

    private PdReviewAdapter pdReviewAdapter;
    /**
     * type selects the branch in both setupByType and onRestart. teamId goes into the nursing,
     * assessment and institution requests. A non-empty messageCenterNew makes the life list load
     * from the message-centre endpoint.
     */
    private String type;
    private String teamId;
    private String messageCenterNew;
    /**
     * Each list is created once and handed to its adapter. Loaders clear and refill it instead of
     * assigning a new list, so the adapter and the click handlers keep seeing the same object.
     */
    private List<IllnesssummaryBean> illnessList = new ArrayList<>();
    private List<HistoricalsummaryBean> historicalSummaryList = new ArrayList<>();
    private List<PdPrescriptionBean> prescriptionList = new ArrayList<>();
    private List<PdReviewRecBean> pdReviewList = new ArrayList<>();
    /**
     * Made visible by a loader when the server returns null or an empty array; only the
     * prescription loader sets it back to gone.
     */
    @InjectView(R.id.ll_data)
    LinearLayout llData;
    //组的开始时间
    private String startDate;
    //组的结束时间
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before ButterKnife.inject, which finds the annotated views
        // in it. Injection must come before setupByType, which uses those fields.
        setContentView(R.layout.activity_message_center_historical);

        StatusBarUtils.setStatusBar(this);
        ButterKnife.inject(this);
        setupByType();
    }

    /**
     * Reads the intent extras and configures the list for the type; a missing or unknown type
     * leaves the list without an adapter and loads nothing.
     */
    private void setupByType() {
        llAddView.setVisibility(View.GONE);
        type = getIntent().getStringExtra("type");
        teamId = getIntent().getStringExtra("teamId");
        tvTitleBarRight.setVisibility(View.GONE);
        // startDate and endDate are read before any load so that loadDoctorSuggestionsByUser can
        // choose its endpoint from them.
        startDate=getIntent().getStringExtra("startDate");//不为null时，展示指定分组的评估建议
        endDate=getIntent().getStringExtra("endDate");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        if ("life".equals(type)) {//生活方式指导
            tvTitleBarText.setText("评估指导");
            messageCenterNew = getIntent().getStringExtra("messagecenternew");
            String intentState =  getIntent().getStringExtra("intentstate");
            String doctorUserId = getIntent().getStringExtra("doctorUserId");
            String institutionCode = getIntent().getStringExtra("institutionCode");
            tvTitleBarText.setText("生活方式指导");
            // Life rows use their own layout, while the nursing and assessment lists share
            // historicalsummaryitem_new.
            illnessAdapter = new IllnessSummaryAdapter(R.layout.item_historicalsummary_life, illnessList);
            rv.setAdapter(illnessAdapter);
            illnessAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(MessageCenterHistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                    intent.putExtra("type", "life");//跳到的类型也是生活方式指导
                    // The clicked row's suggestion id is sent under the summaryId key, the same
                    // key the evaluate branch uses for its summary id.
                    intent.putExtra("summaryId", illnessList.get(position).getSuggestionId());//suggestionId
                    startActivity(intent);
                }
            });

            /** 加载历史总结*/
            if (!TextUtils.isEmpty(messageCenterNew)){
                // This branch is taken when the messagecenternew extra is non-empty. Otherwise an
                // empty intentstate selects the institution/team loader and a non-empty one the
                // doctor loader; for example, intentstate "1" with doctorUserId "d" calls
                // loadDoctorSuggestionsByUser("d").
                tvTitleBarText.setText("生活方式指导");
                loadDoctorSuggestions();
                noDataTv.setText("暂无生活方式指导");
            }
            else if(TextUtils.isEmpty(intentState)){
                // institutionCode may be null here; the loader then sends the plain team request.
                loadDoctorSuggestionsByInstitution(institutionCode);
                noDataTv.setText("暂无评估指导");
            }
            else {
                loadDoctorSuggestionsByUser(doctorUserId);
                noDataTv.setText("您的医生/护士还未给您评估指导，请耐心等待哦！");
            }

        } else if ("evaluate".equals(type)) {//类型：护理指导evaluate
            tvTitleBarText.setText("护理指导");
            noDataTv.setText("暂无护理指导");
            historicalSummaryAdapter = new HistoricalSummaryAdapter(R.layout.historicalsummaryitem_new, historicalSummaryList);
            rv.setAdapter(historicalSummaryAdapter);

            historicalSummaryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(MessageCenterHistoricalSummaryActivity.this, DetailsOfAssessmentActivity.class);
                    intent.putExtra("type", "evaluate");
                    // Rows open the detail screen with type evaluate and the reply's summary id.
                    intent.putExtra("summaryId", historicalSummaryList.get(position).getSummaryId());//summaryId
                    startActivity(intent);
                }
            });
            loadHistoricalSummaries();
            // Records a behaviour event under a fixed code each time the nursing list is set up.
            BehavioralRecordUtil.doforwardFriends(this,"05000106");
        } else if ("rainage".equals(type)) {//腹透评估
            tvTitleBarText.setText("腹透评估");
            noDataTv.setText("暂无腹透评估");
            pdReviewAdapter = new PdReviewAdapter(R.layout.historicalsummaryitem_new, pdReviewList);
            rv.setAdapter(pdReviewAdapter);
            pdReviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(MessageCenterHistoricalSummaryActivity.this, EvaluationOfPeritonealActivity.class);
                    // The assessment screen receives the record's pdDate under the assessDateTime
                    // key, together with its recId.
                    intent.putExtra("assessDateTime",pdReviewList.get(position).getPdDate());//pdDate
                    intent.putExtra("recId", pdReviewList.get(position).getRecId());//recId
                    startActivity(intent);
                }
            });
            /** 加载腹透评估*/
            loadPdReviewRecords();
        } else if ("prescription".equals(type)) {//历史腹透处方
            tvTitleBarText.setText("历史腹透处方");
            noDataTv.setText("暂无腹透处方");
            prescriptionAdapter = new PrescriptionAdapter( R.layout.item_history_peritoneal_prescription,prescriptionList);
            rv.setAdapter(prescriptionAdapter);
            prescriptionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(MessageCenterHistoricalSummaryActivity.this, DrainagePrescriptionDetailActivity.class);
                    // The prescription's state is sent along with its recId, so the detail screen
                    // gets both values for the clicked row.
                    intent.putExtra("recId", prescriptionList.get(position).getRecId());//recId
                    intent.putExtra("state", prescriptionList.get(position).getState());
                    startActivity(intent);
                }
            });
            /** 加载腹透处方*/
            loadPdPrescriptions();
        }
    }

    /**
     * Reloads the list of the current type each time the user comes back to this screen. This lets
     * changes made on the detail screens started from here show on return. The life list reloads
     * only when it was opened from the message centre; the team and doctor lists keep theirs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("rainage".equals(type)) {
            loadPdReviewRecords();//腹透评估
        } else if ("evaluate".equals(type)) {//护理指导
            loadHistoricalSummaries();
        } else if ("life".equals(type) && !TextUtils.isEmpty(messageCenterNew)) {//生活方式指导
            loadDoctorSuggestions();
        }
        else if ("prescription".equals(type)) {//历史腹透处方
            loadPdPrescriptions();//腹透处方
        }
    }

    @OnClick({R.id.iv_title_bar_left, R.id.no_data_tv, R.id.ll_add_view})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                // The back arrow finishes the activity, returning to the screen that started it.
                finish();
                break;
            case R.id.no_data_tv:
                break;
            case R.id.ll_add_view:
                break;
        }

    }

    /**
     * Requests the nursing replies for teamId and the stored patient id, then fills
     * historicalSummaryList.
     */
    private void loadHistoricalSummaries() {
        // All three values come from shared preferences with null as the default. The token is
        // appended to the action string, while the secret is passed separately to the proxy.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null) ;
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) ;
        String securrityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null) ;
        String action = "module=STW&action=IllnessSummary&method=getIllnessSummaryReply" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId",teamId) ;
        params.put("patientId", patientId);
        // success expects the proxy to deliver a JSONArray and forwards it to handleResponse, a
        // helper on the same callback object.
        ServiceServletProxy.getDefault().request(action, params, securrityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);

                if ((json != null) && (json.size() > 0)) {
                    Logger.e(JSON.toJSONString(json), new Object[0]);
                    // The array is serialised back to text and parsed into beans, so each
                    // element's keys must match the bean's properties.
                    List<HistoricalsummaryBean> list = (List<HistoricalsummaryBean>) JSON
                            .parseArray(JSON
                                    .toJSONString(json),
                                    HistoricalsummaryBean.class);
                    // Clearing and refilling in place keeps the adapter's list reference valid;
                    // notifyDataSetChanged then redraws all rows.
                    historicalSummaryList.clear();
                    historicalSummaryList.addAll(list);
                    historicalSummaryAdapter.notifyDataSetChanged();
                } else {
                    // A null or empty reply shows the no-data block but leaves any earlier rows in
                    // the list.
                    llData.setVisibility(View.VISIBLE);
                }
            }

            public void error(SystemException ex) {
                // Failures are only logged, so the list and the no-data block stay as they were.
                Log.error(this, ex);
            }
        });
    }

    /**
     * Fetches the patient's lifestyle suggestions from the message-centre endpoint, sending only
     * the patient id, and refills illnessList.
     */
    private void loadDoctorSuggestions() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String securityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String action = "module=STW&action=UserNotification&method=getDoctorSuggestionNew" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, params, securityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if ((json != null) && (json.size() > 0)) {
                    List<IllnesssummaryBean> list = (List<IllnesssummaryBean>) JSON
                            .parseArray(JSON
                                    .toJSONString(json),
                                    IllnesssummaryBean.class);
                    illnessList.clear();
                    illnessList.addAll(list);
                    illnessAdapter.notifyDataSetChanged();
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Loads one doctor's suggestions for the patient. When startDate is set it instead asks for
     * the doctorSuggestion service list between startDate and endDate, starting at page 0. Both
     * replies are parsed as IllnesssummaryBean.
     */
    private void loadDoctorSuggestionsByUser(String doctorUserId) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String securityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String action ="";

        JSONObject params = new JSONObject();
        params.put("doctorUserId", doctorUserId);
        params.put("patientId", patientId);

        // startDate comes from the intent; when it is null or empty, the plain per-doctor request
        // is kept.
        if (TextUtils.isEmpty(startDate)) {
            action = "module=STW&action=IllnessSummary&method=getDoctorSuggustion2" + "&token=" + tokenId;
        } else if (!TextUtils.isEmpty(startDate)) {
            action = "module=STW&action=DoctorPackage&method=getServiceListByType" + "&token=" + tokenId;
            params.put("doctorUserId", doctorUserId);
            params.put("startDate", startDate);
            params.put("endDate", endDate);
            params.put("page", 0);
            params.put("type", "doctorSuggestion");
        } else {
            action = "module=STW&action=IllnessSummary&method=getDoctorSuggustion2" + "&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(action, params, securityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if ((json != null) && (json.size() > 0)) {
                    List<IllnesssummaryBean> list = (List<IllnesssummaryBean>) JSON
                            .parseArray(JSON
                                    .toJSONString(json),
                                    IllnesssummaryBean.class);
                    illnessList.clear();
                    illnessList.addAll(list);
                    illnessAdapter.notifyDataSetChanged();
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }

            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    /**
     * With an institution code, asks by group, sending the logged-in patient user id and the code.
     * Without one, it uses the team request. teamId and patientId are sent in both cases.
     */
    private void loadDoctorSuggestionsByInstitution(String institutionCode) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String securityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null) ;
        String action ="";
        JSONObject params = new JSONObject();
        params.put("teamId",teamId);
        params.put("patientId", patientId);
        if (!TextUtils.isEmpty(institutionCode)) {
            action = "module=STW&action=IllnessSummary&method=getDoctorSuggustionByGroupId" + "&token=" + tokenId;
            // MyApplication.getLoginInfo() must return login info here, because its patient user
            // id is read without a check.
            params.put("patientUserId", MyApplication.getLoginInfo().getPatientUserId());
            params.put("institutionCode", institutionCode);
        } else {
            action = "module=STW&action=IllnessSummary&method=getDoctorSuggustion" + "&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(action, params, securityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if ((json != null) && (json.size() > 0)) {
                    List<IllnesssummaryBean> list = (List<IllnesssummaryBean>) JSON
                            .parseArray(JSON
                                    .toJSONString(json),
                                    IllnesssummaryBean.class);
                    illnessList.clear();
                    illnessList.addAll(list);
                    illnessAdapter.notifyDataSetChanged();
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Fetches the dialysis assessment records for teamId and the patient and refills pdReviewList;
     * the item click passes on each record's pdDate and recId.
     */
    private void loadPdReviewRecords() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null) ;
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) ;
        String securityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null) ;
        String action = "module=STW&action=PdReviewRec&method=getPdReviewRecList" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("teamId",teamId) ;
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, params, securityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if ((json != null) && (json.size() > 0)) {
                    List<PdReviewRecBean> list = (List<PdReviewRecBean>) JSON
                            .parseArray(JSON
                                    .toJSONString(json),
                                    PdReviewRecBean.class);
                    pdReviewList.clear();
                    pdReviewList.addAll(list);
                    pdReviewAdapter.notifyDataSetChanged();
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Fetches all dialysis prescriptions for the patient by patient id alone, without teamId.
     */
    private void loadPdPrescriptions() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null) ;
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) ;
        String securityCode = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null) ;
        String action = "module=STW&action=PdPrescription&method=getPdPrescriptionList" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(action, params, securityCode, new ServiceServletProxy.Callback() {
            public void success(Object object) {
                JSONArray json = (JSONArray) object;
                handleResponse(json);
            }

            public void handleResponse(JSONArray json) {
                Logger.e(JSON.toJSONString(json), new Object[0]);
                if ((json != null) && (json.size() > 0)) {
                    // This loader also hides the no-data block on a non-empty reply, so the block
                    // always reflects the latest result.
                    llData.setVisibility(View.GONE);
                    List<PdPrescriptionBean> list = (List<PdPrescriptionBean>) JSON
                            .parseArray(JSON
                                            .toJSONString(json),
                                    PdPrescriptionBean.class);
                    prescriptionList.clear();
                    prescriptionList.addAll(list);
                    prescriptionAdapter.notifyDataSetChanged();
                } else {
                    llData.setVisibility(View.VISIBLE);
                }
            }
            public void error(SystemException ex) {
                Log.error(this, ex);
                // On error the no-data block is hidden, so a failed reload does not show the empty
                // message.
                llData.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Binds a lifestyle suggestion to its row. Items are cast to IllnesssummaryBean, so the list
     * must hold only that type.
     */
    public class IllnessSummaryAdapter extends BaseQuickAdapter {
        public IllnessSummaryAdapter( int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            IllnesssummaryBean bean = (IllnesssummaryBean) item;
            convertIllnessSummary(helper, bean);
        }
        protected void convertIllnessSummary(BaseViewHolder helper, IllnesssummaryBean item) {
            helper.setText(R.id.tv_doctor_name, item.getName());
            helper.setText(R.id.time, item.getCreateTime());
            // setGone(id, true) makes the view visible and false removes it from the layout; the
            // unread icon shows only when status is exactly "true".
            if ("true".equals(item.getStatus())){
                helper.setGone(R.id.unread_iv,true);
            }else {
                helper.setGone(R.id.unread_iv,false);
            }

            // Each of the three suggestion sections shows only when its text is non-empty. Line
            // breaks are removed so the text renders as one run; for example, "a\nb" shows as
            // "ab".
            if (!TextUtils.isEmpty(item.getMeasureSuggestion())) {
                helper.setGone(R.id.rl_measure,true);
                helper.setText(R.id.tv_measure_detail,item.getMeasureSuggestion().replace("\n",""));
            } else {
                helper.setGone(R.id.rl_measure,false);
            }
            if (!TextUtils.isEmpty(item.getFoodSuggestion())) {
                helper.setGone(R.id.rl_food,true);
                helper.setText(R.id.tv_food_name_detail,item.getFoodSuggestion().replace("\n",""));
            } else {
                helper.setGone(R.id.rl_food,false);
            }
            if (!TextUtils.isEmpty(item.getActivitySuggestion())) {
                helper.setGone(R.id.rl_sport, true);
                helper.setText(R.id.tv_sport_name_detail, item.getActivitySuggestion().replace("\n", ""));
            } else {
                helper.setGone(R.id.rl_sport, false);
            }
        }
    }

    /**
     * Binds a nursing reply: doctor name, reply time, a fixed heading, and the reply content in
     * the author slot.
     */
    public class HistoricalSummaryAdapter extends BaseQuickAdapter {
        public HistoricalSummaryAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            HistoricalsummaryBean bean = (HistoricalsummaryBean) item;
            convertHistoricalSummary(helper, bean);
        }
        protected void convertHistoricalSummary( BaseViewHolder helper, HistoricalsummaryBean item) {
            helper.setText(R.id.tv_doctor_name, item.getName());
            helper.setText(R.id.time, item.getReplyDateTime());
            helper.setText(R.id.tv_title_name,"评估建议");
            helper.setText(R.id.tv_author,item.getContent());
            if ("true".equals(item.getStatus())){
                helper.setGone(R.id.unread_iv,true);
            }else {
                helper.setGone(R.id.unread_iv,false);
            }

        }
    }

    /**
     * Uses the same row layout as the nursing list, filled with the assessment time and content.
     */
    public class PdReviewAdapter extends BaseQuickAdapter {
        public PdReviewAdapter( int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            PdReviewRecBean bean = (PdReviewRecBean) item;
            convertPdReview(helper, bean);
        }
        protected void convertPdReview(BaseViewHolder helper, PdReviewRecBean item) {
            helper.setText(R.id.tv_doctor_name, item.getName());
            helper.setText(R.id.time, item.getAssessDateTime());
            helper.setText(R.id.tv_title_name,"评估内容");
            helper.setText(R.id.tv_author,item.getAssessmentContent());
            if ("true".equals(item.getStatus())){
                helper.setGone(R.id.unread_iv,true);
            }else {
                helper.setGone(R.id.unread_iv,false);
            }
        }
    }

    /**
     * Binds a prescription. Each text field shows its label followed by the value, or followed by
     * 暂无 when the value is null or empty.
     */
    public class PrescriptionAdapter extends BaseQuickAdapter {
        public PrescriptionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            PdPrescriptionBean bean = (PdPrescriptionBean) item;
            convertPrescription(helper, bean);
        }
        protected void convertPrescription(BaseViewHolder helper, PdPrescriptionBean item) {
            if (!TextUtils.isEmpty(item.getPrescriptionDate())) {
                helper.setText(R.id.tv_time, "处方日期: " + item.getPrescriptionDate());
            } else {
                helper.setText(R.id.tv_time, "处方日期: 暂无");
            }
            if (!TextUtils.isEmpty(item.getDialysisMethod())) {
                helper.setText(R.id.tv_dialysis_type, "透析方式: " + item.getDialysisMethod());
            } else {
                helper.setText(R.id.tv_dialysis_type, "透析方式: 暂无");
            }
            if (!TextUtils.isEmpty(item.getFluidType())) {
                helper.setText(R.id.tv_liquid_type, "透析液类型: " + item.getFluidType());
            } else {
                helper.setText(R.id.tv_liquid_type, "透析液类型: 暂无");
            }
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.tv_operation_name, "录入操作: " + item.getName());
            } else {
                helper.setText(R.id.tv_operation_name, "录入操作: 暂无");
            }
            // setVisible hides the stop-time view as INVISIBLE, so it keeps its space; the setGone
            // calls instead collapse their views.
            if (!TextUtils.isEmpty(item.getEnabledOn())) {
                helper.setVisible(R.id.tv_cancel_time, true);
                helper.setText(R.id.tv_cancel_time, "停用时间: " + item.getEnabledOn());
            } else {
                helper.setVisible(R.id.tv_cancel_time, false);
            }

            if (TextUtils.isEmpty(item.getPdLong())) {//留肚长度为空时不显示
                helper.setGone(R.id.tv_type, false);
            } else {
                helper.setGone(R.id.tv_type, true);
                helper.setText(R.id.tv_type, item.getPdLong());
            }

            // State badge precedence: a voided state (已作废) shows itself. Otherwise an empty
            // enabled hides the badge, and any other enabled value is shown, with 停用 rewritten as
            // 已停用. For example, state "x" with enabled "停用" shows 已停用.
            if ("已作废".equals(item.getState())) {
                helper.setGone(R.id.tv_state, true);
                helper.setText(R.id.tv_state, item.getState());
            }
            else if (TextUtils.isEmpty(item.getEnabled())) {
                helper.setGone(R.id.tv_state, false);
            }
            else {
                helper.setGone(R.id.tv_state, true);
                if ("停用".equals(item.getEnabled())) {
                    helper.setText(R.id.tv_state, "已停用");
                }
                else {
                    helper.setText(R.id.tv_state, item.getEnabled());
                }
            }
        }
    }


}
