/*
 * Drives MainActivity under Robolectric through its health management, medical encyclopedia and
 * "me" tabs. For each tab it checks three things: what the tab asks the stubbed backend, what it
 * renders, and which screen or URL each tap starts. Tests register backend answers with
 * backend.answer before opening a tab, because openTab builds a fresh MainActivity and the tab's
 * requests are already recorded when it returns. healthManager and meTab wrap this for the two
 * tabs that need server data. Each tap is checked with nextStarted, which takes the next started
 * intent of the given class, so clicks and asserts must follow the same order.
 */
package com.garveria.jsz.savepatient.fragment;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.HelpAndFeedbackActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.PatientInfoActivity;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen's tabs beyond the home: health management, medical encyclopedia and "me". */
public class StartTabsJobsTest extends AppTestBase {
    /**
     * Query fragment built from the stored token and key, with tokenId before secretKey. The
     * health and me tab URLs are matched against it. The encyclopedia URL puts secretKey first, so
     * its test spells the parameters out in full.
     */
    private static final String LOGIN = "tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY;

    private MainActivity main;

    /**
     * Builds and sets up a new MainActivity, clicks the tab at index and settles before looking
     * the fragment up by tag. The tag must be the one the activity gives that tab's fragment;
     * otherwise findFragmentByTag returns null and getView throws. The activity is kept in main so
     * later steps can reach it.
     */
    private View openTab(int index, String tag) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.getTabWidget().getChildTabViewAt(index).performClick();
        settle();
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment.getView();
    }

    /**
     * Opens the health management tab with a reply that holds a health report, a measurement index
     * and a diet record, so rows 0, 4 and 5 all have data. Returns the list once the measurement
     * row is bound. It also checks that the tab queried judgePdRecordOrNot for the patient and
     * sent the patient user id with the integration request.
     */
    private RecyclerView healthManager() {
        backend.answer("STW/HealthRecord/getHealthManagementIntegrationData", JSONObject.parseObject(
                "{\"healthReport\":{\"createdOn\":\"2026-12-01\"},"
                        + "\"measurementIndex\":{\"recentUpdateDate\":\"2026-12-10\",\"bloodPresure\":{\"measureValue\":\"120\",\"measureValue2\":\"80\"}},"
                        + "\"dietRecord\":{\"heartMaxValue\":\"1800.0\",\"heartValue\":\"1500\",\"proteinMaxValue\":\"150.0\",\"proteinValue\":\"120\"}}"));
        View root = openTab(1, "friendcircle");
        // No wait is needed before reading the recorded requests: opening the tab has already sent
        // both of them.
        assertEquals(AppTestSupport.PATIENT, sent("STW/PdRec/judgePdRecordOrNot").getString("patientId"));
        JSONObject sent = sent("STW/HealthRecord/getHealthManagementIntegrationData");
        assertEquals(AppTestSupport.USER, sent.getString("patientUserId"));
        RecyclerView list = root.findViewById(R.id.rv);
        // The list fills in after the reply arrives, hence waitFor. The item count guard makes
        // sure row 4 exists before it is read. The update text, 更新于 followed by recentUpdateDate,
        // shows the reply has reached the adapter.
        waitFor(() -> list.getAdapter().getItemCount() > 4 && texts(row(list, 4)).contains("更新于2026-12-10"));
        return list;
    }

    // START-59
    @Test
    public void start59HealthManagementShowsTheServerOverview() {
        RecyclerView list = healthManager();
        // Row 0 is the health report card. It shows the createdOn value cut down to month and day,
        // so only that part is matched.
        assertTrue(texts(row(list, 0)).contains("12-01"));
        List<String> measure = texts(row(list, 4));
        assertTrue(measure.contains("测量指标"));
        assertTrue(measure.contains("血压"));
        // proteinMaxValue arrives as the string "150.0" and proteinValue as "120". The diet row's
        // bar must end up with max 150 and progress 120, so the decimal max is taken as its
        // integer part.
        ProgressBar protein = row(list, 5).findViewById(R.id.pb_protein);
        assertEquals(150, protein.getMax());
        assertEquals(120, protein.getProgress());
    }

    // START-59: a patient without a health report yet still gets the overview
    @Test
    public void start59OverviewShowsWithoutAHealthReport() {
        // Same reply shape as healthManager but without healthReport and dietRecord. It shows the
        // list still builds its measurement row when those objects are absent.
        backend.answer("STW/HealthRecord/getHealthManagementIntegrationData", JSONObject.parseObject(
                "{\"measurementIndex\":{\"recentUpdateDate\":\"2026-12-10\",\"bloodPresure\":{\"measureValue\":\"120\",\"measureValue2\":\"80\"}}}"));
        // healthManager can't be reused here because it stubs the full reply.
        RecyclerView list = openTab(1, "friendcircle").findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 4 && texts(row(list, 4)).contains("更新于2026-12-10"));
        assertTrue(texts(row(list, 4)).contains("血压"));
    }

    // START-60
    @Test
    public void start60HealthReportCardOpensTheAnalysis() {
        RecyclerView list = healthManager();
        row(list, 0).findViewById(R.id.rl_health_detail).performClick();
        Intent report = nextStarted(HealthManagerWebActivity.class);
        // initMonth is a year-month that both stubbed dates share, so this assert doesn't tell
        // which field feeds it.
        assertEquals("https://app.patient-health.example/stw-web/mobile/health_management/healthReport/healthReportAnalysis.html?"
                + LOGIN + "&patientId=" + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER + "&initMonth=2026-12",
                report.getStringExtra("url"));
        // The preference is written after the list is built, so the follow-up tile reads
        // myDoctorId when clicked. Only the first comma-separated id is used: with "doc-7,doc-8"
        // stored, the URL must end in doctorUserId=doc-7.
        SharedPreferencesUtil.getInstance(app).putString(Constants.myDoctorId, "doc-7,doc-8");
        row(list, 1).findViewById(R.id.tv_follow_up).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").endsWith("&doctorUserId=doc-7"));
        row(list, 1).findViewById(R.id.rl_info).performClick();
        assertTrue(nextStarted(HealthManagerWebActivity.class).getStringExtra("url").startsWith(
                "https://app.patient-health.example/stw-web/mobile/health_management/healthInfo/healthInfo.html?" + LOGIN));
    }

    // START-61
    @Test
    public void start61MeasurementTitleOpensTheEntryPage() {
        RecyclerView list = healthManager();
        // Row 4 is the measurement card; its title opens the entry page with the patient and user
        // ids after LOGIN.
        row(list, 4).findViewById(R.id.rl_title).performClick();
        assertEquals("https://app.patient-health.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?"
                        + LOGIN + "&patientId=" + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER,
                nextStarted(HealthManagerWebActivity.class).getStringExtra("url"));
    }

    // START-62 and START-63
    @Test
    public void start62And63MedicationAndPdLogCardsOpenTheirScreens() {
        RecyclerView list = healthManager();
        // Row 3's title opens the medication schedule and row 2's the PD log schedule. nextStarted
        // takes each intent right after its click, so the reverse row order doesn't matter.
        row(list, 3).findViewById(R.id.rl_title).performClick();
        assertNotNull(nextStarted(CustomScheduleActivity.class));
        row(list, 2).findViewById(R.id.rl_title).performClick();
        assertNotNull(nextStarted(PDlogScheduleActivity.class));
    }

    // START-64
    @Test
    public void start64UrineTestSignsAndOpensThePartnerPage() {
        // The urine test row signs through the backend first. The reply's appkey, time and sign
        // are copied into the partner login URL as appkey, atime and sign.
        backend.answer("STW/ThirdPart/ndfAppkeyEncrypt", JSONObject.parseObject("{\"appkey\":\"k1\",\"time\":\"1700000000\",\"sign\":\"s1\"}"));
        RecyclerView list = healthManager();
        assertTrue(texts(row(list, 7)).contains("居家尿检"));
        row(list, 7).findViewById(R.id.rl_title).performClick();
        // The sign request goes out only after the click, and its answer is handled later. The
        // test therefore waits for the request and settles before expecting the page to start.
        awaitRequest("STW/ThirdPart/ndfAppkeyEncrypt");
        settle();
        assertEquals("https://open.niaodaifu.cn/wap/login?appkey=k1&mode=1&userbind=13800000000&atime=1700000000&sign=s1",
                nextStarted(HealthManagerWebActivity.class).getStringExtra("url"));
    }

    // START-65
    @Test
    public void start65EncyclopediaLoadsItsPageWithTheBridge() {
        // Tab 2 loads its page straight into a WebView. Its query starts with patientId, puts
        // secretKey before tokenId (unlike LOGIN) and ends with showAll=true. The page also gets a
        // JsBridge2 registered under the name MyOrderJsInterface.
        View root = openTab(2, "MedicalEncyclopedia");
        WebView web = root.findViewById(R.id.wb);
        assertEquals("https://app.health-portal.example/stw-web/mobile/medicalEncyclopedia/medicalEncyclopediaIndex.html?patientId="
                + AppTestSupport.PATIENT + "&" + "secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN
                + "&patientUserId=" + AppTestSupport.USER + "&showAll=true", shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("MyOrderJsInterface") instanceof JsBridge2);
        assertTrue(texts(root).contains("医学百科"));
    }

    /**
     * Stubs all four me-tab requests and opens tab 3. It waits only for getCount and
     * getSystemConfig before settling, so the wallet and point values the tests read must have
     * arrived by the time settle returns.
     */
    private View meTab() {
        backend.answer("STW/Patient/getPatientWallet", JSONObject.parseObject("{\"totalAmount\":\"12.50\"}"));
        backend.answer("STW/PatientBonusPointRec/getPatientBounsPointPrompt", JSONObject.parseObject("{\"patientBonusPoint\":\"260\"}"));
        backend.answer("STW/Patient/getCount", JSONObject.parseObject("{\"dhqCount\":\"2\",\"dyqCount\":\"3\"}"));
        backend.answer("STW/SystemConfig/getSystemConfig", JSONObject.parseObject("{\"content\":{\"medicineBiddingSwitch\":\"1\"}}"));
        View root = openTab(3, "me");
        awaitRequest("STW/Patient/getCount");
        awaitRequest("STW/SystemConfig/getSystemConfig");
        settle();
        return root;
    }

    // START-66
    @Test
    public void start66MeShowsWalletPointsAndVouchers() {
        View root = meTab();
        // lastRequest gives the raw recorded request; its data is cast to JSONObject to read the
        // userId the wallet call sent.
        assertEquals(AppTestSupport.USER, ((JSONObject) backend.lastRequest("STW/Patient/getPatientWallet").data).getString("userId"));
        // totalAmount "12.50" is shown as a yen sign, a space, and the amount unchanged.
        assertEquals("¥ 12.50", ((TextView) root.findViewById(R.id.balance_num_tv)).getText().toString());
        assertEquals("260", ((TextView) root.findViewById(R.id.integral_num_tv)).getText().toString());
        // dyqCount feeds the voucher count and dhqCount the discount count. The values differ, 3
        // and 2, so swapping them would fail.
        assertEquals("3", ((TextView) root.findViewById(R.id.voucher_num_tv)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.discount_num_tv)).getText().toString());

        // The balance row opens the account page; the voucher row opens a URL containing
        // myVoucher.html.
        root.findViewById(R.id.balance_ll).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").startsWith(
                "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/myAccount/myAccount.html?" + LOGIN));
        root.findViewById(R.id.voucher_ll).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").contains("myVoucher.html"));
    }

    // START-67
    @Test
    public void start67HeaderOpensTheProfile() {
        // Login data and the display name are stored before meTab, because the header reads the
        // name when the tab is built.
        AppTestSupport.storeLogin();
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).putString("name", "张三");
        View root = meTab();
        assertEquals("张三", ((TextView) root.findViewById(R.id.name_tv)).getText().toString());
        root.findViewById(R.id.info_rl).performClick();
        assertNotNull(nextStarted(PatientInfoActivity.class));
    }

    // START-68
    @Test
    public void start68TopGridOpensDoctorsAndConsultations() {
        View root = meTab();
        // In the top grid, row 0 opens my doctors, row 1 consultations and row 5 appointments.
        // Only the doctors URL starts with patientUserId instead of LOGIN.
        RecyclerView top = root.findViewById(R.id.top_rv);
        assertTrue(texts(row(top, 0)).contains("我的医生"));
        row(top, 0).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").startsWith(
                "https://app.patient-portal.example/stw-web/mobile/stw_new_patient/myDoctorNew/myDoctorNew.html?patientUserId=" + AppTestSupport.USER));
        row(top, 1).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").contains("consulationList.html?" + LOGIN));
        row(top, 5).performClick();
        assertTrue(nextStarted(HealthManagerWebActivity.class).getStringExtra("url").contains("myAppointment.html?" + LOGIN));
    }

    // START-69
    @Test
    public void start69MedicationAdviceOpensTheBiddingList() {
        View root = meTab();
        // Row 2 of the top grid opens the bidding advice list in WebViewWatchActivity and passes
        // its screen title as the titleName extra.
        row(root.findViewById(R.id.top_rv), 2).performClick();
        Intent advice = nextStarted(WebViewWatchActivity.class);
        assertTrue(advice.getStringExtra("url").startsWith(
                "https://app.patient-portal.example/stw-web/mobile/mall/medicineAdviceListBidding/medicineAdviceListBidding.html?" + LOGIN));
        assertEquals("我的用药建议", advice.getStringExtra("titleName"));
    }

    // START-70
    @Test
    public void start70BottomListOpensOrdersHelpAndSettings() {
        View root = meTab();
        // In the bottom list, rows 0, 4, 5 and 6 open orders, invitation, customer service and
        // help. The help screen is started with the code extra "1".
        RecyclerView bottom = root.findViewById(R.id.bottom_rv);
        row(bottom, 0).performClick();
        assertTrue(nextStarted(WebViewWatchActivity.class).getStringExtra("url").contains("myOrder/myOrder.jsp?" + LOGIN));
        row(bottom, 4).performClick();
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").contains("invitation.html?" + LOGIN));
        row(bottom, 5).performClick();
        assertTrue(nextStarted(WebViewWatchActivity.class).getStringExtra("url").contains("customerServiceIndex.html?" + LOGIN));
        row(bottom, 6).performClick();
        assertEquals("1", nextStarted(HelpAndFeedbackActivity.class).getStringExtra("code"));
    }
}
