/*
 * Shows a message carrying an ApplyForRelateDoctorAttachment as a clickable card. On each bind,
 * bindContentView takes the attachment from the message and installs a click handler. The handler
 * builds a web page address from stored login values and the attachment ids, then opens it in
 * SearchMedicalWebActivity. The method then asks the server for the application state through
 * ServiceServletProxy. Views are looked up once in inflateContentView and reused, so the
 * attachment field holds the message of the latest bind.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.SearchMedicalWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ApplyForRelateDoctorHelper extends MsgViewHolderBase {

    private TextView tv_message;
    private ApplyForRelateDoctorAttachment attachment;
    private View click_tt;


    public ApplyForRelateDoctorHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.apply_for_relate_doctor;
    }

    @Override
    protected void inflateContentView() {
        click_tt = findViewById(R.id.click_tt);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    protected void bindContentView() {
        // The listener below reads this field and the message when it is clicked rather than
        // capturing them now, so a click uses whatever message the holder was last bound to.
        attachment = (ApplyForRelateDoctorAttachment) message.getAttachment();
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The pattern puts the hour right after the day with no separator.
                // SimpleDateFormat formats in the device's default time zone and locale.
                String formatDate = "yyyy-MM-ddHH:mm";
                Date date = new Date(message.getTime());
                String applyTime = new SimpleDateFormat(formatDate).format(date);

                // Each lookup defaults to null, and a missing value is concatenated into the
                // address as the text null.
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId,null);
                String patientUserId=SharedPreferencesUtil.getInstance(context).getString(Constants.UserId,null);
                // Only the three attachment values go through Uri.encode, which percent-encodes
                // characters such as & and = so they cannot split into extra query parameters.
                String p="https://app.patient-portal.example/web/mobile/new_patient/applyDoctorDetail/applyDoctorDetail.html?" +
                        "tokenId=" + tokenId +
                        "&secretKey=" + secretKey+
                        "&patientId=" + patientId+
                        "&doctorUserId=" + Uri.encode(attachment.getDoctorUserId())+
                        "&applyTime=" + applyTime+
                        "&applicationId=" + Uri.encode(attachment.getApplicationId())+
                        "&orderId=" + Uri.encode(attachment.getOrderId());
                Intent intent = new Intent(context, SearchMedicalWebActivity.class);
                intent.putExtra("url", p);
                context.startActivity(intent);
            }
        });

        // This runs on every bind, so a row that is bound again sends another state request.
        getStateByPatientIdAndDoctorUserId();
    }

    private void getStateByPatientIdAndDoctorUserId() {
        // Credentials here come from the common library's SharedPreferencesUtil, not the app's own
        // class used in the click handler. The token goes into the request string, while the
        // secret key is passed separately to request.
        String secretKey = com.evvinix.common.SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=DoctorPatientApplication&method=getStateByPatientIdAndDoctorUserId&token="+ com.evvinix.common.SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId,null);
        JSONObject data=new JSONObject();
        data.put("doctorUserId",attachment.getDoctorUserId());
        data.put("patientId",attachment.getPatientId());
        data.put("applicationId",attachment.getApplicationId());
        data.put("orderId",attachment.getOrderId());
        ServiceServletProxy.getDefault().request(url, data, secretKey,new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject==null){
                    return;
                }
                String applicationState=jsonObject.getString("applicationState");
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged, and the card stays clickable.
                Log.error(this, ex);
            }

        });
    }

    @Override
    protected int leftBackground() {
        // Both sides return the same drawable, so sent and received cards share one background.
        return R.drawable.rectangle_white_enght_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }
}
