/*
 * Renders a questionnaire chat message and opens its questionnaire web page on tap. The chat
 * adapter calls inflateContentView to look up the row's views, then bindContentView for the
 * message the row shows. Binding casts the message attachment to QuestionnaireAttachment, shows
 * its text, and installs a click listener. At tap time the listener reads the login values from
 * SharedPreferencesUtil, adds the doctor id from the hosting activity's intent and the
 * attachment's creation time to a fixed query URL, and starts MyOrderPayWebActivity.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 聊天界面问卷消息
 */
public class QuestionnaireHelper extends MsgViewHolderBase {
    private TextView tContext;
    private LinearLayout item;
    private QuestionnaireAttachment attachment;

    public QuestionnaireHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        item = findViewById(R.id.item);
        tContext = findViewById(R.id.tContext);

    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the message carries any other attachment type.
        attachment = (QuestionnaireAttachment) message.getAttachment();
        // When the questionnaire text is null or empty, tContext is cleared.
        if (!TextUtils.isEmpty(attachment.getQueStr())) {
            tContext.setText(attachment.getQueStr());
        } else {
            tContext.setText("");
        }

        // Each bind replaces the listener, so a recycled row opens the page for the message it
        // shows now. The listener reads the attachment field, which the latest bind has set.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                String SecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                // The doctor id comes from the hosting activity's launch intent, not from the
                // message. A preference that is missing is concatenated as the text "null".
                String doctorUserId = getMsgAdapter().getContainer().activity.getIntent().getStringExtra("doctorUserId");
                String receiveUrl = "https://app.patient-service.example/stw-web/mobile/stw_new_patient/questionnaire/questionnaireIndexList.html?";
                String url = receiveUrl + "tokenId=" + tokenId
                        + "&secretKey=" + SecretKey
                        + "&patientId=" + patientId
                        + "&doctorUserId=" + Uri.encode(doctorUserId)
                        + "&createdOn=" + Uri.encode(String.valueOf(attachment.getCreatedOn()))
                        + "&sendType=3";
                // These keyed extras go to the web activity. The title is always "medication
                // advice", whatever the questionnaire text is.
                intent.putExtra("startme", "startme");
                intent.putExtra("url", url);
                intent.putExtra("titleName", "用药建议");
                intent.putExtra("usemed", "usemed");
                context.startActivity(intent);
            }
        });


    }

    @Override
    protected int getContentResId() {
        return R.layout.questionnairell;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }


}
