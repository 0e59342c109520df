/*
 * Covers buying and renewing a membership through PayTask, the success page, the VIP status screen
 * and the purchase history, all driven by scripted backend replies. openBuy registers the
 * member-info and notice replies the buy screen loads on start, then builds it. choosePlanAndPay
 * clicks a plan row, the Alipay row and the pay button in that order. A purchase runs as a chain
 * of requests: create the order, fetch its order string, hand that string to PayTask, query the
 * Alipay result, then record the payment. The tests check each request body and where the chain
 * stops.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** CONSULT membership: buying or renewing with Alipay, the success page, my VIP status, purchase history. */
public class ConsultMemberJobsTest extends AppTestBase {
    /**
     * Two plans. Row 0 is a 30-day plan at 30.00 and row 1 is a 365-day plan at 298.00. The tests
     * pick plans by these row indexes.
     */
    private static final String PLANS = "[{\"name\":\"月度会员\",\"days\":30,\"price\":\"30.00\"},{\"name\":\"年度会员\",\"days\":365,\"price\":\"298.00\"}]";

    /** The buy screen as the VIP screen's renew button opens it. */
    private OpenMemberActivity openBuy(String memberInfo) {
        backend.answer("STW/MemberOrder/getPatientMemberInfo", JSONObject.parseObject(memberInfo));
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject("{\"processResult\":\"true\",\"content\":{\"memberNotice\":\"会员可免费阅读全部文章\"}}"));
        // member_date and patientName are the extras the VIP screen's renew button passes. The
        // renewal test expects member_date to appear on screen verbatim.
        Intent intent = new Intent(app, OpenMemberActivity.class).putExtra("patientName", "张三").putExtra("member_date", "会员有效期：2026-01-01至2026-12-31");
        OpenMemberActivity buy = Robolectric.buildActivity(OpenMemberActivity.class, intent).setup().get();
        // The notice config request is checked straight after setup. The member-info request is
        // awaited instead, so its reply may arrive after setup returns, and the screen is settled
        // and laid out only once it has.
        assertEquals("member_notice", sent("STW/SystemConfig/getSystemConfig").getString("configId"));
        awaitRequest("STW/MemberOrder/getPatientMemberInfo");
        settle();
        layout(buy);
        return buy;
    }

    /**
     * The clicks must come in this order: plan, then the Alipay row, then pay.
     * consult19PayNeedsPlanAndAlipay shows that pay without a plan, or without the Alipay row,
     * sends no order.
     */
    private void choosePlanAndPay(OpenMemberActivity buy, int plan) {
        ListView plans = buy.findViewById(R.id.member_base_info_ListView);
        plans.performItemClick(plans.getChildAt(plan), plan, plan);
        buy.findViewById(R.id.pay_zfb_RL).performClick();
        buy.findViewById(R.id.open_pay_Btn).performClick();
    }

    // CONSULT-19
    @Test
    public void consult19BuyAMembershipWithAlipayUnpaid() {
        // The reply has no effectiveDate or expireDate, so the screen shows the buy texts rather
        // than the renewal texts checked in the next test.
        OpenMemberActivity buy = openBuy("{\"memberBasicInfo\":" + PLANS + "}");
        List<String> texts = AppTestSupport.texts(buy);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("开通会员", "您还不是示例健康会员", "会员可免费阅读全部文章", "年度会员", "￥298.00")));
        backend.answer("STW/MemberOrder/buyMemberService", JSONObject.parseObject("{\"orderId\":\"mo-1\"}"));
        backend.answer("STW/MemberOrder/getMemberOrderString", JSONObject.parseObject("{\"orderString\":\"alipay_sdk=member&out_trade_no=mo-1\"}"));
        // Takes how many orders PayTask has seen before this purchase, so the order string for
        // this purchase can be read at that index afterwards.
        int paid = PayTask.getOrders().size();

        // Row 1 puts days 365 and price 298.00 in the order request, and the same 298.00 goes out
        // as totalAmount when the order string is fetched for order mo-1.
        choosePlanAndPay(buy, 1);

        JSONObject order = sent("STW/MemberOrder/buyMemberService");
        assertEquals("365", order.getString("days"));
        assertEquals("298.00", order.getString("price"));
        JSONObject sign = sent("STW/MemberOrder/getMemberOrderString");
        assertEquals("mo-1", sign.getString("orderId"));
        assertEquals("298.00", sign.getString("totalAmount"));
        // No PayTask answer is scripted here, and the test waits for the payment-failed toast.
        // After that the price is still shown and no payment record has been sent.
        AppTestSupport.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("alipay_sdk=member&out_trade_no=mo-1", PayTask.getOrders().get(paid));
        assertTrue(AppTestSupport.texts(buy).contains("￥298.00"));
        assertNull(backend.lastRequest("STW/MemberOrder/memberOrderPay"));
    }

    // CONSULT-19 and CONSULT-23: a renewal paid (the test's own Alipay answer), the success page
    @Test
    public void consult19And23RenewPaidOpensTheSuccessPage() {
        OpenMemberActivity buy = openBuy("{\"memberBasicInfo\":" + PLANS + ",\"effectiveDate\":\"2026-01-01\",\"expireDate\":\"2026-12-31\"}");
        assertTrue(AppTestSupport.texts(buy).containsAll(java.util.Arrays.asList("续费", "会员有效期：2026-01-01至2026-12-31")));
        backend.answer("STW/MemberOrder/buyMemberService", JSONObject.parseObject("{\"orderId\":\"mo-2\"}"));
        backend.answer("STW/MemberOrder/getMemberOrderString", JSONObject.parseObject("{\"orderString\":\"out_trade_no=mo-2\"}"));
        backend.answer("STW/ConsultationOrder/queryAliPayResult", JSONObject.parseObject("{\"code\":\"10000\",\"trade_no\":\"2026121500001\"}"));
        backend.answer("STW/MemberOrder/memberOrderPay", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // A resultStatus of 9000 is the answer this test uses as paid. With it, the chain goes on
        // to the result query and then the payment record.
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("result", "{}");
        PayTask.answerNextWith(paid);

        // Row 0 is the 30-day plan, so 30.00 is the amount expected in the payment record.
        choosePlanAndPay(buy, 0);

        assertEquals("mo-2", sent("STW/ConsultationOrder/queryAliPayResult").getString("orderId"));
        // The payment record is sent as a JSON array. Its first element holds the order id mo-2,
        // the plan price 30.00 and the trade_no returned by the result query as transactionNumber.
        JSONObject pay = ((JSONArray) awaitRequest("STW/MemberOrder/memberOrderPay").data).getJSONObject(0);
        assertEquals("mo-2", pay.getString("orderId"));
        assertEquals("30.00", pay.getString("amount"));
        assertEquals("2026121500001", pay.getString("transactionNumber"));
        // The success page starts only after several asynchronous replies, so the test polls until
        // the next started activity is PaySuccessActivity before taking it.
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && PaySuccessActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        Intent intent = nextStarted(PaySuccessActivity.class);
        // membername carries the chosen plan's name, the 30-day plan's name for row 0, inside the
        // success sentence.
        assertEquals("您已成功开通月度会员", intent.getStringExtra("membername"));

        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        assertTrue(AppTestSupport.texts(done).contains("您已成功开通月度会员"));
        // The check button opens the VIP screen with the patient name first given to the buy
        // screen, and finishes the success page.
        done.findViewById(R.id.check_member_Btn).performClick();
        Intent vip = nextStarted(OpenMemberVipActivity.class);
        assertEquals("张三", vip.getStringExtra("patientName"));
        assertTrue(done.isFinishing());
    }

    // CONSULT-23: back to the home screen
    @Test
    public void consult23SuccessPageReturnsHome() {
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class,
                new Intent(app, PaySuccessActivity.class).putExtra("membername", "您已成功开通年度会员")).setup().get();
        done.findViewById(R.id.return_index_Btn).performClick();
        // The return button starts the main screen and finishes the success page.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(done.isFinishing());
    }

    // CONSULT-19: paying needs a plan and Alipay ticked
    @Test
    public void consult19PayNeedsPlanAndAlipay() {
        OpenMemberActivity buy = openBuy("{\"memberBasicInfo\":" + PLANS + "}");
        ListView plans = buy.findViewById(R.id.member_base_info_ListView);

        // The first pay click has no plan chosen. The second has a plan, but the Alipay row was
        // never clicked. Neither click selects the pay button or sends an order.
        buy.findViewById(R.id.open_pay_Btn).performClick();
        plans.performItemClick(plans.getChildAt(0), 0, 0);
        buy.findViewById(R.id.open_pay_Btn).performClick();
        assertFalse(buy.findViewById(R.id.open_pay_Btn).isSelected());
        settle();

        assertNull(backend.lastRequest("STW/MemberOrder/buyMemberService"));
    }

    // CONSULT-22
    @Test
    public void consult22MyVipStatusRenewAndHistory() {
        // effectiveDate and expireDate are shown joined as one range. The renew button passes that
        // range on with a validity prefix as member_date.
        backend.answer("STW/MemberOrder/getPatientMemberInfo", JSONObject.parseObject(
                "{\"memberBasicInfo\":" + PLANS + ",\"effectiveDate\":\"2026-01-01\",\"expireDate\":\"2026-12-31\",\"patientInfo\":{\"name\":\"张三\"}}"));
        OpenMemberVipActivity vip = Robolectric.buildActivity(OpenMemberVipActivity.class,
                new Intent(app, OpenMemberVipActivity.class).putExtra("patientName", "张三")).setup().get();
        awaitRequest("STW/MemberOrder/getPatientMemberInfo");
        settle();
        assertTrue(AppTestSupport.texts(vip).containsAll(java.util.Arrays.asList("张三", "2026-01-01至2026-12-31")));

        // Renew opens the buy screen, and the history link opens the purchase history.
        vip.findViewById(R.id.vip_xufei_Btn).performClick();
        Intent renew = nextStarted(OpenMemberActivity.class);
        assertEquals("会员有效期：2026-01-01至2026-12-31", renew.getStringExtra("member_date"));
        assertEquals("张三", renew.getStringExtra("patientName"));
        vip.findViewById(R.id.check_member_history_TextView).performClick();
        assertTrue(nextStarted(MemberHistoryRecordActivity.class) != null);
    }

    // CONSULT-20
    @Test
    public void consult20PurchaseHistory() {
        // orderType holds the plan's days: 365 is expected as the one-year label and 30 as the
        // one-month label. One entry is current and one has expired, and each of the two lists is
        // expected to hold exactly one of them.
        backend.answer("STW/MemberOrder/getMemberHistory", JSONArray.parseArray("["
                + "{\"orderId\":\"mo-1\",\"orderType\":\"365\",\"orderPrice\":\"298.00\",\"effectiveDate\":\"2026-01-01\",\"expireDate\":\"2026-12-31\",\"currentState\":\"生效中\"},"
                + "{\"orderId\":\"mo-0\",\"orderType\":\"30\",\"orderPrice\":\"30.00\",\"effectiveDate\":\"2025-11-01\",\"expireDate\":\"2025-11-30\",\"currentState\":\"已过期\"}]"));
        MemberHistoryRecordActivity history = Robolectric.buildActivity(MemberHistoryRecordActivity.class).setup().get();
        assertEquals(AppTestSupport.PATIENT, sent("STW/MemberOrder/getMemberHistory").getString("patientId"));
        settle();
        layout(history);

        ListView valid = history.findViewById(R.id.member_history_ListView);
        ListView expired = history.findViewById(R.id.member_history_expireDate_ListView);
        assertEquals(1, valid.getAdapter().getCount());
        assertEquals(1, expired.getAdapter().getCount());
        List<String> texts = AppTestSupport.texts(history);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("一年会员套餐", "金额￥298.00", "生效中", "2026-01-01至2026-12-31",
                "一个月会员套餐", "已过期")));
    }
}
