/*
 * Exercises the consultation order screens under Robolectric: the web order page's bridge into
 * OrderDetailActivity, the order list and PatientOrderDetailActivity, cancelling, entering chat,
 * ratings, appeals, supplements and voice booking. The helpers open each screen the way its caller
 * does. They build the caller, trigger it, and feed the intent it starts to the next screen, so
 * the extras passed between screens are tested too. Each test registers backend replies before the
 * request that needs them, then checks request bodies, shown texts, toasts, dialogs and started
 * intents. Tests that pick a photo clear SelectedPhotos.photos in a finally block, because that
 * class-level list would otherwise carry the photo into later tests.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.assertUploadFailedAndNotSent;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogMessage;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.evaluationn.AdditionalEvaluationActivity;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CONSULT orders: the order list and both detail screens, cancelling, chat entry, rating and appeals. */
public class ConsultOrderJobsTest extends AppTestBase {
    /**
     * Both detail screens load the order from this endpoint, and each test's reply decides which
     * state and which buttons the screen shows.
     */
    private static final String DETAIL = "STW/ConsultationOrder/getPatientOrderDetail";

    /** The order detail as the web order list opens it (JsBridge2.startPatientOrderDetail). */
    private OrderDetailActivity openOrder(String detail, String state) {
        // The reply is registered before the detail screen is built, because the screen sends the
        // request during setup and sent(DETAIL) checks it right after.
        backend.answer(DETAIL, JSONObject.parseObject(detail));
        Intent page = new Intent(app, MyOrderPayWebActivity.class).putExtra("url", "https://app.patient-care.example/stw-web/orders.html");
        Activity web = Robolectric.buildActivity(MyOrderPayWebActivity.class, page).setup().get();
        // The bridge is called directly with order id o-1 and the state text the test passes. That
        // text is what the detail screen shows as its status, as consult25OrderDetailShowsTheOrder
        // checks. The remaining arguments are fixed and not checked.
        new JsBridge2((WebView) web.findViewById(R.id.wb), web, "").startPatientOrderDetail("o-1", state, "s", "#000", "rec-1");
        Intent intent = nextStarted(OrderDetailActivity.class);
        OrderDetailActivity order = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        assertEquals("o-1", sent(DETAIL).getString("orderId"));
        settle();
        return order;
    }

    /**
     * Clicks the first ClickableSpan in the view's text, as a tap on a link inside a TextView
     * would. The text must be Spanned and hold at least one ClickableSpan, or the cast or the
     * index throws.
     */
    private static void tapLink(TextView view) {
        Spanned text = (Spanned) view.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(view);
    }

    // CONSULT-25
    @Test
    public void consult25OrderDetailShowsTheOrder() {
        // The three amounts come from orderPrice, payInfo and realPrice (50, 10 and 40), each
        // expected inside its own label with the currency sign and unit.
        OrderDetailActivity order = openOrder("{\"state\":\"4\",\"type\":\"1\",\"doctorName\":\"陈医生\",\"categoryName\":\"视频咨询\","
                + "\"createTime\":\"2026-12-01 10:00\",\"orderPrice\":\"50\",\"payInfo\":\"10\",\"realPrice\":\"40\",\"reminder\":\"请按时参加\"}", "咨询中");

        List<String> texts = AppTestSupport.texts(order);
        assertTrue(texts.toString(), texts.contains("陈医生"));
        assertTrue(texts.contains("视频咨询"));
        assertTrue(texts.contains("咨询中"));
        assertTrue(texts.contains("总价 ¥50元"));
        assertTrue(texts.contains("优惠券 ¥10元"));
        assertTrue(texts.contains("实际支付 ¥40元"));
        assertTrue(texts.contains("请按时参加"));
    }

    // CONSULT-25: the message record row of an ended order
    @Test
    public void consult25RecordRowOpensTheConsultationRecord() {
        // State 5 with a consultationRecId shows unreadCount 2 in the badge. The record row then
        // opens the consultation record with the doctor and order ids, and marks that record read.
        OrderDetailActivity order = openOrder("{\"state\":\"5\",\"type\":\"3\",\"doctorUserId\":\"du-1\",\"consultationRecId\":\"cr-1\",\"unreadCount\":2}", "待评价");
        assertEquals("2", ((TextView) order.findViewById(R.id.unread_tv)).getText().toString());

        order.findViewById(R.id.record_rl).performClick();

        Intent record = nextStarted(ConsultationRecordActivity.class);
        assertEquals("du-1", record.getStringExtra("doctorUserId"));
        assertEquals("o-1", record.getStringExtra("orderId"));
        assertEquals("cr-1", sent("STW/ConsultationOrder/updateReadState").getString("consultationRecId"));
    }

