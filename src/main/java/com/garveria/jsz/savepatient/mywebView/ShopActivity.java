package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;

/**
 * 健康商城首页（网页）: the web screen of WebViewWatchActivity (JsBridge3 "ShopJsInterface",
 * JsBridge2 "MyOrderJsInterface" to pay an order, JsBridge "HealthRecordJsInterface"; WeChat pay
 * result handed back to the page) on the shop's own page.
 */
public class ShopActivity extends WebViewWatchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected String getUrl() {
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String secretKey = MyApplication.getLoginInfo().getSecretKey();
        String patientId = MyApplication.getLoginInfo().getPatientId();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        return "https://app.patient-care.example/stw-web/mobile/mall/mallIndex/mallIndex.jsp?tokenId=" + tokenId + "&secretKey=" + secretKey
                + "&userId=" + userId + "&patientId=" + patientId + "&type=1&judgeFromPatient=patient";
    }

    @Override
    protected String getTitleName() {
        return "健康商城";
    }
}
