/*
 * Lists the patient's inspection and examination records for a 30-day window and lets the user
 * page that window backward and forward. setinspection runs from onCreate and again from
 * onRestart. It binds a fresh adapter to the shared record list, resets the window to the 30 days
 * ending today and starts a load. The arrow clicks in onClick shift beginDate and pageEndDate by
 * 30 days and load again. loadOperDataRec sends the patient id and both dates to the server, fills
 * the list from the reply, and drops any reply whose start date no longer matches beginDate.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.InspectionAdapter;
import com.garveria.jsz.savepatient.bean.InspectionBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class InspectionActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = InspectionActivity.class.getSimpleName();
    private ImageView leftIv;
    private ImageView rightIv;
    private TextView contentTv;
    /**
     * Start of the window on screen, as yyyy-MM-dd text; the arrow handlers derive each new window
     * from it, and the load callback compares against it to discard stale replies.
     */
    public String beginDate;
    /**
     * Today's date, captured by setinspection; it is the newest day any window may reach, and the
     * right arrow hides once the window returns to the one ending here.
     */
    public String endDate;
    /**
     * End of the window on screen after paging; it stays null until the left arrow is first
     * pressed, which is also the only place the right arrow gets its listener, so the right branch
     * never reads it unset.
     */
    public String pageEndDate;
    public FrameLayout loadingView;
    private InspectionAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter. Callers clear it before each load, and a successful
     * response replaces its contents.
     */
    private List<InspectionBean> objectiveDataRecStatistics = new ArrayList<>();
    private TextView none_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspection);
        initView();
        setinspection();
    }

    private void initView() {
        leftIv = (ImageView) findViewById(R.id.month_sport_left_iv);
        none_tv = (TextView) findViewById(R.id.none);
        leftIv.setOnClickListener(this);
        contentTv = (TextView) findViewById(R.id.month_sport_time);
        rightIv = (ImageView) findViewById(R.id.month_sport_right_iv);
        // The first window already ends today, so there is nothing newer to page to and the right
        // arrow starts hidden and inert.
        rightIv.setOnClickListener(null);
        rightIv.setVisibility(View.INVISIBLE);
        loadingView = (FrameLayout)findViewById(R.id.ll_progress);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView = (RecyclerView) findViewById(R.id.insection_rl);
        recyclerView.setLayoutManager(layoutManager);
        ImageView backIv = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_bar_text);
        final TextView tvAdd = (TextView)findViewById(R.id.tv_title_bar_right);
        tvTitle.setText("检验检查");
        tvAdd.setText("新增");
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(InspectionActivity.this,InspectionClassificationActivity.class);
                startActivity(intent);
            }
        });

    }


    private void setinspection() {
        // A new adapter is built on every call, including from onRestart, so returning to this
        // screen always starts again from the latest window.
        adapter = new InspectionAdapter(objectiveDataRecStatistics);
        recyclerView.setAdapter(adapter);
        endDate = getCurrentDate();
        rightIv.setVisibility(View.INVISIBLE);
        rightIv.setOnClickListener(null);
        try {
            // Going back 29 days makes a 30-day window counting both ends: if today is day D, the
            // window is D-29 through D.
            beginDate = addDays(endDate, -29);
            contentTv.setText(beginDate + "至" + endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Clearing first empties the list while the new window loads.
        objectiveDataRecStatistics.clear();
        loadOperDataRec(beginDate, endDate);
        adapter.setOnItemClickListener(new InspectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Records of type "1" open the record view, and every other type, including null,
                // opens the image screen; both receive the same five extras read from the tapped
                // row.
                if ("1".equals(objectiveDataRecStatistics.get(position).getType())) {
                    Intent intent = new Intent(InspectionActivity.this, InspectionRecordActivity.class);
                    intent.putExtra("objectDataRecId", objectiveDataRecStatistics.get(position).getObjectiveDataRecId());
                    intent.putExtra("hospitalName", objectiveDataRecStatistics.get(position).getHospitalName());
                    intent.putExtra("type", objectiveDataRecStatistics.get(position).getType());
                    intent.putExtra("checkDate", objectiveDataRecStatistics.get(position).getCheckDate());
                    intent.putExtra("categoryCode", objectiveDataRecStatistics.get(position).getCategoryCode());

                    startActivity(intent);
                } else {
                    Intent intent = new Intent(InspectionActivity.this, InspectAddImageActivity.class);
                    intent.putExtra("objectDataRecId", objectiveDataRecStatistics.get(position).getObjectiveDataRecId());
                    intent.putExtra("hospitalName", objectiveDataRecStatistics.get(position).getHospitalName());
                    intent.putExtra("type", objectiveDataRecStatistics.get(position).getType());
                    intent.putExtra("checkDate", objectiveDataRecStatistics.get(position).getCheckDate());
                    intent.putExtra("categoryCode", objectiveDataRecStatistics.get(position).getCategoryCode());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View itemView, int position) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_sport_left_iv:
                rightIv.setVisibility(View.VISIBLE);
                rightIv.setOnClickListener(this);
                try {
                    // Paging back, the new window ends the day before the old start and begins 29
                    // days earlier, so from D-29..D the left arrow yields D-59..D-30 with no gap
                    // or overlap.
                    pageEndDate = addDays(beginDate, -1);
                    beginDate = addDays(pageEndDate, -29);
                    contentTv.setText(beginDate + "至" + pageEndDate);
                    if (pageEndDate.equals(endDate)) {
                        rightIv.setVisibility(View.INVISIBLE);
                        rightIv.setOnClickListener(null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The list is emptied and the adapter told at once, so the old window's rows
                // vanish while the request is in flight.
                objectiveDataRecStatistics.clear();
                adapter.notifyDataSetChanged();
                loadOperDataRec(beginDate, pageEndDate);
                break;
            case R.id.month_sport_right_iv:

                try {
                    // Paging forward mirrors the left branch: from D-59..D-30 the new window is
                    // D-29..D, whose start equals endDate minus 29, so the check below hides the
                    // right arrow again.
                    beginDate = addDays(pageEndDate, 1);
                    pageEndDate = addDays(beginDate, 29);
                    contentTv.setText(beginDate + "至" + pageEndDate);
                    if (beginDate.equals(addDays(endDate, -29))) {
                        rightIv.setVisibility(View.INVISIBLE);
                        rightIv.setOnClickListener(null);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                objectiveDataRecStatistics.clear();
                adapter.notifyDataSetChanged();
                loadOperDataRec(beginDate, pageEndDate);

            default:
                break;
        }
    }

    private void loadOperDataRec(final String startDate, String endDate) {
        // The spinner is shown here and hidden by the reply handlers; a reply dropped as stale
        // leaves it visible until the newer request answers.
        loadingView.setVisibility(View.VISIBLE);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("beginDate", startDate);
        params.put("endDate", endDate);
        // The session token travels in the query string, while the secret key is handed to the
        // proxy separately; both are read from preferences.
        String module = "module=STW&action=ObjectiveDataRec&method=getObjectiveDataForTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(module, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object object) {
                // startDate is the start this request was sent for; if the user paged again before
                // the reply arrived, beginDate has moved and this older reply is ignored so it
                // cannot overwrite the newer window.
                if (!TextUtils.equals(startDate, beginDate)) {
                    return;
                }
                JSONArray array = (JSONArray) object;
                loadingView.setVisibility(View.INVISIBLE);
                Log.d(TAG, "success: 显示日期范围内的检验检查记录" + JSON.toJSONString(array));
                // An empty or null reply clears the list and shows the "none" label in place of
                // records.
                if (array == null || array.size() == 0) {
                    objectiveDataRecStatistics.clear();
                    adapter.notifyDataSetChanged();
                    none_tv.setVisibility(View.VISIBLE);
                } else {
                    none_tv.setVisibility(View.GONE);
                    try {
                        // The fastjson array is written back to text and parsed into
                        // InspectionBean objects. If parsing fails, the exception is logged, the
                        // "none" label shows, and the list keeps what it held, which is empty
                        // because both callers clear it before loading.
                        List<InspectionBean> objArray = JSON.parseArray(JSON.toJSONString(array), InspectionBean.class);
                        objectiveDataRecStatistics.clear();
                        objectiveDataRecStatistics.addAll(objArray);

                    } catch (Exception e) {
                        Log.e(TAG, "inspection records could not be read", e);
                        none_tv.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // On a request error the spinner hides, the list stays empty from the caller's
                // clear, and the "none" label keeps its previous visibility.
                loadingView.setVisibility(View.INVISIBLE);
            }
        });
    }

    public String getCurrentDate() {
        // Formats the current moment in the device's default time zone as yyyy-MM-dd, the same
        // pattern that parseDate and addDays read back.
        Date d = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String dateNowStr = sdf.format(d);

        return dateNowStr;
    }

    public static Date parseDate(String dateStr) throws ParseException {
        // Text that does not fit yyyy-MM-dd throws ParseException, which every caller in this
        // class catches and prints.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = df.parse(dateStr);
        return date;
    }

    public static String addDays(String dateString, int day) throws ParseException {//在date上加上多少天，得到一个新的日期
        // Calendar.DATE arithmetic carries across month and year ends, so subtracting 1 from the
        // first of a month gives the last day of the prior month.
        Calendar cal = Calendar.getInstance();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date = parseDate(dateString);
        cal.setTime(date);
        cal.add(Calendar.DATE, day);
        String fdate = df.format(cal.getTime());
        return fdate;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilding on restart reloads records after the add or detail screens close, but it also
        // resets the window to the latest 30 days.
        setinspection();

    }
}
