package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;

/**
 * 肾脏病评估网页（type "out"，nohis 为没有历史评估时）。The page reaches the record screens
 * through JsBridge ("HealthRecordJsInterface") and the others through JsBridge2
 * ("MyOrderJsInterface").
 */
public class kidneyAssessmentActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kidney_assessment;
    }

    @Override
    protected String getUrl() {
        return "https://app.patient-care.example/stw-web/mobile/health_management/kidneyAssessment/kidneyAssessment.html?" + loginQuery()
                + "&type=" + getIntent().getStringExtra("type") + "&nohis=" + getIntent().getStringExtra("nohis");
    }

    @Override
    protected String getTitleName() {
        return "肾脏病评估";
    }
}
