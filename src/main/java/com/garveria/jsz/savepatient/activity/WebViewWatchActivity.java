package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PaySuccessBean;
import com.garveria.jsz.savepatient.jsbridge.JsBridge;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.jsbridge.JsBridge3;
import com.garveria.jsz.savepatient.mywebView.BaseWebActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网页查看（商城、用药建议、订单、客服、检验检查等页面）。
 * Loads the "url" extra under the "titleName" title (the page title when none is given). The page
 * reaches the app through JsBridge2 ("MyOrderJsInterface": pay, native screens), JsBridge3
 * ("ShopJsInterface") and JsBridge ("HealthRecordJsInterface"); a WeChat pay result
 * (PaySuccessBean) is handed back to the page.
 */
public class WebViewWatchActivity extends BaseWebActivity {

    private JsBridge2 jsBridge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_watch;
    }

    @Override
    protected void addJsBridges() {
        jsBridge = new JsBridge2(webView, this, "");
        webView.addJavascriptInterface(jsBridge, "MyOrderJsInterface");
        webView.addJavascriptInterface(new JsBridge3(webView, this), "ShopJsInterface");
        webView.addJavascriptInterface(new JsBridge(webView, this), "HealthRecordJsInterface");
    }

    /**
     * 微信支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(PaySuccessBean event) {
        if (TextUtils.isEmpty(jsBridge.getAmount()) && TextUtils.isEmpty(jsBridge.getAppointmentType())) {
            return; // 本页没有发起支付
        }
        if (!event.isSuccess()) {
            jsBridge.callPayFail();
        } else if (!TextUtils.isEmpty(jsBridge.getServiceFlag())) {
            jsBridge.callPaySuccessWithInfo();
        } else {
            jsBridge.callPaySuccess(jsBridge.getResultOrderId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
