/*
 * Hosts a web form for adding an exercise record inside a WebView, with a native title bar around
 * it. Tapping the title bar's save button runs the page's JavaScript save function. The page can
 * reach the app through a SportRecordJsBridge exposed as SportRecordJsInterface. Links on the
 * page's own host stay in the WebView, and other hosts are opened through
 * WebviewUtils.openOutside. The WebView is handed to WebviewUtils.destroy when the activity is
 * destroyed.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bridge.SportRecordJsBridge;
import com.garveria.jsz.savepatient.util.WebviewUtils;

public class SportDetailWebActivity extends AppCompatActivity {
    private ImageView leftIcon;
    private TextView rightButton;
    private TextView titleText;
    private String pageUrl;
    private SportRecordJsBridge jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_detail_web);
        initWebView();
    }

    private void initWebView() {
        leftIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        rightButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        final WebView webView = findViewById(R.id.wv);
        titleText.setText("运动");
        rightButton.setText("保存");
        // The bridge receives the WebView and this activity; page scripts call it under the name
        // SportRecordJsInterface.
        jsBridge = new SportRecordJsBridge(webView,this);
        webView.addJavascriptInterface(jsBridge,"SportRecordJsInterface");
        webView.setWebViewClient(new PageFinishedClient());
        webView.getSettings().setTextZoom(100);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the page's global save function with an empty string argument. JavaScript
                // is enabled further down in the same method, before any click can arrive.
                webView.loadUrl("javascript:save('')");
            }
        });
        leftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pageUrl = "http://192.168.1.41:8080/stw-web/mobile/moving/addMovingTarget.jsp";
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(false); //设置WebView是否支持多点触摸缩放
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true); //必須設置
        webSettings.setBuiltInZoomControls(true);	//启用Android提供的界面缩放模式
        webSettings.setUseWideViewPort(true);	//将图片调整到适合webView的大小
        webSettings.setDisplayZoomControls(false);	//隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices skip the call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        webSettings.setAppCacheEnabled(true);//启用H5本地缓存
        //取消滚动条白边效果
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();    //证书无效时不加载
            }
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                // Navigation to the same host as pageUrl is reloaded in this WebView, and any
                // other host goes to WebviewUtils.openOutside. Returning true tells the WebView
                // the app has handled the request itself.
                if (TextUtils.equals(Uri.parse(pageUrl).getHost(), target.getHost())) {
                    webView.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(SportDetailWebActivity.this, target);
                }
                return true;
            }
        });
        // Loaded last, so the first request already uses the settings, bridge and client set
        // above.
        webView.loadUrl(pageUrl);
    }

    class PageFinishedClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView was a local in initWebView, so it is looked up again by id to be released.
        WebView webView = findViewById(R.id.wv);
        WebviewUtils.destroy(webView);
    }
}
