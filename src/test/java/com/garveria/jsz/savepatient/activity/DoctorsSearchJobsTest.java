/*
 * Drives the search screens and the hospital and department screens through Robolectric against
 * scripted backend answers. Each test queues answers with backend.answer, builds the activity,
 * checks the sent request with awaitRequest, waits for the expected texts, then clicks a row and
 * reads the Intent that click started. The tested flow runs from SearchHisActivity (history and
 * suggestions) to SearchActivity (combined results) to SearchMoreActivity (paged results of one
 * type), and from FindDoctorByHospitalActivity to the hospital pages. Answers are queued before
 * setup because setup sends the first request. The nested SharedPreferencesUtilAccess seeds
 * preferences before an activity is built.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.find;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.shown;
import static com.garveria.jsz.savepatient.AppTestSupport.textView;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.BackendStandIn;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: search (history, suggestions, combined results, more) and the hospital and department pages. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoctorsSearchJobsTest extends AppTestBase {
    // DOCTORS-45
    @Test
    public void doctors45TypingShowsSuggestionsAndOpensTheResults() {
        // One answer holds both lists. The "his" rows show as history when the screen opens, and
        // the "key" rows show as suggestions only once text is typed.
        backend.answer("STW/User/searchInfo", JSONObject.parseObject(
                "{\"key\":[{\"searchContent\":\"肾内科李明\"}],\"his\":[{\"searchContent\":\"腹透\"}]}"));
        // setup() runs create, start, postCreate, resume and visible, so the first searchInfo
        // request is already sent when this returns.
        SearchHisActivity search = Robolectric.buildActivity(SearchHisActivity.class).setup().get();
        awaitRequest("STW/User/searchInfo");
        waitFor(() -> shown(search, "腹透"));

        ((EditText) search.findViewById(R.id.search_et)).setText("李明");

        // Typing sends another searchInfo request with the typed text as "content". Polling
        // lastRequest allows for that request being sent later than setText.
        waitFor(() -> "李明".equals(((JSONObject) backend.lastRequest("STW/User/searchInfo").data).getString("content")));
        // The typed-text request also carries the test user's id as userId.
        assertEquals(AppTestSupport.USER, ((JSONObject) backend.lastRequest("STW/User/searchInfo").data).getString("userId"));
        waitFor(() -> shown(search, "肾内科李明"));
        // A suggestion row starts SearchActivity and passes the row's text, not the typed text, as
        // "content".
        row(search, "肾内科李明").performClick();
        Intent results = nextStarted();
        assertEquals(SearchActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("肾内科李明", results.getStringExtra("content"));

        // History entries are found anywhere in the decor view rather than as list rows, and they
        // open the results with their own text.
        find(search.getWindow().getDecorView(), "腹透").performClick();
        assertEquals("腹透", nextStarted().getStringExtra("content"));
    }

    // DOCTORS-45 checks
    @Test
    public void doctors45OnlyChineseEnglishOrDigitsAndLocalHistoryClearing() {
        // Only a history list is answered, so no suggestions can appear in this test.
        backend.answer("STW/User/searchInfo", JSONObject.parseObject("{\"his\":[{\"searchContent\":\"腹透\"}]}"));
        SearchHisActivity search = Robolectric.buildActivity(SearchHisActivity.class).setup().get();
        awaitRequest("STW/User/searchInfo");
        waitFor(() -> shown(search, "腹透"));
        EditText box = search.findViewById(R.id.search_et);

        // The '?' is neither Chinese, an English letter nor a digit, so the screen raises the
        // toast and empties the box instead of searching.
        box.setText("李明?");
        assertEquals("请输入中英文或数字", ShadowToast.getTextOfLatestToast());
        assertEquals("", box.getText().toString());

        // The request count taken before deleting history proves that clearing history sends
        // nothing to the backend.
        int sent = backend.requests().size();
        search.findViewById(R.id.delete_his_iv).performClick();
        assertTrue(!shown(search, "腹透"));
        // settle() lets pending work run, so a late request would still be counted.
        settle();
        assertEquals(sent, backend.requests().size());
    }

    // DOCTORS-46
    @Test
    public void doctors46CombinedResultsOpenADoctorAndAllMedicines() {
        // Three medicines are answered, but the assertions below expect only the first two on this
        // screen; the third is left for the "more" page.
        backend.answer("STW/User/search", JSONObject.parseObject("{"
                + "\"docArr\":[{\"name\":\"李明\",\"jobTitleName\":\"主任医师\",\"userId\":\"d-2\",\"type\":\"doctor\",\"institutionName\":\"第一医院\"}],"
                + "\"teamArr\":[],\"institutionArr\":[],"
                + "\"medicine\":[{\"genericName\":\"碳酸钙\",\"spec\":\"0.5g\"},{\"genericName\":\"骨化三醇\",\"spec\":\"0.25ug\"},{\"genericName\":\"司维拉姆\",\"spec\":\"0.8g\"}]}"));
        // The "content" extra is the query. Opening the screen sends both the search and an
        // addSearchContent request that stores the query in history.
        Intent intent = new Intent(app, SearchActivity.class).putExtra("content", "李明");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();

        assertEquals("李明", ((JSONObject) awaitRequest("STW/User/search").data).getString("content"));
        assertEquals("李明", ((JSONObject) awaitRequest("STW/User/addSearchContent").data).getString("searchContent"));
        waitFor(() -> shown(search, "主任医师"));
        assertTrue(texts(search).containsAll(Arrays.asList("李明", "第一医院", "碳酸钙　0.5g", "骨化三醇　0.25ug")));
        assertTrue(!texts(search).contains("司维拉姆　0.8g"));

        // A doctor row opens MyOrderPayWebActivity with the row's userId as doctorUserId.
        row(search, "主任医师").performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));

        // more_rl opens SearchMoreActivity for the medicine type and carries the same query
        // forward.
        search.findViewById(R.id.more_rl).performClick();
        Intent more = nextStarted();
        assertEquals(SearchMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("medicine", more.getStringExtra("searchType"));
        assertEquals("李明", more.getStringExtra("content"));
    }

    // DOCTORS-46 checks
    @Test
    public void doctors46NoResultsShowTheEmptyText() {
        // Both the doctor and medicine lists are empty, and the team and institution lists are
        // absent from the answer.
        backend.answer("STW/User/search", JSONObject.parseObject("{\"docArr\":[],\"medicine\":[]}"));
        Intent intent = new Intent(app, SearchActivity.class).putExtra("content", "无此人");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        awaitRequest("STW/User/search");
        // settle() runs before the check because empty_tv changes only once the response has been
        // handled.
        settle();
        assertTrue(search.findViewById(R.id.empty_tv).isShown());
    }

    // DOCTORS-47: a full page of 20, then page 2; each row opens its own video
    @Test
    public void doctors47AllVideoResultsOpenAVideo() {
        // Twenty rows fill one page, and this test expects that a full page makes the list ask for
        // nowPage 2.
        JSONArray videos = new JSONArray();
        for (int i = 1; i <= 20; i++) {
            videos.add(JSONObject.parseObject("{\"pageName\":\"腹透视频" + i + "\",\"pageId\":\"pg-" + i + "\",\"speaker\":\"王护士\"}"));
        }
        JSONObject page = new JSONObject();
        page.put("video", videos);
        backend.answer("STW/User/searchByPage", page);
        Intent intent = new Intent(app, SearchMoreActivity.class).putExtra("content", "腹透").putExtra("searchType", "video");
        // not drawn yet, so the list's footer asks for page 2 only after page 2 has its answer
        ActivityController<SearchMoreActivity> screen = Robolectric.buildActivity(SearchMoreActivity.class, intent).create().start().postCreate(null).resume();

        // The first page is requested during resume. Only then is the one-row answer queued, so
        // that answer serves page 2 and not page 1.
        JSONObject sent = (JSONObject) awaitRequest("STW/User/searchByPage").data;
        assertEquals("腹透", sent.getString("content"));
        backend.answer("STW/User/searchByPage", JSONObject.parseObject(
                "{\"video\":[{\"pageName\":\"腹透换液操作\",\"pageId\":\"pg-21\",\"speaker\":\"王护士\"}]}"));
        // visible() attaches the window, so the list can lay out and reach its footer.
        SearchMoreActivity more = screen.visible().get();
        assertEquals("腹透", ((JSONObject) awaitRequest("STW/User/addSearchContent").data).getString("searchContent"));
        waitFor(() -> shown(more, "腹透视频1"));
        // The header count is 20, matching the twenty rows of the first answer, and each speaker
        // is shown with a full-width space after the label.
        assertTrue(texts(more).containsAll(Arrays.asList("共20条搜索结果：", "主讲人：　王护士")));
        RecyclerView list = more.findViewById(R.id.search_rv);
        // Called only for its effect on the list; the wait below confirms that page 2 was
        // requested afterwards.
        row(list, 20);
        waitFor(() -> ((JSONObject) backend.lastRequest("STW/User/searchByPage").data).getIntValue("nowPage") == 2);
        // Page 2's single row is appended after rows 0 to 19, so it lands at position 20.
        waitFor(() -> texts(row(list, 20)).contains("腹透换液操作"));

        // Each video row opens a URL ending in its own pageId; row 0 carries pg-1.
        row(list, 0).performClick();
        assertEquals("https://app.example/stw-web/mobile/handBook/handBookVideo/handBookVideoDetail.html?pageId=pg-1",
                nextStarted().getStringExtra("url"));
        // Row 20 is the row from page 2 and opens WebViewWatchActivity with pg-21.
        row(list, 20).performClick();
        Intent video = nextStarted();
        assertEquals(WebViewWatchActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://app.example/stw-web/mobile/handBook/handBookVideo/handBookVideoDetail.html?pageId=pg-21",
                video.getStringExtra("url"));
    }

    // DOCTORS-47 checks
    @Test
    public void doctors47SameTextCheck() {
        // Only searchType is given and no "content", so the screen starts with no query.
        Intent intent = new Intent(app, SearchMoreActivity.class).putExtra("searchType", "medicine");
        SearchMoreActivity more = Robolectric.buildActivity(SearchMoreActivity.class, intent).setup().get();
        ((EditText) more.findViewById(R.id.search_et)).setText("碳酸钙#");
        // The '#' is refused with the same toast that the history screen uses.
        assertEquals("请输入中英文或数字", ShadowToast.getTextOfLatestToast());
        settle();
        // A null lastRequest shows that no paged search was sent for the refused text.
        assertNull(backend.lastRequest("STW/User/searchByPage"));
    }

    // DOCTORS-30
    @Test
    public void doctors30HospitalListOpensTheHospital() {
        // Two hospitals are answered for the first page; the province list answered next feeds the
        // region popup and includes the code 110000.
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", JSONArray.parseArray(
                "[{\"institutionName\":\"第一医院\",\"institutionCode\":\"ic-1\"},{\"institutionName\":\"第二医院\",\"institutionCode\":\"ic-2\"}]"));
        backend.answer("STW/Province/getAllProvinceNoToken", JSONArray.parseArray(
                "[{\"provinceName\":\"江苏\",\"provinceCode\":\"32\"},{\"provinceName\":\"北京市\",\"provinceCode\":\"110000\"}]"));
        FindDoctorByHospitalActivity find = Robolectric.buildActivity(FindDoctorByHospitalActivity.class).setup().get();

        // The first page is requested as pageIndex 1 with pageSize 10.
        JSONObject sent = (JSONObject) awaitRequest("STW/Doctor/getHospitalByRegionNoToken").data;
        assertEquals(1, sent.getIntValue("pageIndex"));
        assertEquals(10, sent.getIntValue("pageSize"));
        awaitRequest("STW/Province/getAllProvinceNoToken");
        // After the screen loads, the stored patient id, secret key and token still equal the
        // values the test base put there.
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(app);
        assertEquals(Arrays.asList(AppTestSupport.PATIENT, AppTestSupport.KEY, AppTestSupport.TOKEN), Arrays.asList(preferences.getString(Constants.PatientId, null),
                preferences.getString(Constants.SecretKey, null), preferences.getString(Constants.TokenId, null)));
        waitFor(() -> shown(find, "第二医院"));
        assertTrue(texts(find).containsAll(Arrays.asList("按医院找医生", "第一医院")));

        row(find, "第二医院").performClick();
        Intent hospital = nextStarted();
        assertEquals(HospitalDetailActivity.class.getName(), hospital.getComponent().getClassName());
        assertEquals("ic-2", hospital.getStringExtra("institutionCode"));

        // The filtered answer is queued before a region is picked, so the reload that follows
        // receives it.
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", JSONArray.parseArray("[{\"institutionName\":\"北京医院\",\"institutionCode\":\"ic-3\"}]"));
        // The region label is matched exactly, including its trailing space.
        waitFor(() -> shown(find, "全部 "));
        textView(find, "全部 ").performClick();
        // The region chooser is a PopupWindow, read from the shadow application.
        PopupWindow regions = shadowOf(app).getLatestPopupWindow();
        waitFor(() -> find(regions.getContentView(), "北京市") != null);
        find(regions.getContentView(), "北京市").performClick();
        // Picking a province reloads the list with that province's code as regionCode.
        waitFor(() -> "110000".equals(((JSONObject) backend.lastRequest("STW/Doctor/getHospitalByRegionNoToken").data).getString("regionCode")));
        waitFor(() -> shown(find, "北京医院"));
        // The popup closes, the label switches to the province name, and the old rows are replaced
        // rather than appended.
        assertFalse(regions.isShowing());
        assertTrue(texts(find).contains("北京市"));
        assertFalse(texts(find).contains("第一医院"));
    }

    // DOCTORS-30 checks
    @Test
    public void doctors30NoHospitalsShowTheNoDataView() {
        // With an empty first page, the noData view is expected once the list container hides.
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", new JSONArray());
        FindDoctorByHospitalActivity find = Robolectric.buildActivity(FindDoctorByHospitalActivity.class).setup().get();
        awaitRequest("STW/Doctor/getHospitalByRegionNoToken");
        // The check waits for swipe_refresh to hide, because noData shows only after that.
        waitFor(() -> !find.findViewById(R.id.swipe_refresh).isShown());
        assertTrue(find.findViewById(R.id.noData_TextView).isShown());
    }

    // DOCTORS-30: a last page of exactly ten hospitals, then scrolling to its end finds no more
    @Test
    public void doctors30EmptyNextPageKeepsTheHospitals() {
        // Exactly ten rows equal pageSize 10, so the list still asks for a next page.
        JSONArray ten = new JSONArray();
        for (int i = 1; i <= 10; i++) {
            ten.add(JSONObject.parseObject("{\"institutionName\":\"医院" + i + "\",\"institutionCode\":\"ic-" + i + "\"}"));
        }
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", ten);
        FindDoctorByHospitalActivity find = Robolectric.buildActivity(FindDoctorByHospitalActivity.class).setup().get();
        waitFor(() -> shown(find, "医院10"));

        // The next page is answered empty.
        backend.answer("STW/Doctor/getHospitalByRegionNoToken", new JSONArray());
        RecyclerView list = ((com.garveria.jsz.savepatient.view.recycleview.SwipeRecyclerView) find.findViewById(R.id.swipe_refresh)).getRecyclerView();
        // The RecyclerView is measured and laid out at 1000 by 300 so that it has children and a
        // scroll range; without a layout, scrollBy would not move it.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(300, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        // Scrolling far past the end triggers the load of pageIndex 2.
        list.scrollBy(0, 10000);
        waitFor(() -> ((JSONObject) backend.lastRequest("STW/Doctor/getHospitalByRegionNoToken").data).getIntValue("pageIndex") == 2);
        settle();
        // An empty later page leaves the list visible with its 10 rows and does not switch to the
        // noData view.
        assertTrue(find.findViewById(R.id.swipe_refresh).isShown());
        assertFalse(find.findViewById(R.id.noData_TextView).isShown());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    // DOCTORS-32
    @Test
    public void doctors32HospitalOverviewListsItsDoctors() {
        // The introduction is answered as HTML; it is expected as plain text on the screen.
        backend.answer("STW/User/institutionPage", JSONObject.parseObject("{"
                + "\"institutionDetail\":{\"institutionName\":\"第一医院\",\"cityName\":\"南京\",\"introduction\":\"<p>三甲医院</p>\"},"
                + "\"docArr\":[{\"name\":\"李明\",\"jobTitleName\":\"主任医师\",\"userId\":\"d-2\",\"type\":\"doctor\"}]}"));
        Intent intent = new Intent(app, HospitalDetailNewActivity.class).putExtra("institutionCode", "ic-1");
        HospitalDetailNewActivity hospital = Robolectric.buildActivity(HospitalDetailNewActivity.class, intent).setup().get();

        assertEquals("ic-1", ((JSONObject) awaitRequest("STW/User/institutionPage").data).getString("institutionCode"));
        waitFor(() -> shown(hospital, "主任医师"));
        // The team header joins its fixed label with the hospital name, and "共1位" counts the
        // single doctor answered.
        assertTrue(texts(hospital).containsAll(Arrays.asList("第一医院", "南京", "三甲医院", "医/护/团队-第一医院", "共1位", "李明")));

        row(hospital, "主任医师").performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));
        // A doctor opened from this screen gets doctorInfo "9", whereas the department test, where
        // myDoctorId lists the doctor, expects "1".
        assertEquals("9", doctor.getStringExtra("doctorInfo"));

        // detail_rl opens HospitalDetailActivity with the same institutionCode.
        hospital.findViewById(R.id.detail_rl).performClick();
        Intent detail = nextStarted();
        assertEquals(HospitalDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("ic-1", detail.getStringExtra("institutionCode"));
    }

    // DOCTORS-33
    @Test
    public void doctors33DepartmentDetailsShowAndOpenTheDoctor() {
        // The news server answer is the base used for the department "more" URL checked below.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + AppTestSupport.NEWS + "\"}"));
        backend.answer("stwnews/Institution/getInstitutionDetail", JSONObject.parseObject("{"
                + "\"detail\":{\"description\":\"肾内科始建于1980年\",\"descriptionUri\":\"module=stwnews&d=1\"},"
                + "\"doctorlist\":[{\"name\":\"李明\",\"jobTitleName\":\"主任医师\",\"expertField\":\"腹透\",\"userId\":\"d-2\"}]}"));
        // myDoctorId is stored as the patient id followed directly by the doctor id.
        SharedPreferencesUtilAccess.myDoctor(app, AppTestSupport.PATIENT + "d-2");
        Intent intent = new Intent(app, HospitalDetailActivity.class).putExtra("institutionCode", "ic-1");
        HospitalDetailActivity department = Robolectric.buildActivity(HospitalDetailActivity.class, intent).setup().get();

        // The department detail is requested with URL parameters: institutionCode and type=0.
        BackendStandIn.Request detail = awaitRequest("stwnews/Institution/getInstitutionDetail");
        assertTrue(detail.url.contains("institutionCode=ic-1"));
        assertTrue(detail.url.contains("type=0"));
        waitFor(() -> shown(department, "擅长：腹透"));
        assertTrue(texts(department).containsAll(Arrays.asList("科室详情", "肾内科始建于1980年", "李明", "主任医师")));

        row(department, "擅长：腹透").performClick();
        Intent doctor = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), doctor.getComponent().getClassName());
        assertEquals("1", doctor.getStringExtra("doctorInfo"));
        assertEquals("d-2", doctor.getStringExtra("doctorUserId"));

        department.findViewById(R.id.more).performClick();
        Intent full = nextStarted();
        assertEquals(WebViewActivity.class.getName(), full.getComponent().getClassName());
        // The full-description URL is the news server, then "?", then the answered descriptionUri.
        assertEquals(AppTestSupport.NEWS + "?module=stwnews&d=1", full.getStringExtra("url"));

        // The all-departments button opens a web page whose URL starts with the fixed page address
        // followed by its query.
        department.findViewById(R.id.all_department_bt).performClick();
        assertTrue(nextStarted().getStringExtra("url").startsWith(
                "https://app.example/stw-web/mobile/stw_new_patient/allDepartment/allDepartment.html?"));
    }

    // DOCTORS-33 checks
    @Test
    public void doctors33BackGoesToMainAfterAFindDoctorLogin() {
        // The flag is set before the activity is built.
        SharedPreferencesUtilAccess.findDoctorLogin(app);
        Intent intent = new Intent(app, HospitalDetailActivity.class).putExtra("institutionCode", "ic-1");
        HospitalDetailActivity department = Robolectric.buildActivity(HospitalDetailActivity.class, intent).setup().get();

        // With the flag set, the back arrow starts MainActivity and removes the flag, as the null
        // read below shows.
        department.findViewById(R.id.iv_title_bar_left).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app)
                .getString(com.evvinix.common.Constants.FINDDOCTORLOGIN, null));
    }

    /** The preferences other screens leave behind. */
    static final class SharedPreferencesUtilAccess {
        /**
         * Stores the given id string unchanged under myDoctorId.
         */
        static void myDoctor(Application app, String ids) {
            com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app)
                    .putString(com.evvinix.common.Constants.myDoctorId, ids);
        }

        /**
         * Sets FINDDOCTORLOGIN to "1", the value that sends back navigation to MainActivity.
         */
        static void findDoctorLogin(Application app) {
            com.garveria.jsz.savepatient.util.SharedPreferencesUtil.getInstance(app)
                    .putString(com.evvinix.common.Constants.FINDDOCTORLOGIN, "1");
        }
    }
}
