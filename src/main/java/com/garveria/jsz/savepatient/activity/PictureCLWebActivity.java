/*
 * Shows a patient's measurement data as a web page inside the app. createContentView inflates the
 * layout, initView finds the WebView, and loadData reads the patient extra, points the WebView at
 * a page URL carrying that id with the stored secret key and token, and then configures zoom and
 * scripting. loadData depends on initView having run first, since it uses webView directly.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;

/**
 * 测量指标 H5
 */
public class PictureCLWebActivity extends BaseActivity {

    private static final String tag = PictureCLWebActivity.class.getSimpleName();


    private WebView webView;
    private String url;

    @Override
    protected void loadData() {
        String patientId = getIntent().getStringExtra("patient");
        loadPatientPage(patientId);

        WebSettings settings = webView.getSettings();
        // Text zoom 100 keeps page text at its authored size whatever the system font scale is.
        // Wide viewport with overview mode lays the page out at its viewport width and zooms out
        // to fit the screen, and built-in zoom allows pinch zooming.
        settings.setTextZoom(100);
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
    }

    @Override
    protected String getSaveButtonText() {
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "测量指标";
    }

    @Override
    public void initView(View view) {
        webView = (WebView) view.findViewById(R.id.wv_webview);
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this, R.layout.activity_record_index, null);
        return view;
    }

    private void loadPatientPage(String patientId) {
        String secrityKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokeId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();// 证书无效时停止加载
            }
            // Loading each requested URL here and returning true keeps every link the page follows
            // inside this same WebView instead of handing it to another app. This overload is only
            // called on API 21 and later.
            @Override
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl(request.getUrl().toString());
                return true;
            }

        });

        // Uri.encode escapes each value, so characters such as & or = inside the id, key or token
        // cannot split the query string.
        url = "https://app.example/web/mobile/measure/measuredata.jsp?patientId="+Uri.encode(patientId)+"&secretKey="+Uri.encode(secrityKey)+"&tokenId="+Uri.encode(tokeId);
        webView.loadUrl(url);

    }
}
