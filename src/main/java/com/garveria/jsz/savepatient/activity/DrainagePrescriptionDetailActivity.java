/*
 * Shows one peritoneal dialysis prescription for the logged-in patient and offers a link to
 * contact a doctor. On creation the layout is bound, the exchange list and the clickable notice
 * are set up, and a detail request keyed by the recId intent extra is sent. The JSON reply fills
 * the header fields and rebuilds beanList as a header row followed by one row per exchange; the
 * list adapter shares that list and renders the rows read-only. Tapping the notice asks the server
 * for the patient's doctor state, and the answer opens a chat with a customized session, a doctor
 * message screen or one of two web pages.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.BeanLabelBase;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class DrainagePrescriptionDetailActivity extends AppCompatActivity {
    @InjectView(R.id.iv_title_bar_left)
    ImageView mIvTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView mTvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView mTvTitleBarRight;
    @InjectView(R.id.rl)
    RelativeLayout mRl;
    @InjectView(R.id.remove_tv)
    TextView mRemoveTv;
    @InjectView(R.id.tv_contact_state)
    TextView mTvContactState;
    @InjectView(R.id.tv_prescription_name)
    TextView mTvPrescriptionName;
    @InjectView(R.id.view_prescription_name)
    View mViewPrescriptionName;
    @InjectView(R.id.tv_doctor_name)
    TextView mTvDoctorName;

    @InjectView(R.id.date_tv)
    TextView mDateTv;

    @InjectView(R.id.style_tv)
    TextView mStyleTv;

    @InjectView(R.id.num_tv)
    TextView mNumTv;

    @InjectView(R.id.concentration_tv)
    TextView mConcentrationTv;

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
    @InjectView(R.id.tv_operation_name)
    TextView mTvOperationName;
    @InjectView(R.id.tv_delete_name)
    TextView mTvDeleteName;
    @InjectView(R.id.tv_operation_time)
    TextView mTvOperationTime;
    @InjectView(R.id.activity_drainage_prescription_detail)
    LinearLayout mActivityDrainagePrescriptionDetail;


    /**
     * Prescription record ID from the launching intent. It is the key of the detail request, so it
     * must be set before requestPrescriptionDetail runs.
     */
    private String recId;
    private String state;
    /**
     * This same list instance backs the adapter. Rows are changed in place and the adapter is told
     * through notifyDataSetChanged; assigning a new list object here would leave the adapter
     * showing the old one.
     */
    private List<BeanLabelBase> beanList = new ArrayList<>();
    private DrainagePrescriptionAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drainage_prescription_detail);
        StatusBarUtils.setStatusBar(this);
        // setContentView has to run before ButterKnife.inject, because the injector looks the
        // fields up in the inflated layout. initViews then relies on those fields being non-null.
        ButterKnife.inject(this);
        initViews();


    }


    private void initViews() {
        // Nested scrolling is turned off so the list moves with its enclosing layout instead of
        // scrolling on its own.
        mRvCountList.setNestedScrollingEnabled(false);
        mRvCountList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter is attached before the request is sent, so handleDetail can notify it as
        // soon as rows arrive.
        adapter = new DrainagePrescriptionAdapter(R.layout.item_peritoneal_count_list, beanList);
        mRvCountList.setAdapter(adapter);
        // If the extra is missing, recId stays null.
        recId = this.getIntent().getStringExtra("recId");
        state = this.getIntent().getStringExtra("state");

        mTvTitleBarText.setText("腹透处方详情");
        mTvTitleBarRight.setVisibility(View.GONE);
        // Results come back through the proxy callback into handleDetail, and the views keep their
        // layout defaults until then.
        requestPrescriptionDetail();
        String contact = "处方仅供参考，请您仔细阅读。若与您的真实情况不符,请及时联系医生>>";
        SpannableString drawableContact = new SpannableString(contact);
        // Only the trailing part of the notice is clickable. Tapping it runs openDoctorChat
        // directly, not through the activity's onClick.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                openDoctorChat();

            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_2ac8c2));   //设置颜色
                ds.setUnderlineText(true);      //设置下划线
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        };

        // The span runs from character offset 28 to the end of the string, so any edit to the
        // notice text means the start offset must be worked out again.
        drawableContact.setSpan(clickableSpan, 28, contact.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvContactState.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        mTvContactState.setText(drawableContact);
        mTvContactState.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明，否则会一直出现高亮


    }


    /**
     * Both the back icon and the notice text are routed here, but only the back icon has a branch.
     * A tap on the notice does nothing in this method, because its link is handled by the span.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.tv_contact_state})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left: {
                finish();
            }
        }
    }

    /**
     * Reads the session token and secret key from preferences. The token goes into the query
     * string and the secret key is handed to the proxy with the request. On success the result is
     * cast to JSONObject and passed to handleDetail; an error is only logged, so the screen stays
     * unfilled.
     */
    private void requestPrescriptionDetail() {

        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=PdPrescription&method=getPdPrescriptionDetail&token=" + tokenId;

        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("type", "patient");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                JSONObject jsonObject = (JSONObject) obj;
                handleDetail(jsonObject);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });

    }

    /**
     * Sums the irrigation volume of every data row and shows the total; the label is hidden while
     * the list is empty. Example: data rows with volumes "2000", "" and "1500" give 2000 + 0 +
     * 1500 = 3500, shown as 总灌入量: 3500ml.
     */
    private void updateIrrigationTotal() {
        if (beanList.size() == 0) {
            mTvAllIrrigationVolume.setVisibility(View.GONE);
        } else {
            mTvAllIrrigationVolume.setVisibility(View.VISIBLE);
        }
        int count = 0;
        // index 0 is the header row
        for (int i = 1; i < beanList.size(); i++) {
            // An empty or null volume counts as zero. Any other value must be a plain integer
            // string, or parseInt throws NumberFormatException before the total text is set.
            int index = !TextUtils.isEmpty(beanList.get(i).getIrrigationVolume()) ? Integer.parseInt(beanList.get(i).getIrrigationVolume()) : 0;
            count += index;
        }

        mTvAllIrrigationVolume.setText("总灌入量: " + count + "ml");
    }

    /**
     * Spreads the detail reply over the views. Each value is read with getString, so a missing key
     * gives null, and setText(null) leaves that TextView empty.
     */
    private void handleDetail(JSONObject jsonObject) {
        String jsonString = JSON.toJSONString(jsonObject);
        Logger.e(jsonString, new Object[0]);

        if (jsonObject == null) {
            // A null reply leaves every view at its layout default and adds no rows.
            return;
        }

        String prescriptionDate = jsonObject.getString("prescriptionDate");
        String dialysisMethod = jsonObject.getString("dialysisMethod");
        String dialysisCount = jsonObject.getString("dialysisCount");
        String dialysisCount2 = jsonObject.getString("dialysisCount2");
        String dialysisCount3 = jsonObject.getString("dialysisCount3");
        String fluidConcentration = jsonObject.getString("fluidConcentration");
        String fluidConcentration2 = jsonObject.getString("fluidConcentration2");
        String fluidConcentration3 = jsonObject.getString("fluidConcentration3");
        String abdominalRetentionTime = jsonObject.getString("abdominalRetentionTime");
        String doctorName = jsonObject.getString("name");
        String createDateTime = jsonObject.getString("createDateTime");
        String cancelName = jsonObject.getString("cancelName");
        String cancleDateTime = jsonObject.getString("cancleDateTime");
        String infusionAmount = jsonObject.getString("infusionAmount");
        String fluidType = jsonObject.getString("fluidType");


        mDateTv.setText(prescriptionDate);
        mStyleTv.setText(dialysisMethod);
        mNumTv.setText(dialysisCount);
        mConcentrationTv.setText(fluidType);
        mTvDoctorName.setText(doctorName);

        String irrigationRemaining = jsonObject.getString("nightDialysisSolution");
        // The doctor name also fills the entry-operator line, which falls back to a "none yet"
        // label when the name is empty.
        if (!TextUtils.isEmpty(doctorName)) {
            mTvOperationName.setText("录入操作: " + doctorName);

        } else {
            mTvOperationName.setText("录入操作: 暂无");
        }

        String prescriptionName = jsonObject.getString("pdlong");
        String enabled = jsonObject.getString("enabled");
        String enabledOn = jsonObject.getString("enabledOn");

        // enabled drives the status line. An empty value hides both the status and the time. The
        // exact value 停用 shows a stopped label with a stop time, and any other non-empty value
        // shows an enabled label with an enable time. In both branches the time line appears only
        // when enabledOn is non-empty.
        if (TextUtils.isEmpty(enabled)) {
            mRemoveTv.setVisibility(View.GONE);
            mTvOperationTime.setVisibility(View.GONE);

        } else {
            mRemoveTv.setVisibility(View.VISIBLE);

            if ("停用".equals(enabled)) {
                mRemoveTv.setText("已停用");
                if (TextUtils.isEmpty(enabledOn)) {
                    mTvOperationTime.setVisibility(View.GONE);
                } else {
                    mTvOperationTime.setVisibility(View.VISIBLE);
                    mTvOperationTime.setText("停用时间: " + enabledOn);
                }
            } else {
                mRemoveTv.setText("该处方启用");
                if (TextUtils.isEmpty(enabledOn)) {
                    mTvOperationTime.setVisibility(View.GONE);
                } else {
                    mTvOperationTime.setVisibility(View.VISIBLE);
                    mTvOperationTime.setText("启用时间: " + enabledOn);
                }
            }
        }

        // mTvDeleteName carries the entry time from createDateTime and is hidden when that value
        // is empty.
        if (TextUtils.isEmpty(createDateTime)) {
            mTvDeleteName.setVisibility(View.GONE);

        } else {
            mTvDeleteName.setVisibility(View.VISIBLE);
            mTvDeleteName.setText("录入时间: " + createDateTime);
        }

        // The name and its companion view are shown or hidden together, depending on whether
        // pdlong is empty.
        if (TextUtils.isEmpty(prescriptionName)) {
            mViewPrescriptionName.setVisibility(View.GONE);
            mTvPrescriptionName.setVisibility(View.GONE);

        } else {
            mViewPrescriptionName.setVisibility(View.VISIBLE);
            mTvPrescriptionName.setVisibility(View.VISIBLE);
            mTvPrescriptionName.setText(prescriptionName);

        }

        // nightDialysisSolution works as a flag: empty shows "not yet recorded", 1 shows yes and 0
        // shows no. Any other value leaves whatever text the view already had.
        if (TextUtils.isEmpty(irrigationRemaining)) {
            mTvRemnant.setText("暂未记录");

        } else {
            if ("1".equals(irrigationRemaining)) {
                mTvRemnant.setText("是");
            } else if ("0".equals(irrigationRemaining)) {
                mTvRemnant.setText("否");
            }
        }


        // Expects a detail array in the reply. The exchange count shown is its size, so three
        // entries display 3次.
        JSONArray detailArray = jsonObject.getJSONArray("detail");

        if (detailArray.size() == 0) {
            mTvNumberPeritonealDialysis.setText("0次");
            mRvCountList.setVisibility(View.GONE);

        } else {
            mRvCountList.setVisibility(View.VISIBLE);
            mTvNumberPeritonealDialysis.setText(detailArray.size() + "次");
            // Clearing first keeps a repeated reply from appending a second set of rows. The
            // header row goes in at index 0, which is why updateIrrigationTotal starts at index 1
            // and the adapter bolds the row named 换液.
            beanList.clear();
            beanList.add(new BeanLabelBase("换液", "浓度", "灌入量(ml)", "留存时间(小时)"));
            for (int i = 0; i < detailArray.size(); i++) {
                JSONObject peritonealJsonObj = (JSONObject) detailArray.get(i);
                String index = "第" + (i + 1) + "次";
                String concentration = peritonealJsonObj.getString("fluidConcentration");
                String concentrationString;
                // Concentration codes map 1 to 1.5% and 2 to 2.5%. Every other value, null
                // included, shows 4.25%.
                if ("1".equals(concentration)) {
                    concentrationString = "1.5%";
                } else if ("2".equals(concentration)) {
                    concentrationString = "2.5%";
                } else {
                    concentrationString = "4.25%";
                }
                String irrigationVolume = peritonealJsonObj.getString("infusionAmount");
                String hour = peritonealJsonObj.getString("retentionTime");

                // Rows keep the array's order and are labelled from 1, so the first entry becomes
                // 第1次.
                beanList.add(new BeanLabelBase(index, concentrationString, irrigationVolume, hour));

            }
            // The total is recomputed before the notify, so the label and the list reflect the
            // same rows.
            updateIrrigationTotal();
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * A raw BaseQuickAdapter, so convert receives Object and casts each item to BeanLabelBase. Its
     * data is the activity's beanList.
     */
    private class DrainagePrescriptionAdapter extends BaseQuickAdapter {

        public DrainagePrescriptionAdapter(int layoutResId, List<BeanLabelBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (BeanLabelBase) item);
        }

        protected void bindItem(BaseViewHolder helper, BeanLabelBase item) {
            helper.addOnClickListener(R.id.tv_concentration);
            EditText etVolume = (EditText) helper.getView(R.id.et_volume);
            EditText etHour = (EditText) helper.getView(R.id.et_hour);
            TextView tvCount = (TextView) helper.getView(R.id.tv_count);
            TextView tvConcentration = (TextView) helper.getView(R.id.tv_concentration);
            helper.setText(R.id.tv_count, item.getName());
            helper.setText(R.id.tv_concentration, item.getConcentration());
            helper.setText(R.id.et_volume, item.getIrrigationVolume());
            helper.setText(R.id.et_hour, item.getRetentionTime());
            // The header row is recognised by the name 换液, the label that handleDetail adds as row
            // 0. Only the row at adapter position 1 is set back to normal weight; other data rows
            // keep whatever typeface their view already has.
            if ("换液".equals(item.getName())) {
                tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etHour.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                if (helper.getAdapterPosition() == 1) {
                    tvCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tvConcentration.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    etHour.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    etVolume.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }

            // Removing the key listeners makes both EditTexts display-only while keeping their
            // look.
            etHour.setKeyListener(null);
            etVolume.setKeyListener(null);

        }
    }


    /**
     * Reads the patient ID, secret key, token and user ID from preferences, and the callback below
     * uses them to build the web page URLs. The server's state answer picks one of four
     * destinations. An error is only logged, so nothing opens.
     */
    public void openDoctorChat() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String patientUserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientState&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                handleJudgeResult((JSONObject) obj);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleJudgeResult(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                String msg = jsonObject.getString("msg");

                // 1--》跳到聊天页面，2--》跳到我的医生, 3-》跳转到我的团队医生，其他--》跳到去搜索医生
                String state = jsonObject.getString("state");
                // info is read for every state but used only by states 1 to 3, which assume it is
                // present.
                JSONObject infoJson = jsonObject.getJSONObject("info");


                // State 1 opens a chat on the doctor's account ID. A packageFlag equal to the
                // string true passes "1" where the other branch passes null. In both cases the
                // order ID and doctor user ID shape the session's extra actions, and the order is
                // then marked read.
                if ("1".equals(state)) {
                    String doctorUserId = infoJson.getString("doctorUserId");
                    String isPackage = infoJson.getString("packageFlag");
                    String orderId = infoJson.getString("orderId");
                    String accId = infoJson.getString("accid");

                    if ("true".equals(isPackage)) { //true 标示套餐
                        P2PMessagePatientActivity.start(DrainagePrescriptionDetailActivity.this, accId,
                                buildSessionCustomization(orderId, doctorUserId), null, "1", doctorUserId);
                    } else {
                        P2PMessagePatientActivity.start(DrainagePrescriptionDetailActivity.this, accId,
                                buildSessionCustomization(orderId, doctorUserId), null, null, doctorUserId);
                    }

                    markConsultationRead(orderId);
                } else if ("2".equals(state)) {
                    String doctorUserId = infoJson.getString("doctorUserId");
                    String doctorName = infoJson.getString("doctorName");
                    Intent intent = new Intent(DrainagePrescriptionDetailActivity.this, DoctorMessageNotificationActivity.class);//跳转到-》医生消息提醒

                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("name", doctorName);
                    startActivity(intent);
                } else if ("3".equals(state)) {
                    // State 3 opens a team message page in the web screen. Its URL carries the
                    // doctor, team and patient IDs plus the session credentials as query
                    // parameters.
                    String doctorUserId = infoJson.getString("doctorUserId");
                    String teamId = infoJson.getString("teamId");

                    String url = "https://app.clinic.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=" + doctorUserId + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + patientUserId + "&teamId=" + teamId + "&pageType=team";
                    Intent intent = new Intent(DrainagePrescriptionDetailActivity.this, MyOrderPayWebActivity.class);

                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {

                    // Any other state, a missing one included, opens a doctor search page that
                    // carries the patient IDs and session credentials, with its region and
                    // hospital filters left empty.
                    String url = "https://app.clinic.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?patientId=" + patientId + "&" + "patientUserId=" + patientUserId + "&masterswitcFlag=false&hospitalCode=&hospitalText=&regionCode=&areaText=&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    Intent intent = new Intent(DrainagePrescriptionDetailActivity.this, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });
    }

    //标记为已读
    public void markConsultationRead(String consultationRecId) {

        // Takes the session values from the application's login info rather than from preferences,
        // and sends the chat's order ID as consultationRecId.
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String url = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        params.put("consultationRecId", consultationRecId);
        ServiceServletProxy.getDefault().request(url, params, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                handleReadState((JSONObject) obj);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleReadState(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }

            }
        });
    }


    /**
     * Static, so the customization holds no reference to this activity. A fresh one is built for
     * each chat launch from the order and doctor IDs.
     */
    private static SessionCustomization buildSessionCustomization(String orderId, String doctorUserId) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Acts only on an OK result for request code 4. It closes the chat activity when
                // the reason extra is RESULT_EXTRA_REASON_CREATE and the RESULET_EXTRA_DATA extra
                // is non-empty; in every other case it does nothing.
                if (resultCode != Activity.RESULT_OK || requestCode != 4) return;
                String goodsId = data.getStringExtra("RESULT_EXTRA_REASON");
                if (goodsId == null) {
                    return;
                }
                if (goodsId.equals("RESULT_EXTRA_REASON_CREATE")) {
                    String createSuccess = data.getStringExtra("RESULET_EXTRA_DATA");
                    if (TextUtils.isEmpty(createSuccess)) {
                    } else {
                        activity.finish();
                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(IMMessage message) {
                return true;
            }
        };

        // 定制+号扩展布局
        ArrayList<BaseAction> actions = new ArrayList();
        // The image action is always offered. The action tied to the order and doctor is added
        // only when Constants.needopenshop is true.
        actions.add(new ImagePatientAction());


        if (Constants.needopenshop) {
            actions.add(new PreImageAction(orderId, doctorUserId));
        }

        customization.actions = actions;

        customization.withSticker = true;


        // A single options button carrying the message-history icon becomes the customization's
        // only button.
        SessionCustomization.OptionsButton consultation = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };

        consultation.iconId = R.drawable.nim_ic_messge_history;
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<SessionCustomization.OptionsButton>();
        buttons.add(consultation);

        customization.buttons = buttons;


        return customization;
    }

}
