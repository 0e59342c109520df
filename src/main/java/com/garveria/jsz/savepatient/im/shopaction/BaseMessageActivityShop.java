package com.garveria.jsz.savepatient.im.shopaction;

import android.content.Intent;
import android.os.Bundle;

import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.common.activity.UI;

/**
 * 商城聊天界面基类：显示子类的布局和顶部栏，把聊天 fragment 放进它的容器。
 * The shop account comes in the "account" extra, the screen's SessionCustomization in
 * "customization". Back first goes to the fragment (to close the "+" panel); activity results go to
 * the fragment (its input panel hands them to the actions) and then to the customization.
 */
public abstract class BaseMessageActivityShop extends UI {

    protected String sessionId;

    private SessionCustomization customization;

    private MessageFragmentShop messageFragment;

    protected abstract MessageFragmentShop fragment();

    protected abstract int getContentViewId();

    protected abstract void initToolBar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        parseIntent();
        initToolBar();

        messageFragment = fragment();
        getSupportFragmentManager().beginTransaction()
                .replace(messageFragment.getContainerId(), messageFragment)
                .commitAllowingStateLoss();
    }

    private void parseIntent() {
        sessionId = getIntent().getStringExtra("account");
        customization = (SessionCustomization) getIntent().getSerializableExtra("customization");
    }

    /**
     * 顶部栏副标题（在线状态）。
     */
    protected void setSubTitle(String subTitle) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(subTitle);
        }
    }

    @Override
    public void onBackPressed() {
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (customization != null) {
            customization.onActivityResult(this, requestCode, resultCode, data);
        }
    }
}
