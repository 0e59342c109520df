package com.garveria.jsz.savepatient.zxing.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.activity.AddPatientManagerActivity;
import com.garveria.jsz.savepatient.activity.ApplyDoctorTeamActivity;
import com.garveria.jsz.savepatient.activity.ConfirmLoginPCActivity;
import com.garveria.jsz.savepatient.activity.DoctorProInfoActivity;
import com.garveria.jsz.savepatient.activity.InvitingVipActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: the ZXing scanner screen and what a decoded code opens. */
public class DoctorsCaptureJobsTest extends AppTestBase {
    /**
     * The same id goes into the scanned URLs and is then expected back in request data and in
     * started intents' extras, which ties each input to its output.
     */
    private static final String DOCTOR_ID = "1234567890123456789";

    public DoctorsCaptureJobsTest() {
        super(false);
    }

    @Before
    @Override
    public void setUp() {
        super.setUp();
        // The phone is on silent: no scan beep (opening res/raw as a file descriptor needs
        // --add-opens java.base/java.io on this JVM).
        ((android.media.AudioManager) app.getSystemService(android.content.Context.AUDIO_SERVICE))
                .setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
    }

    /**
     * setup() takes the screen through create, start and resume, so it is live before a decode
     * arrives; a test that scans several codes builds a new activity for each one.
     */
    private CaptureActivity capture(Intent intent) {
        return Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
    }

    /** What the decode thread hands the screen when the camera has read a code. */
    private static void decoded(CaptureActivity capture, String text) {
        // Only the text and the QR format reach handleDecode: no result points and a null bitmap,
        // as for a decode without a preview frame.
        capture.handleDecode(new Result(text, null, null, BarcodeFormat.QR_CODE), null);
    }

    // DOCTORS-56
    @Test
    public void doctors56ScanningADoctorCardOpensTheProfile() {
        AppTestSupport.storeLogin();
        // Both user checks are answered before the scan, because the decode sends them and an
        // unanswered name would come back with no data.
        backend.answer("STW/User/getUserEnabledNoToken", JSONObject.parseObject("{\"enabled\":\"1\"}"));
        backend.answer("STW/User/getRealNameAuthByIdNoToken", JSONObject.parseObject("{\"realNameAuth\":\"9\"}"));
        CaptureActivity capture = capture(new Intent());

        decoded(capture, "https://card.example/nurse?userType=nurse&userId=" + DOCTOR_ID);

        assertEquals(DOCTOR_ID, ((JSONObject) awaitRequest("STW/User/getUserEnabledNoToken").data).getString("userId"));
        // The screen closes only after the backend answers arrive, so this waits instead of
        // asserting at once.
        waitFor(capture::isFinishing);
        Intent profile = nextStarted(DoctorProInfoActivity.class);
        assertEquals(DOCTOR_ID, profile.getStringExtra("useId"));
    }

