/*
 * Runs the checkout screen for a paid consultation. It reads the order inputs from the launching
 * intent and shows the price, refund terms, service text and greeting, and it lets the patient
 * apply a coupon or bonus points. Pressing pay starts a chain of ServiceServletProxy calls: a
 * check for unfinished consultations, order creation, a free-service check, and then either a
 * zero-amount payment record or an Alipay payment that the server confirms before the payment
 * record is posted. The text of totalMoneyText is shared state: the coupon and bonus handlers
 * rewrite it, and the submit, order-string and payment-record steps parse the amount back out of
 * it. Most failure paths re-enable the pay button, which the flow disables while its requests are
 * in flight.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.orhanobut.logger.f;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.pay.PayResult;
import com.garveria.jsz.savepatient.entity.DoctorConsultationedListData;
import com.garveria.jsz.savepatient.entity.OrderData;
import com.garveria.jsz.savepatient.entity.OrderStringData;
import com.garveria.jsz.savepatient.entity.PatientInfoData;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.entity.ServiceDescData;
import com.garveria.jsz.savepatient.photo.util.PhotoSelection;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.OrderServiceDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the order's inputs from the intent extras, the chosen discounts and the flow flags in
 * fields, so the asynchronous callbacks below can read and update them between requests.
 */
public class PayOrder extends AppCompatActivity{
    private Context context;
    private RelativeLayout couponLayout;
    private TextView titleText;
    private Button payButton;
    private TextView moneyText;
    private TextView couponMoneyText;
    private TextView totalMoneyText;
    private ImageView backButton;//后退按钮
    private ImageView alipaySelectIcon;//支付宝按钮
    private TextView consultationTypeText;//会诊类型
    private TextView serviceDescriptionText;//服务说明
    private ImageButton wxSelectIcon;//微信按钮
    private TextView servicedescText;
    private TextView integralText;
    private TextView integralMoneyText;
    private ImageView integralIcon;
    private RelativeLayout integralLayout;
    private String serviceMessage;
    private String patientName;
    /**
     * Nothing in this class changes it; it is forwarded as the payState extra to
     * PaymentSuccessActivity after a charged payment.
     */
    private boolean payState = true;
    /**
     * Bonus value returned by getDiscountBonusPointById, sent back by addBonusPointRecord when the
     * patient ticked bonus deduction and the charged payment succeeded.
     */
    private String bonus;
    /**
     * Round-trips between this screen and CouponActivity under the key "postion": it arrives in
     * onActivityResult and is passed back when the coupon screen is opened again.
     */
    private String couponPosition;
    /**
     * Read from the "orderdetail" extra, which defaults to 0; the value 1 sets checkState to 1, so
     * the pay button skips the unfinished-consultation check.
     */
    private int orderDetail;
    private String consultationType;
    private String doctorName;
    private String nurse;
    private String originalPrice;
    private TextView sureText;
    private TextView sureBackText;
    private TextView sureOneText;
    /**
     * Deduction text shown next to the bonus row. The tick handler expects a "￥" sign with the
     * number after it, so "￥5" yields 5.
     */
    private String bonusAmount;
    private TextView memberDiscountText;
    private String intentPatient;//传递过来的 intentPatient
    /**
     * At -1 the pay button runs checkConsultationArea before submitOrder; any other value goes
     * straight to submitOrder. It is set to 1 by the orderdetail extra and after a failed Alipay
     * payment, so later taps skip the check.
     */
    private int checkState = -1;

    /**
     * Non-null only after a coupon was chosen; payConsultationOrder sends its second, coupon
     * payment record only in that case.
     */
    private String couponId;

    /**
     * Order-body inputs from the intent. A non-null voide sends order creation to the audio/video
     * endpoint, and fileUrl is posted as pictureUriList.
     */
    private String appointmentTime, question, itemPrice, voide, fileUrl;
    /**
     * Copy of the static PhotoSelection.selectedPhotos taken in initViews. The static list itself
     * is cleared when the title-bar back dialog confirms leaving and after a successful payment.
     */
    private ArrayList<PhotoItem> photoList = new ArrayList<>();

    private String doctorUserId;//医生id
    private String orderId;//订单号
    private String symptom;//主诉
    private String couponAmount;
    private String itemId;//项目id
    /**
     * Refilled from each getConsultationAreaData reply before it is scanned for a service that
     * blocks a new order.
     */
    private List<DoctorConsultationedListData> consultedList = new ArrayList<>();

