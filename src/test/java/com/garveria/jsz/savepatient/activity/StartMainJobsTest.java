/*
 * Drives the main screen and the service-account screen under Robolectric against a scripted
 * backend, and checks which start-up dialog each set of answers brings up and what every button
 * then sends or opens. Each test first registers replies for the check endpoints, then builds the
 * activity. Because the replies arrive asynchronously, it waits with waitFor, or with awaitRequest
 * followed by settle. It then inspects the latest ShadowDialog, the latest toast, the request
 * bodies captured by sent, and the next started intent. answerUpToPage holds the shared replies
 * that get past the version, doctor and health-record checks, so that the getPage body alone picks
 * the reminder.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogTexts;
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
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The main screen's start-up checks and dialogs, and the WeChat service-account screen. */
public class StartMainJobsTest extends AppTestBase {
    /**
     * setup() runs create, start and resume, so by the time this returns the start-up requests
     * have already been issued.
     */
    private MainActivity startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers that lead the start-up checks to Patient.getPage (not a doctor's patient, record filled). */
    private void answerUpToPage(JSONObject page) {
        // Each reply clears one gate: no new version means no update dialog, result false means
        // the user is not a doctor's patient, and processResult true means the record is already
        // filled. The page object passed in then decides the reminder.
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        backend.answer("STW/Patient/judgePatientForDoctor", JSONObject.parseObject("{\"result\":\"false\"}"));
        backend.answer("STW/User/getHealthRecordRequired", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/Patient/getPage", page);
    }

    // START-01
    @Test
    public void start01ServiceAccountSavesTheQrAndAsksBeforeLeavingUnfollowed() {
        // Mounted storage lets the save button write into the public DCIM folder. The no-SD-card
        // test below sets MEDIA_REMOVED to reach the other branch.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        backend.answer("STW/Patient/checkPatientBindWeixin", JSONObject.parseObject("{\"result\":\"false\"}"));
        BindServiceNumberActivity screen = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();

        screen.findViewById(R.id.save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Exactly one .jpg file must exist afterwards. listFiles returns null when the folder is
        // missing, which is why the null check comes first.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertTrue(saved != null && saved.length == 1 && saved[0].getName().endsWith(".jpg"));

        // Back sends the follow check with the stored phone number. The result false registered
        // above is what leads to the not-followed dialog instead of an immediate finish.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("13800000000", sent("STW/Patient/checkPatientBindWeixin").getString("mobilePhone"));
        // The dialog appears only after the asynchronous reply, and it is matched by its message
        // view so that some other dialog is not mistaken for it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.message)).getText().toString().startsWith("您还未关注示例医疗服务号"));
        // The yes button on the not-followed dialog lets the user leave anyway, so the screen must
        // be finishing afterwards.
        dialog.findViewById(R.id.yes).performClick();
        assertTrue(screen.isFinishing());
    }

    // START-01: no SD card
    @Test
    public void start01WithoutSdCardSaysSo() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        BindServiceNumberActivity screen = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();
        screen.findViewById(R.id.save).performClick();
        assertEquals("sdcard未使用", ShadowToast.getTextOfLatestToast());
    }

    // START-01: followed -> leaves at once
    @Test
    public void start01LeavesAtOnceWhenFollowed() {
        backend.answer("STW/Patient/checkPatientBindWeixin", JSONObject.parseObject("{\"result\":\"true\"}"));
        BindServiceNumberActivity screen = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();
        screen.findViewById(R.id.iv_title_bar_left).performClick();
        waitFor(screen::isFinishing);
    }

    // START-01: the check fails or answers nothing -> leaves as well
    @Test
    public void start01LeavesWhenTheCheckFails() {
        // Error code 1001 makes the check fail outright. The screen must still finish once the
        // failed reply has been handled, which is why awaitRequest and then settle come before the
        // assertion.
        backend.answerError("STW/Patient/checkPatientBindWeixin", 1001, "网络连接失败！");
        BindServiceNumberActivity screen = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        awaitRequest("STW/Patient/checkPatientBindWeixin");
        settle();
        assertTrue(screen.isFinishing());

        // unanswered: errorCode 0 and no data
        backend.reset();
        // The reset removes the earlier error reply, and the key is added back before the second
        // screen is built. The request is therefore left unanswered, and only that difference
        // separates this case from the first one.
        backend.addKey(AppTestSupport.KEY);
        BindServiceNumberActivity again = Robolectric.buildActivity(BindServiceNumberActivity.class).setup().get();
        again.findViewById(R.id.iv_title_bar_left).performClick();
        awaitRequest("STW/Patient/checkPatientBindWeixin");
        settle();
        assertTrue(again.isFinishing());
    }

    // START-17
    @Test
    public void start17UpdateDialogShowsTheNewVersionAndAsksForThePackage() {
        // The install and storage rights are granted up front, so the update click goes straight
        // on to the package request.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // forceUpdate "1" hides the dismiss button, as checked below. versionCode "300" must be
        // echoed in the package request, and the title is built from versionName, giving
        // "发现新版本:3.0.0".
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject(
                "{\"hasNewVersion\":\"Y\",\"versionCode\":\"300\",\"versionName\":\"3.0.0\",\"forceUpdate\":\"1\","
                        + "\"versionUpdateContent\":\"修复问题\"}"));
        // A processResult of false with an errorMessage makes the app show that message as a
        // toast. The last wait checks for exactly this.
        backend.answer("STW/AndroidPackage/getNewestPackage", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"暂无安装包\"}"));
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && dialogTexts(ShadowDialog.getLatestDialog()).contains("发现新版本:3.0.0"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(dialog).contains("修复问题"));
        assertEquals(View.GONE, dialog.findViewById(R.id.bt_dissmiss).getVisibility()); // forced update

        dialog.findViewById(R.id.updateBtn).performClick();
        assertEquals("300", sent("STW/AndroidPackage/getNewestPackage").getString("versionCode"));
        waitFor(() -> "暂无安装包".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-18
    @Test
    public void start18PrivacyDialogShowsThePolicyAndSendsTheAgreement() {
        // privatePolicyFlag "false" in the page reply is what triggers the privacy dialog. The
        // policy text is fetched with agreementCode user_privacy_policy.
        answerUpToPage(JSONObject.parseObject("{\"privatePolicyFlag\":\"false\",\"treatmentMethod\":\"1\"}"));
        backend.answer("STW/Patient/getAgreementConent", JSONObject.parseObject("{\"content\":\"<p>隐私政策</p>\"}"));
        backend.answer("STW/User/agreeAgreement", JSONObject.parseObject("{\"flag\":\"true\"}"));
        startMain();
        assertEquals("user_privacy_policy", sent("STW/Patient/getAgreementConent").getString("agreementCode"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.setCancelable(true);
        assertTrue(dialog.isShowing());

        // Agreeing sends the same agreement code together with the user id, and the dialog closes
        // only after the reply, so its closing is waited for.
        dialog.findViewById(R.id.tv_agree).performClick();
        JSONObject sent = sent("STW/User/agreeAgreement");
        assertEquals("user_privacy_policy", sent.getString("agreementCode"));
        assertEquals(AppTestSupport.USER, sent.getString("userId"));
        waitFor(() -> !dialog.isShowing());
    }

    // START-19
    @Test
    public void start19FirstLoginAsksTheTreatmentAndOpensHealthInfo() {
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        backend.answer("STW/Patient/judgePatientForDoctor", JSONObject.parseObject("{\"result\":\"false\"}"));
        // A processResult of false with personType "2", plus judgeFirstByUserId flag true, leads
        // to the treatment-method dialog. The community test below uses personType "1" with the
        // same other replies and gets the self-test dialog instead.
        backend.answer("STW/User/getHealthRecordRequired", JSONObject.parseObject("{\"processResult\":\"false\",\"personType\":\"2\"}"));
        backend.answer("STW/User/judgeFirstByUserId", JSONObject.parseObject("{\"flag\":\"true\"}"));
        backend.answer("STW/MedicalStaffBonusPointRec/showTips", new JSONObject());
        // The treatment update is answered with a plain number rather than an object.
        backend.answer("STW/DailyRec/updateTreatmentMethod", 1);
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null);
        Dialog treatment = ShadowDialog.getLatestDialog();

        // Confirming with no option chosen only shows a toast. After peritoneum is tapped, the
        // sent state is "2".
        treatment.findViewById(R.id.bt_sure).performClick();
        assertEquals("请选择当前治疗方法", ShadowToast.getTextOfLatestToast());
        treatment.findViewById(R.id.tv_peritoneum).performClick();
        treatment.findViewById(R.id.bt_sure).performClick();
        JSONObject sent = sent("STW/DailyRec/updateTreatmentMethod");
        assertEquals("2", sent.getString("state"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));

        // This waits for a showing dialog that is not the treatment dialog, namely the one that
        // follows it and offers to fill in more health information.
        waitFor(() -> ShadowDialog.getLatestDialog() != treatment && ShadowDialog.getLatestDialog().isShowing());
        Dialog fill = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(fill).contains("填写更多病情信息有助于医生更准确了解您的状况哦"));
        fill.findViewById(R.id.yes).performClick();
        Intent info = nextStarted(HealthManagerWebActivity.class);
        // The health-info page URL carries the login token as its tokenId parameter.
        assertTrue(info.getStringExtra("url").contains("healthInfo_data.html?tokenId=" + AppTestSupport.TOKEN));
    }

    // START-20
    @Test
    public void start20IncompleteInfoOpensThePerfectInformationPage() {
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        // flag "false" means the patient's information is incomplete. The check is sent with the
        // user id as patientUserId.
        backend.answer("STW/Patient/judgePatientConsummateInfo", JSONObject.parseObject("{\"flag\":\"false\"}"));
        startMain();
        assertEquals(AppTestSupport.USER, sent("STW/Patient/judgePatientConsummateInfo").getString("patientUserId"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_I_know) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_I_know).performClick();
        assertNotNull(nextStarted(PerfectInformationWebActivity.class));
    }

    // START-20: real-name verification
    @Test
    public void start20UnverifiedRealNameOpensTheProfile() {
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        // When the real-name check fails, its errorMessage becomes the dialog text. The know
        // button opens the patient profile with the extra "new" set to "new".
        backend.answer("STW/User/judgeRealNameAuthForPatient", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"请先完成实名认证\"}"));
        startMain();
        awaitRequest("STW/User/judgeRealNameAuthForPatient");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts(ShadowDialog.getLatestDialog()).contains("请先完成实名认证"));
        ShadowDialog.getLatestDialog().findViewById(R.id.know_RL).performClick();
        assertEquals("new", nextStarted(PatientInfoActivity.class).getStringExtra("new"));
    }

