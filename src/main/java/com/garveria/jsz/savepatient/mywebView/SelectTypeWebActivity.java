/*
 * Loads the data-entry path chooser with the login query and the "type" extra, and swaps the
 * default JS objects for WebJsBridge and JsBridge; no JsBridge2 is added. With no fixed title, the
 * bar follows the page title.
 */
package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.WebJsBridge;

/**
 * 选择数据录入路径的网页（type "out"）。The page opens the chosen input screen through
 * WebJsBridge ("LocalWebJsInterface".startSelectActivity) and the record screens through JsBridge
 * ("HealthRecordJsInterface").
 */
public class SelectTypeWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_type_web;
    }

    @Override
    protected String getUrl() {
        // A missing "type" extra is concatenated as the text null.
        return "https://app.patient-care.example/stw-web/mobile/health_management/selectType/selectType.html?" + loginQuery()
                + "&type=" + getIntent().getStringExtra("type");
    }

    @Override
    protected void addJsBridges() {
        // This replaces the base set entirely, so the page cannot call "MyOrderJsInterface" on
        // this screen.
        webView.addJavascriptInterface(new WebJsBridge(webView, this), "LocalWebJsInterface");
        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");
    }
}
