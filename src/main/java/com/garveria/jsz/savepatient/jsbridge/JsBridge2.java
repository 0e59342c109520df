/*
 * Exposes native screens, navigation and payment to the page script running in a WebView. Most
 * @JavascriptInterface methods either start an activity with intent extras, often with a URL built
 * from the stored token, key and patient ids, or start a payment. A payment method first copies
 * its arguments into fields, then posts an order request through ServiceServletProxy. On the
 * Alipay path, PayTask runs on a worker thread and its result goes to payHandler; on the WeChat
 * path, the server's prepay data goes to the WeChat SDK. Later steps read the fields rather than
 * arguments, so orderId, amount, orderPrice, voucher, coupon, appointmentType and serviceFlag are
 * shared state that decides both the request and which page callback (paySuccess or payFail) runs.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AllEvaluationNewActivity;
import com.garveria.jsz.savepatient.activity.ApplyDoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.ApplyDoctorTemListDetailActivity;
import com.garveria.jsz.savepatient.activity.ApplyDoctorTemListRemoveActivity;
import com.garveria.jsz.savepatient.activity.BindServiceNumberActivity;
import com.garveria.jsz.savepatient.activity.ConsultationRecordActivity;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.DoctorMessageNotificationActivity;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.DrainagePrescriptionActivity;
import com.garveria.jsz.savepatient.activity.EvaluateServiceNewActivity;
import com.garveria.jsz.savepatient.activity.FollowUpActivity;
import com.garveria.jsz.savepatient.activity.HeadIconActivity;
import com.garveria.jsz.savepatient.activity.HistoricalSummaryActivity;
import com.garveria.jsz.savepatient.activity.HospitalDetailActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHistoricalSummaryActivity;
import com.garveria.jsz.savepatient.activity.MessageNotificationActivity;
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.activity.OrderDetailActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.SupplementaryInformationActivity;
import com.garveria.jsz.savepatient.activity.TodaystaskNewActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.entity.Patient;
import com.garveria.jsz.savepatient.entity.WeiXinPayBean;
import com.garveria.jsz.savepatient.im.CustomActivity;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.ImageCustomAction;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.im.action.ImagePatientAction;
import com.garveria.jsz.savepatient.im.action.PreImageAction;
import com.garveria.jsz.savepatient.im.imutils.StickerAttachment;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.pay.PayResult;
import com.garveria.jsz.savepatient.speechrecognizer.SpeechRecognizerWithRecorderActivity;
import com.garveria.jsz.savepatient.util.AppUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.GetIpv4;
import com.garveria.jsz.savepatient.util.ShareWXUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

/**
 * One instance serves one WebView and its host activity. It keeps its payment fields between
 * calls, so an earlier payment call on the same bridge can still shape a later one unless that
 * call overwrites the fields.
 */
@SuppressWarnings("ALL")
public class JsBridge2 {
    /**
     * Created anew on every sendWechatPay call, so it only ever refers to the most recent WeChat
     * request.
     */
    private IWXAPI wxApi;
    private WebView webView;
    private Activity activity;
    /**
     * The appointment values are stored by payAppointment and read back by paySuccessAndNotify and
     * the two message senders. patientAccId and doctorAccId are only set by the five-argument
     * constructor and stay null with the three-argument one.
     */
    private String appointmentDate, appointmentDoctorId, patientAccId, doctorAccId, appointmentSession, appointmentType, sourceType;
    /**
     * Set only by the longer payOrder overloads. payByAlipay and payRechargeByWechat add it to the
     * request only when it is non-empty.
     */
    private String doctorUserId;
    private String voucherPrice;
    /**
     * Comes from the constructor and is replaced by every payOrder overload with five or more
     * arguments, so a later four-argument payOrder call reuses the last category that was set. It
     * is sent as both "type" and "category".
     */
    private String payCategory;
    /**
     * "true" means a voucher is in use. Any non-empty value, including "false", makes the Alipay
     * and WeChat request builders add the voucher block with isVoucher set to "1" or "0".
     */
    private String voucherFlag;
    private String consultOrderId;
    /**
     * Holds the mallPrice argument of the voucher overloads and is sent to the server under the
     * key "yaoguo".
     */
    private String discountAmount;
    private String voucherCount;
    /**
     * The coupon fields are written only by the fifteen-argument payOrder and are never cleared,
     * so they stay in effect for later payments made through the same bridge.
     */
    private String couponId;
    private String cpRecordId;
    /**
     * When non-empty, the request builders send realPrice as orderPrice minus this amount, and the
     * fifteen-argument payOrder sets orderPrice to voucherTotal.
     */
    private String cpAmount;

    /**
     * Returns "1" after payAppointment. It becomes null after payService or after any payByAlipay
     * or payRechargeByWechat call, which both reset it.
     */
    public String getAppointmentType() {
        return appointmentType;
    }

    /**
     * Returns "1" while a service (combo) payment set by payService is in effect, and ""
     * otherwise.
     */
    public String getServiceFlag() {
        return serviceFlag;
    }

    /**
     * "" routes a confirmed Alipay payment to callPaySuccess, and "1" routes it to
     * callPaySuccessWithInfo. Only payService sets "1"; payAppointment, payByAlipay and
     * payRechargeByWechat set it back to "".
     */
    private String serviceFlag = "";

    /**
     * With this constructor, doctorAccId and patientAccId stay null, so paySuccessAndNotify sends
     * null account ids in both appointment messages.
     */
    public JsBridge2(WebView webView, Activity activity, String payCategory) {
        this.webView = webView;
        this.activity = activity;
        this.payCategory = payCategory;
    }

    /**
     * Supplies the chat account ids that paySuccessAndNotify later forwards after a successful
     * appointment payment.
     */
    public JsBridge2(WebView webView, Activity activity, String payCategory, String doctorAccId, String patientAccId) {
        this.webView = webView;
        this.activity = activity;
        this.payCategory = payCategory;
        this.doctorAccId = doctorAccId;
        this.patientAccId = patientAccId;
    }

