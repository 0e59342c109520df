/*
 * Robolectric tests for the scanner, ZBarActivity, and the screens a scan leads to. Each test
 * feeds a decoded string straight to the scanner's ZBarView, then checks which backend requests
 * the app sends, which toast or dialog appears, and which activity is started next. The inherited
 * stub backend is primed with answer(...) before a screen is built, and awaitRequest and waitFor
 * block until the app's asynchronous calls arrive. Follow-up screens are built from the intent the
 * previous screen started, so one test can follow a scan through to its result page. Most tests
 * call storeLogin first; several first run logged out to check the redirect to LoginActivity.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.dialogMessage;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ReceivershopBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.mywebView.PerfectInformationWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import cn.bingoogolapple.qrcode.zbar.ZBarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: the QR scanner (ZBarActivity) and the screens a scanned code opens. */
public class DoctorsScanJobsTest extends AppTestBase {
    /** A doctor card: its last 19 characters are the doctor's user id. */
    private static final String DOCTOR_ID = "1234567890123456789";
    /**
     * Nineteen characters like DOCTOR_ID; it is used as the team id in team codes and as the
     * "useId" extra of team screens.
     */
    private static final String TEAM_ID = "9876543210987654321";

    public DoctorsScanJobsTest() {
        super(false);
    }

