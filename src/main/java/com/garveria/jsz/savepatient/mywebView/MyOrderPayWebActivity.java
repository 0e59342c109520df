/*
 * A web screen on BaseVoiceInteractionActivity instead of BaseWebActivity, so it repeats the title
 * bar and back wiring itself and borrows setUpWebView and destroyWebView. initView registers with
 * EventBus, adds both bridges, configures the view and loads buildUrl(). The JsBridge2 kept in
 * jsBridge holds the pay state set by the page, and onDataSynEvent reads it to decide which result
 * callback the page gets. Text from either voice path ends in sendVoiceText, which calls the
 * page's getVoiceText. onDestroy undoes the registration and destroys the view.
 */
package com.garveria.jsz.savepatient.mywebView;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.MainActivity;
import com.garveria.jsz.savepatient.bean.PaySuccessBean;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用网页容器（医生主页、服务购买与支付、咨询、文章等）。
 * Loads the "url" extra, or builds the page from "doctorInfo" (1 我的医生 / 9 其他医生 主页,
 * 2 服务介绍, 3 服务详情, 4 我的套餐, 7 咨询订单详情, 8 拨号记录), or, with neither, the
 * consultation order page of the "type" extra. The page talks to the app through JsBridge2
 * ("MyOrderJsInterface": pay, chat, native screens) and JsBridge ("HealthRecordJsInterface").
 * A WeChat pay result comes back as PaySuccessBean and is handed to the page; voice input
 * (startDialogVoice, startSpeechRecognizer) hands the text to the page's getVoiceText.
 * With "startMain", leaving the last page returns to the main screen.
 */
public class MyOrderPayWebActivity extends BaseVoiceInteractionActivity {

    /**
     * Root that every page built in buildUrl appends its path to; a "url" extra does not use it.
     */
    private static final String WEB_URL = "https://app.patient-care.example/stw-web/";

