package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;

/**
 * 我的积分网页：打开 "url"（如邀请好友），没有时打开积分首页（积分推送），标题为网页标题；
 * the same page and bridges as SignWebViewActivity. Registered as "MyIntegralWebActivity" so that
 * the task list can close it.
 */
public class MyIntegralWebActivity extends SignWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this, "MyIntegralWebActivity");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_integral_web;
    }

    @Override
    protected String getUrl() {
        String url = getIntent().getStringExtra("url");
        return TextUtils.isEmpty(url) ? super.getUrl() : url;
    }

    @Override
    protected String getTitleName() {
        return null;
    }
}
