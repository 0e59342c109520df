/*
 * Opens the monthly health analysis report list as a web page by setting the title and URL extras
 * on this activity's own intent.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;

/**
 * 月度健康分析报告列表: the report list page of the patient portal, opened from the message centre.
 */
public class MonthlyHealthAnalysisListActivity extends HealthManagerWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are written before super.onCreate runs. The login values are appended
        // without encoding, so a null one becomes the text null in the URL.
        getIntent().putExtra("titleName", "月度健康分析报告");
        getIntent().putExtra("url", "https://app.patient-portal.example/stw-web/mobile/healthPatAssessment/monthlyHealthAnalysis/monthlyHealthAnalysisList.html?"
                + "tokenId=" + MyApplication.getLoginInfo().getTokenId()
                + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey()
                + "&patientId=" + MyApplication.getLoginInfo().getPatientId());
        super.onCreate(savedInstanceState);
    }
}
