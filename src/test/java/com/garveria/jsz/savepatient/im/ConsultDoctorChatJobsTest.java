/*
 * Tests the consultation chat with the patient's own doctor, end to end, under Robolectric. Each
 * test opens the chat the way a web page does: the JS bridge's "message my doctor" call, then the
 * server's stubbed judgement. It then drives the chat's buttons, its "+" action panel, and
 * messages the doctor's IM peer sends. Endpoint replies are queued on the shared backend before
 * the step that sends the request. Requests are then read back with sent to check their fields.
 * Results that come back asynchronously are awaited with waitFor or settle.
 */
package com.garveria.jsz.savepatient.im;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.ConsultationRecordActivity;
import com.garveria.jsz.savepatient.activity.DoctorMessageNotificationActivity;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.NimPeer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** CONSULT doctor chat: message my doctor from a web page, chat, relate to the doctor, book an outpatient visit, the doctor's cards. */
public class ConsultDoctorChatJobsTest extends AppTestBase {
    /**
     * Endpoint that startMyDoctorActivity2 posts to; its reply's "state" picks what happens next.
     * In these tests, "1" opens the chat, "0" only shows a toast, and "2" opens the
     * leave-a-message screen.
     */
    private static final String JUDGE = "STW/HealthAssessmentRec/judgePatientState2";

    @Before
    @Override
    public void setUp() {
        // The base setup runs first, so the stored account it prepares exists before the IM login
        // reads it.
        super.setUp();
        // the IM login the app's start makes with the stored account (PatientApplication's NIM init)
        NIMClient.setLogin(Preferences.getUserAccount());
    }

    /** A web page's "message my doctor" (JsBridge2.startMyDoctorActivity2) with the server's answer. */
    private void messageMyDoctor(String answer) {
        // The reply is queued before the bridge call, because the call sends the request as soon
        // as it runs.
        backend.answer(JUDGE, JSONObject.parseObject(answer));
        Intent page = new Intent(app, MyOrderPayWebActivity.class).putExtra("url", "https://app.patient-care.example/stw-web/pd.html");
        Activity web = Robolectric.buildActivity(MyOrderPayWebActivity.class, page).setup().get();
        // The first argument comes back as the pdReviewRecId extra and the third as doctorUserId.
        // The empty third constructor argument is passed as is.
        new JsBridge2((WebView) web.findViewById(R.id.wb), web, "").startMyDoctorActivity2("pd-1", "2026-12-01", "du-1");
        JSONObject sent = sent(JUDGE);
        assertEquals("du-1", sent.getString("doctorUserId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // Lets the queued reply be delivered, so the screen it starts is recorded before the
        // caller inspects it.
        settle();
    }

    private P2PMessagePatientActivity openDoctorChat() {
        // State "1" with an accid and packageFlag "false" starts the chat with that accid as its
        // "account" extra.
        messageMyDoctor("{\"state\":\"1\",\"info\":{\"doctorUserId\":\"du-1\",\"packageFlag\":\"false\",\"orderId\":\"o-9\",\"accid\":\"doc-acc\"}}");
        Intent intent = nextStarted(P2PMessagePatientActivity.class);
        assertEquals("doc-acc", intent.getStringExtra("account"));
        // This stub must be in place before the activity is built, because creating the chat
        // requests the order state with the doctor id.
        backend.answer("STW/ConsultationOrder/getCurrentConsultationOrderState", JSONObject.parseObject(
                "{\"doctorName\":\"陈医生\",\"jobTitleName\":\"主任医师\",\"institutionName\":\"第一医院\",\"orderId\":\"o-9\",\"consultationRecId\":\"cr-9\"}"));
        P2PMessagePatientActivity chat = Robolectric.buildActivity(P2PMessagePatientActivity.class, intent).setup().get();
        JSONObject state = sent("STW/ConsultationOrder/getCurrentConsultationOrderState");
        assertEquals("du-1", state.getString("doctorId"));
        // The chat also checks judgeConPreState on start. Waiting for that request and settling
        // means the caller gets a fully loaded screen.
        awaitRequest("STW/ConsultationOrder/judgeConPreState");
        settle();
        return chat;
    }

    /** Taps the "+" panel's action with this title. */
    private static void tapAction(Activity chat, String title) {
        // The "+" button has to be tapped first to show the panel whose children are searched.
        // Every child is cast to TextView and matched by its exact text.
        chat.findViewById(R.id.buttonMoreFuntionInText).performClick();
        ViewGroup actions = chat.findViewById(R.id.actionsLayout);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (title.equals(((TextView) actions.getChildAt(i)).getText().toString())) {
                actions.getChildAt(i).performClick();
                return;
            }
        }
        // Reached only when no child's text equals the title, so a renamed action fails the test
        // here.
        throw new AssertionError("no action " + title);
    }

    // CONSULT-45 and CONSULT-36: message my doctor from a web page, chat by text
    @Test
    public void consult45And36ChatWithMyDoctor() {
        P2PMessagePatientActivity chat = openDoctorChat();
        // The read-state update carries the order id "o-9" in its consultationRecId field, not the
        // "cr-9" from the state reply.
        assertEquals("o-9", sent("STW/ConsultationOrder/updateReadState").getString("consultationRecId"));
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText("医生，今天血压160/95");
        chat.findViewById(R.id.buttonSendMessage).performClick();
        // Simulates the doctor's peer sending a text, so the chat holds one outgoing and one
        // incoming message.
        NimPeer.sendText("doc-acc", "降压药按时吃了吗？");
        settle();
        // A layout pass makes the new rows measurable, so the collected texts include them.
        layout(chat);

        List<String> texts = AppTestSupport.texts(chat);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("陈医生", "主任医师", "第一医院", "医生，今天血压160/95", "降压药按时吃了吗？")));
        // Two stored messages for the doctor's account: the one typed here and the one the peer
        // sent.
        assertEquals(2, ConsultChatJobsTest.stored("doc-acc"));

