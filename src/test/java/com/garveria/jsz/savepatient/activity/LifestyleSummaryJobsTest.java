/*
 * Robolectric tests that drive the care team's history list and the weekly-summary create and edit
 * screens against a scripted backend. Each test registers canned replies with backend.answer
 * before building its activity, because the checks right after setup() already read the first
 * request. It then waits for the asynchronous request and for the adapter to be set, and clicks
 * views. Finally it checks the request bodies captured by sent and lastRequest, plus the started
 * Intents, toasts and dialog texts. Private helpers build the history Intent, click adapter rows,
 * find an option's checkbox inside the nested lists, and force rows to be recycled and bound
 * again.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.laidOut;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.pickDate;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LIFESTYLE weekly summaries and the care team's history lists (HistoricalSummaryActivity). */
public class LifestyleSummaryJobsTest extends AppTestBase {
    /**
     * One group holding two unticked options whose values are "1" and "2"; a submission carries
     * the chosen option's value, so ticking the second option must send "2".
     */
    private static final String TEMPLATE = "{\"fields\":[{\"title\":\"本周症状\",\"items\":["
            + "{\"text\":\"乏力\",\"value\":\"1\",\"select\":\"false\"},{\"text\":\"水肿\",\"value\":\"2\",\"select\":\"false\"}]}]}";

    /** The Intent DoctorTeamDetailActivity builds for its weekly-summary tile. */
    private Intent history(String type, String state) {
        // The teamId is fixed, so every test can compare sent requests and started Intents against
        // it.
        Intent intent = new Intent(app, HistoricalSummaryActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("teamId", "team-1");
        // The state extra is added only when given, so a test can compare a screen that has no
        // state with one that has "-1", which hides the add button.
        if (state != null) {
            intent.putExtra("state", state);
        }
        return intent;
    }

    private static void clickRow(RecyclerView list, int position) {
        // Lays the list out first, because findViewHolderForAdapterPosition returns null for a
        // position with no bound holder, and the click would then throw a NullPointerException.
        laidOut(list).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** The checkbox of the option named, in the template list of a summary screen. */
    private static CheckBox option(RecyclerView list, String name) {
        // The outer list must be laid out before getChildCount counts anything; only attached rows
        // are searched, so an option scrolled off screen is not found.
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each group row holds its own inner list of options, which creates no rows until it
            // too is measured and laid out.
            RecyclerView items = laidOut((RecyclerView) list.getChildAt(i).findViewById(R.id.check_rv));
            for (int j = 0; j < items.getChildCount(); j++) {
                View row = items.getChildAt(j);
                if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                    return row.findViewById(R.id.cb_select);
                }
            }
        }
        // Reached when no attached inner row shows that text.
        throw new AssertionError("no option " + name);
    }

    /** Scrolls the list on a short screen until its first rows are recycled, and back, so they are bound anew. */
    private static void scrollAwayAndBack(RecyclerView list) {
        // An exact 1000 by 300 pixel size is far too short for the 41 groups the scroll tests
        // load. Scrolling 20000 pixels stops at the end of the content, which detaches and
        // recycles the first rows. Scrolling back binds them from the adapter's data, so a tick
        // kept only in the checkbox view would be lost.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, 20000);
        list.scrollBy(0, -20000);
    }

