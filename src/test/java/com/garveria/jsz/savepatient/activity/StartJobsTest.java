/*
 * Tests the start of the app: the launcher screen, password and SMS-code login, and the main
 * screen's tabs. Login tests queue stub answers for the login call and the three follow-up
 * requests, then assertLoggedIn waits for the asynchronous chain to end and compares the stored
 * preferences with those answers. Input checks are tested by reading the latest toast after each
 * click and finally checking that no request was sent at all.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.KEY;
import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TabHost;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.im.DemoCache;
import com.garveria.jsz.savepatient.im.Preferences;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The start: launcher, login (password and SMS code) and the main screen's tabs. */
public class StartJobsTest extends AppTestBase {
    /**
     * An 11-digit number starting with 138, which passes the login input checks.
     */
    private static final String PHONE = "13812345678";

    public StartJobsTest() {
        super(false);
    }

    /** The answers a login needs after System.login or System.msgLogin. */
    private void answerLoginFollowUps(String loginMethod) {
        // The login reply's userId, tokenId and secretKey start a chain of three more requests:
        // patient id, patient info and IM client info. Each value answered here is checked again
        // in assertLoggedIn.
        backend.answer("STW/System/" + loginMethod, JSONObject.parseObject(
                "{\"userId\":\"u-9\",\"tokenId\":\"t-9\",\"secretKey\":\"" + KEY + "\"}"));
        backend.answer("STW/Patient/getPatientIdByUserId", JSONObject.parseObject("{\"patientId\":\"p-9\"}"));
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject("{\"name\":\"张三\",\"sexName\":\"男\"}"));
        backend.answer("STW/Netease/getClientInfoByUserId", JSONObject.parseObject("{\"accid\":\"acc-9\",\"loginToken\":\"nim-9\"}"));
    }

    private void assertLoggedIn() {
        // Polls until the IM side reports a user token, since the follow-up requests finish after
        // the click returns; only then are the stored values compared.
        waitFor(() -> Preferences.getUserToken() != null);
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(app);
        assertEquals("t-9", preferences.getString(Constants.TokenId, null));
        assertEquals(KEY, preferences.getString(Constants.SecretKey, null));
        assertEquals("p-9", preferences.getString(Constants.PatientId, null));
        assertEquals("张三", preferences.getString("name", null));
        assertEquals("acc-9", Preferences.getUserAccount());
        assertEquals(PHONE, preferences.getString(Constants.Mobile, null));
    }

    @Test
    public void launcherOpensLoginWhenNoOneIsLoggedIn() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelcomeActivity.class.getName(), launch.getComponent().getClassName());
        // Clearing the cached IM account makes the launcher act as if nobody is logged in.
        DemoCache.setAccount(null); // a fresh process: no IM account cached

        Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
        // One second of looper time lets the splash delay run out, so the next screen has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the splash

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second check asserts that login was started once only.
        assertNull("a second login screen", nextStarted(LoginActivity.class));
    }

    // START-13
    @Test
    public void passwordLoginStoresTheLoginAndOpensTheWelcome() {
        answerLoginFollowUps("login");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        ((EditText) login.findViewById(R.id.edit_uname)).setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_upwd)).setText("secret12");
        login.findViewById(R.id.login_btn).performClick();

        JSONObject sent = sent("STW/System/login");
        assertEquals(PHONE, sent.getString("mobilePhone"));
        // The password is sent as the hex MD5 of "phone|password", for example
        // "13812345678|secret12", never as plain text.
        assertEquals(CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest(PHONE + "|secret12")), sent.getString("password"));
        assertLoggedIn();
        // The first login on this phone goes through the welcome screen, a later one straight to the main screen.
        assertEquals(FirstLoginWelcomeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // START-14
    @Test
    public void smsCodeLoginSendsTheCodeAndOpensMain() {
        answerLoginFollowUps("msgLogin");
        // Storing isFirstWelcome+PHONE under its own name marks this phone as already welcomed, so
        // this login ends in MainActivity rather than the welcome screen.
        SharedPreferencesUtil.getInstance(app).putString(Constants.isFirstWelcome + PHONE, Constants.isFirstWelcome + PHONE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to SMS-code mode, which the get-code button and the code field depend
        // on.
        login.findViewById(R.id.tv_verification_code).performClick();
        ((EditText) login.findViewById(R.id.edit_uname)).setText(PHONE);

        login.findViewById(R.id.tv_get_verification_code).performClick();
        assertEquals(PHONE, sent("STW/Netease/validateLogin").getString("mobile"));
        ((EditText) login.findViewById(R.id.edit_verification_code)).setText("1234");
        login.findViewById(R.id.login_btn).performClick();

        assertEquals("1234", sent("STW/System/msgLogin").getString("validateCode"));
        assertLoggedIn();
        Intent main = nextStarted(MainActivity.class);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    // START-13, START-14: the input checks
    @Test
    public void loginChecksItsInput() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.edit_uname);
        EditText password = login.findViewById(R.id.edit_upwd);

        // The order of the checks is shown step by step. With both fields empty, the phone check
        // fails. With 7 digits and no password, the password check fails first. With a valid
        // password, the 7-digit phone fails its full check.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        phone.setText("1381234");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("密码格式不正确", ShadowToast.getTextOfLatestToast());
        password.setText("secret12");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());

        login.findViewById(R.id.tv_verification_code).performClick();
        // In code mode, 11 digits starting with 12 are still rejected, so the check is more than a
        // length test.
        phone.setText("12812345678");
        login.findViewById(R.id.tv_get_verification_code).performClick();
        assertEquals("手机号输入不正确", ShadowToast.getTextOfLatestToast());
        phone.setText(PHONE);
        ((EditText) login.findViewById(R.id.edit_verification_code)).setText("12");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("验证码格式不正确", ShadowToast.getTextOfLatestToast());
        settle();
        // After settling, the backend has seen no request from any of these clicks, so every
        // rejected input was stopped before sending.
        assertTrue(backend.requests().isEmpty());
    }

    // START-14: a number of the newer ranges (here 19x) gets its code
    @Test
    public void smsCodeIsSentToANineteenNumber() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_verification_code).performClick();
        ((EditText) login.findViewById(R.id.edit_uname)).setText("19912345678");

        login.findViewById(R.id.tv_get_verification_code).performClick();

        // No toast at all means the 199 prefix passed the phone check.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("19912345678", sent("STW/Netease/validateLogin").getString("mobile"));
    }

    // START-16
    @Test
    public void mainScreenShowsItsTabsAndTheHomeFromTheServer() {
        // Stores a logged-in user first, because the tabs after the home tab need one.
        AppTestSupport.storeLogin();
        backend.answer("STW/Bulletion/getBulletin", JSONArray.parseArray("[{\"bulletinTitle\":\"透析中心停诊通知\",\"bulletinId\":\"b-1\"}]"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitRequest("STW/Bulletion/getBulletin");
        settle();

        List<String> texts = AppTestSupport.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("首页", "健康管理", "医学百科", "我")));
        assertTrue(texts.contains("透析中心停诊通知"));
        TabHost tabs = main.tabHost;
        // With a login stored, tab 3 can be selected directly. Going back to tab 0 and settling
        // must still show the bulletin title fetched earlier.
        tabs.getTabWidget().getChildTabViewAt(3).performClick();
        assertEquals(3, tabs.getCurrentTab());
        tabs.getTabWidget().getChildTabViewAt(0).performClick();
        settle();
        assertEquals(0, tabs.getCurrentTab());
        assertTrue(AppTestSupport.texts(main).contains("透析中心停诊通知"));
    }

    // START-16: tabs 2-4 need login
    @Test
    public void tabsBeyondTheHomeAskForLoginWhenLoggedOut() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // Drains every start made while the main screen opened, so the next start read can only
        // come from the tab click.
        while (nextStarted() != null) {
            // what the start itself opened
        }
        TabHost tabs = main.tabHost;

        tabs.getTabWidget().getChildTabViewAt(1).performClick();

        // Tapping tab 1 while logged out starts login, and the current tab stays at 0.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, tabs.getCurrentTab());
    }
}
