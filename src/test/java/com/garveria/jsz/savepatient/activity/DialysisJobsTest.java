/*
 * Robolectric tests that drive the peritoneal dialysis and hemodialysis screens from the outside.
 * Each test queues canned JSON answers on the shared backend, keyed by endpoint name, and builds
 * the activity from an Intent. It then waits for the first request and settles the main looper,
 * and lays out RecyclerViews so their rows exist as children. Only after that does it tap views
 * and check the on-screen texts, toasts, dialogs, recorded request bodies and started Intents.
 * Answers must be queued before the tap that sends their request, and activity starts left over
 * from screen setup are drained with nextStarted() so that started() checks the Intent from the
 * tap under test.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.started;
import static com.garveria.jsz.savepatient.AppTestSupport.today;
import static com.garveria.jsz.savepatient.AppTestSupport.wheels;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.evvinix.backend.BackendStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Peritoneal dialysis and hemodialysis. */
public class DialysisJobsTest extends AppTestBase {
    /**
     * A fixed day, passed as the yearDay extra and used as the date prefix of the expected request
     * times, so those expectations do not depend on when the suite runs.
     */
    private static final String DAY = "2026-01-05";

    /**
     * Parses "yyyy-MM-dd HH:mm" in the default time zone into epoch milliseconds, the form the
     * plan endpoint answers with; the screen formats it back in the same zone, so DAY + " 08:00"
     * reappears on screen as "08:00".
     */
    private static long millis(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(dateTime).getTime();
        } catch (ParseException e) {
            // Rethrown unchecked so the helper can be used inline while building JSON strings,
            // without a throws clause on every test.
            throw new IllegalStateException(e);
        }
    }

    /** Sets the wheels of the open picker dialog and presses its confirm button. */
    private static void pick(int... items) {
        // The picker must be the newest dialog, so this has to run straight after the click that
        // opens it and before anything else shows a dialog.
        Dialog picker = ShadowDialog.getLatestDialog();
        // Wheels are matched to arguments by position, so pick(12, 0) sets the first wheel to 12
        // and the second to 0; on the drain-time picker that reads back as "12:00".
        List<WheelView> wheels = wheels(picker.getWindow().getDecorView());
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        // Only the confirm button hands the wheel values to the screen's callback; setting the
        // wheels alone changes nothing on the screen.
        picker.findViewById(R.id.tv_ensure).performClick();
    }

    /** The message of the tip dialog (SaveDialog) on screen; closes it. */
    private static String tip() {
        // Fails fast if the tip is not showing, for example when a check that should block the
        // action let it through.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.nofinish_TextView)).getText().toString();
        // Closing the tip here keeps it from being mistaken for the latest dialog by a later tip()
        // or pick() call.
        dialog.findViewById(R.id.know_RL).performClick();
        return message;
    }

    /** Presses the dialog's button; the dialog is gone after it. */
    private static void press(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Both buttons under test are expected to dismiss their dialog; a dialog still showing
        // here means the button's handler did not run.
        assertFalse(dialog.isShowing());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Opens the exchange editor for DAY with one enabled plan entry at 08:00 (concentration code
     * "2", fill 2000) and one saved record at 07:00 that drained 1800.
     */
    private AddDrainageNewActivity openDrainage() {
        // The concentration is sent as a code, not a percentage; the first test shows code "2"
        // displayed as "2.5%".
        backend.answer("STW/PdRec/getPdProject", JSONArray.parseArray("[{\"dialysisTime\":\"" + millis(DAY + " 08:00")
                + "\",\"fluidConcentration\":\"2\",\"infusionAmount\":\"2000\",\"type\":\"启用\"}]"));
        // This record carries only a drain amount, which the second test reaches as the second
        // list row when it switches to editing another record.
        backend.answer("STW/PdRec/getPdRecTime", JSONArray.parseArray(
                "[{\"recId\":\"r-1\",\"pdDateTime\":\"" + DAY + " 07:00\",\"drainageAmount\":\"1800\"}]"));
        Intent intent = new Intent(app, AddDrainageNewActivity.class);
        intent.putExtra("yearDay", DAY);
        // setup() runs create, start and resume, so the requests made during creation are already
        // in flight when this returns.
        AddDrainageNewActivity drainage = Robolectric.buildActivity(AddDrainageNewActivity.class, intent).setup().get();
        // The record list arrives on a background request; settling afterwards runs the posted
        // callback that binds it to the views.
        awaitRequest("STW/PdRec/getPdRecTime");
        settle();
        return drainage;
    }

    // DIALYSIS-01
    @Test
    public void dialysis01RecordsAnExchangePrefilledFromThePlan() {
        // A fresh exchange on a day whose plan has one entry is numbered as the first and takes
        // its start time, concentration and fill from that entry.
        AddDrainageNewActivity drainage = openDrainage();
        // The record query is made for the yearDay extra, not for the current date.
        assertEquals(DAY, ((JSONObject) backend.lastRequest("STW/PdRec/getPdRecTime").data).getString("createDateTime"));
        assertEquals("第1次", text(drainage, R.id.tv_num));
        assertEquals("08:00", text(drainage, R.id.tv_start_time));
        assertEquals("2.5%", text(drainage, R.id.concentration_tv));
        assertEquals("2000", text(drainage, R.id.filling_tv));

        // Tapping the drain-time field opens the hour/minute picker that pick() drives.
        drainage.findViewById(R.id.time_tv).performClick();
        pick(12, 0);
        assertEquals("12:00", text(drainage, R.id.time_tv));
        ((EditText) drainage.findViewById(R.id.drainage_tv)).setText("2100");
        // The excess field is drain minus fill, recomputed as the drain text changes: 2100 − 2000
        // = 100.
        assertEquals("100", text(drainage, R.id.more_tv));
        // Queued before the save tap, because the save sends its request on that tap.
        backend.answer("STW/PdRec/addPdRec", JSONObject.parseObject("{}"));
        drainage.findViewById(R.id.save_bt).performClick();

        JSONObject sent = sent("STW/PdRec/addPdRec");
        // Start and end are both the picked clock times on the yearDay date with seconds appended,
        // 08:00 from the plan and 12:00 from the picker.
        assertEquals(DAY + " 08:00:00", sent.getString("pdDateTime"));
        assertEquals(DAY + " 12:00:00", sent.getString("pdEndTime"));
        assertEquals("2000", sent.getString("infusionAmount"));
        assertEquals("2100", sent.getString("drainageAmount"));
        // The concentration goes back as the bare number "2.5", neither with a "%" sign nor as the
        // code "2" the plan answer used.
        assertEquals("2.5", sent.getString("fluidConcentration"));
        // The plan answer says nothing about a night dwell, and the record is saved with "0".
        assertEquals("0", sent.getString("nightDialysisSolution"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The success toast comes from the response callback on another thread, so the test polls
        // instead of asserting at once.
        AppTestSupport.waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // DIALYSIS-01 checks: fill clamped to 20000, drain before fill, missing drain time, unsaved exit
    @Test
    public void dialysis01ExchangeChecks() {
        AddDrainageNewActivity drainage = openDrainage();
        EditText filling = drainage.findViewById(R.id.filling_tv);
        // Typing past the limit both shows a toast and rewrites the field, so the value kept is
        // the maximum rather than what was typed.
        filling.setText("25000");
        assertEquals("灌入量最大为20000", ShadowToast.getTextOfLatestToast());
        assertEquals("20000", filling.getText().toString());

        drainage.findViewById(R.id.time_tv).performClick();
        // 07:30 is before the 08:00 fill start; the picker refuses it with a toast and leaves the
        // drain time unset, which is why the save below asks for a drain time.
        pick(7, 30);
        assertEquals("引流时间不得早于灌入时间", ShadowToast.getTextOfLatestToast());
        drainage.findViewById(R.id.save_bt).performClick();
        assertEquals("请选择引流时间", tip());
        // Settling first lets any posted work finish, so the null check below means no request was
        // made rather than none made yet.
        settle();
        assertEquals(null, backend.lastRequest("STW/PdRec/addPdRec"));

        // Leaving with unsaved input asks first; answering no must close the dialog and keep the
        // screen, as press() checks.
        drainage.findViewById(R.id.iv_title_bar_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("该记录未保存，是否确定离开？", ((TextView) leave.findViewById(R.id.message)).getText().toString());
        press(leave, R.id.no);

        androidx.recyclerview.widget.RecyclerView records = drainage.findViewById(R.id.pdrv);
        // Rows only become RecyclerView children after a layout pass; without it getChildAt
        // returns null.
        layout(records);
        // The second child is the saved 07:00 record; switching to it while the new entry is
        // unsaved asks before dropping the input.
        records.getChildAt(1).performClick();
        Dialog other = ShadowDialog.getLatestDialog();
        assertEquals("填写的内容暂未保存，确定要编辑其他记录吗?", ((TextView) other.findViewById(R.id.message)).getText().toString());
        press(other, R.id.yes);
        // Editing the drain-only record shows a label of its own in the number field instead of an
        // exchange number.
        assertEquals("排空昨夜留腹液", text(drainage, R.id.tv_num));
        // The add button also guards unsaved edits and, once confirmed, brings the form back to
        // the first new exchange.
        drainage.findViewById(R.id.ll_add_view).performClick();
        Dialog add = ShadowDialog.getLatestDialog();
        assertEquals("填写的内容暂未保存,您确定要新增记录吗?", ((TextView) add.findViewById(R.id.message)).getText().toString());
        press(add, R.id.yes);
        assertEquals("第1次", text(drainage, R.id.tv_num));
    }

    /** The row of a list whose text view id shows text. */
    private static View row(ViewGroup list, int id, String text) {
        // Scans only the children the RecyclerView has laid out, so rows scrolled out of view are
        // not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(id);
            // Rows without the given view id are skipped rather than failing, since lists can hold
            // rows built from different layouts.
            if (label != null && text.equals(label.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // AssertionError rather than null, so a missing row fails the test at the lookup with the
        // text that was sought.
        throw new AssertionError("no row " + text);
    }

    /**
     * An empty assessDateTime marks the day as not yet assessed, so the symptoms stay editable;
     * the detail holds two groups, the first with two unticked items and the second with one
     * ticked item.
     */
    private AddPdDailySymptomActivity openSymptoms(String day) {
        backend.answer("STW/PdReviewRec/getPdReviewRecIsAssess", JSONObject.parseObject("{\"assessDateTime\":\"\"}"));
        backend.answer("STW/PdDailySymptom/getPdDailySymptomDetail", JSONObject.parseObject(
                "{\"content\":[{\"title\":\"引流液\",\"items\":[{\"text\":\"浑浊\",\"value\":\"1\",\"select\":\"false\"},{\"text\":\"血性\",\"value\":\"2\",\"select\":\"false\"}]},"
                        + "{\"title\":\"腹痛\",\"items\":[{\"text\":\"无\",\"value\":\"0\",\"select\":\"true\"}]}]}"));
        Intent intent = new Intent(app, AddPdDailySymptomActivity.class);
        intent.putExtra("yearDay", day);
        AddPdDailySymptomActivity symptoms = Robolectric.buildActivity(AddPdDailySymptomActivity.class, intent).setup().get();
        awaitRequest("STW/PdDailySymptom/getPdDailySymptomDetail");
        settle();
        // Laid out so row() can find the symptom rows right after this returns.
        layout(symptoms.findViewById(R.id.rv));
        return symptoms;
    }

    // DIALYSIS-02
    @Test
    public void dialysis02RecordsTheDaysSymptoms() {
        AddPdDailySymptomActivity symptoms = openSymptoms(DAY);
        // Both the symptom detail and the assessment check are asked for the day passed in, as
        // recDateTime and pdDate.
        assertEquals(DAY, ((JSONObject) backend.lastRequest("STW/PdDailySymptom/getPdDailySymptomDetail").data).getString("recDateTime"));
        assertEquals(DAY, ((JSONObject) backend.lastRequest("STW/PdReviewRec/getPdReviewRecIsAssess").data).getString("pdDate"));
        List<String> texts = AppTestSupport.texts(symptoms);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("每日症状", DAY, "引流液", "浑浊", "血性", "腹痛", "无")));

        // The tick toggles on the row's ll_weekday container, not on the label found by row().
        row(symptoms.findViewById(R.id.rv), R.id.tv_name, "浑浊").findViewById(R.id.ll_weekday).performClick();
        backend.answer("STW/PdDailySymptom/addPdDailySymptom", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        symptoms.findViewById(R.id.voide_order_agreen).performClick();
        JSONObject sent = sent("STW/PdDailySymptom/addPdDailySymptom");
        assertEquals(DAY, sent.getString("pdDateTime"));
        // Only ticked items are sent: the pre-ticked item from the answer plus the one just
        // ticked, giving two.
        JSONArray ticked = sent.getJSONArray("pdDailySymptom");
        assertEquals(2, ticked.size());
        // The order is fixed by the test, with the pre-ticked item at index 0 and the new tick at
        // index 1, although its group is shown first on screen.
        assertEquals("腹痛", ticked.getJSONObject(0).getString("title"));
        assertEquals("浑浊", ticked.getJSONObject(1).getString("text"));
        assertEquals("引流液", ticked.getJSONObject(1).getString("title"));
        // A processResult of "true" closes the screen after the response arrives, hence the wait.
        AppTestSupport.waitFor(symptoms::isFinishing);
    }

    // DIALYSIS-02 checks: nothing ticked, no paging past today, leaving with ticks, assessed day refused
    @Test
    public void dialysis02SymptomChecks() {
        // Opened on the current date, so the screen has to hide its next-day arrow.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        AddPdDailySymptomActivity symptoms = openSymptoms(today);
        // INVISIBLE rather than GONE, so the arrow keeps its space in the header.
        assertEquals(View.INVISIBLE, symptoms.findViewById(R.id.month_right_iv).getVisibility());
        // Unticking the only ticked item leaves nothing to send, which the save refuses with a tip
        // instead of a request.
        row(symptoms.findViewById(R.id.rv), R.id.tv_name, "无").findViewById(R.id.ll_weekday).performClick(); // untick the only tick
        symptoms.findViewById(R.id.voide_order_agreen).performClick();
        assertEquals("请填写每日症状！", tip());

        row(symptoms.findViewById(R.id.rv), R.id.tv_name, "血性").findViewById(R.id.ll_weekday).performClick();
        // A processResult of "false" is treated as an already-assessed day and answered with a
        // toast; the screen stays open.
        backend.answer("STW/PdDailySymptom/addPdDailySymptom", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        symptoms.findViewById(R.id.voide_order_agreen).performClick();
        awaitRequest("STW/PdDailySymptom/addPdDailySymptom");
        AppTestSupport.waitFor(() -> "该腹透日志已被评估".equals(ShadowToast.getTextOfLatestToast()));

        // Ticks made since loading count as unsaved, so the back arrow asks, and yes closes the
        // screen anyway.
        symptoms.findViewById(R.id.iv_title_bar_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("每日症状未保存，是否离开？", ((TextView) leave.findViewById(R.id.message)).getText().toString());
        leave.findViewById(R.id.yes).performClick();
        assertTrue(symptoms.isFinishing());
    }

    // DIALYSIS-02: a tick taken off after paging to the day before is not sent
    @Test
    public void dialysis02UntickedSymptomOfThePreviousDayIsNotSent() {
        AddPdDailySymptomActivity symptoms = openSymptoms(DAY);
        // Pages to the previous day; the backend keeps giving the same detail answer, so the same
        // rows come back and need settling and laying out again.
        symptoms.findViewById(R.id.month_left_iv).performClick();
        settle();
        layout(symptoms.findViewById(R.id.rv));
        // The pre-ticked item is unticked on the newly loaded day, so only the one ticked
        // afterwards may be sent.
        row(symptoms.findViewById(R.id.rv), R.id.tv_name, "无").findViewById(R.id.ll_weekday).performClick();
        row(symptoms.findViewById(R.id.rv), R.id.tv_name, "浑浊").findViewById(R.id.ll_weekday).performClick();
        backend.answer("STW/PdDailySymptom/addPdDailySymptom", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        symptoms.findViewById(R.id.voide_order_agreen).performClick();
        JSONArray ticked = sent("STW/PdDailySymptom/addPdDailySymptom").getJSONArray("pdDailySymptom");
        // A count of one shows the untick on the paged day really cleared the item's selection.
        assertEquals(1, ticked.size());
        assertEquals("浑浊", ticked.getJSONObject(0).getString("text"));
    }

    // DIALYSIS-22
    @Test
    public void dialysis22ShowsTheEffluentReferencePhotos() {
        AddPdDailySymptomActivity symptoms = openSymptoms(DAY);
        // Empties the queue of started activities so the next started() call sees only the Intent
        // from the tap below.
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The group header is matched by R.id.name rather than tv_name, the id of the item rows.
        View effluent = row(symptoms.findViewById(R.id.rv), R.id.name, "引流液");
        assertEquals(View.VISIBLE, effluent.findViewById(R.id.illustration_tv).getVisibility());
        effluent.findViewById(R.id.illustration_tv).performClick();
        // The Intent the tap started is fed back into Robolectric to build the photo screen
        // itself.
        SymptomImageActivity images = Robolectric.buildActivity(SymptomImageActivity.class, started(SymptomImageActivity.class)).setup().get();

        // Tapping the second photo of a pair opens the full-screen viewer on the whole pair,
        // positioned at index 1.
        images.findViewById(R.id.bloody_other_iv).performClick();
        Intent full = started(ShowDrawableGroupUtilsActivity.class);
        assertEquals(Arrays.asList(R.drawable.icon_bloody, R.drawable.icon_bloody_other), full.getSerializableExtra("imageGroup"));
        assertEquals(1, full.getIntExtra("current", 0));
        // Building the viewer with that Intent checks it starts without throwing; nothing on it is
        // asserted.
        Robolectric.buildActivity(ShowDrawableGroupUtilsActivity.class, full).setup();
    }

    // DIALYSIS-03 (started with the Intent HistoricalSummaryActivity's row builds)
    @Test
    public void dialysis03ShowsTheFollowUpIndicators() {
        // Named fields give height, weight, heart rate and blood pressure; numeric keys are item
        // ids the screen maps to labels, and the assertions show "3" as BMI, "8" as the clearance
        // index and "4" only once the list is expanded.
        JSONObject record = JSONObject.parseObject("{\"height\":\"170\",\"weight\":\"62.5\",\"heartRate\":\"76\",\"systolicBloodPressure\":\"130\",\"diastolicBloodPressure\":\"85\","
                + "\"1\":\"45\",\"3\":\"21.6\",\"8\":\"1.9\",\"4\":\"0.8\"}");
        backend.answer("STW/FollowUpPdItemRec/getListByRecId", record);
        Intent intent = new Intent(app, DialysisIndicatorsDetailActivity.class);
        intent.putExtra("recId", "fu-1");
        DialysisIndicatorsDetailActivity detail = Robolectric.buildActivity(DialysisIndicatorsDetailActivity.class, intent).setup().get();
        // The recId extra is passed on unchanged as the request's recId.
        assertEquals("fu-1", sent("STW/FollowUpPdItemRec/getListByRecId").getString("recId"));
        settle();
        androidx.recyclerview.widget.RecyclerView rows = detail.findViewById(R.id.recycler);
        layout(rows);
        List<String> texts = AppTestSupport.texts(detail);
        // Systolic and diastolic values are joined into one "130/85" text, each value next to its
        // unit.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("透析指标详情", "身高", "170", "cm", "血压", "130/85", "mmHg", "BMI", "21.6",
                "尿素清除指数（KT/V）", "1.9", "展开全部")));
        // In the folded list the item for key "4" is not yet shown.
        assertTrue(!texts.contains("胡面积"));

        ((View) rows.findViewById(R.id.tv_up_down).getParent()).performClick(); // the footer
        // The clicked view is the parent of tv_up_down, that is the footer row; expanding rebinds
        // the adapter, so the list is settled and laid out again before reading.
        settle();
        layout(rows);
        texts = AppTestSupport.texts(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("胡面积", "0.8", "收缩")));
    }

    /** The host page of the team-service web bridge. */
    private com.garveria.jsz.savepatient.jsbridge.JsBridge2 bridge() {
        // The bridge needs a live Activity and a WebView; the bare Activity only serves as the
        // host that later startActivity calls go through.
        android.app.Activity host = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        return new com.garveria.jsz.savepatient.jsbridge.JsBridge2(new android.webkit.WebView(host), host, "");
    }

    // DIALYSIS-04
    @Test
    public void dialysis04ListsTheTeamsPrescriptions() {
        // The second prescription is cancelled and lacks method and fluid type, so its row shows a
        // placeholder for the method and a cancel time instead of a state.
        backend.answer("STW/PdPrescription/getPdPrescriptionList", JSONArray.parseArray(
                "[{\"recId\":\"pp-1\",\"prescriptionDate\":\"2026-01-01\",\"dialysisMethod\":\"CAPD\",\"fluidType\":\"乳酸盐\",\"name\":\"李医生\",\"state\":\"启用\"},"
                        + "{\"recId\":\"pp-0\",\"prescriptionDate\":\"2025-06-01\",\"state\":\"作废\",\"cancelDateTime\":\"2025-12-31\"}]"));
        // The bridge call takes the page title and team id and starts the prescription list
        // screen.
        bridge().startTeamRec("腹透处方", "team-1");
        Intent list = started(DrainagePrescriptionActivity.class);
        assertEquals("team-1", list.getStringExtra("teamId"));
        DrainagePrescriptionActivity prescriptions = Robolectric.buildActivity(DrainagePrescriptionActivity.class, list).setup().get();
        // The list request carries both the team id from the Intent and the logged-in patient.
        JSONObject sent = sent("STW/PdPrescription/getPdPrescriptionList");
        assertEquals("team-1", sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        settle();
        androidx.recyclerview.widget.RecyclerView rows = prescriptions.findViewById(R.id.rv);
        layout(rows);
        List<String> texts = AppTestSupport.texts(prescriptions);
        // Each value is shown with its label prefix, so the texts are matched with the prefix
        // included.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("腹透处方", "处方日期: 2026-01-01", "透析方式: CAPD", "透析液类型: 乳酸盐", "录入操作: 李医生", "启用",
                "处方日期: 2025-06-01", "透析方式: 暂无", "作废时间: 2025-12-31")));

        // The row passes its recId and state on, which the detail screen uses to decide how to
        // render.
        rows.getChildAt(0).performClick();
        Intent detail = started(DrainagePrescriptionDetailActivity.class);
        assertEquals("pp-1", detail.getStringExtra("recId"));
        assertEquals("启用", detail.getStringExtra("state"));
    }

    private DrainagePrescriptionDetailActivity openPrescription() {
        // A dialysisCount of "4" is deliberately different from the two entries in detail, which
        // lets the test tell which one the count shown comes from.
        backend.answer("STW/PdPrescription/getPdPrescriptionDetail", JSONObject.parseObject(
                "{\"prescriptionDate\":\"2026-01-01\",\"dialysisMethod\":\"CAPD\",\"dialysisCount\":\"4\",\"fluidType\":\"乳酸盐\",\"name\":\"李医生\",\"createDateTime\":\"2026-01-01 09:00\","
                        + "\"pdlong\":\"长期处方\",\"enabled\":\"启用\",\"enabledOn\":\"2026-01-02\",\"nightDialysisSolution\":\"1\","
                        + "\"detail\":[{\"fluidConcentration\":\"1\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"},{\"fluidConcentration\":\"2\",\"infusionAmount\":\"1500\",\"retentionTime\":\"10\"}]}"));
        Intent intent = new Intent(app, DrainagePrescriptionDetailActivity.class);
        intent.putExtra("recId", "pp-1");
        intent.putExtra("state", "启用");
        DrainagePrescriptionDetailActivity detail = Robolectric.buildActivity(DrainagePrescriptionDetailActivity.class, intent).setup().get();
        awaitRequest("STW/PdPrescription/getPdPrescriptionDetail");
        settle();
        layout(detail.findViewById(R.id.rv_count_list));
        return detail;
    }

    // DIALYSIS-05
    @Test
    public void dialysis05ShowsThePrescription() {
        DrainagePrescriptionDetailActivity detail = openPrescription();
        JSONObject sent = (JSONObject) backend.lastRequest("STW/PdPrescription/getPdPrescriptionDetail").data;
        assertEquals("pp-1", sent.getString("recId"));
        // The detail request identifies the caller with type "patient".
        assertEquals("patient", sent.getString("type"));
        List<String> texts = AppTestSupport.texts(detail);
        // The count shown is "2次", taken from the two detail entries and not from dialysisCount;
        // codes "1" and "2" show as 1.5% and 2.5%, a night dwell "1" shows as yes, and the total
        // fill is 2000 + 1500 = 3500ml.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("腹透处方详情", "2026-01-01", "CAPD", "乳酸盐", "李医生", "长期处方", "该处方启用", "启用时间: 2026-01-02",
                "录入时间: 2026-01-01 09:00", "是", "2次", "换液", "第1次", "1.5%", "2000", "4", "第2次", "2.5%", "1500", "10", "总灌入量: 3500ml")));
    }

    private void clickContactLink(DrainagePrescriptionDetailActivity detail) {
        TextView contact = detail.findViewById(R.id.tv_contact_state);
        // The contact link is a ClickableSpan inside the text rather than a view of its own, so it
        // is found among the text's spans.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) contact.getText()).getSpans(0, contact.getText().length(), android.text.style.ClickableSpan.class);
        // Checks that the first link runs from its start to the end of the text, that is, it is
        // the trailing contact phrase.
        assertEquals("联系医生>>", contact.getText().subSequence(((android.text.Spanned) contact.getText()).getSpanStart(links[0]), contact.getText().length()).toString());
        // Calling onClick directly avoids having to place a touch over the span's characters.
        links[0].onClick(contact);
    }

    // DIALYSIS-06
    @Test
    public void dialysis06ContactLinkOpensTheDoctorChat() {
        DrainagePrescriptionDetailActivity detail = openPrescription();
        // State "1" with an orderId and an accid sends the patient to the direct chat with that
        // doctor.
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject(
                "{\"state\":\"1\",\"info\":{\"doctorUserId\":\"d-1\",\"packageFlag\":\"false\",\"orderId\":\"o-1\",\"accid\":\"doc-acc\"}}"));
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        clickContactLink(detail);
        assertEquals(AppTestSupport.PATIENT, sent("STW/HealthAssessmentRec/judgePatientState").getString("patientId"));
        // Before the chat opens, the order is marked read with its id as consultationRecId.
        assertEquals("o-1", sent("STW/ConsultationOrder/updateReadState").getString("consultationRecId"));
        // started() asserts the chat activity was the next one started.
        started(com.garveria.jsz.savepatient.im.P2PMessagePatientActivity.class);
    }

    // DIALYSIS-06 (other server states: a team -> its message page, no doctor -> doctor search)
    @Test
    public void dialysis06ContactLinkOpensTheTeamOrSearchPage() {
        DrainagePrescriptionDetailActivity detail = openPrescription();
        // State "3" with a teamId opens the team's message page in the web activity.
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject(
                "{\"state\":\"3\",\"info\":{\"doctorUserId\":\"d-1\",\"teamId\":\"team-1\"}}"));
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        clickContactLink(detail);
        // The state check and the start it triggers both happen after a background response, so
        // the test waits for each.
        awaitRequest("STW/HealthAssessmentRec/judgePatientState");
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String team = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        // The page address carries the doctor id at the start and the team id with a team page
        // type at the end.
        assertTrue(team, team.startsWith("https://app.clinic.example/stw-web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=d-1"));
        assertTrue(team, team.endsWith("&teamId=team-1&pageType=team"));

        // Replacing the answer with state "0", meaning no doctor, makes the same link open the
        // doctor-search page for this patient.
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject("{\"state\":\"0\"}"));
        clickContactLink(detail);
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String search = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        assertTrue(search, search.startsWith("https://app.clinic.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?patientId=" + AppTestSupport.PATIENT));
    }

    private HemodialysisActivity openBedSchedule() {
        // The hemodialysis screen reads the ID number and its own token and secret from
        // preferences, and they reappear in the relay addresses the test checks.
        com.garveria.jsz.savepatient.util.SharedPreferencesUtil preferences = com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app);
        preferences.putString("certNumber", "110101199001011234");
        preferences.putString(com.evvinix.common.Constants.HDSToken, "hds-t");
        preferences.putString(com.evvinix.common.Constants.HDSSecretKey, "hds-k");
        // the relay's first call (the HD patient id) gets the id, the second (the week's beds) the schedule
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            // With no relay request recorded yet, the first task gets the patient id hd-7; each
            // task after that gets the week's schedule, both as JSON text nested in "result".
            backend.answer("STW/System/sendRequestUtil", JSONObject.parseObject(backend.lastRequest("STW/System/sendRequestUtil") == null
                    ? "{\"result\":\"{\\\"patId\\\":\\\"hd-7\\\"}\"}"
                    : "{\"result\":\"[{\\\"week\\\":2,\\\"session\\\":\\\"1\\\",\\\"name\\\":\\\"A区3床\\\",\\\"weeklySkdId\\\":\\\"wk-1\\\"}]\"}"));
            task.run();
        });
        HemodialysisActivity beds = Robolectric.buildActivity(HemodialysisActivity.class).setup().get();
        // Done only once both relay calls, the id lookup and then the schedule, are recorded.
        AppTestSupport.waitFor(() -> backend.requests().stream().filter(r -> r.name.equals("STW/System/sendRequestUtil")).count() == 2);
        settle();
        return beds;
    }

    // DIALYSIS-07 (HDSFragment's "rl_all" opens it with a bare Intent, as here; DialysisHomeJobsTest taps it)
    @Test
    public void dialysis07BedScheduleOpensAScheduledDay() {
        HemodialysisActivity beds = openBedSchedule();
        List<BackendStandIn.Request> calls = new ArrayList<>();
        // Keeps only the relay calls, in the order they were sent, so index 0 is the id lookup and
        // index 1 the schedule query.
        for (BackendStandIn.Request request : backend.requests()) {
            if (request.name.equals("STW/System/sendRequestUtil")) {
                calls.add(request);
            }
        }
        String patId = ((JSONObject) calls.get(0).data).getString("uri");
        assertTrue(patId, patId.endsWith("/web?module=STW&action=HDS&method=getPatId&tokenId=hds-t&patientId=" + AppTestSupport.PATIENT
                + "&certNumber=110101199001011234&secretKey=hds-k"));
        String week = ((JSONObject) calls.get(1).data).getString("uri");
        // The schedule query uses the hd-7 id returned by the first call, not the app's patient
        // id.
        assertTrue(week, week.endsWith("/web?module=STW&action=HDS&method=getWeeklyBedScheduleByPatId&tokenId=hds-t&patientId=hd-7&secretKey=hds-k"));
        assertTrue(AppTestSupport.texts(beds).contains("透析排床"));

        // tap the first Monday of the month, which the schedule marks
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // lead is the number of cells before day 1 in a Sunday-first grid, from 0 for a Sunday to
        // 6 for a Saturday.
        int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        // The day of the month of the first Monday: if the 1st is a Wednesday (DAY_OF_WEEK 4), (2
        // − 4 + 7) % 7 + 1 = 6.
        int monday = (java.util.Calendar.MONDAY - first.get(java.util.Calendar.DAY_OF_WEEK) + 7) % 7 + 1;
        // The Monday's cell index in the grid; for that Wednesday case it is 3 + 6 − 1 = 8, which
        // is row 1, column 1.
        int index = lead + monday - 1;
        View month = ((ViewGroup) beds.findViewById(R.id.cv_view)).getChildAt(0);
        // the app's month view writes the session and bed under each scheduled day
        AppTestSupport.waitFor(() -> AppTestSupport.drawn(month).contains("A区3床"));
        // Aims at the centre of the cell in a grid of 7 columns and 6 rows; index 8 gives x =
        // 1.5/7 of the width and y = 1.5/6 of the height.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7f;
        float y = (index / 7 + 0.5f) * month.getHeight() / 6f;
        // Drained so the tap's start is the next one seen.
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // A down and an up at the same point 10 ms apart make up the tap the month view responds
        // to.
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        String url = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        // The expected date has no zero padding, so month 3 and day 6 appear as "-3-6".
        String day = first.get(java.util.Calendar.YEAR) + "-" + (first.get(java.util.Calendar.MONTH) + 1) + "-" + monday;
        // The page is opened with the app-wide token and key, not the hemodialysis ones, plus the
        // hd-7 id, the schedule id and the tapped date.
        assertTrue(url, url.startsWith("https://app.example/stw-web/mobile/hemodialysisPatMain/bedArrangeInfo/bedArrangeInfo.html?tokenId=" + AppTestSupport.TOKEN
                + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY + "&weeklySkdId=wk-1&date=" + day + "&certNumber=110101199001011234"));
    }

    // DIALYSIS-08
    @Test
    public void dialysis08OpensTheTreatmentRecords() {
        HemodialysisActivity beds = openBedSchedule();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The left tile opens the treatment record list with the app token, hd-7 and the patient
        // user id.
        beds.findViewById(R.id.rl_left).performClick();
        String url = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        assertEquals("https://app.example/stw-web/mobile/hdRecord/hdRecordList.html?tokenId=" + AppTestSupport.TOKEN + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY
                + "&certNumber=110101199001011234&patientUserId=" + AppTestSupport.USER, url);
    }

    // DIALYSIS-09
    @Test
    public void dialysis09OpensTheLeaveRequests() {
        HemodialysisActivity beds = openBedSchedule();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The right tile opens the leave request list with the same parameters as the record list.
        beds.findViewById(R.id.rl_right).performClick();
        String url = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        assertEquals("https://app.example/stw-web/mobile/hdLeave/hdLeaveList.html?tokenId=" + AppTestSupport.TOKEN + "&patientId=hd-7&secretKey=" + AppTestSupport.KEY
                + "&certNumber=110101199001011234&patientUserId=" + AppTestSupport.USER, url);
    }

    /**
     * An active prescription with "states" set to "true", no night dwell and two exchanges, codes
     * "1" and "3", each 2000 ml.
     */
    private static final String PRESCRIPTION = "{\"states\":\"true\",\"prescriptionDate\":\"2026-01-01\",\"dialysisMethod\":\"CAPD\",\"fluidType\":\"乳酸盐\",\"name\":\"李医生\","
            + "\"createDateTime\":\"2026-01-01 09:00\",\"nightDialysisSolution\":\"0\",\"pdlong\":\"长期处方\","
            + "\"detail\":[{\"fluidConcentration\":\"1\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"},{\"fluidConcentration\":\"3\",\"infusionAmount\":\"2000\",\"retentionTime\":\"10\"}]}";

    /**
     * Opens the active prescription screen for team-1 with the given answer and drains the starts
     * made during setup.
     */
    private HistoryPeritonealPrescriptionDetailActivity openActivePrescription(String answer) {
        backend.answer("STW/PdPrescription/getPdPrescriptionEnabledDetail", JSONObject.parseObject(answer));
        Intent intent = new Intent(app, HistoryPeritonealPrescriptionDetailActivity.class);
        intent.putExtra("teamId", "team-1");
        HistoryPeritonealPrescriptionDetailActivity prescription = Robolectric.buildActivity(HistoryPeritonealPrescriptionDetailActivity.class, intent).setup().get();
        awaitRequest("STW/PdPrescription/getPdPrescriptionEnabledDetail");
        settle();
        layout(prescription.findViewById(R.id.rv_count_list));
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        return prescription;
    }

    // DIALYSIS-10
    @Test
    public void dialysis10ShowsTheActivePrescriptionAndOpensTheHistory() {
        HistoryPeritonealPrescriptionDetailActivity prescription = openActivePrescription(PRESCRIPTION);
        JSONObject sent = (JSONObject) backend.lastRequest("STW/PdPrescription/getPdPrescriptionEnabledDetail").data;
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals("patient", sent.getString("type"));
        List<String> texts = AppTestSupport.texts(prescription);
        // Codes "1" and "3" show as 1.5% and 4.25%, a night dwell "0" shows as no, and the total
        // fill is 2000 + 2000 = 4000ml.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("在用腹透处方", "长期处方", "2026-01-01", "CAPD", "乳酸盐", "否", "2次", "第1次", "1.5%", "第2次", "4.25%",
                "总灌入量: 4000ml", "录入操作: 李医生", "录入时间: 2026-01-01 09:00")));

        // The history link opens the summary screen in its prescription mode for the same team.
        prescription.findViewById(R.id.tv_history_prescription).performClick();
        Intent history = started(MessageCenterHistoricalSummaryActivity.class);
        assertEquals("prescription", history.getStringExtra("type"));
        assertEquals("team-1", history.getStringExtra("teamId"));
    }

    // DIALYSIS-10 (no active prescription: the empty view with its own history link)
    @Test
    public void dialysis10WithoutAPrescriptionShowsTheEmptyView() {
        // A "states" of "false" shows the empty view and hides the prescription content.
        HistoryPeritonealPrescriptionDetailActivity prescription = openActivePrescription("{\"states\":\"false\"}");
        assertTrue(AppTestSupport.texts(prescription).contains("暂无在用腹透处方"));
        assertEquals(View.GONE, prescription.findViewById(R.id.ll_content).getVisibility());
        // The empty view has its own history link, which opens the same summary mode.
        prescription.findViewById(R.id.tv_history_prescription_new).performClick();
        assertEquals("prescription", started(MessageCenterHistoricalSummaryActivity.class).getStringExtra("type"));
    }

    // DIALYSIS-11
    @Test
    public void dialysis11ContactsTheDoctorByServerState() {
        HistoryPeritonealPrescriptionDetailActivity prescription = openActivePrescription("{\"states\":\"false\"}");
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject(
                "{\"state\":\"2\",\"info\":{\"doctorUserId\":\"d-1\",\"doctorName\":\"王医生\"}}"));
        // The chat button asks the server which contact path applies; state "2" opens the
        // notification screen with the doctor's id and name.
        prescription.findViewById(R.id.bt_chat).performClick();
        awaitRequest("STW/HealthAssessmentRec/judgePatientState");
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent notice = started(DoctorMessageNotificationActivity.class);
        assertEquals("d-1", notice.getStringExtra("doctorUserId"));
        assertEquals("王医生", notice.getStringExtra("name"));

        // A second screen is opened with an active prescription because the inline contact link is
        // part of the prescription content.
        prescription = openActivePrescription(PRESCRIPTION);
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject(
                "{\"state\":\"3\",\"info\":{\"doctorUserId\":\"d-1\",\"teamId\":\"team-1\"}}"));
        TextView contact = prescription.findViewById(R.id.tv_contact_state);
        android.text.Spanned link = (android.text.Spanned) contact.getText();
        // Uses the first span and checks that its exact bounds cover the link text.
        android.text.style.ClickableSpan span = link.getSpans(0, link.length(), android.text.style.ClickableSpan.class)[0];
        assertEquals("联系医生>>", link.subSequence(link.getSpanStart(span), link.getSpanEnd(span)).toString());
        span.onClick(contact);
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String url = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        // This team page address also carries the secret key right after the doctor id.
        assertTrue(url, url.startsWith("https://app.patient-care.example/web/mobile/patientCare/patient/messageAdviseList.html?&doctorUserId=d-1&secretKey=" + AppTestSupport.KEY));
        assertTrue(url, url.endsWith("&teamId=team-1&pageType=team"));
    }

    /**
     * Queues the prescription, the saved plan list and, unless null, the import decision; null is
     * used for the empty-plan path.
     */
    private void answerPlanChecks(String projects, String judge) {
        backend.answer("STW/PdRec/getPdPrescription", JSONObject.parseObject("{\"prescriptionDate\":\"2026-01-01\","
                + "\"detail\":[{\"fluidConcentration\":\"1.5%\",\"infusionAmount\":\"2000\",\"retentionTime\":\"4\"}]}"));
        backend.answer("STW/PdRec/getPdProject", JSONArray.parseArray(projects));
        if (judge != null) {
            backend.answer("STW/PdRec/judgePdProject", JSONObject.parseObject(judge));
        }
    }

    // DIALYSIS-12
    @Test
    public void dialysis12OffersToImportThePrescriptionIntoThePlan() {
        HistoryPeritonealPrescriptionDetailActivity prescription = openActivePrescription(PRESCRIPTION);
        // A saved plan exists and the server allows importing, so the plan button asks whether to
        // import.
        answerPlanChecks("[{\"dialysisTime\":\"" + millis(DAY + " 08:00") + "\"}]", "{\"state\":\"true\"}");
        prescription.findViewById(R.id.bt_pd_plan).performClick();
        awaitRequest("STW/PdRec/judgePdProject");
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog importDialog = ShadowDialog.getLatestDialog();
        // The import dialog shows the prescription date from the getPdPrescription answer.
        assertEquals("处方日期：2026-01-01", ((TextView) importDialog.findViewById(R.id.tv_pd_time)).getText().toString());
        importDialog.findViewById(R.id.yes).performClick();
        // Confirming passes "import" to the plan screen.
        assertEquals("import", started(PDPlanActivity.class).getStringExtra("import"));
    }

    // DIALYSIS-12 checks: judgePdProject not "true" -> the plan opens without import; no plan yet -> notice, then import
    @Test
    public void dialysis12ImportOnlyWhenTheServerAllowsIt() {
        HistoryPeritonealPrescriptionDetailActivity prescription = openActivePrescription(PRESCRIPTION);
        // The server refuses the import, so the plan screen opens without the import extra and
        // without asking.
        answerPlanChecks("[{\"dialysisTime\":\"" + millis(DAY + " 08:00") + "\"}]", "{\"state\":\"false\"}");
        prescription.findViewById(R.id.bt_pd_plan).performClick();
        awaitRequest("STW/PdRec/judgePdProject");
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(null, started(PDPlanActivity.class).getStringExtra("import"));

        // With no saved plan, a notice explains that a plan was built from the prescription, and
        // closing it opens the plan screen in import mode.
        answerPlanChecks("[]", null);
        prescription.findViewById(R.id.bt_pd_plan).performClick();
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.bt_I_know) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("根据在用腹透处方，为您自动生成腹透计划，若与您实际情况不符，请及时修改。", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.bt_I_know).performClick();
        assertEquals("import", started(PDPlanActivity.class).getStringExtra("import"));
    }

    /**
     * A day's log: totals, one weight reading, a drain-only record at 07:00 and a full exchange at
     * 08:00 ending 12:00 with 350 ml of ultrafiltration.
     */
    private static final String DAY_RECORDS = "{\"waterIntakeTotal\":\"800\",\"filtrationTotal\":\"350\",\"urineTotal\":\"600\","
            + "\"measureRec\":[{\"measureItemCode\":\"weight\",\"measureValue\":\"61.5\",\"measureTime\":\"07:30\",\"measureRecId\":\"m-1\"}],"
            + "\"pdRec\":[{\"recId\":\"r-1\",\"pdDateTime\":\"07:00\",\"drainageAmount\":\"1800\"},"
            + "{\"recId\":\"r-2\",\"pdDateTime\":\"08:00\",\"pdEndTime\":\"2026-01-05 12:00\",\"fluidConcentration\":\"2.5\",\"infusionAmount\":\"2000\",\"drainageAmount\":\"2350\",\"filtrationAmount\":\"350\"}],"
            + "\"uriArr\":[]}";

    /**
     * Opens the log on the current date with the given assessment answer; both the records and the
     * assessment requests must have arrived before the list is laid out.
     */
    private PDlogScheduleActivity openPdLog(String assess) {
        backend.answer("STW/PdReviewRec/getPdReviewRecIsAssess", JSONObject.parseObject(assess));
        backend.answer("STW/PdRec/getPdRecForTimePatient", JSONObject.parseObject(DAY_RECORDS));
        backend.answer("STW/PdDailySymptom/getPdDailySymptomDetail", JSONObject.parseObject(
                "{\"content\":[{\"title\":\"腹痛\",\"items\":[{\"text\":\"轻微\",\"value\":\"1\",\"select\":\"true\"}]}]}"));
        PDlogScheduleActivity log = Robolectric.buildActivity(PDlogScheduleActivity.class).setup().get();
        awaitRequest("STW/PdRec/getPdRecForTimePatient");
        awaitRequest("STW/PdReviewRec/getPdReviewRecIsAssess");
        settle();
        layout(log.findViewById(R.id.pdrv));
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        return log;
    }

    // DIALYSIS-13
    @Test
    public void dialysis13LogShowsTheDayAndOpensAnExchange() {
        // Marks the current date as logged, which the calendar shows as an orange dot.
        backend.answer("STW/PdReviewRec/showPatientPdCalendar", JSONObject.parseObject("{\"pdCalendarConditions\":[{\"pdDate\":\"" + today() + "\",\"ifFilled\":\"true\"}]}"));
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        // today, logged, gets the app's orange dot in the month and, folded, in the week
        ViewGroup calendar = log.findViewById(R.id.cv_view);
        // Child 0 of the calendar is the month view; the dot is found among what it drew.
        AppTestSupport.waitFor(() -> AppTestSupport.drawn(calendar.getChildAt(0)).contains(AppTestSupport.circle(R.color.text_color_ffac00)));
        // Folding switches to the week view at child 1, which must show the same dot after layout.
        log.findViewById(R.id.iv_expand_state).performClick();
        layout(calendar);
        AppTestSupport.waitFor(() -> AppTestSupport.drawn(calendar.getChildAt(1)).contains(AppTestSupport.circle(R.color.text_color_ffac00)));
        assertEquals(today(), ((JSONObject) backend.lastRequest("STW/PdRec/getPdRecForTimePatient").data).getString("createDateTime"));
        List<String> texts = AppTestSupport.texts(log);
        // The header counts the two records, and the 08:00 exchange shows its span as start and
        // end clock times.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("腹透日志", "腹透记录（2次）", "添加尿量", "联系医生", "350", "800", "600", "07:00", "1800", "08:00-12:00", "2000", "2350")));

        androidx.recyclerview.widget.RecyclerView exchanges = log.findViewById(R.id.pdrv);
        // The third child is the r-2 exchange, and tapping it opens the editor for that record and
        // day.
        exchanges.getChildAt(2).performClick();
        Intent edit = started(AddDrainageNewActivity.class);
        assertEquals("r-2", edit.getStringExtra("recId"));
        assertEquals(today(), edit.getStringExtra("yearDay"));

        // With records already saved, the title tap opens the editor in add mode directly, without
        // the first-record guide.
        backend.answer("STW/PdRec/getPdRecList", JSONArray.parseArray("[{\"recId\":\"r-1\"}]"));
        log.findViewById(R.id.rl_title).performClick();
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent add = started(AddDrainageNewActivity.class);
        assertEquals("add", add.getStringExtra("type"));
        assertEquals(today(), add.getStringExtra("yearDay"));

        // an earlier day with bag data locks its rows; the day before it has none, and its record opens
        backend.answer("STW/HealthRecord/getCureLogDetailByTime", JSONArray.parseArray("[{\"fillVol\":\"2000\",\"drainVol\":\"2150\",\"ufVol\":\"150\"}]"));
        log.findViewById(R.id.iv_left).performClick();
        AppTestSupport.waitFor(() -> AppTestSupport.texts(log).contains("腹透记录（1袋）"));
        layout(exchanges);
        exchanges.getChildAt(1).performClick();
        assertEquals(null, nextStarted());
        backend.answer("STW/HealthRecord/getCureLogDetailByTime", new JSONArray());
        // Counted before paging so the wait below can tell when the request for the earlier day
        // has been made.
        long bagRequests = backend.requests().stream().filter(r -> r.name.equals("STW/HealthRecord/getCureLogDetailByTime")).count();
        log.findViewById(R.id.iv_left).performClick();
        AppTestSupport.waitFor(() -> backend.requests().stream().filter(r -> r.name.equals("STW/HealthRecord/getCureLogDetailByTime")).count() > bagRequests);
        settle();
        // The day before has no bag data, so it falls back to the records answer and shows both
        // exchanges again.
        assertTrue(AppTestSupport.texts(log).contains("腹透记录（2次）"));
        layout(exchanges);
        exchanges.getChildAt(2).performClick();
        Intent past = started(AddDrainageNewActivity.class);
        assertEquals("r-2", past.getStringExtra("recId"));
        // The editor gets the paged day, the one last requested, and that day is before the
        // current date.
        assertEquals(((JSONObject) backend.lastRequest("STW/PdRec/getPdRecForTimePatient").data).getString("createDateTime"), past.getStringExtra("yearDay"));
        assertTrue(past.getStringExtra("yearDay").compareTo(today()) < 0);
    }

    // DIALYSIS-14
    @Test
    public void dialysis14LogsTheUrineOutput() {
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        backend.answer("STW/MeasureRec/addMeasureRec", JSONObject.parseObject("{}"));
        log.findViewById(R.id.rl_urinevolume).performClick();
        // Picking 00:00 records the urine at midnight of the current date.
        pick(0, 0);
        Dialog urine = ShadowDialog.getLatestDialog();
        ((EditText) urine.findViewById(R.id.et_output)).setText("600");
        urine.findViewById(R.id.sure).performClick();
        JSONObject sent = sent("STW/MeasureRec/addMeasureRec");
        assertEquals(today() + " 00:00:00", sent.getString("measureTime"));
        assertEquals("urine_output", sent.getString("measureItemCode"));
        assertEquals("600", sent.getString("measureValue"));
        // The urine reading is saved through the general measure endpoint with code urine_output
        // and type futou.
        assertEquals("futou", sent.getString("type"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));

        log.findViewById(R.id.iv_left).performClick();
        // Paging back is done once the records request is made for a day other than the current
        // date.
        AppTestSupport.waitFor(() -> !today().equals(((JSONObject) backend.lastRequest("STW/PdRec/getPdRecForTimePatient").data).getString("createDateTime")));
        String day = ((JSONObject) backend.lastRequest("STW/PdRec/getPdRecForTimePatient").data).getString("createDateTime");
        backend.answer("STW/PdRec/addMeasureRec", JSONObject.parseObject("{}"));
        // Weight goes to a different endpoint than urine, and on a past day 23:59 is accepted.
        log.findViewById(R.id.rl_weight).performClick();
        pick(23, 59);
        assertTrue(AppTestSupport.dialogTexts().contains("添加体重"));
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        JSONObject weight = sent("STW/PdRec/addMeasureRec");
        assertEquals(day + " 23:59:00", weight.getString("measureTime"));
        // Confirming without changing the weight wheels sends their default, 60.0.
        assertEquals("60.0", weight.getString("measureValue"));
    }

    // DIALYSIS-14 checks: future time, empty urine, urine outside 1-5000
    @Test
    public void dialysis14MeasureChecks() {
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.MINUTE, 5);
        // Skipped when five minutes ahead falls on the next day, since those wheel values would
        // not be a future time on the current date.
        if (later.get(java.util.Calendar.DAY_OF_MONTH) == java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH)) {
            log.findViewById(R.id.rl_weight).performClick();
            pick(later.get(java.util.Calendar.HOUR_OF_DAY), later.get(java.util.Calendar.MINUTE));
            // A time five minutes ahead on the current date is refused with a toast.
            assertEquals("超过当天日期", ShadowToast.getTextOfLatestToast());
        }
        log.findViewById(R.id.rl_urinevolume).performClick();
        pick(0, 0);
        // An empty urine field is refused before any request is made.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals("尿量不得为空!", ShadowToast.getTextOfLatestToast());
        log.findViewById(R.id.rl_urinevolume).performClick();
        pick(0, 0);
        Dialog urine = ShadowDialog.getLatestDialog();
        ((EditText) urine.findViewById(R.id.et_output)).setText("6000");
        urine.findViewById(R.id.sure).performClick();
        assertEquals("尿量只能输入1-5000", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(null, backend.lastRequest("STW/MeasureRec/addMeasureRec"));

        log.findViewById(R.id.rl_bloodpressure).performClick();
        pick(0, 0);
        Dialog pressure = ShadowDialog.getLatestDialog();
        // The dialog is laid out so its wheel has a size before it is turned.
        layout(pressure.getWindow().getDecorView());
        // Turning the second wheel by 50 positions leaves an invalid pair of pressure values.
        AppTestSupport.turnWheel(pressure.findViewById(R.id.add_measure_record_wheelView_two), 50);
        // Pressing twice shows that the check runs on every press and the dialog stays open after
        // a refusal.
        for (int i = 0; i < 2; i++) {
            pressure.findViewById(R.id.sure).performClick();
            assertEquals("请录入正确的血压值", tip());
        }
        assertEquals(null, backend.lastRequest("STW/MeasureRec/addMeasureRec"));
    }

    // DIALYSIS-17
    @Test
    public void dialysis17AssessedDayShowsTheAssessmentAndLocksTheRows() {
        // An assessed day with one comment, which the log shows and which locks editing.
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"2026-01-06\",\"assessmentContent\":[{\"assessDate\":\"2026-01-06\",\"assessmentContent\":\"超滤量偏低，注意控制饮水\"}]}");
        // The assessment is asked for the current date.
        assertEquals(today(), ((JSONObject) backend.lastRequest("STW/PdReviewRec/getPdReviewRecIsAssess").data).getString("pdDate"));
        layout(log.findViewById(R.id.rv_more_content));
        List<String> texts = AppTestSupport.texts(log);
        assertTrue(texts.toString(), texts.contains("超滤量偏低，注意控制饮水"));
        assertEquals(View.VISIBLE, log.findViewById(R.id.ll_content).getVisibility());
        // On an assessed day the symptom add link is removed and the weight row is not shown.
        assertEquals(View.GONE, log.findViewById(R.id.tv_symptom_add).getVisibility());
        assertTrue(!log.findViewById(R.id.rl_weight).isShown());
        ((androidx.recyclerview.widget.RecyclerView) log.findViewById(R.id.pdrv)).getChildAt(2).performClick();
        // Exchange rows on an assessed day open nothing when tapped.
        assertEquals(null, nextStarted());
    }

    // DIALYSIS-27
    @Test
    public void dialysis27FirstRecordShowsTheGuideThenAddsADrainage() {
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        // An empty record list makes the title tap show the first-record guide instead of the
        // editor.
        backend.answer("STW/PdRec/getPdRecList", JSONArray.parseArray("[]"));
        log.findViewById(R.id.rl_title).performClick();
        awaitRequest("STW/PdRec/getPdRecList");
        // The guide is a dialog fragment, so the test waits for it to be added before searching
        // the fragments.
        AppTestSupport.waitFor(() -> !log.getSupportFragmentManager().getFragments().isEmpty());
        settle();
        com.garveria.jsz.savepatient.fragment.peritonealDialysis.PeritonealDialysisDialogFragment guide = null;
        for (androidx.fragment.app.Fragment fragment : log.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.garveria.jsz.savepatient.fragment.peritonealDialysis.PeritonealDialysisDialogFragment) {
                guide = (com.garveria.jsz.savepatient.fragment.peritonealDialysis.PeritonealDialysisDialogFragment) fragment;
            }
        }
        assertTrue(guide != null && guide.getDialog().isShowing());
        androidx.viewpager.widget.ViewPager pages = guide.getView().findViewById(R.id.viewPager);
        // The guide has three pages, and only the last one is checked for its button.
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        settle();
        com.garveria.jsz.savepatient.fragment.peritonealDialysis.LogGuidanceFragment last =
                (com.garveria.jsz.savepatient.fragment.peritonealDialysis.LogGuidanceFragment) ((androidx.fragment.app.FragmentPagerAdapter) pages.getAdapter()).getItem(2);
        View know = last.getView().findViewById(R.id.tv_know);
        assertEquals(View.VISIBLE, know.getVisibility());
        // The last page's button opens the editor in add mode for the current date.
        know.performClick();
        Intent add = started(AddDrainageNewActivity.class);
        assertEquals(today(), add.getStringExtra("yearDay"));
        assertEquals("add", add.getStringExtra("type"));
        settle();
        // The guide is closed when the editor opens; a null dialog also counts as closed.
        assertTrue(guide.getDialog() == null || !guide.getDialog().isShowing());
    }

    // DIALYSIS-15
    @Test
    public void dialysis15LogShowsTheSymptomsAndOpensTheSymptomScreen() {
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        awaitRequest("STW/PdDailySymptom/getPdDailySymptomDetail");
        settle();
        // Symptoms are shown as tags in their own list, which needs a layout pass before its texts
        // can be read.
        layout(log.findViewById(R.id.tag_rv));
        List<String> texts = AppTestSupport.texts(log);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("腹痛", "轻微")));
        assertEquals(today(), ((JSONObject) backend.lastRequest("STW/PdDailySymptom/getPdDailySymptomDetail").data).getString("recDateTime"));
        // The symptom link opens the symptom screen for the log's day.
        log.findViewById(R.id.tv_symptom_add).performClick();
        assertEquals(today(), started(AddPdDailySymptomActivity.class).getStringExtra("yearDay"));
    }

    // DIALYSIS-18
    @Test
    public void dialysis18LogOpensTheChartAndThePrescription() {
        // A cached team list with a peritoneal follow-up team makes the prescription link appear;
        // it is written before the log opens.
        com.garveria.jsz.savepatient.util.newutils.FileTextUtils.wirteCache(com.garveria.jsz.savepatient.util.newutils.FileTextUtils.stwMainDoctorTeam,
                "[{\"teamId\":\"team-1\",\"serviceType\":\"腹透随访\"}]");
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        AppTestSupport.waitFor(() -> log.findViewById(R.id.tv_pd_prescription).getVisibility() == View.VISIBLE);
        log.findViewById(R.id.tv_pd_prescription).performClick();
        started(HistoryPeritonealPrescriptionDetailActivity.class);

        // The chart link opens the web chart with the patient id, key and token.
        log.findViewById(R.id.tv_pd_chart).performClick();
        assertEquals("https://app.patient-portal.example/stw-web/mobile/measure/dialysischart.jsp?patientId=" + AppTestSupport.PATIENT + "&secretKey=" + AppTestSupport.KEY
                + "&tokenId=" + AppTestSupport.TOKEN, started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url"));
    }

    // DIALYSIS-18 check: the prescription link stays hidden without a PD team in the cached team list
    @Test
    public void dialysis18PrescriptionLinkNeedsAPdTeam() {
        // A team list holding only another service type keeps the prescription link hidden.
        com.garveria.jsz.savepatient.util.newutils.FileTextUtils.wirteCache(com.garveria.jsz.savepatient.util.newutils.FileTextUtils.stwMainDoctorTeam,
                "[{\"teamId\":\"team-2\",\"serviceType\":\"血透随访\"}]");
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        settle();
        assertEquals(View.GONE, log.findViewById(R.id.tv_pd_prescription).getVisibility());
    }

    // DIALYSIS-19
    @Test
    public void dialysis19LogShowsTheNoticeAndContactsTheDoctor() {
        // An "invisible" flag of "TRUE" with a message makes the log show that message in a notice
        // on opening.
        backend.answer("STW/System/getReturnMessage", JSONObject.parseObject("{\"invisible\":\"TRUE\",\"message\":\"腹透中心本周六停诊\"}"));
        PDlogScheduleActivity log = openPdLog("{\"assessDateTime\":\"\",\"assessmentContent\":[]}");
        // The notice is requested with returnMessage "3".
        assertEquals("3", sent("STW/System/getReturnMessage").getString("returnMessage"));
        AppTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_I_know) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("腹透中心本周六停诊", ((TextView) notice.findViewById(R.id.message)).getText().toString());
        notice.findViewById(R.id.bt_I_know).performClick();

        // State "0" sends the chat link to doctor search, with both the patient id and the patient
        // user id.
        backend.answer("STW/HealthAssessmentRec/judgePatientState", JSONObject.parseObject("{\"state\":\"0\"}"));
        log.findViewById(R.id.tv_chat).performClick();
        awaitRequest("STW/HealthAssessmentRec/judgePatientState");
        AppTestSupport.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        String url = started(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class).getStringExtra("url");
        assertTrue(url, url.startsWith("https://app.patient-portal.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?patientId=" + AppTestSupport.PATIENT
                + "&patientUserId=" + AppTestSupport.USER));
    }

    /** Picks the option text in the open SelectDataDialog. */
    private static void choose(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup items = dialog.findViewById(R.id.ll_items);
        // Options are read from even-indexed children only; odd-indexed ones are skipped.
        for (int i = 0; i < items.getChildCount(); i += 2) {
            TextView item = (TextView) items.getChildAt(i);
            // Trimmed before comparing, so padding in the option text does not stop a match.
            if (option.equals(item.getText().toString().trim())) {
                item.performClick();
                return;
            }
        }
        // AssertionError with the option text, so a missing choice fails at the click that needed
        // it.
        throw new AssertionError("no option " + option);
    }

    /**
     * Opens the plan screen with no saved plan and a prescription of two exchanges, the source for
     * the import later on.
     */
    private PDPlanActivity openPlan() {
        backend.answer("STW/PdRec/getPdProject", JSONArray.parseArray("[]"));
        backend.answer("STW/PdRec/getPdPrescription", JSONObject.parseObject(
                "{\"detail\":[{\"fluidConcentration\":\"1.5%\",\"infusionAmount\":\"2000\"},{\"fluidConcentration\":\"2.5%\",\"infusionAmount\":\"1500\"}]}"));
        PDPlanActivity plan = Robolectric.buildActivity(PDPlanActivity.class).setup().get();
        awaitRequest("STW/PdRec/getPdPrescription");
        settle();
        return plan;
    }

    // DIALYSIS-20
    @Test
    public void dialysis20SavesTheDailyPlan() {
        PDPlanActivity plan = openPlan();
        // With no saved plan the reminder switch starts on.
        assertTrue(plan.findViewById(R.id.iv_open).isSelected());
        plan.findViewById(R.id.rl_num).performClick();
        // Choosing two exchanges adds two rows with default times 08:00 and 20:00.
        choose("2");
        assertEquals("2 次", text(plan, R.id.tv_num));
        androidx.recyclerview.widget.RecyclerView rows = plan.findViewById(R.id.rv);
        settle();
        layout(rows);
        assertTrue(AppTestSupport.texts(plan).containsAll(Arrays.asList("第1次腹透", "08:00", "第2次腹透", "20:00")));

        rows.getChildAt(0).findViewById(R.id.rl_concentration).performClick();
        choose("2.5%");
        // Each choice rebinds the adapter, so the list is settled and laid out again before the
        // next row is used.
        settle();
        layout(rows);
        rows.getChildAt(1).findViewById(R.id.rl_concentration).performClick();
        choose("1.5%");
        settle();
        layout(rows);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_infusion)).setText("2000");
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_infusion)).setText("1500");
        backend.answer("STW/PdRec/addPdProject", JSONObject.parseObject("{\"result\":\"true\"}"));
        plan.findViewById(R.id.save_bt).performClick();

        JSONObject sent = sent("STW/PdRec/addPdProject");
        // The count is sent as the number chosen, and each row's concentration goes back as a
        // code: 2.5% becomes "2" and 1.5% becomes "1".
        assertEquals("2", sent.getString("dialysisCount"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        JSONArray detail = sent.getJSONArray("detail");
        assertEquals(2, detail.size());
        assertEquals("2", detail.getJSONObject(0).getString("fluidConcentration"));
        assertEquals("2000", detail.getJSONObject(0).getString("infusionAmount"));
        // The time is sent as a date-time ending in the row's time with seconds.
        assertTrue(detail.getJSONObject(0).getString("dialysisTime").endsWith(" 08:00:00"));
        assertEquals("1", detail.getJSONObject(1).getString("fluidConcentration"));
        assertEquals("1500", detail.getJSONObject(1).getString("infusionAmount"));
        AppTestSupport.waitFor(plan::isFinishing);
        // After the save the screen closes and a toast announces a reminder ten minutes ahead.
        assertEquals("将提前10分钟提醒您腹透", ShadowToast.getTextOfLatestToast());
    }

    // DIALYSIS-20: a plan switched off and on again takes typed fill volumes
    @Test
    public void dialysis20PlanSwitchedOffAndOnTakesTypedVolumes() {
        PDPlanActivity plan = openPlan();
        plan.findViewById(R.id.rl_num).performClick();
        choose("1");
        // Switching the plan off and on saves through the update endpoint, so it is answered
        // before the toggles.
        backend.answer("STW/PdRec/updatePdProject", JSONObject.parseObject("{\"result\":\"true\"}"));
        int gray = plan.getResources().getColor(R.color.text_color_999999);
        plan.findViewById(R.id.iv_open).performClick();
        // Off greys the count text and on restores its colour, which is how the test waits for
        // each toggle.
        AppTestSupport.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_num)).getCurrentTextColor() == gray);
        plan.findViewById(R.id.iv_open).performClick();
        AppTestSupport.waitFor(() -> ((TextView) plan.findViewById(R.id.tv_num)).getCurrentTextColor() != gray);
        androidx.recyclerview.widget.RecyclerView rows = plan.findViewById(R.id.rv);
        layout(rows);
        EditText infusion = rows.getChildAt(0).findViewById(R.id.et_infusion);
        // A real key event checks the field accepts typing after the toggles; setText would bypass
        // any input filter.
        infusion.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_2));
        assertEquals("2", infusion.getText().toString());
    }

    // DIALYSIS-20 checks: count, concentration, fill volume required and not 0; unsaved exit asks
    @Test
    public void dialysis20PlanChecks() {
        PDPlanActivity plan = openPlan();
        // The checks run in order and each stops the save: count, concentration, fill entered,
        // fill not 0.
        plan.findViewById(R.id.save_bt).performClick();
        assertEquals("请选择透析次数", ShadowToast.getTextOfLatestToast());
        plan.findViewById(R.id.rl_num).performClick();
        choose("1");
        plan.findViewById(R.id.save_bt).performClick();
        assertEquals("请选择第1次腹透腹透液浓度", ShadowToast.getTextOfLatestToast());
        androidx.recyclerview.widget.RecyclerView rows = plan.findViewById(R.id.rv);
        settle();
        layout(rows);
        rows.getChildAt(0).findViewById(R.id.rl_concentration).performClick();
        choose("4.25%");
        plan.findViewById(R.id.save_bt).performClick();
        assertEquals("请输入第1次腹透灌入量", ShadowToast.getTextOfLatestToast());
        settle();
        layout(rows);
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_infusion)).setText("0");
        plan.findViewById(R.id.save_bt).performClick();
        assertEquals("第1次腹透灌入量不能为0", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused saves reached the server.
        assertEquals(null, backend.lastRequest("STW/PdRec/addPdProject"));

        // With no saved plan there is nothing to replace, so the import dialog applies the
        // prescription directly, setting the count to its two exchanges.
        plan.findViewById(R.id.tv_tips).performClick(); // import the prescription: no plan saved, so no replace question
        Dialog prescription = ShadowDialog.getLatestDialog();
        prescription.findViewById(R.id.save_bt).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("2 次", text(plan, R.id.tv_num));

        // Unsaved plan input makes the back arrow ask before leaving.
        plan.findViewById(R.id.iv_title_bar_left).performClick();
        Dialog leave = ShadowDialog.getLatestDialog();
        assertEquals("内容暂未保存，退出后需重新编辑。您确定退出吗？", ((TextView) leave.findViewById(R.id.message)).getText().toString());
    }

    // DIALYSIS-21 (its caller PDlogActivity is staged: started from the screen itself)
    @Test
    public void dialysis21ShowsTheDailyTotalsAndTheChart() {
        // The history shows one row per day, its totals taken from the filtration, water and urine
        // fields.
        backend.answer("STW/PdRec/getPdRecHistory", JSONArray.parseArray(
                "[{\"pdDateTime\":\"2026-01-05\",\"filtrationTotal\":\"350\",\"waterTotal\":\"800\",\"urineOuputTotal\":\"600\"}]"));
        PdHistoricalActivity history = Robolectric.buildActivity(PdHistoricalActivity.class).setup().get();
        assertEquals(AppTestSupport.PATIENT, sent("STW/PdRec/getPdRecHistory").getString("patientId"));
        settle();
        layout(history.findViewById(R.id.history_rv));
        List<String> texts = AppTestSupport.texts(history);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("历史记录", "日期", "超滤总量", "饮水总量", "24小时尿量", "2026-01-05", "350", "800", "600")));

        // The title bar's right button opens the chart page with its title and an address holding
        // the patient id, key and token.
        history.findViewById(R.id.tv_title_bar_right).performClick();
        Intent chart = started(WebViewWatchActivity.class);
        assertEquals("图形查看", chart.getStringExtra("titleName"));
        assertEquals("https://app.example/web/mobile/measure/dialysischart.jsp?patientId=" + AppTestSupport.PATIENT + "&secretKey=" + AppTestSupport.KEY
                + "&tokenId=" + AppTestSupport.TOKEN, chart.getStringExtra("url"));
    }
}
