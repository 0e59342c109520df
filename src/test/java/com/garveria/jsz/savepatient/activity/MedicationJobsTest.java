/*
 * Tests the medication screens under Robolectric: the monthly adherence calendar, the stock-in and
 * batch-edit form, the inventory history, the day schedule, schedule entries, the per-time dose
 * card, the plan list, the plan comparison, the plan editor and the medicine search. Most tests
 * stub backend endpoints by name before building an activity, because the screens send their
 * requests during setup. They then click views by id and check request bodies through sent() or
 * backend.lastRequest(), started Intents, toasts and dialogs. openInventory, openSchedule,
 * openPlans and openDetail bundle a stub with the opening of a screen. warning, confirm and press
 * read and close dialogs, and pickWheels sets the schedule's wheel pickers. Several tests drain
 * nextStarted() first, so the screens started during setup do not match the checks that follow.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.pickDate;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.started;
import static com.garveria.jsz.savepatient.AppTestSupport.today;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medication: adherence calendar, doses, plans and stock. */
public class MedicationJobsTest extends AppTestBase {
    // MEDICATION-01
    @Test
    public void medication01CalendarShowsTheMonthAndOpensADay() {
        // The month reply: continuedDays 20 and forgottenDays 3 are shown as "20天" and "3天", and
        // one detail entry marks day "01".
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject(
                "{\"continuedDays\":20,\"forgottenDays\":3,\"doseRecDetailList\":[{\"date\":\"01\",\"condition\":\"1\"}]}"));
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        record.findViewById(R.id.chart_ll).performClick();
        // nextStarted with a class takes the started Intent for CalendarActivity, which is then
        // built with the same extras.
        Intent calendarIntent = nextStarted(CalendarActivity.class);
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, calendarIntent).setup().get();

        assertEquals(AppTestSupport.PATIENT, sent("STW/DoseRec/getDoseRecConditionForgivenMonth").getString("patientId"));
        // ll_data turns visible once the month reply is applied, so the texts are read only after
        // that.
        AppTestSupport.waitFor(() -> calendar.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        List<String> texts = AppTestSupport.texts(calendar);
        assertTrue(texts.toString(), texts.contains("20天"));
        assertTrue(texts.contains("3天"));
        // The first request asks for the current month, formatted yyyy-MM.
        assertEquals(today("yyyy-MM"), ((JSONObject) backend.lastRequest("STW/DoseRec/getDoseRecConditionForgivenMonth").data).getString("givenMonth"));

        while (nextStarted() != null) {
            // screens opened before the tap
        }
        // The month grid is the first child of the flipper.
        GridView grid = (GridView) ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildAt(0);
        int first = 0;
        // Walks the cells from index 0 until the text before the first "." is "1"; split takes a
        // regex, so the dot is escaped. The day-1 cell therefore need not be at index 0.
        while (!"1".equals(((com.garveria.jsz.savepatient.adapter.CalendarAdapter) grid.getAdapter()).getCell(first).split("\\.")[0])) {
            first++;
        }
        // performItemClick with a null view runs the grid's item listener for that position; the
        // id passed is the same index.
        grid.performItemClick(null, first, first);
        Intent day = nextStarted();
        assertEquals(UseMedicineRecordActivity.class.getName(), day.getComponent().getClassName());
        // The day screen gets the month with "-01" as its date extra, for example "yyyy-MM"
        // followed by "-01".
        assertEquals(today("yyyy-MM") + "-01", day.getStringExtra("date"));
    }

    // MEDICATION-01 check: cannot page past the current month
    @Test
    public void medication01CalendarCannotPagePastTheCurrentMonth() {
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject("{\"continuedDays\":1,\"forgottenDays\":0}"));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        awaitRequest("STW/DoseRec/getDoseRecConditionForgivenMonth");
        settle();
        // The current month is the latest one, so the next-month arrow is INVISIBLE from the
        // start.
        assertEquals(View.INVISIBLE, calendar.findViewById(R.id.nextMonth).getVisibility());

        // performClick runs the listener even on an INVISIBLE view, so the single request counted
        // below shows the handler itself does not load a later month.
        calendar.findViewById(R.id.nextMonth).performClick();
        settle();
        // Counts every recorded request whose name ends with the endpoint, so the load made during
        // setup is the only one.
        assertEquals(1, backend.requests().stream().filter(r -> r.name.endsWith("getDoseRecConditionForgivenMonth")).count());

        calendar.findViewById(R.id.prevMonth).performClick();
        settle();
        // After stepping back one month the next arrow reappears, and stepping forward loads the
        // current month again and hides it.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.nextMonth).getVisibility());
        calendar.findViewById(R.id.nextMonth).performClick();
        settle();
        assertEquals(today("yyyy-MM"), ((JSONObject) backend.lastRequest("STW/DoseRec/getDoseRecConditionForgivenMonth").data).getString("givenMonth"));
        assertEquals(View.INVISIBLE, calendar.findViewById(R.id.nextMonth).getVisibility());
    }

    // MEDICATION-01: a month that fails to load leaves the shown month usable
    @Test
    public void medication01CalendarRecoversFromAFailedMonth() {
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject("{\"continuedDays\":1,\"forgottenDays\":0}"));
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        View data = calendar.findViewById(R.id.ll_data);
        AppTestSupport.waitFor(() -> data.getVisibility() == View.VISIBLE);
        // The month title before the failing load, compared after the failure to show the screen
        // did not move.
        String title = ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString();

        // From here the endpoint answers with error code 2000 and a message, so the previous-month
        // load fails.
        backend.answerError("STW/DoseRec/getDoseRecConditionForgivenMonth", 2000, "服务器错误");
        calendar.findViewById(R.id.prevMonth).performClick();
        // The progress view shows as soon as the click asks for the month, before any reply.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.ll_progress).getVisibility());
        AppTestSupport.waitFor(() -> calendar.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        // After the failure the data and the title stay on the month that was shown, and the next
        // arrow stays hidden because that month is still the current one.
        assertEquals(View.VISIBLE, data.getVisibility());
        assertEquals(title, ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
        assertEquals(View.INVISIBLE, calendar.findViewById(R.id.nextMonth).getVisibility());

        // Stubbing a good reply and paging back again shows that a failed load does not block
        // later paging.
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject("{\"continuedDays\":1,\"forgottenDays\":0}"));
        calendar.findViewById(R.id.prevMonth).performClick();
        AppTestSupport.waitFor(() -> calendar.findViewById(R.id.ll_progress).getVisibility() == View.GONE);
        // YearMonth.toString gives the yyyy-MM form, the same form the screen sends as givenMonth.
        assertEquals(java.time.YearMonth.now().minusMonths(1).toString(),
                ((JSONObject) backend.lastRequest("STW/DoseRec/getDoseRecConditionForgivenMonth").data).getString("givenMonth"));
    }

    // MEDICATION-01: the current month comes back with no data; paging back shows the earlier month
    @Test
    public void medication01CalendarPagesBackFromAMonthWithoutData() {
        // No reply is stubbed for this endpoint before the first load.
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        awaitRequest("STW/DoseRec/getDoseRecConditionForgivenMonth");
        View progress = calendar.findViewById(R.id.ll_progress);
        // Waits on the progress view, which hides when the load ends.
        AppTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);

        // Only the earlier month gets data: continuedDays 4 is shown below as "4天".
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject("{\"continuedDays\":4,\"forgottenDays\":2}"));
        calendar.findViewById(R.id.prevMonth).performClick();
        AppTestSupport.waitFor(() -> progress.getVisibility() == View.GONE);
        java.time.YearMonth prev = java.time.YearMonth.now().minusMonths(1);
        // The title is year, "年", month number without a leading zero, "月" and a tab; for month 3
        // that ends in "3月\t", not "03月".
        assertEquals(prev.getYear() + "年" + prev.getMonthValue() + "月\t", ((TextView) calendar.findViewById(R.id.currentMonth)).getText().toString());
        // Paging back reuses the flipper: it still holds a single grid.
        assertEquals(1, ((ViewFlipper) calendar.findViewById(R.id.flipper)).getChildCount());
        assertTrue(AppTestSupport.texts(calendar).contains("4天"));
    }

    /** The message of the warning dialog on screen; closes it with its button. */
    private static String warning() {
        // Reads whatever dialog is shown last, so it must be called right after the action that
        // opens the warning.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(R.id.message)).getText().toString();
        // bt_I_know closes the dialog, so the next save in the same test shows a new one for
        // getLatestDialog to read.
        dialog.findViewById(R.id.bt_I_know).performClick();
        return message;
    }

    /** The Intent InventoryManagementActivity builds for "新增" (type "2"). */
    private Intent buyIntent() {
        Intent intent = new Intent(app, BuyMedicineActivity.class);
        intent.putExtra("medicineName", "硝苯地平");
        intent.putExtra("medicineSpec", "10mg");
        intent.putExtra("medicineManufacturer", "某药厂");
        // type "2" is the add-stock mode; the planId matches the plan served by openInventory.
        intent.putExtra("type", "2");
        intent.putExtra("planId", "pl-1");
        return intent;
    }

    // MEDICATION-02
    @Test
    public void medication02BuyInSendsTheEnteredBatch() {
        // buyIn answers with results "true", after which the form finishes.
        backend.answer("STW/DosePlanDrugDetail/buyIn", JSONObject.parseObject("{\"results\":\"true\"}"));
        BuyMedicineActivity buy = Robolectric.buildActivity(BuyMedicineActivity.class, buyIntent()).setup().get();
        assertTrue(AppTestSupport.texts(buy).contains("硝苯地平"));

        ((EditText) buy.findViewById(R.id.tv_pici)).setText("A12批次");
        ((EditText) buy.findViewById(R.id.editText_amount)).setText("30");
        // pickDate(1) sets the date picker that opens from this row; the check below shows it
        // lands one year after the current year.
        buy.findViewById(R.id.ll_term_of_validity).performClick();
        pickDate(1);
        String expiry = ((TextView) buy.findViewById(R.id.tv_term_of_validity)).getText().toString();
        // The shown expiry starts with the year: with today's year parsed from "yyyy", adding 1
        // gives the expected first four characters.
        assertEquals(String.valueOf(Integer.parseInt(today("yyyy")) + 1), expiry.substring(0, 4));
        buy.findViewById(R.id.tv_title_bar_right).performClick();

        JSONObject sent = sent("STW/DosePlanDrugDetail/buyIn");
        assertEquals("pl-1", sent.getString("planId"));
        assertEquals("A12批次", sent.getString("batchNumber"));
        assertEquals("30", sent.getString("amount"));
        // The expiry goes to the server exactly as the form shows it.
        assertEquals(expiry, sent.getString("expireDate"));
        AppTestSupport.waitFor(buy::isFinishing);
    }

    // MEDICATION-02 (type "1": correct a stock batch)
    @Test
    public void medication02EditSendsTheCorrectedBatch() {
        // updateDetail answers with the key "result", where buyIn uses "results".
        backend.answer("STW/DosePlanDrugDetail/updateDetail", JSONObject.parseObject("{\"result\":\"true\"}"));
        Intent intent = buyIntent();
        // type "1" opens the form as an editor of an existing batch, prefilled from recId,
        // medicinePiCi, amount and expireDate.
        intent.putExtra("type", "1");
        intent.putExtra("recId", "rec-7");
        intent.putExtra("medicinePiCi", "B1");
        intent.putExtra("amount", "20");
        intent.putExtra("expireDate", "2099-01-01");
        BuyMedicineActivity buy = Robolectric.buildActivity(BuyMedicineActivity.class, intent).setup().get();
        // The batch field is prefilled from the medicinePiCi extra.
        assertEquals("B1", ((EditText) buy.findViewById(R.id.tv_pici)).getText().toString());

        ((EditText) buy.findViewById(R.id.editText_amount)).setText("18");
        buy.findViewById(R.id.tv_title_bar_right).performClick();

        JSONObject sent = sent("STW/DosePlanDrugDetail/updateDetail");
        assertEquals("rec-7", sent.getString("recId"));
        // Only the amount was edited; batch and expiry go back as they were passed in.
        assertEquals("18", sent.getString("amount"));
        assertEquals("B1", sent.getString("batchNumber"));
        assertEquals("2099-01-01", sent.getString("expireDate"));
        AppTestSupport.waitFor(buy::isFinishing);
    }

    // MEDICATION-02 checks: batch characters and length, amount length and empty, past expiry
    @Test
    public void medication02BuyChecksItsInput() {
        // No reply is stubbed, because no check below may let a request through.
        BuyMedicineActivity buy = Robolectric.buildActivity(BuyMedicineActivity.class, buyIntent()).setup().get();
        EditText batch = buy.findViewById(R.id.tv_pici);
        EditText amount = buy.findViewById(R.id.editText_amount);
        View save = buy.findViewById(R.id.tv_title_bar_right);

        // A hyphen is rejected: the batch may hold only digits, letters and Chinese.
        batch.setText("A-12");
        save.performClick();
        // The batch checks run before the amount checks: the amount is still empty here, yet the
        // batch message is shown.
        assertEquals("生产批次只可录入数字、字母和中文", warning());
        // 21 characters, one over the 20 allowed.
        batch.setText("123456789012345678901");
        save.performClick();
        assertEquals("生产批次不可超过20个字", warning());
        batch.setText("A12");
        // "10000" has five digits, one over the four allowed.
        amount.setText("10000");
        save.performClick();
        assertEquals("入量只能录入4位整数", warning());
        // An empty amount gets its own message.
        amount.setText("");
        save.performClick();
        assertEquals("请输入片数或粒数", warning());

        buy.findViewById(R.id.tv_term_of_validity).performClick();
        // pickDate(-1) picks a past date, which the form refuses with a toast instead of a dialog.
        pickDate(-1);
        assertEquals("不能设置当前时间之前的日期", ShadowToast.getTextOfLatestToast());
        settle();
        // No request whose name starts with STW/DosePlanDrugDetail went out, which covers both
        // buyIn and updateDetail.
        assertTrue(backend.requests().stream().noneMatch(r -> r.name.startsWith("STW/DosePlanDrugDetail")));
    }

    /**
     * Opens the inventory for the one plan served by getDosePlanList2, with a history of one
     * bought row (type "1") and one used row (type "2").
     */
    private InventoryManagementActivity openInventory() {
        backend.answer("STW/DosePlan/getDosePlanList2", JSONArray.parseArray(
                "[{\"planId\":\"pl-1\",\"medicineTradeName\":\"硝苯地平\",\"spec\":\"10mg\",\"vendor\":\"某药厂\"}]"));
        backend.answer("STW/DosePlanDrugDetail/getDosePlanDrugDetail", JSONArray.parseArray(
                "[{\"type\":\"1\",\"tip\":\"买入\",\"amount\":\"30\",\"name\":\"片\",\"batchNumber\":\"B1\",\"expireDate\":\"2099-01-01\",\"createDateTime\":\"2026-01-02\",\"planId\":\"pl-1\",\"recId\":\"rec-7\"},"
                        + "{\"type\":\"2\",\"tip\":\"使用\",\"amount\":\"2\",\"name\":\"片\",\"createDateTime\":\"2026-01-03\",\"planId\":\"pl-1\",\"recId\":\"rec-8\"}]"));
        InventoryManagementActivity inventory = Robolectric.buildActivity(InventoryManagementActivity.class).setup().get();
        // The history request follows the plan list, because it needs the plan's id.
        awaitRequest("STW/DosePlanDrugDetail/getDosePlanDrugDetail");
        settle();
        return inventory;
    }

    // MEDICATION-08
    @Test
    public void medication08InventoryShowsTheStockHistoryPerTab() {
        InventoryManagementActivity inventory = openInventory();
        // The history is asked for the first plan's planId.
        assertEquals("pl-1", ((JSONObject) backend.lastRequest("STW/DosePlanDrugDetail/getDosePlanDrugDetail").data).getString("planId"));
        List<String> texts = AppTestSupport.texts(inventory);
        // "规格：10mg" is built from spec, and "30片" and "2片" join amount with the unit name.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("硝苯地平", "规格：10mg", "某药厂", "买入", "30片", "使用", "2片")));

        // The reply for the use tab holds only the used row.
        backend.answer("STW/DosePlanDrugDetail/getDosePlanDrugDetail", JSONArray.parseArray(
                "[{\"type\":\"2\",\"tip\":\"使用\",\"amount\":\"2\",\"name\":\"片\",\"createDateTime\":\"2026-01-03\",\"planId\":\"pl-1\",\"recId\":\"rec-8\"}]"));
        ((android.widget.RadioButton) inventory.findViewById(R.id.use_medication)).performClick();
        // The tab switch requests the history again with type "2"; the wait ends when the latest
        // request carries it.
        AppTestSupport.waitFor(() -> "2".equals(((JSONObject) backend.lastRequest("STW/DosePlanDrugDetail/getDosePlanDrugDetail").data).getString("type")));
        settle();
        // Each tab has its own RecyclerView, and switching tabs swaps their visibility.
        assertEquals(View.VISIBLE, inventory.findViewById(R.id.use_rv).getVisibility());
        assertEquals(View.GONE, inventory.findViewById(R.id.all_rv).getVisibility());
        assertTrue(AppTestSupport.texts(inventory).contains("2026-01-03"));
    }

    // MEDICATION-08 check: no plan -> hint linking to the plan settings
    @Test
    public void medication08InventoryWithoutAPlanShowsTheHint() {
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray("[{\"message\":\"您还没有设置用药计划\"}]"));
        InventoryManagementActivity inventory = Robolectric.buildActivity(InventoryManagementActivity.class).setup().get();
        // Waits for the plan-list request that the inventory sends at setup.
        awaitRequest("STW/DosePlan/getDosePlanList2");
        settle();
        assertTrue(AppTestSupport.texts(inventory).contains("请您先设置用药计划"));
        // With no plan, the plan area is hidden and only the hint is shown.
        assertEquals(View.GONE, inventory.findViewById(R.id.havaplan).getVisibility());
        TextView hint = inventory.findViewById(R.id.noData);
        // The link in the hint is a ClickableSpan inside the TextView's Spanned text; calling its
        // onClick runs the handler a tap on the link would run.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) hint.getText()).getSpans(0, hint.getText().length(), android.text.style.ClickableSpan.class);
        links[0].onClick(hint);
        assertEquals(UseMedicineTargetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // MEDICATION-09
    @Test
    public void medication09InventoryOpensTheStockInEditorAndAdd() {
        InventoryManagementActivity inventory = openInventory();
        RecyclerView all = inventory.findViewById(R.id.all_rv);
        // Lays the history list out so its rows exist as children.
        layout(all);
        all.getChildAt(1).performClick(); // a "used" row: nothing opens
        assertEquals(null, nextStarted());
        // The bought row opens the batch editor in type "1" with its recId and batch number.
        all.getChildAt(0).performClick();
        Intent edit = nextStarted();
        assertEquals(BuyMedicineActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("1", edit.getStringExtra("type"));
        assertEquals("rec-7", edit.getStringExtra("recId"));
        assertEquals("B1", edit.getStringExtra("medicinePiCi"));

        // The title-bar button opens the same form in add mode for the shown plan.
        inventory.findViewById(R.id.tv_title_bar_right).performClick();
        Intent add = nextStarted();
        assertEquals(BuyMedicineActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("2", add.getStringExtra("type"));
        assertEquals("pl-1", add.getStringExtra("planId"));
    }

    /**
     * A day list is an array of time groups, each an array of doses. Here one group at 00:00 holds
     * a due dose (planTimeId 11, taken "0") and a taken one (planTimeId 12, doseRecId 77); num 3
     * is shown as "药量不足：3天".
     */
    private static final String DAY_LIST_TAKEN_AND_DUE = "[[{\"planTimeId\":11,\"planDoseTime\":\"00:00\",\"taken\":\"0\",\"doseRecId\":\"0\",\"medicineTradeName\":\"硝苯地平\",\"dosage\":\"1\",\"dosageUnitName\":\"片\",\"num\":3},"
            + "{\"planTimeId\":12,\"planDoseTime\":\"00:00\",\"taken\":\"1\",\"doseRecId\":\"77\",\"medicineTradeName\":\"碳酸钙\",\"dosage\":\"2\",\"dosageUnitName\":\"粒\",\"num\":30}]]";

    /**
     * Opens the day schedule with the month reply and the given day list. Both requests are
     * awaited, because the screen sends both during setup and the checks read data from each.
     */
    private CustomScheduleActivity openSchedule(String dayList) {
        backend.answer("STW/DoseRec/getDoseRecConditionForgivenMonth", JSONObject.parseObject(
                "{\"continuedDays\":5,\"forgottenDays\":2,\"doseRecDetailList\":[{\"date\":\"" + today("yyyy-MM") + "-01\",\"condition\":\"1\"}]}"));
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray(dayList));
        CustomScheduleActivity schedule = Robolectric.buildActivity(CustomScheduleActivity.class).setup().get();
        awaitRequest("STW/DoseRec/getTodoAndDoneList");
        awaitRequest("STW/DoseRec/getDoseRecConditionForgivenMonth");
        settle();
        // Lays out the dose rows so rows.getChildAt and rows.findViewById can reach them.
        layout(schedule.findViewById(R.id.rv));
        return schedule;
    }

    /**
     * Checks that the latest dialog is showing with exactly this message and returns it still
     * open, so the caller picks the button.
     */
    private static android.app.Dialog confirm(String message) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(message, ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        return dialog;
    }

    /** Presses the dialog's button; the dialog is gone after it. */
    private static void press(android.app.Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // The button must also close the dialog, so a later getLatestDialog cannot return this
        // one.
        assertFalse(dialog.isShowing());
    }

    // MEDICATION-03
    @Test
    public void medication03ScheduleMarksADoseTakenAndUndoesTheTime() {
        CustomScheduleActivity schedule = openSchedule(DAY_LIST_TAKEN_AND_DUE);
        // The day list is asked for the logged-in patient.
        assertEquals(AppTestSupport.PATIENT, ((JSONObject) backend.lastRequest("STW/DoseRec/getTodoAndDoneList").data).getString("patientId"));
        List<String> texts = AppTestSupport.texts(schedule);
        // continuedDays 5 and forgottenDays 2 from the month reply appear as "坚持用药5天" and
        // "忘记用药2天".
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("坚持用药5天", "忘记用药2天", "硝苯地平", "1片", "碳酸钙", "药量不足：3天")));
        // the app's month view paints the selected day and the day taken on the 1st in its green
        AppTestSupport.waitFor(() -> AppTestSupport.drawn(((ViewGroup) schedule.findViewById(R.id.cv_view)).getChildAt(0)).contains(AppTestSupport.circle(R.color.text_color_2ac8c2)));
        // folded to a week, the month's counts hide with their row
        schedule.findViewById(R.id.iv_expand_state).performClick();
        // Once the view is folded, that count text is no longer among the shown texts.
        assertTrue(!AppTestSupport.texts(schedule).contains("坚持用药5天"));

        // The words in the reply become the toast waited for below.
        backend.answer("STW/DoseRec/addDoseRec", JSONObject.parseObject("{\"words\":\"用药记录成功\"}"));
        RecyclerView rows = schedule.findViewById(R.id.rv);
        // Tapping the row selects the due dose before bt_use records it.
        rows.getChildAt(0).performClick();
        rows.findViewById(R.id.bt_use).performClick();
        JSONObject sent = sent("STW/DoseRec/addDoseRec");
        // painTimeIdList carries only planTimeId 11, the dose not yet taken; the key is spelled as
        // the screen sends it.
        assertEquals("11", sent.getString("painTimeIdList"));
        assertEquals(today("yyyy-MM-dd"), sent.getString("doseDate"));
        AppTestSupport.waitFor(() -> "用药记录成功".equals(ShadowToast.getTextOfLatestToast()));

        backend.answer("STW/DoseRec/deleteAllDoseRec", JSONObject.parseObject("{\"result\":\"true\"}"));
        settle();
        // The list is laid out again after the reload that follows the record.
        layout(rows);
        rows.findViewById(R.id.tv_revoke).performClick();
        press(confirm("确定撤销该时间的所有的用药记录嘛?"), R.id.yes);
        // Undo sends the doseRecId of the taken row, 77, as doseRecIds.
        assertEquals("77", sent("STW/DoseRec/deleteAllDoseRec").getString("doseRecIds"));
    }

    // MEDICATION-03 checks: before dose time -> confirm; undo with nothing taken -> toast; future day not recordable
    @Test
    public void medication03ScheduleChecks() {
        // The only dose is at 23:59 and not taken, so for nearly all of the day its time is still
        // ahead when the test runs.
        CustomScheduleActivity schedule = openSchedule("[[{\"planTimeId\":21,\"planDoseTime\":\"23:59\",\"taken\":\"0\",\"doseRecId\":\"0\",\"medicineTradeName\":\"硝苯地平\",\"dosage\":\"1\",\"dosageUnitName\":\"片\"}]]");
        RecyclerView rows = schedule.findViewById(R.id.rv);
        rows.findViewById(R.id.tv_revoke).performClick();
        // With nothing taken, undo shows a toast and no confirm dialog.
        assertEquals("当前没有已完成服用的药品可撤销", ShadowToast.getTextOfLatestToast());

        rows.getChildAt(0).performClick();
        rows.findViewById(R.id.bt_use).performClick();
        // Recording before the dose time asks first; only yes sends the request.
        press(confirm("暂未到用药时间,确定提前记录嘛?"), R.id.yes);
        assertEquals("21", sent("STW/DoseRec/addDoseRec").getString("painTimeIdList"));

        // reset drops the stubs and the recorded requests, so the null check at the end sees only
        // requests made after this point; the key is added back right after.
        backend.reset();
        backend.addKey(AppTestSupport.KEY);
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray("[[{\"planTimeId\":21,\"planDoseTime\":\"08:00\",\"taken\":\"0\",\"doseRecId\":\"0\",\"medicineTradeName\":\"硝苯地平\"}]]"));
        schedule.findViewById(R.id.iv_right).performClick(); // next month: a future day
        awaitRequest("STW/DoseRec/getTodoAndDoneList");
        settle();
        layout(rows);
        rows.getChildAt(0).performClick();
        rows.findViewById(R.id.bt_use).performClick();
        settle();
        // On a future day the tap does not reveal the dose's record area, and no addDoseRec
        // request is sent.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.rl_medical_state).getVisibility());
        assertEquals(null, backend.lastRequest("STW/DoseRec/addDoseRec"));
    }

    // MEDICATION-04
    @Test
    public void medication04ScheduleOpensAddMedicineAndPlanSettings() {
        // A "no plan" reply is a one-item list holding a message instead of time groups.
        CustomScheduleActivity schedule = openSchedule("[{\"message\":\"您还没有设置用药计划\"}]");
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The add button opens the medicine search.
        schedule.findViewById(R.id.iv_add).performClick();
        assertEquals(UseSearchMedicineActivity.class.getName(), nextStarted().getComponent().getClassName());

        assertTrue(AppTestSupport.texts(schedule).contains("暂无用药计划，去设置"));
        // The empty-state text leads to the plan settings.
        schedule.findViewById(R.id.tv_empty).performClick();
        assertEquals(UseMedicineTargetActivity.class.getName(), nextStarted().getComponent().getClassName());

        schedule.findViewById(R.id.iv_more).performClick();
        // The more menu is a PopupWindow; Robolectric keeps the latest one on the application's
        // shadow.
        android.widget.PopupWindow more = shadowOf(app).getLatestPopupWindow();
        more.getContentView().findViewById(R.id.tv_measure_setting).performClick();
        assertEquals(UseMedicineTargetActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // MEDICATION-05
    @Test
    public void medication05ScheduleOpensTheStockPage() {
        CustomScheduleActivity schedule = openSchedule(DAY_LIST_TAKEN_AND_DUE);
        schedule.findViewById(R.id.iv_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_stock_control).performClick();
        // The stock entry of the menu opens WebViewWatchActivity, built here with the same Intent.
        Intent web = nextStarted(WebViewWatchActivity.class);
        WebViewWatchActivity page = Robolectric.buildActivity(WebViewWatchActivity.class, web).setup().get();

        assertTrue(AppTestSupport.texts(page).contains("药品库存管理"));
        // The WebView shadow records the URL the page loaded.
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wb)).getLastLoadedUrl();
        // The URL starts with the page address, then tokenId and secretKey; patientId follows
        // later in the query.
        assertTrue(url, url.startsWith("https://app.example/web/mobile/new_patient/my/medicineManage/medicineManageIndex.html?tokenId=" + AppTestSupport.TOKEN
                + "&secretKey=" + AppTestSupport.KEY));
        assertTrue(url, url.contains("&patientId=" + AppTestSupport.PATIENT));
    }

    /** Sets the wheels of the open schedule picker (hours, minutes / year index, month, day) and confirms. */
    private static void pickWheels(int... items) {
        // The picker is the latest dialog, so this must be called right after the tap that opens
        // it.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        List<com.garveria.jsz.savepatient.view.wheel.WheelView> wheels = new java.util.ArrayList<>();
        // Wheels are gathered depth-first in child order; items[i] goes to the i-th wheel found.
        collectScheduleWheels(picker.getWindow().getDecorView(), wheels);
        // Fewer items than wheels leave the rest unchanged; more items than wheels make wheels.get
        // fail.
        for (int i = 0; i < items.length; i++) {
            wheels.get(i).setCurrentItem(items[i]);
        }
        // tv_ensure applies the chosen wheel values to the form.
        picker.findViewById(R.id.tv_ensure).performClick();
    }

    /**
     * Collects only the app's own view.wheel.WheelView, not the pickerview WheelView imported
     * above.
     */
    private static void collectScheduleWheels(View view, List<com.garveria.jsz.savepatient.view.wheel.WheelView> wheels) {
        // A matched wheel is not searched further, because the ViewGroup branch is not reached for
        // it.
        if (view instanceof com.garveria.jsz.savepatient.view.wheel.WheelView) {
            wheels.add((com.garveria.jsz.savepatient.view.wheel.WheelView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectScheduleWheels(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    private CustomScheduleDetailActivity openNewScheduleEntry() {
        Intent intent = new Intent(app, CustomScheduleDetailActivity.class);
        // "state" "Add" opens the entry form empty, with the 添加日程 title.
        intent.putExtra("state", "Add");
        return Robolectric.buildActivity(CustomScheduleDetailActivity.class, intent).setup().get();
    }

    // MEDICATION-06 (no caller in the project: started with the Intent its extras imply)
    @Test
    public void medication06AddsAScheduleEntry() {
        // The reply key is properseResult, spelled as the screen reads it.
        backend.answer("STW/MedicalSchedule/addMedicalSchedule", JSONObject.parseObject("{\"properseResult\":\"true\"}"));
        CustomScheduleDetailActivity detail = openNewScheduleEntry();
        assertTrue(AppTestSupport.texts(detail).contains("添加日程"));

        ((EditText) detail.findViewById(R.id.et_describe)).getText().append("复查肾功能"); // typed
        // 复查肾功能 has five characters, so the counter reads "5/50" against a limit of 50.
        assertEquals("5/50", ((TextView) detail.findViewById(R.id.tv_number)).getText().toString());
        detail.findViewById(R.id.ll_start_hour_time).performClick();
        // Hour 9 and minute 0 give the 09:00 start sent below; 10 and 30 give the 10:30 end.
        pickWheels(9, 0);
        detail.findViewById(R.id.ll_end_hour_time).performClick();
        pickWheels(10, 30);
        detail.findViewById(R.id.tv_save).performClick();

        JSONObject sent = sent("STW/MedicalSchedule/addMedicalSchedule");
        assertEquals("复查肾功能", sent.getString("content"));
        // A new entry is sent with state "1" and the user id, not the patient id.
        assertEquals("1", sent.getString("state"));
        assertEquals(AppTestSupport.USER, sent.getString("userId"));
        // Times go out as today's date, the picked hour and minute, and ":00" seconds.
        assertEquals(today("yyyy-MM-dd") + " 09:00:00", sent.getString("beginTime"));
        assertEquals(today("yyyy-MM-dd") + " 10:30:00", sent.getString("endTime"));
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    // MEDICATION-06 (an existing entry: complete it, then delete it)
    @Test
    public void medication06CompletesAndDeletesAnEntry() {
        backend.answer("STW/MedicalSchedule/getMedicalScheduleDetail", JSONObject.parseObject(
                "{\"content\":\"透析\",\"beginTime\":\"2026-01-05 08:00:00\",\"endTime\":\"2026-01-05 12:00:00\"}"));
        // The first update fails with properseResult "false".
        backend.answer("STW/MedicalSchedule/updateMedicalSchedule", JSONObject.parseObject("{\"properseResult\":\"false\"}"));
        Intent intent = new Intent(app, CustomScheduleDetailActivity.class);
        intent.putExtra("recId", "s-1");
        // recId with an int type of 1 opens an existing entry, which the screen loads by recId.
        intent.putExtra("type", 1);
        CustomScheduleDetailActivity detail = Robolectric.buildActivity(CustomScheduleDetailActivity.class, intent).setup().get();
        assertEquals("s-1", sent("STW/MedicalSchedule/getMedicalScheduleDetail").getString("recId"));
        settle();
        List<String> texts = AppTestSupport.texts(detail);
        // The begin time is shown split into a date with its weekday and an hour.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("日程详情", "待处理", "透析", "2026-01-05 星期一", "08:00")));

        // Tapping the state row marks the entry done, so the save below sends state "2" with the
        // unchanged begin time.
        detail.findViewById(R.id.ll_state).performClick();
        detail.findViewById(R.id.tv_save).performClick();
        JSONObject sent = sent("STW/MedicalSchedule/updateMedicalSchedule");
        assertEquals("2", sent.getString("state"));
        assertEquals("s-1", sent.getString("recId"));
        assertEquals("2026-01-05 08:00:00", sent.getString("beginTime"));
        // A "false" reply gives the 修改失败 toast, and the screen stays open.
        AppTestSupport.waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));

        backend.answer("STW/MedicalSchedule/updateMedicalSchedule", JSONObject.parseObject("{\"properseResult\":\"true\"}"));
        // Delete, once confirmed, is another update with state "3", not a separate endpoint.
        detail.findViewById(R.id.tv_delete).performClick();
        press(confirm("是否确定删除？"), R.id.yes);
        AppTestSupport.waitFor(() -> "3".equals(((JSONObject) backend.lastRequest("STW/MedicalSchedule/updateMedicalSchedule").data).getString("state")));
        // The screen closes and toasts 删除成功 only after a "true" reply.
        AppTestSupport.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    // MEDICATION-06 checks: empty description, missing start/end, end not after start
    @Test
    public void medication06ScheduleEntryChecksItsInput() {
        CustomScheduleDetailActivity detail = openNewScheduleEntry();
        View save = detail.findViewById(R.id.tv_save);
        // The checks run in order: description, then start time, then end time; each save stops at
        // the first one that fails.
        save.performClick();
        assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_describe)).setText("复查");
        save.performClick();
        assertEquals("开始时间不能为空", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_start_hour_time).performClick();
        pickWheels(10, 0);
        save.performClick();
        assertEquals("结束时间不能为空", ShadowToast.getTextOfLatestToast());
        detail.findViewById(R.id.ll_end_hour_time).performClick();
        // An end at 09:00 before the 10:00 start is refused as soon as it is picked, not on save.
        pickWheels(9, 0);
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused end time is not kept in the field.
        assertEquals("", ((TextView) detail.findViewById(R.id.tv_hour_end_time)).getText().toString());
        settle();
        // No request whose name starts with STW/MedicalSchedule went out during all the failed
        // saves.
        assertTrue(backend.requests().stream().noneMatch(r -> r.name.startsWith("STW/MedicalSchedule")));
    }

    // MEDICATION-07
    @Test
    public void medication07TakesUndoesAndTakesAllFromATimeCard() {
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray(DAY_LIST_TAKEN_AND_DUE));
        // Both dose endpoints answer retCode "0".
        backend.answer("STW/DoseRec/addDoseRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        backend.answer("STW/DoseRec/deleteDoseRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        awaitRequest("STW/DoseRec/getTodoAndDoneList");
        settle();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        ((ViewGroup) record.findViewById(R.id.ll_items)).getChildAt(0).performClick();
        // The first time card, whose time has passed, opens the dose screen.
        Intent card = nextStarted();
        assertEquals(MedicationsActivity.class.getName(), card.getComponent().getClassName());
        MedicationsActivity doses = Robolectric.buildActivity(MedicationsActivity.class, card).setup().get();
        android.widget.ListView list = doses.findViewById(R.id.lv_medications);
        // Lays out the ListView so getChildAt returns its rows.
        layout(list);
        List<String> texts = AppTestSupport.texts(doses);
        // The due dose shows 用药 and the taken one 撤销; 全部使用 is the bt_use button.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("用药计划", "00:00", "硝苯地平", "用药", "碳酸钙", "撤销", "全部使用")));

        // Row 0 is the due dose, so its button asks with the medicine's name, and yes records
        // planTimeId 11 for today.
        list.getChildAt(0).findViewById(R.id.tv_yong_yao).performClick();
        press(confirm("硝苯地平使用完成了吗？"), R.id.yes);
        JSONObject taken = sent("STW/DoseRec/addDoseRec");
        assertEquals("11", taken.getString("painTimeIdList"));
        assertEquals(today("yyyy-MM-dd"), taken.getString("doseDate"));
        // After a record the screen asks for the day list again.
        awaitRequest("STW/DoseRec/getTodoAndDoneList");

        list.getChildAt(1).findViewById(R.id.tv_yong_yao).performClick();
        press(confirm("确定撤销碳酸钙的使用吗？"), R.id.yes);
        // Undo of one taken dose sends its doseRecId 77 to deleteDoseRec, the single-record
        // endpoint.
        assertEquals("77", sent("STW/DoseRec/deleteDoseRec").getString("doseRecId"));

        settle();
        // reset clears the recorded requests, so the addDoseRec read below can only come from the
        // take-all button.
        backend.reset();
        backend.addKey(AppTestSupport.KEY);
        backend.answer("STW/DoseRec/addDoseRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        doses.findViewById(R.id.bt_use).performClick();
        // Answering no closes the dialog without sending; asking again and answering yes sends.
        press(confirm("当前药品全部使用完成了吗？"), R.id.no);
        doses.findViewById(R.id.bt_use).performClick();
        press(confirm("当前药品全部使用完成了吗？"), R.id.yes);
        // Take-all sends only planTimeId 11, since dose 12 is already taken.
        assertEquals("11", sent("STW/DoseRec/addDoseRec").getString("painTimeIdList"));
        settle();
    }

    /**
     * Plan pl-1 is in use (state "1"), taken on weekdays "0,1,3", with stock 20 and a newPlanId.
     * Plan pl-2 is stopped (state "0") and taken every 2 days.
     */
    private static final String PLANS = "[{\"planId\":\"pl-1\",\"state\":\"1\",\"medicineTradeName\":\"硝苯地平\",\"directionName\":\"饭后\",\"usageName\":\"口服\",\"frequencyCode\":\"ew\",\"weekDay\":\"0,1,3\","
            + "\"doseCountPerDay\":\"2\",\"dosage\":\"1\",\"dosageUnitName\":\"片\",\"timePoints\":\"08:00,20:00\",\"repertory\":\"20\",\"newPlanId\":\"pl-9\"},"
            + "{\"planId\":\"pl-2\",\"state\":\"0\",\"medicineTradeName\":\"碳酸钙\",\"directionName\":\"饭前\",\"usageName\":\"口服\",\"frequencyCode\":\"iod\",\"doseInterval\":\"2\","
            + "\"doseCountPerDay\":\"1\",\"dosage\":\"2\",\"dosageUnitName\":\"粒\",\"timePoints\":\"08:00\"}]";

    private UseMedicineTargetActivity openPlans() {
        backend.answer("STW/DosePlan/getDosePlanList", JSONArray.parseArray(PLANS));
        UseMedicineTargetActivity plans = Robolectric.buildActivity(UseMedicineTargetActivity.class).setup().get();
        // The plan list is requested during setup and awaited before the rows are read.
        awaitRequest("STW/DosePlan/getDosePlanList");
        settle();
        return plans;
    }

    // MEDICATION-15
    @Test
    public void medication15PlansShowInUseAndStopped() {
        UseMedicineTargetActivity plans = openPlans();
        assertEquals(AppTestSupport.PATIENT, ((JSONObject) backend.lastRequest("STW/DosePlan/getDosePlanList").data).getString("patientId"));
        ViewGroup inUse = plans.findViewById(R.id.ll_using_medicine);
        ViewGroup stopped = plans.findViewById(R.id.ll_stop_medicine);
        // Plans are split by state into the in-use and stopped containers, one row each here.
        assertEquals(1, inUse.getChildCount());
        assertEquals(1, stopped.getChildCount());
        List<String> texts = AppTestSupport.texts(plans);
        // weekDay "0,1,3" is shown as "一/三/日", with day 0 last. doseCountPerDay "2" becomes "每天2次
        // " with two trailing spaces, repertory "20" becomes "（剩余量20片）", and doseInterval "2"
        // becomes "隔2天".
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("用药计划", "硝苯地平", "一/三/日", "每天2次  ", "每次1片", "（剩余量20片）", "已更改",
                "碳酸钙", "隔2天", "每次2粒", "已停用")));

        inUse.getChildAt(0).performClick();
        Intent edit = nextStarted(UseMedicineDetailActivity.class);
        // The editor gets PlanId with a capital P, isDelete as the string "true", and a boolean
        // isHaveStartSetting.
        assertEquals("pl-1", edit.getStringExtra("PlanId"));
        assertEquals("true", edit.getStringExtra("isDelete"));
        assertTrue(edit.getBooleanExtra("isHaveStartSetting", false));
    }

    // MEDICATION-16
    @Test
    public void medication16ChangedTagOpensThePlanComparison() {
        UseMedicineTargetActivity plans = openPlans();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        ViewGroup inUse = plans.findViewById(R.id.ll_using_medicine);
        // The 已更改 tag on the in-use plan opens the comparison, not the editor.
        inUse.getChildAt(0).findViewById(R.id.already_change_TextView).performClick();
        Intent contrast = nextStarted();
        assertEquals(PlanContrastActivity.class.getName(), contrast.getComponent().getClassName());
        assertEquals("pl-9", contrast.getStringExtra("newPlanId"));
        // The current plan travels as a Serializable extra under "bean".
        assertEquals("硝苯地平", ((com.garveria.jsz.savepatient.bean.GetMedicinePlainBean) contrast.getSerializableExtra("bean")).getMedicineTradeName());
        // The stopped plan has no newPlanId, and its tag view stays INVISIBLE.
        assertEquals(View.INVISIBLE, ((ViewGroup) plans.findViewById(R.id.ll_stop_medicine)).getChildAt(0).findViewById(R.id.already_change_TextView).getVisibility());
    }

    // MEDICATION-10
    @Test
    public void medication10ComparisonHighlightsTheChangedFields() {
        // fastjson parses PLANS into the bean class, and the first element is the in-use plan that
        // the comparison shows as current.
        com.garveria.jsz.savepatient.bean.GetMedicinePlainBean current = JSONArray.parseArray(PLANS, com.garveria.jsz.savepatient.bean.GetMedicinePlainBean.class).get(0);
        // The new plan differs only in dosage (2 against 1) and its second time point (21:00
        // against 20:00).
        backend.answer("STW/DosePlan/getDosePlanByPlanId", JSONObject.parseObject(
                "{\"planId\":\"pl-9\",\"medicineTradeName\":\"硝苯地平\",\"directionName\":\"饭后\",\"usageName\":\"口服\",\"frequencyCode\":\"ew\",\"weekDay\":\"0,1,3\","
                        + "\"doseCountPerDay\":\"2\",\"dosage\":\"2\",\"dosageUnitName\":\"片\",\"timePoints\":\"08:00,21:00\"}"));
        Intent intent = new Intent(app, PlanContrastActivity.class);
        intent.putExtra("bean", current);
        intent.putExtra("newPlanId", "pl-9");
        PlanContrastActivity contrast = Robolectric.buildActivity(PlanContrastActivity.class, intent).setup().get();
        assertEquals("pl-9", sent("STW/DosePlan/getDosePlanByPlanId").getString("planId"));
        settle();

        // The new plan takes effect the day after today, found by adding 24 hours in milliseconds
        // to now and formatting it as yyyy-MM-dd.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        List<String> texts = AppTestSupport.texts(contrast);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("计划对比", "新的计划（" + tomorrow + "）生效", "每次1片", "每次2片", "21:00")));
        ViewGroup newPlan = contrast.findViewById(R.id.newPlan_LL);
        int primary = contrast.getResources().getColor(R.color.colorPrimary);
        // A changed field on the new side is coloured colorPrimary, while an unchanged field on
        // the new side and the changed field on the current side are not.
        assertEquals(primary, ((TextView) newPlan.findViewById(R.id.dosage_TextView)).getCurrentTextColor());
        assertTrue(primary != ((TextView) newPlan.findViewById(R.id.directionName_TextView)).getCurrentTextColor());
        assertTrue(primary != ((TextView) ((ViewGroup) contrast.findViewById(R.id.currentPlan_LL)).findViewById(R.id.dosage_TextView)).getCurrentTextColor());
    }

    // MEDICATION-10: a new plan without time points
    @Test
    public void medication10NewPlanWithoutTimePointsIsShown() {
        com.garveria.jsz.savepatient.bean.GetMedicinePlainBean current = JSONArray.parseArray(PLANS, com.garveria.jsz.savepatient.bean.GetMedicinePlainBean.class).get(0);
        // The new plan has no frequency and no time points, yet its dosage 3 is still shown as
        // "每次3片".
        backend.answer("STW/DosePlan/getDosePlanByPlanId", JSONObject.parseObject(
                "{\"planId\":\"pl-9\",\"medicineTradeName\":\"硝苯地平\",\"directionName\":\"饭后\",\"usageName\":\"口服\",\"dosage\":\"3\",\"dosageUnitName\":\"片\"}"));
        Intent intent = new Intent(app, PlanContrastActivity.class).putExtra("bean", current).putExtra("newPlanId", "pl-9");
        PlanContrastActivity contrast = Robolectric.buildActivity(PlanContrastActivity.class, intent).setup().get();
        awaitRequest("STW/DosePlan/getDosePlanByPlanId");
        settle();
        assertTrue(AppTestSupport.texts(contrast).contains("每次3片"));
    }

    // MEDICATION-12
    @Test
    public void medication12RecordShowsTheDayAndOpensAPassedTimeCard() {
        // Two time groups: one at 00:00, which has passed, and one at 23:59, still to come for
        // nearly all of the day.
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray(
                "[[{\"planTimeId\":11,\"planDoseTime\":\"00:00\",\"taken\":\"0\",\"medicineTradeName\":\"硝苯地平\",\"dosage\":\"1\",\"dosageUnitName\":\"片\",\"repertory\":\"20\"}],"
                        + "[{\"planTimeId\":12,\"planDoseTime\":\"23:59\",\"taken\":\"0\",\"medicineTradeName\":\"碳酸钙\",\"dosage\":\"2\",\"dosageUnitName\":\"粒\"}]]"));
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        // The first load asks for today's date.
        assertEquals(today("yyyy-MM-dd"), sent("STW/DoseRec/getTodoAndDoneList").getString("designatedDate"));
        settle();
        List<String> texts = AppTestSupport.texts(record);
        // On this screen repertory "20" is shown as "（剩余量20）" with no unit.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("用药管理", today("yyyy-MM-dd"), "00:00", "待用药", "硝苯地平", "1片", "（剩余量20）", "23:59", "碳酸钙")));
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        ViewGroup cards = record.findViewById(R.id.ll_items);
        cards.getChildAt(1).performClick(); // a time still to come: greyed, no screen
        assertEquals(null, nextStarted());
        cards.getChildAt(0).performClick();
        Intent doses = nextStarted();
        assertEquals(MedicationsActivity.class.getName(), doses.getComponent().getClassName());
        // which is the index of the tapped card, 0 here; the default of -1 shows that the extra
        // was set.
        assertEquals(today("yyyy-MM-dd"), doses.getStringExtra("doseDate"));
        assertEquals(0, doses.getIntExtra("which", -1));

        // Yesterday is found as now minus 24 hours, formatted like the request's designatedDate.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 24L * 3600 * 1000));
        record.findViewById(R.id.iv_time_left).performClick();
        // Each arrow reloads the day list for the day before or after, and the waits read the
        // latest request.
        AppTestSupport.waitFor(() -> yesterday.equals(((JSONObject) backend.lastRequest("STW/DoseRec/getTodoAndDoneList").data).getString("designatedDate")));
        record.findViewById(R.id.iv_time_right).performClick();
        AppTestSupport.waitFor(() -> today("yyyy-MM-dd").equals(((JSONObject) backend.lastRequest("STW/DoseRec/getTodoAndDoneList").data).getString("designatedDate")));
        settle();
    }

    // MEDICATION-12 check: a "no plan" reply -> prompt that opens the medicine search
    @Test
    public void medication12NoPlanPromptOpensTheSearch() {
        backend.answer("STW/DoseRec/getTodoAndDoneList", JSONArray.parseArray("[{\"message\":\"您还没有设置用药计划\"}]"));
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        awaitRequest("STW/DoseRec/getTodoAndDoneList");
        settle();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The no-plan prompt turns visible when the reply carries the message instead of time
        // groups.
        assertEquals(View.VISIBLE, record.findViewById(R.id.tv_no_plan_use_medicine).getVisibility());
        record.findViewById(R.id.tv_no_plan_use_medicine).performClick();
        assertEquals(UseSearchMedicineActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // MEDICATION-13
    @Test
    public void medication13RecordOpensTheHistoryCalendar() {
        // No reply is stubbed, and only navigation is checked.
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        settle();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The title-bar right button is hidden on this screen.
        assertEquals(View.GONE, record.findViewById(R.id.tv_title_bar_right).getVisibility());
        record.findViewById(R.id.chart_ll).performClick();
        assertEquals(CalendarActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // MEDICATION-14
    @Test
    public void medication14RecordOpensTheStockPage() {
        UseMedicineRecordActivity record = Robolectric.buildActivity(UseMedicineRecordActivity.class).setup().get();
        settle();
        while (nextStarted() != null) {
            // nothing opened by the start
        }
        // The stock entry opens WebViewWatchActivity with a different page than the schedule's
        // menu opens.
        record.findViewById(R.id.manager_ll).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewWatchActivity.class.getName(), web.getComponent().getClassName());
        WebViewWatchActivity page = Robolectric.buildActivity(WebViewWatchActivity.class, web).setup().get();
        assertTrue(AppTestSupport.texts(page).contains("药品库存管理"));
        String url = shadowOf((android.webkit.WebView) page.findViewById(R.id.wb)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://medicine.example/web/mobile/new_patient/my/medicineInfo/medicineRepertory/medicineRepertoryNew.html?tokenId="
                + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY));
        // On this page patientId is followed directly by clientType, and a deviceId parameter is
        // also present.
        assertTrue(url, url.contains("&patientId=" + AppTestSupport.PATIENT + "&clientType="));
        assertTrue(url, url.contains("&deviceId="));
    }

    /**
     * Metadata is a list of one-key objects, each carrying one lookup list for the editor.
     * doseTimePoints is itself a JSON string, so its quotes are escaped twice.
     */
    private static final String METADATA = "[{\"doseFormList\":[{\"dosageFormCode\":\"t\",\"name\":\"片剂\"}]},{\"medicineUsageList\":[{\"usageCode\":\"po\",\"name\":\"口服\"}]},"
            + "{\"doseDirectionList\":[{\"directionCode\":\"pc\",\"name\":\"饭后\"}]},{\"doseFrequencyList\":[{\"frequencyCode\":\"ed\",\"name\":\"每天\"}]},"
            + "{\"dosageUnitList\":[{\"unitCode\":\"p\",\"name\":\"片\"}]},{\"doseTimePoints\":\"{\\\"1\\\":[0],\\\"2\\\":[0,43200000]}\"}]";

    /**
     * Opens the plan editor after serving its metadata, which it asks for during setup.
     */
    private UseMedicineDetailActivity openDetail(Intent intent) {
        backend.answer("STW/Medicine/getMedicineMetadata", JSONArray.parseArray(METADATA));
        UseMedicineDetailActivity detail = Robolectric.buildActivity(UseMedicineDetailActivity.class, intent).setup().get();
        awaitRequest("STW/Medicine/getMedicineMetadata");
        settle();
        return detail;
    }

    // MEDICATION-17
    @Test
    public void medication17AddsAPlanForAMedicineFoundInTheCatalogue() {
        UseMedicineTargetActivity plans = openPlans();
        // The add button opens the search, and started() takes that Intent to build the search
        // screen.
        plans.findViewById(R.id.bt_add).performClick();
        UseSearchMedicineActivity search = Robolectric.buildActivity(UseSearchMedicineActivity.class, started(UseSearchMedicineActivity.class)).setup().get();
        backend.answer("STW/Medicine/searchMedicine", JSONArray.parseArray(
                "[{\"medicineTradeId\":\"m-1\",\"tradeName\":\"硝苯地平控释片\",\"vendor\":\"某药厂\",\"spec\":\"30mg\"}]"));
        EditText keyword = search.findViewById(R.id.et_searchname);
        keyword.setText("硝苯-地平");
        // The typed hyphen is dropped as the text is set, so the field holds "硝苯地平".
        assertEquals("硝苯地平", keyword.getText().toString());
        search.findViewById(R.id.iv_search).performClick();
        // The cleaned keyword is used both for the search and for the saved search history.
        assertEquals("硝苯地平", sent("STW/Medicine/searchMedicine").getString("searchString"));
        assertEquals("硝苯地平", sent("STW/User/addSearchContent").getString("searchContent"));
        settle();
        android.widget.ListView results = search.findViewById(R.id.lv_search_medicie);
        layout(results);
        assertTrue(AppTestSupport.texts(search).containsAll(java.util.Arrays.asList("硝苯地平控释片", "某药厂")));
        // Picking the result starts the editor with the medicine's trade id as medicineId.
        results.performItemClick(results.getChildAt(0), 0, 0);
        Intent detailIntent = started(UseMedicineDetailActivity.class);
        assertEquals("m-1", detailIntent.getStringExtra("medicineId"));

        UseMedicineDetailActivity detail = openDetail(detailIntent);
        // The editor fills the name from the catalogue entry.
        assertEquals("硝苯地平控释片", ((EditText) detail.findViewById(R.id.tv_med_name)).getText().toString());
        ((EditText) detail.findViewById(R.id.tv_dose)).setText("1");
        backend.answer("STW/DosePlan/addDosePlan", JSONObject.parseObject("{\"processResult\":\"true\",\"planId\":\"pl-5\"}"));
        detail.findViewById(R.id.bt_useMedicine_save).performClick();
        JSONObject sent = sent("STW/DosePlan/addDosePlan");
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // Trade id, name and spec come from the chosen search result; the dosage comes from the
        // edited field.
        assertEquals("m-1", sent.getString("medicineTradeId"));
        assertEquals("硝苯地平控释片", sent.getString("medicineTradeName"));
        assertEquals("30mg", sent.getString("spec"));
        assertEquals("1", sent.getString("dosage"));
        AppTestSupport.waitFor(detail::isFinishing);
        // After a successful save the plan list is started again.
        started(UseMedicineTargetActivity.class);
    }

    // MEDICATION-17 checks: custom medicine name and spec, start date, leaving with changes
    @Test
    public void medication17CustomMedicineChecks() {
        Intent custom = new Intent(app, UseMedicineDetailActivity.class);
        // An empty medicineTradeName opens the editor with no name, so the first save hits the
        // empty-name check.
        custom.putExtra("medicineTradeName", "");
        UseMedicineDetailActivity detail = openDetail(custom);
        EditText name = detail.findViewById(R.id.tv_med_name);
        View save = detail.findViewById(R.id.bt_useMedicine_save);
        save.performClick();
        assertEquals("请输入药品名称", ShadowToast.getTextOfLatestToast());
        // Eleven characters, one over the 10 allowed.
        name.setText("一二三四五六七八九十一");
        save.performClick();
        assertEquals("药品名称不可超过10个字符", ShadowToast.getTextOfLatestToast());
        // The hyphen is kept in this field and refused on save, unlike the search field, which
        // drops it as typed.
        name.setText("维生素C-1");
        save.performClick();
        assertEquals("药品名称请输入中文，英文或数字", ShadowToast.getTextOfLatestToast());
        name.setText("维生素C");
        ((EditText) detail.findViewById(R.id.tv_pec)).setText("10mg/片");
        save.performClick();
        assertEquals("规格请输入中文，英文或数字", ShadowToast.getTextOfLatestToast());

        detail.findViewById(R.id.ll_start_use_medicine_time).performClick();
        // A start date before today is refused with a toast.
        pickDate(-1);
        assertEquals("小于当天日期，请重新选择", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused saves sent addDosePlan.
        assertEquals(null, backend.lastRequest("STW/DosePlan/addDosePlan"));

        // Back with unsaved changes asks before leaving; yes finishes the editor and starts the
        // plan list.
        detail.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        confirm("您还没有完成用药计划设置，\n 确定离开么？").findViewById(R.id.yes).performClick();
        assertTrue(detail.isFinishing());
        started(UseMedicineTargetActivity.class);
    }

    // MEDICATION-17: a plan the server could not save -> a message, and saving again works
    @Test
    public void medication17FailedSaveCanBeRetried() {
        Intent custom = new Intent(app, UseMedicineDetailActivity.class);
        custom.putExtra("medicineTradeName", "");
        UseMedicineDetailActivity detail = openDetail(custom);
        ((EditText) detail.findViewById(R.id.tv_med_name)).setText("维生素C");
        ((EditText) detail.findViewById(R.id.tv_dose)).setText("1");
        // The save fails with error code 1001 and a message.
        backend.answerError("STW/DosePlan/addDosePlan", 1001, "数据异常！");
        View save = detail.findViewById(R.id.bt_useMedicine_save);
        save.performClick();
        awaitRequest("STW/DosePlan/addDosePlan");
        // The failure is told with a toast, not the server's message.
        AppTestSupport.waitFor(() -> "保存失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The save button is clickable again after the failure, so the second save below goes
        // through.
        assertTrue(save.isClickable());
        backend.answer("STW/DosePlan/addDosePlan", JSONObject.parseObject("{\"processResult\":\"true\",\"planId\":\"pl-5\"}"));
        save.performClick();
        AppTestSupport.waitFor(detail::isFinishing);
        started(UseMedicineTargetActivity.class);
    }

    // MEDICATION-17: a medicine photo that fails to upload is told, not sent as if kept; a new pick uploads and is saved
    @Test
    public void medication17FailedPhotoUploadIsToldAndCanBeRetried() throws Exception {
        Intent custom = new Intent(app, UseMedicineDetailActivity.class);
        custom.putExtra("medicineTradeName", "");
        UseMedicineDetailActivity detail = openDetail(custom);
        ((EditText) detail.findViewById(R.id.tv_med_name)).setText("维生素C");
        ((EditText) detail.findViewById(R.id.tv_dose)).setText("1");
        View save = detail.findViewById(R.id.bt_useMedicine_save);
        // The first pass stubs no OSS token, so the upload fails; the second pass stubs a token
        // for "med-1", so the upload succeeds.
        for (String uuid : new String[] {null, "med-1"}) {
            if (uuid != null) {
                backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token(uuid));
            }
            detail.findViewById(R.id.iv_head).performClick();
            // album_LL picks the photo from the gallery, which the screen starts for a result.
            ShadowDialog.getLatestDialog().findViewById(R.id.album_LL).performClick();
            // The shadow records the startActivityForResult Intent, and receiveResult hands back
            // RESULT_OK with a file Uri as if a photo were picked.
            Intent pick = shadowOf(detail).getNextStartedActivityForResult().intent;
            shadowOf(detail).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(RecordsLabJobsTest.photo("pill.jpg"))));
            awaitRequest("STW/AliyunOSS/getOSSAccessToken");
            // The save button turns clickable again after each upload attempt ends, failed or not.
            AppTestSupport.waitFor(save::isClickable);
        }
        assertEquals(1, ShadowToast.shownToastCount()); // only the failed upload is told
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        backend.answer("STW/DosePlan/addDosePlan", JSONObject.parseObject("{\"processResult\":\"true\",\"planId\":\"pl-5\"}"));
        save.performClick();
        // The plan is saved with the uploaded photo's id as imageUri, not a photo from the failed
        // pass.
        assertEquals("med-1", sent("STW/DosePlan/addDosePlan").getString("imageUri"));
    }

    /** The Intent UseMedicineTargetActivity builds for the plan row at index (0: in use, 1: stopped). */
    private Intent planRowIntent(int row) {
        // Opens a fresh plan list on every call, so each call stubs and requests the plans again.
        UseMedicineTargetActivity plans = openPlans();
        ViewGroup list = plans.findViewById(row == 0 ? R.id.ll_using_medicine : R.id.ll_stop_medicine);
        list.getChildAt(0).performClick();
        // started() takes the editor Intent that the tapped row built.
        return started(UseMedicineDetailActivity.class);
    }

    // MEDICATION-18
    @Test
    public void medication18EditsStopsAndDeletesAPlan() {
        UseMedicineDetailActivity detail = openDetail(planRowIntent(0));
        assertEquals("硝苯地平", ((EditText) detail.findViewById(R.id.tv_med_name)).getText().toString());
        // The editor of an existing plan saves through updateDosePlan, not addDosePlan.
        backend.answer("STW/DosePlan/updateDosePlan", JSONObject.parseObject("{\"processResult\":\"true\",\"planId\":\"pl-1\"}"));
        ((EditText) detail.findViewById(R.id.tv_dose)).setText("2");
        detail.findViewById(R.id.bt_useMedicine_save).performClick();
        JSONObject sent = sent("STW/DosePlan/updateDosePlan");
        assertEquals("pl-1", sent.getString("planId"));
        assertEquals("2", sent.getString("dosage"));
        settle();
        // A saved edit shows a dialog; know_RL closes it and the plan list is started.
        android.app.Dialog saved = ShadowDialog.getLatestDialog();
        saved.findViewById(R.id.know_RL).performClick();
        started(UseMedicineTargetActivity.class);

        detail = openDetail(planRowIntent(0));
        // For an in-use plan the switch asks to stop it and sends type "0".
        detail.findViewById(R.id.iv_setting_button).performClick();
        confirm("确认要停用该用药计划吗？").findViewById(R.id.yes).performClick();
        JSONObject stop = sent("STW/DosePlan/startOrStopDosePlan");
        assertEquals("pl-1", stop.getString("planId"));
        assertEquals("0", stop.getString("type"));

        detail = openDetail(planRowIntent(0));
        backend.answer("STW/DosePlan/deleteDosePlan", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        detail.findViewById(R.id.bt_useMedicine_delet).performClick();
        // The delete dialog's confirm button is button_yes, not the yes id used by the other
        // confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals("pl-1", sent("STW/DosePlan/deleteDosePlan").getString("planId"));
        UseMedicineDetailActivity deleted = detail;
        AppTestSupport.waitFor(deleted::isFinishing);
    }

    // MEDICATION-18 check: a stopped plan opens read-only, its switch asks before starting it again
    @Test
    public void medication18StoppedPlanOpensReadOnly() {
        UseMedicineDetailActivity detail = openDetail(planRowIntent(1));
        // A stopped plan opens with the save button gone.
        assertEquals(View.GONE, detail.findViewById(R.id.bt_useMedicine_save).getVisibility());
        detail.findViewById(R.id.iv_setting_button).performClick();
        confirm("确认要启用该用药计划吗？").findViewById(R.id.yes).performClick();
        JSONObject start = sent("STW/DosePlan/startOrStopDosePlan");
        assertEquals("pl-2", start.getString("planId"));
        // Restarting sends type "1" for the stopped plan pl-2.
        assertEquals("1", start.getString("type"));
    }
}
