package com.garveria.jsz.savepatient.im.action;

/**
 * 带问诊记录的选图操作（UIKit 选图操作的患者端版本）。
 * A picked picture goes to onPicked. Pictures that were already uploaded elsewhere come back
 * through getUrl. The consultation record id and the doctor id are kept by the subclass.
 */
public abstract class PickImageAction extends com.netease.nim.uikit.business.session.actions.PickImageAction {

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect, String recId, String doctorId) {
        super(iconResId, titleId, multiSelect);
    }

    /**
     * Uploaded pictures: url holds their keys, filePath their local files, both comma-separated.
     * Nothing is done here; an action that takes such pictures overrides it.
     */
    public void getUrl(String url, int type, String filePath) {
    }
}
