/*
 * Displays one patient consultation order. It reads the order id and some display hints from the
 * launching Intent, fetches the order detail from the server, and then fills the price, time,
 * refund, evaluation and instruction rows according to the returned state and type codes. Every
 * server call goes through ServiceServletProxy, using the token and secret key stored in
 * SharedPreferencesUtil, and each callback writes straight into view fields. orderData holds the
 * last parsed detail and is shared by the click handlers, so initViews must run before
 * loadOrderDetail, and the handlers only work once a response has arrived. One Handler drives a
 * per-second countdown, which is cleared before each new countdown starts and again in onDestroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientOrderDetailData;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.garveria.jsz.savepatient.view.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * Keeps every view as a field so the asynchronous callbacks can update them long after initViews.
 * The activity is registered with MyApplication under its simple name from onCreate until
 * onDestroy.
 */
public class PatientOrderDetailActivity extends AppCompatActivity {

    /**
     * Shown only when the "method" extra equals 6 and hidden otherwise; no later code changes its
     * visibility.
     */
    private RelativeLayout voucherLayout;
    private LinearLayout titleLayout;

    private RelativeLayout orderPriceLayout;

    private RelativeLayout expiredLayout;

    private RelativeLayout appointmentTimeLayout;

    private RelativeLayout consultationRecordLayout;
    private TextView unreadCountText;

    private TextView appointmentTimeText;

    /**
     * Comes from the "method" extra and defaults to 0 when that extra is missing, which leaves the
     * voucher row hidden.
     */
    private int serviceMethod ;

    private TextView stateNameText;
    private TextView statusHintText;

    private TextView titleText;
    private TextView titleRightText;
    private Button actionButton;

    private RelativeLayout serviceTypeLayout;
    private TextView serviceTypeText;

    private LinearLayout consultationLayout;

    private RelativeLayout overTimeLayout;
    private RelativeLayout payMoneyLayout;
    private TextView reminderText;
    private Context context;
    /**
     * The three vip fields are copied from vipInfo on each detail response that carries one.
     * Otherwise they keep the value from an earlier response, or stay null on the first one. Only
     * the instruction texts for states "3" and "4" read them.
     */
    private String vipDuration;
    private String vipConfirmIn;
    private String vipDurationText;

    /**
     * At most one warning dialog is held here, because showWarningDialog dismisses the previous
     * one before creating the next.
     */
    private WarnningDialog warningDialog;


    private ImageView updateImageView;

    private Button agreeButton;
    private Button overOrderButton;

    private TextView doctorNameLabel;
    private TextView helpQuestionLabel;
    private TextView detailText;

    private LinearLayout refundTimeLayout;
    private LinearLayout refundVerifyTimeLayout;
    private LinearLayout payTimeLayout;
    private RelativeLayout accountLayout;

    private TextView updateText;

    /**
     * Stays null until the first successful detail response. The action button, evaluation
     * editing, consultation record, appeal link and free-status request all read it when they run
     * or are clicked.
     */
    private PatientOrderDetailData orderData;

    private TextView categoryNameText;
    private TextView doctorNameText;
    private TextView createTimeText;
    private TextView closeTimeText;

    private TextView orderPriceText;
    private TextView couponAmountText;
    private TextView memberDiscountText;
    private TextView realPriceText;
    private TextView defaultEvaluateText;
    private TextView evaluateTimeText;
    private RatingBar satisfactionRatingBar;
    private RatingBar promptnessRatingBar;
    private RatingBar attitudeRatingBar;
    private RatingBar helpRatingBar;
    private String stateCode;


    private LinearLayout saveTimeLayout;
    private TextView saveTimeText;

    private LinearLayout evaluationLayout;
    private TextView orderPriceTipText;

    private TextView refundTimeText;

    private TextView refundVerifyTimeText;

    private TextView payTimeText;

    private TextView refundText;

    private TextView countTimerText;

    private TextView expiredTimeText;
    private TextView evaluateContentText;

    private RelativeLayout refundLayout;

    private LinearLayout evaluateContentLayout;

    private TextView overTimeText;

    private RelativeLayout declineReasonsLayout;

    private TextView declineReasonsText;

    private String stateColor;

    private String consultationRecordId;

    /**
     * The starting value of 900 is replaced by the server's remaining time before the first tick.
     * The countdown runnable then decrements it once per second.
     */
    private int countdownSeconds = 900;

    /**
     * Created during activity construction, so it posts to the UI thread's looper. The countdown
     * is its only user, which is why removeCallbacksAndMessages(null) is enough to stop it.
     */
    Handler handler = new Handler();

    /**
     * orderState holds display text from the "state" extra and is compared against fixed Chinese
     * labels. needFinish is only passed through to the evaluation screen under the extra key
     * "needfinsih".
     */
    private String orderId, orderState, declineReasons,needFinish;

