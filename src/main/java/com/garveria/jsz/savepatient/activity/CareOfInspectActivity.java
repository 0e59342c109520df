/*
 * Lists a patient's inspection and check records within a 90-day window that the user pages back
 * and forth with two arrow buttons. loadData sets the first window to end today, binds an adapter
 * over a list shared with this activity, and starts the first load. Each arrow click moves
 * beginDate and endDate by a whole window, clears the shared list and requests that range again.
 * loadInspects tags each request with a sequence number so that only the most recent response
 * fills the list. Tapping a row opens one of two detail screens, chosen by the record's type.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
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
import com.garveria.jsz.savepatient.bean.Inspect;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CareOfInspectActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The current window as yyyy-MM-dd strings; endDate is first assigned by a left-arrow click,
     * and until then the window ends at today.
     */
    public String beginDate;
    public String endDate;

    private static final String TAG = CareOfInspectActivity.class.getSimpleName();
    private TextView timeView;//时间文本控件
    private ImageView leftArrow;
    private ImageView rightArrow;

    private String patientId;

    /**
     * Fixed once in loadData; it is the end of the latest window and is used to decide when the
     * right arrow hides.
     */
    public String today;
    public FrameLayout progressLayout;
    private TextView noDataView;
    private ListView inspectListView;
    private InspectAdapter adapter;
    /**
     * Incremented for each request; a callback whose captured number differs from this value
     * belongs to an older request and is ignored.
     */
    private int requestSeq;
    /**
     * The same list instance is handed to InspectAdapter, so clearing or filling it here changes
     * the list content once notifyDataSetChanged runs.
     */
    private List<Inspect> inspects = new ArrayList<>();
    private Context context = this;

    @Override
    protected String getSaveButtonText() {
        return null;
    }

    @Override
    protected boolean showSaveButton() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "检验检查";
    }

    /**
     * The right arrow starts hidden and without a listener because the first window already ends
     * today.
     */
    @Override
    public void initView(View view) {
        //切换数据的左按钮
        leftArrow = (ImageView) view.findViewById(R.id.month_sport_left_iv);
        leftArrow.setOnClickListener(this);
        //时间控件
        timeView = (TextView) view.findViewById(R.id.month_sport_time);
        //切换数据的右按钮
        rightArrow = (ImageView) view.findViewById(R.id.month_sport_right_iv);
        rightArrow.setOnClickListener(null);
        rightArrow.setVisibility(View.INVISIBLE);
        //数据展示listview
        inspectListView = (ListView) view.findViewById(R.id.inspect_ListView);

        progressLayout = (FrameLayout) view.findViewById(R.id.ll_progress);
        noDataView = (TextView) view.findViewById(R.id.noData_TextView);
    }

    @Override
    protected void loadData() {
        patientId = getIntent().getStringExtra("patientId");
        today = getToday();
        rightArrow.setVisibility(View.INVISIBLE);
        rightArrow.setOnClickListener(null);

        //初始化显示的时间范围
        try {
            // Going back 89 days gives a window of 90 days counting both ends, from today minus 89
            // through today.
            beginDate = shiftDate(today, -89);
            timeView.setText(beginDate + "至" + today);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //设置适配器
        adapter = new InspectAdapter(context, inspects);
        inspectListView.setAdapter(adapter);

        // Cleared before loading because showInspects appends to the list.
        inspects.clear();
        loadInspects(beginDate, today);

        //跳转数据详情界面
        inspectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Records with a null type do nothing when tapped; type "1" opens
                // InspectDetailActivity and any other type opens CheckActivity, each receiving the
                // record as a Serializable extra.
                if (inspects.get(position).getType() != null) {
                    if (inspects.get(position).getType().equals("1")) {
                        Intent intent = new Intent(CareOfInspectActivity.this, InspectDetailActivity.class);
                        intent.putExtra("inspect", (Serializable) inspects.get(position));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(CareOfInspectActivity.this, CheckActivity.class);
                        intent.putExtra("inspect", (Serializable) inspects.get(position));
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public View createContentView() {
        View view = View.inflate(this, R.layout.activity_inspect, null);
        return view;
    }

    /**
     * Shows the progress overlay, then posts the patient id and date range to
     * ObjectiveDataRec.getObjectiveDataForTime; the result arrives later in the callback.
     */
    private void loadInspects(String beginDate, String endDate) {
        progressLayout.setVisibility(View.VISIBLE);
        // Captured per call; for example, two quick arrow clicks send requests 2 and 3, and if
        // request 2 answers last its success returns at once because requestSeq is 3.
        final int seq = ++requestSeq;
        String SecretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject exeModel = new JSONObject();
        android.util.Log.e(TAG, "patientid:" + patientId);
        exeModel.put("patientId", patientId);
        exeModel.put("beginDate", beginDate);
        exeModel.put("endDate", endDate);
        String method = "getObjectiveDataForTime";
        String action = "module=STW&action=ObjectiveDataRec&method=" + method + "&token=" + tokenId;

        ServiceServletProxy.getDefault().request(action, exeModel, SecretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object res) {
                if (seq != requestSeq) {
                    return;
                }
                JSONArray inspectData = (JSONArray) res;
                showInspects(inspectData);
            }

            @Override
            public void error(SystemException exception) {
                // Hides the progress overlay so a failed request does not leave it spinning.
                com.evvinix.common.Log.error(this, exception);
                progressLayout.setVisibility(View.INVISIBLE);
                noDataView.setVisibility(View.GONE);
            }

            // An empty or null result clears the list and shows the no-data text; otherwise the
            // records are appended, which relies on the caller having cleared the list.
            public void showInspects(JSONArray inspectData) {
                progressLayout.setVisibility(View.INVISIBLE);
                Log.d(TAG, "success: 显示日期范围内的检验检查记录" +JSON.toJSONString(inspectData));
                if (inspectData == null || inspectData.size() == 0) {
                    inspects.clear();
                    adapter.notifyDataSetChanged();
                    //这里设为noDataView控件展示
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    //隐藏无数据提示
                    noDataView.setVisibility(View.GONE);
                    try {
                        // Serializes the array back to JSON text and parses it as a list of
                        // Inspect; if that throws, the list stays as it was and the no-data text
                        // is shown.
                        List<Inspect> dataResultList = JSON.parseArray(JSON.toJSONString(inspectData), Inspect.class);
                        inspects.addAll(dataResultList);
                    } catch (Exception e) {
                        Log.e(TAG, "inspect records could not be read", e);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    //数据适配器更新
                    adapter.notifyDataSetChanged();
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves the window one full period back: from today minus 89 through today, endDate
            // becomes today minus 90 and beginDate today minus 179.
            case R.id.month_sport_left_iv://向左按钮
                //恢复向右切换按钮
                rightArrow.setVisibility(View.VISIBLE);
                rightArrow.setOnClickListener(this);

                //日期范围向前切换一个时间段
                try {
                    endDate = shiftDate(beginDate, -1);
                    beginDate = shiftDate(endDate, -89);
                    //设置显示日期时间段
                    timeView.setText(beginDate + "至" + endDate);
                    //判断是否要设置按钮不可用,确保不查询未来日期范围内的数据
                    if (endDate.equals(today)) {
                        rightArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setOnClickListener(null);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //清空数据集合
                inspects.clear();
                adapter.notifyDataSetChanged();
                //请求时间段内的数据
                loadInspects(beginDate, endDate);
                break;

            // Only reachable after a left click, which assigns endDate; beginDate becomes endDate
            // plus 1 and endDate becomes beginDate plus 89, so a window of today minus 179 through
            // today minus 90 moves to today minus 89 through today.
            case R.id.month_sport_right_iv://向右按钮
                //日期范围向后切换一个时间段
                try {
                    beginDate = shiftDate(endDate, 1);
                    endDate = shiftDate(beginDate, 89);

                    timeView.setText(beginDate + "至" + endDate);
                    // Reaching the window that starts at today minus 89 means the latest window is
                    // showing, so the right arrow is hidden again.
                    if (beginDate.equals(shiftDate(today, -89))) {
                        rightArrow.setVisibility(View.INVISIBLE);
                        rightArrow.setOnClickListener(null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                inspects.clear();
                adapter.notifyDataSetChanged();
                loadInspects(beginDate, endDate);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the device clock and default time zone, formatted as yyyy-MM-dd.
     */
    public String getToday() {

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    public static Date parseDate(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.parse(str);
    }

    /**
     * Parses the date, adds gap days through Calendar so that month and year boundaries roll over,
     * and formats the result; input that does not match yyyy-MM-dd throws ParseException.
     */
    public static String shiftDate(String str, int gap) throws ParseException {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = parseDate(str);
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, gap);
        return sdf.format(calendar.getTime());
    }

    /**
     * Reads straight from the list it was given; every item id is 0.
     */
    private class InspectAdapter extends BaseAdapter {
        Context context;
        List<Inspect> inspects;

        public InspectAdapter(Context context, List<Inspect> inspects) {
            this.context = context;
            this.inspects = inspects;
        }

        @Override
        public int getCount() {
            return inspects.size();
        }

        @Override
        public Object getItem(int position) {
            return inspects.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView and its stored view holder when one is available.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InspectViewHolder vh = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_inspect, null);
                vh = new InspectViewHolder(convertView);
                //使用setTag()保存InspectViewHolder
                convertView.setTag(vh);
            } else {
                //使用getTag()取出保存的InspectViewHolder
                vh = (InspectViewHolder) convertView.getTag();
            }
            //标题
            vh.nameView.setText(inspects.get(position).getName());
            //医院
            vh.hospitalView.setText(inspects.get(position).getHospitalName());
            //时间
            vh.timeView.setText(inspects.get(position).getCheckDate());
            //样式
            vh.picView.setImageDrawable(null);
            // The icon is cleared first because a recycled row may still show the previous
            // record's icon; codes "jc", "nyjc" and "xyjc" each pick an icon, and any other code
            // leaves the row without one.
            if (inspects.get(position).getCategoryCode() != null) {
                if (inspects.get(position).getCategoryCode().equals("jc")) {
                    vh.picView.setImageResource(R.drawable.icon_clzb_xy);
                } else if (inspects.get(position).getCategoryCode().equals("nyjc")) {
                    vh.picView.setImageResource(R.drawable.icon_clzb_nl);
                } else if (inspects.get(position).getCategoryCode().equals("xyjc")) {
                    vh.picView.setImageResource(R.drawable.icon_clzb_xt);

                }
            }

            return convertView;
        }
    }

    /**
     * Holds a row's four child views so getView looks them up only once per inflated row.
     */
    private class InspectViewHolder {
        TextView nameView;//检验单名称
        TextView timeView;//时间
        TextView hospitalView;//医院
        ImageView picView;//图片

        public InspectViewHolder(View view) {
            picView = (ImageView) view.findViewById(R.id.inspect_pic_ImageView);
            nameView = (TextView) view.findViewById(R.id.inspect_Name_TextView);
            hospitalView = (TextView) view.findViewById(R.id.inspect_Hospital_TextView);
            timeView = (TextView) view.findViewById(R.id.inspect_Time_TextView);


        }
    }
}
