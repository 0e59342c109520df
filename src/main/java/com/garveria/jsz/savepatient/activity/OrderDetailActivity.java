/*
 * Shows one consultation order for the patient and offers the actions that fit its state: appeal,
 * cancel or refund, evaluate, or open the chat. initData reads the order id and a status label
 * from the launching Intent. It then sends asynchronous requests through ServiceServletProxy:
 * loadOrderDetail always, and loadEvaluation as well when the label is "已结束" ("ended"). Each
 * response callback stores its result in fields or writes it straight into the injected views. The
 * click handlers and spans later read the stored orderDetail to build Intents and choose dialogs,
 * so they assume the detail response has already arrived. Cancel and refund each send their own
 * request and then close or toast.
 */
package com.garveria.jsz.savepatient.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.evaluationn.AdditionalEvaluationActivity;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.EvaluateTypeBean;
import com.garveria.jsz.savepatient.entity.PatientOrderDetailData;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Most fields are ButterKnife-injected views. The others are state filled in by the response
 * callbacks and read later by the click handlers.
 */
public class OrderDetailActivity extends BaseActivity {
    /**
     * Holds this activity. It is assigned in initView and then used as the Context for Intents,
     * Toasts and dialogs inside anonymous callbacks, where "this" would be the callback object.
     */
    private Context context;
    /**
     * The order id from the "ordId" extra. Detail, cancel, refund and appeal requests all send it
     * to the server.
     */
    private String orderId;

    @InjectView(R.id.evaluation_bt)
    Button evaluationBt;

    /**
     * The status text from the launching Intent, such as "已结束". It is separate from
     * orderDetail.getState(), the server's numeric state code, and the branches below test the two
     * independently.
     */
    private String orderState;

    @InjectView(R.id.immediate_rb)
    RatingBar immediateRb;
    @InjectView(R.id.help_rb)
    RatingBar helpRb;
    @InjectView(R.id.attitude_rb)
    RatingBar attitudeRb;
    @InjectView(R.id.satisfaction_rb)
    RatingBar satisfactionRb;

    @InjectView(R.id.immediate_tv)
    TextView immediateTv;
    @InjectView(R.id.help_tv)
    TextView helpTv;
    @InjectView(R.id.attitude_tv)
    TextView attitudeTv;
    @InjectView(R.id.satisfaction_tv)
    TextView satisfactionTv;
    @InjectView(R.id.order_tips_tv)
    TextView orderTipsTv;
    @InjectView(R.id.record_rl)
    RelativeLayout recordRl;
    @InjectView(R.id.record_tv)
    TextView recordTv;
    @InjectView(R.id.unread_tv)
    TextView unreadTv;
    @InjectView(R.id.order_evaluation_rv)
    RecyclerView orderEvaluationRv;
    @InjectView(R.id.help_to_me_tv)
    TextView helpToMeTv;

    @InjectView(R.id.updata_iv)
    ImageView updataIv;
    @InjectView(R.id.updata_tv)
    TextView updataTv;

    @InjectView(R.id.evaluation_ll)
    LinearLayout evaluationLl;

    @InjectView(R.id.order_category_tv)
    TextView orderCategoryTv;
    @InjectView(R.id.doctor_head_iv)
    ImageView doctorHeadIv;
    @InjectView(R.id.doctor_name_tv)
    TextView doctorNameTv;
    @InjectView(R.id.category_name_tv)
    TextView categoryNameTv;
    @InjectView(R.id.start_time_tv)
    TextView startTimeTv;
    @InjectView(R.id.order_over_time_tv)
    TextView orderOverTimeTv;
    @InjectView(R.id.total_price_tv)
    TextView totalPriceTv;
    @InjectView(R.id.discount_price_tv)
    TextView discountPriceTv;
    @InjectView(R.id.real_price_tv)
    TextView realPriceTv;

    @InjectView(R.id.appointment_tv)
    TextView appointmentTv;
    @InjectView(R.id.refuse_tv)
    TextView refuseTv;
    @InjectView(R.id.tips_ll)
    LinearLayout tipsLl;
    @InjectView(R.id.tips_tv)
    TextView tipsTv;
    @InjectView(R.id.request_refund_tv)
    TextView requestRefundTv;

    /**
     * Null until the detail response is parsed. Every click handler that builds an Intent
     * dereferences it.
     */
    private PatientOrderDetailData orderDetail;

    /**
     * Grid adapter for the tag chips parsed out of the evaluation text. Each row sets the tag's
     * text into R.id.tv of item_evalute_detail.
     */
    public class EvaluateTypeAdapter extends BaseQuickAdapter<EvaluateTypeBean, BaseViewHolder> {


        public EvaluateTypeAdapter(int layoutResId, List<EvaluateTypeBean> data) {
            super(layoutResId, data);
        }

        /**
         * Called by BaseQuickAdapter for each visible item. Only the text is bound, so a chip has
         * no other per-item state.
         */
        @Override
        protected void convert(BaseViewHolder helper, EvaluateTypeBean item) {
            helper.setText(R.id.tv,item.getText());
        }
    }

    /**
     * Created once in initView over evaluateTypes. Changes to that list show only after
     * notifyDataSetChanged.
     */
    private EvaluateTypeAdapter evaluateAdapter;

    /**
     * The backing list shared with evaluateAdapter. loadEvaluation clears it and refills it in
     * place, so the adapter keeps the same list reference.
     */
    private List<EvaluateTypeBean> evaluateTypes = new ArrayList<>();

    @InjectView(R.id.my_evaluation_tv)
    TextView myEvaluationTv;
    @InjectView(R.id.default_evaluation_tv)
    TextView defaultEvaluationTv;
    @InjectView(R.id.evaluation_name_tv)
    TextView evaluationNameTv;
    @InjectView(R.id.evaluation_reply_tv)
    TextView evaluationReplyTv;

    @InjectView(R.id.refund_tips_tv)
    TextView refundTipsTv;

    @InjectView(R.id.additional_updata_iv)
    ImageView additionalUpdataIv;
    @InjectView(R.id.additional_updata_tv)
    TextView additionalUpdataTv;
    @InjectView(R.id.additional_evaluation_rl)
    RelativeLayout additionalEvaluationRl;
    @InjectView(R.id.additional_evaluation_tv)
    TextView additionalEvaluationTv;
    @InjectView(R.id.additional_evaluation_time_tv)
    TextView additionalEvaluationTimeTv;
    @InjectView(R.id.additional_evaluation_detail_tv)
    TextView additionalEvaluationDetailTv;
    @InjectView(R.id.order_add_appeal_tv)
    TextView orderAddAppealTv;
    @InjectView(R.id.order_appeal_detail_tv)
    TextView orderAppealDetailTv;

    /**
     * Holds the open warning dialog so showWarningDialog can dismiss it before creating another.
     */
    private WarnningDialog warningDialog;

