/*
 * Robolectric tests of consultation payment, covering both the native PayOrder screen and the JS
 * bridge of MyOrderPayWebActivity. Each test first registers stub answers on backend by request
 * path, then triggers a screen action. It then reads back what was posted with sent or
 * awaitRequest, or polls with waitFor for toasts, dialogs and loaded URLs. PayTask is a stub that
 * records every order string it is handed. Unless answerNextWith has preset a result, the screen
 * treats its answer as unpaid. An answer must be registered before the action that fires its
 * request; a later answer for the same path replaces the earlier one.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CONSULT payment: paying for a consultation with Alipay (unpaid by design), a coupon, the success page; paying in a web page. */
public class ConsultPayJobsTest extends AppTestBase {
    /** The pay screen as the case form opens it for a text consultation (no order yet). */
    private PayOrder openPay() {
        // Answers are registered before the activity is built because setup() fires both startup
        // requests at once. The greeting's %…patientName% placeholder is filled from the
        // patientName extra, giving "医生您好，我是张三，请帮我看看。" in the coupon test.
        backend.answer("STW/ConsultationType/getServiceDescAndMemberDiscount", JSONObject.parseObject(
                "{\"memberDiscount\":\"9折\",\"serviceDescription\":{\"introduction\":\"图文咨询48小时。\",\"ending\":\"请详细描述病情。\"}}"));
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject(
                "{\"processResult\":\"true\",\"content\":{\"greetingWords\":\"医生您好，%我是patientName%，请帮我看看。\"}}"));
        // An area entry with state "8" and available "1" lets the agree click go on to place the
        // order; consult32PayChecks shows that "4"/"0" stops it with a dialog instead.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemStateCode\":\"8\",\"available\":\"1\"}]"));
        // The type extra "3" reappears as typeCode, type, serviceType and the coupon picker's
        // type. The itemPrice "50" becomes orderPrice and totalAmount unless a coupon lowers it.
        Intent intent = new Intent(app, PayOrder.class).putExtra("doctorUserId", "du-1").putExtra("doctorName", "陈医生")
                .putExtra("fileUrl", "").putExtra("itemPrice", "50").putExtra("itemid", "it-1").putExtra("type", "3")
                .putExtra("symptom", "下肢水肿").putExtra("question", "需要加利尿剂吗").putExtra("patientName", "张三");
        // setup() drives the activity through create, start and resume, which is when the two
        // description and greeting requests are sent.
        PayOrder pay = Robolectric.buildActivity(PayOrder.class, intent).setup().get();
        assertEquals("3", sent("STW/ConsultationType/getServiceDescAndMemberDiscount").getString("typeCode"));
        assertEquals("text_consultation_greeting", sent("STW/SystemConfig/getSystemConfig").getString("configId"));
        // Lets the asynchronous answers reach the views before callers read texts or click.
        settle();
        return pay;
    }

    /**
     * Answers the chain fired by the agree click: create the order, check free status, then sign
     * it for Alipay. isFree "false" keeps the flow going to the signing step, and the orderString
     * is what PayTask receives.
     */
    private void answerOrder() {
        backend.answer("STW/ConsultationOrder/addConsultationOrder", JSONObject.parseObject("{\"orderId\":\"co-1\"}"));
        backend.answer("STW/System/getFreeStatus", JSONObject.parseObject("{\"isFree\":\"false\"}"));
        backend.answer("STW/ConsultationOrder/getOrderString", JSONObject.parseObject("{\"orderString\":\"out_trade_no=co-1\"}"));
    }

    // CONSULT-32
    @Test
    public void consult32PayATextConsultationAlipayAnswersUnpaid() {
        PayOrder pay = openPay();
        List<String> texts = AppTestSupport.texts(pay);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("付款", "图文咨询", "50元", "¥50", "图文咨询48小时。请详细描述病情。", "(会员享受9折)",
                "医生在48小时内未回复，可申请全额退款")));
        answerOrder();
        // PayTask's record is shared across tests, so the current size marks the index where this
        // test's order string will land.
        int paid = PayTask.getOrders().size();

        pay.findViewById(R.id.activity_pay_order_agree).performClick();

        JSONObject area = sent("STW/ConsultationOrder/getConsultationAreaData");
        assertEquals("du-1", area.getString("doctorId"));
        JSONObject order = sent("STW/ConsultationOrder/addConsultationOrder");
        assertEquals("du-1", order.getString("doctorUserId"));
        assertEquals("3", order.getString("type"));
        assertEquals("下肢水肿", order.getString("symptom"));
        assertEquals("需要加利尿剂吗", order.getString("question"));
        assertEquals("50", order.getString("orderPrice"));
        assertEquals("it-1", order.getJSONObject("itemList").getJSONArray("itemList").getJSONObject(0).getString("itemId"));
        assertEquals("3", sent("STW/System/getFreeStatus").getString("serviceType"));
        JSONObject sign = sent("STW/ConsultationOrder/getOrderString");
        assertEquals("co-1", sign.getString("ordId"));
        assertEquals("50", sign.getString("totalAmount"));
        // With no preset Alipay answer the payment counts as failed, and the screen reports it
        // with a toast some time after the click.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("out_trade_no=co-1", PayTask.getOrders().get(paid));
        // An unpaid result must not be reported to the server as a payment.
        assertNull(backend.lastRequest("STW/ConsultationOrder/consulationOrderPay"));
    }

    // CONSULT-32 and CONSULT-09: a coupon, paid (the test's own Alipay answer), greeting to the doctor, the success page
    @Test
    public void consult32CouponPaidGreetsTheDoctorAndOpensTheSuccessPage() {
        PayOrder pay = openPay();
        pay.findViewById(R.id.pay_order_coupon).performClick();
        Intent coupons = shadowOf(pay).getNextStartedActivityForResult().intent;
        assertEquals("3", coupons.getStringExtra("type"));
        assertEquals("50", coupons.getStringExtra("itemPrice"));
        // The coupon picker returns the discount in "message". The screen subtracts it from the
        // price: 50 − 10.00 = 40.00, which is shown and sent. The "postion" key is used as the
        // screen reads it.
        Intent chosen = new Intent().putExtra("message", "10.00").putExtra("couponId", "cp-1").putExtra("postion", "0");
        // Delivers the chosen coupon to the screen's result handler as if the picker had finished
        // with result code 0.
        shadowOf(pay).receiveResult(coupons, 0, chosen);
        assertTrue(AppTestSupport.texts(pay).containsAll(java.util.Arrays.asList("¥10.00", "¥40.00")));

        answerOrder();
        // Server confirmation of the Alipay trade; its trade_no comes back later as the cash
        // payment's transactionNumber.
        backend.answer("STW/ConsultationOrder/queryAliPayResult", JSONObject.parseObject("{\"code\":\"10000\",\"trade_no\":\"2026121500002\"}"));
        backend.answer("STW/ConsultationOrder/consulationOrderPay", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/Netease/getClientInfoByUserId", JSONObject.parseObject("{\"accid\":\"doc-acc\"}"));
        Map<String, String> paidAnswer = new HashMap<>();
        paidAnswer.put("resultStatus", "9000");
        // Presets the stub's next answer so the screen sees resultStatus "9000" and goes on to
        // confirm and record the payment.
        PayTask.answerNextWith(paidAnswer);

        pay.findViewById(R.id.activity_pay_order_agree).performClick();

        assertEquals("40.00", sent("STW/ConsultationOrder/getOrderString").getString("totalAmount"));
        // The payment report is sent asynchronously, so this waits for it. Its body is an array:
        // the cash part first (40.00 with the trade number), then the coupon part (cp-1, 10.00).
        JSONArray payments = (JSONArray) awaitRequest("STW/ConsultationOrder/consulationOrderPay").data;
        assertEquals("40.00", payments.getJSONObject(0).getString("amount"));
        assertEquals("2026121500002", payments.getJSONObject(0).getString("transactionNumber"));
        assertEquals("cp-1", payments.getJSONObject(1).getString("couponId"));
        assertEquals("10.00", payments.getJSONObject(1).getString("amount"));
        // After payment the filled greeting is saved as a text message addressed to the doctor's
        // accid from getClientInfoByUserId.
        JSONObject saved = sent("STW/TextMessage/saveTextMessage");
        assertEquals("医生您好，我是张三，请帮我看看。", saved.getString("message_content"));
        assertEquals("doc-acc", saved.getString("receiver_id"));
        assertEquals("du-1", sent("STW/Netease/getQuestionByStaff").getString("doctorUserId"));
        // The success page is started asynchronously, so the test waits until some activity is
        // queued before checking which one.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent success = nextStarted(PaymentSuccessActivity.class);
        assertEquals("40.00", success.getStringExtra("amount"));

        PaymentSuccessActivity done = Robolectric.buildActivity(PaymentSuccessActivity.class, success).setup().get();
        assertTrue(AppTestSupport.texts(done).containsAll(java.util.Arrays.asList("支付成功", "您已成功支付40.00元", "图文咨询")));
        // The title bar's right button leads from the success page to the chat with the same
        // doctor.
        done.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("du-1", nextStarted(DoctorInfoChatNewActivity.class).getStringExtra("doctorUserId"));
    }

    // CONSULT-32: no earlier consultation with this doctor (empty area list) still places the order
    @Test
    public void consult32FirstConsultationWithTheDoctorPlacesTheOrder() {
        PayOrder pay = openPay();
        // Replaces the default area answer from openPay; an empty list is not taken as an
        // unfinished service, so the order is still created.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", new JSONArray());
        answerOrder();
        pay.findViewById(R.id.activity_pay_order_agree).performClick();
        assertEquals("du-1", sent("STW/ConsultationOrder/addConsultationOrder").getString("doctorUserId"));
    }

    // CONSULT-32: unfinished service with this doctor, the inverted Alipay toggle, leaving unpaid
    @Test
    public void consult32PayChecks() {
        PayOrder pay = openPay();
        // State "4" with available "0" makes the agree click show the unfinished-service dialog
        // and create no order.
        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemStateCode\":\"4\",\"available\":\"0\"}]"));
        pay.findViewById(R.id.activity_pay_order_agree).performClick();
        awaitRequest("STW/ConsultationOrder/getConsultationAreaData");
        settle();
        Dialog unfinished = ShadowDialog.getLatestDialog();
        assertEquals("您与该医生尚有咨询服务未完成", ((TextView) unfinished.findViewById(R.id.nofinish_TextView)).getText().toString());
        assertNull(backend.lastRequest("STW/ConsultationOrder/addConsultationOrder"));
        // Dismisses the dialog so the next clicks reach the pay screen.
        unfinished.findViewById(R.id.know_RL).performClick();

        backend.answer("STW/ConsultationOrder/getConsultationAreaData", JSONArray.parseArray("[{\"itemStateCode\":\"8\",\"available\":\"1\"}]"));
        // Alipay starts out selected, so this click deselects it. With no method chosen, the agree
        // click only toasts and places no order.
        pay.findViewById(R.id.pay_orderpay_zfb_rl).performClick();
        pay.findViewById(R.id.activity_pay_order_agree).performClick();
        waitFor(() -> "请选择支付方式！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.lastRequest("STW/ConsultationOrder/addConsultationOrder"));

        // Leaving an unpaid order asks for confirmation. Choosing yes finishes the screen and
        // opens the chat with the doctor.
        pay.findViewById(R.id.iv_title_bar_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("您还没有付款，确定离开吗？", ((TextView) leave.findViewById(R.id.message)).getText().toString());
        leave.findViewById(R.id.yes).performClick();
        assertTrue(pay.isFinishing());
        assertEquals("du-1", nextStarted(DoctorInfoChatNewActivity.class).getStringExtra("doctorUserId"));
    }

    /** An order page in the web pay screen and the bridge it pays through. */
    private WebView openWebPay() {
        // The URL is only loaded into the WebView; the tests call the bridge directly instead of
        // running the page's script.
        Intent page = new Intent(app, MyOrderPayWebActivity.class).putExtra("url", "https://app.patient-care.example/stw-web/mobile/order/pay.html");
        MyOrderPayWebActivity web = Robolectric.buildActivity(MyOrderPayWebActivity.class, page).setup().get();
        return web.findViewById(R.id.wb);
    }

    private static JsBridge2 bridge(WebView page) {
        // The bridge is the object the activity registered on its WebView under the name
        // "MyOrderJsInterface".
        return (JsBridge2) shadowOf(page).getJavascriptInterface("MyOrderJsInterface");
    }

    // CONSULT-44
    @Test
    public void consult44PayAnOrderInAWebPageAlipayAnswersUnpaid() {
        WebView page = openWebPay();
        backend.answer("STW/Patient/payByZhiFuBao", JSONObject.parseObject("{\"orderString\":\"out_trade_no=wo-1\"}"));
        int paid = PayTask.getOrders().size();

        // "68" is sent as totalAmount, "wo-1" as orderId and "3" as category. The third argument
        // "1" selects Alipay; consult44PaidAndNoWechat passes "2" for WeChat.
        bridge(page).payOrder("68", "0", "1", "wo-1", "3");

        JSONObject sent = sent("STW/Patient/payByZhiFuBao");
        assertEquals("wo-1", sent.getString("orderId"));
        assertEquals("68", sent.getString("totalAmount"));
        assertEquals("3", sent.getString("category"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("out_trade_no=wo-1", PayTask.getOrders().get(paid));
        // The outcome reaches the page by loading a javascript: URL, here payFail().
        assertEquals("javascript:payFail()", shadowOf(page).getLastLoadedUrl());
    }

    // CONSULT-44: paid (the test's own Alipay answer) tells the page; WeChat is not installed
    @Test
    public void consult44PaidAndNoWechat() {
        WebView page = openWebPay();
        backend.answer("STW/Patient/payByZhiFuBao", JSONObject.parseObject("{\"orderString\":\"out_trade_no=wo-2\"}"));
        backend.answer("STW/ConsultationOrder/queryAliPayResult", JSONObject.parseObject("{\"code\":\"10000\",\"trade_no\":\"2026121500003\"}"));
        Map<String, String> paidAnswer = new HashMap<>();
        paidAnswer.put("resultStatus", "9000");
        PayTask.answerNextWith(paidAnswer);

        bridge(page).payOrder("68", "0", "1", "wo-2", "3");

        // A paid Alipay answer is checked with the server by order id before the page is told
        // paySuccess().
        assertEquals("wo-2", sent("STW/ConsultationOrder/queryAliPayResult").getString("orderId"));
        waitFor(() -> "javascript:paySuccess()".equals(shadowOf(page).getLastLoadedUrl()));

        // Choosing WeChat fails at once when the app is not installed. The toast and payFail() are
        // asserted without waiting, so this path is synchronous.
        bridge(page).payOrder("68", "0", "2", "wo-3", "3");
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals("javascript:payFail()", shadowOf(page).getLastLoadedUrl());
    }

    // CONSULT-44: an order paid after an unpaid appointment on the same page is still checked with the server
    @Test
    public void consult44OrderAfterAnUnpaidAppointmentIsChecked() {
        WebView page = openWebPay();
        backend.answer("STW/ClinicAppointmentOrder/clinicAppiontmentAliPay", JSONObject.parseObject("{\"orderString\":\"out_trade_no=ap-1\"}"));
        // No Alipay answer is preset, so this appointment payment counts as unpaid and the page
        // gets payFail().
        bridge(page).payAppointment("30", "0", "du-1", "2026-12-20", "1", "1", "");
        waitFor(() -> "javascript:payFail()".equals(shadowOf(page).getLastLoadedUrl()));

        backend.answer("STW/Patient/payByZhiFuBao", JSONObject.parseObject("{\"orderString\":\"out_trade_no=wo-4\"}"));
        // A code of "10000" without a trade_no is enough for the order to be reported as paid.
        backend.answer("STW/ConsultationOrder/queryAliPayResult", JSONObject.parseObject("{\"code\":\"10000\"}"));
        Map<String, String> paidAnswer = new HashMap<>();
        paidAnswer.put("resultStatus", "9000");
        PayTask.answerNextWith(paidAnswer);
        bridge(page).payOrder("68", "0", "1", "wo-4", "3");
        // Shows that the earlier failed appointment does not stop the later order from being
        // checked with the server.
        assertEquals("wo-4", sent("STW/ConsultationOrder/queryAliPayResult").getString("orderId"));
        waitFor(() -> "javascript:paySuccess()".equals(shadowOf(page).getLastLoadedUrl()));
    }
}
