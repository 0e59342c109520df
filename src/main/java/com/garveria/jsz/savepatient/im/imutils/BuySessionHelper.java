/*
 * Renders a chat message whose attachment is a BuyGuessAttachment as a list of drugs tied to a
 * suggestion id, and opens a web page for that suggestion when the list or its header is tapped.
 * inflateContentView builds the list once; bindContentView copies the attachment's drug array into
 * BuyShopBean rows and attaches the tap listeners. A tap calls getSystemConfig, which fetches the
 * medicine_bidding_config switch into a field and then starts WebViewWatchActivity with a URL
 * carrying the suggestionId. Two further server calls, doGetImageUrl and getMySuggesDetail, each
 * post one parameter; the first refills the rows from a list it is given, and the second reads a
 * buy state from the reply.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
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

public class BuySessionHelper extends MsgViewHolderBase {

    private RecyclerView rv;
    private View click_tt;
    /**
     * The same object is the adapter's data, so edits here plus notifyDataSetChanged change the
     * rows; doGetImageUrl refills it too.
     */
    private List<BuyShopBean> mBuyShopList = new ArrayList<>();
    private MeAdapter mCareAdapter;
    /**
     * Copied from the attachment on each bind; startActivity reads the suggestion id from the
     * captured attachment instead.
     */
    private String mSuggestionId;
    private BuyGuessAttachment attachment;
    /**
     * Written by getSystemConfig's callback and read by startActivity; it stays set across binds,
     * so a reply without content keeps the earlier value.
     */
    private String medicineBiddingSwitch; //处方竞价

    public BuySessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        rv = findViewById(R.id.rv);
        click_tt = findViewById(R.id.click_tt);
        // Built once; later binds change the contents of mBuyShopList, not the adapter.
        mCareAdapter = new MeAdapter(R.layout.item_new_medical, mBuyShopList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setAdapter(mCareAdapter);
    }

    @Override
    protected void bindContentView() {
        // Throws ClassCastException if the message carries any other attachment type.
        attachment = (BuyGuessAttachment) message.getAttachment();
        mSuggestionId = attachment.getSuggestionId();
        JSONArray drugArr = attachment.getDrugArr();

        //根据附件添加数据
        try {
            // Round-trips the JSONArray through a JSON string to get typed BuyShopBean objects
            // matched by field name; because the listeners are set inside this same try, an
            // exception here skips them for this bind.
            String resJson = JSONArray.toJSONString(drugArr);
            List<BuyShopBean> buyShopBeanList = JSONArray.parseArray(resJson, BuyShopBean.class);
            // Cleared first because the holder is reused for different messages and old rows must
            // not remain.
            mBuyShopList.clear();
            mBuyShopList.addAll(buyShopBeanList);
            mCareAdapter.notifyDataSetChanged();
            //调用webView
            click_tt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getSystemConfig();
                }
            });
            // Any row tap behaves like the header tap; the position is not used.
            mCareAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    getSystemConfig();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Credentials and ids come from shared preferences with a null default, which concatenation
     * writes into the URL as the text "null".
     */
    private void startActivity(BuyGuessAttachment attachment) {
        Intent intent1 = new Intent(context, WebViewWatchActivity.class);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
        String url;
        // The two URLs are identical; a switch other than "1", including null before any config
        // reply, only adds the "startme" extra.
        if ("1".equals(medicineBiddingSwitch)) {
            // suggestionId comes from the tapped attachment, and the trailing millisecond
            // timestamp is a bare query part that gives each launch a distinct URL.
            url = "https://app.medadvice.example/web/mobile/mall/medicineAdviceBidding/medicineAdviceBidding.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&suggestionId=" + attachment.getSuggestionId() + "&type=" + 1 + "&userId=" + userId + "&userType=1" + "&judgeFromPatient=patient" + "&" + System.currentTimeMillis();
        } else {
            url = "https://app.medadvice.example/web/mobile/mall/medicineAdviceBidding/medicineAdviceBidding.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&suggestionId=" + attachment.getSuggestionId() + "&type=" + 1 + "&userId=" + userId + "&userType=1" + "&judgeFromPatient=patient" + "&" + System.currentTimeMillis();
            intent1.putExtra("startme", "startme");
        }

        intent1.putExtra("url", url);
        // The title means "medication advice".
        intent1.putExtra("titleName", "用药建议");
        intent1.putExtra("usemed", "usemed");
        context.startActivity(intent1);
    }

    /**
     * 查询商品图片
     */
    private void doGetImageUrl(String key, List<BuyShopBean> mBuyShopBean) {
        // Posts the given key to getOssPresentedTitleImageURL; on any non-null reply the rows are
        // replaced with mBuyShopBean, and the reply's contents are not read.
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=System&method=getOssPresentedTitleImageURL"
                + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("key", key);
        ServiceServletProxy.getDefault().request(url, params, secretKey
                , new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null reply leaves the current rows untouched.
                        if (response == null) {
                            return;
                        }
                        mBuyShopList.clear();
                        // A null list leaves the rows empty after the clear above.
                        if (mBuyShopBean != null)
                            mBuyShopList.addAll(mBuyShopBean);

                        mCareAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged; the list does not change.
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Posts suggestionId to getMySuggesDetail and logs the whole reply under the tag "buyhelp".
     */
    private void getMySuggesDetail(String suggestionId) {
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=TextMessage&method=getMySuggesDetail"
                + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("suggestionId", suggestionId);
        ServiceServletProxy.getDefault().request(url, params, secretKey
                , new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        android.util.Log.e("buyhelp", JSON.toJSONString(response));
                        // buyState is read from the "suggessObject" member; the key spelling has
                        // to match the reply for anything to be found.
                        JSONObject dataJsonObject = response.getJSONObject("suggessObject");
                        if (dataJsonObject != null) {
                            String buyState = dataJsonObject.getString("buyState");
                            if ("2".equals(buyState)) {
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    //调用系统配置
    private void getSystemConfig() {
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig"
                + "&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);

        // Captured at tap time so that rebinding the holder to another message before the reply
        // arrives does not change which suggestion is opened.
        final BuyGuessAttachment clicked = attachment;
        JSONObject params = new JSONObject();
        params.put("configId", "medicine_bidding_config");
        // startActivity is called on every callback path, so the page opens once the request
        // completes, whatever its outcome.
        ServiceServletProxy.getDefault().request(url, params, secretKey
                , new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null or empty reply keeps the switch as it was, for example null on
                        // the first tap, which takes the "startme" branch.
                        if (response == null || response.size()==0) {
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
        // Same layout as BuyMedicineHelper, but this holder does not set the tv_buy_medicine text,
        // so that view shows what the layout defines.
        return R.layout.buyseesion;
    }

    @Override
    protected int leftBackground() {
        // Incoming and outgoing bubbles share the same white rounded background.
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    /**
     * Binds each BuyShopBean to one item_new_medical row.
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {

        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean item) {
            // For itemName "Ibuprofen", spec "0.2g" and total 10 the row reads "Ibuprofen  0.2g"
            // and "x10".
            helper.setText(R.id.name, item.getItemName() + "  " + item.getSpec());
            helper.setText(R.id.total, "x" + item.getTotal());
        }
    }


}
