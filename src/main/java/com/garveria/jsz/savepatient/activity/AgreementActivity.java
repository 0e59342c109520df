/*
 * Shows the patient registration agreement in a WebView. onCreate enables JavaScript, fixes text
 * zoom at 100 percent and installs a WebViewClient that keeps every navigation on the agreement
 * page and cancels loads that hit SSL errors; it then loads that page. returnRegister finishes the
 * screen, and onDestroy detaches and destroys the WebView.
 */
package com.garveria.jsz.savepatient.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.StatusBarUtils;

/**
 * 使用协议
 */
public class AgreementActivity extends AppCompatActivity {
    WebView  webView ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_agreement,null);
        setContentView(inflate);
        StatusBarUtils.setStatusBar(this);
        webView=findViewById(R.id.webView);
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        // This client replaces the one set two lines above, so only these overrides apply.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                webView.loadUrl("https://app.patientcare.example/stw-web/web?"+"module="+"STW&action="+"Agreement&method="+"showUserRegisterAgreement&agreementCode="+"patient_register_agreement");
                return true;
            }
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling rejects the connection, so a page with a certificate problem does not
                // load at all.
                handler.cancel();
            }
        });
        String content ="https://app.patientcare.example/stw-web/web?"+"module="+"STW&action="+"Agreement&method="+"showUserRegisterAgreement&agreementCode="+"patient_register_agreement";

            webView.loadUrl(content);

    }
    public void returnRegister(View view){
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is removed from its parent before destroy() so it is out of the view
            // hierarchy when destroyed; nulling the field afterwards drops the activity's
            // reference to it.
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
