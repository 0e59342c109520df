/*
 * Tests the daily points-task screens under Robolectric: the newer TodaystaskNewActivity, reached
 * through JsBridge2 as the web page reaches it, and the older TodaystaskActivity, built directly
 * with a diagnosisState extra. Each test first stubs the task-list endpoint on the shared backend
 * from AppTestBase. It then builds the activity, waits until the RecyclerView adapter has items
 * and lays the rows out. Rows are found by title through row(), their start views are clicked, and
 * the test checks the next started Intent, the request bodies read back with sent(), dialogs and
 * EventBus events. openNewList() holds the stub-open-wait steps the newer-list tests share.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.laidOut;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.VoiceEventBusBean;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** LIFESTYLE today's tasks for points: the new list (from the web page) and the older one. */
public class LifestyleTaskJobsTest extends AppTestBase {
    /**
     * Canned reply for STW/Patient/getDialyProject. "project" maps task codes to point strings,
     * and "finsh" lists two of those codes; the first test expects one row in each list to read
     * 已完成. The key names are kept as the screen reads them.
     */
    private static final String PROJECT = "{\"project\":{\"10205\":\"5\",\"10201\":\"5\",\"10209\":\"5\",\"10207\":\"5\",\"10203\":\"10\","
            + "\"10211\":\"5\",\"10501\":\"20\",\"10901\":\"5\",\"10404\":\"10\",\"10810\":\"30\",\"10402\":\"10\",\"10405\":\"5\","
            + "\"10406\":\"5\",\"10601\":\"10\",\"10403\":\"50\",\"10102\":\"2\"},\"finsh\":[\"10205\",\"10810\"]}";