    // LIFESTYLE-13
    @Test
    public void lifestyle13WeeklySummariesListOpensNewDraftAndReplied() {
        // Two rows: the first has status "0" and must open the draft editor, and the second has
        // status "1" and must open the read-only detail.
        backend.answer("STW/IllnessSummary/getIllnessSummary", JSONArray.parseArray(
                "[{\"summaryId\":\"s-1\",\"resSummaryTime\":\"2026-12-10\",\"state\":\"待回复\",\"status\":\"0\"},"
                        + "{\"summaryId\":\"s-2\",\"resSummaryTime\":\"2026-12-03\",\"state\":\"已回复\",\"status\":\"1\"}]"));
        // No state extra, so the add button stays visible.
        HistoricalSummaryActivity list = Robolectric.buildActivity(HistoricalSummaryActivity.class, history("weeklysummary", null)).setup().get();

        JSONObject sent = sent("STW/IllnessSummary/getIllnessSummary");
        assertEquals("team-1", sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        RecyclerView rows = list.findViewById(R.id.rv);
        // The adapter is set only after the reply is handled off the main flow, so the test polls
        // instead of checking at once.
        waitFor(() -> rows.getAdapter() != null);
        laidOut(rows);
        settle();
        // The texts helper collects the strings on screen: the title, the add label, the first
        // row's time and the second row's state.
        List<String> shown = texts(list);
        assertTrue(shown.contains("每周小结"));
        assertTrue(shown.contains("新增"));
        assertTrue(shown.contains("2026-12-10"));
        assertTrue(shown.contains("已回复"));

        // The pending row passes its summaryId and time to the editor, which shows that time and
        // sends it back on save.
        clickRow(rows, 0);
        Intent draft = nextStarted();
        assertEquals(WeeklySummaryUpdateActivity.class.getName(), draft.getComponent().getClassName());
        assertEquals("s-1", draft.getStringExtra("summaryId"));
        assertEquals("2026-12-10", draft.getStringExtra("time"));
        clickRow(rows, 1);
        Intent replied = nextStarted();
        assertEquals(DetailsOfAssessmentActivity.class.getName(), replied.getComponent().getClassName());
        assertEquals("s-2", replied.getStringExtra("summaryId"));
        // The add button opens a blank summary for the same team, carrying only the teamId.
        list.findViewById(R.id.ll_add_view).performClick();
        Intent add = nextStarted();
        assertEquals(WeeklySummaryActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("team-1", add.getStringExtra("teamId"));
    }

    // LIFESTYLE-13: a team left (state -1) has no "新增"
    @Test
    public void lifestyle13NoAddWhenTheTeamWasLeft() {
        HistoricalSummaryActivity list = Robolectric.buildActivity(HistoricalSummaryActivity.class, history("weeklysummary", "-1")).setup().get();
        // No reply is registered here; the test waits only for the request and lets callbacks run
        // before it reads the visibility.
        awaitRequest("STW/IllnessSummary/getIllnessSummary");
        settle();
        assertEquals(View.GONE, list.findViewById(R.id.ll_add_view).getVisibility());
    }

    // LIFESTYLE-33
    @Test
    public void lifestyle33WeeklySummaryIsSaved() {
        backend.answer("STW/IllnessSummary/getIllnessSummaryTemp", JSONObject.parseObject(TEMPLATE));
        // A successful add reply carries a Point message, which must end up as the latest toast
        // once the screen closes.
        backend.answer("STW/IllnessSummary/addIllnessSumary", JSONObject.parseObject("{\"processResult\":\"true\",\"Point\":\"小结积分+10\"}"));
        Intent open = new Intent(app, WeeklySummaryActivity.class);
        open.putExtra("teamId", "team-1");
        WeeklySummaryActivity summary = Robolectric.buildActivity(WeeklySummaryActivity.class, open).setup().get();
        awaitRequest("STW/IllnessSummary/getIllnessSummaryTemp");
        RecyclerView rv = summary.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        // The date is read from the screen's default instead of being computed here, so the test
        // does not depend on the clock; the request must carry the same string.
        String date = ((TextView) summary.findViewById(R.id.time)).getText().toString();

        // Only the second option is ticked, so the sent list must hold exactly that option with
        // its group title, text and value "2".
        option(rv, "水肿").performClick();
        summary.findViewById(R.id.tv_add).performClick();

        JSONObject sent = sent("STW/IllnessSummary/addIllnessSumary");
        assertEquals("team-1", sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        assertEquals(date, sent.getString("resSummaryTime"));
        JSONObject chosen = sent.getJSONArray("illnessSummary").getJSONObject(0);
        assertEquals("本周症状", chosen.getString("title"));
        assertEquals("水肿", chosen.getString("text"));
        assertEquals("2", chosen.getString("value"));
        // A submission also sends a forwardFriends request whose behaviorId is compared as the
        // exact string.
        assertEquals("05070202", sent("STW/User/forwardFriends").getString("behaviorId"));
        // The screen finishes on success before the toast is checked.
        waitFor(summary::isFinishing);
        assertEquals("小结积分+10", ShadowToast.getTextOfLatestToast());
    }

    // LIFESTYLE-33: nothing ticked, a future date, leaving with ticks, a server message
    @Test
    public void lifestyle33SummaryChecks() {
        backend.answer("STW/IllnessSummary/getIllnessSummaryTemp", JSONObject.parseObject(TEMPLATE));
        // The add reply fails with an errorMessage, which the last part of this test expects in a
        // dialog while the screen stays open.
        backend.answer("STW/IllnessSummary/addIllnessSumary", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"本周已提交小结\"}"));
        WeeklySummaryActivity summary = Robolectric.buildActivity(WeeklySummaryActivity.class,
                new Intent(app, WeeklySummaryActivity.class).putExtra("teamId", "team-1")).setup().get();
        RecyclerView rv = summary.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);

        for (int i = 0; i < 2; i++) { // the tip shows on every try
            // With nothing ticked, submitting shows the empty-summary dialog, and dismissing it
            // through know_RL must not stop it from showing again.
            summary.findViewById(R.id.tv_add).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertTrue(dialogTexts().contains("小结不能为空！"));
            ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        }

        String date = ((TextView) summary.findViewById(R.id.time)).getText().toString();
        // pickDate(1) chooses a day after today, as the case's name says; the screen must show the
        // limit toast and keep the previous date.
        summary.findViewById(R.id.time_rl).performClick();
        pickDate(1);
        assertEquals("不得超过当天日期", ShadowToast.getTextOfLatestToast());
        assertEquals(date, ((TextView) summary.findViewById(R.id.time)).getText().toString());

        // After one tick, the back arrow must ask before leaving, and the screen is not finishing
        // while the dialog is up.
        option(rv, "乏力").performClick();
        summary.findViewById(R.id.iv_title_bar_left).performClick();
        assertTrue(dialogTexts().contains("每周小结未保存，是否离开？"));
        assertFalse(summary.isFinishing());
        // The dialog's no button is clicked and this screen is checked no further; the
        // server-failure case runs on a fresh screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();

        // A fresh screen reuses the registered template and failing add reply; after a tick and a
        // submit, the server's message appears in a dialog and the screen stays open.
        WeeklySummaryActivity again = Robolectric.buildActivity(WeeklySummaryActivity.class,
                new Intent(app, WeeklySummaryActivity.class).putExtra("teamId", "team-1")).setup().get();
        RecyclerView rows = again.findViewById(R.id.rv);
        waitFor(() -> rows.getAdapter() != null);
        option(rows, "乏力").performClick();
        again.findViewById(R.id.tv_add).performClick();
        awaitRequest("STW/IllnessSummary/addIllnessSumary");
        waitFor(() -> dialogTexts().contains("本周已提交小结"));
        assertFalse(again.isFinishing());
    }

    // LIFESTYLE-33: ticks and unticks keep when the list is scrolled away and back
    @Test
    public void lifestyle33TicksKeepWhenScrolled() {
        // One real group followed by 40 one-option filler groups, so 41 groups in all, far more
        // than the 300 pixel list can show.
        StringBuilder fields = new StringBuilder("{\"fields\":[{\"title\":\"本周症状\",\"items\":["
                + "{\"text\":\"乏力\",\"value\":\"1\",\"select\":\"false\"},{\"text\":\"水肿\",\"value\":\"2\",\"select\":\"false\"}]}");
        for (int i = 0; i < 40; i++) {
            fields.append(",{\"title\":\"其他").append(i).append("\",\"items\":[{\"text\":\"项").append(i).append("\",\"value\":\"9\",\"select\":\"false\"}]}");
        }
        // The closing brackets are appended only after the filler loop, so the JSON is complete
        // before parsing.
        backend.answer("STW/IllnessSummary/getIllnessSummaryTemp", JSONObject.parseObject(fields.append("]}").toString()));
        backend.answer("STW/IllnessSummary/addIllnessSumary", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        WeeklySummaryActivity summary = Robolectric.buildActivity(WeeklySummaryActivity.class,
                new Intent(app, WeeklySummaryActivity.class).putExtra("teamId", "team-1")).setup().get();
        RecyclerView rv = summary.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);

        // The first option is ticked and the second is ticked and then unticked, so after the
        // scroll only the first may be checked.
        option(rv, "乏力").performClick();
        option(rv, "水肿").performClick();
        option(rv, "水肿").performClick();
        scrollAwayAndBack(rv);
        assertTrue(option(rv, "乏力").isChecked());
        assertFalse(option(rv, "水肿").isChecked());

        // The submission must agree with the restored rows: one entry, the first option.
        summary.findViewById(R.id.tv_add).performClick();
        JSONArray chosen = sent("STW/IllnessSummary/addIllnessSumary").getJSONArray("illnessSummary");
        assertEquals(1, chosen.size());
        assertEquals("乏力", chosen.getJSONObject(0).getString("text"));
    }

    // LIFESTYLE-34
    @Test
    public void lifestyle34PastSummaryIsEditedOrDeleted() {
        // The stored summary comes back with the first option selected and the second unselected,
        // and the editor must show that as its starting ticks.
        backend.answer("STW/IllnessSummary/getIllnessSummaryCallBack", JSONObject.parseObject(
                "{\"illnessSummary\":[{\"title\":\"本周症状\",\"items\":[{\"text\":\"乏力\",\"value\":\"1\",\"select\":\"true\"},"
                        + "{\"text\":\"水肿\",\"value\":\"2\",\"select\":\"false\"}]}]}"));
        backend.answer("STW/IllnessSummary/updateIllnessSummary", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // The delete reply reports success under a result key, not processResult, and the screen
        // still closes with a success toast.
        backend.answer("STW/IllnessSummary/deleteIllnessSummary", JSONObject.parseObject("{\"result\":\"true\"}"));
        Intent open = new Intent(app, WeeklySummaryUpdateActivity.class);
        open.putExtra("teamId", "team-1");
        open.putExtra("summaryId", "s-1");
        open.putExtra("time", "2026-12-10");
        WeeklySummaryUpdateActivity update = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        // The load request uses the summaryId from the Intent.
        assertEquals("s-1", sent("STW/IllnessSummary/getIllnessSummaryCallBack").getString("summaryId"));
        RecyclerView rv = update.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        assertTrue(option(rv, "乏力").isChecked());
        // The time comes from the Intent's time extra, and the same string is sent back on update.
        assertEquals("2026-12-10", ((TextView) update.findViewById(R.id.time)).getText().toString());

        // Ticking the second option leaves both selected. The update sends two entries, with the
        // new one at index 1, so entries keep the template's order and not the click order.
        option(rv, "水肿").performClick();
        update.findViewById(R.id.voide_order_agreen).performClick();
        JSONObject sent = sent("STW/IllnessSummary/updateIllnessSummary");
        assertEquals("s-1", sent.getString("summaryId"));
        assertEquals("2026-12-10", sent.getString("resSummaryTime"));
        JSONArray chosen = sent.getJSONArray("illnessSummary");
        assertEquals(2, chosen.size());
        assertEquals("水肿", chosen.getJSONObject(1).getString("text"));
        waitFor(update::isFinishing);

        // The same Intent and registered replies are reused, so the second screen loads the same
        // summary for the delete path.
        WeeklySummaryUpdateActivity delete = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        delete.findViewById(R.id.delete_bt).performClick();
        assertTrue(dialogTexts().contains("确定删除该条每周小结吗？"));
        // Cancelling must leave the summary in place, so the next delete click has to show the
        // confirmation again.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        delete.findViewById(R.id.delete_bt).performClick(); // asks again after 取消
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(dialogTexts().contains("确定删除该条每周小结吗？"));
        // Confirming sends the delete with the summaryId, then the screen closes and shows a
        // toast.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertEquals("s-1", sent("STW/IllnessSummary/deleteIllnessSummary").getString("summaryId"));
        waitFor(delete::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    // LIFESTYLE-34: a past summary's ticks and unticks keep when the list is scrolled away and back
    @Test
    public void lifestyle34TicksKeepWhenScrolled() {
        // Three options with the first and third preselected, then 40 filler groups, so scrolling
        // recycles the rows that hold them.
        StringBuilder groups = new StringBuilder("{\"illnessSummary\":[{\"title\":\"本周症状\",\"items\":["
                + "{\"text\":\"乏力\",\"value\":\"1\",\"select\":\"true\"},{\"text\":\"水肿\",\"value\":\"2\",\"select\":\"false\"},"
                + "{\"text\":\"头晕\",\"value\":\"3\",\"select\":\"true\"}]}");
        for (int i = 0; i < 40; i++) {
            groups.append(",{\"title\":\"其他").append(i).append("\",\"items\":[{\"text\":\"项").append(i).append("\",\"value\":\"9\",\"select\":\"false\"}]}");
        }
        backend.answer("STW/IllnessSummary/getIllnessSummaryCallBack", JSONObject.parseObject(groups.append("]}").toString()));
        backend.answer("STW/IllnessSummary/updateIllnessSummary", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // No time extra is given here, so only the ticks are checked, not the date.
        Intent open = new Intent(app, WeeklySummaryUpdateActivity.class);
        open.putExtra("teamId", "team-1");
        open.putExtra("summaryId", "s-1");
        WeeklySummaryUpdateActivity update = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        RecyclerView rv = update.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);

        // The second option is ticked and the third unticked, so the first and second remain; both
        // the restored checkboxes and the sent list must show exactly that.
        option(rv, "水肿").performClick();
        option(rv, "头晕").performClick();
        scrollAwayAndBack(rv);
        assertTrue(option(rv, "乏力").isChecked());
        assertTrue(option(rv, "水肿").isChecked());
        assertFalse(option(rv, "头晕").isChecked());

        update.findViewById(R.id.voide_order_agreen).performClick();
        JSONArray chosen = sent("STW/IllnessSummary/updateIllnessSummary").getJSONArray("illnessSummary");
        // The two entries follow the template's order, so the first option comes before the
        // second.
        assertEquals(2, chosen.size());
        assertEquals("乏力", chosen.getJSONObject(0).getString("text"));
        assertEquals("水肿", chosen.getJSONObject(1).getString("text"));
    }

    // LIFESTYLE-34: view only (state -1), empty summary
    @Test
    public void lifestyle34ViewOnlyAndEmptyChecks() {
        // A single unselected option, so the editable screen starts with nothing ticked.
        backend.answer("STW/IllnessSummary/getIllnessSummaryCallBack", JSONObject.parseObject(
                "{\"illnessSummary\":[{\"title\":\"本周症状\",\"items\":[{\"text\":\"乏力\",\"value\":\"1\",\"select\":\"false\"}]}]}"));
        Intent open = new Intent(app, WeeklySummaryUpdateActivity.class);
        open.putExtra("summaryId", "s-1");
        open.putExtra("state", "-1");
        // A state of "-1" makes the screen view-only, hiding both the save and the delete buttons.
        WeeklySummaryUpdateActivity viewOnly = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        assertEquals(View.GONE, viewOnly.findViewById(R.id.voide_order_agreen).getVisibility());
        assertEquals(View.GONE, viewOnly.findViewById(R.id.delete_bt).getVisibility());

        // Removing the extra from the same Intent gives an editable screen over the same data.
        open.removeExtra("state");
        WeeklySummaryUpdateActivity update = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        RecyclerView rv = update.findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter() != null);
        // Saving with nothing ticked shows the empty-summary dialog; settle runs pending work
        // first, so a late update request would still be caught by assertNull.
        update.findViewById(R.id.voide_order_agreen).performClick();
        assertTrue(dialogTexts().contains("小结不能为空！"));
        settle();
        assertNull(backend.lastRequest("STW/IllnessSummary/updateIllnessSummary"));

        // The reply is replaced by a failure without any groups. The request count is taken before
        // the build, so the wait ends only on the new screen's own request.
        backend.answer("STW/IllnessSummary/getIllnessSummaryCallBack", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        long asked = backend.requests().size();
        WeeklySummaryUpdateActivity withoutGroups = Robolectric.buildActivity(WeeklySummaryUpdateActivity.class, open).setup().get();
        waitFor(() -> backend.requests().size() > asked);
        settle(); // the answer reaches the screen
        // A load that returns no groups must leave the screen open.
        assertFalse(withoutGroups.isFinishing());
    }
    /** Opens the history list of the given type and waits for its rows. */
    private HistoricalSummaryActivity openHistory(String type, String method) {
        // Waits for the named request, then the adapter, then lays out and settles, so texts sees
        // the bound rows as soon as this returns.
        HistoricalSummaryActivity list = Robolectric.buildActivity(HistoricalSummaryActivity.class, history(type, null)).setup().get();
        awaitRequest(method);
        RecyclerView rows = list.findViewById(R.id.rv);
        waitFor(() -> rows.getAdapter() != null);
        laidOut(rows);
        settle();
        return list;
    }

    // LIFESTYLE-14
    @Test
    public void lifestyle14NursingGuidanceRepliesOpenTheirDetail() {
        // One nursing-guidance reply; its summaryId and type must both reach the detail screen.
        backend.answer("STW/IllnessSummary/getIllnessSummaryReply", JSONArray.parseArray(
                "[{\"summaryId\":\"s-5\",\"replyDateTime\":\"2026-12-11 10:00\",\"content\":\"注意控制饮水\"}]"));
        HistoricalSummaryActivity list = openHistory("evaluate", "STW/IllnessSummary/getIllnessSummaryReply");
        // The data field of the recorded request is its body; only the teamId is checked.
        assertEquals("team-1", ((JSONObject) backend.lastRequest("STW/IllnessSummary/getIllnessSummaryReply").data).getString("teamId"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("护理指导", "2026-12-11 10:00", "注意控制饮水")));

        clickRow(list.findViewById(R.id.rv), 0);
        Intent detail = nextStarted();
        assertEquals(DetailsOfAssessmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("evaluate", detail.getStringExtra("type"));
        assertEquals("s-5", detail.getStringExtra("summaryId"));
    }

    // LIFESTYLE-15
    @Test
    public void lifestyle15PdAssessmentsOpenTheDaysAssessment() {
        // The list reply carries both pdDate and assessDateTime. The list shows the assessment
        // time, while the detail request uses pdDate.
        backend.answer("STW/PdReviewRec/getPdReviewRecList", JSONArray.parseArray(
                "[{\"recId\":\"pd-1\",\"pdDate\":\"2026-12-01\",\"assessDateTime\":\"2026-12-02\",\"assessmentContent\":\"超滤良好\"}]"));
        backend.answer("STW/PdReviewRec/getPdReviewRecIsAssess", JSONObject.parseObject(
                "{\"assessmentContent\":[{\"assessDate\":\"2026-12-02\",\"assessmentContent\":\"超滤良好，继续当前方案\"}]}"));
        // The type string is passed exactly as the screen expects it.
        HistoricalSummaryActivity list = openHistory("rainage", "STW/PdReviewRec/getPdReviewRecList");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("腹透评估", "2026-12-02", "超滤良好")));

        clickRow(list.findViewById(R.id.rv), 0);
        Intent open = nextStarted();
        assertEquals(EvaluationOfPeritonealActivity.class.getName(), open.getComponent().getClassName());
        // Robolectric only records the started Intent, so the test builds the assessment screen
        // from that Intent itself.
        EvaluationOfPeritonealActivity assessment = Robolectric.buildActivity(EvaluationOfPeritonealActivity.class, open).setup().get();
        // The row's pdDate, not its assessDateTime, becomes the detail request's date.
        assertEquals("2026-12-01", sent("STW/PdReviewRec/getPdReviewRecIsAssess").getString("pdDate"));
        waitFor(() -> texts(assessment).contains("超滤良好，继续当前方案"));
        // The header joins a fixed label with the pdDate from the row.
        assertTrue(texts(assessment).contains("腹透日期：2026-12-01"));
    }

    // LIFESTYLE-16
    @Test
    public void lifestyle16DialysisIndicatorsOpenTheRecordAndTheChart() {
        backend.answer("STW/FollowUpPdItemRec/getPdItemRecList", JSONArray.parseArray("[{\"recId\":\"di-1\",\"followUpDate\":\"2026-11-20\"}]"));
        // The indicator record; systolic 130 and diastolic 80 must appear on the detail screen
        // together as "130/80".
        backend.answer("STW/FollowUpPdItemRec/getListByRecId", JSONObject.parseObject(
                "{\"height\":\"170\",\"weight\":\"62\",\"heartRate\":\"76\",\"systolicBloodPressure\":\"130\",\"diastolicBloodPressure\":\"80\"}"));
        HistoricalSummaryActivity list = openHistory("dialysate", "STW/FollowUpPdItemRec/getPdItemRecList");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("透析指标", "图形查看", "2026-11-20")));

        clickRow(list.findViewById(R.id.rv), 0);
        Intent open = nextStarted();
        assertEquals(DialysisIndicatorsDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("di-1", open.getStringExtra("recId"));
        DialysisIndicatorsDetailActivity detail = Robolectric.buildActivity(DialysisIndicatorsDetailActivity.class, open).setup().get();
        awaitRequest("STW/FollowUpPdItemRec/getListByRecId");
        // The recycler is laid out again on each poll, because its rows only appear after the
        // reply arrives.
        waitFor(() -> {
            RecyclerView rows = detail.findViewById(R.id.recycler);
            laidOut(rows);
            return texts(detail).contains("130/80");
        });

        // For this list type the add button opens the chart page instead of a new record.
        list.findViewById(R.id.ll_add_view).performClick();
        Intent chart = nextStarted();
        assertEquals(WebViewWatchActivity.class.getName(), chart.getComponent().getClassName());
        // The chart URL carries patientId, teamId, secretKey, tokenId and pageFrom in that order,
        // and the whole string is compared exactly.
        assertEquals("https://app.clinic.example/web/mobile/dialysate_index/dialysate_index_chart.jsp?patientId=" + AppTestSupport.PATIENT
                + "&teamId=team-1&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN + "&pageFrom=patient", chart.getStringExtra("url"));
    }

    // LIFESTYLE-17: lifestyle guidance (life)
    @Test
    public void lifestyle17LifestyleGuidanceOpensItsDetail() {
        // One guidance row, whose suggestionId is passed as the detail's summaryId.
        backend.answer("STW/IllnessSummary/getDoctorSuggustion", JSONArray.parseArray(
                "[{\"suggestionId\":\"g-1\",\"createTime\":\"2026-12-05\",\"suggestion\":\"低盐饮食\"}]"));
        HistoricalSummaryActivity list = openHistory("life", "STW/IllnessSummary/getDoctorSuggustion");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("评估指导", "2026-12-05", "低盐饮食")));
        clickRow(list.findViewById(R.id.rv), 0);
        Intent detail = nextStarted();
        assertEquals(DetailsOfAssessmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("life", detail.getStringExtra("type"));
        assertEquals("g-1", detail.getStringExtra("summaryId"));
    }

    // LIFESTYLE-17: follow-ups (follow): types 4/5/6 open their web page, others the follow-up screen
    @Test
    public void lifestyle17FollowUpsOpenTheirPages() {
        // Two rows: the first has follow-up type 4 and must open a web page, and the second has
        // type 1 and must open the native follow-up screen.
        backend.answer("STW/FollowUpDoseRec/getFollowUpDoseList", JSONArray.parseArray(
                "[{\"recId\":\"f-4\",\"followUpDate\":\"2026-12-01\",\"followUpType\":\"4\"},"
                        + "{\"recId\":\"f-1\",\"followUpDate\":\"2026-11-01\",\"followUpType\":\"1\"}]"));
        HistoricalSummaryActivity list = openHistory("follow", "STW/FollowUpDoseRec/getFollowUpDoseList");
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("随访记录", "2026-12-01", "2026-11-01")));
        RecyclerView rows = list.findViewById(R.id.rv);
        clickRow(rows, 0);
        Intent web = nextStarted();
        assertEquals(WebViewWatchActivity.class.getName(), web.getComponent().getClassName());
        // The follow-up web URL is built from the row's recId plus the session token and key.
        assertEquals("https://app.clinic.example/web/mobile/gradedGiagnosis/patient/followUpDetail.html?recId=f-4&tokenId="
                + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY, web.getStringExtra("url"));
        clickRow(rows, 1);
        Intent followUp = nextStarted();
        assertEquals(FollowUpActivity.class.getName(), followUp.getComponent().getClassName());
        assertEquals("f-1", followUp.getStringExtra("recId"));
    }

