/*
 * Shows the signed-in patient's consultation orders in a list. Orders are fetched from the
 * ConsultationOrder service when the screen is created and again on each restart. The callback
 * replaces the shared orders list and tells the adapter to redraw. Tapping a row opens
 * PatientOrderDetailActivity with the order id and its state fields. The adapter reads orders
 * directly, so the list and the view stay in step only through notifyDataSetChanged.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientOrderListData;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人订单列表
 */

public class PatientOrderListActivity extends AppCompatActivity {
    private TextView titleTextView;
    private TextView rightTextView;
    private ListView listView;

    /**
     * The one data source for the adapter, which reads this field directly rather than holding its
     * own copy.
     */
    private List<PatientOrderListData> orders = new ArrayList<>();
    private PatientOrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_order_list);
        initViews();
        // The adapter is bound in initViews before the request starts, so the list shows empty
        // until the callback fills orders.
        loadPatientOrders();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.patient_order_list_lv);
        ImageView backImageView = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleTextView = (TextView) findViewById(R.id.tv_title_bar_text);
        rightTextView = (TextView) findViewById(R.id.tv_title_bar_right);
        // INVISIBLE rather than GONE keeps the right slot's space in the title bar.
        rightTextView.setVisibility(View.INVISIBLE);
        titleTextView.setText("我的咨询");
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new PatientOrderListAdapter();
        listView.setAdapter(adapter);
        // Fifteen times the default scroll friction, so a fling slows and stops much sooner.
        listView.setFriction(15 * ViewConfiguration.getScrollFriction());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen gets the tapped order's id, state text, state code, decline
                // reasons and state color as separate extras.
                Intent intent = new Intent(PatientOrderListActivity.this, PatientOrderDetailActivity.class);
                intent.putExtra("ordId",orders.get(position).getOrdId());
                intent.putExtra("state",orders.get(position).getState());
                intent.putExtra("statecode",orders.get(position).getStateCode());
                intent.putExtra("declineReasons",orders.get(position).getDeclineReasons());
                intent.putExtra("stateColor",orders.get(position).getStateColor());
                Log.d("PatientOrderList", "onItemClick: 拒绝理由："+orders.get(position).getDeclineReasons());
                startActivity(intent);
            }
        });
    }

    /**
     * 个人订单列表
     */
    public void loadPatientOrders() {
        // The patient id, secret key and token all come from preferences; absent values are sent
        // as null.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this)
                .getString(Constants.SecretKey, null);
        String serviceServletURL = "module=STW&action=ConsultationOrder&method=getPatientOrderList" + "&token="
                + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.Callback<PatientOrderListData[]> callback = new ServiceServletProxy.Callback<PatientOrderListData[]>() {

            @Override
            public void success(PatientOrderListData[] response) {
                onResponse((PatientOrderListData[]) response);
            }


            public void onResponse(PatientOrderListData[] response) {
                f.json("订单列表" + JSON.toJSONString(response));
                // A null or empty response leaves the current orders and view untouched. Otherwise
                // the list is cleared and refilled in server order.
                if (response != null && response.length != 0) {
                    orders.clear();
                    Log.e("PatientOrderList", "success: " + JSON.toJSONString(response));
                    for (int i = 0; i < response.length; i++) {
                        orders.add(response[i]);
                    }
                    // Required because the adapter counts and reads orders on each redraw, and it
                    // only re-reads after this notification.
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged; the previously shown orders remain.
                com.evvinix.common.Log.error(this, ex);
            }
        };
        ServiceServletProxy.getDefault().request(serviceServletURL, params, secretKey, callback);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns, for example from the detail screen, so state changes made
        // there appear in the list.
        loadPatientOrders();
    }

    /**
     * Filled once when a row layout is inflated and stored in the view's tag for recycled rows.
     */
    private class PatientOrderViewHolder {
        private TextView nameView;
        private TextView moneyView;
        private TextView dateView;
        private TextView stateView;
    }

    class PatientOrderListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return orders.size();
        }

        @Override
        public Object getItem(int position) {
            return orders.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PatientOrderViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(PatientOrderListActivity.this, R.layout.item_patientorderlist, null);
                holder = new PatientOrderViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.itm_patientorder_name);
                holder.moneyView = (TextView) convertView.findViewById(R.id.itm_patientorder_money);
                holder.dateView = (TextView) convertView.findViewById(R.id.itm_patientorder_data);
                holder.stateView = (TextView) convertView.findViewById(R.id.itm_patientorder_state);
                convertView.setTag(holder);
            } else {
                holder = (PatientOrderViewHolder) convertView.getTag();
            }
            // Only the values "red" (#e10b0b) and "gray" (#b1b1b1) set a color; any other value
            // leaves the text color as it is.
            if ("red".equals(orders.get(position).getStateColor())){
                holder.stateView.setTextColor(Color.parseColor("#e10b0b"));
            }else if ("gray".equals(orders.get(position).getStateColor())){
                holder.stateView.setTextColor(Color.parseColor("#b1b1b1"));
            }
            holder.stateView.setText(orders.get(position).getState());

            holder.dateView.setText(orders.get(position).getCreateTime());
            // A null amount shows a single space. An amount of 50 shows as "¥50".
            if (orders.get(position).getAmount() != null) {
                holder.moneyView.setText("¥" + orders.get(position).getAmount());
            } else {
                holder.moneyView.setText(" ");
            }
            holder.nameView.setText(orders.get(position).getCategoryName());
            return convertView;
        }
    }
}
