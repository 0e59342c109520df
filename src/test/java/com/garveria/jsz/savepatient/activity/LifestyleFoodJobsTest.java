/*
 * Drives the diet screens under Robolectric against a scripted backend. Each test registers canned
 * answers with backend.answer, then opens a screen, either directly from an Intent or through the
 * Intent a JsBridge call produces. It acts on the views, then checks the JSON the screen sent
 * (sent, awaitRequest, lastRequest), the texts and toasts it shows, and whether it finishes.
 * Helpers build bridge Intents, click list rows, drag rulers by a number of marks, confirm delete
 * dialogs and read chart data by reflection. Answers are registered before the screen that asks
 * for them is built, since the requests go out during setup; waitFor and settle let asynchronous
 * replies land before assertions.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.tap;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.today;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** LIFESTYLE diet jobs: frequent foods, food search, logging a food, its composition, editing a logged food. */
public class LifestyleFoodJobsTest extends AppTestBase {
    /** The Intent a web page's JsBridge call builds, as started from the page's host screen. */
    private Intent fromBridge(java.util.function.Consumer<JsBridge> call) {
        // A plain Activity is the host the bridge starts screens from; setup() takes it to the
        // resumed state, so its shadow records any startActivity made from it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The tests pass null as the first constructor argument and the host as the second; the
        // consumer then makes its single bridge call.
        call.accept(new JsBridge(null, host));
        // Returns the Intent of the screen the call started, or null if it started none, so
        // callers can check its component and extras and then build that screen from it.
        return shadowOf(host).getNextStartedActivity();
    }

