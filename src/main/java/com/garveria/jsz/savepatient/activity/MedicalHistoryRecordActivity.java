/*
 * Shows a patient's records for a 365-day window, which starts as the year ending today, and lets
 * the user step that window back or forward one year at a time. loadData sets the first window and
 * fetches it. onClick moves startDate and endDate with shiftDate and fetches again through
 * loadRecords. loadRecords writes its results into records, the same list object that
 * RecordAdapter renders. The forward arrow is hidden while the window ends today. A reply is
 * ignored if its start date no longer matches the current startDate. Tapping a row opens the
 * detail screen with that record.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MedicalRecForTimeBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fills the BaseActivity hooks: a fixed title, and no save button.
 */
public class MedicalHistoryRecordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = MedicalHistoryRecordActivity.class.getSimpleName();
    private ImageView leftArrow;
    private TextView dateRangeText;
    private ImageView rightArrow;
    private TextView emptyText;
    private View headerView;
    private ListView listView;
    /**
     * Set once in loadData. The arrow handlers compare their window against it.
     */
    public String today;        // 获取当前日期
    /**
     * Also serves as the request key: loadRecords compares the start date it was called with
     * against this field.
     */
    public String startDate;
    /**
     * Assigned only by the arrow handlers, so it stays null until the back arrow is first pressed.
     * Until then the forward arrow is hidden.
     */
    public String endDate;

    private String patientId;
    private Context context =this;
    public FrameLayout progressLayout;

    /**
     * This one instance is shared with the adapter, so clear/addAll followed by
     * notifyDataSetChanged updates the rows. Assigning a new list would leave the adapter on the
     * old one.
     */
    private List<MedicalRecForTimeBean> records = new ArrayList<>();
    private RecordAdapter adapter;


    @Override
    public String getTitleText() {
        return "病历记录";
    }

    @Override
    protected String getSaveButtonText() {
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public void initView(View view) {
        // 日期范围选择
        leftArrow = (ImageView) view.findViewById(R.id.month_sport_left_iv);
        leftArrow.setOnClickListener(this);
        dateRangeText = (TextView) view.findViewById(R.id.month_sport_time);
        rightArrow = (ImageView) view.findViewById(R.id.month_sport_right_iv);
        emptyText = (TextView) view.findViewById(R.id.is_up_TextView);
        headerView= view.findViewById(R.id.inspectheadview);

        // The forward arrow starts hidden and unclickable, because the first window already ends
        // today.
        rightArrow.setOnClickListener(null);
        rightArrow.setVisibility(View.INVISIBLE);
        listView = (ListView) view.findViewById(R.id.inspect_ListView);
        progressLayout = (FrameLayout) view.findViewById(R.id.ll_progress);
    }

    @Override
    public View createContentView() {
        return View.inflate(this,R.layout.activity_medical_history_record,null);
    }

    @Override
    protected void loadData() {

        // Every request for this screen uses the patient id from the "patientId" extra.
        patientId = getIntent().getStringExtra("patientId");
        today = getToday();
        rightArrow.setVisibility(View.INVISIBLE);
        rightArrow.setOnClickListener(null);

        try {
            // The start lies 364 days before today, so the window covers 365 days with both ends
            // included. If parsing fails, startDate stays null and the request is sent with a null
            // beginDate.
            startDate = shiftDate(today, -364);
            dateRangeText.setText(startDate + "至" + today);
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        adapter = new RecordAdapter(context, records);
        listView.setAdapter(adapter);
        // The list is emptied after it is attached to the adapter and before the first request
        // goes out.
        records.clear();
        emptyText.setVisibility(View.GONE);

        loadRecords(startDate, today);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(MedicalHistoryRecordActivity.this, MedicalHiRecordDetailActivity.class);
                // The click position indexes straight into records, the list the adapter displays.
                intent.putExtra("MedicalRecForTimeBean",(Serializable) records.get(i));
                startActivity(intent);
            }
        });
    }

    private void loadRecords(final String startDate, final String endDate) {
        // Shows the progress overlay. The request carries the patient id and the two range ends,
        // and the token goes in the method string.
        progressLayout.setVisibility(View.VISIBLE);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        final String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);

        final JSONObject jsobject = new JSONObject();
        jsobject.put("patientId", patientId);                           // 患者ID
        jsobject.put("beginDate", startDate);
        jsobject.put("endDate", endDate);
        String method_name = "module=STW&action=MedicalRec&method=getMedicalRecForTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method_name, jsobject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // Discards stale replies. Example: the back arrow is pressed twice quickly, so the
                // first reply's start date no longer equals the current field and that reply is
                // dropped. The error callback makes no such check.
                if (!TextUtils.equals(startDate, MedicalHistoryRecordActivity.this.startDate)) {
                    return;
                }
                handleResponse((JSONArray) result);
            }

            public void handleResponse(JSONArray arrays) {
                progressLayout.setVisibility(View.INVISIBLE);
                headerView.setVisibility(View.VISIBLE);
                // An empty reply clears the list and shows the no-data message.
                if (arrays == null || arrays.size() == 0) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText("暂无数据");
                } else {
                    Log.e("getMedicalRecForTime", "" + arrays);
                    JSONObject jsonObject = arrays.getJSONObject(0);
                    // A first element that has errMessage hides the header and shows the
                    // not-uploaded message. The list is not changed here, but the arrow handlers
                    // empty it before they send a request.
                    String errOr = jsonObject.getString("errMessage");
                    if (errOr != null) {
                        headerView.setVisibility(View.GONE);
                        emptyText.setVisibility(View.VISIBLE);
                        emptyText.setText("患者尚未上传病历记录！");
                    }else{
                        try {
                            // If parsing throws, records stays as it was, and the size check below
                            // still decides whether the no-data message appears.
                            List<MedicalRecForTimeBean> data = JSON.parseArray(JSON.toJSONString(arrays), MedicalRecForTimeBean.class);
                            records.clear();
                            records.addAll(data);
                            emptyText.setVisibility(View.GONE);
                        } catch (Exception ex) {
                        }

                        if (records.size() == 0) {
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("暂无数据");
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void error(SystemException ex) {
                // A failed request only hides the progress overlay. After an arrow press the list
                // stays empty, because it was cleared before the request.
                com.evvinix.common.Log.error(this, ex);
                progressLayout.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back arrow moves the window 365 days earlier: the new end is the day before the old
        // start, and the new start is 364 days before that. The forward arrow does the reverse.
        switch (view.getId()) {
            case R.id.month_sport_left_iv:
                rightArrow.setVisibility(View.VISIBLE);
                rightArrow.setOnClickListener(this);

                try {
                    // Example: from the first window, which starts at today minus 364, the new end
                    // is today minus 365 and the new start is today minus 729.
                    endDate = shiftDate(startDate, -1);
                    startDate = shiftDate(endDate, -364);
                    dateRangeText.setText(startDate + "至" + endDate);
                    if (endDate.equals(today)) {
                        rightArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setOnClickListener(null);
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                // The list is cleared before the request so the reply fills an empty list. The
                // adapter is notified of the clear right away.
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords(startDate, endDate);

                break;
            case R.id.month_sport_right_iv:
                try {
                    startDate = shiftDate(endDate, 1);
                    endDate = shiftDate(startDate, 364);
                    dateRangeText.setText(startDate + "至" + endDate);
                    // The forward arrow is hidden again once the start returns to today minus 364.
                    // Example: from the window today−729 to today−365, one forward press gives
                    // today−364 to today.
                    if (startDate.equals(shiftDate(today, -364))) {
                        rightArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setOnClickListener(null);
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
                // Clearing before the request removes the previous year's rows while the new ones
                // load.
                records.clear();
                adapter.notifyDataSetChanged();
                loadRecords(startDate, endDate);

                break;
            default:
                break;
        }
    }

    //      获取当前时间
    public String getToday() {
        // Uses the same yyyy-MM-dd pattern as parseDate and shiftDate, so the string equality
        // checks in onClick compare like with like.
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    public static Date parseDate(String dateString) throws ParseException {
        // Throws ParseException for text that does not match the pattern. A new formatter is
        // created on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.parse(dateString);
    }

    // 日期按天数偏移
    public static String shiftDate(String date, int shift) throws ParseException {
        // Adding to DAY_OF_MONTH carries across months and years. Example: a shift of -1 from the
        // first of a month gives the last day of the month before.
        Calendar calendar = Calendar.getInstance();
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(parseDate(date));
        calendar.add(Calendar.DAY_OF_MONTH, shift);
        return format.format(calendar.getTime());
    }

    /**
     * Holds the four row views so that a recycled row does not need findViewById again.
     */
    private class ViewHolder {
        ImageView typeIcon;
        TextView nameText;
        TextView hospitalText;
        TextView timeText;

        public ViewHolder(View view) {
            typeIcon = (ImageView) view.findViewById(R.id.inspect_pic_ImageView);
            nameText = (TextView) view.findViewById(R.id.inspect_Name_TextView);
            hospitalText = (TextView) view.findViewById(R.id.inspect_Hospital_TextView);
            timeText = (TextView) view.findViewById(R.id.inspect_Time_TextView);
        }
    }

    /**
     * Renders the activity's records list by reference, so it has no list state of its own.
     */
    private class RecordAdapter extends BaseAdapter {
        Context context;
        List<MedicalRecForTimeBean> records;

        public RecordAdapter(Context context, List<MedicalRecForTimeBean> records) {
            this.context = context;
            this.records = records;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int i) {
            return records.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view. Otherwise the holder
            // stored in the view's tag is reused.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(R.layout.item_medical_history_record, null);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            MedicalRecForTimeBean item = records.get(i);
            // Only types "1" and "2" set the name and icon. Any other value clears both.
            if("1".equals(item.getType())){
                holder.nameText.setText("门诊病历");
                holder.typeIcon.setImageResource(R.drawable.icon_bljl_mz);
            }else if("2".equals(item.getType())){
                holder.nameText.setText("住院病历");
                holder.typeIcon.setImageResource(R.drawable.icon_bljl_zy);
            }else{
                holder.nameText.setText("");
                holder.typeIcon.setImageDrawable(null);
            }
            // A null hospital name or visit date shows as empty text.
            holder.hospitalText.setText(item.getHospitalName());
            holder.timeText.setText(item.getVisitDate());
            return view;
        }
    }

}