    // DOCTORS-56 checks
    @Test
    public void doctors56OnlyPartnerCards() {
        AppTestSupport.storeLogin();
        CaptureActivity capture = capture(new Intent());
        decoded(capture, "https://elsewhere.example/some/long/page");
        // No waitFor here: a URL without the card parameters is refused inside handleDecode
        // itself, with a toast and an immediate finish, with no backend round-trip.
        assertEquals("请扫描康桥合作医护人员的二维码名片", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }

    // DOCTORS-14: a department invite without an inviter opens the department
    @Test
    public void doctors14GroupCodeWithoutInviter() {
        AppTestSupport.storeLogin();
        CaptureActivity capture = capture(new Intent());
        // A groupId with no inviter opens the profile screen straight away, and the groupId
        // travels as an extra.
        decoded(capture, "https://invite.example/group?groupId=g-7");
        assertEquals("g-7", nextStarted(DoctorProInfoActivity.class).getStringExtra("groupId"));
        assertTrue(capture.isFinishing());
    }

    // DOCTORS-57
    @Test
    public void doctors57TeamPackageAndVipCodes() {
        AppTestSupport.storeLogin();
        // State "1" lets the join go ahead; the next test answers "-1" and gets the stopped-team
        // toast instead.
        backend.answer("STW/MedicalTeam/queryMedicalTeamState", JSONObject.parseObject("{\"state\":\"1\"}"));
        CaptureActivity capture = capture(new Intent());
        decoded(capture, "https://card.example/team?registerType=2&teamId=" + DOCTOR_ID);
        waitFor(capture::isFinishing);
        assertEquals(DOCTOR_ID, nextStarted(ApplyDoctorTeamActivity.class).getStringExtra("useId"));

        // Second scan in the same test: a "true" from queryOrderExist leads to the pay web screen,
        // which carries serviceType and doctorName from the scanned query.
        backend.answer("STW/ComboServiceOrder/queryOrderExist", JSONObject.parseObject("{\"result\":\"true\"}"));
        capture = capture(new Intent());
        decoded(capture, "https://pkg.example/buy?serviceType=3&doctorId=d-77&doctorName=李明");
        assertEquals("d-77", ((JSONObject) awaitRequest("STW/ComboServiceOrder/queryOrderExist").data).getString("doctorId"));
        waitFor(capture::isFinishing);
        Intent pay = nextStarted(MyOrderPayWebActivity.class);
        assertEquals("3", pay.getStringExtra("serviceType"));
        assertEquals("李明", pay.getStringExtra("doctorName"));

        // The VIP code is checked by vipId, and resultCode "1" opens the inviting screen with the
        // scanned doctorId as doctorUserId.
        backend.answer("STW/InvitationVip/checkCodeValid", JSONObject.parseObject("{\"resultCode\":\"1\",\"doctorName\":\"李明\"}"));
        capture = capture(new Intent());
        decoded(capture, "https://vip.example/i?vipId=v123456789&doctorId=" + DOCTOR_ID);
        assertEquals("v123456789", ((JSONObject) awaitRequest("STW/InvitationVip/checkCodeValid").data).getString("vipId"));
        waitFor(capture::isFinishing);
        assertEquals(DOCTOR_ID, nextStarted(InvitingVipActivity.class).getStringExtra("doctorUserId"));
    }

    // DOCTORS-57 checks
    @Test
    public void doctors57StoppedTeamAndHealthyUser() {
        AppTestSupport.storeLogin();
        backend.answer("STW/MedicalTeam/queryMedicalTeamState", JSONObject.parseObject("{\"state\":\"-1\"}"));
        CaptureActivity capture = capture(new Intent());
        decoded(capture, "https://card.example/team?registerType=2&teamId=" + DOCTOR_ID);
        waitFor(capture::isFinishing);
        assertEquals("该团队已停止服务，不能加入！", ShadowToast.getTextOfLatestToast());

        // With healthType "1", buying is refused whatever myDoctorId holds; the loop tries an
        // empty id and the scanned doctor's own id, and both must give the same toast.
        SharedPreferencesUtil.getInstance(app).putString(Constants.healthType, "1");
        for (String myDoctorId : new String[] {"", "d-77"}) {
            SharedPreferencesUtil.getInstance(app).putString(Constants.myDoctorId, myDoctorId);
            // Clearing the toasts means the one checked below comes from this pass, not the
            // previous one.
            ShadowToast.reset();
            capture = capture(new Intent());
            decoded(capture, "https://pkg.example/buy?serviceType=3&doctorId=d-77&doctorName=李明");
            assertEquals("健康人群不可购买", ShadowToast.getTextOfLatestToast());
            assertTrue(capture.isFinishing());
        }
    }

    // DOCTORS-58
    @Test
    public void doctors58PcLoginCodeOpensTheConfirmation() {
        AppTestSupport.storeLogin();
        backend.answer("STW/System/scanQRLogin", JSONObject.parseObject("{\"status\":\"1\"}"));
        CaptureActivity capture = capture(new Intent());

        // For this host form, the text after "?" is sent as loginReqId, here "req-42".
        decoded(capture, "www.qrlogin.example?req-42");

        assertEquals("req-42", ((JSONObject) awaitRequest("STW/System/scanQRLogin").data).getString("loginReqId"));
        // Peeks instead of taking, so the intent stays queued for nextStarted to read below.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null
                && ConfirmLoginPCActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        assertEquals("req-42", nextStarted(ConfirmLoginPCActivity.class).getStringExtra("loginReqId"));
    }

    // DOCTORS-58 checks
    @Test
    public void doctors58NeedsAToken() {
        // No storeLogin: without a token the login request must not go out at all.
        CaptureActivity capture = capture(new Intent());
        decoded(capture, "www.qrlogin.example?req-42");
        // settle lets pending work run first, so the missing request means it was never sent, not
        // merely sent late.
        settle();
        assertNull(backend.lastRequest("STW/System/scanQRLogin"));
    }

    // DOCTORS-59
    @Test
    public void doctors59ShopBarcodeIsLookedUp() {
        backend.answer("STW/Mall/queryProductListBybarCode", JSONObject.parseObject("{\"flag\":\"true\"}"));
        // The "shop" extra turns the scanner into a product barcode lookup, and no login is stored
        // for it.
        CaptureActivity capture = capture(new Intent().putExtra("shop", "shop"));

        decoded(capture, "6901234567892");

        assertEquals("6901234567892", ((JSONObject) awaitRequest("STW/Mall/queryProductListBybarCode").data).getString("barCode"));
        waitFor(capture::isFinishing);
    }

    // DOCTORS-59 checks
    @Test
    public void doctors59UnknownProduct() {
        backend.answer("STW/Mall/queryProductListBybarCode", JSONObject.parseObject("{\"flag\":\"false\"}"));
        CaptureActivity capture = capture(new Intent().putExtra("shop", "shop"));
        decoded(capture, "6901234567892");
        awaitRequest("STW/Mall/queryProductListBybarCode");
        waitFor(() -> "无法识别，请重新扫码！".equals(ShadowToast.getTextOfLatestToast()));
        // A failed lookup shows a toast but keeps the screen open for another scan.
        assertTrue(!capture.isFinishing());
    }

    // DOCTORS-60
    @Test
    public void doctors60RelativesCodeOpensAddingThem() {
        AppTestSupport.storeLogin();
        // The "type" extra set to "care" selects relative codes: the first "&" piece, "p-7",
        // becomes patientId and the userId value becomes useId.
        CaptureActivity capture = capture(new Intent().putExtra("type", "care"));

        decoded(capture, "p-7&userType=patient&%E6%9D%8E%E5%9B%9B&userId=" + DOCTOR_ID);

        Intent add = nextStarted(AddPatientManagerActivity.class);
        assertEquals(DOCTOR_ID, add.getStringExtra("useId"));
        assertEquals("p-7", add.getStringExtra("patientId"));
        assertTrue(capture.isFinishing());
    }

    // DOCTORS-60 checks
    @Test
    public void doctors60OnlyPatientCodes() {
        CaptureActivity capture = capture(new Intent().putExtra("type", "care"));
        // A code whose userType is doctor is refused with a toast, and the screen closes at once.
        decoded(capture, "d-7&userType=doctor&x&userId=" + DOCTOR_ID);
        assertEquals("请扫描康桥健康端用户！", ShadowToast.getTextOfLatestToast());
        assertTrue(capture.isFinishing());
    }
}
