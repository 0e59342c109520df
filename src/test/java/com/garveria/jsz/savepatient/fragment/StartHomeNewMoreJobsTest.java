/*
 * Covers the rest of MainNewActivity's home tab. Each test registers backend answers, calls home
 * to build the activity and settle, then checks the request bodies and the started Intents. main
 * keeps the activity so that tests can reach fragments other than the home: index 0 is the home, 4
 * the PD home and 5 the HD home, and the rl_cutover views switch between them. clickOpensUrl and
 * text cover the common steps of clicking and reading a url, and of reading a label.
 */
package com.garveria.jsz.savepatient.fragment;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.started;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterHealthEducationActivity;
import com.garveria.jsz.savepatient.activity.MessageCenterNewActivity;
import com.garveria.jsz.savepatient.activity.NavigationActivity;
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.activity.ScanCodeDescriptionActivity;
import com.garveria.jsz.savepatient.activity.SearchHisActivity;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.im.P2PMessagePatientActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.kidneyAssessmentActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/**
 * The home of MainNewActivity (IndexNewFragment): articles, my doctors, advice, shortcuts, the PD/HD switch,
 * care tiles and the menu page. Nothing starts MainNewActivity: it is built as itself with a stored login.
 */
public class StartHomeNewMoreJobsTest extends AppTestBase {
    /**
     * Common prefix of the web page URLs; it ends in a slash so that page paths are appended
     * directly.
     */
    private static final String WEB = "https://app.patient-portal.example/stw-web/mobile/";
    private static final String KEYS = "tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY;

    private MainNewActivity main;

    @Before
    @Override
    public void setUp() {
        // The main type is set after the base setup, so a value left by an earlier test is
        // replaced before each test.
        super.setUp();
        Constants.setMainType(0);
    }

    /** The home tab, which MainNewActivity shows first. */
    private View home() {
        // settle is the only wait here; each test that needs a particular answer or request waits
        // for it itself.
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        settle();
        return main.fragments.get(0).getView();
    }

    private String clickOpensUrl(View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        return started(screen).getStringExtra("url");
    }

