/*
 * Robolectric tests for the settings and help screen, the privacy policy page, the patient profile
 * screen and the reminder settings screen. Each test gives backend canned server answers, builds
 * an activity, clicks its views and then checks the request parameters sent, the toasts, the
 * dialogs and the activities started. Where an assertion depends on a server answer, the test
 * first calls awaitRequest, settle or waitFor. nextStarted hands out started intents one at a
 * time, in start order. Constants.setMainType is global state, so it is put back to 0 after each
 * test.
 */
package com.garveria.jsz.savepatient.activity;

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

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, help, privacy and the profile screen. */
public class StartSettingsJobsTest extends AppTestBase {
    /**
     * Two tests set the main type to 1, and the setting is static, so without this reset it would
     * carry into later tests.
     */
    @After
    public void tearDown() {
        Constants.setMainType(0);
    }

    /**
     * Builds and fully starts the settings and help screen, with the code extra choosing the
     * variant. The tests use "1" for the settings rows and "2" for help and feedback, and tell the
     * two apart by the title text each shows.
     */
    private HelpAndFeedbackActivity settings(String code) {
        Intent intent = new Intent(app, HelpAndFeedbackActivity.class).putExtra("code", code);
        return Robolectric.buildActivity(HelpAndFeedbackActivity.class, intent).setup().get();
    }

