/*
 * Drives the patient app's measurement screens under Robolectric: plans with their latest values,
 * adding, editing and deleting records, plan switches and schedules, charts, and care applications
 * by phone. Each test registers backend answers for the endpoint paths a screen will call, builds
 * the activity, waits for its requests and list rows, acts on views, and asserts on the request
 * body sent or on toasts, dialogs and started intents. A screen reached through another is opened
 * in two steps: the click is made on the first screen, nextStarted returns the intent it started,
 * and the next activity is built from that intent. Answers are registered before building, because
 * the screens issue their requests during setup, as the awaitRequest calls right after setup show.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.turnWheel;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RECORDS: measurements (plans, records, adding, editing). */
public class RecordsJobsTest extends AppTestBase {
    /**
     * Parses a JSON array literal with fastjson so list answers can be written inline.
     */
    private static JSONArray array(String json) {
        return JSONArray.parseArray(json);
    }

    /** The number the interval wheel of the open dialog shows in its middle row (drawn just before its "隔"). */
    private static String shownOnIntervalWheel() {
        // Draws the wheel onto a plain canvas whose shadow records each text draw, so the shown
        // number is read from what the wheel actually paints.
        Canvas canvas = new Canvas();
        ShadowDialog.getLatestDialog().findViewById(R.id.tian).draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        // Starts at 1 so the preceding draw event exists; the value is the text drawn just before
        // the label, e.g. a history ending in "4" then "隔" gives "4".
        for (int i = 1; i < drawn.getTextHistoryCount(); i++) {
            if ("隔".equals(drawn.getDrawnTextEvent(i).text)) {
                return drawn.getDrawnTextEvent(i - 1).text;
            }
        }
        // Null when the label was never drawn, for example when the view in the dialog draws no
        // text.
        return null;
    }

