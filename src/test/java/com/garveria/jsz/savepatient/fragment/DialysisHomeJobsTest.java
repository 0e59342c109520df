/*
 * Drives MainNewActivity's PD (tab 4) and HD (tab 5) home tabs against the scripted backend,
 * checking relay requests, shown texts and intents started by taps. Each tab reaches its server
 * through one relay name, so setUp swaps the AsyncTask executor for one that sets the next relay
 * answer from a list registered by inTurn. openTab starts the activity, registers that list,
 * switches tab and drains screens started on the way, leaving only intents from the taps under
 * test.
 */
package com.garveria.jsz.savepatient.fragment;

import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evvinix.backend.BackendStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.util.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The PD and HD home tabs (4 and 5) of MainNewActivity. Nothing in the code starts MainNewActivity,
 * so it is built with a stored login and the tab is shown by setCurrentTab, as IndexNewFragment does.
 */
public class DialysisHomeJobsTest extends AppTestBase {
    /**
     * Every PD server request goes through PDS and every HD one through HDS; the real target is
     * the "uri" field in the request data.
     */
    private static final String PDS = "STW/PDS/sendRequestUtil";
    private static final String HDS = "STW/System/sendRequestUtil";

    /** Answers given in turn to the calls of one name that all go through one relay, from a count on. */
    private final Map<String, List<Object>> turns = new HashMap<>();
    /**
     * Per relay name, the count of its requests already recorded when inTurn registered answers,
     * so indexing starts at the first call made after that.
     */
    private final Map<String, Long> from = new HashMap<>();

