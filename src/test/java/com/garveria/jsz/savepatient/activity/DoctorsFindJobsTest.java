/*
 * Checks the screens for finding doctors, nurses and teams: consulted and recommended lists,
 * profiles, my doctors, search, and the disease and hospital filters. Each test primes backend
 * replies by method name, builds the activity with Robolectric, waits for the request and checks
 * its body, waits for texts to show, then clicks and checks the next started intent and its
 * extras. For the paged lists, started() brings a screen up without drawing it, and
 * emptyPage2Ends() swaps in an empty reply before drawing, so page 1 gets a full page of 10 from
 * fullPage() and page 2 gets none. clickItem() turns a shown text into a click on its row. The
 * tall screen qualifier gives the lists room for their rows.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.find;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.shown;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** DOCTORS: the lists of consulted and recommended doctors, nurses and teams. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoctorsFindJobsTest extends AppTestBase {
    /** Clicks the row's item_ll that shows the text. */
    private static void clickItem(Activity activity, String text) {
        // The view showing the text is the starting point; its ancestors are climbed until the row
        // container is reached.
        View view = find(activity.getWindow().getDecorView(), text);
        // If no ancestor has id item_ll, the climb passes the decor view and ends in an exception
        // rather than a click.
        while (view.getId() != R.id.item_ll) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** A full page of 10: row, then nine copies of it named 护师2 to 护师10. */
    private static JSONArray fullPage(String row) {
        // The row is parsed once into a one-element array; it stays at index 0 with its own name.
        JSONArray page = JSONArray.parseArray("[" + row + "]");
        // Nine copies are added, so the page has 10 entries: index k for k from 1 to 9 is named
        // 护师(k+1), for example index 7 is 护师8.
        for (int i = 2; i <= 10; i++) {
            // Each copy is parsed fresh from the string, so renaming one does not change the
            // others.
            JSONObject copy = JSONObject.parseObject(row);
            copy.put("name", "护师" + i);
            page.add(copy);
        }
        return page;
    }

    /** The list screen, started but not yet drawn (so its footer asks for no page yet). */
    private static <T extends Activity> ActivityController<T> started(Class<T> screen) {
        // Stops before visible(), so the list is not drawn and its footer has not asked for page 2
        // yet.
        return Robolectric.buildActivity(screen).create().start().postCreate(null).resume();
    }

    /** Answers the next page with none, then draws the list: page 2 is asked for and the footer ends. */
    private <T extends Activity> T emptyPage2Ends(ActivityController<T> screen, String method) {
        // The reply is replaced before the list is drawn; drawing triggers the page 2 request,
        // which must get this empty array rather than the full page.
        backend.answer(method, new JSONArray());
        T list = screen.visible().get();
        // pageIndex 2 in the last request shows the list moved past page 1.
        waitFor(() -> ((JSONObject) backend.lastRequest(method).data).getIntValue("pageIndex") == 2);
        // The empty page 2 makes the footer show its end text.
        waitFor(() -> shown(list, "没有更多数据了"));
        return list;
    }

    // DOCTORS-16
    @Test
    public void doctors16ConsultedDoctorsNursesAndTeamsOpenByType() {
        // One row of each userTypeCode; each type opens a different screen, and each takes its id
        // from a different field.
        backend.answer("STW/ConsultationOrder/getConsultedAllListNoToken", JSONArray.parseArray("["
                + "{\"userTypeCode\":\"doctor\",\"name\":\"李明\",\"userId\":\"d-2\",\"doctorUserId\":\"d-2\",\"jobTitleName\":\"主任医师\",\"expertField\":\"腹透\"},"
                + "{\"userTypeCode\":\"nurse\",\"name\":\"赵丽\",\"userId\":\"n-3\",\"jobTitleName\":\"主管护师\"},"
                + "{\"userTypeCode\":\"team\",\"name\":\"肾病团队\",\"teamId\":\"tm-1\",\"staffName\":\"王强\"}]"));
        ConsultedDoctorActivity list = Robolectric.buildActivity(ConsultedDoctorActivity.class).setup().get();

        // The consulted list is asked for with the logged-in patient's id.
        assertEquals(AppTestSupport.PATIENT,
                ((JSONObject) awaitRequest("STW/ConsultationOrder/getConsultedAllListNoToken").data).getString("patientId"));
        waitFor(() -> shown(list, "肾病团队"));
        // expertField and staffName show after fixed labels, as 擅长领域:腹透 and 团队成员:王强.
        assertTrue(texts(list).containsAll(Arrays.asList("李明", "主任医师", "擅长领域:腹透", "赵丽", "团队成员:王强")));

        // A doctor row opens the doctor profile with doctorUserId.
        clickItem(list, "李明");
        Intent doctor = nextStarted();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));
        clickItem(list, "赵丽");
        Intent nurse = nextStarted();
        assertEquals(NurseInfoActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("n-3", nurse.getStringExtra("nurseId"));
        // A team row opens the team detail with teamId.
        clickItem(list, "肾病团队");
        Intent team = nextStarted();
        assertEquals(ApplyDoctorTeamDetailActivity.class.getName(), team.getComponent().getClassName());
        assertEquals("tm-1", team.getStringExtra("teamId"));
    }

    // DOCTORS-17
    @Test
    public void doctors17ConsultedNursesOpenTheNurse() {
        // The consulted nurse row carries the nurse id in doctorUserId, and the profile opened
        // below gets n-3 as nurseId from it.
        backend.answer("STW/ConsultationOrder/getConsultedNurseListNoToken", fullPage(
                "{\"name\":\"赵丽\",\"doctorUserId\":\"n-3\",\"institutionName\":\"第一医院\",\"jobTitleName\":\"主管护师\"}"));
        ActivityController<ConsultedNurseActivity> screen = started(ConsultedNurseActivity.class);

        JSONObject sent = (JSONObject) awaitRequest("STW/ConsultationOrder/getConsultedNurseListNoToken").data;
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The first request asks for page 1.
        assertEquals(1, sent.getIntValue("pageIndex"));
        ConsultedNurseActivity list = emptyPage2Ends(screen, "STW/ConsultationOrder/getConsultedNurseListNoToken");
        // 护师10, the last copy, being shown proves all ten rows of page 1 reached the list.
        assertTrue(texts(list).containsAll(Arrays.asList("曾经咨询过的护师", "赵丽", "第一医院", "主管护师", "护师10")));

        clickItem(list, "赵丽");
        Intent nurse = nextStarted();
        assertEquals(NurseInfoActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("n-3", nurse.getStringExtra("nurseId"));
    }

    // DOCTORS-43
    @Test
    public void doctors43RecommendedNursesOpenTheNurse() {
        // Unlike the consulted list, the recommended nurse row carries its id in userId, which
        // becomes nurseId below.
        backend.answer("STW/Nurse/getRecommendedNurseListNoToken", fullPage(
                "{\"name\":\"孙芳\",\"userId\":\"n-8\",\"institutionName\":\"第二医院\",\"jobTitleName\":\"护师\"}"));
        ActivityController<RecommendNurseActivity> screen = started(RecommendNurseActivity.class);

        JSONObject sent = (JSONObject) awaitRequest("STW/Nurse/getRecommendedNurseListNoToken").data;
        // Pages are asked for in tens, which is why fullPage builds 10 rows.
        assertEquals(10, sent.getIntValue("pageSize"));
        RecommendNurseActivity list = emptyPage2Ends(screen, "STW/Nurse/getRecommendedNurseListNoToken");
        assertTrue(texts(list).containsAll(Arrays.asList("孙芳", "第二医院", "护师", "护师10")));

        clickItem(list, "孙芳");
        Intent nurse = nextStarted();
        assertEquals(NurseInfoActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("n-8", nurse.getStringExtra("nurseId"));
    }

    // DOCTORS-42: a full server page of 10 with two rows dropped still asks for page 2
    @Test
    public void doctors42RecommendedListKeepsVerifiedEntriesAndOpensThem() {
        JSONArray page = fullPage("{\"userTypeCode\":\"doctor\",\"name\":\"李明\",\"userId\":\"d-2\",\"enabled\":\"1\",\"realNameAuth\":\"3\",\"jobTitleName\":\"主任医师\"}");
        // Replaces 护师8 with a doctor whose realNameAuth is 1; this row is not shown.
        page.set(7, JSONObject.parseObject("{\"userTypeCode\":\"doctor\",\"name\":\"周未认证\",\"userId\":\"d-4\",\"enabled\":\"1\",\"realNameAuth\":\"1\"}"));
        // Replaces 护师9 with a doctor whose enabled is 0; it is not shown even though its
        // realNameAuth of 9 passes elsewhere.
        page.set(8, JSONObject.parseObject("{\"userTypeCode\":\"doctor\",\"name\":\"吴停用\",\"userId\":\"d-5\",\"enabled\":\"0\",\"realNameAuth\":\"9\"}"));
        // Replaces 护师10 with a team whose realNameAuth is 9; it is shown.
        page.set(9, JSONObject.parseObject("{\"userTypeCode\":\"team\",\"name\":\"肾病团队\",\"teamId\":\"tm-1\",\"enabled\":\"1\",\"realNameAuth\":\"9\",\"staffName\":\"王强\"}"));
        backend.answer("STW/Doctor/getRecommendedDoctorAndNurseList", page);
        ActivityController<RecommendDoctorActivity> screen = started(RecommendDoctorActivity.class);

        JSONObject sent = (JSONObject) awaitRequest("STW/Doctor/getRecommendedDoctorAndNurseList").data;
        assertEquals("recommend", sent.getString("type"));
        assertEquals(10, sent.getIntValue("pageSize"));
        // Worked example: 10 rows come back and 8 are kept, yet page 2 is still asked for, so
        // paging counts the server's rows and not the kept ones.
        RecommendDoctorActivity list = emptyPage2Ends(screen, "STW/Doctor/getRecommendedDoctorAndNurseList");
        assertTrue(shown(list, "肾病团队"));
        assertTrue(texts(list).containsAll(Arrays.asList("李明", "主任医师", "团队成员:王强")));
        assertTrue(!texts(list).contains("周未认证"));
        assertTrue(!texts(list).contains("吴停用"));

        clickItem(list, "李明");
        Intent doctor = nextStarted();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));
        clickItem(list, "肾病团队");
        assertEquals("tm-1", nextStarted().getStringExtra("teamId"));
    }

    /**
     * nurseInfo is a JSON object written as a string, so the reply holds text there, not a nested
     * object. Percents are fractions as strings, and the two reviews differ in anonymousEvaluate
     * and in whether they have content.
     */
    private static final String NURSE_SUMMARY = "{"
            + "\"nurseInfo\":\"{\\\"name\\\":\\\"赵丽\\\",\\\"institutionName\\\":\\\"第一医院\\\"}\","
            + "\"serviceStatisticsList\":{\"consultationCountTotal\":\"12\",\"evaluateResultPercent\":\"0.98\","
            + "\"scoreSpeedPercent\":\"0.95\",\"scoreAttitudePercent\":\"0.97\",\"scoreHelpPercent\":\"0.96\"},\"consultationAreaData\":[],"
            + "\"consultationEvaluationList\":[{\"patientName\":\"张三\",\"anonymousEvaluate\":\"1\",\"evaluateContent\":\"很耐心\",\"counts\":6},"
            + "{\"patientName\":\"李四\",\"anonymousEvaluate\":\"0\",\"evaluateContent\":\"\",\"counts\":6}]}";

    // DOCTORS-40
    @Test
    public void doctors40NurseProfileShowsReviewsAndOpensAllOfThem() {
        backend.answer("STW/ConsultationOrder/displayNurseSummaryInfoNoToken", JSONObject.parseObject(NURSE_SUMMARY));
        // The profile takes the nurse id from the nurseId extra, and the request sends it as
        // nurseId.
        Intent intent = new Intent(app, NurseInfoActivity.class).putExtra("nurseId", "n-3").putExtra("doctorUserId", "n-3");
        NurseInfoActivity nurse = Robolectric.buildActivity(NurseInfoActivity.class, intent).setup().get();

        JSONObject sent = (JSONObject) awaitRequest("STW/ConsultationOrder/displayNurseSummaryInfoNoToken").data;
        assertEquals("n-3", sent.getString("nurseId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(() -> shown(nurse, "很耐心"));
        // Worked example: the anonymous review by 张三 (anonymousEvaluate 1) shows as 张**, the named
        // one as 李四, the empty content shows 无评价内容, and consultationCountTotal 12 shows as
        // 累计帮助患者数：12.
        assertTrue(texts(nurse).containsAll(Arrays.asList("护师介绍", "张**", "李四", "无评价内容", "累计帮助患者数：12")));

        // The all-reviews link opens the nurse review list for the same nurseId.
        nurse.findViewById(R.id.all_Pingjia_TextView).performClick();
        Intent all = nextStarted();
        assertEquals(AllEvaluationNurseActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("n-3", all.getStringExtra("nurseId"));
    }

    // DOCTORS-40: a nurse without ratings (a percent empty)
    @Test
    public void doctors40NurseWithoutRatingsStillShows() {
        JSONObject summary = JSONObject.parseObject(NURSE_SUMMARY);
        // An empty evaluateResultPercent must not stop the profile from rendering.
        summary.getJSONObject("serviceStatisticsList").put("evaluateResultPercent", "");
        backend.answer("STW/ConsultationOrder/displayNurseSummaryInfoNoToken", summary);
        Intent intent = new Intent(app, NurseInfoActivity.class).putExtra("nurseId", "n-3").putExtra("doctorUserId", "n-3");
        NurseInfoActivity nurse = Robolectric.buildActivity(NurseInfoActivity.class, intent).setup().get();
        awaitRequest("STW/ConsultationOrder/displayNurseSummaryInfoNoToken");
        waitFor(() -> shown(nurse, "很耐心"));
        assertTrue(texts(nurse).toString(), texts(nurse).containsAll(Arrays.asList("累计帮助患者数：12", "19%")));
        // The empty percent leaves satisfydegree_tv blank rather than showing a number.
        assertEquals("", ((android.widget.TextView) nurse.findViewById(R.id.satisfydegree_tv)).getText().toString());
    }

    /**
     * counts is written into the single review's counts field; 6 and 5 fall on either side of the
     * all-reviews link's cutoff.
     */
    private static String doctorSummary(int counts) {
        return "{\"doctorInfo\":\"{\\\"name\\\":\\\"李明\\\",\\\"jobTitleName\\\":\\\"主任医师\\\",\\\"institutionName\\\":\\\"第一医院\\\",\\\"expertField\\\":\\\"腹透\\\"}\","
                + "\"serviceStatisticsList\":{\"consultationCountTotal\":\"12\",\"recent14DaysConsultationCount\":\"3\",\"evaluateResultPercent\":\"0.98\","
                + "\"scoreSpeedPercent\":\"0.95\",\"scoreAttitudePercent\":\"0.97\",\"scoreHelpPercent\":\"0.96\"},"
                + "\"consultationAreaData\":[{\"itemId\":\"i-1\",\"itemName\":\"图文咨询\",\"itemPrice\":\"30\",\"itemType\":\"3\",\"itemStateCode\":\"1\",\"state\":\"1\"}],"
                + "\"consultationEvaluationList\":[{\"patientName\":\"张三\",\"anonymousEvaluate\":\"0\",\"evaluateContent\":\"讲得清楚\",\"counts\":" + counts + "}]}";
    }

    // DOCTORS-19
    @Test
    public void doctors19DoctorIntroductionShowsServicesAndReviews() {
        backend.answer("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken", JSONObject.parseObject(doctorSummary(6)));
        Intent intent = new Intent(app, DoctorInfoActivity.class).putExtra("doctorId", "d-2").putExtra("doctorUserId", "d-2");
        DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();

        // The doctor profile asks with the doctorId extra.
        assertEquals("d-2", ((JSONObject) awaitRequest("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken").data).getString("doctorId"));
        waitFor(() -> shown(doctor, "讲得清楚"));
        // With counts 6 the review total reads （共6条评价）, and the service item 图文咨询 from
        // consultationAreaData is listed.
        assertTrue(texts(doctor).toString(), texts(doctor).containsAll(Arrays.asList("医生介绍", "李明", "主任医师", "第一医院", "腹透",
                "累计帮助患者数：12", "图文咨询", "（共6条评价）")));

        // With 6 reviews the all-reviews link is shown and opens the review list for doctorId d-2.
        doctor.findViewById(R.id.all_Pingjia_TextView).performClick();
        Intent all = nextStarted();
        assertEquals(AllEvaluationActivity.class.getName(), all.getComponent().getClassName());
        assertEquals("d-2", all.getStringExtra("doctorId"));
    }

    // DOCTORS-19 checks
    @Test
    public void doctors19AllReviewsOnlyAfterFive() {
        backend.answer("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken", JSONObject.parseObject(doctorSummary(5)));
        // Only doctorId is given here; the request needs no doctorUserId extra.
        Intent intent = new Intent(app, DoctorInfoActivity.class).putExtra("doctorId", "d-2");
        DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        awaitRequest("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken");
        waitFor(() -> shown(doctor, "讲得清楚"));
        // With counts 5 the all-reviews link is hidden.
        assertTrue(!doctor.findViewById(R.id.all_Pingjia_TextView).isShown());
    }

    // DOCTORS-19: a doctor without ratings (percents empty or missing)
    @Test
    public void doctors19DoctorWithoutRatingsStillShows() {
        JSONObject summary = JSONObject.parseObject(doctorSummary(6));
        summary.getJSONObject("serviceStatisticsList").put("evaluateResultPercent", "");
        // One percent empty and one key missing: both cases must still render the profile.
        summary.getJSONObject("serviceStatisticsList").remove("scoreSpeedPercent");
        backend.answer("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken", summary);
        Intent intent = new Intent(app, DoctorInfoActivity.class).putExtra("doctorId", "d-2").putExtra("doctorUserId", "d-2");
        DoctorInfoActivity doctor = Robolectric.buildActivity(DoctorInfoActivity.class, intent).setup().get();
        awaitRequest("STW/ConsultationOrder/displayDoctorSummaryInfoNoToken");
        waitFor(() -> shown(doctor, "讲得清楚"));
        assertTrue(texts(doctor).toString(), texts(doctor).containsAll(Arrays.asList("李明", "累计帮助患者数：12", "图文咨询", "19%")));
        // Both degree fields are left blank instead of failing.
        assertEquals("", ((android.widget.TextView) doctor.findViewById(R.id.satisfydegree_tv)).getText().toString());
        assertEquals("", ((android.widget.TextView) doctor.findViewById(R.id.currentdegree_tv)).getText().toString());
    }

    // DOCTORS-35
    @Test
    public void doctors35MyDoctorsOpenTheirPage() {
        // In this list the job title comes in doctorJobTitle, not jobTitleName, and is still
        // shown.
        backend.answer("STW/DoctorPatient/myDoctorList", JSONArray.parseArray(
                "[{\"name\":\"李明\",\"doctorUserId\":\"d-2\",\"userTypeCode\":\"doctor\",\"institutionName\":\"第一医院\",\"doctorJobTitle\":\"主任医师\"}]"));
        MyDoctorInfoActivity mine = Robolectric.buildActivity(MyDoctorInfoActivity.class).setup().get();

        assertEquals(AppTestSupport.PATIENT, ((JSONObject) awaitRequest("STW/DoctorPatient/myDoctorList").data).getString("patientId"));
        waitFor(() -> shown(mine, "李明"));
        assertTrue(texts(mine).containsAll(Arrays.asList("第一医院", "主任医师")));

        // A list item click opens the chat-style doctor page with doctorUserId and userTypeCode
        // from the row.
        shadowOf((android.widget.ListView) mine.findViewById(R.id.mydoctorinfo_lv)).performItemClick(0);
        Intent page = nextStarted();
        assertEquals(DoctorInfoChatNewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("d-2", page.getStringExtra("doctorUserId"));
        assertEquals("doctor", page.getStringExtra("userTypeCode"));

        // The header row opens the apply-for-doctor screen.
        mine.findViewById(R.id.mydoctorinfo_rl).performClick();
        assertEquals(MyApplyDoctor.class.getName(), nextStarted().getComponent().getClassName());
    }

    // DOCTORS-36
    @Test
    public void doctors36ScanIconOpensTheScannerWhenTheCameraIsAllowed() {
        // Camera permission is granted before the screen is built, so the scan icon goes straight
        // to the scanner.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        MyDoctorInfoActivity mine = Robolectric.buildActivity(MyDoctorInfoActivity.class).setup().get();

        mine.findViewById(R.id.Mydoctorinfo_iv).performClick();

        Intent scan = nextStarted();
        assertEquals(com.garveria.jsz.savepatient.zxing.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is limited to QR codes through the SCAN_FORMATS extra.
        assertEquals("QR_CODE", scan.getStringExtra("SCAN_FORMATS"));
    }

    // DOCTORS-36 checks
    @Test
    public void doctors36CameraRefused() {
        // Camera permission is denied, so the click below has to ask for it first.
        shadowOf(app).denyPermissions(android.Manifest.permission.CAMERA);
        MyDoctorInfoActivity mine = Robolectric.buildActivity(MyDoctorInfoActivity.class).setup().get();
        mine.findViewById(R.id.Mydoctorinfo_iv).performClick();
        // The last permission request is captured so its request code can be answered with a
        // denial.
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(mine).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.CAMERA, asked.requestedPermissions[0]);

        mine.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {android.content.pm.PackageManager.PERMISSION_DENIED});

        // The denial is answered with a toast telling the user to turn the camera on by hand.
        assertEquals("请手动打开相机权限", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // DOCTORS-44
    @Test
    public void doctors44SearchSendsTheCleanedNameAndOpensTheResults() {
        // The reply has one row, which becomes the one-element searchData list passed on below.
        backend.answer("STW/Doctor/searchAllByNameOrHospitalNoToken", JSONArray.parseArray(
                "[{\"userId\":\"d-2\",\"name\":\"李明\",\"institutionName\":\"第一医院\",\"userTypeCode\":\"doctor\"}]"));
        Intent intent = new Intent(app, SearchDoctorActivity.class).putExtra("search", "search");
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class, intent).setup().get();
        android.widget.EditText box = search.findViewById(R.id.search_doctor_clearSearchEditText);

        // Worked example: typing 李 明! leaves 李明 in the box, as the space and the exclamation mark
        // are dropped on input.
        box.setText("李 明!");
        assertEquals("李明", box.getText().toString());
        // The query button sends the cleaned text as searchString.
        search.findViewById(R.id.query_TextView).performClick();

        assertEquals("李明", ((JSONObject) awaitRequest("STW/Doctor/searchAllByNameOrHospitalNoToken").data).getString("searchString"));
        // The search screen finishes itself after handing the results on.
        waitFor(search::isFinishing);
        Intent results = nextStarted();
        assertEquals(FindoctorActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("李明", results.getStringExtra("searchStr"));
        // searchData is a serialized list holding the one result row.
        assertEquals(1, ((java.util.List<?>) results.getSerializableExtra("searchData")).size());

        // The search is kept in the local history.
        SearchDoctorActivity again = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        // A fresh screen built without extras shows 李明, so the history outlives the screen that
        // saved it.
        assertTrue(shown(again, "李明"));
    }

    // DOCTORS-44 checks
    @Test
    public void doctors44EmptyAndNoResult() {
        SearchDoctorActivity search = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        search.findViewById(R.id.query_TextView).performClick();
        // An empty box gets a prompt toast.
        assertEquals("请输入医院、医生或护师姓名、团队名称进行检索", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // An empty reply is the no-result case.
        backend.answer("STW/Doctor/searchAllByNameOrHospitalNoToken", new JSONArray());
        ((android.widget.EditText) search.findViewById(R.id.search_doctor_clearSearchEditText)).setText("无此人");
        // The toast count is taken first, so the wait below detects a new toast whatever its text.
        int before = org.robolectric.shadows.ShadowToast.shownToastCount();
        search.findViewById(R.id.query_TextView).performClick();
        awaitRequest("STW/Doctor/searchAllByNameOrHospitalNoToken");
        waitFor(() -> org.robolectric.shadows.ShadowToast.shownToastCount() > before);
        // With no results the screen stays open instead of moving to a results page.
        assertTrue(!search.isFinishing());
    }

    // DOCTORS-39
    @Test
    public void doctors39FindANurseShowsConsultedAndRecommendedNurses() {
        // Four consulted nurses are sent, but only the first three are shown on this screen; 周洁,
        // the fourth, is left out.
        backend.answer("STW/ConsultationOrder/getConsultedNurseListNoToken", JSONArray.parseArray("["
                + "{\"name\":\"赵丽\",\"doctorUserId\":\"n-3\"},{\"name\":\"钱敏\",\"doctorUserId\":\"n-4\"},"
                + "{\"name\":\"孙芳\",\"doctorUserId\":\"n-5\"},{\"name\":\"周洁\",\"doctorUserId\":\"n-6\"}]"));
        // The recommended nurse passes with enabled 1 and realNameAuth 3.
        backend.answer("STW/Nurse/getRecommendedNurseListNoToken", JSONArray.parseArray(
                "[{\"name\":\"吴静\",\"userId\":\"n-9\",\"institutionName\":\"第二医院\",\"enabled\":\"1\",\"realNameAuth\":\"3\"}]"));
        NurseServiceActivity nurses = Robolectric.buildActivity(NurseServiceActivity.class).setup().get();

        assertEquals(AppTestSupport.PATIENT,
                ((JSONObject) awaitRequest("STW/ConsultationOrder/getConsultedNurseListNoToken").data).getString("patientId"));
        awaitRequest("STW/Nurse/getRecommendedNurseListNoToken");
        waitFor(() -> shown(nurses, "吴静"));
        assertTrue(texts(nurses).containsAll(Arrays.asList("赵丽", "钱敏", "孙芳")));
        assertTrue(!texts(nurses).contains("周洁"));

        // A consulted row opens the nurse profile with its doctorUserId as nurseId.
        row(nurses, "赵丽").performClick();
        Intent nurse = nextStarted();
        assertEquals(NurseInfoActivity.class.getName(), nurse.getComponent().getClassName());
        assertEquals("n-3", nurse.getStringExtra("nurseId"));

        nurses.findViewById(R.id.showAllConsulted_TextView).performClick();
        assertEquals(ConsultedNurseActivity.class.getName(), nextStarted().getComponent().getClassName());
        nurses.findViewById(R.id.showAllRecommend_TextView).performClick();
        assertEquals(RecommendNurseActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The hospital filter opens the nurse condition picker for a result.
        nurses.findViewById(R.id.hospital_TextView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult hospital = shadowOf(nurses).getNextStartedActivityForResult();
        assertEquals(ConditionSearchNurseActivity.class.getName(), hospital.intent.getComponent().getClassName());
        assertEquals("1", hospital.intent.getStringExtra("currentFlag"));
        // Nurse hospital picking uses currentFlag 1 and request code 102; the doctor area picker
        // in the last test uses 0 and 101.
        assertEquals(102, hospital.requestCode);
    }

    // DOCTORS-31
    @Test
    public void doctors31DiseaseKindsLeadToTheDoctorsForOne() {
        // Two first-level categories; the sub-item request below is sent with ef-1, the code of
        // the first one.
        backend.answer("STW/ExpertFieldCategory/getExpertFieldOneLevel", JSONArray.parseArray(
                "[{\"expertFieldName\":\"肾病\",\"expertFieldCode\":\"ef-1\"},{\"expertFieldName\":\"透析\",\"expertFieldCode\":\"ef-2\"}]"));
        backend.answer("STW/ExpertFieldSubItem/getExpertFieldSubItem", JSONArray.parseArray(
                "[{\"name\":\"IgA肾病\",\"expertFieldName\":\"肾病\",\"expertFieldCode\":\"ef-1\",\"itemId\":\"si-7\"}]"));
        IllnessKindActivity kinds = Robolectric.buildActivity(IllnessKindActivity.class).setup().get();

        awaitRequest("STW/ExpertFieldCategory/getExpertFieldOneLevel");
        // The sub-items are requested for the first category without any click.
        assertEquals("ef-1", ((JSONObject) awaitRequest("STW/ExpertFieldSubItem/getExpertFieldSubItem").data).getString("expertFieldCode"));
        waitFor(() -> shown(kinds, "IgA肾病"));
        assertTrue(texts(kinds).containsAll(Arrays.asList("肾病", "透析")));

        row(kinds, "IgA肾病").performClick();
        Intent doctors = nextStarted();
        assertEquals(IllnessFindDoctorActivity.class.getName(), doctors.getComponent().getClassName());
        assertEquals("si-7", doctors.getStringExtra("expertFieldSubItemId"));
        assertEquals("ef-1", doctors.getStringExtra("expertFieldCode"));

        // Narrowed by hospital, then by title: the disease goes along and comes back.
        backend.answer("STW/Doctor/searchDoctorByConditionNoToken", JSONArray.parseArray("[{\"userId\":\"d-1\",\"name\":\"李明\"}]"));
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", JSONArray.parseArray("[{\"institutionCode\":\"h-1\",\"institutionName\":\"第一医院\"}]"));
        // The disease screen is built from the intent the kinds screen started, so the extras are
        // exactly those checked above.
        IllnessFindDoctorActivity illness = Robolectric.buildActivity(IllnessFindDoctorActivity.class, doctors).setup().get();
        // Its first search filters by the disease's category code in expertFieldCodeList.
        assertEquals("ef-1", AppTestSupport.sent("STW/Doctor/searchDoctorByConditionNoToken").getString("expertFieldCodeList"));
        // The hospital picker is run as its own screen built from the captured intent.
        illness.findViewById(R.id.hospital_TextView).performClick();
        Intent pick = shadowOf(illness).getNextStartedActivityForResult().intent;
        ConditionSearchActivity hospitals = Robolectric.buildActivity(ConditionSearchActivity.class, pick).setup().get();
        waitFor(() -> shown(hospitals, "第一医院"));
        row(hospitals, "第一医院").performClick();
        waitFor(hospitals::isFinishing);
        // The search carrying h-1 is already sent before the result is handed back, so the picker
        // screen sends it itself, with the disease code as typeCode.
        JSONObject narrowed = AppTestSupport.sent("STW/Doctor/searchDoctorByConditionNoToken");
        assertEquals("h-1", narrowed.getString("hospitalCode"));
        assertEquals("ef-1", narrowed.getString("typeCode"));
        // The picker's result intent is delivered to the disease screen, which then shows the
        // hospital and the doctor found.
        shadowOf(illness).receiveResult(pick, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        assertTrue(texts(illness).containsAll(Arrays.asList("第一医院", "李明")));

        // An empty job title list; the all-titles option works without any title rows.
        backend.answer("STW/Doctor/getJobTitleNoToken", new JSONArray());
        illness.findViewById(R.id.profess_TextView).performClick();
        ConditionSearchActivity titles = Robolectric.buildActivity(ConditionSearchActivity.class,
                shadowOf(illness).getNextStartedActivityForResult().intent).setup().get();
        titles.findViewById(R.id.whole_profess_TextView).performClick();
        waitFor(titles::isFinishing);
        // After choosing all titles, the search still carries the disease code.
        assertEquals("ef-1", AppTestSupport.sent("STW/Doctor/searchDoctorByConditionNoToken").getString("typeCode"));
    }

    // DOCTORS-31: the disease's own first search answers late with no doctors, after a hospital's doctors were shown
    @Test
    public void doctors31LateEmptyAnswerLeavesNoDoctorRowsUnderNotFound() {
        List<Runnable> held = new ArrayList<>();
        // AsyncTasks started while the screen is set up are queued in held and not run, so the
        // disease's first search stays pending.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Intent intent = new Intent(app, IllnessFindDoctorActivity.class);
        intent.putExtra("expertFieldName", "肾病");
        intent.putExtra("expertFieldCode", "ef-1");
        intent.putExtra("expertFieldSubItemId", "si-7");
        IllnessFindDoctorActivity illness = Robolectric.buildActivity(IllnessFindDoctorActivity.class, intent).setup().get();
        // The normal executor is restored at once, so the hospital steps below run their tasks as
        // usual.
        ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // This reply serves the hospital-narrowed search, which finishes first and shows 李明.
        backend.answer("STW/Doctor/searchDoctorByConditionNoToken", JSONArray.parseArray("[{\"userId\":\"d-1\",\"name\":\"李明\"}]"));
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", JSONArray.parseArray("[{\"institutionCode\":\"h-1\",\"institutionName\":\"第一医院\"}]"));
        illness.findViewById(R.id.hospital_TextView).performClick();
        Intent pick = shadowOf(illness).getNextStartedActivityForResult().intent;
        ConditionSearchActivity hospitals = Robolectric.buildActivity(ConditionSearchActivity.class, pick).setup().get();
        waitFor(() -> shown(hospitals, "第一医院"));
        row(hospitals, "第一医院").performClick();
        waitFor(hospitals::isFinishing);
        shadowOf(illness).receiveResult(pick, Activity.RESULT_OK, shadowOf(hospitals).getResultIntent());
        waitFor(() -> shown(illness, "李明"));

        // The reply is switched to empty before the held tasks run, so the late first search gets
        // no doctors.
        backend.answer("STW/Doctor/searchDoctorByConditionNoToken", new JSONArray());
        for (Runnable task : held) {
            task.run();
        }
        // Lets the late result reach the screen before its texts are read.
        AppTestSupport.settle();
        List<String> shown = texts(illness);
        // Passes when the not-found text and the row of 李明 are not both shown; the late empty
        // answer must not put the message over the rows already listed.
        assertFalse(shown.toString(), shown.contains("未找到符合条件的医生") && shown.contains("李明"));
    }

    // DOCTORS-29
    @Test
    public void doctors29FindADoctorShowsConsultedAndRecommendedAndOpensThem() {
        // The consulted list reply holds one doctor.
        backend.answer("STW/ConsultationOrder/getConsultedAllListNoToken", JSONArray.parseArray(
                "[{\"userTypeCode\":\"doctor\",\"name\":\"李明\",\"userId\":\"d-2\",\"jobTitleName\":\"主任医师\"}]"));
        // Of the two recommended doctors, realNameAuth 9 is shown and realNameAuth 2 is dropped.
        backend.answer("STW/Doctor/getRecommendedDoctorAndNurseList", JSONArray.parseArray("["
                + "{\"userTypeCode\":\"doctor\",\"name\":\"王强\",\"userId\":\"d-3\",\"enabled\":\"1\",\"realNameAuth\":\"9\"},"
                + "{\"userTypeCode\":\"doctor\",\"name\":\"周未认证\",\"userId\":\"d-4\",\"enabled\":\"1\",\"realNameAuth\":\"2\"}]"));
        FindoctorActivity find = Robolectric.buildActivity(FindoctorActivity.class).setup().get();

        assertEquals(AppTestSupport.PATIENT,
                ((JSONObject) awaitRequest("STW/ConsultationOrder/getConsultedAllListNoToken").data).getString("patientId"));
        assertEquals("recommend", ((JSONObject) awaitRequest("STW/Doctor/getRecommendedDoctorAndNurseList").data).getString("type"));
        waitFor(() -> shown(find, "王强"));
        assertTrue(texts(find).containsAll(Arrays.asList("曾经咨询过的医生/护师/团队列表", "李明")));
        assertTrue(!texts(find).contains("周未认证"));

        // A consulted row opens the doctor profile with doctorUserId.
        row(find, "李明").performClick();
        Intent doctor = nextStarted();
        assertEquals(DoctorInfoActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));

        // The search box does not take text here; it opens the search screen for a result.
        find.findViewById(R.id.finddoctor_first_et).performClick();
        assertEquals(SearchDoctorActivity.class.getName(), shadowOf(find).getNextStartedActivityForResult().intent.getComponent().getClassName());
        find.findViewById(R.id.area_TextView).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult area = shadowOf(find).getNextStartedActivityForResult();
        assertEquals(ConditionSearchActivity.class.getName(), area.intent.getComponent().getClassName());
        assertEquals("0", area.intent.getStringExtra("currentFlag"));
        // The area picker uses currentFlag 0 and request code 101, as against 1 and 102 on the
        // nurse screen.
        assertEquals(101, area.requestCode);
    }
}
