/*
 * Shows the patient's health record form in a WebView and routes the title-bar back and save
 * actions to page scripts through JsBridge, registered as HealthRecordJsInterface. The page url
 * carries the patient id, secret key and token read from SharedPreferences. Both actions check
 * connectivity first. Offline, back shows a toast and closes the screen, while save only shows a
 * toast; online, they call the bridge's return and save functions. The hardware back key calls the
 * page's returnPage() directly when online, and teardown goes through WebviewUtils.destroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.util.NetUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.evvinix.common.Constants;

public class HealthRecordActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView backView;
    private TextView saveView;
    private JsBridge jsBridge;
    private String url;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        StatusBarUtils.setStatusBar(this);
        TextView tvTitle = findViewById(R.id.tv_add);
        saveView = findViewById(R.id.tv_top_save);
        backView = findViewById(R.id.iv_top_back);
        saveView.setText("保存");
        saveView.setCompoundDrawables(null, null, null, null);
        tvTitle.setText("健康档案");
        webView = findViewById(R.id.wv_health_record);
        jsBridge = new JsBridge(webView, this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the screen closes right away; online, the page's return handler decides
                // what happens.
                if (!NetUtils.isConnected(HealthRecordActivity.this)) {
                    Toast.makeText(HealthRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    //调用js的return方法
                    jsBridge.invokeReturnPage();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, save only warns and keeps the screen open, so the form's contents stay
                // in the WebView.
                if (!NetUtils.isConnected(HealthRecordActivity.this)) {
                    Toast.makeText(HealthRecordActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                } else {
                    jsBridge.invokeSave();
                }
            }
        });
        webView.addJavascriptInterface(jsBridge, "HealthRecordJsInterface");
        webView.setWebViewClient(new RecordWebViewClient());
        webView.getSettings().setTextZoom(100);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        url = "https://app.health-portal.example/stw-web/mobile/health_records/health_records_patient.jsp?patientId=" + SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null) + "&secretKey=" + secretKey + "&tokenId=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null) + "&type=2";
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);// 设置是否支持JavaScript脚本
        settings.setUseWideViewPort(true);//调整到适合WebView的大小
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes any certificate error stop the load rather than proceed.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Every navigation the page starts is replaced by a reload of the original record
                // url, so links never lead away from this form.
                webView.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    class RecordWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Online, the key is consumed and the page's returnPage() decides whether to leave.
            // Offline, the key falls through to default handling, which normally closes the
            // activity without asking the page.
            if (NetUtils.isConnected(HealthRecordActivity.this)) {
                //调用js的return方法
                webView.loadUrl(String.format("javascript:returnPage()"));
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WebviewUtils.destroy(webView);
    }
}
