/*
 * Shows an open-inspection attachment as a chat bubble and turns taps on it into a web page. The
 * overridden hooks supply the layout, look up its views and pick the bubble backgrounds.
 * bindContentView casts the message's attachment to OpenInspectionAttachment and installs click
 * listeners on the upper and lower areas. Each click reads the stored token and secret from shared
 * preferences and builds a detail URL from the attachment's ids and type. It then starts
 * WebViewWatchActivity with that URL.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 开放检测
 */
public class OpenInspectionSessionHelper extends MsgViewHolderBase {

    private LinearLayout ll;
    private LinearLayout ll_bot;
    private TextView mTvCheck;


    /**
     * This field is reassigned on every bind, and the listeners read it only when tapped. They
     * therefore use the attachment of the message most recently bound to this holder.
     */
    private OpenInspectionAttachment mOpenInspectionAttachment;

    public OpenInspectionSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        return R.layout.open_inspection_session_helper;
    }


    @Override
    protected void inflateContentView() {
        // The views come from the layout returned by getContentResId; ll and ll_bot are the two
        // tappable areas.
        mTvCheck = (TextView) this.findViewById(R.id.tv_message);
        ll = (LinearLayout) this.findViewById(R.id.ll);
        ll_bot = (LinearLayout) this.findViewById(R.id.ll_bot);
    }

    @Override
    protected int leftBackground() {
        // The same white rounded background is returned for both sides, so incoming and outgoing
        // bubbles look alike.
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected void bindContentView() {

        // The cast assumes the attachment is an OpenInspectionAttachment; any other attachment
        // type throws ClassCastException here.
        mOpenInspectionAttachment = (OpenInspectionAttachment) message.getAttachment();


        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // The token and secret are read at click time, not bind time, so the latest stored
                // values are used. Null is the default when a key is missing.
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

                // The patient id, named roomId here, goes into the patientId query parameter.
                String roomId = mOpenInspectionAttachment.getPatientId();

                String doctorId = mOpenInspectionAttachment.getDoctorUserId();


                String type = mOpenInspectionAttachment.getMtype();


                // The patient id, doctor id, suggestion id and type are percent-encoded with
                // Uri.encode, while the token and secret are appended as stored. For example, a
                // type of "a b" becomes "type=a%20b".
                String url = "https://app.example/web-app/mobile/openInspection/inspectionDetail.html?tokenId="+tokenId
                        +"&secretKey=" + secretKey+"&patientId=" + Uri.encode(roomId) + "&doctorId="+Uri.encode(doctorId) + "&suggestionId=" + Uri.encode(mOpenInspectionAttachment.getSuggestioned()) +"&type=" + Uri.encode(type) ;
                // The finished URL is passed to WebViewWatchActivity under the "url" extra.
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);


            }
        });

        // The lower area builds the same URL and opens the same activity as the upper one.
        ll_bot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);

                String roomId = mOpenInspectionAttachment.getPatientId();

                String doctorId = mOpenInspectionAttachment.getDoctorUserId();


                String type = mOpenInspectionAttachment.getMtype();


                String url = "https://app.example/web-app/mobile/openInspection/inspectionDetail.html?tokenId="+tokenId
                        +"&secretKey=" + secretKey+"&patientId=" + Uri.encode(roomId) + "&doctorId="+Uri.encode(doctorId)+ "&suggestionId=" + Uri.encode(mOpenInspectionAttachment.getSuggestioned()) +"&type=" + Uri.encode(type) ;
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);


            }
        });


    }
}