    @Before
    @Override
    public void setUp() {
        super.setUp();
        // requests run one after another, so each relay call gets its own answer
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            turns.forEach((name, answers) -> {
                // Example: from is 2 and five requests of this name are recorded, so sent is 3 and
                // answers.get(3) is set before the task runs. Once sent reaches the list size, no
                // new answer is set.
                long sent = backend.requests().stream().filter(r -> r.name.equals(name)).count() - from.get(name);
                if (sent < answers.size()) {
                    backend.answer(name, answers.get((int) sent));
                }
            });
            task.run();
        });
        // the hospital's PD/HD server address, as IndexNewFragment reads it from the config
        backend.answer("STW/HealthRecord/queryDiagnoseHospital", JSON.parseObject("{\"institutionCode\":\"H1\"}"));
        backend.answer("STW/SystemConfig/getSystemConfig", JSON.parseObject(
                "{\"content\":[{\"hospital_Code\":\"H1\",\"lan_address\":[{\"ip\":\"10.0.0.5\",\"port\":\"8080\"}]}]}"));
    }

    /** Answers the next calls of name in turn. */
    private void inTurn(String name, String... answers) {
        List<Object> list = new ArrayList<>();
        for (String answer : answers) {
            // fastjson's parse lets the same list hold both object and array answers.
            list.add(JSON.parse(answer));
        }
        // The start count is stored before the list, so the executor, which iterates turns and
        // reads from, never finds a name without its start count.
        from.put(name, (long) uris(name).size());
        turns.put(name, list);
    }

    /**
     * Lists the "uri" field of each recorded request with this name, in request order; it casts
     * data to a JSONObject, so those requests must carry an object.
     */
    private List<String> uris(String name) {
        List<String> uris = new ArrayList<>();
        for (BackendStandIn.Request request : backend.requests()) {
            if (request.name.equals(name)) {
                uris.add(((com.alibaba.fastjson.JSONObject) request.data).getString("uri"));
            }
        }
        return uris;
    }

    /** Starts the main screen, then shows tab (4 PD, 5 HD) with the relay's answers in turn. */
    private MainNewActivity openTab(int tab, String relay, String... answers) {
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        // Lets start-up requests finish before the relay answers are registered, so those early
        // calls are counted in from rather than taking answers from the list.
        settle();
        inTurn(relay, answers);
        main.setCurrentTab(tab);
        settle();
        // Empties the queue of started activities so later checks see only intents from their own
        // taps.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the start opened
        }
        return main;
    }

    /**
     * Looks only at rows attached as children of the RecyclerView, so a row not laid out is not
     * found; if no row's text matches, the test fails with that text.
     */
    private static void clickRow(View screen, int list, int textId, String text) {
        RecyclerView rows = screen.findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                row.performClick();
                return;
            }
        }
        fail(text);
    }

    private Intent clicked(View view) {
        view.performClick();
        // Null when the click starts no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    private static View tabView(MainNewActivity main, Class<?> type) {
        // Returns the view of the first fragment of that type in the activity's own fragment
        // manager; fragments nested inside other fragments are not searched.
        for (androidx.fragment.app.Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName());
    }

    private Intent clickedRow(View screen, int list, int textId, String text) {
        clickRow(screen, list, textId, text);
        return shadowOf(app).getNextStartedActivity();
    }

    private MainNewActivity openPd() {
        // The answers go, in order, to the relay calls after registration: first the token and
        // key, then the patient check giving pd-9 and jr-3, the scheme list, a recent record with
        // a follow-up three days ahead, and a count.
        return openTab(4, PDS, "{\"result\":\"{\\\"token\\\":\\\"pd-t\\\",\\\"secretKey\\\":\\\"pd-k\\\"}\"}",
                "{\"result\":[{\"count\":\"1\",\"patientId\":\"pd-9\",\"jrPatientId\":\"jr-3\"}]}",
                "{\"result\":[{\"dialysisModeText\":\"CAPD\",\"catheterTypeText\":\"直管\",\"dialyzateTypeText\":\"乳酸盐\",\"apdDailyExchangeTimes\":\"4\"}]}",
                "{\"result\":{\"nextFollowupDate\":\"" + org.joda.time.LocalDate.now().plusDays(3) + "\"}}",
                "{\"result\":{\"count\":\"2\"}}");
    }

    // DIALYSIS-23
    @Test
    public void dialysis23PdHomeShowsTodaysSummary() {
        backend.answer("STW/PdRec/getPdRecForTimePatient", JSON.parseObject("{\"waterIntakeTotal\":\"800\",\"filtrationTotal\":\"350\",\"urineTotal\":\"500\","
                + "\"bloodPresure\":{\"measureValue2\":\"130\",\"measureValue\":\"85\"},\"weight\":{\"measureValue\":\"60.5\"},"
                + "\"pdRec\":[{\"pdDateTime\":\"08:00\",\"fluidConcentration\":\"1.5\",\"infusionAmount\":\"2000\",\"drainageAmount\":\"2200\",\"filtrationAmount\":\"200\"}]}"));
        backend.answer("STW/PdDailySymptom/getPdDailySymptomDetail", JSON.parseObject(
                "{\"content\":[{\"title\":\"腹痛\",\"items\":[{\"text\":\"轻微\",\"select\":\"true\"},{\"text\":\"剧烈\",\"select\":\"false\"}]}]}"));
        backend.answer("STW/Patient/getPatMsgList", JSON.parseObject("{\"quetionUnReadCount\":\"5\"}"));
        // Two bags; only the first carries an acographyId, the value the prescription link uses.
        backend.answer("STW/HealthRecord/getCureLogDetailByTime", JSON.parseArray(
                "[{\"fillVol\":\"2000\",\"drainVol\":\"2150\",\"ufVol\":\"150\",\"acographyId\":\"a-1\"},{\"fillVol\":\"2000\",\"drainVol\":\"2100\",\"ufVol\":\"100\"}]"));
        MainNewActivity main = openPd();

        // Skips the first relay call after registration, the token request, and checks the next
        // three. The patient check uses the stored patient and user; the scheme list and recent
        // record use pd-9 from the check. All three use the token and key from the first answer.
        assertEquals(Arrays.asList("http://10.0.0.5:8080/stw-pds/web?module=STW&action=PDS&method=judgePdPatient&tokenId=pd-t&patientId=" + AppTestSupport.PATIENT
                        + "&secretKey=pd-k&patientUserId=" + AppTestSupport.USER + "&certNumber=",
                "http://10.0.0.5:8080/stw-pds/web?module=STW&action=PDS&method=getPdSchemeList&tokenId=pd-t&patientId=pd-9&secretKey=pd-k&type=1&pageIndex=1",
                "http://10.0.0.5:8080/stw-pds/web?module=STW&action=PDS&method=getRecentRecord&tokenId=pd-t&patientId=pd-9&secretKey=pd-k"),
                uris(PDS).subList(from.get(PDS).intValue() + 1, from.get(PDS).intValue() + 4));
        // The cure log lookup is keyed by jrPatientId from the patient check, not by the PD
        // patient id.
        assertEquals("jr-3", ((com.alibaba.fastjson.JSONObject) backend.lastRequest("STW/HealthRecord/getCureLogDetailByTime").data).getString("patientId"));
        List<String> texts = AppTestSupport.texts(main);
        // Some of these are derived: "3天后随访" comes from the follow-up date three days ahead, and
        // "2袋" from the two cure log entries.
        for (String shown : new String[] {"800", "500", "血压：130/85", "体重：60.5kg", "每日症状：腹痛:轻微", "导管类型：直管", "治疗模式：CAPD",
                "透析液类型：乳酸盐", "每日交换次数：4", "5", "2", "3天后随访", "2袋", "第1袋", "2150", "第2袋"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
    }

    // DIALYSIS-23: the prescription entry that the day's bags show opens the prescription page
    @Test
    public void dialysis23PrescriptionEntryOpensThePrescription() {
        backend.answer("STW/HealthRecord/getCureLogDetailByTime", JSON.parseArray("[{\"fillVol\":\"2000\",\"drainVol\":\"2150\",\"ufVol\":\"150\",\"acographyId\":\"a-1\"}]"));
        // The single cure log entry carries acographyId a-1, which the expected URL includes
        // together with today's date.
        View prescription = tabView(openPd(), PDFragment.class).findViewById(R.id.prescription_tv);
        assertEquals(View.VISIBLE, prescription.getVisibility());
        assertEquals("https://app.patientcare.example/stw-web/mobile/stw_new_patient/peritonealDialysisPrescription/peritonealDialysisPrescription.html?tokenId="
                + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY + "&patientId=" + AppTestSupport.PATIENT + "&jrPatientId=jr-3&acographyId=a-1&createdTime="
                + org.joda.time.LocalDate.now(), clicked(prescription).getStringExtra("url"));
    }

    // DIALYSIS-24
    @Test
    public void dialysis24PdServicesOpenTheirPages() {
        // One linked doctor, d-1, used by the protocol page and the my-doctor row.
        backend.answer("STW/DoctorPatient/myDoctorList2", JSON.parseArray("[{\"userTypeCode\":\"doctor\",\"doctorUserId\":\"d-1\",\"name\":\"王医生\"}]"));
        View pd = tabView(openPd(), PDFragment.class);
        String page = "https://app.patientcare.example/stw-pds/mobile/peritonealDialysis/";
        String query = "?tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY + "&patientId=pd-9";
        // The PD server's credentials and address, appended to each PD web page URL.
        String pdServer = "&pdToken=pd-t&pdSecretKey=pd-k&pdIp=10.0.0.5&pdPort=8080";
        assertEquals(page + "inspectionReport/inspectionReport.html" + query + pdServer,
                clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "检验报告").getStringExtra("url"));
        assertEquals(page + "healthEdu/healthEdu.html" + query + pdServer, clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "健康宣教").getStringExtra("url"));
        assertEquals(page + "followUpRecord/followUpRecordList.html" + query + pdServer,
                clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "随访记录").getStringExtra("url"));
        Intent protocol = clicked(pd.findViewById(R.id.dialysis_rl));
        String url = page + "dialysisProtocol/dialysisProtocol.html" + query + "&doctorUserId=d-1&type=now" + pdServer;
        assertEquals(url, protocol.getStringExtra("url"));
        // Starting the web activity with the tapped intent checks that the URL reaches the WebView
        // unchanged.
        android.webkit.WebView web = Robolectric.buildActivity(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class, protocol)
                .setup().get().findViewById(R.id.wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        Intent doctor = clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "我的医生");
        assertEquals("1", doctor.getStringExtra("doctorInfo"));
        assertEquals("d-1", doctor.getStringExtra("doctorUserId"));
        assertEquals(com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity.class.getName(),
                clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "健康评估").getComponent().getClassName());
        Intent log = clickedRow(pd, R.id.pd_main_rv, R.id.name_tv, "居家日志");
        assertEquals("pd-9", log.getStringExtra("PdPatientId"));
        assertEquals("jr-3", log.getStringExtra("jrPatientId"));
    }

    // DIALYSIS-24 (checks: no linked doctor, items not open yet)
    @Test
    public void dialysis24NoDoctorAndUnfinishedItemsOnlyToast() {
        // No doctor list answer is set here, so the my-doctor row gives a toast instead of opening
        // a screen.
        View pd = tabView(openPd(), PDFragment.class);
        clickRow(pd, R.id.pd_main_rv, R.id.name_tv, "我的医生");
        assertEquals("暂无关联医生", ShadowToast.getTextOfLatestToast());
        clickRow(pd, R.id.pd_main_rv, R.id.name_tv, "透析耗材");
        assertEquals("正在建设中，请耐心等待...", ShadowToast.getTextOfLatestToast());
        pd.findViewById(R.id.evaluate_pd_tv).performClick();
        assertEquals("暂未开通", ShadowToast.getTextOfLatestToast());
        // None of the three taps started a screen.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private MainNewActivity openHd(String patId) {
        // The day number comes from DataUtils.getWeek. today % 7 + 1 is the next day, wrapping 7
        // to 1. The third session is added only when today + 3 stays within 7. Example: for today
        // 5, the next day is 6 and 8 is dropped; for today 7, the next day is 1.
        int today = DataUtils.getWeek();
        return openTab(5, HDS, "{\"result\":\"{\\\"token\\\":\\\"hd-t\\\",\\\"secretKey\\\":\\\"hd-k\\\"}\"}",
                "{\"result\":{\"patId\":\"" + patId + "\"}}",
                "{\"result\":[{\"week\":" + today + ",\"session\":\"1\",\"wardName\":\"A区\",\"bedNumber\":\"3床\",\"weeklySkdId\":\"wk-0\"},"
                        + "{\"week\":" + (today % 7 + 1) + ",\"session\":\"2\",\"wardName\":\"B区\",\"bedNumber\":\"5床\",\"weeklySkdId\":\"wk-1\"}"
                        + (today + 3 <= 7 ? ",{\"week\":" + (today + 3) + ",\"session\":\"1\",\"wardName\":\"C区\",\"bedNumber\":\"8床\",\"weeklySkdId\":\"wk-3\"}" : "") + "]}",
                "{\"result\":{\"dialysisDate\":\"2026-12-14\"}}");
    }

    // DIALYSIS-25
    @Test
    public void dialysis25HdHomeShowsTheWeekAndOpensItsPages() {
        MainNewActivity main = openHd("hd-7");
        View hd = tabView(main, HDSFragment.class);
        List<String> uris = uris(HDS);
        String server = "http://10.0.0.5:8080/stw-hds/web?module=STW&action=HDS&method=";
        // The schedule request is the second-last HDS call and uses the patId given in the second
        // answer.
        assertEquals(server + "getWeeklyBedScheduleByPatId&tokenId=hd-t&patientId=hd-7&secretKey=hd-k", uris.get(uris.size() - 2));
        List<String> texts = AppTestSupport.texts(main);
        // Today's row shows the in-dialysis state; the next day's row shows its room and bed.
        for (String shown : new String[] {"血透中", "血透室：A区", "病区病床：3床", "血透室：B区", "病区病床：5床", "2026-12-14　更新"}) {
            assertTrue(shown + " in " + texts, texts.contains(shown));
        }
        clickRow(hd, R.id.rv_hemodialysis, R.id.tv_state, "血透中");
        assertNull("today's row opens nothing", shadowOf(app).getNextStartedActivity());
        clickRow(hd, R.id.rv_hemodialysis, R.id.tv_room, "血透室：B区");
        // The date comes from yearDay, using the same wrapped next-day number as the schedule
        // built in openHd.
        assertEquals("https://app.example/stw-web/mobile/hemodialysisPatMain/bedArrangeInfo/bedArrangeInfo.html?tokenId=" + AppTestSupport.TOKEN
                + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY + "&weeklySkdId=wk-1&date=" + yearDay(DataUtils.getWeek() % 7 + 1) + "&certNumber=&patientUserId=" + AppTestSupport.USER,
                shadowOf(app).getNextStartedActivity().getStringExtra("url"));
        assertEquals("https://app.example/stw-web/mobile/myHemodialysis/myHemodialysisWeight/myHemodialysisWeight.html?tokenId=" + AppTestSupport.TOKEN
                + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY + "&certNumber=&patientUserId=" + AppTestSupport.USER
                + "&hdToken=hd-t&hdSecretKey=hd-k&hdIp=10.0.0.5&hdPort=8080", clicked(hd.findViewById(R.id.rl_weight)).getStringExtra("url"));
        assertTrue(clicked(hd.findViewById(R.id.rl_jyjc)).getStringExtra("url").startsWith("https://app.example/stw-web/mobile/myHemodialysis/myHemodialysisCheckList/myHemodialysisCheckList.html?"));
        assertEquals(com.garveria.jsz.savepatient.activity.HemodialysisActivity.class.getName(),
                clicked(hd.findViewById(R.id.rl_all)).getComponent().getClassName());

        // DIALYSIS-09 from this list: a session three days ahead offers 申请请假, and its tap opens the request for that session
        if (DataUtils.getWeek() + 3 > 7) {
            return; // the week shown has no day three days ahead (Thursday to Saturday)
        }
        // Only the session three days ahead shows this label, so the tapped row is wk-3.
        clickRow(hd, R.id.rv_hemodialysis, R.id.tv_state, "申请请假");
        Intent leave = shadowOf(app).getNextStartedActivity();
        String url = "https://app.example/stw-web/mobile/hemodialysisPatMain/bedArrangeInfo/bedArrangeInfo.html?tokenId=" + AppTestSupport.TOKEN
                + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY + "&weeklySkdId=wk-3&date=" + yearDay(DataUtils.getWeek() + 3) + "&certNumber=&patientUserId=" + AppTestSupport.USER;
        assertEquals(url, leave.getStringExtra("url"));
        android.webkit.WebView web = Robolectric.buildActivity(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class, leave)
                .setup().get().findViewById(R.id.wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    /** The date of this week's day (DataUtils.getWeek numbering). */
    private static String yearDay(int week) {
        // Compares the day number, as a string, with each day of the current week as DataUtils
        // lists it.
        for (DataUtils.WeekDay weekDay : DataUtils.getWeekDay()) {
            if (weekDay.getWeek().equals("" + week)) {
                return weekDay.getYearDay();
            }
        }
        throw new AssertionError("no day " + week);
    }

    /**
     * Opens the QR screen from the HD tab, reads the bitmap it shows and decodes it with ZXing,
     * returning the encoded text.
     */
    private String qrCodeText(String patId) throws Exception {
        View hd = tabView(openHd(patId), HDSFragment.class);
        hd.findViewById(R.id.qrcode_iv).performClick();
        android.app.Activity qr = Robolectric.buildActivity(com.garveria.jsz.savepatient.activity.hd.HdQRCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        android.graphics.Bitmap code = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) qr.findViewById(R.id.my_qrcode_iv)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        // Fills an ARGB int per pixel, row by row, which is the form RGBLuminanceSource takes.
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                new com.google.zxing.RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    // DIALYSIS-26
    @Test
    public void dialysis26QrCodeHoldsTheHdPatientId() throws Exception {
        assertEquals("hd-7", qrCodeText("hd-7"));
    }

    // DIALYSIS-26: the age shown counts whole years, so a birthday three days ahead is not reached yet
    @Test
    public void dialysis26AgeBeforeThisYearsBirthday() {
        // Example: the stored birthday falls 60 years before a date three days from now, so the
        // 60th birthday is not reached yet and the whole years come to 59.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).putString("basic_birthday",
                java.time.LocalDate.now().plusDays(3).minusYears(60).toString());
        tabView(openHd("hd-7"), HDSFragment.class).findViewById(R.id.qrcode_iv).performClick();
        android.app.Activity qr = Robolectric.buildActivity(com.garveria.jsz.savepatient.activity.hd.HdQRCodeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("59岁", ((TextView) qr.findViewById(R.id.age_tv)).getText().toString());
    }

    // DIALYSIS-26 (check: no PATID)
    @Test
    public void dialysis26NoPatIdGivesTheFailureText() throws Exception {
        // With an empty patId, the screen encodes the failure text instead of an id.
        assertEquals("生成二维码失败", qrCodeText(""));
    }
}
