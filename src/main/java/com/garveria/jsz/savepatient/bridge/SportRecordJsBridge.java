/*
 * Adds nothing to SportRecordJsInterface: it only passes the WebView and Activity up to that
 * class, so both share its behaviour.
 */
package com.garveria.jsz.savepatient.bridge;

import android.app.Activity;
import android.webkit.WebView;

import com.garveria.jsz.savepatient.js.SportRecordJsInterface;

/**
 * 运动详情页的 JS 桥梁: 与运动页面的 SportRecordJsInterface 是同一个桥梁 (页面上同名 "SportRecordJsInterface").
 */
public class SportRecordJsBridge extends SportRecordJsInterface {

    public SportRecordJsBridge(WebView webView, Activity activity) {
        super(webView, activity);
    }
}
