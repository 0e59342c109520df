/*
 * Robolectric tests drive the records screens of the patient app: each test queues canned answers
 * on backend for named STW endpoints, builds the activity through setup, then checks the request
 * the screen sent and what it shows. Taps are made with performClick, and nextStarted reads the
 * intent a tap started, so each test checks both where the app goes and which extras go with it.
 * The backend, app and the ids in AppTestSupport come from AppTestBase, so an answer has to be
 * queued before the screen that asks for it is built. Private helpers open the care manager, the
 * plan list and the record home, run the scan-to-add flow, attach a prescription action to a chat
 * container, and pick a diary photo.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.assertUploadFailedAndNotSent;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.shopaction.PrescriptionShopAction;
import com.netease.nim.uikit.business.session.module.Container;
import com.netease.nim.uikit.business.session.module.ModuleProxy;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RECORDS: care-of screens, disease diary, inspection list and prescription images. */
public class RecordsMoreJobsTest extends AppTestBase {
    /**
     * Opens the care manager with a single cared patient (recId rec-1, patientId p-9, userId u-9).
     * It checks that the list request carries the signed-in user as careUserId and waits until
     * that row is bound, so callers can use getChildAt(0) at once.
     */
    private CareOfManagerActivity openCareManager() {
        // Queued before the activity is built because the list request goes out during setup; an
        // answer queued later would miss it.
        backend.answer("STW/CareApplication/getCarePatientArrayByCareUserId", JSONArray.parseArray(
                "[{\"recId\":\"rec-1\",\"patientId\":\"p-9\",\"userId\":\"u-9\",\"name\":\"王芳\"}]"));
        CareOfManagerActivity screen = Robolectric.buildActivity(CareOfManagerActivity.class).setup().get();
        assertEquals(AppTestSupport.USER, sent("STW/CareApplication/getCarePatientArrayByCareUserId").getString("careUserId"));
        RecyclerView list = screen.findViewById(R.id.rv);
        // The row appears only after the answer has been handled, so the check is polled instead
        // of made once.
        waitFor(() -> list.getChildCount() > 0);
        return screen;
    }

    // RECORDS-08
    @Test
    public void records08ListCaredPatientsAndStopCaringForOne() {
        CareOfManagerActivity screen = openCareManager();
        // first visit: the explanation dialog, closed by its confirm button
        Dialog tip = ShadowDialog.getLatestDialog();
        // The explanation dialog is the latest one because it shows on this first open; the second
        // test relies on it not coming back.
        assertTrue(tip.isShowing());
        tip.findViewById(R.id.sure).performClick();
        assertFalse(tip.isShowing());
        assertTrue(texts(screen).contains("王芳"));

        RecyclerView list = screen.findViewById(R.id.rv);
        // The delete button on the first row opens a confirm dialog rather than calling the
        // backend, so nothing is sent until button_yes is tapped.
        list.getChildAt(0).findViewById(R.id.delete_bt).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains("删除后，将解除您对该患者的照护权限，确定要删除吗？"));
        // Both answers are queued before confirming: the end call succeeds, and the list request
        // that follows comes back empty.
        backend.answer("STW/CareApplication/updateCarePatientEndByUserId", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/CareApplication/getCarePatientArrayByCareUserId", new JSONArray());
        confirm.findViewById(R.id.button_yes).performClick();

        JSONObject end = sent("STW/CareApplication/updateCarePatientEndByUserId");
        // The recId sent comes from the row's recId field, not from its patientId or userId.
        assertEquals("rec-1", end.getString("recId"));
        assertEquals("2", end.getString("endType"));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row disappears only because the re-fetched list queued above is empty; the removal
        // is not done locally.
        waitFor(() -> list.getChildCount() == 0);
    }

