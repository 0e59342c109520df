/*
 * Tops up the patient's wallet through the account page's JS bridge, with the Alipay PayTask and
 * backend replies stubbed. savePay first requests an order string and gives it to PayTask. It then
 * checks the payment with the backend. Depending on the stubbed results, it ends with a failure
 * toast or with the recharge confirmation and a success page.
 */
package com.garveria.jsz.savepatient.mywebView;

import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.PayJsBridge;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Topping up the wallet from the account page. */
public class StartWalletJobsTest extends AppTestBase {
    private PayJsBridge accountPage() {
        // what AccountJsBridge.startActivity opens from the payment-success page
        MyAccountWebActivity page = Robolectric.buildActivity(MyAccountWebActivity.class, new Intent(app, MyAccountWebActivity.class)).setup().get();
        WebView web = page.findViewById(R.id.wb);
        assertEquals("https://portal.example/web/mobile/myAccount/myAccount.jsp?tokenId=" + AppTestSupport.TOKEN + "&secretKey="
                + AppTestSupport.KEY + "&userId=" + AppTestSupport.USER + "&patientId=" + AppTestSupport.PATIENT, shadowOf(web).getLastLoadedUrl());
        return (PayJsBridge) shadowOf(web).getJavascriptInterface("MyAccountJsInterface");
    }

    // START-71
    @Test
    public void start71AlipayTopUpAsksForTheOrderAndReportsUnpaid() {
        // The order string reply has to be queued before savePay runs, since the call requests it
        // at once.
        backend.answer("STW/Patient/getPatientWalletString", JSONObject.parseObject("{\"orderString\":\"alipay-order-1\",\"orderId\":\"w-1\"}"));
        PayJsBridge bridge = accountPage();
        // The first argument is the amount sent as totalAmount, along with the user id as
        // patientUserId.
        bridge.savePay("50", "1");
        JSONObject sent = sent("STW/Patient/getPatientWalletString");
        assertEquals("50", sent.getString("totalAmount"));
        assertEquals(AppTestSupport.USER, sent.getString("patientUserId"));
        // The stubbed PayTask records each order string it receives; the test waits until this one
        // has been passed to it.
        waitFor(() -> PayTask.getOrders().contains("alipay-order-1"));
        // After the pay attempt, the order id from the wallet reply is sent to judgePaySucess.
        // With no paid result stubbed, the flow ends in the failure toast.
        assertEquals("w-1", sent("STW/ShoppingCart/judgePaySucess").getString("orderId"));
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-71: a paid top-up is confirmed and opens the success page
    @Test
    public void start71PaidTopUpOpensTheSuccessPage() {
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // Makes the next PayTask call return this result map instead of the default one.
        PayTask.answerNextWith(paid);
        backend.answer("STW/Patient/getPatientWalletString", JSONObject.parseObject("{\"orderString\":\"alipay-order-2\",\"orderId\":\"w-2\"}"));
        // Each confirmation step is stubbed in turn, so the chain runs through to rechargeSuccess.
        backend.answer("STW/ShoppingCart/judgePaySucess", JSONObject.parseObject("{\"trade_no\":\"t-1\",\"trade_status\":\"true\"}"));
        backend.answer("STW/ConsultationOrder/queryAliPayResult", JSONObject.parseObject("{\"code\":\"10000\"}"));
        backend.answer("STW/Patient/rechargeSuccess", JSONObject.parseObject("{\"processResult\":\"true\",\"totalAmount\":\"62.50\"}"));
        PayJsBridge bridge = accountPage();
        bridge.savePay("50", "1");
        // The recharge confirmation carries the wallet order id from the first reply and the
        // requested amount.
        JSONObject recharge = sent("STW/Patient/rechargeSuccess");
        assertEquals("w-2", recharge.getString("orderId"));
        assertEquals("50", recharge.getString("totalAmount"));
        Intent[] success = new Intent[1];
        // getNextStartedActivity consumes the intent, so it is caught once in the holder array and
        // read from there.
        waitFor(() -> (success[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(PaySuccessWebActivity.class.getName(), success[0].getComponent().getClassName());
        // The balance extra comes from the rechargeSuccess reply, and the cost extra from the
        // amount passed to savePay.
        assertEquals("62.50", success[0].getStringExtra("balance"));
        assertEquals("50", success[0].getStringExtra("cost"));
    }
}