    @Before
    @Override
    public void setUp() {
        // The base setup runs first so its state exists before the camera is registered.
        super.setUp();
        // ZBarActivity is built against Robolectric's camera shadow, which reports only the
        // cameras added here; index 0 is registered as a back-facing camera for the scanner's
        // preview.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /**
     * Builds the scanner and drives it through create, start and resume with setup(), returning
     * the live activity. The intent's extras choose the mode; for example, a "shop" extra switches
     * it to barcode lookup.
     */
    private ZBarActivity scanner(Intent intent) {
        return Robolectric.buildActivity(ZBarActivity.class, intent).setup().get();
    }

    /** The camera reads the code. */
    private static void scan(ZBarActivity scanner, String code) {
        // Hands the string to the view as if the camera had decoded it, so no frame decoding takes
        // part. The assertion fails the test at once if handCode returns false.
        assertTrue(((ZBarView) scanner.findViewById(R.id.zbarview)).handCode(code));
    }

    private static <T extends Activity> T open(Class<T> type, Intent started) {
        // Checks the started intent's target class before building it, so a wrong navigation fails
        // here with a class-name mismatch instead of later on the cast to T.
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    // DOCTORS-48
    @Test
    public void doctors48ScanningADoctorCardOpensTheDoctorsProfile() {
        AppTestSupport.storeLogin();
        // flag "0" is the case without the cTm time check; doctors48ScannerChecksTheCard uses flag
        // "1" with a "day" limit.
        backend.answer("STW/Doctor/judgeDocCode", JSONObject.parseObject("{\"flag\":\"0\"}"));
        backend.answer("STW/User/getUserEnabledNoToken", JSONObject.parseObject("{\"enabled\":\"1\"}"));
        // enabled "1" and realNameAuth "3" let the scan through to the profile; realNameAuth "1"
        // is refused in the checks test.
        backend.answer("STW/User/getRealNameAuthByIdNoToken", JSONObject.parseObject("{\"realNameAuth\":\"3\"}"));
        ZBarActivity scanner = scanner(new Intent());

        scan(scanner, "https://card.example/doctor?userId=" + DOCTOR_ID);

        // The scanner takes the userId query value from the URL and sends it to judgeDocCode
        // before opening any screen.
        assertEquals(DOCTOR_ID, ((JSONObject) awaitRequest("STW/Doctor/judgeDocCode").data).getString("userId"));
        // The profile is started only after the chain of answered requests, so the test waits for
        // the scanner to finish before reading the started intent.
        waitFor(scanner::isFinishing);
        Intent profile = nextStarted();
        assertEquals(DoctorProInfoActivity.class.getName(), profile.getComponent().getClassName());
        // The extra key is spelled "useId" both here and in every test that builds
        // DoctorProInfoActivity by hand.
        assertEquals(DOCTOR_ID, profile.getStringExtra("useId"));
        // The real-name lookup carries the logged-in patient's id, not the scanned doctor's.
        assertEquals(AppTestSupport.PATIENT, ((JSONObject) backend.lastRequest("STW/User/getRealNameAuthByIdNoToken").data).getString("patientId"));
    }

    // DOCTORS-48 checks
    @Test
    public void doctors48ScannerChecksTheCard() {
        AppTestSupport.storeLogin();
        ZBarActivity scanner = scanner(new Intent());
        // The last 19 characters contain an 'x', so the card is rejected on the spot. The toast
        // appears and the scanner finishes without a backend call, which is why no waitFor is
        // used.
        scan(scanner, "https://card.example/doctor?userId=12345678901234567x9");
        assertEquals("请扫描康安云合作医护人员的二维码名片", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());

        // A time-limited code older than the days the server allows.
        backend.answer("STW/Doctor/judgeDocCode", JSONObject.parseObject("{\"flag\":\"1\",\"day\":\"2\"}"));
        scanner = scanner(new Intent());
        // cTm is five days old while the server allows day "2". Because 5 days exceeds 2, the scan
        // ends with the expiry toast instead of opening the profile.
        long fiveDaysAgo = System.currentTimeMillis() - 5L * 24 * 60 * 60 * 1000;
        scan(scanner, "https://card.example/doctor?cTm=" + fiveDaysAgo + "&userId=" + DOCTOR_ID);
        waitFor(scanner::isFinishing);
        assertEquals("二维码已过期，需重新向医生索取二维码方可关联医生。", ShadowToast.getTextOfLatestToast());

        // An account that is not verified.
        backend.answer("STW/Doctor/judgeDocCode", JSONObject.parseObject("{\"flag\":\"0\"}"));
        backend.answer("STW/User/getUserEnabledNoToken", JSONObject.parseObject("{\"enabled\":\"1\"}"));
        backend.answer("STW/User/getRealNameAuthByIdNoToken", JSONObject.parseObject("{\"realNameAuth\":\"1\"}"));
        scanner = scanner(new Intent());
        scan(scanner, "https://card.example/doctor?userId=" + DOCTOR_ID);
        // The scanner reached by the wait is kept under its own name while the variable scanner is
        // reused below.
        ZBarActivity last = scanner;
        waitFor(last::isFinishing);
        assertEquals("该账户暂不能申请好友！", ShadowToast.getTextOfLatestToast());

        // A patient whose profile is not complete is asked to complete it first.
        SharedPreferencesUtil.getInstance(app).putString(Constants.patientInfo, "1");
        scanner = scanner(new Intent());
        scan(scanner, "https://card.example/doctor?userId=" + DOCTOR_ID);
        assertEquals(app.getString(R.string.no_patientinfonodoctor), dialogMessage());
        // Pressing the dialog's yes button carries the scanned doctor id on to
        // PerfectInformationWebActivity as "QRDoctorUserId".
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent perfect = nextStarted(PerfectInformationWebActivity.class);
        assertEquals(DOCTOR_ID, perfect.getStringExtra("QRDoctorUserId"));
    }

    // DOCTORS-12
    @Test
    public void doctors12LinkingTheScannedDoctorSendsTheApplicationAndShowsSuccess() {
        AppTestSupport.storeLogin();
        backend.answer("STW/Doctor/getDoctorByUserIdNoToken", JSONObject.parseObject(
                "{\"name\":\"李明\",\"jobTitleName\":\"主任医师\",\"institutionName\":\"第一医院\"}"));
        backend.answer("STW/DoctorPatientApplication/addDoctorPatientApplication", JSONObject.parseObject("{\"retCode\":\"0\"}"));
        // The "from" extra records that the profile was reached by scanning; the team and group
        // tests leave it out.
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("useId", DOCTOR_ID).putExtra("from", "扫一扫");
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        // The profile loads the doctor on creation, and settle lets the response reach the views
        // before texts(profile) collects them.
        awaitRequest("STW/Doctor/getDoctorByUserIdNoToken");
        settle();
        assertTrue(texts(profile).containsAll(java.util.Arrays.asList("李明", "主任医师", "第一医院")));

        // This button sends the application on the profile screen; the other profile tests use it
        // for their own requests too.
        profile.findViewById(R.id.doctor_proinfo_delete).performClick();

        JSONObject sent = (JSONObject) awaitRequest("STW/DoctorPatientApplication/addDoctorPatientApplication").data;
        // The application pairs the scanned doctor's id with the logged-in patient's id.
        assertEquals(DOCTOR_ID, sent.getString("doctorUserId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(profile::isFinishing);
        // The success screen's tip names the doctor from the earlier profile response, here the
        // "name" field.
        AddSuccessActivity success = open(AddSuccessActivity.class, nextStarted());
        assertTrue(((TextView) success.findViewById(R.id.tv_tips)).getText().toString().contains("您已成功关联李明医生"));
    }

    // DOCTORS-12 checks
    @Test
    public void doctors12LinkNeedsALoginAndShowsTheRefusal() {
        backend.answer("STW/Doctor/getDoctorByUserIdNoToken", JSONObject.parseObject("{\"name\":\"李明\"}"));
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("useId", DOCTOR_ID);
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        // Logged out, the click goes straight to LoginActivity without any backend call.
        profile.findViewById(R.id.doctor_proinfo_delete).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppTestSupport.storeLogin();
        backend.answer("STW/DoctorPatientApplication/addDoctorPatientApplication",
                JSONObject.parseObject("{\"retCode\":\"1\",\"errorMessage\":\"已申请过该医生\"}"));
        // The first profile was built while logged out, so a new one is built after storeLogin.
        profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        profile.findViewById(R.id.doctor_proinfo_delete).performClick();
        awaitRequest("STW/DoctorPatientApplication/addDoctorPatientApplication");
        // retCode "1" fails the application, and the server's errorMessage is shown verbatim as
        // the toast.
        waitFor(() -> "已申请过该医生".equals(ShadowToast.getTextOfLatestToast()));
    }

    // DOCTORS-02
    @Test
    public void doctors02LinkConfirmationOpensTheDoctorsPage() {
        // The success screen is built from extras alone; isNurse false is the doctor case.
        Intent intent = new Intent(app, AddSuccessActivity.class).putExtra("doctorUserId", DOCTOR_ID)
                .putExtra("name", "李明").putExtra("isNurse", false);
        AddSuccessActivity success = Robolectric.buildActivity(AddSuccessActivity.class, intent).setup().get();
        assertTrue(texts(success).contains("关联成功"));

        success.findViewById(R.id.bt_mydoctor).performClick();

        Intent page = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), page.getComponent().getClassName());
        // The web page opens in doctor-info mode ("1") for the linked doctor, and the success
        // screen closes itself.
        assertEquals("1", page.getStringExtra("doctorInfo"));
        assertEquals(DOCTOR_ID, page.getStringExtra("doctorUserId"));
        assertTrue(success.isFinishing());
    }

    // DOCTORS-13
    @Test
    public void doctors13ApplyingToTheScannedTeamChecksThenSends() {
        AppTestSupport.storeLogin();
        backend.answer("STW/MedicalTeamPatientAppl/getTeamDetailByQR", JSONObject.parseObject(
                "{\"name\":\"肾病团队\",\"institutionName\":\"第一医院\",\"staff\":[{\"name\":\"王强\",\"roleCode\":\"1\",\"jobTitleName\":\"主任医师\"},{\"name\":\"赵丽\",\"roleCode\":\"2\"}]}"));
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/MedicalTeamPatientAppl/applyMedicalTeamByQR", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // isTeam true switches DoctorProInfoActivity to the team lookup by QR instead of the
        // doctor lookup.
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("useId", TEAM_ID).putExtra("isTeam", true);
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        awaitRequest("STW/MedicalTeamPatientAppl/getTeamDetailByQR");
        settle();
        // Staff lines differ by roleCode: "1" gives name, one space and title ("王强 主任医师"), while
        // "2" gives a label, two spaces and the name. ApplyDoctorTeamActivity formats the same
        // data differently, so each test pins its own strings.
        assertTrue(texts(profile).containsAll(java.util.Arrays.asList("肾病团队", "王强 主任医师", "团队成员  赵丽")));

        profile.findViewById(R.id.doctor_proinfo_delete).performClick();

        // The click first records a forwardFriends behavior with id "04010204", then checks
        // queryTeamPatientAppl for an existing application.
        assertEquals("04010204", ((JSONObject) awaitRequest("STW/User/forwardFriends").data).getString("behaviorId"));
        assertEquals(TEAM_ID, ((JSONObject) awaitRequest("STW/MedicalTeamPatientAppl/queryTeamPatientAppl").data).getString("teamId"));
        // The application is sent only when the check answers processResult "true"; the refusal
        // test shows the false case sending nothing.
        JSONObject sent = (JSONObject) awaitRequest("STW/MedicalTeamPatientAppl/applyMedicalTeamByQR").data;
        assertEquals(TEAM_ID, sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(profile::isFinishing);
    }

    // DOCTORS-13 checks
    @Test
    public void doctors13TeamApplicationRefusedTwice() {
        AppTestSupport.storeLogin();
        // getTeamDetailByQR is left unanswered here because the test only needs the click path.
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("useId", TEAM_ID).putExtra("isTeam", true);
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        profile.findViewById(R.id.doctor_proinfo_delete).performClick();
        awaitRequest("STW/MedicalTeamPatientAppl/queryTeamPatientAppl");
        waitFor(() -> "请勿重复添加医护团队".equals(ShadowToast.getTextOfLatestToast()));
        // Checked after the toast has appeared, so the refusal is known to have been handled
        // before the test confirms no application was sent.
        assertNull(backend.lastRequest("STW/MedicalTeamPatientAppl/applyMedicalTeamByQR"));
    }

    // DOCTORS-14
    @Test
    public void doctors14ScanningADepartmentInviteJoinsTheGroup() {
        AppTestSupport.storeLogin();
        backend.answer("STW/GroupMember/getGroupContactById", JSONObject.parseObject(
                "{\"groupName\":\"肾内科\",\"institutionName\":\"第一医院\"}"));
        backend.answer("STW/GroupMember/addGroupPatient", JSONObject.parseObject("{\"flag\":\"true\"}"));
        ZBarActivity scanner = scanner(new Intent());
        // A URL carrying groupId and invitedId opens DoctorProInfoActivity directly from the
        // scanner, with no request before the start.
        scan(scanner, "https://invite.example/group?groupId=g-7&invitedId=d-3");
        DoctorProInfoActivity profile = open(DoctorProInfoActivity.class, nextStarted());
        awaitRequest("STW/GroupMember/getGroupContactById");
        settle();
        // After the group lookup the screen shows the department and institution, plus the join
        // label on the button.
        assertTrue(texts(profile).containsAll(java.util.Arrays.asList("肾内科", "第一医院", "申请加入科室")));

        profile.findViewById(R.id.doctor_proinfo_delete).performClick();

        JSONObject sent = (JSONObject) awaitRequest("STW/GroupMember/addGroupPatient").data;
        assertEquals("g-7", sent.getString("groupId"));
        // The scanned invitedId is sent under the name "invitedBy".
        assertEquals("d-3", sent.getString("invitedBy"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(profile::isFinishing);
        // flag "true" closes the screen with a success toast; the checks test shows flag "false"
        // showing the server's "message" instead.
        assertEquals("成功加入", ShadowToast.getTextOfLatestToast());
    }

    // DOCTORS-14 checks
    @Test
    public void doctors14GroupInviteNeedsALoginAndShowsTheRefusal() {
        ZBarActivity scanner = scanner(new Intent());
        // Logged out, a group invite goes to LoginActivity instead of the profile.
        scan(scanner, "https://invite.example/group?groupId=g-7&invitedId=d-3");
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppTestSupport.storeLogin();
        backend.answer("STW/GroupMember/addGroupPatient", JSONObject.parseObject("{\"flag\":\"false\",\"message\":\"您已在该科室\"}"));
        // Only "groupId" is needed for the screen to take the group path on click.
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("groupId", "g-7");
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();
        profile.findViewById(R.id.doctor_proinfo_delete).performClick();
        waitFor(() -> "您已在该科室".equals(ShadowToast.getTextOfLatestToast()));
    }

    // DOCTORS-15
    @Test
    public void doctors15CareApplicationGoesToTheScannedUser() {
        AppTestSupport.storeLogin();
        // The stored "name" preference becomes the application's notes.
        SharedPreferencesUtil.getInstance(app).putString("name", "张三");
        backend.answer("STW/CareApplication/addCareApplication", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        // type "care" turns the same button into a care application for the scanned user.
        Intent intent = new Intent(app, DoctorProInfoActivity.class).putExtra("useId", DOCTOR_ID).putExtra("type", "care");
        DoctorProInfoActivity profile = Robolectric.buildActivity(DoctorProInfoActivity.class, intent).setup().get();

        profile.findViewById(R.id.doctor_proinfo_delete).performClick();

        JSONObject sent = (JSONObject) awaitRequest("STW/CareApplication/addCareApplication").data;
        // The applicant is the logged-in USER, not PATIENT, and the scanned id is sent as
        // patientOwnerId.
        assertEquals(AppTestSupport.USER, sent.getString("applicantId"));
        assertEquals("张三", sent.getString("notes"));
        assertEquals(DOCTOR_ID, sent.getString("patientOwnerId"));
        waitFor(profile::isFinishing);
    }

    // DOCTORS-49
    @Test
    public void doctors49ScanningATeamCodeOpensTheTeamApplication() {
        AppTestSupport.storeLogin();
        // state "1" is the only team state these tests let through; "-1" and "0" each end with
        // their own refusal toast.
        backend.answer("STW/MedicalTeam/queryMedicalTeamState", JSONObject.parseObject("{\"state\":\"1\"}"));
        ZBarActivity scanner = scanner(new Intent());

        // registerType=2 with teamId marks a team code; the checks test also uses the short names
        // rTp and tId, which reach the same state check.
        scan(scanner, "https://card.example/team?registerType=2&teamId=" + TEAM_ID);

        assertEquals(TEAM_ID, ((JSONObject) awaitRequest("STW/MedicalTeam/queryMedicalTeamState").data).getString("teamId"));
        waitFor(scanner::isFinishing);
        Intent team = nextStarted();
        assertEquals(ApplyDoctorTeamActivity.class.getName(), team.getComponent().getClassName());
        // The team screen gets the team id under the same "useId" key used for doctors.
        assertEquals(TEAM_ID, team.getStringExtra("useId"));
    }

    // DOCTORS-49 checks
    @Test
    public void doctors49StoppedOrPausedTeamsCannotBeJoined() {
        AppTestSupport.storeLogin();
        backend.answer("STW/MedicalTeam/queryMedicalTeamState", JSONObject.parseObject("{\"state\":\"-1\"}"));
        ZBarActivity scanner = scanner(new Intent());
        // The short parameter names are enough for the team id to reach queryMedicalTeamState.
        scan(scanner, "https://card.example/team?rTp=2&tId=" + TEAM_ID);
        waitFor(scanner::isFinishing);
        assertEquals("该团队已停止服务，不能加入！", ShadowToast.getTextOfLatestToast());

        backend.answer("STW/MedicalTeam/queryMedicalTeamState", JSONObject.parseObject("{\"state\":\"0\"}"));
        // A fresh scanner is needed because the first one finished after its toast.
        ZBarActivity second = scanner(new Intent());
        scan(second, "https://card.example/team?rTp=2&tId=" + TEAM_ID);
        waitFor(second::isFinishing);
        assertEquals("该团队已暂停服务，不能加入！", ShadowToast.getTextOfLatestToast());
    }

    // DOCTORS-06
    @Test
    public void doctors06JoiningTheScannedTeamSendsTheApplication() {
        AppTestSupport.storeLogin();
        backend.answer("STW/MedicalTeamPatientAppl/getTeamDetailByQR", JSONObject.parseObject(
                "{\"name\":\"肾病团队\",\"institutionName\":\"第一医院\",\"staff\":[{\"name\":\"王强\",\"roleCode\":\"1\",\"jobTitleName\":\"主任医师\",\"institutionName\":\"第一医院\"},{\"name\":\"赵丽\",\"roleCode\":\"2\",\"memberType\":\"本院\"}]}"));
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        backend.answer("STW/MedicalTeamPatientAppl/applyMedicalTeamByQR", JSONObject.parseObject("{\"processResult\":\"true\"}"));
        Intent intent = new Intent(app, ApplyDoctorTeamActivity.class).putExtra("useId", TEAM_ID).putExtra("isTeam", true);
        ApplyDoctorTeamActivity team = Robolectric.buildActivity(ApplyDoctorTeamActivity.class, intent).setup().get();
        awaitRequest("STW/MedicalTeamPatientAppl/getTeamDetailByQR");
        settle();
        // Unlike the profile screen, this screen puts two spaces between name and title, and shows
        // roleCode "2" members by name only.
        assertTrue(texts(team).containsAll(java.util.Arrays.asList("肾病团队", "王强  主任医师", "赵丽")));

        team.findViewById(R.id.doctor_proinfo_delete).performClick();

        // The existing-application check comes before the application, as on the profile screen.
        awaitRequest("STW/MedicalTeamPatientAppl/queryTeamPatientAppl");
        JSONObject sent = (JSONObject) awaitRequest("STW/MedicalTeamPatientAppl/applyMedicalTeamByQR").data;
        assertEquals(TEAM_ID, sent.getString("teamId"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        waitFor(team::isFinishing);
    }

    // DOCTORS-06 checks
    @Test
    public void doctors06TeamJoinNeedsALoginAndRefusesATwin() {
        Intent intent = new Intent(app, ApplyDoctorTeamActivity.class).putExtra("useId", TEAM_ID);
        ApplyDoctorTeamActivity team = Robolectric.buildActivity(ApplyDoctorTeamActivity.class, intent).setup().get();
        // Logged out, the join button opens LoginActivity without any request.
        team.findViewById(R.id.doctor_proinfo_delete).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        AppTestSupport.storeLogin();
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl", JSONObject.parseObject("{\"processResult\":\"false\"}"));
        team = Robolectric.buildActivity(ApplyDoctorTeamActivity.class, intent).setup().get();
        team.findViewById(R.id.doctor_proinfo_delete).performClick();
        // processResult "false" without errorMessage gives the default duplicate-team toast.
        waitFor(() -> "请勿重复添加医护团队".equals(ShadowToast.getTextOfLatestToast()));

        // The same screen is clicked again after the answer is replaced, so the second click makes
        // a new query and its errorMessage becomes the toast.
        backend.answer("STW/MedicalTeamPatientAppl/queryTeamPatientAppl",
                JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"团队人数已满\"}"));
        team.findViewById(R.id.doctor_proinfo_delete).performClick();
        waitFor(() -> "团队人数已满".equals(ShadowToast.getTextOfLatestToast()));
    }

    // DOCTORS-50
    @Test
    public void doctors50ScanningAPackageCodeOpensItsPaymentPage() {
        AppTestSupport.storeLogin();
        // result "true" lets the scan through to the payment page.
        backend.answer("STW/ComboServiceOrder/queryOrderExist", JSONObject.parseObject("{\"result\":\"true\"}"));
        ZBarActivity scanner = scanner(new Intent());

        // The package URL carries serviceType, doctorId and teamId; only doctorId goes into the
        // existence check here.
        scan(scanner, "https://pkg.example/buy?serviceType=3&doctorId=d-77&teamId=t-9");

        JSONObject sent = (JSONObject) awaitRequest("STW/ComboServiceOrder/queryOrderExist").data;
        assertEquals("d-77", sent.getString("doctorId"));
        waitFor(scanner::isFinishing);
        Intent pay = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3", pay.getStringExtra("serviceType"));
        assertEquals("d-77", pay.getStringExtra("doctorUserId"));
        // fromMethod "scan" tells the payment page it was opened from a scan.
        assertEquals("scan", pay.getStringExtra("fromMethod"));
    }

    // DOCTORS-50 checks
    @Test
    public void doctors50PackageCodeChecks() {
        AppTestSupport.storeLogin();
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance(app);
        // healthType "1" is refused locally, before any request.
        preferences.putString(Constants.healthType, "1");
        ZBarActivity scanner = scanner(new Intent());
        scan(scanner, "https://pkg.example/buy?serviceType=3&doctorId=d-77&teamId=t-9");
        assertEquals("健康人群不可购买", ShadowToast.getTextOfLatestToast());

        preferences.putString(Constants.healthType, "2");
        // A stored myDoctorId that differs from the scanned doctorId (d-11 against d-77) gets the
        // use-your-linked-doctor toast.
        preferences.putString(Constants.myDoctorId, "d-11");
        scanner = scanner(new Intent());
        scan(scanner, "https://pkg.example/buy?serviceType=3&doctorId=d-77&teamId=t-9");
        assertEquals("您有关联医生，请申请关联医生套餐服务", ShadowToast.getTextOfLatestToast());

        scanner = scanner(new Intent());
        // Without doctorId and teamId the code gets the data-error toast.
        scan(scanner, "https://pkg.example/buy?serviceType=3");
        assertEquals("数据有误，请重新确认", ShadowToast.getTextOfLatestToast());

        // Matching myDoctorId to the scanned d-77 lets the scan reach the server check.
        preferences.putString(Constants.myDoctorId, "d-77");
        backend.answer("STW/ComboServiceOrder/queryOrderExist", JSONObject.parseObject("{\"result\":\"false\",\"words\":\"您已购买该套餐\"}"));
        scanner = scanner(new Intent());
        scan(scanner, "https://pkg.example/buy?serviceType=3&doctorId=d-77&teamId=t-9");
        awaitRequest("STW/ComboServiceOrder/queryOrderExist");
        // The dialog comes from the asynchronous reply, so the test waits until one is showing and
        // settles before reading its message.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        settle();
        // result "false" shows the server's "words" text as the dialog message.
        assertEquals("您已购买该套餐", dialogMessage());
    }

    // DOCTORS-51, DOCTORS-38
    @Test
    public void doctors51ScanningAVipInvitationOpensItAndItLeadsToTheDoctor() {
        AppTestSupport.storeLogin();
        // resultCode "1" accepts the invitation; doctorName is carried to the invitation screen.
        backend.answer("STW/InvitationVip/checkCodeValid", JSONObject.parseObject("{\"resultCode\":\"1\",\"doctorName\":\"李明\"}"));
        ZBarActivity scanner = scanner(new Intent());

        scan(scanner, "https://vip.example/i?vipId=v123456789&doctorId=" + DOCTOR_ID);

        JSONObject sent = (JSONObject) awaitRequest("STW/InvitationVip/checkCodeValid").data;
        // Both query values from the URL are sent to checkCodeValid unchanged.
        assertEquals("v123456789", sent.getString("vipId"));
        assertEquals(DOCTOR_ID, sent.getString("doctorId"));
        waitFor(scanner::isFinishing);
        // DOCTORS-38: the invitation screen.
        InvitingVipActivity vip = open(InvitingVipActivity.class, nextStarted());
        // The invitation text puts the doctorName from checkCodeValid into two places.
        assertTrue(texts(vip).contains("恭喜，您已成为李明医生的VIP邀约用户！李明医生的咨询服务已对您开放，购买后即可享受专属服务。"));
        vip.findViewById(R.id.startdoctor).performClick();
        Intent page = nextStarted();
        assertEquals(MyOrderPayWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(DOCTOR_ID, page.getStringExtra("doctorUserId"));
        // The button opens the same doctor-info web page ("1") as the link-success screen.
        assertEquals("1", page.getStringExtra("doctorInfo"));
    }

    // DOCTORS-51 checks
    @Test
    public void doctors51VipInvitationFailureAndIncompleteProfile() {
        AppTestSupport.storeLogin();
        // Any resultCode other than "1" in these tests, here "9", ends with the failure toast.
        backend.answer("STW/InvitationVip/checkCodeValid", JSONObject.parseObject("{\"resultCode\":\"9\"}"));
        ZBarActivity scanner = scanner(new Intent());
        scan(scanner, "https://vip.example/i?vipId=v123456789&doctorId=" + DOCTOR_ID);
        awaitRequest("STW/InvitationVip/checkCodeValid");
        waitFor(() -> "添加失败,请联系康安云客服解决。".equals(ShadowToast.getTextOfLatestToast()));

        // An incomplete profile stops the VIP scan with the same dialog as a doctor card, before
        // checkCodeValid.
        SharedPreferencesUtil.getInstance(app).putString(Constants.patientInfo, "1");
        scanner = scanner(new Intent());
        scan(scanner, "https://vip.example/i?vipId=v123456789&doctorId=" + DOCTOR_ID);
        assertEquals(app.getString(R.string.no_patientinfonodoctor), dialogMessage());
    }

    // DOCTORS-52, DOCTORS-11
    @Test
    public void doctors52ScanningAPcLoginCodeOpensTheConfirmationWhichApprovesIt() {
        AppTestSupport.storeLogin();
        backend.answer("STW/System/scanQRLogin", JSONObject.parseObject("{\"status\":\"1\"}"));
        backend.answer("STW/System/confirmQRLogin", JSONObject.parseObject("{\"status\":\"true\"}"));
        ZBarActivity scanner = scanner(new Intent());

        // A code of this form is treated as a PC login. The text after '?' becomes the loginReqId,
        // so "req-42" is sent as is.
        scan(scanner, "www.qrlogin.example?req-42");

        JSONObject sent = (JSONObject) awaitRequest("STW/System/scanQRLogin").data;
        assertEquals("req-42", sent.getString("loginReqId"));
        // The login is tied to the logged-in USER id.
        assertEquals(AppTestSupport.USER, sent.getString("userId"));
        // The confirmation screen starts only after scanQRLogin answers status "1", so the test
        // polls for the started activity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // DOCTORS-11: approve on the phone.
        ConfirmLoginPCActivity confirm = open(ConfirmLoginPCActivity.class, nextStarted());
        confirm.findViewById(R.id.confirmLoginBtn).performClick();
        JSONObject confirmed = (JSONObject) awaitRequest("STW/System/confirmQRLogin").data;
        // Confirming sends back the same request id that the scan reported.
        assertEquals("req-42", confirmed.getString("loginReqId"));
        waitFor(confirm::isFinishing);
    }

    // DOCTORS-52 checks
    @Test
    public void doctors52PcLoginCodeChecks() {
        ZBarActivity scanner = scanner(new Intent());
        // Logged out, a login code makes no request at all; settle runs pending work before the
        // empty check.
        scan(scanner, "www.qrlogin.example?req-42");
        settle();
        assertTrue(backend.requests().isEmpty());

        AppTestSupport.storeLogin();
        // status "2" shows the expired-code dialog instead of opening the confirmation.
        backend.answer("STW/System/scanQRLogin", JSONObject.parseObject("{\"status\":\"2\"}"));
        scanner = scanner(new Intent());
        scan(scanner, "www.qrlogin.example?req-42");
        awaitRequest("STW/System/scanQRLogin");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        settle();
        assertEquals("您的二维码已过期，请刷新后扫描", dialogMessage());
    }

    // DOCTORS-11 checks
    @Test
    public void doctors11PcLoginConfirmationExpiresCancelsAndFails() {
        AppTestSupport.storeLogin();
        Intent intent = new Intent(app, ConfirmLoginPCActivity.class).putExtra("loginReqId", "req-42");
        ConfirmLoginPCActivity confirm = Robolectric.buildActivity(ConfirmLoginPCActivity.class, intent).setup().get();
        // The answer is set after the screen is built but before the click, which is when
        // confirmQRLogin is sent.
        backend.answer("STW/System/confirmQRLogin", JSONObject.parseObject("{\"status\":\"false\"}"));
        confirm.findViewById(R.id.confirmLoginBtn).performClick();
        awaitRequest("STW/System/confirmQRLogin");
        // status "false" shows the failure text on the screen itself rather than as a toast.
        waitFor(() -> texts(confirm).contains("扫码失败"));

        ConfirmLoginPCActivity late = Robolectric.buildActivity(ConfirmLoginPCActivity.class, intent).setup().get();
        // Advances the main looper's clock by 61 seconds with the new screen open, long enough for
        // its expiry to pass.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        // Earlier requests are cleared so the null check below sees only what follows; the key is
        // added back after the reset.
        backend.reset();
        backend.addKey(AppTestSupport.KEY);
        late.findViewById(R.id.confirmLoginBtn).performClick();
        // After expiry the click only changes the text to the expired state and sends no
        // confirmQRLogin.
        assertTrue(texts(late).contains("扫码过期"));
        settle();
        assertNull(backend.lastRequest("STW/System/confirmQRLogin"));

        // Cancel still sends cancelQRLogin with the request id, and the screen finishes at once.
        late.findViewById(R.id.cancel_TextView).performClick();
        assertEquals("req-42", ((JSONObject) awaitRequest("STW/System/cancelQRLogin").data).getString("loginReqId"));
        assertTrue(late.isFinishing());
    }

    // DOCTORS-53
    @Test
    public void doctors53ShopScanHandsTheFoundBarcodeBackToTheShop() {
        // flag "true" means the barcode matched a product.
        backend.answer("STW/Mall/queryProductListBybarCode", JSONObject.parseObject("{\"flag\":\"true\"}"));
        ShopPage shop = new ShopPage();
        EventBus.getDefault().register(shop);
        try {
            ZBarActivity scanner = scanner(new Intent().putExtra("shop", "shop"));
            // In shop mode the scanner shows its own title text.
            assertTrue(texts(scanner).contains("扫一扫"));

            scan(scanner, "6901234567892");

            // The scanned digits are sent as barCode, and after the match the same code is posted
            // as a ReceivershopBean.
            assertEquals("6901234567892", ((JSONObject) awaitRequest("STW/Mall/queryProductListBybarCode").data).getString("barCode"));
            waitFor(scanner::isFinishing);
            assertEquals("6901234567892", shop.received);
        } finally {
            // Unregistering in finally keeps the subscriber off the shared default bus for later
            // tests, even when an assertion fails.
            EventBus.getDefault().unregister(shop);
        }
    }

    /** Stands for the shop page waiting for the scanned barcode. */
    public static class ShopPage {
        /**
         * Set by the subscriber and read by the test once the scanner has finished.
         */
        String received;

        @Subscribe
        public void on(ReceivershopBean bean) {
            // EventBus calls this public @Subscribe method for each ReceivershopBean posted while
            // the page is registered.
            received = bean.getBarCode();
        }
    }

    // DOCTORS-53 checks
    @Test
    public void doctors53ShopScanRejectsTextAndUnknownProducts() {
        ZBarActivity scanner = scanner(new Intent().putExtra("shop", "shop"));
        // Non-numeric text is rejected locally with a toast and no request, as the empty request
        // list below confirms.
        scan(scanner, "abc");
        assertEquals("无法识别，请重新扫码！", ShadowToast.getTextOfLatestToast());
        settle();
        assertTrue(backend.requests().isEmpty());

        // Clearing the toasts makes the wait below see a new toast rather than the identical one
        // from the first scan.
        ShadowToast.reset();
        backend.answer("STW/Mall/queryProductListBybarCode", JSONObject.parseObject("{\"flag\":\"false\"}"));
        // The same scanner is scanned again, which shows the first rejection left it open.
        scan(scanner, "6901234567892");
        awaitRequest("STW/Mall/queryProductListBybarCode");
        waitFor(() -> "无法识别，请重新扫码！".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown product (flag "false") shows the same toast and also leaves the scanner open
        // for another try.
        assertTrue(!scanner.isFinishing());
    }
}
