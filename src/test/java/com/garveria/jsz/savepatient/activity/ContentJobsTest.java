/*
 * Walks the app's content screens with Robolectric. These are the FAQ, push-opened details, the
 * message centre and each row it opens, guidance lists and details, health-education and collected
 * articles, notifications raised through the web bridge, the voice assistant, dictation and a file
 * download. Most tests register backend answers, build a screen, check the request it sent,
 * settle, and then check the text shown or the next Intent started. open builds whatever class a
 * started Intent names, so screens are reached as users reach them. loadedUrl reads the last URL a
 * WebView was told to load, which is how each page URL, with its token and patient parameters, is
 * checked.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.NEWS;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.json;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.started;
import static com.garveria.jsz.savepatient.AppTestSupport.textView;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static com.garveria.jsz.savepatient.AppTestSupport.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.BackendStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Articles, messages and notices, FAQ, voice assistant (CONTENT). */
@Config(qualifiers = "h3000dp") // a tall screen: every list row is laid out
public class ContentJobsTest extends AppTestBase {
    /** The URL the screen's WebView was last told to load. */
    static String loadedUrl(Activity activity) {
        // Fails with a message when the screen has no WebView, so a missing page is reported
        // clearly rather than as a null dereference.
        WebView webView = webViewOf(activity);
        assertNotNull("no WebView", webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The screen the next started Intent names, started with that Intent. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Intent intent) {
        // The class comes from the Intent's component, and that same Intent builds it. The cast to
        // T is unchecked, so a mismatched T fails only where the result is used.
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A class name that cannot be loaded surfaces as an unchecked IllegalStateException,
            // so tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    // CONTENT-01
    @Test
    public void content01FaqListOpensTheAnswerPage() {
        // The FAQ links are built on the news server address, so that answer is needed as well as
        // the list.
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/Faq/getFaqList", json("{\"records\":[{\"question\":\"怎么预约透析?\",\"questionUri\":\"faq/1.html\"}]}"));
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        BackendStandIn.Request list = awaitRequest("stwnews/Faq/getFaqList");
        // The first page is asked for with pageIndex=0 in the request URL.
        assertTrue(list.url.contains("pageIndex=0"));
        settle();

        textView(activity, "怎么预约透析?").performClick();

        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL is the news server, a question mark, then the row's questionUri.
        assertEquals(NEWS + "?faq/1.html", page.getStringExtra("url"));
        // Opening a question also sends a behaviour record through forwardFriends with this
        // behaviorId.
        assertEquals("02130101", sent("STW/User/forwardFriends").getString("behaviorId"));
    }

    // CONTENT-01: a full page of 20 asks for the next page, which is added below
    @Test
    public void content01FullPageLoadsTheNextPage() {
        // Builds one page of exactly 20 records, numbered 0 to 19, with a comma before every
        // record except the first.
        StringBuilder page = new StringBuilder("{\"records\":[");
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"question\":\"问题").append(i).append("\",\"questionUri\":\"faq/").append(i).append(".html\"}");
        }
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        // The same full page answers every request, so each load looks as if more pages follow.
        backend.answer("stwnews/Faq/getFaqList", json(page.append("]}").toString()));
        CommonProblemActivity activity = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();

        RecyclerView list = activity.findViewById(com.garveria.jsz.savepatient.R.id.problem_rv);

