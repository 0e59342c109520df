/*
 * Shows the patient's points detail page in a WebView. initView reads the patient id, secret key
 * and token from preferences, appends them as query parameters to the page address, sets up the
 * WebView and loads the page, keeping every followed link inside the same view. onDestroy detaches
 * and destroys the WebView.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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

import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;

/**
 * 积分明细页面
 *
 */
public class DetauledWebActivity extends AppCompatActivity {
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    private WebView webView;
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initView();//初始化视图
    }

    private void initView(){
        String patientId = PreferenceHelper.getInstance(DetauledWebActivity.this).getString(Constants.PatientId,
                null);
        String secretKey = PreferenceHelper.getInstance(DetauledWebActivity.this).getString(Constants.SecretKey,
                null);
        String tokenId = PreferenceHelper.getInstance(DetauledWebActivity.this).getString(
                Constants.TokenId, null);
        // String concatenation turns any missing preference into the text "null" in the query.
        url = "https://app.example/stw-web/mobile/score/patient/points-details.jsp?" + "patientId=" + patientId
                + "&secretKey=" + secretKey
                + "&tokenId=" + tokenId;
        // 只记录页面地址，不记录带密钥的参数
        f.json("地址"+url.split("\\?")[0]);
        webView = ((WebView) findViewById(R.id.helath_wb));
        backButton = ((ImageView) findViewById(R.id.iv_title_bar_left));
        titleText = ((TextView) findViewById(R.id.tv_title_bar_text));
        rightText = ((TextView) findViewById(R.id.tv_title_bar_right));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回上一个页面
            }
        });
        titleText.setText("积分明细");
        rightText.setVisibility(View.GONE);
        WebSettings webSettings = webView.getSettings();
        // setJavaScriptEnabled and setBuiltInZoomControls are called again below and the later
        // calls win, so JavaScript ends enabled and built-in zoom ends on with its on-screen
        // controls hidden.
        webSettings.setJavaScriptEnabled(false);// 设置是否允许运行JS,若设置为false,调用webView.loadUrl("javascript:xxx")毫无反应
        webSettings.setBuiltInZoomControls(false);// 设置是否使用内置的缩放机制
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setJavaScriptEnabled(true);//设置WebView是否通过android运行JS脚本，默认为false
        webSettings.setBuiltInZoomControls(true);//设置是否使用WebView内置的缩放组件，默认false
        webSettings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。大视图模式
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        webSettings.setDomStorageEnabled(true);//设置DOM storage API是否可用，默认false
        // setMixedContentMode exists only from API 21; compatibility mode lets some non-secure
        // content load inside a secure page.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);//是否使用缓存
        webView.setVerticalScrollBarEnabled(false); //垂直不显示
        webView.setHorizontalScrollBarEnabled(false); //水平不显示
        // Fixes text at 100 percent so the system font size setting does not scale the page.
        webView.getSettings().setTextZoom(100);
        webView.loadUrl(url);// 加载需要显示的网页
        //处理https请求
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                // Any certificate error cancels the load, so the page is not shown.
                handler.cancel();
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps navigation in this view: the requested link is loaded here,
                // and below API 21 the starting address held in the url field is loaded again
                // instead.
                if (Build.VERSION.SDK_INT >= 21) {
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
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the view from its parent and its children before destroy, then clears the field
        // so a later call skips this block.
        if (webView!=null) {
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
