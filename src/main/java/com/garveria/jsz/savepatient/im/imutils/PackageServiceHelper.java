/*
 * Draws a combo-service message in the chat list as a card and, on a tap, opens the order payment
 * page for that doctor's service. inflateContentView finds the card's views once. bindContentView
 * reads those view fields, so it must run after inflateContentView; it fills the views from the
 * message's PackageServiceAttachment, stores that attachment in a field and installs a click
 * listener. A tap asks the server about the patient's existing combo order. A null reply, a failed
 * request or any result other than "false" opens MyOrderPayWebActivity with the doctor's details,
 * while "false" shows the server's message instead.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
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
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class PackageServiceHelper extends MsgViewHolderBase {

    private LinearLayout click_tt;
    private TextView priceTme;
    private TextView jiankangxuanjiao_number;
    private TextView huanzheguanhuai_number;
    private TextView pingguzhidao_number;
    private LinearLayout ll_jiankangxuanjiao;
    private LinearLayout ll_huanzheguanhuai;
    private LinearLayout ll_pingguzhidao;
    private TextView menzhengyuyue_number;
    private TextView yuanneichakan_number;
    private LinearLayout ll_menzhenyuyue;
    private LinearLayout ll_yuanneichakan;
    private TextView priceTme1;

    public PackageServiceHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.package_service_seesion;
    }

    @Override
    protected void inflateContentView() {
        click_tt = (LinearLayout) findViewById(R.id.click_tt);
        priceTme = (TextView) findViewById(R.id.priceTme);
        jiankangxuanjiao_number = (TextView) findViewById(R.id.jiankangxuanjiao_number);
        huanzheguanhuai_number = (TextView) findViewById(R.id.huanzheguanhuai_number);
        pingguzhidao_number = (TextView) findViewById(R.id.pingguzhidao_number);
        menzhengyuyue_number = (TextView) findViewById(R.id.menzhengyuyue_number);
        yuanneichakan_number = (TextView) findViewById(R.id.yuanneichakan_number);
        ll_jiankangxuanjiao = (LinearLayout) findViewById(R.id.ll_jiankangxuanjiao);
        ll_huanzheguanhuai = (LinearLayout) findViewById(R.id.ll_huanzheguanhuai);
        ll_pingguzhidao = (LinearLayout) findViewById(R.id.ll_pingguzhidao);
        ll_menzhenyuyue = (LinearLayout) findViewById(R.id.ll_menzhenyuyue);
        ll_yuanneichakan = (LinearLayout) findViewById(R.id.ll_yuanneichakan);

    }


    /**
     * Holds the attachment of the message bound most recently. The click listener reads this field
     * at tap time, and queryOrderExist copies it before the request, so a later rebind cannot
     * change which card the reply acts on.
     */
    private PackageServiceAttachment attachment;

    @Override
    protected void bindContentView() {
        attachment = (PackageServiceAttachment) message.getAttachment();

        // Falls back to defaultPrice when price is null or empty. For example, price "",
        // defaultPrice "199" and days "30" give "¥199/30天". A null days value is joined in as the
        // text "null".
        String price = TextUtils.isEmpty(attachment.getPrice()) ? attachment.getDefaultPrice() : attachment.getPrice();
        priceTme.setText("¥" + price + "/" + attachment.getDays() + "天");
        // A null count passed to setText leaves the text empty. Whether its row is shown is
        // decided separately by setShow below.
        jiankangxuanjiao_number.setText(attachment.getHealthEducationCount());
        huanzheguanhuai_number.setText(attachment.getPatientCareCount());
        pingguzhidao_number.setText(attachment.getEvaluationAndGuidanceCount());
        menzhengyuyue_number.setText(attachment.getRegistrationServiceCount());
        yuanneichakan_number.setText(attachment.getHospitalDataViewCount());


        // Each row gets its visibility set on every bind, either shown or hidden. The holder is
        // reused for other messages, so a row hidden for one card must reappear for the next.
        setShow(attachment.getHealthEducationCount(), ll_jiankangxuanjiao);
        setShow(attachment.getPatientCareCount(), ll_huanzheguanhuai);
        setShow(attachment.getEvaluationAndGuidanceCount(), ll_pingguzhidao);

        setShow(attachment.getRegistrationServiceCount(), ll_menzhenyuyue);

        setShow(attachment.getHospitalDataViewCount(), ll_yuanneichakan);


        // A new listener is set on each bind and replaces the one from the previous message.
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a doctor id, the tap only shows a "数据有误" toast and sends no request.
                if (TextUtils.isEmpty(attachment.getDoctorUserId())) {
                    Toast.makeText(context, "数据有误", Toast.LENGTH_SHORT).show();
                }else {
                    queryOrderExist();
                }
            }
        });
    }

    //次数为空或含"-"时隐藏该项
    private void setShow(String currentRunningTime, View ll1) {
        // A null view ends the call with nothing changed, and a null or empty count hides the row.
        // For example, "3" and "0" show the row, while "" and "-1" hide it.
        if (TextUtils.isEmpty(currentRunningTime) || ll1 == null) {
            if (ll1 != null) {
                ll1.setVisibility(View.GONE);
            }
            return;
        }
        if (currentRunningTime.contains("-")) {
            ll1.setVisibility(View.GONE);
        } else {
            ll1.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Sends the patient id as a parameter, the token in the query string and the secret key to the
     * proxy. The reply decides between opening the payment page and showing a toast.
     */
    public void queryOrderExist() {
        // The callback captures this local copy, so the reply uses the card that was tapped even
        // if bindContentView has since stored another attachment.
        final PackageServiceAttachment attachment = this.attachment;
        String url = "module=STW&action=ComboServiceOrder&method=queryOrderExist&token=" + MyApplication.getLoginInfo().getTokenId();
        JSONObject params = new JSONObject();
        params.put("patientId", MyApplication.getLoginInfo().getPatientId());// 患者id
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(url, params, MyApplication.getLoginInfo().getSecretKey(), new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {

                // A null reply opens the page with the same extras as the non-"false" case below,
                // but without fromMethod.
                if (data == null) {
                    Intent intent = new Intent(context,
                            MyOrderPayWebActivity.class);
                    intent.putExtra("doctorInfo", "2");
                    intent.putExtra("flag", "1");
                    intent.putExtra("doctorUserId", attachment.getDoctorUserId());
                    intent.putExtra("serviceType", attachment.getServiceType());
                    intent.putExtra("startMain", "startMain");
                    intent.putExtra("doctorName", attachment.getDoctorName());
                    context.startActivity(intent);

                } else {
                    String result = data.getString("result");
                    String words = data.getString("words");

                    // Only the exact string "false" stops here and shows words. A missing result,
                    // which getString returns as null, or any other value goes to the else branch
                    // and opens the page with fromMethod set to "chatting".
                    if ("false".equals(result)) {
                        Toast.makeText(context, words, Toast.LENGTH_SHORT).show();;

                    } else {
                        Intent intent = new Intent(context,
                                MyOrderPayWebActivity.class);
                        intent.putExtra("doctorInfo", "2");
                        intent.putExtra("flag", "1");
                        intent.putExtra("doctorUserId", attachment.getDoctorUserId());
                        intent.putExtra("serviceType", attachment.getServiceType());
                        intent.putExtra("startMain", "startMain");
                        intent.putExtra("doctorName", attachment.getDoctorName());
                        intent.putExtra("fromMethod","chatting");
                        context.startActivity(intent);
                    }

                }
            }

            @Override
            public void error(SystemException ex) {
                // After logging, a failed request still opens the payment page, with the same
                // extras as the null-reply case.
                Log.error(this, ex);
                Intent intent = new Intent(context,
                        MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "2");
                intent.putExtra("flag", "1");
                intent.putExtra("doctorUserId", attachment.getDoctorUserId());
                intent.putExtra("serviceType", attachment.getServiceType());
                intent.putExtra("startMain", "startMain");
                intent.putExtra("doctorName", attachment.getDoctorName());
                context.startActivity(intent);
            }
        });

    }


    /**
     * Incoming and outgoing cards use the same white rounded background.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }


}