    /** Picks 隔天 in the plan's cycle dialog, which opens the interval wheel. */
    private static void openIntervalWheel(Activity screen) {
        // The 隔天 choice exists only inside the cycle dialog, so that dialog is opened first;
        // settle lets the interval wheel dialog appear and become the latest dialog before callers
        // read it.
        screen.findViewById(R.id.rl_ce_liang_zhou_qi).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_every_other_day).performClick();
        settle();
    }

    /** Presses and releases the device's back key on the screen. */
    private static void pressBack(Activity screen) {
        // Sends the full down and up pair, because Activity's back handling acts on the release of
        // the back key; a lone down event would not reach the leave prompt.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    private void answerMeasurePlans() {
        // One blood pressure plan: measureValue 80 and measureValue2 120 are shown together as
        // "120/80", and nextMeasureTime feeds the "下次测量" line checked in RECORDS-24.
        backend.answer("STW/MeasurePlan/getMeasurePlanAndLastValueListPatient", array("[{\"measureItemCode\":\"blood_presure\","
                + "\"measureItemName\":\"血压\",\"measureTime\":\"2026-12-14 08:00\",\"measureValue\":\"80\",\"measureValue2\":\"120\","
                + "\"unit\":\"mmHg\",\"nextMeasureTime\":\"2026-12-20 08:00\",\"measureCountPerDay\":\"2\"}]"));
    }

    private void answerMeasureItems() {
        // Wheel ranges and defaults for two items. For blood pressure a step of 1 from default 120
        // means five rows on the first wheel give 125; for weight the default 60 is what an
        // unturned save sends, formatted as "60.0".
        backend.answer("STW/MeasureItem/getMeasureItemList", array("[{\"measureItemCode\":\"blood_presure\",\"minValue\":\"40\","
                + "\"maxValue\":\"250\",\"stepLength\":\"1\",\"defaultValue1\":\"80\",\"defaultValue2\":\"120\"},"
                + "{\"measureItemCode\":\"weight\",\"minValue\":\"20\",\"maxValue\":\"150\",\"stepLength\":\"0.5\",\"defaultValue1\":\"60\"}]"));
    }

    private MeasurePlanActivity openMeasurePlans() {
        answerMeasurePlans();
        // setup runs the create, start and resume steps, during which the plan request answered
        // above is issued.
        MeasurePlanActivity plans = Robolectric.buildActivity(MeasurePlanActivity.class).setup().get();
        awaitRequest("STW/MeasurePlan/getMeasurePlanAndLastValueListPatient");
        // Rows appear only after the answer is applied; callers click the first row, so they must
        // not go on before it exists.
        waitFor(() -> ((ListView) plans.findViewById(R.id.mesureindex_lv)).getChildCount() > 0);
        return plans;
    }

    private AddMeasureRecord openAddFromPlans(String... answered) {
        MeasurePlanActivity plans = openMeasurePlans();
        ((ListView) plans.findViewById(R.id.mesureindex_lv)).getChildAt(0).findViewById(R.id.mesureindex_add_iv).performClick();
        // The plus icon, not the row, starts the add screen; the intent carries the plan row's
        // item code and unit.
        Intent add = nextStarted();
        // Answered after the plans screen but before the add screen is built, since that screen
        // asks for the item list giving wheel ranges and defaults as it starts.
        answerMeasureItems();
        AddMeasureRecord screen = Robolectric.buildActivity(AddMeasureRecord.class, add).setup().get();
        awaitRequest("STW/MeasureItem/getMeasureItemList");
        // Lets the item list reach the wheels so their defaults are in place before a test turns
        // them.
        settle();
        return screen;
    }

    // RECORDS-24
    @Test
    public void records24MeasurePlansShowTheLatestValues() {
        MeasurePlanActivity plans = openMeasurePlans();

        // The plan request is keyed by the test account's patient id.
        assertEquals(AppTestSupport.PATIENT, sent("STW/MeasurePlan/getMeasurePlanAndLastValueListPatient").getString("patientId"));
        java.util.List<String> shown = texts(plans);
        assertTrue(shown.toString(), shown.contains("血压"));
        // measureValue2 is shown before measureValue, so the answer's 80 and 120 read "120/80".
        assertTrue(shown.toString(), shown.contains("120/80"));
        assertTrue(shown.toString(), shown.contains("下次测量2026-12-20 08:00"));
    }

    // RECORDS-25
    @Test
    public void records25PlusOnAPlanRowOpensAddMeasurement() {
        MeasurePlanActivity plans = openMeasurePlans();

        ((ListView) plans.findViewById(R.id.mesureindex_lv)).getChildAt(0).findViewById(R.id.mesureindex_add_iv).performClick();

        Intent add = nextStarted();
        assertEquals(AddMeasureRecord.class.getName(), add.getComponent().getClassName());
        // Extras taken from the plan row, from which the add screen picks its item and unit.
        assertEquals("blood_presure", add.getStringExtra("measureItemCode"));
        assertEquals("mmHg", add.getStringExtra("measureUnit"));
    }

    // RECORDS-01
    @Test
    public void records01AddBloodPressureSendsTheWheelValues() {
        AddMeasureRecord screen = openAddFromPlans();
        assertTrue(texts(screen).contains("血压"));
        WheelView systolic = screen.findViewById(R.id.add_measure_record_wheelView_one);
        // Five rows at step 1 from default 120 gives 125, which is sent as measureValue2.
        turnWheel(systolic, 5);

        screen.findViewById(R.id.add_measure_record_save).performClick();

        JSONObject sent = sent("STW/MeasureRec/addMeasureRec");
        assertEquals("blood_presure", sent.getString("measureItemCode"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals("125", sent.getString("measureValue2"));
        assertEquals("80.0", sent.getString("measureValue")); // the default, as the code formats it
        // The screen closes itself once the save has been answered.
        waitFor(screen::isFinishing);
    }

    // RECORDS-01: the diastolic wheel must stay below the systolic one
    @Test
    public void records01BloodPressureDiastolicNotBelowSystolicIsRefused() {
        AddMeasureRecord screen = openAddFromPlans();
        // Fifty rows from 80 gives 130, above the first wheel's 120, so the pair fails the
        // screen's blood pressure check.
        turnWheel(screen.findViewById(R.id.add_measure_record_wheelView_two), 50);

        screen.findViewById(R.id.add_measure_record_save).performClick();
        // Flushes pending work so that any request the click made would be recorded before the
        // null check.
        settle();

        assertEquals("请录入正确的血压值", ShadowToast.getTextOfLatestToast());
        assertNull(backend.lastRequest("STW/MeasureRec/addMeasureRec"));
    }

    // RECORDS-01: a weight whose save failed can be saved again
    @Test
    public void records01WeightSaveCanBeRetriedAfterAFailure() {
        answerMeasureItems();
        // The first save is answered with an error code and message, so the screen has to recover
        // from a failed request.
        backend.answerError("STW/MeasureRec/addMeasureRec", 1001, "网络连接失败！");
        Intent intent = new Intent(app, AddMeasureRecord.class).putExtra("measureItemCode", "weight")
                .putExtra("measureplanname", "体重").putExtra("measureUnit", "kg");
        AddMeasureRecord screen = Robolectric.buildActivity(AddMeasureRecord.class, intent).setup().get();
        awaitRequest("STW/MeasureItem/getMeasureItemList");
        settle();
        View save = screen.findViewById(R.id.add_measure_record_save);
        save.performClick();
        // Keeps the recorded request object so a later request to the same path can be told apart
        // by identity.
        com.evvinix.backend.BackendStandIn.Request failed = awaitRequest("STW/MeasureRec/addMeasureRec");
        // The retry is only possible once the save button is clickable again after the failure.
        waitFor(save::isClickable);

        // Replaces the error with an empty success body for the second attempt.
        backend.answer("STW/MeasureRec/addMeasureRec", new JSONObject());
        save.performClick();

        // Both attempts use one endpoint path, so the wait is for a different request object than
        // the failed one.
        waitFor(() -> backend.lastRequest("STW/MeasureRec/addMeasureRec") != failed);
        // Weight was never turned, so its default 60 goes out as "60.0".
        assertEquals("60.0", sent("STW/MeasureRec/addMeasureRec").getString("measureValue"));
        waitFor(screen::isFinishing);
    }

    private AddMeasureRecord openUrine() {
        // An empty item list suffices here, because urine output is typed into a text field rather
        // than picked on wheels.
        backend.answer("STW/MeasureItem/getMeasureItemList", array("[]"));
        Intent intent = new Intent(app, AddMeasureRecord.class).putExtra("measureItemCode", "urine_output")
                .putExtra("measureplanname", "尿量").putExtra("measureUnit", "ml");
        return Robolectric.buildActivity(AddMeasureRecord.class, intent).setup().get();
    }

    // RECORDS-01: urine output is typed in
    @Test
    public void records01AddUrineOutputSendsTheTypedValue() {
        AddMeasureRecord screen = openUrine();
        ((EditText) screen.findViewById(R.id.output_et)).setText("850");

        screen.findViewById(R.id.add_measure_record_save).performClick();

        JSONObject sent = sent("STW/MeasureRec/addMeasureRec");
        assertEquals("urine_output", sent.getString("measureItemCode"));
        // The typed text is sent as typed, without the ".0" that wheel values get.
        assertEquals("850", sent.getString("measureValue"));
    }

    // RECORDS-01: urine checks (empty, outside 1-5000, not an integer)
    @Test
    public void records01UrineOutputChecks() {
        AddMeasureRecord screen = openUrine();
        EditText output = screen.findViewById(R.id.output_et);
        View save = screen.findViewById(R.id.add_measure_record_save);

        // Each failing check stops the save with its own toast, in this order: empty text, then
        // the 1 to 5000 range (6000 fails), then a non-integer value (8.5 gets the general
        // save-failure toast).
        save.performClick();
        assertEquals("尿量不能为空", ShadowToast.getTextOfLatestToast());
        output.setText("6000");
        save.performClick();
        assertEquals("尿量只能输入1-5000", ShadowToast.getTextOfLatestToast());
        output.setText("8.5");
        save.performClick();
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // Flushes pending work so a request made by any of the three clicks would be recorded
        // before the null check.
        settle();
        assertNull(backend.lastRequest("STW/MeasureRec/addMeasureRec"));
    }

    // RECORDS-01: back asks before leaving unsaved
    @Test
    public void records01BackAsksToConfirmLeaving() {
        AddMeasureRecord screen = openUrine();

        // The title bar back button shows the leave prompt instead of finishing the screen.
        screen.findViewById(R.id.add_measure_record_back).performClick();

        assertTrue(texts(screen).toString(), ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        // Dismissed so the next prompt is a new dialog whose showing state comes from the back key
        // alone.
        ShadowDialog.getLatestDialog().dismiss();
        pressBack(screen); // the back key asks too, and the screen stays behind the prompt
        // The text confirms the dialog is the unsaved-content prompt.
        assertTrue(AppTestSupport.dialogTexts().contains("您尚未保存页面上的内容，确定离开吗？"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }

    private Intent recordsIntentFromPlans(String code) {
        // One plan row for the given item code; its name and values only make the row render so it
        // can be clicked.
        backend.answer("STW/MeasurePlan/getMeasurePlanAndLastValueListPatient", array("[{\"measureItemCode\":\"" + code + "\","
                + "\"measureItemName\":\"名称\",\"measureValue\":\"80\",\"measureValue2\":\"120\",\"unit\":\"mmHg\","
                + "\"nextMeasureTime\":\"2026-12-20 08:00\",\"measureCountPerDay\":\"2\"}]"));
        MeasurePlanActivity plans = Robolectric.buildActivity(MeasurePlanActivity.class).setup().get();
        ListView list = plans.findViewById(R.id.mesureindex_lv);
        waitFor(() -> list.getChildCount() > 0);
        // A click on the row itself, unlike the plus icon, starts the records screen for that
        // item.
        list.performItemClick(list.getChildAt(0), 0, 0);
        return nextStarted();
    }

    private MeasureRecord openRecords(String code, String rows) {
        Intent intent = recordsIntentFromPlans(code);
        assertEquals(MeasureRecord.class.getName(), intent.getComponent().getClassName());
        // The records answer nests the plan info, whose displayText gives the frequency line, next
        // to the record rows the caller passes in.
        backend.answer("STW/MeasureRec/getMeasureRecForGivenItemPatient", array("[{\"measureItemPlanInfo\":{\"measureItemCode\":\""
                + code + "\",\"displayText\":\"每日2次\"},\"measureRecList\":" + rows + "}]"));
        MeasureRecord screen = Robolectric.buildActivity(MeasureRecord.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.finddoctor_Recommend_rv);
        // Record rows appear only once the answer has been applied.
        waitFor(() -> list.getChildCount() > 0);
        return screen;
    }

    /**
     * One blood pressure record; its id r-7 and its values are what the edit screen must carry
     * forward.
     */
    private static final String BP_ROWS = "[{\"measureRecId\":\"r-7\",\"measureItemCode\":\"blood_presure\",\"measureValue\":\"80\","
            + "\"measureValue2\":\"120\",\"unit\":\"mmHg\",\"measureTime\":\"2026-12-14 08:00\"}]";

    // RECORDS-26
    @Test
    public void records26RecordsShowTheItemsValuesAndTodaysUrineTotal() {
        // Today's urine total comes from its own endpoint, separate from the record list, and is
        // shown as a sentence of value and unit.
        backend.answer("STW/MeasureRec/getUrineOutputForGivenDatePatient", array("[{\"measureValue\":\"1200\",\"unit\":\"ml\"}]"));
        MeasureRecord screen = openRecords("urine_output", "[{\"measureRecId\":\"r-1\",\"measureItemCode\":\"urine_output\","
                + "\"measureValue\":\"850\",\"unit\":\"ml\",\"measureTime\":\"2026-12-14 08:00:00\"}]");

        assertEquals("urine_output", sent("STW/MeasureRec/getMeasureRecForGivenItemPatient").getString("measureItemCode"));
        waitFor(() -> texts(screen).contains("尿量为1200ml"));
        // Each row joins value and unit, so 850 and ml give "850ml".
        assertTrue(texts(screen).contains("850ml"));
    }

    // RECORDS-27
    @Test
    public void records27TappingARecordOpensItsEditScreen() {
        MeasureRecord screen = openRecords("blood_presure", BP_ROWS);
        // The row shows measureValue2 over measureValue with the unit appended.
        assertTrue(texts(screen).contains("120/80mmHg"));
        assertTrue(texts(screen).contains("2026-12-14 08:00"));

        RecyclerView list = screen.findViewById(R.id.finddoctor_Recommend_rv);
        list.getChildAt(0).findViewById(R.id.itemView).performClick();

        Intent edit = nextStarted();
        assertEquals(DeleteMeasureRecord.class.getName(), edit.getComponent().getClassName());
        // The extras cross the keys: MeasureValue carries the row's measureValue2 (120) and
        // MeasureValue2 its measureValue (80).
        assertEquals("r-7", edit.getStringExtra("MeasureRecId"));
        assertEquals("120", edit.getStringExtra("MeasureValue"));
        assertEquals("80", edit.getStringExtra("MeasureValue2"));

        answerMeasureItems();
        DeleteMeasureRecord editing = Robolectric.buildActivity(DeleteMeasureRecord.class, edit).setup().get();
        awaitRequest("STW/MeasureItem/getMeasureItemList");
        settle();
        // Turning a wheel changes the record, which is what makes back ask before leaving.
        turnWheel(editing.findViewById(R.id.delete_measure_record_wheelView_one), 10);
        pressBack(editing); // a changed record: back asks, and the screen stays behind the prompt
        assertTrue(AppTestSupport.dialogTexts().contains("您尚未对页面上的内容进行保存，确定离开吗？"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(editing.isFinishing());
    }

    private DeleteMeasureRecord openEdit() {
        MeasureRecord records = openRecords("blood_presure", BP_ROWS);
        ((RecyclerView) records.findViewById(R.id.finddoctor_Recommend_rv)).getChildAt(0).findViewById(R.id.itemView).performClick();
        Intent edit = nextStarted();
        answerMeasureItems();
        DeleteMeasureRecord screen = Robolectric.buildActivity(DeleteMeasureRecord.class, edit).setup().get();
        awaitRequest("STW/MeasureItem/getMeasureItemList");
        settle();
        return screen;
    }

    // RECORDS-13
    @Test
    public void records13EditAMeasurementSendsTheNewValues() {
        DeleteMeasureRecord screen = openEdit();
        // Ten rows at step 1 from the record's 120 gives 130.
        turnWheel(screen.findViewById(R.id.delete_measure_record_wheelView_one), 10);

        screen.findViewById(R.id.delete_mesure_save).performClick();

        JSONObject sent = sent("STW/MeasureRec/updateMeasureRec");
        assertEquals("r-7", sent.getString("measureRecId"));
        assertEquals("130", sent.getString("measureValue2"));
        assertEquals("80", sent.getString("measureValue"));
        // The row's minute-precision time is sent back with seconds appended.
        assertEquals("2026-12-14 08:00:00", sent.getString("measureTime"));
    }

    // RECORDS-13: delete after the confirm
    @Test
    public void records13DeleteAMeasurementAfterConfirming() {
        // Answered with processResult true, which lets the screen finish after deleting.
        backend.answer("STW/MeasureRec/deleteMeasureRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        DeleteMeasureRecord screen = openEdit();

        screen.findViewById(R.id.delete_measure_record_bt).performClick();
        // The delete button only opens a confirm dialog; the request goes out on its yes button.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();

        assertEquals("r-7", sent("STW/MeasureRec/deleteMeasureRec").getString("measureRecId"));
        waitFor(screen::isFinishing);
    }

    // RECORDS-13: checks (diastolic not below systolic; changed then back -> leave dialog)
    @Test
    public void records13EditChecks() {
        DeleteMeasureRecord screen = openEdit();
        // Sixty rows from 80 gives 140, above 120, so save is refused.
        turnWheel(screen.findViewById(R.id.delete_measure_record_wheelView_two), 60);

        screen.findViewById(R.id.delete_mesure_save).performClick();
        assertEquals("请录入正确的血压值", ShadowToast.getTextOfLatestToast());
        // After the refused save, back shows a dialog and the screen stays open.
        screen.findViewById(R.id.delete_mesure_back).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
        settle();
        assertNull(backend.lastRequest("STW/MeasureRec/updateMeasureRec"));
    }

    // RECORDS-28
    @Test
    public void records28ChartMenuLoadsTheItemsChartPage() {
        MeasureRecord records = openRecords("blood_presure", BP_ROWS);
        // The menu icon opens a popup window whose chart entry starts the chart web page.
        records.findViewById(R.id.measure_record_caidan).performClick();
        org.robolectric.shadows.ShadowPopupWindow.class.getName();
        // The shadow application keeps the most recently shown popup window, which is the menu
        // just opened.
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_measure_record_history).performClick();
        Intent chart = nextStarted();
        assertEquals(MeasureImageWebViewActivity.class.getName(), chart.getComponent().getClassName());

        MeasureImageWebViewActivity screen = Robolectric.buildActivity(MeasureImageWebViewActivity.class, chart).setup().get();

        // The page address is built from the item code followed by the patient id, key and token
        // of the test account as query parameters.
        assertEquals("https://app.measure-charts.example/stw-web/mobile/measure-patient/blood_presure_chart.jsp?patientId="
                + AppTestSupport.PATIENT + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN,
                shadowOf((android.webkit.WebView) screen.findViewById(R.id.helath_wb)).getLastLoadedUrl());
        assertTrue(texts(screen).contains("测量图表"));
    }

    // RECORDS-29
    @Test
    public void records29InactiveItemsListOpensTheirChart() {
        // Items without an active plan come from their own endpoint.
        backend.answer("STW/MeasureRec/getInactiveMeasureList", array("[{\"measureItemCode\":\"weight\",\"measureItemName\":\"体重\"}]"));
        MesureHistoryActivity screen = Robolectric.buildActivity(MesureHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.mesure_history_lv);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(texts(screen).contains("体重"));

        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent chart = nextStarted();
        assertEquals(MeasureImageWebViewActivity.class.getName(), chart.getComponent().getClassName());
        // Only the item code is handed on; the chart screen builds its page address from it.
        assertEquals("weight", chart.getStringExtra("measureItemCode"));
    }

    /**
     * Three plans covering each switch case: pl-1 is on (state 1) with two times, pl-2 is off but
     * has an id, and the urine plan is off with no id.
     */
    private static final String PLAN_LIST = "[{\"measurePlan\":{\"planId\":\"pl-1\",\"measureItemCode\":\"blood_presure\","
            + "\"measureItemName\":\"血压\",\"frequencyCode\":\"ed\",\"measureCountPerDay\":\"2\",\"state\":\"1\"},"
            + "\"planTimeList\":[{\"planTime\":\"08:00\"},{\"planTime\":\"20:00\"}]},"
            + "{\"measurePlan\":{\"planId\":\"pl-2\",\"measureItemCode\":\"weight\",\"measureItemName\":\"体重\",\"state\":\"0\"},"
            + "\"planTimeList\":[]},"
            + "{\"measurePlan\":{\"measureItemCode\":\"urine_output\",\"measureItemName\":\"尿量\",\"state\":\"0\"},\"planTimeList\":[]}]";

    private MeasurePlanSettingActivity openPlanSettings() {
        backend.answer("STW/MeasurePlan/getMeasurePlanListPatient", array(PLAN_LIST));
        // Both the plan list and the doctor's advice are answered because the screen asks for both
        // when it starts.
        backend.answer("STW/DoctorSuggestion/getDoctorSuggestion", JSONObject.parseObject("{\"measureSuggestion\":\"每天早晚测血压\"}"));
        MeasurePlanSettingActivity screen = Robolectric.buildActivity(MeasurePlanSettingActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv_measure);
        // More than one row must exist, since the tests address rows by index.
        waitFor(() -> list.getChildCount() > 1);
        // The advice may arrive after the list, so its request is awaited on its own.
        awaitRequest("STW/DoctorSuggestion/getDoctorSuggestion");
        settle();
        return screen;
    }

    // RECORDS-30
    @Test
    public void records30SwitchPlansOffAndOnAndReadTheAdvice() {
        backend.answer("STW/MeasurePlan/deleteMeasurePlan", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/MeasurePlan/restartMeasurePlan", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        MeasurePlanSettingActivity screen = openPlanSettings();
        assertTrue(texts(screen).contains("每天早晚测血压"));
        // The row joins plan times with commas, so 08:00 and 20:00 give "08:00,20:00".
        assertTrue(texts(screen).contains("08:00,20:00"));
        ListView list = screen.findViewById(R.id.lv_measure);

        // Switching an on plan off sends its id in planIdList to the delete endpoint.
        list.getChildAt(0).findViewById(R.id.iv_set_clzb_xt).performClick();
        assertEquals("pl-1", sent("STW/MeasurePlan/deleteMeasurePlan").getString("planIdList"));
        // Waiting for the success toast shows the answer was handled before the next switch is
        // used.
        waitFor(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // Switching off pl-2, which has an id, restarts it by that id.
        list.getChildAt(1).findViewById(R.id.iv_set_clzb_xt).performClick();
        assertEquals("pl-2", sent("STW/MeasurePlan/restartMeasurePlan").getString("planId"));
    }

    // RECORDS-30: after a restart the server does not confirm, and after a refused new plan, the switches still respond
    @Test
    public void records30SwitchesRespondAfterAnUnconfirmedRestartOrARefusal() {
        // A refused add: processResult false, whose errorMessage is appended to the screen's
        // failure text, giving "添加失败：已有计划".
        backend.answer("STW/MeasurePlan/addMeasurePlan", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"：已有计划\"}"));
        MeasurePlanSettingActivity screen = openPlanSettings();
        ListView list = screen.findViewById(R.id.lv_measure);

        // No answer is registered for the restart in this test, so the screen gets no confirmation
        // for it.
        list.getChildAt(1).findViewById(R.id.iv_set_clzb_xt).performClick();
        assertEquals("pl-2", sent("STW/MeasurePlan/restartMeasurePlan").getString("planId"));
        settle();
        // The urine plan has no id, so its switch adds a new plan by item code instead of
        // restarting one.
        list.getChildAt(2).findViewById(R.id.iv_set_clzb_xt).performClick();
        assertEquals("urine_output", sent("STW/MeasurePlan/addMeasurePlan").getString("measureItemCode"));
        waitFor(() -> "添加失败：已有计划".equals(ShadowToast.getTextOfLatestToast()));
        // The progress overlay is hidden again after the refusal, and the next switch still sends
        // its request.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_progress).getVisibility());
        list.getChildAt(0).findViewById(R.id.iv_set_clzb_xt).performClick();
        assertEquals("pl-1", sent("STW/MeasurePlan/deleteMeasurePlan").getString("planIdList"));
    }

    // RECORDS-31
    @Test
    public void records31ActivePlanRowOpensItsScheduleAndSavesIt() {
        // time points in UTC milliseconds: 0 is 08:00 in UTC+8
        JSONObject points = JSONObject.parseObject("{\"1\":[0],\"2\":[0,43200000],\"3\":[0,14400000,43200000],"
                + "\"4\":[0,14400000,36000000,43200000],\"5\":[],\"6\":[]}");
        JSONObject metadata = new JSONObject();
        // The metadata carries doseTimePoints as a JSON string inside the object, so it is
        // serialized with toJSONString rather than nested.
        metadata.put("doseTimePoints", points.toJSONString());
        JSONArray metadataList = new JSONArray();
        metadataList.add(metadata);
        backend.answer("STW/MeasurePlan/getMeasurePlanMetadata", metadataList);
        backend.answer("STW/MeasurePlan/updateMeasurePlan", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        MeasurePlanSettingActivity settings = openPlanSettings();
        ListView list = settings.findViewById(R.id.lv_measure);
        // Clicking the on plan's row, not its switch, starts the detail screen for that plan.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(MeasurePlanDetailSettingActivity.class.getName(), detail.getComponent().getClassName());

        MeasurePlanDetailSettingActivity screen = Robolectric.buildActivity(MeasurePlanDetailSettingActivity.class, detail).setup().get();
        awaitRequest("STW/MeasurePlan/getMeasurePlanMetadata");
        // The plan's times are shown once the metadata has been read.
        waitFor(() -> texts(screen).contains("20:00"));
        assertTrue(texts(screen).contains("每天"));
        openIntervalWheel(screen);
        // The plan runs every day, so the interval wheel opens on 1; three rows later it shows 4.
        assertEquals("1", shownOnIntervalWheel());
        turnWheel(ShadowDialog.getLatestDialog().findViewById(R.id.tian), 3);
        assertEquals("4", shownOnIntervalWheel());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        // Confirming writes the interval into the cycle line as 隔4天.
        assertTrue(texts(screen).contains("隔4天"));
        openIntervalWheel(screen); // opens on the interval chosen
        // Reopening starts the wheel on the chosen 4, not on 1.
        assertEquals("4", shownOnIntervalWheel());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        screen.findViewById(R.id.tv_top_save).performClick();

        JSONObject sent = sent("STW/MeasurePlan/updateMeasurePlan");
        assertEquals("pl-1", sent.getString("planId"));
        // The day interval is sent as frequencyCode iod with measureInterval 4, while the count of
        // 2 per day and the plan's times, joined with semicolons, are kept.
        assertEquals("iod", sent.getString("frequencyCode"));
        assertEquals("4", sent.getString("measureInterval"));
        assertEquals("2", sent.getString("measureCountPerDay"));
        assertEquals("08:00;20:00", sent.getString("timePointList"));
        waitFor(screen::isFinishing);
    }

    // RECORDS-31: a plan measured every 2 weeks opens as such and is saved as it was
    @Test
    public void records31EveryTwoWeeksPlanKeepsItsCycle() {
        JSONObject metadata = new JSONObject();
        // The same metadata as above, given directly as a string.
        metadata.put("doseTimePoints", "{\"1\":[0],\"2\":[0,43200000],\"3\":[0,14400000,43200000],"
                + "\"4\":[0,14400000,36000000,43200000],\"5\":[],\"6\":[]}");
        JSONArray metadataList = new JSONArray();
        metadataList.add(metadata);
        backend.answer("STW/MeasurePlan/getMeasurePlanMetadata", metadataList);
        backend.answer("STW/MeasurePlan/updateMeasurePlan", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // A single on plan with frequencyCode iow, interval 2 and one time per day.
        backend.answer("STW/MeasurePlan/getMeasurePlanListPatient", array("[{\"measurePlan\":{\"planId\":\"pl-3\",\"measureItemCode\":\"weight\","
                + "\"measureItemName\":\"体重\",\"frequencyCode\":\"iow\",\"measureInterval\":\"2\",\"measureCountPerDay\":\"1\",\"state\":\"1\"},"
                + "\"planTimeList\":[{\"planTime\":\"08:00\"}]}]"));
        MeasurePlanSettingActivity settings = Robolectric.buildActivity(MeasurePlanSettingActivity.class).setup().get();
        ListView list = settings.findViewById(R.id.lv_measure);
        waitFor(() -> list.getChildCount() > 0);
        settle();
        list.performItemClick(list.getChildAt(0), 0, 0);
        MeasurePlanDetailSettingActivity screen = Robolectric.buildActivity(MeasurePlanDetailSettingActivity.class, nextStarted()).setup().get();
        awaitRequest("STW/MeasurePlan/getMeasurePlanMetadata");
        waitFor(() -> texts(screen).contains("08:00"));
        // The stored iow code and interval 2 are read back into the cycle line as 隔2周.
        assertTrue(texts(screen).toString(), texts(screen).contains("隔2周"));

        screen.findViewById(R.id.tv_top_save).performClick();

        JSONObject sent = sent("STW/MeasurePlan/updateMeasurePlan");
        assertEquals("pl-3", sent.getString("planId"));
        // Saving without changes sends the same code and interval back.
        assertEquals("iow", sent.getString("frequencyCode"));
        assertEquals("2", sent.getString("measureInterval"));
    }

    private AddphoneActivity openAddPhone() {
        // Opens the phone application screen with no intent extras.
        return Robolectric.buildActivity(AddphoneActivity.class).setup().get();
    }

    private static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    // RECORDS-07
    @Test
    public void records07ApplyByPhoneSendsThePhoneAndName() {
        backend.answer("STW/CareApplication/addCareApplication", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        AddphoneActivity screen = openAddPhone();
        fill(screen, R.id.phone_et, "13911112222");
        fill(screen, R.id.et_name, "李四");

        screen.findViewById(R.id.send_bt).performClick();

        JSONObject sent = sent("STW/CareApplication/addCareApplication");
        // The phone goes in mobilePhone and the typed name in notes; sendPatientId and applicantId
        // are the test account's patient and user ids.
        assertEquals("13911112222", sent.getString("mobilePhone"));
        assertEquals("李四", sent.getString("notes"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("sendPatientId"));
        assertEquals(AppTestSupport.USER, sent.getString("applicantId"));
        waitFor(screen::isFinishing);
    }

    // RECORDS-07: input checks
    @Test
    public void records07ApplyByPhoneChecks() {
        AddphoneActivity screen = openAddPhone();
        View send = screen.findViewById(R.id.send_bt);
        // One toast per click, in this order: empty phone, empty name, phone format, name format,
        // own account.
        send.performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.phone_et, "13911112222");
        send.performClick();
        assertEquals("患者姓名不能为空", ShadowToast.getTextOfLatestToast());
        // A seven-digit number passes the empty check but fails the format check.
        fill(screen, R.id.phone_et, "1391111");
        fill(screen, R.id.et_name, "李四");
        send.performClick();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        fill(screen, R.id.phone_et, "13911112222");
        // A single-character name is refused by the name format check.
        fill(screen, R.id.et_name, "李");
        send.performClick();
        assertEquals("您输入的姓名格式有错误，请重新输入。", ShadowToast.getTextOfLatestToast());
        // A well-formed number that the screen refuses as the user's own account.
        fill(screen, R.id.phone_et, "13800000000");
        fill(screen, R.id.et_name, "李四");
        send.performClick();
        assertEquals("不能输入本人账号", ShadowToast.getTextOfLatestToast());
        // Clears recorded toasts so the last assertion reads only what the next click shows.
        ShadowToast.reset();
        fill(screen, R.id.phone_et, "13911112222");
        // Latin letters with a space are refused by the same name check.
        fill(screen, R.id.et_name, "Li Si");
        send.performClick();
        assertEquals("您输入的姓名格式有错误，请重新输入。", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/CareApplication/addCareApplication"));
    }

    /**
     * One pending application; its applicationId and applicantId are what accepting or rejecting
     * must send.
     */
    private static final String APPLICATIONS = "[{\"applicationId\":\"ap-1\",\"applicantId\":\"u-5\",\"name\":\"王五\","
            + "\"mobilePhone\":\"13912345678\",\"applyDateTime\":\"2026-12-01 10:00\"}]";

    // RECORDS-12
    @Test
    public void records12AgentManagerShowsPendingCountAndAcceptingSendsState2() {
        backend.answer("STW/CareApplication/getCareApplicationArrayByCareUserId", array(APPLICATIONS));
        AgentManagerActivity agents = Robolectric.buildActivity(AgentManagerActivity.class).setup().get();
        // On the first visit an explanation dialog opens; its sure button closes it.
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // first visit: the explanation
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // The query is keyed by the current user as patientOwnerId.
        assertEquals(AppTestSupport.USER, sent("STW/CareApplication/getCareApplicationArrayByCareUserId").getString("patientOwnerId"));
        // The pending count, 1 for the single application, appears once the answer arrives.
        waitFor(() -> texts(agents).contains("1"));

        agents.findViewById(R.id.add_rl).performClick();
        Intent next = nextStarted();
        assertEquals(AddCareOfActivity.class.getName(), next.getComponent().getClassName());
        backend.answer("STW/CareApplication/addCarePatient", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        AddCareOfActivity screen = Robolectric.buildActivity(AddCareOfActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);
        assertTrue(texts(screen).contains("王五"));
        // Accepting sends state 2, with the applicant as careUserId.
        list.getChildAt(0).findViewById(R.id.sure_bt).performClick();

        JSONObject sent = sent("STW/CareApplication/addCarePatient");
        assertEquals("ap-1", sent.getString("applicationId"));
        assertEquals("u-5", sent.getString("careUserId"));
        assertEquals("2", sent.getString("state"));
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // RECORDS-12: rejecting asks first, then sends state 3; history row is under construction
    @Test
    public void records12RejectAsksThenSendsState3() {
        backend.answer("STW/CareApplication/getCareApplicationArrayByCareUserId", array(APPLICATIONS));
        AgentManagerActivity agents = Robolectric.buildActivity(AgentManagerActivity.class).setup().get();
        // The history entry in the title bar only shows an under-construction toast.
        agents.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
        // Built without an intent; it loads the pending applications itself, from the answer
        // registered above.
        AddCareOfActivity screen = Robolectric.buildActivity(AddCareOfActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv);
        waitFor(() -> list.getChildCount() > 0);

        // Rejecting opens a confirm dialog first.
        list.getChildAt(0).findViewById(R.id.delete_bt).performClick();
        android.app.Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Flushes pending work to show that no request goes out while the dialog is still open.
        settle();
        assertNull(backend.lastRequest("STW/CareApplication/addCarePatient"));
        confirm.findViewById(R.id.button_yes).performClick();

        // After yes, the same endpoint gets state 3 instead of 2.
        assertEquals("3", sent("STW/CareApplication/addCarePatient").getString("state"));
    }
}
