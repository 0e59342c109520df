/*
 * Opens the patient registration web page in a WebView and links it to a LoginJsBridge that is
 * exposed to the page as "RegisterJsInterface". Before loading, the device ID, type and name are
 * saved to preferences and added to the URL query. Navigation requests go through openLink: https
 * links on the home page's host stay in the WebView, and any other link is offered to other apps.
 * The toolbar back button steps back through WebView history and closes the screen when no history
 * is left. The hardware back key and the hidden save button both hand control to the page through
 * the bridge.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.LoginJsBridge;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;

/**
 * 注册页面，打开H5
 */
public class RegisterWebActivity extends AppCompatActivity {
    private String url;
    private String pageTitle;
    private WebView webView;
    private TextView saveButton;
    private String payOrder;
    private ImageView backButton;
    String deviceId = null;
    String deviceType = null;
    String deviceName = null;

    private LoginJsBridge jsBridge;//与js交互接口


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the health record layout, which supplies the title text, the save button, the
        // back image and the WebView.
        setContentView(R.layout.activity_health_record);
        StatusBarUtils.setStatusBar(this);


        TextView title = (TextView) findViewById(R.id.tv_add);
        saveButton = (TextView) findViewById(R.id.tv_top_save);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        // The payorder extra may be null; it is only passed on to the bridge.
        payOrder = getIntent().getStringExtra("payorder");
        deviceId = DeviceInfo.getDeviceId(this);
        SharedPreferencesUtil.getInstance(this).putString("deviceId", deviceId);
        deviceType= DeviceInfo.getDeviceType();
        SharedPreferencesUtil.getInstance(this).putString("deviceType", deviceType);
        deviceName=DeviceInfo.getDeviceName();
        SharedPreferencesUtil.getInstance(this).putString("deviceName", deviceName);

        saveButton.setText("保存");
        // The save button stays hidden here, so its click listener, which asks the page to save
        // through the bridge, only runs if the view is shown by other code.
        saveButton.setVisibility(View.GONE);
        saveButton.setCompoundDrawables(null,null,null,null);
        webView = (WebView) findViewById(R.id.wv_health_record);

        // The bridge is created before addJavascriptInterface below, which needs the finished
        // object.
        jsBridge = new LoginJsBridge(webView, this, payOrder);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (webView.canGoBack()){
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                jsBridge.notifyJsSave();
            }
        });
        webView.addJavascriptInterface(jsBridge, "RegisterJsInterface");
        webView.setWebViewClient(new RegisterWebViewClient());
        // The home URL's host is what openLink later compares against to decide whether a link
        // stays in the WebView.
        url = "https://app.example/web/mobile/registDescrible/patientRegist.html?"+
  "&deviceId="+deviceId+"&deviceType="+deviceType+"&deviceName="+deviceName;
        WebSettings webSetting = webView.getSettings();
        //缩放开关
        webSetting.setBuiltInZoomControls(false);
        //设置加载进来的页面自适应手机屏幕
        webSetting.setLoadWithOverviewMode(true);
        //打开js支持
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        //设置是否允许webview使用缩放的功能
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        // 缩放条去掉
        webSetting.setDisplayZoomControls(false);
        // 支持使用localStorage和sessionStorage存储本地数据
        webSetting.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode exists only from Lollipop; compatibility mode lets an https page
            // load some http content.
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSetting.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load instead of continuing.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                openLink(request.getUrl());
                return true;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                openLink(Uri.parse(link));
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){

            @Override
            public void onReceivedTitle(WebView view, String receivedTitle) {
                super.onReceivedTitle(view, receivedTitle);
                pageTitle=receivedTitle;
                if (TextUtils.isEmpty(pageTitle)) {
                    title.setText("注册");
                } else if (pageTitle.contains("http")) {
                    title.setText("");
                } else {
                    title.setText(pageTitle);
                }
            }
        });


        webView.loadUrl(url);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press is passed to the page and consumed, so the system never closes this
        // screen from the back key; closing is left to the page and bridge.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) { //表示按返回键
                jsBridge.notifyJsAndroidMethod();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void openLink(Uri link) {
        Uri home = Uri.parse(url);
        if ("https".equalsIgnoreCase(link.getScheme()) && home.getHost() != null
                && home.getHost().equalsIgnoreCase(link.getHost())) {
            webView.loadUrl(link.toString());
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, link));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


    class RegisterWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // WebviewUtils.destroy receives the WebView after the activity's own teardown.
        WebviewUtils.destroy(webView);
    }
}
