/*
 * Shows the photo icon and label with false passed to the base picker, and does nothing with a
 * picked file.
 */
package com.garveria.jsz.savepatient.im.action;

import com.garveria.jsz.savepatient.R;

import java.io.File;

public class SnapChatAction extends com.netease.nim.uikit.business.session.actions.PickImageAction {

    public SnapChatAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, false);
    }

    @Override
    protected void onPicked(File file) {
    }
}
