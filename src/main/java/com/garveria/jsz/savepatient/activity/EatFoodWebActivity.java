/*
 * Shows a diet page in a WebView. The page address carries, in its query, the patient id, secret
 * key and token stored in preferences. JavaScript, DOM storage and pinch zoom are turned on,
 * tapped links stay inside the WebView, and an SSL certificate error cancels the load. onDestroy
 * detaches and destroys the WebView.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.Uri;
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

public class EatFoodWebActivity extends AppCompatActivity {
    private WebView webView;
    private String url;
    private ImageView backButton;
    private TextView rightTitleText,titleText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_food_web);
        initViews();
    }

    private void initViews() {
        webView = (WebView) findViewById(R.id.helath_wb);
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightTitleText = (TextView) findViewById(R.id.tv_title_bar_right);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("饮食查看");
        rightTitleText.setVisibility(View.GONE);
        // A missing preference is joined in as the text "null", so the page is still requested
        // with that parameter value.
        url = "https://portal.example/mobile-web/mobile/diet/diet-view.jsp?patientId="
                + PreferenceHelper.getInstance(this).getString(Constants.PatientId, null)
                + "&secretKey=" + PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null)
                + "&tokenId=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        //支持js
        webSettings.setJavaScriptEnabled(true);

        //支持缩放
        webSettings.setBuiltInZoomControls(true);

        // A wide viewport together with overview mode fits the page width to the screen. The zoom
        // buttons stay hidden while pinch zoom still works.
        webSettings.setUseWideViewPort (true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//解决http和https混合内容问题。该引用方式，在API21以上才可使用
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadUrl(url);
        // the query holds the secret key and token, so only the page address is logged
        Log.e("EatFoodWebActivity", "url" + url.substring(0, url.indexOf('?')));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书校验失败时不加载页面
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true keeps every tapped link in this WebView. On API 21 and later the
                // requested address is loaded; otherwise the start address is loaded again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Uri uri = request.getUrl();
                    view.loadUrl(uri.toString());
                } else {
                    view.loadUrl(url);
                }
                return true;
            }

            // This override and onPageFinished only defer to the default behaviour.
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
            // The WebView is removed from its parent before destroy, and the field is set to null
            // so a second call skips this block.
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