        // every page the stand-in gives is full, so scrolling to the end keeps asking for the next one
        waitFor(() -> list.getAdapter() != null && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 40);
        java.util.List<String> pages = new java.util.ArrayList<>();
        for (BackendStandIn.Request request : backend.requests()) {
            if ("stwnews/Faq/getFaqList".equals(request.name)) {
                // Strips each FAQ request URL down to its pageIndex digits.
                pages.add(request.url.replaceAll(".*pageIndex=(\\d+).*", "$1"));
            }
        }
        // Only the first two indexes, 0 then 1, are checked, since a full page can keep triggering
        // further loads.
        assertEquals(java.util.Arrays.asList("0", "1"), pages.subList(0, 2));
    }

    // CONTENT-02 (the push receivers MyReceiver and HWPushTranslateActivity are staged: the Intent their type-16 tap builds)
    @Test
    public void content02PushDetailLoadsThePageMarksItReadAndBackGoesToTheEncyclopedia() {
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("STW/MsgPush/addMessageReadCount", json("{\"result\":\"true\"}"));
        // The extras a type-16 push tap carries: the push flag, the news uri, the notification id
        // to mark read, and back=main.
        Intent tapped = new Intent(app, ActivityDetails.class);
        tapped.putExtra("push", true);
        tapped.putExtra("uri", "module=stwnews&action=News&method=showNews&newsId=7");
        tapped.putExtra("notificationId", "n-1");
        tapped.putExtra("back", "main");

        ActivityDetails details = open(tapped);

        // Opening marks the notification read, with n-1 as msgId.
        assertEquals("n-1", sent("STW/MsgPush/addMessageReadCount").getString("msgId"));
        settle();
        // The loaded URL is the news server, the uri, then the logged-in user's patient id, user
        // id, token and secret key, with fixed type and judgeFromPatient values.
        assertEquals(NEWS + "?module=stwnews&action=News&method=showNews&newsId=7&patientId=p-1&patientUserId=u-1"
                + "&tokenId=t-1&secretKey=" + AppTestSupport.KEY + "&userId=u-1&type=1&judgeFromPatient=patient", loadedUrl(details));
        // With back=main, the back arrow starts MainActivity with a message extra, and
        // MainActivity built from that Intent shows tab index 2.
        details.findViewById(com.garveria.jsz.savepatient.R.id.iv_title_bar_left).performClick();
        Intent back = nextStarted();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("医学百科", back.getStringExtra("message"));
        assertEquals(2, Robolectric.buildActivity(MainActivity.class, back).setup().get().tabHost.getCurrentTab());
    }

    private MessageCenterNewActivity messageCenter(String serviceCode) {
        // Three system messages and zero education ones. serviceCode decides which rows the centre
        // shows, teamId team-1 feeds the web rows' URLs, and the monthly report has monthTime 12.
        backend.answer("STW/Patient/getPatMsgList", json("{\"systemMsgCount\":\"3\",\"systemNotice\":{\"content\":\"停诊通知\",\"notifyTime\":\"2026-12-01 10:00\"},"
                + "\"educationMsgCount\":\"0\",\"educationNotice\":{\"title\":\"低盐饮食\",\"recommendTime\":\"2026-12-02\"},"
                + "\"serviceCode\":\"" + serviceCode + "\",\"teamId\":\"team-1\",\"hmListNotice\":{\"monthTime\":\"12\",\"createTime\":\"2026-12-03\"}}"));
        // ifUnread 2 is the count shown on the assessment-reminder row.
        backend.answer("STW/HealthAssessmentRec/judgePatientIfHasUnreadHealthAssessmentRemind", json("{\"ifUnread\":\"2\"}"));
        Intent intent = new Intent(app, MessageCenterNewActivity.class);
        MessageCenterNewActivity center = Robolectric.buildActivity(MessageCenterNewActivity.class, intent).setup().get();
        // The test waits for the reminder check as well as the list, so both answers are in before
        // settle and before any text is read.
        awaitRequest("STW/HealthAssessmentRec/judgePatientIfHasUnreadHealthAssessmentRemind");
        settle();
        return center;
    }

    // CONTENT-05
    @Test
    public void content05MessageCenterShowsTheRowsWithUnreadCounts() {
        MessageCenterNewActivity center = messageCenter("3");

        // The centre asks for its list by the logged-in patient id.
        assertEquals("p-1", ((JSONObject) backend.lastRequest("STW/Patient/getPatMsgList").data).getString("patientId"));
        java.util.List<String> texts = AppTestSupport.texts(center);
        // monthTime 12 is shown as the month before, 11, in the monthly report text. The counts
        // shown are 3 for system messages and 2 for unread assessments.
        assertTrue(texts.containsAll(java.util.Arrays.asList("系统消息", "停诊通知", "3", "健康宣教", "低盐饮食",
                "腹透评估", "腹透处方", "生活方式指导", "月度健康分析报告", "11月的健康状况已经完成分析,点击可查看详情", "健康评估提醒", "2")));
        // serviceCode 3 shows the PD rows and leaves out nursing guidance.
        assertTrue(!texts.contains("护理指导"));
    }

    // CONTENT-05: nursing rows only for the nursing service, PD rows only for PD
    @Test
    public void content05NursingServiceShowsNursingRowsAndNoPdRows() {
        // serviceCode 2 shows nursing guidance and leaves out both PD rows.
        MessageCenterNewActivity center = messageCenter("2");

        java.util.List<String> texts = AppTestSupport.texts(center);
        assertTrue(texts.contains("护理指导"));
        assertTrue(!texts.contains("腹透评估") && !texts.contains("腹透处方"));
    }

    // CONTENT-06
    @Test
    public void content06SystemMessagesOpenTheirDetail() {
        MessageCenterNewActivity center = messageCenter("3");
        row(center, "系统消息").performClick();
        Intent intent = nextStarted();
        assertEquals(MessageCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The list is answered after the tap but before open, because the message list asks during
        // its own setup.
        backend.answer("STW/MsgPush/getPushMessageList", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"title\":\"透析排班调整\",\"content\":\"下周起上午班提前\",\"href\":\"module=stwnews&action=News&method=showNews&newsId=9\","
                        + "\"notificationId\":\"n-2\",\"notifyTime\":\"2026-12-01 10:00\",\"state\":\"0\"}]"));

        MessageCenterActivity messages = open(intent);
        // acceptId is the logged-in user id, u-1.
        assertEquals("u-1", sent("STW/MsgPush/getPushMessageList").getString("acceptId"));
        settle();
        assertTrue(AppTestSupport.texts(messages).contains("下周起上午班提前"));
        row(messages, "下周起上午班提前").performClick();

        // Tapping a message marks it read with its notificationId. It also opens its href in
        // ActivityDetails as the uri extra.
        assertEquals("n-2", sent("STW/MsgPush/addMessageReadCount").getString("msgId"));
        Intent detail = nextStarted();
        assertEquals(ActivityDetails.class.getName(), detail.getComponent().getClassName());
        assertEquals("module=stwnews&action=News&method=showNews&newsId=9", detail.getStringExtra("uri"));
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        ActivityDetails page = open(detail);
        // ActivityDetails asks for the news server before loading, so the test waits for that
        // request before settling.
        awaitRequest("STW/System/getNewsServer");
        settle();
        // Only the prefix up to patientId is checked here; the push case above checked the whole
        // URL.
        assertTrue(loadedUrl(page).startsWith(NEWS + "?module=stwnews&action=News&method=showNews&newsId=9&patientId=p-1"));
        page.findViewById(com.garveria.jsz.savepatient.R.id.iv_title_bar_left).performClick();
        // Opened from the message list without back=main, the back arrow starts the message list
        // again.
        assertEquals(MessageCenterActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private String openedWebPage(MessageCenterNewActivity center, String rowName, Class<?> page) {
        // Taps the centre row and checks which screen its Intent names. It then builds that screen
        // and returns the URL its WebView loaded.
        row(center, rowName).performClick();
        Intent intent = nextStarted();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        return loadedUrl(open(intent));
    }

    // CONTENT-07
    @Test
    public void content07DoctorMessagesOpenTheAdvicePage() {
        MessageCenterNewActivity center = messageCenter("3");
        String url = openedWebPage(center, "医护消息", MyOrderPayWebActivity.class);
        assertTrue(url, url.startsWith("https://app.patient-portal.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?"));
        // The advice page carries the token and patient id, then the centre's teamId with
        // pageType=msg.
        assertTrue(url, url.contains("&tokenId=t-1&patientId=p-1") && url.contains("&teamId=team-1&pageType=msg"));
    }

    // CONTENT-08
    @Test
    public void content08QuestionnaireRowOpensTheQuestionnaires() {
        MessageCenterNewActivity center = messageCenter("3");
        String url = openedWebPage(center, "调查表", MyOrderPayWebActivity.class);
        assertTrue(url, url.startsWith("https://app.patient-portal.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndex_allnew.html?"));
        // The questionnaire page ends in the same teamId, but with pageType=team.
        assertTrue(url, url.contains("&tokenId=t-1&patientId=p-1") && url.contains("&teamId=team-1&pageType=team"));
    }

    // CONTENT-09
    @Test
    public void content09PdAssessmentRowOpensTheAssessments() {
        MessageCenterNewActivity center = messageCenter("3");
        String url = openedWebPage(center, "腹透评估", MyOrderPayWebActivity.class);
        assertTrue(url, url.startsWith("https://app.patient-portal.example/stw-web/mobile/dialysisAssessment/pat/dialysisAssList.html?tokenId=t-1"));
        // The assessment list starts with tokenId and ends with teamId, with the patient id in
        // between.
        assertTrue(url, url.contains("&patientId=p-1") && url.endsWith("&teamId=team-1"));
    }

    // CONTENT-15
    @Test
    public void content15MonthlyReportRowOpensTheReportList() {
        MessageCenterNewActivity center = messageCenter("3");
        String url = openedWebPage(center, "月度健康分析报告", MonthlyHealthAnalysisListActivity.class);
        // The monthly report opens its own list screen, not the shared web screen, and loads a URL
        // with the token and patient id.
        assertTrue(url, url.contains("tokenId=t-1") && url.contains("&patientId=p-1"));
    }

    // CONTENT-16
    @Test
    public void content16AssessmentReminderRowOpensTheReminders() {
        MessageCenterNewActivity center = messageCenter("3");
        String url = openedWebPage(center, "健康评估提醒", HealthManagerWebActivity.class);
        // The whole URL is checked: tokenId, secretKey and patientId, with nothing after them.
        assertEquals("https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?"
                + "tokenId=t-1&secretKey=" + AppTestSupport.KEY + "&patientId=p-1", url);
    }

    // CONTENT-10
    @Test
    public void content10PdPrescriptionRowShowsTheCurrentAndTheHistory() {
        MessageCenterNewActivity center = messageCenter("3");
        // The current prescription answers states true with an empty detail array. The history
        // answers one stopped APD prescription.
        backend.answer("STW/PdPrescription/getPdPrescriptionEnabledDetail", json("{\"states\":\"true\",\"prescriptionDate\":\"2026-11-20\","
                + "\"dialysisMethod\":\"CAPD\",\"fluidType\":\"百特\",\"detail\":[]}"));
        backend.answer("STW/PdPrescription/getPdPrescriptionList", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"recId\":\"rx-1\",\"prescriptionDate\":\"2026-10-01\",\"dialysisMethod\":\"APD\",\"enabled\":\"停用\",\"state\":\"正常\"}]"));
        row(center, "腹透处方").performClick();
        // Tapping the prescription row opens the current-prescription screen, which asks for the
        // enabled detail during setup.
        HistoryPeritonealPrescriptionDetailActivity current = open(nextStarted());
        awaitRequest("STW/PdPrescription/getPdPrescriptionEnabledDetail");
        settle();
        assertTrue(AppTestSupport.texts(current).containsAll(java.util.Arrays.asList("2026-11-20", "CAPD", "百特")));

        current.findViewById(com.garveria.jsz.savepatient.R.id.tv_history_prescription).performClick();
        Intent history = nextStarted();
        // The history is the shared summary screen, opened with type=prescription.
        assertEquals("prescription", history.getStringExtra("type"));
        MessageCenterHistoricalSummaryActivity list = open(history);
        assertEquals("p-1", sent("STW/PdPrescription/getPdPrescriptionList").getString("patientId"));
        settle();
        // The date and the method are shown with labels in front. The enabled value is shown with
        // a prefix added to it.
        assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("处方日期: 2026-10-01", "透析方式: APD", "已停用")));
        row(list, "处方日期: 2026-10-01").performClick();
        Intent detail = nextStarted();
        assertEquals(DrainagePrescriptionDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The row's recId and state are passed on to the drainage detail Intent unchanged.
        assertEquals("rx-1", detail.getStringExtra("recId"));
        assertEquals("正常", detail.getStringExtra("state"));
    }

    /** The message centre's guidance list behind rowName, its rows answered by method. */
    private MessageCenterHistoricalSummaryActivity guidanceList(String serviceCode, String rowName, String method, String rows) {
        MessageCenterNewActivity center = messageCenter(serviceCode);
        // The list method is answered before the tap, because the opened screen asks for its rows
        // during setup.
        backend.answer(method, com.alibaba.fastjson.JSONArray.parseArray(rows));
        row(center, rowName).performClick();
        return open(nextStarted());
    }

    // CONTENT-11
    @Test
    public void content11NursingGuidanceListOpensTheDetail() {
        MessageCenterHistoricalSummaryActivity list = guidanceList("2", "护理指导", "STW/IllnessSummary/getIllnessSummaryReply",
                "[{\"summaryId\":\"s-1\",\"name\":\"李护士\",\"replyDateTime\":\"2026-12-05 09:00\",\"content\":\"注意出口处护理\"}]");

        // The centre's nursing list asks by the centre's teamId.
        assertEquals("team-1", sent("STW/IllnessSummary/getIllnessSummaryReply").getString("teamId"));
        settle();
        assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("护理指导", "李护士", "注意出口处护理")));
        row(list, "注意出口处护理").performClick();
        Intent detail = nextStarted();
        assertEquals(DetailsOfAssessmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("evaluate", detail.getStringExtra("type"));
        assertEquals("s-1", detail.getStringExtra("summaryId"));
    }

    // CONTENT-12
    @Test
    public void content12LifestyleGuidanceListOpensTheDetail() {
        MessageCenterHistoricalSummaryActivity list = guidanceList("3", "生活方式指导", "STW/UserNotification/getDoctorSuggestionNew",
                "[{\"suggestionId\":\"g-1\",\"name\":\"王医生\",\"createTime\":\"2026-12-04\",\"foodSuggestion\":\"少吃咸\\n菜\"}]");

        // The lifestyle list from the centre asks by patientId, not by team.
        assertEquals("p-1", sent("STW/UserNotification/getDoctorSuggestionNew").getString("patientId"));
        settle();
        // The answer's foodSuggestion has a newline inside it, and the row shows the same text
        // without the newline.
        assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("生活方式指导", "王医生", "少吃咸菜")));
        row(list, "少吃咸菜").performClick();
        Intent detail = nextStarted();
        // The row's type and its suggestionId become the type and summaryId extras of the detail
        // Intent.
        assertEquals("life", detail.getStringExtra("type"));
        assertEquals("g-1", detail.getStringExtra("summaryId"));
    }

    // CONTENT-12: the team page's list (no message-centre flag) asks by team and keeps its list after a detail
    @Test
    public void content12TeamGuidanceStaysAfterTheDetail() {
        // Both suggestion methods are answered with different rows. Seeing only the team row
        // proves that the list asked getDoctorSuggustion by team.
        backend.answer("STW/IllnessSummary/getDoctorSuggustion", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"suggestionId\":\"g-2\",\"name\":\"团队医生\",\"createTime\":\"2026-12-04\",\"foodSuggestion\":\"多喝水\"}]"));
        backend.answer("STW/UserNotification/getDoctorSuggestionNew", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"suggestionId\":\"g-9\",\"name\":\"王医生\",\"createTime\":\"2026-12-05\",\"foodSuggestion\":\"少吃咸菜\"}]"));
        // Built without the message-centre extra, so the list takes its team path.
        Intent intent = new Intent(app, MessageCenterHistoricalSummaryActivity.class);
        intent.putExtra("type", "life");
        intent.putExtra("teamId", "team-1");
        org.robolectric.android.controller.ActivityController<MessageCenterHistoricalSummaryActivity> screen =
                Robolectric.buildActivity(MessageCenterHistoricalSummaryActivity.class, intent).setup();
        MessageCenterHistoricalSummaryActivity list = screen.get();

        assertEquals("team-1", sent("STW/IllnessSummary/getDoctorSuggustion").getString("teamId"));
        settle();
        row(list, "多喝水").performClick();
        assertEquals("g-2", started(DetailsOfAssessmentActivity.class).getStringExtra("summaryId"));
        // The pause, stop, restart and resume cycle is the return from the detail. The team rows
        // must stay, and the patient method's row must not replace them.
        screen.pause().stop().restart().resume();
        settle();
        assertTrue(AppTestSupport.texts(list).contains("多喝水"));
        assertTrue(!AppTestSupport.texts(list).contains("少吃咸菜"));
    }

    // CONTENT-03
    @Test
    public void content03GuidanceDetailsShowTheReply() {
        backend.answer("STW/IllnessSummary/getIllnessSummaryReplyDetail", json("{\"content\":\"本周超滤量偏低\",\"illnessSummary\":["
                + "{\"title\":\"症状\",\"items\":[{\"text\":\"乏力\",\"select\":\"true\"},{\"text\":\"水肿\",\"select\":\"false\"},{\"text\":\"头晕\",\"select\":\"true\"}]}]}"));
        Intent evaluate = new Intent(app, DetailsOfAssessmentActivity.class);
        evaluate.putExtra("type", "evaluate");
        evaluate.putExtra("summaryId", "s-1");
        DetailsOfAssessmentActivity nursing = open(evaluate);
        assertEquals("s-1", sent("STW/IllnessSummary/getIllnessSummaryReplyDetail").getString("summaryId"));
        settle();
        // The reply content, the section title and the joined selected items are each shown.
        assertTrue(AppTestSupport.texts(nursing).containsAll(java.util.Arrays.asList("护理指导详情", "本周超滤量偏低", "症状", "乏力、头晕")));

        // The life type uses another method, and sends the summaryId extra as suggestionId.
        backend.answer("STW/IllnessSummary/getDoctorSuggustionDetail", json("{\"foodSuggestion\":\"少吃咸菜\",\"notes\":\"下周复查\"}"));
        Intent life = new Intent(app, DetailsOfAssessmentActivity.class);
        life.putExtra("type", "life");
        life.putExtra("summaryId", "g-1");
        DetailsOfAssessmentActivity guidance = open(life);
        assertEquals("g-1", sent("STW/IllnessSummary/getDoctorSuggustionDetail").getString("suggestionId"));
        settle();
        java.util.List<String> texts = AppTestSupport.texts(guidance);
        assertTrue(texts.containsAll(java.util.Arrays.asList("评估指导详情", "少吃咸菜", "下周复查")));
        // For the life type, the rl_one area is hidden.
        assertEquals(View.GONE, guidance.findViewById(com.garveria.jsz.savepatient.R.id.rl_one).getVisibility());
    }

    private MessageCenterHealthEducationActivity healthEducation() {
        // The shared-article count is answered before the centre opens, so it is ready when the
        // education screen asks for it.
        backend.answer("STW/HealthEdu/selectShareArticleByUserOrTeam", json("{\"count\":\"2\"}"));
        MessageCenterNewActivity center = messageCenter("3");
        row(center, "健康宣教").performClick();
        Intent intent = nextStarted();
        // The education screen opened from the centre carries the messagecenternew marker in an
        // extra of the same name.
        assertEquals("messagecenternew", intent.getStringExtra("messagecenternew"));
        return open(intent);
    }

    // CONTENT-13
    @Test
    public void content13HealthEducationOpensNewsAndDoctorArticles() {
        // Row one is type 1 with memberExclusive 1. Row two is type 3 with only an articleId, so
        // it needs the news-server and doctor-article answers below.
        backend.answer("STW/UserNotification/getHealthEducationNew", com.alibaba.fastjson.JSONArray.parseArray("["
                + "{\"recommendType\":\"1\",\"recommendedNewsId\":\"r-1\",\"title\":\"腹透饮食\",\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=3\","
                + "\"authorName\":\"肾内科\",\"name\":\"王医生\",\"recommendTime\":\"2026-12-01\",\"memberExclusive\":\"1\"},"
                + "{\"recommendType\":\"3\",\"recommendedNewsId\":\"r-2\",\"articleId\":\"a-7\",\"title\":\"运动与透析\",\"name\":\"王医生\",\"readTime\":\"2026-12-02\"}]"));
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/DoctorArticle/getDoctorArticleDetail", json("{\"title\":\"运动与透析\",\"authorName\":\"王医生\",\"publishTime\":\"2026-11-30\"}"));
        MessageCenterHealthEducationActivity list = healthEducation();
        // The education list asks by the logged-in patient id.
        assertEquals("p-1", sent("STW/UserNotification/getHealthEducationNew").getString("patientId"));
        settle();
        assertTrue(AppTestSupport.texts(list).containsAll(java.util.Arrays.asList("健康宣教", "腹透饮食", "肾内科", "运动与透析")));

        row(list, "腹透饮食").performClick();
        Intent news = nextStarted(NewsActivity.class);
        assertEquals("module=stwnews&action=News&method=showNews&newsId=3", news.getStringExtra("newsUri"));
        // memberExclusive 1 on the row becomes a MemberExclusive extra.
        assertEquals("MemberExclusive", news.getStringExtra("MemberExclusive"));
        assertEquals("r-1", news.getStringExtra("recId"));

        row(list, "运动与透析").performClick();
        // As in the push-opened list, the type-3 row fetches the article detail before any screen
        // starts, so the test waits for the start.
        assertTrue(awaitRequest("stwnews/DoctorArticle/getDoctorArticleDetail").url.contains("articleId=a-7"));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent article = nextStarted();
        assertEquals(HospitalLibraryNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(NEWS + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=a-7", article.getStringExtra("newsUri"));
        assertEquals("r-2", article.getStringExtra("recId"));
        // The row's recommendType 3 goes along as an extra.
        assertEquals("3", article.getStringExtra("recommendType"));
    }

    // CONTENT-14
    @Test
    public void content14SharedArticlesHeaderOpensTheSharedArticles() {
        MessageCenterHealthEducationActivity list = healthEducation();
        // The shared-article count is asked by the centre's teamId.
        assertEquals("team-1", sent("STW/HealthEdu/selectShareArticleByUserOrTeam").getString("teamId"));
        settle();
        // A count of 2 is shown in the header text.
        assertTrue(AppTestSupport.texts(list).contains("新增2篇"));

        list.findViewById(com.garveria.jsz.savepatient.R.id.sc).performClick();
        Intent page = nextStarted(MyOrderPayWebActivity.class);
        // The sharing page URL opens with an empty parameter, then the secret key, the token, both
        // patient ids and pageType=msg.
        String url = loadedUrl(open(page));
        assertEquals("https://app.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?&secretKey=" + AppTestSupport.KEY
                + "&tokenId=t-1&patientId=p-1&patientUserId=u-1&pageType=msg", url);
    }

    /** The JS bridge of a web page the app shows (MyOrderPayWebActivity), as the page would call it. */
    private com.garveria.jsz.savepatient.jsbridge.JsBridge2 webBridge() {
        // Builds a real web screen so JsBridge2 has a WebView and an activity. The tests then call
        // bridge methods directly, as the page's script would.
        Intent intent = new Intent(app, MyOrderPayWebActivity.class);
        intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/index.html");
        MyOrderPayWebActivity page = Robolectric.buildActivity(MyOrderPayWebActivity.class, intent).setup().get();
        WebView webView = webViewOf(page);
        return new com.garveria.jsz.savepatient.jsbridge.JsBridge2(webView, page, "");
    }

    // CONTENT-17
    @Test
    public void content17DoctorNotificationsFromTheWebPage() {
        backend.answer("STW/UserNotification/getServiceMsgListForDoctor", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"content\":\"明天上午来复诊\",\"sendDateTime\":\"2026-12-06 08:00\"}]"));
        // A doctor id with the doctor type opens the notification list, which asks
        // getServiceMsgListForDoctor by doctorUserId.
        webBridge().startMyRec("消息通知", "d-1", "doctor");
        Intent intent = nextStarted(MessageNotificationActivity.class);
        MessageNotificationActivity notifications = open(intent);

        assertEquals("d-1", sent("STW/UserNotification/getServiceMsgListForDoctor").getString("doctorUserId"));
        settle();
        assertTrue(AppTestSupport.texts(notifications).containsAll(java.util.Arrays.asList("消息通知", "明天上午来复诊", "2026-12-06 08:00")));
    }

    // CONTENT-17: a hospital group's notifications
    @Test
    public void content17GroupNotificationsAskByInstitution() {
        // An institution code opens the same list. That list asks the group method by
        // institutionCode.
        webBridge().startMessageNotificationActivity("inst-9");
        Intent intent = nextStarted(MessageNotificationActivity.class);
        MessageNotificationActivity notifications = open(intent);

        assertEquals("inst-9", sent("STW/UserNotification/getServiceMsgListForGroup").getString("institutionCode"));
        settle();
        // No answer is registered for the group method, and the screen shows its empty-list text
        // for the doctor or nurse case.
        assertTrue(AppTestSupport.texts(notifications).contains("您的医生/护师还未给您发送消息，请耐心等待哦！"));
    }

    // CONTENT-17: the team's notifications (the team page's 消息通知 tile), none yet
    @Test
    public void content17TeamNotificationsNoneYet() {
        // The team page's notifications tile opens the list, which asks the team method by teamId.
        webBridge().startTeamRec("消息通知", "team-1");
        MessageNotificationActivity notifications = open(started(MessageNotificationActivity.class));

        assertEquals("team-1", sent("STW/UserNotification/getServiceMsgListForTeam").getString("teamId"));
        settle();
        // With no answer for the team method, the team wording of the empty text is shown.
        assertTrue(AppTestSupport.texts(notifications).contains("您的医护团队暂未给您发送通知，请耐心等候。"));
    }

    /**
     * The newsUri used by every article test below.
     */
    private static final String NEWS_URI = "module=stwnews&action=News&method=showNews&newsId=3";

    /** NewsActivity as an article list opens it (MessageCenterHealthEducationActivity, type-1 row). */
    private NewsActivity openNews(String collectStatus, boolean memberOnly) {
        // collectStatus sets the collect button's starting state. memberOnly adds the
        // MemberExclusive extra, which hides sharing.
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("STW/PatientCollectNews/getNewsCollectStatusForPatient", json("{\"collectStatus\":\"" + collectStatus + "\"}"));
        Intent intent = new Intent(app, NewsActivity.class);
        if (memberOnly) {
            intent.putExtra("MemberExclusive", "MemberExclusive");
        }
        intent.putExtra("recId", "r-1");
        intent.putExtra("newsUri", NEWS_URI);
        intent.putExtra("title", "腹透饮食");
        intent.putExtra("authorName", "肾内科");
        intent.putExtra("oss", "https://news.example/img/3.png");
        intent.putExtra("publishTime", "2026-11-30");
        NewsActivity news = open(intent);
        // Both requests are awaited before settle, since collect status and news server are asked
        // separately.
        awaitRequest("STW/PatientCollectNews/getNewsCollectStatusForPatient");
        awaitRequest("STW/System/getNewsServer");
        settle();
        return news;
    }

    // CONTENT-20
    @Test
    public void content20ArticleLoadsAndPlaysVideoFullScreen() {
        NewsActivity news = openNews("0", false);

        // Opening an article with a recId also records its read time.
        assertEquals("r-1", sent("STW/DoctorRecommendedNews/setCollectNewsReadTime").getString("recId"));
        // The loaded URL is the news server, the uri and the logged-in ids, with urlHealder last.
        assertEquals(NEWS + "?" + NEWS_URI + "&patientId=p-1&patientUserId=u-1&tokenId=t-1&secretKey=" + AppTestSupport.KEY
                + "&urlHealder=https://news.example/web/", loadedUrl(news));
        assertTrue(AppTestSupport.texts(news).contains("肾病知识"));

        WebView webView = webViewOf(news);
        android.webkit.WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
        // A plain View stands in for the video view. Showing it must attach it and set
        // FLAG_FULLSCREEN. Hiding it must detach it, clear the flag and run the callback.
        View video = new View(news);
        // A one-element array lets the lambda record that the hide callback ran.
        final boolean[] hidden = {false};
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertTrue(video.isAttachedToWindow());
        assertTrue((news.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertTrue(!video.isAttachedToWindow() && hidden[0]);
        assertEquals(0, news.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    // CONTENT-21
    @Test
    public void content21CollectAndUncollectTheArticle() {
        NewsActivity news = openNews("0", false);
        // The collect status is asked by the article's newsUri.
        assertEquals(NEWS_URI, ((JSONObject) backend.lastRequest("STW/PatientCollectNews/getNewsCollectStatusForPatient").data).getString("newsUri"));
        assertTrue(AppTestSupport.texts(news).contains("收藏"));

        // With collectStatus 0, the button collects, sending the title, newsUri and patient id.
        news.findViewById(com.garveria.jsz.savepatient.R.id.news_sc).performClick();
        JSONObject sent = sent("STW/PatientCollectNews/patientCollectNews");
        assertEquals("腹透饮食", sent.getString("title"));
        assertEquals(NEWS_URI, sent.getString("newsUri"));
        assertEquals("p-1", sent.getString("patientId"));
        // The status answer is switched to 1 before the success toast, so the status asked after
        // collecting shows the uncollect label.
        backend.answer("STW/PatientCollectNews/getNewsCollectStatusForPatient", json("{\"collectStatus\":\"1\"}"));
        waitFor(() -> "收藏成功".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        settle();
        assertTrue(AppTestSupport.texts(news).contains("取消收藏"));

        news.findViewById(com.garveria.jsz.savepatient.R.id.news_sc).performClick();
        // The second click, now in the collected state, calls the cancel method with the same
        // newsUri.
        assertEquals(NEWS_URI, sent("STW/PatientCollectNews/patientCancelCollectNews").getString("newsUri"));
        waitFor(() -> "已取消收藏".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    // CONTENT-21: already collected / not collected, as the server answers
    @Test
    public void content21ServerRefusalsGiveTheirToasts() {
        // Each method answers with an error code, and each code brings its own toast.
        backend.answerError("STW/PatientCollectNews/patientCollectNews", 2080, "collected");
        backend.answerError("STW/PatientCollectNews/patientCancelCollectNews", 2082, "not collected");
        NewsActivity news = openNews("0", false);
        news.findViewById(com.garveria.jsz.savepatient.R.id.news_sc).performClick();
        waitFor(() -> "这条资讯患者已经收藏过".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // Opened with collectStatus 1, the same button calls cancel and gets the other refusal.
        NewsActivity collected = openNews("1", false);
        collected.findViewById(com.garveria.jsz.savepatient.R.id.news_sc).performClick();
        waitFor(() -> "这条资讯患者没有收藏过".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
    }

    // CONTENT-21: logged out, collecting asks for the login
    @Test
    public void content21LoggedOutCollectOpensLogin() {
        // Removing the stored token puts the app in its logged-out state for the rest of this
        // test.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).remove(com.evvinix.common.Constants.TokenId);
        NewsActivity news = openNews("0", false);
        news.findViewById(com.garveria.jsz.savepatient.R.id.news_sc).performClick();
        Intent login = nextStarted(LoginActivity.class);
        assertNotNull(login);
        // The login Intent carries logout in an extra of the same name.
        assertEquals("logout", login.getStringExtra("logout"));
    }

    // CONTENT-22
    @Test
    public void content22ShareTheArticle() {
        NewsActivity news = openNews("0", false);
        // getShown collects every share panel opened, so comparing counts before and after proves
        // one click opens exactly one.
        int before = cn.sharesdk.onekeyshare.OnekeyShare.getShown().size();
        news.findViewById(com.garveria.jsz.savepatient.R.id.share).performClick();

        java.util.List<java.util.Map<String, String>> shown = cn.sharesdk.onekeyshare.OnekeyShare.getShown();
        assertEquals(before + 1, shown.size());
        java.util.Map<String, String> shared = shown.get(shown.size() - 1);
        assertEquals("腹透饮食", shared.get("title"));
        // The shared URL keeps the uri and urlHealder, but none of the patient or token parameters
        // of the loaded URL.
        assertEquals(NEWS + "?" + NEWS_URI + "&urlHealder=https://news.example/web/", shared.get("url"));
        // The share image is the oss extra the article was opened with.
        assertEquals("https://news.example/img/3.png", shared.get("imageUrl"));
    }

    // CONTENT-22: member-only articles are not shared
    @Test
    public void content22MemberOnlyArticleHasNoShare() {
        NewsActivity news = openNews("0", true);
        assertEquals(View.GONE, news.findViewById(com.garveria.jsz.savepatient.R.id.share).getVisibility());
    }

    // CONTENT-23
    @Test
    public void content23CollectedArticlesListOpensAnArticle() {
        // The first collected row is member-only. Opening it must carry the MemberExclusive extra.
        backend.answer("STW/PatientCollectNews/getPatientCollectNewsList", com.alibaba.fastjson.JSONArray.parseArray("["
                + "{\"title\":\"腹透饮食\",\"authorName\":\"肾内科\",\"publishTime\":\"2026-11-30\",\"newsUri\":\"" + NEWS_URI + "\",\"memberExclusive\":\"1\"},"
                + "{\"title\":\"运动与透析\",\"authorName\":\"康复科\",\"publishTime\":\"2026-11-20\",\"newsUri\":\"module=stwnews&action=News&method=showNews&newsId=4\"}]"));
        MyCollectNewsActivity collected = open(new Intent(app, MyCollectNewsActivity.class));
        assertEquals("p-1", sent("STW/PatientCollectNews/getPatientCollectNewsList").getString("patientId"));
        settle();
        assertTrue(AppTestSupport.texts(collected).containsAll(java.util.Arrays.asList("我的收藏", "腹透饮食", "肾内科", "运动与透析")));

        android.widget.ListView list = collected.findViewById(com.garveria.jsz.savepatient.R.id.collectnews_lv);
        // Clicks list position 0 through the ListView shadow.
        shadowOf(list).performItemClick(0);
        Intent news = nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(NEWS_URI, news.getStringExtra("newsUri"));
        assertEquals("MemberExclusive", news.getStringExtra("MemberExclusive"));
    }

    // CONTENT-23: search, and a search that finds nothing
    @Test
    public void content23SearchShowsMatchesOrNotFound() {
        MyCollectNewsActivity collected = open(new Intent(app, MyCollectNewsActivity.class));
        awaitRequest("STW/PatientCollectNews/getPatientCollectNewsList");
        // The search answer is registered after the list has loaded, so it answers only the
        // search.
        backend.answer("STW/PatientCollectNews/searchPatientCollectNews", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"title\":\"运动与透析\",\"authorName\":\"康复科\"}]"));
        android.widget.EditText search = collected.findViewById(com.garveria.jsz.savepatient.R.id.collectnews_et);
        search.setText("运动");
        // Typing sends the text as searchString.
        assertEquals("运动", sent("STW/PatientCollectNews/searchPatientCollectNews").getString("searchString"));
        settle();
        assertTrue(AppTestSupport.texts(collected).contains("运动与透析"));

        // An empty answer shows the not-found text and removes the earlier match from the list.
        backend.answer("STW/PatientCollectNews/searchPatientCollectNews", com.alibaba.fastjson.JSONArray.parseArray("[]"));
        search.setText("肝");
        waitFor(() -> AppTestSupport.texts(collected).contains("未找到符合条件的文章，请重新查找"));
        assertTrue(!AppTestSupport.texts(collected).contains("运动与透析"));
    }

    // CONTENT-24
    @Test
    public void content24HomeAnnouncementOpensAndShares() {
        backend.answer("STW/Bulletion/getBulletin", com.alibaba.fastjson.JSONArray.parseArray("[{\"bulletinTitle\":\"透析中心停诊通知\",\"bulletinId\":\"b-1\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequest("STW/Bulletion/getBulletin");
        settle();
        // Drains the Intents that MainActivity started while opening, so the next nextStarted
        // returns the bulletin's Intent.
        while (nextStarted() != null) {
            // what the start itself opened
        }
        View bulletin = textView(main, "透析中心停诊通知");
        // Climbs from the title label to the nearest ancestor with a click listener, which is the
        // view that handles the tap.
        while (!bulletin.hasOnClickListeners()) {
            bulletin = (View) bulletin.getParent();
        }
        bulletin.performClick();
        Intent intent = nextStarted();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());

        NoticeActivity notice = open(intent);
        // The notice page URL carries bulletinId b-1. The share below reuses this URL with the
        // bulletin title.
        String url = "https://app.patient-portal.example/stw-web/mobile/bulletin/bulletin.html?bulletinId=b-1";
        assertEquals(url, loadedUrl(notice));
        assertTrue(AppTestSupport.texts(notice).contains("公告"));
        notice.findViewById(com.garveria.jsz.savepatient.R.id.share).performClick();
        java.util.List<java.util.Map<String, String>> shown = cn.sharesdk.onekeyshare.OnekeyShare.getShown();
        java.util.Map<String, String> shared = shown.get(shown.size() - 1);
        assertEquals("透析中心停诊通知", shared.get("title"));
        assertEquals(url, shared.get("url"));
    }

    private <T extends Activity> T nextScreen(Class<T> type) {
        // Builds the screen that the last start named, checked against type by started.
        return open(started(type));
    }

    private HelpAndFeedbackActivity settings() {
        Intent intent = new Intent(app, HelpAndFeedbackActivity.class);
        // The help screen is opened with code 1.
        intent.putExtra("code", "1");
        return open(intent);
    }

    // CONTENT-25
    @Test
    public void content25VoiceAssistantSwitchIsSentAndKept() {
        settings().findViewById(com.garveria.jsz.savepatient.R.id.voicesetting_rl).performClick();
        VoiceSettingActivity voice = nextScreen(VoiceSettingActivity.class);
        View voiceSwitch = voice.findViewById(com.garveria.jsz.savepatient.R.id.open_voice_iv);
        // The voice switch starts selected.
        assertTrue(voiceSwitch.isSelected());
        backend.answer("STW/Patient/setVocieSwitch", json("{\"result\":\"true\"}"));

        // One click turns the switch off.
        voiceSwitch.performClick();

        // The request sends voiceSetting 0 for the logged-in patient.
        JSONObject sent = sent("STW/Patient/setVocieSwitch");
        assertEquals("0", sent.getString("voiceSetting"));
        assertEquals("p-1", sent.getString("patientId"));
        // After the answer, 0 is stored under the voiceSetting preference and the switch is no
        // longer selected.
        waitFor(() -> "0".equals(com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).getString(com.evvinix.common.Constants.voiceSetting, null)));
        assertTrue(!voiceSwitch.isSelected());
    }

    // CONTENT-25: logged out, the voice setting asks for the login
    @Test
    public void content25LoggedOutVoiceSettingOpensLogin() {
        // Without a token, the voice-setting row starts login instead of the voice screen.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).remove(com.evvinix.common.Constants.TokenId);
        settings().findViewById(com.garveria.jsz.savepatient.R.id.voicesetting_rl).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * The voice-assistant config: skill-centre commands, two findDoctor operations with examples,
     * and one FAQ pair. Entries are keyed operation_n and problem_n.
     */
    private static final String VOICE_CONFIG = "{\"patientConfig\":{"
            + "\"skillCenter\":{\"operation_1\":{\"title\":\"找医生\",\"example\":[\"帮我找王医生\"]}},"
            + "\"findDoctor\":{\"operation_1\":{\"title\":\"按医生姓名\",\"example\":[\"找王医生\"]},"
            + "\"operation_2\":{\"title\":\"按医院名称\",\"example\":[\"找市一院的医生\"]}},"
            + "\"commonProblem\":{\"problem_1\":{\"question\":\"怎么唤醒小泰?\",\"answer\":\"点击话筒说话\"}}}}";

    // CONTENT-26
    @Test
    public void content26SkillCentreShowsTheCommands() {
        backend.answer("STW/System/getSystemConfig", json(VOICE_CONFIG));
        VoiceSettingActivity voice = open(new Intent(app, VoiceSettingActivity.class));
        voice.findViewById(com.garveria.jsz.savepatient.R.id.user_help_rl).performClick();
        VoiceSkillCenterActivity skills = nextScreen(VoiceSkillCenterActivity.class);
        // The config is asked by the voice_assistant configId when the skill centre opens.
        assertEquals("voice_assistant", sent("STW/System/getSystemConfig").getString("configId"));
        settle();
        assertTrue(AppTestSupport.texts(skills).containsAll(java.util.Arrays.asList("小泰语音技能中心", "找医生", "帮我找王医生")));

        // The find-doctor tile opens a detail screen listing both findDoctor operations and their
        // examples.
        skills.findViewById(com.garveria.jsz.savepatient.R.id.find_ll).performClick();
        VoiceSkillCenterDetailActivity findDoctor = nextScreen(VoiceSkillCenterDetailActivity.class);
        settle();
        assertTrue(AppTestSupport.texts(findDoctor).containsAll(java.util.Arrays.asList("按医生姓名", "找王医生", "按医院名称", "找市一院的医生")));
    }

    // CONTENT-27
    @Test
    public void content27VoiceFaqAndFeedbackPage() {
        backend.answer("STW/System/getSystemConfig", json(VOICE_CONFIG));
        VoiceSkillCenterActivity skills = open(new Intent(app, VoiceSkillCenterActivity.class));
        textView(skills, "常见问题").performClick();
        VoiceCommonProblemActivity faq = nextScreen(VoiceCommonProblemActivity.class);
        settle();
        // The answer text is polled for, since the FAQ rows fill after the config arrives.
        waitFor(() -> AppTestSupport.texts(faq).contains("点击话筒说话"));
        assertTrue(AppTestSupport.texts(faq).contains("怎么唤醒小泰?"));

        // The feedback button starts a web screen, with titleName as its title.
        faq.findViewById(com.garveria.jsz.savepatient.R.id.bt).performClick();
        Intent intent = nextStarted();
        assertEquals("意见反馈", intent.getStringExtra("titleName"));
        String url = loadedUrl(open(intent));
        // The feedback URL carries the token, secret key and patient id.
        assertTrue(url, url.startsWith("https://app.patient-service.example/web/mobile/helpAndFeedback/suggestionFeedback/suggestionFeedbackIndex.html?tokenId=t-1&secretKey="
                + AppTestSupport.KEY + "&patientId=p-1"));
    }

    private com.garveria.jsz.savepatient.speechrecognizer.SpeechRecognizerWithRecorderActivity openDictation(MyOrderPayWebActivity page) {
        WebView webView = webViewOf(page);
        // The bridge starts the recorder screen for a result with request code 999. The recorded
        // Intent then builds that screen.
        new com.garveria.jsz.savepatient.jsbridge.JsBridge2(webView, page, "").startSpeechRecognizer();
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(999, started.requestCode);
        return open(started.intent);
    }

    private MyOrderPayWebActivity webPage() {
        // The same web page the bridge tests use, opened on the portal index URL.
        Intent intent = new Intent(app, MyOrderPayWebActivity.class);
        intent.putExtra("url", "https://app.patient-portal.example/stw-web/mobile/index.html");
        return Robolectric.buildActivity(MyOrderPayWebActivity.class, intent).setup().get();
    }

    // CONTENT-28
    @Test
    public void content28DictationGetsItsTokenAndHandsTheTextToThePage() {
        // Mic permission is granted, so the dictation screen goes on to ask for a speech token.
        shadowOf(app).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        backend.answer("STW/System/getAliToken", json("{\"token\":\"nls-1\",\"ExpireTime\":\"1900000000\"}"));
        MyOrderPayWebActivity page = webPage();
        com.garveria.jsz.savepatient.speechrecognizer.SpeechRecognizerWithRecorderActivity dictation = openDictation(page);
        awaitRequest("STW/System/getAliToken");
        // The token and its expiry are stored together, as the token, a comma and the ExpireTime.
        waitFor(() -> "nls-1,1900000000".equals(com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app)
                .getString(com.evvinix.common.Constants.tokenAndExpireTime, null)));
        assertTrue(AppTestSupport.texts(dictation).contains("语音搜索"));

        // hold and release the talk button: this host hears nothing, so the screen says so
        View talk = dictation.findViewById(com.garveria.jsz.savepatient.R.id.button);
        // Down at time 0 and up 100 ms later at the same point makes one press and release of the
        // talk button.
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        talk.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 100, android.view.MotionEvent.ACTION_UP, 10, 300, 0));
        settle();
        assertEquals(View.VISIBLE, dictation.findViewById(com.garveria.jsz.savepatient.R.id.error_tv).getVisibility());
        assertTrue(!dictation.isFinishing());

        // a recognized text comes back to the page that asked for it
        Intent result = new Intent();
        result.putExtra("result", "找王医生");
        // A result with a result extra makes the page load a javascript: URL that hands the text
        // to getVoiceText.
        shadowOf(page).receiveResult(new Intent(page, com.garveria.jsz.savepatient.speechrecognizer.SpeechRecognizerWithRecorderActivity.class), 998, result);
        assertEquals("javascript:getVoiceText('找王医生')", loadedUrl(page));
    }

    // CONTENT-28: microphone denied for good -> the settings dialog
    @Test
    public void content28MicDeniedOffersTheSettings() {
        // A permanently denied mic sends the dictation screen to its permission dialog.
        shadowOf(app).denyPermissions(android.Manifest.permission.RECORD_AUDIO);
        MyOrderPayWebActivity page = webPage();
        com.garveria.jsz.savepatient.speechrecognizer.SpeechRecognizerWithRecorderActivity dictation = openDictation(page);
        settle();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("请前往设置中开启应用所需的权限", ((TextView) dialog.findViewById(com.garveria.jsz.savepatient.R.id.message)).getText().toString());
        // The dialog's button starts the system app-details settings for this package.
        dialog.findViewById(com.garveria.jsz.savepatient.R.id.bt_I_know).performClick();
        Intent settings = shadowOf(dictation).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    // CONTENT-29 (the chat card fghSessionHelper / MessageAdapter puts the article's page in Post_helathUrl)
    @Test
    public void content29SharedHealthArticleLoadsAndPlaysVideoFullScreen() {
        String url = "https://app.patient-portal.example/stw-web/mobile/healthEducation/article.html?articleId=a-5";
        Intent intent = new Intent(app, HelathWebActivity.class);
        // Post_helathUrl is the extra this web screen loads unchanged.
        intent.putExtra("Post_helathUrl", url);
        HelathWebActivity page = open(intent);

        assertEquals(url, loadedUrl(page));
        assertTrue(AppTestSupport.texts(page).contains("健康宣教"));
        android.webkit.WebChromeClient chrome = shadowOf(webViewOf(page)).getWebChromeClient();
        View video = new View(page);
        // An empty callback, since only attach, the fullscreen flag and detach are checked here.
        chrome.onShowCustomView(video, () -> { });
        assertTrue(video.isAttachedToWindow());
        assertTrue((page.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertTrue(!video.isAttachedToWindow());
    }

    // CONTENT-31 (the hospital-library card: fghSessionHelper hands the file's fields to HelathWebActivity)
    @Test
    public void content31HospitalLibraryFileIsDownloaded() {
        Intent intent = new Intent(app, HelathWebActivity.class);
        // The file's URL, name, size and extension extras are what the download bridge reads.
        intent.putExtra("Post_helathUrl", "https://news.example/web?module=stwnews&action=HospitalArticle&method=showArticle&articleId=a-8");
        intent.putExtra("articleId", "a-8");
        intent.putExtra("recommendType", "2");
        intent.putExtra("fileUri", "https://news.example/files/a-8.pdf");
        intent.putExtra("fileName", "透析须知");
        intent.putExtra("fileSize", "120KB");
        intent.putExtra("fileExtension", ".pdf");
        HelathWebActivity page = open(intent);
        WebView webView = webViewOf(page);

        ((com.garveria.jsz.savepatient.jsbridge.FileDownloadBridge) shadowOf(webView).getJavascriptInterface("DownLoadFileJsInterface")).javaFunction();
        settle();

        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download is queued.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        // Request ids are not known in advance, so ids from 0 are probed until the one queued
        // request is found.
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null) {
            id++;
        }
        android.app.DownloadManager.Request request = shadowOf(downloads).getRequest(id);
        assertEquals("https://news.example/files/a-8.pdf", shadowOf(request).getUri().toString());
        // The destination ends in the Download folder with fileName followed by fileExtension.
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/Download/透析须知.pdf"));

        // A completion broadcast with the same id leads to the success toast.
        app.sendBroadcast(new Intent(android.app.DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(android.app.DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Settling may throw after the toast, so the toast assert below still runs.
        try {
            settle();
        } catch (IllegalArgumentException noMediaTypeColumn) {
            // Robolectric's download cursor has no media-type column for the viewer lookup after the toast
        }
        assertEquals("下载成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // CONTENT-30
    @Test
    public void content30SavedArticlesOpenAndSearch() {
        // Doctor articles carry comma-separated keywords, each shown wrapped in # marks.
        // clickCount is shown with a reading label.
        backend.answer("STW/DoctorArticle/getPatientCollectArticle", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"articleId\":\"a-7\",\"title\":\"运动与透析\",\"clickCount\":\"12\",\"createdOn\":\"2026-11-30\",\"keywords\":\"运动,透析\"}]"));
        backend.answer("STW/PatientCollectNews/getAllPatientCollectNews", com.alibaba.fastjson.JSONArray.parseArray(
                "[{\"recommendType\":\"1\",\"title\":\"腹透饮食\",\"newsUri\":\"" + NEWS_URI + "\",\"authorName\":\"肾内科\"}]"));
        backend.answer("STW/System/getNewsServer", json("{\"newsServer\":\"" + NEWS + "\"}"));
        backend.answer("stwnews/DoctorArticle/getDoctorArticleDetail", json("{\"title\":\"运动与透析\",\"authorName\":\"王医生\"}"));
        MyCollectActivity saved = open(new Intent(app, MyCollectActivity.class));
        assertEquals("p-1", sent("STW/DoctorArticle/getPatientCollectArticle").getString("patientId"));
        // Both tabs load at once, each asking by the logged-in patient id.
        assertEquals("p-1", sent("STW/PatientCollectNews/getAllPatientCollectNews").getString("patientId"));
        settle();
        assertTrue(AppTestSupport.texts(saved).containsAll(java.util.Arrays.asList("我的收藏", "医生文章", "科普文章", "运动与透析", "阅读：12", "#运动#", "#透析#")));

        // A doctor-article row fetches its detail first, so the test waits for the article page to
        // start.
        row(saved, "运动与透析").performClick();
        awaitRequest("stwnews/DoctorArticle/getDoctorArticleDetail");
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent article = nextStarted();
        assertEquals(HospitalLibraryNewsDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(NEWS + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=a-7", article.getStringExtra("newsUri"));

        ((androidx.viewpager.widget.ViewPager) saved.findViewById(com.garveria.jsz.savepatient.R.id.vp_collect)).setCurrentItem(1);
        settle();
        row(saved, "腹透饮食").performClick();
        Intent news = nextStarted();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(NEWS_URI, news.getStringExtra("newsUri"));

        ((android.widget.EditText) saved.findViewById(com.garveria.jsz.savepatient.R.id.et_search)).setText("透析");
        // The search button sends the text as searchInfo to the news search. It also reloads the
        // doctor articles with the text as title, so that method has been asked twice.
        saved.findViewById(com.garveria.jsz.savepatient.R.id.tv_search).performClick();
        assertEquals("透析", sent("STW/PatientCollectNews/searchAllPatientCollectNews").getString("searchInfo"));
        waitFor(() -> backend.requests().stream().filter(r -> "STW/DoctorArticle/getPatientCollectArticle".equals(r.name)).count() == 2);
        assertEquals("透析", ((JSONObject) backend.lastRequest("STW/DoctorArticle/getPatientCollectArticle").data).getString("title"));
    }
}
