/*
 * Shows the patient's account page, or the recharge page, in a WebView and finishes a recharge
 * when a PaySuccessBean event reports success. The page URL is built from session values kept in
 * shared preferences. A PayJsBridge, exposed to page script, supplies getWxOrderId and
 * getCurrentPayOrder; onDataSynEvent passes these to submitRecharge, which posts them to the
 * server and, on success, opens PaySuccessWebActivity. The payProcessing flag links these steps so
 * one success event starts at most one submission. Back navigation inside the page first queries
 * wallet and agreement counts, which decide between stepping back and closing the screen.
 */
package com.garveria.jsz.savepatient.mywebView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.PayJsBridge;
import com.garveria.jsz.savepatient.bean.PaySuccessBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.WebviewUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.utils.Log;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountWebActivity extends AppCompatActivity {

    private Context context;
    private WebView webView;
    private String url;
    private TextView titleText;
    private ImageView titleBarLeft;
    private TextView titleRight;
    private String payOrderId;
    private String rechargeFlag;

    /**
     * True while no recharge submission is in flight. onDataSynEvent clears it before submitting,
     * and every early return, server error and result path sets it back, so a later success event
     * can try again.
     */
    private boolean payProcessing = true;

    /**
     * Kept as a field so the event handler can read the order values that page script left on the
     * bridge.
     */
    private PayJsBridge jsInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_web);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initView();
    }

    private void initView() {
        // Registration comes first because the subscriber is sticky: EventBus at once delivers the
        // last posted PaySuccessBean. At this point jsInterface is still null, so even a stale
        // success only re-arms payProcessing and returns.
        EventBus.getDefault().register(this);
        // Only the exact value "recharge" opens the recharge page; null or any other value opens
        // the account page.
        rechargeFlag = getIntent().getStringExtra("recharge");
        // The pay order is handed to the bridge now and forwarded to PaySuccessWebActivity after a
        // successful recharge.
        payOrderId = getIntent().getStringExtra("payorder");
        webView = findViewById(R.id.wb);
        jsInterface = new PayJsBridge(webView, this,payOrderId);
        // Page script reaches the bridge under the name MyAccountJsInterface.
        webView.addJavascriptInterface(jsInterface, "MyAccountJsInterface");
        titleBarLeft = findViewById(R.id.iv_title_bar_left);
        titleText = findViewById(R.id.tv_title_bar_text);
        titleRight = findViewById(R.id.tv_title_bar_right);
        titleRight.setVisibility(View.GONE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With page history, the arrow starts the asynchronous wallet and agreement check,
                // whose replies decide between goBack and finish; without history the activity
                // closes at once.
                if (webView.canGoBack()) {
                    checkPatientWallet();
                } else {
                    finish();
                }
            }
        });
        WebChromeClient tempWebChromeClient = new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleText.setText(title);
            }
        };
        webView.setWebChromeClient(tempWebChromeClient);
        // Preferences that were never stored come back null, and string concatenation puts the
        // text "null" into the query.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String passKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        if ("recharge".equals(rechargeFlag)) {
            url = "https://portal.example/web/mobile/myAccount/recharge.jsp?tokenId=" + tokenId + "&secretKey=" + passKey +
                    "&userId="+userId+"&patientId="+patientId;

        } else {
            url = "https://portal.example/web/mobile/myAccount/myAccount.jsp?tokenId=" + tokenId + "&secretKey=" + passKey +
                    "&userId="+userId+"&patientId="+patientId;

        }
        WebSettings webSettings = webView.getSettings();
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //是否允许执行js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
//        设置缩放按钮是否显示
        webSettings.setDisplayZoomControls(false);
