/*
 * Drives the lab and examination record screens end to end under Robolectric. Tests register
 * canned answers on the shared backend, open a screen from the health-record bridge or a
 * hand-built Intent, act on its views, and then check the JSON the backend received and the next
 * Intent started. Helpers chain screens: openEditRecord goes through openSavedRecord, and
 * openNewBloodRecord goes through openClassification, each building the next activity from the
 * Intent it was handed. An answer has to be registered before the screen that sends its request is
 * set up, because setup sends the first load. Photo tests write JPEG files into the app cache and
 * fill the static SelectedPhotos list, which those tests clear in finally blocks.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.assertUploadFailedAndNotSent;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.tap;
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
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.ObjectStoreStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** RECORDS: lab and examination records. */
public class RecordsLabJobsTest extends AppTestBase {
    /** Waits for the next screen the app starts. */
    private Intent awaitScreen() {
        // A one-slot array lets the lambda store the Intent it found, because a lambda can only
        // capture effectively final locals. The condition both fetches and tests, so the Intent
        // that ends the wait is the one returned.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextScreen()) != null);
        return found[0];
    }

    /** The next screen started, past the system pickers started for a result. */
    private Intent nextScreen() {
        // Intents with no component, such as a picker, are skipped. The loop stops at the first
        // Intent that names a class, or at null when none is left, and null keeps awaitScreen
        // polling.
        Intent next = nextStarted();
        while (next != null && next.getComponent() == null) {
            next = nextStarted();
        }
        return next;
    }

    /** The bridge the health-record web page calls. */
    private JsBridge healthRecordBridge() {
        // A fresh HealthRecordActivity is built and set up on every call. The JavaScript interface
        // registered on its WebView under HealthRecordJsInterface is fetched through the shadow
        // and cast to JsBridge, so tests call the methods the page would call.
        HealthRecordActivity record = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
        return (JsBridge) shadowOf((WebView) record.findViewById(R.id.wv_health_record)).getJavascriptInterface("HealthRecordJsInterface");
    }

    private InspectionClassificationActivity openClassification() {
        // Two categories are answered: type 1 with code xyjc and type 2 with code shjjc. Callers
        // rely on row 0 and row 1 keeping this order.
        backend.answer("STW/ObjectiveDataRec/getObjectiveCategory", JSONArray.parseArray("[{\"categoryCode\":\"xyjc\",\"name\":\"血液检验\","
                + "\"ordinal\":\"1\",\"type\":\"1\"},{\"categoryCode\":\"shjjc\",\"name\":\"肾活检\",\"ordinal\":\"2\",\"type\":\"2\"}]"));
        // The bridge call makes the health-record screen start the classification screen, and the
        // test then builds the real activity from the captured Intent.
        healthRecordBridge().startInspectionClassification();
        Intent intent = nextStarted();
        assertEquals(InspectionClassificationActivity.class.getName(), intent.getComponent().getClassName());
        InspectionClassificationActivity screen = Robolectric.buildActivity(InspectionClassificationActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.classification_rl);
        // Both rows must be bound before a caller clicks index 1; with a count of one,
        // getChildAt(1) would return null.
        waitFor(() -> list.getChildCount() > 1);
        return screen;
    }

    // RECORDS-33
    @Test
    public void records33CategoryRowsOpenTheRightEntryScreen() {
        InspectionClassificationActivity screen = openClassification();
        assertTrue(texts(screen).contains("血液检验"));
        RecyclerView list = screen.findViewById(R.id.classification_rl);

        // Row 0 is the type 1 category and opens the text entry screen with the Add extra set to
        // add. Row 1 is type 2 and opens InspectAddImageActivity.
        list.getChildAt(0).performClick();
        Intent text = nextStarted();
        assertEquals(InspectionRecordActivity.class.getName(), text.getComponent().getClassName());
        assertEquals("add", text.getStringExtra("Add"));
        list.getChildAt(1).performClick();
        assertEquals(InspectAddImageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private InspectionRecordActivity openNewBloodRecord() {
        InspectionClassificationActivity classes = openClassification();
        ((RecyclerView) classes.findViewById(R.id.classification_rl)).getChildAt(0).performClick();
        // The common-use items are answered after the category click but before the record screen
        // is built, because that screen sends this request during setup. li-2 has no
        // referenceValues, so only li-1 carries a range.
        backend.answer("STW/LabTestItem/getLabTestItemByCommonUse", JSONArray.parseArray("[{\"labTestItemId\":\"li-1\",\"name\":\"血肌酐\","
                + "\"unit\":\"umol/L\",\"referenceValues\":\"44-133\"},{\"labTestItemId\":\"li-2\",\"name\":\"尿素氮\",\"unit\":\"mmol/L\"}]"));
        InspectionRecordActivity screen = Robolectric.buildActivity(InspectionRecordActivity.class, nextStarted()).setup().get();
        // The query carries xyjc, the code of the clicked row, which shows the category travels
        // through the Intent into the request.
        JSONObject asked = sent("STW/LabTestItem/getLabTestItemByCommonUse");
        assertEquals("xyjc", asked.getString("categoryCode"));
        RecyclerView items = screen.findViewById(R.id.rv);
        // The wait uses the adapter's item count rather than the child count, so both items have
        // arrived even when fewer rows are laid out.
        waitFor(() -> items.getAdapter().getItemCount() > 1);
        AppTestSupport.layout(items); // all rows, as on a phone's taller screen
        return screen;
    }

    // RECORDS-34
    @Test
    public void records34EnterLabValuesSendsThem() {
        // The add answer is registered before any screen opens, so the save gets a success reply
        // and the screen can finish.
        backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        InspectionRecordActivity screen = openNewBloodRecord();
        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("新增血液检验", "血肌酐", "44-133", "umol/L")));
        RecyclerView items = screen.findViewById(R.id.rv);
        ((EditText) items.getChildAt(0).findViewById(R.id.inpute_et)).setText("98");
        ((EditText) screen.findViewById(R.id.hospitalName_et)).setText("第一人民医院");

        screen.findViewById(R.id.bt_update).performClick();

        JSONObject sent = sent("STW/ObjectiveDataRec/addObjectiveDataRec");
        assertEquals("xyjc", sent.getString("categoryCode"));
        assertEquals("第一人民医院", sent.getString("hospitalName"));
        // Only li-1 gets a value. The two item ids therefore join as li-1,li-2, and the results
        // join as 98 followed by an empty second entry, which gives 98 with a trailing comma. Ids
        // and results stay aligned by position.
        assertEquals("li-1,li-2", sent.getString("labTestItemId"));
        assertEquals("98,", sent.getString("testResult"));
        // patientId must equal AppTestSupport.PATIENT, a value the screen takes from outside its
        // own fields.
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The reply to the save comes back asynchronously, so the test waits for finishing instead
        // of asserting it at once.
        waitFor(screen::isFinishing);
    }

