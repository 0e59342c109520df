package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;

/**
 * 药品配送管理（网页 sendMedicine.html，"url"）: the web screen of WebViewWatchActivity (order and
 * pay through its bridges, WeChat pay result handed back to the page) under its own title.
 */
public class DrugDeliveryActivity extends WebViewWatchActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_delivery;
    }

    @Override
    protected String getTitleName() {
        return "药品配送管理";
    }
}
