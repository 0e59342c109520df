/*
 * Drives MainNewActivity's first fragment through Robolectric against a scripted backend. Each
 * test registers answers by request name with backend.answer, builds the activity through home,
 * then clicks banners, rows or dialog buttons. It then checks the request bodies sent and the
 * Intent extras of the screen started. home discards every start made while building, so
 * awaitStarted only finds starts caused by the test's own clicks, and tiles adds a five-tile
 * config and a hospital answer whose fields feed the tile URLs. Answers must be registered before
 * the view is built, because building sends the first requests.
 */
package com.garveria.jsz.savepatient.fragment;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.row;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.ObjectStoreStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.GetCouponActivity;
import com.garveria.jsz.savepatient.activity.HealthReminderActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainNewActivity;
import com.garveria.jsz.savepatient.activity.NoticeActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.activity.WebViewNewActivity;
import com.garveria.jsz.savepatient.activity.ZBarActivity;
import com.garveria.jsz.savepatient.im.CustomActivity;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.jsbridge.WebPageJsBridge;
import com.garveria.jsz.savepatient.mywebView.DrugDeliveryActivity;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.ShopActivity;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The home tab (IndexNewFragment) of MainNewActivity: banners and notices, to-do reminders, the
 * server's service tiles, the forum, the inquiry desk and the AI tools. Nothing in the code starts
 * MainNewActivity, so each test builds it as Android would, with a stored login.
 */
public class StartHomeNewJobsTest extends AppTestBase {
    /**
     * Query fragment that the expected web URLs repeat: tokenId, then secretKey from the test
     * login, in that order, since the URLs are compared as whole strings.
     */
    private static final String LOGIN = "tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY;

    public StartHomeNewJobsTest() {
        super(false);
    }

