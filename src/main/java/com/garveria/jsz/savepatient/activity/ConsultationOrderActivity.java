/*
 * Lists a patient's past consultation orders with one doctor and opens the message history of the
 * order tapped. onCreate reads the intent extras and sets up the views, then loadOrders asks the
 * server for the orders matching the stored patient id and the doctorUserId extra. Results are
 * appended to orders, which OrderAdapter reads directly. A null, empty or failed response shows
 * the empty layout instead of the list. A tap forwards that order's fields, the doctor id and the
 * optional doctor head extra to HistoryMessageForOrderActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.ConsultationOrderData;
import com.garveria.jsz.savepatient.entity.MessageForOrderData;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ConsultationOrderActivity extends AppCompatActivity {

    private ListView listView;
    private TextView titleView;
    private TextView rightTitleView;
    private String doctorUserId;
    private OrderAdapter adapter;
    /**
     * Shared by the adapter and the item click listener, so a list position indexes straight into
     * it.
     */
    private List<ConsultationOrderData> orders = new ArrayList<>();
    private List<MessageForOrderData> messages = new ArrayList<>();
    private RelativeLayout emptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consultation_order);

        initViews();
        loadOrders();
    }

    private void initViews() {
        // doctorUserId must be read before loadOrders sends it, which is why onCreate calls
        // initViews first.
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        // Final so the click listener can capture it, and forwarded only when the extra was
        // present.
        final String head = getIntent().getStringExtra("doctorHead");
        ImageView backView = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleView = (TextView) findViewById(R.id.tv_title_bar_text);
        rightTitleView = (TextView) findViewById(R.id.tv_title_bar_right);

        emptyLayout = (RelativeLayout) findViewById(R.id.nullnum_rl);
        // INVISIBLE hides the unused right title text but keeps its space in the title bar.
        rightTitleView.setVisibility(View.INVISIBLE);
        titleView.setText("咨询记录");

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listView = (ListView) findViewById(R.id.consultation_order_lv);
        adapter = new OrderAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ConsultationOrderActivity.this, HistoryMessageForOrderActivity.class);
                // Reads the order at the tapped position, which relies on orders and the list rows
                // being in the same order.
                intent.putExtra("category", orders.get(position).getCategory());
                intent.putExtra("ordId", orders.get(position).getOrdId());
                intent.putExtra("itemName", orders.get(position).getCategoryName());
                intent.putExtra("ResponseTime", orders.get(position).getResponseTime());
                intent.putExtra("consultationRecId", orders.get(position).getConsultationRecId());
                intent.putExtra("doctorUserId", doctorUserId);
                if (head != null) {
                    intent.putExtra("doctorHead", head);
                }
                startActivity(intent);
            }
        });
    }


    public void loadOrders() {
        // The stored patient id is sent as patientId, and the token is placed in the path.
        final String userId = PreferenceHelper.getInstance(ConsultationOrderActivity.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(ConsultationOrderActivity.this).getString(Constants.SecretKey, null);
        String userIdentityID = PreferenceHelper.getInstance(ConsultationOrderActivity.this).getString(Constants.TokenId, null);

        String patientPathName = "module=STW&action=ConsultationOrder&method=getPatientHistoryConultationOrder&token=" + userIdentityID;
        JSONObject txParams = new JSONObject();

        txParams.put("patientId", userId);
        txParams.put("doctorUserId", doctorUserId);

        Log.e("ConsultationOrder", userId + "-------" + doctorUserId);
        // The typed callback receives a ConsultationOrderData array directly, so no manual parsing
        // is needed.
        ServiceServletProxy.getDefault().request(patientPathName, txParams, secretKey,new ServiceServletProxy.Callback<ConsultationOrderData[]>() {
            @Override
            public void success(ConsultationOrderData[] result) {
                final ConsultationOrderData[] data = (ConsultationOrderData[]) result;
                handleResponse(data);
            }

            public void handleResponse(ConsultationOrderData[] data) {
                if (data != null) {
                    // An empty array, a null result and an error all show the empty layout and
                    // hide the list.
                    if (data.length == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        return;
                    }
                    // Appends without clearing. loadOrders is called from onCreate, so orders
                    // starts out empty.
                    for (int i = 0; i < data.length; i++) {
                        orders.add(data[i]);
                    }
                    emptyLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // Notifying after the adds makes the ListView read getCount again and redraw.
                    adapter.notifyDataSetChanged();
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException ex) {
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }


    /**
     * Reads the activity's orders list directly and uses each row's position as its item id.
     */
    class OrderAdapter extends BaseAdapter {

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
            ViewHolder holder;

            // Inflates a row only when there is no recycled view to reuse; otherwise it takes the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(ConsultationOrderActivity.this, R.layout.item_consulationorder, null);
                holder = new ViewHolder();
                holder.responseTimeView = (TextView) convertView.findViewById(R.id.item_consulation);
                holder.moneyView = (TextView) convertView.findViewById(R.id.item_doctorinfochat_money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.responseTimeView.setText(orders.get(position).getResponseTime());
            // moneyView is given the order's category name.
            holder.moneyView.setText(orders.get(position).getCategoryName());

            return convertView;
        }
    }

    /**
     * Caches a row's two text views so getView can skip findViewById on reused rows.
     */
    private class ViewHolder {
        private TextView responseTimeView;
        private TextView moneyView;
    }
}
