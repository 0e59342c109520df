/*
 * Shows a recharge result page in a WebView. The balance and cost extras sent by
 * MyAccountWebActivity go into the page's query string, and an AccountJsBridge built with the
 * payorder extra is exposed to page script as PaySuccessJsInterface. Links stay in the WebView
 * only when their host matches the start page. Back navigation walks the page history with
 * cache-first loading before closing the screen, and onDestroy tears the WebView down.
 */
package com.garveria.jsz.savepatient.mywebView;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.AccountJsBridge;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;

public class PaySuccessWebActivity extends AppCompatActivity {

    private Context context;
    private WebView webView;
    private String url;
    private TextView titleText;
    private ImageView titleBarLeft;
    private TextView titleRight;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success_web);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initView();
    }

    private void initView() {
        String balance = getIntent().getStringExtra("balance");
        String cost = getIntent().getStringExtra("cost");
        String payorder = getIntent().getStringExtra("payorder");
        webView = findViewById(R.id.wb);
        // The bridge is a local variable here, since nothing else in the activity reads it.
        AccountJsBridge jsInterface = new AccountJsBridge(webView, this,payorder);
        webView.addJavascriptInterface(jsInterface, "PaySuccessJsInterface");
        titleBarLeft = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        titleRight = findViewById(R.id.tv_title_bar_right);
        titleRight.setVisibility(View.GONE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    // LOAD_CACHE_ELSE_NETWORK makes earlier pages load from cache when a copy
                    // exists instead of being fetched again. The mode stays set for every later
                    // load in this WebView.
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        WebChromeClient tempWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        };
        webView.setWebChromeClient(tempWebChromeClient);
            // The extras are concatenated as given, and a missing extra appears as the text
            // "null".
            url = "https://portal.example/web/mobile/myAccount/rechargeDetail.jsp?balance=" + balance + "&cost=" + cost;

        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //是否允许执行js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
//        设置缩放按钮是否显示
        webSettings.setDisplayZoomControls(false);
//        启动android5.0解决http https
        webSettings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        //滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {

                // Same routing as the account screen: same-host links load here, other hosts open
                // outside, and true is returned in every case.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri target = request.getUrl();
                    if (TextUtils.equals(target.getHost(), Uri.parse(url).getHost())) {
                        webView.loadUrl(target.toString());
                    } else {
                        WebviewUtils.openOutside(PaySuccessWebActivity.this, target);
                    }
                } else {
                    // Below API 21, any link reloads the result page itself.
                    webView.loadUrl(url);
                }
                return true;
            }


            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // url is always set once initView ran, so teardown happens for every created instance; the
        // field is nulled afterwards.
        if (url != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the title-bar arrow: with history, step back cache-first and consume the key;
        // otherwise default handling finishes the activity.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
