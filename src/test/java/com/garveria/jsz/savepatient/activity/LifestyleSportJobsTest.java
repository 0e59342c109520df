/*
 * Tests the weekly exercise screens against a stubbed backend: the week page
 * (SportRecordActivity), logging (SportDetailActivity), editing and deleting
 * (SportEditorRecordActivity), weekly targets (SetSportTargetActivity) and the chart web page.
 * openWeek() stubs both week endpoints with targets 150/60/30 and one jogging record dated today,
 * then waits until both answers are on screen; most tests start from there. Where a tap starts
 * another screen, the test takes the started intent and builds that screen from it, so the extras
 * reach it as they would in the app. pickSport() plays the item picker round trip: it finds the
 * started-for-result intent, taps the named row and hands the result back to the caller. Each save
 * test ends by checking what was sent, and each check test by confirming that no save request was
 * made.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.pickDate;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.today;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.DateUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** LIFESTYLE exercise jobs: the week's progress and records, logging, editing and targets. */
public class LifestyleSportJobsTest extends AppTestBase {
    /**
     * Two activity types with their items. Item ids 11 and 12 are what the itemId checks expect
     * after picking 步行 or 慢跑.
     */
    private static final String METADATA = "[{\"activityTypeInfo\":{\"typeId\":\"1\",\"name\":\"有氧运动\"},"
            + "\"activityItemList\":[{\"itemId\":\"11\",\"name\":\"步行\"},{\"itemId\":\"12\",\"name\":\"慢跑\"}]},"
            + "{\"activityTypeInfo\":{\"typeId\":\"2\",\"name\":\"抗阻力运动\"},\"activityItemList\":[{\"itemId\":\"21\",\"name\":\"哑铃\"}]}]";

    @Before
    @Override
    public void setUp() {
        super.setUp();
        // Resets DateUtil2 after the base set-up; the week checks compare against
        // DateUtil2.getCurrentWeek, so they expect its reset state.
        DateUtil2.reset();
    }

    /**
     * Only the targets vary; the done minutes stay 90, 30 and 0. So week(150, 60, 30) puts 150,
     * 90, 60 and 30 minutes on screen, and week(0, 0, 0) leaves every target at zero.
     */
    private static String week(int target1, int target2, int target3) {
        return "[{\"activityTypeId\":1,\"activityTypeName\":\"有氧运动\",\"targetDuration\":\"" + target1 + "\",\"duration\":\"90\",\"percent\":\"60%\"},"
                + "{\"activityTypeId\":2,\"activityTypeName\":\"抗阻力运动\",\"targetDuration\":\"" + target2 + "\",\"duration\":\"30\",\"percent\":\"50%\"},"
                + "{\"activityTypeId\":3,\"activityTypeName\":\"柔韧性运动\",\"targetDuration\":\"" + target3 + "\",\"duration\":\"0\",\"percent\":\"0%\"}]";
    }

    private SportRecordActivity openWeek() {
        // Both week endpoints are stubbed: the first gives the totals per type, the second gives
        // the single record r-7 (jogging, 45 minutes, today).
        backend.answer("STW/ActivityRec/getActivityDataForGivenWeek", JSONArray.parseArray(week(150, 60, 30)));
        backend.answer("STW/ActivityRec/getActivityDataAndRecForGivenWeek", JSONObject.parseObject(
                "{\"weeklyActivityData\":{},\"weeklyActivityRecList\":[{\"recId\":\"r-7\",\"typeId\":1,\"itemId\":12,"
                        + "\"itemName\":\"慢跑\",\"activityDate\":\"" + today() + "\",\"duration\":\"45\"}]}"));
        SportRecordActivity record = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
        // Waits for both the totals text and the list adapter, since the two answers may land in
        // either order.
        waitFor(() -> texts(record).contains("150分钟") && ((ListView) record.findViewById(R.id.lv_sport_record)).getAdapter() != null);
        return record;
    }

