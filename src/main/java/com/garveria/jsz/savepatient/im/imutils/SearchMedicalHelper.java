/*
 * Renders a medical-history card in chat and routes a tap by the attachment's name. Binding
 * chooses the title, description and icon by whether the name equals the consultation-record
 * label, and the click listener repeats that test. That label opens SearchMedicalWebActivity with
 * a consultation URL built from stored login values and the attachment's record and order ids. Any
 * other name opens HealthManagerActivity with no extras. Both tests compare the same string, so
 * the card's look matches the page it opens.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.HealthManagerActivity;
import com.garveria.jsz.savepatient.mywebView.SearchMedicalWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;

/**
 * 查询病史点击
 */
public class SearchMedicalHelper extends MsgViewHolderBase {
    private TextView tContext,name;
    private View item;
    private ImageView iv;
    private SearchMedicalAttachment attachment;

    public SearchMedicalHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        name = findViewById(R.id.name);
        tContext = findViewById(R.id.tContext);
        item=findViewById(R.id.item);
        iv=findViewById(R.id.iv);
    }

    @Override
    protected void bindContentView() {
        attachment=(SearchMedicalAttachment) message.getAttachment();


        // The name "患者记录" (patient record) is shown as "健康记录" (health record). Any other name is
        // shown unchanged.
        if("患者记录".equals(attachment.getName())){
            name.setText("健康记录");
        }else {
            name.setText(attachment.getName());
        }
        // Only the exact label "咨询病历" (consultation record) gets the consultation description and
        // icon. Every other name, including the patient-record one, gets the health-record
        // description and icon.
        if ("咨询病历".equals(attachment.getName())){
            tContext.setText("查看患者的症状、咨询问题、检查报告等信息");
            iv.setImageResource(R.drawable.icon_chat_zxbl);
        }else {
            tContext.setText("查看患者的用药、饮食、就医等记录，更全面、详细地了解患者");
            iv.setImageResource(R.drawable.icon_chat_jkjl);
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secrectKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);

                if ("咨询病历".equals(attachment.getName())){
                    // The record and order ids come from the attachment and are escaped. The
                    // token, secret and patient id come from preferences at tap time. colorCode is
                    // fixed at 1.
                    String url = "https://app.patient-service.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?" +
                            "tokenId=" + tokenId +
                            "&secretKey=" + secrectKey +
                            "&recId=" + Uri.encode(attachment.getConsultationRecId()) +
                            "&patientId=" + patientId +
                            "&orderId=" + Uri.encode(attachment.getOrderId()) +
                            "&colorCode=" + "1";

                    Intent intent = new Intent(context, SearchMedicalWebActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                }else {
                    // This branch passes nothing from the message; the health page opens with no
                    // extras.
                    Intent intent = new Intent(context,HealthManagerActivity.class);
                    context.startActivity(intent);
                }

            }
        });
    }

    @Override
    protected int getContentResId() {
        return R.layout.sreach_medical;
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
