/*
 * Exercises the review screens: the doctor and nurse review lists, rating an order, changing an
 * existing rating, adding a follow-up review, and the appeal links on the rating and follow-up
 * screens. Each test stubs the backend answers first, builds the activity, checks the JSON body
 * the screen sent, then reads the rendered texts, dialogs, toasts and next started intent. The
 * doctor list is reached through the bridge object the app's web pages call, built by webBridge
 * over a real web screen. openRating and openFollowUp stub the order detail and, where needed, the
 * stored evaluation, then wait, settle and lay out so rows and links exist before clicks.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogMessage;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.evaluationn.AdditionalEvaluationActivity;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** CONSULT reviews: all reviews of a doctor or nurse; rating an order, changing the rating, a follow-up review, appealing. */
public class ConsultReviewJobsTest extends AppTestBase {
    /** A web page of the app with the bridge its pages call. */
    private JsBridge2 webBridge() {
        // The web screen needs a url extra; this one stands for a doctor page of the app.
        Intent page = new Intent(app, MyOrderPayWebActivity.class).putExtra("url", "https://app.patient-care.example/stw-web/doctor.html");
        Activity web = Robolectric.buildActivity(MyOrderPayWebActivity.class, page).setup().get();
        // Drains any activities the page started by itself, so the next nextStarted call returns
        // only what the bridge opens.
        while (nextStarted() != null) {
            // what the page opened by itself
        }
        // The bridge is built over the page's own WebView and activity, as a page would reach it.
        return new JsBridge2((WebView) web.findViewById(R.id.wb), web, "");
    }

