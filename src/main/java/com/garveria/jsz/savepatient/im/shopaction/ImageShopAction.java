/*
 * Lets the user pick an image and sends it as an IM image message. Meanwhile a background thread
 * uploads the local file through PutObjectSamples and, once the upload reports its key, records
 * the message with the server. onPicked builds the message first so its uuid, sender, time and
 * session id can be reused in the server record. The send runs right away on the calling thread
 * and does not wait for the upload. The record is written only if the upload helper is obtained
 * and its listener fires.
 */
package com.garveria.jsz.savepatient.im.shopaction;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class ImageShopAction extends PickImageAction {
    public ImageShopAction() {
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        // 创建图片消息
        final IMMessage imMessage;
        // Chat rooms use the chat-room builder. Every other session, and a null container, falls
        // to the ordinary builder with the action's session type.
        if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
            imMessage = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
        } else {
            imMessage = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        }
        // The path is copied into a final local so the anonymous Runnable can read it.
        final String absolutePath = file.getAbsolutePath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A null helper ends the thread quietly: the image message below is still sent,
                // but no server record is written.
                PutObjectSamples mPutObject = GetImageView.getUcpassAccounts(getActivity(),absolutePath,"1");
                if (mPutObject == null) {
                    return;
                }
                // The listener is registered before the upload starts, so it is in place when the
                // key comes back.
                mPutObject.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                    @Override
                    public void sendOssGetImageUuid(String OssImageUuid) {
                        // Type "1", receive time "0", empty content, and the upload key as the
                        // file URI. category, state and consultationRecId are passed but never
                        // placed into the request body.
                        doSaveTxtMessage(imMessage.getUuid(), "1", "1", "0", imMessage.getFromAccount(), String.valueOf(imMessage.getTime()), imMessage.getSessionId(), "0", "", OssImageUuid,"","");
                    }
                });
                mPutObject.putObjectFromLocalFile();
            }
        }).start();
        // 发送图片消息
        sendMessage(imMessage);
    }

    /**
     * Reads the secret key, token and user id from shared preferences and posts the record to
     * insertServiceMessage. The sender is marked as user type "2" and the receiver as type "1";
     * voiceDuration is added only when type is "2".
     */
    private void doSaveTxtMessage(String message_id, String type, String category, String state, String sender_id, String send_time, String receiver_id, String receive_time, String message_content, String externalUri,String voiceDuration,String consultationRecId) {
        String secretkey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String token=SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String userId=SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        String url = "module=STW&action=Mall&method=insertServiceMessage&token=" + token;
        //服务器数据接口
        JSONObject params = new JSONObject();
        params.put("message_id",message_id );
        params.put("type",type );
        params.put("send_time",send_time );
        params.put("from_user_id", userId);
        params.put("from_user_type","2" );
        params.put("from_im_id",sender_id );
        params.put("to_user_type", "1");
        params.put("to_im_id", receiver_id);
        params.put("receive_time",receive_time );
        params.put("message_content",message_content );
        params.put("file_uri",externalUri );
        if("2".equals(type)){
            params.put("voiceDuration",voiceDuration );
        }

        //开始请求
        ServiceServletProxy.getDefault().request(url, params, secretkey, new ServiceServletProxy.Callback<JSONObject>() {
            //请求成功
            @Override
            public void success(JSONObject responseValues) {
                Log.e("123","消息存储服务器的返回"+ JSON.toJSONString(responseValues));
                // A null response is ignored, and a processResult of "false" shows the server's
                // errorMessage as a toast.
                if (responseValues == null) {
                    return;
                }
                if ("false".equals(responseValues.getString("processResult"))) {
                    String errorMessage = responseValues.getString("errorMessage");
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void error(SystemException exception) {
                // Failures are only logged; the IM message has already been sent and nothing is
                // retried.
                com.evvinix.common.Log.error(this, exception);

            }
        });
    }

}