    /**
     * Non-null means an order already exists for this screen, so submitOrder skips order creation
     * and only requests a fresh Alipay order string. It comes from the "orderidNumber" extra and
     * is set to a marker string after order creation and after a failed Alipay payment.
     */
    private String orderIdNumber;
    /**
     * Bonus-deduction tick, flipped by the listener that loadBonusPoints attaches. It is read
     * after a charged payment to decide whether addBonusPointRecord runs.
     */
    private boolean bonusSelected;
    /**
     * Flipped by taps on the Alipay row. While it is true, submitOrder shows the choose-payment
     * toast instead of paying a non-zero total.
     */
    private boolean alipaySelected;
    private boolean wxSelected;
    /**
     * When this extra is non-null, leaving the screen finishes the named activities in
     * MyApplication's registry instead of opening the doctor chat page.
     */
    private String findDoctor;
    /**
     * Registers the screen in MyApplication under "PayOrder", reads the extras and wires the
     * views, then starts three independent requests. initViews must run first, because the
     * callbacks of those requests write to the views and read nurse, consultationType and
     * patientName.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_order);
        context = this;
        //将该activity添加到activities集合中
        MyApplication.addActivity(this, "PayOrder");
        //初始化视图
        initViews();//初始化控件
        //加载服务说明
        loadServiceDescription();
        //加载问候语
        loadGreetingWords();
        //查询积分抵扣
        loadBonusPoints();
    }

    //初始化控件
    private void initViews() {
        doctorName = getIntent().getStringExtra("doctorName");
        nurse = getIntent().getStringExtra("nurse");
        // Without the extra, getIntExtra returns 0, which leaves checkState at -1 so the area
        // check runs.
        orderDetail = getIntent().getIntExtra("orderdetail",0);
        if(orderDetail == 1){
            checkState = 1;
        }

        appointmentTime = getIntent().getStringExtra("appointmentTime");
        Intent intent = getIntent();
        findDoctor = intent.getStringExtra("findDoctor");
        doctorUserId = intent.getStringExtra("doctorUserId");
        // May be absent when no order exists yet; the order-creation callbacks overwrite it with
        // the id the server returns.
        orderId = intent.getStringExtra("orderId");//订单号
        symptom = getIntent().getStringExtra("symptom");
        itemPrice = getIntent().getStringExtra("itemPrice");
        question = getIntent().getStringExtra("question");
        //得到患者姓名
        patientName = getIntent().getStringExtra("patientName");
        intentPatient = getIntent().getStringExtra("intentPatient");
        orderIdNumber = getIntent().getStringExtra("orderidNumber");
        itemId = getIntent().getStringExtra("itemid");
        // Going by the labels set below, "1" is voice, "2" is video and any other value is
        // image-text; several server calls also test for "3" separately.
        consultationType = getIntent().getStringExtra("type");

        voide = getIntent().getStringExtra("voide");
        fileUrl = getIntent().getStringExtra("fileUrl");

        // The static selection is read once, at creation, and only when it holds at least one
        // photo.
        if (PhotoSelection.selectedPhotos != null && PhotoSelection.selectedPhotos.size() != 0) {
            Log.d("PayOrder", "initView: " + PhotoSelection.selectedPhotos.size());
            photoList.addAll(PhotoSelection.selectedPhotos);
        }

        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);//返回按钮
        RelativeLayout wx_rl = (RelativeLayout) findViewById(R.id.pay_orderpay_wx_rl);
        RelativeLayout alipay_rl = (RelativeLayout) findViewById(R.id.pay_orderpay_zfb_rl);
        moneyText = findViewById(R.id.money);//订单金额
        // Shows the price extra with the yuan character after it; a null itemPrice prints as
        // "null" because of string concatenation.
        moneyText.setText(itemPrice + "元");
        couponMoneyText = findViewById(R.id.pay_order_coupon_money);//优惠券金额
        alipaySelectIcon = findViewById(R.id.pay_orderpay_zfb);//支付宝支付
        serviceDescriptionText = findViewById(R.id.serviceDescription);//服务说明
        wxSelectIcon = (ImageButton) findViewById(R.id.pay_orderpay_wx);//微信支付
        servicedescText = (TextView) findViewById(R.id.servicedesc);
        integralText = findViewById(R.id.integraltv);
        integralMoneyText = findViewById(R.id.integralmoney);
        integralIcon = findViewById(R.id.integralib);
        integralLayout = findViewById(R.id.integralrl);
        totalMoneyText = findViewById(R.id.activity_pay_order_allmoney);//需要支付的金额
        sureOneText = (TextView) findViewById(R.id.payorder_tv_sureone);
        sureText = (TextView) findViewById(R.id.payorder_tv_sure);
        sureBackText = (TextView) findViewById(R.id.payorder_tv_sureback);
        memberDiscountText = (TextView) findViewById(R.id.memberDiscount);
        // The total is always stored as "¥" followed by the amount. Later code splits on that sign
        // and takes index 1, so "¥100" splits into ["", "100"] and yields "100"; the text must
        // keep this shape.
        totalMoneyText.setText("\u00A5"+itemPrice);
        TextView rightTitle = findViewById(R.id.tv_title_bar_right);
        consultationTypeText = (TextView) findViewById(R.id.consultationtype);
        if("1".equals(consultationType)) {
            consultationTypeText.setText("语音咨询");
        } else if("2".equals(consultationType)){
            consultationTypeText.setText("视频咨询");
        } else{
            consultationTypeText.setText("图文咨询");
        }
        // Voice and video orders get refund terms tied to the appointment time, and other orders
        // get a 48-hour reply window. The wording names a nurse when the nurse extra is non-empty
        // and a doctor otherwise.
        if("1".equals(consultationType)||"2".equals(consultationType)){
            sureOneText.setText("超时退款");
            if (nurse != null && !"".equals(nurse)) {
                sureText.setText("护师在预约时间到后30分钟仍未回复，可申请全额退款");
                sureBackText.setText("护师未确认预约，可随时申请全额退款");
            } else {
                sureText.setText("医生在预约时间到后30分钟仍未回复，可申请全额退款");
                sureBackText.setText("医生未确认预约，可随时申请全额退款");
            }
        }else{
            if (nurse != null && !"".equals(nurse)) {
                sureText.setText("护师在48小时内未回复，可申请全额退款");
                sureBackText.setText("只要护师未回复，可随时申请全额退款");
            } else {
                sureText.setText("医生在48小时内未回复，可申请全额退款");
                sureBackText.setText("只要医生未回复，可随时申请全额退款");
            }
        }


        rightTitle.setVisibility(View.INVISIBLE);

        //支付宝支付
        alipaySelected = false;
        //微信支付
        wxSelected = false;
        //支付宝点击选择
        alipay_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips alipaySelected and swaps the row icon and the pay button colour
                // together.
                if(alipaySelected){
                    alipaySelectIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_select);
                    payButton.setBackgroundColor(Color.rgb(255,153,0));
                    alipaySelected = false;
                }else{
                    alipaySelectIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_unselect);
                    payButton.setBackgroundColor(Color.rgb(177,177,177));
                    alipaySelected = true;
                }
            }
        });
        //微信点击选择
        wx_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wxSelected){
                    wxSelectIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_select);
                    wxSelected = false;
                }else{
                    wxSelectIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_unselect);
                    wxSelected = true;
                }
            }
        });


        //返回按钮点击事件
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the user to confirm leaving an unpaid order; the cancel button only
                // dismisses the dialog.
                final QiutSelfDialog dialog = new QiutSelfDialog(PayOrder.this);
                dialog.isCenter(false);
                dialog.setMessage("您还没有付款，确定离开吗？");
                dialog.setYesTextColor(Color.rgb(226,10,11));
                dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // The destination depends on how the screen was reached: intentPatient
                        // returns to the order list, findDoctor finishes the named activities in
                        // the registry, and otherwise the doctor chat page opens for doctorUserId.
                        // The static photo selection is cleared in each branch before the dialog
                        // and this screen close.
                        if(intentPatient!=null){
                            Intent intent = new Intent(PayOrder.this,PatientOrderListActivity.class);
                            startActivity(intent);
                            if (PhotoSelection.selectedPhotos.size() > 0) {
                                PhotoSelection.selectedPhotos.clear();
                                PhotoSelection.count = 0;
                            }
                        }else{
                            if(findDoctor != null){
                                MyApplication.finishActivity("DoctorImageConsultationActivity");
                                MyApplication.finishActivity("VoideOrderActivity");
                                MyApplication.finishActivity("StepViewActivity");

                            }else{
                                Intent intent = new Intent(PayOrder.this,DoctorInfoChatNewActivity.class);
                                intent.putExtra("doctorUserId",doctorUserId);
                                startActivity(intent);
                            }
                            if (PhotoSelection.selectedPhotos.size() > 0) {
                                PhotoSelection.selectedPhotos.clear();
                                PhotoSelection.count = 0;
                            }
                        }
                        dialog.dismiss();
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        //标题

        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("付款");

        //开始付款按钮
        payButton = (Button) findViewById(R.id.activity_pay_order_agree);

        //优惠券点击事件
        couponLayout = findViewById(R.id.pay_order_coupon);
        // Opens CouponActivity with request code 2, passing the consultation type, the price and
        // the last chosen position; the chosen coupon comes back through onActivityResult.
        couponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent couponIntent = new Intent(PayOrder.this, CouponActivity.class);
                if(couponPosition!=null){
                    couponIntent.putExtra("postion",couponPosition);
                    f.json("上个页面传过来的价格1"+couponPosition);
                }
                couponIntent.putExtra("type",consultationType);
                couponIntent.putExtra("itemPrice",itemPrice);

                startActivityForResult(couponIntent, 2);
            }
        });
        //付款按钮点击事件
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored token the user is sent to LoginActivity with the payorder
                // extra. With a token, checkState decides whether the unfinished-consultation
                // check runs before submitOrder.
                String tokenData = PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
                if (tokenData != null && !"".equals(tokenData)) {
                    if (checkState == -1) {
                        checkConsultationArea();
                    } else {
                        submitOrder();
                    }
                } else {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("payorder", "payorder");
                    startActivity(intent);
                }
            }
        });
    }

    //具体的付款生成订单方法
    public void payConsultationOrder(String paymentMethod) {
        // Called after queryAlipayResult confirms the trade. paymentMethod holds the Alipay
        // trade_no and is sent as transactionNumber, or as an empty string when null.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=consulationOrderPay&token="+tokenId;
        JSONObject paramsData = new JSONObject();
        JSONObject params1 = new JSONObject();
        // Index 1 of the split is the number after the "¥" sign, so "¥80.00" yields "80.00"; the
        // same value is later passed to the success screen as amount.
        String[] amounts = totalMoneyText.getText().toString().trim().split("\u00A5");
        f.json("付款生成订单的订单号"+orderId);
        paramsData.put("orderId", orderId);
        // First payment record: type 1, method 1, carrying the amount actually paid.
        paramsData.put("type", "1");
        paramsData.put("method", "1");
        f.json("付款生成订单"+amounts[1]);
        paramsData.put("amount", amounts[1]);
        if (paymentMethod != null) {
            paramsData.put("transactionNumber",paymentMethod);
        } else {
            paramsData.put("transactionNumber", "");
        }
        // Second payment record: method 4 with couponAmount and couponId, added to the request
        // only when couponId is non-null. Example: a price of 100 with a coupon of 20 sends
        // records of 80.00 and 20.
        params1.put("orderId", orderId);
        params1.put("type", "1");
        params1.put("method", "4");
        f.json("付款生成订单"+amounts[1]);
        params1.put("amount", couponAmount );
        params1.put("transactionNumber", "");

        if(couponId!=null){
            params1.put("couponId", couponId);
        }
        f.json(orderId+"金额"+amounts[1]);
        JSONObject[] params;
        if(couponId!=null){
            params=new JSONObject[]{paramsData,params1};
        }else{
            params=new JSONObject[]{paramsData};
        }
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult result) {
                        handleResult((SendResult) result);
                    }

                    public void handleResult(SendResult result) {
                        // A null reply only re-enables the pay button. A processResult of "true"
                        // counts as paid: type "3" sends the greeting to the doctor, bonus points
                        // are recorded if ticked, the success screen opens with the paid amount,
                        // and the static photo selection is cleared.
                        if (result == null) {
                            PayOrder.this.payButton.setClickable(true);
                        } else if ("true".equals(result.getProcessResult())) {
                            if ("3".equals(consultationType)){
                                sendNeteaseMessage();
                            }
                            // The bonus record is wrapped in try/catch so that an exception there
                            // cannot stop the jump to the success screen.
                            try {
                                if (bonusSelected) {
                                    addBonusPointRecord(orderId);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent intent = new Intent(PayOrder.this, PaymentSuccessActivity.class);
                            intent.putExtra("doctorUserId",doctorUserId);
                            intent.putExtra("intentPatient",intentPatient);
                            intent.putExtra("findDoctor",findDoctor);
                            intent.putExtra("type",consultationType);
                            intent.putExtra("amount",amounts[1]);
                            intent.putExtra("payState",payState);
                            startActivity(intent);
                            if (PhotoSelection.selectedPhotos.size() > 0) {
                                PhotoSelection.selectedPhotos.clear();
                                PhotoSelection.count = 0;
                            }
                        }
                    }

                    // Re-enables the pay button so the user can try again after a request error.
                    public void error(SystemException ex) {
                        PayOrder.this.payButton.setClickable(true);
                        Log.e("PayOrder", "error:consulationOrderPay "+ex.toString());
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    //请求付款信息
    public void requestOrderString() {
        // Fetches the Alipay order string for orderId, sent under the key ordId, and hands the
        // reply straight to startAlipayPay; a null reply re-enables the pay button.
        String patientId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=getOrderString&token="+tokenId;
        JSONObject paramsData = new JSONObject();

        paramsData.put("ordId", orderId);
        // The amount is read from the shown total when the request is made, so coupon and bonus
        // choices made before tapping pay are included.
        paramsData.put("totalAmount", totalMoneyText.getText().toString().trim().split("\u00A5")[1]);
        f.json("获取订单信息的订单号"+orderId);
        ServiceServletProxy.getDefault().request(url,paramsData,secretKey,
                new ServiceServletProxy.Callback<OrderStringData>() {
                    @Override
                    public void success(OrderStringData result) {
                        handleResult((OrderStringData)result);
                    }

                    public void handleResult(OrderStringData result) {
                        if (result == null) {
                            payButton.setClickable(true);
                        } else {
                            startAlipayPay(result.getOrderString());
                        }
                    }

                    public void error(SystemException ex) {
                        payButton.setClickable(true);
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }
    //加载服务说明
    public void loadServiceDescription() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = null;
        JSONObject params = new JSONObject();
        // Without a token, the NoToken variant is called with no patientId and a null secret key,
        // so the description also loads for a user who is not logged in.
        if(tokenId!=null){
            url = "module=STW&action=ConsultationType&method=getServiceDescAndMemberDiscount&token="+tokenId;
            params.put("patientId",patientId);
        }else{
            url = "module=STW&action=ConsultationType&method=getServiceDescAndMemberDiscountNoToken";
            secretKey = null;
        }
        // Nurse orders use their own type codes: "3" maps to "6", "1" to "4" and anything else to
        // "5". Doctor orders send consultationType unchanged.
        if (nurse != null && !"".equals(nurse)) {
            if ("3".equals(consultationType)) {
                params.put("typeCode", "6");
            } else {
                if ("1".equals(consultationType)) {
                    params.put("typeCode", "4");
                } else {
                    params.put("typeCode", "5");
                }
            }
        }else{
            params.put("typeCode", consultationType);
        }
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback<ServiceDescData>() {
                    @Override
                    public void success(ServiceDescData result) {
                        handleResult((ServiceDescData)result);
                    }

                    public void handleResult(ServiceDescData result) {
                        if (result != null) {
                            String jsonString = com.alibaba.fastjson.JSON.toJSONString(result);
                            f.json(jsonString);
                            String description = "";
                            ServiceDescData.ServiceDescriptionBean data;
                            try {
                                // Type "3" joins the introduction and the ending; types "1" and
                                // "2" insert the attention text between them, and other types
                                // leave the view unchanged. The catch covers a reply without a
                                // description object.
                                if ("3".equals(consultationType)) {
                                    data = result.getServiceDescription();
                                    description = data.getIntroduction() + data.getEnding();
                                    serviceDescriptionText.setText(description);
                                }else if("1".equals(consultationType)){
                                    data = result.getServiceDescription();
                                    description = data.getIntroduction() + data.getAttention() + data.getEnding();
                                    serviceDescriptionText.setText(description);
                                }else if("2".equals(consultationType)){
                                    data = result.getServiceDescription();
                                    description = data.getIntroduction() + data.getAttention() + data.getEnding();
                                    serviceDescriptionText.setText(description);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The member discount is shown independently of the description, even
                            // if building the description threw.
                            if(result.getMemberDiscount() != null){
                                servicedescText.setText("(会员享受" + result.getMemberDiscount() + ")");
                            }
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    //完成支付特色型的方法   参数orderString 是订单生成的订单信息
    public void startAlipayPay(final String orderString) {
        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result
        // map is posted to payHandler with what = 1, so the result is handled on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayOrder.this);

                Map<String, String> result = alipay.payV2(orderString, true);
                Log.i("msp", result.toString());
                f.json(result.toString());
                f.json("这里的返回值"+result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Created without an explicit looper while the activity is constructed on the main thread, so
     * it binds to the main looper and can update views and show toasts.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj is the map returned by payV2; PayResult wraps it, and its
                    // resultStatus decides the branch below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    f.json("获取的返回值"+resultInfo);
                    String resultStatus = payResult.getResultStatus();
                    f.json("报错支付宝" + resultInfo + "报错" + resultStatus+"报错"+payResult.getMemo());
                    // 判断resultStatus 为9000支付宝支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayOrder.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Even a 9000 status goes through queryAlipayResult, which checks the
                        // trade with the server before the payment record is written.
                        queryAlipayResult();
                    } else {
                        Toast.makeText(PayOrder.this, "支付失败", Toast.LENGTH_SHORT).show();
                        payButton.setClickable(true);
                        // The order already exists at this point, so orderIdNumber is set and
                        // checkState becomes 1. The next tap skips both the area check and order
                        // creation and asks for a fresh order string.
                        orderIdNumber="orderidNumber";
                        checkState = 1;
                    }

                    break;
                default:
                    break;
            }
        }
    };
    @Override
    protected void onRestart() {
        // Refreshes the patient name and rebuilds the greeting whenever the screen comes back to
        // the front. The two requests are independent, so the greeting can be built before the new
        // name arrives.
        loadPatientInfo();
        //获取问候语
        loadGreetingWords();
        super.onRestart();
    }

//获取问候语
    public void loadGreetingWords() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = null;
        // Without a token, the NoToken endpoint is used and the secret key is dropped, as in
        // loadServiceDescription.
        if(tokenId!=null){
            url = "module=STW&action=SystemConfig&method=getSystemConfig&token="+tokenId;
        }else{
            url = "module=STW&action=SystemConfig&method=getSystemConfigNoToken";
           secretKey =null;
        }
        JSONObject params = new JSONObject();
        // Nurse orders fetch the nurse greeting config and all other orders fetch the doctor text
        // greeting.
        if (nurse != null && !"".equals(nurse)) {
            params.put("configId", "nurse_text_consultation_greeting");
        } else {
            params.put("configId", "text_consultation_greeting");
        }
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        if (result != null) {
                            JSONObject data;
                            if ("true".equals(result.getString("processResult"))) {
                                data = result.getJSONObject("content");
                                String greetingWord = data.getString("greetingWords");
                                // The greeting needs at least two "%" signs. The text between the
                                // first and the last one is a template in which "patientName" is
                                // replaced, and the signs are dropped. Example: "Hi %dear
                                // patientName%, welcome" with the name A becomes "Hi dear A,
                                // welcome".
                                int startIndex = greetingWord.indexOf("%");
                                int lastIndex = greetingWord.lastIndexOf("%");
                                String name = greetingWord.substring(startIndex + 1, lastIndex);

                                String newString = name.replace("patientName", patientName);
                                Log.d("PayOrder", "onPostExecute: name" + name);
                                Log.d("PayOrder", "onPostExecute: newString" + newString);
                                String beforeString = greetingWord.substring(0, greetingWord.indexOf("%"));
                                String afterString = greetingWord.substring(greetingWord.lastIndexOf("%")+1);
                                Log.d("PayOrder", "onPostExecute: beforeString" + beforeString);
                                Log.d("PayOrder", "onPostExecute: afterString" + afterString);

                                StringBuilder stringBuilder = new StringBuilder();
                                stringBuilder.append(beforeString).append(newString).append(afterString);
                                // Kept for sendNeteaseMessage, which sends it to the doctor as the
                                // first chat message after a paid type "3" order.
                                serviceMessage = stringBuilder.toString();
                                f.json("onPostExecute: 最终发送的消息是：" + serviceMessage);
                            } else {
                                f.json("onPostExecute: 错误信息" + result.getString("errorMessage"));
                            }
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. A result code of 0 with data carries a coupon: "message"
        // is its amount, "couponId" its id and "postion" its list position.
        if (resultCode == 0  && data!=null) {
            Log.e("PayOrder", data.getStringExtra("message"));
            couponAmount = data.getStringExtra("message");
            couponId = data.getStringExtra("couponId");
            couponPosition = data.getStringExtra("postion");
            f.json("上个页面传过来的价格2"+data.getStringExtra("postion"));
            couponMoneyText.setText("\u00A5"+ couponAmount);
            Double subNumber;
            try {
                // The total is recomputed from originalPrice when that is non-empty, otherwise
                // from itemPrice, and never from the shown total, so a new coupon replaces the
                // previous one. Example: 100 − 20 = 80.0 shows "¥80.00"; a coupon of 120 gives −20
                // and shows "¥0", which submitOrder treats as free.
                if(originalPrice!= null&&!"".equals(originalPrice)){
                    subNumber = Double.parseDouble(originalPrice) - Double.parseDouble(couponAmount);
                    if (subNumber > 0) {
                        String format = String.format("%.2f",subNumber);
                        //将subNumber化为两位小数
                        totalMoneyText.setText("\u00A5" + format);
                    } else {
                        totalMoneyText.setText("\u00A50");
                    }

                }else {
                    subNumber = Double.parseDouble(itemPrice) - Double.parseDouble(couponAmount);
                    if (subNumber > 0) {
                        String format = String.format("%.2f",subNumber);
                        //将subNumber化为两位小数
                        totalMoneyText.setText("\u00A5" + format);
                    } else {
                        totalMoneyText.setText("\u00A50");
                    }
                }

            } catch (NumberFormatException e) {
                // A non-numeric price or coupon amount leaves the total text as it was, though the
                // coupon amount label has already been updated.
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    //返回键时先弹出确认离开的对话框
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a back-key press opens the dialog. Returning true consumes the
        // event, so the default handling does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            final QiutSelfDialog dialog = new QiutSelfDialog(this);
            dialog.isCenter(false);
            dialog.setMessage("您还没有付款，确定离开吗？");
            dialog.setYesTextColor(Color.rgb(226,10,11));
            dialog.setYesOnclickListener("离开", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    // Navigates the same way as the title-bar back dialog, choosing the
                    // destination by intentPatient and then findDoctor.
                    if(intentPatient!=null){
                        Intent intent = new Intent(PayOrder.this,PatientOrderListActivity.class);
                        startActivity(intent);
                    }else{
                        if(findDoctor != null){

                            MyApplication.finishActivity("DoctorImageConsultationActivity");
                            MyApplication.finishActivity("StepViewActivity");
                            MyApplication.finishActivity("VoideOrderActivity");
                        }else{
                            Intent intent = new Intent(PayOrder.this,DoctorInfoChatNewActivity.class);
                            intent.putExtra("doctorUserId",doctorUserId);
                            startActivity(intent);
                        }
                    }
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    //发送文字给医生 网易云
    private void sendNeteaseMessage() {
        // Looks up the doctor's accid, then sends serviceMessage as a peer-to-peer text through
        // the NIM SDK, stores a copy on the server and calls getQuestionByStaff. It runs only for
        // type "3" after a successful payment and depends on loadGreetingWords having already
        // filled serviceMessage.
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);

        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", doctorUserId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        String jsonString = com.alibaba.fastjson.JSON.toJSONString(result);
                        f.json(jsonString);
                        if (result != null) {
                            String accountId = result.getString("accid");
                            IMMessage message = MessageBuilder.createTextMessage(accountId,SessionTypeEnum.P2P,serviceMessage);
                            NIMClient.getService(MsgService.class).sendMessage(message,true);
                            //保存消息记录
                            String messageId = message.getUuid();
                            // Fixed values for the stored record: type "1", category "1", state
                            // "0" and a receive time of "0".
                            String type = "1";
                            String category = "1";
                            String state = "0";
                            // Sender, send time, receiver and content are read from the built
                            // IMMessage, so the stored copy matches what was handed to the NIM
                            // service.
                            String senderId = message.getFromAccount();
                            String sendTime = String.valueOf(message.getTime());
                            String receiverId = message.getSessionId();
                            String receiveTime = "0";
                            String messageContent = message.getContent();
                            saveTextMessage(messageId,type,category,state,senderId,sendTime,
                                    receiverId,receiveTime,messageContent,"","");
                            loadStaffQuestion();
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }
    //通过订单号查是否成功支付 code 10000 支付成功
    public void queryAlipayResult(){
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=queryAliPayResult&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        Log.e("PayOrder", "success: " + JSONObject.toJSONString(result));
                        if (result == null) {
                            PayOrder.this.payButton.setClickable(true);
                        } else {
                            // Only the code "10000" counts as paid, and its trade_no becomes the
                            // transactionNumber of the payment record. Any other code shows a
                            // failure toast and re-enables the button.
                            String code = result.getString("code");
                            String trateNo = result.getString("trade_no");
                            if("10000".equals(code)){
                                payConsultationOrder(trateNo);
                            } else {
                                Toast.makeText(PayOrder.this, "支付失败", Toast.LENGTH_SHORT).show();
                                PayOrder.this.payButton.setClickable(true);
                            }
                        }
                    }

                    public void error(SystemException ex) {
                        PayOrder.this.payButton.setClickable(true);
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    //根据userType 是否免费
    public void checkFreeStatus(final String orderId,String type) {
        // Sent without a token or secret key. userType is "2" for nurse orders and "1" otherwise.
        // An isFree of "true" posts a zero payment through payWithoutCharge; any other value
        // continues to the Alipay order string.
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=System&method=getFreeStatus";
        JSONObject paramsData = new JSONObject();

        paramsData.put("osType", "1");
        if(nurse!=null&&!"".equals(nurse)){
            paramsData.put("userType", "2");
        }else {
            paramsData.put("userType", "1");
        }
        paramsData.put("serviceType", type);
        ServiceServletProxy.getDefault().request(url,paramsData,null,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        f.json(JSONObject.toJSONString(result));
                        if (result == null) {
                            payButton.setClickable(true);
                        } else {
                            if ("true".equals(result.getString("isFree"))) {
                                payWithoutCharge("");
                            } else {
                                requestOrderString();
                            }

                        }
                    }

                    public void error(SystemException ex) {
                        payButton.setClickable(true);
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    //调用 添加订单的 接口添加完后根据订单号和类型判断是否全免费，或者跳转页面
    public void addConsultationOrder(String fileUrl) {

        // Creates an image-text order with itemPrice as both the order price and the real price;
        // coupon and bonus discounts appear only in the payment records. The single item is nested
        // as itemList → {itemList: [item]}, with a count of "1".
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=addConsultationOrder&token="+token;
        JSONObject paramsData = new JSONObject();
        paramsData.put("patientId", patientId);
        paramsData.put("doctorUserId", doctorUserId);
        paramsData.put("type", consultationType);
        paramsData.put("symptom", symptom);
        paramsData.put("question", question);
        paramsData.put("orderPrice", itemPrice);
        paramsData.put("realPrice", itemPrice);
        JSONObject item = new JSONObject();
        item.put("itemId", itemId);
        item.put("itemPrice", itemPrice);
        item.put("itemRealPrice", itemPrice);
        item.put("itemCount", "1");
        JSONObject[] array = new JSONObject[]{item};
        JSONObject param = new JSONObject();
        param.put("itemList", array);
        paramsData.put("itemList", param);

        paramsData.put("pictureUriList", fileUrl);//图片路径

        ServiceServletProxy.getDefault().request(url,paramsData,secretKey,
                new ServiceServletProxy.Callback<OrderData>() {
                    @Override
                    public void success(OrderData result) {
                        handleResult((OrderData)result);
                    }

                    public void handleResult(OrderData result) {
                        if (result == null) {
                            payButton.setClickable(true);
                        } else {
                            Log.e("PayOrder", "执行了几次");
                            // With a returned id, orderId is replaced and orderIdNumber is marked,
                            // so a later tap does not create a second order. Without an id, the
                            // server's error message is shown.
                            if (result.getOrderId() != null) {
                                orderId = result.getOrderId();
                                PayOrder.this.checkFreeStatus(orderId, consultationType);
                                PayOrder.this.orderIdNumber="orderidNumber";

                            } else {
                                Toast.makeText(PayOrder.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                        PayOrder.this.payButton.setClickable(true);
                    }
                });
    }

    /**
     * Works like addConsultationOrder but calls the audio/video endpoint and adds appointmentTime
     * to the order body.
     */
    public void addAudioVideoConsultationOrder(String fileUrl) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=addAudioOrVideoConsultationOrder&token="+token;
        JSONObject paramsData = new JSONObject();