    // CONSULT-01
    @Test
    public void consult01DoctorReviewsShowAnonymousNamesShortened() {
        // The first review is anonymous (1) and must show only the first character plus **, for
        // example 王小明 becoming 王**; the second (0) keeps the full name, and its empty content is
        // replaced by a placeholder text.
        backend.answer("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken", JSONObject.parseObject(
                "{\"consultationEvaluationList\":[{\"patientName\":\"王小明\",\"anonymousEvaluate\":\"1\",\"evaluateTime\":\"2026-12-01\",\"evaluateContent\":\"很耐心\",\"evaluateResult\":\"5\"},"
                        + "{\"patientName\":\"李四\",\"anonymousEvaluate\":\"0\",\"evaluateTime\":\"2026-12-02\",\"evaluateContent\":\"\",\"evaluateResult\":\"4\"}]}"));
        // The bridge call must start the review list with d-7, which appears as doctorId in the
        // list request.
        webBridge().startAllEvaluationActivity("d-7");
        Intent intent = nextStarted();
        assertEquals(AllEvaluationNewActivity.class.getName(), intent.getComponent().getClassName());

        Activity reviews = Robolectric.buildActivity(AllEvaluationNewActivity.class, intent).setup().get();
        JSONObject sent = sent("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken");
        settle();

        assertEquals("d-7", sent.getString("doctorId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The list asks for pages of 20 reviews.
        assertEquals(20, sent.getIntValue("pageSize"));
        List<String> texts = AppTestSupport.texts(reviews);
        assertTrue(texts.toString(), texts.contains("王**"));
        assertTrue(texts.contains("很耐心"));
        assertTrue(texts.contains("李四"));
        assertTrue(texts.contains("无评价内容"));
    }

    // CONSULT-02
    @Test
    public void consult02NurseReviewsAreListed() {
        // Same shape of answer as for doctors; the anonymous patient 赵六 must appear as 赵**.
        backend.answer("STW/ConsultationOrder/displayNurseSummaryInfoNoToken", JSONObject.parseObject(
                "{\"consultationEvaluationList\":[{\"patientName\":\"赵六\",\"anonymousEvaluate\":\"1\",\"evaluateTime\":\"2026-11-30\",\"evaluateContent\":\"护理细致\",\"evaluateResult\":\"5\"}]}"));
        Intent intent = new Intent(app, AllEvaluationNurseActivity.class).putExtra("nurseId", "n-3");

        Activity reviews = Robolectric.buildActivity(AllEvaluationNurseActivity.class, intent).setup().get();
        JSONObject sent = sent("STW/ConsultationOrder/displayNurseSummaryInfoNoToken");
        settle();

        assertEquals("n-3", sent.getString("nurseId"));
        List<String> texts = AppTestSupport.texts(reviews);
        assertTrue(texts.toString(), texts.contains("赵**"));
        assertTrue(texts.contains("护理细致"));
        assertTrue(texts.contains("2026-11-30"));
    }

    /** The rating screen as the order detail's evaluate button opens it. */
    private EvaluateServiceNewActivity openRating(Intent intent, String detail) {
        // The detail answer is registered before the build because the screen requests it while
        // being created; layout then gives the tag list its rows.
        backend.answer("STW/ConsultationOrder/getPatientOrderDetail", JSONObject.parseObject(detail));
        EvaluateServiceNewActivity rating = Robolectric.buildActivity(EvaluateServiceNewActivity.class, intent).setup().get();
        awaitRequest("STW/ConsultationOrder/getPatientOrderDetail");
        settle();
        layout(rating);
        return rating;
    }

    private Intent ratingIntent() {
        return new Intent(app, EvaluateServiceNewActivity.class).putExtra("orderId", "o-1").putExtra("doctorName", "陈医生");
    }

    // CONSULT-12
    @Test
    public void consult12RateAFinishedConsultation() {
        // This detail carries a complaintId and the appeal link stays hidden; the detail in
        // consult13 has none and the link shows.
        EvaluateServiceNewActivity rating = openRating(ratingIntent(), "{\"doctorName\":\"陈医生\",\"categoryName\":\"图文咨询\",\"userTypeCode\":\"doctor\",\"createTime\":\"2026-12-01\",\"complaintId\":\"c-1\"}");
        assertTrue(AppTestSupport.texts(rating).contains("对病情是否有帮助"));
        assertEquals(View.GONE, rating.findViewById(R.id.order_add_appeal).getVisibility());
        RecyclerView tags = rating.findViewById(R.id.rv);
        tags.getChildAt(5).performClick(); // 德艺双馨 off
        // Toggling anonymity makes the request send anonymousEvaluate 1.
        rating.findViewById(R.id.isNiMing_ImageView).performClick();
        ((EditText) rating.findViewById(R.id.pingjia_miaoshu_EditText)).setText("很好");
        backend.answer("STW/ConsultationOrder/consultationOrderEvaluate", JSONObject.parseObject("{\"flag\":\"true\"}"));

        rating.findViewById(R.id.save_bt).performClick();

        JSONObject sent = sent("STW/ConsultationOrder/consultationOrderEvaluate");
        assertEquals("o-1", sent.getString("orderId"));
        // No star is touched, so evaluateResult and scoreSpeed both go out as the default 5.
        assertEquals("5", sent.getString("evaluateResult"));
        assertEquals("5", sent.getString("scoreSpeed"));
        assertEquals("1", sent.getString("anonymousEvaluate"));
        // The content is the typed text, a '#', each still-selected tag preceded by a space, and a
        // closing '#'; the tag turned off above is absent.
        assertEquals("很好# 回答的很详细 回答的很专业 很热心 态度亲和 回复快#", sent.getString("evaluateContent"));
        settle();
        assertEquals("评价成功!", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // 查看评价
        Intent detail = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("o-1", detail.getStringExtra("ordId"));
    }

    // CONSULT-12: change my rating
    @Test
    public void consult12ChangeMyRating() {
        backend.answer("STW/ConsultationOrder/getConsultationOrderEvaluate", JSONObject.parseObject(
                "{\"ordId\":\"o-1\",\"anonymousEvaluate\":\"-1\",\"evaluateResult\":\"4\",\"scoreAttitude\":\"3\",\"scoreHelp\":\"5\",\"scoreSpeed\":\"2\",\"evaluateContent\":\"一般般# 回复快#\"}"));
        // The amendComment extra switches the screen to edit mode: it loads the stored evaluation,
        // shows only the text before the first '#', and saves through the update endpoint with the
        // rebuilt content and the anonymity value it loaded (-1).
        EvaluateServiceNewActivity rating = openRating(ratingIntent().putExtra("amendComment", "amendComment"), "{\"doctorName\":\"陈医生\"}");
        awaitRequest("STW/ConsultationOrder/getConsultationOrderEvaluate");
        settle();
        assertTrue(AppTestSupport.texts(rating).contains("修改评价"));
        assertEquals("一般般", ((EditText) rating.findViewById(R.id.pingjia_miaoshu_EditText)).getText().toString());
        backend.answer("STW/ConsultationOrder/updateConsultationOrder", JSONObject.parseObject("{\"processResult\":\"true\"}"));

        rating.findViewById(R.id.save_bt).performClick();

        JSONObject sent = sent("STW/ConsultationOrder/updateConsultationOrder");
        assertEquals("一般般# 回复快#", sent.getString("evaluateContent"));
        assertEquals("-1", sent.getString("anonymousEvaluate"));
        settle();
        assertEquals("评价成功!", dialogMessage());
    }

    // CONSULT-12: no order id, and leaving unrated
    @Test
    public void consult12Checks() {
        // With no orderId extra, saving stops at a toast and sends no evaluate request.
        EvaluateServiceNewActivity rating = openRating(new Intent(app, EvaluateServiceNewActivity.class), "{}");
        rating.findViewById(R.id.save_bt).performClick();
        assertEquals("orderId为空！", ShadowToast.getTextOfLatestToast());

        // Leaving before rating asks for confirmation; no keeps the screen, yes finishes it, and
        // neither sends a rating.
        rating.findViewById(R.id.iv_title_bar_left).performClick();
        assertEquals("您还没有完成评价，是否确定离开？", dialogMessage());
        android.app.Dialog stay = ShadowDialog.getLatestDialog();
        stay.findViewById(R.id.no).performClick(); // 取消 closes the prompt and keeps the screen
        assertFalse(stay.isShowing());
        assertFalse(rating.isFinishing());
        rating.findViewById(R.id.iv_title_bar_left).performClick();
        assertEquals("您还没有完成评价，是否确定离开？", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(rating.isFinishing());
        settle();
        assertEquals(null, backend.lastRequest("STW/ConsultationOrder/consultationOrderEvaluate"));
    }

    // CONSULT-13
    @Test
    public void consult13AppealFromTheRating() {
        // This detail has no complaintId, and price and order date are forwarded to the appeal.
        EvaluateServiceNewActivity rating = openRating(ratingIntent(), "{\"categoryName\":\"图文咨询\",\"createTime\":\"2026-12-01\",\"realPrice\":\"30\"}");
        TextView link = rating.findViewById(R.id.order_add_appeal);
        assertEquals(View.VISIBLE, link.getVisibility());

        Spanned text = (Spanned) link.getText();
        // The link is a ClickableSpan inside the text, so the test calls its onClick rather than
        // clicking the view.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);

        Intent appeal = nextStarted();
        assertEquals(AppealActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("o-1", appeal.getStringExtra("orderId"));
        // An order appealed from the rating screen is sent with the pending-review state text.
        assertEquals("待评价", appeal.getStringExtra("state"));
        assertEquals("30", appeal.getStringExtra("realPrice"));
    }

    /** The follow-up screen as the order detail's "追加评价" button opens it. */
    private AdditionalEvaluationActivity openFollowUp(String detail) {
        // The stored evaluation is shown split at '#': the description and then the tag text on
        // its own line; anonymity 1 shows as the anonymous label.
        backend.answer("STW/ConsultationOrder/getConsultationOrderEvaluate", JSONObject.parseObject(
                "{\"ordId\":\"o-1\",\"anonymousEvaluate\":\"1\",\"evaluateResult\":\"5\",\"scoreAttitude\":\"5\",\"scoreHelp\":\"4\",\"scoreSpeed\":\"3\","
                        + "\"evaluateContent\":\"很满意#回答的很专业\",\"status\":\"true\"}"));
        backend.answer("STW/ConsultationOrder/getPatientOrderDetail", JSONObject.parseObject(detail));
        // state 8 is passed through unchanged to the appeal screen, as consult41Appeal asserts.
        Intent intent = new Intent(app, AdditionalEvaluationActivity.class).putExtra("orderId", "o-1").putExtra("state", "8");
        AdditionalEvaluationActivity followUp = Robolectric.buildActivity(AdditionalEvaluationActivity.class, intent).setup().get();
        // The stored evaluation is requested by ordId while the screen is created, before the
        // detail answer is awaited.
        assertEquals("o-1", sent("STW/ConsultationOrder/getConsultationOrderEvaluate").getString("ordId"));
        awaitRequest("STW/ConsultationOrder/getPatientOrderDetail");
        settle();
        layout(followUp);
        return followUp;
    }

    // CONSULT-41
    @Test
    public void consult41AddAFollowUpReview() {
        AdditionalEvaluationActivity followUp = openFollowUp("{\"doctorName\":\"陈医生\",\"categoryName\":\"图文咨询\",\"orderPrice\":\"30\",\"realPrice\":\"30\"}");
        java.util.List<String> texts = AppTestSupport.texts(followUp);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("追加评价", "陈医生", "图文咨询", "(匿名评价)", "评价描述:很满意", "回答的很专业", "非常好", "好", "一般")));
        backend.answer("STW/ConsultationOrder/addConsultationOrderAppendReplyRec", JSONObject.parseObject("{\"result\":\"true\"}"));

        // With the text box still empty, submitting must send nothing.
        followUp.findViewById(R.id.evaluation_bt).performClick();
        settle();
        assertEquals(null, backend.lastRequest("STW/ConsultationOrder/addConsultationOrderAppendReplyRec"));
        ((EditText) followUp.findViewById(R.id.evaluation_et)).setText("用药一周后好转");
        followUp.findViewById(R.id.evaluation_bt).performClick();

        JSONObject sent = sent("STW/ConsultationOrder/addConsultationOrderAppendReplyRec");
        assertEquals("o-1", sent.getString("orderId"));
        assertEquals("用药一周后好转", sent.getString("content"));
        assertEquals(AppTestSupport.USER, sent.getString("createdBy"));
        // The reply is sent with userType 2 and the signed-in user as createdBy.
        assertEquals("2", sent.getString("userType"));
        settle();
        assertEquals("评价成功!", dialogMessage());
        // Confirming the success dialog closes the follow-up screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(followUp.isFinishing());
    }

    // CONSULT-41: a reply the server refuses is reported and the screen stays
    @Test
    public void consult41RefusedReplyIsReported() {
        AdditionalEvaluationActivity followUp = openFollowUp("{\"doctorName\":\"陈医生\"}");
        // result false counts as refused: a retry toast appears and the screen stays open.
        backend.answer("STW/ConsultationOrder/addConsultationOrderAppendReplyRec", JSONObject.parseObject("{\"result\":\"false\"}"));
        ((EditText) followUp.findViewById(R.id.evaluation_et)).setText("用药一周后好转");
        followUp.findViewById(R.id.evaluation_bt).performClick();
        sent("STW/ConsultationOrder/addConsultationOrderAppendReplyRec");
        settle();
        assertEquals("提交失败，请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(followUp.isFinishing());
    }

    // CONSULT-41: appeal from the follow-up screen, refused after 72 hours
    @Test
    public void consult41Appeal() {
        // time 0 is within the limit, so the appeal opens; the second screen below, with time 80,
        // is past the 72 hours named in the toast and opens nothing.
        AdditionalEvaluationActivity followUp = openFollowUp("{\"categoryName\":\"图文咨询\",\"realPrice\":\"30\",\"closeTime\":\"2026-12-10 09:00\",\"time\":\"0\"}");
        TextView link = followUp.findViewById(R.id.order_add_appeal_tv);
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        Intent appeal = nextStarted();
        assertEquals(AppealActivity.class.getName(), appeal.getComponent().getClassName());
        assertEquals("8", appeal.getStringExtra("state"));

        AdditionalEvaluationActivity late = openFollowUp("{\"closeTime\":\"2026-12-01 09:00\",\"time\":\"80\"}");
        link = late.findViewById(R.id.order_add_appeal_tv);
        text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        assertEquals("本次服务结束已超72小时，您无法申诉！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted());
    }
}
