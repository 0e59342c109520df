/*
 * Shows an exercise chart web page in a WebView under the standard title bar. initViews reads the
 * patient id, secret key and token from preferences, appends them as query parameters to the chart
 * address, configures the WebView for a script-driven page and loads it. Links clicked in the page
 * load in the same WebView, pages with certificate errors are not loaded, and onDestroy detaches
 * and destroys the WebView.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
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

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;

public class SportImageWebActivity extends AppCompatActivity {


    private WebView webView;
    private ImageView ivTitleBarLeft;
    private TextView tvTitleBarText;
    private TextView tvTitleBarRight;
    /**
     * The chart address including its credentials; the fallback branch of shouldOverrideUrlLoading
     * reloads it.
     */
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_image_web);
        initViews();
    }

    private void initViews() {

        webView = (WebView) findViewById(R.id.helath_wb);
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        tvTitleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);

        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitleBarText.setText("运动图表");
        // This screen offers no right-side action, so that title bar view is hidden.
        tvTitleBarRight.setVisibility(View.GONE);
        // A value missing from preferences comes back as null and is concatenated into the query
        // as the text "null".
        String patientId=PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey=PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId=PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        url="https://app.patient-portal.example/portal-web/mobile/moving/moving-chart.jsp?patientId="+patientId+"&secretKey="+secretKey+"&tokenId="+tokenId;
        // JavaScript, DOM storage and automatic window opening are enabled for the page's scripts,
        // a wide viewport with overview mode fits the page to the screen width, and zoom controls
        // are off.
        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //https页面只加载http图片等被动资源
        }
        settings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.getSettings().setTextZoom(100);//设置字体为正常大小
        webView.loadUrl(url);
        // 只记录地址，不记录参数中的密钥和令牌
        Log.e("SportImageWebActivity","url"+url.substring(0, url.indexOf('?')));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书校验失败时取消加载
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
                // Android 版本变量
                final int version = Build.VERSION.SDK_INT;
                // 因为该方法在 Android 5.0 版本后才有
                if (version >= 21) {
                    // Returning true below tells the WebView that the app handled the navigation,
                    // which it does by loading the target itself here.
                    view.loadUrl(request.getUrl().toString());
                } else {
                    // This branch reloads the chart address held in the url field rather than the
                    // clicked link.
                    view.loadUrl(url);
                }
                return true;

            }

            // These two overrides only call the superclass and add no behaviour.
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // 先从父布局中移除，再销毁
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }

            // removeAllViews and then destroy release the WebView's resources, and nulling the
            // field makes a repeated call skip this block.
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }
}
