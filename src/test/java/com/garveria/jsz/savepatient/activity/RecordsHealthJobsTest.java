/*
 * Covers the health assessment screens, the health record web page and its JavaScript bridge, the
 * to-do reminders, and the report pages for a cared-for patient, under Robolectric. Tests that
 * call AppTestSupport.storeLogin act logged in; the others take the logged-out paths, such as the
 * no-token save endpoint. Web pages are driven by fetching the JavaScript interface a screen
 * registered on its WebView and calling its methods directly, as the page script would. Checks
 * cover the URLs loaded, the fields of the requests sent, the next launched intent and toasts.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.KEY;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static com.garveria.jsz.savepatient.AppTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.HealthFormBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RECORDS: health assessment, health record page and the cared-for patient's report pages. */
public class RecordsHealthJobsTest extends AppTestBase {
    public RecordsHealthJobsTest() {
        super(false);
    }

    /** HealthAssessActivity, its sleep-quality row tapped: the web form screen. */
    private HealthAssesssWebActivity openSleepForm() {
        // The sleep form is reached in two taps: selet_one_rl opens the choice, and rl1 picks the
        // sleep-quality row.
        HealthAssessActivity assess = Robolectric.buildActivity(HealthAssessActivity.class).setup().get();
        assess.findViewById(R.id.selet_one_rl).performClick();
        assess.findViewById(R.id.rl1).performClick();
        Intent form = nextStarted();
        assertEquals(HealthAssesssWebActivity.class.getName(), form.getComponent().getClassName());
        // The form is built from the launched intent, so it gets whatever extras
        // HealthAssessActivity put in.
        return Robolectric.buildActivity(HealthAssesssWebActivity.class, form).setup().get();
    }

    private static void submit(HealthAssesssWebActivity form) {
        // HealthJsInterface is the name the form registers its bridge under; calling saveHealth on
        // it is the path the page script takes on submit.
        HealthFormBridge bridge = (HealthFormBridge) shadowOf(webViewOf(form)).getJavascriptInterface("HealthJsInterface");
        // The first argument, f-1, is what tests later find as formId in the save request.
        bridge.saveHealth("f-1", "内容", "detail", "匹兹堡睡眠质量指数", "睡眠质量评估", "1", "2", "sum", "o-1");
    }

    private void answerHealthResult(String name) {
        // The result screen is expected to show score "5.0" as "5" and fullScore as "总分：21".
        backend.answer(name, JSONObject.parseObject("{\"conclusionContent\":\"睡眠质量很好\",\"score\":\"5.0\",\"fullScore\":\"21\"}"));
    }

    // RECORDS-17
    @Test
    public void records17SleepAssessmentLoadsTheFormAndShowsTheScore() {
        // Logged in, the submit goes to addPatientHealth; without storeLogin it goes to
        // addPatientHealthNoToken, as the next test shows.
        AppTestSupport.storeLogin();
        answerHealthResult("STW/HealthAssessmentRec/addPatientHealth");
        HealthAssesssWebActivity form = openSleepForm();
        // The form page is loaded with the assessment title as its title query value.
        assertEquals("https://app.health-portal.example/stw-web/mobile/health_assess/health_assess_select.jsp?title=匹兹堡睡眠质量指数",
                shadowOf(webViewOf(form)).getLastLoadedUrl());
        assertTrue(texts(form).contains("睡眠质量评估"));

        submit(form);

        JSONObject sent = sent("STW/HealthAssessmentRec/addPatientHealth");
        assertEquals("f-1", sent.getString("formId"));
        // patientId and creatorUserId come from the stored login, not from the bridge call.
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals(AppTestSupport.USER, sent.getString("creatorUserId"));
        // The result screen starts only once the save reply arrives, so the test waits for the
        // launch before reading it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        HealthSuccessActivity result = Robolectric.buildActivity(HealthSuccessActivity.class, nextStarted()).setup().get();
        // The screen's texts are the failure message, so a mismatch shows what was actually drawn.
        assertTrue(texts(result).toString(), texts(result).containsAll(java.util.Arrays.asList("5", "总分：21", "睡眠质量很好", "再测一次")));
    }

