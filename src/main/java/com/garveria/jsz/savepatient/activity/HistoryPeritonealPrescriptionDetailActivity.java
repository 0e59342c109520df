/*
 * Shows the patient's enabled peritoneal dialysis prescription and starts two follow-up flows from
 * it. On every resume, loadPrescriptionDetail fetches the prescription with stored credentials and
 * fills the header fields and countItems, which EditableCountAdapter draws and
 * updateIrrigationTotal sums. The consult link and the chat button both run openConsultChat, which
 * asks the server for the patient's state and opens a chat, a reminder screen or a web page. The
 * plan button runs openPdPlan, a chain of up to three requests that leads to PDPlanActivity, with
 * or without an import flag, sometimes through a dialog.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.entity.BeanLabelBase;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HistoryPeritonealPrescriptionDetailActivity extends BaseActivity {



    @InjectView(R.id.rl)
    RelativeLayout mRl;
    @InjectView(R.id.iv_empty)
    ImageView mIvEmpty;
    @InjectView(R.id.tv_content_empty)
    TextView mTvContentEmpty;
    @InjectView(R.id.bt_chat)
    Button mBtChat;
    @InjectView(R.id.tv_history_prescription_new)
    TextView mTvHistoryPrescriptionNew;
    @InjectView(R.id.ll_empty_view)
    RelativeLayout mLlEmptyView;
    @InjectView(R.id.tv_contact_state)
    TextView mTvContactState;
    @InjectView(R.id.tv_prescription_name)
    TextView mTvPrescriptionName;
    @InjectView(R.id.view_prescription_name)
    View mViewPrescriptionName;
    @InjectView(R.id.tv_date)
    TextView mTvDate;
    @InjectView(R.id.rl_date)
    RelativeLayout mRlDate;
    @InjectView(R.id.tv_way)
    TextView mTvWay;
    @InjectView(R.id.rl_way)
    RelativeLayout mRlWay;
    @InjectView(R.id.tv_type)
    TextView mTvType;
    @InjectView(R.id.rl_type)
    RelativeLayout mRlType;
    @InjectView(R.id.tv_remnant)
    TextView mTvRemnant;
    @InjectView(R.id.rl_remnant)
    RelativeLayout mRlRemnant;
    @InjectView(R.id.tv_number_peritoneal_dialysis)
    TextView mTvNumberPeritonealDialysis;
    @InjectView(R.id.rl_number_peritoneal_dialysis)
    RelativeLayout mRlNumberPeritonealDialysis;
    @InjectView(R.id.rv_count_list)
    RecyclerView mRvCountList;
    @InjectView(R.id.tv_all_irrigation_volume)
    TextView mTvAllIrrigationVolume;
    @InjectView(R.id.ll_content)
    LinearLayout mLlContent;
    @InjectView(R.id.tv_operation_name)
    TextView mTvOperationName;
    @InjectView(R.id.tv_delete_name)
    TextView mTvDeleteName;
    @InjectView(R.id.tv_operation_time)
    TextView mTvOperationTime;
    @InjectView(R.id.tv_history_prescription)
    TextView mTvHistoryPrescription;
    @InjectView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    /**
     * Read from the launching intent in initView and only forwarded to the history screen in
     * onClickViewId; the consult flow takes its team id from the server response instead.
     */
    private String teamId;

    /**
     * Prepares the exchange list and the consult link once. The data itself arrives later through
     * loadPrescriptionDetail, whose callback needs countAdapter to exist already.
     */
    @Override
    protected void initData() {

        mRvCountList.setNestedScrollingEnabled(false);
        mRvCountList.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // The adapter is bound to the countItems list object itself, so later clear and add calls
        // on that field change what it draws once notifyDataSetChanged runs; assigning a new list
        // to the field would leave the adapter on the old one.
        countAdapter = new EditableCountAdapter(R.layout.item_peritoneal_count_list, countItems);
        mRvCountList.setAdapter(countAdapter);

        SpannableString stringBuilder = new SpannableString("处方仅供参考，请您仔细阅读。若与您的真实情况不符,请及时联系医生>>");
        // Tapping the linked part starts the same consult flow as the chat button.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openConsultChat();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Styling runs after the default link styling, so the resource color, underline
                // and normal typeface override what super set.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_2ac8c2));

                ds.setUnderlineText(true);
                ds.clearShadowLayer();
                // Typeface.create keeps the default family but forces normal style on the link
                // text.
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        };
        // Span indices count characters of this exact text: it is 34 characters long, and 28 to 34
        // covers the last six, 联系医生>>. Rewording the text means recomputing both numbers, or
        // setSpan throws for an end past the text length.
        stringBuilder.setSpan(clickableSpan, 28, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the TextView pass taps on to the ClickableSpan; without it the
        // span is drawn but never clicked.
        mTvContactState.setMovementMethod(LinkMovementMethod.getInstance());
        mTvContactState.setText(stringBuilder);

        //禁止点击之后的背景色
        mTvContactState.setHighlightColor(getResources().getColor(android.R.color.transparent));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so returning from the consult or plan screens shows the
        // current prescription; each successful load rebuilds countItems from scratch.
        loadPrescriptionDetail();

    }

    /**
     * Set to this activity in initView and used as the Context for dialogs and intents built
     * inside request callbacks, where this refers to the callback object rather than the activity.
     */
    private Context context8;

    @Override
    public void initView(View mContentView) {
        context8=this;
        // Null when the launcher passed no teamId extra; it is then forwarded as null.
        teamId = getIntent().getStringExtra("teamId");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_peritoneal_prescription_detail;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "在用腹透处方";
    }

    /**
     * Rows for the main list: index 0 is a header row named 换液, followed by one row per exchange,
     * or no rows at all when the prescription has none. updateIrrigationTotal and
     * EditableCountAdapter both rely on this layout.
     */
    private List<BeanLabelBase> countItems = new ArrayList<>();

    private EditableCountAdapter countAdapter;




    /**
     * One handler for all four bound views; both history links open the same summary screen with
     * type prescription and the current teamId. Any other id falls through the switch and does
     * nothing.
     */
    @OnClick({R.id.bt_chat, R.id.tv_history_prescription_new, R.id.tv_history_prescription,R.id.bt_pd_plan})
    protected void onClickViewId(View view) {
        switch (view.getId()) {
            case R.id.bt_chat:
                openConsultChat();
                break;
            case R.id.bt_pd_plan:
                openPdPlan();
                break;
            case R.id.tv_history_prescription_new:
            case R.id.tv_history_prescription:
                Intent intent = new Intent(this, MessageCenterHistoricalSummaryActivity.class);
                intent.putExtra("type", "prescription");
                intent.putExtra("teamId", teamId);
                startActivity(intent);
                break;
        }
    }



    private void loadPrescriptionDetail() {
        // Credentials are read from preferences on each call and default to null; a null token
        // becomes the text null in the URL through string concatenation.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        // As in every request here, the token goes in the URL query while the JSON body carries
        // patientId and, for this one, type patient; secretKey is handed to the proxy separately.
        String request_url = "module=STW&action=PdPrescription&method=getPdPrescriptionEnabledDetail&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("type", "patient");
        // success hands the response, cast to JSONObject, to showPrescriptionDetail; an error is
        // only logged, leaving the previous content on screen.
        ServiceServletProxy.getDefault().request(request_url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                showPrescriptionDetail((JSONObject) result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            private void showPrescriptionDetail(JSONObject prescriptionDetail) {
                // The bottom bar is shown before the null check, so it appears even when the
                // response is null.
                mLlBottom.setVisibility(View.VISIBLE);

                Log.d("123", "success: 获取腹透处方详情:" + JSON.toJSONString(prescriptionDetail));

                if (prescriptionDetail == null) {
                    return;
                }

                // Only the exact string false switches to the empty view; a missing states key or
                // any other value goes on to show the content.
                String states = prescriptionDetail.getString("states");
                if ("false".equals(states)) {
                    mLlContent.setVisibility(View.GONE);
                    // This path leaves countItems and the list untouched, so rows from an earlier
                    // load stay in the hidden content block.
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mLlBottom.setVisibility(View.VISIBLE);
                    return;
                }
                mLlContent.setVisibility(View.VISIBLE);
                mLlEmptyView.setVisibility(View.GONE);
                mLlBottom.setVisibility(View.VISIBLE);

                //detail 详情
                //处方日期
                String prescriptionDate = prescriptionDetail.getString("prescriptionDate");
                //透析方法
                String method = prescriptionDetail.getString("dialysisMethod");
                //透析类型
                String dailyPlanType = prescriptionDetail.getString("fluidType");
                //透析次数
                String dialysisCount = prescriptionDetail.getString("dialysisCount");
                prescriptionDetail.getString("dialysisCount2");
                prescriptionDetail.getString("dialysisCount3");
                //留置腹腔时间
                String abdominalRetentionTime = prescriptionDetail.getString("abdominalRetentionTime");
                //灌入量
                String infusionAmount = prescriptionDetail.getString("infusionAmount");

                //录入人
                String operatorName = prescriptionDetail.getString("name");
                //删除人
                String deleterName = prescriptionDetail.getString("cancelName");
                //删除时间
                String deleteTime = prescriptionDetail.getString("cancleDateTime");
                //处方名
                String pdlong = prescriptionDetail.getString("pdlong");

                //处方是否启用
                String enabled = prescriptionDetail.getString("enabled");
                String enabledOn = prescriptionDetail.getString("enabledOn");
                //创建时间
                String createDateTime = prescriptionDetail.getString("createDateTime");

                //是否是夜间留置
                String nightSolution = prescriptionDetail.getString("nightDialysisSolution");

                // The prescription name and its divider view are shown or hidden together,
                // depending on whether pdlong has text.
                if (TextUtils.isEmpty(pdlong)) {
                    mTvPrescriptionName.setVisibility(View.GONE);
                    mViewPrescriptionName.setVisibility(View.GONE);
                } else {
                    mTvPrescriptionName.setVisibility(View.VISIBLE);
                    mViewPrescriptionName.setVisibility(View.VISIBLE);
                    mTvPrescriptionName.setText(pdlong);
                }

                //展示基础信息内容
                mTvDate.setText(TextUtils.isEmpty(prescriptionDate) ? "" : prescriptionDate);


                mTvWay.setText(TextUtils.isEmpty(method) ? "" : method);
                // An empty fluidType falls back to showing PD4, whereas an empty date or method
                // falls back to blank.
                mTvType.setText(TextUtils.isEmpty(dailyPlanType) ? "PD4" : dailyPlanType);

                //录入者
                if (!TextUtils.isEmpty(operatorName)) {
                    mTvOperationName.setText("录入操作: " + operatorName);
                } else {
                    mTvOperationName.setText("录入操作: 暂无");
                }

                //录入时间
                if (TextUtils.isEmpty(createDateTime)) {
                    mTvOperationTime.setVisibility(View.GONE);
                } else {
                    mTvOperationTime.setVisibility(View.VISIBLE);
                    mTvOperationTime.setText("录入时间: " + createDateTime);
                }


                // Values other than 1 and 0 leave mTvRemnant with whatever text it had before,
                // such as the text set by an earlier load.
                if (TextUtils.isEmpty(nightSolution)) {
                    mTvRemnant.setText("暂未记录");
                } else {
                    if ("1".equals(nightSolution)) {
                        mTvRemnant.setText("是");
                    } else if ("0".equals(nightSolution)) {
                        mTvRemnant.setText("否");
                    }
                }

                //腹径详情
                JSONArray peritonealDialysisDetail = prescriptionDetail.getJSONArray("detail");
                // With no exchanges, countItems is emptied and the total label is hidden.
                if (peritonealDialysisDetail.size() == 0) {
                    mTvNumberPeritonealDialysis.setText("0次");
                    mRvCountList.setVisibility(View.GONE);
                    countItems.clear();
                    updateIrrigationTotal();
                    countAdapter.notifyDataSetChanged();
                } else {
                    mRvCountList.setVisibility(View.VISIBLE);
                    mTvNumberPeritonealDialysis.setText(peritonealDialysisDetail.size() + "次");
                    countItems.clear();
                    // The header row goes in first, so three exchanges give four items while the
                    // count label reads 3次; row names are numbered from 1 as 第1次, 第2次 and so on.
                    countItems.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
                    for (int i = 0; i < peritonealDialysisDetail.size(); i++) {
                        //腹径的详情
                        JSONObject object = (JSONObject) peritonealDialysisDetail.get(i);
                        String name = "第" + (i + 1) + "次";
                        //浓度
                        String concentration = object.getString("fluidConcentration");
                        String concentrations = "";
                        // Concentration codes map 1 to 1.5% and 2 to 2.5%; anything else,
                        // including a missing value, is shown as 4.25%.
                        if ("1".equals(concentration)) {
                            concentrations = "1.5%";
                        } else if ("2".equals(concentration)) {
                            concentrations = "2.5%";
                        } else {
                            concentrations = "4.25%";
                        }
                        //灌入量
                        String irrigationVolume = object.getString("infusionAmount");
                        //留存时间
                        String hour = object.getString("retentionTime");
                        countItems.add(new BeanLabelBase(name, concentrations, irrigationVolume, hour));
                    }

                    updateIrrigationTotal();
                    countAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void updateIrrigationTotal() {
        // When called from a detail load with exchanges, the list holds at least the header, so
        // the label is shown. With no exchanges the list is empty and the label is hidden.
        if (countItems.size() == 0) {
            mTvAllIrrigationVolume.setVisibility(View.GONE);
        } else {
            mTvAllIrrigationVolume.setVisibility(View.VISIBLE);
        }
        int total = 0;
        // The loop starts at 1 to skip the header row. Example: rows with 2000, 1500 and an empty
        // volume give 2000 + 1500 + 0 = 3500, shown as 总灌入量: 3500ml. A non-empty volume that is
        // not an integer makes parseInt throw NumberFormatException.
        for (int i = 1; i < countItems.size(); i++) {
            total += !TextUtils.isEmpty(countItems.get(i).getIrrigationVolume())
                    ? Integer.parseInt(countItems.get(i).getIrrigationVolume()) : 0;
        }
        mTvAllIrrigationVolume.setText("总灌入量: " + total + "ml");
    }






    /**
     * Asks the server which consult route applies to this patient and opens it; nothing happens if
     * the request fails or returns null. The four credential strings are captured by the callback
     * for the web page URLs.
     */
    public void openConsultChat() {

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String request_url = "module=STW&action=HealthAssessmentRec&method=judgePatientState&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(request_url, param, secretKey, new ServiceServletProxy.Callback() {


            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(Object result) {
                handleJudgeResult((JSONObject) result);
            }

            // state picks the route: 1 opens a chat with the doctor's account, 2 opens the doctor
            // reminder screen, 3 opens the team consult list page, and any other value, including
            // a missing state, opens the doctor search page. States 1 to 3 expect an info object
            // in the response.
            private void handleJudgeResult(JSONObject result) {
                if (result == null) return;
                JSONObject jSONObject = null;
                String msg = result.getString("msg");
                String state = result.getString("state");
                jSONObject = result.getJSONObject("info");
                if ("1".equals(state)) {
                    String doctorUserId = jSONObject.getString("doctorUserId");
                    String packageFlag = jSONObject.getString("packageFlag");
                    //开启会话
                    String orderId = jSONObject.getString("orderId");
                    String accid = jSONObject.getString("accid");

                    // With packageFlag true, 1 is passed in place of null in the argument before
                    // doctorUserId; both calls carry the same customization built from the order
                    // and doctor ids.
                    if ("true".equals(packageFlag)) {
                        P2PMessagePatientActivity.start(HistoryPeritonealPrescriptionDetailActivity.this, accid, buildSessionCustomization(orderId, doctorUserId), null, "1",
                            doctorUserId);
                    } else {
                        P2PMessagePatientActivity
                            .start(HistoryPeritonealPrescriptionDetailActivity.this, accid, buildSessionCustomization(orderId, doctorUserId), null, null, doctorUserId);
                    }
                    // Marks the consultation order as read right after the chat is launched; that
                    // request is not waited on.
                    markConsultationRead(orderId);
                } else if ("2".equals(state)) {
                    String doctorUserId = jSONObject.getString("doctorUserId");
                    String doctorName = jSONObject.getString("doctorName");
                    //消息提醒
                    Intent intent = new Intent(HistoryPeritonealPrescriptionDetailActivity.this, DoctorMessageNotificationActivity.class);
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("name", doctorName);
                    startActivity(intent);
                } else if ("3".equals(state)) {

                    String doctorUserId = jSONObject.getString("doctorUserId");
                    // This local teamId comes from the response and shadows the field read from
                    // the intent.
                    String teamId = jSONObject.getString("teamId");
                    //图文咨询
                    String url = "https://app.patient-care.example/web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId="
                        + doctorUserId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=" + teamId+"&pageType=team";
                    Intent intent = new Intent(HistoryPeritonealPrescriptionDetailActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {
                    //搜索医生
                    Intent intent = new Intent(HistoryPeritonealPrescriptionDetailActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("url", "https://app.patient-care.example/web/mobile/new_patient/searchDoctor/searchDoctor.html?patientId=" +
                            patientId + "&patientUserId=" + userId + "&masterswitcFlag=" + false + "&hospitalCode=&hospitalText=&regionCode=&areaText=&secretKey=" + secretKey + "&tokenId=" + tokenId);
                    startActivity(intent);

                }
            }
        });
    }



    /**
     * Unlike the other requests here, the credentials come from MyApplication's login info rather
     * than preferences. consultationRecId is the orderId from a state 1 consult response, and the
     * server reply is only checked for null.
     */
    public void markConsultationRead(String consultationRecId) {

        String tokenId = MyApplication.getLoginInfo().getTokenId();

        String technologyName = "ConsultationOrder";

        String request_url = "module=STW&action=" + technologyName + "&method=updateReadState&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("patientId", MyApplication.getLoginInfo().getPatientId());
        param.put("consultationRecId", consultationRecId);

        ServiceServletProxy.getDefault().request(request_url, param, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleReadResult((JSONObject) result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            private void handleReadResult(JSONObject result) {
                if (result == null) return;

            }
        });

    }

    /**
     * Builds the chat options handed to P2PMessagePatientActivity: a result hook, sticker support,
     * input actions and one extra button. It is static and keeps no reference to this activity;
     * the activity it may finish is the one passed to onActivityResult.
     */
    private static SessionCustomization buildSessionCustomization(final String orderId, final String doctorUserId) {

        SessionCustomization options = new SessionCustomization() {

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only request code 4 with RESULT_OK is handled; the chat activity then finishes
                // when the reason is RESULT_EXTRA_REASON_CREATE and the RESULET_EXTRA_DATA extra
                // is non-empty. A null reason or empty data returns without finishing.
                if (requestCode == 4) {
                    if (resultCode == Activity.RESULT_OK) {
                        String reason = data.getStringExtra("RESULT_EXTRA_REASON");
                        if (reason == null) {
                            return;
                        }

                        if (reason.equals("RESULT_EXTRA_REASON_CREATE")) {
                            // 新建咨询单

                            String info = data.getStringExtra("RESULET_EXTRA_DATA");
                            if (TextUtils.isEmpty(info)) {
                                return;
                            }
                            activity.finish();
                        }

                    }
                }

            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                // Stickers chosen in the chat are wrapped in a StickerAttachment holding their
                // category and item.
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                return true;
            }
        };



        ArrayList<BaseAction> actions = new ArrayList<>();
        // The image action is present in both branches; when Constants.needopenshop is true, a
        // PreImageAction tied to the order and doctor ids is added after it.
        if (Constants.needopenshop) {

            actions.add(new ImagePatientAction());
            actions.add(new PreImageAction(orderId, doctorUserId));
        } else {
            actions.add(new ImagePatientAction());
        }

        options.actions = actions;

        //添加表情
        options.withSticker = true;

        //插件部分
        ArrayList<SessionCustomization.OptionsButton> optionButtons = new ArrayList<>();
        SessionCustomization.OptionsButton popOptionButton = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }


        };
        popOptionButton.iconId = R.drawable.nim_ic_messge_history;
        optionButtons.add(popOptionButton);
        options.buttons = optionButtons;

        return options;

    }

    /**
     * Holds the import dialog currently shown, so the next showImportDialog call can dismiss the
     * previous one first.
     */
    private MyDialog planDialog;

    /**
     * First step of the plan flow: fetch the enabled prescription. A null result or one with no
     * detail rows goes straight to PDPlanActivity without an import flag; otherwise the rows and
     * prescriptionDate go on to verifyPdProject. Errors are only logged, so the button then shows
     * no response.
     */
    private void openPdPlan() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String request_url = "module=STW&action=PdRec&method=getPdPrescription&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(request_url, param, secretKey, new ServiceServletProxy.Callback() {


            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(Object result) {
                handlePrescriptionResponse((JSONObject) result);
            }

            private void handlePrescriptionResponse(JSONObject result) {
                Logger.d(JSON.toJSONString(result));
                if (result == null) {
                    Intent intent = new Intent(context8, PDPlanActivity.class);
                    startActivity(intent);
                    return;
                }
                JSONArray detail = result.getJSONArray("detail");
                String prescriptionDate = result.getString("prescriptionDate");
                if (detail != null && detail.size() > 0) {
                    verifyPdProject(detail, prescriptionDate);
                } else {
                    Intent intent = new Intent(context8, PDPlanActivity.class);
                    startActivity(intent);
                }


            }
        });
    }


    /**
     * Second step: fetch the patient's existing plan. detail and prescriptionDate are not sent;
     * they are only carried on to checkPdProjectState.
     */
    private void verifyPdProject(final JSONArray detail, final String prescriptionDate) {
        //  设置计划

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String request_url = "module=STW&action=PdRec&method=getPdProject&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(request_url, param, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(Object result) {
                handleProjectResponse((JSONArray) result);
            }

            private void handleProjectResponse(JSONArray result) {

                Logger.d(JSON.toJSONString(result));
                // No plan yet, or a plan whose JSON text contains dialysisTime nowhere, leads to
                // the auto-generation notice, whose button opens PDPlanActivity with the import
                // flag. The dialysisTime test is a substring search on the whole serialized array,
                // not a check of each item.
                if (result == null || result.size() <= 0) {
                    //方案为空的时候，自动生成处方
                    showWarningDialog("根据在用腹透处方，为您自动生成腹透计划，若与您实际情况不符，请及时修改。");
                } else {
                    List<PdPlanBean> parseArray = JSON.parseArray(JSON.toJSONString(result), PdPlanBean.class);
                    if (parseArray != null && JSON.toJSONString(result).contains("dialysisTime")) {
                        checkPdProjectState(detail, prescriptionDate);
                    } else {
                        showWarningDialog("根据在用腹透处方，为您自动生成腹透计划，若与您实际情况不符，请及时修改。");
                    }

                }


            }
        });
    }

    /**
     * Third step: asks the server whether to offer an import. Only state true shows the import
     * dialog with the prescription rows; a null result or any other state opens PDPlanActivity
     * without the import flag.
     */
    private void checkPdProjectState(final JSONArray detail, final String prescriptionDate) {
        //  设置计划

        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        String request_url = "module=STW&action=PdRec&method=judgePdProject&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(request_url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            @Override
            public void success(Object result) {
                handleJudgeState((JSONObject) result);
            }

            private void handleJudgeState(JSONObject result) {
                if (result == null) {
                    Intent intent = new Intent(context8, PDPlanActivity.class);
                    startActivity(intent);
                    return;
                }
                String state = result.getString("state");
                if ("true".equals(state)) {
                    //弹窗导入处方
                    showImportDialog(detail, prescriptionDate);
                } else {
                    Intent intent = new Intent(context8, PDPlanActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * The dialog text is the plan argument; its 我知道了 button dismisses it and continues to
     * PDPlanActivity with import set to import.
     */
    private void showWarningDialog(String plan) {
        final WarnningDialog dialog = new WarnningDialog(context8, plan);
        dialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                //查询自动生成
                Intent intent = new Intent(context8, PDPlanActivity.class);
                intent.putExtra("import", "import");
                startActivity(intent);

            }

        });
        dialog.show();
    }

    private void showImportDialog(final JSONArray detail, final String prescriptionDate) {
        // Any earlier import dialog is dismissed before the null check, so a null detail still
        // closes it and shows nothing new.
        if (planDialog != null) {
            planDialog.dismiss();
            planDialog = null;
        }
        if (detail == null) return;
        // This local countItems shadows the field, so rows written here, with raw concentration
        // codes and a wrapped header, stay out of the main screen's countAdapter.
        List<BeanLabelBase> countItems = new ArrayList<>();
        countItems.add(new BeanLabelBase("换液", "浓度", "灌入量\n(ml)", "留存时间\n(小时)"));
        for (int i = 0; i < detail.size(); i++) {
            //腹径的详情
            JSONObject object = (JSONObject) detail.get(i);
            String name = "第" + (i + 1) + "次";
            String concentration = object.getString("fluidConcentration");
            String irrigationVolume = object.getString("infusionAmount");
            String hour = object.getString("retentionTime");
            countItems.add(new BeanLabelBase(name, concentration, irrigationVolume, hour));
        }
        planDialog = new MyDialog(this, R.layout.dialag_pd_import_plan, new int[]{R.id.no, R.id.yes});

        planDialog.show();

        Button positiveButton = planDialog.findViewById(R.id.yes);
        Button negativeButton = planDialog.findViewById(R.id.no);

        // prescriptionDate comes from the first request in the chain; a null value shows as the
        // text null.
        TextView tvTime = (TextView) planDialog.findViewById(R.id.tv_pd_time);
        tvTime.setText("处方日期：" + prescriptionDate);
        // This list is looked up on planDialog, not the activity, so it is the dialog's own
        // rv_count_list and mRvCountList is left alone.
        RecyclerView planlist = planDialog.findViewById(R.id.rv_count_list);
        planlist.setNestedScrollingEnabled(false);
        planlist.setLayoutManager(new LinearLayoutManager(context8, RecyclerView.VERTICAL, false));
        ReadOnlyCountAdapter adapter = new ReadOnlyCountAdapter(R.layout.item_peritoneal_count_list_plan, countItems);
        planlist.setAdapter(adapter);
        // set positive button response
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planDialog.dismiss();
                //腹透计划导入
                Intent intent = new Intent(context8, PDPlanActivity.class);
                intent.putExtra("import", "import");
                startActivity(intent);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                planDialog.dismiss();
                //直接跳转PD计划
                Intent intent = new Intent(context8, PDPlanActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Draws the main screen's exchange rows into a layout whose volume and hour cells are
     * EditTexts, made read-only by clearing their key listeners.
     */
    private class EditableCountAdapter extends BaseQuickAdapter {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindCountItem(baseViewHolder,(BeanLabelBase) o);
        }


        EditableCountAdapter(int layoutResId, List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        protected void bindCountItem(BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.tv_concentration);
            EditText irrigationVolumeText = (EditText) helper.getView(R.id.et_volume);
            EditText hourText = (EditText) helper.getView(R.id.et_hour);
            TextView countText = (TextView) helper.getView(R.id.tv_count);
            TextView concentrationText = (TextView) helper.getView(R.id.tv_concentration);
            helper.setText(R.id.tv_count, item.getName());

            helper.setText(R.id.tv_concentration, item.getConcentration());
            helper.setText(R.id.et_volume, item.getIrrigationVolume());
            helper.setText(R.id.et_hour, item.getRetentionTime());
            // The header is recognised by its name alone. Because row views are recycled, both
            // branches set all four typefaces, so a reused header view does not stay bold.
            if ("换液".equals(item.getName())) {

                countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                concentrationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                hourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                irrigationVolumeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                // Every other row has its typeface set back to normal.
                countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                concentrationText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                hourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                irrigationVolumeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
            // Clearing the key listener stops the keyboard from editing the volume and hour cells
            // while they still display as EditTexts.
            hourText.setKeyListener(null);
            irrigationVolumeText.setKeyListener(null);
        }
    }

    /**
     * Same row binding as EditableCountAdapter but for the dialog layout, treating the volume and
     * hour cells as plain TextViews.
     */
    private class ReadOnlyCountAdapter extends BaseQuickAdapter {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, Object o) {
            bindPlanItem(baseViewHolder, (BeanLabelBase) o);
        }

        ReadOnlyCountAdapter(int layoutResId, List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        protected void bindPlanItem(BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.tv_concentration);
            TextView irrigationVolumeText = (TextView) helper.getView(R.id.et_volume);
            TextView hourText = (TextView) helper.getView(R.id.et_hour);
            TextView countText = (TextView) helper.getView(R.id.tv_count);
            TextView concentrationText = (TextView) helper.getView(R.id.tv_concentration);
            helper.setText(R.id.tv_count, item.getName());

            helper.setText(R.id.tv_concentration, item.getConcentration());
            helper.setText(R.id.et_volume, item.getIrrigationVolume());
            helper.setText(R.id.et_hour, item.getRetentionTime());
            if ("换液".equals(item.getName())) {
                countText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                concentrationText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                hourText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                irrigationVolumeText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                // Only the row at adapter position 1, the first exchange, is set to normal; other
                // exchange rows keep whatever typeface their view already carries.
                if (helper.getAdapterPosition() == 1) {
                    countText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    concentrationText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    hourText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    irrigationVolumeText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
            // setKeyListener is a TextView method, so this works whether the layout uses EditText
            // or TextView for these cells.
            hourText.setKeyListener(null);
            irrigationVolumeText.setKeyListener(null);
        }
    }
}
