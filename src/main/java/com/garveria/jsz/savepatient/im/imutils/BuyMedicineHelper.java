/*
 * Renders a chat message whose attachment is a BuyMedicineManagerAttachment as a titled list of
 * drugs, and opens a web page for that message when the list or its header is tapped. The
 * framework calls inflateContentView once to build the list, then bindContentView for each message
 * shown, which converts the attachment's drug array into BuyShopBean rows. Every tap first asks
 * the server for the medicine_bidding_config setting through getSystemConfig and stores its switch
 * in a field. It then builds the URL and starts WebViewWatchActivity, whether the request
 * succeeded, failed or came back empty.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.view.View;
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
import com.garveria.jsz.savepatient.activity.WebViewWatchActivity;
import com.garveria.jsz.savepatient.bean.BuyShopBean;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class BuyMedicineHelper extends MsgViewHolderBase {

    private RecyclerView rv;
    private View click_tt;
    /**
     * Handed to MeAdapter as its data, so refilling this same list and calling
     * notifyDataSetChanged is how the rows change.
     */
    private List<BuyShopBean> mBuyShopList = new ArrayList<>();
    private MeAdapter mCareAdapter;
    private BuyMedicineManagerAttachment attachment;
    /**
     * Written only by getSystemConfig's callback and read by startActivity; it stays set across
     * binds, so a reply without content keeps the value from an earlier tap.
     */
    private String medicineBiddingSwitch; //处方竞价

    public BuyMedicineHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rv = findViewById(R.id.rv);
        click_tt = findViewById(R.id.click_tt);
        TextView tv_buy_medicine = findViewById(R.id.tv_buy_medicine);
        tv_buy_medicine.setText("药品清单");
        // The adapter and layout manager are set once here; bindContentView only swaps the list
        // contents.
        mCareAdapter = new MeAdapter(R.layout.item_new_medical, mBuyShopList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mCareAdapter);
    }

    @Override
    protected void bindContentView() {
        // The cast throws ClassCastException if the message carries another attachment type.
        attachment = (BuyMedicineManagerAttachment) message.getAttachment();
        JSONArray drugArr = attachment.getDrugArr();

        //根据附件添加数据
        try {
            // Serializing the JSONArray and parsing it back turns its loose JSON objects into
            // typed BuyShopBean instances matched by field name.
            String resJson = JSONArray.toJSONString(drugArr);
            List<BuyShopBean> buyShopBeanList = JSONArray.parseArray(resJson, BuyShopBean.class);
            // Cleared first because a holder is reused for different messages, and rows from a
            // previous message must not stay.
            mBuyShopList.clear();
            mBuyShopList.addAll(buyShopBeanList);
            mCareAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Conversion errors are only printed; the click listeners below are attached either
            // way.
            e.printStackTrace();
        }
        //调用webView
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSystemConfig();
            }
        });
        // Tapping any drug row does the same as tapping the header; the position is ignored.
        mCareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                getSystemConfig();
            }
        });
    }

    /**
     * Each stored value defaults to null, which string concatenation writes into the URL as the
     * text "null".
     */
    private void startActivity(BuyMedicineManagerAttachment attachment) {
        Intent intent1 = new Intent(context, WebViewWatchActivity.class);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String url;
        // Both branches build the same URL; a switch other than "1", including null before any
        // config reply, only adds the "startme" extra.
        if ("1".equals(medicineBiddingSwitch)) {
            // opId comes from the tapped message's operationId, and the trailing
            // System.currentTimeMillis() is a bare query part, so two launches a millisecond apart
            // still give different URLs.
            url = "https://app.medadvice.example/web/mobile/mall/medicineAdviceBidding/medicineAdviceBidding.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&opId=" + attachment.getOperationId() + "&type=" + 1 + "&userId=" + userId + "&userType=1" + "&judgeFromPatient=patient" + "&" + System.currentTimeMillis();
        } else {
            url = "https://app.medadvice.example/web/mobile/mall/medicineAdviceBidding/medicineAdviceBidding.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&opId=" + attachment.getOperationId() + "&type=" + 1 + "&userId=" + userId + "&userType=1" + "&judgeFromPatient=patient" + "&" + System.currentTimeMillis();
            intent1.putExtra("startme", "startme");
        }

        intent1.putExtra("url", url);
        // The title means "medication advice".
        intent1.putExtra("titleName", "用药建议");
        intent1.putExtra("usemed", "usemed");
        context.startActivity(intent1);
    }

    //调用系统配置
    private void getSystemConfig() {
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig"
                + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        // Captured at tap time because the holder can be rebound to another message before the
        // reply arrives; the launch must use the message that was tapped.
        final BuyMedicineManagerAttachment clicked = attachment;
        JSONObject params = new JSONObject();
        params.put("configId", "medicine_bidding_config");
        // The reply comes later through the callback; startActivity is called on every callback
        // path, so the page opens even when the config lookup fails.
        ServiceServletProxy.getDefault().request(url, params, secretKey
                , new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null or empty reply skips the switch update and opens the page with
                        // whatever switch value is already held.
                        if (response == null || response.size() == 0) {
                            startActivity(clicked);
                            return;
                        }
                        String processResult = response.getString("processResult");
                        JSONObject content = response.getJSONObject("content");
                        if (content != null) {
                            medicineBiddingSwitch = content.getString("medicineBiddingSwitch");
                        }
                        startActivity(clicked);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        startActivity(clicked);
                    }
                });
    }

    @Override
    protected int getContentResId() {
        // Shares this layout and its rv and click_tt ids with BuySessionHelper.
        return R.layout.buyseesion;
    }

    @Override
    protected int leftBackground() {
        // Incoming and outgoing bubbles use the same white rounded background.
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    /**
     * Non-static inner adapter binding one BuyShopBean to each item_new_medical row.
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {

        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean item) {
            // For itemName "Aspirin", spec "100mg" and total 3 the row reads "Aspirin  100mg" and
            // "x3"; a null field prints as "null".
            helper.setText(R.id.name, item.getItemName() + "  " + item.getSpec());
            helper.setText(R.id.total, "x" + item.getTotal());
        }
    }
}