    // RECORDS-17: logged out, the result asks for a login and saves the assessment after it
    @Test
    public void records17LoggedOutAssessmentIsSavedAfterLogin() {
        answerHealthResult("STW/HealthAssessmentRec/addPatientHealthNoToken");
        HealthAssesssWebActivity form = openSleepForm();
        submit(form);
        assertEquals("f-1", sent("STW/HealthAssessmentRec/addPatientHealthNoToken").getString("formId"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        HealthSuccessActivity result = Robolectric.buildActivity(HealthSuccessActivity.class, nextStarted()).setup().get();
        // Logged out, the result offers a login instead of a retest.
        assertTrue(texts(result).contains("登录"));

        result.findViewById(R.id.bt_back_logoin).performClick();
        Intent loginIntent = nextStarted();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        // Replies for the whole login sequence: login, patient id lookup, patient info and
        // messaging client info. The patient after login is p-9.
        backend.answer("STW/System/login", JSONObject.parseObject("{\"userId\":\"u-9\",\"tokenId\":\"t-9\",\"secretKey\":\"" + KEY + "\"}"));
        backend.answer("STW/Patient/getPatientIdByUserId", JSONObject.parseObject("{\"patientId\":\"p-9\"}"));
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"张三\"}"));
        backend.answer("STW/Netease/getClientInfoByUserId", JSONObject.parseObject("{\"accid\":\"acc-9\",\"loginToken\":\"nim-9\"}"));
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.edit_uname)).setText("13812345678");
        ((EditText) login.findViewById(R.id.edit_upwd)).setText("secret12");
        login.findViewById(R.id.login_btn).performClick();

        // (screens of earlier tests may still listen on the event bus: look for this form's request)
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.name.equals("STW/HealthAssessmentRec/addPatientHealth")
                && "f-1".equals(((JSONObject) r.data).getString("formId")) && "p-9".equals(((JSONObject) r.data).getString("patientId"))));
        // The same result screen instance switches to its logged-in form and offers a retest.
        waitFor(() -> texts(result).contains("再测一次"));
    }

    // RECORDS-17: checks (leaving asks; no history without a login)
    @Test
    public void records17LeavingAsksAndHistoryNeedsALogin() {
        HealthAssessActivity assess = Robolectric.buildActivity(HealthAssessActivity.class).setup().get();
        // With no login, the assessment screen has no history entry.
        assertFalse(texts(assess).contains("历史评估"));
        HealthAssesssWebActivity form = openSleepForm();

        form.findViewById(R.id.iv_top_back).performClick();

        // The back icon asks for confirmation first, so the form must still be open while the
        // dialog shows.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
    }

    // RECORDS-48
    @Test
    public void records48OnlyOneSubmitAtATime() {
        AppTestSupport.storeLogin();
        answerHealthResult("STW/HealthAssessmentRec/addPatientHealth");
        HealthAssesssWebActivity form = openSleepForm();

        submit(form);
        // A second submit while the first is pending must not send again: one request and one
        // result launch in total.
        submit(form);

        awaitRequest("STW/HealthAssessmentRec/addPatientHealth");
        settle();
        // The settle() above runs any queued work first, so a late second request would also be
        // counted here.
        assertEquals(1, backend.requests().stream().filter(r -> r.name.equals("STW/HealthAssessmentRec/addPatientHealth")).count());
        assertEquals(HealthSuccessActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // RECORDS-18
    @Test
    public void records18HistoryListsPastResultsAndOpensOne() {
        AppTestSupport.storeLogin();
        // One history record, and a detail reply whose score "6.0" and fullScore "21.0" are
        // expected on screen as "6" and "总分：21".
        backend.answer("STW/HealthAssessmentRec/getPatientHealthHistory", JSONArray.parseArray("[{\"conclusionId\":\"c-3\",\"name\":\"睡眠质量评估\","
                + "\"title\":\"匹兹堡睡眠质量指数\",\"createDateTime\":\"2026-12-01 09:00\",\"score\":\"6\"}]"));
        backend.answer("STW/HealthAssessmentRec/getPatientHealthDetail", JSONObject.parseObject("{\"content\":\"睡眠一般\",\"score\":\"6.0\",\"fullScore\":\"21.0\"}"));
        HealthAssessActivity assess = Robolectric.buildActivity(HealthAssessActivity.class).setup().get();
        assess.findViewById(R.id.tv_title_bar_right).performClick();
        HealthHistoryActivity history = Robolectric.buildActivity(HealthHistoryActivity.class, nextStarted()).setup().get();
        JSONObject sent = sent("STW/HealthAssessmentRec/getPatientHealthHistory");
        // The first page asks for 10 records.
        assertEquals(10, sent.getIntValue("pageSize"));
        RecyclerView list = history.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(texts(history).containsAll(java.util.Arrays.asList("睡眠质量评估", "匹兹堡睡眠质量指数", "2026-12-01 09:00")));

        list.getChildAt(0).findViewById(R.id.ll).performClick();
        HealthSuccessActivity detail = Robolectric.buildActivity(HealthSuccessActivity.class, nextStarted()).setup().get();

        // The detail request uses the tapped record's conclusionId, c-3.
        assertEquals("c-3", sent("STW/HealthAssessmentRec/getPatientHealthDetail").getString("conclusionId"));
        waitFor(() -> texts(detail).contains("睡眠一般"));
        assertTrue(texts(detail).containsAll(java.util.Arrays.asList("历史评估结果", "6", "总分：21")));
    }

    // RECORDS-18: an empty history shows the empty view
    @Test
    public void records18EmptyHistoryShowsTheEmptyView() {
        AppTestSupport.storeLogin();
        backend.answer("STW/HealthAssessmentRec/getPatientHealthHistory", new JSONArray());
        HealthHistoryActivity history = Robolectric.buildActivity(HealthHistoryActivity.class).setup().get();
        awaitRequest("STW/HealthAssessmentRec/getPatientHealthHistory");
        // With an empty list, fl is hidden and the empty text shows instead.
        waitFor(() -> history.findViewById(R.id.fl).getVisibility() == View.GONE);
        assertTrue(texts(history).contains("暂无评估记录"));
    }

    // RECORDS-20
    @Test
    public void records20HealthRecordPageLoadsAndItsSaveClosesTheScreen() {
        AppTestSupport.storeLogin();
        HealthRecordActivity screen = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.wv_health_record);
        // The page URL carries the stored patient, key and token, followed by type=2.
        assertEquals("https://app.health-portal.example/stw-web/mobile/health_records/health_records_patient.jsp?patientId="
                + AppTestSupport.PATIENT + "&secretKey=" + KEY + "&tokenId=" + AppTestSupport.TOKEN + "&type=2",
                shadowOf(web).getLastLoadedUrl());

        screen.findViewById(R.id.tv_top_save).performClick();
        // The save button asks the page to run save(); the page then reports back through the
        // bridge's save(), called next, which closes the screen.
        assertEquals("javascript:save()", shadowOf(web).getLastLoadedUrl());
        ((JsBridge) shadowOf(web).getJavascriptInterface("HealthRecordJsInterface")).save();

        assertTrue(screen.isFinishing());
    }

    // RECORDS-20: offline save gives the network toast
    @Test
    public void records20OfflineSaveToasts() {
        AppTestSupport.storeLogin();
        HealthRecordActivity screen = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network counts as offline, so the save gives the network toast instead of
        // calling the page.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        screen.findViewById(R.id.tv_top_save).performClick();

        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The report URL uses the patient extra, p-77, while the key and token come from the stored
     * login.
     */
    private String reportUrl(Class<? extends Activity> screenClass) {
        AppTestSupport.storeLogin();
        Intent intent = new Intent(app, screenClass).putExtra("patient", "p-77"); // as CareOfHealthRecordActivity builds it
        Activity screen = Robolectric.buildActivity(screenClass, intent).setup().get();
        return shadowOf(webViewOf(screen)).getLastLoadedUrl();
    }

    /**
     * The query order is patientId, then secretKey, then tokenId, matching the report URLs
     * exactly.
     */
    private static String query() {
        return "?patientId=p-77&secretKey=" + KEY + "&tokenId=" + AppTestSupport.TOKEN;
    }

    // RECORDS-41
    @Test
    public void records41MeasurementReportPageForTheCaredForPatient() {
        assertEquals("https://app.example/web/mobile/measure/measuredata.jsp" + query(), reportUrl(PictureCLWebActivity.class));
    }

    // RECORDS-42
    @Test
    public void records42ExerciseReportPageForTheCaredForPatient() {
        assertEquals("https://app.example/web/mobile/moving/moving-chart.jsp" + query(), reportUrl(PictureYDWebActivity.class));
    }

    // RECORDS-43
    @Test
    public void records43DietReportPageForTheCaredForPatient() {
        assertEquals("https://app.example/web/mobile/diet/diet-view.jsp" + query(), reportUrl(PictureYSWebActivity.class));
    }

    private HealthAssessSelectActivity openNativeForm() {
        AppTestSupport.storeLogin();
        // Two questions: the first has option scores 0 and 2, the second 0 and 3. Picking each
        // second option gives 2 + 3 = 5, which records19 expects as totalScore=5.0.
        backend.answer("STW/HealthAssessmentRec/getQuestionCategoryQuestionAndOption", JSONArray.parseArray("["
                + "{\"formId\":\"f-2\",\"ordinal\":\"1\",\"content\":\"入睡时间\",\"scoreFormula\":\"a+b\",\"option\":["
                + "{\"optionId\":\"o-11\",\"questionId\":\"q-1\",\"ordinal\":\"1\",\"content\":\"很快\",\"score\":0},"
                + "{\"optionId\":\"o-12\",\"questionId\":\"q-1\",\"ordinal\":\"2\",\"content\":\"较慢\",\"score\":2}]},"
                + "{\"formId\":\"f-2\",\"ordinal\":\"2\",\"content\":\"夜间醒来\",\"option\":["
                + "{\"optionId\":\"o-21\",\"questionId\":\"q-2\",\"ordinal\":\"1\",\"content\":\"没有\",\"score\":0},"
                + "{\"optionId\":\"o-22\",\"questionId\":\"q-2\",\"ordinal\":\"2\",\"content\":\"经常\",\"score\":3}]}]"));
        // the health-record page opens the form through its JS bridge
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) record.findViewById(R.id.wv_health_record)).getJavascriptInterface("HealthRecordJsInterface");
        // The first argument becomes the question request's title. The last, rec-1, is later sent
        // as recId when the form's state is updated.
        bridge.startHealthAssesssWebActivity("匹兹堡睡眠质量指数", "睡眠质量评估", "1", "1", "rec-1");
        Intent intent = nextStarted();
        assertEquals(HealthAssessSelectActivity.class.getName(), intent.getComponent().getClassName());
        HealthAssessSelectActivity screen = Robolectric.buildActivity(HealthAssessSelectActivity.class, intent).setup().get();
        assertEquals("匹兹堡睡眠质量指数", sent("STW/HealthAssessmentRec/getQuestionCategoryQuestionAndOption").getString("title"));
        // Options are lettered by position, so the second option of question two reads "B、经常";
        // once it shows, both questions are drawn.
        waitFor(() -> texts(screen).contains("B、经常"));
        return screen;
    }

    /**
     * question indexes the question rows in rv, and option indexes the rows of that question's
     * check_rv. Both count from 0 among the child views on screen.
     */
    private static void answer(HealthAssessSelectActivity screen, int question, int option) {
        RecyclerView questions = screen.findViewById(R.id.rv);
        RecyclerView options = questions.getChildAt(question).findViewById(R.id.check_rv);
        options.getChildAt(option).findViewById(R.id.ll_weekday).performClick();
        settle();
    }

    // RECORDS-19
    @Test
    public void records19NativeFormSumsTheScoreAndOpensTheResultPage() {
        HealthAssessSelectActivity screen = openNativeForm();
        answer(screen, 0, 1);
        answer(screen, 1, 1);
        // The heading counts answered questions over the total, here 2 of 2.
        assertTrue(texts(screen).contains("匹兹堡睡眠质量指数(2/2)"));

        screen.findViewById(R.id.bt).performClick();

        Intent result = nextStarted();
        assertEquals(com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity.class.getName(), result.getComponent().getClassName());
        String url = result.getStringExtra("url");
        assertTrue(url, url.startsWith("https://app.example/stw-web/mobile/healthPatAssessment/healthAssessmentResult/healthAssessmentResult.html?tokenId="
                + AppTestSupport.TOKEN));
        // Both picks are second options, so content is B,B, opArray lists o-12 and o-22, and
        // totalScore is 2 + 3 = 5.0.
        assertTrue(url, url.contains("&formId=f-2&questionType=1&content=B,B&name=睡眠质量评估&opArray=o-12,o-22&totalScore=5.0"));
        // Submitting also marks the form as done for record rec-1.
        JSONObject sent = sent("STW/HealthAssessmentRec/updatePatientHealthAssessmentFormState");
        assertEquals("rec-1", sent.getString("recId"));
        assertEquals("f-2", sent.getString("formId"));
    }

    // RECORDS-19: every question must be answered
    @Test
    public void records19UnansweredQuestionToasts() {
        HealthAssessSelectActivity screen = openNativeForm();
        answer(screen, 0, 0);

        screen.findViewById(R.id.bt).performClick();

        // One of two questions answered: the submit is refused with a toast and nothing is
        // launched.
        assertEquals("请填写所有问题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    // RECORDS-19: the questions fail to load, then the user taps submit
    @Test
    public void records19FailedLoadThenSubmitToasts() {
        AppTestSupport.storeLogin();
        // The question load fails with code 1000, so the form has no questions at all.
        backend.answerError("STW/HealthAssessmentRec/getQuestionCategoryQuestionAndOption", 1000, "系统繁忙");
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        JsBridge bridge = (JsBridge) shadowOf((WebView) record.findViewById(R.id.wv_health_record)).getJavascriptInterface("HealthRecordJsInterface");
        bridge.startHealthAssesssWebActivity("匹兹堡睡眠质量指数", "睡眠质量评估", "1", "1", "rec-1");
        HealthAssessSelectActivity screen = Robolectric.buildActivity(HealthAssessSelectActivity.class, nextStarted()).setup().get();
        awaitRequest("STW/HealthAssessmentRec/getQuestionCategoryQuestionAndOption");
        waitFor(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

        screen.findViewById(R.id.bt).performClick();

        // An empty form is still refused as incomplete rather than submitted.
        assertEquals("请填写所有问题", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    private HealthReminderActivity openReminders() {
        AppTestSupport.storeLogin();
        // Today's date in yyyy-MM-dd with the default time zone; the screen is expected to request
        // the same date.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        backend.answer("STW/Patient/getPatTodoInfoArr", JSONArray.parseArray("[{\"date\":\"" + today + "\"}]"));
        backend.answer("STW/PdRec/getPdProject", new JSONArray());
        // bloodPresure is a JSON string inside the JSON. Its measureValue 80 and measureValue2 125
        // are expected on screen as "血压:125/80mmHg", with the second value first.
        backend.answer("STW/Patient/getPatientToDoList", JSONObject.parseObject("{\"toDoList\":["
                + "{\"itemName\":\"每日测量\",\"bloodPresure\":\"{\\\"measureItemName\\\":\\\"血压\\\",\\\"measureValue\\\":80,\\\"measureValue2\\\":125}\"},"
                + "{\"itemName\":\"咨询\",\"state\":\"待咨询\",\"msg\":\"图文咨询\"}],\"toDoListSize\":\"2\"}"));
        HealthReminderActivity screen = Robolectric.buildActivity(HealthReminderActivity.class).setup().get();
        JSONObject sent = sent("STW/Patient/getPatientToDoList");
        assertEquals(today, sent.getString("date"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // After the fold, the list is expected to show in full.
        screen.findViewById(R.id.iv_expand_state).performClick(); // the month folds to a week, the list shows in full
        RecyclerView list = screen.findViewById(R.id.rv);
        // Waits for more than one adapter item and for rows laid out, so tests can tap row 0 and
        // row 1.
        waitFor(() -> list.getAdapter().getItemCount() > 1 && list.getChildCount() > 0);
        return screen;
    }

    // RECORDS-21
    @Test
    public void records21TodaysToDosShowAndAMeasurementOpensItsPage() {
        HealthReminderActivity screen = openReminders();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("每日测量", "血压:125/80mmHg")));
        // the folded calendar draws through the app's week view: today's to-dos are a red dot
        android.view.ViewGroup calendar = screen.findViewById(R.id.cv_view);
        // The calendar needs a layout pass before it draws; the test expects a red dot drawn in
        // its second child.
        AppTestSupport.layout(calendar);
        waitFor(() -> AppTestSupport.drawn(calendar.getChildAt(1)).contains(AppTestSupport.circle(R.color.text_color_ff6e6e)));

        // Row 0 is the measurement to-do; it opens the add-measurement page with token, key,
        // patient and user in the URL.
        row(screen.findViewById(R.id.rv), 0).performClick();

        Intent page = nextStarted();
        assertEquals(com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://app.service.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?tokenId="
                + AppTestSupport.TOKEN + "&secretKey=" + KEY + "&patientId=" + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER, page.getStringExtra("url"));
    }

    // RECORDS-21: a consultation still waiting for its time only toasts
    @Test
    public void records21WaitingConsultationToasts() {
        HealthReminderActivity screen = openReminders();

        // Row 1 is the consultation in state 待咨询; it only toasts and opens nothing.
        row(screen.findViewById(R.id.rv), 1).performClick();

        assertEquals("您的咨询预约时间还未到，请耐心等待医生联系您！", ShadowToast.getTextOfLatestToast());
    }
}