    // RECORDS-34: hospital checks and the leave confirm
    @Test
    public void records34HospitalChecksAndLeaveConfirm() {
        InspectionRecordActivity screen = openNewBloodRecord();
        // No hospital has been typed, so the first check fires. Dismissing its dialog makes way
        // for the next check's dialog.
        screen.findViewById(R.id.bt_update).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请填写医院名称！"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) screen.findViewById(R.id.hospitalName_et)).setText("第一医院(东院)");
        // This name passes the empty check but fails the format check because of its parentheses.
        screen.findViewById(R.id.bt_update).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("格式有误（只能输入中文，英文和数字）"));
        ShadowDialog.getLatestDialog().dismiss();

        // The back arrow with unsaved input asks for confirmation instead of closing. The dialog
        // is left open, and the test only checks that the screen stays.
        screen.findViewById(R.id.iv_title_bar_left).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("您还没有保存，确定要离开吗？"));
        assertFalse(screen.isFinishing());
        // settle runs any queued work, so an add request sent late would still be caught by the
        // null check.
        settle();
        assertNull(backend.lastRequest("STW/ObjectiveDataRec/addObjectiveDataRec"));
    }

    // RECORDS-34: a second tap on save while the first save runs sends no second record
    @Test
    public void records34SecondTapDuringTheSaveSendsOneRecord() {
        backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        InspectionRecordActivity screen = openNewBloodRecord();
        ((EditText) screen.findViewById(R.id.hospitalName_et)).setText("第一人民医院");
        View save = screen.findViewById(R.id.bt_update);
        tap(save);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the first tap's click starts the save
        // This tap lands after the first save has started but before its reply arrives, which is
        // the window in which a second record could be sent.
        tap(save);
        waitFor(screen::isFinishing);
        settle();
        // Counting requests by name, rather than reading the last one, catches a duplicate;
        // exactly one add may reach the backend.
        assertEquals(1, backend.requests().stream().filter(r -> r.name.equals("STW/ObjectiveDataRec/addObjectiveDataRec")).count());
    }

    /**
     * The saved record has two items: li-1 has testResult 98 and li-2 has none, which is what the
     * history screen's filter is checked against. The images array is empty.
     */
    private static final String SAVED_ITEMS = "{\"data\":[{\"labTestItemId\":\"li-1\",\"name\":\"血肌酐\",\"unit\":\"umol/L\","
            + "\"referenceValues\":\"44-133\",\"testResult\":\"98\"},{\"labTestItemId\":\"li-2\",\"name\":\"尿素氮\"}],\"images\":[]}";

    private InspectionHistoryActivity openSavedRecord() {
        backend.answer("STW/LabTestItem/getLabTestItemById", JSONObject.parseObject(SAVED_ITEMS));
        // The arguments carry the record id od-1, the hospital name, the check date and the
        // category, which the history screen later shows and sends; the last argument is null.
        healthRecordBridge().startInspection("od-1", "第一人民医院", "1", "2026-12-01", "xyjc", null);
        Intent intent = nextStarted();
        assertEquals(InspectionHistoryActivity.class.getName(), intent.getComponent().getClassName());
        InspectionHistoryActivity screen = Robolectric.buildActivity(InspectionHistoryActivity.class, intent).setup().get();
        // The history screen asks for the items by the record id it was started with.
        assertEquals("od-1", sent("STW/LabTestItem/getLabTestItemById").getString("objectiveDataRecId"));
        // Waiting for 98 confirms that the item list was answered and bound, not merely that the
        // screen is up.
        waitFor(() -> texts(screen).contains("98"));
        return screen;
    }

    // RECORDS-35
    @Test
    public void records35SavedRecordShowsItsResults() {
        InspectionHistoryActivity screen = openSavedRecord();

        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("血液检验", "检查日期：2026-12-01",
                "医院名称：第一人民医院", "血肌酐", "umol/L", "44-133")));
        assertFalse(texts(screen).contains("尿素氮")); // only items with a result
        // The edit Intent uses the extra key objectDataRecId, while the requests use
        // objectiveDataRecId; both keys appear in these tests.
        screen.findViewById(R.id.bt_update).performClick();
        Intent edit = nextStarted();
        assertEquals(InspectionRecordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("od-1", edit.getStringExtra("objectDataRecId"));
    }

    private InspectionRecordActivity openEditRecord() {
        InspectionHistoryActivity saved = openSavedRecord();
        saved.findViewById(R.id.bt_update).performClick();
        InspectionRecordActivity screen = Robolectric.buildActivity(InspectionRecordActivity.class, nextStarted()).setup().get();
        RecyclerView items = screen.findViewById(R.id.rv);
        // Only a bound child is awaited, because the edit tests work on the first row alone.
        waitFor(() -> items.getChildCount() > 0);
        return screen;
    }

    // RECORDS-34: editing a saved record
    @Test
    public void records34EditASavedRecordSendsTheUpdate() {
        backend.answer("STW/ObjectiveDataRec/updateObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        InspectionRecordActivity screen = openEditRecord();
        // The hospital name reaches the edit form from the saved record by way of the history
        // screen.
        assertEquals("第一人民医院", ((EditText) screen.findViewById(R.id.hospitalName_et)).getText().toString());
        RecyclerView items = screen.findViewById(R.id.rv);
        ((EditText) items.getChildAt(0).findViewById(R.id.inpute_et)).setText("105");

        screen.findViewById(R.id.bt_update).performClick();

        JSONObject sent = sent("STW/ObjectiveDataRec/updateObjectiveDataRec");
        // Unlike the add, which joins every item, the update names only li-1 with its new result
        // 105. The check date is the one passed to the bridge.
        assertEquals("od-1", sent.getString("objectiveDataRecId"));
        assertEquals("li-1", sent.getString("labTestItemId"));
        assertEquals("105", sent.getString("testResult"));
        assertEquals("2026-12-01", sent.getString("checkDate"));
    }

    // RECORDS-34: deleting asks first
    @Test
    public void records34DeleteASavedRecordAfterConfirming() {
        backend.answer("STW/ObjectiveDataRec/delObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        InspectionRecordActivity screen = openEditRecord();

        // Delete first shows a confirm dialog, and only its yes button sends the request, so the
        // request is checked after that click.
        screen.findViewById(R.id.bt_delet).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(confirm).contains("确定要删除该记录吗？"));
        confirm.findViewById(R.id.yes).performClick();

        assertEquals("od-1", sent("STW/ObjectiveDataRec/delObjectiveDataRec").getString("objectiveDataRecId"));
        waitFor(screen::isFinishing);
    }

    // RECORDS-34: a filter switch binds rows into the views other items had
    @Test
    public void records34FilterSwitchKeepsRowsEditableAndTheRatioTheirOwn() {
        // All three items have valueType 2 and carry results. The ratio item holds 2.00 of its
        // own, which is later checked to survive edits to other rows.
        String ca = "{\"labTestItemId\":\"li-ca\",\"name\":\"钙\",\"valueType\":\"2\",\"testResult\":\"2.30\"}";
        String p = "{\"labTestItemId\":\"li-p\",\"name\":\"磷\",\"valueType\":\"2\",\"testResult\":\"1.15\"}";
        String ratio = "{\"labTestItemId\":\"li-r\",\"name\":\"钙磷比\",\"valueType\":\"2\",\"testResult\":\"2.00\"}";
        backend.answer("STW/LabTestItem/getLabTestItemById", JSONObject.parseObject("{\"data\":[" + ca + "," + p + "," + ratio + "],\"images\":[]}"));
        // as InspectionHistoryActivity's update button starts it
        Intent intent = new Intent(app, InspectionRecordActivity.class).putExtra("objectDataRecId", "od-1").putExtra("categoryCode", "xyjc");
        // The Intent is built by hand with objectDataRecId and categoryCode, the two extras the
        // edit path supplies.
        InspectionRecordActivity screen = Robolectric.buildActivity(InspectionRecordActivity.class, intent).setup().get();
        RecyclerView items = screen.findViewById(R.id.rv);
        // Three items must be bound and laid out so that the switch later has views to rebind.
        waitFor(() -> items.getAdapter().getItemCount() == 3);
        AppTestSupport.layout(items);
        // The second answer puts li-1 in front, so the three old items each move down one row and
        // are bound into views that showed a different item before.
        backend.answer("STW/LabTestItem/getLabTestItemById", JSONObject.parseObject("{\"data\":[{\"labTestItemId\":\"li-1\",\"name\":\"血肌酐\","
                + "\"valueType\":\"2\"}," + ca + "," + p + "," + ratio + "],\"images\":[]}"));

        // click_tv opens the choice dialog, and album_LL reloads the list with the answer
        // registered above.
        screen.findViewById(R.id.click_tv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_LL).performClick(); // 常用
        waitFor(() -> items.getAdapter().getItemCount() == 4);

        // Rows 0 to 2 are checked because they take views that earlier held other items; the
        // typing field in each must still accept input.
        for (int i = 0; i < 3; i++) {
            assertTrue(i + " not editable", AppTestSupport.row(items, i).findViewById(R.id.inpute_et).isFocusableInTouchMode());
        }
        ((EditText) AppTestSupport.row(items, 0).findViewById(R.id.inpute_et)).setText("100"); // 血肌酐
        // After 100 is typed into the first row, the ratio row must still show its own 2.00.
        assertEquals("2.00", ((EditText) AppTestSupport.row(items, 3).findViewById(R.id.inpute_et)).getText().toString());
    }

    // RECORDS-34: a photo that fails to upload stops the save; a save tried again sends only its own upload's images
    @Test
    public void records34FailedPhotoUploadStopsTheSaveAndARetrySendsItsImagesOnce() throws Exception {
        // The try/finally clears the static selection that selectPhoto fills, even when an
        // assertion fails.
        try {
            InspectionRecordActivity screen = openNewBloodRecord();
            selectPhoto("lab.jpg"); // no upload account answered: the upload fails
            ((EditText) screen.findViewById(R.id.hospitalName_et)).setText("第一人民医院");
            View save = screen.findViewById(R.id.bt_update);
            save.performClick();
            // assertUploadFailedAndNotSent checks that the failed upload kept the add request from
            // going out.
            assertUploadFailedAndNotSent("STW/ObjectiveDataRec/addObjectiveDataRec");

            // The upload can now succeed under uuid img-3, but the add itself is answered with
            // error 1001, so this save reaches the backend and still fails.
            backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-3"));
            backend.answerError("STW/ObjectiveDataRec/addObjectiveDataRec", 1001, "保存失败");
            save.performClick();
            assertEquals("img-3", sent("STW/ObjectiveDataRec/addObjectiveDataRec").getString("images"));
            settle(); // the failure reaches the screen
            backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
            // This third tap meets a success answer. Once two adds have been sent, the last one
            // must list exactly img-3.
            save.performClick();
            waitFor(() -> backend.requests().stream().filter(r -> r.name.equals("STW/ObjectiveDataRec/addObjectiveDataRec")).count() == 2);
            assertEquals("img-3", ((JSONObject) backend.lastRequest("STW/ObjectiveDataRec/addObjectiveDataRec").data).getString("images"));
            waitFor(screen::isFinishing);
        } finally {
            // SelectedPhotos.photos is static and outlives the test, so it is cleared here
            // whatever the outcome.
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    private CareOfInspectActivity openCareOfInspect() {
        // One record is answered for the cared-for patient, and its category name, hospital and
        // date must appear in the list.
        backend.answer("STW/ObjectiveDataRec/getObjectiveDataForTime", JSONArray.parseArray("[{\"objectiveDataRecId\":\"od-9\","
                + "\"categoryCode\":\"xyjc\",\"name\":\"血液检验\",\"hospitalName\":\"第二医院\",\"checkDate\":\"2026-12-02\",\"type\":\"1\"}]"));
        // as CareOfHealthRecordActivity (staged) starts it for the cared-for patient
        Intent intent = new Intent(app, CareOfInspectActivity.class).putExtra("patientId", "p-77");
        CareOfInspectActivity screen = Robolectric.buildActivity(CareOfInspectActivity.class, intent).setup().get();
        android.widget.ListView list = screen.findViewById(R.id.inspect_ListView);
        waitFor(() -> list.getChildCount() > 0);
        return screen;
    }

    // RECORDS-10
    @Test
    public void records10CaredForLabsByNinetyDayWindow() throws Exception {
        CareOfInspectActivity screen = openCareOfInspect();
        // today is formatted with the same yyyy-MM-dd pattern the request carries, so the strings
        // compare directly.
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The window starts 89 days before today, so it spans 90 days counting today. The screen's
        // own shiftDate builds the expected values.
        String begin = CareOfInspectActivity.shiftDate(today, -89);
        JSONObject sent = sent("STW/ObjectiveDataRec/getObjectiveDataForTime");
        assertEquals("p-77", sent.getString("patientId"));
        assertEquals(begin, sent.getString("beginDate"));
        assertEquals(today, sent.getString("endDate"));
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList(begin + "至" + today, "血液检验", "第二医院", "2026-12-02")));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.month_sport_right_iv).getVisibility()); // not past today

        // The left arrow steps back one window: the new end is the day before the old begin, and
        // the new begin is 89 days before that end. For example, with today as day 200 the first
        // window is day 111 to day 200, and the one before it is day 21 to day 110.
        screen.findViewById(R.id.month_sport_left_iv).performClick();
        // A second request marks the move, and sent then returns that latest request.
        waitFor(() -> backend.requests().stream().filter(r -> r.name.equals("STW/ObjectiveDataRec/getObjectiveDataForTime")).count() == 2);
        String end = CareOfInspectActivity.shiftDate(begin, -1);
        assertEquals(end, sent("STW/ObjectiveDataRec/getObjectiveDataForTime").getString("endDate"));
        assertTrue(texts(screen).contains(CareOfInspectActivity.shiftDate(end, -89) + "至" + end));
        // The right arrow moves forward to the window that ends today, and the arrow hides again
        // because no later window follows.
        screen.findViewById(R.id.month_sport_right_iv).performClick();
        assertTrue(texts(screen).contains(begin + "至" + today));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.month_sport_right_iv).getVisibility());
    }

    // RECORDS-23
    @Test
    public void records23LabReportShowsItsResults() {
        CareOfInspectActivity inspects = openCareOfInspect();
        android.widget.ListView list = inspects.findViewById(R.id.inspect_ListView);
        // Clicking row 0 opens the detail screen for od-9, and that record's id and category
        // travel in the Intent.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted();
        assertEquals(InspectDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The items answer is registered after the Intent is captured but before the detail screen
        // is built, because building it sends the request.
        backend.answer("STW/LabTestItem/getLabTestItemById", JSONObject.parseObject(SAVED_ITEMS));

        InspectDetailActivity screen = Robolectric.buildActivity(InspectDetailActivity.class, detail).setup().get();

        JSONObject sent = sent("STW/LabTestItem/getLabTestItemById");
        assertEquals("od-9", sent.getString("objectiveDataRecId"));
        assertEquals("xyjc", sent.getString("categoryCode"));
        waitFor(() -> texts(screen).contains("98"));
        // The range and the unit are shown together in one label, so the check uses the combined
        // text.
        assertTrue(texts(screen).toString(), texts(screen).containsAll(java.util.Arrays.asList("2026-12-02", "第二医院", "血肌酐",
                "参考值：44-133 umol/L")));
    }

    /** What AliyunOSS.getOSSAccessToken answers: the loopback object store, and the uuid the photo is stored under. */
    static JSONObject token(String uuid) {
        // The endpoint is read from ObjectStoreStandIn, so the app's upload goes to that object
        // store. The uuid becomes the stored object's key, which tests read back as the uuid plus
        // .jpg.
        return JSONObject.parseObject("{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\",\"securityToken\":\"sts\",\"ossBucket\":\"photos\","
                + "\"uuid\":\"" + uuid + "\",\"endpoint\":\"" + ObjectStoreStandIn.get().endpoint() + "\"}");
    }

    /** The bytes of a photo file photo(name) wrote. */
    static byte[] photoBytes(String name) throws java.io.IOException {
        // Reads the file that photo(name) left in the cache directory, so it can be compared byte
        // for byte with what the store received.
        return java.nio.file.Files.readAllBytes(new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name).toPath());
    }

    /** A picture file as the gallery would hand it over. */
    static java.io.File photo(String name) throws java.io.IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // The 40 by 30 size is what RECORDS-22 reads back as width 40, proving the uploaded JPEG
        // came from this bitmap. The red fill gives a decodable image.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            // try-with-resources closes the stream before the file is handed to the app.
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private BloodTestActivity openBloodTest() {
        // Type 1 with category xyjc opens the blood-test screen, while type 2 opens the image
        // report screens in later tests.
        healthRecordBridge().startInspectionClassification("1", "xyjc");
        Intent intent = nextStarted();
        assertEquals(BloodTestActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BloodTestActivity.class, intent).setup().get();
    }

    // RECORDS-03
    @Test
    public void records03ManualInputOpensTheTextEntryScreen() {
        BloodTestActivity screen = openBloodTest();
        assertTrue(texts(screen).containsAll(java.util.Arrays.asList("新增血液检验", "拍摄血液检验")));

        // tv_input is the manual path. It opens the same entry screen as a category row, with Add
        // set to add and the category passed on.
        screen.findViewById(R.id.tv_input).performClick();

        Intent next = nextStarted();
        assertEquals(InspectionRecordActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("add", next.getStringExtra("Add"));
        assertEquals("xyjc", next.getStringExtra("categoryCode"));
    }

    /** Picks a photo from the album on the blood-test screen; returns the recognition screen's Intent. */
    private Intent pickFromAlbum(BloodTestActivity screen) throws Exception {
        // The permission is granted first so that the album button starts the picker. RECORDS-02's
        // last test leaves it ungranted and gets the settings dialog instead.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.iv_photo_album).performClick();
        // The picker is started for a result, and its Intent is answered with a file Uri standing
        // for the chosen picture.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        java.io.File file = photo("sheet.jpg");
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(file)));
        // settle runs the work the result starts, and nextScreen then skips any Intent without a
        // component to reach the recognition screen.
        settle();
        Intent identify = nextScreen();
        assertEquals(BloodIdentifyActivity.class.getName(), identify.getComponent().getClassName());
        return identify;
    }

    // RECORDS-02
    @Test
    public void records02PhotoIsUploadedRecognisedReviewedAndSaved() throws Exception {
        // Four answers cover the whole path: the upload token with uuid img-1, recognition
        // returning three rows, the presented image URL in the same store, and the final add.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-1"));
        backend.answer("STW/Patient/OCR", JSONArray.parseArray("[{\"col_name\":\"血肌酐\",\"value\":\"98\",\"unit\":\"umol/L\","
                + "\"domian\":\"44-133\"},{\"col_name\":\"尿素\",\"value\":\"7.1\",\"unit\":\"mmol/L\",\"domian\":\"2.9-8.2\"},"
                + "{\"col_name\":\"尿酸\",\"value\":\"420\",\"unit\":\"umol/L\",\"domian\":\"150-420\"}]"));
        backend.answer("STW/System/getOssPresentedTitleImageURL", JSONObject.parseObject("{\"ossPresentedURL\":\"" + ObjectStoreStandIn.get().endpoint() + "/img-1.jpg\"}"));
        backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        Intent identify = pickFromAlbum(openBloodTest());

        BloodIdentifyActivity waiting = Robolectric.buildActivity(BloodIdentifyActivity.class, identify).setup().get();
        assertTrue(texts(waiting).contains("血液检验自动识别"));
        // Recognition is asked with the uploaded uuid, and the stored object must equal the picked
        // file's bytes, so the photo went up unchanged.
        assertEquals("img-1", sent("STW/Patient/OCR").getString("uri"));
        assertArrayEquals(photoBytes("sheet.jpg"), ObjectStoreStandIn.get().object("img-1.jpg"));
        // The wait covers the recognition reply, which arrives asynchronously before the review
        // screen starts.
        Intent review = awaitScreen();
        assertEquals(BloodIdentifyResultActivity.class.getName(), review.getComponent().getClassName());

        BloodIdentifyResultActivity result = Robolectric.buildActivity(BloodIdentifyResultActivity.class, review).setup().get();
        RecyclerView rows = result.findViewById(R.id.rv);
        // No layout call is made here, so only the first bound row is checked on screen.
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("98", ((EditText) rows.getChildAt(0).findViewById(R.id.et_result)).getText().toString());
        ((EditText) result.findViewById(R.id.et_hospitalName)).setText("第一人民医院");
        result.findViewById(R.id.bt_save).performClick();

        JSONObject sent = sent("STW/ObjectiveDataRec/addObjectiveDataRec");
        assertEquals("xyjc", sent.getString("categoryCode"));
        assertEquals("第一人民医院", sent.getString("hospitalName"));
        assertEquals("img-1", sent.getString("images"));
        // imageData travels as a JSON string inside the request and is parsed here so the rows can
        // be checked by position.
        JSONArray sentRows = JSONArray.parseArray(sent.getString("imageData"));
        assertEquals(3, sentRows.size()); // every recognised row, not only those on screen
        JSONObject row = sentRows.getJSONObject(0);
        assertEquals("血肌酐", row.getString("col_name"));
        assertEquals("98", row.getString("value"));
        // The third row keeps its position and its value 420 in what is sent.
        assertEquals("尿酸", sentRows.getJSONObject(2).getString("col_name"));
        assertEquals("420", sentRows.getJSONObject(2).getString("value"));
        waitFor(result::isFinishing);
    }

    // RECORDS-02: an unreadable photo reopens the blood-test screen in its error layout
    @Test
    public void records02UnreadablePhotoReopensInErrorLayout() throws Exception {
        backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-2"));
        // The answer is an array holding one plain string instead of row objects.
        backend.answer("STW/Patient/OCR", JSONArray.parseArray("[\"image error\"]"));
        Intent identify = pickFromAlbum(openBloodTest());
        Robolectric.buildActivity(BloodIdentifyActivity.class, identify).setup();
        // awaitRequest confirms recognition was asked before the test looks for the screen that
        // follows it.
        awaitRequest("STW/Patient/OCR");
        Intent again = awaitScreen();
        assertEquals(BloodTestActivity.class.getName(), again.getComponent().getClassName());

        BloodTestActivity error = Robolectric.buildActivity(BloodTestActivity.class, again).setup().get();
        // The error view is shown and rl_tips is hidden.
        assertTrue(error.findViewById(R.id.rl_error).isShown());
        assertFalse(error.findViewById(R.id.rl_tips).isShown());
    }

    // RECORDS-02: a failed recognition request also reopens the blood-test screen in its error layout
    @Test
    public void records02FailedRecognitionReopensInErrorLayout() throws Exception {
        backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-4"));
        // answerError makes the recognition call itself fail with code 1001, which differs from
        // the string answer in the test above.
        backend.answerError("STW/Patient/OCR", 1001, "识别服务异常");
        Intent identify = pickFromAlbum(openBloodTest());
        Robolectric.buildActivity(BloodIdentifyActivity.class, identify).setup();
        awaitRequest("STW/Patient/OCR");
        Intent again = awaitScreen();
        assertEquals(BloodTestActivity.class.getName(), again.getComponent().getClassName());
        // The category survives the round trip, so the reopened screen still belongs to xyjc.
        assertEquals("xyjc", again.getStringExtra("categoryCode"));

        BloodTestActivity error = Robolectric.buildActivity(BloodTestActivity.class, again).setup().get();
        assertTrue(error.findViewById(R.id.rl_error).isShown());
    }

    // RECORDS-02: a photo that fails to upload does not leave the waiting screen open for good; it closes with a word
    @Test
    public void records02FailedUploadClosesWithAWord() throws Exception {
        Intent identify = pickFromAlbum(openBloodTest()); // no upload account answered: the upload fails
        BloodIdentifyActivity waiting = Robolectric.buildActivity(BloodIdentifyActivity.class, identify).setup().get();
        // After the token request is seen, settle lets the failure run its course: a toast
        // appears, the screen finishes, and no recognition request goes out.
        awaitRequest("STW/AliyunOSS/getOSSAccessToken");
        settle();
        assertEquals("图片上传失败", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(waiting.isFinishing());
        assertNull(backend.lastRequest("STW/Patient/OCR"));
    }

    // RECORDS-02: a value typed in before 删除 opens the delete mode stays
    @Test
    public void records02TypedValueStaysWhenDeleteModeOpens() {
        // The review screen is given two recognised rows, the uri and the category by hand.
        Intent review = new Intent(app, BloodIdentifyResultActivity.class).putExtra("imageData", "[{\"col_name\":\"血肌酐\",\"value\":\"98\","
                + "\"unit\":\"umol/L\",\"domian\":\"44-133\"},{\"col_name\":\"尿素\",\"value\":\"7.1\",\"unit\":\"mmol/L\",\"domian\":\"2.9-8.2\"}]")
                .putExtra("uri", "img-1").putExtra("categoryCode", "xyjc");
        BloodIdentifyResultActivity result = Robolectric.buildActivity(BloodIdentifyResultActivity.class, review).setup().get();
        RecyclerView rows = result.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() > 0);
        ((EditText) AppTestSupport.row(rows, 0).findViewById(R.id.et_result)).setText("105");

        // The typed 105 must survive the switch to delete mode instead of reverting to the
        // recognised 98.
        AppTestSupport.textView(result, "删除").performClick();

        assertEquals("105", ((EditText) AppTestSupport.row(rows, 0).findViewById(R.id.et_result)).getText().toString());
    }

    // RECORDS-02: review checks (hospital, result rows)
    @Test
    public void records02ReviewChecks() {
        // An empty imageData list leaves no rows, so once the hospital is filled in the second
        // check fires.
        Intent review = new Intent(app, BloodIdentifyResultActivity.class).putExtra("imageData", "[]").putExtra("uri", "img-1")
                .putExtra("categoryCode", "xyjc"); // as BloodIdentifyActivity builds it
        BloodIdentifyResultActivity result = Robolectric.buildActivity(BloodIdentifyResultActivity.class, review).setup().get();

        result.findViewById(R.id.bt_save).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请填写医院名称！"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) result.findViewById(R.id.et_hospitalName)).setText("第一人民医院");
        result.findViewById(R.id.bt_save).performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请填写检验结果！"));
        settle();
        assertNull(backend.lastRequest("STW/ObjectiveDataRec/addObjectiveDataRec"));
    }

    // RECORDS-04
    @Test
    public void records04SavedRecognisedReportIsShownAndItsEditSaved() {
        // The saved item's imageData is a JSON string field, not a nested array, so the object is
        // assembled with put calls.
        JSONObject saved = new JSONObject();
        JSONObject item = new JSONObject();
        item.put("labTestItemId", "li-1");
        item.put("imageData", "[{\"col_name\":\"血肌酐\",\"value\":\"98\",\"unit\":\"umol/L\",\"domian\":\"44-133\"}]");
        JSONArray data = new JSONArray();
        data.add(item);
        saved.put("data", data);
        saved.put("images", new JSONArray());
        backend.answer("STW/LabTestItem/getLabTestItemById", saved);
        backend.answer("STW/ObjectiveDataRec/updateObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // startIdentify opens the result view for od-3 with the hospital, check date and category.
        healthRecordBridge().startIdentify("od-3", "第一人民医院", "2026-12-01", "xyjc");
        Intent intent = nextStarted();
        assertEquals(BloodIdentifyResultWatchActivity.class.getName(), intent.getComponent().getClassName());
        BloodIdentifyResultWatchActivity watch = Robolectric.buildActivity(BloodIdentifyResultWatchActivity.class, intent).setup().get();
        assertEquals("od-3", sent("STW/LabTestItem/getLabTestItemById").getString("objectiveDataRecId"));
        RecyclerView shown = watch.findViewById(R.id.rv);
        waitFor(() -> shown.getChildCount() > 0);
        assertTrue(texts(watch).toString(), texts(watch).containsAll(java.util.Arrays.asList("检查日期：2026-12-01", "医院名称：第一人民医院",
                "血肌酐", "98")));

        // bt_save on the view screen opens the editable review screen, filled with the saved rows
        // and hospital.
        watch.findViewById(R.id.bt_save).performClick();
        BloodIdentifyResultActivity edit = Robolectric.buildActivity(BloodIdentifyResultActivity.class, nextStarted()).setup().get();
        RecyclerView rows = edit.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("第一人民医院", ((EditText) edit.findViewById(R.id.et_hospitalName)).getText().toString());
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_result)).setText("105");
        edit.findViewById(R.id.bt_save).performClick();

        JSONObject sent = sent("STW/ObjectiveDataRec/updateObjectiveDataRec");
        assertEquals("od-3", sent.getString("objectiveDataRecId"));
        assertEquals("2026-12-01", sent.getString("checkDate"));
        // The update sends imageData as a string again, and its first row's value is now 105.
        assertEquals("105", JSONArray.parseArray(sent.getString("imageData")).getJSONObject(0).getString("value"));
        waitFor(edit::isFinishing);
    }

    /** A photo as the album screen leaves it in the shared selection. */
    static void selectPhoto(String name) throws java.io.IOException {
        // The selection is cleared and then given this single photo. Its path and its decoded
        // bitmap are both set, and the bitmap is what RECORDS-22 sees re-encoded in the store.
        com.garveria.jsz.savepatient.photo.util.PhotoItem item = new com.garveria.jsz.savepatient.photo.util.PhotoItem();
        java.io.File file = photo(name);
        item.setImagePath(file.getPath());
        item.setBitmap(android.graphics.BitmapFactory.decodeFile(file.getPath()));
        com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.add(item);
    }

    private InspectAddImageActivity openBiopsy() {
        InspectionClassificationActivity classes = openClassification();
        ((RecyclerView) classes.findViewById(R.id.classification_rl)).getChildAt(1).performClick();
        return Robolectric.buildActivity(InspectAddImageActivity.class, nextStarted()).setup().get();
    }

    // RECORDS-22
    @Test
    public void records22BiopsyReportWithAPhotoIsUploadedAndSent() throws Exception {
        try {
            backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-7"));
            backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
            InspectAddImageActivity screen = openBiopsy();
            assertTrue(texts(screen).contains("肾活检检查"));
            selectPhoto("biopsy.jpg");
            ((EditText) screen.findViewById(R.id.hospital_Name_EditText)).setText("第一人民医院");
            ((EditText) screen.findViewById(R.id.et)).setText("系膜增生性肾小球肾炎");

            screen.findViewById(R.id.bt_update).performClick();

            JSONObject sent = sent("STW/ObjectiveDataRec/addObjectiveDataRec");
            assertEquals("shjjc", sent.getString("categoryCode"));
            assertEquals("第一人民医院", sent.getString("hospitalName"));
            assertEquals("系膜增生性肾小球肾炎", sent.getString("content"));
            // images carries the uuid from the token answer, img-7.
            assertEquals("img-7", sent.getString("images"));
            // the screen saves the album's bitmap again as a jpg and uploads that
            assertEquals(40, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(ObjectStoreStandIn.get().object("img-7.jpg"))).getWidth());
            waitFor(screen::isFinishing);
        } finally {
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    // RECORDS-22: hospital required and checked; item name required except for a biopsy
    @Test
    public void records22Checks() {
        // Type 2 with category xyjc opens the image report screen for a category other than the
        // biopsy, where an item name is also required.
        healthRecordBridge().startInspectionClassification("2", "xyjc");
        InspectAddImageActivity screen = Robolectric.buildActivity(InspectAddImageActivity.class, nextStarted()).setup().get();
        View save = screen.findViewById(R.id.bt_update);
        save.performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请填写医院名称！"));
        // know_RL closes the check dialog so the next save can show its own dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        ((EditText) screen.findViewById(R.id.hospital_Name_EditText)).setText("第一医院(东院)");
        save.performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("格式有误（只能输入中文，英文和数字）"));
        ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        ((EditText) screen.findViewById(R.id.hospital_Name_EditText)).setText("第一医院");
        // A plain name passes both hospital checks, which leaves the missing item name as the next
        // failure.
        save.performClick();
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("请填写项目名称"));
        settle();
        assertNull(backend.lastRequest("STW/ObjectiveDataRec/addObjectiveDataRec"));
    }

    // RECORDS-22: a photo that fails to upload is not left out of the report; the report can be saved again
    @Test
    public void records22FailedPhotoUploadStopsTheSave() throws Exception {
        try {
            backend.answer("STW/ObjectiveDataRec/addObjectiveDataRec", JSONObject.parseObject("{\"processResult\":\"true\"}"));
            InspectAddImageActivity screen = openBiopsy();
            selectPhoto("biopsy.jpg"); // no upload account answered: the upload fails
            ((EditText) screen.findViewById(R.id.hospital_Name_EditText)).setText("第一人民医院");
            View save = screen.findViewById(R.id.bt_update);
            save.performClick();
            assertUploadFailedAndNotSent("STW/ObjectiveDataRec/addObjectiveDataRec");
            // The save button stays clickable after the failure, which the retry below depends on.
            assertTrue(save.isClickable());

            backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-8"));
            save.performClick();
            assertEquals("img-8", sent("STW/ObjectiveDataRec/addObjectiveDataRec").getString("images"));
            waitFor(screen::isFinishing);
        } finally {
            com.garveria.jsz.savepatient.photo.util.SelectedPhotos.photos.clear();
        }
    }

    /** Adds the first offered item, picks a photo for it from the album and types the hospital. */
    private static void addItemWithPhoto(InspectImageActivity screen) throws java.io.IOException {
        // bt_add opens a dialog whose ll_items lists the items answered by code. Clicking the
        // first child and then yes adds one row.
        screen.findViewById(R.id.bt_add).performClick();
        Dialog items = ShadowDialog.getLatestDialog();
        ((android.widget.LinearLayout) items.findViewById(R.id.ll_items)).getChildAt(0).performClick();
        items.findViewById(R.id.yes).performClick();
        RecyclerView rows = screen.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() > 0);
        // The new row holds its own image list, and clicking that list's first child starts a
        // picker for a result.
        RecyclerView images = rows.getChildAt(0).findViewById(R.id.rv_image);
        waitFor(() -> images.getChildCount() > 0);
        images.getChildAt(0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        java.util.ArrayList<String> picked = new java.util.ArrayList<>();
        picked.add(photo("ultrasound.jpg").getPath());
        // The picker's result carries the chosen file paths in Matisse's selection-path extra,
        // here a single path.
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(com.zhihu.matisse.Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        ((EditText) screen.findViewById(R.id.hospital_Name_EditText)).setText("第一人民医院");
    }

    // RECORDS-36
    @Test
    public void records36ExaminationImagesPerItemAreUploadedAndSent() throws Exception {
        // The item list is answered before the screen is built, because setup asks for it by code
        // jc.
        backend.answer("STW/LabTestItem/getLabTestItemByCode", JSONArray.parseArray("[{\"labTestItemId\":\"jc-1\",\"name\":\"肾脏B超\"}]"));
        backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-9"));
        backend.answer("STW/ObjectiveDataRec/addObjectiveDataRecForInspectionItems", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        healthRecordBridge().startInspectionClassification("2", "jc");
        Intent intent = nextStarted();
        assertEquals(InspectImageActivity.class.getName(), intent.getComponent().getClassName());
        InspectImageActivity screen = Robolectric.buildActivity(InspectImageActivity.class, intent).setup().get();
        assertEquals("jc", sent("STW/LabTestItem/getLabTestItemByCode").getString("code"));
        // settle lets the item list arrive, so the add dialog has entries.
        settle();

        addItemWithPhoto(screen);
        assertTrue(texts(screen).contains("肾脏B超"));

        screen.findViewById(R.id.bt_update).performClick();

        JSONObject sent = sent("STW/ObjectiveDataRec/addObjectiveDataRecForInspectionItems");
        assertEquals("jc", sent.getString("categoryCode"));
        assertEquals("jc-1", sent.getString("labTestItemId"));
        assertEquals("第一人民医院", sent.getString("hospitalName"));
        // images is a JSON object keyed by labTestItemId, here jc-1 mapped to img-9, so the
        // pictures stay tied to their item.
        assertEquals("img-9", sent.getJSONObject("images").getString("jc-1"));
        assertArrayEquals(photoBytes("ultrasound.jpg"), ObjectStoreStandIn.get().object("img-9.jpg"));
    }

    // RECORDS-36: a photo that fails to upload stops the save; the record can be saved again
    @Test
    public void records36FailedPhotoUploadStopsTheSave() throws Exception {
        backend.answer("STW/LabTestItem/getLabTestItemByCode", JSONArray.parseArray("[{\"labTestItemId\":\"jc-1\",\"name\":\"肾脏B超\"}]"));
        backend.answer("STW/ObjectiveDataRec/addObjectiveDataRecForInspectionItems", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        healthRecordBridge().startInspectionClassification("2", "jc");
        InspectImageActivity screen = Robolectric.buildActivity(InspectImageActivity.class, nextStarted()).setup().get();
        settle();
        addItemWithPhoto(screen);

        screen.findViewById(R.id.bt_update).performClick(); // no upload account answered: the upload fails
        assertUploadFailedAndNotSent("STW/ObjectiveDataRec/addObjectiveDataRecForInspectionItems");
        // The progress view is hidden again after the failure, which leaves the screen usable.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_progress).getVisibility());

        backend.answer("STW/AliyunOSS/getOSSAccessToken", token("img-5"));
        screen.findViewById(R.id.bt_update).performClick();
        assertEquals("img-5", sent("STW/ObjectiveDataRec/addObjectiveDataRecForInspectionItems").getJSONObject("images").getString("jc-1"));
        waitFor(screen::isFinishing);
    }

    // RECORDS-36: editing a record whose item list did not come asks to try again instead of closing the app
    @Test
    public void records36EditWithoutTheItemListAsksToTryAgain() {
        // Only the OnlyJC record is answered. The by-code item list gets no answer, so a row is
        // shown while the list it would be matched against never arrives.
        backend.answer("STW/LabTestItem/getLabTestItemByIdOnlyJC", JSONObject.parseObject("{\"data\":[{\"name\":\"肾脏B超\","
                + "\"checkDate\":\"2026-12-01\",\"hospitalName\":\"第一人民医院\",\"images\":[]}]}"));
        // as InspectImageWatchActivity's update button starts it
        Intent intent = new Intent(app, InspectImageActivity.class).putExtra("objectDataRecId", "od-4").putExtra("categoryCode", "jc");
        InspectImageActivity screen = Robolectric.buildActivity(InspectImageActivity.class, intent).setup().get();
        // Waiting for the by-code request confirms the screen asked for the list that stays
        // unanswered.
        awaitRequest("STW/LabTestItem/getLabTestItemByCode");
        RecyclerView rows = screen.findViewById(R.id.rv);
        waitFor(() -> rows.getChildCount() > 0);

        screen.findViewById(R.id.bt_update).performClick();
        settle();

        // The save asks the user to try again, keeps the screen open and sends no update.
        assertTrue(dialogTexts(ShadowDialog.getLatestDialog()).contains("检查项目加载中，请稍后重试！"));
        assertFalse(screen.isFinishing());
        assertNull(backend.lastRequest("STW/ObjectiveDataRec/updateObjectiveDataRecOnlyJc"));
    }

    // RECORDS-02: storage refused for good points to the app's settings
    @Test
    public void records02RefusedStoragePointsToSettings() {
        // Unlike pickFromAlbum, no permission is granted here, so the album tap leads to the
        // settings dialog instead of the picker.
        BloodTestActivity screen = openBloodTest();

        screen.findViewById(R.id.iv_photo_album).performClick();

        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(settings).contains("请前往设置中开启应用所需的权限"));
    }
}
