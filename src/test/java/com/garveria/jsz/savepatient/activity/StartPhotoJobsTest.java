/*
 * Covers three screens that receive their input from elsewhere and pass it on: the lab-sheet photo
 * preview, the gallery of picked photos, and the local navigation page with its JavaScript bridge.
 * It also covers the avatar screen's album pick. The gallery reads the static SelectedPhotos list
 * and count, so tests fill them in beforehand and tearDown empties them afterwards. The navigation
 * page is reached from the main screen's index fragment, and its bridge object is then called
 * directly to see which screen or toast each entry produces.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.nextStarted;
import static com.garveria.jsz.savepatient.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.TextView;

import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.WebJsBridge;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.LocalWebViewActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.photo.activity.GalleryActivity;
import com.garveria.jsz.savepatient.photo.util.PhotoItem;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The lab-sheet photo preview, the picked-photo gallery and the local navigation page. */
public class StartPhotoJobsTest extends AppTestBase {
    /**
     * SelectedPhotos is static and survives between tests, so both the list and the count are
     * reset to keep one test's photos out of the next.
     */
    @After
    public void tearDown() {
        SelectedPhotos.photos.clear();
        SelectedPhotos.count = 0;
    }

    // START-31
    @Test
    public void start31ConfirmedPhotoGoesToRecognition() {
        // what CameraActivity hands over after a shot
        Intent shot = new Intent(app, PictureActivity.class).putExtra("path", "/sdcard/image_hd/1.jpg").putExtra("categoryCode", "xcg");
        // The preview receives the shot's path and category code. Tapping next passes both
        // unchanged to recognition and closes the preview.
        PictureActivity preview = Robolectric.buildActivity(PictureActivity.class, shot).setup().get();
        preview.findViewById(R.id.tv_next).performClick();
        Intent identify = nextStarted(BloodIdentifyActivity.class);
        assertEquals("/sdcard/image_hd/1.jpg", identify.getStringExtra("path"));
        assertEquals("xcg", identify.getStringExtra("categoryCode"));
        assertTrue(preview.isFinishing());
    }

