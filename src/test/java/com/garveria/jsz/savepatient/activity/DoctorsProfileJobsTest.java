/*
 * Drives several doctor-facing and patient-facing screens under Robolectric and checks them
 * against canned server answers. Each test registers JSON answers on the shared backend, builds an
 * activity from an intent carrying the extras the screen reads, waits for the request it should
 * make, and then checks both the request body and the text the screen shows. Later steps click
 * views and inspect the next started activity, the latest toast or dialog, share records and
 * download requests. Because answers are registered before the activity is set up, the order of
 * calls matters: a screen that fetches during setup sees only answers already in place.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.find;
import static com.garveria.jsz.savepatient.AppTestSupport.shown;
import static com.garveria.jsz.savepatient.AppTestSupport.texts;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** DOCTORS: a doctor's detailed profile, my applications, the scan help screen and my own QR code. */
@Config(qualifiers = "w400dp-h2000dp")
public class DoctorsProfileJobsTest extends AppTestBase {
    // DOCTORS-21
    @Test
    public void doctors21DetailedProfileShowsWhatTheServerHas() {
        // The answer is registered before the activity is built, because setup starts the fetch
        // and would otherwise get no canned body.
        backend.answer("STW/Doctor/getDoctorByUserId", JSONObject.parseObject("{\"name\":\"李明\",\"jobTitleName\":\"主任医师\","
                + "\"cityName\":\"江苏南京\",\"institutionName\":\"第一医院\",\"expertField\":\"腹膜透析\",\"summary\":\"从医二十年\"}"));
        Intent intent = new Intent(app, DoctorDetailedInfoActivity.class).putExtra("doctorUserId", "d-2").putExtra("userTypeCode", "doctor");
        DoctorDetailedInfoActivity profile = Robolectric.buildActivity(DoctorDetailedInfoActivity.class, intent).setup().get();

        // The doctorUserId extra is expected to reach the server as userId in the request body,
        // which the test reads as a JSON object.
        assertEquals("d-2", ((JSONObject) awaitRequest("STW/Doctor/getDoctorByUserId").data).getString("userId"));
        // Loading is asynchronous, so the test polls until the summary, the last field, appears
        // before checking the rest.
        waitFor(() -> texts(profile).contains("从医二十年"));
        // The screen title is expected alongside every field from the answer: name, title, city,
        // institution and expert field.
        assertTrue(texts(profile).containsAll(Arrays.asList("医生详情", "李明", "主任医师", "江苏南京", "第一医院", "腹膜透析")));
    }

    // DOCTORS-21 (a nurse)
    @Test
    public void doctors21NurseProfileAsksTheNurseService() {
        // With userTypeCode set to nurse, the screen is expected to ask the nurse endpoint rather
        // than the doctor one.
        backend.answer("STW/Nurse/getNurseByUserId", JSONObject.parseObject("{\"name\":\"赵丽\",\"institutionName\":\"第一医院\"}"));
        Intent intent = new Intent(app, DoctorDetailedInfoActivity.class).putExtra("doctorUserId", "n-3").putExtra("userTypeCode", "nurse");
        DoctorDetailedInfoActivity profile = Robolectric.buildActivity(DoctorDetailedInfoActivity.class, intent).setup().get();

        assertEquals("n-3", ((JSONObject) awaitRequest("STW/Nurse/getNurseByUserId").data).getString("userId"));
        waitFor(() -> texts(profile).contains("赵丽"));
        // The answer gives only a name and an institution, so a nurse title and the placeholder
        // text are expected for the fields it lacks.
        assertTrue(texts(profile).containsAll(Arrays.asList("护师详情", "暂无")));
    }

    // DOCTORS-37
    @Test
    public void doctors37MyApplicationsToDoctorsShowTheirState() {
        // The two rows carry status 1 and status 3; the second row also marks the applicant type
        // as nurse.
        backend.answer("STW/DoctorPatientApplication/myApplicationList", JSONArray.parseArray("["
                + "{\"doctorName\":\"李明\",\"institutionName\":\"第一医院\",\"jobTitleName\":\"主任医师\",\"status\":\"1\"},"
                + "{\"doctorName\":\"赵丽\",\"institutionName\":\"第二医院\",\"status\":\"3\",\"userTypeCode\":\"nurse\"}]"));
        MyApplyDoctor list = Robolectric.buildActivity(MyApplyDoctor.class).setup().get();

        // The list request is expected to carry the test patient id, not any id from an intent,
        // since none is passed.
        assertEquals(AppTestSupport.PATIENT,
                ((JSONObject) awaitRequest("STW/DoctorPatientApplication/myApplicationList").data).getString("patientId"));
        waitFor(() -> shown(list, "赵丽"));
        // Status 1 is expected to show as pending confirmation and status 3 as refused, next to
        // each row's institution and title.
        assertTrue(texts(list).containsAll(Arrays.asList("李明", "第一医院", "主任医师", "待确认", "第二医院", "已拒绝")));
    }

