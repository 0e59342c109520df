/*
 * Adds a chat input action that sends a picked image only after the backend confirms the patient
 * still has an open consultation with the doctor of this session. onPicked builds the image IM
 * message and hands it to doGetDoctorOrderImage. When the activity was opened with isUseMedical,
 * that method defers to getPatientDoctorState; otherwise it handles the state itself. In both
 * paths a state of "0" finishes the activity without sending. Otherwise the image is uploaded on a
 * new thread and the IM message is sent; once the upload listener reports a uuid, doSaveTxtMessage
 * records the message on the server.
 */
package com.netease.nim.avchatkit;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.appclass.DoctorOrderConversition;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.alibabaoss.PutObjectSamples;
import com.garveria.jsz.savepatient.picasso.GetImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.actions.PickImageAction;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

/**
 * 图片消息
 */
public class ImagePatientAction extends PickImageAction {

    public ImagePatientAction() {
        // Registers the action with the photo icon and the input panel's photo label.
        super(R.drawable.icon_liaotian_zhaopian, R.string.input_panel_photo, true);
    }

    @Override
    protected void onPicked(File file) {
        //发送图片消息
        IMMessage imagePatientMessage = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
        // The message is built before the state check, but it is only sent if the check passes;
        // the absolute path is kept for the upload.
        doGetDoctorOrderImage(imagePatientMessage, file.getAbsolutePath());//先去获取是否存在问诊会话，存在继续图片消息发送过程，如果不存在结束当前页面
    }