    /**
     * Each item gets a real 20x20 bitmap as well as a path, so the gallery has an image to show.
     */
    private static PhotoItem photo(String path) {
        PhotoItem item = new PhotoItem();
        item.setImagePath(path);
        item.setBitmap(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        return item;
    }

    // START-73
    @Test
    public void start73GalleryShowsThePickedPhotoAndRemovesIt() {
        SelectedPhotos.photos.add(photo("/sdcard/a.jpg"));
        SelectedPhotos.photos.add(photo("/sdcard/b.jpg"));
        // The count is set alongside the list because the gallery label is read from it.
        SelectedPhotos.count = 2;
        // AddNewMedicalHistoryActivity opens it on the tapped thumbnail
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("ID", 1);
        // ID is the zero-based index of the tapped photo. Index 1 out of a count of 2 gives the
        // label "2/2".
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.send_button)).getText().toString());

        gallery.findViewById(R.id.gallery_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确认要删除该图片吗？", ((TextView) confirm.findViewById(R.id.message)).getText().toString());
        // Confirming removes the photo that is currently shown, which is b.jpg at index 1, so only
        // a.jpg remains.
        confirm.findViewById(R.id.yes).performClick();
        assertEquals(1, SelectedPhotos.photos.size());
        assertEquals("/sdcard/a.jpg", SelectedPhotos.photos.get(0).getImagePath());

        gallery.findViewById(R.id.gallery_del).performClick();
        // Deleting the last photo empties the list, closes the gallery and sends a broadcast with
        // the action data.broadcast.action.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(SelectedPhotos.photos.isEmpty());
        assertTrue(gallery.isFinishing());
        assertEquals("data.broadcast.action", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }

    // START-72
    @Test
    public void start72NavigationPageOpensFromHomeAndItsEntriesWork() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // settle lets the main screen attach its fragment tagged "index", whose view holds the
        // navigation entry.
        settle();
        main.getSupportFragmentManager().findFragmentByTag("index").getView().findViewById(R.id.xt_iv).performClick();
        Intent navigation = nextStarted(LocalWebViewActivity.class);
        // The page URL carries the token, key, patient id and user id, plus a loadUrl base
        // address.
        String url = "file:///android_asset/mobile/navigation/navigation.html?tokenId=" + AppTestSupport.TOKEN + "&secretKey=" + AppTestSupport.KEY
                + "&patientId=" + AppTestSupport.PATIENT + "&patientUserId=" + AppTestSupport.USER + "&loadUrl=https://app.patient-portal.example/stw-web";
        assertEquals(url, navigation.getStringExtra("url"));

        LocalWebViewActivity page = Robolectric.buildActivity(LocalWebViewActivity.class, navigation).setup().get();
        WebView web = page.findViewById(R.id.helath_wb);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // The page exposes the bridge to scripts under the name LocalWebJsInterface, so the test
        // fetches it and calls it as a script would.
        WebJsBridge bridge = (WebJsBridge) shadowOf(web).getJavascriptInterface("LocalWebJsInterface");

        // An empty entry name opens the points page for the patient. The quality-of-life entry
        // depends on the stored healthType: "3" opens the health-state detail page, while "1" only
        // shows the toast refusing the assessment.
        bridge.startSelectActivity("");
        assertTrue(nextStarted(MyOrderPayWebActivity.class).getStringExtra("url").startsWith(
                "https://app.kidneycare.example/stw-web/mobile/stw_new_patient/score/scoreIndex.html?patientId=" + AppTestSupport.PATIENT));
        SharedPreferencesUtil.getInstance(app).putString(Constants.healthType, "3");
        bridge.startSelectActivity("生活质量评估");
        assertTrue(nextStarted(HealthManagerWebActivity.class).getStringExtra("url").contains("healthStateDetail.html?tokenId=" + AppTestSupport.TOKEN));

        SharedPreferencesUtil.getInstance(app).putString(Constants.healthType, "1");
        bridge.startSelectActivity("生活质量评估");
        assertEquals("您好，您当前是健康人群，不能进行肾病及生活质量评估", ShadowToast.getTextOfLatestToast());
    }
    // START-07
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // ImageView decodes the file URI
    public void start07AlbumPhotoIsCroppedUploadedAndSetAsAvatar() throws Exception {
        // Robolectric's file descriptors need java.io opened to it (surefire argLine
        // --add-opens=java.base/java.io=ALL-UNNAMED).
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // the IM login the app's start makes with the stored IM account
        com.netease.nim.uikit.api.NimUIKit.login(new com.netease.nimlib.sdk.auth.LoginInfo("acc-1", "nim-1"), null);
        // An empty portraitUri means there is no current avatar to show.
        Intent open = new Intent(app, HeadIconActivity.class).putExtra("portraitUri", "");
        HeadIconActivity screen = Robolectric.buildActivity(HeadIconActivity.class, open).setup().get();
        screen.findViewById(R.id.menuImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_LL).performClick();
        // The album choice starts an ACTION_PICK request for a result, and that request is
        // answered further down.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A real 80x40 JPEG is written to the cache folder so that the returned URI points to a
        // decodable file.
        java.io.File picked = new java.io.File(app.getCacheDir(), "album.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picked)) {
            Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The pick result is delivered as if the user had chosen this file, which starts the crop
        // and then the upload.
        shadowOf(screen).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));

        // The upload begins by asking for a storage access token, and the success toast appears
        // only after settle has run the remaining callbacks.
        com.alibaba.fastjson.JSONObject sent = (com.alibaba.fastjson.JSONObject) com.garveria.jsz.savepatient.AppTestSupport
                .awaitRequest("STW/AliyunOSS/getOSSAccessToken").data;
        assertTrue(sent != null);
        com.garveria.jsz.savepatient.AppTestSupport.settle();
        assertEquals("头像更新成功", ShadowToast.getTextOfLatestToast());
    }

    // START-07: album permission refused for good
    @Test
    public void start07RefusedPermissionPointsToSettings() {
        // No storage permission is granted in this test, so the album choice shows the dialog that
        // points the user to settings. Its button opens the app's details page in settings for a
        // result.
        HeadIconActivity screen = Robolectric.buildActivity(HeadIconActivity.class).setup().get();
        screen.findViewById(R.id.menuImageView).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.album_LL).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertEquals("请前往设置中开启应用所需的权限", ((TextView) settings.findViewById(R.id.message)).getText().toString());
        settings.findViewById(R.id.bt_I_know).performClick();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(screen).getNextStartedActivityForResult().intent.getAction());
    }
}
