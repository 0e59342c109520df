/*
 * Checks the native screens the app's JavaScript bridges open when web pages call them. It also
 * checks the sharing and news-article calls. Each bridge is taken from the WebView of a real host
 * screen by its registered interface name, so calls behave as they do from that page. The tests
 * then assert the intent extras of the next started activity and the fields of stubbed backend
 * requests.
 */
package com.garveria.jsz.savepatient.jsbridge;

import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.AddNewMedicalHistoryActivity;
import com.garveria.jsz.savepatient.activity.BloodTestActivity;
import com.garveria.jsz.savepatient.activity.DoctorTeamDetailActivity;
import com.garveria.jsz.savepatient.activity.EvaluateServiceNewActivity;
import com.garveria.jsz.savepatient.activity.InvitingFriendsActivity;
import com.garveria.jsz.savepatient.activity.LoginActivity;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.activity.MyIntegralWebActivity;
import com.garveria.jsz.savepatient.activity.NewsActivity;
import com.garveria.jsz.savepatient.activity.OrderDetailActivity;
import com.garveria.jsz.savepatient.activity.UseMedicineRecordActivity;
import com.garveria.jsz.savepatient.activity.WebViewNewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** JS bridge methods the start area's pages call: native record/team screens and sharing. */
public class StartBridgeJobsTest extends AppTestBase {
    /** The bridge the medical encyclopedia tab gives its page (JsBridge2, "MyOrderJsInterface"). */
    private JsBridge2 encyclopediaBridge() {
        // The encyclopedia fragment is reached by clicking the third tab of the main screen's tab
        // host.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        // The fragment's view exists only after the tab change settles; before that, the lookup by
        // tag would find no view.
        settle();
        WebView web = main.getSupportFragmentManager().findFragmentByTag("MedicalEncyclopedia").getView().findViewById(R.id.wb);
        // The bridge instance the page itself would call, fetched by the name the WebView
        // registered it under and cast to JsBridge2.
        return (JsBridge2) shadowOf(web).getJavascriptInterface("MyOrderJsInterface");
    }

    /** The bridge the screening page gets (JsBridge, "HealthRecordJsInterface"). */
    private JsBridge healthRecordBridge() {
        // The URL only has to load the page; any address serves, since only the registered bridge
        // is used.
        Intent intent = new Intent(app, WebViewNewActivity.class).putExtra("url", "https://app.exampleclinic.example/page.html");
        WebViewNewActivity page = Robolectric.buildActivity(WebViewNewActivity.class, intent).setup().get();
        // The view id is used as it stands in the layout resources.
        return (JsBridge) shadowOf((WebView) page.findViewById(R.id.helath_wb)).getJavascriptInterface("HealthRecordJsInterface");
    }

    /** The bridge of the points page (ActivityJsBridge, "MyIntegralJsInterface"). */
    private ActivityJsBridge pointsBridge() {
        Intent intent = new Intent(app, MyIntegralWebActivity.class).putExtra("url", "https://app.patient-portal.example/score.html");
        MyIntegralWebActivity page = Robolectric.buildActivity(MyIntegralWebActivity.class, intent).setup().get();
        return (ActivityJsBridge) shadowOf((WebView) page.findViewById(R.id.wb)).getJavascriptInterface("MyIntegralJsInterface");
    }

    // START-76: record screens from the health-record pages
    @Test
    public void start76RecordPagesOpenTheNativeRecordScreens() {
        JsBridge bridge = healthRecordBridge();
        // The second argument is passed on as the blood-test screen's categoryCode extra.
        bridge.startInspectionClassification("1", "xcg");
        Intent blood = nextStarted(BloodTestActivity.class);
        assertEquals("xcg", blood.getStringExtra("categoryCode"));
        // Takes no arguments; the screen is opened with the fixed extras type "1" and Add "add".
        bridge.startAddOutpatient();
        Intent outpatient = nextStarted(AddNewMedicalHistoryActivity.class);
        assertEquals("1", outpatient.getStringExtra("type"));
        assertEquals("add", outpatient.getStringExtra("Add"));
        bridge.startUseMedicineRecord();
        assertEquals("startrec", nextStarted(UseMedicineRecordActivity.class).getStringExtra("startrec"));
        // The points page's bridge opens the invite-friends screen for the "invitation" key.
        pointsBridge().onclickActivity("invitation");
        assertNotNull(nextStarted(InvitingFriendsActivity.class));
    }

    // START-76: team, order and rating screens from JsBridge2 pages
    @Test
    public void start76OrderAndTeamPagesOpenTheirScreens() {
        JsBridge2 bridge = encyclopediaBridge();
        bridge.startTeamDetail("team-1");
        assertEquals("team-1", nextStarted(DoctorTeamDetailActivity.class).getStringExtra("teamId"));
        // Of the five arguments, only the order id and its state text are checked as ordId and
        // state extras.
        bridge.startPatientOrderDetail("o-1", "已完成", "3", "#333333", "c-1");
        Intent order = nextStarted(OrderDetailActivity.class);
        assertEquals("o-1", order.getStringExtra("ordId"));
        assertEquals("已完成", order.getStringExtra("state"));
        bridge.startEvaluateServiceActivity("o-1");
        assertEquals("o-1", nextStarted(EvaluateServiceNewActivity.class).getStringExtra("orderId"));
    }

    // START-76: an article asks the news server's address first
    @Test
    public void start76ArticleOpensThroughTheNewsServer() {
        // Stubbed before the bridge is built, because shareFriends asks for the news server's
        // address before opening the article.
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"https://news.example/web\"}"));
        JsBridge2 bridge = encyclopediaBridge();
        bridge.shareFriends("{\"newsId\":\"n-1\",\"title\":\"肾病饮食\",\"authorName\":\"李明\"}");
        assertEquals(AppTestSupport.PATIENT, sent("STW/System/getNewsServer").getString("patientId"));
        // A one-element array holds the intent, because the waitFor lambda can only capture
        // effectively final locals.
        Intent[] found = new Intent[1];
        waitFor(() -> (found[0] = nextStarted(NewsActivity.class)) != null);
        Intent news = found[0];
        // The news URI is built from the newsId in the JSON argument, and the title is passed
        // through as its own extra.
        assertEquals("module=stwnews&action=News&method=showNews&newsId=n-1", news.getStringExtra("newsUri"));
        assertEquals("肾病饮食", news.getStringExtra("title"));
    }

    // START-77
    @Test
    public void start77SharingOffersWeChatAndOpensTheInvitation() {
        JsBridge2 bridge = encyclopediaBridge();
        // Shows a share dialog instead of starting a screen; choosing WeChat dismisses it.
        bridge.shareInvitingFriendsAd("https://app.patient-care.example/invite.html");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.ll_wechat).performClick();
        assertTrue(!share.isShowing());

        // Opens the JSON argument's url in the in-app web screen.
        bridge.shareInvitingFriends("{\"url\":\"https://app.patient-care.example/invitation.html\"}");
        assertEquals("https://app.patient-care.example/invitation.html", nextStarted(MyOrderPayWebActivity.class).getStringExtra("url"));

        // WeChat hands the share result back to the entry activity, which closes
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // An errCode of 0 is handed back to the entry screen, which finishes after it.
        resp.errCode = 0;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    // START-77: no login
    @Test
    public void start77SharingWithoutLoginAsksForLogin() {
        JsBridge2 bridge = encyclopediaBridge();
        // With the stored token removed, the share call opens login instead of the share dialog.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        bridge.shareInvitingFriendsAd("https://app.patient-care.example/invite.html");
        assertNotNull(nextStarted(LoginActivity.class));
    }
}