    // RECORDS-08: a second visit shows no explanation; history is under construction; a row opens the file
    @Test
    public void records08SecondVisitHistoryAndRowOpen() {
        // On the first open the dialog is dismissed, and ShadowDialog.reset then clears the record
        // of that dialog. A null latest dialog on the second open therefore proves that the second
        // instance showed none, so the dismissal has to outlive the first activity.
        openCareManager();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        ShadowDialog.reset();
        CareOfManagerActivity screen = openCareManager();
        assertNull(ShadowDialog.getLatestDialog());

        // The title bar's right button only shows a toast; no screen is started.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) screen.findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.rl).performClick();
        // A tap on the row passes the answered patientId and userId under the extras patientId and
        // patientUserId.
        Intent next = nextStarted();
        assertEquals(CareOfHealthRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p-9", next.getStringExtra("patientId"));
        assertEquals("u-9", next.getStringExtra("patientUserId"));
    }

    // RECORDS-09
    @Test
    public void records09CaredPatientFileShowsAndOpensItsParts() {
        // The patient answer supplies the header fields; the record-time answer has one date per
        // section, and a date field is shown with the 更新 suffix.
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject(
                "{\"name\":\"王芳\",\"sexName\":\"女\",\"age\":\"52\",\"provinceName\":\"江苏省\",\"cityName\":\"南京市\"}"));
        backend.answer("STW/MedicalTeam/getRecordTime", JSONObject.parseObject("{\"health\":\"2026-12-01\",\"dose\":\"0\","
                + "\"measure\":\"2026-12-02\",\"activity\":\"0\",\"food\":\"0\",\"objective\":\"0\",\"medical\":\"2026-11-30\",\"follow\":\"0\"}"));
        Intent intent = new Intent(app, CareOfHealthRecordActivity.class);
        intent.putExtra("patientId", "p-9");
        intent.putExtra("patientUserId", "u-9");
        CareOfHealthRecordActivity screen = Robolectric.buildActivity(CareOfHealthRecordActivity.class, intent).setup().get();
        assertEquals("p-9", sent("STW/Patient/getPatientInfo").getString("patientId"));
        assertEquals("p-9", sent("STW/MedicalTeam/getRecordTime").getString("patientId"));
        // Both texts are awaited together because the two answers are handled separately.
        waitFor(() -> texts(screen).contains("王芳") && texts(screen).contains("2026-12-01更新"));
        List<String> shown = texts(screen);
        // Sex and age are joined into one string: sexName 女 and age 52 give 女，52岁, and
        // provinceName is placed straight before cityName with no separator.
        assertTrue(shown.toString(), shown.contains("女，52岁"));
        assertTrue(shown.contains("江苏省南京市"));
        assertTrue(shown.contains("2026-12-02更新"));
        assertTrue(shown.contains("2026-11-30更新"));
        // The rl_jkda_sfjl row is expected to stay GONE on this screen.
        assertEquals(View.GONE, screen.findViewById(R.id.rl_jkda_sfjl).getVisibility());

        // Each section row opens its own screen. The extra keys differ by destination:
        // RecordIndexActivity and PatientUseMedicineTargetActivity take patient, while
        // CareOfInspectActivity and MedicalHistoryRecordActivity take patientId, so a renamed key
        // must still match each receiver.
        screen.findViewById(R.id.rl_jkda_DA).performClick();
        Intent record = nextStarted();
        assertEquals(RecordIndexActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("p-9", record.getStringExtra("patient"));
        assertEquals("u-9", record.getStringExtra("patientUserId"));
        screen.findViewById(R.id.rl_jkda_yy).performClick();
        Intent medicine = nextStarted();
        assertEquals(PatientUseMedicineTargetActivity.class.getName(), medicine.getComponent().getClassName());
        assertEquals("p-9", medicine.getStringExtra("patient"));
        screen.findViewById(R.id.rl_jkda_cl).performClick();
        // The three picture screens are checked only by class; no extras are asserted for them.
        assertEquals(PictureCLWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_jkda_yd).performClick();
        assertEquals(PictureYDWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_jkda_ys).performClick();
        assertEquals(PictureYSWebActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_jkda_jyjc).performClick();
        Intent labs = nextStarted();
        assertEquals(CareOfInspectActivity.class.getName(), labs.getComponent().getClassName());
        assertEquals("p-9", labs.getStringExtra("patientId"));
        screen.findViewById(R.id.rl_jkda_bljl).performClick();
        Intent cases = nextStarted();
        assertEquals(MedicalHistoryRecordActivity.class.getName(), cases.getComponent().getClassName());
        assertEquals("p-9", cases.getStringExtra("patientId"));
    }

    /**
     * Opens the plan list for patient p-9 with the given plans and checks that the request carries
     * patientId p-9. Callers wait for the rows themselves.
     */
    private PatientUseMedicineTargetActivity openPlans(JSONArray plans) {
        backend.answer("STW/DosePlan/getDosePlanListAndLatestDoseDate", plans);
        Intent intent = new Intent(app, PatientUseMedicineTargetActivity.class);
        intent.putExtra("patient", "p-9");
        PatientUseMedicineTargetActivity screen = Robolectric.buildActivity(PatientUseMedicineTargetActivity.class, intent).setup().get();
        assertEquals("p-9", sent("STW/DosePlan/getDosePlanListAndLatestDoseDate").getString("patientId"));
        return screen;
    }

    // RECORDS-40
    @Test
    public void records40PlansShowInUseAndStoppedWithLastDose() {
        // The first plan has state 1 and a latest dose date, and the second has state 0 and
        // neither dose data nor a date. The test waits until both the in-use layout and the
        // stopped layout have at least one child.
        PatientUseMedicineTargetActivity screen = openPlans(JSONArray.parseArray("[{\"planId\":\"pl-1\",\"tradeName\":\"他克莫司\","
                + "\"state\":\"1\",\"latestDoseDate\":\"2026-12-14\",\"frequencyCode\":\"iod\",\"doseInterval\":\"2\",\"doseCountPerDay\":\"3\","
                + "\"dosage\":\"1\",\"dosageUnitName\":\"片\"},{\"planId\":\"pl-2\",\"tradeName\":\"泼尼松\",\"state\":\"0\"}]"));
        LinearLayout using = screen.findViewById(R.id.ll_using_medicine);
        LinearLayout stopped = screen.findViewById(R.id.ll_stop_medicine);
        // Both layouts are filled after the answer is handled, so the wait covers both before any
        // text is read.
        waitFor(() -> using.getChildCount() > 0 && stopped.getChildCount() > 0);
        List<String> shown = texts(screen);
        assertTrue(shown.toString(), shown.contains("他克莫司"));
        assertTrue(shown.contains("最后一次服用 2026-12-14"));
        // With frequencyCode iod, doseInterval 2 is shown as 隔2天, and dosage 1 with dosageUnitName
        // 片 is shown as 每次1片.
        assertTrue(shown.contains("隔2天"));
        assertTrue(shown.contains("每次1片"));
        assertTrue(shown.contains("泼尼松"));
        // The stopped plan has no latestDoseDate, so its row shows 无服药记录 where a last-dose date
        // would go.
        assertTrue(shown.contains("无服药记录"));

        // Tapping the stopped plan opens the dose calendar for that plan's planId.
        stopped.getChildAt(0).performClick();
        Intent calendar = nextStarted();
        assertEquals(CareOfCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("pl-2", calendar.getStringExtra("planId"));
    }

    // RECORDS-40: no plans
    @Test
    public void records40NoPlansToast() {
        // An empty plan list gives only a toast; the toast comes after the answer is handled, so
        // it is polled.
        openPlans(new JSONArray());
        waitFor(() -> "还没有添加用药计划".equals(ShadowToast.getTextOfLatestToast()));
    }
    /**
     * Formats a YearMonth the way givenMonth is sent, with the month padded to two digits; month 3
     * gives -03. The on-screen title does not pad.
     */
    private static String month(java.time.YearMonth m) {
        return String.format("%d-%02d", m.getYear(), m.getMonthValue());
    }

    // RECORDS-11
    @Test
    public void records11PlanCalendarPagesBackButNotPastThisMonth() {
        // One month of dose records: 3 continued days, 1 forgotten day and a single day entry.
        backend.answer("STW/DoseRec/getDoseRecDetailForGivenPlanId", JSONArray.parseArray(
                "[{\"continuedDays\":3,\"forgottenDays\":1,\"doseRecDetailList\":[{\"date\":\"1\",\"condition\":\"1\"}]}]"));
        Intent intent = new Intent(app, CareOfCalendarActivity.class);
        intent.putExtra("planId", "pl-2");
        CareOfCalendarActivity screen = Robolectric.buildActivity(CareOfCalendarActivity.class, intent).setup().get();
        java.time.YearMonth now = java.time.YearMonth.now();
        JSONObject asked = sent("STW/DoseRec/getDoseRecDetailForGivenPlanId");
        assertEquals("pl-2", asked.getString("planId"));
        // The first request asks for the current month, taken from the device clock.
        assertEquals(month(now), asked.getString("givenMonth"));
        TextView title = screen.findViewById(R.id.currentMonth);
        // The title is year, 年, the unpadded month, 月 and a tab; month 3 gives 3月 and a tab, while
        // givenMonth for the same month ends in -03.
        waitFor(() -> (now.getYear() + "年" + now.getMonthValue() + "月\t").equals(title.getText().toString()));
        View next = screen.findViewById(R.id.nextMonth);
        // Next is INVISIBLE on the current month, so the calendar cannot page into later months.
        assertEquals(View.INVISIBLE, next.getVisibility());

        // The request count is taken before the tap so the wait can tell when the paging request
        // has gone out; sent is read only after that, so it shows the new month.
        int before = backend.requests().size();
        screen.findViewById(R.id.prevMonth).performClick();
        java.time.YearMonth prev = now.minusMonths(1);
        waitFor(() -> backend.requests().size() > before);
        assertEquals(month(prev), sent("STW/DoseRec/getDoseRecDetailForGivenPlanId").getString("givenMonth"));
        waitFor(() -> (prev.getYear() + "年" + prev.getMonthValue() + "月\t").equals(title.getText().toString()));
        // Once the calendar is a month back, next shows again.
        assertEquals(View.VISIBLE, next.getVisibility());

        int again = backend.requests().size();
        // Paging forward from last month returns to the current month and hides next again.
        next.performClick();
        waitFor(() -> backend.requests().size() > again);
        assertEquals(month(now), sent("STW/DoseRec/getDoseRecDetailForGivenPlanId").getString("givenMonth"));
        waitFor(() -> (now.getYear() + "年" + now.getMonthValue() + "月\t").equals(title.getText().toString()));
        assertEquals(View.INVISIBLE, next.getVisibility());
    }

    // RECORDS-11: a plan without doses in a month still shows that month
    @Test
    public void records11PlanCalendarShowsMonthsWithoutDoses() {
        // An empty answer means no dose data for the month; the month title must still be set.
        backend.answer("STW/DoseRec/getDoseRecDetailForGivenPlanId", new JSONArray());
        Intent intent = new Intent(app, CareOfCalendarActivity.class);
        intent.putExtra("planId", "pl-2");
        CareOfCalendarActivity screen = Robolectric.buildActivity(CareOfCalendarActivity.class, intent).setup().get();
        java.time.YearMonth now = java.time.YearMonth.now();
        assertEquals(month(now), sent("STW/DoseRec/getDoseRecDetailForGivenPlanId").getString("givenMonth"));
        View progress = screen.findViewById(R.id.ll_progress);
        // Progress going GONE is the sign that loading has finished, since there are no rows to
        // wait for.
        waitFor(() -> progress.getVisibility() == View.GONE);
        TextView title = screen.findViewById(R.id.currentMonth);
        assertEquals(now.getYear() + "年" + now.getMonthValue() + "月\t", title.getText().toString());

        int before = backend.requests().size();
        screen.findViewById(R.id.prevMonth).performClick();
        java.time.YearMonth prev = now.minusMonths(1);
        // Both conditions are needed: a new request must have been sent, and its answer handled.
        waitFor(() -> backend.requests().size() > before && progress.getVisibility() == View.GONE);
        assertEquals(month(prev), sent("STW/DoseRec/getDoseRecDetailForGivenPlanId").getString("givenMonth"));
        assertEquals(prev.getYear() + "年" + prev.getMonthValue() + "月\t", title.getText().toString());
    }

    // RECORDS-11: the current month comes back with no data; paging back shows the earlier month
    @Test
    public void records11PlanCalendarPagesBackFromAMonthWithoutData() {
        // No answer is queued for the first request, so the current month loads with no data.
        Intent intent = new Intent(app, CareOfCalendarActivity.class);
        intent.putExtra("planId", "pl-2");
        CareOfCalendarActivity screen = Robolectric.buildActivity(CareOfCalendarActivity.class, intent).setup().get();
        // Called only to confirm that the first request went out.
        sent("STW/DoseRec/getDoseRecDetailForGivenPlanId");
        View progress = screen.findViewById(R.id.ll_progress);
        waitFor(() -> progress.getVisibility() == View.GONE);

        // Queued after the first load, so only the paging request gets data.
        backend.answer("STW/DoseRec/getDoseRecDetailForGivenPlanId", JSONArray.parseArray(
                "[{\"continuedDays\":3,\"forgottenDays\":1,\"doseRecDetailList\":[{\"date\":\"1\",\"condition\":\"1\"}]}]"));
        screen.findViewById(R.id.prevMonth).performClick();
        java.time.YearMonth prev = java.time.YearMonth.now().minusMonths(1);
        TextView title = screen.findViewById(R.id.currentMonth);
        waitFor(() -> progress.getVisibility() == View.GONE);
        assertEquals(month(prev), sent("STW/DoseRec/getDoseRecDetailForGivenPlanId").getString("givenMonth"));
        assertEquals(prev.getYear() + "年" + prev.getMonthValue() + "月\t", title.getText().toString());
        // The test expects exactly one child in the flipper after paging back from a month without
        // data.
        assertEquals(1, ((android.widget.ViewFlipper) screen.findViewById(R.id.flipper)).getChildCount());
    }

    // RECORDS-32
    @Test
    public void records32LabRecordsIn30DayWindows() {
        // Two lab records: type 1 (od-1, category xyjc) and type 2 (od-2, category shjjc). The
        // tests below expect the type to decide which screen a tap opens.
        backend.answer("STW/ObjectiveDataRec/getObjectiveDataForTime", JSONArray.parseArray("[{\"objectiveDataRecId\":\"od-1\","
                + "\"name\":\"血液检验\",\"type\":\"1\",\"hospitalName\":\"第一人民医院\",\"checkDate\":\"2026-12-01\",\"categoryCode\":\"xyjc\"},"
                + "{\"objectiveDataRecId\":\"od-2\",\"name\":\"肾活检\",\"type\":\"2\",\"categoryCode\":\"shjjc\"}]"));
        InspectionActivity screen = Robolectric.buildActivity(InspectionActivity.class).setup().get();
        java.time.LocalDate today = java.time.LocalDate.now();
        JSONObject asked = sent("STW/ObjectiveDataRec/getObjectiveDataForTime");
        assertEquals(AppTestSupport.PATIENT, asked.getString("patientId"));
        // The first window is 30 days counting today: beginDate is today minus 29 days and endDate
        // is today.
        assertEquals(today.minusDays(29).toString(), asked.getString("beginDate"));
        assertEquals(today.toString(), asked.getString("endDate"));
        RecyclerView list = screen.findViewById(R.id.insection_rl);
        // More than one child means both records are bound.
        waitFor(() -> list.getChildCount() > 1);
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("血液检验", "肾活检")));
        // The right arrow is INVISIBLE on the newest window, so nothing after today can be asked
        // for.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.month_sport_right_iv).getVisibility());

        // The type 1 row opens the text record with its id under objectDataRecId and its
        // categoryCode.
        list.getChildAt(0).performClick();
        Intent text = nextStarted();
        assertEquals(InspectionRecordActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("od-1", text.getStringExtra("objectDataRecId"));
        assertEquals("xyjc", text.getStringExtra("categoryCode"));
        // The type 2 row opens the image screen with only its id checked.
        list.getChildAt(1).performClick();
        Intent image = nextStarted();
        assertEquals(InspectAddImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("od-2", image.getStringExtra("objectDataRecId"));

        int before = backend.requests().size();
        // The left arrow moves the window back by 30 days: today minus 59 to today minus 30, so it
        // meets the first window with no gap and no overlap.
        screen.findViewById(R.id.month_sport_left_iv).performClick();
        waitFor(() -> backend.requests().size() > before);
        asked = sent("STW/ObjectiveDataRec/getObjectiveDataForTime");
        assertEquals(today.minusDays(59).toString(), asked.getString("beginDate"));
        assertEquals(today.minusDays(30).toString(), asked.getString("endDate"));
        // The range label is the begin date, 至, then the end date, in ISO form.
        assertEquals(today.minusDays(59) + "至" + today.minusDays(30), ((TextView) screen.findViewById(R.id.month_sport_time)).getText().toString());
        View right = screen.findViewById(R.id.month_sport_right_iv);
        assertEquals(View.VISIBLE, right.getVisibility());
        // The label is checked straight after the tap, with no wait, so returning to the newest
        // window updates it synchronously; the arrow hides again.
        right.performClick();
        assertEquals(today.minusDays(29) + "至" + today, ((TextView) screen.findViewById(R.id.month_sport_time)).getText().toString());
        assertEquals(View.INVISIBLE, right.getVisibility());
    }
    // RECORDS-15
    @Test
    public void records15DiaryDayByDay() {
        // Today's entry has text and one image.
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", JSONArray.parseArray(
                "[{\"diaryContent\":\"今天头晕\",\"image\":[{\"imageUri\":\"http://127.0.0.1/a.png\"}]}]"));
        DiseaseDiaryDetailActivity screen = Robolectric.buildActivity(DiseaseDiaryDetailActivity.class).setup().get();
        java.time.LocalDate today = java.time.LocalDate.now();
        JSONObject asked = sent("STW/DailyRec/getDiseaseDiaryDetail");
        assertEquals(AppTestSupport.PATIENT, asked.getString("patientId"));
        // The day is sent as createdOn in ISO form, starting from today.
        assertEquals(today.toString(), asked.getString("createdOn"));
        waitFor(() -> texts(screen).contains("今天头晕"));
        java.time.format.DateTimeFormatter shown = java.time.format.DateTimeFormatter.ofPattern("yyyy年MM月dd日");
        // The date label uses the yyyy年MM月dd日 pattern, so month and day are zero-padded.
        assertEquals(today.format(shown), ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        View right = screen.findViewById(R.id.iv_right);
        // The right arrow is GONE on today, so the diary cannot move to a future day.
        assertEquals(View.GONE, right.getVisibility());
        RecyclerView images = screen.findViewById(R.id.rv_list);
        waitFor(() -> images.getChildCount() == 1);
        // A tap on an image opens the gallery with the entry's image URIs under imageGroup.
        images.getChildAt(0).performClick();
        Intent gallery = nextStarted();
        assertEquals(ShowImageGroupUtilsActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a.png", gallery.getStringArrayListExtra("imageGroup").get(0));

        int before = backend.requests().size();
        // Yesterday's answer is queued before the left tap so the request that tap sends finds it.
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", JSONArray.parseArray(
                "[{\"diaryContent\":\"\",\"image\":[{\"imageUri\":\"http://127.0.0.1/b.png\"}]}]"));
        screen.findViewById(R.id.iv_left).performClick();
        waitFor(() -> backend.requests().size() > before);
        // One left tap moves createdOn back by one day.
        assertEquals(today.minusDays(1).toString(), sent("STW/DailyRec/getDiseaseDiaryDetail").getString("createdOn"));
        assertEquals(today.minusDays(1).format(shown), ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        // yesterday has a photo and no text: today's text is gone
        waitFor(() -> !texts(screen).contains("今天头晕"));
        images.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/b.png", nextStarted().getStringArrayListExtra("imageGroup").get(0));
        // After moving back a day, the right arrow shows so the user can return.
        assertEquals(View.VISIBLE, right.getVisibility());
        // An empty answer for today: the wait below uses ll_data becoming VISIBLE as the sign that
        // it was handled.
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", new JSONArray());
        right.performClick();
        waitFor(() -> screen.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals(today.format(shown), ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, right.getVisibility());

        // tv_next opens the editor for the shown day, passed in ISO form under date.
        screen.findViewById(R.id.tv_next).performClick();
        Intent add = nextStarted();
        assertEquals(DiseaseDiaryAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(today.toString(), add.getStringExtra("date"));
        screen.findViewById(R.id.tv_summary).performClick();
        assertEquals(DiseaseDiaryListActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // RECORDS-16
    @Test
    public void records16DiaryListFilteredByYearAndMonth() {
        // The list answer carries count as a string and the entries newest first.
        backend.answer("STW/DailyRec/getDiseaseDiaryList", JSONObject.parseObject("{\"count\":\"2\",\"detail\":["
                + "{\"createdOn\":\"2026-12-10\",\"diaryContent\":\"今天头晕\"},{\"createdOn\":\"2026-12-09\",\"diaryContent\":\"睡得好\"}]}"));
        DiseaseDiaryListActivity screen = Robolectric.buildActivity(DiseaseDiaryListActivity.class).setup().get();
        JSONObject asked = sent("STW/DailyRec/getDiseaseDiaryList");
        assertEquals(AppTestSupport.PATIENT, asked.getString("patientId"));
        // On first load, year and month are sent as empty strings.
        assertEquals("", asked.getString("year"));
        assertEquals("", asked.getString("month"));
        RecyclerView list = screen.findViewById(R.id.rv_list);
        waitFor(() -> list.getChildCount() == 2);
        List<String> shown = texts(screen);
        // The total is shown split over separate views: 共, the count, and 条病情日记.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("共", "2", "条病情日记", "今天头晕", "2026-12-09")));

        int year = java.time.LocalDate.now().getYear();
        int before = backend.requests().size();
        screen.findViewById(R.id.ll_year).performClick();
        // The year picker is a popup window, found through the application shadow; it holds five
        // entries.
        RecyclerView years = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tag_rv_list);
        waitFor(() -> years.getChildCount() == 5);
        // The test expects the entry at index 1 to send the current year.
        years.getChildAt(1).performClick();
        waitFor(() -> backend.requests().size() > before);
        assertEquals(String.valueOf(year), sent("STW/DailyRec/getDiseaseDiaryList").getString("year"));
        // After a filter is chosen, the header switches to the filtered-count text, and the year
        // label shows the chosen year.
        waitFor(() -> texts(screen).contains("共为您筛选到"));
        assertTrue(texts(screen).contains(year + "年"));

        int again = backend.requests().size();
        screen.findViewById(R.id.ll_month).performClick();
        RecyclerView months = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tag_rv_list);
        waitFor(() -> months.getChildCount() > 3);
        // Index 3 of the month picker is expected to send month 10; the year chosen earlier is
        // sent again with it.
        months.getChildAt(3).performClick();
        waitFor(() -> backend.requests().size() > again);
        asked = sent("STW/DailyRec/getDiseaseDiaryList");
        assertEquals(String.valueOf(year), asked.getString("year"));
        assertEquals("10", asked.getString("month"));
        waitFor(() -> texts(screen).contains("10月"));

        waitFor(() -> list.getChildCount() == 2);
        // Tapping an entry opens the editor with that entry's createdOn as date, so the date comes
        // from the row, not from today.
        list.getChildAt(0).performClick();
        Intent add = nextStarted();
        assertEquals(DiseaseDiaryAddActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2026-12-10", add.getStringExtra("date"));
    }
    /**
     * Opens the record home for patient p-9 and user u-9 with the given last-record answer, and
     * checks that the request carries p-9.
     */
    private RecordIndexActivity openRecordIndex(JSONObject answer) {
        backend.answer("STW/HealthRecord/getLastHealthRecord", answer);
        Intent intent = new Intent(app, RecordIndexActivity.class);
        intent.putExtra("patient", "p-9");
        intent.putExtra("patientUserId", "u-9");
        RecordIndexActivity screen = Robolectric.buildActivity(RecordIndexActivity.class, intent).setup().get();
        assertEquals("p-9", sent("STW/HealthRecord/getLastHealthRecord").getString("patientId"));
        return screen;
    }

    // RECORDS-39
    @Test
    public void records39CaredPatientRecordHomeLoadsItsPage() {
        // When a last record exists, the web view loads the full records page with patientId,
        // secretKey and tokenId as query parameters.
        RecordIndexActivity screen = openRecordIndex(JSONObject.parseObject("{\"patientId\":\"p-9\",\"healthRecordId\":\"hr-1\"}"));
        android.webkit.WebView web = screen.findViewById(R.id.wv_webview);
        String expected = "https://app.example/web/mobile/health_records/health_records.jsp?patientId=p-9&secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN;
        waitFor(() -> expected.equals(shadowOf(web).getLastLoadedUrl()));
        // The page gets a JavaScript interface under this name, so the names used by the page
        // script and the Java side must match.
        assertTrue(shadowOf(web).getJavascriptInterface("RecordIndexReminderJsInterface") != null);
    }

    // RECORDS-39: no record yet -> the no-data page for the patient handed in
    @Test
    public void records39NoRecordLoadsTheNoDataPage() {
        // A null answer means no record yet. The no-data page still carries the patientId from the
        // intent, because the answer has none.
        RecordIndexActivity screen = openRecordIndex(null);
        android.webkit.WebView web = screen.findViewById(R.id.wv_webview);
        String expected = "https://app.example/web/mobile/health_records/health_records_nodata.jsp?patientId=p-9&secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN;
        // settle is used instead of a wait so the URL checked is the last one loaded after all
        // pending work has run.
        settle();
        assertEquals(expected, shadowOf(web).getLastLoadedUrl());
    }
    /**
     * Runs the scan-to-add flow from the care manager with the given decoded text, and returns the
     * add screen once the scanned patient's name is shown.
     */
    private AddPatientManagerActivity scanPatientCode(String code) {
        ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        backend.answer("STW/CareApplication/getCarePatientArrayByCareUserId", new JSONArray());
        CareOfManagerActivity manager = Robolectric.buildActivity(CareOfManagerActivity.class).setup().get();
        // The add button opens the capture screen with type patient.
        manager.findViewById(R.id.add_tv).performClick();
        Intent scan = nextStarted();
        assertEquals(com.garveria.jsz.savepatient.zxing.activity.CaptureActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals("patient", scan.getStringExtra("type"));
        com.garveria.jsz.savepatient.zxing.activity.CaptureActivity capture =
                Robolectric.buildActivity(com.garveria.jsz.savepatient.zxing.activity.CaptureActivity.class, scan).setup().get();
        // The decoded text is handed straight to handleDecode, so no camera frame is needed; the
        // capture screen then finishes and starts the add screen.
        capture.handleDecode(new com.google.zxing.Result(code, null, null, com.google.zxing.BarcodeFormat.QR_CODE), null);
        assertTrue(capture.isFinishing());
        // The intent is looked up by target class rather than taken as the next one started.
        Intent next = nextStarted(AddPatientManagerActivity.class);
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"王芳\",\"sexName\":\"女\",\"cityName\":\"南京市\"}"));
        AddPatientManagerActivity screen = Robolectric.buildActivity(AddPatientManagerActivity.class, next).setup().get();
        // For the code p-9&userType=patient&userId=…, the patientId asked for is p-9, the text
        // before the first &.
        assertEquals("p-9", sent("STW/Patient/getPatientInfo").getString("patientId"));
        waitFor(() -> texts(screen).contains("姓名：王芳"));
        return screen;
    }

    // RECORDS-06
    @Test
    public void records06ScanPatientCodeAndApplyAsCarer() {
        // The userId part of the scanned code is sent as patientOwnerId, and the signed-in user is
        // sent as applicantId.
        AddPatientManagerActivity screen = scanPatientCode("p-9&userType=patient&userId=1234567890123456789");
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("性别：女", "地区：南京市")));
        backend.answer("STW/CareApplication/addCareApplication", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        screen.findViewById(R.id.patient_send).performClick();
        JSONObject apply = sent("STW/CareApplication/addCareApplication");
        assertEquals(AppTestSupport.USER, apply.getString("applicantId"));
        assertEquals("1234567890123456789", apply.getString("patientOwnerId"));
        // A successful application closes the add screen.
        waitFor(screen::isFinishing);
    }

    // RECORDS-06: the own account's code
    @Test
    public void records06CannotAddYourself() {
        String own = "1234567890123456789";
        // The signed-in user id is set to the same value as the scanned userId.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).putString(com.evvinix.common.Constants.UserId, own);
        AddPatientManagerActivity screen = scanPatientCode("p-9&userType=patient&userId=" + own);
        screen.findViewById(R.id.patient_send).performClick();
        // The toast appears at once, before any request, and the screen stays open.
        assertEquals("不可以添加自己为照护人", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/CareApplication/addCareApplication"));
        assertFalse(screen.isFinishing());
    }
    // RECORDS-44: the list and its selection checks
    @Test
    public void records44PrescriptionImagesSelectionChecks() {
        // Four images, one more than can be chosen at once.
        backend.answer("STW/TextMessage/getHisPrePic", JSONArray.parseArray("[{\"imageUri\":\"http://127.0.0.1:9/a.png\"},"
                + "{\"imageUri\":\"http://127.0.0.1:9/b.png\"},{\"imageUri\":\"http://127.0.0.1:9/c.png\"},{\"imageUri\":\"http://127.0.0.1:9/d.png\"}]"));
        Intent intent = new Intent(app, PrescriptionImageActivity.class);
        intent.putExtra("recId", "cr-1");
        PrescriptionImageActivity screen = Robolectric.buildActivity(PrescriptionImageActivity.class, intent).setup().get();
        JSONObject asked = sent("STW/TextMessage/getHisPrePic");
        // The recId extra is sent as consultationrecId, with the stored patient id.
        assertEquals("cr-1", asked.getString("consultationrecId"));
        assertEquals(AppTestSupport.PATIENT, asked.getString("patientId"));
        RecyclerView grid = screen.findViewById(R.id.rv);
        waitFor(() -> grid.getChildCount() == 4);

        // Confirming with nothing selected gives only a toast.
        screen.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.select_rl).performClick();
        }
        settle();
        assertTrue(((android.widget.CheckBox) grid.getChildAt(2).findViewById(R.id.cb_select)).isChecked());
        // A fourth selection is refused with a toast and its checkbox stays unchecked, so at most
        // 3 images can be selected.
        grid.getChildAt(3).findViewById(R.id.select_rl).performClick();
        assertEquals("一次最多可选3张图片", ShadowToast.getTextOfLatestToast());
        settle();
        assertFalse(((android.widget.CheckBox) grid.getChildAt(3).findViewById(R.id.cb_select)).isChecked());

        // A tap on the image itself, not on its select area, opens the gallery with all four URIs
        // and the tapped index 1 as current.
        grid.getChildAt(1).findViewById(R.id.iv).performClick();
        Intent show = nextStarted();
        assertEquals(ShowImageGroupUtilsActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(4, show.getStringArrayListExtra("imageGroup").size());
        assertEquals(1, show.getIntExtra("current", -1));
    }

    /** Taps action in a chat screen's panel; the messages it sends land in chat. */
    private static android.app.Activity tapInChat(PrescriptionShopAction action, List<IMMessage> chat) {
        ModuleProxy proxy = new ModuleProxy() {
            public boolean sendMessage(IMMessage message) {
                return chat.add(message);
            }
            public void onInputPanelExpand() {
            }
            public void shouldCollapseInputPanel() {
            }
            public boolean isLongClickEnabled() {
                return false;
            }
        };
        android.app.Activity chatScreen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        action.setContainer(new Container(chatScreen, "doc-acc", SessionTypeEnum.P2P, proxy));
        action.onClick();
        return chatScreen;
    }

    // RECORDS-44 (the chat's prescription action is built here: nothing in the code adds it to a chat panel)
    @Test
    public void records44ChosenImageIsDownloadedSavedAndSentToTheChat() throws Exception {
        backend.answer("/rx/rx-1.png", "a prescription picture"); // served on loopback by the stand-in
        backend.answer("STW/TextMessage/getHisPrePic", JSONArray.parseArray("[{\"imageUri\":\"https://app.example/rx/rx-1.png\"}]"));
        backend.answer("STW/TextMessage/savePrePic", JSONObject.parseObject("{\"result\":\"true\"}"));
        // The stored linked-doctor ids are a comma-separated list, and d-2 is among them, so the
        // action opens the image screen.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).putString(com.evvinix.common.Constants.myDoctorId, "d-1,d-2");
        List<IMMessage> chat = new ArrayList<>();
        android.app.Activity chatScreen = tapInChat(new PrescriptionShopAction("cr-1", "d-2"), chat);
        // The action starts the image screen for a result; its intent is reused to build that
        // screen as the app would.
        Intent intent = shadowOf(chatScreen).getNextStartedActivityForResult().intent;
        PrescriptionImageActivity screen = Robolectric.buildActivity(PrescriptionImageActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.select_rl).performClick();

        screen.findViewById(R.id.tv_title_bar_right).performClick();

        // Confirming the choice saves it under the consultation id handed to the action.
        JSONObject saved = sent("STW/TextMessage/savePrePic");
        assertEquals("cr-1", saved.getString("consultationrecId"));
        assertEquals(AppTestSupport.PATIENT, saved.getString("patientId"));
        // the key is taken from Aliyun OSS addresses only (FileCache.getKeyFromOSSURL); a loopback one has none
        assertNull(saved.getString("imageUri"));
        // The chosen image is downloaded, and the message added to chat points at a file named
        // after the last part of the URL and holding the served bytes.
        waitFor(() -> chat.size() == 1);
        java.io.File file = new java.io.File(((ImageAttachment) chat.get(0).getAttachment()).getPath());
        assertEquals("rx-1.png", file.getName());
        assertEquals("a prescription picture", new String(java.nio.file.Files.readAllBytes(file.toPath()), "UTF-8"));
        assertEquals("doc-acc", chat.get(0).getSessionId());
        // Each sent message is stored with its uuid as message_id and with the consultation id.
        JSONObject stored = sent("STW/TextMessage/saveTextMessage");
        assertEquals(chat.get(0).getUuid(), stored.getString("message_id"));
        assertEquals("cr-1", stored.getString("consultationRecId"));
        // After sending, the image screen finishes.
        assertTrue(screen.isFinishing());
    }

    // RECORDS-44: a save that fails keeps the screen open with the choice, tells the user and can be tried again
    @Test
    public void records44FailedSaveKeepsTheChosenImage() {
        backend.answer("/rx/rx-1.png", "a prescription picture");
        backend.answer("STW/TextMessage/getHisPrePic", JSONArray.parseArray("[{\"imageUri\":\"https://app.example/rx/rx-1.png\"}]"));
        // The save endpoint answers with an error code and message.
        backend.answerError("STW/TextMessage/savePrePic", 1001, "数据异常！");
        Intent intent = new Intent(app, PrescriptionImageActivity.class);
        intent.putExtra("recId", "cr-1");
        PrescriptionImageActivity screen = Robolectric.buildActivity(PrescriptionImageActivity.class, intent).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rv);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).findViewById(R.id.select_rl).performClick();
        View confirm = screen.findViewById(R.id.tv_title_bar_right);
        confirm.performClick();

        sent("STW/TextMessage/savePrePic");
        assertFalse(screen.isFinishing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows a fixed failure text, not the message from the error answer.
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The confirm button can be clicked again and the selection is kept, so the save can be
        // retried without choosing again.
        assertTrue(confirm.isClickable());
        settle();
        assertTrue(((android.widget.CheckBox) grid.getChildAt(0).findViewById(R.id.cb_select)).isChecked());
    }

    // RECORDS-44: with two images chosen, each one sent to the chat is also stored with its own key
    @Test
    public void records44EachOfTwoImagesSentIsStored() {
        List<IMMessage> chat = new ArrayList<>();
        // The doctor id is empty here and no linked doctors are stored, yet the image screen is
        // still started.
        android.app.Activity chatScreen = tapInChat(new PrescriptionShopAction("cr-1", ""), chat);
        assertEquals(PrescriptionImageActivity.class.getName(), shadowOf(chatScreen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // what PrescriptionImageActivity hands back after saving two images: their keys and downloaded files, in the same order
        com.garveria.jsz.savepatient.url.UrlDispatcher.dispatchUrl("rx/rx-1.png,rx/rx-2.png", 0, "/sdcard/stwimages/rx-1.png,/sdcard/stwimages/rx-2.png");

        // Both messages reach chat straight after the dispatch; only the storing requests arrive
        // later.
        assertEquals(2, chat.size());
        waitFor(() -> backend.requests().stream().filter(r -> r.name.equals("STW/TextMessage/saveTextMessage")).count() == 2);
        List<String> stored = new ArrayList<>();
        for (com.evvinix.backend.BackendStandIn.Request r : backend.requests()) {
            if (r.name.equals("STW/TextMessage/saveTextMessage")) {
                JSONObject data = (JSONObject) r.data;
                assertEquals("cr-1", data.getString("consultationRecId"));
                // Key and message id are paired so that each message is checked against its own
                // key and not just any of the two.
                stored.add(data.getString("message_id") + " " + data.getString("externalUri"));
            }
        }
        assertTrue(stored.contains(chat.get(0).getUuid() + " rx/rx-1.png"));
        assertTrue(stored.contains(chat.get(1).getUuid() + " rx/rx-2.png"));
    }

    // RECORDS-44: the action opens the images only for a linked doctor
    @Test
    public void records44OnlyALinkedDoctorsChatOffersTheImages() {
        // Only d-1 is linked and the action is for d-7.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).putString(com.evvinix.common.Constants.myDoctorId, "d-1");
        android.app.Activity chatScreen = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PrescriptionShopAction action = new PrescriptionShopAction("cr-1", "d-7");
        // The proxy can be null because this path sends no message.
        action.setContainer(new Container(chatScreen, "doc-acc", SessionTypeEnum.P2P, null));
        action.onClick();
        assertEquals("只有关联医生才能开处方药", ShadowToast.getTextOfLatestToast());
        // Nothing is started for a result, so the refusal happens before the image screen opens.
        assertNull(shadowOf(chatScreen).getNextStartedActivityForResult());
    }
    // RECORDS-14 (text entry; picking and uploading photos needs the album and the OSS host, not run here)
    @Test
    public void records14WriteTodaysDiarySendsIt() {
        // An empty answer for today means there is no entry yet, so the screen opens for writing.
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", new JSONArray());
        DiseaseDiaryAddActivity screen = Robolectric.buildActivity(DiseaseDiaryAddActivity.class).setup().get();
        java.time.LocalDate today = java.time.LocalDate.now();
        assertEquals(today.toString(), sent("STW/DailyRec/getDiseaseDiaryDetail").getString("createdOn"));
        TextView save = screen.findViewById(R.id.tv_next);
        waitFor(() -> "保存".equals(save.getText().toString()));
        assertEquals(View.GONE, screen.findViewById(R.id.iv_right).getVisibility());
        // no text and no image: save is disabled
        assertTrue(save.isSelected());
        save.performClick();
        settle();
        // A tap on the disabled button sends nothing.
        assertNull(backend.lastRequest("STW/DailyRec/addDiseaseDiary"));

        ((android.widget.EditText) screen.findViewById(R.id.summaryEditText)).setText("今天头晕");
        // The counter is the text length over 500: the four characters entered give 4/500.
        assertEquals("4/500", ((TextView) screen.findViewById(R.id.tv_number)).getText().toString());
        assertFalse(save.isSelected());
        // The save answer is followed by a fresh detail answer, which the screen fetches after
        // saving to show the stored entry.
        backend.answer("STW/DailyRec/addDiseaseDiary", JSONObject.parseObject("{\"Result\":\"保存成功\",\"diaryId\":\"dd-1\"}"));
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", JSONArray.parseArray("[{\"diaryId\":\"dd-1\",\"diaryContent\":\"今天头晕\"}]"));
        save.performClick();
        // back is refused while the entry is being saved
        screen.onBackPressed();
        assertEquals("正在上传图片请稍后！", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        JSONObject sentDiary = sent("STW/DailyRec/addDiseaseDiary");
        assertEquals("今天头晕", sentDiary.getString("diaryContent"));
        // A new entry without photos sends diaryId and imageUri as empty strings.
        assertEquals("", sentDiary.getString("diaryId"));
        assertEquals("", sentDiary.getString("imageUri"));
        assertEquals(AppTestSupport.PATIENT, sentDiary.getString("patientId"));
        // createdOn is sent as the epoch milliseconds of local midnight on the day, which is what
        // java.sql.Date.valueOf gives.
        assertEquals(java.sql.Date.valueOf(today).getTime(), sentDiary.getLongValue("createdOn"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // After saving, the button changes to 修改 and the read-only content view shows the saved
        // text.
        waitFor(() -> "修改".equals(save.getText().toString()) && screen.findViewById(R.id.sc_content).getVisibility() == View.VISIBLE);
        assertEquals("今天头晕", ((TextView) screen.findViewById(R.id.tv_content)).getText().toString());
    }

    /** A new diary entry with diary.jpg picked from the album. */
    private static DiseaseDiaryAddActivity newDiaryWithPhoto() throws java.io.IOException {
        DiseaseDiaryAddActivity screen = Robolectric.buildActivity(DiseaseDiaryAddActivity.class).setup().get();
        TextView save = screen.findViewById(R.id.tv_next);
        waitFor(() -> "保存".equals(save.getText().toString()));
        RecyclerView grid = screen.findViewById(R.id.rv_list);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(RecordsLabJobsTest.photo("diary.jpg").getPath());
        // The chosen paths are returned under the Matisse selection extra with RESULT_OK, as the
        // album picker returns them.
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        waitFor(() -> grid.getChildCount() == 2);
        return screen;
    }

    // RECORDS-14: a photo from the album is uploaded and its key sent with the entry
    @Test
    public void records14PhotoIsUploadedWithTheEntry() throws Exception {
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", new JSONArray());
        // The upload token answer is built for the key img-3.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("img-3"));
        DiseaseDiaryAddActivity screen = newDiaryWithPhoto();
        TextView save = screen.findViewById(R.id.tv_next);
        assertFalse(save.isSelected());
        backend.answer("STW/DailyRec/addDiseaseDiary", JSONObject.parseObject("{\"Result\":\"保存成功\",\"diaryId\":\"dd-2\"}"));

        save.performClick();

        JSONObject sentDiary = sent("STW/DailyRec/addDiseaseDiary");
        // The photo bytes are stored under img-3.jpg, while the entry sends only img-3 as
        // imageUri.
        assertArrayEquals(RecordsLabJobsTest.photoBytes("diary.jpg"), com.evvinix.backend.ObjectStoreStandIn.get().object("img-3.jpg"));
        assertEquals("img-3", sentDiary.getString("imageUri"));
        // A photo alone is enough to save; the text is sent empty.
        assertEquals("", sentDiary.getString("diaryContent"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }
    // RECORDS-14: a photo that fails to upload stops the save with a word; the entry can be saved again
    @Test
    public void records14FailedPhotoUploadStopsTheSave() throws Exception {
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", new JSONArray());
        DiseaseDiaryAddActivity screen = newDiaryWithPhoto();
        TextView save = screen.findViewById(R.id.tv_next);

        save.performClick(); // no upload account answered: the upload fails
        // The helper checks the failure and that no diary request was sent; the progress view is
        // hidden again so the user can retry.
        assertUploadFailedAndNotSent("STW/DailyRec/addDiseaseDiary");
        assertEquals(View.GONE, screen.findViewById(R.id.ll_progress).getVisibility());

        // With a token answered, the same save succeeds on the second tap without picking the
        // photo again.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("img-3"));
        backend.answer("STW/DailyRec/addDiseaseDiary", JSONObject.parseObject("{\"Result\":\"保存成功\",\"diaryId\":\"dd-2\"}"));
        save.performClick();
        assertEquals("img-3", sent("STW/DailyRec/addDiseaseDiary").getString("imageUri"));
    }
    // RECORDS-06: signed out -> the apply button opens the login screen
    @Test
    public void records06SignedOutGoesToLogin() {
        // Removing the stored token makes the user signed out.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app).remove(com.evvinix.common.Constants.TokenId);
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"王芳\"}"));
        Intent intent = new Intent(app, AddPatientManagerActivity.class);
        // The user id extra is named useId as the screen reads it.
        intent.putExtra("useId", "1234567890123456789");
        intent.putExtra("patientId", "p-9");
        AddPatientManagerActivity screen = Robolectric.buildActivity(AddPatientManagerActivity.class, intent).setup().get();
        screen.findViewById(R.id.patient_send).performClick();
        // The apply button goes to the login screen and sends no application.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        settle();
        assertNull(backend.lastRequest("STW/CareApplication/addCareApplication"));
    }
    // RECORDS-14: nine photos fill the grid and no add tile is left
    @Test
    public void records14AtMostNineImages() throws Exception {
        backend.answer("STW/DailyRec/getDiseaseDiaryDetail", new JSONArray());
        DiseaseDiaryAddActivity screen = Robolectric.buildActivity(DiseaseDiaryAddActivity.class).setup().get();
        waitFor(() -> "保存".equals(((TextView) screen.findViewById(R.id.tv_next)).getText().toString()));
        RecyclerView grid = screen.findViewById(R.id.rv_list);
        waitFor(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        // Nine photos are picked, the largest number the grid holds.
        for (int i = 0; i < 9; i++) {
            picked.add(RecordsLabJobsTest.photo("diary" + i + ".jpg").getPath());
        }
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        waitFor(() -> grid.getAdapter().getItemCount() >= 9);
        settle();
        // nine photos, no add tile after them
        assertEquals(9, grid.getAdapter().getItemCount());
    }
}