    // DOCTORS-41
    @Test
    public void doctors41ScanHelpOpensTheScannerOnceTheCameraIsAllowed() {
        // With the camera granted up front, one click should go straight to the scanner with no
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScanCodeDescriptionActivity help = Robolectric.buildActivity(ScanCodeDescriptionActivity.class).setup().get();

        help.findViewById(R.id.bt_scan_code).performClick();

        assertEquals(ZBarActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The help screen is expected to finish itself once the scanner has started.
        assertTrue(help.isFinishing());
    }

    // DOCTORS-41 checks
    @Test
    public void doctors41ScanHelpWithoutTheCamera() {
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ScanCodeDescriptionActivity help = Robolectric.buildActivity(ScanCodeDescriptionActivity.class).setup().get();
        // When the system says a rationale should be shown, a denied request is expected to end in
        // a toast only.
        shadowOf(help.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        help.findViewById(R.id.bt_scan_code).performClick();
        assertEquals("权限不全,无法使用该功能!", ShadowToast.getTextOfLatestToast());

        // With no rationale, the denial counts as permanent, so the second click is expected to
        // show the dialog that points to settings.
        shadowOf(help.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        help.findViewById(R.id.bt_scan_code).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请前往设置中开启应用所需的权限", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        dialog.findViewById(R.id.bt_I_know).performClick();
        // Settings is expected to be opened for a result, so it is read from the activity's
        // started-for-result queue.
        Intent settings = shadowOf(help).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The data URI names this app's package, so the settings page opens on this app's details.
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
    }

    // DOCTORS-61
    @Test
    public void doctors61MyQrCodeCarriesMyIds() throws Exception {
        // The stored name is read by the screen while it builds the code, so it must be set before
        // setup.
        SharedPreferencesUtil.getInstance(app).putString("name", "张三");
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();

        Bitmap bitmap = ((BitmapDrawable) ((ImageView) scan.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertNotNull(bitmap);
        // getPixels fills the array row by row, with the bitmap width as the stride, giving one
        // ARGB int per pixel.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        for (int i = 0; i < pixels.length; i++) {
            // unset (transparent) pixels show the white screen behind them
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        // The luminance source is built from the patched array, not the bitmap; the reader throws
        // if it finds no code, which is why the method declares Exception.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The expected text joins the patient id, a user type marker, the name in encoded form and
        // the user id, with ampersand separators.
        assertEquals(AppTestSupport.PATIENT + "&userType=patient&%E5%BC%A0%E4%B8%89&userId=" + AppTestSupport.USER, code);
    }

    // DOCTORS-23
    @Test
    public void doctors23MessageBoardShowsMessagesAndSendsMine() {
        // The second message has a follow-up type, record id and number but is meant to render as
        // a notice card, not a plain text bubble.
        backend.answer("STW/TextMessage/getMsgList", JSONArray.parseArray("["
                + "{\"type\":\"doctor\",\"name\":\"李明\",\"content\":\"记得按时复查\",\"createTime\":\"2026-12-01 10:00\"},"
                + "{\"type\":\"doctor\",\"name\":\"李明\",\"content\":\"请看随访结果\",\"createTime\":\"2026-12-02 10:00\","
                + "\"followUpType\":\"甲旁亢随访\",\"followUpDate\":\"2026-12-02\",\"followUpRecId\":\"fr-1\",\"number\":\"2\"}]"));
        backend.answer("STW/TextMessage/judgeMsgForPat", JSONObject.parseObject("{\"flag\":\"true\"}"));
        backend.answer("STW/TextMessage/sendTextMessage", JSONObject.parseObject("{\"flag\":\"true\"}"));
        // The doctorUserId extra is both what is fetched and, later, the receiver of the sent
        // message.
        Intent intent = new Intent(app, DoctorMessageNotificationActivity.class).putExtra("doctorUserId", "d-2").putExtra("name", "李明");
        DoctorMessageNotificationActivity board = Robolectric.buildActivity(DoctorMessageNotificationActivity.class, intent).setup().get();
        assertEquals("d-2", ((JSONObject) awaitRequest("STW/TextMessage/getMsgList").data).getString("userId"));
        waitFor(() -> shown(board, "记得按时复查"));
        // The number field of 2 is expected to render as a count of abnormal readings, beside the
        // follow-up type and the sender heading.
        assertTrue(texts(board).containsAll(Arrays.asList("李明", "李明医生给您发送留言：", "2项异常数据提醒", "甲旁亢随访")));

        ((android.widget.EditText) board.findViewById(R.id.et)).setText("好的，谢谢医生");
        board.findViewById(R.id.tv_send).performClick();

        // The permission check must be requested first; only after it answers true should the
        // message itself be sent.
        awaitRequest("STW/TextMessage/judgeMsgForPat");
        JSONObject sent = (JSONObject) awaitRequest("STW/TextMessage/sendTextMessage").data;
        // The body is expected to carry the typed text, the doctor from the intent as receiver and
        // the test patient as sender.
        assertEquals("好的，谢谢医生", sent.getString("message_content"));
        assertEquals("d-2", sent.getString("receiver_id"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("sender_id"));

        ((View) find(board.getWindow().getDecorView(), "甲旁亢随访").getParent()).performClick();
        String url = shadowOf(app).getNextStartedActivity().getStringExtra("url");
        // The opened web page is expected to be the check page for this follow-up type, with the
        // record id of the notice appended as recId.
        assertTrue(url.startsWith("https://app.example/web/mobile/gradedGiagnosis/followUpType/followUpSHPTPatientCheck.html?"));
        assertTrue(url.contains("&recId=fr-1"));
    }

    // DOCTORS-23 checks
    @Test
    public void doctors23BlankTextAndNotAllowedAndThePdCard() {
        backend.answer("STW/TextMessage/judgeMsgForPat", JSONObject.parseObject("{\"flag\":\"true\"}"));
        Intent intent = new Intent(app, DoctorMessageNotificationActivity.class).putExtra("doctorUserId", "d-2");
        DoctorMessageNotificationActivity board = Robolectric.buildActivity(DoctorMessageNotificationActivity.class, intent).setup().get();
        ((android.widget.EditText) board.findViewById(R.id.et)).setText("   ");
        board.findViewById(R.id.tv_send).performClick();
        awaitRequest("STW/TextMessage/judgeMsgForPat");
        waitFor(() -> "不能发送空白信息".equals(ShadowToast.getTextOfLatestToast()));

        // Registering a new answer for the same endpoint replaces the earlier one, so the next
        // send sees a false flag.
        backend.answer("STW/TextMessage/judgeMsgForPat", JSONObject.parseObject("{\"flag\":\"false\"}"));
        ((android.widget.EditText) board.findViewById(R.id.et)).setText("还有问题");
        board.findViewById(R.id.tv_send).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您如果还有问题需继续与医生沟通，您可购买该医生的咨询服务。",
                ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // Confirming the dialog is expected to open the order payment page for this doctor.
        dialog.findViewById(R.id.yes).performClick();
        Intent buy = shadowOf(app).getNextStartedActivity();
        assertEquals(com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity.class.getName(), buy.getComponent().getClassName());
        // The test expects the doctorInfo extra to hold the literal string 9.
        assertEquals("9", buy.getStringExtra("doctorInfo"));

        // Opened with a PD assessment date on a first conversation (no messages yet): the card is posted.
        backend.answer("STW/TextMessage/getMsgList", new JSONArray());
        backend.answer("STW/TextMessage/sendTextMessage", JSONObject.parseObject("{\"flag\":\"true\"}"));
        Intent pd = new Intent(app, DoctorMessageNotificationActivity.class).putExtra("doctorUserId", "d-2")
                .putExtra("pdDate", "2026-12-03").putExtra("pdReviewRecId", "pr-1");
        Robolectric.buildActivity(DoctorMessageNotificationActivity.class, pd).setup();
        // The card text joins a fixed marker, the review record id and the pdDate extra, separated
        // by commas.
        assertEquals("%腹透评估%,pr-1,2026-12-03",
                ((JSONObject) awaitRequest("STW/TextMessage/sendTextMessage").data).getString("message_content"));
    }

    // DOCTORS-23: opened with a PD date while that day holds a message without content (a follow-up notice)
    @Test
    public void doctors23PdCardBesideAMessageWithoutContent() {
        // The only message that day is a follow-up notice with no content, and the card is still
        // expected to be posted.
        backend.answer("STW/TextMessage/getMsgList", JSONArray.parseArray("[{\"type\":\"doctor\",\"name\":\"李明\","
                + "\"createTime\":\"2026-12-03 09:00\",\"followUpType\":\"腹透随访\",\"followUpDate\":\"2026-12-03\",\"followUpRecId\":\"fr-2\"}]"));
        backend.answer("STW/TextMessage/sendTextMessage", JSONObject.parseObject("{\"flag\":\"true\"}"));
        Intent pd = new Intent(app, DoctorMessageNotificationActivity.class).putExtra("doctorUserId", "d-2")
                .putExtra("pdDate", "2026-12-03").putExtra("pdReviewRecId", "pr-1");
        DoctorMessageNotificationActivity board = Robolectric.buildActivity(DoctorMessageNotificationActivity.class, pd).setup().get();
        assertEquals("%腹透评估%,pr-1,2026-12-03",
                ((JSONObject) awaitRequest("STW/TextMessage/sendTextMessage").data).getString("message_content"));
        // The notice is expected to stay on screen after the card is posted.
        waitFor(() -> shown(board, "腹透随访"));
    }

    // DOCTORS-34
    @Test
    public void doctors34ArticleLoadsCollectsSharesAndDownloads() {
        // A collect state of 0 means the article is not yet collected, so the label should read
        // collect and a click should collect it.
        backend.answer("STW/DoctorCollectNews/getArticleCollectStatusForDoctor", JSONObject.parseObject("{\"collectState\":\"0\"}"));
        backend.answer("STW/HospitalArticle/collectOrCancelHospitalArticle", JSONObject.parseObject("{\"flag\":\"true\"}"));
        // The URL is built on the news base with the article id, and the web view is expected to
        // load it unchanged.
        String newsUri = AppTestSupport.NEWS + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail2&articleId=a-5";
        Intent intent = new Intent(app, HospitalLibraryNewsDetailActivity.class).putExtra("newsUri", newsUri)
                .putExtra("title", "腹透饮食要点").putExtra("authorName", "王强").putExtra("recId", "r-3")
                .putExtra("articleId", "a-5").putExtra("recommendType", "2")
                .putExtra("fileUri", "https://files.example/a-5.pdf").putExtra("fileName", "饮食手册")
                .putExtra("fileSize", "12KB").putExtra("fileExtension", ".pdf");
        HospitalLibraryNewsDetailActivity article = Robolectric.buildActivity(HospitalLibraryNewsDetailActivity.class, intent).setup().get();

        android.webkit.WebView web = article.findViewById(R.id.wv_webview);
        assertEquals(newsUri, shadowOf(web).getLastLoadedUrl());
        assertTrue(texts(article).containsAll(Arrays.asList("院内文库", "腹透饮食要点", "王强")));
        // Opening the article is expected to record a read time against the recommendation record
        // id from the intent.
        assertEquals("r-3", ((JSONObject) awaitRequest("STW/DoctorRecommendedNews/setCollectNewsReadTime").data).getString("recId"));
        awaitRequest("STW/DoctorCollectNews/getArticleCollectStatusForDoctor");
        waitFor(() -> texts(article).contains("收藏"));

        article.findViewById(R.id.ll_news_sc).performClick();
        JSONObject collect = (JSONObject) awaitRequest("STW/HospitalArticle/collectOrCancelHospitalArticle").data;
        assertEquals("a-5", collect.getString("articleId"));
        // Type 1 is what the request is expected to carry when collecting, since the state was 0;
        // the label should then switch to cancel.
        assertEquals("1", collect.getString("type"));
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(article).contains("取消收藏"));

        article.findViewById(R.id.ll_share).performClick();
        // The share call is checked through the last recorded share entry, which should hold the
        // article title and its URL.
        java.util.List<java.util.Map<String, String>> shown = cn.sharesdk.onekeyshare.OnekeyShare.getShown();
        assertEquals("腹透饮食要点", shown.get(shown.size() - 1).get("title"));
        assertEquals(newsUri, shown.get(shown.size() - 1).get("url"));

        ((com.garveria.jsz.savepatient.jsbridge.FileDownloadBridge) shadowOf(web).getJavascriptInterface("DownLoadFileJsInterface")).javaFunction();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        android.app.DownloadManager downloads = (android.app.DownloadManager) app.getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        // Exactly one download is expected to be queued, for the fileUri extra.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://files.example/a-5.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