        chat.findViewById(R.id.tv_res).performClick();
        assertEquals("du-1", nextStarted(ConsultationRecordActivity.class).getStringExtra("doctorUserId"));

        // the patient panel shows as the chat opens; the first tap on its arrow folds it
        assertTrue(chat.findViewById(R.id.rl_patient_info).isShown());
        // The first tap on the arrow hides both the patient panel and ll_next.
        chat.findViewById(R.id.iv_open).performClick();
        assertFalse(chat.findViewById(R.id.rl_patient_info).isShown());
        assertFalse(chat.findViewById(R.id.ll_next).isShown());
    }

    // CONSULT-45: not my doctor yet, or leave a message instead
    @Test
    public void consult45NoDoctorOrNotification() {
        messageMyDoctor("{\"state\":\"0\",\"msg\":\"无\"}");
        // With state "0", the only result is this toast, and no chat is started.
        assertEquals("请在线下完成首次就诊并关联医生，再向关联医生留言哦。", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(P2PMessagePatientActivity.class));

        // Starts a fresh round on the backend and registers the key again before the second
        // judgement.
        backend.reset();
        backend.addKey(AppTestSupport.KEY);
        // State "2" opens the leave-a-message screen, named by the doctor's name and the page's
        // review record id.
        messageMyDoctor("{\"state\":\"2\",\"info\":{\"doctorUserId\":\"du-1\",\"doctorName\":\"陈医生\"}}");
        Intent leave = nextStarted(DoctorMessageNotificationActivity.class);
        assertEquals("陈医生", leave.getStringExtra("name"));
        assertEquals("pd-1", leave.getStringExtra("pdReviewRecId"));
    }

    // CONSULT-37
    @Test
    public void consult37AskToBecomeTheDoctorsPatient() {
        P2PMessagePatientActivity chat = openDoctorChat();
        // A retCode of "0" with an applicationId makes the app follow up with the relate-doctor IM
        // message for that application.
        backend.answer("STW/DoctorPatientApplication/addDoctorPatientApplication2", JSONObject.parseObject("{\"retCode\":\"0\",\"applicationId\":\"ap-1\"}"));

        tapAction(chat, "关联医生");

        JSONObject apply = sent("STW/DoctorPatientApplication/addDoctorPatientApplication2");
        assertEquals("du-1", apply.getString("doctorUserId"));
        // The application goes out with the doctor's id and applyWay "1".
        assertEquals("1", apply.getString("applyWay"));
        JSONObject relate = sent("STW/Netease/sendMessageOfRelateDoctor");
        assertEquals("ap-1", relate.getString("applicationId"));
        assertEquals("doc-acc", relate.getString("doctorAccId"));
        assertEquals("o-9", relate.getString("orderId"));

        // A non-zero retCode is not followed up; its errorMessage is shown as a toast instead.
        backend.answer("STW/DoctorPatientApplication/addDoctorPatientApplication2", JSONObject.parseObject("{\"retCode\":\"1\",\"errorMessage\":\"已提交过申请\"}"));
        tapAction(chat, "关联医生");
        // The toast follows the reply asynchronously, so the test polls for it rather than
        // asserting at once.
        waitFor(() -> "已提交过申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    // CONSULT-38
    @Test
    public void consult38BookAnOutpatientAppointmentFromChat() {
        P2PMessagePatientActivity chat = openDoctorChat();
        // A flag of "true" lets the booking go on to the appointment payment page.
        backend.answer("STW/ClinicAppointmentOrder/judgeClinicOrderStatus", JSONObject.parseObject("{\"flag\":\"true\"}"));

        tapAction(chat, "门诊预约");

        assertEquals("du-1", sent("STW/ClinicAppointmentOrder/judgeClinicOrderStatus").getString("doctorUserId"));
        // The pay page starts only after the reply is handled, so the test waits until some
        // activity is queued before taking it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent pay = nextStarted(MyOrderPayWebActivity.class);
        String url = pay.getStringExtra("url");
        // The URL starts with the stored token, and the doctor's ids and the patient's accid are
        // appended as query parameters.
        assertTrue(url, url.startsWith("https://app.example/stw-web/mobile/appointmentPay/pay.html?tokenId=" + AppTestSupport.TOKEN));
        assertTrue(url, url.contains("&doctorUserId=du-1&doctorAccId=doc-acc&patientAccId=acc-1"));
        assertEquals("doc-acc", pay.getStringExtra("doctorAccid"));

        // A flag of "false" stops the booking and shows the reply's message as a toast.
        backend.answer("STW/ClinicAppointmentOrder/judgeClinicOrderStatus", JSONObject.parseObject("{\"flag\":\"false\",\"message\":\"医生暂无门诊排班\"}"));
        tapAction(chat, "门诊预约");
        waitFor(() -> "医生暂无门诊排班".equals(ShadowToast.getTextOfLatestToast()));
    }

    // CONSULT-39: the doctor's outpatient-fee card
    @Test
    public void consult39PayTheOutpatientFeeTheDoctorSent() {
        P2PMessagePatientActivity chat = openDoctorChat();
        // This custom payload from the doctor's peer shows in the chat as the outpatient-fee card,
        // whose prompt text is asserted below.
        NimPeer.sendCustom("doc-acc", "{\"type\":24,\"data\":{\"doctorId\":\"du-1\",\"doctorName\":\"陈\",\"date\":\"2026-12-20\","
                + "\"session\":\"上午\",\"price\":\"20\"}}");
        settle();
        layout(chat);
        assertTrue(AppTestSupport.texts(chat).contains("我们已为您预约了陈医生的门诊，请及时支付门诊预约费用"));
        backend.answer("STW/ClinicAppointment/judgeClinicForCS", JSONObject.parseObject("{\"flag\":\"true\"}"));

        // Tapping the card checks the appointment with the doctor and patient ids before any
        // payment page opens.
        chat.findViewById(R.id.item).performClick();

        JSONObject sent = sent("STW/ClinicAppointment/judgeClinicForCS");
        assertEquals("du-1", sent.getString("doctorUserId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String url = nextStarted(MyOrderPayWebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://app.clinic-portal.example/stw-web/mobile/appointmentPay/offlineReservationPay.html?tokenId=" + AppTestSupport.TOKEN));
        // The card's date, session and price are carried into the URL. The session text is
        // percent-encoded as UTF-8.
        assertTrue(url, url.endsWith("&doctorUserId=du-1&appointmentDate=2026-12-20&appointmentSession=%E4%B8%8A%E5%8D%88&appointmentPrice=20"));

        // With flag "false" the card opens nothing; a fixed support message is toasted instead.
        backend.answer("STW/ClinicAppointment/judgeClinicForCS", JSONObject.parseObject("{\"flag\":\"false\"}"));
        chat.findViewById(R.id.item).performClick();
        waitFor(() -> "数据有误，详情请咨询客服".equals(ShadowToast.getTextOfLatestToast()));
    }

    // CONSULT-38: the package-service appointment check fails
    @Test
    public void consult38AppointmentCheckFailureIsToasted() {
        // With packageFlag "true", the appointment action checks judgeForComboServiceOrder instead
        // of judgeClinicOrderStatus.
        messageMyDoctor("{\"state\":\"1\",\"info\":{\"doctorUserId\":\"du-1\",\"packageFlag\":\"true\",\"orderId\":\"o-9\",\"accid\":\"doc-acc\"}}");
        P2PMessagePatientActivity chat = Robolectric.buildActivity(P2PMessagePatientActivity.class, nextStarted(P2PMessagePatientActivity.class)).setup().get();
        settle();
        // The endpoint answers with an error code and message. The toast asserted below is the
        // app's generic retry text, not the server's message.
        backend.answerError("STW/ClinicAppointmentOrder/judgeForComboServiceOrder", 1001, "网络连接失败！");

        tapAction(chat, "门诊预约");

        assertEquals("du-1", sent("STW/ClinicAppointmentOrder/judgeForComboServiceOrder").getString("doctorUserId"));
        waitFor(() -> "请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // CONSULT-36: the doctor's end-of-consultation reminder comes, and I leave before the countdown is fetched
    @Test
    public void consult36LeaveBeforeTheCountdownComes() {
        messageMyDoctor("{\"state\":\"1\",\"info\":{\"doctorUserId\":\"du-1\",\"packageFlag\":\"false\",\"orderId\":\"o-9\",\"accid\":\"doc-acc\"}}");
        // The controller is kept, rather than only the activity, so the test can drive the chat
        // through pause, stop and destroy.
        ActivityController<P2PMessagePatientActivity> chat = Robolectric.buildActivity(P2PMessagePatientActivity.class, nextStarted(P2PMessagePatientActivity.class)).setup();
        settle();
        backend.answer("STW/ConsultationOrder/getCurrentConsultationOrderState", JSONObject.parseObject("{\"countdown\":\"3600\"}"));
        // Counts the order-state requests made so far, so the later wait notices only a request
        // caused by the reminder.
        long asked = backend.requests().stream().filter(r -> r.name.endsWith("getCurrentConsultationOrderState")).count();

        // The doctor's reminder makes the chat fetch the order state again. The fetch was just
        // stubbed to answer with a countdown.
        NimPeer.sendCustom("doc-acc", "{\"type\":2020,\"data\":{\"time\":\"24\"}}");
        // The chat is destroyed right after the reminder, before the countdown reply can arrive.
        chat.pause().stop().destroy();

        // The request still goes out after the reminder. Settling then delivers the reply to a
        // destroyed screen, and the test only checks that it stayed destroyed.
        waitFor(() -> backend.requests().stream().filter(r -> r.name.endsWith("getCurrentConsultationOrderState")).count() > asked);
        settle();
        assertTrue(chat.get().isDestroyed());
    }
}
