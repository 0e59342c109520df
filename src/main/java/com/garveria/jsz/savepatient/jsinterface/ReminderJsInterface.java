/*
 * Keeps the screen, the patient's user id and the WebView given to its constructor as private
 * fields; all three are set once there and never reassigned in the shown code.
 */
package com.garveria.jsz.savepatient.jsinterface;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 电子健康档案页面的提醒 JS 桥梁对象 (页面上名为 "RecordIndexReminderJsInterface"),
 * 带着所在页面、病人的 userId 和 WebView.
 */
public class ReminderJsInterface {

    private Activity activity;
    private String patientUserId;
    private WebView webView;

    public ReminderJsInterface(Activity activity, String patientUserId, WebView webView) {
        this.activity = activity;
        this.patientUserId = patientUserId;
        this.webView = webView;
    }
}
