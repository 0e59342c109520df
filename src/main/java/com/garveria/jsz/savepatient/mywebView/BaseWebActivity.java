/*
 * Hosts one web page under a title bar. onCreate sets the layout, hides the right button, wires
 * the back arrow, registers JS objects through addJsBridges, configures the view through
 * setUpWebView and only then loads getUrl(), so bridges and clients are in place before the first
 * load. Subclasses must give getLayoutId and may replace getUrl, getTitleName and addJsBridges;
 * these hooks run after setContentView and after webView is found. The arrow and the back key both
 * step back through page history before closing. setUpWebView and destroyWebView are static so
 * screens with other base classes can reuse them.
 */
package com.garveria.jsz.savepatient.mywebView;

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
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

/**
 * 网页容器的共同部分。Each screen gives its layout (wb, tv_title_bar_text, iv_title_bar_left,
 * tv_title_bar_right) and, where they differ from the "url" and "titleName" extras and the usual
 * bridges, its page, title (none: the page title) and JS bridges. The back button and key go back
 * in the page history first, then close the screen.
 */
public abstract class BaseWebActivity extends AppCompatActivity {

    /**
     * Found in onCreate and set to null in onDestroy, so it is null before creation and after
     * destruction.
     */
    protected WebView webView;

    /**
     * onCreate finds wb, tv_title_bar_text, iv_title_bar_left and tv_title_bar_right in this
     * layout and casts them with no null check, so every layout returned here needs all four ids.
     */
    protected abstract int getLayoutId();

    /**
     * 页面地址：默认为 "url" 参数
     */
    protected String getUrl() {
        // Returns null when the extra is absent; this value goes straight to loadUrl.
        return getIntent().getStringExtra("url");
    }

    /**
     * 标题：默认为 "titleName" 参数；为空时显示网页标题
     */
    protected String getTitleName() {
        return getIntent().getStringExtra("titleName");
    }

    /**
     * 页面地址里的登录参数
     */
    protected String loginQuery() {
        // Read from the logged-in session on every call, so it reflects the current login. It has
        // no leading "?" or "&": callers write the "?" themselves. The patient user id goes under
        // the key userId here.
        return "tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&userId=" + MyApplication.getLoginInfo().getPatientUserId();
    }

    /**
     * 页面调用的 JS 接口：JsBridge ("HealthRecordJsInterface") and JsBridge2 ("MyOrderJsInterface");
     * screens with other bridges override this.
     */
    protected void addJsBridges() {
        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");
        webView.addJavascriptInterface(new JsBridge2(webView, this, ""), "MyOrderJsInterface");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById below, or they return null.
        setContentView(getLayoutId());
        StatusBarUtils.setStatusBar(this);
        String url = getUrl();
        webView = (WebView) findViewById(R.id.wb);
        ImageView titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        findViewById(R.id.tv_title_bar_right).setVisibility(View.GONE);
        // Same rule as onKeyDown: go back in the page history if there is one, otherwise close the
        // screen.
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // Bridges are added before loadUrl so the first page loaded can already call them.
        addJsBridges();
        // getTitleName is read once here; later changes to the extra do not reach the title bar.
        setUpWebView(webView, (TextView) findViewById(R.id.tv_title_bar_text), getTitleName());
        webView.loadUrl(url);
    }

    /**
     * 标题（titleName 为空时显示网页标题）和 WebView 设置；证书校验失败时取消加载，链接在本页打开。
     */
    public static void setUpWebView(WebView webView, final TextView titleText, final String titleName) {
        // A non-empty fixed title is set once and kept; with an empty one the bar waits for
        // onReceivedTitle.
        if (!TextUtils.isEmpty(titleName)) {
            titleText.setText(titleName);
        }
        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        // Together with overview mode, a wide viewport lays the page out at its own width and fits
        // it to the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        // DOM storage lets the pages use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from API 21; compatibility mode lets a secure page load
        // some insecure content under the WebView's own rules.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Fixing text zoom at 100 keeps the page from scaling with the system font size.
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each new page title replaces the previous one, but only while no fixed title was
                // given.
                if (TextUtils.isEmpty(titleName)) {
                    titleText.setText(title);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every link is loaded in this same WebView and true is returned, so the system
                // never hands it to another app, and each link adds a history entry the back
                // button can step through.
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }

    /**
     * 从界面上移除并销毁 WebView
     */
    public static void destroyWebView(WebView webView) {
        // A null view is ignored, so it can be called with a field that has already been cleared.
        if (webView != null) {
            // The view is taken out of its parent and emptied before destroy(); it must not be
            // used after this.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is only consumed when there is history; otherwise super handles it and the
        // screen closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy runs first, then the WebView is destroyed and the field cleared.
        destroyWebView(webView);
        webView = null;
    }
}