    /**
     * Script calls arrive on a thread other than the UI thread, and WebView methods must run on
     * the UI thread. The work is therefore posted to the main looper: it goes back one page if
     * history allows, otherwise it closes the host activity.
     */
    @JavascriptInterface
    public void javaFunction() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }

    /**
     * Closes the host activity directly from the bridge thread, without touching the WebView.
     */
    @JavascriptInterface
    public void save() {
        activity.finish();
    }

    /**
     * The steps run in this order. The patient-info request is sent asynchronously, the stored
     * patientInfo entry is blanked, and the activity is finished. The response is still written to
     * SharedPreferences through the activity context after the finish.
     */
    @JavascriptInterface
    public void savePatinetInfo() {
        fetchPatientInfo(activity);
        // Writing "" makes TextUtils.isEmpty true in buyMedical, so a later buyMedical call opens
        // the medicine advice list instead of the incomplete-profile page.
        SharedPreferencesUtil.getInstance(activity).putString(Constants.patientInfo, "");
        activity.finish();
    }

    /**
     * Same as savePatinetInfo but keeps the current activity open.
     */
    @JavascriptInterface
    public void savePatinetInfoSP() {
        fetchPatientInfo(activity);
        SharedPreferencesUtil.getInstance(activity).putString(Constants.patientInfo, "");
    }

    /**
     * The step count arrives as text from the page and is negated before use. For example, "2"
     * calls goBackOrForward(-2), moving back two pages, while "-1" moves forward one page.
     */
    @JavascriptInterface
    public void goBackOrForward(String steps) {
        final int i;
        try {
            i = Integer.parseInt(steps);
        } catch (NumberFormatException e) {
            return;
        }
        // The WebView call is marshalled to the UI thread. The parsed value is held in a final
        // local so the Runnable can read it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.goBackOrForward(-i);
            }
        });
    }


    /**
     * Opens the patient chat with the given account, using a session built for this order and
     * doctor account, then tells the server the consultation has been read. The package-type
     * argument of start is null here.
     */
    @JavascriptInterface
    public void startP2pMessage(String accid, String orderId, String doctoAccid) {

        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctoAccid), null, null, doctoAccid);
        markConsultationRead(orderId);
    }

    /**
     * Fire-and-forget update of the read state for one consultation record. The response is only
     * null-checked and errors are only logged, so the caller never learns the outcome.
     */
    public void markConsultationRead(String orderId) {
        // Credentials come from the in-memory login info of MyApplication here, whereas most
        // payment methods read them from SharedPreferences.
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String url = "module=STW&action=ConsultationOrder&method=updateReadState" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("consultationRecId", orderId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

            }
        });
    }

    /**
     * Same as the three-argument startP2pMessage but forwards packType to the chat screen.
     * handlePatientState passes "1" when the server reports a package order.
     */
    @JavascriptInterface
    public void startP2pMessage(String accid, String orderId, String doctoAccid, String packType) {

        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctoAccid), null, packType, doctoAccid);
        markConsultationRead(orderId);
    }

    /**
     * Chooses the page from the stored patientInfo entry. A non-empty entry opens the
     * incomplete-profile page; an empty or missing entry opens the medicine advice list with the
     * user's token, key and ids in the query.
     */
    @JavascriptInterface

    public void buyMedical() {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String patientInfo = SharedPreferencesUtil.getInstance(activity).getString(Constants.patientInfo, null);
        String url = "";
        Intent intent = new Intent(activity, WebViewWatchActivity.class);
        if (!TextUtils.isEmpty(patientInfo)) {
            url = "https://app.patient-care.example/stw-web/mobile/unPerfectHtml/unPerfectHtml.html?type=suggest";
        } else {
            url = "https://app.patient-care.example/stw-web/mobile/mall/medicineAdviceList/medicineAdviceList.jsp?tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId
                    + "&type=1" + "&patientId=" + patientId + "&userType=1" + "&judgeFromPatient=patient";

            // Only the advice-list branch marks the intent with "startme"; the other extras are
            // added in both branches.
            intent.putExtra("startme", "startme");

        }
        intent.putExtra("usemed", "usemed");
        intent.putExtra("isShowTAB", true);
        intent.putExtra("url", url);
        intent.putExtra("titleName", "我的用药建议");
        activity.startActivity(intent);
    }

    /**
     * Set by payOrder and payService. payRechargeByWechat sends it, and payHandler passes it to
     * queryAlipayResult after Alipay reports success.
     */
    private String orderId;
    /**
     * amount is the sum actually charged after any voucher substitution. orderPrice is the order
     * value derived in payOrder and sent as orderPrice, originalPrice and usually realPrice.
     */
    private String amount, orderPrice;

    /**
     * The shortest payOrder uses the payCategory already held by the bridge. payType "1" pays with
     * Alipay and any other value pays with WeChat.
     */
    @JavascriptInterface
    public void payOrder(String totalAmount, String mallPrice, String payType, String orderId) {
        this.orderId = orderId;
        android.util.Log.e("支付参数", totalAmount + "----" + mallPrice + "------" + payType + "-----" + orderId);
        // mallPrice "0" copies totalAmount as text. Otherwise both are summed as doubles: "10" and
        // "2.5" give "12.5", and "10" and "0.0" give "10.0", because the double is turned back
        // into text.
        if ("0".equals(mallPrice)) {
            orderPrice = totalAmount;
        } else {
            try {
                double orderPriceDouble = Double.parseDouble(totalAmount) + Double.parseDouble(mallPrice);
                orderPrice = orderPriceDouble + "";
            } catch (Exception e) {
                e.printStackTrace();
                orderPrice = totalAmount;
                android.util.Log.e("pay", "支付金额转换异常支付失败");
            }
        }

        // Stored before branching because payRechargeByWechat and payHandler read the field rather
        // than a parameter.
        this.amount = totalAmount;
        if ("1".equals(payType)) {
            // totalAmount is passed as both the Alipay totalAmount and activeAmount. payByAlipay
            // still reads orderPrice from the field for orderPrice, realPrice and originalPrice.
            payByAlipay(orderId, totalAmount, totalAmount);
        } else {
            // Without the WeChat app, the page gets payFail straight away and no order request is
            // sent.
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payRechargeByWechat(payCategory);

        }
    }

    /**
     * Same as the four-argument overload, except that payCategory is replaced first and stays
     * replaced for later calls.
     */
    @JavascriptInterface
    public void payOrder(String totalAmount, String mallPrice, String payType, String orderId, String payCategory) {
        this.orderId = orderId;
        this.payCategory = payCategory;
        android.util.Log.e("支付参数", totalAmount + "----" + mallPrice + "------" + payType + "-----" + orderId);
        if ("0".equals(mallPrice)) {
            orderPrice = totalAmount;
        } else {
            try {
                double orderPriceDouble = Double.parseDouble(totalAmount) + Double.parseDouble(mallPrice);
                orderPrice = orderPriceDouble + "";
            } catch (Exception e) {
                e.printStackTrace();
                orderPrice = totalAmount;
                android.util.Log.e("pay", "支付金额转换异常支付失败");
            }
        }

        this.amount = totalAmount;
        if ("1".equals(payType)) {
            payByAlipay(orderId, totalAmount, totalAmount);
        } else {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payRechargeByWechat(this.payCategory);

        }
    }

    /**
     * Voucher variant: it stores the voucher fields that both request builders send. With
     * voucherFlag "true", the amount charged becomes voucherPaidFee instead of totalAmount.
     */
    @JavascriptInterface
    public void payOrder(String totalAmount, String mallPrice, String payType, String orderId, String payCategory,
                         String voucherFlag, String voucherPrice, String consultOrderId, String voucherPaidFee, String doctorUserId, String voucherCount) {
        this.orderId = orderId;
        this.payCategory = payCategory;
        this.doctorUserId = doctorUserId;
        this.voucherFlag = voucherFlag;
        this.voucherPrice = voucherPrice;
        this.consultOrderId = consultOrderId;
        this.discountAmount = mallPrice;
        this.voucherCount = voucherCount;
        // For example, totalAmount "100", voucherFlag "true" and voucherPaidFee "60" make both
        // amount and the orderPrice base "60".
        if ("true".equals(this.voucherFlag)) {
            totalAmount = voucherPaidFee;
        }
        android.util.Log.e("支付参数", totalAmount + "----" + mallPrice + "------" + payType + "-----" + orderId);
        if ("0".equals(mallPrice)) {
            orderPrice = totalAmount;
        } else {
            try {
                double orderPriceDouble = Double.parseDouble(totalAmount) + Double.parseDouble(mallPrice);
                orderPrice = orderPriceDouble + "";
            } catch (Exception e) {
                e.printStackTrace();
                orderPrice = totalAmount;
                android.util.Log.e("pay", "支付金额转换异常支付失败");
            }
        }

        this.amount = totalAmount;
        if ("1".equals(payType)) {
            // Unlike the shorter overloads, this passes the derived orderPrice as the Alipay
            // totalAmount and the possibly substituted totalAmount as activeAmount.
            payByAlipay(orderId, orderPrice, totalAmount);
        } else {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payRechargeByWechat(this.payCategory);

        }
    }

    /**
     * Same as the eleven-argument voucher overload, plus voucherTotal, which replaces the derived
     * orderPrice when a voucher is used.
     */
    @JavascriptInterface
    public void payOrder(String totalAmount, String mallPrice, String payType, String orderId, String payCategory,
                         String voucherFlag, String voucherPrice, String consultOrderId, String voucherPaidFee, String doctorUserId, String voucherCount, String voucherTotal) {
        this.orderId = orderId;
        this.payCategory = payCategory;
        this.doctorUserId = doctorUserId;
        this.voucherFlag = voucherFlag;
        this.voucherPrice = voucherPrice;
        this.consultOrderId = consultOrderId;
        this.discountAmount = mallPrice;
        this.voucherCount = voucherCount;
        if ("true".equals(this.voucherFlag)) {
            totalAmount = voucherPaidFee;
        }
        android.util.Log.e("支付参数", totalAmount + "----" + mallPrice + "------" + payType + "-----" + orderId);
        if ("0".equals(mallPrice)) {
            orderPrice = totalAmount;
        } else {
            try {
                double orderPriceDouble = Double.parseDouble(totalAmount) + Double.parseDouble(mallPrice);
                orderPrice = orderPriceDouble + "";
            } catch (Exception e) {
                e.printStackTrace();
                orderPrice = totalAmount;
                android.util.Log.e("pay", "支付金额转换异常支付失败");
            }
        }
        // This runs after the sum above, so the sum is discarded when voucherFlag is "true". For
        // example, with voucherPaidFee "60", mallPrice "5" and voucherTotal "80", orderPrice ends
        // as "80" and amount as "60".
        if ("true".equals(this.voucherFlag)) {
            orderPrice = voucherTotal;
        }
        this.amount = totalAmount;
        if ("1".equals(payType)) {
            payByAlipay(orderId, orderPrice, totalAmount);
        } else {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payRechargeByWechat(this.payCategory);

        }
    }

    /**
     * Voucher and coupon variant. The coupon id, record id and amount are stored in fields, and
     * the request builders send them whenever they are non-empty.
     */
    @JavascriptInterface
    public void payOrder(String totalAmount, String mallPrice, String payType, String orderId, String payCategory,
                         String voucherFlag, String voucherPrice, String consultOrderId, String voucherPaidFee, String doctorUserId, String voucherCount, String voucherTotal,
                         String couponId, String cpRecId, String cpAmount) {
        this.orderId = orderId;
        this.payCategory = payCategory;
        this.doctorUserId = doctorUserId;
        this.voucherFlag = voucherFlag;
        this.voucherPrice = voucherPrice;
        this.consultOrderId = consultOrderId;
        this.discountAmount = mallPrice;
        this.voucherCount = voucherCount;
        if ("true".equals(this.voucherFlag)) {
            totalAmount = voucherPaidFee;
        }

        // These are assigned even when empty. A later call with empty values therefore clears an
        // earlier coupon, but shorter overloads leave it untouched.
        this.couponId = couponId;
        this.cpRecordId = cpRecId;
        this.cpAmount = cpAmount;


        android.util.Log.e("支付参数", totalAmount + "----" + mallPrice + "------" + payType + "-----" + orderId);
        if ("0".equals(mallPrice)) {
            orderPrice = totalAmount;
        } else {
            try {
                double orderPriceDouble = Double.parseDouble(totalAmount) + Double.parseDouble(mallPrice);
                orderPrice = orderPriceDouble + "";
            } catch (Exception e) {
                e.printStackTrace();
                orderPrice = totalAmount;
                android.util.Log.e("pay", "支付金额转换异常支付失败");
            }
        }

        if ("true".equals(this.voucherFlag)) {
            orderPrice = voucherTotal;
        }

        // A non-empty cpAmount also forces orderPrice to voucherTotal without a voucher. The
        // request builders then subtract cpAmount: voucherTotal "50" and cpAmount "5" send
        // orderPrice "50" and realPrice 45.0.
        if (!TextUtils.isEmpty(cpAmount)) {
            orderPrice = voucherTotal;
        }

        this.amount = totalAmount;
        if ("1".equals(payType)) {
            payByAlipay(orderId, orderPrice, totalAmount);
        } else {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payRechargeByWechat(this.payCategory);

        }
    }

    /**
     * Pays for a clinic appointment. The appointment details are kept in fields because
     * paySuccessAndNotify needs them after Alipay reports success.
     */
    @JavascriptInterface
    public void payAppointment(String payAmount, String walletPrice, String appointmentDoctorId, String appointmentDate, String appointmentSession, String payType, String sourceType) {
        // appointmentType "1" makes payHandler call paySuccessAndNotify instead of querying the
        // server. serviceFlag is cleared so that an earlier service payment does not leak into
        // this one.
        this.appointmentType = "1";
        this.serviceFlag = "";
        this.appointmentDoctorId = appointmentDoctorId;
        this.appointmentDate = appointmentDate;
        this.appointmentSession = appointmentSession;
        this.sourceType = sourceType;
        // payType "1" pays with Alipay, "2" pays with WeChat after the install check, and "3" only
        // shows a toast. Any other value does nothing and sends no callback to the page.
        if ("1".equals(payType)) {
            payClinicByAlipay(payAmount, walletPrice, appointmentDoctorId, appointmentDate, appointmentSession, sourceType);
        } else if ("2".equals(payType)) {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payClinicByWechat(payAmount, walletPrice, appointmentDoctorId, appointmentDate, appointmentSession, sourceType);

        } else if ("3".equals(payType)) {
            // The toast tells the user the order is invalid and to contact support. No payFail is
            // sent to the page in this case.
            Toast.makeText(activity, "订单有误，详情请咨询客服", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Text from the page, returned to it in callPaySuccessWithInfo once the Alipay payment is
     * confirmed.
     */
    private String serviceInfo;

    /**
     * Pays for a service combo. orderId, amount and serviceInfo are stored so that the
     * confirmation step can report them back to the page.
     */
    @JavascriptInterface
    public void payService(String orderId, String totalAmount, String payType, String situation, String serviceInfo) {
        this.orderId = orderId;
        // serviceFlag "1" with a null appointmentType makes a confirmed Alipay payment end in
        // callPaySuccessWithInfo. payComboByAlipay does not reset them, unlike payByAlipay.
        this.serviceFlag = "1";
        this.appointmentType = null;
        this.amount = totalAmount;
        this.serviceInfo = serviceInfo;
        if ("1".equals(payType)) {
            payComboByAlipay(orderId, totalAmount, situation);
        } else {
            if (!AppUtil.isWXAppInstalled(activity)) {
                Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
                callPayFail();
                return;
            }
            payComboByWechat(orderId, totalAmount, situation);
        }
    }


    /**
     * Used by every failure path. It runs the page's payFail function on the UI thread, so callers
     * on the bridge or network thread may call it directly.
     */
    public void callPayFail() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(String.format("javascript:payFail()"));
            }
        });
    }

    /**
     * Requests a signed Alipay order string for a combo order from the server and hands it to
     * startAlipay. A network error, a null response or an empty order string each make the page
     * get payFail.
     */
    public void payComboByAlipay(String orderId, String totalAmount, String situation) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=ComboServiceOrder&method=comboOrderAliPay" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("totalAmount", totalAmount);
        params.put("url", "https://app.patient-care.example/stw-web/service");
        params.put("deviceId", DeviceInfo.getDeviceId(activity));
        params.put("clientIp", GetIpv4.getIp());
        params.put("patientUserId", userId);
        params.put("clientType", "1");
        params.put("situation", situation);
        // Combo payments send appointmentSourceType "1", whereas the clinic appointment payments
        // send "2".
        params.put("appointmentSourceType", "1");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callPayFail();
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    return;
                }
                // The server-signed order string is passed unchanged to PayTask. An empty value
                // means there is nothing to pay.
                String orderString = response.getString("orderString");
                if (!TextUtils.isEmpty(orderString)) {
                    startAlipay(orderString);
                } else {
                    callPayFail();
                }

            }
        });
    }

    /**
     * Requests WeChat prepay data for a combo order, sending the same totalAmount as both
     * activeAmount and totalAmount, and forwards the response to sendWechatPay.
     */
    public void payComboByWechat(String orderId, String totalAmount, String situation) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=ComboServiceOrder&method=comboOrderWxPay" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("activeAmount", totalAmount);
        params.put("totalAmount", totalAmount);
        params.put("deviceId", DeviceInfo.getDeviceId(activity));
        params.put("clientIp", GetIpv4.getIp());
        params.put("patientUserId", userId);
        params.put("clientType", "1");
        params.put("doctor", "patient");
        params.put("situation", situation);
        params.put("url", "https://app.patient-care.example/stw-web/service");
        params.put("appointmentSourceType", "1");
        android.util.Log.e("传值", "-----" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                android.util.Log.e("pay", "-----报错");
                callPayFail();
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    android.util.Log.e("pay", "-----没有返回值");
                    return;
                }
                android.util.Log.e("pay", "-----" + JSON.toJSONString(response));
                // The order id the server returns, which may differ from the orderId sent, is kept
                // for getResultOrderId. paidAmount takes the current amount field.
                paidAmount = amount;
                resultOrderId = response.getString("orderId");
                // The prepay parameters sit under the "response" key and are mapped onto
                // WeiXinPayBean before being handed to the WeChat SDK.
                WeiXinPayBean bean = response.getObject("response", WeiXinPayBean.class);
                sendWechatPay(bean);
            }
        });
    }

    /**
     * Builds the general order payment request for Alipay from the stored fields and returns the
     * signed order string to startAlipay. totalAmount and activeAmount come in as arguments, and
     * everything else is read from fields.
     */
    public void payByAlipay(String orderId, String totalAmount, String activeAmount) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "module=STW&action=Patient&method=payByZhiFuBao" + "&token=" + tokenId;
        // Resetting both fields means a successful Alipay result for this order goes through
        // queryAlipayResult to callPaySuccess, whatever payment came before.
        appointmentType = null;
        serviceFlag = "";
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("activeAmount", activeAmount);
        params.put("type", payCategory);
        params.put("deviceId", DeviceInfo.getDeviceId(activity));
        params.put("clientIp", GetIpv4.getIp());
        params.put("patientUserId", userId);
        params.put("patientId", patientId);
        params.put("clientType", "1");
        params.put("url", "https://app.patient-care.example/stw-web/service");
        if (!TextUtils.isEmpty(doctorUserId)) {
            params.put("doctorUserId", doctorUserId);
        }
        params.put("state", "15");//订单状态
        params.put("category", payCategory);//订单类型
        params.put("orderPrice", orderPrice);//订单金额
        // With a coupon amount, realPrice and totalAmount become orderPrice minus cpAmount as a
        // number. For example, "50" and "5" give 45.0, while the originalPrice and orderPrice keys
        // keep "50".
        if (!TextUtils.isEmpty(cpAmount)) {
            try {
                double realPrice = Double.parseDouble(orderPrice) - Double.parseDouble(cpAmount);
                params.put("realPrice", realPrice);//实付
                params.put("totalAmount", realPrice);
            } catch (Exception e) {
                e.printStackTrace();
                params.put("realPrice", orderPrice);//实付
                params.put("totalAmount", totalAmount);
            }
        } else {
            params.put("totalAmount", totalAmount);
            params.put("realPrice", orderPrice);//实付
        }

        params.put("originalPrice", orderPrice);//原价
        params.put("creatorUserId", userId);//创建者
        params.put("payerUserId", userId);
        // The voucher block is only added when voucherFlag was set by a voucher overload. It is
        // sent whether the flag is "true" or some other value.
        if (!TextUtils.isEmpty(voucherFlag)) {
            if ("true".equals(voucherFlag)) {
                params.put("isVoucher", "1");//服务使用代金券
            } else {
                params.put("isVoucher", "0");
            }
            params.put("voucherPrice", voucherPrice);
            params.put("counsultOrderId", consultOrderId);
            params.put("yaoguo", discountAmount);
            params.put("voucherCount", voucherCount);//数量
        }

        // Each coupon key is added only when its field is non-empty, so orders without a coupon
        // send none of them.
        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }

        if (!TextUtils.isEmpty(cpRecordId)) {
            params.put("cpRecId", cpRecordId);
        }

        if (!TextUtils.isEmpty(cpAmount)) {
            params.put("cpAmount", cpAmount);
        }
        android.util.Log.e("传值", "-----" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callPayFail();
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    return;
                }
                // Same response handling as the combo path: a non-empty orderString starts Alipay,
                // and anything else reports payFail.
                String orderString = response.getString("orderString");
                if (!TextUtils.isEmpty(orderString)) {
                    startAlipay(orderString);
                } else {
                    callPayFail();
                }

            }
        });
    }

    /**
     * WeChat counterpart of payByAlipay. Only the category comes in as an argument; orderId,
     * amount and orderPrice are read from fields set by payOrder.
     */
    public void payRechargeByWechat(String payCategory) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "module=STW&action=WxPay&method=rechargePaymentNew" + "&token=" + tokenId;
        appointmentType = null;
        serviceFlag = "";
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);
        params.put("activeAmount", amount);
        params.put("type", payCategory);
        params.put("deviceId", DeviceInfo.getDeviceId(activity));
        params.put("clientIp", GetIpv4.getIp());
        params.put("patientUserId", userId);
        params.put("patientId", patientId);
        params.put("clientType", "1");
        params.put("url", "https://app.patient-care.example/stw-web/service");
        if (!TextUtils.isEmpty(doctorUserId)) {
            params.put("doctorUserId", doctorUserId);
        }
        params.put("state", "15");//订单状态
        params.put("category", payCategory);//订单类型
        params.put("orderPrice", orderPrice);//订单金额
        // Unlike payByAlipay, the fallback and non-coupon branches send orderPrice as totalAmount,
        // and amount goes only to activeAmount.
        if (!TextUtils.isEmpty(cpAmount)) {
            try {
                double realPrice = Double.parseDouble(orderPrice) - Double.parseDouble(cpAmount);
                params.put("realPrice", realPrice);//实付
                params.put("totalAmount", realPrice);
            } catch (Exception e) {
                e.printStackTrace();
                params.put("realPrice", orderPrice);//实付
                params.put("totalAmount", orderPrice);
            }
        } else {
            params.put("totalAmount", orderPrice);
            params.put("realPrice", orderPrice);//实付
        }

        params.put("originalPrice", orderPrice);//原价
        params.put("creatorUserId", userId);//创建者
        params.put("payerUserId", userId);

        if (!TextUtils.isEmpty(voucherFlag)) {
            if ("true".equals(voucherFlag)) {
                params.put("isVoucher", "1");//服务使用代金券
            } else {
                params.put("isVoucher", "0");
            }
            params.put("voucherPrice", voucherPrice);
            params.put("counsultOrderId", consultOrderId);
            params.put("yaoguo", discountAmount);
            params.put("voucherCount", voucherCount);//数量
        }

        if (!TextUtils.isEmpty(couponId)) {
            params.put("couponId", couponId);
        }
        if (!TextUtils.isEmpty(cpRecordId)) {
            params.put("cpRecId", cpRecordId);
        }
        if (!TextUtils.isEmpty(cpAmount)) {
            params.put("cpAmount", cpAmount);
        }
        android.util.Log.e("传值", "-----" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callPayFail();
            }

            // A non-null response is treated as success here. The returned orderId is recorded and
            // the prepay data under "response" is passed to the WeChat SDK.
            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    return;
                }
                android.util.Log.e("pay", "-----" + JSON.toJSONString(response));
                paidAmount = amount;
                resultOrderId = response.getString("orderId");
                WeiXinPayBean bean = response.getObject("response", WeiXinPayBean.class);
                sendWechatPay(bean);
            }
        });
    }

    /**
     * Returns null until a WeChat order response arrives; each later WeChat order request
     * overwrites it.
     */
    public String getResultOrderId() {
        return resultOrderId;
    }

    private String resultOrderId;
    private String paidAmount;

    /**
     * Returns the amount stored by the latest payOrder or payService call.
     */
    public String getAmount() {
        return amount;
    }

    /**
     * PayTask.payV2 blocks until the user leaves the Alipay screen, so it runs on a new thread;
     * true asks the SDK to show its loading indicator. The result map is posted to payHandler with
     * what 1.
     */
    public void startAlipay(final String orderString) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderString, true);
                android.util.Log.i("msp", result.toString());
                Logger.d(result.toString());
                Logger.d("这里的返回值" + result.toString());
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
     * Hands prepay data from the server to the WeChat app. This method returns once the request is
     * sent and does not read the payment outcome.
     */
    public void sendWechatPay(WeiXinPayBean weiXinPayBean) {
        android.util.Log.e("payorder","调用");
        // The API object is created without an app id and then registered with Constants.APP_ID
        // before the request is sent.
        wxApi = WXAPIFactory.createWXAPI(activity, null);

        wxApi.registerApp(Constants.APP_ID);

        // Each PayReq field is copied one to one from the bean. The sign must match the other
        // values exactly as the server produced them.
        PayReq request = new PayReq();
        request.appId = weiXinPayBean.getAppid();
        request.partnerId = weiXinPayBean.getPartnerid();
        request.prepayId = weiXinPayBean.getPrepayid();
        request.packageValue = weiXinPayBean.getPacage();
        request.nonceStr = weiXinPayBean.getNoncestr();
        request.timeStamp = weiXinPayBean.getTimestamp();
        request.sign = weiXinPayBean.getSign();
        wxApi.sendReq(request);
    }

    /**
     * A Handler built without a looper binds to the looper of the thread that constructs this
     * bridge, because field initialisers run during construction. Only what 1, the Alipay result,
     * is handled.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();

                    Logger.d("获取的返回值" + result);
                    String resultStatus = payResult.getResultStatus();
                    String memo = payResult.getMemo();
                    Logger.d("报错支付宝" + result + "报错" + resultStatus + "报错" + memo);
                    // Alipay reports a completed payment with resultStatus "9000". Every other
                    // status, including a user cancel, goes to the failure branch.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();

                        // Appointment payments notify at once through paySuccessAndNotify. Other
                        // payments are confirmed with the server first, using the orderId and
                        // amount fields.
                        if (!TextUtils.isEmpty(appointmentType)) {
                            paySuccessAndNotify();
                        } else {
                            queryAlipayResult(orderId, amount);
                        }
                    } else {
                        callPayFail();
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Asks the server to confirm an Alipay trade by orderId. A returned code of "10000" counts as
     * success, and any other code, a null response or an error shows a failure toast and calls
     * payFail.
     */
    public void queryAlipayResult(String orderId, final String amount) {
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String url = "module=STW&action=ConsultationOrder&method=queryAliPayResult" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("orderId", orderId);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                callPayFail();
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    callPayFail();
                    return;
                }
                String code = response.getString("code");
                String trade_no = response.getString("trade_no");
                if ("10000".equals(code)) {
                    // serviceFlag decides the page callback: empty gives paySuccess() with no
                    // arguments, and "1" gives paySuccess with the amount and service info.
                    if (TextUtils.isEmpty(serviceFlag)) {
                        callPaySuccess(orderId);
                    } else {
                        callPaySuccessWithInfo();
                    }
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    callPayFail();
                }

            }
        });
    }

    /**
     * Builds the script call with both values escaped. For example, amount "99" and serviceInfo
     * "ok" give javascript:paySuccess('99','ok'). loadUrl runs on whichever thread delivers the
     * server callback.
     */
    public void callPaySuccessWithInfo() {
        webView.loadUrl(String.format("javascript:paySuccess(" + toJsStringLiteral(amount) + "," + toJsStringLiteral(serviceInfo) + ")"));
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // The c < 128 test is needed because Character.isLetterOrDigit also accepts non-ASCII
            // letters, which are escaped instead.
            if (c < 128 && Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Tells the page the payment succeeded by calling its paySuccess function with no arguments.
     */
    public void callPaySuccess(String orderId) {
        webView.loadUrl(String.format("javascript:paySuccess()"));
    }

    /**
     * startDoctorTeam and startExitDoctorTeam open the same screen; the exit variant adds type
     * "in".
     */
    @JavascriptInterface
    public void startDoctorTeam(String teamId) {
        Intent intent = new Intent(activity, ApplyDoctorTeamDetailActivity.class);
        intent.putExtra("teamId", teamId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startExitDoctorTeam(String teamId) {
        Intent intent = new Intent(activity, ApplyDoctorTeamDetailActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("type", "in");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDoctorMessageNotification(String doctorUserId, String name) {

        Intent intent = new Intent(activity, DoctorMessageNotificationActivity.class);
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("name", name);
        activity.startActivity(intent);
    }

    /**
     * Dispatches on a fixed set of Chinese labels: consultation records, follow-up records,
     * assessment guidance, health education and message notifications. Labels that match none of
     * them start nothing.
     */
    @JavascriptInterface
    public void startMyRec(String type, String doctorUserId, String userTypeCode) {
        Intent intent = null;
        if ("咨询记录".equals(type) || "我的咨询".equals(type)) {
            intent = new Intent(activity, ConsultationRecordActivity.class);
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("userTypeCode", userTypeCode);
            intent.putExtra("doctorHead", "");
            activity.startActivity(intent);
        } else if ("随访记录".equals(type)) {
            // Follow-up records open as a web page, with the login credentials and the doctor in
            // the query and pageFrom set to doc.
            String url = "https://app.patient-care.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?" + "&doctorUserId=" + doctorUserId + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId()
                    + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&teamId=&pageFrom=doc";
            intent = new Intent(activity, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } else if ("评估指导".equals(type)) {
            intent = new Intent(activity, MessageCenterHistoricalSummaryActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("type", "life");
            activity.startActivity(intent);
        } else if ("健康宣教".equals(type)) {
            intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("myDoctor", "myDoctor");
            activity.startActivity(intent);
        } else if ("消息通知".equals(type)) {
            intent = new Intent(activity, MessageNotificationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("doctorUserId", doctorUserId);
            activity.startActivity(intent);
        }
    }

    /**
     * Only the follow-up label is handled here. The caller's pageForm is placed in the query
     * instead of the fixed pageFrom value.
     */
    @JavascriptInterface
    public void startMyRec(String type, String doctorUserId, String userTypeCode, String pageForm) {
        Intent intent = null;
        if ("随访记录".equals(type)) {
            String url = "https://app.patient-care.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?" + "&doctorUserId=" + doctorUserId + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId()
                    + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&teamId=&pageForm=" + pageForm;
            intent = new Intent(activity, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the institution-level assessment, education or notification screen for the label
     * given. Any other label does nothing.
     */
    @JavascriptInterface
    public void startDepartmentActivity(String intentstate, String institutionCode) {
        Intent intent = null;
        if ("评估指导".equals(intentstate)) {
            intent = new Intent(activity, MessageCenterHistoricalSummaryActivity.class);
            intent.putExtra("institutionCode", institutionCode);
            intent.putExtra("type", "life");
            activity.startActivity(intent);
        } else if ("健康宣教".equals(intentstate)) {
            intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("institutionCode", institutionCode);
            activity.startActivity(intent);
        } else if ("消息通知".equals(intentstate)) {
            intent = new Intent(activity, MessageNotificationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("institutionCode", institutionCode);
            activity.startActivity(intent);
        }

    }

    /**
     * Only the health education label is handled. After starting the screen, a behaviour record
     * with a fixed event code is sent for this user.
     */
    @JavascriptInterface
    public void startDepartmentActivity(String type, String institutionCode, String doctorUserId) {
        if ("健康宣教".equals(type)) {
            Intent intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("institutionCode", institutionCode);
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("doctorDepartment", "doctorDepartment");
            activity.startActivity(intent);
            BehavioralRecordUtil.doforwardFriends(activity, "15000101");
        }

    }

    /**
     * Like startMyRec, but passes a start and end date to narrow the list shown.
     */
    @JavascriptInterface
    public void startMyRecDate(String intentstate, String doctorUserId, String userTypeCode, String startDate, String endDate) {
        Intent intent = null;
        if ("评估指导".equals(intentstate)) {
            intent = new Intent(activity, MessageCenterHistoricalSummaryActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            intent.putExtra("type", "life");
            activity.startActivity(intent);
        } else if ("健康宣教".equals(intentstate)) {
            intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
            intent.putExtra("intentstate", "doctor");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("startDate", startDate);
            intent.putExtra("endDate", endDate);
            activity.startActivity(intent);
        }
    }


    /**
     * Builds chat settings for the patient side. The method is static so the session holds no
     * reference to this bridge or its activity.
     */
    private static SessionCustomization buildPatientSession(String orderId, String doctorAccId) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Request code 4 with RESULT_OK, the reason RESULT_EXTRA_REASON_CREATE and
                // non-empty RESULET_EXTRA_DATA closes the chat activity. Any other result, or a
                // missing reason, leaves the chat open.
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (result == null) {
                        return;
                    }

                    if (result.equals("RESULT_EXTRA_REASON_CREATE") &&
                            !TextUtils.isEmpty(data.getStringExtra("RESULET_EXTRA_DATA"))) {

                        activity.finish();
                    }
                }
            }

            @Override
            public MsgAttachment createStickerAttachment(String category, String item) {
                return new StickerAttachment(category, item);
            }

            @Override
            public boolean isAllowSendMessage(final IMMessage message) {
                return true;
            }
        };

        // The patient image action is always offered. The second image action, tied to this order
        // and doctor account, is added only when Constants.needopenshop is true.
        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImagePatientAction());

        if (Constants.needopenshop) {
            actions.add(new PreImageAction(orderId, doctorAccId));
        }

        // Stickers are enabled and are created as StickerAttachment objects by
        // createStickerAttachment above.
        customization.actions = actions;
        customization.withSticker = true;

        // 自定义消息按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton consult = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {

            }
        };
        // The single options button shows the message-history icon.
        consult.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(consult);
        customization.buttons = buttons;
        return customization;
    }

    /**
     * Every argument goes through as an extra under its own name, for the order detail screen to
     * read.
     */
    @JavascriptInterface
    public void startPatientOrderDetail(String ordId, String state, String statecode, String stateColor,
                                        String consultationRecId) {
        Intent intent = new Intent(activity, OrderDetailActivity.class);
        intent.putExtra("ordId", ordId);
        intent.putExtra("state", state);
        intent.putExtra("statecode", statecode);
        intent.putExtra("stateColor", stateColor);
        intent.putExtra("consultationRecId", consultationRecId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startFollowUpActivity(String recId) {
        Intent intent = new Intent(activity, FollowUpActivity.class);
        intent.putExtra("recId", recId);
        activity.startActivity(intent);
    }

    /**
     * EvaluateServiceActivity and startEvaluateServiceActivity open the same screen and differ
     * only in the marker extra they add (packType or needDoctorInfo).
     */
    @JavascriptInterface
    public void EvaluateServiceActivity(String orderId) {
        Intent intent = new Intent(activity, EvaluateServiceNewActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("packType", "packType");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startEvaluateServiceActivity(String orderId) {
        Intent intent = new Intent(activity, EvaluateServiceNewActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("needDoctorInfo", "needDoctorInfo");
        activity.startActivity(intent);
    }

    /**
     * Tries to go back three pages in the WebView history. If that is not possible, it closes the
     * activity, and for sources other than chatting or searchDoctor it then reopens the doctor
     * page in a new MyOrderPayWebActivity.
     */
    @JavascriptInterface
    public void startNewActivity(String doctorUserId, String fromMethod) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBackOrForward(-3)) {
                    webView.goBackOrForward(-3);
                } else {
                    // fromMethod is compared by calling equals on it, so the page must always pass
                    // a value.
                    if (fromMethod.equals("chatting")) {
                        activity.finish();
                    } else if (fromMethod.equals("searchDoctor")) {
                        activity.finish();
                    } else {
                        // finish only marks the activity to close, so startActivity on it still
                        // works and the new page replaces it.
                        activity.finish();
                        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "1");
                        intent.putExtra("doctorUserId", doctorUserId);
                        intent.putExtra("userTypeCode", "doctor");
                        intent.putExtra("startMain", "startMain");
                        activity.startActivity(intent);
                    }
                }

            }
        });
    }

    @JavascriptInterface
    public void startHistoryMessageForOrderActivity(String code, String orderId, String orderStatus, String model,
                                                    String recid, String doctorUserId) {
        Intent intent = new Intent(activity, ConsultationRecordActivity.class);
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("orderId", orderId);
        activity.startActivity(intent);
    }

    /**
     * The first argument travels as the recId extra and the second as the orderId extra.
     */
    @JavascriptInterface
    public void startSupplementaryInformation(String doctorUserId, String installment) {
        Intent intent = new Intent(activity, SupplementaryInformationActivity.class);
        intent.putExtra("recId", doctorUserId);
        intent.putExtra("orderId", installment);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startLoginActivity() {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The doctorInfo value selects the page mode: "1" in startNewActivity, "2" for the service
     * introduction, "3" for service detail and "7" for order detail.
     */
    @JavascriptInterface
    public void startOrderDetailActivity(String doctorUserId, String consultOrderId, String userTypeCode, String recId) {
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("doctorInfo", "7");
        intent.putExtra("recId", recId);
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("orderId", consultOrderId);
        intent.putExtra("userTypeCode", userTypeCode);
        intent.putExtra("confirmIn", "");
        intent.putExtra("startMain", "startMain");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startserviceDetailActivity(String doctorUserId, String consultOrderId, String userTypeCode) {
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("doctorInfo", "3");
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("orderId", consultOrderId);
        intent.putExtra("userTypeCode", userTypeCode);
        intent.putExtra("startMain", "startMain");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startserviceIntroduction(String doctorUserId, String doctorName, String userTypeCode) {
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);

        intent.putExtra("doctorInfo", "2");
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("userTypeCode", userTypeCode);
        intent.putExtra("startMain", "startMain");
        intent.putExtra("fromMethod", "searchDoctor");
        activity.startActivity(intent);
    }

    /**
     * userRole "doctor" becomes userType "1" and anything else becomes "2". An empty doctorName is
     * sent as "" under confirmIn.
     */
    @JavascriptInterface
    public void startOrderPayActivity(String doctorUserId, String type, String doctorName, String Price, String userRole) {
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("doctorUserId", doctorUserId);
        intent.putExtra("type", type);
        if ("doctor".equals(userRole)) {
            intent.putExtra("userType", "1");
        } else {
            intent.putExtra("userType", "2");
        }

        if (TextUtils.isEmpty(doctorName)) {
            intent.putExtra("confirmIn", "");
        } else {
            intent.putExtra("confirmIn", doctorName);
        }
        intent.putExtra("Price", Price);
        activity.startActivity(intent);
    }

    /**
     * Types "3" and "4" use the consultationTuManOrder page and every other type uses the
     * consultationYuShiOrder page. Both get the same query: credentials, type code, price, user
     * type, doctor and names.
     */
    @JavascriptInterface
    public void startOrderPayActivity(String doctorUserId, String type, String consultationName, String consultationPrice, String userType, String doctorName) {
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        String url;
        if ("3".equals(type) || "4".equals(type)) {
            url = "https://app.patient-care.example/stw-web/mobile/consultation/consultationNewPay/consultationTuManOrder.html?tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                    + "&typeCode=" + type + "&consultationPrice=" + consultationPrice + "&userType=" + userType + "&doctorUserId=" + doctorUserId + "&confirmIn=" + consultationName + "&doctorName=" + doctorName;
        } else {
            url = "https://app.patient-care.example/stw-web/mobile/consultation/consultationNewPay/consultationYuShiOrder.html?tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&patientId=" + MyApplication.getLoginInfo().getPatientId()
                    + "&typeCode=" + type + "&consultationPrice=" + consultationPrice + "&userType=" + userType + "&doctorUserId=" + doctorUserId + "&confirmIn=" + consultationName + "&doctorName=" + doctorName;

        }
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startAllEvaluationActivity(String doctorUserId) {
        Intent intent = new Intent(activity, AllEvaluationNewActivity.class);
        intent.putExtra("doctorId", doctorUserId);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startPerfectInformationActivity() {
        Intent intent = new Intent(activity, PerfectInformationWebActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void selectPhoto() {


    }


    /**
     * Loads the patient profile and copies its fields into SharedPreferences under fixed keys.
     * Nothing is written on error or on a null response.
     */
    public void fetchPatientInfo(final Context context) {
        String url = "module=STW&action=Patient&method=getPatientInfo";
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        url += "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", "");

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void success(Patient o) {
                Patient e = (Patient) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(Patient response) {
                if (response == null) {
                    return;
                }
                SharedPreferencesUtil.getInstance(context).putString("name", response.getName());
                SharedPreferencesUtil.getInstance(context).putString("sexName", response.getSexName());
                SharedPreferencesUtil.getInstance(context).putString("sexCode", response.getSexCode());
                SharedPreferencesUtil.getInstance(context).putString("basic_birthday", response.getDateOfBirth());
                SharedPreferencesUtil.getInstance(context).putString("cityName", response.getCityName());
                SharedPreferencesUtil.getInstance(context).putString("provinceName", response.getProvinceName());
                SharedPreferencesUtil.getInstance(context).putString("portraitUri", response.getPortraitUri());
                // The portrait is also stored under "portraitUri" followed by the stored mobile
                // number, so each account on the device keeps its own entry. If no number is
                // stored, the key is plain "portraitUri".
                String phone = SharedPreferencesUtil.getInstance(context).getString(Constants.Mobile, "");
                SharedPreferencesUtil.getInstance(context).putString("portraitUri" + phone, response.getPortraitUri());
                SharedPreferencesUtil.getInstance(context).putString("provinceCode", response.getProvinceCode());
                SharedPreferencesUtil.getInstance(context).putString("cityCode", response.getCityCode());
                SharedPreferencesUtil.getInstance(context).putString("certNumber", response.getCertNumber());
                SharedPreferencesUtil.getInstance(context).putString("certType", response.getCertType());

            }
        });
    }

    /**
     * Requests WeChat prepay data for a clinic appointment. payAmount is the total and walletPrice
     * the part paid from the wallet. The response is handled like the other WeChat orders.
     */
    public void payClinicByWechat(String payAmount, String walletPrice, String appointmentDoctorId, String appointmentDate, String appointmentSession, String sourceType) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "module=STW&action=ClinicAppointmentOrder&method=clinicAppiontmentWxPay" + "&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("url", "https://app.patient-care.example/stw-web/service");
        params.put("payAmount", payAmount);// 支付总金额
        params.put("walletPrice", walletPrice);// 使用钱包店钢镚的钱数
        params.put("doctorUserId", appointmentDoctorId);
        params.put("patientId", patientId);
        params.put("patientUserId", userId);
        params.put("appointmentDate", appointmentDate);
        params.put("appointmentSession", appointmentSession);
        params.put("appointmentSourceType", "2");

        // orderSourceType is "1" when the payment starts from a consultation
        // ("payFromConsultation"), and "2" for any other source, including null.
        if ("payFromConsultation".equals(sourceType)) {
            params.put("orderSourceType", "1");
        } else {
            params.put("orderSourceType", "2");
        }

        params.put("clientIp", GetIpv4.getIp());
        android.util.Log.e("传值", "-----" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callPayFail();
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    return;
                }
                android.util.Log.e("pay", "-----" + JSON.toJSONString(response));
                paidAmount = amount;
                resultOrderId = response.getString("orderId");
                WeiXinPayBean bean = response.getObject("response", WeiXinPayBean.class);
                sendWechatPay(bean);
            }
        });
    }

    /**
     * Alipay counterpart of payClinicByWechat. The signed order string it gets back goes to
     * startAlipay, and the result then reaches paySuccessAndNotify because payAppointment set
     * appointmentType.
     */
    public void payClinicByAlipay(String payAmount, String walletPrice, String appointmentDoctorId, String appointmentDate, String appointmentSession, String sourceType) {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "module=STW&action=ClinicAppointmentOrder&method=clinicAppiontmentAliPay" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("url", "https://app.patient-care.example/stw-web/service");
        params.put("payAmount", payAmount);// 支付总金额
        params.put("walletPrice", walletPrice);// 使用钱包店钢镚的钱数
        params.put("doctorUserId", appointmentDoctorId);
        params.put("patientId", patientId);
        params.put("patientUserId", userId);
        params.put("appointmentDate", appointmentDate);
        params.put("appointmentSession", appointmentSession);
        params.put("clientIp", GetIpv4.getIp());
        params.put("appointmentSourceType", "2");
        if ("payFromConsultation".equals(sourceType)) {
            params.put("orderSourceType", "1");
        } else {
            params.put("orderSourceType", "2");
        }
        android.util.Log.e("传值", "-----" + JSON.toJSONString(params));
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                callPayFail();
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    callPayFail();
                    return;
                }
                String orderString = response.getString("orderString");
                if (!TextUtils.isEmpty(orderString)) {
                    startAlipay(orderString);
                } else {
                    callPayFail();
                }
            }
        });
    }

    /**
     * Asks the server to send the appointment notice through the IM service. The date, session and
     * source come from fields set by payAppointment, and the result is only null-checked.
     */
    public void sendNeteaseAppointmentMessage(String doctorUserId, String doctorAccId, String patientAccId) {
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
        String url = "module=STW&action=Netease&method=sendMessageForClinicAppointment" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("patientUserId", patientUserId);
        params.put("patientAccId", patientAccId);
        params.put("doctorAccId", doctorAccId);
        params.put("doctorUserId", doctorUserId);
        params.put("appointmentDate", appointmentDate);
        params.put("appointmentSession", appointmentSession);
        // payMethod follows the same rule as orderSourceType: "1" for payFromConsultation, and "2"
        // otherwise.
        if ("payFromConsultation".equals(sourceType)) {
            params.put("payMethod", "1");
        } else {
            params.put("payMethod", "2");
        }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

            }
        });
    }

    /**
     * Sends the same appointment details to the appointment order endpoint. Both senders run after
     * every successful Alipay appointment payment.
     */
    public void sendAppointmentMessage(String doctorUserId, String doctorAccId, String patientAccId) {
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
        String url = "module=STW&action=ClinicAppointmentOrder&method=sendMessage" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("patientUserId", patientUserId);
        params.put("patientAccId", patientAccId);
        params.put("doctorAccId", doctorAccId);
        params.put("doctorUserId", doctorUserId);
        params.put("appointmentDate", appointmentDate);
        params.put("appointmentSession", appointmentSession);

        if ("payFromConsultation".equals(sourceType)) {
            params.put("payMethod", "1");
        } else {
            params.put("payMethod", "2");
        }

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }

            }
        });
    }

    /**
     * Runs on the thread that owns payHandler. It tells the page the payment succeeded first, then
     * sends both server messages without waiting for either.
     */
    public void paySuccessAndNotify() {

        webView.loadUrl(String.format("javascript:paySuccess()"));

        sendNeteaseAppointmentMessage(appointmentDoctorId, doctorAccId, patientAccId);

        sendAppointmentMessage(appointmentDoctorId, doctorAccId, patientAccId);
    }


    /**
     * Opens the health history records page, passing the stored token, key and ids in the query.
     */
    @JavascriptInterface
    public void startHealthManager() {
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "https://app.patient-care.example/stw-web/mobile/health_management/medicalRecord/historyRecords.jsp?tokenId=" + tokenId + "&secretKey=" + secretKey +
                "&userId=" + userId + "&patientId=" + patientId;
        Intent it = new Intent(activity, HealthManagerWebActivity.class);
        it.putExtra("url", url);
        activity.startActivity(it);
    }

    /**
     * Returns RESULT_OK with an empty intent to whichever activity started this one for a result,
     * then closes it.
     */
    @JavascriptInterface
    public void startNavigation() {
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }


    /**
     * Builds the news query string and lets startNewsWebView look up the news server address
     * before opening it.
     */
    @JavascriptInterface
    public void startNewsActivity(String newsId) {
        String param = "module=stwnews&action=News&method=showNews" + "&newsId=" + newsId;
        startNewsWebView(param);
    }

    @JavascriptInterface
    public void startApplyDoctorList() {
        Intent intent = new Intent(activity, ApplyDoctorTemListDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Dispatches team records by Chinese label to the matching screen with the team id. The "my
     * consultations" label and unknown labels leave the intent null. The two haemodialysis labels
     * only show a not-yet-available toast.
     */
    @JavascriptInterface
    public void startTeamRec(String type, String teamId) {
        Intent intent = null;
        if ("我的咨询".equals(type)) {

        } else if ("随访记录".equals(type)) {
            String url = "https://app.patient-care.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewPatientList.html?" + "&doctorUserId=" + "" + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&tokenId=" + MyApplication.getLoginInfo().getTokenId()
                    + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&teamId=" + teamId + "&pageForm=team";
            intent = new Intent(activity, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
        } else if ("评估指导".equals(type)) {
            intent = new Intent(activity, MessageCenterHistoricalSummaryActivity.class);
            intent.putExtra("type", "life");
            intent.putExtra("teamId", teamId);

        } else if ("健康宣教".equals(type)) {
            intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
            intent.putExtra("teamId", teamId);

        } else if ("消息通知".equals(type)) {
            intent = new Intent(activity, MessageNotificationActivity.class);
            intent.putExtra("teamId", teamId);

        } else if ("护理指导".equals(type)) {
            intent = new Intent(activity, HistoricalSummaryActivity.class);
            intent.putExtra("type", "evaluate");
            intent.putExtra("teamId", teamId);

        } else if ("腹透评估".equals(type)) {
            intent = new Intent(activity, HistoricalSummaryActivity.class);
            intent.putExtra("type", "rainage");
            intent.putExtra("teamId", teamId);

        } else if ("腹透处方".equals(type)) {
            intent = new Intent(activity, DrainagePrescriptionActivity.class);
            intent.putExtra("teamId", teamId);

        } else if ("血透记录".equals(type)) {
            Toast.makeText(activity, "暂未开通", Toast.LENGTH_SHORT).show();
        } else if ("血透评估".equals(type)) {
            Toast.makeText(activity, "暂未开通", Toast.LENGTH_SHORT).show();

        } else if ("透析指标".equals(type)) {
            intent = new Intent(activity, HistoricalSummaryActivity.class);
            intent.putExtra("type", "dialysate");
            intent.putExtra("teamId", teamId);
        } else if ("腹透日志".equals(type)) {
            intent = new Intent(activity, PDlogScheduleActivity.class);
            intent.putExtra("teamId", teamId);
            intent.putExtra("startteam", "startteam");
        } else if ("每周小结".equals(type)) {
            intent = new Intent(activity, HistoricalSummaryActivity.class);
            intent.putExtra("type", "weeklysummary");
            intent.putExtra("teamId", teamId);
        }

        // Only branches that built an intent start anything, which keeps the toast-only and empty
        // branches from launching a screen.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    @JavascriptInterface
    public void startTeamDetail(String teamId) {
        Intent intent = new Intent(activity, DoctorTeamDetailActivity.class);
        intent.putExtra("teamId", teamId);
        intent.putExtra("startList", "startList");
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDoctorList() {
        //申请开通
        Intent intent = new Intent(activity, ApplyDoctorTemListDetailActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startDoctorListRemove() {
        //申请退出
        Intent intent = new Intent(activity, ApplyDoctorTemListRemoveActivity.class);
        activity.startActivity(intent);
    }

    /**
     * The page supplies a path under the web root, such as "mobile/a.html". The credentials are
     * then appended with "?", so the path must not already hold a query.
     */
    @JavascriptInterface
    public void startNewWebview(String resouce) {
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String url = "https://app.patient-care.example/stw-web/" + resouce + "?patientId=" + patientId + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" +
                userId;
        Intent intent = new Intent(activity, WebViewWatchActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * The JSON text from the page must carry a "url" key, and that address opens in a new web
     * activity.
     */
    @JavascriptInterface
    public void shareInvitingFriends(String info) {
        JSONObject response = JSON.parseObject(info);
        String shareUrl = response.getString("url");
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("url", shareUrl);
        activity.startActivity(intent);
    }

    /**
     * Takes newsId and the display fields from the page's JSON and shows the native news detail
     * screen once the news server lookup succeeds.
     */
    @JavascriptInterface
    public void shareFriends(String info) {
        JSONObject reponse = JSON.parseObject(info);
        String newsId = reponse.getString("newsId");
        String param = "module=stwnews&action=News&method=showNews" + "&newsId=" + newsId;
        openNewsDetail(param, reponse);
    }

    /**
     * Request code 999 is delivered back to the host activity's onActivityResult, not to this
     * bridge.
     */
    @JavascriptInterface
    public void startSpeechRecognizer() {
        Intent intent = new Intent(activity, SpeechRecognizerWithRecorderActivity.class);
        activity.startActivityForResult(intent, 999);
    }

    /**
     * Asks the server for the news site address, then opens it with the given query. For example,
     * newsServer S and newsId 42 give S?module=stwnews&action=News&method=showNews&newsId=42.
     */
    private void startNewsWebView(String param) {
        JSONObject params = new JSONObject();
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        params.put("patientId", patientId);
        params.put("patientUserId", userId);
        params.put("tokenId", tokenId);
        params.put("secretKey", secretKey);
        params.put("urlHealder", "https://app.patient-care.example/stw-web/service");
        String url = "module=STW&action=System&method=getNewsServer";
        // Unlike the payment requests, this request passes null as the signing key and puts the
        // token and key inside the body.
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null || "".equals(response)) {
                    return;
                }
                String news = response.getString("newsServer");
                String url = news + "?" + param;
                Intent intent = new Intent(activity, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                activity.startActivity(intent);

            }
        });
    }

    /**
     * Also waits for the news server lookup. The screen gets the query string as newsUri and the
     * title, creation time, author and image from the page's JSON, not from this response.
     */
    private void openNewsDetail(String param, final JSONObject reponse) {
        JSONObject params = new JSONObject();
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        params.put("patientId", patientId);
        params.put("patientUserId", userId);
        params.put("tokenId", tokenId);
        params.put("secretKey", secretKey);
        params.put("urlHealder", "https://app.patient-care.example/stw-web/service");
        String url = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null || "".equals(response)) {
                    return;
                }
                String newsServer = response.getString("newsServer");
                Intent intent = new Intent(activity, NewsActivity.class);
                intent.putExtra("newsUri", param);
                intent.putExtra("title", reponse.getString("title"));
                intent.putExtra("publishTime", reponse.getString("createTime"));
                // The image URI is passed twice: once reduced to its storage key by FileCache and
                // once as given, under "oss".
                intent.putExtra("titleImageUri", FileCache.getKeyFromOSSURL(reponse.getString("titleImageUri")));
                intent.putExtra("authorName", reponse.getString("authorName"));
                intent.putExtra("oss", reponse.getString("titleImageUri"));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Users without a stored token are sent to login instead of seeing the share dialog.
     */
    @JavascriptInterface
    public void shareInvitingFriendsAd(String url) {
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        if (TextUtils.isEmpty(tokenId)) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            return;
        }

        showShareDialog(url);
    }

    /**
     * Shows a full-width dialog anchored at the bottom of the screen.
     */
    private void showShareDialog(final String url) {
        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        View view = View.inflate(activity, R.layout.dialog_bottom_custom_layout, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // The moments option is hidden, so only the WeChat contact option, which shares the given
        // URL as a mini program, can be chosen.
        dialog.findViewById(R.id.ll_wechatmoments).setVisibility(View.GONE);
        dialog.findViewById(R.id.ll_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareWXUtils.shareMiNiToWeChat(url, activity, R.drawable.shareadfive);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.ll_wechatmoments).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ShareWXUtils.shareWXWeChat("https://app.patient-care.example/stw-web/mobile/appAd/share_moment.html", activity);
            }
        });
    }

    /**
     * Only works when the host activity is a MyOrderPayWebActivity. With any other host, the cast
     * fails and the exception is only printed.
     */
    @JavascriptInterface
    public void startDialogVoice() {
        try {
            ((MyOrderPayWebActivity) activity).showVoiceDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the customer service page, taking credentials from the in-memory login info rather
     * than SharedPreferences.
     */
    @JavascriptInterface
    public void startFeedBack() {
        //我要反馈
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        Intent it = new Intent(activity, WebViewWatchActivity.class);
        String url = "https://app.patient-care.example/stw-web/mobile/helpAndFeedback/customerService/customerServiceIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" +
                patientId + "&patientUserId=" + userId;
        it.putExtra("url", url);
        it.putExtra("titleName", "客服");
        activity.startActivity(it);
    }

    /**
     * The first argument is sent as institutionCode, so the page must pass the institution code in
     * that position.
     */
    @JavascriptInterface
    public void startHospitalDetail(String doctorId, String hospitalName) {
        Intent it = new Intent(activity, HospitalDetailActivity.class);
        it.putExtra("institutionCode", doctorId);
        it.putExtra("institutionName", hospitalName);
        activity.startActivity(it);
    }

    @JavascriptInterface
    public void startHealthEducationActivity(String institutionCode) {
        Intent intent = new Intent(activity, MessageCenterHealthEducationActivity.class);
        intent.putExtra("intentstate", "doctor");
        intent.putExtra("institutionCode", institutionCode);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startHistoricalSummaryActivity(String institutionCode) {
        Intent intent = new Intent(activity, MessageCenterHistoricalSummaryActivity.class);
        intent.putExtra("institutionCode", institutionCode);
        intent.putExtra("type", "life");

        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMessageNotificationActivity(String institutionCode) {
        Intent intent = new Intent(activity, MessageNotificationActivity.class);
        intent.putExtra("intentstate", "doctor");
        intent.putExtra("institutionCode", institutionCode);
        activity.startActivity(intent);
    }


    /**
     * Opens the medical record index page with the stored token, key and ids in the query.
     */
    @JavascriptInterface
    public void startmedicalRecord() {
        //病历
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "https://app.patient-care.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId="
                + patientId + "&userId=" + userId;
        Intent intent = new Intent(activity, HealthManagerWebActivity.class);
        intent.putExtra("url", url);

        activity.startActivity(intent);
    }

    /**
     * Users without a stored token are sent to login. Otherwise the article page opens with
     * jumpFlag 1 and the user's credentials.
     */
    @JavascriptInterface
    public void startArticleDetailsActivity(String freeArticleId, String doctorUserId) {
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        if (TextUtils.isEmpty(tokenId)) {
            startLoginActivity();
            return;
        }

        String url = "https://app.patient-care.example/stw-web/mobile/stw_new_patient/freeAndPurchasedArticle/freeAndPurchasedArticle.html?id=" + freeArticleId + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&tokenId=" + tokenId +
                "&secretKey=" + secretKey + "&patientId=" + patientId + "&jumpFlag=" + "1";

        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Uses the ShareSDK one-key share panel. The title link, page link and site link all use the
     * given news URI.
     */
    @JavascriptInterface
    public void showShare(String title, String newsUri, String titleImageUri1) {
        android.util.Log.e("showShare", "newsUri : " + newsUri);
        android.util.Log.e("showShare", "title : " + title);
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        // "&shareFlag=1" is appended as is, so newsUri is expected to hold a query already. For
        // example, "...?id=7" becomes "...?id=7&shareFlag=1".
        oks.setTitleUrl(newsUri + "&shareFlag=1");
        oks.setText("");
        oks.setUrl(newsUri + "&shareFlag=1");
        oks.setImageUrl(titleImageUri1);
        oks.setComment("我是测试评论文本");
        oks.setSite(activity.getString(R.string.app_name));
        oks.setSiteUrl(newsUri + "&shareFlag=1");
        oks.show(activity);
    }

    /**
     * Opens the article sharing index with pageType msg and the stored credentials.
     */
    @JavascriptInterface
    public void startMedicalEncyclopediaPD() {
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String url = "https://app.patient-care.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?" + "&secretKey=" + secretKey + "&tokenId=" +
                tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&pageType=msg";
        Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * Both forwarders resolve the patient's care relationship on the server first. The screen they
     * open depends on the state returned.
     */
    @JavascriptInterface
    public void startMyDoctorActivity(String pdReviewRecId, String pdDate) {
        handlePatientState(pdReviewRecId, pdDate);
    }

    @JavascriptInterface
    public void startMyDoctorActivity2(String pdReviewRecId, String pdDate,String doctorId) {
        handlePatientStateV2(pdReviewRecId, pdDate,doctorId);
    }

    /**
     * Passes "" for both values, so the team page URL gets empty pdReviewRecId and pdDate
     * parameters.
     */
    @JavascriptInterface
    public void startMyDoctorActivity() {
        handlePatientState("", "");
    }

    /**
     * startPDlog adds the "startteam" marker and startPDlogActivity does not; both open the same
     * log screen.
     */
    @JavascriptInterface
    public void startPDlog() {
        Intent intent = new Intent(activity, PDlogScheduleActivity.class);
        intent.putExtra("startteam", "startteam");
        activity.startActivity(intent);
    }


    @JavascriptInterface
    public void startPDlogActivity() {
        Intent intent = new Intent(activity, PDlogScheduleActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMedication() {
        Intent intent = new Intent(activity, CustomScheduleActivity.class);

        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startMeasure() {

        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);

        Intent intent = new Intent(activity, HealthManagerWebActivity.class);
        String url = "https://app.patient-care.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" +
                patientId + "&userId=" + userId;
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startHeadIconActivity() {
        Intent intent = new Intent(activity, HeadIconActivity.class);
        String headPortraiturl = SharedPreferencesUtil.getInstance(activity).getString("portraitUri", "");
        if (!TextUtils.isEmpty(headPortraiturl)) {
            intent.putExtra("portraitUri", headPortraiturl);
        }
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startBindServiceNumberActivity() {
        Intent intent = new Intent(activity, BindServiceNumberActivity.class);
        activity.startActivity(intent);
    }

    @JavascriptInterface
    public void startTodaystaskActivity() {
        Intent intent = new Intent(activity, TodaystaskNewActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Closes this activity and asks MyApplication to close two other web activities by name,
     * returning the user to what lies beneath them.
     */
    @JavascriptInterface
    public void startMedicalEncyclopedia() {
        activity.finish();
        MyApplication.finishActivity("LocalWebViewActivity");
        MyApplication.finishActivity("MyIntegralWebActivity");
    }

    /**
     * Same as handlePatientState, but sends doctorUserId to judgePatientState2. When no
     * relationship exists, it only shows a toast instead of opening doctor search.
     */
    public void handlePatientStateV2(String pdReviewRecId, String pdDate,String doctorUserId) {
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientState2" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                String msg = response.getString("msg");
                String state = response.getString("state");
                JSONObject info = response.getJSONObject("info");
                // State "1" opens chat for an active order; packageFlag "true" passes package type
                // "1". State "2" opens the doctor's message screen, and state "3" opens the team
                // message page.
                if ("1".equals(state)) {
                    String doctorUserId = info.getString("doctorUserId");
                    String packageFlag = info.getString("packageFlag");
                    String orderId = info.getString("orderId");
                    String accid = info.getString("accid");
                    if ("true".equals(packageFlag)) {
                        // The doctorUserId from the response fills both the doctor account of the
                        // session and the last start argument.
                        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctorUserId), null, "1", doctorUserId);
                    } else {
                        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctorUserId), null, null, doctorUserId);
                    }

                    // As in startP2pMessage, opening the chat also marks the consultation as read
                    // on the server.
                    markConsultationRead(orderId);

                } else if ("2".equals(state)) {
                    String doctorUserId = info.getString("doctorUserId");
                    String doctorName = info.getString("doctorName");
                    Intent intent = new Intent(activity, DoctorMessageNotificationActivity.class);
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("name", doctorName);

                    intent.putExtra("pdReviewRecId", pdReviewRecId);
                    intent.putExtra("pdDate", pdDate);

                    activity.startActivity(intent);

                } else if ("3".equals(state)) {
                    String teamDoctorUserId = info.getString("doctorUserId");
                    String teamId = info.getString("teamId");

                    String url2 = "https://app.patient-care.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=" + teamDoctorUserId + "&secretKey=" + secretKey + "&tokenId=" +
                            tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=" + teamId + "&pageType=team&pdReviewRecId=" + pdReviewRecId + "&pdDate=" + pdDate;
                    Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url2);
                    activity.startActivity(intent);
                } else {
                    Toast.makeText(activity, "请在线下完成首次就诊并关联医生，再向关联医生留言哦。", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Asks the server which relationship the patient has and opens the matching screen.
     * pdReviewRecId and pdDate are forwarded to the notification and team pages.
     */
    public void handlePatientState(String pdReviewRecId, String pdDate) {
        String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=HealthAssessmentRec&method=judgePatientState" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    return;
                }
                String msg = response.getString("msg");
                String state = response.getString("state");
                JSONObject info = response.getJSONObject("info");
                if ("1".equals(state)) {
                    String doctorUserId = info.getString("doctorUserId");
                    String packageFlag = info.getString("packageFlag");
                    String orderId = info.getString("orderId");
                    String accid = info.getString("accid");
                    if ("true".equals(packageFlag)) {
                        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctorUserId), null, "1", doctorUserId);
                    } else {
                        P2PMessagePatientActivity.start(activity, accid, buildPatientSession(orderId, doctorUserId), null, null, doctorUserId);
                    }
                    markConsultationRead(orderId);

                } else if ("2".equals(state)) {
                    String doctorUserId = info.getString("doctorUserId");
                    String doctorName = info.getString("doctorName");
                    Intent intent = new Intent(activity, DoctorMessageNotificationActivity.class);
                    intent.putExtra("doctorUserId", doctorUserId);
                    intent.putExtra("name", doctorName);

                    intent.putExtra("pdReviewRecId", pdReviewRecId);
                    intent.putExtra("pdDate", pdDate);

                    activity.startActivity(intent);
                } else if ("3".equals(state)) {
                    String teamDoctorUserId = info.getString("doctorUserId");
                    String teamId = info.getString("teamId");

                    String url2 = "https://app.patient-care.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=" + teamDoctorUserId + "&secretKey=" + secretKey + "&tokenId=" +
                            tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&teamId=" + teamId + "&pageType=team&pdReviewRecId=" + pdReviewRecId + "&pdDate=" + pdDate;
                    Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url2);
                    activity.startActivity(intent);
                } else {

                    // With no relationship, the doctor search page opens with every filter empty
                    // and masterswitcFlag set to false.
                    Intent intent = new Intent(activity, MyOrderPayWebActivity.class);
                    String url22 = "https://app.patient-care.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?" + "patientId=" + patientId + "&patientUserId=" + userId +
                            "&masterswitcFlag=" + false + "&hospitalCode=" + "" + "&hospitalText=" +
                            "" + "&regionCode=" + "" + "&areaText=" + "" + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    intent.putExtra("url", url22);
                    activity.startActivity(intent);

                }
            }
        });
    }


    @JavascriptInterface
    public void startCustomActivity() {
        startCustomerService();
    }

    /**
     * Asks the server to assign a service account for this IM account with type "2". It opens the
     * customer chat when one is returned, and otherwise shows a no-agent-online toast.
     */
    public void startCustomerService() {
        final String patientId = SharedPreferencesUtil.getInstance(activity).getString(Constants.PatientId, null);
        final String secretKey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        final String tokenId = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        final String userId = SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        String url = "module=STW&action=Netease&method=sendAskAboutInfo" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("accId", DemoCache.getAccount());
        params.put("type", "2");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject e = (JSONObject) o;
                handleResponse(e);
            }

            @Override
            public void error(SystemException e) {
                Toast.makeText(activity, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();
                Log.error(this, e);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) {
                    Toast.makeText(activity, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                final String virtualAccId = response.getString("serviceAccId");
                String serviceName = response.getString("serviceName");
                if (!TextUtils.isEmpty(virtualAccId)) {
                    // The chat opens with the service account, a customer session, the fixed title
                    // for the enquiry and service desk, and the source tag "main".
                    CustomActivity.start(activity, virtualAccId, buildCustomerSession(virtualAccId), null, "问询/服务台", "main");
                } else {
                    Toast.makeText(activity, "暂无客服在线，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same session settings as buildPatientSession, except that the only action is the
     * customer-side image action and there is no order-specific action.
     */
    private static SessionCustomization buildCustomerSession(String accid) {
        SessionCustomization customization = new SessionCustomization() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
                    String result = data.getStringExtra("RESULT_EXTRA_REASON");
                    if (result == null) {
                        return;
                    }

                    if (result.equals("RESULT_EXTRA_REASON_CREATE") &&
                            !TextUtils.isEmpty(data.getStringExtra("RESULET_EXTRA_DATA"))) {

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

        ArrayList<BaseAction> actions = new ArrayList<>();
        actions.add(new ImageCustomAction());
        customization.actions = actions;
        customization.withSticker = true;

        // 自定义消息按钮
        ArrayList<SessionCustomization.OptionsButton> buttons = new ArrayList<>();
        SessionCustomization.OptionsButton consult = new SessionCustomization.OptionsButton() {
            @Override
            public void onClick(Context context, View view, String sessionId) {

            }
        };
        consult.iconId = R.drawable.nim_ic_messge_history;
        buttons.add(consult);
        customization.buttons = buttons;
        return customization;
    }

}
