/*
 * Opens the released version of a WeChat mini program through the WeChat open SDK, using the app
 * id from Constants.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 通过微信 SDK 打开微信小程序(正式版)
 */
public class LaunchMiniProgram {

    /**
     * @param context  上下文
     * @param userName 小程序原始 id
     * @param path     小程序里要打开的页面及参数，例如 "pages/index/index?userId=1"
     */
    public static void startMiniProgram(Context context, String userName, String path) {
        // A new API object is created on each call, and the boolean returned by sendReq, which
        // tells whether the request was dispatched, is ignored.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }
}
