/*
 * Robolectric tests for the web-based start screens: the invitation QR, the register and
 * forgot-password links, the register page and its JavaScript login bridge, the FAQ answer page,
 * the screening page opened from the main screen, and the routing of IM notifications through the
 * welcome screen. Web pages are checked through the WebView shadow's last loaded URL and its
 * registered JavaScript interfaces. Bridge methods are called directly, as the page's script would
 * call them. Tests that need a logged-in user call AppTestSupport.storeLogin themselves.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.KEY;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge3;
import com.garveria.jsz.savepatient.jsbridge.LoginJsBridge;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.netease.nim.avchatkit.constant.AVChatExtras;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Web pages of the start area, the register page's bridge, the invitation QR and the IM entry. */
public class StartWebJobsTest extends AppTestBase {
    private static final String PHONE = "13812345678";

    public StartWebJobsTest() {
        super(false);
    }

    /**
     * Reads the QR image back to text. The drawable must be a BitmapDrawable. Its ARGB pixels are
     * copied row by row into one array of width times height, turned into luminance values,
     * binarized by HybridBinarizer and decoded by ZXing's QRCodeReader, which throws if no code is
     * found.
     */
    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    // START-12
    @Test
    public void start12InvitationShowsTheRegisterQr() throws Exception {
        AppTestSupport.storeLogin();
        SharedPreferencesUtil.getInstance(app).putString("name", "张三");
        InvitingFriendsActivity screen = Robolectric.buildActivity(InvitingFriendsActivity.class).setup().get();
        // The QR holds the register URL with the stored name percent-encoded as UTF-8, the test
        // user id, an empty teamId and registerType 3.
        assertEquals("https://portal.example/web/mobile/registerByScan/register_type.jsp?name=%E5%BC%A0%E4%B8%89&teamName=1"
                        + "&userType=patient&userId=" + AppTestSupport.USER + "&teamId=&registerType=3",
                decodeQr(screen.findViewById(R.id.iv_erweima)));
        // Opening the screen also reports a forwarding behaviour to the server under this
        // behaviorId.
        assertEquals("02000106", sent("STW/User/forwardFriends").getString("behaviorId"));
        screen.findViewById(R.id.bt_friends).performClick(); // no WeChat on this device: nothing opens
        assertFalse(screen.isFinishing());
    }