    private WebView webView;
    /**
     * Only its emptiness matters, in goBack.
     */
    private String startMain;
    /**
     * Kept as a field because onDataSynEvent reads the amount, appointment type, service flag and
     * order id the page stored in it.
     */
    private JsBridge2 jsBridge;

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_my_order_pay_web, null);
    }

    @Override
    public void initView(View contentView) {
        // Registered before anything else here and unregistered in onDestroy; without it the pay
        // result event never reaches this screen.
        EventBus.getDefault().register(this);
        startMain = getIntent().getStringExtra("startMain");

        webView = (WebView) findViewById(R.id.wb);
        ImageView titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        findViewById(R.id.tv_title_bar_right).setVisibility(View.GONE);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The doctorAccid and patientAccid extras are passed through as given, null when absent.
        jsBridge = new JsBridge2(webView, this, "", getIntent().getStringExtra("doctorAccid"), getIntent().getStringExtra("patientAccid"));
        webView.addJavascriptInterface(jsBridge, "MyOrderJsInterface");
        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");

        // An empty or missing "titleName" makes the bar show each page's own title.
        BaseWebActivity.setUpWebView(webView, (TextView) findViewById(R.id.tv_title_bar_text), getIntent().getStringExtra("titleName"));
        webView.loadUrl(buildUrl());
    }

    /**
     * 页面地址：url 参数优先，否则按 doctorInfo 拼出医生/服务/订单页面
     */
    private String buildUrl() {
        Intent intent = getIntent();
        String pageUrl = intent.getStringExtra("url");
        // A non-empty "url" extra wins outright: the other extras and the login query are not
        // added to it.
        if (!TextUtils.isEmpty(pageUrl)) {
            return pageUrl;
        }
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        // Unlike BaseWebActivity.loginQuery, the user id goes under the key patientUserId.
        String login = "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId;
        String doctorUserId = intent.getStringExtra("doctorUserId");
        String doctorInfo = intent.getStringExtra("doctorInfo");
        // This branch runs only when "doctorInfo" is absent; a present but unlisted value falls to
        // the default case below.
        if (doctorInfo == null) {
            // 咨询下单（页面未给出 url 时）
            String type = intent.getStringExtra("type");
            // type "3" or "4" picks consultationTuManOrder.html; any other value, null included,
            // picks consultationYuShiOrder.html.
            String page = "3".equals(type) || "4".equals(type) ? "consultationTuManOrder.html" : "consultationYuShiOrder.html";
            // Extras that are missing are concatenated as the text null, for example
            // "&consultationPrice=null".
            return WEB_URL + "mobile/consultation/consultationNewPay/" + page + "?" + login
                    + "&typeCode=" + type + "&consultationPrice=" + intent.getStringExtra("Price")
                    + "&userType=" + intent.getStringExtra("userType") + "&doctorUserId=" + doctorUserId
                    + "&confirmIn=" + intent.getStringExtra("confirmIn");
        }
        switch (doctorInfo) {
            case "2": //服务介绍（购买服务包）
                return WEB_URL + "mobile/stw_new_patient/serviceIntroduction/serviceIntroduction.html?" + login
                        + "&doctorId=" + doctorUserId + "&flag=" + intent.getStringExtra("flag")
                        + "&serviceType=" + intent.getStringExtra("serviceType")
                        + "&doctorName=" + intent.getStringExtra("doctorName")
                        + "&userTypeCode=" + intent.getStringExtra("userTypeCode")
                        + "&fromMethod=" + intent.getStringExtra("fromMethod");
            case "3": //服务详情
                return WEB_URL + "mobile/stw_new_patient/serviceDetail/serviceDetail.html?" + login
                        + "&doctorId=" + doctorUserId + "&orderId=" + intent.getStringExtra("orderId")
                        + "&userTypeCode=" + intent.getStringExtra("userTypeCode");
            case "4": //我的套餐
                return WEB_URL + "mobile/stw_new_patient/myPackage/myPackage.html?" + login
                        + "&userTypeCode=" + intent.getStringExtra("userTypeCode");
            case "7": //咨询订单详情
                return WEB_URL + "mobile/consultation/consultBuyMedicine/shenqingxiangqing.html?" + login
                        + "&orderId=" + intent.getStringExtra("orderId") + "&recId=" + intent.getStringExtra("recId")
                        + "&doctorUserId=" + doctorUserId + "&confirmIn=" + intent.getStringExtra("confirmIn") + "&fatherType=4";
            case "8": //拨号记录
                return WEB_URL + "mobile/stw_new_patient/callRecord/callRecord.html?" + login
                        + "&doctorUserId=" + doctorUserId;
            // doctorInfo "1" gives myDoctor=1; "9", or any other unlisted value such as "5", gives
            // myDoctor=0.
            default: //1 我的医生，9 其他医生
                return WEB_URL + "mobile/stw_new_patient/doctorHomePage/doctorHomePage.html?" + login
                        + "&doctorUserId=" + doctorUserId + "&userTypeCode=" + intent.getStringExtra("userTypeCode")
                        + "&myDoctor=" + ("1".equals(doctorInfo) ? "1" : "0");
        }
    }

    private void goBack() {
        // Page history comes first, so with startMain set the main screen is only opened from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        if (!TextUtils.isEmpty(startMain)) {
            //返回首页
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP with SINGLE_TOP brings an existing main screen to the front and closes
            // those above it instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        // Reached whenever there is no history, with or without startMain.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Repeated key events from holding back are passed to super, so one press steps back only
        // one page.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PaySuccessBean event) {
        // EventBus gives the event to every registered screen; if neither an amount nor an
        // appointment type was set on this page's bridge, this screen started no payment and
        // ignores it.
        if (TextUtils.isEmpty(jsBridge.getAmount()) && TextUtils.isEmpty(jsBridge.getAppointmentType())) {
            return; // 本页没有发起支付
        }
        // Order matters: a failure always goes to callPayFail, then an appointment type wins over
        // a service flag, and only with neither does the page get the plain order id.
        if (!event.isSuccess()) {
            jsBridge.callPayFail();
        } else if (!TextUtils.isEmpty(jsBridge.getAppointmentType())) {
            jsBridge.paySuccessAndNotify();
        } else if (!TextUtils.isEmpty(jsBridge.getServiceFlag())) {
            jsBridge.callPaySuccessWithInfo();
        } else {
            jsBridge.callPaySuccess(jsBridge.getResultOrderId());
        }
    }

    /**
     * 语音搜索页（startSpeechRecognizer）返回的文字
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 999 with result 998 and non-null data is taken; any other result, a cancel
        // included, is ignored.
        if (requestCode == 999 && resultCode == 998 && data != null) {
            sendVoiceText(data.getStringExtra("result"));
        }
    }

    /**
     * 语音框（startDialogVoice）识别的文字
     */
    @Override
    public void onRecognizedText(String text) {
        // Text is dropped while the base class's voiceCancelled flag is set.
        if (voiceCancelled) {
            return;
        }
        sendVoiceText(text);
    }

    private void sendVoiceText(String text) {
        // Null or empty text sends nothing to the page.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Backslashes are doubled first so the backslashes added next are not doubled again; for
        // example it's becomes it\'s and a line break becomes \n, keeping the text one quoted
        // JavaScript string.
        String escaped = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
        // Runs the page's getVoiceText with the text as a single-quoted argument.
        webView.loadUrl("javascript:getVoiceText('" + escaped + "')");
    }

    /**
     * Nothing to load here: the page is loaded in initView.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public String getTitleText() {
        // No title from the base class; the bar text is set by setUpWebView instead.
        return null;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops pay events from reaching a screen whose WebView is being
        // destroyed; super.onDestroy runs last.
        EventBus.getDefault().unregister(this);
        BaseWebActivity.destroyWebView(webView);
        webView = null;
        super.onDestroy();
    }
}
