/*
 * Gives the UIKit the online status text for an account; the short and the detailed text are both
 * always empty, whatever the account.
 */
package com.garveria.jsz.savepatient.im.event;

import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;

/**
 * 在线状态文案。云信没有推送任何帐号的在线状态事件时，不知道对方是否在线，不显示文案。
 */
public class DemoOnlineStateContentProvider implements OnlineStateContentProvider {

    @Override
    public String getSimpleDisplay(String account) {
        return "";
    }

    @Override
    public String getDetailDisplay(String account) {
        return "";
    }
}
