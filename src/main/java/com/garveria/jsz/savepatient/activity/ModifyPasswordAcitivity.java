package com.garveria.jsz.savepatient.activity;

import com.evvinix.common.Constants;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.jsbridge.JsBridge2;
import com.garveria.jsz.savepatient.mywebView.BaseWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;

/**
 * 修改密码网页（设置）。The page closes itself through JsBridge2 ("MyOrderJsInterface")
 * and can send the user to the login screen after the change.
 */
public class ModifyPasswordAcitivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_password;
    }

    /**
     * The page under stw_new_patient/ that this screen loads.
     */
    protected String getPage() {
        return "modifyPassword/modifyPassword.html";
    }

    @Override
    protected String getTitleName() {
        return "修改密码";
    }

    @Override
    protected String getUrl() {
        String mobile = SharedPreferencesUtil.getInstance(this).getString(Constants.Mobile, "");
        return "https://app.patient-care.example/stw-web/mobile/stw_new_patient/" + getPage() + "?" + loginQuery()
                + "&mobile=" + mobile;
    }

    @Override
    protected void addJsBridges() {
        webView.addJavascriptInterface(new JsBridge2(webView, this, ""), "MyOrderJsInterface");
    }
}
