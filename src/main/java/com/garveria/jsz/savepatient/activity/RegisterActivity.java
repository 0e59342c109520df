/*
 * Picks one of two web pages from the boolean "isRegister" extra. A missing extra counts as false,
 * so the forgot-password page is the default, and the title follows the same extra.
 */
package com.garveria.jsz.savepatient.activity;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.LoginJsBridge;
import com.garveria.jsz.savepatient.mywebView.BaseWebActivity;
import com.garveria.jsz.savepatient.util.DeviceInfo;

/**
 * 忘记密码（isRegister 为 false）/ 注册（true）网页，与注册页（RegisterWebActivity）一样通过
 * LoginJsBridge（"RegisterJsInterface"）交回手机号和新密码完成登录。
 */
public class RegisterActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected String getUrl() {
        boolean isRegister = getIntent().getBooleanExtra("isRegister", false);
        String page = isRegister ? "patientRegist.html" : "patientForgetPassword.html";
        // Device id, type and name are added as query parameters, so the page has them as soon as
        // it loads.
        return "https://app.patient-care.example/stw-web/mobile/registDescrible/" + page + "?deviceId=" + DeviceInfo.getDeviceId(this)
                + "&deviceType=" + DeviceInfo.getDeviceType() + "&deviceName=" + DeviceInfo.getDeviceName();
    }

    @Override
    protected String getTitleName() {
        return getIntent().getBooleanExtra("isRegister", false) ? "注册" : "忘记密码";
    }

    @Override
    protected void addJsBridges() {
        // The "payorder" extra is passed to the bridge as it is, which is null when the caller
        // sets none.
        webView.addJavascriptInterface(new LoginJsBridge(webView, this, getIntent().getStringExtra("payorder")), "RegisterJsInterface");
    }
}
