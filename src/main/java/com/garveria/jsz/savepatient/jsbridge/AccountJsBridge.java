/*
 * Lets page JavaScript close the hosting Activity, either directly or after opening the account
 * page when no return URL was given. javaFunction moves its work to the main thread first, while
 * save and startActivity act on the Activity from the thread that delivers the bridge call.
 */
package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.garveria.jsz.savepatient.mywebView.MyAccountWebActivity;

/**
 * 添加暴露的方法注释：@JavascriptInterface
 */

public class AccountJsBridge {

    private WebView webView;
    private Activity activity;
    private String returnUrl;

    public AccountJsBridge(WebView webView, Activity activity, String returnUrl) {
        this.webView = webView;
        this.activity = activity;
        this.returnUrl = returnUrl;
    }
    /**
     * js调用：在主线程关闭当前页面
     */
    @JavascriptInterface
    public void javaFunction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    @JavascriptInterface
    public void save() {
        activity.finish();
    }

    /**
     * A null or empty returnUrl opens MyAccountWebActivity before closing; any other value only
     * closes this page.
     */
    @JavascriptInterface
    public void startActivity() {
        if (TextUtils.isEmpty(returnUrl)) {
            Intent intent = new Intent(activity, MyAccountWebActivity.class);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
