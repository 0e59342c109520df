/*
 * Loads the records page with the login query and the "type" extra, showing the page title and the
 * base screen's default JS objects.
 */
package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;

/**
 * 三类记录（门诊、住院、检验检查）网页，type 为记录类型（"3"）。The page adds and opens the
 * records through JsBridge ("HealthRecordJsInterface").
 */
public class ThreeTypeRecordsWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_three_type_records_web;
    }

    @Override
    protected String getUrl() {
        // A missing "type" extra is concatenated as the text null.
        return "https://app.patient-care.example/stw-web/mobile/health_management/threeTypeRecords/threeTypeRecords.html?" + loginQuery()
                + "&type=" + getIntent().getStringExtra("type");
    }
}
