/*
 * Shows the signed-in patient's coupons in a list, with an empty-state layout when there are none.
 * onCreate binds the views and attaches an adapter to the shared coupons list, then asks the
 * server for the coupon list using the secret key, token id and patient id stored in preferences.
 * On success each JSON entry becomes a MyCouponList that is appended to that same list, and the
 * adapter is notified. The adapter's getCount switches between the list and the empty layout, so
 * the empty layout stays visible until data arrives. A failed request is only logged.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MyCouponList;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponActivity extends AppCompatActivity{

    /**
     * Set to this activity in onCreate.
     */
    private Context context;
    private static final String TAG = MyCouponActivity.class.getSimpleName();
    private ListView couponListView;
    /**
     * The adapter holds this same list object, so it must be changed in place (clear, addAll) and
     * not reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<MyCouponList> coupons = new ArrayList<>();
    private ImageView backImageView;
    private CouponAdapter adapter;
    private LinearLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_coupon);
        context = this;
        // initViews must run first, because initList and the adapter's getCount use the views it
        // finds.
        initViews();
        initList();

        // Emptied before loading, so the response fills a clean list instead of adding to earlier
        // entries.
        coupons.clear();
        loadCoupons();
    }

    private void initViews() {
        backImageView = (ImageView)findViewById(R.id.iv_top_back);
        couponListView = (ListView)findViewById(R.id.couponListView);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empy);
    }

    private void initList() {
        adapter = new CouponAdapter(this,coupons);
        couponListView.setAdapter(adapter);

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCoupons() {
        // Each value is read with a null default and passed on unchanged to the token string and
        // request body.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        Log.d(TAG, "getPatientConfig: "+patientId);
        // Query-style token naming the module, action and method on the server, with the stored
        // token id appended.
        String token = "module=STW&action=Coupon&method=getCouponList&token=" + tokenId;
        JSONObject requestContent = new JSONObject();
        requestContent.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(token, requestContent, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The proxy's result is cast to JSONArray here, so the coupon response is handled
                // as an array of JSON objects.
                handleCoupons((JSONArray) result);
            }

            // A null or empty array changes nothing, so the list keeps its current contents and
            // the empty layout stays shown.
            public void handleCoupons(JSONArray mjsonArray){
                if (mjsonArray!=null && mjsonArray.size() != 0) {
                    Log.e(TAG, "success: 获取优惠券清单"+JSON.toJSONString(mjsonArray));
                    ArrayList<MyCouponList> data = new ArrayList<>();
                    if (mjsonArray != null && mjsonArray.size() != 0) {
                        for (int i = 0; i < mjsonArray.size(); i++) {
                            JSONObject jsonObject = (JSONObject) mjsonArray.get(i);
                            // The variable names do not match their keys: "amount" goes into
                            // setAmount and "minOrderPrice" into setMinOrderPirce.
                            String minOrderPriceStr = jsonObject.getString("amount");
                            String expireDateStr = jsonObject.getString("expireDate");
                            // fastjson's getIntValue gives 0 when couponId is missing.
                            int couponId = jsonObject.getIntValue("couponId");
                            String minOrderPricesStr = jsonObject.getString("minOrderPrice");
                            String scopeStr = jsonObject.getString("scope");
                            Log.e(TAG, "获取到的价格" +
                                    JSON.toJSONString(jsonObject.getString("amount")));
                            MyCouponList myCouponList = new MyCouponList();
                            myCouponList.setAmount(minOrderPriceStr);
                            myCouponList.setExpireDate(expireDateStr);
                            myCouponList.setCouponId(couponId);
                            myCouponList.setMinOrderPirce(minOrderPricesStr);
                            myCouponList.setScope(scopeStr);
                            data.add(myCouponList);
                        }
                        // Entries are appended in server order; notifyDataSetChanged makes the
                        // ListView call getCount again, which shows the list.
                        coupons.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
            @Override
            public void error(SystemException e) {
                // The error is only logged, so the screen keeps whatever it showed before.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Displays the coupons list it is given, which is the activity's own list, and flips the list
     * and empty-layout visibility as a side effect of getCount.
     */
    private class CouponAdapter extends BaseAdapter{
        Context context;
        List<MyCouponList> coupons;
        public CouponAdapter(Context context, List<MyCouponList> coupons){
            this.context = context;
            this.coupons = coupons;
        }
        @Override
        public int getCount() {
            // The ListView calls getCount on setAdapter and after every notify, so this is where
            // visibility is kept in step with the data: non-empty shows the list, empty shows
            // emptyLayout.
            if (coupons.size() > 0){
                couponListView.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                return coupons.size();
            }else {
                couponListView.setVisibility(View.GONE);
                emptyLayout.setVisibility(View.VISIBLE);
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CouponViewHolder viewHolder = null;

            // Rows are inflated once and the holder is kept in the view's tag, so recycled rows
            // skip the findViewById lookups.
            if (convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.item_mycoupon,null);
                viewHolder = new CouponViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else {
                viewHolder = (CouponViewHolder) convertView.getTag();
            }

            // Splits on a literal dot ("[.]", since a bare "." is a regex wildcard); for example
            // "12.50" gives ["12", "50"], shown as "12." and "50" in two text views.
            String[] split = coupons.get(position).getAmount().split("[.]");

            viewHolder.amountTextView.setText(split[0]+".");
            viewHolder.numberTextView.setText(split[1]);
            // Prefixes the expiry date with "有效期至" (valid until).
            viewHolder.expireDateTextView.setText("有效期至"+coupons.get(position).getExpireDate());
            // Wraps the minimum order price, e.g. 100 becomes "满100可用" (usable on orders of 100 or
            // more).
            viewHolder.minOrderPriceTextView.setText("满"+coupons.get(position).getMinOrderPirce()+"可用");
            viewHolder.scopeTextView.setText(coupons.get(position).getScope());
            return convertView;
        }
    }

    /**
     * Caches the five text views of one coupon row, looked up once when the row is inflated.
     */
    private class CouponViewHolder{
        TextView amountTextView,numberTextView,minOrderPriceTextView,scopeTextView,expireDateTextView;
        public CouponViewHolder(View itemView){
            amountTextView = (TextView)itemView.findViewById(R.id.amountTextView);
            numberTextView = (TextView)itemView.findViewById(R.id.numberTextView);
            minOrderPriceTextView = (TextView)itemView.findViewById(R.id.minOrderPirceTextView);
            scopeTextView = (TextView)itemView.findViewById(R.id.scopeTextView);
            expireDateTextView = (TextView)itemView.findViewById(R.id.expireDateTextView);
        }
    }
}
