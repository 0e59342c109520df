/*
 * Shows a consultation-end reminder built from a ChronicDiseaseAttachment's time and lets the user
 * answer once with a yes or no button. Each answer sends a fixed text message into the same
 * session and then marks the reminder by setting its content, which both listeners check before
 * sending.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.savepatient.R;

public class ChronicDiseaseHelper extends MsgViewHolderBase {

    private TextView tvTips;
    private TextView tvYes;
    private TextView tvNo;

    public ChronicDiseaseHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        tvTips = findViewById(R.id.tv_tips);
        tvYes = findViewById(R.id.tv_yes);
        tvNo = findViewById(R.id.tv_no);
    }

    @Override
    protected void bindContentView() {
        // Throws ClassCastException for any other attachment type.
        ChronicDiseaseAttachment attachment = (ChronicDiseaseAttachment) message.getAttachment();
        String time = attachment.getTime();
        // An empty or null time leaves the tip blank.
        if (!TextUtils.isEmpty(time)) {
            // With time "12" the tip says medication advice has been issued and 12 hours remain
            // before the consultation ends, and asks whether there are further questions; if not,
            // the consultation will end.
            tvTips.setText("用药建议已开具，距离咨询结束时间还有" + time + "小时，您是否还有问题咨询？若无本次咨询将结束。");
        } else {
            tvTips.setText("");
        }

        // Listeners read the holder's message at click time; empty content there means no answer
        // has been sent yet.
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(message.getContent())) {
                    // Sends "still have questions to ask" to the same session and session type
                    // through the container's proxy.
                    IMMessage message1 = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), "还有问题需要咨询");
                    getMsgAdapter().getContainer().proxy.sendMessage(message1);
                    // Marks the message as answered so a later tap on either button sends nothing.
                    message.setContent("结束时间提醒");
                }
            }
        });
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(message.getContent())) {
                    // Sends "no other questions"; the same marker then blocks both buttons.
                    IMMessage message1 = MessageBuilder.createTextMessage(message.getSessionId(), message.getSessionType(), "无其他问题");
                    getMsgAdapter().getContainer().proxy.sendMessage(message1);
                    message.setContent("结束时间提醒");
                }
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.chronicdisease;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }
}