    /**
     * Returning false here and null from getRightText leaves no right-side text for this screen.
     */
    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @InjectView field and the @OnClick method to views in this activity's
        // content.
        ButterKnife.inject(this);

    }




    /**
     * Sets up the static parts of the screen. Nothing here depends on server data.
     */
    @Override
    public void initView(View view) {
        // Registers the activity under the key "OrderDetailActivity". onDestroy removes it with
        // the same key, so the two strings must stay equal.
        MyApplication.addActivity(this,"OrderDetailActivity");
        context = this;

        // The clickable part is "去申诉>>" at indices 9 to 13. Counting from 0, "对此次服务有意见？" takes 0
        // to 8, so the span range 9 to 14 ends exactly at the string length of 14. Changing the
        // wording means recomputing both indices.
        String commentStr = "对此次服务有意见？去申诉>>";
        SpannableString styledText = new SpannableString(commentStr );
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing to cover text inserted at either
        // edge.
        styledText.setSpan(appealSpan, 9, 14, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpan, so
        // tapping the appeal text would do nothing.
        orderAddAppealTv.setMovementMethod(LinkMovementMethod.getInstance());
        orderAddAppealTv.setText(styledText);

        // Three columns, so the tag chips wrap into rows of three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        orderEvaluationRv.setLayoutManager(gridLayoutManager);

        evaluateAdapter = new EvaluateTypeAdapter(R.layout.item_evalute_detail,evaluateTypes);
        orderEvaluationRv.setAdapter(evaluateAdapter);
    }

    /**
     * Runs after initView. It reads the Intent extras into fields before the requests that use
     * them are built.
     */
    @Override
    protected void initData() {
        // The extra key is "ordId", while the Intents this screen builds use "orderId". Callers
        // must use this exact key.
        orderId = getIntent().getStringExtra("ordId");
        orderState = getIntent().getStringExtra("state");
        // The detail request is sent for every status. The evaluation request is sent only for the
        // "ended" label with a non-empty id. The two responses can come back in either order.
        loadOrderDetail();
        // Only ended orders show the evaluation block and fetch the existing evaluation.
        if ("已结束".equals(orderState)){
            evaluationLl.setVisibility(View.VISIBLE);
            if (orderId!=null && !"".equals(orderId)){
                loadEvaluation(orderId);
            }

        }
    }

    /**
     * Coming back from another screen, for example after evaluating, reloads only the evaluation
     * so new scores and the add-evaluation button appear. The order detail is not refetched here.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("已结束".equals(orderState)){
            evaluationLl.setVisibility(View.VISIBLE);
            if (orderId!=null && !"".equals(orderId)){
                loadEvaluation(orderId);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the key added in initView.
        MyApplication.finishActivity("OrderDetailActivity");
    }

    /**
     * Clickable "go appeal" link. Before opening AppealActivity it applies two checks that refuse
     * the appeal with a toast.
     */
    ClickableSpan appealSpan = new ClickableSpan()
    {
        // Makes the touch highlight transparent so the link does not keep a colored background
        // after it is tapped.
        private void clearHighlight(View view) {
            if (view instanceof TextView) {
                ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
            }
        }

        @Override
        public void onClick(View view) {
            clearHighlight(view);
            // orders closed before this date can no longer be appealed
            String closeTime = orderDetail.getCloseTime();
            // An empty close time skips this check and goes straight to the next one.
            if(!TextUtils.isEmpty(closeTime)){
                // ":00" adds seconds to the close time so it matches the full date-time pattern of
                // the cutoff string below. For example "… 10:30" becomes "… 10:30:00".
                Long endTime = DataUtils.timeStrToSecond(closeTime+":00");
                String closeTimeStr = "2019-05-14 00:00:00";
                Long closeLong = DataUtils.timeStrToSecond(closeTimeStr);
                // Orders that closed before the fixed cutoff moment get the over-72-hours toast
                // and no appeal screen.
                if (endTime<closeLong) {
                    Toast.makeText(context,"本次服务结束已超72小时，您无法申诉！",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            // A second refusal rule based on the server's time field. A positive integer blocks
            // the appeal.
            if (!TextUtils.isEmpty(orderDetail.getTime())){
                try{
                    // For example "3" blocks and "0" lets the appeal through. A non-numeric value
                    // throws, is caught below, and the appeal goes ahead.
                    if (Integer.parseInt(orderDetail.getTime()) > 0){
                        Toast.makeText(context,"本次服务结束已超72小时，您无法申诉！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }


            // Passes the order summary fields to the appeal screen, including the Intent status
            // label rather than the server state code.
            Intent intent = new Intent(context,AppealActivity.class);
            intent.putExtra("orderId",orderId);
            intent.putExtra("categoryName",orderDetail.getCategoryName());
            intent.putExtra("createTime",orderDetail.getCreateTime());
            intent.putExtra("state",orderState);
            intent.putExtra("realPrice",orderDetail.getRealPrice());
            startActivity(intent);
        }

        // Draws the link in a fixed teal with an underline and no shadow, whatever the TextView's
        // own text color is.
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#2ac8c2"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * Fetches the order and fills the header, prices, tips, appeal links and refund notice. It
     * reads the token, secret key and patient id from SharedPreferences.
     */
    public void loadOrderDetail(){
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);


        // The method name goes in the query string, the token is appended as a parameter, and the
        // secret key goes to the proxy separately with the JSON body.
        String servletParam = "module=STW&action=ConsultationOrder&method=getPatientOrderDetail";
        servletParam = servletParam + "&token=" + TokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("orderId", orderId);
        // Both outcomes are handled in callbacks. On error the call is only logged, and the screen
        // keeps its layout defaults.
        ServiceServletProxy.getDefault().request(servletParam, parameters, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleOrderDetail((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Converts the response into orderDetail and applies it to the views in order. Later
            // steps overwrite earlier ones: the appeal flag replaces both the header and the tips
            // text, and the refund states replace the tips text again.
            public void handleOrderDetail(JSONObject resultObj) {
                if (resultObj == null) {
                    return;
                }

                // fastjson maps response keys onto the bean's properties. Keys without a matching
                // property are dropped.
                PatientOrderDetailData data = JSON.toJavaObject(resultObj, PatientOrderDetailData.class);
                orderDetail = data;

                // The header shows "已完成" ("completed") for the "ended" label. Any other label is
                // shown as it was passed in.
                if ("已结束".equals(orderState)){
                    orderCategoryTv.setText("已完成");

                }else {
                    orderCategoryTv.setText(orderState);
                }

                orderOverTimeTv.setText(orderDetail.getCloseTime());
                orderTipsTv.setText(orderDetail.getReminder());
                doctorNameTv.setText(orderDetail.getDoctorName());
                categoryNameTv.setText(orderDetail.getCategoryName());
                startTimeTv.setText(orderDetail.getCreateTime());
                totalPriceTv.setText("总价 ¥" + orderDetail.getOrderPrice()+"元");
                // The coupon line is blanked when payInfo is empty or exactly "0.0". Other zero
                // forms such as "0" still print as "优惠券 ¥0元".
                if (!TextUtils.isEmpty(orderDetail.getPayInfo()) && !"0.0".equals(orderDetail.getPayInfo())){
                    discountPriceTv.setText("优惠券 ¥" + orderDetail.getPayInfo()+"元");
                } else {
                    discountPriceTv.setText("");
                }
                realPriceTv.setText("实际支付 ¥" + orderDetail.getRealPrice()+"元");
                // Loads the doctor's portrait as a circle. The default avatar drawable is passed
                // with it.
                FileImageView.getFileCircleImageView(context, orderDetail.getPortraitUri(), R.drawable.icon_sy_touxiang, doctorHeadIv);

                // Stores the VIP durations in fields used by the tips text below. When vipInfo is
                // null the fields are left as they were, which is null on the first load.
                PatientOrderDetailData.VipInfoBean vipInfo = data.getVipInfo();
                if (vipInfo!=null){
                    consultDuration = vipInfo.getDuration();
                    confirmInHours = vipInfo.getConfirmIn();
                    durationText = vipInfo.getDurationForText();
                }

                // The appointment line appears only when a time exists. It is never hidden again
                // here.
                if (!TextUtils.isEmpty(orderDetail.getAppointmentTime())){
                    appointmentTv.setVisibility(View.VISIBLE);
                    appointmentTv.setText("预约时间："+orderDetail.getAppointmentTime());
                }
                // A null reason hides the line. Any non-null value, even an empty string, shows
                // it.
                if (orderDetail.getDeclineReasons()!=null ){
                    refuseTv.setVisibility(View.VISIBLE);
                    try {
                        // A reason containing "." has its first two characters dropped. For
                        // example "1.busy" becomes "busy". A one-character "." makes substring
                        // throw, the catch logs it, and the line stays visible with its old text.
                        if (orderDetail.getDeclineReasons().contains(".")){
                            String s = orderDetail.getDeclineReasons().substring(2);
                            refuseTv.setText("拒绝理由："+s);
                        } else{
                            refuseTv.setText("拒绝理由："+orderDetail.getDeclineReasons());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }else {
                    refuseTv.setVisibility(View.GONE);
                }

                // Chooses the tips text from the server state code. Each branch also decides
                // whether the tips box, the record entry, the refund link and the evaluation
                // button are shown.
                if ("3".equals(orderDetail.getState())){
                    // State "3": the text says staff will start the video call at the appointment
                    // time. Nurse accounts get nurse wording and all others get doctor wording,
                    // both with a 30-minute limit.
                    tipsLl.setVisibility(View.VISIBLE);
                    if ("nurse".equals(orderDetail.getUserTypeCode())) {
                        tipsTv.setText("1.到达预约时间护师将发起视频服务，请耐心等待!\n" +
                                "2.超过预约时间30分钟护师未发起视频服务，系统将取消此申请并退款给您，您可以重新提交申请！");
                    }else {
                         if (!TextUtils.isEmpty(consultDuration)) {
                             tipsTv.setText("1.到达预约时间医生将发起视频服务，请耐心等待!\n" +
                                     "2.超过预约时间" + 30 + "分钟医生未发起视频服务，系统将取消此申请并退款给您，您可以重新提交申请！");
                         }else{
                             tipsTv.setText("1.到达预约时间医生将发起视频服务，请耐心等待!\n" +
                                     "2.超过预约时间30分钟医生未发起视频服务，系统将取消此申请并退款给您，您可以重新提交申请！");
                         }
                    }
                }else if ("1".equals(orderDetail.getState())){
                    // State "1": the payment deadline comes from configureTime. For example "15"
                    // gives "complete payment within 15 minutes".
                    tipsLl.setVisibility(View.VISIBLE);
                    if ("nurse".equals(orderDetail.getUserTypeCode())) {
                        tipsTv.setText("1.提交病历模板后，请在" +orderDetail.getConfigureTime()+ "分钟内完成支付。\n" +
                                "2.超过" +orderDetail.getConfigureTime()+ "分钟未完成支付，系统将自动取消此次申请。");
                    }else {
                        tipsTv.setText("1.提交病历模板后，请在" +orderDetail.getConfigureTime()+ "分钟内完成支付。\n" +
                                "2.超过" +orderDetail.getConfigureTime()+ "分钟未完成支付，系统将自动取消此次申请。");
                    }
                }else if ("2".equals(orderDetail.getState())){
                    // State "2": the text says the request is waiting to be confirmed. Type "4"
                    // gets medication-request wording and nurse accounts get nurse wording.
                    tipsLl.setVisibility(View.VISIBLE);
                    if ("4".equals(orderDetail.getType())) {
                        tipsTv.setText("1.您已向" + orderDetail.getDoctorName() + "医生提交了用药的申请，医生将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" +
                                "2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" +
                                "3.一个月只有一次取消申请的机会，请谨慎使用。\n" +
                                "4.取消申请后，您可以找其他医生申请用药，也可以向" + orderDetail.getDoctorName() + "医生重新提交申请。");
                    }else if ("nurse".equals(orderDetail.getUserTypeCode())) {
                        tipsTv.setText("1.您已向" + orderDetail.getDoctorName() + "护师提交了咨询的申请，护师将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" +
                                "2.护师由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" +
                                "3.一个月只有一次取消申请的机会，请谨慎使用。\n" +
                                "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向" + orderDetail.getDoctorName() + "护师重新提交申请。");
                    }else {
                        // For doctors, confirmInHours from the VIP info replaces the default of
                        // 24. For example "48" produces "confirm within 48 hours".
                        if (!TextUtils.isEmpty(confirmInHours)) {
                            tipsTv.setText("1.您已向" + orderDetail.getDoctorName() + "医生提交了咨询的申请，医生将在" + confirmInHours + "小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" +
                                    "2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" +
                                    "3.一个月只有一次取消申请的机会，请谨慎使用。\n" +
                                    "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向" + orderDetail.getDoctorName() + "医生重新提交申请。");
                        } else {
                            tipsTv.setText("1.您已向" + orderDetail.getDoctorName() + "医生提交了咨询的申请，医生将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" +
                                    "2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" +
                                    "3.一个月只有一次取消申请的机会，请谨慎使用。\n" +
                                    "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向" + orderDetail.getDoctorName() + "医生重新提交申请。");
                        }
                    }
                    // Shows the cancel link. onViewClicked sends state "2" to showCancelDialog
                    // instead of the refund confirmation.
                    requestRefundTv.setVisibility(View.VISIBLE);
                }else if ("5".equals(orderDetail.getState())){
                    // State "5": shows the evaluation button, the evaluate-within-3-days text and
                    // the consultation record entry.
                    evaluationBt.setVisibility(View.VISIBLE);
                    tipsLl.setVisibility(View.VISIBLE);
                    tipsTv.setText("1.本次咨询服务已结束，请在3天内对本次服务进行评价，以提高医护人员的服务水平。\n" +
                            "2.服务结束后3天内您不进行评价，系统将自动好评。\n" +
                            "3.评价完成后，您才可以申请新的咨询。");
                    showRecordEntry();
                }else if ("4".equals(orderDetail.getState())){
                    // State "4": types "3" and "4" get service-period wording. Other types get
                    // video-and-text-chat wording.
                    tipsLl.setVisibility(View.VISIBLE);
                    // For these types the record entry's label becomes "进入咨询" ("enter
                    // consultation"). onViewClicked matches on that exact text and opens the chat
                    // instead of the record list.
                    if ("3".equals(orderDetail.getType()) || "4".equals(orderDetail.getType()) ) {
                        if ("nurse".equals(orderDetail.getUserTypeCode())) {
                            tipsTv.setText("1."+orderDetail.getDoctorName()+ "护师的服务时间为48小时，即从护师确认咨询订单开始，您可以在48小时内向" + data.getDoctorName() + "护师咨询问题。\n" +
                                    "2.咨询完毕后，护师会主动结束此次咨询，您将不能与护师进行交流。\n" +
                                    "3.如果护师未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }else if (!("主任医师").equals(orderDetail.getJobTitleName()) && !("副主任医师").equals(orderDetail.getJobTitleName()) )  {
                            // Doctors whose job title is neither "主任医师" nor "副主任医师" get a fixed 48
                            // hours. Those two titles use consultDuration in days when it is set,
                            // otherwise 72 hours.
                            tipsTv.setText("1."+orderDetail.getDoctorName()+ "医生的服务时间为48小时，即从医生确认咨询订单开始，您可以在48小时内向" + data.getDoctorName() + "医生咨询问题。\n" +
                                    "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                    "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }else if (!TextUtils.isEmpty(consultDuration)){
                            tipsTv.setText("1."+orderDetail.getDoctorName()+ "医生的服务时间为"+consultDuration+"天，即从医生确认咨询订单开始，您可以在"+consultDuration+"天内向" + data.getDoctorName() + "医生咨询问题。\n" +
                                    "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                    "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }else{
                            tipsTv.setText("1."+orderDetail.getDoctorName()+ "医生的服务时间为72小时，即从医生确认咨询订单开始，您可以在72小时内向" + data.getDoctorName() + "医生咨询问题。\n" +
                                    "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                    "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }
                        recordTv.setText("进入咨询");
                        showRecordEntry();
                    }else if ("nurse".equals(orderDetail.getUserTypeCode())) {
                        tipsTv.setText("1.视频时间为15分钟，或视频结束后您有2小时的图文交流时间。\n" +
                                "2.咨询完毕后，护师会主动结束此次咨询，您将不能与护师进行交流。\n" +
                                "3.如果护师未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                    }else if (!TextUtils.isEmpty(confirmInHours)){
                        // Chosen when confirmInHours is set. consultDuration then gives the video
                        // minutes and durationText the chat days. For example "20" and "3" produce
                        // "video 20 minutes, then 3 days of text chat".
                        tipsTv.setText("1.视频时间为" + consultDuration + "分钟，视频结束后您有" + durationText + "天的图文交流时间。\n" +
                                "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                    }else{
                        tipsTv.setText("1.视频时间为15分钟，或视频结束后您有2小时的图文交流时间。\n" +
                                "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                    }
                }else if ("81".equals(orderDetail.getState())){
                    // States "81" to "84" hide the tips box. For "81" the later refund block can
                    // still show the appeal detail link.
                    tipsLl.setVisibility(View.GONE);

                }else if ("82".equals(orderDetail.getState())){
                    tipsLl.setVisibility(View.GONE);
                }else if ("83".equals(orderDetail.getState())){
                    tipsLl.setVisibility(View.GONE);
                }else if ("84".equals(orderDetail.getState())){
                    tipsLl.setVisibility(View.GONE);
                }else if ("8".equals(orderDetail.getState()) || "9".equals(orderDetail.getState())){
                    // States "8" and "9" show the record entry. A missing complaintId offers a new
                    // appeal; an existing one opens its details.
                    tipsLl.setVisibility(View.GONE);
                    showRecordEntry();
                    // No complaintId means no appeal yet, so the add-appeal link with appealSpan
                    // is shown.
                    if (TextUtils.isEmpty(orderDetail.getComplaintId())){
                        orderAddAppealTv.setVisibility(View.VISIBLE);
                    }else {
                        orderAppealDetailTv.setVisibility(View.VISIBLE);
                        orderAppealDetailTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,AppealDetailActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("complaintId",orderDetail.getComplaintId());
                                intent.putExtra("categoryName",orderDetail.getCategoryName());
                                intent.putExtra("createTime",orderDetail.getCreateTime());
                                intent.putExtra("state",orderState);
                                intent.putExtra("realPrice",orderDetail.getRealPrice());
                                startActivity(intent);
                            }
                        });
                    }
                }else if ("75".equals(orderDetail.getState()) || "87".equals(orderDetail.getState())){
                    // States "75" and "87" get the same appeal choice without the record entry.
                    tipsLl.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(orderDetail.getComplaintId())){
                        orderAddAppealTv.setVisibility(View.VISIBLE);
                    }else {
                        orderAppealDetailTv.setVisibility(View.VISIBLE);
                        orderAppealDetailTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,AppealDetailActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("complaintId",orderDetail.getComplaintId());
                                intent.putExtra("categoryName",orderDetail.getCategoryName());
                                intent.putExtra("createTime",orderDetail.getCreateTime());
                                intent.putExtra("state",orderState);
                                intent.putExtra("realPrice",orderDetail.getRealPrice());
                                startActivity(intent);
                            }
                        });
                    }

                }else {
                    tipsLl.setVisibility(View.GONE);
                }

                // For the "ended" label the appeal choice is made again, whatever the state code
                // is. A state branch above may already have made the same choice.
                if ("已结束".equals(orderState)){
                    if (TextUtils.isEmpty(orderDetail.getComplaintId())){
                        orderAddAppealTv.setVisibility(View.VISIBLE);
                    }else {
                        orderAppealDetailTv.setVisibility(View.VISIBLE);
                        orderAppealDetailTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context,AppealDetailActivity.class);
                                intent.putExtra("orderId",orderId);
                                intent.putExtra("complaintId",orderDetail.getComplaintId());
                                intent.putExtra("categoryName",orderDetail.getCategoryName());
                                intent.putExtra("createTime",orderDetail.getCreateTime());
                                intent.putExtra("state",orderState);
                                intent.putExtra("realPrice",orderDetail.getRealPrice());
                                startActivity(intent);
                            }
                        });
                    }
                }

                // The try block catches any exception thrown inside it, and the refund notice then
                // keeps whatever visibility it had.
                try{
                if (!TextUtils.isEmpty(orderDetail.getReason())) {
                    // With a reason present, states "75", "750" and "85" leave the notice's
                    // visibility untouched. Every other state shows it.
                    if (!"75".equals(orderDetail.getState()) && !"750".equals(orderDetail.getState()) && !"85".equals(orderDetail.getState())) {
                        refundTipsTv.setVisibility(View.VISIBLE);
                        // Prints freePrice as the adjusted price when it is non-empty, otherwise
                        // realPrice.
                        if (TextUtils.isEmpty(orderDetail.getFreePrice())) {
                            refundTipsTv.setText("此订单，医生调整价格为" + orderDetail.getRealPrice() + "元，待评价完成后，系统将优惠金额返还给您");
                        }else {
                            refundTipsTv.setText("此订单，医生调整价格为" + orderDetail.getFreePrice() + "元，待评价完成后，系统将优惠金额返还给您");
                        }
                    }

                }else {
                    refundTipsTv.setVisibility(View.GONE);
                }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The flag "true" replaces the header with "申诉中" ("appealing") and the tips with a
                // 24-hour processing notice. Because it runs after every state branch, it
                // overrides all of them.
                if ("true".equals(orderDetail.getFlag())){
                    //申诉中
                    orderCategoryTv.setText("申诉中");
                    orderTipsTv.setText("系统会在24小时内处理您的申诉，请耐心等待！");
                }
                // States "71", "710" and "81" with an existing complaint show the appeal detail
                // link and a state-specific result message in the tips text.
                if (("71".equals(orderDetail.getState()) || "710".equals(orderDetail.getState()) || "81".equals(orderDetail.getState()))
                        && !TextUtils.isEmpty(orderDetail.getComplaintId())){
                    orderAppealDetailTv.setVisibility(View.VISIBLE);
                    orderAppealDetailTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context,AppealDetailActivity.class);
                            intent.putExtra("orderId",orderId);
                            intent.putExtra("complaintId",orderDetail.getComplaintId());
                            intent.putExtra("categoryName",orderDetail.getCategoryName());
                            intent.putExtra("createTime",orderDetail.getCreateTime());
                            intent.putExtra("state",orderState);
                            intent.putExtra("realPrice",orderDetail.getRealPrice());
                            startActivity(intent);
                        }
                    });

                    // Tests the local data rather than orderDetail. Both refer to the same parsed
                    // object.
                    if ("71".equals(data.getState())){
                        orderTipsTv.setText("您已申诉成功，请等待审核后退款！");
                    }else if("710".equals(data.getState())){
                        orderTipsTv.setText("您的待退款申请已经审核通过，请等待退款！");
                    }else if ("81".equals(data.getState())){
                        orderTipsTv.setText("退款成功！");
                    }
                }

            }
        });

    }

    /**
     * Fetches the patient's evaluation of the order, then fills the star ratings, labels, tag
     * chips and the buttons for adding to or editing the evaluation.
     */
    public void loadEvaluation(final String ordId){
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        final String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);


        // Uses the same credential pattern as loadOrderDetail. The order id goes under the body
        // key "ordId".
        String servletParam = "module=STW&action=ConsultationOrder&method=getConsultationOrderEvaluate";
        servletParam = servletParam + "&token=" + TokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("ordId", ordId);
        ServiceServletProxy.getDefault().request(servletParam, parameters, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleEvaluation((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Reads every field as a string, so a missing key is null. Scores that are null or
            // non-numeric are handled by the try block below.
            public void handleEvaluation(JSONObject resultObj) {
                if (resultObj == null) {
                    return;
                }

                // This shadows the method parameter. The click handlers below use the id the
                // server returned.
                final String ordId = resultObj.getString("ordId");
                String evaluateTime = resultObj.getString("evaluateTime");
                final String anonymousEvaluate = resultObj.getString("anonymousEvaluate");
                final String evaluateResult = resultObj.getString("evaluateResult");
                final String scoreAttitude = resultObj.getString("scoreAttitude");
                final String scoreHelp = resultObj.getString("scoreHelp");
                final String scoreSpeed = resultObj.getString("scoreSpeed");
                final String evaluateContent = resultObj.getString("evaluateContent");
                final String status = resultObj.getString("status");
                String createdOn = resultObj.getString("createdOn");
                String content = resultObj.getString("content");
                final String state = resultObj.getString("state");
                String recId = resultObj.getString("recId");



                // Non-empty content means an additional evaluation already exists. It is shown,
                // and the evaluation button is hidden so no second one can be added.
                if (!TextUtils.isEmpty(content)){
                    additionalEvaluationRl.setVisibility(View.VISIBLE);
                    additionalEvaluationTimeTv.setText(createdOn);
                    additionalEvaluationDetailTv.setText(content);
                    additionalEvaluationDetailTv.setVisibility(View.VISIBLE);
                    // Hides the button whatever the detail response did with it.
                    evaluationBt.setVisibility(View.GONE);
                }else {
                    additionalEvaluationDetailTv.setVisibility(View.GONE);
                    additionalEvaluationRl.setVisibility(View.GONE);

                    // An add-evaluation button is offered only when the evaluation was not made by
                    // the system ("2" is labelled system default) and status is "true".
                    if (!TextUtils.isEmpty(anonymousEvaluate)&& !"2".equals(anonymousEvaluate) ) {
                        if ("true".equals(status)) {
                            evaluationBt.setVisibility(View.VISIBLE);
                            evaluationBt.setText("追加评价");
                            // Replaces the listener ButterKnife set for evaluation_bt. From now on
                            // a click opens AdditionalEvaluationActivity, not the case in
                            // onViewClicked.
                            evaluationBt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, AdditionalEvaluationActivity.class);
                                    intent.putExtra("orderId", ordId);
                                    intent.putExtra("state", state);
                                    startActivity(intent);
                                }
                            });
                        }
                    }
                }



                // Labels how the evaluation was made: "2" shows "(系统默认)" ("system default"), "1"
                // shows "(匿名评价)" ("anonymous"), and any other non-empty value clears the label. An
                // empty value leaves the label unchanged.
                if (!TextUtils.isEmpty(anonymousEvaluate)){
                    if ("2".equals(anonymousEvaluate)){
                        defaultEvaluationTv.setText("(系统默认)");
                    }else if ("1".equals(anonymousEvaluate)){
                        defaultEvaluationTv.setText("(匿名评价)");
                    }else {
                        defaultEvaluationTv.setText("");
                    }
                }

                // If any of the four scores fails to parse, the whole block is skipped. No stars,
                // score words or description are updated, and the old chips are not cleared.
                try{
                    int evaluateResultInt = Integer.valueOf(evaluateResult);
                    int scoreAttitudeInt = Integer.valueOf(scoreAttitude);
                    int scoreHelpInt = Integer.valueOf(scoreHelp);
                    int scoreSpeedInt = Integer.valueOf(scoreSpeed);
                    setScoreText(satisfactionTv,evaluateResultInt);
                    setScoreText(attitudeTv,scoreAttitudeInt);
                    setScoreText(helpTv,scoreHelpInt);
                    setScoreText(immediateTv,scoreSpeedInt);
                    satisfactionRb.setStar(evaluateResultInt);
                    attitudeRb.setStar(scoreAttitudeInt);
                    helpRb.setStar(scoreHelpInt);
                    immediateRb.setStar(scoreSpeedInt);

                    // Clears the old chips before any new ones are parsed, so a reload on
                    // onRestart does not show duplicates.
                    evaluateTypes.clear();
                    evaluateAdapter.notifyDataSetChanged();

                    // The content is "description#tags" or "part#tags#part". Tags are shown as
                    // chips only in the two-part form.
                    if (!TextUtils.isEmpty(evaluateContent)){
                        if (evaluateContent.contains("#")){
                            // Java's split drops trailing empty strings. "text#" gives one element
                            // and lands in the final else, which shows the raw content, "#"
                            // included.
                            String[] split = evaluateContent.split("#");
                            // With three parts the first and last are joined with no separator.
                            // For example "good#tags#thanks" shows "goodthanks", and no chips are
                            // made.
                            if (split.length == 3){
                                myEvaluationTv.setText("评价描述:"+split[0]+split[2]);
                            }else if (split.length == 2){
                                // The second part is searched for six fixed tag phrases. Each one
                                // found becomes one chip, always in this fixed order, whatever
                                // order they appear in the text.
                                myEvaluationTv.setText("评价描述:"+split[0]);
                                if (split[1].contains("回答的很详细")) {
                                    evaluateTypes.add(new EvaluateTypeBean("回答的很详细"));
                                }
                                if (split[1].contains("回答的很专业")) {
                                    evaluateTypes.add(new EvaluateTypeBean("回答的很专业"));
                                }
                                if (split[1].contains("很热心")) {
                                    evaluateTypes.add(new EvaluateTypeBean("很热心"));
                                }
                                if (split[1].contains("态度亲和")) {
                                    evaluateTypes.add(new EvaluateTypeBean("态度亲和"));
                                }
                                if (split[1].contains("回复快")) {
                                    evaluateTypes.add(new EvaluateTypeBean("回复快"));
                                }
                                if (split[1].contains("德艺双馨")) {
                                    evaluateTypes.add(new EvaluateTypeBean("德艺双馨"));
                                }
                                // One refresh after all tags are added. This redraws the grid with
                                // the chips just found.
                                evaluateAdapter.notifyDataSetChanged();
                            }else {
                                // The fallback paths print "评价描述" without the colon the other
                                // paths add.
                                myEvaluationTv.setText("评价描述" + evaluateContent);
                            }
                        }else {
                            myEvaluationTv.setText("评价描述" + evaluateContent);
                        }
                    } else{
                        // Empty content shows "暂无" ("none yet").
                        myEvaluationTv.setText("评价描述:"+"暂无");
                    }

                }catch (Exception e ){
                    e.printStackTrace();
                }


                // Editing is offered on the same conditions as adding, and only while no
                // additional evaluation exists.
                if ("true".equals(status) && TextUtils.isEmpty(content) && !"2".equals(anonymousEvaluate)){
                    updataIv.setVisibility(View.VISIBLE);
                    updataTv.setVisibility(View.VISIBLE);
                }else {
                    updataIv.setVisibility(View.GONE);
                    updataTv.setVisibility(View.GONE);
                }
                // The icon and the text start the same edit screen with the current scores and
                // content. orderDetail is read when clicked, so the detail response must have
                // arrived by then.
                updataIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EvaluateServiceNewActivity.class);
                        intent.putExtra("orderId", ordId);
                        intent.putExtra("UserTypeCode", orderDetail.getUserTypeCode());
                        intent.putExtra("doctorName", orderDetail.getDoctorName());
                        intent.putExtra("institutionName", orderDetail.getInstitutionName());
                        intent.putExtra("jobTitleName", orderDetail.getJobTitleName());
                        intent.putExtra("categoryName", orderDetail.getCategoryName());
                        intent.putExtra("closeTime", orderDetail.getCloseTime());
                        intent.putExtra("portraitUri", orderDetail.getPortraitUri());
                        intent.putExtra("anonymousEvaluate", anonymousEvaluate);
                        intent.putExtra("evaluateResult", evaluateResult);
                        intent.putExtra("scoreAttitude", scoreAttitude);
                        intent.putExtra("scoreHelp", scoreHelp);
                        intent.putExtra("scoreSpeed", scoreSpeed);
                        intent.putExtra("evaluateContent", evaluateContent);
                        intent.putExtra("amendComment", "amendComment");
                        startActivity(intent);

                    }
                });

                // Same Intent as the icon above. The two must be changed together.
                updataTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, EvaluateServiceNewActivity.class);
                        intent.putExtra("orderId", ordId);
                        intent.putExtra("UserTypeCode", orderDetail.getUserTypeCode());
                        intent.putExtra("doctorName", orderDetail.getDoctorName());
                        intent.putExtra("institutionName", orderDetail.getInstitutionName());
                        intent.putExtra("jobTitleName", orderDetail.getJobTitleName());
                        intent.putExtra("categoryName", orderDetail.getCategoryName());
                        intent.putExtra("closeTime", orderDetail.getCloseTime());
                        intent.putExtra("portraitUri", orderDetail.getPortraitUri());
                        intent.putExtra("anonymousEvaluate", anonymousEvaluate);
                        intent.putExtra("evaluateResult", evaluateResult);
                        intent.putExtra("scoreAttitude", scoreAttitude);
                        intent.putExtra("scoreHelp", scoreHelp);
                        intent.putExtra("scoreSpeed", scoreSpeed);
                        intent.putExtra("evaluateContent", evaluateContent);
                        intent.putExtra("amendComment", "amendComment");
                        startActivity(intent);
                    }
                });

            }
        });

    }

    /**
     * Turns a score from 1 to 5 into a word, from "非常差" (very poor) to "非常好" (very good). Any
     * other number leaves the TextView's current text unchanged.
     */
    private void setScoreText(TextView textView,int score){
        if (1 == score){
            textView.setText("非常差");
        }else if (2 == score){
            textView.setText("差");
        }else if (3 == score){
            textView.setText("一般");
        }else if (4 == score){
            textView.setText("好");
        }else if (5 == score){
            textView.setText("非常好");
        }
    }


    /**
     * The layout this screen uses.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    /**
     * The screen title reads "订单详情" ("order details").
     */
    @Override
    public String getTitleText() {
        return "订单详情";
    }

    /**
     * Handles taps on the record entry, the refund or cancel link and the evaluation button. The
     * listener that loadEvaluation may set on evaluation_bt replaces this case.
     */
    @OnClick({R.id.record_rl, R.id.request_refund_tv, R.id.order_evaluation_rv, R.id.help_to_me_tv,R.id.evaluation_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.record_rl:
                // The label is set to "进入咨询" only for state "4" with type "3" or "4". That case
                // opens the live chat, and any other label opens the record list.
                if ("进入咨询".equals(recordTv.getText().toString())) {
                    //进入会话
                    enterConsultation();
                }else {
                    // Opens the finished-consultation record list for this doctor and order.
                    Intent intent = new Intent(context, ConsultationRecordActivity.class);
                    intent.putExtra("doctorUserId", orderDetail.getDoctorUserId());
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);

                    // Logs a behavior code that depends on the order type. Types other than "1" to
                    // "4" log nothing.
                    if ("3".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000301");
                    }else if ("4".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000601");
                    }else if ("1".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000901");
                    }else if ("2".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10001201");
                    }

                    // Marks the consultation as read after the record list opens, so the next load
                    // shows no unread badge for it.
                    if (!TextUtils.isEmpty(orderDetail.getConsultationRecId())){
                        markConsultationRead(orderDetail.getConsultationRecId());
                    }
                }

                break;
            case R.id.request_refund_tv:
                // The state decides the flow. State "2" goes through the monthly cancel check, and
                // other states get a refund or cancel-appointment confirmation.
                if ("2".equals(orderDetail.getState())){
                    showCancelDialog();
                }else {
                    //申请退款
                    if ("3".equals(orderDetail.getType())){
                        // Type "3" uses refund wording ("申请退款"). Other types use
                        // cancel-appointment wording. Both confirm buttons call applyRefund.
                        final QiutSelfDialog dialog = new QiutSelfDialog(context);
                        dialog.isCenter(true);
                        dialog.setMessage("一个月只有一次申请退款的机会，是否确定要申请退款");
                        dialog.setYesOnclickListener("申请退款", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                                applyRefund();
                            }
                        });
                        dialog.setNoOnclickListener("暂不退款", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }else {
                        // Same flow as above, with cancel-appointment wording in the message and
                        // buttons.
                        final QiutSelfDialog dialog = new QiutSelfDialog(context);
                        dialog.isCenter(true);
                        dialog.setMessage("一个月只有一次取消预约的机会，是否确定要取消预约");
                        dialog.setYesOnclickListener("取消预约", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                dialog.dismiss();
                                applyRefund();
                            }
                        });
                        dialog.setNoOnclickListener("暂不取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                }

                break;
                case R.id.evaluation_bt:
                    // Opens the evaluation screen with the order summary, including the complaint
                    // id and prices.
                    Intent intent1 = new Intent(context, EvaluateServiceNewActivity.class);
                    intent1.putExtra("orderId", orderId);
                    intent1.putExtra("portraitUri", orderDetail.getPortraitUri());
                    intent1.putExtra("UserTypeCode", orderDetail.getUserTypeCode());
                    intent1.putExtra("doctorName", orderDetail.getDoctorName());
                    intent1.putExtra("institutionName", orderDetail.getInstitutionName());
                    intent1.putExtra("jobTitleName", orderDetail.getJobTitleName());
                    intent1.putExtra("categoryName", orderDetail.getCategoryName());
                    intent1.putExtra("complaintId", orderDetail.getComplaintId());
                    intent1.putExtra("closeTime", orderDetail.getCloseTime());
                    intent1.putExtra("realPrice", orderDetail.getRealPrice());
                    intent1.putExtra("createTime", orderDetail.getCreateTime());
                    startActivity(intent1);


                    // Logs a behavior code for the evaluation entry by order type, in the same
                    // pattern as the record entry.
                    if ("3".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000302");
                    }else if ("4".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000602");
                    }else if ("1".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10000902");
                    }else if ("2".equals(orderDetail.getType())){
                        BehavioralRecordUtil.doforwardFriends(context,"10001202");
                    }

                    break;
            default:
                break;
        }
    }

    /**
     * Shows the record entry with an unread badge. Zero unread makes the badge INVISIBLE, so it
     * keeps its space in the row instead of collapsing.
     */
    private void showRecordEntry(){
        recordRl.setVisibility(View.VISIBLE);
        // For example an unread count of 3 shows "3", and 0 hides the badge.
        if(orderDetail.getUnreadCount() == 0){
            unreadTv.setVisibility(View.INVISIBLE);
        }else{
            unreadTv.setText("" + orderDetail.getUnreadCount());
            unreadTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tells the server a consultation record has been read. It uses the login info held in
     * MyApplication, not SharedPreferences.
     */
    public void markConsultationRead(final String consultationRecId){
        String servletParam = "module=STW&action=ConsultationOrder&method=updateReadState";
        // The token comes from MyApplication.getLoginInfo(). A new login must be stored there
        // before this request is sent.
        servletParam += "&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject parameters = new JSONObject();
        parameters.put("patientId", MyApplication.getLoginInfo().getPatientId());
        parameters.put("consultationRecId", consultationRecId);
        ServiceServletProxy.getDefault().request(servletParam, parameters, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleReadState((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Nothing in the response is used. The request is sent only for its effect on the
            // server.
            public void handleReadState(JSONObject resultObj) {
                if (resultObj == null) {
                    return;
                }


            }
        });
    }

    //进入会话
    public void enterConsultation() {
        // Asks the server which consultation the patient currently has open, then starts the chat
        // for it.
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String UserId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);


        // The body carries only the patient id. The server's answer, not this screen's orderId,
        // decides which conversation opens.
        String servletParam = "module=STW&action=HealthAssessmentRec&method=judgePatientState";
        servletParam = servletParam + "&token=" + TokenId;
        JSONObject parameters = new JSONObject();
        parameters.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(servletParam, parameters, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleJudgeState((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Only state "1" opens a chat. Any other state, or a null response, does nothing with
            // no message to the user.
            public void handleJudgeState(JSONObject resultObj) {
                if (resultObj == null) {
                    return;
                }

                String msg = resultObj.getString("msg");
                String state = resultObj.getString("state");
                // The chat account, doctor and order all come from the "info" object.
                JSONObject infoObj = resultObj.getJSONObject("info");

                if ("1".equals(state)){
                    String doctorUserId = infoObj.getString("doctorUserId");
                    String packageFlag = infoObj.getString("packageFlag");
                    // This local shadows the field, so the session and the read mark use the
                    // server's order id.
                    String orderId = infoObj.getString("orderId");
                    String accid = infoObj.getString("accid");

                    // When packageFlag is "true", the fifth argument to start is "1"; otherwise it
                    // is null. Everything else passed to start is the same.
                    if ("true".equals(packageFlag)){
                        P2PMessagePatientActivity.start(context, accid, buildSessionCustomization(orderId,doctorUserId),null,"1",doctorUserId);
                    }else {
                        P2PMessagePatientActivity.start(context, accid, buildSessionCustomization(orderId,doctorUserId),null,null,doctorUserId);
                    }
                    // Marks the session read with the returned order id right after the chat is
                    // started.
                    markConsultationRead(orderId);


                }
            }
        });
    }

    /**
     * Builds the chat-screen customization: message sending, sticker messages, input actions and a
     * top-bar button. It is static, so it uses only its two arguments and the Activity passed to
     * the result callback.
     */
    private static SessionCustomization buildSessionCustomization(final String orderId, final String doctorUserId) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public boolean isAllowSendMessage(IMMessage message) {
                return true;
            }

            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Handles only request code 4 with RESULT_OK. The reason must be
                // "RESULT_EXTRA_REASON_CREATE" and the result data non-empty.
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String reson = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (reson == null) {
                        return;
                    }
                    if (reson.equals("RESULT_EXTRA_REASON_CREATE")) {
                        if (TextUtils.isEmpty(data.getStringExtra("RESULET_EXTRA_DATA"))) {
                            return;
                        }
                        // Closes the chat screen passed in, not this detail screen.
                        activity.finish();
                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

        };
        // The image action is always present.
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImagePatientAction());
        // The action that gets orderId and doctorUserId is added only when Constants.needopenshop
        // is true.
        if (Constants.needopenshop) {
            actions.add(new PreImageAction(orderId,doctorUserId));
        }

        customization.actions = actions;
        // Sticker input is enabled. Stickers are sent as StickerAttachment through
        // createStickerAttachment above.
        customization.withSticker = true;

        ArrayList<SessionCustomization.OptionsButton> optionsButtonList = new ArrayList<>();
        // One options button with the history icon is added to the chat's top bar.
        SessionCustomization.OptionsButton history = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {
            }
        };
        history.iconId = R.drawable.nim_ic_messge_history;
        optionsButtonList.add(history);


        customization.buttons = optionsButtonList;
        return customization;
    }


    /**
     * Checks with the server whether the patient may still cancel this month before showing the
     * cancel confirmation.
     */
    private void showCancelDialog() {
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        final String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);


        // Only the patient id is sent. The allowance applies to the patient, not to this order.
        JSONObject parametersMonth = new JSONObject();
        parametersMonth.put("patientId", patientId);
        String servletName1 = "module=STW&action=ConsultationOrder&method=getObjectByMonth";
        servletName1 = servletName1 + "&token=" + TokenId;


        ServiceServletProxy.getDefault().request(servletName1, parametersMonth, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleMonthState((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            // Unlike the other handlers, a null response is not returned early. It becomes a null
            // state and falls into the refusal branch.
            public void handleMonthState(JSONObject resultObj){
                String state = resultObj == null ? null : resultObj.getString("state");
                // Cancelling is allowed only when state is exactly "false". "true", null or
                // anything else shows the warning that no cancel is left this month.
                if ("false".equals(state)){
                    final QiutSelfDialog dialog = new QiutSelfDialog(context);
                    dialog.isCenter(true);
                    dialog.setMessage("一个月只有一次取消申请的机会，确定要取消申请？");
                    dialog.setYesOnclickListener("取消申请", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                            // cancelOrder(false) closes this screen when the cancel response
                            // arrives. The behavior code below is logged at once, without waiting
                            // for it.
                            cancelOrder(false);
                            // Uses the same type-based code pattern as the other tracked actions.
                            if ("3".equals(orderDetail.getType())){
                                BehavioralRecordUtil.doforwardFriends(context,"10000118");
                            }else if ("4".equals(orderDetail.getType())){
                                BehavioralRecordUtil.doforwardFriends(context,"10000418");
                            }else if ("1".equals(orderDetail.getType())){
                                BehavioralRecordUtil.doforwardFriends(context,"10000715");
                            }else if ("2".equals(orderDetail.getType())){
                                BehavioralRecordUtil.doforwardFriends(context,"10001015");
                            }
                        }
                    });
                    dialog.setNoOnclickListener("再想想", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();

                }else {
                    // The text means "you cannot cancel again this month".
                    showWarningDialog("您本月不能再取消申请！");
                }
            }
        });

    }

    /**
     * Filled from the order's VIP info in loadOrderDetail and read only by the tips text there.
     * consultDuration is used both as days and as minutes depending on the branch.
     */
    private String consultDuration;
    private String confirmInHours;
    private String durationText;

    /**
     * Sends the cancel request. When it succeeds, reLoad chooses between closing this screen
     * (false) and reloading the detail (true).
     */
    private void cancelOrder(final boolean reLoad) {
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject parameters = new JSONObject();
        parameters.put("orderId", orderId);
        String servletParam = "module=STW&action=ConsultationOrder&method=cancelConsultationOrder";
        servletParam = servletParam + "&token=" + TokenId;
        ServiceServletProxy.getDefault().request(servletParam, parameters, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleCancel((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            public void handleCancel(JSONObject resultObj) {


                // The response content is not checked. Any successful callback, even with a null
                // result, closes or reloads.
                if (!reLoad) {
                    finish();
                } else {
                    loadOrderDetail();
                }

            }
        });
    }

    /**
     * Asks the server to refund the order, then shows whatever messages the response or the error
     * carries.
     */
    private void applyRefund() {
        String SecretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String TokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject parameters = new JSONObject();
        parameters.put("orderId", orderId);
        String servletParam = "module=STW&action=ConsultationOrder&method=applyConsultationRefund";
        servletParam = servletParam + "&token=" + TokenId;
        ServiceServletProxy.getDefault().request(servletParam, parameters, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object jsonObject) {
                handleRefund((JSONObject) jsonObject);
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);

                // A code of 0 shows no toast.
                if (exception.getCode() != 0) {
                    String srcMsg = exception.getMessage();
                    if (srcMsg != null) {
                        // Shows the text after the first colon. For example "code:refund closed"
                        // shows "refund closed", and "a:b:c" shows only "b". A message without a
                        // colon shows nothing.
                        String[] msgArr = srcMsg.split(":");
                        if (msgArr.length > 1) {
                            Toast.makeText(context, msgArr[1], Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            // A null result closes the screen. Otherwise the screen stays open and each of three
            // known keys that has a message produces its own toast.
            public void handleRefund(JSONObject resultObj) {
                if (resultObj == null) {
                    finish();
                    return;
                }

                // The keys are the numeric strings "2120", "2012" and "2122". A key that is
                // missing reads as null and is skipped.
                String msg2120 = resultObj.getString("2120");
                String msg2012 = resultObj.getString("2012");
                String msg2122 = resultObj.getString("2122");
                if (msg2120 != null) {
                    Toast.makeText(context, msg2120, Toast.LENGTH_SHORT).show();
                }

                if (msg2012 != null) {
                    Toast.makeText(context, msg2012, Toast.LENGTH_SHORT).show();
                }

                if (msg2122 != null) {
                    Toast.makeText(context, msg2122, Toast.LENGTH_SHORT).show();
                }



            }
        });
    }

    /**
     * Keeps at most one warning dialog. Any earlier one is dismissed first, so repeated calls do
     * not stack dialogs.
     */
    private void showWarningDialog(String warnningStr) {
        // Dismissing before replacing keeps an old dialog from staying on screen with no reference
        // left to close it.
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        warningDialog = new WarnningDialog(this, warnningStr);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }
}
