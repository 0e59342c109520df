/*
 * Lists the coupons the patient can use for one order and returns the chosen one to the caller.
 * The caller supplies the service type, the order price and, optionally, the index of the row
 * chosen earlier, all as string extras. loadCoupons sends type and price to the server and appends
 * the answer to the coupons list, which CouponAdapter renders. A tap is accepted only when the
 * coupon's scope type equals the given type and the price reaches the coupon's minimum; then the
 * amount, coupon id and row index go back as the result and the screen closes. Rows are
 * highlighted by the tapped index or, when given, by the index passed in.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.CouponListData;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券页面
 *
 */

public class CouponActivity extends AppCompatActivity {

    private TextView rightTitle;
    private ImageView backButton;
    private LinearLayout emptyLayout;
    /**
     * Row index chosen earlier, read from the "postion" extra as text; when it is not null getView
     * parses it as an int, so it must be a number.
     */
    private String position;
    /**
     * Service type; sent as the request's category and compared with each coupon's scope type on
     * tap.
     */
    private String type;
    private CouponAdapter adapter;
    private ListView listView;
    /**
     * Shared by the adapter and the click handler and only ever appended to, so list positions
     * match row positions.
     */
    private List<CouponListData> coupons = new ArrayList<>();
    /**
     * Order price as text; parsed as a double when a row is tapped.
     */
    private String itemPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon);
        initView();//初始化视图
        loadCoupons();
    }

    private void initView(){
        listView = ((ListView) findViewById(R.id.activity_coupon_lv));
        emptyLayout = ((LinearLayout) findViewById(R.id.ll_empy));
        adapter = new CouponAdapter();
        listView.setAdapter(adapter);
        TextView title = ((TextView) findViewById(R.id.tv_title_bar_text));
        rightTitle = ((TextView) findViewById(R.id.tv_title_bar_right));
        backButton = ((ImageView) findViewById(R.id.iv_title_bar_left));
        Intent intent = getIntent();
        position = intent.getStringExtra("postion");
        type = intent.getStringExtra("type");
        itemPrice = intent.getStringExtra("itemPrice");
        Log.e("CouponActivity", "上个页面传过来的价格" + position);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightTitle.setVisibility(View.INVISIBLE);
        title.setText("优惠券");
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击回传价格
                if (type != null) {
                    // With no type a tap does nothing; a coupon of another scope type shows a
                    // toast and the screen stays open.
                    if (type.equals(coupons.get(position).getScopeType())) {
                        if (itemPrice != null) {
                            // Example: itemPrice "100" with a minimum of "50" passes, while a
                            // minimum of "150" shows the toast. With no itemPrice a matching tap
                            // does nothing, and a value that does not parse as a number throws
                            // NumberFormatException.
                            if (Double.parseDouble(itemPrice) >= Double.parseDouble(coupons.get(position).getMinOrderPrice())) {
                                // Marks the row before finishing, so it shows highlighted until
                                // the screen closes.
                                adapter.setSelectedPosition(position);
                                adapter.notifyDataSetChanged();//刷新listview，重新进入getview
                                Intent intent = new Intent();
                                intent.putExtra("message", coupons.get(position).getAmount());
                                intent.putExtra("couponId", coupons.get(position).getCouponId());
                                // The index goes back as text under the key "postion", the same
                                // key initView reads, so passing it back in on the next open
                                // highlights the same row.
                                intent.putExtra("postion",position+"");//此处是selectedPosition
                                // The caller receives result code 0 together with the message,
                                // couponId and postion extras.
                                setResult(0, intent);
                                finish();
                            } else {
                                Toast.makeText(CouponActivity.this, "请选择满足条件的优惠券!", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(CouponActivity.this, "请选择对应类型的优惠券!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }
    /**
     * Called once, from onCreate; because rows are only appended, a second call would add every
     * coupon again.
     */
    public void loadCoupons() {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId,
                null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey,
                null);

        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId,
                null);
        // The token goes in the query string, and patientId, category and orderPrice in the JSON
        // body, with any missing preference sent as null.
        String loadInterestUrl = "module=STW&action=ConsultationOrder&method=getAvailableCoupon&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("category", type);
        param.put("orderPrice", itemPrice);
        ServiceServletProxy.getDefault()
                .request(loadInterestUrl, param, secretKey, new ServiceServletProxy.Callback<CouponListData[]>() {

                    @Override
                    public void success(CouponListData[] result) {
                        handleResult(result);
                    }

                    public void handleResult(CouponListData[] couponList) {
                        // A null or empty answer leaves the list empty, so getCount keeps the
                        // empty layout showing.
                        if (couponList != null && couponList.length != 0) {
                            Log.e("CouponActivity", "" + JSON.toJSONString(couponList));
                            for (int i = 0; i < couponList.length; i++) {

                                coupons.add(couponList[i]);
                            }

                            // Makes the list call getCount again, which switches between the list
                            // and the empty layout.
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void error(SystemException e) {
                        // Errors are only logged; the list stays as it was.
                        com.evvinix.common.Log.error(this, e);
                    }
                });

    }

    //创建存放的优惠券的容器
    private class CouponViewHolder {
        private TextView moneyText;
        private TextView fiveText;
        private TextView twoText;
        private TextView threeText;
        private ImageView iconView;
    }

    //设置adapter
    class CouponAdapter extends BaseAdapter {
        /**
         * -1 means no row has been tapped yet; the click handler sets it.
         */
        private int selectedPosition = -1;// 选中的位置
        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }
        @Override
        public int getCount() {
            // getCount also toggles visibility: with coupons it shows the list and hides the empty
            // layout, otherwise the reverse, so each data change also updates the empty state.
            int count = 0;
            if (coupons.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                count = coupons.size();
            } else {//如果一个优惠券都没有显示空页面
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CouponViewHolder couponViewHolder = null;
            // A new row is inflated and a holder with its views is stored as the row's tag; a
            // recycled row gets its holder back from the tag and skips findViewById.
            if (convertView == null) {
                convertView = View.inflate(CouponActivity.this, R.layout.item_couponlist, null);
                couponViewHolder = new CouponViewHolder();
                couponViewHolder.moneyText = ((TextView) convertView.findViewById(R.id.item_couponlist_money));//优惠券金额
                couponViewHolder.fiveText = ((TextView) convertView.findViewById(R.id.item_couponlist_five));//满多少可用
                couponViewHolder.twoText = ((TextView) convertView.findViewById(R.id.item_couponlist_two));//适用服务类型
                couponViewHolder.threeText = ((TextView) convertView.findViewById(R.id.item_couponlist_three));//有效期至
                couponViewHolder.iconView = ((ImageView) convertView.findViewById(R.id.item_couponlist_iv));
                convertView.setTag(couponViewHolder);
            } else {
                couponViewHolder = (CouponViewHolder) convertView.getTag();
            }
            try {
                // Draws the amount after a yen sign with the whole-number part large. Example:
                // amount 20.00 gives "¥20.00" with indexOf 2 and length 5, so size 16 covers 0..1
                // (the sign), 35 covers 1..3 ("20") and 16 covers 3..6 (".00").
                Spannable span = new SpannableString("\u00a5"+coupons.get(position).getAmount());
                int indexOf = coupons.get(position).getAmount().toString().trim().indexOf(".");
                int length = coupons.get(position).getAmount().toString().trim().length();
                span.setSpan(new AbsoluteSizeSpan(16, true), 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // With no decimal point indexOf is -1, so this span would end at 0 before its
                // start of 1 and setSpan throws; the catch then skips setText and the view keeps
                // its previous text.
                span.setSpan(new AbsoluteSizeSpan(35, true), 1, indexOf + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                span.setSpan(new AbsoluteSizeSpan(16, true), indexOf + 1, length + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                couponViewHolder.moneyText.setText(span);
            } catch (Exception e) {
                e.printStackTrace();
            }
            couponViewHolder.threeText.setText("有效期至" + coupons.get(position).getExpireDate());
            couponViewHolder.twoText.setText(coupons.get(position).getScope());
            couponViewHolder.fiveText.setText("满" + coupons.get(position).getMinOrderPrice() + "元可用");
            // Every branch sets all four texts and the icon because rows are recycled; blue marks
            // the selected row, black the others.
            if (selectedPosition == position) {
                couponViewHolder.moneyText.setTextColor(Color.rgb(29, 153, 241));
                couponViewHolder.fiveText.setTextColor(Color.rgb(29, 153, 241));
                couponViewHolder.twoText.setTextColor(Color.rgb(29, 153, 241));
                couponViewHolder.threeText.setTextColor(Color.rgb(29, 153, 241));
                couponViewHolder.iconView.setVisibility(View.VISIBLE);
            } else {
                couponViewHolder.moneyText.setTextColor(Color.rgb(0, 0, 0));
                couponViewHolder.fiveText.setTextColor(Color.rgb(0, 0, 0));
                couponViewHolder.twoText.setTextColor(Color.rgb(0, 0, 0));
                couponViewHolder.threeText.setTextColor(Color.rgb(0, 0, 0));
                couponViewHolder.iconView.setVisibility(View.INVISIBLE);
            }
            //list加载的时候能显示选中的
            if (CouponActivity.this.position != null){
                // When the caller passed an index, this check runs after the one above and decides
                // the final colours; a value that is not a number makes parseInt throw.
                if (position == Integer.parseInt(CouponActivity.this.position)){
                    couponViewHolder.moneyText.setTextColor(Color.rgb(29, 153, 241));
                    couponViewHolder.fiveText.setTextColor(Color.rgb(29, 153, 241));
                    couponViewHolder.twoText.setTextColor(Color.rgb(29, 153, 241));
                    couponViewHolder.threeText.setTextColor(Color.rgb(29, 153, 241));
                    couponViewHolder.iconView.setVisibility(View.VISIBLE);
                }else {
                    couponViewHolder.moneyText.setTextColor(Color.rgb(0, 0, 0));
                    couponViewHolder.fiveText.setTextColor(Color.rgb(0, 0, 0));
                    couponViewHolder.twoText.setTextColor(Color.rgb(0, 0, 0));
                    couponViewHolder.threeText.setTextColor(Color.rgb(0, 0, 0));
                    couponViewHolder.iconView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }
    }

}
