package com.garveria.jsz.savepatient.mywebView;

import android.content.Intent;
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
 * 三类记录（门诊、住院、检验检查）网页，type 为记录类型（"3"）。The page adds and opens the
 * records through JsBridge ("HealthRecordJsInterface").
 */
public class ThreeTypeRecordsWebActivity extends AppCompatActivity {

    private WebView webView;
    private TextView titleText;
    private String url;
    private String titleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_three_type_records_web);
        StatusBarUtils.setStatusBar(this);
        initView();
    }

    private void initView() {
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        url = "https://app.patient-care.example/stw-web/mobile/health_management/threeTypeRecords/threeTypeRecords.html?tokenId=" + tokenId + "&secretKey=" + secretKey
                + "&patientId=" + patientId + "&userId=" + userId + "&type=" + getIntent().getStringExtra("type");
        webView = (WebView) findViewById(R.id.wb);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        ImageView titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        findViewById(R.id.tv_title_bar_right).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(titleName)) {
            titleText.setText(titleName);
        }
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

        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");
        webView.addJavascriptInterface(new JsBridge2(webView, this, ""), "MyOrderJsInterface");

        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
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
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
