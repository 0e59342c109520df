/*
 * Shows a patient's electronic health record page inside a WebView. loadData reads the patient ids
 * from the launching Intent, registers a ReminderJsInterface bridge and configures the WebView,
 * then asks the server for the patient's latest health record. The server's reply decides whether
 * the records page or a no-data page is loaded. Both pages get a WebViewClient that cancels
 * certificate errors and sends each link through handleNavigation, which keeps the app's own https
 * host inside the WebView and hands other links to the system. The WebView is handed to
 * WebviewUtils in onDestroy.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import androidx.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsinterface.ReminderJsInterface;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class RecordIndexActivity extends BaseActivity {

    /**
     * Assigned only in initView and used by loadData, handleNavigation and the request callbacks,
     * so those need initView to have run first.
     */
    private WebView webView;
    private ReminderJsInterface reminderJsInterface;
    /**
     * Holds the last URL loaded from the request callback; it carries the secret key and token as
     * query parameters.
     */
    private String url;

    /**
     * Read from the "patientUserId" extra and passed to the reminder bridge.
     */
    private String patientUserId;//病人的userId

    /**
     * Returning null here and false from showSaveButton asks BaseActivity for no save button on
     * this screen.
     */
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
        return "档案首页";
    }

    @Override
    public void initView(final View view) {
        webView = (WebView) view.findViewById(R.id.wv_webview);
    }

    private static final String TAG= RecordIndexActivity.class.getSimpleName();

    /**
     * Compared case-insensitively in handleNavigation; only https URLs on this host stay inside
     * the WebView.
     */
    private static final String APP_HOST = "app.example";

    private boolean handleNavigation(Uri uri) {
        if (uri != null && "https".equalsIgnoreCase(uri.getScheme())
                && APP_HOST.equalsIgnoreCase(uri.getHost())) {
            webView.loadUrl(uri.toString());
        } else if (uri != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                Log.w(TAG, "handleNavigation: no activity for " + uri.getScheme());
            }
        }
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadData() {
        // Expects the patient id under "patient"; a missing extra yields null, which is then sent
        // as the request's patientId.
        Intent intent = getIntent();
        String patientId = intent.getStringExtra("patient");
        patientUserId = getIntent().getStringExtra("patientUserId");
        loadLastHealthRecord(patientId);//加载电子档案最后一条记录信息
        /**添加提醒的JavaScriptInterface桥梁对象*/
        reminderJsInterface = new ReminderJsInterface(RecordIndexActivity.this, patientUserId,webView);
        // Registered before any page is loaded, because the bridge object only shows up in pages
        // loaded after this call; those pages reach it as window.RecordIndexReminderJsInterface.
        webView.addJavascriptInterface(reminderJsInterface, "RecordIndexReminderJsInterface");
        WebSettings webSettings = webView.getSettings();
        // Fixes text at 100% so the page layout ignores the system font-size setting.
        webSettings.setTextZoom(100);

        //支持javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        // Together with the wide viewport, the page is zoomed out on first load to fit its content
        // width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setUseWideViewPort(true);
    }

    @Override
    public View createContentView() {
        return View.inflate(this, R.layout.activity_record_index, null);
    }

    //加载电子档案最后一条记录信息
    private void loadLastHealthRecord(final String patientId) {
        // Either credential may be missing; a null value turns into the text "null" in the command
        // and the page URL through string concatenation.
        final String secretKey =
                PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        final String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        // The token goes inside the command string, while the secret key is passed to the proxy as
        // a separate argument.
        final String commandString = "module=STW&action=HealthRecord&method=getLastHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(commandString, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // A null result passes the cast and falls through to the no-data branch, as does
                // an object with no keys; a result of any other type would make the cast throw.
                JSONObject data = (JSONObject) result;
                if (data != null && data.size() > 0) {
                    // The client is installed just before loading, so it governs the records page
                    // and its links: certificate errors cancel the load, and navigation goes
                    // through handleNavigation.
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();   //证书校验失败时不加载页面
                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl){
                            // Path for API levels before 21; a null URL string becomes a null Uri,
                            // which handleNavigation ignores.
                            return handleNavigation(requestUrl == null ? null : Uri.parse(requestUrl));
                        }

                        @RequiresApi(api = 21)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
                            return handleNavigation(request.getUrl());
                        }
                    });
                    // Uses the patientId returned by the server, not the one taken from the
                    // Intent.
                    url = "https://app.example/web/mobile/health_records/health_records.jsp?patientId="
                            + data.getString("patientId") + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    webView.loadUrl(url);
                } else {
                    Log.d(TAG, "success: getLastHealthRecord无数据："+ JSON.toJSONString(data));
                    // 无返回数据时使用请求中的patientId
                    String recordPatientId = patientId;
                    url = "https://app.example/web/mobile/health_records/health_records_nodata.jsp?patientId="
                            + recordPatientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();   //证书校验失败时不加载页面
                        }

                        @SuppressWarnings("deprecation")
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String requestUrl){
                            return handleNavigation(requestUrl == null ? null : Uri.parse(requestUrl));
                        }

                        @RequiresApi(api = 21)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request){
                            return handleNavigation(request.getUrl());
                        }
                    });
                    webView.loadUrl(url);
                }
            }

            @Override
            public void error(SystemException ex) {
                // On failure this only logs, and nothing is loaded into the WebView.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and hands the WebView to WebviewUtils for teardown.
        WebviewUtils.destroy(webView);
    }
}
