/*
 * Displays a web page from the launching Intent and exposes two native bridges to its JavaScript.
 * initWebView wires the title bar, registers JsBridge3 as ShopJsInterface and JsBridge as
 * HealthRecordJsInterface, configures the WebView and loads the url. Its WebViewClient keeps
 * navigation in place and sets the title after each page finishes. The activity registers itself
 * with MyApplication under the key WebViewNewActivity in onCreate and finishes that entry with the
 * same key in onDestroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge3;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

public class WebViewNewActivity extends AppCompatActivity {

    private WebView webView;

    private String url;
    private String title;
    /**
     * Holds the same object that is injected into the page as ShopJsInterface.
     */
    private JsBridge3 shopInterface;
    private TextView titleView;
    private ImageView backButton;
    private TextView rightTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        StatusBarUtils.setStatusBar(this);
        // This key must match the one passed to MyApplication.finishActivity in onDestroy.
        MyApplication.addActivity(this, "WebViewNewActivity");
        initWebView();
    }

    private void initWebView() {
        //获取webview
        webView = (WebView) findViewById(R.id.helath_wb);
        backButton = findViewById(R.id.iv_title_bar_left);
        titleView = findViewById(R.id.tv_title_bar_text);
        rightTextView = findViewById(R.id.tv_title_bar_right);
        rightTextView.setVisibility(View.GONE);

        url = getIntent().getStringExtra("url");
        // Optional fixed title; when it is absent or empty, the page's own title is shown after
        // loading.
        title = getIntent().getStringExtra("title");

        shopInterface = new JsBridge3(webView, this);
        // Both bridges are added before loadUrl, so the first page can already use them; page
        // scripts reach them by the names ShopJsInterface and HealthRecordJsInterface.
        webView.addJavascriptInterface(shopInterface, "ShopJsInterface");

        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");

        //开启Javascript
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true); //显示放大缩小
        settings.setUseWideViewPort(true); //将图片调整到适合WebView的大小
        settings.setDisplayZoomControls(false); //隐藏原生的缩放控件
        // 设置可以使用localStorage
        settings.setDomStorageEnabled(true);

        // android 5.0以上默认不支持Mixed Content 可以允许加载非https资源
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an HTTPS page load some HTTP subresources.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //是否使用缓存
        settings.setAppCacheEnabled(true);
        //设置是否显示垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        //设置是否显示水平滚动条
        webView.setHorizontalScrollBarEnabled(false);

        //加载需要显示的网页
        webView.loadUrl(url);
        // 文字不随系统字体大小缩放
        webView.getSettings().setTextZoom(100);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //处理跳转操作
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Navigations stay inside this WebView because true is returned. The else
                    // branch reloads the Intent url rather than the requested one.
                    view.loadUrl(request.getUrl().toString());
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String s) {
                super.onPageFinished(view, s);

                // The local title is the page's title, while WebViewNewActivity.this.title is the
                // Intent extra. The extra wins when non-empty; otherwise a non-empty page title is
                // shown, and if both are empty the bar keeps its previous text. This runs after
                // every page load, so following a link changes the bar only when no extra was
                // given.
                String title = view.getTitle();
                if (!TextUtils.isEmpty(WebViewNewActivity.this.title)) {
                    titleView.setText(WebViewNewActivity.this.title);
                } else {
                    if (!TextUtils.isEmpty(title)) {
                        titleView.setText(title);
                    }
                }
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached from its parent before destroy; its children are then cleared and the field is
        // nulled.
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        // Removes the entry registered in onCreate under the same key.
        MyApplication.finishActivity("WebViewNewActivity");
    }

}
