/*
 * Draws a prescription renewal request message as a card that lists each medicine with its spec
 * and quantity, plus an optional description, and opens the medication suggestion web page on a
 * tap. inflateContentView creates one list adapter over mBuyShopList, and bindContentView refills
 * that same list from the message's PreApplicationAttachment and refreshes it. A tap on the card
 * or on any row calls getSystemConfig. That method requests the medicine_bidding_config setting
 * and then, after either a reply or an error, calls startActivity with the attachment that was
 * current at the tap.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BuyShopBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方增补申请
 */
public class PrescribingApplicationHelper extends MsgViewHolderBase {
    private RecyclerView rv;
    private TextView tvBuyMedicine;
    private MeAdapter mCareAdapter;
    /**
     * Shared with MeAdapter as its data. It is cleared and refilled in place and never replaced,
     * so the adapter always sees the current medicines.
     */
    private List<BuyShopBean> mBuyShopList = new ArrayList<>();
    private View click_tt;
    private PreApplicationAttachment attachment;
    private TextView customizeDrugDetailTv;
    private TextView customizeDrugTv;
    /**
     * Set from the content of the config reply. A reply without content keeps the value from an
     * earlier tap.
     */
    private String medicineBiddingSwitch;

    public PrescribingApplicationHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rv = (RecyclerView) findViewById(R.id.rv);

        ImageView iv = (ImageView) findViewById(R.id.iv);
        tvBuyMedicine = (TextView) findViewById(R.id.tv_buy_medicine);
        customizeDrugDetailTv = (TextView) findViewById(R.id.customize_drug_detail_tv);
        customizeDrugTv = (TextView) findViewById(R.id.customize_drug_tv);


        iv.setImageResource(R.drawable.icon_preapp);
        tvBuyMedicine.setText("续方开药申请");
        click_tt = findViewById(R.id.click_tt);

        // Built once per holder; each bind changes only the list contents, not the adapter.
        mCareAdapter = new MeAdapter(R.layout.item_new_medical_preapp, mBuyShopList);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(mCareAdapter);
    }

    @Override
    protected void bindContentView() {
        attachment = (PreApplicationAttachment) message.getAttachment();

        JSONArray medicineList = attachment.getMedicineList();
        String prescriptionDesc = attachment.getPrescriptionDesc();
        try {

            // Turns the raw array into text and parses that back as BuyShopBean objects. A parse
            // failure throws into the catch below, which skips the rest of this block, including
            // both listener assignments. The description is still handled after the catch.
            List<BuyShopBean> bean = JSONArray.parseArray(JSONArray.toJSONString(medicineList), BuyShopBean.class);
            // Cleared before refilling, so a reused holder does not keep the previous message's
            // medicines. notifyDataSetChanged runs even when nothing was parsed, so an emptied
            // list is redrawn.
            mBuyShopList.clear();
            if (bean != null) {
                mBuyShopList.addAll(bean);
            }
            mCareAdapter.notifyDataSetChanged();

            click_tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getSystemConfig();
                }
            });
            // A row tap does the same as a tap on the card: both fetch the config and then open
            // the page.
            mCareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    getSystemConfig();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

        //开药描述
        if (!TextUtils.isEmpty(prescriptionDesc)) {
            customizeDrugDetailTv.setVisibility(View.VISIBLE);
            customizeDrugTv.setVisibility(View.VISIBLE);
            customizeDrugDetailTv.setText(prescriptionDesc);
        } else {
            customizeDrugDetailTv.setVisibility(View.GONE);
            customizeDrugTv.setVisibility(View.GONE);
        }
    }


    /**
     * Opens the medication-suggestion page. Token, secret key, patient id and patient user id come
     * from SharedPreferences, doctorUserId from the hosting activity's intent, orderId and recId
     * from the tapped card's attachment. A missing preference becomes the text "null" in the query.
     */
    private void startActivity(PreApplicationAttachment attachment) {
        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
        String userSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);

        // The doctor id is read from the hosting chat activity's intent, so an activity started
        // without that extra also gives the text "null". orderId and recId come from the
        // attachment passed in, not from the field.
        String url = "https://portal.example/web/mobile/new_patient/searchMedicine/patientSuggestionDetail.html?tokenId=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null)
                + "&secretKey=" + userSecretKey + "&patientId=" + patientId + "&patientUserId=" + SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null)
                + "&doctorUserId=" + getMsgAdapter().getContainer().activity.getIntent().getStringExtra("doctorUserId")
                + "&orderId=" + attachment.getOrderId()
                + "&recId=" + attachment.getRecId();

        intent.putExtra("startme", "startme");
        intent.putExtra("url", url);
        intent.putExtra("titleName", "用药建议");
        intent.putExtra("usemed", "usemed");
        context.startActivity(intent);
    }

    /**
     * Fetches the medicine_bidding_config setting, with the token in the query string and the
     * secret key passed to the proxy, and then opens the suggestion page whatever the outcome.
     */
    private void getSystemConfig() {
        String userSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token="
                + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        // Captured now, so the callback opens the page for the card that was tapped even if the
        // holder is rebound before the reply arrives.
        final PreApplicationAttachment clicked = attachment;
        JSONObject params = new JSONObject();
        params.put("configId", "medicine_bidding_config");
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(url, params,
                userSecretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject data) {

                        // A null or empty reply skips reading the switch and opens the page at
                        // once.
                        if (data == null || data.size() == 0) {
                            startActivity(clicked);
                            return;
                        }

                        String processResult = data.getString("processResult");
                        JSONObject content = data.getJSONObject("content");
                        if (content != null) {
                            medicineBiddingSwitch = content.getString("medicineBiddingSwitch");
                        }
                        startActivity(clicked);
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        // A failed request is logged, and the page still opens.
                        startActivity(clicked);
                    }
                });
    }

    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {

        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        /**
         * Writes the name and spec separated by two spaces, and the total after an "x". For
         * example, itemName "Tablets", spec "10mg" and total 3 give "Tablets  10mg" and "x3".
         */
        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean item) {
            helper.setText(R.id.name, item.getItemName() + "  "
                    + item.getSpec());
            helper.setText(R.id.total, "x" + item.getTotal());
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.item_preapplication;
    }

    /**
     * Incoming and outgoing cards use the same rounded white background.
     */
    @Override
    protected int leftBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_enght_radius;
    }


}