    // START-15
    @Test
    public void start15RegisterAndForgotLinksOpenTheirScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register_btn).performClick();
        // The defaults given to getBooleanExtra are the opposite of the expected values, so a
        // missing extra fails the check: register passes true and forgot password passes false.
        assertTrue(nextStarted(RegisterWebActivity.class).getBooleanExtra("isRegister", false));
        login.findViewById(R.id.forgetTextView).performClick();
        assertFalse(nextStarted(RegisterActivity.class).getBooleanExtra("isRegister", true));
    }

    /**
     * Opens the register web page in register mode.
     */
    private RegisterWebActivity registerPage() {
        Intent intent = new Intent(app, RegisterWebActivity.class).putExtra("isRegister", true);
        return Robolectric.buildActivity(RegisterWebActivity.class, intent).setup().get();
    }

    // START-38
    @Test
    public void start38RegisterPageLoadsWithTheDeviceAndItsBridge() {
        RegisterWebActivity screen = registerPage();
        WebView web = screen.findViewById(R.id.wv_health_record);
        String url = shadowOf(web).getLastLoadedUrl();
        // The URL carries the device id and the deviceType stored in preferences. The page talks
        // back through a LoginJsBridge registered as RegisterJsInterface.
        assertTrue(url.startsWith("https://app.example/web/mobile/registDescrible/patientRegist.html?&deviceId="));
        assertTrue(url.contains("&deviceType=" + SharedPreferencesUtil.getInstance(app).getString("deviceType", null)));
        assertTrue(shadowOf(web).getJavascriptInterface("RegisterJsInterface") instanceof LoginJsBridge);
    }

    // START-75
    @Test
    public void start75PageLoginThroughTheBridgeLogsInAndOpensTheWelcome() {
        // Answers for the whole login chain: the login itself, the patient id lookup, the patient
        // info and the IM client login info.
        backend.answer("STW/System/login", JSONObject.parseObject("{\"userId\":\"u-9\",\"tokenId\":\"t-9\",\"secretKey\":\"" + KEY + "\"}"));
        backend.answer("STW/Patient/getPatientIdByUserId", JSONObject.parseObject("{\"patientId\":\"p-9\"}"));
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"张三\"}"));
        backend.answer("STW/Netease/getClientInfoByUserId", JSONObject.parseObject("{\"accid\":\"acc-9\",\"loginToken\":\"nim-9\"}"));
        RegisterWebActivity screen = registerPage();
        LoginJsBridge bridge = (LoginJsBridge) shadowOf((WebView) screen.findViewById(R.id.wv_health_record)).getJavascriptInterface("RegisterJsInterface");

        bridge.getToken(PHONE, "secret12");
        JSONObject sent = sent("STW/System/login");
        assertEquals(PHONE, sent.getString("mobilePhone"));
        // The password is sent as the hex-encoded MD5 digest of the phone, a vertical bar and the
        // password.
        assertEquals(CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(PHONE + "|secret12")), sent.getString("password"));
        // On success the token and patient id from the answers are stored, the first-login welcome
        // screen starts and the register page finishes.
        waitFor(screen::isFinishing);
        assertEquals("t-9", SharedPreferencesUtil.getInstance(app).getString(Constants.TokenId, null));
        assertEquals("p-9", SharedPreferencesUtil.getInstance(app).getString(Constants.PatientId, null));
        assertNotNull(nextStarted(FirstLoginWelcomeActivity.class));
    }

    // START-75: server refusal
    @Test
    public void start75RefusedLoginShowsTheServerMessage() {
        // The server message arrives as code, colon, text. The toast shows only the text after the
        // colon, so "1005:密码错误" becomes "密码错误", and the page stays open.
        backend.answerError("STW/System/login", 1005, "1005:密码错误");
        RegisterWebActivity screen = registerPage();
        LoginJsBridge bridge = (LoginJsBridge) shadowOf((WebView) screen.findViewById(R.id.wv_health_record)).getJavascriptInterface("RegisterJsInterface");
        bridge.getToken(PHONE, "wrong1");
        awaitRequest("STW/System/login");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }

    // START-43
    @Test
    public void start43FaqItemOpensItsAnswerPage() {
        AppTestSupport.storeLogin();
        String news = "https://news.example/web";
        backend.answer("STW/System/getNewsServer", JSONObject.parseObject("{\"newsServer\":\"" + news + "\"}"));
        backend.answer("stwnews/Faq/getFaqList", JSONObject.parseObject(
                "{\"records\":[{\"question\":\"如何绑定医生？\",\"questionUri\":\"module=stwnews&action=Faq&method=showFaq&faqId=f-1\"}]}"));
        CommonProblemActivity faq = Robolectric.buildActivity(CommonProblemActivity.class).setup().get();
        awaitRequest("stwnews/Faq/getFaqList");
        RecyclerView list = faq.findViewById(R.id.problem_rv);
        // The list fills only after the answer arrives; the wait ends once the adapter has at
        // least one item.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list is measured and laid out explicitly so that view holders exist; without a
        // layout pass findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View title = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.problem_title_text);
        assertEquals("如何绑定医生？", ((android.widget.TextView) title).getText().toString());
        title.performClick();

        Intent answer = nextStarted(WebViewActivity.class);
        // The answer URL is newsServer, a question mark and the item's questionUri. The web screen
        // loads that same URL and shows the 常见问题 (FAQ) title.
        assertEquals(news + "?module=stwnews&action=Faq&method=showFaq&faqId=f-1", answer.getStringExtra("url"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, answer).setup().get();
        assertEquals(news + "?module=stwnews&action=Faq&method=showFaq&faqId=f-1", shadowOf((WebView) page.findViewById(R.id.helath_wb)).getLastLoadedUrl());
        assertTrue(AppTestSupport.texts(page).contains("常见问题"));
    }

    // START-44
    @Test
    public void start44ScreeningPageLoadsWithItsBridges() {
        AppTestSupport.storeLogin();
        // screenFlag "1" makes the main screen start the screening page.
        Intent flagged = new Intent(app, MainActivity.class).putExtra("screenFlag", "1");
        Robolectric.buildActivity(MainActivity.class, flagged).setup();
        Intent screening = nextStarted(WebViewNewActivity.class);
        WebViewNewActivity page = Robolectric.buildActivity(WebViewNewActivity.class, screening).setup().get();
        WebView web = page.findViewById(R.id.helath_wb);
        // The screening URL carries the test user id, patient id, token and key. The page gets
        // JsBridge as HealthRecordJsInterface and JsBridge3 as ShopJsInterface.
        assertEquals("https://app.exampleclinic.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?patientUserId="
                + AppTestSupport.USER + "&patientId=" + AppTestSupport.PATIENT + "&tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + KEY,
                shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("HealthRecordJsInterface") instanceof JsBridge);
        assertTrue(shadowOf(web).getJavascriptInterface("ShopJsInterface") instanceof JsBridge3);
    }

    // START-46
    @Test
    public void start46ImNotificationOpensMainWithTheMessage() {
        AppTestSupport.storeLogin();
        DemoCache.setAccount("acc-1"); // what the application's start takes from the stored IM login
        ArrayList<Object> messages = new ArrayList<>();
        // A notification with one text message goes from the welcome screen to the main screen.
        // The main screen receives the message list and shows a toast asking the user to pick a
        // doctor or nurse.
        messages.add(MessageBuilder.createTextMessage("doc-1", SessionTypeEnum.P2P, "您好"));
        Intent notification = new Intent(app, WelcomeActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        Robolectric.buildActivity(WelcomeActivity.class, notification).setup();
        settle();

        Intent main = nextStarted(MainActivity.class);
        assertNotNull(main.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
        // Each notification may start only one main screen.
        assertNull("a second main screen", nextStarted(MainActivity.class));
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("请点击对应医生/护师进行咨询", ShadowToast.getTextOfLatestToast());

        // The call-notification flag is passed through to the main screen in the same way.
        Intent call = new Intent(app, WelcomeActivity.class).putExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION, true);
        Robolectric.buildActivity(WelcomeActivity.class, call).setup();
        settle();
        assertTrue(nextStarted(MainActivity.class).hasExtra(AVChatExtras.EXTRA_FROM_NOTIFICATION));
        assertNull("a second main screen", nextStarted(MainActivity.class));

        // An empty message list counts as no message, so the main screen starts without the extra.
        Intent none = new Intent(app, WelcomeActivity.class).putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", new ArrayList<>());
        Robolectric.buildActivity(WelcomeActivity.class, none).setup();
        settle();
        assertFalse(nextStarted(MainActivity.class).hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT"));
    }
}
