/*
 * Shows the patient's measurement plans in a list and lets each one be switched on or off against
 * the server. onCreate binds the views and then loads the plan list and the care suggestion, and
 * onRestart reloads the list. Tapping a row's toggle calls deletePlan, restartPlan or addPlan,
 * depending on whether the toggle is selected and whether the plan has an id. Each successful
 * change ends in loadPlanList, which refills planList in place and refreshes PlanAdapter, while
 * the shared state field and ll_progress overlay block further toggles until a callback resets
 * state to 0.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.DoctorSuggestion;
import com.garveria.jsz.savepatient.entity.MeasurePlanList;
import com.garveria.jsz.savepatient.entity.RestartMeasureBean;
import com.garveria.jsz.savepatient.entity.ReturnResult;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.ImageUtil;
import com.garveria.jsz.savepatient.util.NumberWeekToChineseWeekUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class MeasurePlanSettingActivity extends AppCompatActivity {


    private ImageView iv_top_back;
    private RelativeLayout jianyi_RL;
    private TextView tv_jian_yi;
    private ListView lv_measure_xt;
    private FrameLayout ll_progress;
    /**
     * Backing list read directly by PlanAdapter; it is only cleared and refilled, never replaced,
     * so the adapter and the later notifyDataSetChanged calls always see the same instance.
     */
    private List<MeasurePlanList> planList = JSONArray.parseArray("[]", MeasurePlanList.class);
    /**
     * Scratch list holding the latest parsed server response before it is copied into planList.
     */
    private List<MeasurePlanList> planList1 = new ArrayList<>();
    private MeasurePlanSettingActivity.PlanAdapter adapter;
    /**
     * Request guard: 0 means idle, 1 means a toggle request is in flight. The toggle click handler
     * only starts a request when this is 0, and every failure or empty-response path sets it back
     * to 0.
     */
    private int state = 0;// 0 正常 1 进行中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_plan_setting);
        StatusBarUtils.setStatusBar(this);
        initView();
        initData();
    }


    /**
     * Reloads the plans whenever the activity comes back into view, such as after returning from
     * MeasurePlanDetailSettingActivity, so edits made there show up in the list.
     */
    @Override
    protected void onRestart() {
        loadPlanList();
        super.onRestart();
    }

    /**
     * Runs both requests independently: the plan list fills the ListView, and the suggestion only
     * toggles the suggestion box.
     */
    private void initData() {
        loadPlanList();
        loadSuggestion();
    }

    private void initView() {
        iv_top_back = (ImageView) findViewById(R.id.iv_top_back);
        // Back navigation explicitly starts MeasurePlanActivity before finishing, instead of
        // relying on the back stack.
        iv_top_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MeasurePlanSettingActivity.this, MeasurePlanActivity.class);
                startActivity(intent);
                MeasurePlanSettingActivity.this.finish();
            }
        });
        jianyi_RL = (RelativeLayout) findViewById(R.id.jianyi_RL);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        tv_jian_yi = (TextView) findViewById(R.id.tv_jian_yi);
        // The ListView is bound to R.id.lv_measure; the adapter is only attached later, once the
        // first non-empty plan list arrives.
        lv_measure_xt = (ListView) findViewById(R.id.lv_measure);

    }

    /**
     * 删除计划
     */
    private void deletePlan(int postion, String code) {

        ll_progress.setVisibility(View.VISIBLE);
        String serverPassword = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject data = new JSONObject();
        // Sent under the key planIdList, but it carries the single plan id of the tapped row.
        data.put("planIdList", code);

        // The session token travels in the query string, while the payload is sent with the stored
        // secret key through ServiceServletProxy.
        String url = "module=STW&action=MeasurePlan&method=deleteMeasurePlan&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, data, serverPassword, new ServiceServletProxy.Callback<ReturnResult>() {
            @Override
            public void success(ReturnResult responseObj) {

                handleDeleteResult((ReturnResult) responseObj);
            }

            public void handleDeleteResult(ReturnResult resultSend) {

                // A null result is treated like a failure with no message: the guard is released
                // and the overlay hidden.
                if (resultSend == null) {
                    state = 0;
                    ll_progress.setVisibility(View.GONE);
                    return;
                }

                Log.e("MeasurePlanActivity", "获取数据" + JSON.toJSONString(resultSend));
                if ("true".equals(resultSend.getProcessResult())) {
                    // Marks the row off locally so the list redraws at once, before the reload
                    // brings the server's version.
                    planList.get(postion).getMeasurePlan().setState("0");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // On success the overlay is left visible here and is hidden by loadPlanList's
                    // own callback.
                    loadPlanList();
                    Toast.makeText(MeasurePlanSettingActivity.this, "关闭成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(MeasurePlanSettingActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    ll_progress.setVisibility(View.GONE);
                }

                // Reached on both the success and failure branches, so the next toggle is allowed
                // right away.
                state = 0;

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                ll_progress.setVisibility(View.GONE);

                state = 0;
            }
        });

    }

    /**
     * 拉取计划数据
     */
    private void loadPlanList() {

        // Secret key, token and patient id are re-read from preferences on each call rather than
        // cached in fields.
        String serverPassword = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        // Logs only whether a token exists, not its value.
        Log.d("GetDoctorIDActivity", "getDoctorById: has tokenId " + (tokenId != null));

        JSONObject data = new JSONObject();
        data.put("patientId", patientId);
        String url = "module=STW&action=MeasurePlan&method=getMeasurePlanListPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, data, serverPassword, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object responseObj) {

                handlePlanList((JSONArray) responseObj);
            }

            public void handlePlanList(JSONArray planListArra) {

                // An empty or missing response leaves planList untouched, so the list keeps
                // showing the previous entries; only the guard and overlay are reset.
                if (planListArra == null || planListArra.size() == 0) {

                    state = 0;
                    ll_progress.setVisibility(View.GONE);
                    return;
                }

                // planList is refilled in place because the adapter holds no copy. planList1 is
                // replaced by the parse result on the next line.
                planList.clear();
                planList1.clear();
                planList1 = JSONArray.parseArray(planListArra.toJSONString(), MeasurePlanList.class);
                // Copies element by element. If that throws, planList is cleared and filled with
                // addAll, so it ends up holding exactly the parsed entries either way.
                try {
                    for (int i = 0; i < planList1.size(); i++) {
                        planList.add(planList1.get(i));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    planList.clear();
                    planList.addAll(planList1);
                }
                // The first successful load creates and attaches the adapter, and later loads only
                // notify it.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new MeasurePlanSettingActivity.PlanAdapter();
                    lv_measure_xt.setAdapter(adapter);
                }
                // Re-registered on each successful load. It reads planList at click time, so it
                // always sees the latest data.
                lv_measure_xt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long mill_seconds) {

                        MeasurePlanList measurePlanList = planList.get(position);
                        ImageView iv_set_clzb_xt = view.findViewById(R.id.iv_set_clzb_xt);
                        if (measurePlanList != null && measurePlanList.getMeasurePlan() != null) {
                            // urine_output and water_intake plans never open the detail screen,
                            // and other plans open it only when the row's toggle icon is selected,
                            // meaning the plan is on.
                            if (!"urine_output".equals(measurePlanList.getMeasurePlan().getMeasureItemCode()) && !"water_intake".equals(measurePlanList.getMeasurePlan().getMeasureItemCode())) {
                                if (iv_set_clzb_xt.isSelected()) {
                                    Intent intent = new Intent(MeasurePlanSettingActivity.this, MeasurePlanDetailSettingActivity.class);
                                    intent.putExtra("measurePlanList", measurePlanList);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });

                // This is the point where every change request that ended in a reload finally
                // releases the guard and hides the overlay.
                state = 0;
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
                state = 0;
            }
        });

    }


    /**
     * 新增计划
     */
    private void addPlan(MeasurePlanList measurePlanList, int position) {

        ll_progress.setVisibility(View.VISIBLE);
        String serverPassword = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        MeasurePlanList.MeasurePlanBean measurePlanBean = measurePlanList.getMeasurePlan();
        List<MeasurePlanList.PlanTimeListBean> timeList = measurePlanList.getPlanTimeList();


        String frequencyCode = measurePlanBean.getFrequencyCode();
        String measureInterval = measurePlanBean.getMeasureInterval();
        String measureItemCode = measurePlanBean.getMeasureItemCode();

        String week = measurePlanBean.getWeekday();

        measurePlanBean.getMeasureItemName();
        String measureCountPerDay = measurePlanBean.getMeasureCountPerDay();

        measurePlanBean.getMeasureBeginTime();

        measurePlanBean.getState();

        Log.d("GetDoctorIDActivity", "getDoctorById: has tokenId " + (tokenId != null));

        JSONObject data = new JSONObject();
        data.put("patientId", patientId);
        data.put("measureItemCode", measureItemCode);
        data.put("frequencyCode", frequencyCode);
        data.put("measureInterval", measureInterval);
        data.put("weekDay", week);
        // The string 没有数据 in the count field is sent as an empty string; any other value,
        // including null, is passed through unchanged.
        if ("没有数据".equals(measureCountPerDay)) {
            data.put("measureCountPerDay", "");
        } else {
            data.put("measureCountPerDay", measureCountPerDay);
        }
        // 开始时间默认为当天
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long mTime = System.currentTimeMillis();
        String time = sdf.format(mTime);
        data.put("measureBeginTime", time);

        String timeString = "";
        // Joins the plan times with semicolons. For example, times 08:00, 12:00 and 20:00 become
        // 08:00;12:00;20:00, and an empty time list sends an empty string.
        for (int i = 0; i < timeList.size(); i++) {
            if (timeString.length() > 0) {
                timeString = timeString + ";" + timeList.get(i).getPlanTime();
            } else {
                timeString = timeList.get(i).getPlanTime();
            }
        }
        data.put("timePointList", timeString);

        String url = "module=STW&action=MeasurePlan&method=addMeasurePlan&token=" + tokenId;
        Log.e("MeasurePlanActivity", "data: " + data);
        ServiceServletProxy.getDefault().request(url, data, serverPassword, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult responseObj) {

                handleAddResult((SendResult) responseObj);
            }

            public void handleAddResult(SendResult resultSend) {

                if (resultSend == null) {
                    state = 0;
                    ll_progress.setVisibility(View.GONE);
                    return;
                }

                Log.e("MeasurePlanActivity", "开启数据" + JSON.toJSONString(resultSend));
                // On success the row is flagged on locally and the list reloaded. On failure the
                // server's error message is appended to the toast text.
                if ("true".equals(resultSend.getProcessResult())) {
                    planList.get(position).getMeasurePlan().setState("1");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    loadPlanList();
                } else {
                    Toast.makeText(MeasurePlanSettingActivity.this, "添加失败" + resultSend.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    state = 0;
                    ll_progress.setVisibility(View.GONE);
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                ll_progress.setVisibility(View.GONE);

                state = 0;
            }
        });
    }

    /**
     * 拉取护医建议
     */
    private void loadSuggestion() {
        String serverPassword = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);


        JSONObject data = new JSONObject();
        data.put("patientId", patientId);


        String url = "module=STW&action=DoctorSuggestion&method=getDoctorSuggestion&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, data, serverPassword, new ServiceServletProxy.Callback<DoctorSuggestion>() {
            @Override
            public void success(DoctorSuggestion responseObj) {

                handleSuggestion((DoctorSuggestion) responseObj);
            }

            public void handleSuggestion(DoctorSuggestion doctorSuggestion) {

                if (doctorSuggestion == null) {
                    return;
                }

                // The suggestion box stays hidden, as the layout leaves it, unless the text is
                // non-null and non-empty.
                if (doctorSuggestion.getMeasureSuggestion() == null || doctorSuggestion.getMeasureSuggestion().equals("")) {
                    return;
                }

                jianyi_RL.setVisibility(View.VISIBLE);
                String suggestion = doctorSuggestion.getMeasureSuggestion();
                tv_jian_yi.setText(suggestion);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * 填充计划数据
     */
    private void bindPlanItem(MeasurePlanList measurePlanList, MeasurePlanSettingActivity.PlanItemHolder holder) {
        MeasurePlanList.MeasurePlanBean measurePlanBean = measurePlanList.getMeasurePlan();
        List<MeasurePlanList.PlanTimeListBean> timeList = measurePlanList.getPlanTimeList();

        String measureTime = "";
        String frequencyCode = measurePlanBean.getFrequencyCode();
        String measureInterval = measurePlanBean.getMeasureInterval();
        String week = measurePlanBean.getWeekday();

        String measureItemName = measurePlanBean.getMeasureItemName();
        measurePlanBean.getMeasureCountPerDay();
        measurePlanBean.getMeasureBeginTime();
        String measureItemCode = measurePlanBean.getMeasureItemCode();
        String imageData = measurePlanBean.getImageData();
        String imageDataDisabled = measurePlanBean.getImageDataDisabled();

        String state = measurePlanBean.getState();

        // Joins the plan times with commas, for example 08:00 and 20:00 become 08:00,20:00. If an
        // entry's time makes measureTime null, the null check skips every later entry.
        for (int i = 0; i < timeList.size(); i++) {
            if (measureTime != null) {
                if (measureTime.length() > 0) {
                    measureTime = measureTime + "," + timeList.get(i).getPlanTime();
                } else {
                    measureTime = timeList.get(i).getPlanTime();
                }
            }
        }
        holder.tv_clzb_xt.setText(measureItemName);
        Log.e("MeasurePlanActivity", "获取到的时间" + measureTime);
        // Frequency codes map to the schedule text: ed shows 每天, iod shows 隔 plus the interval
        // plus 天 (interval 2 gives 隔2天), and ew shows 星期 plus the converted weekdays. Any other
        // code hides both schedule lines.
        if ("ed".equals(frequencyCode)) {
            holder.tv_week_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setVisibility(View.VISIBLE);
            holder.tv_week_xt.setText("每天");
            holder.tv_time_xt.setText(measureTime);
        } else if ("iod".equals(frequencyCode)) {
            holder.tv_week_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setVisibility(View.VISIBLE);
            holder.tv_week_xt.setText("隔" + measureInterval + "天");
            holder.tv_time_xt.setText(measureTime);
        } else if ("ew".equals(frequencyCode)) {
            String weeks = NumberWeekToChineseWeekUtil.setcheckedWeekday(week);
            holder.tv_week_xt.setText("星期" + weeks);
            holder.tv_week_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setText(measureTime);
        } else {
            holder.tv_week_xt.setVisibility(View.GONE);
            holder.tv_time_xt.setVisibility(View.GONE);

        }
        // Checked after the frequency branch, so for urine_output this fixed text overrides
        // whatever schedule was set. The time line is shown but blanked with a space.
        if ("urine_output".equals(measureItemCode)) {
            holder.tv_week_xt.setText("需每天测量尿量,系统自动汇总");
            holder.tv_week_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setVisibility(View.VISIBLE);
            holder.tv_time_xt.setText(" ");

        }
        // Only state "1" counts as on. Selected state drives the row's drawables, and the toggle's
        // selected flag is what the click handlers read back as the plan's on/off status.
        if ("1".equals(state)) {
            holder.iv_clzb_xt.setSelected(true);
            holder.tv_clzb_xt.setSelected(true);
            holder.tv_week_xt.setSelected(true);
            holder.tv_time_xt.setSelected(true);
            holder.iv_set_clzb_xt.setSelected(true);

            // The icon is decoded from Base64 image data. When that string is null or empty, the
            // ImageView's current bitmap is left unchanged.
            if (imageData != null && !imageData.equals("")) {
                Bitmap bitmap2 = ImageUtil.Bytes2Bitmap(CommonUtil.decodeBase64(imageData));
                holder.iv_clzb_xt.setImageBitmap(bitmap2);
            }
        } else {
            holder.iv_clzb_xt.setSelected(false);
            holder.tv_clzb_xt.setSelected(false);
            holder.tv_week_xt.setSelected(false);
            holder.tv_time_xt.setSelected(false);
            holder.iv_set_clzb_xt.setSelected(false);

            if (imageDataDisabled != null && !imageDataDisabled.equals("")) {
                Bitmap bitmap2 = ImageUtil.Bytes2Bitmap(CommonUtil.decodeBase64(imageDataDisabled));
                holder.iv_clzb_xt.setImageBitmap(bitmap2);
            }
        }


    }


    /**
     * Caches the five row views so recycled rows skip repeated findViewById calls. It is stored as
     * the row view's tag.
     */
    private class PlanItemHolder {
        ImageView iv_clzb_xt;
        TextView tv_clzb_xt;
        TextView tv_week_xt;
        TextView tv_time_xt;
        ImageView iv_set_clzb_xt;

        public PlanItemHolder(View itemView) {
            iv_clzb_xt = itemView.findViewById(R.id.iv_clzb_xt);
            tv_clzb_xt = itemView.findViewById(R.id.tv_clzb_xt);
            tv_week_xt = itemView.findViewById(R.id.tv_week_xt);
            tv_time_xt = itemView.findViewById(R.id.tv_time_xt);
            iv_set_clzb_xt = itemView.findViewById(R.id.iv_set_clzb_xt);
        }
    }


    /**
     * Adapter over planList. Item ids are simply positions, and each getView both binds the row
     * and reattaches the toggle handler.
     */
    private class PlanAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return planList.size();
        }

        @Override
        public Object getItem(int i) {
            return planList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {

            MeasurePlanSettingActivity.PlanItemHolder holder = null;
            // Recycling: a new row is inflated and tagged with its holder only when no convertView
            // is supplied, and otherwise the holder is taken from the tag.
            if (convertView == null) {
                convertView = View.inflate(MeasurePlanSettingActivity.this, R.layout.item_measure_setting, null);
                holder = new MeasurePlanSettingActivity.PlanItemHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (MeasurePlanSettingActivity.PlanItemHolder) convertView.getTag();
            }
            MeasurePlanList measurePlanList = planList.get(i);
            bindPlanItem(measurePlanList, holder);
            MeasurePlanSettingActivity.PlanItemHolder finalHolder = holder;
            // The listener is replaced on every bind, so a recycled row's toggle always acts on
            // the current position i and plan.
            holder.iv_set_clzb_xt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps while another request holds the guard. The guard is set before
                    // dispatch, and each request's callbacks release it.
                    if (state == 0) {
                        state = 1;
                        // A selected toggle means the plan is on, so it is deleted. An off plan
                        // that already has a planId is restarted, and one without a planId is
                        // created.
                        if (finalHolder.iv_set_clzb_xt.isSelected()) {

                            deletePlan(i, measurePlanList.getMeasurePlan().getPlanId());

                        } else {
                            if (measurePlanList.getMeasurePlan().getPlanId() != null) {
                                restartPlan(measurePlanList.getMeasurePlan().getPlanId(), i);
                            } else {
                                addPlan(measurePlanList, i);
                            }
                        }
                    }

                }
            });

            return convertView;
        }
    }

    /**********************************
     * 重启计划
     ********************************************/
    private void restartPlan(String planId, int position) {
        ll_progress.setVisibility(View.VISIBLE);

        String serverPassword = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        Log.d("getDoctorInfo", "getDoctorInfo: has tokenId " + (tokenId != null));

        JSONObject data = new JSONObject();
        data.put("planId", planId);


        String url = "module=STW&action=MeasurePlan&method=restartMeasurePlan&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, data, serverPassword, new ServiceServletProxy.Callback<RestartMeasureBean>() {
            @Override
            public void success(RestartMeasureBean responseObj) {

                handleRestartResult((RestartMeasureBean) responseObj);
            }

            public void handleRestartResult(RestartMeasureBean restartMeasureBean) {

                // Any non-null response is taken as success, since its content is not inspected. A
                // null response only releases the guard and hides the overlay.
                if (restartMeasureBean == null) {
                    state = 0;
                    ll_progress.setVisibility(View.GONE);
                    return;
                }
                // Marks the row on locally for immediate feedback. The reload that follows
                // releases the guard and hides the overlay.
                planList.get(position).getMeasurePlan().setState("1");
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                loadPlanList();
            }

            @Override
            public void error(SystemException e) {
                state = 0;
                ll_progress.setVisibility(View.GONE);
                com.evvinix.common.Log.error(this, e);

            }
        });
    }

}
