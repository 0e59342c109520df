package com.garveria.jsz.savepatient.activity;

/**
 * 更换手机号网页（设置）: the same web screen as ModifyPasswordAcitivity, on the phone-change page.
 */
public class UpdatePhoneAcitivity extends ModifyPasswordAcitivity {

    @Override
    protected String getPage() {
        return "updatePhone/updatePhone.html";
    }

    @Override
    protected String getTitleName() {
        return "更换手机号";
    }
}
