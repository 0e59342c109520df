package com.garveria.jsz.savepatient.js;

import android.app.Activity;
import android.webkit.WebView;

/**
 * 运动页面 (运动记录、运动设置、运动详情) 的 JS 桥梁对象, 以 addJavascriptInterface 挂到页面的 WebView 上.
 * 页面通过它找到所在的 WebView 和页面.
 */
public class SportRecordJsInterface {

    protected WebView webView;
    protected Activity activity;

    public SportRecordJsInterface(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }
}