    private static void clickRow(ListView list, int position) {
        // Measures and lays out the list at 1000 by 2000 pixels before clicking, so it has a size
        // at click time even though no window ever laid it out.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row view is built fresh from the adapter and passed to performItemClick with the
        // same position and an id of 0, which fires the list's item click listener as a tap on
        // that row would.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    // LIFESTYLE-02
    @Test
    public void lifestyle02FrequentFoodIsAddedToTheMeal() {
        // One rice entry whose eatQuantity of 150 the quantity screen later shows as its starting
        // value.
        backend.answer("STW/FoodRec/getPatientDietListByFrequency", JSONArray.parseArray(
                "[{\"foodId\":\"f-1\",\"foodName\":\"米饭\",\"foodUnit\":\"克\",\"eatQuantity\":\"150\","
                        + "\"foodCompositionInfo\":\"热量116千卡\",\"applicableLevel\":\"9\"}]"));
        // The assertions below pin down how these arguments arrive: the first argument "1" yields
        // the meal label 午餐 and eatTime "2" in the saved record, while the date passes through
        // unchanged.
        Intent open = fromBridge(bridge -> bridge.startAddFoodActivity("1", "2026-12-15"));
        EatFoodHistory history = Robolectric.buildActivity(EatFoodHistory.class, open).setup().get();

        // The frequency request goes out during setup, keyed to the test patient from
        // AppTestSupport.
        assertEquals(AppTestSupport.PATIENT, sent("STW/FoodRec/getPatientDietListByFrequency").getString("patientId"));
        // The reply fills the list asynchronously, so the single row is awaited before the label
        // is read or the row clicked.
        waitFor(() -> ((ListView) history.findViewById(R.id.eat_food_history_lv)).getCount() == 1);
        assertEquals("午餐", ((TextView) history.findViewById(R.id.eat_food_history_time)).getText().toString());
        ListView list = history.findViewById(R.id.eat_food_history_lv);
        clickRow(list, 0);
        // nextStarted yields the Intent of the screen the row click opened.
        Intent record = nextStarted();
        assertEquals(SerachRecordActivity.class.getName(), record.getComponent().getClassName());

        // Built from that Intent, the record screen gets the food's id, quantity and meal through
        // its extras.
        SerachRecordActivity quantity = Robolectric.buildActivity(SerachRecordActivity.class, record).setup().get();
        assertEquals("150", ((TextView) quantity.findViewById(R.id.mearsure_value)).getText().toString());
        // The save answer is registered only now, just before the click that posts it.
        backend.answer("STW/FoodRec/addFoodRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        quantity.findViewById(R.id.serach_record_save).performClick();

        JSONObject sent = sent("STW/FoodRec/addFoodRec");
        assertEquals("f-1", sent.getString("foodId"));
        assertEquals("2", sent.getString("eatTime"));
        assertEquals("150", sent.getString("eatQuantity"));
        assertEquals("2026-12-15", sent.getString("eatDate"));
        // A successful save also finishes the history screen underneath, not only the record
        // screen.
        waitFor(history::isFinishing);
    }

    // LIFESTYLE-18
    @Test
    public void lifestyle18SearchedFoodOpensItsRecord() {
        // One apple entry with an applicableLevel but no quantity.
        backend.answer("STW/FoodRec/searchFood", JSONArray.parseArray(
                "[{\"foodId\":\"f-2\",\"foodName\":\"苹果\",\"foodUnit\":\"克\",\"applicableLevel\":\"5\"}]"));
        Intent open = new Intent(app, SearchFoodActivity.class);
        // These extras must come back unchanged on the record Intent started from the search
        // results.
        open.putExtra("eatTime", "1");
        open.putExtra("eatfoodTiime", "早餐");
        open.putExtra("eatDate", "2026-12-15");
        SearchFoodActivity search = Robolectric.buildActivity(SearchFoodActivity.class, open).setup().get();

        ((EditText) search.findViewById(R.id.searchfood_et)).setText("苹果");

        // Setting the text alone runs the search, with no submit click, and also records the typed
        // text through addSearchContent.
        assertEquals("苹果", sent("STW/FoodRec/searchFood").getString("searchString"));
        assertEquals("苹果", sent("STW/User/addSearchContent").getString("searchContent"));
        ListView list = search.findViewById(R.id.search_food_lv);
        // The list fills only after the reply arrives, hence the wait before clicking.
        waitFor(() -> list.getCount() == 1);
        clickRow(list, 0);
        Intent record = nextStarted();
        assertEquals(SerachRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals("f-2", record.getStringExtra("foodId"));
        assertEquals("1", record.getStringExtra("eatTime"));
        assertEquals("2026-12-15", record.getStringExtra("eatDate"));
    }

    // LIFESTYLE-18: a server message replaces the results; offline only a toast
    @Test
    public void lifestyle18SearchShowsTheServerMessageAndNeedsTheNetwork() {
        // A reply whose only element carries a message field is treated as a notice, not a food:
        // its text is shown and the list stays empty.
        backend.answer("STW/FoodRec/searchFood", JSONArray.parseArray("[{\"message\":\"没有找到该食物\"}]"));
        SearchFoodActivity search = Robolectric.buildActivity(SearchFoodActivity.class,
                new Intent(app, SearchFoodActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.searchfood_et)).setText("xyz");
        // awaitRequest waits until the search has been sent before the reply's effects are
        // checked.
        awaitRequest("STW/FoodRec/searchFood");
        waitFor(() -> texts(search).contains("没有找到该食物"));
        assertEquals(0, ((ListView) search.findViewById(R.id.search_food_lv)).getCount());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen's connectivity check fails, so typing again
        // yields only the 请连接网络 toast.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ((EditText) search.findViewById(R.id.searchfood_et)).setText("米");
        assertEquals("请连接网络", ShadowToast.getTextOfLatestToast());
    }

    // LIFESTYLE-19
    @Test
    public void lifestyle19LoggedAmountIsSentAndThePointsShown() {
        // The save reply has a words field and no retCode; its text becomes the toast.
        backend.answer("STW/FoodRec/addFoodRec", JSONObject.parseObject("{\"words\":\"饮食记录积分+5\"}"));
        Intent open = new Intent(app, SerachRecordActivity.class);
        open.putExtra("foodId", "f-3");
        open.putExtra("foodName", "鸡蛋");
        open.putExtra("eatTime", "3");
        open.putExtra("eatDate", "2026-12-14");
        // No eatQuantity or foodUnit extra is given, so the ruler starts at 100 and the unit label
        // reads 克.
        SerachRecordActivity record = Robolectric.buildActivity(SerachRecordActivity.class, open).setup().get();
        assertEquals("100", ((TextView) record.findViewById(R.id.mearsure_value)).getText().toString());
        assertEquals("单位：克", ((TextView) record.findViewById(R.id.mearsure_unit)).getText().toString());

        record.findViewById(R.id.serach_record_save).performClick();

        JSONObject sent = sent("STW/FoodRec/addFoodRec");
        assertEquals("f-3", sent.getString("foodId"));
        assertEquals("100", sent.getString("eatQuantity"));
        // Saving also reports behavior 03030102 through the forwardFriends endpoint.
        assertEquals("03030102", sent("STW/User/forwardFriends").getString("behaviorId"));
        // The toast appears asynchronously; once it has, the screen is already finishing.
        waitFor(() -> "饮食记录积分+5".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(record.isFinishing());
    }

    // LIFESTYLE-20
    @Test
    public void lifestyle20FoodNameShowsItsComposition() {
        // The reply holds the food's name and one component; the screen joins content and unit, so
        // 13.3 and 克 show as 13.3克.
        backend.answer("STW/FoodRec/getFoodCompositionContent", JSONObject.parseObject(
                "{\"foodInfo\":{\"name\":\"鸡蛋\"},\"foodCompositionContentList\":["
                        + "{\"compositionName\":\"蛋白质\",\"content\":\"13.3\",\"compositionUnit\":\"克\"}]}"));
        Intent open = new Intent(app, SerachRecordActivity.class);
        open.putExtra("foodId", "f-3");
        open.putExtra("foodName", "鸡蛋");
        SerachRecordActivity record = Robolectric.buildActivity(SerachRecordActivity.class, open).setup().get();
        // Tapping the food-name row opens the composition screen, which receives the foodId it
        // then requests.
        record.findViewById(R.id.foodName_RL).performClick();
        Intent composition = nextStarted();
        assertEquals(SearchFoodRecordActivity.class.getName(), composition.getComponent().getClassName());

        SearchFoodRecordActivity screen = Robolectric.buildActivity(SearchFoodRecordActivity.class, composition).setup().get();

        assertEquals("f-3", sent("STW/FoodRec/getFoodCompositionContent").getString("foodId"));
        ListView list = screen.findViewById(R.id.search_food_record_lv);
        // The adapter may still be unset until the reply arrives, so both it and the single row
        // are awaited; settle then lets pending UI work run before texts are read.
        waitFor(() -> list.getAdapter() != null && list.getCount() == 1);
        settle();
        assertTrue(texts(screen).contains("鸡蛋"));
        assertTrue(texts(screen).contains("蛋白质"));
        assertTrue(texts(screen).contains("13.3克"));
    }
    /** Drags a ruler by the given number of marks (to the left: larger values). */
    private static void drag(android.view.View ruler, int marks) {
        // One mark is 8 dp converted to pixels by the screen density; at density 1.0 and 10 marks
        // the finger moves from x 500 to 500 - 80 - 1 = 419.
        float step = 8 * ruler.getResources().getDisplayMetrics().density;
        // All three events share one timestamp from uptimeMillis, the clock MotionEvent times are
        // based on.
        long t = android.os.SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 500, 10, 0));
        // A positive count moves left and raises the value, a negative one moves right; the extra
        // pixel carries the finger just past the last mark. A mark is worth 1 on the food ruler
        // (150 becomes 160 for 10 marks) and 0.1 on the salt ruler (2 becomes 2.5 for 5).
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 500 - marks * step - 1, 10, 0));
        ruler.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 500 - marks * step - 1, 10, 0));
    }

    private static void confirmDelete(Activity screen) {
        // The delete button only shows a confirmation dialog; the dialog must be showing before
        // its yes button is pressed to send deleteFoodRec.
        screen.findViewById(R.id.delete_food_history_bt).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.button_yes).performClick();
    }

    // LIFESTYLE-03
    @Test
    public void lifestyle03LoggedFoodQuantityIsChangedOrDeleted() {
        // With these arguments the bridge opens DeleteFoodHistoryRecordActivity, while the salt
        // arguments in the LIFESTYLE-04 tests open DeleteSaltRecordActivity; the name and quantity
        // are read back from the screen below.
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-1", "f-1", "米饭", "9", "150"));
        assertEquals(DeleteFoodHistoryRecordActivity.class.getName(), open.getComponent().getClassName());
        DeleteFoodHistoryRecordActivity edit = Robolectric.buildActivity(DeleteFoodHistoryRecordActivity.class, open).setup().get();
        // Opening the edit screen reports behavior 03030106.
        assertEquals("03030106", sent("STW/User/forwardFriends").getString("behaviorId"));
        assertEquals("米饭", ((TextView) edit.findViewById(R.id.delete_record_name)).getText().toString());
        assertEquals("150", ((TextView) edit.findViewById(R.id.mearsure_value)).getText().toString());

        // Ten marks add 10 to the starting 150, so the update must carry 160.
        drag(edit.findViewById(R.id.ruler_height), 10);
        backend.answer("STW/FoodRec/updateFoodRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        edit.findViewById(R.id.serach_record_save).performClick();
        JSONObject sent = sent("STW/FoodRec/updateFoodRec");
        assertEquals("r-1", sent.getString("foodRecId"));
        assertEquals("f-1", sent.getString("foodId"));
        assertEquals("160", sent.getString("eatQuantity"));
        // A retCode of 0 on the update finishes the screen.
        waitFor(edit::isFinishing);

        backend.answer("STW/FoodRec/deleteFoodRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        // A second instance is built from the same Intent, so the delete path starts from a fresh
        // screen rather than the finished one.
        DeleteFoodHistoryRecordActivity delete = Robolectric.buildActivity(DeleteFoodHistoryRecordActivity.class, open).setup().get();
        confirmDelete(delete);
        assertEquals("r-1", sent("STW/FoodRec/deleteFoodRec").getString("foodRecId"));
        waitFor(delete::isFinishing);
    }

    // LIFESTYLE-03: "否" in the confirm dialog keeps the record
    @Test
    public void lifestyle03DeleteAsksFirst() {
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-1", "f-1", "米饭", "9", "150"));
        DeleteFoodHistoryRecordActivity edit = Robolectric.buildActivity(DeleteFoodHistoryRecordActivity.class, open).setup().get();
        edit.findViewById(R.id.delete_food_history_bt).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Pressing no dismisses the dialog without sending anything.
        dialog.findViewById(R.id.button_no).performClick();
        assertTrue(!dialog.isShowing());
        // settle drains queued work, so a late delete request would already be recorded before
        // lastRequest is checked.
        settle();
        assertNull(backend.lastRequest("STW/FoodRec/deleteFoodRec"));
    }

    // LIFESTYLE-03: a save the server refuses keeps the screen open and says so
    @Test
    public void lifestyle03FailedSaveKeepsTheScreen() {
        // The update is answered with error code 2000 and a message, registered before the screen
        // exists.
        backend.answerError("STW/FoodRec/updateFoodRec", 2000, "服务器错误");
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-1", "f-1", "米饭", "9", "150"));
        DeleteFoodHistoryRecordActivity edit = Robolectric.buildActivity(DeleteFoodHistoryRecordActivity.class, open).setup().get();
        edit.findViewById(R.id.serach_record_save).performClick();
        // The request must go out first; the screen then shows 修改失败 and, unlike after a success,
        // does not finish.
        awaitRequest("STW/FoodRec/updateFoodRec");
        waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!edit.isFinishing());
    }

    // LIFESTYLE-04
    @Test
    public void lifestyle04SaltEntryIsChangedInTenthsOrDeleted() {
        // Salt arguments: a quantity of 2 in 克, opening the salt screen, whose unit label uses an
        // ASCII colon and space, unlike the full-width colon on the food record screen.
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-2", "f-9", "盐", "1", "2"));
        assertEquals(DeleteSaltRecordActivity.class.getName(), open.getComponent().getClassName());
        DeleteSaltRecordActivity edit = Robolectric.buildActivity(DeleteSaltRecordActivity.class, open).setup().get();
        assertEquals("单位: 克", ((TextView) edit.findViewById(R.id.mearsure_unit)).getText().toString());

        // Five marks at 0.1 each raise 2 to 2.5, shown with one decimal.
        drag(edit.findViewById(R.id.ruler_height), 5);
        assertEquals("2.5", ((TextView) edit.findViewById(R.id.mearsure_value)).getText().toString());
        // No update answer is registered here; only the body sent is checked.
        edit.findViewById(R.id.serach_record_save).performClick();
        JSONObject sent = sent("STW/FoodRec/updateFoodRec");
        assertEquals("r-2", sent.getString("foodRecId"));
        assertEquals("2.5", sent.getString("eatQuantity"));

        backend.answer("STW/FoodRec/deleteFoodRec", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        DeleteSaltRecordActivity delete = Robolectric.buildActivity(DeleteSaltRecordActivity.class, open).setup().get();
        confirmDelete(delete);
        assertEquals("r-2", sent("STW/FoodRec/deleteFoodRec").getString("foodRecId"));
        waitFor(delete::isFinishing);
    }

    // LIFESTYLE-04: a value of 0 gives "不能为0" and is not sent
    @Test
    public void lifestyle04ZeroSaltIsRefused() {
        // A starting quantity of 0 is refused on save with 不能为0, before any request.
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-2", "f-9", "盐", "1", "0"));
        DeleteSaltRecordActivity edit = Robolectric.buildActivity(DeleteSaltRecordActivity.class, open).setup().get();
        edit.findViewById(R.id.serach_record_save).performClick();
        assertEquals("不能为0", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/FoodRec/updateFoodRec"));
    }

    // LIFESTYLE-04: the ruler dragged down to zero ("0.0") is refused as well
    @Test
    public void lifestyle04SaltDraggedToZeroIsRefused() {
        Intent open = fromBridge(bridge -> bridge.startFoodDeatilActivity("克", "r-2", "f-9", "盐", "1", "2"));
        DeleteSaltRecordActivity edit = Robolectric.buildActivity(DeleteSaltRecordActivity.class, open).setup().get();
        // Twenty-five marks to the right would take 2 down to -0.5; the ruler stops at zero and
        // shows 0.0, which save refuses just like 0.
        drag(edit.findViewById(R.id.ruler_height), -25);
        assertEquals("0.0", ((TextView) edit.findViewById(R.id.mearsure_value)).getText().toString());
        edit.findViewById(R.id.serach_record_save).performClick();
        assertEquals("不能为0", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/FoodRec/updateFoodRec"));
    }

    // LIFESTYLE-09
    @Test
    public void lifestyle09DietOverviewLoadsThePageWithTheLogin() {
        // Built without an Intent, the screen loads the diet overview page with the patient id,
        // secret key and token from AppTestSupport as query parameters.
        EatFoodWebActivity web = Robolectric.buildActivity(EatFoodWebActivity.class).setup().get();
        android.webkit.WebView page = web.findViewById(R.id.helath_wb);
        assertEquals("https://portal.example/mobile-web/mobile/diet/diet-view.jsp?patientId=" + AppTestSupport.PATIENT
                + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN, shadowOf(page).getLastLoadedUrl());
        assertTrue(texts(web).contains("饮食查看"));

        // A one-element array lets the anonymous handler set a flag the test can read afterwards.
        boolean[] cancelled = {false};
        // The page's WebViewClient gets an SSL error with a null SslError and a handler that
        // records cancel(); the assertion shows the client cancels the load rather than
        // proceeding.
        shadowOf(page).getWebViewClient().onReceivedSslError(page, new android.webkit.SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }
    /**
     * Heat and protein carry maxValue 0 and a single minimum, while salt has a 5 to 6 range shown
     * as 5-6; the minValueBaseData and maxValueBaseData pairs are the allowed input ranges quoted
     * by the checks in lifestyle12TargetChecks (1000-3000, 20-120, 0-10).
     */
    private static final String SUGGESTIONS = "[{\"foodCompositionId\":\"c-1\",\"foodCompositionName\":\"热量\",\"unit\":\"千卡\",\"minValue\":\"1800\",\"maxValue\":\"0\","
            + "\"patientId\":\"p-1\",\"minValueBaseData\":\"1000\",\"maxValueBaseData\":\"3000\"},"
            + "{\"foodCompositionId\":\"c-2\",\"foodCompositionName\":\"蛋白质\",\"unit\":\"克\",\"minValue\":\"50\",\"maxValue\":\"0\","
            + "\"patientId\":\"p-1\",\"minValueBaseData\":\"20\",\"maxValueBaseData\":\"120\"},"
            + "{\"foodCompositionId\":\"c-3\",\"foodCompositionName\":\"盐\",\"unit\":\"克\",\"minValue\":\"5\",\"maxValue\":\"6\","
            + "\"patientId\":\"p-1\",\"minValueBaseData\":\"0\",\"maxValueBaseData\":\"10\"}]";

    /**
     * Registers both answers, opens the target screen through the bridge and waits until the salt
     * range and the doctor's suggestion text both show, so callers start from a fully loaded
     * screen.
     */
    private FoodSettingActivity openSetting() {
        backend.answer("STW/FoodEvaluation/getFoodSuggestion", JSONArray.parseArray(SUGGESTIONS));
        backend.answer("STW/DoctorSuggestion/getDoctorSuggestion", JSONObject.parseObject("{\"foodSuggestion\":\"每日盐不超过3克\"}"));
        Intent open = fromBridge(bridge -> bridge.startFoodSettingActivity());
        assertEquals(FoodSettingActivity.class.getName(), open.getComponent().getClassName());
        FoodSettingActivity setting = Robolectric.buildActivity(FoodSettingActivity.class, open).setup().get();
        waitFor(() -> texts(setting).contains("5-6") && texts(setting).contains("每日盐不超过3克"));
        return setting;
    }

    // LIFESTYLE-12
    @Test
    public void lifestyle12DailyTargetsAreSaved() {
        // The save reply signals success through processResult "true".
        backend.answer("STW/FoodEvaluation/setFoodSuggestion", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        FoodSettingActivity setting = openSetting();
        // The unit is shown with a leading space, so the expected text includes it.
        assertTrue(texts(setting).containsAll(java.util.Arrays.asList("热量", "1800", " 千卡", "蛋白质", "50", "盐")));

        ((EditText) setting.findViewById(R.id.minValue_heat_EditText)).setText("2000");
        // The salt row opens a picker dialog; its littleRL option sets the range to 2-3 on the
        // main screen.
        setting.findViewById(R.id.salt_RL).performClick();
        android.app.Dialog salt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        salt.findViewById(R.id.littleRL).performClick();
        assertEquals("2-3", ((TextView) setting.findViewById(R.id.salt_minValue_TextView)).getText().toString());
        setting.findViewById(R.id.bt_save).performClick();

        // The save body is an array in the order of the loaded suggestions: heat and protein
        // minima come back as doubles (2000.0, 50.0), the salt bounds stay the picker's 2 and 3,
        // and each entry keeps the patientId from the loaded data.
        JSONArray sent = (JSONArray) awaitRequest("STW/FoodEvaluation/setFoodSuggestion").data;
        assertEquals("c-1", sent.getJSONObject(0).getString("foodCompositionId"));
        assertEquals("2000.0", sent.getJSONObject(0).getString("minValue"));
        assertEquals("50.0", sent.getJSONObject(1).getString("minValue"));
        assertEquals("2", sent.getJSONObject(2).getString("minValue"));
        assertEquals("3", sent.getJSONObject(2).getString("maxValue"));
        assertEquals("p-1", sent.getJSONObject(2).getString("patientId"));
        waitFor(setting::isFinishing);
    }

    // LIFESTYLE-12: values outside the server's range and empty options
    @Test
    public void lifestyle12TargetChecks() {
        FoodSettingActivity setting = openSetting();
        EditText heat = setting.findViewById(R.id.minValue_heat_EditText);
        // 5000 is above the heat range 1000-3000 taken from the base data, so save is refused with
        // a toast naming that range.
        heat.setText("5000");
        setting.findViewById(R.id.bt_save).performClick();
        assertEquals("热量：请输入1000-3000的数值", ShadowToast.getTextOfLatestToast());
        heat.setText("2000");
        ((EditText) setting.findViewById(R.id.protein_minValue_EditText)).setText("10");
        // With heat now in range, protein 10 is below 20 and becomes the next check to fail.
        setting.findViewById(R.id.bt_save).performClick();
        assertEquals("蛋白质：请输入20-120的数值", ShadowToast.getTextOfLatestToast());
        ((EditText) setting.findViewById(R.id.protein_minValue_EditText)).setText("60");

        setting.findViewById(R.id.salt_RL).performClick();
        android.app.Dialog salt = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) salt.findViewById(R.id.saltEditText)).setText("12");
        // The salt dialog's own confirm applies the 0-10 check, so 12 is refused inside the
        // dialog.
        salt.findViewById(R.id.sureBtn).performClick();
        assertEquals("盐：请输入0-10的数值", ShadowToast.getTextOfLatestToast());
        // Clearing the salt choice leaves an empty option, which save refuses with 选项不能为空 even
        // though both numbers are now in range.
        salt.findViewById(R.id.clearBtn).performClick();
        setting.findViewById(R.id.bt_save).performClick();
        assertEquals("选项不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/FoodEvaluation/setFoodSuggestion"));
    }
    /**
     * Latest answers prefill the form; the question entries are read by position, and the ranges
     * in the lifestyle10AssessmentChecks messages match entry 2 (height, 100 to 250) and entry 5
     * (creatinine, 10 to 2000), with entry 4 listing the patient states.
     */
    private static final String FORM = "{\"latestAnswer\":{\"patientId\":\"p-1\",\"height\":\"170\",\"weight\":\"60\",\"patient.sex_code\":\"1\","
            + "\"edema\":\"0\",\"hypertension\":\"1\",\"diabetes\":\"0\",\"creatinine\":\"500\",\"patientState\":\"腹膜透析\"},"
            + "\"evaluationQuestions\":[{},{},{\"minValue\":100,\"maxValue\":250,\"precision\":\"0.0\",\"unit\":\"cm\"},"
            + "{\"minValue\":20,\"maxValue\":200,\"precision\":\"0.0\",\"unit\":\"kg\"},"
            + "{\"options\":[\"未透析\",\"腹膜透析\",\"血液透析\",\"肾移植\"]},"
            + "{\"minValue\":10,\"maxValue\":2000,\"precision\":\"0\",\"unit\":\"μmol/L\"}]}";

    /**
     * The birthday decides the patient's age and so whether the form may be evaluated; the helper
     * returns once the height field shows 170 from the latest answer.
     */
    private FoodEvaluateActivity openAssessment(String birthday) {
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject(
                "{\"patientId\":\"p-1\",\"sexCode\":\"1\",\"dateOfBirth\":\"" + birthday + "\"}"));
        backend.answer("STW/FoodEvaluation/getEvaluationFormAndLatestAnswer", JSONObject.parseObject(FORM));
        Intent open = fromBridge(bridge -> bridge.startFoodEvaluateActivity());
        assertEquals(FoodEvaluateActivity.class.getName(), open.getComponent().getClassName());
        FoodEvaluateActivity form = Robolectric.buildActivity(FoodEvaluateActivity.class, open).setup().get();
        awaitRequest("STW/FoodEvaluation/getEvaluationFormAndLatestAnswer");
        waitFor(() -> "170".equals(((EditText) form.findViewById(R.id.height_EditText)).getText().toString()));
        settle();
        return form;
    }

    // LIFESTYLE-10
    @Test
    public void lifestyle10AssessmentGivesAndSavesTheSuggestedIntake() {
        // Two suggestions come back; the salt one has minimum 2 and maximum 3, which the
        // conclusion dialog shows as 2-3.
        backend.answer("STW/FoodEvaluation/foodEvaluation", JSONObject.parseObject(
                "{\"suggestionItemList\":[{\"foodCompositionId\":\"c-1\",\"foodCompositionName\":\"热量\",\"foodCompositionUnit\":\"千卡\","
                        + "\"suggestionMinValue\":\"1800\",\"patientId\":\"p-1\"},{\"foodCompositionId\":\"c-3\",\"foodCompositionName\":\"盐\","
                        + "\"foodCompositionUnit\":\"克\",\"suggestionMinValue\":\"2\",\"suggestionMaxValue\":\"3\",\"patientId\":\"p-1\"}]}"));
        backend.answer("STW/FoodEvaluation/setFoodSuggestion", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        FoodEvaluateActivity form = openAssessment("1970-05-01");
        java.util.List<String> shown = texts(form);
        // Sex code 1 shows as 男, and the hypertension and diabetes answers as 是 and 否.
        assertTrue(shown.containsAll(java.util.Arrays.asList("男", "1970-05-01", "60", "腹膜透析", "500", "是", "否", " cm", " kg")));

        ((EditText) form.findViewById(R.id.weight_EditText)).setText("62.5");
        // The body shows the form's conversions: height and creatinine re-sent as doubles (170.0,
        // 500.0), the edited weight 62.5 kept as typed, and sex and birth date under patient.*
        // keys.
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        JSONObject sent = sent("STW/FoodEvaluation/foodEvaluation");
        assertEquals("p-1", sent.getString("patientId"));
        assertEquals("1", sent.getString("patient.sex_code"));
        assertEquals("1970-05-01", sent.getString("patient.date_of_birth"));
        assertEquals("170.0", sent.getString("height"));
        assertEquals("62.5", sent.getString("weight"));
        assertEquals("500.0", sent.getString("creatinine"));
        assertEquals("腹膜透析", sent.getString("patientState"));
        assertEquals("1", sent.getString("hypertension"));
        assertEquals("0", sent.getString("diabetes"));

        // The conclusion dialog and its list appear asynchronously; each step is guarded because
        // the latest dialog may not exist yet or may not hold the list.
        waitFor(() -> {
            android.app.Dialog conclusion = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            ListView items = conclusion == null ? null : conclusion.findViewById(R.id.foodSuggestionListView);
            return items != null && items.getAdapter() != null && items.getAdapter().getCount() == 2;
        });
        ListView items = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.foodSuggestionListView);
        // Row 1 is the salt suggestion; its view is built from the adapter to read the combined
        // range.
        android.view.View salt = items.getAdapter().getView(1, null, items);
        assertEquals("2-3", ((TextView) salt.findViewById(R.id.valueTextView)).getText().toString());
        // setBtn saves the suggestions, sending the 1800 minimum unchanged and the salt maximum 3.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.setBtn).performClick();

        JSONArray saved = (JSONArray) awaitRequest("STW/FoodEvaluation/setFoodSuggestion").data;
        assertEquals("c-1", saved.getJSONObject(0).getString("foodCompositionId"));
        assertEquals("1800", saved.getJSONObject(0).getString("minValue"));
        assertEquals("3", saved.getJSONObject(1).getString("maxValue"));
        waitFor(() -> dialogTexts().contains("保存成功！"));
        // Tapping know_RL on the success dialog finishes the form.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        assertTrue(form.isFinishing());
    }

    // LIFESTYLE-10: every field required, values within the form's range, not under 18
    @Test
    public void lifestyle10AssessmentChecks() {
        FoodEvaluateActivity form = openAssessment("1970-05-01");
        EditText height = form.findViewById(R.id.height_EditText);
        // An emptied height fails the completeness check, which shows a dialog rather than a
        // toast; sureBtn closes it.
        height.setText("");
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertTrue(dialogTexts().contains("请完善所有评估信息，"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.sureBtn).performClick();

        // 300 exceeds the 100 to 250 height range; the message prints the bounds as doubles.
        height.setText("300");
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertEquals("身高：请输入100.0-250.0的数据", ShadowToast.getTextOfLatestToast());
        height.setText("170");
        ((EditText) form.findViewById(R.id.creat_EditText)).setText("5");
        form.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertEquals("血肌酐值：请输入10.0-2000.0的数据", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(backend.lastRequest("STW/FoodEvaluation/foodEvaluation"));

        // A second form whose birthday makes the patient younger than 18 when run is refused with
        // a dialog before any request.
        FoodEvaluateActivity child = openAssessment("2015-05-01");
        child.findViewById(R.id.check_food_evaluate_resultBtn).performClick();
        assertTrue(dialogTexts().contains("您的年龄未达到18周岁，"));
        assertTrue(dialogTexts().contains("不适用于本评估，谢谢！"));
        settle();
        assertNull(backend.lastRequest("STW/FoodEvaluation/foodEvaluation"));
    }
    /**
     * Heat intake 2100 is over its 1800 suggestion, salt 1.5 is set against 2-3, and the two
     * records are rice at eatTime 1 and an apple at eatTime 2.
     */
    private static final String DAY = "{\"haveFoodSetting\":\"1\",\"foodSuggestionAndIntake\":["
            + "{\"foodCompositionName\":\"热量\",\"unit\":\"千卡\",\"suggestionValue\":\"1800\",\"intake\":\"2100\"},"
            + "{\"foodCompositionName\":\"盐\",\"unit\":\"克\",\"suggestionValue\":\"2-3\",\"intake\":\"1.5\"}],"
            + "\"foodRecList\":[{\"foodRecId\":\"r-1\",\"foodId\":\"f-1\",\"foodName\":\"米饭\",\"eatTime\":\"1\",\"eatQuantity\":\"150\","
            + "\"foodUnit\":\"克\",\"applicableLevel\":\"9\"},{\"foodRecId\":\"r-2\",\"foodId\":\"f-9\",\"foodName\":\"苹果\",\"eatTime\":\"2\","
            + "\"eatQuantity\":\"200\",\"foodUnit\":\"克\"}]}";

    /** The diet record screen as RecordFragment / NavigationActivity open it, for a patient of the given age. */
    private EatFoodRecordMoreActivity openDay(String age) {
        // The age in the patient answer decides whether the intake section is shown.
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"patientId\":\"p-1\",\"age\":\"" + age + "\"}"));
        backend.answer("STW/FoodRec/getPatientDietInfoForGivenDate", JSONObject.parseObject(DAY));
        EatFoodRecordMoreActivity day = Robolectric.buildActivity(EatFoodRecordMoreActivity.class,
                new Intent(app, EatFoodRecordMoreActivity.class)).setup().get();
        awaitRequest("STW/FoodRec/getPatientDietInfoForGivenDate");
        waitFor(() -> ((ListView) day.findViewById(R.id.eat_food_record_lv)).getAdapter() != null);
        settle();
        return day;
    }

    // LIFESTYLE-06
    @Test
    public void lifestyle06DayShowsMealsAndIntakeAgainstTargets() {
        EatFoodRecordMoreActivity day = openDay("45");
        // The first load asks for today's date.
        assertEquals(today(), ((JSONObject) backend.lastRequest("STW/FoodRec/getPatientDietInfoForGivenDate").data).getString("givenDate"));
        java.util.List<String> shown = texts(day);
        assertTrue(shown.containsAll(java.util.Arrays.asList("今日", "早餐", "米饭", "150", "午餐", "苹果", "热量", "2100", "(1800千卡/日)", "(2-3克/日)")));
        ListView targets = day.findViewById(R.id.eatfood_record_evalute);
        TextView heat = targets.getAdapter().getView(0, null, targets).findViewById(R.id.item_intake);
        TextView salt = targets.getAdapter().getView(1, null, targets).findViewById(R.id.item_intake);
        // Heat at 2100, above its 1800 suggestion, is drawn in #e10b0b; salt at 1.5 is drawn in
        // #61c02c.
        assertEquals(android.graphics.Color.parseColor("#e10b0b"), heat.getCurrentTextColor());
        assertEquals(android.graphics.Color.parseColor("#61c02c"), salt.getCurrentTextColor());
        // On today the forward arrow is hidden.
        assertEquals(android.view.View.INVISIBLE, day.findViewById(R.id.eat_food_record_right).getVisibility());

        day.findViewById(R.id.eat_food_record_left).performClick();
        // Yesterday is now minus 86,400,000 ms, formatted as yyyy-MM-dd, the form the screen shows
        // and sends.
        String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 86400000L));
        assertEquals(yesterday, ((TextView) day.findViewById(R.id.eat_food_record_time)).getText().toString());
        // Moving back reloads that date; moving forward again restores the 今日 label and hides the
        // forward arrow once more.
        waitFor(() -> ((JSONObject) backend.lastRequest("STW/FoodRec/getPatientDietInfoForGivenDate").data).getString("givenDate").equals(yesterday));
        day.findViewById(R.id.eat_food_record_right).performClick();
        assertEquals("今日", ((TextView) day.findViewById(R.id.eat_food_record_time)).getText().toString());
        assertEquals(android.view.View.INVISIBLE, day.findViewById(R.id.eat_food_record_right).getVisibility());
    }

    // LIFESTYLE-06: the intake section is hidden under 18
    @Test
    public void lifestyle06IntakeHiddenUnder18() {
        EatFoodRecordMoreActivity day = openDay("16");
        // Under 18 the intake block is GONE, taking no space, not merely invisible.
        assertEquals(android.view.View.GONE, day.findViewById(R.id.tianxieInfo_RL).getVisibility());
    }

    // LIFESTYLE-06: the day loads even when the patient answer is empty
    @Test
    public void lifestyle06DayLoadsWithoutPatientInfo() {
        // Only the day data is answered; the patient request still goes out, and the records show
        // despite its empty reply.
        backend.answer("STW/FoodRec/getPatientDietInfoForGivenDate", JSONObject.parseObject(DAY));
        EatFoodRecordMoreActivity day = Robolectric.buildActivity(EatFoodRecordMoreActivity.class,
                new Intent(app, EatFoodRecordMoreActivity.class)).setup().get();
        awaitRequest("STW/Patient/getPatientInfo");
        awaitRequest("STW/FoodRec/getPatientDietInfoForGivenDate");
        waitFor(() -> texts(day).contains("米饭"));
    }

    // LIFESTYLE-07
    @Test
    public void lifestyle07MealRowOpensTheFoodListForThatMealAndDay() {
        EatFoodRecordMoreActivity day = openDay("45");
        // The evening meal row opens the food list with label 晚餐, eatTime 3 and today's date.
        day.findViewById(R.id.eat_food_record_ni).performClick();
        Intent add = nextStarted();
        assertEquals(EatFoodHistory.class.getName(), add.getComponent().getClassName());
        assertEquals("晚餐", add.getStringExtra("eatfoodTiime"));
        assertEquals("3", add.getStringExtra("eatTime"));
        assertEquals(today(), add.getStringExtra("eatDate"));
        day.findViewById(R.id.eat_food_record_more_now).performClick();
        // The eat_food_record_more_now row passes eatTime 9.
        assertEquals("9", nextStarted().getStringExtra("eatTime"));
    }

    // LIFESTYLE-08
    @Test
    public void lifestyle08FoodRowOpensItsEditScreen() {
        EatFoodRecordMoreActivity day = openDay("45");
        ListView list = day.findViewById(R.id.eat_food_record_lv);
        // rows: 早餐 header, 米饭, 午餐 header, 苹果
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
        // Row 3 is the apple record, so its record id, name and quantity travel as extras to the
        // edit screen.
        Intent edit = nextStarted();
        assertEquals(DeleteFoodHistoryRecordActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("r-2", edit.getStringExtra("foodRecId"));
        assertEquals("苹果", edit.getStringExtra("foodName"));
        assertEquals("200", edit.getStringExtra("eatQuantity"));

        // The more button shows a popup window; its measure-setting entry opens the web overview
        // screen.
        day.findViewById(R.id.eat_food_record_more_more).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_measure_setting).performClick();
        assertEquals(EatFoodWebActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
    /**
     * Reads the private chartData list of BaseLineChartView by reflection and returns the values
     * of its first line, or null while no line is set; a reflection failure is rethrown unchecked
     * so the test fails, and the unchecked cast is why warnings are suppressed.
     */
    @SuppressWarnings("unchecked")
    private static java.util.List<Double> chartValues(android.view.View chart) {
        try {
            java.lang.reflect.Field data = com.garveria.jsz.savepatient.charts.BaseLineChartView.class.getDeclaredField("chartData");
            data.setAccessible(true);
            java.util.List<org.xclcharts.chart.LineData> lines = (java.util.List<org.xclcharts.chart.LineData>) data.get(chart);
            return lines.isEmpty() ? null : lines.get(0).getLinesData();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    // LIFESTYLE-05 (no caller in the project: opened directly)
    @Test
    public void lifestyle05IntakeChartsByWeekAnd30Days() {
        // Heat's upper reference here is 1500 (maxValueBaseData) and salt's is 10; the charts draw
        // against these.
        backend.answer("STW/FoodEvaluation/getFoodSuggestion", JSONArray.parseArray(
                "[{\"foodCompositionName\":\"热量\",\"minValueBaseData\":\"1000\",\"maxValueBaseData\":\"1500\",\"minValue\":\"1800\"},"
                        + "{\"foodCompositionName\":\"蛋白质\",\"minValueBaseData\":\"20\",\"maxValueBaseData\":\"120\",\"minValue\":\"50\"},"
                        + "{\"foodCompositionName\":\"盐\",\"minValueBaseData\":\"0\",\"maxValueBaseData\":\"10\",\"minValue\":\"2\",\"maxValue\":\"3\"}]"));
        // Built without an Intent, the screen requests the targets and the first week of history
        // during setup.
        EatFoodRecordImageActivity charts = Robolectric.buildActivity(EatFoodRecordImageActivity.class).setup().get();
        awaitRequest("STW/FoodEvaluation/getFoodSuggestion");
        JSONObject week = sent("STW/FoodRec/getHistoricalFoodRecCompositionBackward");
        // The week view is type 1 and ends today, spanning 7 days inclusive, so its label runs
        // from 6 days ago to today in MM-dd form.
        assertEquals("1", week.getString("type"));
        assertEquals(today(), week.getString("endDate"));
        String from = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 6 * 86400000L));
        assertTrue(texts(charts).contains(from + "至" + new java.text.SimpleDateFormat("MM-dd", java.util.Locale.US).format(new java.util.Date())));
        settle();
        // two weeks back, the first of them without records: the back arrow still takes the second tap
        tap(charts.findViewById(R.id.history_left_iv));
        // Each back tap shifts the window by 7 days: start dates 13 and then 20 days before today.
        String twoWeeksBack = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 13 * 86400000L));
        waitFor(() -> twoWeeksBack.equals(((JSONObject) backend.lastRequest("STW/FoodRec/getHistoricalFoodRecCompositionBackward").data).getString("startDate")));
        settle();
        tap(charts.findViewById(R.id.history_left_iv));
        String threeWeeksBack = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 20 * 86400000L));
        waitFor(() -> threeWeeksBack.equals(((JSONObject) backend.lastRequest("STW/FoodRec/getHistoricalFoodRecCompositionBackward").data).getString("startDate")));
        settle();

        // The history answers once the targets (the chart's reference lines) are loaded.
        backend.answer("STW/FoodRec/getHistoricalFoodRecCompositionBackward", JSONArray.parseArray(
                "[{\"dayInfo\":{\"date\":\"2026-12-14\"},\"foodCompostationList\":[{\"allQuantity\":\"1700\"},{\"allQuantity\":\"55\"},{\"allQuantity\":\"4\"}]},"
                        + "{\"dayInfo\":{\"date\":\"2026-12-15\"},\"foodCompostationList\":[{\"allQuantity\":\"5000\"},{\"allQuantity\":\"60\"},{\"allQuantity\":\"2.5\"}]}]"));
        ((android.widget.RadioButton) charts.findViewById(R.id.history_image_year)).setChecked(true);
        // Checking the 30-day button switches the request type to 2, and that request gets the
        // history answer registered just above.
        waitFor(() -> "2".equals(((JSONObject) backend.lastRequest("STW/FoodRec/getHistoricalFoodRecCompositionBackward").data).getString("type")));
        JSONObject month = (JSONObject) backend.lastRequest("STW/FoodRec/getHistoricalFoodRecCompositionBackward").data;
        // The 30-day window starts 29 days back, so today is day 30.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(System.currentTimeMillis() - 29 * 86400000L)),
                month.getString("startDate"));
        android.view.View calories = charts.findViewById(R.id.linechartfoodthree);
        // The chart data is set asynchronously, so the chart is polled until a line exists.
        waitFor(() -> chartValues(calories) != null);
        // the second day is drawn at twice the upper limit (3000), not 5000
        assertEquals(java.util.Arrays.asList(1700.0, 3000.0), chartValues(calories));
        // Salt values 4 and 2.5 stay well under twice its upper reference of 10, so both are drawn
        // unchanged.
        assertEquals(java.util.Arrays.asList(4.0, 2.5), chartValues(charts.findViewById(R.id.linechartfoodtwo)));
    }
}
