/*
 * Installs an adapter that forwards each AVChatKit log call (ui, e, i, d) to the UI kit's LogUtil
 * with the same arguments, so both kits write to one log.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.netease.nim.avchatkit.AVChatKit;
import com.netease.nim.avchatkit.common.log.ILogUtil;
import com.netease.nim.uikit.common.util.log.LogUtil;

public class LogHelper {
    public static void init() {

        AVChatKit.setiLogUtil(new ILogUtil() {
            @Override
            public void ui(String str) {
                LogUtil.ui(str);
            }

            @Override
            public void e(String tag, String error) {
                LogUtil.e(tag, error);
            }

            @Override
            public void i(String tag, String info) {
                LogUtil.i(tag, info);
            }

            @Override
            public void d(String tag, String content) {
                LogUtil.d(tag, content);
            }
        });
    }
}
