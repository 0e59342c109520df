/*
 * Shows a doctor-recommendation message without a head image, flagged as a middle item, and opens
 * the recommended service page when its check button is tapped. On each bind it reads the doctor
 * id from the RecommendedAttachment, the patient ids from MyApplication's login info, and the
 * sender's nickname, and the click listener captures them. The token and secret are read from
 * SharedPreferencesUtil only at tap time. The assembled URL is passed to MyOrderPayWebActivity.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 医嘱推荐按钮点击处
 */
public class RecommendedPackageHelper extends MsgViewHolderBase {
    private TextView mTvCheck;
    private RecommendedAttachment mReferralAttachment;

    @Override
    protected boolean isShowHeadImage() {
        return false;
    }


    public RecommendedPackageHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        mTvCheck = findViewById(R.id.tv_check);
    }

    @Override
    protected void bindContentView() {
        mReferralAttachment = (RecommendedAttachment) message.getAttachment();
        // These values are captured when the row is bound. A later change to the login info is
        // only seen after the row is bound again.
        String doctorUsId = mReferralAttachment.getDoctorUserId();
        String patientId = MyApplication.getLoginInfo().getPatientId() ;
        String patientUserId = MyApplication.getLoginInfo().getPatientUserId();
        String userDisplayName = message.getFromNick();
        mTvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

                // The doctor id and nickname go through Uri.encode because a nickname may hold
                // spaces or non-ASCII text. For example, "Dr Li" becomes "Dr%20Li". The flag
                // parameter is fixed at 1.
                String url = "https://app.patient-service.example/stw-web/mobile/stw_new_patient/serviceIntroduction/serviceIntroduction.html?"
                        + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorId="+Uri.encode(doctorUsId)+"&patientId="
                        +patientId+"&patientUserId="+patientUserId+"&flag=1&doctorName="+Uri.encode(userDisplayName);
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.packge_recommended_package;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_no_white_radius;
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }
}
