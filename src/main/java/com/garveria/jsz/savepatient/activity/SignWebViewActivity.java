/*
 * Extends BaseWebActivity by supplying a layout, a title, the page address and two JavaScript
 * bridges. MyIntegralWebActivity inherits all of these and replaces only the address when it is
 * given one.
 */
package com.garveria.jsz.savepatient.activity;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.ActivityJsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.BaseWebActivity;
import com.garveria.jsz.savepatient.util.LocationUtils;

/**
 * 每日签到（积分首页），由今日任务的"签到"打开。The page reaches the records and the invitation
 * through ActivityJsBridge ("MyIntegralJsInterface") and the other screens through JsBridge2
 * ("MyOrderJsInterface").
 */
public class SignWebViewActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign_web_view;
    }

    @Override
    protected String getUrl() {
        // All four login values are read at the moment the address is built. A null value becomes
        // the text "null" in the query, because Java string concatenation turns null into "null".
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        // The current latitude and longitude are appended after the four login fields.
        return "https://app.patient-care.example/stw-web/mobile/stw_new_patient/score/scoreIndex.html?patientId=" + patientId + "&secretKey=" + secretKey
                + "&tokenId=" + tokenId + "&userId=" + userId + "&latitude=" + LocationUtils.getLatitude()
                + "&longitude=" + LocationUtils.getLongitude();
    }

    @Override
    protected String getTitleName() {
        return "签到";
    }

    @Override
    protected void addJsBridges() {
        // The two bridges are registered under separate names, and the page's script picks one by
        // that name. JsBridge2 gets an empty third argument here, the same as in
        // WebViewWatchActivity.
        webView.addJavascriptInterface(new ActivityJsBridge(webView, this), "MyIntegralJsInterface");
        webView.addJavascriptInterface(new JsBridge2(webView, this, ""), "MyOrderJsInterface");
    }
}
