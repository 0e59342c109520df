/*
 * Robolectric tests for the update check. Each test builds the version screen, taps the check row
 * and lets the answer to the version request lead to the new-version dialog, the already-newest
 * dialog or an error toast. checkForUpdate does the build and the tap, and checks that the app
 * package name is sent. The package request is made only when the dialog's update button is
 * tapped.
 */
package com.garveria.jsz.savepatient.activity;

import static com.garveria.jsz.savepatient.AppTestSupport.awaitRequest;
import static com.garveria.jsz.savepatient.AppTestSupport.sent;
import static com.garveria.jsz.savepatient.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.AppTestBase;
import com.garveria.jsz.savepatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The "about / check for updates" screen. */
public class StartUpdateJobsTest extends AppTestBase {
    /**
     * Returns the screen once the version request has gone out, so callers set up their answers
     * before calling it.
     */
    private UpdateAPPVersionActivity checkForUpdate() {
        UpdateAPPVersionActivity screen = Robolectric.buildActivity(UpdateAPPVersionActivity.class).setup().get();
        screen.findViewById(R.id.rl_check_update).performClick();
        assertEquals("com.stwitintc.patient", sent("STW/AndroidPackage/getNewestVersionInfo").getString("name"));
        return screen;
    }

    // START-42
    @Test
    public void start42NewVersionIsShownAndItsPackageAsked() {
        // hasNewVersion "Y" opens the dialog, titled with versionName and filled with
        // versionUpdateContent. The update button then asks for the package of versionCode 300,
        // which is refused here.
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject(
                "{\"hasNewVersion\":\"Y\",\"versionCode\":\"300\",\"versionName\":\"3.0.0\",\"versionUpdateContent\":\"修复问题\"}"));
        backend.answer("STW/AndroidPackage/getNewestPackage", JSONObject.parseObject("{\"processResult\":\"false\",\"errorMessage\":\"暂无安装包\"}"));
        checkForUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本:3.0.0", ((TextView) dialog.findViewById(R.id.newVersionTextView)).getText().toString());
        assertEquals("修复问题", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.updateBtn).performClick();
        assertEquals("300", sent("STW/AndroidPackage/getNewestPackage").getString("versionCode"));
        waitFor(() -> "暂无安装包".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-42: a failed download says so
    @Test
    public void start42FailedDownloadSaysSo() {
        // External storage is reported as mounted so that the download is attempted. The apkUri
        // points at local port 1, where the connection is expected to fail, which leads to the
        // retry toast.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"Y\",\"versionCode\":\"300\"}"));
        backend.answer("STW/AndroidPackage/getNewestPackage", JSONObject.parseObject(
                "{\"processResult\":\"true\",\"apkUri\":\"http://127.0.0.1:1/patient.apk\"}"));
        checkForUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
        waitFor(() -> "下载失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
    }

    // START-42: already the newest
    @Test
    public void start42NewestVersionSaysSo() {
        // "N" still shows the dialog, with its button reading 当前为最新版本 (already the newest).
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"N\"}"));
        checkForUpdate();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("当前为最新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn)).getText().toString());
    }

    // START-42: neither Y nor N, and a failing package request
    @Test
    public void start42BadAnswersSayConnectionErrorAndUpdateFailed() {
        // A flag that is neither Y nor N ends in the connection-error toast and no dialog.
        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"X\"}"));
        checkForUpdate();
        waitFor(() -> "连接错误".equals(ShadowToast.getTextOfLatestToast()));

        backend.answer("STW/AndroidPackage/getNewestVersionInfo", JSONObject.parseObject("{\"hasNewVersion\":\"Y\",\"versionCode\":\"300\"}"));
        // Error 2000 on the package request ends in the update-failed toast, not the server text.
        backend.answerError("STW/AndroidPackage/getNewestPackage", 2000, "服务器错误");
        checkForUpdate();
        // Waits until the dialog is actually showing, not just created, before its button is
        // tapped.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.updateBtn).performClick();
        awaitRequest("STW/AndroidPackage/getNewestPackage");
        waitFor(() -> "更新失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
