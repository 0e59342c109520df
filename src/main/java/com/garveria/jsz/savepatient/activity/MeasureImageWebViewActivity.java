/*
 * Shows a web-hosted chart of one measurement item inside a WebView. onCreate sets the layout and
 * status bar, then initViews reads the intent extras and the stored patient credentials. It picks
 * a chart page by measurement item code, configures the WebView and loads the page. The chosen
 * address is kept in chartUrl so the WebViewClient can fall back to it when handling navigation.
 * onDestroy detaches and destroys the WebView and clears the field.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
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

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;

public class MeasureImageWebViewActivity extends AppCompatActivity {

    private WebView webView;
    private ImageView backButton;
    private TextView titleText; // 标题
    /**
     * Built once in initViews from the item code and stored credentials, and reused as the
     * navigation fallback in shouldOverrideUrlLoading.
     */
    private String chartUrl;
    private TextView rightTitle;

    /**
     * Selects which chart page is loaded. Any value not matched below, including null, ends in the
     * last else branch.
     */
    private String measureItemCode;
    private String measurePlanName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helath_web);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    private void initViews() {
        // Only presence matters here: any non-null "type" extra gives the chart title and an extra
        // behaviour record.
        String type = getIntent().getStringExtra("type");
        webView = findViewById(R.id.helath_wb);
        backButton = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        rightTitle = findViewById(R.id.tv_title_bar_right);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Worked case: with "type" present two records are written (03040306, then 03040502);
        // without it only 03040502 is written.
        if (type != null) {
            titleText.setText("测量图表");
            BehavioralRecordUtil.doforwardFriends(this, "03040306");
        } else {
            titleText.setText("历史记录");
        }
        BehavioralRecordUtil.doforwardFriends(this, "03040502");
        rightTitle.setVisibility(View.GONE);



        measurePlanName = getIntent().getStringExtra("measureplanname");
        measureItemCode = getIntent().getStringExtra("measureItemCode");
        // Each value defaults to null when absent, and string concatenation then places the text
        // "null" in the query string.
        String pid = SharedPreferencesUtil.getInstance(MeasureImageWebViewActivity.this).getString(Constants.PatientId, null);
        String skey = SharedPreferencesUtil.getInstance(MeasureImageWebViewActivity.this).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(MeasureImageWebViewActivity.this).getString(Constants.TokenId, null);


        // 判断是不是血压
        if ("blood_presure".equals(measureItemCode)) {
            // The branches differ only in the page name; each appends patientId, secretKey and
            // tokenId in the same order.
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/blood_presure_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        } else if ("blood_sugar".equals(measureItemCode)) {
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/blood_sugar_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        } else if ("pulse".equals(measureItemCode)) {
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/pulse_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        } else if ("weight".equals(measureItemCode)) {
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/weight_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        } else if ("water_intake".equals(measureItemCode)) {
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/water_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        } else {
            chartUrl = "https://app.measure-charts.example/stw-web/mobile/measure-patient/urine_chart.jsp?patientId="
                    + pid + "&secretKey=" + skey + "&tokenId=" + token;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放
        webSettings.setUseWideViewPort(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        //https页面只加载http图片等被动资源
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        //禁止垂直滚动条
        webView.setVerticalScrollBarEnabled(false);
        //禁止水平滚动条
        webView.setHorizontalScrollBarEnabled(false);
        //文字缩放固定为100%
        webView.getSettings().setTextZoom(100);
        webView.loadUrl(chartUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops the load of any page whose certificate check fails, so that
                // page is not displayed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Navigation stays inside this WebView: from API 21 the requested address is
                // loaded, below it chartUrl is reloaded instead. Returning true tells WebView the
                // app has handled the request itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    view.loadUrl(url);
                } else {
                    view.loadUrl(chartUrl);
                }
                return true;
            }

            // Both remaining overrides only delegate to the default client behaviour.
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
        // The WebView is removed from its parent before destroy() so it is no longer in the
        // hierarchy when destroyed. Nulling the field makes a second pass skip this block.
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