    /** Picks the item named in SportSpecificActivity (started for a result) and hands the result back. */
    private void pickSport(Activity caller, String name) {
        // Skips any other activities started for result until the picker's intent is reached.
        Intent pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        while (!SportSpecificActivity.class.getName().equals(pick.getComponent().getClassName())) {
            pick = shadowOf(caller).getNextStartedActivityForResult().intent;
        }
        assertEquals(SportSpecificActivity.class.getName(), pick.getComponent().getClassName());
        // Builds the picker from the caller's own intent, so it gets the type the caller passed.
        SportSpecificActivity specific = Robolectric.buildActivity(SportSpecificActivity.class, pick).setup().get();
        LinearLayout content = specific.findViewById(R.id.ll_view_content);
        waitFor(() -> content.getChildCount() > 0);
        View row = null;
        // Scans every row for the name. If several rows match, the last one is used.
        for (int i = 0; i < content.getChildCount(); i++) {
            TextView item = content.getChildAt(i).findViewById(R.id.tv_text);
            if (item != null && name.equals(item.getText().toString())) {
                row = content.getChildAt(i);
            }
        }
        row.performClick();
        assertTrue(specific.isFinishing());
        // Delivers the picker's result code and intent to the caller as its activity result, which
        // is how the chosen item reaches the form.
        shadowOf(caller).receiveResult(pick, shadowOf(specific).getResultCode(), shadowOf(specific).getResultIntent());
    }

    // LIFESTYLE-24
    @Test
    public void lifestyle24WeekShowsProgressAndRecords() {
        SportRecordActivity record = openWeek();

        // Element 0 is the week start and element 1 the week end, both formatted as yyyy-MM-dd.
        ArrayList<String> current = DateUtil2.getCurrentWeek(new SimpleDateFormat("yyyy-MM-dd", Locale.US));
        JSONObject sent = sent("STW/ActivityRec/getActivityDataForGivenWeek");
        assertEquals(current.get(0), sent.getString("weekStart"));
        assertEquals(current.get(1), sent.getString("weekEnd"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        settle();
        List<String> shown = texts(record);
        // The week range is shown as start, 至, end.
        assertTrue(shown.contains(current.get(0) + "至" + current.get(1)));
        assertTrue(shown.containsAll(java.util.Arrays.asList("有氧运动", "150分钟", "90分钟", "60分钟", "30分钟")));
        assertTrue(shown.contains("慢跑"));
        assertTrue(shown.contains("45分钟"));
        // With non-zero targets the no-target panel stays hidden.
        assertEquals(View.GONE, record.findViewById(R.id.no_target_sport_RL).getVisibility());
        assertFalse(shown.contains("您还没有设置运动目标"));
        assertFalse(shown.contains("添加运动目标"));

        // the week before has no exercise: none of this week's minutes or records stay on screen
        backend.reset();
        // Puts the key back after backend.reset(), then stubs the previous week as a single
        // message row and an empty record object.
        backend.addKey(AppTestSupport.KEY);
        backend.answer("STW/ActivityRec/getActivityDataForGivenWeek", JSONArray.parseArray("[{\"message\":\"本周暂无运动数据\"}]"));
        backend.answer("STW/ActivityRec/getActivityDataAndRecForGivenWeek", new JSONObject());
        record.findViewById(R.id.iv_time_left).performClick();
        String previousStart = sent("STW/ActivityRec/getActivityDataAndRecForGivenWeek").getString("weekStart");
        // A plain string compare works here because yyyy-MM-dd dates sort in date order.
        assertTrue(previousStart.compareTo(current.get(0)) < 0);
        // A null adapter shows that the record list was cleared, not just left unchanged.
        waitFor(() -> texts(record).contains("您还没有设置运动目标") && ((ListView) record.findViewById(R.id.lv_sport_record)).getAdapter() == null);
        shown = texts(record);
        for (String gone : new String[] {"有氧运动", "150分钟", "90分钟", "60分钟", "30分钟", "慢跑", "45分钟"}) {
            // Prints the whole screen text if anything from the current week is still on screen.
            assertFalse(shown.toString(), shown.contains(gone));
        }
    }

    // LIFESTYLE-24: quick taps back and forth: the late answers for the week left behind don't replace the week shown
    @Test
    public void lifestyle24LateAnswersForAnotherWeekAreDropped() {
        SportRecordActivity record = openWeek();
        List<Runnable> held = new ArrayList<>();
        // Background tasks are held in a list instead of running, so the test controls the order
        // in which the answers arrive.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        record.findViewById(R.id.iv_time_left).performClick();
        record.findViewById(R.id.iv_time_right).performClick();
        // The test expects each tap to queue two tasks, one per week endpoint: 0 and 1 from the
        // left tap, 2 and 3 from the right tap. The right tap's tasks run first, while openWeek's
        // stubs still answer.
        held.get(2).run();
        held.get(3).run();
        // The stubs switch to an empty week, and only then do the left tap's stale tasks run. The
        // screen must still show this week's data.
        backend.answer("STW/ActivityRec/getActivityDataForGivenWeek", JSONArray.parseArray("[{\"message\":\"本周暂无运动数据\"}]"));
        backend.answer("STW/ActivityRec/getActivityDataAndRecForGivenWeek", new JSONObject());
        held.get(0).run();
        held.get(1).run();
        settle();
        List<String> shown = texts(record);
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("150分钟", "慢跑", "45分钟")));
        assertFalse(shown.contains("您还没有设置运动目标"));
    }