    /** The row of the list whose title view (titleId) shows the title. */
    private static View row(RecyclerView list, int titleId, String title) {
        // Only attached children are visited by getChildCount/getChildAt, so the list must be
        // measured and laid out first; a row that lies outside the laid-out area is never found
        // and ends in the AssertionError below.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // findViewById returns null when a child has no view with titleId, so titleId must be
            // the title id of the layout used by this list (tv_title for the new lists, title_tv
            // for the older one).
            TextView shown = list.getChildAt(i).findViewById(titleId);
            if (title.equals(shown.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Reaching here means no laid-out row had that exact title text; the message names the
        // missing task.
        throw new AssertionError("no task " + title);
    }

    /**
     * Opens the newer task screen the way the web page does and returns it with both lists filled
     * and laid out. Because the screen fires its request during setup, the reply is stubbed before
     * anything is built.
     */
    private TodaystaskNewActivity openNewList() {
        backend.answer("STW/Patient/getDialyProject", JSONObject.parseObject(PROJECT));
        // A bare host Activity for the bridge to start the next screen from; its shadow records
        // that start instead of launching anything.
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        new JsBridge2(null, page, null).startTodaystaskActivity();
        // Robolectric keeps the started Intent without running it, so it is passed to
        // buildActivity below and the new screen gets the same extras the bridge set.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(TodaystaskNewActivity.class.getName(), open.getComponent().getClassName());
        TodaystaskNewActivity tasks = Robolectric.buildActivity(TodaystaskNewActivity.class, open).setup().get();
        // sent() gives the body of the request the screen made during setup; only patientId is
        // checked here.
        JSONObject sent = sent("STW/Patient/getDialyProject");
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        RecyclerView daily = tasks.findViewById(R.id.recyclerview);
        // Polls until the daily list holds 8 items, the count this PROJECT reply yields; a
        // different reply would need a different count here or the wait would not end.
        waitFor(() -> daily.getAdapter().getItemCount() == 8);
        laidOut(daily);
        // The second list is laid out as well, because the tests look up rows in both lists with
        // row().
        laidOut((RecyclerView) tasks.findViewById(R.id.recyclerview_other));
        // Lets pending main-thread work finish so row texts and click handlers are in place before
        // the caller inspects them.
        settle();
        return tasks;
    }

    /** Catches the EventBus event the article task posts. */
    public static class Events {
        /**
         * Filled in post order; the test reads index 0 as the first event posted during the click.
         */
        final List<Integer> types = new ArrayList<>();

        /**
         * With no thread mode given, EventBus calls this on the posting thread, so the list is
         * filled before the click that posts returns.
         */
        @Subscribe
        public void on(VoiceEventBusBean event) {
            types.add(event.getType());
        }
    }

    // LIFESTYLE-30
    @Test
    public void lifestyle30TasksShowTheirPointsAndOpenTheirPages() {
        TodaystaskNewActivity tasks = openNewList();
        RecyclerView daily = tasks.findViewById(R.id.recyclerview);
        RecyclerView other = tasks.findViewById(R.id.recyclerview_other);
        View measure = row(daily, R.id.tv_title, "记录测量指标");
        // The measurement task is done and shows 5 points, while the diet task below is still open
        // and shows 10.
        assertEquals("已完成", ((TextView) measure.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("+5", ((TextView) measure.findViewById(R.id.tv_integral)).getText().toString());
        View diet = row(daily, R.id.tv_title, "记录饮食");
        assertEquals("去完成", ((TextView) diet.findViewById(R.id.tv_start)).getText().toString());
        assertEquals("+10", ((TextView) diet.findViewById(R.id.tv_integral)).getText().toString());
        // Rows in the second list are matched by the same title id, so row() works for both lists.
        assertEquals("已完成", ((TextView) row(other, R.id.tv_title, "绑定服务号").findViewById(R.id.tv_start)).getText().toString());
        assertEquals("去完成", ((TextView) row(other, R.id.tv_title, "上传头像").findViewById(R.id.tv_start)).getText().toString());

        // Tapping an open task does two things checked next: it starts the food-record web page
        // and sends a forwardFriends request with a behaviorId.
        diet.findViewById(R.id.tv_start).performClick();
        Intent page = nextStarted();
        assertEquals(HealthManagerWebActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the token, then the secret key, then the patient id as query
        // parameters, in that order.
        assertEquals("https://app.patientcare.example/stw-web/mobile/foodrecord/foodrecord.html?tokenId=" + AppTestSupport.TOKEN
                + "&secretKey=" + AppTestSupport.KEY + "&patientId=" + AppTestSupport.PATIENT, page.getStringExtra("url"));
        assertEquals("02140114", sent("STW/User/forwardFriends").getString("behaviorId"));

        // Medication opens the schedule screen and sign-in opens the sign page; each nextStarted()
        // takes one started Intent.
        row(daily, R.id.tv_title, "记录用药").findViewById(R.id.tv_start).performClick();
        assertEquals(CustomScheduleActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(other, R.id.tv_title, "签到").findViewById(R.id.tv_start).performClick();
        assertEquals(SignWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());

        Events events = new Events();
        // Registered only around the click, and the finally block unregisters it, so the default
        // bus keeps no subscriber from this test even if the click throws.
        EventBus.getDefault().register(events);
        try {
            row(other, R.id.tv_title, "浏览肾病知识文章").findViewById(R.id.tv_start).performClick();
        } finally {
            EventBus.getDefault().unregister(events);
        }
        // The article task posts a VoiceEventBusBean of type 1 and then finishes the task screen,
        // as the next line checks.
        assertEquals(1, (int) events.types.get(0));
        assertTrue(tasks.isFinishing());
    }

    // LIFESTYLE-30: the consult task without a linked doctor
    @Test
    public void lifestyle30ConsultNeedsALinkedDoctor() {
        TodaystaskNewActivity tasks = openNewList();
        for (int i = 0; i < 2; i++) { // the tip shows on every tap
            // The consult task has no linked doctor in this setup, so each tap shows the tip
            // dialog instead of opening a page.
            row(tasks.findViewById(R.id.recyclerview), R.id.tv_title, "购买咨询订单").findViewById(R.id.tv_start).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(dialogTexts().contains("请先线下完成首次就诊并关联医生，再向该医生发起咨询哦"));
            // know_RL closes the dialog, so on the second pass getLatestDialog must be a new
            // dialog for isShowing to hold.
            ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        }
        // Neither tap started a screen.
        assertNull(nextStarted());
    }

    // LIFESTYLE-31
    @Test
    public void lifestyle31CommunityTaskAsksThenAwardsThePoints() {
        TodaystaskNewActivity tasks = openNewList();
        row(tasks.findViewById(R.id.recyclerview_other), R.id.tv_title, "浏览肾友社区").findViewById(R.id.tv_start).performClick();
        // The tap reports its behaviorId before asking, and the permission dialog offers 允许.
        assertEquals("02140121", sent("STW/User/forwardFriends").getString("behaviorId"));
        assertTrue(dialogTexts().contains("即将打开肾友社区小程序"));
        assertTrue(dialogTexts().contains("允许"));

        // Only accepting the dialog sends the point bonus; the type sent is one of the codes in
        // PROJECT, and concat marks the community.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        JSONObject sent = sent("STW/User/addPointBonus");
        assertEquals("10405", sent.getString("type"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("id"));
        assertEquals("forum", sent.getString("concat"));
    }

    // LIFESTYLE-32
    @Test
    public void lifestyle32OlderListShowsTheDaysTasks() {
        // Reply for the older list: todaySign "no" gives the 去签到 label, lunchCount "1" gives the
        // "（1/3）" meal count, and havePointe 12 with morePoint 30 fill the points sentence checked
        // below.
        backend.answer("STW/DailyRec/getDialyProject", JSONObject.parseObject(
                "{\"todaySign\":\"no\",\"signIntegral\":\"2\",\"haveSign\":\"3\",\"lunchCount\":\"1\",\"eatpoint\":\"10\",\"breakfast\":\"1\","
                        + "\"boundServce\":\"1\",\"bleedAbnormal\":\"yes\",\"bleedNotes\":\"no\",\"weightAbnormal\":\"yes\",\"weightNotes\":\"no\","
                        + "\"waterConfirmAbnormal\":\"no\",\"doseRecAbnormal\":\"yes\",\"doseRecNotes\":\"yes\",\"havePointe\":\"12\",\"morePoint\":\"30\"}"));
        Intent open = new Intent(app, TodaystaskActivity.class);
        open.putExtra("diagnosisState", "2");
        // diagnosisState "2" picks the task set with weight and water; the next test shows that
        // "3" swaps them for heart rate.
        TodaystaskActivity tasks = Robolectric.buildActivity(TodaystaskActivity.class, open).setup().get();
        // Waits for the request itself before polling the adapter, since the list stays empty
        // until the reply arrives.
        awaitRequest("STW/DailyRec/getDialyProject");
        RecyclerView list = tasks.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        laidOut(list);
        settle();
        List<String> shown = texts(tasks);
        // havePointe "12" and morePoint "30" appear in the header as "今日已经获得12积分，还可以获得30积分！".
        assertTrue(shown.contains("今日已经获得12积分，还可以获得30积分！"));
        assertTrue(shown.containsAll(java.util.Arrays.asList("每日签到", "一日三餐（1/3）", "血压", "体重", "饮水量", "用药", "绑定服务号")));
        // The older rows use title_tv and start_tv instead of the newer list's ids.
        assertEquals("去签到", ((TextView) row(list, R.id.title_tv, "每日签到").findViewById(R.id.start_tv)).getText().toString());

        row(list, R.id.title_tv, "每日签到").findViewById(R.id.start_tv).performClick();
        assertEquals(SignWebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        row(list, R.id.title_tv, "一日三餐（1/3）").findViewById(R.id.start_tv).performClick();
        Intent food = nextStarted();
        // The meal task opens the food-record page with the same token, key and patient query
        // parameters as the newer list.
        assertEquals(HealthManagerWebActivity.class.getName(), food.getComponent().getClassName());
        assertEquals("https://app.health.example/portal/mobile/foodrecord/foodrecord.html?tokenId=" + AppTestSupport.TOKEN
                + "&secretKey=" + AppTestSupport.KEY + "&patientId=" + AppTestSupport.PATIENT, food.getStringExtra("url"));
        row(list, R.id.title_tv, "血压").findViewById(R.id.start_tv).performClick();
        Intent pressure = nextStarted();
        // The blood-pressure task opens the measurement form with its item code in the
        // measureItemCode extra, spelled as the screen sends it.
        assertEquals(AddMeasureRecord.class.getName(), pressure.getComponent().getClassName());
        assertEquals("blood_presure", pressure.getStringExtra("measureItemCode"));

        // finished tasks ignore taps
        row(list, R.id.title_tv, "用药").findViewById(R.id.start_tv).performClick();
        // Neither of these two taps starts an activity, so nextStarted() is null after both.
        row(list, R.id.title_tv, "绑定服务号").findViewById(R.id.start_tv).performClick();
        assertNull(nextStarted());
    }

    // LIFESTYLE-32: diagnosisState "3" shows the heart-rate task instead of weight and water
    @Test
    public void lifestyle32HeartRateTaskForState3() {
        // A minimal reply: keys left out still give a filled list, and pulseNotes feeds the
        // heart-rate row.
        backend.answer("STW/DailyRec/getDialyProject", JSONObject.parseObject(
                "{\"todaySign\":\"yes\",\"lunchCount\":\"3\",\"boundServce\":\"0\",\"weightAbnormal\":\"yes\",\"weightNotes\":\"no\","
                        + "\"pulseNotes\":\"no\",\"havePointe\":\"0\",\"morePoint\":\"5\"}"));
        Intent open = new Intent(app, TodaystaskActivity.class);
        open.putExtra("diagnosisState", "3");
        TodaystaskActivity tasks = Robolectric.buildActivity(TodaystaskActivity.class, open).setup().get();
        RecyclerView list = tasks.findViewById(R.id.rv);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        laidOut(list);
        settle();
        List<String> shown = texts(tasks);
        assertTrue(shown.contains("心率"));
        // Weight is gone from the list even though the reply carries weight fields, because state
        // "3" hides that task.
        assertTrue(!shown.contains("体重"));
        row(list, R.id.title_tv, "心率").findViewById(R.id.start_tv).performClick();
        // The heart-rate task opens the measurement form with measureItemCode "pulse".
        assertEquals("pulse", nextStarted().getStringExtra("measureItemCode"));
    }
}
