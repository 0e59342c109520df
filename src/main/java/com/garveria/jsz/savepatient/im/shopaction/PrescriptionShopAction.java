/*
 * Input-panel action for sending prescription images within a consultation. onClick compares the
 * stored doctor id with the one given at construction. On a pass, it registers this object with
 * UrlDispatcher and opens PrescriptionImageActivity for a result, passing the consultation record
 * id. When getUrl is then called with local path(s) and uploaded key(s), each image is recorded
 * through saveTextMessage, tied to mRecId, and then sent as an IM message. savePrePic separately
 * posts one image URI for the consultation and patient.
 */
package com.garveria.jsz.savepatient.im.shopaction;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.PrescriptionImageActivity;
import com.garveria.jsz.savepatient.url.UrlDispatcher;
import com.garveria.jsz.savepatient.url.UrlHandler;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.File;

public class PrescriptionShopAction extends BaseAction implements UrlHandler {
    /**
     * Consultation record id, handed to the picker activity and stored with every saved message.
     */
    private String mRecId = "";
    /**
     * Doctor id of this chat, checked against the stored myDoctorId in onClick.
     */
    private String mdoctorId = "";

    public PrescriptionShopAction(String mRecId, String mdoctorId) {
        super(R.drawable.icon_liaotian_shangc, R.string.input_panel_prephoto);
        this.mRecId = mRecId;
        this.mdoctorId = mdoctorId;
    }

    @Override
    public void onClick() {
        String myDoctorId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.myDoctorId, "");
        // If either id is empty, the picker opens with no check. Otherwise the stored value must
        // contain mdoctorId as a substring: with stored "12,34", mdoctorId "34" passes and "56"
        // gets the toast.
        if (TextUtils.isEmpty(myDoctorId)||TextUtils.isEmpty(mdoctorId)) {
            // This object is set as the UrlHandler before the picker opens, so getUrl on this
            // instance is the handler in place while it runs.
            UrlDispatcher.setUrlHandler(this);
            Intent intent = new Intent(getActivity(), PrescriptionImageActivity.class);
            intent.putExtra("recId", mRecId);
            // Request code 1; the result itself is handled outside this class.
            getActivity().startActivityForResult(intent,1);
        }else {
            if (myDoctorId.contains(mdoctorId)){
                UrlDispatcher.setUrlHandler(this);
                Intent intent = new Intent(getActivity(), PrescriptionImageActivity.class);
                intent.putExtra("recId", mRecId);
                getActivity().startActivityForResult(intent,1);
            }else{
                // With mismatched doctor ids nothing opens; the toast says only the associated
                // doctor may prescribe.
                Toast.makeText(getActivity(),"只有关联医生才能开处方药",Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 上传处方笺到服务器。
     */
    public void savePrePic(String imageUrl) {
        // Reads the patient id, secret key and token from shared preferences and posts
        // consultationrecId, patientId and imageUri to savePrePic.
        String patientId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.PatientId, null);
        String secretkey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("consultationrecId", mRecId);
        params.put("patientId", patientId);
        params.put("imageUri", imageUrl);

        String url = "module=STW&action=TextMessage&method=savePrePic&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretkey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }

            @Override
            /* 服务器返回数据 */
            public void success(JSONObject values) {
                // Apart from this null check the reply is unused, so a server-side rejection goes
                // unreported.
                if (values == null) {
                    return;
                }
            }
        });
    }

    @Override
    public void getUrl(String externalUri, int index,String path) {
        // A null or empty path does nothing, so no message is sent and nothing is saved.
        if (!TextUtils.isEmpty(path)) {
            // A comma-separated path sends one image message per entry, each saved through
            // doSaveTxtMessage with the key at the same place in externalUri.
            if (path.contains(",")){
                String[] s = path.split(",");
                // Entry i of path pairs with entry i of externalUri, so externalUri must have at
                // least as many entries. For example, "a.jpg,b.jpg" with "k1,k2" gives two
                // messages: a.jpg saved with k1 and b.jpg with k2.
                String[] keys = externalUri.split(",");
                for (int i=0;i<s.length;i++){
                    File file=new File(s[i]);
                    IMMessage imageMessage;
                    if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
                        imageMessage = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
                    } else {
                        imageMessage = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
                    }
                    // Each record is requested before its message is sent, with type "2", receive
                    // time "0" and mRecId as the consultation id.
                    doSaveTxtMessage(imageMessage.getUuid(), "2", "1", "0", imageMessage.getFromAccount(), String.valueOf(imageMessage.getTime()), imageMessage.getSessionId(), "0", "", keys[i],"",mRecId);
                    sendMessage(imageMessage);
                }

            }else {
                // With no comma, the single file is sent and the whole externalUri is stored as
                // its key.
                File file=new File(path);
                //发送IM消息
                IMMessage imageMessage;
                if (getContainer() != null && getContainer().sessionType == SessionTypeEnum.ChatRoom) {
                    imageMessage = ChatRoomMessageBuilder.createChatRoomImageMessage(getAccount(), file, file.getName());
                } else {
                    imageMessage = MessageBuilder.createImageMessage(getAccount(), getSessionType(), file, file.getName());
                }

                //把数据保存到服务器
                doSaveTxtMessage(imageMessage.getUuid(), "2", "1", "0", imageMessage.getFromAccount(), String.valueOf(imageMessage.getTime()), imageMessage.getSessionId(), "0", "", externalUri,"",mRecId);
                sendMessage(imageMessage);
            }
        }
    }

    /**
     * Posts the record to saveTextMessage with the secret key and token from shared preferences.
     * Unlike the image-only action, it includes category, state, receiver and consultationRecId.
     */
    private void doSaveTxtMessage(String message_id, String type, String category, String state, String sender_id, String send_time, String receiver_id, String receive_time, String message_content, String externalUri,String voiceDuration,String consultationRecId) {
        String secretkey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        String url = "module=STW&action=TextMessage&method=saveTextMessage&token=" + tokenId;

        //服务器数据接口
        JSONObject params = new JSONObject();
        params.put("message_id",message_id);
        params.put("type",type);
        try {
            // The medicineConfirmFlag is added only when the hosting activity's intent has
            // MedicalType "4". If reading the intent throws, for example with no activity, the
            // exception is printed and the request still goes out without the flag.
            if ("4".equals(getActivity().getIntent().getStringExtra("MedicalType"))){
                params.put("medicineConfirmFlag","1");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        params.put("category",category);
        params.put("state",state);
        params.put("sender_id",sender_id);
        params.put("send_time",send_time);
        params.put("receiver_id",receiver_id);
        params.put("receive_time",receive_time);
        params.put("message_content",message_content);
        params.put("externalUri",externalUri);
        params.put("consultationRecId",consultationRecId);
        // voiceDuration is added only for type "3"; the calls in this class always pass "2".
        if("3".equals(type)){
            params.put("voiceDuration",voiceDuration );
        }
        //开始请求
        ServiceServletProxy.getDefault().request(url, params, secretkey, new ServiceServletProxy.Callback<JSONObject>() {
            //请求成功
            @Override
            public void success(JSONObject responseValues) {
                android.util.Log.e("123","消息存储服务器的返回"+ JSON.toJSONString(responseValues));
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
                // Errors are only logged, and the image message is still sent after this request.
                com.evvinix.common.Log.error(this, exception);

            }
        });
    }
}