    /**
     * 存储文本消息
     */
    private void doSaveTxtMessage(String message_id, String type, String category, String state, String sender_Id,
                                  String send_time, String receiver_id, String receive_time,
                                  String message_content, String externalUri, String voice_duration,String consultationRecId) {
        /**@param
         * consultationRecId 问诊订单ID */
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);//秘钥 密码
        //获取TokenId令牌
        String TokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        // The token travels in the method query string, while the parameters and secret key are
        // passed separately to ServiceServletProxy.request.
        String method = "module=STW&action=TextMessage&method=saveTextMessage&token=" + TokenId;
        //实例化对象
        JSONObject param = new JSONObject();
        param.put("message_id", message_id);//消息ID
        param.put("type", type);//消息类型
        try {
            // MedicalType "4" adds medicineConfirmFlag. The try means any exception here only
            // skips the flag rather than aborting the save.
            if ("4".equals(getActivity().getIntent().getStringExtra("MedicalType"))) {
                param.put("medicineConfirmFlag", "1");//电子处方药品配给操作参数
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        param.put("category", category);//发送者身份
        param.put("state", state);//消息状态
        param.put("sender_id", sender_Id);
        param.put("send_time", send_time);//发送时间
        param.put("receiver_id", receiver_id);
        param.put("receive_time", receive_time);//接收时间
        param.put("message_content", message_content);//消息内容
        param.put("externalUri", externalUri);//Oss文件的UUID
        param.put("consultationRecId",consultationRecId);//问诊订单ID
        // voiceDuration is added only for type "3"; the image path in this class always passes
        // "2", so it is never sent from here.
        if ("3".equals(type)) {
            param.put("voiceDuration", voice_duration);//语音消息的语音时间长度
        }
        ServiceServletProxy.getDefault().request(method, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject returnValue) {
                JSONObject jsonObject = returnValue;
                Log.e("123", "消息存储服务器的返回" + JSON.toJSONString(jsonObject));
                // A null response is ignored silently. Only a processResult of exactly "false"
                // shows the server's errorMessage; any other value, including a missing one,
                // counts as success.
                if (returnValue == null) {
                    return;
                }
                //判断是否存储成功
                String processResult = jsonObject.getString("processResult");
                if ("false".equals(processResult)) {
                    //存储失败
                    String errorMessage = jsonObject.getString("errorMessage");
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }
    private void doGetDoctorOrderImage(final IMMessage imageMessage,final String absPath){
        //发送图片消息
        // 先要去查询是否拥有有效问诊订单
        //查询会话状态
        //获取患者档案ID
        String PatientId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.PatientId, null);
        //获取用户的ID
        String UserId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.UserId, null);
        //获取秘钥
        String SecretKey = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.SecretKey, null);
        //获取TokenId令牌
        String TokenId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.TokenId, null);
        // The query identifies the patient record, the patient user and the doctor account, which
        // is taken from the message's session id.
        JSONObject orderState = new JSONObject();
        orderState.put("patientId", PatientId);
        orderState.put("patientUserId", UserId);
        orderState.put("doctorAccid", imageMessage.getSessionId());
        String method = "module=STW&action=ConsultationOrder&method=getPatientDoctorConversitionState&token=" + TokenId;
        //发送请求
        ServiceServletProxy.getDefault().request(method, orderState, SecretKey, new ServiceServletProxy.Callback<DoctorOrderConversition>() {
            @Override
            public void success(final DoctorOrderConversition responseValue) {
                if (responseValue == null) {
                    return;
                }
                // With isUseMedical true, this first response is used only for its null check, and
                // a second request to getPatientDoctorState decides whether to send.
                if(getActivity().getIntent().getBooleanExtra("isUseMedical",false)){//判断是否是电子处方访问进入
                    getPatientDoctorState(imageMessage,absPath);
                }else {
                    //获取会话状态
                    final DoctorOrderConversition DOrderConversition = responseValue;
                    String ConversationState = DOrderConversition.getConversationState();
                    // Only exactly "0" ends the session; a null or any other state goes on to
                    // upload and send.
                    if ("0".equals(ConversationState)) {
                        //会话结束
                        getActivity().finish();
                    } else {
                        //会话没有结束
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                PutObjectSamples puobj = GetImageView.getUcpassAccounts(getActivity(), absPath, "1");//上传至oss
                                puobj.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                    @Override
                                    public void sendOssGetImageUuid(String uuid) {
                                        //发送存储图片消息服务器存储的请求 直接存储文本消息的UUID就行 文本消息内容存放外置Id
                                        doSaveTxtMessage(imageMessage.getUuid(), "2", "1", "0",
                                                imageMessage.getFromAccount(), imageMessage.getTime() + "", imageMessage.getSessionId(),
                                                "0", "", uuid, "",
                                                DOrderConversition.getConsultationRecId());
                                    }
                                });
                                puobj.putObjectFromLocalFile();
                            }
                        }).start();
                        sendMessage(imageMessage);
                    }
                }


            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // On error the exception message is shown; the image is neither uploaded nor sent,
                // and the activity stays open.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * Repeats the non-prescription branch of doGetDoctorOrderImage against the
     * getPatientDoctorState endpoint. It has no isUseMedical check, so control never loops back.
     */
    private void getPatientDoctorState(final IMMessage imageMessage,final String absPath){
        //发送图片消息 -- 电子处方进入
        // 先要去查询是否拥有有效问诊订单
        //查询会话状态
        //获取患者档案ID
        String PatientId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.PatientId, null);
        //获取用户的ID
        String UserId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.UserId, null);
        //获取秘钥
        String SecretKey = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.SecretKey, null);
        //获取TokenId令牌
        String TokenId = SharedPreferencesUtil.getInstance(this.getActivity()).getString(Constants.TokenId, null);
        JSONObject orderState = new JSONObject();
        orderState.put("patientId", PatientId);
        orderState.put("patientUserId", UserId);
        orderState.put("doctorAccid", imageMessage.getSessionId());
        String method = "module=STW&action=ConsultationOrder&method=getPatientDoctorState&token=" + TokenId;
        //发送请求
        ServiceServletProxy.getDefault().request(method, orderState, SecretKey, new ServiceServletProxy.Callback<DoctorOrderConversition>() {
            @Override
            public void success(final DoctorOrderConversition responseValue) {
                DoctorOrderConversition DOrderConversition = null;
                if (responseValue == null) {
                    return;
                }

                    //获取会话状态
                    DOrderConversition = responseValue;
                    String ConversationState = DOrderConversition.getConversationState();
                    // As in the other path, only exactly "0" finishes the activity without
                    // sending.
                    if ("0".equals(ConversationState)) {
                        //会话结束
                        getActivity().finish();
                    } else {
                        //会话没有结束
                        new Thread(new Runnable() {//开启子线程存储图片
                            @Override
                            public void run() {
                                PutObjectSamples puobj = GetImageView.getUcpassAccounts(getActivity(), absPath, "1");//上传至oss
                                puobj.setOssGetImageUuidListener(new PutObjectSamples.OssGetImageUuidListener() {
                                    @Override
                                    public void sendOssGetImageUuid(String uuid) {
                                        //发送存储图片消息服务器存储的请求 直接存储文本消息的UUID就行 文本消息内容存放外置Id
                                        doSaveTxtMessage(imageMessage.getUuid(), "2", "1", "0",
                                                imageMessage.getFromAccount(), imageMessage.getTime() + "", imageMessage.getSessionId(),
                                                "0", "", uuid, "",
                                                responseValue.getConsultationRecId());
                                    }
                                });
                                puobj.putObjectFromLocalFile();
                            }
                        }).start();
                        // Sent immediately, independent of whether the background upload and the
                        // server save succeed.
                        sendMessage(imageMessage);//发送IM消息
                    }
            }
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
