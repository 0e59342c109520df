/*
 * Shows the patient's membership purchase history as two lists: records whose state is exactly
 * "已过期", and all other records. onCreate binds the views and then calls requestHistory. That sends
 * the stored patient id to the STW MemberOrder getMemberHistory service, and its callback copies
 * each JSON object into a MemberHistoryRecord, replaces the contents of records and calls
 * refreshLists. refreshLists splits records into validRecords and expiredRecords. Each of those
 * lists is drawn by its own BaseAdapter with its own row layout and view holder. The adapters keep
 * references to those shared lists, so later clears and adds on them are what the adapters
 * display.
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
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.MemberHistoryRecord;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyListView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MemberHistoryRecordActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate; the adapters use it to get a LayoutInflater.
     */
    private Context context;
    private ImageView ivBack;
    private MyListView validListView;
    /**
     * Holds the parsed result of the last non-empty response; refreshLists reads only this list.
     */
    private List<MemberHistoryRecord> records = new ArrayList<>();
    private List<MemberHistoryRecord> validRecords = new ArrayList<>();
    private List<MemberHistoryRecord> expiredRecords = new ArrayList<>();
    private RecordAdapter recordAdapter;//未过期记录
    private MyListView expiredListView;//过期记录
    private ExpireDateAdapter expiredAdapter;
    private static final String TAG = MemberHistoryRecordActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_history_record);
        context=this;
        initViews();
        requestHistory();
    }

    /**
     * Must run after setContentView, because findViewById searches the layout that call inflated.
     */
    private void initViews() {
        ivBack = (ImageView) findViewById(R.id.iv_top_back);
        validListView = (MyListView) findViewById(R.id.member_history_ListView);
        expiredListView = (MyListView) findViewById(R.id.member_history_expireDate_ListView);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Rebuilds both partitions from records, clearing them first so a later response does not add
     * duplicate rows. For each record, the matching adapter is recreated over the shared list and
     * set again, so after the loop each list view shows its whole partition. For example, states
     * ["x", "已过期", null] give validRecords size 2 and expiredRecords size 1. A partition that gets
     * no record in a pass gets no new adapter either.
     */
    private void refreshLists() {
        validRecords.clear();
        expiredRecords.clear();
        for (int i=0;i<records.size();i++){
            // Calling equals on the literal lets a null currentState fall into the valid branch
            // instead of throwing.
            if("已过期".equals(records.get(i).getCurrentState())){
                expiredRecords.add(records.get(i));
                Log.d(TAG, "success: 过期集合："+expiredRecords.size());
                expiredAdapter = new ExpireDateAdapter(context, expiredRecords);
                expiredListView.setAdapter(expiredAdapter);
                expiredAdapter.notifyDataSetChanged();
            }else{
                validRecords.add(records.get(i));
                Log.d(TAG, "success: 未过期集合："+validRecords.size());
                recordAdapter = new RecordAdapter(context, validRecords);
                validListView.setAdapter(recordAdapter);
                recordAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取会员购买历史
     */
    private void requestHistory(){
        // All three values default to null when absent; the token goes into the query string, the
        // patient id into the JSON body, and the secret key is handed to the proxy with the
        // request.
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String serviceName = "module=STW&action=MemberOrder&method=getMemberHistory&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId",patientId);
        ServiceServletProxy.getDefault().request(serviceName, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The payload arrives untyped and is cast to a JSONArray; a payload of any other
                // type throws ClassCastException here.
                handleHistory((JSONArray) data);
            }

            public void handleHistory(JSONArray data) {
                // A null or empty array returns before records.clear(), so both lists keep
                // whatever the previous response put in them.
                if (data == null || data.size() == 0) {
                    return;
                }
                Log.d(TAG, "success:获取会员购买历史 " + JSON.toJSONString(data));
                records.clear();
                List<MemberHistoryRecord> histories=new ArrayList<MemberHistoryRecord>();
                if (data != null && data.size() != 0) {
                    for (int i=0;i<data.size();i++){
                        // Each field is read with getString, so a missing key becomes null and a
                        // numeric value becomes its text; for example, orderType 90 becomes "90",
                        // which is the form the adapters compare against.
                        JSONObject object = data.getJSONObject(i);
                        MemberHistoryRecord record=new MemberHistoryRecord();
                        String orderIds = object.getString("orderId");
                        String ordertypes = object.getString("orderType");
                        String orderPrices = object.getString("orderPrice");
                        String effectiveDates = object.getString("effectiveDate");
                        String expireDates = object.getString("expireDate");
                        String currentStates = object.getString("currentState");
                        record.setOrderId(orderIds);
                        record.setOrdertype(ordertypes);
                        record.setOrderPrice(orderPrices);
                        record.setEffectiveDate(effectiveDates);
                        record.setExpireDate(expireDates);
                        record.setCurrentState(currentStates);
                        histories.add(record);
                    }
                    // records is refilled only after the whole array has been parsed into
                    // histories, and the lists are then rebuilt from it.
                    records.addAll(histories);
                    refreshLists();

                }
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged; the lists stay as they were.
                com.evvinix.common.Log.error(this, e);
            }
        });

    }

    /**
     * Draws validRecords with the item_member_history_record row layout; it reads the list object
     * it was given, so it sees changes made to that list.
     */
    private class RecordAdapter extends BaseAdapter {
        Context context;
        List<MemberHistoryRecord> records;

        public RecordAdapter(Context context, List<MemberHistoryRecord> records) {
            this.context = context;
            this.records = records;
        }
        @Override
        public int getCount() {
            return records.size();
        }
        @Override
        public Object getItem(int position) {
            return records.get(position);
        }
        @Override
        public long getItemId(int position) {
            // The row id is the row's position.
            return position;
        }
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RecordViewHolder holder;
            // Inflates a row only when there is no recycled view, and stores the holder in the
            // view's tag so recycled rows skip the findViewById lookups.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_member_history_record, null);
                holder = new RecordViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (RecordViewHolder) view.getTag();
            }
            // Maps the order type, a day count, to a plan label for "30", "90", "180" and "365";
            // any other value, null included, sets no text on typeText. For example, orderType
            // "180" with orderPrice "99" shows "半年会员套餐" and "金额￥99".
            if ("30".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("一个月会员套餐");
            } else if ("90".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("三个月会员套餐");
            } else if ("180".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("半年会员套餐");
            } else if ("365".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("一年会员套餐");
            }
            holder.priceText.setText("金额￥"+records.get(position).getOrderPrice());
            holder.stateText.setText(records.get(position).getCurrentState());
            // The range is the two raw strings joined by "至" with no parsing or formatting, so a
            // null part prints as "null".
            holder.dateText.setText(records.get(position).getEffectiveDate()+"至"+records.get(position).getExpireDate());
            return view;
        }
    }

    /**
     * Holds the four TextViews of one valid-record row, looked up once when the row is inflated.
     */
    private class RecordViewHolder {
        TextView typeText;
        TextView priceText;
        TextView dateText;
        TextView stateText;

        public RecordViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.orderTypeTextView);
            priceText = (TextView) view.findViewById(R.id.orderPriceTextView);
            dateText = (TextView) view.findViewById(R.id.member_date_TextView);
            stateText = (TextView) view.findViewById(R.id.currentStateTextView);
        }
    }

    /**
     * Binds the same fields as RecordAdapter, but for expiredRecords, using the expired row layout
     * and its own view ids; a change to either row layout needs the matching holder updated.
     */
    private class ExpireDateAdapter extends BaseAdapter {

        Context context;
        List<MemberHistoryRecord> records;

        public ExpireDateAdapter(Context context, List<MemberHistoryRecord> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ExpireDateViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_member_history_record_expiredate, null);
                holder = new ExpireDateViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ExpireDateViewHolder) view.getTag();
            }
            // Uses the same order-type mapping as RecordAdapter, so a new plan length has to be
            // added in both adapters.
            if ("30".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("一个月会员套餐");
            } else if ("90".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("三个月会员套餐");
            } else if ("180".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("半年会员套餐");
            } else if ("365".equals(records.get(position).getOrdertype())) {
                holder.typeText.setText("一年会员套餐");
            }
            holder.priceText.setText("金额￥"+records.get(position).getOrderPrice());
            holder.stateText.setText(records.get(position).getCurrentState());
            holder.dateText.setText(records.get(position).getEffectiveDate()+"至"+records.get(position).getExpireDate());
            return view;
        }
    }

    /**
     * Its view ids belong to item_member_history_record_expiredate and differ from those in
     * RecordViewHolder.
     */
    private class ExpireDateViewHolder {
        TextView typeText;
        TextView priceText;
        TextView dateText;
        TextView stateText;

        public ExpireDateViewHolder(View view) {
            typeText = (TextView) view.findViewById(R.id.orderType_expire_date_TextView);
            priceText = (TextView) view.findViewById(R.id.orderPrice_expire_date_TextView);
            dateText = (TextView) view.findViewById(R.id.member_date__expire_date_TextView);
            stateText = (TextView) view.findViewById(R.id.currentState_expire_date_TextView);
        }
    }
}
