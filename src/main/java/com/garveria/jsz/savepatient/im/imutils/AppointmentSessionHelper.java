/*
 * Shows an appointment message as a tappable card that opens the appointment web page in
 * MyOrderPayWebActivity. bindContentView casts the message's attachment to AppointmentAttachment
 * and copies its doctor user id and recId. It then installs a click handler that joins these ids
 * with the current login values into the page address, which is passed as the url extra.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;

public class AppointmentSessionHelper extends MsgViewHolderBase {


    private LinearLayout item;
    private AppointmentAttachment attachment;

    public AppointmentSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.appointmentll;
    }

    @Override
    protected void inflateContentView() {
        item = (LinearLayout) findViewById(R.id.item);
    }

    @Override
    protected void bindContentView() {
        attachment = (AppointmentAttachment) message.getAttachment();
        // These two values are captured into locals at bind time, so the handler keeps the ids of
        // the message it was bound with even after the attachment field is reassigned.
        String doctorUserId=attachment.getDoctorUserId();
        String recId=attachment.getRecId();
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login values are read from MyApplication at click time, so they reflect the
                // session current when the card is tapped. Only recId and doctorUserId are
                // percent-encoded.
                String p = "https://app.patient-portal.example/web/mobile/discountPackage/patient/myAppointment/appointment.html?" +
                        "tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                        "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                        "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                        "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                        "&recId=" + Uri.encode(recId) +
                        "&doctorUserId=" + Uri.encode(doctorUserId);
                Intent intent = new Intent(item.getContext(), MyOrderPayWebActivity.class);
                intent.putExtra("url", p);
                item.getContext().startActivity(intent);
            }
        });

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
