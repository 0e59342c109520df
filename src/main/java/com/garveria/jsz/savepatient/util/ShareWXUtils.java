/*
 * Builds WeChat share requests through the WeChat OpenSDK: two overloads send a mini-program card
 * to a chat session, and a third sends a webpage link to Moments. Each share method creates and
 * registers its own IWXAPI with Constants.APP_ID, builds a media object, wraps it in a
 * WXMediaMessage with a title, description and scaled thumbnail, then sends a SendMessageToWX.Req.
 * Thumbnails go through bmpToByteArray, which turns a bitmap into PNG bytes and recycles it when
 * asked.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.evvinix.common.Constants;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

public class ShareWXUtils {


    public static void shareMiNiToWeChat(String directPath,Context mContext) {
        // A fresh API handle is created and registered on every call, so no handle is kept between
        // shares.
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = directPath;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        // The mini-program page receives the current login's patient user id as its userId query
        // parameter.
        miniProgramObj.path = "/pages/publicAccountsView/publicAccountsView?optionType=1&userId="+MyApplication.getLoginInfo().getPatientUserId();
        // Mini program type chosen by the server environment: release, preview or test
        if ("https://app.healthnet.example/api/service".contains("healthnet")){
            // In the SDK these values mean 0 release, 1 test and 2 preview.
            miniProgramObj.miniprogramType = 0;
        }else if ("https://app.healthnet.example/api/service".contains("healthit")){
            miniProgramObj.miniprogramType = 2;
        }else {
            miniProgramObj.miniprogramType = 1;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "安康云健康端";
        msg.description = "我邀请你来安康云，足不出户，名医为您诊断服务。";
         Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.sharemin);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        // The decoded bitmap is recycled right after scaling. Passing true below makes
        // bmpToByteArray recycle the thumbnail as well, so neither bitmap can be used after this
        // point.
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        // WXSceneSession sends the card to a single chat rather than to Moments.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * Same as the other overload, except the thumbnail comes from the caller's drawable id and is
     * scaled to 350x280 instead of 200x200.
     */
    public static void shareMiNiToWeChat(String directPath,Context mContext ,int imgId) {
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = directPath;
        miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID";
        miniProgramObj.path = "/pages/publicAccountsView/publicAccountsView?optionType=1&userId="+MyApplication.getLoginInfo().getPatientUserId();
        if ("https://app.healthnet.example/api/service".contains("healthnet")){
            miniProgramObj.miniprogramType = 0;
        }else if ("https://app.healthnet.example/api/service".contains("healthit")){
            miniProgramObj.miniprogramType = 2;
        }else {
            miniProgramObj.miniprogramType = 1;
        }
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = "安康云健康端";
        msg.description = "我邀请你来安康云，足不出户，名医为您诊断服务。";
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), imgId);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 350, 280, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.scene = SendMessageToWX.Req.WXSceneSession;
        req.message = msg;
        api.sendReq(req);
    }

    /**
     * PNG is lossless, so the quality argument of 100 has no effect on the output. The bitmap is
     * recycled only after compress has written all its bytes, so recycling first would lose the
     * image.
     */
    public static byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        try {
            // Closing a ByteArrayOutputStream has no effect. The bytes were already copied into
            // result, and the catch exists only because close declares an exception.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Shares a plain webpage link to Moments (WXSceneTimeline). The title and the description
     * carry the same text, and the thumbnail is built the same way as in the first overload.
     */
    public static void shareWXWeChat(String shareCodeUrl, Context contex) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(contex, Constants.APP_ID);
        wxapi.registerApp(Constants.APP_ID);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareCodeUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我邀请你来安康云，足不出户，名医为您诊断服务。";
        msg.description = "我邀请你来安康云，足不出户，名医为您诊断服务。";
        Bitmap bmp = BitmapFactory.decodeResource(contex.getResources(), R.drawable.sharemin);
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 200, 200, true);
        bmp.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "miniProgram";
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);

    }
}
