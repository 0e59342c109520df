/*
 * Shows the exercise-target settings page in a WebView under a native title bar whose right button
 * makes the page run its own save function. The configuration matches the sport record screen:
 * same settings, certificate errors cancel the load, and only navigation with the start URL's
 * scheme, host and port stays in the WebView while other links go to WebviewUtils.openOutside. The
 * WebView is a local variable, so onDestroy finds it again by id to pass it to
 * WebviewUtils.destroy. The back arrow closes the screen directly and does not step back through
 * web history.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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
import com.garveria.jsz.savepatient.js.SportRecordJsInterface;
import com.garveria.jsz.savepatient.util.WebviewUtils;

/**
 * 运动设置页
 */
public class SportSetWebActivity extends AppCompatActivity {

    private ImageView backButton;
    private TextView saveButton;
    private TextView titleText;
    private SportRecordJsInterface jsBridge;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the detail screen's layout, where the WebView has the id wv.
        setContentView(R.layout.activity_sport_detail_web);
        initViews();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        saveButton = (TextView) findViewById(R.id.tv_title_bar_right);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);

        // Declared final so the save listener and the anonymous client can capture it.
        final WebView webView = (WebView) findViewById(R.id.wv);
        titleText.setText("运动");
        saveButton.setText("保存");
        jsBridge = new SportRecordJsInterface(webView, this);
        // The page reaches the bridge under the name SportRecordJsInterface, which differs from
        // the name used on the record screen.
        webView.addJavascriptInterface(jsBridge, "SportRecordJsInterface");
        webView.setWebViewClient(new SportSetWebClient());
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the page's global save function with an empty string; the native side does
                // nothing more, and any saving is left to the page and the bridge.
                webView.loadUrl("javascript:save('')");
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Also serves as the origin that shouldOverrideUrlLoading compares against below.
        url = "http://203.0.113.41:8080/app-web/mobile/moving/setMovingTarget.jsp";

        WebSettings webSettings = webView.getSettings();
        // Enable Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//让JavaScript可以自动打开windows
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setAppCacheEnabled(true);
        // 去掉滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                Uri home = Uri.parse(url);
                // Same origin test as on the record screen: a link with no explicit port reports
                // -1 and so does not match 8080.
                if (home.getScheme().equals(target.getScheme())
                        && home.getHost().equals(target.getHost())
                        && home.getPort() == target.getPort()) {
                    webView.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(SportSetWebActivity.this, target);
                }
                // Always claims the navigation, so foreign links never load inside this WebView.
                return true;
            }

        });
        webView.loadUrl(url);

    }

    class SportSetWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is not kept in a field, so it is looked up again here.
        WebView webView = findViewById(R.id.wv);
        WebviewUtils.destroy(webView);
    }
}
