package com.garveria.jsz.savepatient.mywebView;

import android.content.Intent;

import com.garveria.jsz.savepatient.R;

/**
 * 健康管理网页（测量、饮食、病情资料、评估、筛查、透析记录等）。
 * Loads the "url" extra under the "titleName" title (else the page title). The page opens the
 * native record screens through JsBridge ("HealthRecordJsInterface") and the doctor, pay and
 * article screens through JsBridge2 ("MyOrderJsInterface"). Coming back from the health history
 * that the page opened (request 10086) reloads the page.
 */
public class HealthManagerWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_health_manager_web;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10086) {
            webView.reload();
        }
    }
}
