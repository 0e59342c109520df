package com.garveria.jsz.savepatient.jsbridge;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * 商城页面的 JS 接口（"ShopJsInterface"）。
 * The shop pages call javaFunction to go back a page, or close the screen when there is none.
 */
public class JsBridge3 {

    private WebView webView;
    private Activity activity;

    public JsBridge3(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
    }

    /**
     * js调用：返回上一页，无法返回时关闭当前页面
     */
    @JavascriptInterface
    public void javaFunction() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    activity.finish();
                }
            }
        });
    }
}
