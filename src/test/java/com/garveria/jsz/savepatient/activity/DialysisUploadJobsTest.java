/*
 * Drives the PD day log screen through its photo grid against scripted backend replies. The day's
 * record loads, an existing photo is removed, a picked file is fed back as the picker's result,
 * and the save button uploads it. The upload is checked end to end: an access-token reply names
 * the object and the endpoint, the bytes must land in the object store under that name, and the
 * save request must carry that name. A second test makes one of two picked files unreadable and
 * checks that no save request is sent and that the screen can still be left.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.layout;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.backend.ObjectStoreStandIn;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.AppTestSupport;
import com.garveria.jsz.savepatient.R;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Photos of a PD day: picked, uploaded to the object store, saved with the day. */
public class DialysisUploadJobsTest extends AppTestBase {
    // DIALYSIS-16 (with the check: Back while uploading)
    @Test
    public void dialysis16PickedPhotoIsUploadedAndSavedWithTheDay() throws Exception {
        // The object store handle: its endpoint goes into the token reply below so the app's
        // upload lands here, and the stored bytes are read back at the end.
        ObjectStoreStandIn store = ObjectStoreStandIn.get();
        // An assessment reply with an empty date and no content, primed before the screen starts
        // so any request for it on startup gets an answer.
        backend.answer("STW/PdReviewRec/getPdReviewRecIsAssess", JSONObject.parseObject("{\"assessDateTime\":\"\",\"assessmentContent\":[]}"));
        // a photo uploaded earlier, its URL in the OSS form the app reads the object name from (resolves nowhere here)
        backend.answer("STW/PdRec/getPdRecForTimePatient", JSONObject.parseObject("{\"pdRec\":[],\"measureRec\":[],"
                + "\"uriArr\":[{\"uri\":\"https://pd-photos.oss-cn-hangzhou.aliyuncs.com/pd-img-0.jpg?Expires=1\"}]}"));
        // setup() runs create, start, resume and visible, so the screen sends its load requests
        // here.
        PDlogScheduleActivity log = Robolectric.buildActivity(PDlogScheduleActivity.class, new Intent()).setup().get();
        // The screen must have asked for the day's record, and the reply must be applied, before
        // the grid is read.
        awaitRequest("STW/PdRec/getPdRecForTimePatient");
        AppTestSupport.settle();
        ViewGroup grid = log.findViewById(R.id.rv_pd);
        // The grid is laid out so that getChildAt returns the tiles built from the reply.
        layout(grid);

        // an uploaded photo of the day is removed: the server is told its object name
        grid.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        assertEquals("pd-img-0.jpg", sent("STW/PdRec/updatePdRecImage").getString("uri"));
        // Laid out again because the only photo is gone, so child 0 is now the add tile.
        layout(grid);
        // the add tile opens the picker; the picker hands back one file
        grid.getChildAt(0).performClick();
        // The picker start is captured so that its result can be delivered back against the same
        // intent and request code.
        ShadowActivity.IntentForResult pick = shadowOf(log).getNextStartedActivityForResult();
        File photo = new File(log.getCacheDir(), "pd-day.jpg");
        // The bytes are kept to compare with what the object store receives.
        byte[] bytes = "a small picture of the drained bag".getBytes("UTF-8");
        Files.write(photo.toPath(), bytes);
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(log).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));

        // Token reply: uuid pd-img-1 becomes the object name pd-img-1.jpg in the store and the
        // plain value pd-img-1 in uriList.
        JSONObject account = new JSONObject();
        account.put("accessKeyId", "id-1");
        account.put("accessKeySecret", "secret-1");
        account.put("securityToken", "sts-1");
        account.put("endpoint", store.endpoint());
        account.put("ossBucket", "pd-photos");
        account.put("uuid", "pd-img-1");
        backend.answer("STW/AliyunOSS/getOSSAccessToken", account);
        backend.answer("STW/PdRec/addPdRecImage", new JSONObject());
        // Back is pressed right after save, while the upload is still in flight.
        log.findViewById(R.id.tv_save_image).performClick();
        log.onBackPressed();
        assertEquals("正在上传图片请稍后！", ShadowToast.getTextOfLatestToast());
        // The screen stays open and shows the uploading toast instead of finishing.
        assertFalse(log.isFinishing());

        JSONObject sent = sent("STW/PdRec/addPdRecImage");
        // The token request asks for fileType 1.
        assertEquals("1", ((JSONObject) backend.lastRequest("STW/AliyunOSS/getOSSAccessToken").data).getString("fileType"));
        assertArrayEquals(bytes, store.object("pd-img-1.jpg"));
        assertEquals("pd-img-1", sent.getString("uriList"));
        assertEquals(AppTestSupport.PATIENT, sent.getString("patientId"));
        // Once the success toast is shown, the upload guard no longer holds, so the next Back
        // finishes the screen.
        AppTestSupport.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        log.onBackPressed();
        assertTrue(log.isFinishing());
    }

    // DIALYSIS-16: a photo that fails to upload stops the save; nothing is saved without it and the screen can be left
    @Test
    public void dialysis16FailedPhotoUploadIsNotSaved() throws Exception {
        backend.answer("STW/PdReviewRec/getPdReviewRecIsAssess", JSONObject.parseObject("{\"assessDateTime\":\"\",\"assessmentContent\":[]}"));
        // No photos in the reply, so the grid holds only the add tile at position 0.
        backend.answer("STW/PdRec/getPdRecForTimePatient", JSONObject.parseObject("{\"pdRec\":[],\"measureRec\":[],\"uriArr\":[]}"));
        PDlogScheduleActivity log = Robolectric.buildActivity(PDlogScheduleActivity.class, new Intent()).setup().get();
        awaitRequest("STW/PdRec/getPdRecForTimePatient");
        AppTestSupport.settle();
        ViewGroup grid = log.findViewById(R.id.rv_pd);
        layout(grid);
        grid.getChildAt(0).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(log).getNextStartedActivityForResult();
        File kept = new File(log.getCacheDir(), "pd-day-1.jpg");
        File gone = new File(log.getCacheDir(), "pd-day-2.jpg");
        Files.write(kept.toPath(), "the drained bag".getBytes("UTF-8"));
        Files.write(gone.toPath(), "the bag at noon".getBytes("UTF-8"));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(kept.getPath());
        picked.add(gone.getPath());
        shadowOf(log).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(Matisse.EXTRA_RESULT_SELECTION_PATH, picked));
        // The second file is deleted after it was picked, so reading it during upload fails while
        // the first still succeeds.
        assertTrue(gone.delete()); // the second photo's upload fails

        // The token reply is built by RecordsLabJobsTest.token for uuid pd-img-2.
        backend.answer("STW/AliyunOSS/getOSSAccessToken", RecordsLabJobsTest.token("pd-img-2"));
        backend.answer("STW/PdRec/addPdRecImage", new JSONObject());
        log.findViewById(R.id.tv_save_image).performClick();
        // Waits for either outcome, so a wrongly sent save ends the wait too and the asserts below
        // catch it.
        AppTestSupport.waitFor(() -> "图片上传失败".equals(ShadowToast.getTextOfLatestToast()) || backend.lastRequest("STW/PdRec/addPdRecImage") != null);
        AppTestSupport.settle();
        // One failed photo out of two is enough to stop the save request entirely.
        assertNull(backend.lastRequest("STW/PdRec/addPdRecImage"));
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
        // After the failure the save button accepts clicks again, and Back is not blocked.
        assertTrue(log.findViewById(R.id.tv_save_image).isClickable());
        log.onBackPressed();
        assertTrue(log.isFinishing());
    }
}
