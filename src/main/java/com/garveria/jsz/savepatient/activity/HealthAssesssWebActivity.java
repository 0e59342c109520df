/*
 * Shows a web-based health assessment page in a WebView, loaded over https from a fixed portal
 * address with the title extra as a query value. onCreate wires the title bar, exposes
 * HealthFormBridge to page scripts as HealthJsInterface, and configures the WebView. It installs a
 * client that keeps same-host https links inside the view and hands other links to external apps.
 * Leaving goes through showLeaveDialog: the back arrow reaches it once web history is exhausted,
 * and the hardware back key reaches it at once. onDestroy clears the shared SelectedPhotos state,
 * the cookies and the WebView itself.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.HealthFormBridge;
import com.garveria.jsz.savepatient.photo.util.SelectedPhotos;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;

public class HealthAssesssWebActivity extends AppCompatActivity {
    private WebView webView;
    private ImageView backView;
    private TextView saveView;
    private HealthFormBridge jsInterface;
    private String jsData;
    private String url;
    private String title;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_record);
        StatusBarUtils.setStatusBar(this);
        MyApplication.addActivity(this, "HealthAssesssWebActivity");
        TextView tvTitle = findViewById(R.id.tv_add);
        saveView = findViewById(R.id.tv_top_save);
        backView = findViewById(R.id.iv_top_back);
        title = getIntent().getStringExtra("title");
        // The right-hand view is relabelled, stripped of its icons and then hidden, so its click
        // handler only runs if something later makes it visible again.
        saveView.setText("历史评估");
        saveView.setCompoundDrawables(null, null, null, null);
        saveView.setVisibility(View.GONE);
        tvTitle.setText(getIntent().getStringExtra("name"));
        webView = findViewById(R.id.wv_health_record);
        // The bridge is created once here; the same instance is registered with the WebView below
        // and removed by name in onDestroy.
        jsInterface = new HealthFormBridge(webView, this, jsData);

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow steps back through web history first and asks before closing only
                // when there is no earlier page.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    showLeaveDialog();
                }
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HealthAssesssWebActivity.this, HealthHistoryActivity.class);
                startActivity(intent);
            }
        });
        //添加js和java互相调用
        webView.addJavascriptInterface(jsInterface, "HealthJsInterface");
        webView.setWebViewClient(new AssessWebViewClient());
        url = "https://app.health-portal.example/stw-web/mobile/health_assess/health_assess_select.jsp?title="+title;

        WebSettings settings = webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);//调整到适合WebView的大小
        settings.setDisplayZoomControls(false);
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets the https page load some http sub-resources; the setting
            // exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAppCacheEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes a page with any certificate error fail to load rather than
                // continue.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri target = request.getUrl();
                // Every branch returns true, so the WebView never navigates on its own. Same-host
                // https targets are loaded explicitly, and anything else, such as an http or tel:
                // link, is offered to other apps.
                if (isAssessPage(target)) {
                    webView.loadUrl(target.toString());
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }

        });
        webView.loadUrl(url);
    }

    private boolean isAssessPage(Uri target) {
        String host = Uri.parse(url).getHost();
        return target != null && "https".equalsIgnoreCase(target.getScheme())
                && host != null && host.equalsIgnoreCase(target.getHost());
    }

    class AssessWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the back arrow, the hardware back key skips web history and always asks to leave;
        // the repeat-count check ignores the auto-repeat of a held key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showLeaveDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the page each time the activity comes back after being stopped, so the content
        // is fresh on return from another screen.
        webView.reload();
    }

    public void showLeaveDialog() {
        QiutSelfDialog dialog = new QiutSelfDialog(HealthAssesssWebActivity.this);
        dialog.isCenter(false);
        dialog.setMessage("您还未完成评估，确定要离开吗");
        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // SelectedPhotos is static shared state; clearing it and resetting position keeps photos
        // picked here from carrying into the next screen that reads it.
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.position = 0;
        }
        try {
            // CookieManager is process-wide, so this removes every WebView cookie in the app, not
            // only this page's.
            CookieSyncManager.createInstance(this);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearCache(true);
            webView.removeJavascriptInterface("HealthJsInterface");
            // The WebView is taken out of its parent before destroy(), so the layout does not keep
            // holding a destroyed view.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
