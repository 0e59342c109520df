/*
 * Opens the lifestyle self-test page with the login query and the caller's "type" extra, under a
 * fixed title, using the base screen's default JS objects.
 */
package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;

/**
 * 健康自测表（生活习惯）网页，首次登录后由首页弹框打开（type "out"）。
 * The page reaches the app through JsBridge ("HealthRecordJsInterface") and JsBridge2
 * ("MyOrderJsInterface").
 */
public class HabitsCustomsWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_habits_customs_web;
    }

    @Override
    protected String getUrl() {
        // A missing "type" extra is concatenated as the text null, giving "...&type=null".
        return "https://app.patient-care.example/stw-web/mobile/health_management/habitsCustoms/habitsCustoms.html?" + loginQuery()
                + "&type=" + getIntent().getStringExtra("type");
    }

    @Override
    protected String getTitleName() {
        return "健康自测";
    }
}