    // CONSULT-26
    @Test
    public void consult26CancelAPendingRequest() {
        // Cancelling first asks getObjectByMonth. A state of false means no cancel has been used
        // this month, so the confirm dialog shows, and its yes button sends the cancel for o-1 and
        // finishes the screen.
        OrderDetailActivity order = openOrder("{\"state\":\"2\",\"type\":\"3\",\"doctorName\":\"陈医生\"}", "待确认");
        backend.answer("STW/ConsultationOrder/getObjectByMonth", JSONObject.parseObject("{\"state\":\"false\"}"));

        order.findViewById(R.id.request_refund_tv).performClick();
        awaitRequest("STW/ConsultationOrder/getObjectByMonth");
        settle();
        assertEquals("一个月只有一次取消申请的机会，确定要取消申请？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertEquals("o-1", sent("STW/ConsultationOrder/cancelConsultationOrder").getString("orderId"));
        waitFor(order::isFinishing);
    }

    // CONSULT-26: only once a month
    @Test
    public void consult26SecondCancelInAMonthIsRefused() {
        OrderDetailActivity order = openOrder("{\"state\":\"2\",\"type\":\"3\"}", "待确认");
        // A state of true means this month's cancel is already used. A refusal dialog shows and no
        // cancel request is sent.
        backend.answer("STW/ConsultationOrder/getObjectByMonth", JSONObject.parseObject("{\"state\":\"true\"}"));

        order.findViewById(R.id.request_refund_tv).performClick();
        awaitRequest("STW/ConsultationOrder/getObjectByMonth");
        settle();

        assertEquals("您本月不能再取消申请！", dialogMessage());
        assertNull(backend.lastRequest("STW/ConsultationOrder/cancelConsultationOrder"));
    }

    // CONSULT-27
    @Test
    public void consult27EnterTheLiveChat() {
        // In state 4 the record row reads as entering the consultation, and a click checks the
        // patient's state instead of opening the record.
        OrderDetailActivity order = openOrder("{\"state\":\"4\",\"type\":\"3\",\"doctorName\":\"陈医生\"}", "咨询中");
        assertEquals("进入咨询", ((TextView) order.findViewById(R.id.record_tv)).getText().toString());
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject(
                "{\"state\":\"1\",\"info\":{\"doctorUserId\":\"du-1\",\"packageFlag\":\"false\",\"orderId\":\"o-9\",\"accid\":\"doc-acc\"}}"));

        order.findViewById(R.id.record_rl).performClick();

        assertEquals(AppTestSupport.PATIENT, sent("STW/HealthAssessmentRec/judgePatientState").getString("patientId"));
        // updateReadState gets the orderId from judgePatientState's info (o-9) as its
        // consultationRecId, not the detail's own order id o-1.
        assertEquals("o-9", sent("STW/ConsultationOrder/updateReadState").getString("consultationRecId"));
        Intent chat = nextStarted(P2PMessagePatientActivity.class);
        // Only the presence of the doctor's accid somewhere in the chat intent's extras is
        // checked, not the key it sits under.
        assertTrue(chat.getExtras().toString().contains("doc-acc"));
    }

    // CONSULT-27: the chat opens only when the patient's state is 1
    @Test
    public void consult27NoChatUnlessStateIsOne() {
        OrderDetailActivity order = openOrder("{\"state\":\"4\",\"type\":\"4\"}", "咨询中");
        // State 0 from judgePatientState: after the request and settling, no chat screen has been
        // started.
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject("{\"state\":\"0\",\"msg\":\"无\"}"));

        order.findViewById(R.id.record_rl).performClick();
        awaitRequest("STW/HealthAssessmentRec/judgePatientState");
        settle();