    // START-21
    @Test
    public void start21RateDialogOpensTheEvaluation() {
        // The prompt is built from doctorName and categoryName; 李明 and 图文咨询 give the sentence
        // asserted below. orderId "o-1" is passed on to the evaluation screen.
        backend.answer("STW/ConsultationOrder/getEvaluateByPatientId", JSONObject.parseObject(
                "{\"processResult\":\"true\",\"doctorName\":\"李明\",\"UserTypeCode\":\"doctor\",\"categoryName\":\"图文咨询\",\"orderId\":\"o-1\"}"));
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(dialog).contains("您购买的李明医生的图文咨询服务已完成，期待您的评价!"));
        dialog.findViewById(R.id.yes).performClick();
        Intent evaluate = nextStarted(EvaluateServiceNewActivity.class);
        assertEquals("o-1", evaluate.getStringExtra("orderId"));
        assertEquals("mainClick", evaluate.getStringExtra("mainClick"));
    }

    // START-22
    @Test
    public void start22UnboundWeixinOpensTheServiceAccountScreen() {
        // result "false" means the service account is not bound, and the main screen reacts by
        // starting the binding screen. The stored phone 13800000000 is the number sent.
        backend.answer("STW/Patient/checkPatientBindWeixin", JSONObject.parseObject("{\"result\":\"false\"}"));
        startMain();
        assertEquals("13800000000", sent("STW/Patient/checkPatientBindWeixin").getString("mobilePhone"));
        waitFor(() -> nextStarted(BindServiceNumberActivity.class) != null);
    }

    // START-23
    @Test
    public void start23ScreeningReminderOpensTheScreeningOrCancelsIt() {
        // patIsReminderFlag "1" brings up the screening reminder. Its start button opens the
        // screening page, whose URL carries the user id.
        answerUpToPage(JSONObject.parseObject("{\"patIsReminderFlag\":\"1\",\"treatmentMethod\":\"1\"}"));
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_start_screen) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.iv_start_screen).performClick();
        Intent web = nextStarted(WebViewNewActivity.class);
        assertTrue(web.getStringExtra("url").startsWith("https://app.exampleclinic.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?patientUserId=" + AppTestSupport.USER));

        // the screenFlag extra opens it straight away
        Intent flagged = new Intent(app, MainActivity.class).putExtra("screenFlag", "1");
        // With the extra screenFlag "1", building the main screen opens the screening page without
        // any tap.
        Robolectric.buildActivity(MainActivity.class, flagged).setup();
        assertNotNull(nextStarted(WebViewNewActivity.class));
    }

    // START-23: cancel
    @Test
    public void start23CancellingTheScreeningTellsTheServer() {
        answerUpToPage(JSONObject.parseObject("{\"patIsReminderFlag\":\"1\",\"treatmentMethod\":\"1\"}"));
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_screen_cancel) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_screen_cancel).performClick();
        // Cancelling the reminder reports the patient id to cancelISReminder.
        assertEquals(AppTestSupport.PATIENT, sent("STW/Patient/cancelISReminder").getString("patientId"));
    }

    // START-24
    @Test
    public void start24PdLogReminderShowsOncePerDayAndOpensTheLog() {
        // ftFlag "true" together with treatmentMethod "2" brings up the daily peritoneal-dialysis
        // log reminder, and its confirm button opens the log schedule.
        answerUpToPage(JSONObject.parseObject("{\"ftFlag\":\"true\",\"treatmentMethod\":\"2\"}"));
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.title_tips_tv) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialogTexts(dialog).contains("请前去记录今日腹透日志，及时记录有助于医生了解您的病情状态哦。"));
        dialog.findViewById(R.id.bt_sure).performClick();
        assertNotNull(nextStarted(PDlogScheduleActivity.class));

        // the same day: no second reminder
        int before = ShadowDialog.getShownDialogs().size();
        backend.reset();
        backend.addKey(AppTestSupport.KEY);
        answerUpToPage(JSONObject.parseObject("{\"ftFlag\":\"true\",\"treatmentMethod\":\"2\"}"));
        startMain();
        awaitRequest("STW/Patient/getPage");
        settle();
        assertEquals(before, ShadowDialog.getShownDialogs().size());
    }

    // START-25
    @Test
    public void start25CommunityDialogOpensTheMiniProgram() {
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        backend.answer("STW/Patient/judgePatientForDoctor", JSONObject.parseObject("{\"result\":\"false\"}"));
        backend.answer("STW/User/getHealthRecordRequired", JSONObject.parseObject("{\"processResult\":\"false\",\"personType\":\"1\"}"));
        backend.answer("STW/User/judgeFirstByUserId", JSONObject.parseObject("{\"flag\":\"true\"}"));
        backend.answer("STW/MedicalStaffBonusPointRec/showTips", new JSONObject());
        startMain();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && dialogTexts(ShadowDialog.getLatestDialog())
                .contains("根据您身体健康情况，我们为您制定了一份健康自测表，是否去填写？"));
        // Skipping the self-test dialog leads to the community dialog. Confirming that dialog
        // closes it, and the start-up sequence still goes on to request getPage.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick(); // 跳过
        waitFor(() -> dialogTexts(ShadowDialog.getLatestDialog()).contains("去肾友社区"));
        Dialog community = ShadowDialog.getLatestDialog();
        community.findViewById(R.id.yes).performClick();
        assertTrue(!community.isShowing());
        awaitRequest("STW/Patient/getPage");
    }
}
