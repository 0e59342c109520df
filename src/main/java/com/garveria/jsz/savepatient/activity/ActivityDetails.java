/*
 * Shows a web page for a message or news item in a WebView, building the page address from the
 * launching intent and a news server base address fetched from the server. onCreate reads the
 * stored login values, initView sets up the WebView, registers four JavaScript bridge objects and
 * copies the page title into the title bar, and initData requests the server address. A page is
 * loaded only when that reply carries a non-empty newsServer. A non-empty notificationId extra is
 * reported as read through addMessageReadCount, whose success reply also loads the current
 * address. Back navigation, from the title bar arrow or the back key, steps back through WebView
 * history first, then leaves for MessageCenterActivity or MainActivity depending on the "back"
 * extra.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.ActivityJsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.jsbridge.JsBridge3;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ActivityDetails extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ActivityDetails";

    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;


    private Bundle bundle;
    /**
     * Page address being built. It is set from the "uri" extra, may get a newsServer + "?" prefix,
     * and is read again by the read-count callback.
     */
    private String uriTemp;
    /**
     * When it is "3", the bundle's uri is treated as a query string appended to newsServer.
     */
    private String sendType;
    private WebView activity_webView;
    /**
     * Base address from the getNewsServer reply. Nothing is loaded until it is non-empty.
     */
    private String newsServer;
    /**
     * The "back" extra. When it is empty or missing, leaving goes to the message center; otherwise
     * it goes to MainActivity.
     */
    private String back;

    /**
     * Login values read once in onCreate, null when not stored. A non-empty tokenId decides
     * whether all four are appended to the page address.
     */
    private String tokenId;
    private String patientId;
    private String secretKey;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = LayoutInflater.from(this).inflate(R.layout.activity_details,null);
        setContentView(root);
        StatusBarUtils.setStatusBar(this);
        // Read before initData because the page loads in queryServer's callback append these
        // values.
        tokenId= SharedPreferencesUtil.getInstance(ActivityDetails.this).getString(com.evvinix.common.Constants.TokenId, null);
        patientId= SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.PatientId, null);
        secretKey= SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.SecretKey, null);
        userId= SharedPreferencesUtil.getInstance(this).getString(com.evvinix.common.Constants.UserId, null);
        initView();
        initData();
    }


    private void initView() {

        //初始化控件
        iv_title_bar_left= (ImageView) findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text= (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("");
        tv_title_bar_right= (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("");

        activity_webView=(WebView)findViewById(R.id.activity_webView);

        WebSettings activity_webSettings= activity_webView.getSettings();

        // setBuiltInZoomControls is called again below with true, and the later call wins.
        // Together with setDisplayZoomControls(false), pinch zoom works without on-screen zoom
        // buttons.
        activity_webSettings.setBuiltInZoomControls(false);
        activity_webSettings.setLoadWithOverviewMode(true);
        activity_webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        activity_webSettings.setJavaScriptEnabled(true);
        activity_webSettings.setBuiltInZoomControls(true);//开启内置缩放插件
        activity_webSettings.setUseWideViewPort(true);
        activity_webSettings.setDisplayZoomControls(false);
        activity_webSettings.setDomStorageEnabled(true);
        // The mixed content mode setting exists only from Lollipop on. Compatibility mode lets an
        // https page load some http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity_webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        activity_webSettings.setAppCacheEnabled(true);

        // Each bridge is exposed to page JavaScript under the given global name. They are
        // registered before any loadUrl, so the first loaded page can already call them.
        final JsBridge2 jsBridge = new JsBridge2(activity_webView, this,"");
        activity_webView.addJavascriptInterface(jsBridge, "MyOrderJsInterface");

        JsBridge jsBridge2 = new JsBridge(activity_webView, this);
        activity_webView.addJavascriptInterface(jsBridge2, "HealthRecordJsInterface");

        final ActivityJsBridge activityJsBridge = new ActivityJsBridge(activity_webView, this);
        activity_webView.addJavascriptInterface(activityJsBridge, "MyIntegralJsInterface");

        JsBridge3 jsBridge3 = new JsBridge3(activity_webView, this);
        activity_webView.addJavascriptInterface(jsBridge3, "ShopJsInterface");

        activity_webView.setVerticalScrollBarEnabled(false); //垂直不显示
        activity_webView.setHorizontalScrollBarEnabled(false);//水平不显示

        // Replaces the blank title set above with the title of each page as it arrives.
        activity_webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                tv_title_bar_text.setText(s);
            }
        });
    }

    private void initData() {

        // Kept for onClick and onKeyDown, which pick the screen to open on leaving.
        back = getIntent().getStringExtra("back");

        queryServer();

    }

    private void queryServer() {


        // Requests the news server address with no payload and no key. The reply comes to success
        // as a JSONObject, or to error as a SystemException.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null,null,new ServiceServletProxy.Callback() {
            @Override
            public void success(Object json) {

                handleNewsServer((JSONObject) json);
            }

            public void handleNewsServer(JSONObject json) {

                // If the reply or its newsServer field is missing or empty, the method returns and
                // the WebView stays blank.
                if (json!=null && !"".equals(json)){
                    newsServer=json.getString("newsServer");

                    if (newsServer == null || "".equals(newsServer)){
                        return;
                    }
                }else{
                    return;
                }

                try {


                    // The bundle here and getStringExtra below read the same extras. This pass
                    // handles sendType and the read report, then the next pass sets uriTemp again.
                    bundle = getIntent().getExtras();
                    if (bundle!=null) {
                        uriTemp = bundle.getString("uri");
                        sendType=bundle.getString("sendType");
                        if ("3".equals(sendType)) {
                            uriTemp=newsServer+"?"+uriTemp;
                        }
                        String mNotificationId=bundle.getString("notificationId");
                        // Only a non-empty notificationId triggers a read report.
                        if (mNotificationId!=null && !"".equals(mNotificationId)){
                            Log.e(TAG,"initData1: "+mNotificationId);
                            addMessageReadCount(ActivityDetails.this,mNotificationId);
                        }
                    }

                    // uriTemp is taken fresh from the extra here. A value starting with "module"
                    // gets the newsServer prefix whatever sendType is, and any other value is
                    // loaded as given.
                    if (getIntent().getStringExtra("uri") != null && !getIntent().getStringExtra("uri").equals("")) {
                        uriTemp = getIntent().getStringExtra("uri");

                        if (uriTemp.startsWith("module")) {
                            uriTemp = newsServer + "?" + uriTemp;
                        }
                        Log.e(TAG,"initData2: "+uriTemp);
                        // The client is set before loadUrl so that the first navigation already
                        // goes through it.
                        activity_webView.setWebViewClient(new WebViewClient() {

                            @Override
                            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

                                // On any certificate error the load is cancelled rather than
                                // continued.
                                handler.cancel();
                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                                String urlStr = webResourceRequest.getUrl().toString();
                                // http and https links stay in the WebView (return false). Any
                                // other scheme is handed to the system as a VIEW intent and
                                // reported as handled (return true), even when no app can open it
                                // and the exception is swallowed.
                                if (!urlStr.startsWith("http:") && !urlStr.startsWith("https:")) {
                                    try {
                                        android.content.Intent intent = new android.content.Intent("android.intent.action.VIEW", android.net.Uri.parse(urlStr));
                                        ActivityDetails.this.startActivity(intent);
                                    } catch (Exception e) {
                                        // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                                    }
                                    return true;
                                }
                                return false;
                            }


                        });


                            if(TextUtils.isEmpty(tokenId)) {
                                activity_webView.loadUrl(uriTemp);
                            } else {
                                if(uriTemp.contains("?")){
                                    activity_webView.loadUrl( uriTemp+ "&patientId=" + patientId + "&patientUserId=" + userId + "" +
                                            "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId+"&type=1&judgeFromPatient=patient");
                                }else {
                                    activity_webView.loadUrl( uriTemp+ "?patientId=" + patientId + "&patientUserId=" + userId + "" +
                                            "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId+"&type=1&judgeFromPatient=patient");

                                }
                            }



                    }

                } catch (Exception e) {
                    // Any exception while building or loading is only printed, and the page stays
                    // blank.
                    e.printStackTrace();
                }
            }



            @Override
            public void error(SystemException e) {
                // A failed server-address request is only logged, and no page loads.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Only the title bar back arrow is handled here.
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                // Goes back through WebView history first. When there is none, it opens the screen
                // chosen by the "back" extra and finishes this activity.
                if (activity_webView.canGoBack()) {
                    activity_webView.goBack();
                } else {
                    if (TextUtils.isEmpty(back)) {
                        startActivity(new Intent(this, MessageCenterActivity.class));
                    } else {
                        Intent intent1 = new Intent(this, MainActivity.class);
                        // MainActivity receives a fixed "message" extra.
                        intent1.putExtra("message", "医学百科");
                        startActivity(intent1);
                    }
                    finish();
                }
                break;


        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(activity_webView != null){
            // The WebView is detached from its parent before destroy, and the field is then
            // nulled. The read-count callback checks for null, so a late reply skips loading.
            ViewParent parent = activity_webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(activity_webView);
            }
            activity_webView.removeAllViews();
            activity_webView.destroy();
            activity_webView = null;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same flow as the title bar arrow. Both branches return true, so the system does not also
        // act on the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (activity_webView.canGoBack()) {
                activity_webView.goBack();
                return true;
            } else {

                if (TextUtils.isEmpty(back)) {
                    startActivity(new Intent(this, MessageCenterActivity.class));
                } else {
                    Intent intent1 = new Intent(this, MainActivity.class);
                    intent1.putExtra("message", "医学百科");
                    startActivity(intent1);
                }
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reports notificationId as read by sending msgId and acceptId, with the token in the query
     * string and secretKey passed to the request. The login values are read again from preferences
     * through the given context into locals, and these locals, not the fields, are used below. A
     * reply whose result is the string "true" loads uriTemp using the same token rule as
     * queryServer.
     */
    public void addMessageReadCount(Context context,String notificationId) {
        String patientId= SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String secretKey= SharedPreferencesUtil.getInstance(context).getString(com.evvinix.common.Constants.SecretKey, null);
        String tokenId= SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId= SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String nameSpace="module=STW&action=MsgPush&method=addMessageReadCount&token="+tokenId;
        JSONObject data = new JSONObject();
        data.put("msgId", notificationId);
        data.put("acceptId", userId);
        ServiceServletProxy.getDefault().request( nameSpace, data, secretKey,new ServiceServletProxy.Callback() {

            @Override
            public void success(Object json) {

                handleMessageReadResult((JSONObject) json);
            }

            public void handleMessageReadResult(JSONObject json) {
                Log.e(TAG,"添加数据的返回值" + com.alibaba.fastjson.JSON.toJSONString(json));
                // A null or empty reply, or any result other than "true", leaves the WebView
                // untouched.
                if (json != null && json.size() != 0) {
                    boolean result = "true".equals(json.getString("result"));
                    if (result) {
                        Log.d(TAG,"initData: "+uriTemp);
                        // uriTemp is whatever queryServer has set when the reply arrives, and
                        // activity_webView is null after onDestroy, so both are checked before
                        // loading.
                        if (activity_webView != null && uriTemp != null && !"".equals(uriTemp)) {
                            if(TextUtils.isEmpty(tokenId)) {
                                activity_webView.loadUrl(uriTemp);
                            } else {
                                if(uriTemp.contains("?")){
                                    activity_webView.loadUrl( uriTemp+ "&patientId=" + patientId + "&patientUserId=" + userId + "" +
                                            "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId+"&type=1&judgeFromPatient=patient");
                                }else {
                                    activity_webView.loadUrl( uriTemp+ "?patientId=" + patientId + "&patientUserId=" + userId + "" +
                                            "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId+"&type=1&judgeFromPatient=patient");

                                }
                            }
                            Log.e(TAG,"initData3: "+uriTemp);
                        }

                    }
                }

            }

            @Override
            public void error(SystemException e) {
                // A failure is only logged, and this path loads no page.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }
}
