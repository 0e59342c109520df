/*
 * Handles a photo picked from the chat input panel: it builds an image message and asks the server
 * whether the patient's conversation with the doctor is open before sending it. When the activity
 * intent has isUseMedical set, a second server check, getPatientDoctorState, makes that decision
 * instead. A conversation state of "0" finishes the activity and the photo is dropped. Any other
 * state sends the message through the chat SDK while a background thread passes the file to the
 * upload helper. The helper's callback then saves a record of the message through saveTextMessage,
 * with the consultation record id from the server response. Every request reads the secret key,
 * token and ids from SharedPreferences at the time it is made.
 */
package com.garveria.jsz.savepatient.im.action;

import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.entity.DoctorOrderConversition;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class ImagePatientAction extends com.netease.nim.uikit.business.session.actions.PickImageAction {

    public ImagePatientAction() {
        // The third argument is true here and false in SnapChatAction, with the same icon and
        // label.
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(final File file) {
        // The message is final so the callbacks below can later read its uuid, sender, time and
        // session id for the saved record.
        final IMMessage message = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        final String photoPath = file.getAbsolutePath();

            // Nothing is sent here; sending waits until the server has answered the
            // conversation-state check.
            doGetDoctorOrderImage(message,photoPath);

    }

    /**
     * Posts one message record to TextMessage.saveTextMessage, mapping each parameter to one JSON
     * key; the secret key and token are read from SharedPreferences on each call.
     */
    private void doSaveTxtMessage(String messageId,String msgType, String msgCategory, String isRead, String sender, String sendTime, String receiver, String receiveTime, String messageContent, String externalUri, String secLen,String consultationRecId){
        // 获取到secret Key
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String serviceName = "module=STW" + "&action=" + "TextMessage" + "&method=" + "saveTextMessage" + "&token=" + SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        // 设置传递参数
        JSONObject paramJsonObject = new JSONObject();
        paramJsonObject.put("message_id",messageId);
        paramJsonObject.put("type", msgType);
        // The intent lookup is guarded so a missing activity or intent only skips
        // medicineConfirmFlag instead of stopping the save; the flag is added only when
        // MedicalType is exactly "4".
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
        // voiceDuration is sent only for type "3"; the image callers pass "2", so the empty secLen
        // they pass is never sent.
        if ("3".equals(msgType)){
            paramJsonObject.put("voiceDuration",secLen);
        }
        ServiceServletProxy.getDefault().request(serviceName, paramJsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                // A null response is ignored; a processResult of "false" shows the server's
                // errorMessage, and any other value shows nothing.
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
                // Transport failures while saving are only logged; the chat message itself is
                // unaffected.
                Log.error(this,e);
            }
        });
    }

    /**
     * patientId is filled from Constants.PatientId and patientUserId from Constants.UserId; the
     * doctor's account is the message's session id.
     */
    private void doGetDoctorOrderImage(final IMMessage message, final String photoPath) {
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String patientUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId,null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject object = new JSONObject();
        object.put("patientId",userId);
        object.put("patientUserId",patientUserId);
        object.put("doctorAccid",message.getSessionId());


        String servicename ="module=STW"+"&action=ConsultationOrder"+"&method=getPatientDoctorConversitionState" +"&token="+tokenId;
        ServiceServletProxy.getDefault().request(servicename,object,secretKey, new ServiceServletProxy.Callback<DoctorOrderConversition>() {
            @Override
            public void success(final DoctorOrderConversition responseValue) {
                if (responseValue == null){
                    return;
                }

                // When isUseMedical is set, this response is used only for its null check and
                // getPatientDoctorState decides instead.
                if (getActivity().getIntent().getBooleanExtra("isUseMedical",false)){
                    getPatientDoctorState(message, photoPath);
                }else if ("0".equals(responseValue.getConversationState())){
                    getActivity().finish();
                }else {
                    // The upload runs off the calling thread and sendMessage below does not wait
                    // for it, so the record may be saved after the message is already sent.
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(getActivity(), photoPath,"1");
                            // With no helper there is no upload and no saved record, but the
                            // message is still sent below.
                            if (putObjectSamples == null) {
                                return;
                            }
                            // The listener is set before putObjectFromLocalFile starts, so the
                            // string it receives can be saved as externalUri.
                            putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                @Override
                                public void sendOssGetImageUuid(String oss) {
                                    // Arguments in order: type "2", category "1", state "0",
                                    // sender, send time in millis, receiver, receive time "0",
                                    // empty content, the callback string as externalUri, empty
                                    // secLen, and the record id from the server.
                                    doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", "", oss, "",responseValue.getConsultationRecId());
                                }
                            });
                            putObjectSamples.putObjectFromLocalFile();


                        }
                    }).start();
                    sendMessage(message);

                }



            }

            @Override
            public void error(SystemException e) {
                // On a request error nothing is sent and the exception message is shown to the
                // user.
                Log.error(this,e);
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds the same request body as doGetDoctorOrderImage but calls getPatientDoctorState and
     * does not check isUseMedical, so it ends the chain.
     */
    private void getPatientDoctorState(final IMMessage message, final String photoPath) {
        String userId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId,null);
        String patientUserId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId,null);
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey,null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId,null);
        JSONObject object = new JSONObject();
        object.put("patientId",userId);
        object.put("patientUserId",patientUserId);
        object.put("doctorAccid",message.getSessionId());

        String servicename ="module=STW"+"&action=ConsultationOrder"+"&method=getPatientDoctorState" +"&token="+tokenId;
        ServiceServletProxy.getDefault().request(servicename,object,secretKey, new ServiceServletProxy.Callback<DoctorOrderConversition>() {
            @Override
            public void success(final DoctorOrderConversition responseValue) {
                if (responseValue == null){
                    return;
                }

                 // Same rule as above: an exact "0" finishes the activity; anything else uploads,
                 // saves and sends.
                 if ("0".equals(responseValue.getConversationState())){
                     getActivity().finish();
                }else {
                    new Thread(new Runnable(){
                        @Override
                        public void run() {
                            PutObjectSamples putObjectSamples = GetImageView.getUcpassAccounts(getActivity(), photoPath,"1");
                            if (putObjectSamples == null) {
                                return;
                            }
                            putObjectSamples.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                @Override
                                public void sendOssGetImageUuid(String oss) {
                                    doSaveTxtMessage(message.getUuid(), "2", "1", "0", message.getFromAccount(), String.valueOf(message.getTime()), message.getSessionId(), "0", "", oss, "",responseValue.getConsultationRecId());
                                }
                            });
                            putObjectSamples.putObjectFromLocalFile();


                        }
                    }).start();
                    // The message is sent right away while the upload thread is still running.
                    sendMessage(message);

                }



            }

            @Override
            public void error(SystemException e) {
                // The error is logged and shown, and the picked photo is not sent.
                Log.error(this,e);
                Toast.makeText(getActivity(),e.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }


}