    // LIFESTYLE-17: care-application and hemodialysis history; an empty list shows the empty text
    @Test
    public void lifestyle17CareAndHemodialysisHistory() {
        // Care history is requested by userId rather than teamId, as the next check shows.
        backend.answer("STW/CareApplication/getApplicantHistoryByApplicantId", JSONArray.parseArray(
                "[{\"responseDateTime\":\"2026-10-01\",\"str\":\"护工申请已通过\"}]"));
        HistoricalSummaryActivity care = openHistory("careofmanager", "STW/CareApplication/getApplicantHistoryByApplicantId");
        assertEquals(AppTestSupport.USER, ((JSONObject) backend.lastRequest("STW/CareApplication/getApplicantHistoryByApplicantId").data).getString("userId"));
        assertTrue(texts(care).containsAll(java.util.Arrays.asList("历史记录", "2026-10-01", "护工申请已通过")));

        // The second row has no assessmentContent, and its date must not appear, so rows without
        // an assessment are left out of the list.
        backend.answer("STW/HdDailyBedSchedule/getListByPatient2", JSONArray.parseArray(
                "[{\"followDate\":\"2026-12-08\",\"assessmentContent\":\"透析充分\"},{\"followDate\":\"2026-12-06\"}]"));
        HistoricalSummaryActivity hd = openHistory("hemodialysis", "STW/HdDailyBedSchedule/getListByPatient2");
        List<String> shown = texts(hd);
        assertTrue(shown.containsAll(java.util.Arrays.asList("血透评估", "2026-12-08", "透析充分")));
        assertFalse(shown.contains("2026-12-06"));

        // No reply is registered for this type's request, so the list stays empty and shows its
        // empty text.
        HistoricalSummaryActivity agent = Robolectric.buildActivity(HistoricalSummaryActivity.class, history("agentManager", null)).setup().get();
        awaitRequest("STW/CareApplication/getPatientHistoryByUserId");
        waitFor(() -> texts(agent).contains("暂无历史记录"));
    }
}
