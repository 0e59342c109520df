/*
 * Sends pre-consultation photos tied to the record id and doctor id given at construction. For a
 * photo handed to onPicked, the image message is sent at once. A background thread then waits two
 * seconds and uploads the file through the helper. Its callback saves a message record through
 * saveTextMessage and registers the image under the record id through savePrePic. getUrl handles
 * the other path, which receives a URL string and a file-path string, each possibly
 * comma-separated. For each path it builds an image message, saves a record with the matching URL
 * and sends the message. mRecId feeds every record and savePrePic request, and setmRecId can
 * replace it.
 */
package com.garveria.jsz.savepatient.im.action;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class PreImageAction extends PickImageAction {
    /**
     * Starts empty and is set by the constructor; it is read when a callback fires, so a later
     * setmRecId changes which record an upload in progress is saved under.
     */
    private String mRecId = "";
    private String mdoctorId = "";
    public PreImageAction(String recId, String doctorid) {
        // Unlike the other two actions, this constructor uses the same-package PickImageAction,
        // which also takes the record and doctor ids.
        super(R.drawable.icon_liaotian_shangc, R.string.input_panel_prephoto, true, recId, doctorid);
        mRecId = recId;
        mdoctorId = doctorid;
        super.setType(-2);

    }



    @Override
    protected void onPicked(File file) {
        final IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        final String photoPath = file.getAbsolutePath();
        // The message is sent before any upload or server check, unlike ImagePatientAction, which
        // first asks for the conversation state.
        sendMessage(message);
        new Thread(new Runnable(){
            @Override
            public void run() {
                // The upload starts two seconds after sending; an interrupt during the wait is
                // only printed, and the upload still goes ahead.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(getActivity(), photoPath,"1");
                // A null helper means no upload, no saved record and no savePrePic call, although
                // the message has already been sent.
                if (putObjectSamples == null) {
                    return;
                }
                putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {

                    @Override
                    public void sendOssGetImageUuid(String oss) {
                        // The same callback string is used as the record's externalUri and, in the
                        // next call, as savePrePic's imageUri, both under mRecId.
                        doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", "", oss, "",mRecId);
                        getPatientConsultationOrder(oss);
                    }
                });
                putObjectSamples.putObjectFromLocalFile();
            }
        }).start();

    }
    /**
     * Posts to TextMessage.savePrePic with the record id under the key consultationrecId, the
     * patient id from Constants.PatientId, and the uploaded image's string.
     */
    private void getPatientConsultationOrder(String imageUri){
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject object = new JSONObject();
        object.put("consultationrecId",mRecId);
        object.put("patientId",userId);
        object.put("imageUri",imageUri);


        String servicename ="module=STW"+"&action=TextMessage"+"&method=savePrePic" +"&token="+tokenId;
        ServiceServletProxy.getDefault().request(servicename,object,secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null){
                    return;
                }
                // This endpoint reports status under "result", not "processResult" as
                // saveTextMessage does; only "false" shows the errorMessage toast.
                String result = responseValue.getString("result");
                String errorMessage = responseValue.getString("errorMessage");
                if ("false".equals(result)){
                    Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
        });

    }

    /**
     * Builds and posts one saveTextMessage record, adding medicineConfirmFlag only when the
     * intent's MedicalType is "4" and voiceDuration only for type "3".
     */
    private void doSaveTxtMessage(String messageId,String msgType, String msgCategory, String isRead, String sender, String sendTime, String receiver, String receiveTime, String messageContent, String externalUri, String secLen,String consultationRecId){
        // 获取到secret Key
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String serviceName = "module=STW" + "&action=" + "TextMessage" + "&method=" + "saveTextMessage" + "&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        // 设置传递参数
        JSONObject paramJsonObject = new JSONObject();
        paramJsonObject.put("message_id",messageId);
        paramJsonObject.put("type", msgType);
        try {
            String medicalType = getActivity().getIntent().getStringExtra("MedicalType");
            if ("4".equals(medicalType)){
                paramJsonObject.put("medicineConfirmFlag","1");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        paramJsonObject.put("category",msgCategory);
        paramJsonObject.put("state",isRead);
        paramJsonObject.put("sender_id",sender);
        paramJsonObject.put("send_time", sendTime);
        paramJsonObject.put("receiver_id", receiver);
        paramJsonObject.put("receive_time", receiveTime);
        paramJsonObject.put("message_content", messageContent);
        paramJsonObject.put("externalUri", externalUri);
        paramJsonObject.put("consultationRecId", consultationRecId);
        if ("3".equals(msgType)){
            paramJsonObject.put("voiceDuration",secLen);
        }
        ServiceServletProxy.getDefault().request(serviceName, paramJsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                if (responseValue == null){
                    return;
                }
                String result = responseValue.getString("processResult");
                if ("false".equals(result)){
                    String errorMessage = responseValue.getString("errorMessage");
                    Toast.makeText(getActivity(),errorMessage,Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }
        });
    }

    @Override
    public void getUrl(String url, int type, String filePath) {
        // A null or empty filePath sends nothing and saves nothing, whatever url holds.
        if (!TextUtils.isEmpty(filePath)){
            // Paths and URLs are paired by index. For example, with filePath "a.jpg,b.jpg" and url
            // "u1", a.jpg is saved with u1 and sent, while b.jpg is sent with no saved record,
            // because split.length 1 is not greater than 1.
            if (filePath.contains(",")){
                String[] filePaths = filePath.split(",");
                String[] split = url.split(",");
                for (int i = 0; i < filePaths.length; i++) {
                    File file = new File(filePaths[i]);
                    // A chat room container gets a chat-room image message; otherwise, including
                    // when there is no container, a normal image message for the current session
                    // is built.
                    IMMessage message = getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom ? ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName()) : MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());

                    if (split.length>i){
                        doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", "", split[i], "",mRecId);
                    }
                    sendMessage(message);
                }

            }else {
                // With a single path the whole url string becomes externalUri, and the record
                // request is issued before the message is sent.
                File file = new File(filePath);
                IMMessage message = getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom ? ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName()) : MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());

                doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", "", url, "",mRecId);
                sendMessage(message);
            }

        }
    }

    public String getmRecId() {
        return mRecId;
    }

    public void setmRecId(String mRecId) {
        this.mRecId = mRecId;
    }
}