    // START-08
    @Test
    public void start08ChoosingTheDialysisHomeIsSaved() {
        Constants.setMainType(1); // the home found a PD patient
        backend.answer("STW/System/getPageSetting", JSONObject.parseObject("{\"systemHdsFlag\":\"1\"}"));
        // A flag of "true" from changePageSetting is the successful save; the failing test below
        // answers "false".
        backend.answer("STW/System/changePageSetting", JSONObject.parseObject("{\"flag\":\"true\"}"));
        HelpAndFeedbackActivity screen = settings("1");
        // With main type 1, the screen asks for the page setting with hdsFlag "3", and it sends
        // the same value again when the dialysis home row is chosen.
        assertEquals("3", sent("STW/System/getPageSetting").getString("hdsFlag"));
        assertTrue(AppTestSupport.texts(screen).contains("我的腹透"));

        // Choosing the row saves at once, and the request carries the test patient id.
        screen.findViewById(R.id.rl_hds).performClick();
        JSONObject sent = sent("STW/System/changePageSetting");
        assertEquals("3", sent.getString("hdsFlag"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // The radio icon is checked only after the save answer has been handled.
        settle();
        // icon_danxuan_xz is the selected radio image; the check compares the resource the
        // drawable was created from, not the bitmap.
        assertEquals(R.drawable.icon_danxuan_xz, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.iv_hds)).getDrawable()).getCreatedFromResId());
    }

    // START-08: save fails
    @Test
    public void start08FailedSaveSaysSo() {
        Constants.setMainType(1);
        // The failure toast appears only after the answer is processed, so the test waits for it
        // instead of asserting at once.
        backend.answer("STW/System/changePageSetting", JSONObject.parseObject("{\"flag\":\"false\"}"));
        HelpAndFeedbackActivity screen = settings("1");
        // Choosing the other home row also saves, so rl_main reaches the same refusal path.
        screen.findViewById(R.id.rl_main).performClick();
        awaitRequest("STW/System/changePageSetting");
        waitFor(() -> "修改失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-09
    @Test
    public void start09SettingsRowsOpenTheirScreens() {
        HelpAndFeedbackActivity screen = settings("1");
        assertTrue(AppTestSupport.texts(screen).contains("设置"));
        // Each click is followed by exactly one nextStarted, so every row is matched to its own
        // target in click order.
        screen.findViewById(R.id.updatephone).performClick();
        assertEquals(UpdatePhoneAcitivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.updatepassword).performClick();
        assertEquals(ModifyPasswordAcitivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_system_sett).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_privacy_protection).performClick();
        assertEquals(PrivacyProtectionActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.voicesetting_rl).performClick();
        assertEquals(VoiceSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_about).performClick();
        // The about row opens a web page whose URL carries the test key, token and phone as query
        // parameters; only its start and end are checked.
        Intent about = nextStarted();
        assertEquals(WebViewWatchActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("url").startsWith("https://app.patient-portal.example/stw-web/mobile/about/patientAbout.html?secretKey="
                + AppTestSupport.KEY + "&tokenId=" + AppTestSupport.TOKEN));
        assertTrue(about.getStringExtra("url").endsWith("&mobilePhone=13800000000"));
    }

    // START-09: no token
    @Test
    public void start09WithoutLoginRowsAskForLogin() {
        // Removing just the token is enough for the rows that check for a login to treat the user
        // as logged out.
        SharedPreferencesUtil.getInstance(app).remove(Constants.TokenId);
        HelpAndFeedbackActivity screen = settings("1");
        screen.findViewById(R.id.rl_system_sett).performClick();
        // The system settings row sends the user to login, while the about row below still opens
        // its web page without a token.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_about).performClick();
        assertEquals(WebViewWatchActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // START-10
    @Test
    public void start10HelpOpensFaqAndCustomerService() {
        // Code "2" shows the help variant, which also requests the patient info; the test waits
        // for that request before clicking.
        HelpAndFeedbackActivity screen = settings("2");
        assertTrue(AppTestSupport.texts(screen).contains("帮助与反馈"));
        awaitRequest("STW/Patient/getPatientInfo");
        screen.findViewById(R.id.commonproblem).performClick();
        assertEquals(CommonProblemActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.custom_service_rl).performClick();
        assertEquals(CustomServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // START-32
    @Test
    public void start32PrivacyPolicyShowsTheServerText() {
        backend.answer("STW/Patient/getAgreementConent", JSONObject.parseObject("{\"content\":\"<p>隐私政策正文</p>\"}"));
        PrivacyProtectionActivity screen = Robolectric.buildActivity(PrivacyProtectionActivity.class).setup().get();
        // The policy is fetched with agreement code user_privacy_policy. Its HTML goes into the
        // WebView through loadDataWithBaseURL, which the shadow records, and the wait covers the
        // time until that happens.
        assertEquals("user_privacy_policy", sent("STW/Patient/getAgreementConent").getString("agreementCode"));
        WebView web = screen.findViewById(R.id.tv_content);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertEquals("<p>隐私政策正文</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    /**
     * A canned profile with each field the screen displays; certType "2" is shown as 护照 (passport)
     * and passed to the document editor as type "2".
     */
    private void answerPatient() {
        backend.answer("STW/Patient/getPatientInfo", JSONObject.parseObject(
                "{\"name\":\"张三\",\"sexName\":\"男\",\"dateOfBirth\":\"1980-05-01\",\"cityName\":\"南京市\",\"cityCode\":\"320100\","
                        + "\"provinceCode\":\"320000\",\"provinceName\":\"江苏省\",\"certType\":\"2\",\"certNumber\":\"E12345678\"}"));
    }

    // START-33
    @Test
    public void start33ProfileShowsTheServerDataAndOpensTheEditors() {
        answerPatient();
        // processResult "false" means not real-name verified, which leaves the rows editable.
        backend.answer("STW/User/isRealNameAuth", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        awaitRequest("STW/Patient/getPatientInfo");
        settle();
        assertTrue(AppTestSupport.texts(screen).containsAll(java.util.Arrays.asList("张三", "男", "1980-05-01", "南京市", "护照")));

        screen.findViewById(R.id.rl_name).performClick();
        Intent name = nextStarted();
        assertEquals(UpdateNameActivity.class.getName(), name.getComponent().getClassName());
        // The name editor receives the current name under patientName.
        assertEquals("张三", name.getStringExtra("patientName"));
        screen.findViewById(R.id.document_number_rl).performClick();
        Intent number = nextStarted();
        assertEquals(DocumentNumberActivity.class.getName(), number.getComponent().getClassName());
        // The document editor receives the certificate type, here the "2" from answerPatient.
        assertEquals("2", number.getStringExtra("type"));
        screen.findViewById(R.id.rl_city).performClick();
        assertEquals(ProvinceActivity.class.getName(), nextStarted().getComponent().getClassName());
        screen.findViewById(R.id.rl_tou_xiang).performClick();
        assertEquals(HeadIconActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    // START-33: real-name verified locks the fields
    @Test
    public void start33VerifiedProfileIsLocked() {
        answerPatient();
        // With verification confirmed, neither the name row nor the number row starts anything.
        // Both clicks come before a single nextStarted check, so a start from either would fail
        // the test.
        backend.answer("STW/User/isRealNameAuth", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        awaitRequest("STW/User/isRealNameAuth");
        settle();
        screen.findViewById(R.id.rl_name).performClick();
        screen.findViewById(R.id.document_number_rl).performClick();
        assertNull(nextStarted());
    }

    // START-33: leaving without an ID number asks first
    @Test
    public void start33LeavingWithoutNumberAsks() {
        // No patient info is answered, so the profile has no ID number and leaving brings up the
        // confirmation dialog.
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        settle();
        screen.findViewById(R.id.iv_top_back).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入证件号码", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // The yes button leaves anyway and finishes the screen.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    // START-33: the back key without an ID number asks too, and 取消 stays
    @Test
    public void start33BackKeyWithoutNumberAsksAndStays() {
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        settle();
        // Both halves of the key press are sent because the framework's default back handling acts
        // on the release of a tracked press.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请输入证件号码", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        assertFalse(screen.isFinishing());
        // The no button dismisses the dialog and keeps the profile open.
        dialog.findViewById(R.id.no).performClick();
        assertFalse(screen.isFinishing());
    }

    // START-34
    @Test
    public void start34NewPatientMustCompleteAndBeVerified() {
        // The new extra marks a first-time profile: the logout button is hidden, and leaving
        // requires the listed fields.
        Intent intent = new Intent(app, PatientInfoActivity.class).putExtra("new", "new");
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.bt_back_logoin).getVisibility());
        screen.findViewById(R.id.iv_top_back).performClick();
        // With nothing filled in, leaving is refused with a toast that lists the required fields.
        assertEquals("请录入姓名/性别/出生日期/证件编号/所在地区", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // In the second pass the profile is complete, so leaving moves on to the real-name check,
        // which the server answers with false.
        answerPatient();
        backend.answer("STW/User/judgeRealNameAuthForPatient", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        // A fresh activity is built from the same intent so that it loads the canned patient info.
        PatientInfoActivity filled = Robolectric.buildActivity(PatientInfoActivity.class, intent).setup().get();
        awaitRequest("STW/Patient/getPatientInfo");
        settle();
        filled.findViewById(R.id.iv_top_back).performClick();
        // Leaving asks the server whether the test patient is verified; a false answer shows the
        // toast and keeps the screen open.
        assertEquals(AppTestSupport.PATIENT, sent("STW/User/judgeRealNameAuthForPatient").getString("patientId"));
        waitFor(() -> "请先完成实名认证！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(filled.isFinishing());
    }

    // START-35
    @Test
    public void start35OnlineStateIsShownAndChanged() {
        // onlineState "1" is shown as 在线 (online). Picking offline sends state "0" with the test
        // user id, and the label then reads 离线 (offline).
        backend.answer("STW/HealthyPopulationIndex/getUserOnlineState", JSONObject.parseObject("{\"onlineState\":\"1\"}"));
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        awaitRequest("STW/HealthyPopulationIndex/getUserOnlineState");
        settle();
        TextView state = screen.findViewById(R.id.tv_online_state);
        assertEquals("在线", state.getText().toString());

        screen.findViewById(R.id.rl_online_state).performClick();
        // The state row opens a chooser dialog, and rl_offline is its offline choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_offline).performClick();
        JSONObject sent = sent("STW/DoctorPatient/updateOnlineState");
        assertEquals("0", sent.getString("state"));
        assertEquals(AppTestSupport.USER, sent.getString("userId"));
        assertEquals("离线", state.getText().toString());
    }

    // START-36
    @Test
    public void start36LogoutConfirmsTellsTheServerAndOpensLogin() {
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        settle();
        // Drains the intents started during setup, so the nextStarted after logout returns the
        // login screen and not an earlier start.
        while (nextStarted() != null) {
            // nothing else
        }
        screen.findViewById(R.id.bt_back_logoin).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Confirming sends logout with the current token. On success a toast appears,
        // LoginActivity starts with the extra logout="logout", and the profile finishes.
        dialog.findViewById(R.id.yes).performClick();
        assertEquals(AppTestSupport.TOKEN, sent("STW/System/logout").getString("tokenId"));
        waitFor(() -> "退出登录成功！".equals(ShadowToast.getTextOfLatestToast()));
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("logout", login.getStringExtra("logout"));
        assertTrue(screen.isFinishing());
    }

    // START-36: logged in elsewhere
    @Test
    public void start36LoggedInElsewhereStillLogsOut() {
        // Error 1102 from logout is the logged-in-elsewhere case. The toast is the screen's own
        // wording rather than the server text, and the screen still finishes.
        backend.answerError("STW/System/logout", 1102, "已在其它设备登录");
        PatientInfoActivity screen = Robolectric.buildActivity(PatientInfoActivity.class).setup().get();
        settle();
        screen.findViewById(R.id.bt_back_logoin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        awaitRequest("STW/System/logout");
        waitFor(() -> "您的帐号已在其它设备登录，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(screen.isFinishing());
    }

    // START-39
    @Test
    public void start39RemindersAreLoadedAndSentOnSave() {
        // The starting state is medicine on, measure off and system on; the user config answer
        // supplies checkInReminder separately.
        backend.answer("STW/Patient/getPatientConfig", JSONObject.parseObject(
                "{\"medicineReminder\":true,\"measureReminder\":false,\"systemReminder\":true}"));
        backend.answer("STW/User/getUserConfigByUserId", JSONObject.parseObject("{\"checkInReminder\":false}"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        awaitRequest("STW/User/getUserConfigByUserId");
        awaitRequest("STW/Patient/getPatientConfig");
        settle();
        assertTrue(screen.findViewById(R.id.yongyao_tixing_ImageView).isSelected());
        assertFalse(screen.findViewById(R.id.celiang_tixing_ImageView).isSelected());

        // Toggling measure from off to on and system from on to off only flips the switches.
        // Nothing is sent before save, as the null lastRequest check shows.
        screen.findViewById(R.id.celiang_tixing_ImageView).performClick();
        screen.findViewById(R.id.xitong_tixing_ImageView).performClick();
        settle();
        assertNull(backend.lastRequest("STW/Patient/changePatientMeasureReminderState"));
        // Save sends one request per reminder with its current state, changed or not: measure
        // true, medicine still true, system false.
        screen.findViewById(R.id.tv_top_save).performClick();
        assertEquals("true", sent("STW/Patient/changePatientMeasureReminderState").getString("measureReminder"));
        assertEquals("true", sent("STW/Patient/changePatientMedicineReminderState").getString("medicineReminder"));
        assertEquals("false", sent("STW/Patient/changePatientSystemReminderState").getString("systemReminder"));
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-39: a stored config without every reminder field
    @Test
    public void start39ConfigWithoutAReminderFieldIsShown() {
        // Only medicineReminder is present, and the missing systemReminder is shown as off.
        backend.answer("STW/Patient/getPatientConfig", JSONObject.parseObject("{\"medicineReminder\":true}"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        awaitRequest("STW/Patient/getPatientConfig");
        settle();
        assertTrue(screen.findViewById(R.id.yongyao_tixing_ImageView).isSelected());
        assertFalse(screen.findViewById(R.id.xitong_tixing_ImageView).isSelected());
    }

    // START-39: server refusal
    @Test
    public void start39ServerRefusalShowsItsMessage() {
        // Only the medicine request is refused here, and the toast shows that answer's
        // errorMessage.
        backend.answer("STW/Patient/changePatientMedicineReminderState", JSONObject.parseObject(
                "{\"processResult\":\"false\",\"errorMessage\":\"设置失败\"}"));
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        screen.findViewById(R.id.tv_top_save).performClick();
        awaitRequest("STW/Patient/changePatientMedicineReminderState");
        waitFor(() -> "设置失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-40
    @Test
    public void start40PersonalisedRecommendationsSwitchIsKept() {
        // No config is answered; the personalise switch starts selected because the stored flag
        // defaults to true.
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View personalise = screen.findViewById(R.id.personalise_iv);
        assertTrue(personalise.isSelected());
        personalise.performClick();
        // The click stores false under PERSONALISE, and a second activity built afterwards reads
        // it back as unselected.
        assertFalse(SharedPreferencesUtil.getInstance(app).getBoolean("PERSONALISE", true));
        assertFalse(Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.personalise_iv).isSelected());
        assertNotNull(screen);
    }
}