    // LIFESTYLE-24: no target for this week -> the "add target" prompt
    @Test
    public void lifestyle24NoTargetShowsTheAddTargetPrompt() {
        // Zero targets for every type is the case that shows the add-target prompt; the record
        // endpoint is not stubbed here.
        backend.answer("STW/ActivityRec/getActivityDataForGivenWeek", JSONArray.parseArray(week(0, 0, 0)));
        SportRecordActivity record = Robolectric.buildActivity(SportRecordActivity.class).setup().get();
        awaitRequest("STW/ActivityRec/getActivityDataForGivenWeek");
        waitFor(() -> record.findViewById(R.id.no_target_sport_RL).getVisibility() == View.VISIBLE);
        assertTrue(texts(record).contains("您还没有设置运动目标"));
        assertTrue(texts(record).contains("添加运动目标"));
    }

    // LIFESTYLE-25 and LIFESTYLE-21
    @Test
    public void lifestyle21And25ExerciseIsLoggedFromTheAerobicPanel() {
        backend.answer("STW/ActivityType/getActivityMetadata", JSONArray.parseArray(METADATA));
        backend.answer("STW/ActivityRec/addActivityRec", JSONObject.parseObject("{\"processResult\":\"true\",\"words\":\"运动积分+5\"}"));
        SportRecordActivity record = openWeek();
        // Opening from the aerobic panel makes the detail screen ask for the latest record of type
        // "1", which is checked below.
        record.findViewById(R.id.iv_add_oxygen).performClick();
        Intent add = nextStarted();
        assertEquals(SportDetailActivity.class.getName(), add.getComponent().getClassName());

        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, add).setup().get();
        assertEquals("1", sent("STW/ActivityRec/getLatestActivityRecInfoForGivenType").getString("activityTypeId"));
        // The select-item prompt shows that the type is known but no item has been chosen yet.
        waitFor(() -> "请选择运动项目".equals(((TextView) detail.findViewById(R.id.tv_sport_type)).getText().toString()));
        detail.findViewById(R.id.ll_sport_type).performClick();
        pickSport(detail, "慢跑");
        assertEquals("有氧运动-慢跑", ((TextView) detail.findViewById(R.id.tv_sport_type)).getText().toString());
        ((TextView) detail.findViewById(R.id.tv_sport_data)).setText("");
        detail.findViewById(R.id.ll_sport_data).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ensure).performClick();
        assertEquals(today(), ((TextView) detail.findViewById(R.id.tv_sport_data)).getText().toString());
        ((EditText) detail.findViewById(R.id.et_sport_detail_time)).setText("40");
        // The title bar's right button is the save action on these screens.
        detail.findViewById(R.id.tv_title_bar_right).performClick();

        JSONObject sent = sent("STW/ActivityRec/addActivityRec");
        assertEquals("12", sent.getString("itemId"));
        assertEquals("40", sent.getString("duration"));
        assertEquals(today(), sent.getString("activityDate"));
        waitFor(detail::isFinishing);
        assertEquals("运动积分+5", ShadowToast.getTextOfLatestToast());
        // Looks for the next started SportRecordActivity, passing over any other started
        // activities.
        Intent back = nextStarted(SportRecordActivity.class);
        assertEquals(SportRecordActivity.class.getName(), back.getComponent().getClassName());
    }

    // LIFESTYLE-21: the checks before saving
    @Test
    public void lifestyle21DetailChecksItsInput() {
        Intent add = new Intent(app, SportDetailActivity.class);
        // Opening with "menu" uses getLatestActivityRecInfo, which has no type, so the type starts
        // at the bare "请选择".
        add.putExtra("openLocation", "menu");
        backend.answer("STW/ActivityRec/getLatestActivityRecInfo", JSONObject.parseObject("{\"message\":\"暂无运动记录\"}"));
        SportDetailActivity detail = Robolectric.buildActivity(SportDetailActivity.class, add).setup().get();
        awaitRequest("STW/ActivityRec/getLatestActivityRecInfo");
        waitFor(() -> "请选择".equals(((TextView) detail.findViewById(R.id.tv_sport_type)).getText().toString()));
        // The checks run in order: empty duration first, then a missing type, then the range. Each
        // tap fixes one field to reach the next message.
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("请填写运动时长！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.et_sport_detail_time)).setText("30");
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("请选择运动类型！", ShadowToast.getTextOfLatestToast());

        backend.answer("STW/ActivityType/getActivityMetadata", JSONArray.parseArray(METADATA));
        detail.findViewById(R.id.ll_sport_type).performClick();
        pickSport(detail, "步行");
        ((EditText) detail.findViewById(R.id.et_sport_detail_time)).setText("10081");
        detail.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("单次运动时长录入的范围为0-10080分钟", ShadowToast.getTextOfLatestToast());

        String before = ((TextView) detail.findViewById(R.id.tv_sport_data)).getText().toString();
        detail.findViewById(R.id.ll_sport_data).performClick();
        // A date one day ahead is refused with a toast, and the shown date must stay as it was.
        pickDate(1);
        assertEquals("超过当天日期", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ((TextView) detail.findViewById(R.id.tv_sport_data)).getText().toString());
        settle();
        assertNull(backend.lastRequest("STW/ActivityRec/addActivityRec"));
    }

    // LIFESTYLE-27 and LIFESTYLE-22
    @Test
    public void lifestyle22And27LoggedExerciseIsEditedOrDeleted() {
        backend.answer("STW/ActivityType/getActivityMetadata", JSONArray.parseArray(METADATA));
        backend.answer("STW/ActivityRec/updateActivityRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/ActivityRec/deleteActivityRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        SportRecordActivity record = openWeek();
        ListView list = record.findViewById(R.id.lv_sport_record);
        // Clicks row 0 with a view built from the adapter; the editor intent it starts carries
        // record r-7.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent edit = nextStarted();
        assertEquals(SportEditorRecordActivity.class.getName(), edit.getComponent().getClassName());

        SportEditorRecordActivity editor = Robolectric.buildActivity(SportEditorRecordActivity.class, edit).setup().get();
        // The editor shows type name and item name joined by a dash, and takes the duration from
        // the record.
        assertEquals("有氧运动-慢跑", ((TextView) editor.findViewById(R.id.tv_sport_type)).getText().toString());
        assertEquals("45", ((EditText) editor.findViewById(R.id.et_sport_editor_time)).getText().toString());
        editor.findViewById(R.id.ll_editor_sport_type).performClick();
        pickSport(editor, "步行");
        ((EditText) editor.findViewById(R.id.et_sport_editor_time)).setText("60");
        editor.findViewById(R.id.tv_title_bar_right).performClick();

        // The update keeps recId r-7 and the original date, and sends the new item 11 with 60
        // minutes.
        JSONObject sent = sent("STW/ActivityRec/updateActivityRec");
        assertEquals("r-7", sent.getString("recId"));
        assertEquals("11", sent.getString("itemId"));
        assertEquals("60", sent.getString("duration"));
        assertEquals(today(), sent.getString("activityDate"));
        waitFor(editor::isFinishing);

        // A second editor built from the same intent is used for the delete; the confirm dialog's
        // yes button must be pressed before the request is sent.
        SportEditorRecordActivity delete = Robolectric.buildActivity(SportEditorRecordActivity.class, edit).setup().get();
        delete.findViewById(R.id.bt_delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.button_yes).performClick();
        assertEquals("r-7", sent("STW/ActivityRec/deleteActivityRec").getString("recIdList"));
        waitFor(delete::isFinishing);
    }

    // LIFESTYLE-22: the checks before saving an edit
    @Test
    public void lifestyle22EditorChecksItsInput() {
        Intent edit = new Intent(app, SportEditorRecordActivity.class);
        // A hand-built editor intent for record r-7 with a typeId, item, today's date and 45
        // minutes.
        edit.putExtra("recIdList", "r-7");
        edit.putExtra("typeId", 1);
        edit.putExtra("itemName", "慢跑");
        edit.putExtra("activityDate", today());
        edit.putExtra("duration", "45");
        edit.putExtra("itemId", "12");
        SportEditorRecordActivity editor = Robolectric.buildActivity(SportEditorRecordActivity.class, edit).setup().get();
        EditText time = editor.findViewById(R.id.et_sport_editor_time);
        time.setText("");
        editor.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("运动时长不能为空", ShadowToast.getTextOfLatestToast());
        // 20000 is above the 10080 limit; the editor shows the same range message as the detail
        // screen.
        time.setText("20000");
        editor.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("单次运动时长录入的范围为0-10080分钟", ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.ll_editor_sport_data).performClick();
        pickDate(1);
        assertEquals("超过当天日期", ShadowToast.getTextOfLatestToast());
        // After the future date is refused, the editor keeps today's date.
        assertEquals(today(), ((TextView) editor.findViewById(R.id.tv_sport_data)).getText().toString());
        settle();
        assertNull(backend.lastRequest("STW/ActivityRec/updateActivityRec"));
    }

    // LIFESTYLE-26 and LIFESTYLE-23
    @Test
    public void lifestyle23And26WeeklyTargetsAreSet() {
        // Current targets arrive in type order 1, 2, 3. The doctor suggestion fills the advice
        // text.
        backend.answer("STW/ActivityTarget/getCurrentActivityTarget", JSONArray.parseArray(
                "[{\"activityTypeId\":\"1\",\"activityTypeName\":\"有氧运动\",\"targetDuration\":\"150\"},"
                        + "{\"activityTypeId\":\"2\",\"activityTypeName\":\"抗阻力运动\",\"targetDuration\":\"60\"},"
                        + "{\"activityTypeId\":\"3\",\"activityTypeName\":\"柔韧性运动\",\"targetDuration\":\"30\"}]"));
        backend.answer("STW/DoctorSuggestion/getDoctorSuggestion", JSONObject.parseObject("{\"activitySuggestion\":\"每天步行30分钟\"}"));
        backend.answer("STW/ActivityTarget/setActivityTarget", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        SportRecordActivity record = openWeek();
        record.findViewById(R.id.tv_title_bar_right).performClick();
        // The title bar's right button opens a popup menu instead of saving on this screen.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.ll_set_sport_target).performClick();
        Intent target = nextStarted();
        assertEquals(SetSportTargetActivity.class.getName(), target.getComponent().getClassName());

        SetSportTargetActivity set = Robolectric.buildActivity(SetSportTargetActivity.class, target).setup().get();
        EditText first = set.findViewById(R.id.et_tagert_week);
        // Waits for both the loaded target and the suggestion, which come from separate requests.
        waitFor(() -> "150".equals(first.getText().toString()) && texts(set).contains("每天步行30分钟"));
        assertTrue(texts(set).contains("有氧运动  (每周)"));
        first.setText("200");
        set.findViewById(R.id.tv_title_bar_right).performClick();

        // The targets are sent as an array in type order; only the first changes to 200, while 60
        // and 30 are sent back unchanged.
        JSONArray sent = (JSONArray) awaitRequest("STW/ActivityTarget/setActivityTarget").data;
        assertEquals("200", sent.getJSONObject(0).getString("targetDuration"));
        assertEquals("1", sent.getJSONObject(0).getString("activityTypeId"));
        assertEquals("60", sent.getJSONObject(1).getString("targetDuration"));
        assertEquals("30", sent.getJSONObject(2).getString("targetDuration"));
        waitFor(set::isFinishing);
        // After saving, the week page is started again.
        assertEquals(SportRecordActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // LIFESTYLE-23: empty, out of range, no target yet
    @Test
    public void lifestyle23TargetChecks() {
        // A single message row means no target yet. This gives the toast and leaves every field
        // empty.
        backend.answer("STW/ActivityTarget/getCurrentActivityTarget", JSONArray.parseArray("[{\"message\":\"无目标\"}]"));
        SetSportTargetActivity set = Robolectric.buildActivity(SetSportTargetActivity.class).setup().get();
        awaitRequest("STW/ActivityTarget/getCurrentActivityTarget");
        waitFor(() -> "您还没有设置运动目标。".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        // No doctor suggestion is stubbed, so the screen shows the no-suggestion text.
        waitFor(() -> texts(set).contains("暂无运动建议！"));

        set.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("运动目标数值不可为空", ShadowToast.getTextOfLatestToast());
        ((EditText) set.findViewById(R.id.et_tagert_week)).setText("100");
        ((EditText) set.findViewById(R.id.et_tagert_lain)).setText("10081");
        ((EditText) set.findViewById(R.id.et_tagert_plain)).setText("10");
        set.findViewById(R.id.tv_title_bar_right).performClick();
        assertEquals("运动目标数值录入范围为0-10080", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/ActivityTarget/setActivityTarget"));
    }

    // LIFESTYLE-28
    @Test
    public void lifestyle28ChartMenuOpensTheChartPage() {
        SportRecordActivity record = openWeek();
        record.findViewById(R.id.tv_title_bar_right).performClick();
        // The popup's chart entry opens the chart web screen.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.ll_sportPicture).performClick();
        Intent chart = nextStarted();
        assertEquals(SportImageWebActivity.class.getName(), chart.getComponent().getClassName());

        SportImageWebActivity web = Robolectric.buildActivity(SportImageWebActivity.class, chart).setup().get();
        // The loaded address carries the patient id, secret key and token from AppTestSupport as
        // query parameters.
        assertEquals("https://app.patient-portal.example/portal-web/mobile/moving/moving-chart.jsp?patientId=" + AppTestSupport.PATIENT
                        + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN,
                shadowOf((android.webkit.WebView) web.findViewById(R.id.helath_wb)).getLastLoadedUrl());
    }
}
