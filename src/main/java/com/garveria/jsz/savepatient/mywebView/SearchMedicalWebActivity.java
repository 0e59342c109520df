package com.garveria.jsz.savepatient.mywebView;

import com.garveria.jsz.savepatient.R;

/**
 * 咨询病历网页（聊天里的咨询记录卡片）。Loads the "url" extra; the page opens the chat and the
 * order screens through JsBridge2 ("MyOrderJsInterface").
 */
public class SearchMedicalWebActivity extends BaseWebActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_medical_web;
    }

    @Override
    protected String getTitleName() {
        return "咨询病历";
    }
}