//        启动android5.0解决http https
        webSettings.setDomStorageEnabled(true);
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setAppCacheEnabled(true);
        //滚动条
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setTextZoom(100);
        // Every link click is routed through shouldOverrideUrlLoading, which always returns true,
        // so the WebView never navigates on its own.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时取消加载
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            // On API 21 and above, a link whose host equals the start page's host loads here, and
            // any other host goes to WebviewUtils.openOutside. For example, another path on the
            // same host stays inside the WebView.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Uri target = request.getUrl();
                if (TextUtils.equals(target.getHost(), Uri.parse(url).getHost())) {
                    webView.loadUrl(target.toString());
                } else {
                    WebviewUtils.openOutside(MyAccountWebActivity.this, target);
                }
            } else {
                // Below API 21, any link reloads the start url rather than the clicked target.
                webView.loadUrl(url);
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
                // Sets the activity title, not titleText; String.valueOf turns a null page title
                // into "null".
                setTitle(String.valueOf(view.getTitle()));
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaves a false PaySuccessBean as the sticky event, so the next instance receives a
        // failure on registering rather than an older success.
        EventBus.getDefault().postSticky(new PaySuccessBean(false));
        EventBus.getDefault().unregister(this);
        // url is set whenever initView ran. The WebView is detached and emptied before destroy,
        // and the field is nulled so that late server callbacks, which check webView for null, do
        // nothing.
        if (url != null) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Matches the title-bar arrow: with history, run the wallet check and consume the key;
        // otherwise default handling closes the activity.
        if (keyCode == event.KEYCODE_BACK && webView.canGoBack()) {
            checkPatientWallet();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the main thread. A success event submits only when payProcessing is true and the
     * bridge holds both a wx order id and a current pay order. A failure event just re-arms the
     * flag. Example: two success events in a row submit once, because the first clears
     * payProcessing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onDataSynEvent(PaySuccessBean event) {
        boolean paySuccess = event.isSuccess();
        Log.e("111111111","泰币支付");
        Log.e("111111111","11111");
        Log.e("111111111","" +paySuccess);
        Log.e("111111111","" +payProcessing);
        if (paySuccess){
            if (payProcessing){
                payProcessing = false;
                Log.e("111111111","开始");
                if (jsInterface == null) {
                    payProcessing = true;
                    return;
                }
                if (TextUtils.isEmpty(jsInterface.getWxOrderId())||TextUtils.isEmpty(jsInterface.getCurrentPayOrder())){
                    payProcessing = true;
                    return;
                }
                submitRecharge(jsInterface.getWxOrderId(),jsInterface.getCurrentPayOrder());
            }

        }else {
            payProcessing = true;
            Log.e("111111111","2222222222222222222");
        }
    }

    /**
     * 提交充值成功
     */
    public void submitRecharge(String orderId,String totalAmount) {
        String passKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        // The action and token travel in the method string. The body carries the order, the user,
        // the amount and a fixed method value of "2". The caller passes the bridge's current pay
        // order as totalAmount.
        String method = "module=STW&action=Patient&method=rechargeSuccess&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("orderId", orderId);
        param.put("patientUserId", userId);
        param.put("totalAmount", totalAmount);
        param.put("method","2");
        Log.e("111111111","222222");
        Log.e("111111111",orderId);
        // Checked after the body is built but before sending; re-arming here lets a later success
        // event retry.
        if (TextUtils.isEmpty(orderId)||TextUtils.isEmpty(totalAmount)){
            payProcessing = true;
            return;
        }
        ServiceServletProxy.getDefault().request(method, param, passKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                // A null reply reaches the null branch of handleRechargeResult and shows the same
                // error toast as a failure.
                JSONObject jsonObject = (JSONObject) o;
                handleRechargeResult(jsonObject);
            }

            public void handleRechargeResult(JSONObject json) {
                if (json == null) {
                    payProcessing = true;
                    Toast.makeText(context, "支付异常，请联系示例平台客服解决。", Toast.LENGTH_SHORT).show();
                    return;
                }
                Log.e("111111111","333333");
                Log.e("111111111",JSON.toJSONString(json));
                // Success requires processResult to be the string "true". The reply's totalAmount
                // becomes the balance extra, while the submitted totalAmount becomes the cost
                // extra.
                String result = json.getString("processResult");
                if ("true".equals(result)) {
                    String future = json.getString("totalAmount");
                    Intent intent = new Intent(context, PaySuccessWebActivity.class);
                    intent.putExtra("cost",totalAmount);
                    intent.putExtra("payorder",payOrderId);
                    intent.putExtra("balance",future);
                    startActivity(intent);
                    payProcessing = true;
                    // Closing here runs onDestroy, which posts the sticky false event.
                    finish();
                } else {
                    payProcessing = true;
                    Toast.makeText(context, "支付异常，请联系示例平台客服解决。", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException e) {
                // A failed request re-arms the flag so the user can pay again.
                payProcessing = true;
                Toast.makeText(context, "支付异常，请联系示例平台客服解决。", Toast.LENGTH_SHORT).show();
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * 查询钱包数量，为0时再查询协议数量
     */
    private void checkPatientWallet() {
        String passKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // Asks how many wallets the user has. Exactly "0" moves on to checkAgreement; any other
        // count, a null reply or an error steps the page back.
        String getMemberInfo = "module=STW&action=Patient&method=getPatientWalletCount&token=" + tokenId;
        JSONObject pram1 = new JSONObject();
        pram1.put("userId", userId);

        ServiceServletProxy.getDefault().request(getMemberInfo, pram1, passKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                handleWalletCount(jsonObject);
            }


            public void handleWalletCount(JSONObject json) {
                // webView is null once onDestroy ran, so a reply that arrives after the screen
                // closed is ignored.
                if (webView == null) {
                    return;
                }
                if (json == null) {
                    webView.goBack();
                    return;
                }
                // getString yields null when count is absent, and null falls through to goBack.
                String result = json.getString("count");
                if ("0".equals(result)) {
                    checkAgreement();
                } else {
                    webView.goBack();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                if (webView != null) {
                    webView.goBack();
                }
            }
        });

    }

    /**
     * 查询协议数量，为0时关闭页面
     */
    private void checkAgreement() {
        String passKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // Second step, reached only with no wallet. An agreement count of "0" closes the activity;
        // otherwise the page steps back, and a null reply or error steps back as well.
        String method = "module=STW&action=Agreement&method=getAgreementCount&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(method, param, passKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                handleAgreementCount(jsonObject);
            }

            public void handleAgreementCount(JSONObject json) {
                if (webView == null) {
                    return;
                }
                if (json == null) {
                    webView.goBack();
                    return;
                }
                String result = json.getString("count");
                if ("0".equals(result)) {
                    finish();
                } else {
                    webView.goBack();
                }

            }

            @Override
            public void error(SystemException e) {

                // Guarded because the activity may already be destroyed when the error arrives.
                if (webView != null) {
                    webView.goBack();
                }
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

}