        paramsData.put("patientId", patientId);
        paramsData.put("doctorUserId", doctorUserId);
        paramsData.put("type", consultationType);
        paramsData.put("symptom", symptom);
        paramsData.put("question", question);
        paramsData.put("orderPrice", itemPrice);
        paramsData.put("realPrice", itemPrice);
        JSONObject item = new JSONObject();
        item.put("itemId", itemId);
        item.put("itemPrice", itemPrice);
        item.put("itemRealPrice", itemPrice);
        item.put("itemCount", "1");
        JSONObject[] array = new JSONObject[]{item};
        JSONObject param = new JSONObject();
        param.put("itemList", array);
        paramsData.put("itemList", param);

        paramsData.put("pictureUriList", fileUrl);//图片路径
        paramsData.put("appointmentTime", appointmentTime);
        f.json(patientId+"-"+doctorUserId+"音频的传值-"+consultationType+"-"+symptom+"-"+question+"-"+itemPrice+"-"+itemId+"-"+appointmentTime);
        ServiceServletProxy.getDefault().request(url,paramsData,secretKey,
                new ServiceServletProxy.Callback<OrderData>() {
                    @Override
                    public void success(OrderData result) {
                        handleResult((OrderData)result);
                    }

                    public void handleResult(OrderData result) {
                        if (result == null) {
                            payButton.setClickable(true);
                        } else {
                            Log.e("PayOrder", "执行了几次");

                            if (result.getOrderId() != null) {
                                orderId = result.getOrderId();
                                PayOrder.this.checkFreeStatus(orderId, consultationType);
                                PayOrder.this.orderIdNumber="orderidNumber";

                            } else {
                                Toast.makeText(PayOrder.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                        PayOrder.this.payButton.setClickable(true);
                    }
                });
    }

    /**
     * 全免费支付
     */
    public void payWithoutCharge(String paymentMethod) {
        // Posts a single payment record with amount "0" for a free service, with no coupon record
        // and no bonus record. On success, the success screen gets the nomoney marker instead of
        // an amount.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=consulationOrderPay&token="+token;
        JSONObject paramsData = new JSONObject();
        JSONObject params1 = new JSONObject();
        f.json("付款生成订单的订单号"+orderId);
        paramsData.put("orderId", orderId);
        paramsData.put("type", "1");
        paramsData.put("method", "1");

        paramsData.put("amount", "0");
        if (paymentMethod != null) {
            paramsData.put("transactionNumber", paymentMethod);
        } else {
            paramsData.put("transactionNumber", "");
        }

        JSONObject[] params;

        params=new JSONObject[]{paramsData};

        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult result) {
                        handleResult((SendResult)result);
                    }

                    public void handleResult(SendResult result) {
                        // Any other outcome, including a null reply, shows a failure toast and
                        // re-enables the pay button.
                        if (result != null&& "true".equals(result.getProcessResult()) ) {
                            if ("3".equals(consultationType)) {
                                sendNeteaseMessage();
                            }
                            Intent intent = new Intent(PayOrder.this, PaymentSuccessActivity.class);
                            intent.putExtra("doctorUserId",doctorUserId);
                            intent.putExtra("findDoctor",findDoctor);
                            //没有钱支付的返回标识
                            intent.putExtra("nomoney","nomoney");
                            intent.putExtra("type", consultationType);
                            startActivity(intent);
                            if (PhotoSelection.selectedPhotos.size() > 0) {
                                PhotoSelection.selectedPhotos.clear();
                                PhotoSelection.count = 0;
                            }
                        } else {
                            Toast.makeText(PayOrder.this, "支付失败", Toast.LENGTH_SHORT).show();
                            payButton.setClickable(true);
                        }
                    }

                    public void error(SystemException ex) {
                        payButton.setClickable(true);
                        Log.e("PayOrder", "error:consulationOrderPay " + ex.toString());
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    /**
     * Disables the pay button first, so repeated taps cannot start parallel orders while the check
     * is in flight.
     */
    public void checkConsultationArea() {
        payButton.setClickable(false);

        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=getConsultationAreaData&token="+token;
        JSONObject params = new JSONObject();
        params.put("doctorId", doctorUserId);
        params.put("patientId", patientId);
        f.json("查询医生付款后服务"+doctorUserId+"------------------"+patientId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback<DoctorConsultationedListData[]>() {
                    @Override
                    public void success(DoctorConsultationedListData[] result) {
                        handleResult((DoctorConsultationedListData[])result);
                    }

                    public void handleResult(DoctorConsultationedListData[] result) {
                        String jsonString = com.alibaba.fastjson.JSON.toJSONString(result);
                        f.json("查询医生付款后服务"+jsonString);
                        if (result != null) {
                            consultedList.clear();
                            for (int i = 0; i < result.length; i++) {

                                consultedList.add(result[i]);
                            }
                            // An entry blocks payment when it has an item state code and its
                            // available value is "0": the first such entry shows the dialog,
                            // re-enables the button and stops. With no such entry, submitOrder
                            // continues; a null reply only re-enables the button.
                            for (int i = 0; i < consultedList.size(); i++) {
                                if (consultedList.get(i).getItemStateCode() != null &&consultedList.get(i).getAvailable()!=null
                                        && consultedList.get(i).getAvailable().equals("0")) {
                                    showUnfinishedServiceDialog();
                                    payButton.setClickable(true);
                                    return;
                                }

                            }
                            submitOrder();
                        } else {
                            payButton.setClickable(true);
                        }
                    }

                    public void error(SystemException ex) {
                        payButton.setClickable(true);
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    private void showUnfinishedServiceDialog() {
        // The id array names the clickable view inside the dialog. Its listener is attached after
        // show(), then looked up through findViewById on the dialog.
        OrderServiceDialog dialog = new OrderServiceDialog(this, new int[]{R.id.know_RL});
        dialog.setMessage("您与该医生尚有咨询服务未完成");
        dialog.setCenter_Message("不能申请新订单！");
        dialog.setButtonString("我知道了");
        dialog.show();
        RelativeLayout know_RL = (RelativeLayout) dialog.findViewById(R.id.know_RL);
        final OrderServiceDialog finalDialog = dialog;
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
    }
    //收费咨询
    public void submitOrder() {
        // The free-order test compares the text after "¥" with "0" exactly, so "¥0" matches and
        // "¥0.00" does not. A zero total goes straight to order creation; otherwise alipaySelected
        // being true only shows a toast, and a set orderIdNumber skips creation and requests an
        // order string.
        if("0".equals(totalMoneyText.getText().toString().trim().split("\u00A5")[1])){
            if(voide!=null){
                addAudioVideoConsultationOrder(fileUrl);
            }else {
                addConsultationOrder(fileUrl);
            }
        }else if(alipaySelected){
            Toast.makeText(PayOrder.this, "请选择支付方式！", Toast.LENGTH_SHORT).show();
        }
        else {
            // Disabled here as well, because this path is also reached directly when checkState
            // skips the area check.
            payButton.setClickable(false);
            if(orderIdNumber!=null){
                requestOrderString();
            }else if(voide!=null){
                addAudioVideoConsultationOrder(fileUrl);
            }
            else{
                addConsultationOrder(fileUrl);
            }
        }
    }



    //获取患者的信息
    public void loadPatientInfo() {
        // Updates patientName for the next greeting build; on error the old name stays.
        String patientId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token="+tokenId;
        JSONObject paramsData = new JSONObject();
        paramsData.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url,paramsData,secretKey,
                new ServiceServletProxy.Callback<PatientInfoData>() {
                    @Override
                    public void success(PatientInfoData result) {
                        handleResult((PatientInfoData)result);
                    }

                    public void handleResult(PatientInfoData result) {
                        if (result != null) {
                            String name = result.getName();
                            patientName = name;
                        }
                    }

                    public void error(SystemException ex) {
                    }
                });
    }

    //保存文字消息(Text)

    private void saveTextMessage(String messageId,String type,String category,String state,String senderId,String sendTime,
                                 String receiverId,String receiveTime,String messageContent,String externalUri,String voiceDuration){
        // Stores a sent chat message on the server with snake_case keys. voiceDuration is added
        // only when type is "3".
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String url = "module=STW&action=TextMessage&method=saveTextMessage&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("message_id",messageId);
        params.put("type",type);
        params.put("category",category);
        params.put("state",state);
        params.put("sender_id",senderId);
        params.put("send_time",sendTime);
        params.put("receiver_id",receiverId);
        params.put("receive_time",receiveTime);
        params.put("message_content",messageContent);
        params.put("externalUri",externalUri);
        if("3".equals(type)){
            params.put("voiceDuration",voiceDuration);
        }
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        Log.e("PayOrder", "消息存储服务器的返回" + com.alibaba.fastjson.JSON.toJSONString(result));
                        if (result != null) {
                            //存储失败的话
                            if ("false".equals(result.getString("processResult"))) {
                                String errorMessage = result.getString("errorMessage");

                            }

                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    /**
     * Called after the greeting has been sent and stored; it posts the patient's user id and
     * doctorUserId to getQuestionByStaff and ignores the reply.
     */
    private void loadStaffQuestion() {
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String userId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.UserId, null);
        String url = "module=STW&action=Netease&method=getQuestionByStaff&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("patientUserId", userId);
        params.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }

    //是否有积分抵扣
    private void loadBonusPoints() {
        // Runs from onCreate with the orderId from the intent. The reply's words and bonusAmount
        // are shown, and the bonus row only becomes clickable once a non-null reply arrives.
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=ConsultationOrder&method=getDiscountBonusPointById&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                        if (result != null) {
                            String words = result.getString("words");
                            bonusAmount = result.getString("bonusAmount");
                            bonus = result.getString("bonus");
                            f.json("可用的积分抵扣"+words+"抵扣的金额"+bonusAmount);
                            integralText.setText(words);
                            integralMoneyText.setText(bonusAmount);
                            // Each reply resets the tick to false and replaces the row's listener,
                            // so a reload starts unticked.
                            bonusSelected = false;
                            integralLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Unticking rebuilds the total from itemPrice minus any
                                    // coupon, with a floor of "¥0": a price of 100 with a coupon
                                    // of 20 gives "¥80.00".
                                    if (bonusSelected) {
                                        integralIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_unselect);
                                        bonusSelected = false;
                                        if (couponAmount == null) {
                                            totalMoneyText.setText("\u00A5"+itemPrice);
                                        } else {
                                            double baseNumber = Double.parseDouble(itemPrice) - Double.parseDouble(couponAmount);
                                            totalMoneyText.setText(baseNumber > 0 ? "\u00A5" + String.format("%.2f", baseNumber) : "\u00A50");
                                        }
                                    } else {
                                        integralIcon.setImageResource(R.drawable.icon_wdys_lw_blmb_pay_select);
                                        bonusSelected = true;
                                        // Ticking subtracts the bonus from the shown total:
                                        // "¥80.00" with bonusAmount "￥5" gives 75.0, shown as
                                        // "¥75.00". A result at or below zero shows "¥0".
                                        String[] str = totalMoneyText.getText().toString().trim().split("\u00A5");
                                        Double subNumber;
                                        String[] subStr =bonusAmount.trim().split("￥");
                                        subNumber = Double.parseDouble(str[1]) - Double.parseDouble(subStr[1]);
                                        if (subNumber > 0) {
                                            String format = String.format("%.2f", subNumber);

                                            totalMoneyText.setText("\u00A5" + format);
                                        } else {
                                            totalMoneyText.setText("\u00A50");
                                        }
                                    }
                                }
                            });
                        }
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }
    /**
     * Records that bonus points were spent on orderId after a charged payment, sending the bonus
     * value from loadBonusPoints; the reply is ignored.
     */
    private void addBonusPointRecord(String orderId) {
        String tokenId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.SecretKey, null);
        String userId = PreferenceHelper.getInstance(PayOrder.this).getString(Constants.UserId, null);
        String url = "module=STW&action=PatientBonusPointRec&method=addPatientBounsPointRec&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("bonus", bonus);
        params.put("orderId", orderId);
        ServiceServletProxy.getDefault().request(url,params,secretKey,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleResult((JSONObject)result);
                    }

                    public void handleResult(JSONObject result) {
                    }

                    public void error(SystemException ex) {
                        com.evvinix.common.Log.error(this,ex);
                    }
                });
    }
}
