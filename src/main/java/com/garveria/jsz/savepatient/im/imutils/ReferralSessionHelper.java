/*
 * Renders a referral notice in chat and opens the referral application detail page on tap. Binding
 * casts the attachment to ReferralAttachment, writes a sentence built from its doctor and hospital
 * names into tv_content, and sets a click listener on tv_message. At tap time the listener reads
 * the token and secret from SharedPreferencesUtil, adds the attachment's doctor id and referral
 * record id, and starts WebViewWatchActivity with the URL.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 转诊信息页面
 */

public class ReferralSessionHelper extends MsgViewHolderBase {
    private TextView mTvCheck;
    private ReferralAttachment mReferralAttachment;
    private TextView mContent;

    public ReferralSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mTvCheck = findViewById(R.id.tv_message);
        mContent = findViewById(R.id.tv_content);
    }

    @Override
    protected void bindContentView() {
        mReferralAttachment = (ReferralAttachment) message.getAttachment();
        String hospitalName = mReferralAttachment.getHospitalName();
        String mDoctorName = mReferralAttachment.getmDoctorName();
        // The sentence reads "<doctor> has applied to refer you to <hospital>; tap to view the
        // referral details". For example, doctor "Wang" and hospital "City Hospital" give
        // "Wang医生已为您申请转诊至City Hospital,...". A null name appears as "null".
        mContent.setText(mDoctorName + "医生已为您申请转诊至" + hospitalName + ",点击后,可查看转诊申请详情");
        mTvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                // The listener reads the mReferralAttachment field at tap time. The latest bind
                // has set it, so a recycled row uses the record id of the message it shows now.
                String referralRecId = mReferralAttachment.getReferralRecId();
                String url = "https://app.patient-service.example/stw-web/mobile/referralApplication/applicationDetail_patient.html?" +
                        "tokenId=" + tokenId +
                        "&secretKey=" + secretKey +
                        "&doctorId=" + Uri.encode(mReferralAttachment.getmDoctorId()) +
                        "&referralRecId=" + Uri.encode(referralRecId);
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.referral_session_helper;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }
}