    /**
     * Reads the text of the view with that id; a view that is not a TextView fails with
     * ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // START-53
    @Test
    public void start53RecommendedArticlesShowAndOpen() {
        // The patient's description is expected back as diagnosis in getRecArticle, sent together
        // with flag "true".
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"description\":\"慢性肾病\"}"));
        backend.answer("STW/DoctorArticle/getRecArticle", JSONArray.parseArray(
                "[{\"articleId\":\"a-1\",\"title\":\"肾病饮食\",\"keywords\":\"饮食\",\"createdBy\":\"d-1\",\"docInfo\":{\"name\":\"李医生\"}},"
                        + "{\"articleId\":\"a-2\",\"title\":\"冬季护肾\",\"authorName\":\"编辑部\"}]"));
        RecyclerView list = home().findViewById(R.id.article_rv);
        JSONObject sent = sent("STW/DoctorArticle/getRecArticle");
        assertEquals("慢性肾病", sent.getString("diagnosis"));
        assertEquals("true", sent.getString("flag"));
        // Two articles are answered but the wait is for more than two items, so the adapter holds
        // at least one row besides the articles.
        waitFor(() -> list.getAdapter().getItemCount() > 2);
        // The title row joins keywords and title as #keywords#title; the doctor name comes from
        // docInfo.name.
        assertEquals("#饮食#肾病饮食", text(row(list, 0), R.id.title_tv));
        assertEquals("李医生", text(row(list, 0), R.id.doctor_name));

        // An article with createdBy opens the article page with doctorUserId taken from createdBy;
        // an article without it opens NewsActivity with a newsUri built from its articleId.
        assertEquals(WEB + "stw_new_patient/freeAndPurchasedArticle/freeAndPurchasedArticle.html?id=a-1&patientUserId=" + AppTestSupport.USER
                + "&doctorUserId=d-1&" + KEYS + "&patientId=" + AppTestSupport.PATIENT + "&jumpFlag=1",
                clickOpensUrl(row(list, 0), R.id.article_rl, MyOrderPayWebActivity.class));
        row(list, 1).findViewById(R.id.article_rl).performClick();
        Intent news = started(NewsActivity.class);
        assertEquals("module=stwnews&action=News&method=showNews&newsId=a-2", news.getStringExtra("newsUri"));
        assertEquals("冬季护肾", news.getStringExtra("title"));
    }

    // START-54
    @Test
    public void start54MyDoctorTeamAndDepartmentTabs() {
        // Three entries, one of each consultationType, give three tabs; tab 2 comes from the
        // section entry.
        backend.answer("STW/DoctorPatient/myDoctorList2", JSONArray.parseArray("["
                + "{\"consultationType\":\"team\",\"name\":\"肾病团队\",\"teamId\":\"tm-1\",\"doctorUserId\":\"d-1\"},"
                + "{\"consultationType\":\"doctor\",\"userTypeCode\":\"doctor\",\"name\":\"李明\",\"doctorUserId\":\"d-2\",\"accid\":\"acc-d2\"},"
                + "{\"consultationType\":\"section\",\"institutionName\":\"肾内科\",\"institutionCode\":\"ic-9\"}]"));
        View root = home();
        assertEquals(AppTestSupport.PATIENT, sent("STW/DoctorPatient/myDoctorList2").getString("patientId"));
        ViewPager pages = root.findViewById(R.id.consult_vp);
        TabLayout tabs = root.findViewById(R.id.consult_tb);
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("科室", text(tabs.getTabAt(2).getCustomView(), R.id.tab_text_left));
        // The doctor entry is stored under Constants.myDoctorId as doctorUserId, name and patient
        // id joined by commas.
        assertEquals("d-2,李明," + AppTestSupport.PATIENT, SharedPreferencesUtil.getInstance(app).getString(Constants.myDoctorId, null));
        // Clicking the tab's view, instead of selecting the tab in code, shows that the tab is
        // wired to the pager.
        tabs.getTabAt(2).view.performClick();
        assertEquals(2, pages.getCurrentItem());
        assertTrue(AppTestSupport.texts(main).containsAll(java.util.Arrays.asList("李明", "肾病团队", "肾内科")));
    }

    private void advice(String open) {
        // Shared setup for the advice tests: flag and red make the advice row and its red dot
        // show, and open decides whether the click opens the doctor's chat or the advice list.
        backend.answer("STW/TextMessage/getUnConfirmedSugges", JSONObject.parseObject("{\"flag\":\"true\",\"red\":\"true\",\"open\":\"" + open
                + "\",\"accid\":\"acc-d2\",\"consultationRecId\":\"cr-1\",\"doctorUserId\":\"d-2\"}"));
        View root = home();
        // isShown needs the row and all its parents to be visible, so this wait ends only once the
        // advice answer has been applied.
        waitFor(() -> root.findViewById(R.id.medicalrecommend_rl).isShown());
        assertTrue(root.findViewById(R.id.medical_red_view).isShown());
        root.findViewById(R.id.medicalrecommend_rl).performClick();
    }

    // START-55
    @Test
    public void start55AdviceOfMyDoctorOpensTheChat() {
        // With open "true" the chat opens with the doctor's accid, and the record is marked read
        // by consultationRecId.
        advice("true");
        Intent chat = started(P2PMessagePatientActivity.class);
        assertEquals("acc-d2", chat.getStringExtra("account"));
        assertEquals("d-2", chat.getStringExtra("doctorUserId"));
        assertEquals("cr-1", sent("STW/ConsultationOrder/updateReadState").getString("consultationRecId"));
    }

    // START-55: no linked doctor: the advice list, bidding version when the server switch is on
    @Test
    public void start55AdviceWithoutLinkedDoctorOpensTheAdviceList() {
        // Registered before advice runs home, so the medicine_bidding_config request gets
        // medicineBiddingSwitch "1" and the list opens its bidding page.
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject("{\"content\":{\"medicineBiddingSwitch\":\"1\"}}"));
        advice("false");
        // The config request is matched by the configId in its body, since the same request name
        // also serves other configs, as in the HD test.
        waitFor(() -> backend.requests().stream().anyMatch(r -> r.data instanceof JSONObject
                && "medicine_bidding_config".equals(((JSONObject) r.data).getString("configId"))));
        settle();
        Intent list = started(WebViewWatchActivity.class);
        assertEquals(WEB + "mall/medicineAdviceListBidding/medicineAdviceListBidding.html?" + KEYS + "&userId=" + AppTestSupport.USER
                + "&type=1&patientId=" + AppTestSupport.PATIENT + "&userType=1&judgeFromPatient=patient", list.getStringExtra("url"));
        assertEquals("我的用药建议", list.getStringExtra("titleName"));
    }

    // START-56
    @Test
    public void start56ShortcutsOpenTheirScreens() {
        // unReadCount 3 is expected to make the unread badge visible.
        backend.answer("STW/Patient/getPage", JSONObject.parseObject("{\"unReadCount\":\"3\"}"));
        View root = home();
        awaitRequest("STW/Patient/getPage");
        waitFor(() -> root.findViewById(R.id.message_unread_tv).getVisibility() == View.VISIBLE);
        // Only a prefix is compared, because the score URL ends with latitude and further values
        // that the test does not fix.
        assertTrue(clickOpensUrl(root, R.id.iv_integral, MyOrderPayWebActivity.class).startsWith(WEB + "stw_new_patient/score/scoreIndex.html?patientId="
                + AppTestSupport.PATIENT + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&userId=" + AppTestSupport.USER + "&latitude="));
        assertEquals(WEB + "helpAndFeedback/suggestionFeedback/suggestionFeedbackIndex.html?patientId=" + AppTestSupport.PATIENT + "&secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&patientUserId=" + AppTestSupport.USER,
                clickOpensUrl(root, R.id.iv_fb, MyOrderPayWebActivity.class));
        root.findViewById(R.id.finddoctor_iv).performClick();
        started(SearchHisActivity.class);
        root.findViewById(R.id.lingDang_rl).performClick();
        assertEquals("startMain", started(MessageCenterNewActivity.class).getStringExtra("startMain"));

        // The popup is opened a second time for its navigation entry, which is read from the
        // latest popup window.
        root.findViewById(R.id.iv_home_page_plus).performClick();
        PopupWindow plus = shadowOf(app).getLatestPopupWindow();
        plus.getContentView().findViewById(R.id.ll_sweep).performClick();
        started(ScanCodeDescriptionActivity.class);
        root.findViewById(R.id.iv_home_page_plus).performClick();
        assertEquals("file:///android_asset/mobile/navigation/navigation.html?" + KEYS + "&patientId=" + AppTestSupport.PATIENT
                + "&patientUserId=" + AppTestSupport.USER + "&loadUrl=https://app.patient-portal.example/stw-web",
                clickOpensUrl(shadowOf(app).getLatestPopupWindow().getContentView(), R.id.ll_navigation, LocalWebViewActivity.class));
    }

    // START-54, START-56 and START-58: logged out, no consult tabs; the shortcuts and care tiles open the login
    @Test
    public void start54To58LoggedOutOpensTheLogin() {
        // With tokenId cleared, the consult tabs stay hidden and each listed control is expected
        // to start LoginActivity.
        MyApplication.getLoginInfo().setTokenId(null);
        View root = home();
        assertFalse(root.findViewById(R.id.consult_tb).isShown());
        for (int id : new int[]{R.id.iv_integral, R.id.lingDang_rl, R.id.rl_patient_care, R.id.rl_questionnaire}) {
            root.findViewById(id).performClick();
            started(LoginActivity.class);
        }
    }

    // START-57
    @Test
    public void start57HemodialysisPatientSwitchesToTheHdHome() {
        backend.answer("STW/HealthRecord/queryDiagnoseHospital", JSONObject.parseObject("{\"institutionCode\":\"H1\"}"));
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject(
                "{\"content\":[{\"hospital_Code\":\"H1\",\"lan_address\":[{\"ip\":\"127.0.0.1\",\"port\":\"9\"}]}]}"));
        // result holds a JSON string, not an object; its hd-t and hd-k come back in the getPatId
        // uri checked below.
        backend.answer("STW/System/sendRequestUtil", JSONObject.parseObject("{\"result\":\"{\\\"token\\\":\\\"hd-t\\\",\\\"secretKey\\\":\\\"hd-k\\\",\\\"patId\\\":\\\"pat-1\\\"}\"}"));
        backend.answer("STW/System/getPageSetting", JSONObject.parseObject("{\"systemHdsFlag\":\"1\"}"));
        View root = home();
        View cutover = root.findViewById(R.id.rl_cutover);
        // The cutover is expected to show only once the hospital, config, token and page-setting
        // answers have been handled.
        waitFor(cutover::isShown);
        // The HD case sends hdsFlag "2" to getPageSetting; systemHdsFlag "1" in the answer lets
        // the cutover show.
        assertEquals("2", sent("STW/System/getPageSetting").getString("hdsFlag"));
        assertEquals("http://127.0.0.1:9/stw-hds/web?module=STW&action=HDS&method=getPatId&tokenId=hd-t&patientId=" + AppTestSupport.PATIENT
                + "&secretKey=hd-k&certNumber=null", ((JSONObject) backend.lastRequest("STW/System/sendRequestUtil").data).getString("uri"));
        // Re-answered with an empty object before switching, so the HD home's own requests under
        // this name get no token data.
        backend.answer("STW/System/sendRequestUtil", new JSONObject()); // the HD home's own requests are DIALYSIS jobs
        // After the first click tv_change is expected to read the HD label; the second click shows
        // fragment 5 and hides the home.
        cutover.performClick();
        assertEquals("至我的血透", text(root, R.id.tv_change));
        cutover.performClick();
        settle();
        assertTrue(main.fragments.get(5).isVisible());
        assertFalse(main.fragments.get(0).isVisible());
        // The HD home has its own rl_cutover, which returns to fragment 0.
        main.fragments.get(5).getView().findViewById(R.id.rl_cutover).performClick();
        settle();
        assertTrue(main.fragments.get(0).isVisible());
        assertFalse(main.fragments.get(5).isVisible());
    }

    // START-57: a PD patient (judgePdPatient count 1) gets the switch to the PD home
    @Test
    public void start57PdPatientSwitchesToThePdHome() throws InterruptedException {
        backend.answer("STW/HealthRecord/queryDiagnoseHospital", JSONObject.parseObject("{\"institutionCode\":\"H1\"}"));
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject(
                "{\"content\":[{\"hospital_Code\":\"H1\",\"lan_address\":[{\"ip\":\"127.0.0.1\",\"port\":\"7\"}]}]}"));
        backend.answer("STW/PDS/sendRequestUtil", JSONObject.parseObject("{\"result\":\"{\\\"token\\\":\\\"pd-t\\\",\\\"secretKey\\\":\\\"pd-k\\\"}\"}"));
        backend.answer("STW/System/getPageSetting", JSONObject.parseObject("{\"systemHdsFlag\":\"1\"}"));
        // Cleared so that the loop below can tell when the PD url built from the lan address has
        // been set.
        Constants.setPdUrl(null);
        main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // One main-looper task at a time until the PD token request is out, then the same name answers the judgement.
        long end = System.currentTimeMillis() + 30000;
        // Running one main-looper task at a time keeps the app from getting past the token step
        // before the answer for STW/PDS/sendRequestUtil is swapped.
        while (!"http://127.0.0.1:7/stw-pds".equals(Constants.getPdUrl()) && System.currentTimeMillis() < end) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        // Waits until the token request has reached the backend, so that request still got the
        // token answer before the swap.
        while (backend.lastRequest("STW/PDS/sendRequestUtil") == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // The same name now answers judgePdPatient: count "1" marks a PD patient, so the cutover
        // shows the PD label.
        backend.answer("STW/PDS/sendRequestUtil", JSONObject.parseObject("{\"result\":[{\"count\":\"1\",\"patientId\":\"pd-1\"}]}"));
        View root = main.fragments.get(0).getView();
        waitFor(() -> "至我的腹透".equals(text(root, R.id.tv_change)));
        assertTrue(root.findViewById(R.id.rl_cutover).isShown());
        // The PD case sends hdsFlag "3", where the HD case sends "2".
        assertEquals("3", ((JSONObject) backend.lastRequest("STW/System/getPageSetting").data).getString("hdsFlag"));
        assertTrue(((JSONObject) backend.lastRequest("STW/PDS/sendRequestUtil").data).getString("uri").startsWith(
                "http://127.0.0.1:7/stw-pds/web?module=STW&action=PDS&method=judgePdPatient&tokenId=pd-t&patientId=" + AppTestSupport.PATIENT + "&secretKey=pd-k"));
        backend.answer("STW/PDS/sendRequestUtil", new JSONObject()); // the PD home's own requests are DIALYSIS jobs
        root.findViewById(R.id.rl_cutover).performClick();
        settle();
        // Index 4 of fragments is the PD home, shown in place of fragment 0.
        assertTrue(main.fragments.get(4).isVisible());
        assertFalse(main.fragments.get(0).isVisible());
        main.fragments.get(4).getView().findViewById(R.id.rl_cutover).performClick();
        settle();
        assertTrue(main.fragments.get(0).isVisible());
    }

    // START-58
    @Test
    public void start58CareTilesOpenTheirPages() {
        View root = home();
        // doctorUserId and teamId are empty in the expected URL, since no doctor list is answered
        // in this test.
        assertEquals(WEB + "patientCare/patient/messageAdviseList.html?&doctorUserId=&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN
                + "&patientId=" + AppTestSupport.PATIENT + "&patientUserId=" + AppTestSupport.USER + "&teamId=&pageType=msg",
                clickOpensUrl(root, R.id.rl_patient_care, MyOrderPayWebActivity.class));
        assertEquals(WEB + "healthPatAssessment/healthAssessmentRemind/healthAssessmentRemind.html?" + KEYS + "&patientId=" + AppTestSupport.PATIENT,
                clickOpensUrl(root, R.id.rl_health_assessment, HealthManagerWebActivity.class));
        assertEquals(WEB + "stw_new_patient/questionnaire/questionnaireIndex_allnew.html?" + KEYS + "&patientId=" + AppTestSupport.PATIENT
                + "&patientUserId=" + AppTestSupport.USER, clickOpensUrl(root, R.id.rl_questionnaire, MyOrderPayWebActivity.class));
        // Health education opens the message center with the messagecenternew and HDS extras.
        root.findViewById(R.id.rl_health_education).performClick();
        Intent education = started(MessageCenterHealthEducationActivity.class);
        assertEquals("messagecenternew", education.getStringExtra("messagecenternew"));
        assertEquals("HDS", education.getStringExtra("HDS"));
    }

    // START-28
    @Test
    public void start28MenuAssessmentOpensTheKidneyAssessment() {
        // xt_iv starts NavigationActivity, which is then built from the started Intent so that its
        // state list can be clicked.
        home().findViewById(R.id.xt_iv).performClick();
        NavigationActivity menu = Robolectric.buildActivity(NavigationActivity.class, started(NavigationActivity.class)).setup().get();
        RecyclerView states = menu.findViewById(R.id.state_rv);
        // Row 0 opens the kidney assessment with type out and nohis.
        row(states, 0).performClick();
        Intent assessment = started(kidneyAssessmentActivity.class);
        assertEquals("out", assessment.getStringExtra("type"));
        assertEquals("nohis", assessment.getStringExtra("nohis"));

        // With healthType "1" stored, row 1 shows a toast instead of opening the assessment.
        SharedPreferencesUtil.getInstance(app).putString(Constants.healthType, "1");
        row(states, 1).performClick();
        assertEquals("您好，您当前是健康人群，不能进行肾脏病评估", ShadowToast.getTextOfLatestToast());
    }
}