        assertNull(nextStarted(P2PMessagePatientActivity.class));
    }

    // CONSULT-28: rate a finished consultation
    @Test
    public void consult28EvaluateButtonOpensTheRating() {
        OrderDetailActivity order = openOrder("{\"state\":\"5\",\"type\":\"3\",\"doctorName\":\"陈医生\",\"categoryName\":\"图文咨询\",\"userTypeCode\":\"doctor\"}", "待评价");

        // In state 5 the evaluate button opens the newer rating screen with the order id and the
        // order's doctor and category names.
        order.findViewById(R.id.evaluation_bt).performClick();

        Intent rate = nextStarted(EvaluateServiceNewActivity.class);
        assertEquals("o-1", rate.getStringExtra("orderId"));
        assertEquals("陈医生", rate.getStringExtra("doctorName"));
        assertEquals("图文咨询", rate.getStringExtra("categoryName"));
    }

    // CONSULT-28: my rating, edit it, add a follow-up
    @Test
    public void consult28EndedOrderShowsMyRatingAndItsEntries() {
        // The four scores, 5, 4, 3 and 2, are expected as four different grade words.
        // evaluateContent is split at '#', so the part before it becomes the description and the
        // part after it, split at the comma, becomes two tags.
        backend.answer("STW/ConsultationOrder/getConsultationOrderEvaluate", JSONObject.parseObject(
                "{\"ordId\":\"o-1\",\"anonymousEvaluate\":\"1\",\"evaluateResult\":\"5\",\"scoreAttitude\":\"4\",\"scoreHelp\":\"3\",\"scoreSpeed\":\"2\","
                        + "\"evaluateContent\":\"谢谢医生#回复快,很热心\",\"status\":\"true\",\"state\":\"8\"}"));
        // The evaluation reply is registered before the detail opens because the ended order asks
        // for it as a second request. awaitRequest waits for that request before settling and
        // laying out.
        OrderDetailActivity order = openOrder("{\"state\":\"8\",\"type\":\"3\",\"doctorName\":\"陈医生\",\"complaintId\":\"c-1\"}", "已结束");
        awaitRequest("STW/ConsultationOrder/getConsultationOrderEvaluate");
        settle();
        layout(order);

        List<String> texts = AppTestSupport.texts(order);
        assertTrue(texts.toString(), texts.contains("已完成"));
        assertTrue(texts.contains("(匿名评价)"));
        assertTrue(texts.contains("评价描述:谢谢医生"));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("非常好", "好", "一般", "差", "很热心", "回复快")));

        // The edit link passes the literal amendComment as both key and value, and passes the raw
        // content with its '#' still in place.
        order.findViewById(R.id.updata_tv).performClick();
        Intent edit = nextStarted(EvaluateServiceNewActivity.class);
        assertEquals("amendComment", edit.getStringExtra("amendComment"));
        assertEquals("谢谢医生#回复快,很热心", edit.getStringExtra("evaluateContent"));

        // Once rated, the evaluate button is relabelled as a follow-up rating and opens
        // AdditionalEvaluationActivity for the same order.
        assertEquals("追加评价", ((TextView) order.findViewById(R.id.evaluation_bt)).getText().toString());
        order.findViewById(R.id.evaluation_bt).performClick();
        Intent followUp = nextStarted(AdditionalEvaluationActivity.class);
        assertEquals("o-1", followUp.getStringExtra("orderId"));
    }

    // CONSULT-29 and CONSULT-03: appeal a closed order, submit the appeal
    @Test
    public void consult29And03AppealAClosedOrder() {
        // State 8 with time 0 leaves the appeal link visible and working. The late test uses state
        // 9 with time 5 and gets the 72-hour refusal instead.
        OrderDetailActivity order = openOrder("{\"state\":\"8\",\"type\":\"3\",\"categoryName\":\"图文咨询\",\"createTime\":\"2026-12-01 10:00\","
                + "\"realPrice\":\"30\",\"closeTime\":\"2026-12-10 09:00\",\"time\":\"0\"}", "已关闭");
        TextView link = order.findViewById(R.id.order_add_appeal_tv);
        assertEquals(View.VISIBLE, link.getVisibility());

        tapLink(link);
        Intent intent = nextStarted(AppealActivity.class);
        assertEquals("o-1", intent.getStringExtra("orderId"));
        assertEquals("30", intent.getStringExtra("realPrice"));

        // The time of 24 from the appeal config is put into the processing notice, and the order's
        // category and realPrice are shown joined as one text.
        backend.answer("STW/ConsultationComplaint/getConOrderAppeal", JSONObject.parseObject("{\"time\":\"24\"}"));
        backend.answer("STW/ConsultationComplaint/addConsultationComplaint", JSONObject.parseObject("{\"count\":\"1\",\"complaintId\":\"c-5\"}"));
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
        awaitRequest("STW/ConsultationComplaint/getConOrderAppeal");
        settle();
        assertTrue(AppTestSupport.texts(appeal).contains("24小时内处理您的申诉，申诉成功后该次咨询的费用将会原路返还至您的账户"));
        assertTrue(AppTestSupport.texts(appeal).contains("图文咨询30"));

        // ck_ll_se selects reason 2, which goes out as complaintReason. ck_ll selects reason 1 in
        // the later tests.
        appeal.findViewById(R.id.ck_ll_se).performClick();
        ((EditText) appeal.findViewById(R.id.et)).setText("回复太慢");
        appeal.findViewById(R.id.save_tv).performClick();

        JSONObject sent = sent("STW/ConsultationComplaint/addConsultationComplaint");
        assertEquals("o-1", sent.getString("orderId"));
        assertEquals("2", sent.getString("complaintReason"));
        assertEquals("回复太慢", sent.getString("complaintDesc"));
        // A count of 1 with a complaintId finishes the appeal screen and opens its detail with
        // that id (c-5).
        waitFor(appeal::isFinishing);
        Intent detail = nextStarted(AppealDetailActivity.class);
        assertEquals("c-5", detail.getStringExtra("complaintId"));
    }

    // CONSULT-03: no reason chosen, and the server refusing the appeal
    @Test
    public void consult03AppealChecks() {
        Intent intent = new Intent(app, AppealActivity.class).putExtra("orderId", "o-1").putExtra("categoryName", "图文咨询");
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();

        // With no reason ticked, save shows one toast and sends nothing.
        appeal.findViewById(R.id.save_tv).performClick();
        assertEquals(1, ShadowToast.shownToastCount());
        settle();
        assertNull(backend.lastRequest("STW/ConsultationComplaint/addConsultationComplaint"));

        // A count of 0 is a refusal. A second toast shows and the screen stays open.
        backend.answer("STW/ConsultationComplaint/addConsultationComplaint", JSONObject.parseObject("{\"count\":\"0\"}"));
        appeal.findViewById(R.id.ck_ll).performClick();
        appeal.findViewById(R.id.save_tv).performClick();
        assertEquals("1", sent("STW/ConsultationComplaint/addConsultationComplaint").getString("complaintReason"));
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(!appeal.isFinishing());
    }

    // CONSULT-03: no answer, a failed request or a refusal leave the appeal to be sent again, its photo sent once
    @Test
    public void consult03AppealCanBeSentAgainAfterAFailure() throws Exception {
        // The try/finally clears the static photo selection even if an assertion fails part way
        // through.
        try {
            RecordsLabJobsTest.selectPhoto("appeal.jpg");
            // The token reply gives the uploaded photo the id ap-1. The final successful send is
            // checked to carry it in imgUrls.
            backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("ap-1"));
            Intent intent = new Intent(app, AppealActivity.class).putExtra("orderId", "o-1").putExtra("categoryName", "图文咨询");
            AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
            appeal.findViewById(R.id.ck_ll).performClick();
            View save = appeal.findViewById(R.id.save_tv);
            // Counts sends to the appeal endpoint, so each retry can wait for exactly one more
            // request rather than for any request at all.
            java.util.function.IntSupplier sends = () -> (int) backend.requests().stream()
                    .filter(r -> r.name.equals("STW/ConsultationComplaint/addConsultationComplaint")).count();

            // The first send has no reply registered, the second gets an error, the third gets a
            // count of 0, and the fourth succeeds. After each of the first three the save view
            // must still be clickable so the patient can try again.
            save.performClick();
            waitFor(() -> sends.getAsInt() == 1);
            settle();
            assertTrue(save.isClickable());

            backend.answerError("STW/ConsultationComplaint/addConsultationComplaint", 1001, "服务异常");
            save.performClick();
            waitFor(() -> sends.getAsInt() == 2);
            settle();
            assertEquals("提交失败", ShadowToast.getTextOfLatestToast());
            assertTrue(save.isClickable());

            backend.answer("STW/ConsultationComplaint/addConsultationComplaint", JSONObject.parseObject("{\"count\":\"0\"}"));
            save.performClick();
            waitFor(() -> sends.getAsInt() == 3);
            settle();
            assertTrue(save.isClickable());

            backend.answer("STW/ConsultationComplaint/addConsultationComplaint", JSONObject.parseObject("{\"count\":\"1\",\"complaintId\":\"c-6\"}"));
            save.performClick();
            waitFor(() -> sends.getAsInt() == 4);
            // After three failed sends, the fourth still carries the photo's id ap-1.
            assertEquals("ap-1", sent("STW/ConsultationComplaint/addConsultationComplaint").getString("imgUrls"));
            waitFor(appeal::isFinishing);
        } finally {
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    // CONSULT-29: closed over 72 hours ago
    @Test
    public void consult29LateAppealIsRefused() {
        // State 9 with time 5: tapping the link shows the 72-hour refusal toast and no appeal
        // screen starts.
        OrderDetailActivity order = openOrder("{\"state\":\"9\",\"type\":\"3\",\"closeTime\":\"2026-12-01 09:00\",\"time\":\"5\"}", "已关闭");

        tapLink((TextView) order.findViewById(R.id.order_add_appeal_tv));

        assertEquals("本次服务结束已超72小时，您无法申诉！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(AppealActivity.class));
    }

    // CONSULT-29 and CONSULT-04: an order with an appeal opens its progress
    @Test
    public void consult29And04AppealProgress() {
        // State 75 with a complaintId shows an appeal progress entry, which opens
        // AppealDetailActivity with that complaint id.
        OrderDetailActivity order = openOrder("{\"state\":\"75\",\"type\":\"3\",\"complaintId\":\"c-5\",\"categoryName\":\"图文咨询\",\"realPrice\":\"30\",\"createTime\":\"2026-12-01\"}", "已关闭");
        order.findViewById(R.id.order_appeal_detail_tv).performClick();
        Intent intent = nextStarted(AppealDetailActivity.class);
        assertEquals("c-5", intent.getStringExtra("complaintId"));
        // complaintReason 1 is expected as its reason text and complaintState 2 as the success
        // status. The single entry in img gives the picture list one item.
        backend.answer("STW/ConsultationComplaint/getComplaintDetail", JSONObject.parseObject(
                "{\"img\":[{\"img\":\"https://oss.example/p1.png\"}],\"complaintReason\":\"1\",\"complaintDesc\":\"没有回复\",\"complaintState\":\"2\","
                        + "\"complaintCreateOn\":\"2026-12-02 08:00\",\"complaintAuditedOn\":\"2026-12-03 09:30\",\"realPrice\":\"30\"}"));

        AppealDetailActivity detail = Robolectric.buildActivity(AppealDetailActivity.class, intent).setup().get();
        assertEquals("c-5", sent("STW/ConsultationComplaint/getComplaintDetail").getString("complaintId"));
        settle();

        List<String> texts = AppTestSupport.texts(detail);
        assertTrue(texts.toString(), texts.contains("申诉成功"));
        assertTrue(texts.contains("申诉原因：医生没有解决我的问题"));
        assertTrue(texts.contains("申诉说明：没有回复"));
        assertTrue(texts.contains("上传凭证："));
        assertTrue(texts.contains("¥30"));
        // The category and price are expected joined by a full-width space, unlike the appeal
        // screen, which joins them with nothing between.
        assertTrue(texts.contains("图文咨询　¥30"));
        androidx.recyclerview.widget.RecyclerView pictures = detail.findViewById(R.id.rv);
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    /** The older detail screen as the order list row opens it. */
    private PatientOrderDetailActivity openOlderDetail(String state, String detail) {
        // The list reply is registered before the list is built. The detail reply is registered
        // only after the row click, right before the detail screen that requests it is built.
        backend.answer("STW/ConsultationOrder/getPatientOrderList", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"ordId\":\"o-1\",\"state\":\"" + state + "\",\"stateCode\":\"5\",\"stateColor\":\"red\",\"createTime\":\"2026-12-01 10:00\","
                        + "\"amount\":\"30\",\"categoryName\":\"图文咨询\"}]"));
        PatientOrderListActivity list = Robolectric.buildActivity(PatientOrderListActivity.class).setup().get();
        assertEquals(AppTestSupport.PATIENT, sent("STW/ConsultationOrder/getPatientOrderList").getString("patientId"));
        settle();
        layout(list);
        android.widget.ListView rows = list.findViewById(R.id.patient_order_list_lv);
        // The list was laid out above, so row 0 exists as a child view to click. The row's state
        // text is passed on in the started intent.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent intent = nextStarted(PatientOrderDetailActivity.class);
        backend.answer(DETAIL, JSONObject.parseObject(detail));
        PatientOrderDetailActivity order = Robolectric.buildActivity(PatientOrderDetailActivity.class, intent).setup().get();
        assertEquals("o-1", sent(DETAIL).getString("orderId"));
        settle();
        return order;
    }

    // CONSULT-24
    @Test
    public void consult24ListMyConsultationOrders() {
        backend.answer("STW/ConsultationOrder/getPatientOrderList", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"ordId\":\"o-1\",\"state\":\"待评价\",\"stateCode\":\"5\",\"stateColor\":\"red\",\"createTime\":\"2026-12-01 10:00\",\"amount\":\"30\",\"categoryName\":\"图文咨询\"},"
                        + "{\"ordId\":\"o-2\",\"state\":\"已取消\",\"stateCode\":\"84\",\"stateColor\":\"gray\",\"createTime\":\"2026-11-20 08:00\",\"categoryName\":\"视频咨询\",\"declineReasons\":\"1.时间冲突\"}]"));
        PatientOrderListActivity list = Robolectric.buildActivity(PatientOrderListActivity.class).setup().get();
        awaitRequest("STW/ConsultationOrder/getPatientOrderList");
        settle();
        layout(list);
        List<String> texts = AppTestSupport.texts(list);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("我的咨询", "图文咨询", "¥30", "待评价", "2026-12-01 10:00", "视频咨询", "已取消")));

        android.widget.ListView rows = list.findViewById(R.id.patient_order_list_lv);
        // Row 1 is the cancelled order. Its id, state text and declineReasons go along as extras
        // under ordId, state and declineReasons.
        rows.performItemClick(rows.getChildAt(1), 1, 1);

        Intent detail = nextStarted(PatientOrderDetailActivity.class);
        assertEquals("o-2", detail.getStringExtra("ordId"));
        assertEquals("已取消", detail.getStringExtra("state"));
        assertEquals("1.时间冲突", detail.getStringExtra("declineReasons"));
    }

    // CONSULT-30: rate from the older detail screen
    @Test
    public void consult30OlderDetailShowsTheOrderAndOpensTheRating() {
        // operation sets the action button's text, and unreadCount 3 is shown beside the
        // consultation record entry.
        PatientOrderDetailActivity order = openOlderDetail("待评价", "{\"state\":\"5\",\"type\":\"3\",\"doctorName\":\"陈医生\",\"categoryName\":\"图文咨询\","
                + "\"createTime\":\"2026-12-01 10:00\",\"realPrice\":\"30\",\"operation\":\"去评价\",\"reminder\":\"请评价\",\"unreadCount\":3,\"doctorUserId\":\"du-1\"}");
        List<String> texts = AppTestSupport.texts(order);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("申请详情", "待评价", "陈医生", "图文咨询", "去评价", "请评价", "咨询记录", "3")));

        // The same money button opens the older rating screen here and starts the cancel check in
        // the pending-request test, so its action follows the loaded order.
        order.findViewById(R.id.doctor_image_consultation_money).performClick();
        Intent rate = nextStarted(EvaluateServiceActivity.class);
        assertEquals("o-1", rate.getStringExtra("orderId"));
        assertEquals("陈医生", rate.getStringExtra("doctorName"));

        order.findViewById(R.id.left).performClick();
        Intent record = nextStarted(ConsultationRecordActivity.class);
        assertEquals("du-1", record.getStringExtra("doctorUserId"));

        // The agree button has nothing to do in this state and shows a contact-support toast.
        order.findViewById(R.id.doctor_image_consultation_agreen).performClick();
        assertEquals("操作有误，详情请咨询客服", ShadowToast.getTextOfLatestToast());
    }

    // CONSULT-30: the payment countdown keeps its pace after coming back to the screen
    @Test
    public void consult30PaymentCountdownKeepsItsPaceAfterReturning() {
        // millisecondsToCreateTime of 600000 is ten minutes of countdown, which the text shows as
        // minutes and seconds.
        backend.answer(DETAIL, JSONObject.parseObject("{\"state\":\"1\",\"type\":\"3\",\"doctorName\":\"陈医生\",\"millisecondsToCreateTime\":\"600000\"}"));
        Intent intent = new Intent(app, PatientOrderDetailActivity.class).putExtra("ordId", "o-1").putExtra("state", "待支付");
        org.robolectric.android.controller.ActivityController<PatientOrderDetailActivity> screen =
                Robolectric.buildActivity(PatientOrderDetailActivity.class, intent).setup();
        TextView countdown = screen.get().findViewById(R.id.count_Timer_TextView);
        waitFor(() -> countdown.getVisibility() == View.VISIBLE);

        // A second reply with a different doctor name marks the reload after returning. The test
        // waits for that name, so the countdown checked below has been started again from the
        // fresh detail.
        backend.answer(DETAIL, JSONObject.parseObject("{\"state\":\"1\",\"type\":\"3\",\"doctorName\":\"李医生\",\"millisecondsToCreateTime\":\"600000\"}"));
        // The lifecycle calls replay leaving the screen and coming back, which makes it fetch the
        // detail again.
        screen.pause().stop().restart().resume();
        waitFor(() -> AppTestSupport.texts(screen.get()).contains("李医生"));
        // Ten seconds of main-looper time at one tick per second takes 10:00 to 09:50. If any
        // extra timer were ticking at the same time, the text would fall below 09:50.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals("09:50", countdown.getText().toString());
    }

    // CONSULT-30: cancel a pending request, once a month
    @Test
    public void consult30OlderDetailCancelsAPendingRequest() {
        PatientOrderDetailActivity order = openOlderDetail("待确认", "{\"state\":\"2\",\"type\":\"3\",\"doctorName\":\"陈医生\",\"operation\":\"取消申请\"}");
        backend.answer("STW/ConsultationOrder/getObjectByMonth", JSONObject.parseObject("{\"state\":\"false\"}"));

        order.findViewById(R.id.doctor_image_consultation_money).performClick();
        awaitRequest("STW/ConsultationOrder/getObjectByMonth");
        settle();
        assertEquals("一个月只有一次取消申请的机会，确定要取消申请？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        assertEquals("o-1", sent("STW/ConsultationOrder/cancelConsultationOrder").getString("orderId"));
        waitFor(order::isFinishing);

        // The month-limit reply becomes true before the screen is reopened. The test waits for the
        // second getObjectByMonth request, so the dialog it checks is the refusal and not the
        // earlier confirm.
        backend.answer("STW/ConsultationOrder/getObjectByMonth", JSONObject.parseObject("{\"state\":\"true\"}"));
        PatientOrderDetailActivity again = openOlderDetail("待确认", "{\"state\":\"2\",\"type\":\"3\",\"operation\":\"取消申请\"}");
        again.findViewById(R.id.doctor_image_consultation_money).performClick();
        waitFor(() -> backend.requests().stream().filter(r -> r.name.endsWith("getObjectByMonth")).count() == 2);
        settle();
        assertEquals("您本月不能再取消申请！", dialogMessage());
    }

    // CONSULT-30: appeal a closed order, refused after 72 hours
    @Test
    public void consult30OlderDetailAppeal() {
        // In the older screen the appeal link is order_add_appeal, and the state text taken from
        // the list row is passed to the appeal screen as state.
        PatientOrderDetailActivity order = openOlderDetail("已关闭", "{\"state\":\"8\",\"type\":\"3\",\"categoryName\":\"图文咨询\",\"realPrice\":\"30\",\"closeTime\":\"2026-12-10 09:00\",\"time\":\"0\"}");
        TextView link = order.findViewById(R.id.order_add_appeal);
        assertEquals(View.VISIBLE, link.getVisibility());
        tapLink(link);
        Intent appeal = nextStarted(AppealActivity.class);
        assertEquals("o-1", appeal.getStringExtra("orderId"));
        assertEquals("已关闭", appeal.getStringExtra("state"));

        // Here only state 9 and an old closeTime are given, with no time field, and the 72-hour
        // refusal toast still shows.
        PatientOrderDetailActivity late = openOlderDetail("已关闭", "{\"state\":\"9\",\"type\":\"3\",\"closeTime\":\"2019-05-01 09:00\"}");
        tapLink((TextView) late.findViewById(R.id.order_add_appeal));
        assertEquals("本次服务结束已超72小时，您无法申诉！", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(AppealActivity.class));
    }

    /** The supplement screen as the web order page opens it (JsBridge2.startSupplementaryInformation). */
    private SupplementaryInformationActivity openSupplement() {
        Intent page = new Intent(app, MyOrderPayWebActivity.class).putExtra("url", "https://app.patient-care.example/stw-web/order.html");
        Activity web = Robolectric.buildActivity(MyOrderPayWebActivity.class, page).setup().get();
        // Record id rec-3 and order id o-3 pass through the bridge and come back as recId and
        // orderId in the addInfo body.
        new JsBridge2((WebView) web.findViewById(R.id.wb), web, "").startSupplementaryInformation("rec-3", "o-3");
        Intent intent = nextStarted(SupplementaryInformationActivity.class);
        return Robolectric.buildActivity(SupplementaryInformationActivity.class, intent).setup().get();
    }

    // CONSULT-33
    @Test
    public void consult33AddSupplementaryInformation() {
        SupplementaryInformationActivity supplement = openSupplement();
        backend.answer("STW/OrderAudit/addInfo", JSONObject.parseObject("{\"mess\":\"\"}"));

        ((EditText) supplement.findViewById(R.id.et)).setText("补充：近一周血压偏高");
        supplement.findViewById(R.id.tv_title_bar_right).performClick();

        JSONObject sent = sent("STW/OrderAudit/addInfo");
        assertEquals("补充：近一周血压偏高", sent.getString("illnessDesc"));
        assertEquals("rec-3", sent.getString("recId"));
        assertEquals("o-3", sent.getString("orderId"));
        // No photo is selected in this test, so imageUri is sent as an empty array.
        assertEquals(0, sent.getJSONArray("imageUri").size());
        waitFor(supplement::isFinishing);
    }

    // CONSULT-33: nothing entered; leaving asks first
    @Test
    public void consult33Checks() {
        SupplementaryInformationActivity supplement = openSupplement();
        // With an empty description and no photos, submit shows a toast and sends no request.
        supplement.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("病情描述和上传资料至少填一项", ShadowToast.getTextOfLatestToast());

        // Back with unsaved content asks for confirmation first. Only the yes button finishes the
        // screen, and nothing is sent either way.
        supplement.findViewById(R.id.iv_title_bar_left).performClick();
        assertEquals("您还未保存页面上的内容，确定离开吗？", dialogMessage());
        assertTrue(!supplement.isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(supplement.isFinishing());
        settle();
        assertNull(backend.lastRequest("STW/OrderAudit/addInfo"));
    }

    // CONSULT-33 and CONSULT-03: a photo that fails to upload is not left out of the supplement or the appeal; both can be sent again
    @Test
    public void consult33And03FailedPhotoUploadStopsTheSubmit() throws Exception {
        try {
            RecordsLabJobsTest.selectPhoto("proof.jpg"); // no upload account answered: the upload fails
            Intent intent = new Intent(app, AppealActivity.class).putExtra("orderId", "o-1").putExtra("categoryName", "图文咨询");
            AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
            appeal.findViewById(R.id.ck_ll).performClick();
            View sendAppeal = appeal.findViewById(R.id.save_tv);
            sendAppeal.performClick();
            // The same selected photo fails to upload for the appeal. No appeal request goes out,
            // and save stays clickable for another try.
            assertUploadFailedAndNotSent("STW/ConsultationComplaint/addConsultationComplaint");
            assertTrue(sendAppeal.isClickable());

            SupplementaryInformationActivity supplement = openSupplement();
            View sendSupplement = supplement.findViewById(R.id.tv_title_bar_right);
            sendSupplement.performClick();
            // Waits for whichever comes first, the second toast or an addInfo request, then
            // asserts it was the upload-failure toast.
            waitFor(() -> ShadowToast.shownToastCount() == 2 || backend.lastRequest("STW/OrderAudit/addInfo") != null);
            assertNull(backend.lastRequest("STW/OrderAudit/addInfo"));
            assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
            assertTrue(sendSupplement.isClickable());

            // With the token answered, the same views send again and both carry up-1: the appeal
            // as a plain imgUrls string and the supplement as a one-item imageUri JSON array.
            backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("up-1"));
            backend.answer("STW/ConsultationComplaint/addConsultationComplaint", JSONObject.parseObject("{\"count\":\"1\",\"complaintId\":\"c-7\"}"));
            backend.answer("STW/OrderAudit/addInfo", JSONObject.parseObject("{\"mess\":\"\"}"));
            sendAppeal.performClick();
            assertEquals("up-1", sent("STW/ConsultationComplaint/addConsultationComplaint").getString("imgUrls"));
            sendSupplement.performClick();
            assertEquals("[\"up-1\"]", sent("STW/OrderAudit/addInfo").getJSONArray("imageUri").toJSONString());
            waitFor(supplement::isFinishing);
        } finally {
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    /** The booking screen as the doctor page's voice-consultation item opens it. */
    private VoideOrderActivity openBooking(Object times) {
        // times is either a list of days or an empty array for no schedule. It is registered with
        // the service description reply before setup sends both requests.
        backend.answer("STW/ConsultationOrder/getAvailableAppointmentTime", times);
        backend.answer("STW/ConsultationType/getServiceDescAndMemberDiscount", JSONObject.parseObject(
                "{\"serviceDescription\":{\"introduction\":\"语音咨询15分钟。\",\"attention\":\"请保持电话畅通。\",\"ending\":\"祝早日康复。\"}}"));
        Intent intent = new Intent(app, VoideOrderActivity.class).putExtra("doctorUserId", "du-1").putExtra("doctorName", "陈医生")
                .putExtra("type", "1").putExtra("itemId", "it-1").putExtra("itemName", "语音咨询").putExtra("itemPrice", "50");
        VoideOrderActivity booking = Robolectric.buildActivity(VoideOrderActivity.class, intent).setup().get();
        assertEquals("du-1", sent("STW/ConsultationOrder/getAvailableAppointmentTime").getString("doctorId"));
        // The intent's type extra goes out as typeCode for the service description.
        assertEquals("1", sent("STW/ConsultationType/getServiceDescAndMemberDiscount").getString("typeCode"));
        settle();
        return booking;
    }

    // CONSULT-34
    @Test
    public void consult34BookATimeSlot() {
        // Two days, each with two comma-separated start times. Day labels are expected as
        // month-day plus weekday, and the three description parts are expected joined into one
        // text.
        VoideOrderActivity booking = openBooking(com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"availableDate\":\"2026-12-16\",\"startTimeList\":\"09:00,09:30\"},{\"availableDate\":\"2026-12-17\",\"startTimeList\":\"14:00,14:30\"}]"));
        layout(booking);
        List<String> texts = AppTestSupport.texts(booking);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("语音咨询", "12-16周三", "12-17周四", "09:00", "09:30",
                "语音咨询15分钟。请保持电话畅通。祝早日康复。")));
        // Only two days are given, so the third day's tab is hidden.
        assertEquals(View.GONE, booking.findViewById(R.id.voide_order_three).getVisibility());

        // the first slot shows chosen
        android.widget.GridView slots = booking.findViewById(R.id.voideorder_gv);
        slots.performItemClick(slots.getChildAt(0), 0, 0);
        layout(booking);
        // The chosen slot's text is expected in the highlight colour rgb(29, 153, 241).
        assertEquals(android.graphics.Color.rgb(29, 153, 241), ((TextView) slots.getChildAt(0).findViewById(R.id.item_tv)).getCurrentTextColor());

        // then the second slot of day two
        booking.findViewById(R.id.voide_order_two).performClick();
        layout(booking);
        assertEquals("14:30", ((TextView) slots.getChildAt(1).findViewById(R.id.item_tv)).getText().toString());
        slots.performItemClick(slots.getChildAt(1), 1, 1);
        layout(booking);
        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        booking.findViewById(R.id.voide_order_agreen).performClick();

        JSONObject sent = sent("STW/ConsultationOrder/confirmAppointTime");
        assertEquals("du-1", sent.getString("doctorId"));
        // The request joins the chosen day and time with ":00" seconds appended. The next screen
        // gets the same day and time without seconds, along with the item id and price from the
        // intent.
        assertEquals("2026-12-17 14:30:00", sent.getString("appointmentTime"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = nextStarted(DoctorImageConsultationActivity.class);
        assertEquals("2026-12-17 14:30", next.getStringExtra("appointmentTime"));
        assertEquals("it-1", next.getStringExtra("itemId"));
        assertEquals("50", next.getStringExtra("itemPrice"));
    }

    // CONSULT-34: the first day has no times left: the screen stays and the next day's times show
    @Test
    public void consult34FirstDayWithoutTimesStillShowsTheNextDay() {
        // The first day has no startTimeList. The screen must still build, and the second day's
        // times show once its tab is clicked.
        VoideOrderActivity booking = openBooking(com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"availableDate\":\"2026-12-16\"},{\"availableDate\":\"2026-12-17\",\"startTimeList\":\"14:00,14:30\"}]"));
        booking.findViewById(R.id.voide_order_two).performClick();
        layout(booking);
        List<String> texts = AppTestSupport.texts(booking);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("12-16周三", "12-17周四", "14:00", "14:30")));
    }

    // CONSULT-34: no slot picked, no schedule, the server refusing the slot
    @Test
    public void consult34BookingChecks() {
        VoideOrderActivity booking = openBooking(com.alibaba.fastjson.JSONArray.parseArray("[{\"availableDate\":\"2026-12-16\",\"startTimeList\":\"09:00,09:30\"}]"));
        layout(booking);
        // Confirming before any slot is picked shows a no-time-chosen toast.
        booking.findViewById(R.id.voide_order_agreen).performClick();
        assertEquals("尚未选择时间", ShadowToast.getTextOfLatestToast());

        android.widget.GridView slots = booking.findViewById(R.id.voideorder_gv);
        slots.performItemClick(slots.getChildAt(1), 1, 1);
        layout(booking);
        // A processResult of false makes the screen show errorMessage as the toast.
        backend.answer("STW/ConsultationOrder/confirmAppointTime", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"该时间已被预约\"}"));
        booking.findViewById(R.id.voide_order_agreen).performClick();
        awaitRequest("STW/ConsultationOrder/confirmAppointTime");
        waitFor(() -> "该时间已被预约".equals(ShadowToast.getTextOfLatestToast()));

        // An empty schedule shows the no-schedule toast and hides both the slot grid and the day
        // tabs.
        VoideOrderActivity none = openBooking(new com.alibaba.fastjson.JSONArray());
        waitFor(() -> "医生没有排班，不能预约语音或视频咨询服务！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, none.findViewById(R.id.voideorder_gv).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rg_rl).getVisibility());
    }

    // CONSULT-03: taking a photo for the appeal asks for the camera
    @Test
    public void consult03AppealPhotoAsksForTheCamera() {
        Intent intent = new Intent(app, AppealActivity.class).putExtra("orderId", "o-1").putExtra("categoryName", "图文咨询");
        AppealActivity appeal = Robolectric.buildActivity(AppealActivity.class, intent).setup().get();
        android.widget.GridView grid = appeal.findViewById(R.id.addiamge_mv);
        layout(appeal);
        int add = grid.getCount() - 1; // the add tile after the picked photos
        grid.performItemClick(grid.getChildAt(add), add, add);
        // The take-photo option asks for the camera. Robolectric records the request as a started
        // REQUEST_PERMISSIONS activity, and CAMERA is the only permission asked.
        ShadowDialog.getLatestDialog().findViewById(R.id.takePhotoLL).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(java.util.Arrays.asList(android.Manifest.permission.CAMERA),
                java.util.Arrays.asList(shadowOf(appeal).getLastRequestedPermission().requestedPermissions));
    }
}