    private TextView appealDetailText;
    private TextView addAppealText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before initViews looks up views, and initViews has to run
        // before loadOrderDetail, because it reads orderId from the Intent and binds the views the
        // response handler writes to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_order_detail);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initViews();
        loadOrderDetail();
        // Records a behaviour event with a fixed code through BehavioralRecordUtil each time the
        // screen is created.
        BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"02050101");
        // Registers this instance by name; onDestroy removes it under the same name.
        MyApplication.addActivity(this,"PatientOrderDetailActivity");
    }

    private void initViews() {
        // Any of these extras may be missing, which yields null (or 0 for "method"). Only
        // declineReasons, stateColor and orderId are null-checked before use.
        orderState = getIntent().getStringExtra("state");
        stateCode = getIntent().getStringExtra("statecode");
        declineReasons = getIntent().getStringExtra("declineReasons");
        stateColor = getIntent().getStringExtra("stateColor");
        orderId = getIntent().getStringExtra("ordId");
        needFinish = getIntent().getStringExtra("needfinsih");
        consultationRecordId = getIntent().getStringExtra("consultationRecId");
        serviceMethod = getIntent().getIntExtra("method",0);

        ImageView left = (ImageView) findViewById(R.id.iv_title_bar_left);


        voucherLayout = (RelativeLayout) findViewById(R.id.rl_voucher);
        // Exactly 6 shows the voucher row; every other value, including the default 0, hides it.
        if (serviceMethod == 6){
            voucherLayout.setVisibility(View.VISIBLE);
        }else {
            voucherLayout.setVisibility(View.GONE);
        }

        titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        orderPriceLayout = (RelativeLayout) findViewById(R.id.order_price_rl);//订单金额特殊降价处理
        expiredLayout = (RelativeLayout) findViewById(R.id.expired_rl);
        expiredTimeText = (TextView) findViewById(R.id.expired_time);//过期时间
        orderPriceTipText = (TextView) findViewById(R.id.order_price_tv);//订单金额特殊降价
        countTimerText = (TextView) findViewById(R.id.count_Timer_TextView);//线上支付倒计时

        //申诉详情
        appealDetailText = (TextView) findViewById(R.id.order_appeal_detail);
        //添加申诉
        addAppealText = (TextView) findViewById(R.id.order_add_appeal);
        // The text is 14 characters long, and the span from index 9 to 14 covers the last five,
        // "去申诉>>". Only that part is styled and clickable.
        SpannableString string = new SpannableString("对此次服务有意见？去申诉>>");
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the
        // link.
        string.setSpan(appealSpan, 9, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would never receive
        // taps.
        addAppealText.setMovementMethod(LinkMovementMethod.getInstance());
        addAppealText.setText(string);

        overTimeText = (TextView) findViewById(R.id.over_time);//服务超时
        saveTimeLayout = (LinearLayout) findViewById(R.id.save_time_ll);
        saveTimeText = (TextView) findViewById(R.id.save_Time_tv);
        appointmentTimeLayout = (RelativeLayout) findViewById(R.id.appointmenttime_rl);
        consultationRecordLayout = (RelativeLayout) findViewById(R.id.left);
        unreadCountText = (TextView) findViewById(R.id.seystemnum);
        appointmentTimeText = (TextView) findViewById(R.id.appointmenttime);

        stateNameText = (TextView) findViewById(R.id.order_detail_statename);
        statusHintText = (TextView) findViewById(R.id.order_detail_TextView);
        doctorNameLabel = (TextView) findViewById(R.id.doctorName);
        helpQuestionLabel = (TextView) findViewById(R.id.helpToMe);

        declineReasonsLayout = (RelativeLayout) findViewById(R.id.declineReasons_Rl);
        overTimeLayout = (RelativeLayout) findViewById(R.id.overTime_rl);
        payMoneyLayout = (RelativeLayout) findViewById(R.id.mypaymoney);
        declineReasonsText = (TextView) findViewById(R.id.declineReasons_TextView);
        // This binds the same view id as statusHintText, so reminder text and the appeal-status
        // hint both end up in one TextView, and whichever is set last wins.
        reminderText = (TextView) findViewById(R.id.order_detail_TextView);//注意事项的提示

        evaluationLayout = (LinearLayout) findViewById(R.id.ping_jia_LL);//评价布局
        defaultEvaluateText = (TextView) findViewById(R.id.xitongmoren_TextView);//系统默认的
        evaluateTimeText = (TextView) findViewById(R.id.pingjia_Time_TextView);//评价时间

        // Each rating bar is made non-clickable because this screen only displays stored scores;
        // changing them happens in EvaluateServiceActivity.
        satisfactionRatingBar = (RatingBar) findViewById(R.id.manyi__RatingBar);//满意度
        satisfactionRatingBar.setClickable(false);
        promptnessRatingBar = (RatingBar) findViewById(R.id.immediate_RatingBar);//及时度
        promptnessRatingBar.setClickable(false);
        attitudeRatingBar = (RatingBar) findViewById(R.id.attitude_RatingBar);//态度
        attitudeRatingBar.setClickable(false);
        helpRatingBar = (RatingBar) findViewById(R.id.help_RatingBar);//帮助度
        helpRatingBar.setClickable(false);

        evaluateContentLayout = (LinearLayout) findViewById(R.id.pingjia_miaoshu_LL);//描述布局
        evaluateContentText = (TextView) findViewById(R.id.pingjia_miaoshuTextView);//描述


        refundTimeLayout = (LinearLayout) findViewById(R.id.order_detail_refundTime_LL);
        refundTimeText = (TextView) findViewById(R.id.order_detail_refundTime);//退款时间

        refundVerifyTimeLayout = (LinearLayout) findViewById(R.id.order_detail_refundVerifyTime_LL);//退款审核时间
        refundVerifyTimeText = (TextView) findViewById(R.id.order_detail_refundVerifyTime);//退款审核时间

        payTimeLayout = (LinearLayout) findViewById(R.id.order_detail_payTime_LL);
        payTimeText = (TextView) findViewById(R.id.order_detail_payTime);
        detailText = (TextView) findViewById(R.id.tv_detail); //提醒

        refundLayout = (RelativeLayout) findViewById(R.id.refund_rl);//退款
        refundText = (TextView) findViewById(R.id.refund_tv);//退款

        serviceTypeLayout = (RelativeLayout) findViewById(R.id.service_type_rl);//服务状态
        serviceTypeText = (TextView) findViewById(R.id.service_type_tv);//服务状态

        accountLayout = (RelativeLayout) findViewById(R.id.my_account_rl);//我的账户
        // balanceText is declared near the end of the class; it is shown only when the response
        // has a wallet price.
        balanceText = (TextView) findViewById(R.id.my_balance_tv);//我的账户

        updateImageView = (ImageView) findViewById(R.id.updata_iv);
        updateText = (TextView) findViewById(R.id.updata_tv);

        // "red" maps to #ff6e6e and "gray" to #2ac8c2. Any other value, or a missing extra, keeps
        // the colour set in the layout.
        if (stateColor != null) {
            if (stateColor.equals("red")) {
                stateNameText.setTextColor(Color.parseColor("#ff6e6e"));
            } else if (stateColor.equals("gray")) {
                stateNameText.setTextColor(Color.parseColor("#2ac8c2"));
            }
        }

        // A non-null reason from the Intent shows the row right away, before the server reply; the
        // response handler later sets the row again from the server's own value.
        if (declineReasons != null) {
            declineReasonsLayout.setVisibility(View.VISIBLE);
            // Any "." in the text causes the first two characters to be dropped. For example,
            // "2.Doctor busy" becomes "Doctor busy". Unlike the response path, this substring call
            // is not wrapped in a try.
            if (declineReasons.contains(".")) {
                String reason = declineReasons.substring(2);
                declineReasonsText.setText(reason);
            } else {
                declineReasonsText.setText(declineReasons);
            }

        } else {

            declineReasonsLayout.setVisibility(View.GONE);
        }

        agreeButton = (Button) findViewById(R.id.doctor_image_consultation_agreen);

        actionButton = (Button) findViewById(R.id.doctor_image_consultation_money);
        consultationLayout = (LinearLayout) findViewById(R.id.doctor_image_consultation_RL);

        // The agree button never performs an action; it only shows a long toast telling the user
        // to contact customer service.
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "操作有误，详情请咨询客服",Toast.LENGTH_LONG).show();
            }
        });

        overOrderButton = (Button) findViewById(R.id.overorder);


        // The listener reads orderData at click time. State "2" goes through the monthly cancel
        // check. Otherwise, type "3" gets refund wording and other types get cancel-appointment
        // wording, and both confirm buttons call applyRefund.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(orderData.getState())) {
                    checkMonthlyCancel();
                } else {
                    if ("3".equals(orderData.getType())) {
                        final QiutSelfDialog dialog = new QiutSelfDialog(PatientOrderDetailActivity.this);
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
                    } else {
                        final QiutSelfDialog dialog = new QiutSelfDialog(PatientOrderDetailActivity.this);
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
            }
        });

        // The label has to be set here, because the check further down reads it back from the view
        // to decide whether to swap the action listener.
        stateNameText.setText(orderState);

        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleRightText = (TextView) findViewById(R.id.tv_title_bar_right);
        // INVISIBLE rather than GONE, so the right slot still takes space and the title stays in
        // place.
        titleRightText.setVisibility(View.INVISIBLE);
        titleText.setText("申请详情");
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish() ;
            }
        });
        categoryNameText = (TextView) findViewById(R.id.order_detail_categoryName);
        doctorNameText = (TextView) findViewById(R.id.order_detail_doctorName);
        createTimeText = (TextView) findViewById(R.id.order_detail_createTime);
        closeTimeText = (TextView) findViewById(R.id.order_detail_closeTime);

        orderPriceText = (TextView) findViewById(R.id.order_detail_orderPrice);
        couponAmountText = (TextView) findViewById(R.id.order_detail_couponAmount);
        memberDiscountText = (TextView) findViewById(R.id.order_detail_memberDiscount);
        realPriceText = (TextView) findViewById(R.id.order_detail_realPrice);

        // Cancels with reload false, so a successful server reply closes this screen instead of
        // refreshing it.
        overOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              cancelOrder(false);
            }
        });

        // When the state label from the Intent is "待评价", this listener replaces the one set
        // earlier. The action button then opens EvaluateServiceActivity with the order fields, and
        // records an event code chosen by order type "1" to "4".
        if ("待评价".equals(stateNameText.getText())) {
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PatientOrderDetailActivity.this, EvaluateServiceActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("portraitUri", orderData.getPortraitUri());
                    intent.putExtra("UserTypeCode", orderData.getUserTypeCode());
                    intent.putExtra("doctorName", orderData.getDoctorName());
                    intent.putExtra("institutionName", orderData.getInstitutionName());
                    intent.putExtra("jobTitleName", orderData.getJobTitleName());
                    intent.putExtra("categoryName", orderData.getCategoryName());
                    intent.putExtra("needfinsih",needFinish);
                    intent.putExtra("complaintId", orderData.getComplaintId());
                    intent.putExtra("closeTime", orderData.getCloseTime());
                    intent.putExtra("realPrice", orderData.getRealPrice());
                    intent.putExtra("createTime", orderData.getCreateTime());
                    startActivity(intent);
                    // Other order types launch the evaluation screen without recording an event.
                    if ("3".equals(orderData.getType())){
                        BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10000302");
                    }else if ("4".equals(orderData.getType())){
                        BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10000602");
                    }else if ("1".equals(orderData.getType())){
                        BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10000902");
                    }else if ("2".equals(orderData.getType())){
                        BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10001202");
                    }
                }
            });
        }
        // Only the "已结束" label shows the evaluation block here, and the evaluation is fetched only
        // when orderId is non-empty. onRestart fetches it again without that check.
        if ("已结束".equals(orderState)) {
            evaluationLayout.setVisibility(View.VISIBLE);
            if (orderId != null&&!"".equals(orderId)) {
                loadEvaluate(orderId);
            }
        }
    }

    /**
     * Sends orderId to the getPatientOrderDetail method, with the token in the query string and
     * the secret key passed to the proxy. The callback parses the JSON and renders every row; it
     * is called from onCreate and again from onRestart.
     */
    public void loadOrderDetail() {

        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        String str = "module=STW&action=ConsultationOrder&method=getPatientOrderDetail&token=" + token;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleOrderDetail((JSONObject)object);

            }

            public void handleOrderDetail(JSONObject jsonObject){
                Log.e("PatientOrderDetail", "获取到的订单详情" + JSON.toJSONString(jsonObject));

                // A null response returns before orderData is set, so the screen keeps whatever
                // the previous response rendered.
                if (jsonObject == null) {
                    return;
                }
                // fastjson maps the JSON fields onto PatientOrderDetailData by property name.
                PatientOrderDetailData datas = JSON.toJavaObject(jsonObject, PatientOrderDetailData.class);

                // Assigned before any rendering, so the listeners created below and the earlier
                // action-button handlers see this response.
                orderData = datas;

                categoryNameText.setText(datas.getCategoryName());
                doctorNameText.setText(datas.getDoctorName());
                createTimeText.setText(datas.getCreateTime());

                // An empty or null close time hides the whole close-time row instead of showing a
                // blank value.
                if (TextUtils.isEmpty(datas.getCloseTime())) {
                    overTimeLayout.setVisibility(View.GONE);
                } else {
                    overTimeLayout.setVisibility(View.VISIBLE);
                    closeTimeText.setText(datas.getCloseTime());
                }

                // The wallet row is only ever made visible here; a later response without a wallet
                // price leaves it as it was.
                if (!TextUtils.isEmpty(datas.getWalletPrice())) {
                    accountLayout.setVisibility(View.VISIBLE);
                    balanceText.setText("¥" + datas.getWalletPrice());
                }

                // The try keeps a reason too short for substring(2), such as ".", from aborting
                // the rest of the rendering; the row then stays visible with its old text.
                if (datas.getDeclineReasons() != null) {
                    declineReasonsLayout.setVisibility(View.VISIBLE);
                    try {
                        if (datas.getDeclineReasons().contains(".")) {
                            String reason = datas.getDeclineReasons().substring(2);
                            declineReasonsText.setText(reason);
                        } else {
                            declineReasonsText.setText(datas.getDeclineReasons());
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {

                    declineReasonsLayout.setVisibility(View.GONE);
                }

                // Without vipInfo the vip fields are left untouched, so they can carry over from a
                // previous response.
                PatientOrderDetailData.VipInfoBean vipInfo = datas.getVipInfo();
                if (vipInfo != null) {
                    vipDuration = vipInfo.getDuration();
                    vipConfirmIn = vipInfo.getConfirmIn();
                    vipDurationText = vipInfo.getDurationForText();
                }

                // Each amount is shown with Constants.moneyName appended, and is left unchanged
                // when empty. For example, "30.00" becomes "30.00 " plus the currency name.
                if (datas.getOrderPrice() != null&&!"".equals(datas.getOrderPrice())) {
                    orderPriceText.setText(datas.getOrderPrice()+" "+ Constants.moneyName);
                }
                if (!TextUtils.isEmpty(datas.getAppointmentTime())){
                    appointmentTimeLayout.setVisibility(View.VISIBLE);
                    appointmentTimeText.setText(datas.getAppointmentTime());
                }
                if (datas.getCouponAmount() != null&&!"".equals(datas.getCouponAmount())) {
                    couponAmountText.setText(datas.getCouponAmount()+" "+Constants.moneyName);
                }
                if (datas.getMemberDiscount() != null&&!"".equals(datas.getMemberDiscount())) {
                    memberDiscountText.setText(datas.getMemberDiscount()+" "+Constants.moneyName);
                }
                // Only the real price has a fallback: a missing value shows "0.00" with the
                // currency name.
                if (datas.getRealPrice() != null&&!"".equals(datas.getRealPrice())) {
                    realPriceText.setText(datas.getRealPrice()+" "+ Constants.moneyName);
                }else {
                    realPriceText.setText( "0.00"+" "+ Constants.moneyName);
                }

                // "nurse" and "doctor" switch the name and help-question labels. Any other user
                // type keeps the labels from the layout.
                if (datas.getUserTypeCode() != null) {
                    if ("nurse".equals(datas.getUserTypeCode())) {
                        helpQuestionLabel.setText("服务是否有帮助");
                        doctorNameLabel.setText("护师姓名");
                    } else if ("doctor".equals(datas.getUserTypeCode())) {
                        doctorNameLabel.setText("医生姓名");
                        helpQuestionLabel.setText("对病情是否有帮助");
                    }
                }

                // The refund time row is hidden when the Intent label is "预约待确认", even if the
                // server sent a refund time.
                if (datas.getRefundTime() != null&&!"".equals(datas.getRefundTime())) {
                    if ("预约待确认".equals(orderState)) {
                        refundTimeLayout.setVisibility(View.GONE);

                    }else{
                        refundTimeLayout.setVisibility(View.VISIBLE);

                        refundTimeText.setText((datas.getRefundTime()));
                    }
                } else {
                    refundTimeLayout.setVisibility(View.GONE);
                }

                if (datas.getRefundVerifyTime() != null&&!"".equals(datas.getRefundVerifyTime())) {

                    refundVerifyTimeLayout.setVisibility(View.VISIBLE);
                    refundVerifyTimeText.setText((datas.getRefundVerifyTime()));
                }else{
                    refundVerifyTimeLayout.setVisibility(View.GONE);
                }
                if (datas.getRefundTime() != null&&!"".equals(datas.getRefundTime())) {


                    payTimeLayout.setVisibility(View.VISIBLE);
                    payTimeText.setText((datas.getRefundTime()));
                }else{
                    payTimeLayout.setVisibility(View.GONE);

                }

                // One branch of this chain runs per response, chosen by the state code string.
                // Each branch sets the instruction block visibility, the reminder text and, where
                // relevant, the action button label from getOperation.
                if ("3".equals(datas.getState())) {
                    // For state "3" only type "3" changes the consultation layout and action
                    // button; other types keep their current visibility.
                    if ("3".equals(datas.getType())) {
                        consultationLayout.setVisibility(View.GONE);
                        actionButton.setVisibility(View.VISIBLE);
                        actionButton.setText(datas.getOperation());
                    }

                    titleLayout.setVisibility(View.VISIBLE);
                    if ("nurse".equals(datas.getUserTypeCode())) {
                        detailText.setText("1.到达预约时间护师将发起语音服务，请耐心等待!\n2.超过预约时间30分钟护师未发起语音服务，系统将取消此申请并退款给您，您可以重新提交申请！");

                    } else {
                        if (!TextUtils.isEmpty(vipDuration)){
                            detailText.setText("1.到达预约时间" + "医生将发起语音服务，请耐心等待!\n2.超过预约时间"+ 30 + "分钟医生未发起语音服务，系统将取消此申请并退款给您，您可以重新提交申请！");

                        } else {
                            detailText.setText("1.到达预约时间医生将发起语音服务，请耐心等待!\n2.超过预约时间30分钟医生未发起语音服务，系统将取消此申请并退款给您，您可以重新提交申请！");

                        }
                    }
                    reminderText.setText(datas.getReminder());
                } else if ("1".equals(datas.getState())) {
                    consultationLayout.setVisibility(View.VISIBLE);
                    agreeButton.setVisibility(View.VISIBLE);
                    overOrderButton.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                    titleLayout.setVisibility(View.VISIBLE);
                    if ("nurse".equals(datas.getUserTypeCode())) {

                        detailText.setText("1.提交病历模板后，请在" + datas.getConfigureTime() + "分钟内完成支付。\n2.超过" + datas.getConfigureTime() + "分钟未完成支付，系统将自动取消此次申请。");
                    } else {
                        detailText.setText("1.提交病历模板后，请在" + datas.getConfigureTime() + "分钟内完成支付。\n2.超过" + datas.getConfigureTime() + "分钟未完成支付，系统将自动取消此次申请。");
                    }
                } else if ("2".equals(datas.getState())) {
                    overTimeLayout.setVisibility(View.GONE);
                    payMoneyLayout.setVisibility(View.GONE);
                    consultationLayout.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(datas.getOperation());
                    reminderText.setText(datas.getReminder());
                    titleLayout.setVisibility(View.VISIBLE);
                    // Type "4" gets the medication-request text before the nurse check, so a type
                    // "4" nurse order also shows "医生" wording.
                    if ("4".equals(datas.getType())) {

                        detailText.setText("1.您已向" + datas.getDoctorName()+ "医生提交了用药的申请，医生将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" + "3.一个月只有一次取消申请的机会，请谨慎使用。\n" + "4.取消申请后，您可以找其他医生申请用药，也可以向"+datas.getDoctorName() + "医生重新提交申请。");


                    } else if ("nurse".equals(datas.getUserTypeCode())) {
                        detailText.setText("1.您已向" +datas.getDoctorName() + "护师提交了咨询的申请，护师将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" + "2.护师由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" + "3.一个月只有一次取消申请的机会，请谨慎使用。\n" + "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向"+datas.getDoctorName() + "护师重新提交申请。");

                    } else {
                        // A non-empty vipConfirmIn replaces the fixed 24-hour confirmation window.
                        // For example, "48" makes the text read "48小时内".
                        if (!TextUtils.isEmpty(vipConfirmIn)){
                            detailText.setText("1.您已向" +datas.getDoctorName() + "医生提交了咨询的申请，医生将在" + vipConfirmIn + "小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" + "2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" + "3.一个月只有一次取消申请的机会，请谨慎使用。\n" + "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向"+datas.getDoctorName() + "医生重新提交申请。");

                        }else {
                            detailText.setText("1.您已向" + datas.getDoctorName() + "医生提交了咨询的申请，医生将在24小时内完成确认，超时则系统自动取消申请，您可以重新提交申请。\n" + "2.医生由于临床工作繁忙，可能不能及时确认，请耐心等待。\n" + "3.一个月只有一次取消申请的机会，请谨慎使用。\n" + "4.取消申请后，您可以申请团队咨询服务，可以申请护师咨询，也可以向"+datas.getDoctorName() + "医生重新提交申请。");

                        }
                    }

                } else if ("5".equals(datas.getState())) {
                    consultationLayout.setVisibility(View.VISIBLE);
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(datas.getOperation());
                    reminderText.setText(datas.getReminder());
                    titleLayout.setVisibility(View.VISIBLE);

                    detailText.setText("1.本次咨询服务已结束，请在3天内对本次服务进行评价，以提高医护人员的服务水平。\n2.服务结束后3天内您不进行评价，系统将自动好评。\n3.评价完成后，您才可以申请新的咨询。");
                    showConsultationRecordEntry(datas);
                } else if ("4".equals(datas.getState())) {

                    titleLayout.setVisibility(View.VISIBLE);

                    // Types "3" and "4" describe a service window measured from the doctor's
                    // confirmation. All other types describe a voice or video call followed by a
                    // text-chat period.
                    if ("3".equals(orderData.getType())||"4".equals(orderData.getType())){
                        if ("nurse".equals(datas.getUserTypeCode())){
                            detailText.setText("1." + datas.getDoctorName()+"护师的服务时间为48小时，即从护师确认咨询订单开始，您可以在48小时内向"+datas.getDoctorName()+"护师咨询问题。\n"
                                    + "2.咨询完毕后，护师会主动结束此次咨询，您将不能与护师进行交流。\n"
                                    + "3.如果护师未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }else {
                            // Only these two job titles can get a vip duration in days, or 72
                            // hours without one; other doctors get 48 hours, and nurses always 48
                            // hours.
                            if("主任医师".equals(datas.getJobTitleName())||"副主任医师".equals(datas.getJobTitleName())){
                                if (!TextUtils.isEmpty(vipDuration)){
                                    detailText.setText("1." + datas.getDoctorName()+"医生的服务时间为"+vipDuration+"天，即从医生确认咨询订单开始，您可以在"+vipDuration+"天内向"+datas.getDoctorName()+"医生咨询问题。\n"
                                            + "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n"
                                            + "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");

                                } else {
                                    detailText.setText("1." + datas.getDoctorName()+"医生的服务时间为72小时，即从医生确认咨询订单开始，您可以在72小时内向"+datas.getDoctorName()+"医生咨询问题。\n"
                                            + "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n"
                                            + "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");

                                }
                            }else {
                                detailText.setText("1." + datas.getDoctorName()+"医生的服务时间为48小时，即从医生确认咨询订单开始，您可以在48小时内向"+datas.getDoctorName()+"医生咨询问题。\n"
                                        + "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n"
                                        + "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                            }
                        }
                        reminderText.setText(datas.getReminder());
                    }else {
                        if ("nurse".equals(datas.getUserTypeCode())){

                            detailText.setText("1.语音（或视频）时间为15分钟，语音（或视频）结束后您有2小时的图文交流时间。\n"
                                    + "2.咨询完毕后，护师会主动结束此次咨询，您将不能与护师进行交流。\n"
                                    + "3.如果护师未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                        }else {
                            // The check is on vipConfirmIn, but the text uses vipDuration as
                            // minutes and vipDurationText as days. Both may be null if the vipInfo
                            // lacked them, which would print "null".
                            if (!TextUtils.isEmpty(vipConfirmIn)){

                                detailText.setText("1.语音（或视频）时间为" + vipDuration + "分钟，语音（或视频）结束后您有" + vipDurationText + "天的图文交流时间。\n" +
                                        "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                        "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");
                            }else{
                                detailText.setText("1.语音（或视频）时间为15分钟，语音（或视频）结束后您有2小时的图文交流时间。\n" +
                                        "2.咨询完毕后，医生会主动结束此次咨询，您将不能与医生进行交流。\n" +
                                        "3.如果医生未主动结束咨询，到达规定时间系统会自动结束此次咨询。");

                            }

                        }
                        reminderText.setText(datas.getReminder());
                    }
                } else if ("81".equals(datas.getState())) {
                    overTimeText.setText("过期时间");
                    refundTimeLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.GONE);

                    reminderText.setText(datas.getReminder());
                    if (datas.getApplyRefundTime() != null&&!"".equals(datas.getApplyRefundTime())) {
                        saveTimeLayout.setVisibility(View.VISIBLE);
                        saveTimeText.setText(datas.getApplyRefundTime());
                    } else {
                        saveTimeLayout.setVisibility(View.GONE);
                    }
                } else if ("82".equals(datas.getState())) {

                    refundTimeLayout.setVisibility(View.GONE);
                    overTimeText.setText("过期时间");

                    if (datas.getApplyRefundTime() != null&&!"".equals(datas.getApplyRefundTime())) {
                        saveTimeLayout.setVisibility(View.VISIBLE);
                        saveTimeText.setText(datas.getApplyRefundTime());
                    } else {
                        saveTimeLayout.setVisibility(View.GONE);
                    }
                    titleLayout.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                } else if ("83".equals(datas.getState())) {

                    refundTimeLayout.setVisibility(View.GONE);
                    overTimeText.setText("过期时间");

                    if (datas.getApplyRefundTime() != null&&!"".equals(datas.getApplyRefundTime())) {
                        saveTimeLayout.setVisibility(View.VISIBLE);
                        saveTimeText.setText(datas.getApplyRefundTime());
                    } else {
                        saveTimeLayout.setVisibility(View.GONE);
                    }
                    titleLayout.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                } else if ("84".equals(datas.getState())) {

                    refundTimeLayout.setVisibility(View.GONE);
                    overTimeText.setText("过期时间");

                    if (datas.getApplyRefundTime() != null&&!"".equals(datas.getApplyRefundTime())) {
                        saveTimeLayout.setVisibility(View.VISIBLE);
                        saveTimeText.setText(datas.getApplyRefundTime());
                    } else {
                        saveTimeLayout.setVisibility(View.GONE);
                    }
                    titleLayout.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                } else if ("8".equals(datas.getState()) || "9".equals(datas.getState())) {
                    titleLayout.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                    showConsultationRecordEntry(datas);
                    showAppealEntry(datas);
                } else {
                    titleLayout.setVisibility(View.GONE);
                    reminderText.setText(datas.getReminder());
                    // Of the unlisted states, only "75" and "87" get an appeal entry.
                    if ("75".equals(datas.getState())||"87".equals(datas.getState())){
                        showAppealEntry(datas);
                    }
                }

                // This runs regardless of which branch above was taken, so for states "8", "9",
                // "75" and "87" showAppealEntry is called twice with the same result.
                if ("已结束".equals(orderState)){
                    //查看申诉
                    showAppealEntry(datas);
                }

                // The server sends the remaining time as a millisecond string. When it is missing,
                // no countdown is started or stopped.
                String millisecondsToCreateTimeStr = datas.getMillisecondsToCreateTime();
                if (millisecondsToCreateTimeStr != null) {
                    long millisecondsToCreateTime = Long.parseLong(millisecondsToCreateTimeStr);
                    // Clears any countdown left from an earlier response (for example after
                    // onRestart) so two runnables never decrement the shared counter together.
                    handler.removeCallbacksAndMessages(null);
                    // Integer division truncates, so 125900 ms becomes 125 seconds. Zero or a
                    // negative value hides the timer and starts no ticks.
                    countdownSeconds = (int) (millisecondsToCreateTime / 1000);
                    if (countdownSeconds <= 0) {
                        countTimerText.setVisibility(View.GONE);
                    } else {
                        countTimerText.setVisibility(View.VISIBLE);

                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Each tick decrements first and then formats. Starting from 125,
                                // the first tick shows 124 seconds as minute 2 and second 4,
                                // printed as "02:04".
                                countdownSeconds--;
                                int minute = countdownSeconds / 60;
                                int second = countdownSeconds - minute * 60;

                                StringBuilder sb = new StringBuilder();
                                // Zero padding keeps both parts two digits wide; minutes of 100 or
                                // more are printed in full without padding.
                                if (minute < 10) {
                                    sb.append("0").append(minute);
                                } else {
                                    sb.append(minute);
                                }
                                sb.append(":");
                                if (second < 10) {
                                    sb.append("0").append(second);
                                } else {
                                    sb.append(second);
                                }

                                countTimerText.setText(sb.toString());
                                // keep ticking only until the countdown has run out
                                if (countdownSeconds > 0) {
                                    handler.postDelayed(this, 1000);
                                }
                                // The tick that reaches 0 shows "00:00" and then hides the view,
                                // and it posts no further tick.
                                if (countdownSeconds == 0) {
                                    countTimerText.setVisibility(View.GONE);
                                }
                            }
                        };
                        handler.postDelayed(runnable, 1000);
                    }
                }

                // Runs after the real price text has been set, so a free service overwrites it
                // with "0.00" once its own response arrives.
                if ("1".equals(datas.getState())) {
                    loadFreeStatus(datas.getType());
                }

                // The try keeps a non-numeric price from stopping the rendering. A parse failure
                // skips the rest of the refund block, but later steps still run.
                try {

                    // A non-empty reason turns on the refund or price-adjustment rows. States
                    // "75", "750" and "85" each show a refund amount with their own status label.
                    if (!TextUtils.isEmpty(datas.getReason())) {
                        if ("75".equals(datas.getState())) {
                            refundLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(datas.getOrderPrice()) && !TextUtils.isEmpty(datas.getRealPrice())) {
                                // The refund is order price minus real price as a float. For
                                // example, "50" and "30" give 20.0, shown as "20.0元".
                                float refund = (Float.parseFloat(datas.getOrderPrice()) - Float.parseFloat(datas.getRealPrice()));
                                refundText.setText(refund + "元");
                                serviceTypeLayout.setVisibility(View.VISIBLE);
                                serviceTypeText.setText("已结束待审核");
                            }
                        } else if ("750".equals(datas.getState())) {
                            refundLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(datas.getOrderPrice()) && !TextUtils.isEmpty(datas.getRealPrice())) {
                                float refund = (Float.parseFloat(datas.getOrderPrice()) - Float.parseFloat(datas.getRealPrice()));
                                refundText.setText(refund + "元");
                                serviceTypeLayout.setVisibility(View.VISIBLE);
                                serviceTypeText.setText("已结束待打款");
                            }
                        } else if ("85".equals(datas.getState())) {
                            refundLayout.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(datas.getOrderPrice()) && !TextUtils.isEmpty(datas.getRealPrice())) {
                                float refund = (Float.parseFloat(datas.getOrderPrice()) - Float.parseFloat(datas.getRealPrice()));
                                refundText.setText(refund + "元");
                                serviceTypeLayout.setVisibility(View.VISIBLE);
                                serviceTypeText.setText("已结束已打款");
                            }
                        } else {
                            orderPriceLayout.setVisibility(View.VISIBLE);
                            if (TextUtils.isEmpty(datas.getFreePrice())) {
                                orderPriceTipText.setText("此订单，医生调整价格为" + datas.getRealPrice() + "元，待评价完成后，系统将优惠金额返还给您");

                            } else {
                                orderPriceTipText.setText("此订单，医生调整价格为" + datas.getFreePrice() + "元，待评价完成后，系统将优惠金额返还给您");

                            }

                        }

                    } else {
                        orderPriceLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A flag of "true" overrides the state label with "申诉中" and puts the complaint
                // creation time into the countdown text view.
                if ("true".equals(datas.getFlag())) {

                    stateNameText.setText("申诉中");
                    statusHintText.setText("系统会在24小时内处理您的申诉，请耐心等待！");
                    statusHintText.setVisibility(View.VISIBLE);
                    countTimerText.setText(datas.getComplaintCreatedOn());
                    countTimerText.setVisibility(View.VISIBLE);

                }

                // For states "71", "710" and "81" with a complaint id, the appeal detail link is
                // shown and the reminder is replaced with a fixed message for each state.
                if("71".equals(datas.getState())||"710".equals(datas.getState())
                        ||"81".equals(datas.getState())){
                    if (!TextUtils.isEmpty(datas.getComplaintId())) {
                        appealDetailText.setVisibility(View.VISIBLE);

                        appealDetailText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PatientOrderDetailActivity.this, AppealDetailActivity.class);
                                intent.putExtra("orderId", orderId);
                                intent.putExtra("complaintId", datas.getComplaintId());
                                intent.putExtra("categoryName", datas.getCategoryName());
                                intent.putExtra("createTime", datas.getCreateTime());
                                intent.putExtra("state", orderState);
                                intent.putExtra("realPrice", datas.getRealPrice());
                                startActivity(intent);
                            }
                        });


                        if("71".equals(datas.getState())){
                            reminderText.setText("您已申诉成功，请等待审核后退款！");

                        }
                        else if("710".equals(datas.getState())){
                            reminderText.setText("您的待退款申请已经审核通过，请等待退款！");

                        }
                        else if("81".equals(datas.getState())){
                            reminderText.setText("退款成功！");
                        }

                    }
                }

                // The expired row is only shown here and never hidden again on a later response.
                if (datas.getExpiredOn()!=null&&!"".equals(datas.getExpiredOn())){
                    expiredLayout.setVisibility(View.VISIBLE);
                    expiredTimeText.setText(datas.getExpiredOn());
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged, so the screen keeps its previous content and orderData
                // stays as it was.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * With no complaint id, the add-appeal link is shown, and its span runs the time checks.
     * Otherwise, the appeal detail link opens AppealDetailActivity for the existing complaint.
     */
    private void showAppealEntry(final PatientOrderDetailData datas) {
        if (TextUtils.isEmpty(datas.getComplaintId())) {
            addAppealText.setVisibility(View.VISIBLE);
        } else {
            appealDetailText.setVisibility(View.VISIBLE);
            appealDetailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PatientOrderDetailActivity.this, AppealDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("complaintId", datas.getComplaintId());
                    intent.putExtra("categoryName", datas.getCategoryName());
                    intent.putExtra("createTime", datas.getCreateTime());
                    intent.putExtra("state", orderState);
                    intent.putExtra("realPrice", datas.getRealPrice());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Shows the consultation history row, hides the end-order button, and displays the unread
     * count.
     */
    private void showConsultationRecordEntry(final PatientOrderDetailData datas) {
        consultationLayout.setVisibility(View.VISIBLE);
        overOrderButton.setVisibility(View.GONE);

        // A zero count uses INVISIBLE so the badge keeps its space in the row.
        if (datas.getUnreadCount() == 0) {

            unreadCountText.setVisibility(View.INVISIBLE);
        } else {
            // Concatenating with "" turns the int into text. setText with a plain int would be
            // looked up as a string resource id.
            unreadCountText.setText("" + datas.getUnreadCount());

            unreadCountText.setVisibility(View.VISIBLE);
        }
        consultationRecordLayout.setVisibility(View.VISIBLE);
        consultationRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The history screen gets the doctor's user id and the order id. The event code
                // recorded after it depends on the order type.
                Intent intent = new Intent(PatientOrderDetailActivity.this, ConsultationRecordActivity.class);
                intent.putExtra("doctorUserId", datas.getDoctorUserId());
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                if ("3".equals(orderData.getType())) {
                    BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10000301");
                }else if ("4".equals(orderData.getType())){
                    BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10000601");
                }else if ("1".equals(orderData.getType())){
                    BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10000901");
                }else if ("2".equals(orderData.getType())){
                    BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this,"10001201");
                }
            }
        });
    }


    /**
     * Asks the server to cancel this order. On success it closes the screen when reload is false
     * and fetches the detail again when reload is true; every call in this class passes false.
     */
    private void cancelOrder(final boolean reload) {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        String str = "module=STW&action=ConsultationOrder&method=cancelConsultationOrder&token=" + token;
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleCancelResult((JSONObject)object);

            }

            public void handleCancelResult(JSONObject jsonObject){
                Log.d("PatientOrderDetail", "success: 订单取消：" + JSON.toJSONString(jsonObject));
                // The success callback fires without looking at the response content, so any
                // successful reply counts as cancelled.
                if (!reload) {
                    finish();
                } else {
                    loadOrderDetail();
                }

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadOrderDetail();
        loadEvaluate(orderId);
    }

    // 退款
    private void applyRefund() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        String str = "module=STW&action=ConsultationOrder&method=applyConsultationRefund&token=" + token;
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                if (jsonObject == null) {
                    finish();
                    return;
                }

                // Up to three messages keyed by these codes are read, and each non-null one gets
                // its own short toast, so several may appear in turn.
                String message1 = jsonObject.getString("2120");
             if (message1 != null) {
               Toast.makeText(PatientOrderDetailActivity.this, message1,Toast.LENGTH_SHORT).show();
             }

                String message2 = jsonObject.getString("2012");
                if (message2 != null) {
                   Toast.makeText(PatientOrderDetailActivity.this, message2,Toast.LENGTH_SHORT).show();
                }

                String message3 = jsonObject.getString("2122");
                if (message3 != null) {
                    Toast.makeText(PatientOrderDetailActivity.this, message3,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
                // Only non-zero error codes are shown. The message is split on ":" and the second
                // part is the toast, so "E1:Limit reached" shows "Limit reached", and a message
                // without ":" shows nothing.
                if (ex.getCode() != 0) {
                    if (ex.getMessage() != null) {
                        String[] messages = ex.getMessage().split(":");
                        if (messages.length > 1) {
                          Toast.makeText(PatientOrderDetailActivity.this, messages[1],Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    // 评价
    public void loadEvaluate(String orderId) {

        SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        String str = "module=STW&action=ConsultationOrder&method=getConsultationOrderEvaluate&token=" + token;
        JSONObject params = new JSONObject();
        params.put("ordId", orderId);
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleEvaluateResult((JSONObject)object);


            }

            public void handleEvaluateResult(JSONObject jsonObject){
                if (jsonObject == null) {
                    return;
                }
                Log.d("PatientOrderDetail", "success: 获取订单评价信息" + JSON.toJSONString(jsonObject));

                final String ordId = jsonObject.getString("ordId");
                final String evaluateTime = jsonObject.getString("evaluateTime");
                final String anonymousEvaluate = jsonObject.getString("anonymousEvaluate");
                final String evaluateResult = jsonObject.getString("evaluateResult");
                final String scoreAttitude = jsonObject.getString("scoreAttitude");
                final String scoreHelp = jsonObject.getString("scoreHelp");
                final String scoreSpeed = jsonObject.getString("scoreSpeed");
                final String evaluateContent = jsonObject.getString("evaluateContent");
                String status = jsonObject.getString("status");

                // An empty evaluation time leaves the layout's text in place.
                if (evaluateTime != null&&(!evaluateTime.equals(""))) {
                    evaluateTimeText.setText(evaluateTime);
                }

                if ( anonymousEvaluate != null&&!"".equals(anonymousEvaluate)) {
                    // Only "2" adds the "(系统默认)" tag; any other non-empty value clears it, and an
                    // empty value leaves it unchanged.
                    if ("2".equals(anonymousEvaluate)) {
                        defaultEvaluateText.setText("(系统默认)");
                    } else {
                        defaultEvaluateText.setText("");
                    }
                }
                try {
                    // Integer.valueOf throws on null or non-numeric scores. That jumps to the
                    // catch and skips all four stars and the content text, while the edit controls
                    // below are still updated.
                    int result = Integer.valueOf(evaluateResult);
                    int attitude = Integer.valueOf(scoreAttitude);
                    int help = Integer.valueOf(scoreHelp);
                    int speed = Integer.valueOf(scoreSpeed);

                    satisfactionRatingBar.setStar(result);
                    attitudeRatingBar.setStar(attitude);
                    helpRatingBar.setStar(help);
                    promptnessRatingBar.setStar(speed);

                    // Empty content shows "无内容" so the description row is never blank once the
                    // scores have parsed.
                    if (evaluateContent != null && !"".equals(evaluateContent)) {
                        evaluateContentText.setText(evaluateContent);
                    }else {
                        evaluateContentText.setText("无内容");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Only the string "true" shows the edit icon and label; anything else, including a
                // missing status, hides both.
                if ("true".equals(status)) {
                    updateImageView.setVisibility(View.VISIBLE);
                    updateText.setVisibility(View.VISIBLE);
                } else {
                    updateImageView.setVisibility(View.GONE);
                    updateText.setVisibility(View.GONE);
                }

                // The icon and the label open the same editing screen. The scores are passed as
                // the raw strings from the response, and the order fields are read from orderData
                // at click time.
                updateImageView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvaluateServiceActivity.class);
                        intent.putExtra("orderId",ordId);
                        intent.putExtra("UserTypeCode",orderData.getUserTypeCode());
                        intent.putExtra("doctorName",orderData.getDoctorName());
                        intent.putExtra("institutionName",orderData.getInstitutionName());
                        intent.putExtra("jobTitleName",orderData.getJobTitleName());
                        intent.putExtra("categoryName",orderData.getCategoryName());
                        intent.putExtra("closeTime",orderData.getCloseTime());
                        intent.putExtra("portraitUri",orderData.getPortraitUri());
                        intent.putExtra("anonymousEvaluate",anonymousEvaluate);
                        intent.putExtra("evaluateResult",evaluateResult);
                        intent.putExtra("scoreAttitude",scoreAttitude);
                        intent.putExtra("scoreHelp",scoreHelp);
                        intent.putExtra("scoreSpeed",scoreSpeed);
                        intent.putExtra("evaluateContent",evaluateContent);
                        // The "amendComment" extra is what EvaluateServiceActivity receives here
                        // but not from the first-time evaluation launch.
                        intent.putExtra("amendComment","amendComment");
                        startActivity(intent);
                    }
                });

                updateText.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, EvaluateServiceActivity.class);
                        intent.putExtra("orderId",ordId);
                        intent.putExtra("UserTypeCode",orderData.getUserTypeCode());
                        intent.putExtra("doctorName",orderData.getDoctorName());
                        intent.putExtra("institutionName",orderData.getInstitutionName());
                        intent.putExtra("jobTitleName",orderData.getJobTitleName());
                        intent.putExtra("categoryName",orderData.getCategoryName());
                        intent.putExtra("closeTime",orderData.getCloseTime());
                        intent.putExtra("portraitUri",orderData.getPortraitUri());
                        intent.putExtra("anonymousEvaluate",anonymousEvaluate);
                        intent.putExtra("evaluateResult",evaluateResult);
                        intent.putExtra("scoreAttitude",scoreAttitude);
                        intent.putExtra("scoreHelp",scoreHelp);
                        intent.putExtra("scoreSpeed",scoreSpeed);
                        intent.putExtra("evaluateContent",evaluateContent);
                        intent.putExtra("amendComment","amendComment");
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Asks whether the patient may still cancel this month. A "false" state allows it after
     * confirmation, and any other value, including a missing state, shows the monthly limit
     * warning.
     */
    private void checkMonthlyCancel() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String str = "module=STW&action=ConsultationOrder&method=getObjectByMonth&token=" + token;
        ServiceServletProxy.getDefault().request(str, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleMonthResult((JSONObject)object);
            }

            public void handleMonthResult(JSONObject jsonObject){
                String state = jsonObject.getString("state");
                if ("false".equals(state)) {
                    final QiutSelfDialog dialog = new QiutSelfDialog(PatientOrderDetailActivity.this);
                    dialog.isCenter(true);
                    dialog.setMessage("一个月只有一次取消申请的机会，确定要取消申请？");
                    dialog.setYesOnclickListener("取消申请", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            dialog.dismiss();
                            // The event code is recorded right after the cancel request is sent,
                            // before the server answers. A successful cancel then closes the
                            // screen.
                            cancelOrder(false);
                            if ("3".equals(orderData.getType())) {
                                BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10000118");
                            }else if ("4".equals(orderData.getType())) {
                                BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10000418");
                            }else if ("1".equals(orderData.getType())){
                                BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10000715");
                            }else if ("2".equals(orderData.getType())){
                                BehavioralRecordUtil.doforwardFriends(PatientOrderDetailActivity.this, "10001015");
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
                } else {
                    showWarningDialog("您本月不能再取消申请！");
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Dismissing and dropping the old dialog first keeps two warning dialogs from stacking when
     * this is called again.
     */
    private void showWarningDialog(String message) {
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        warningDialog = new WarnningDialog(this, message);
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * Asks whether the service of the given type is free for this user type: "2" for nurse orders
     * and "1" otherwise. This request is sent without a token and with a null secret key.
     */
    public void loadFreeStatus(String type) {
        JSONObject params = new JSONObject();
        params.put("osType", "1");
        // orderData must already be set; the only caller runs after the detail response has
        // assigned it.
        if ("nurse".equals(orderData.getUserTypeCode())) {
            params.put("userType", "2");
        } else {
            params.put("userType", "1");
        }
        params.put("serviceType", type);
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getFreeStatus", params, null, new ServiceServletProxy.Callback() {
           @Override
           public void success(Object object) {
               handleFreeStatusResult((JSONObject)object);
           }

           public void handleFreeStatusResult(JSONObject jsonObject){
               Logger.json(JSONObject.toJSONString(jsonObject));
               if (jsonObject == null) {
                   return;
               }
               // Only the exact string "true" counts as free; a free result rewrites the real
               // price as "0.00".
               boolean isFree = "true".equals(jsonObject.getString("isFree"));
               if (isFree) {
                   realPriceText.setText( "0.00"+" "+ Constants.moneyName);
               }
           }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate attaches it to the appeal text.
     */
    ClickableSpan appealSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            disableHighlight(widget);
            // Appending ":00" completes the close time with seconds before it goes to
            // DataUtils.timeStrToSecond. A close time earlier than the fixed timestamp blocks the
            // appeal with a toast.
            String closeTime = orderData.getCloseTime();
            if (!TextUtils.isEmpty(closeTime)){
                Long closeLong = DataUtils.timeStrToSecond(closeTime + ":00");
                Long currentLong = DataUtils.timeStrToSecond("2019-05-14 00:00:00");
                if (closeLong < currentLong){
                    Toast.makeText(context,"本次服务结束已超72小时，您无法申诉！",Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // A positive numeric time also blocks the appeal. A non-numeric value is logged by the
            // catch, and the appeal screen still opens.
            if(!TextUtils.isEmpty(orderData.getTime())){
                try {
                    int time = Integer.parseInt(orderData.getTime());
                    if (time > 0){
                        Toast.makeText(context,"本次服务结束已超72小时，您无法申诉！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            // Opens the appeal form with the order id, category, creation time, state label and
            // real price.
            Intent intent = new Intent(PatientOrderDetailActivity.this, AppealActivity.class);
            intent.putExtra("orderId", orderId);
            intent.putExtra("categoryName", orderData.getCategoryName());
            intent.putExtra("createTime", orderData.getCreateTime());
            intent.putExtra("state", orderState);
            intent.putExtra("realPrice", orderData.getRealPrice());
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#4ab9ff"));
            ds.setUnderlineText(true);
            ds.clearShadowLayer();
        }
    };

    /**
     * A transparent highlight colour stops the TextView from shading the tapped span while
     * LinkMovementMethod handles the click.
     */
    private void disableHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private TextView balanceText;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        MyApplication.finishActivity("PatientOrderDetailActivity");
    }
}
