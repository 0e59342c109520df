/*
 * Shows an in-chat card that tells the patient a clinic appointment was booked for them and that
 * they need to pay for it. When the card is bound to a message, the doctor, session, price and
 * date are copied from the message attachment into fields. A tap uses those fields to ask the
 * server whether payment may go ahead. If the server agrees, a payment web page opens. If not, the
 * server's message or a fallback message is shown as a toast.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class ComeAppointmentSessionHelper extends MsgViewHolderBase {
    /**
     * Set again on every bind, so it always describes the message this holder currently shows.
     */
    private ComeAppointmentAttachment attachment;

    /**
     * These values come from the last bind and are read when the card is tapped, which may be much
     * later.
     */
    private String doctorId;
    private String session;
    private String price;
    private String date;

    private LinearLayout item;
    private TextView tContext;

    public ComeAppointmentSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        // These lookups depend on the layout returned by getContentResId; both ids must exist in
        // it.
        item = (LinearLayout) findViewById(R.id.item);
        tContext = (TextView) findViewById(R.id.tContext);
    }

    @Override
    protected void bindContentView() {
        // The cast requires that only messages with this attachment type are routed to this
        // holder.
        attachment = (ComeAppointmentAttachment) message.getAttachment();
        attachment.getDoctorUserId();
        attachment.getRecId();
        doctorId = attachment.getDoctorId();
        session = attachment.getSession();
        String  doctorName = attachment.getDoctorName();
        price = attachment.getPrice();
        date = attachment.getDate();

        // A null or empty doctor name falls back to the same prompt without the name.
        if (!TextUtils.isEmpty(doctorName)) {
            tContext.setText("我们已为您预约了"+ doctorName+"医生的门诊，请及时支付门诊预约费用");
        } else {
             tContext.setText("我们已为您预约了医生的门诊，请及时支付门诊预约费用");
        }

        // The listener is replaced on every bind, so a recycled view never keeps the previous
        // message's action.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                judgeClinicForCS();
            }
        });

    }

    /**
     * Sends the patient id, doctor id and message time to the server. The payment page opens only
     * when the reply's flag is exactly the string "true".
     */
    private void judgeClinicForCS() {
        // Copies the fields into final locals that the callback captures. If the holder is rebound
        // before the reply arrives, the payment URL still uses the values from the card that was
        // tapped.
        final String doctorId = this.doctorId, date = this.date, session = this.session, price = this.price;
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey,null);
        String url = "module=STW&action=ClinicAppointment&method=judgeClinicForCS&token="+SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId,null);
        final JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());
        params.put("doctorUserId", doctorId);
        // Appending "" turns the long message time into its decimal string form.
        params.put("createDateTime", message.getTime()+"");

        ServiceServletProxy.getDefault().request(url,
                params,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    public void success(JSONObject r) {
                        // A null reply is ignored without any feedback to the user.
                        if(r == null) return;
                        String flag = r.getString("flag");
                        String msg = r.getString("message");
                        if ("true".equals(flag)) {
                            // The four attachment values are percent-encoded, so a space or "&" in
                            // a date or session cannot break the query string.
                            String url = "https://app.clinic-portal.example/stw-web/mobile/appointmentPay/offlineReservationPay.html?tokenId="
                                    + MyApplication.getLoginInfo().getTokenId()+"&secretKey="+MyApplication.getLoginInfo().getSecretKey()
                                    +"&patientId="+MyApplication.getLoginInfo().getPatientId()+"&patientUserId="+MyApplication.getLoginInfo().getPatientUserId()
                                    +"&doctorUserId="+Uri.encode(doctorId)+"&appointmentDate="+Uri.encode(date)
                                    +"&appointmentSession="+Uri.encode(session)+"&appointmentPrice="+Uri.encode(price);
                            // The activity is started from the card view's own context.
                            Intent intent = new Intent(item.getContext(),MyOrderPayWebActivity.class);
                            intent.putExtra("url",url);
                            item.getContext().startActivity(intent);
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(item.getContext(), msg, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(item.getContext(), "数据有误，详情请咨询客服", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }

                    @Override
                    public void error(SystemException ex) {
                        // Request failures are only logged, so the user sees no response to the
                        // tap.
                        Log.error(this, ex);
                    }
                });

    }

    @Override
    protected int getContentResId() {
        return R.layout.comeappointmentll;
    }

    @Override
    protected int leftBackground() {
        // Both the left and right backgrounds use the same drawable, so incoming and outgoing
        // cards look the same.
        return R.drawable.rectangle_white_enght_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }
}