    /** MainNewActivity's home tab, logged in or not, once its first requests came back. */
    private View home(boolean login) {
        // Only the logged-in case stores a login and sets the account; the logged-out test relies
        // on neither being set, and acc-1 later comes back as accId in the inquiry request.
        if (login) {
            AppTestSupport.storeLogin();
            DemoCache.setAccount("acc-1");
        }
        // setup() runs create, start and resume, so the fragment's first requests go out here;
        // getBannerConfig is awaited, and then settle runs, before the view is returned.
        MainNewActivity main = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        awaitRequest("STW/Patient/getBannerConfig");
        settle();
        // Each getNextStartedActivity call removes one queued start, so this empty loop drains
        // everything MainNewActivity launched by itself; without it, awaitStarted could match a
        // start made during setup instead of the one the click caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the start itself opened
        }
        // Index 0 of fragments is the home tab; its view exists only once setup has attached the
        // fragment.
        return main.fragments.get(0).getView();
    }

    /** Waits for the app to start that screen and returns its Intent. */
    private Intent awaitStarted(Class<?> screen) {
        // A one-slot array lets the lambda keep the Intent it found, since a lambda cannot assign
        // a local; storing and testing in one expression returns the very Intent that ended the
        // wait.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted(screen)) != null);
        return found[0];
    }

    /** The banner's pager once it holds that many ads, laid out (its pages are the ads in order). */
    private static ViewPager banners(View home, int count) {
        // The banner view's first child is cast to ViewPager; a different first child would fail
        // here with ClassCastException.
        ViewPager pager = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        // Waits for an adapter holding exactly count ads, so a partial answer keeps waiting
        // instead of clicking a page that is not there.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == count);
        // An exact 1080 by 400 measure and layout gives the pager a real size; without a layout
        // pass its page views need not exist yet, and getChildAt(i) in the tests could return
        // null.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 400);
        return pager;
    }

    private static Dialog dialogSaying(String text) {
        // Only the latest dialog is checked: if an older dialog holds the text but a newer one is
        // on top, the wait does not end. The text may sit in any view under the decor view.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(text));
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the service tiles (getBannerConfig) and the hospital the tiles' pages are given. */
    private RecyclerView tiles() {
        // Five tiles in this order fix the indices the tests click: 0 has a relative url, 1 names
        // ShopActivity as its activity, and 2, 3 and 4 (drug delivery, forum, inquiry desk) carry
        // only a title.
        backend.answer("STW/Patient/getBannerConfig", JSONObject.parseObject("{\"config\":{\"type\":\"1\",\"horizontalSize\":5,"
                + "\"verticalSize\":1,\"list\":[{\"title\":\"找医生/护士\",\"url\":\"/mobile/findDoctor/findDoctor.html?\"},"
                + "{\"title\":\"健康商城\",\"activity\":\"com.garveria.jsz.savepatient.mywebView.ShopActivity\"},"
                + "{\"title\":\"药品配送管理\"},{\"title\":\"肾友社区\"},{\"title\":\"问询/服务台\"}]}}"));
        // These fields come back in tile 0's URL: institutionCode h-1 as hospitalCode, cityCode
        // 320100 as regionCode, the two names as hospitalText and areaText, and masterSwitch "1"
        // as masterswitcFlag=true.
        backend.answer("STW/Inpatient/getInstitutionDoctorByPatientId", JSONObject.parseObject("{\"institutionCode\":\"h-1\","
                + "\"institutionName\":\"第一医院\",\"cityCode\":\"320100\",\"cityName\":\"南京\",\"masterSwitch\":\"1\",\"type\":\"groupPatient\"}"));
        RecyclerView tiles = home(true).findViewById(R.id.mainrv);
        // The hospital request is awaited before returning, so the tile clicks already see its
        // fields.
        awaitRequest("STW/Inpatient/getInstitutionDoctorByPatientId");
        // Five matches the length of the config list; waiting for that exact count keeps the tests
        // from clicking before every row is bound.
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 5);
        settle();
        return tiles;
    }

    // START-47
    @Test
    public void start47BannersAndNoticesOpenTheirScreens() {
        // The first ad's contentUrl leads to ShopActivity and the second's to GetCouponActivity;
        // only the second carries couponPubId and buttonText, which are expected back as extras.
        backend.answer("STW/Advertisement/getPatientHomePageAdv", JSONArray.parseArray("[{\"advertisementId\":\"a-1\","
                + "\"contentUrl\":\"ftp://www.garveria/mallMainPage\",\"imageUri\":\"/ad1.png\"},{\"advertisementId\":\"a-2\","
                + "\"contentUrl\":\"https://app.portal.example/banner/coupon.html\",\"name\":\"新人券\",\"couponPubId\":\"c-1\",\"buttonText\":\"领取\"}]"));
        // Two notices, so that clicking the second shows that the child index picks bulletinId b-2
        // and its own title, not the first notice's.
        backend.answer("STW/Bulletion/getBulletin", JSONArray.parseArray(
                "[{\"bulletinTitle\":\"门诊通知\",\"bulletinId\":\"b-1\"},{\"bulletinTitle\":\"春节门诊安排\",\"bulletinId\":\"b-2\"}]"));
        View home = home(true);
        ViewPager pager = banners(home, 2);

        // A click on page 0 sends recordAdvClickCount with that ad's advertisementId as well as
        // starting its screen.
        pager.getChildAt(0).performClick();
        assertEquals("a-1", sent("STW/Advertisement/recordAdvClickCount").getString("advertisementId"));
        assertNotNull(awaitStarted(ShopActivity.class));
        pager.getChildAt(1).performClick();
        Intent coupon = awaitStarted(GetCouponActivity.class);
        assertEquals("https://app.portal.example/banner/coupon.html", coupon.getStringExtra("contentUrl"));
        assertEquals("c-1", coupon.getStringExtra("couponPubId"));
        assertEquals("领取", coupon.getStringExtra("buttonText"));

        ViewGroup notices = home.findViewById(R.id.gonggao);
        assertTrue(texts(home).contains("门诊通知"));
        // Child 1 of the notice container is the second notice, so the url extra ends in
        // bulletinId=b-2 and the title extra is that notice's bulletinTitle.
        notices.getChildAt(1).performClick();
        Intent notice = awaitStarted(NoticeActivity.class);
        assertEquals("https://app.patient-portal.example/stw-web/mobile/bulletin/bulletin.html?bulletinId=b-2", notice.getStringExtra("url"));
        assertEquals("春节门诊安排", notice.getStringExtra("title"));
        // Building NoticeActivity from the same Intent shows that the url extra is exactly what
        // its WebView loads.
        WebView page = Robolectric.buildActivity(NoticeActivity.class, notice).setup().get().findViewById(R.id.webView);
        assertEquals(notice.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
    }

    // START-47: offline the notices fail with a toast
    @Test
    public void start47OfflineNoticesToast() {
        // The bulletin request is answered with error code 1; the test expects the network-failure
        // toast and action_message hidden.
        backend.answerError("STW/Bulletion/getBulletin", 1, "offline");
        // No active network info is set before home, so the fragment is already offline when it
        // sends its first requests.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View home = home(true);
        awaitRequest("STW/Bulletion/getBulletin");
        waitFor(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, home.findViewById(R.id.action_message).getVisibility());
    }

    // START-47, START-48, START-49, START-52: logged out
    @Test
    public void start47To52LoggedOutHidesRemindersAndAsksForLogin() {
        backend.answer("STW/Advertisement/getPatientHomePageAdv", JSONArray.parseArray(
                "[{\"advertisementId\":\"a-2\",\"contentUrl\":\"https://app.portal.example/banner/coupon.html\"}]"));
        // Config type "0" with one forum tile; logged out, tapping it must still open
        // LoginActivity and must never ask for a forum user id.
        backend.answer("STW/Patient/getBannerConfig", JSONObject.parseObject("{\"config\":{\"type\":\"0\",\"horizontalSize\":4,"
                + "\"verticalSize\":1,\"list\":[{\"title\":\"肾友社区\"}]}}"));
        View home = home(false);
        assertEquals(View.GONE, home.findViewById(R.id.health_reminder_rl).getVisibility());
        // Without a stored login, the to-do request is never sent at all.
        assertNull(backend.lastRequest("STW/Patient/getPatientToDoList"));

        banners(home, 1).getChildAt(0).performClick();
        assertNotNull(awaitStarted(LoginActivity.class));

        RecyclerView tiles = home.findViewById(R.id.mainrv);
        waitFor(() -> tiles.getAdapter() != null && tiles.getAdapter().getItemCount() == 1);
        row(tiles, 0).performClick();
        assertNotNull(awaitStarted(LoginActivity.class));
        assertNull(backend.lastRequest("STW/System/getForumUserId"));

        // Row 3 of the AI tools is the digital-therapy entry, which also asks for the login when
        // logged out.
        row(home.findViewById(R.id.ai_rv), 3).performClick();
        assertNotNull(awaitStarted(LoginActivity.class));
    }

    // START-48
    @Test
    public void start48RemindersShowTodaysToDosAndOpenThem() {
        // Three to-do items are answered, but the list is expected to hold exactly two rows: the
        // PD log with one pdRec entry and the measurement with its msg; the third item gives no
        // row.
        backend.answer("STW/Patient/getPatientToDoList", JSONObject.parseObject("{\"toDoList\":[{\"itemName\":\"腹透日志\",\"pdRec\":[{\"filtrationAmount\":300}]},"
                + "{\"itemName\":\"每日测量\",\"msg\":\"今天还没有测量\"},{\"itemName\":\"咨询\"}],\"patIsReminderFlag\":\"1\"}"));
        // Two planned exchanges make the PD row's text start with a plan count of 2.
        backend.answer("STW/PdRec/getPdProject", JSONArray.parseArray("[{\"dialysisTime\":\"1765785600000\"},{\"dialysisTime\":\"1765800000000\"}]"));
        View home = home(true);
        // The to-do list is requested by patientUserId and the PD plan by patientId, two different
        // ids taken from the login.
        assertEquals(AppTestSupport.USER, sent("STW/Patient/getPatientToDoList").getString("patientUserId"));
        assertEquals(AppTestSupport.PATIENT, sent("STW/PdRec/getPdProject").getString("patientId"));
        RecyclerView list = home.findViewById(R.id.health_reminder_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 2 && texts(row(list, 0)).contains("腹透日志"));
        assertTrue(texts(row(list, 0)).stream().anyMatch(t -> t.startsWith("计划腹透2次")));
        assertTrue(texts(row(list, 1)).contains("今天还没有测量"));

        // Row 0, the PD log, opens PDlogScheduleActivity; row 1, the measurement, opens
        // HealthManagerWebActivity on the addMeasurement page with the login query and both ids.
        row(list, 0).performClick();
        assertNotNull(awaitStarted(PDlogScheduleActivity.class));
        row(list, 1).performClick();
        assertEquals("https://app.patient-portal.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?"
                + LOGIN + "&patientId=" + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER,
                awaitStarted(HealthManagerWebActivity.class).getStringExtra("url"));
        // The reminder header opens the full reminder screen rather than any single item.
        home.findViewById(R.id.health_reminder_title_rl).performClick();
        assertNotNull(awaitStarted(HealthReminderActivity.class));
    }

    // START-48: with one of two planned exchanges done, the reminder gives the second one's time
    @Test
    public void start48PdReminderGivesTheNextPlannedExchange() {
        // One pdRec entry against two planned exchanges: the first plan counts as done, so the
        // text names the second entry's dialysisTime, 1765800000000. The expected text formats it
        // with the same DataUtils call rather than using a fixed string.
        backend.answer("STW/Patient/getPatientToDoList", JSONObject.parseObject("{\"toDoList\":[{\"itemName\":\"腹透日志\",\"pdRec\":[{\"filtrationAmount\":300}]}]}"));
        backend.answer("STW/PdRec/getPdProject", JSONArray.parseArray("[{\"dialysisTime\":\"1765785600000\"},{\"dialysisTime\":\"1765800000000\"}]"));
        RecyclerView list = home(true).findViewById(R.id.health_reminder_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 1 && texts(row(list, 0)).stream().anyMatch(t -> t.startsWith("计划腹透2次")));
        assertTrue(texts(row(list, 0)).contains("计划腹透2次,下次腹透时间：" + com.garveria.jsz.savepatient.util.DataUtils.getDateTimeFromYeartoMillisecond(1765800000000L)));
    }

    // START-49
    @Test
    public void start49ServiceTilesOpenTheirPagesAndDrugDelivery() {
        RecyclerView tiles = tiles();
        assertTrue(texts(row(tiles, 0)).contains("找医生/护士"));
        row(tiles, 0).performClick();
        // Tile 0's relative url gets the host and stw-web prefix, then the login query, both ids,
        // once=0, patientState=null and the hospital fields that tiles() answered.
        assertEquals("https://app.patient-portal.example/stw-web/mobile/findDoctor/findDoctor.html?" + LOGIN + "&patientId="
                + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER + "&patientUserId=" + AppTestSupport.USER
                + "&once=0&patientState=null&masterswitcFlag=true&hospitalCode=h-1&hospitalText=第一医院&regionCode=320100&areaText=南京",
                awaitStarted(MyOrderPayWebActivity.class).getStringExtra("url"));
        // Tile 1 names an activity instead of a url, so it starts ShopActivity directly.
        row(tiles, 1).performClick();
        assertNotNull(awaitStarted(ShopActivity.class));

        // Drug delivery makes two checks in order: festival code "200" lets it go on to
        // checkHealth, and diagnosisState "1" with relation d-1 opens DrugDeliveryActivity with
        // doctorUserId=d-1.
        backend.answer("STW/System/checkIsSpringFestival", JSONObject.parseObject("{\"code\":\"200\"}"));
        backend.answer("STW/DrugDelivery/checkHealth", JSONObject.parseObject("{\"diagnosisState\":\"1\",\"relation\":\"d-1\",\"buyState\":\"1\"}"));
        row(tiles, 2).performClick();
        assertEquals(AppTestSupport.PATIENT, sent("STW/DrugDelivery/checkHealth").getString("patientId"));
        assertEquals("https://app.patient-portal.example/stw-web/mobile/consultation/consultBuyMedicine/sendMedicine.html?patientId="
                + AppTestSupport.PATIENT + "&secretKey=" + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN
                + "&patientUserId=" + AppTestSupport.USER + "&doctorUserId=d-1", awaitStarted(DrugDeliveryActivity.class).getStringExtra("url"));
    }

    // START-49: festival pause, not a CKD patient, no linked doctor
    @Test
    public void start49DrugDeliveryChecksFestivalDiagnosisAndDoctor() {
        RecyclerView tiles = tiles();
        // Code "201" stops at the festival check: its msg is shown in a dialog and checkHealth is
        // never sent.
        backend.answer("STW/System/checkIsSpringFestival", JSONObject.parseObject("{\"code\":\"201\",\"msg\":\"春节期间暂停配送\"}"));
        row(tiles, 2).performClick();
        dialogSaying("春节期间暂停配送").findViewById(R.id.bt_I_know).performClick();
        assertNull(backend.lastRequest("STW/DrugDelivery/checkHealth"));

        backend.answer("STW/System/checkIsSpringFestival", JSONObject.parseObject("{\"code\":\"200\"}"));
        // diagnosisState "-1" gives a dialog whose button leads to ShopActivity instead.
        backend.answer("STW/DrugDelivery/checkHealth", JSONObject.parseObject("{\"diagnosisState\":\"-1\"}"));
        row(tiles, 2).performClick();
        dialogSaying("此功能主要为慢性肾病用户提供药品管理服务，您若感兴趣可去健康商城了解详情！").findViewById(R.id.bt_I_know).performClick();
        assertNotNull(awaitStarted(ShopActivity.class));

        // diagnosisState "1" with no relation means no linked doctor; confirming that dialog opens
        // ZBarActivity.
        backend.answer("STW/DrugDelivery/checkHealth", JSONObject.parseObject("{\"diagnosisState\":\"1\"}"));
        row(tiles, 2).performClick();
        dialogSaying("此功能主要为慢性肾病用户提供药品管理服务，您需要关联咨询医生方可购买，是否继续关联？").findViewById(R.id.yes).performClick();
        assertNotNull(awaitStarted(ZBarActivity.class));
    }

    // START-50
    @Test
    public void start50ForumTileJoinsTheForumAndOpensIt() throws Exception {
        // The key added to the backend is the same value as the secretKey returned by
        // getForumUserId, and that value also appears in the forum URL.
        backend.addKey("forumkey12345678");
        backend.answer("STW/System/getForumUserId", JSONObject.parseObject(
                "{\"userId\":\"fu-1\",\"tokenId\":\"ft-1\",\"secretKey\":\"forumkey12345678\"}"));
        // The two categories come back, in the same order, as addUserTopicCategory's
        // itemArrayString.
        backend.answer("STW/Enrol/getTopicCategory", JSONArray.parseArray("[{\"categoryId\":\"c-1\"},{\"categoryId\":\"c-2\"}]"));
        backend.answer("STW/Enrol/addUserTopicCategory", JSONObject.parseObject("{\"flag\":\"success\"}"));
        // One click leads to getForumUserId and addUserTopicCategory, then starts
        // LocalWebViewActivity with the forum token, key and user fu-1.
        row(tiles(), 3).performClick();
        assertEquals(AppTestSupport.USER, sent("STW/System/getForumUserId").getString("patientUserId"));
        JSONObject topics = sent("STW/Enrol/addUserTopicCategory");
        assertEquals("fu-1", topics.getString("userId"));
        assertEquals("[{\"categoryId\":\"c-1\"},{\"categoryId\":\"c-2\"}]", topics.getString("itemArrayString"));
        Intent forum = awaitStarted(LocalWebViewActivity.class);
        assertEquals("https://app.patient-portal.example/stw-forum/mobile/appForum/pages/index/index.html?tokenId=ft-1"
                + "&secretKey=forumkey12345678&patientId=" + AppTestSupport.PATIENT + "&userId=fu-1", forum.getStringExtra("url"));
        assertEquals("ft-1", forum.getStringExtra("forumTokenId"));

        // a post with two photos: the page opens the picker; both uploaded names reach the page
        LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, forum).setup().get();
        // Read permission is granted before the bridge call that opens the picker.
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WebView webView = AppTestSupport.webViewOf(page);
        ((WebPageJsBridge) shadowOf(webView).getJavascriptInterface("forumJS")).selectedPickes(2, 100);
        // selectedPickes(2, 100) has started the picker for a result; its Intent is kept so the
        // result can be delivered to that request.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        ArrayList<String> picked = new ArrayList<>();
        // Two files are written to the cache directory, so each selected path exists when it is
        // uploaded.
        for (String name : new String[] {"post-1.jpg", "post-2.jpg"}) {
            File photo = new File(page.getCacheDir(), name);
            Files.write(photo.toPath(), name.getBytes(StandardCharsets.UTF_8));
            picked.add(photo.getPath());
        }
        // The upload-token answer is registered after the picker opens but before the result
        // arrives; every upload gets uuid img-5.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", JSONObject.parseObject("{\"accessKeyId\":\"id\",\"accessKeySecret\":\"secret\","
                + "\"securityToken\":\"sts\",\"ossBucket\":\"forum\",\"uuid\":\"img-5\",\"endpoint\":\"" + ObjectStoreStandIn.get().endpoint() + "\"}"));
        // Delivering RESULT_OK with the paths under Matisse's selection key starts the uploads.
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        waitFor(() -> shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getUrl"));
        // Each uploaded photo is named by the answer's uuid, so two uploads give two img-5 entries
        // in the one JSON array passed to getUrl.
        assertEquals("javascript:getUrl('[\"img-5\",\"img-5\"]')", shadowOf(webView).getLastLoadedUrl());
    }

    // START-50: a forum photo that fails to upload is not handed to the page as null; a word is shown
    @Test
    public void start50FailedPhotoUploadIsNotHandedToThePage() throws Exception {
        // Built directly with the forum extras and a local asset url, without the tile flow, since
        // only the upload path is checked.
        Intent forum = new Intent(app, LocalWebViewActivity.class).putExtra("forumTokenId", "ft-1").putExtra("forumUserId", "fu-1")
                .putExtra("url", "file:///android_asset/appForum/pages/myHomePage/myHomePage.html?tokenId=ft-1&userId=fu-1");
        LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, forum).setup().get();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        WebView webView = AppTestSupport.webViewOf(page);
        ((WebPageJsBridge) shadowOf(webView).getJavascriptInterface("forumJS")).selectedPickes(1, 100);
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        File photo = new File(page.getCacheDir(), "post-1.jpg");
        Files.write(photo.toPath(), "post-1.jpg".getBytes(StandardCharsets.UTF_8));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // no upload account answered: the upload fails
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        // Waits for either outcome, a toast or a getUrl call, so the test ends whichever one
        // happens and the asserts tell them apart.
        waitFor(() -> ShadowToast.shownToastCount() == 1 || shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getUrl"));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        assertTrue(!shadowOf(webView).getLastLoadedUrl().startsWith("javascript:getUrl"));
    }

    // START-50: registering fails -> mini-program dialog
    @Test
    public void start50FailedRegistrationOffersTheMiniProgram() {
        // registerForForum with flag "fail" is expected to lead to the dialog offering the mini
        // program.
        backend.answer("STW/User/registerForForum", JSONObject.parseObject("{\"flag\":\"fail\"}"));
        row(tiles(), 3).performClick();
        assertEquals("13800000000", sent("STW/User/registerForForum").getString("mobile"));
        dialogSaying("即将打开肾友社区小程序").findViewById(R.id.yes).performClick();
        // Confirming the dialog sends addPointBonus with type 10405 and concat forum.
        JSONObject points = sent("STW/User/addPointBonus");
        assertEquals("10405", points.getString("type"));
        assertEquals("forum", points.getString("concat"));
    }

    // START-51
    @Test
    public void start51InquiryTileOpensTheServiceChat() {
        // The accId expected in this request is acc-1, the account home(true) put into DemoCache.
        backend.answer("STW/Netease/sendAskAboutInfo", JSONObject.parseObject("{\"serviceAccId\":\"kf-1\",\"serviceName\":\"客服小张\"}"));
        RecyclerView tiles = tiles();
        row(tiles, 4).performClick();
        JSONObject sent = sent("STW/Netease/sendAskAboutInfo");
        assertEquals("acc-1", sent.getString("accId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        Intent chat = awaitStarted(CustomActivity.class);
        assertEquals("kf-1", chat.getStringExtra("account"));
        // The chat's name extra is the tile title, not the serviceName in the answer.
        assertEquals("问询/服务台", chat.getStringExtra("name"));
        assertTrue(AppTestSupport.texts(Robolectric.buildActivity(CustomActivity.class, chat).setup().get()).contains("问询/服务台"));

        // the same desk from a page (JsBridge2.startCustomActivity)
        Activity main = (Activity) tiles.getContext();
        // JsBridge2.startCustomActivity sends the same request with type "2"; the tile's answer is
        // still registered, so the chat opens with kf-1 again.
        new JsBridge2(new WebView(main), main, "").startCustomActivity();
        waitFor(() -> "2".equals(((JSONObject) backend.lastRequest("STW/Netease/sendAskAboutInfo").data).getString("type")));
        assertEquals("kf-1", awaitStarted(CustomActivity.class).getStringExtra("account"));
    }

    // START-51: no agent online
    @Test
    public void start51NoAgentToasts() {
        // No sendAskAboutInfo answer is registered: the test expects the no-agent toast and no
        // CustomActivity.
        row(tiles(), 4).performClick();
        awaitRequest("STW/Netease/sendAskAboutInfo");
        waitFor(() -> "暂无客服在线，请稍后重试！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(CustomActivity.class));
    }

    // START-52
    @Test
    public void start52AiToolsOpenScreeningRiskQaAndDigitalTherapy() {
        // This answer feeds row 3's data parameter: scr and age come from it, and icd_state is
        // expected to be "0".
        backend.answer("STW/Patient/getMedicaldata", JSONObject.parseObject("{\"sex\":\"男\",\"age\":\"56\",\"scr\":\"130\"}"));
        RecyclerView ai = home(true).findViewById(R.id.ai_rv);
        row(ai, 0).performClick();
        assertEquals("https://app.patient-portal.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?" + LOGIN
                + "&patientId=" + AppTestSupport.PATIENT + "&patientUserId=" + AppTestSupport.USER + "&pageType=healthRecord",
                awaitStarted(HealthManagerWebActivity.class).getStringExtra("url"));
        row(ai, 1).performClick();
        assertEquals("https://app.patient-portal.example/stw-web/mobile/health_management/riskProbabilityPrediction/introduction.html?"
                + LOGIN + "&patientId=" + AppTestSupport.PATIENT + "&userId=" + AppTestSupport.USER,
                awaitStarted(MyOrderPayWebActivity.class).getStringExtra("url"));
        // Row 2 opens a fixed address in WebViewNewActivity, with no login query.
        row(ai, 2).performClick();
        assertEquals("http://203.0.113.10:5005/", awaitStarted(WebViewNewActivity.class).getStringExtra("url"));

        row(ai, 3).performClick();
        assertEquals(AppTestSupport.PATIENT, sent("STW/Patient/getMedicaldata").getString("patientId"));
        // The digital-therapy URL is parsed, not compared whole, so that the JSON in its data
        // parameter can be checked field by field.
        Uri therapy = Uri.parse(awaitStarted(MyOrderPayWebActivity.class).getStringExtra("url"));
        assertEquals("/stw-web/mobile/digitalTherapy/digitalTherapy.html", therapy.getPath());
        JSONObject data = JSONObject.parseObject(therapy.getQueryParameter("data"));
        assertEquals("130", data.getString("scr"));
        assertEquals("56", data.getString("age"));
        assertEquals("13800000000", data.getString("phone_num"));
        assertEquals("0", data.getString("icd_state"));
    }
}
