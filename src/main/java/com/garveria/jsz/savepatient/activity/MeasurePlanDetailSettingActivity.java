/*
 * Edits or creates one measurement plan for the plan bundle passed in the intent as
 * "measurePlanList". onCreate binds the views and listeners, then asks the server for plan
 * metadata. A successful reply feeds the first record's time points into the option lists through
 * loadTimeOptions, which then calls fillPlanDetail to fill the cycle, count and time rows from the
 * plan. The click handlers open dialogs that rewrite cycleText, countText and the time rows, so
 * those text views hold the form's state. savePlan parses that displayed text back into request
 * fields and sends an add or an update depending on whether the plan has a planId.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.GetMeasurePlanMetadata;
import com.garveria.jsz.savepatient.entity.MeasurePlanList;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.util.NumberWeekToChineseWeekUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.util.TimeAboutUtils;
import com.garveria.jsz.savepatient.view.MeasureCycleDialog;
import com.garveria.jsz.savepatient.view.SelectIntervalDialog;
import com.garveria.jsz.savepatient.view.SelectRemindCycleDialog;
import com.garveria.jsz.savepatient.view.UpdateSexDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 添加或修改测量计划
 */
public class MeasurePlanDetailSettingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Time rows 1 to 4 are shown or hidden by showTimeSlots so that exactly the first N rows are
     * visible for a daily count N between 1 and 4.
     */
    private RelativeLayout timeLayout1, timeLayout2, timeLayout3, timeLayout4, cycleLayout, countLayout;
    private TextView titleText;
    private ImageView settingTimeSwitch, backButton;
    private LinearLayout allItemsLayout;
    private TextView cycleText, countText;
    private TextView timeText1, timeText2, timeText3, timeText4;
    private TextView saveButton;

    /**
     * Option list N holds the default times for N measurements per day, taken from metadata key
     * "N". They stay empty until loadTimeOptions runs, and showTimeSlots reads lists 1 to 4 by
     * index.
     */
    private List<String> timeOptions1 = new ArrayList<>();
    private List<String> timeOptions2 = new ArrayList<>();
    private List<String> timeOptions3 = new ArrayList<>();
    private List<String> timeOptions4 = new ArrayList<>();
    private List<String> timeOptions5 = new ArrayList<>();
    private List<String> timeOptions6 = new ArrayList<>();

    /**
     * Built once in selectCycle; showCycleDialog replaces its listener and resets its state from
     * cycleText on every open.
     */
    private MeasureCycleDialog cycleDialog;

    /**
     * Set from shared preferences in fillPlanDetail; savePlan and loadMetadata read their own
     * local copies instead of these fields.
     */
    private String secretKey;
    private String tokenId;
    private String patientId;
    /**
     * Taken from the intent in onCreate; fillPlanDetail and savePlan call getMeasurePlan() on it
     * directly, so the caller must supply it.
     */
    private MeasurePlanList measurePlanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measure_plan_detail_setting);
        StatusBarUtils.setStatusBar(this);
        initViews();
        // Must follow initViews because it reads cycleText, and it runs before any plan data
        // arrives, so the dialog starts from the layout's cycle text.
        selectCycle();
        bindClickListeners();
        // Read before loadMetadata so the metadata callback chain can hand it to fillPlanDetail.
        measurePlanList = (MeasurePlanList) getIntent().getSerializableExtra("measurePlanList");
        // The request is asynchronous, so the form is filled only after the metadata response
        // arrives.
        loadMetadata();
    }

    private void selectCycle() {
        String text = cycleText.getText().toString().trim();
        cycleDialog = new MeasureCycleDialog(this, text);
    }


    /**
     * Runs only from loadTimeOptions, after the metadata request has filled the time option lists,
     * because showTimeSlots reads default times from those lists. If the metadata request returns
     * nothing, this never runs and the form keeps its layout defaults; if it fails, the screen closes.
     */
    private void fillPlanDetail(MeasurePlanList measurePlanList) {
        MeasurePlanList.MeasurePlanBean measurePlan = measurePlanList.getMeasurePlan();
        List<MeasurePlanList.PlanTimeListBean> planTimeList = measurePlanList.getPlanTimeList();
        titleText.setText(measurePlan.getMeasureItemName());
        secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String frequencyName = measurePlan.getFrequencyName();//频率string
        String frequencyCode = measurePlan.getFrequencyCode();//频率code
        String measureInterval = measurePlan.getMeasureInterval();//测量间隔
        String weekDay = measurePlan.getWeekday();//每周类型
        String measureCountPerDay = measurePlan.getMeasureCountPerDay();//每天提醒数
        //判断是否有测量频率数据
        if (TextUtils.isEmpty(frequencyCode)){
            allItemsLayout.setVisibility(View.GONE);
            settingTimeSwitch.setSelected(false);
        }else{
            allItemsLayout.setVisibility(View.VISIBLE);
            settingTimeSwitch.setSelected(true);
            getMeasurePlanRecord(frequencyCode, measureInterval, weekDay);
        }

        // With a null count, showTimeSlots is not called, and the time rows keep the visibility
        // and text they have in the layout.
        if (measureCountPerDay != null) {
            int measureCountPerDayInt;
            try {
                // A count that does not parse, such as "two", falls back to "1", so row 1 is shown
                // with timeOptions1's first entry.
                measureCountPerDayInt = Integer.parseInt(measureCountPerDay);
                countText.setText(measureCountPerDay);
            } catch (Exception e) {
                countText.setText("1");
                measureCountPerDayInt = 1;
            }
            //设置测量频率的时间点
            Log.e("MeasurePlanDetail", planTimeList + "sdafdasgasdgdsag" + measureCountPerDay);

            // A count outside 1 to 4, for example 0 or 5, changes no row visibility, but the
            // plan's stored times are still copied into the rows.
            showTimeSlots(measureCountPerDayInt,planTimeList);
        }
    }

    /**
     * 根据测量频率获取测量时间
     * @param measureCountPerDayInt
     */
    private void showTimeSlots(int measureCountPerDayInt,List<MeasurePlanList.PlanTimeListBean> planTimeList){

        // Each branch shows the first N rows and fills them from option list N. This requires list
        // N to hold at least N entries, otherwise get throws IndexOutOfBoundsException.
        if (measureCountPerDayInt == 1) {
            timeLayout1.setVisibility(View.VISIBLE);
            timeLayout2.setVisibility(View.GONE);
            timeLayout3.setVisibility(View.GONE);
            timeLayout4.setVisibility(View.GONE);
            timeText1.setText(timeOptions1.get(0));
        } else if (measureCountPerDayInt == 2) {
            timeLayout1.setVisibility(View.VISIBLE);
            timeLayout2.setVisibility(View.VISIBLE);
            timeLayout3.setVisibility(View.GONE);
            timeLayout4.setVisibility(View.GONE);
            timeText1.setText(timeOptions2.get(0));
            timeText2.setText(timeOptions2.get(1));
        } else if (measureCountPerDayInt == 3) {
            timeLayout1.setVisibility(View.VISIBLE);
            timeLayout2.setVisibility(View.VISIBLE);
            timeLayout3.setVisibility(View.VISIBLE);
            timeLayout4.setVisibility(View.GONE);
            timeText1.setText(timeOptions3.get(0));
            timeText2.setText(timeOptions3.get(1));
            timeText3.setText(timeOptions3.get(2));
        } else if (measureCountPerDayInt == 4) {
            timeLayout1.setVisibility(View.VISIBLE);
            timeLayout2.setVisibility(View.VISIBLE);
            timeLayout3.setVisibility(View.VISIBLE);
            timeLayout4.setVisibility(View.VISIBLE);
            timeText1.setText(timeOptions4.get(0));
            timeText2.setText(timeOptions4.get(1));
            timeText3.setText(timeOptions4.get(2));
            timeText4.setText(timeOptions4.get(3));
        }

        Log.d("MeasurePlanDetail", "setCeLiangShiJianItem: planTimeList" + planTimeList);
        // Stored plan times override the defaults just written, with entry i going to row i. If
        // count is 2 but the plan holds three times, the third lands in hidden row 3.
        if(planTimeList != null) {//测量时间项设置
            if (planTimeList.size()>0){
                if (planTimeList.size() >= 1) {
                    Log.e("MeasurePlanDetail", "获取第一个时间" + planTimeList.get(0).getPlanTime());
                    timeText1.setText(planTimeList.get(0).getPlanTime());

                    if(planTimeList.get(0).getPlanTime()==null){
                        // Picks the default list by count: 2, 3 and 4 map to their own lists, and
                        // any other count uses timeOptions1. For example, count 3 with a null
                        // first time shows timeOptions3.get(0). Only row 1 has this fallback.
                        List<String> defaultOptions = measureCountPerDayInt == 2 ? timeOptions2 : measureCountPerDayInt == 3 ? timeOptions3 : measureCountPerDayInt == 4 ? timeOptions4 : timeOptions1;
                        timeText1.setText(defaultOptions.get(0));
                    }else{
                        timeText1.setText(planTimeList.get(0).getPlanTime());
                    }
                }
                if (planTimeList.size() >= 2) {
                    timeText2.setText(planTimeList.get(1).getPlanTime());
                }
                if (planTimeList.size() >= 3) {
                    timeText3.setText(planTimeList.get(2).getPlanTime());
                }
                // Entries past the fourth are ignored because there are only four rows.
                if (planTimeList.size()==4){
                    timeText4.setText(planTimeList.get(3).getPlanTime());
                }
            }
        }
    }

    /**
     * Every listener is this activity, so all taps are dispatched through onClick by view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        settingTimeSwitch.setOnClickListener(this);
        cycleLayout.setOnClickListener(this);
        countLayout.setOnClickListener(this);
        timeLayout1.setOnClickListener(this);
        timeLayout2.setOnClickListener(this);
        timeLayout3.setOnClickListener(this);
        timeLayout4.setOnClickListener(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_top_title_item);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        saveButton=(TextView)findViewById(R.id.tv_top_save);
        settingTimeSwitch = (ImageView) findViewById(R.id.iv_is_setting_time);
        cycleLayout = (RelativeLayout) findViewById(R.id.rl_ce_liang_zhou_qi);
        allItemsLayout = (LinearLayout) findViewById(R.id.ll_all_item);
        cycleText = (TextView) findViewById(R.id.tv_ce_liang_zhou_qi);
        countLayout = (RelativeLayout) findViewById(R.id.rl_ci_shu);
        timeLayout1 = (RelativeLayout) findViewById(R.id.rl_ce_liang_shi_jian1);
        timeLayout2 = (RelativeLayout) findViewById(R.id.rl_ce_liang_shi_jian2);
        timeLayout3 = (RelativeLayout) findViewById(R.id.rl_ce_liang_shi_jian3);
        timeLayout4 = (RelativeLayout) findViewById(R.id.rl_ce_liang_shi_jian4);
        countText = (TextView) findViewById(R.id.tv_ci_shu);
        timeText1 = (TextView) findViewById(R.id.tv_ce_liang_shi_jian1);
        timeText2 = (TextView) findViewById(R.id.tv_ce_liang_shi_jian2);
        timeText3 = (TextView) findViewById(R.id.tv_ce_liang_shi_jian3);
        timeText4 = (TextView) findViewById(R.id.tv_ce_liang_shi_jian4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_back:
                finish();
                break;
            case R.id.tv_top_save:
                savePlan();
                break;
            // The switch's selected state is the flag savePlan reads to decide whether to send the
            // schedule fields or blank them.
            case R.id.iv_is_setting_time:
                if (settingTimeSwitch.isSelected()) {
                    allItemsLayout.setVisibility(View.GONE);
                    settingTimeSwitch.setSelected(false);
                } else {
                    allItemsLayout.setVisibility(View.VISIBLE);
                    settingTimeSwitch.setSelected(true);
                }
                break;
            case R.id.rl_ce_liang_zhou_qi:
                showCycleDialog();
                break;
            case R.id.rl_ci_shu:
                showCountDialog();
                break;
            case R.id.rl_ce_liang_shi_jian1:
                pickTime(timeText1);
                break;
            case R.id.rl_ce_liang_shi_jian2:
                pickTime(timeText2);
                break;
            case R.id.rl_ce_liang_shi_jian3:
                pickTime(timeText3);
                break;
            case R.id.rl_ce_liang_shi_jian4:
                pickTime(timeText4);
                break;
        }
    }

    private void showCountDialog() {
        // The current count text is passed so the dialog can start from it.
        String countFromText = countText.getText().toString().trim();
        UpdateSexDialog updateSexDialog = new UpdateSexDialog(this, R.layout.dialog_select_ci_shu,countFromText);
        updateSexDialog.setListener(new UpdateSexDialog.OnItemClickListener() {
            @Override
            public void OnItemClickListener(int pos) {
                showTimeSlots(pos,null);
                countText.setText(pos+"");
            }
        });
        updateSexDialog.show();
    }

    private void showCycleDialog() {
        cycleDialog.setSelectMeaIntervalListener(new MeasureCycleDialog.selectMeaInterval() {
            @Override
            public void meaInterval(String meaString) {
                // Only the three literals "每天", "隔天" and "每周" are handled. The first sets the text
                // directly, the other two open follow-up dialogs that set it, and any other value
                // leaves cycleText unchanged.
                if ("每天".equals(meaString)) {
                    cycleText.setText(meaString);
                }else if ("隔天".equals(meaString)) {
                    String trim  = cycleText.getText().toString().trim();
                    SelectIntervalDialog selectIntervalDialog;
                    try {
                        // Strips the first and last characters of the current text to get the
                        // interval to preselect; "隔3天" gives 3. Text without a number, such as
                        // "每天", yields "" and falls back to 1.
                        int i = Integer.parseInt(trim.substring(1, trim.length() - 1));
                        selectIntervalDialog = new SelectIntervalDialog(MeasurePlanDetailSettingActivity.this, i);
                    } catch (Exception e) {
                        selectIntervalDialog = new SelectIntervalDialog(MeasurePlanDetailSettingActivity.this, 1);
                    }
                    selectIntervalDialog.setTitle("隔天");
                    selectIntervalDialog.setSelectDay(new SelectIntervalDialog.SelectDay() {
                        @Override
                        public void sendDay(int day) {
                            // Produces the "隔N天" form that savePlan maps to frequency code iod
                            // with interval N.
                            cycleText.setText("隔" + day + "天");
                        }
                    });
                    selectIntervalDialog.show();
                } else if ("每周".equals(meaString)) {
                    SelectRemindCycleDialog selectRemindCycleDialog = new SelectRemindCycleDialog(MeasurePlanDetailSettingActivity.this);
                    selectRemindCycleDialog.setOnSelectRemindCycleListener(new SelectRemindCycleDialog.SelectRemindCyclePopupOnClickListener() {
                        @Override
                        public void obtainMessage(int position, String cycleName, String weekDay) {
                            // 参数3为选中的星期，未选择时为null
                            if (weekDay != null) {
                                // The resulting "星期…" text matches no earlier savePlan branch, so
                                // it is sent as weekly, with the weekday converted by
                                // chineseToNumber.
                                cycleText.setText("星期" + weekDay);
                            } else {
                                Toast.makeText(MeasurePlanDetailSettingActivity.this, "请选择时间", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    // The current cycle text is read before show(), but it is handed to the dialog
                    // only after show() so the dialog can mark the weekdays already chosen.
                    String trim = cycleText.getText().toString().trim();
                    selectRemindCycleDialog.show();
                    selectRemindCycleDialog.setcheckedWeekday(trim);
                }
            }
        });
        // As with the weekday dialog, the state is applied after show(), using the cycle text at
        // the moment of opening.
        cycleDialog.show();
        String text = cycleText.getText().toString().trim();
        cycleDialog.setState(text);

    }

    /**
     * 保存测量计划
     */
    private void savePlan() {
        // Credentials are read fresh from preferences on each save rather than taken from the
        // fields.
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        MeasurePlanList.MeasurePlanBean measurePlan = measurePlanList.getMeasurePlan();

        JSONObject param = new JSONObject();
        String planIdString = measurePlan.getPlanId();
        // A non-empty planId is sent, and the same test below selects updateMeasurePlan; without
        // one, the key is omitted and addMeasurePlan is used.
        if (planIdString !=null && !"".equals(planIdString)){
            param.put("planId",planIdString);
        }
        param.put("patientId",patientId);
        param.put("measureItemCode",measurePlan.getMeasureItemCode());
        if (settingTimeSwitch.isSelected()) {//打开
            String cycleString = cycleText.getText().toString().trim();
            // Order matters: exact "每天" becomes ed, then text containing both 隔 and 天 becomes iod,
            // then 隔 and 周 becomes iow. Anything else, including "星期…" or an untouched layout
            // default, falls to ew. For example, "隔3天" yields iod with measureInterval "3".
            if ("每天".equals(cycleString)) {
                param.put("frequencyCode", "ed");
            } else if (cycleString.contains("隔") && cycleString.contains("天")) {
                param.put("frequencyCode", "iod");
                // The interval is the text between the first and last characters, the inverse of
                // the "隔"+N+"天" form built in getMeasurePlanRecord and the interval dialog.
                param.put("measureInterval", cycleString.substring(1, cycleString.length() - 1));
            } else if (cycleString.contains("隔") && cycleString.contains("周")) {
                param.put("frequencyCode", "iow");
                param.put("measureInterval", cycleString.substring(1, cycleString.length() - 1));
            } else {
                param.put("frequencyCode", "ew");
                String s = NumberWeekToChineseWeekUtil.chineseToNumber(cycleString);
                param.put("weekDay", s);
            }
            String countString = countText.getText().toString().trim();
            // The count is sent as displayed text without validation.
            param.put("measureCountPerDay", countString);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // Calendar.MONTH is zero-based, hence the +1. Fields are not zero padded, so month 3,
            // day 5 gives "-3-5" after the year.
            String dateString = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            param.put("measureBeginTime", dateString);
            String timeString = "";
            try {
                // Joins the first count rows with ";", for example "t1;t2" for count 2. A count
                // outside 1 to 4 or one that fails to parse leaves timeString as "".
                int count = Integer.parseInt(countString);
                switch (count) {
                    case 1:
                        timeString = timeText1.getText().toString().trim();
                        break;
                    case 2:
                        timeString = timeText1.getText().toString().trim() + ";" + timeText2.getText().toString().trim();
                        break;
                    case 3:
                        timeString = timeText1.getText().toString().trim() + ";" + timeText2.getText().toString().trim() + ";" + timeText3.getText().toString().trim();
                        break;
                    case 4:
                        timeString = timeText1.getText().toString().trim() + ";" + timeText2.getText().toString().trim() + ";" + timeText3.getText().toString().trim() + ";" + timeText4.getText().toString().trim();
                        break;
                    default:
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            param.put("timePointList", timeString);
        } else {//关闭时，下列参数传空值
            // With the switch off, every schedule key is still sent, as an empty string, rather
            // than being omitted.
            Log.e("MeasurePlanDetail", "关闭状态下传下列的值");
            param.put("frequencyCode", "");
            param.put("measureInterval", "");
            param.put("weekDay", "");
            param.put("measureCountPerDay", "");
            param.put("measureBeginTime", "");
            param.put("timePointList", "");
        }
        String action;
        if (planIdString != null && !"".equals(planIdString)) {
            Log.e("MeasurePlanDetail", "执行修改操作");
            // The token travels in the action string, while the secret key is passed separately to
            // the proxy.
            action = "module=STW&action=MeasurePlan&method=updateMeasurePlan&token=" + tokenId;
        } else {
            Log.e("MeasurePlanDetail", "执行新增操作");
            action = "module=STW&action=MeasurePlan&method=addMeasurePlan&token=" + tokenId;
        }
        // The request is asynchronous; the screen stays open until the callback decides.
        ServiceServletProxy.getDefault().request(action, param, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult object) {
                SendResult sendResult = (SendResult) object;
                handleSendResult(sendResult);
            }

            // Only a processResult of "true" closes the screen. A failure or a null result keeps
            // the user on the form; a failure also shows a message.
            public void handleSendResult(SendResult sendResult) {
                if (sendResult == null) {
                    return;
                }
                if ("true".equals(sendResult.getProcessResult())) {
                    Log.e("MeasurePlanDetail","请求成功");
                    MeasurePlanDetailSettingActivity.this.finish();
                } else {
                    Log.e("MeasurePlanDetail","请求失败");
                    Toast.makeText(MeasurePlanDetailSettingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException ex) {
                // A transport error is logged and reported, and the form stays open with its
                // current values.
                com.evvinix.common.Log.error(this, ex);
                Toast.makeText(MeasurePlanDetailSettingActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 根据获取的测量频率数据，赋值与控件
     * @param frequencyCode
     */
    private void getMeasurePlanRecord(String frequencyCode,String measureInterval,String weekDay){
        // Called from fillPlanDetail only when frequencyCode is non-empty, so an empty code never
        // reaches these branches.
        Log.d("MeasurePlanDetail", "setTitleName: 频率代码："+frequencyCode);
        // The iod text built here is "隔"+interval+"天", the form savePlan and the interval dialog
        // parse back. The iow text is "隔"+interval+"周". Codes with no branch here keep
        // cycleText's previous text.
        if ("ed".equals(frequencyCode)){
            cycleText.setText("每天");
        }
        else if ("iod".equals(frequencyCode)){
            cycleText.setText("隔"+measureInterval+"天");
        }
        else if ("iow".equals(frequencyCode)){
            cycleText.setText("隔"+measureInterval+"周");
        }
        else if("ew".equals(frequencyCode)){
            // The stored weekday value is converted for display and prefixed with "星期", which
            // savePlan later maps back through chineseToNumber.
            String s = NumberWeekToChineseWeekUtil.setcheckedWeekday(weekDay);
            cycleText.setText("星期" + s);
        }
    }

    /**
     * Sends an empty parameter object; the reply drives the whole form-filling chain.
     */
    private void loadMetadata() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject jsParam = new JSONObject();
        String entityMethodRF = "module=STW&action=MeasurePlan&method=getMeasurePlanMetadata&token=" + tokenId;
        ServiceServletProxy.getDefault().request(entityMethodRF, jsParam, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                // The cast expects the proxy to deliver a JSONArray. It is reserialized and parsed
                // into metadata objects, and only the first record's doseTimePoints is used.
                JSONArray jsonArray = (JSONArray) object;
                handleMetadata(jsonArray);
            }

            public void handleMetadata(JSONArray jsonArray) {
                if (jsonArray == null) {
                    return;
                }
                Log.d("MeasurePlanDetail", "success: 获取测量项目基相关础数据"+JSON.toJSONString(jsonArray));

                List<GetMeasurePlanMetadata> getMeasurePlanMetadatas = JSON.parseArray(JSON.toJSONString(jsonArray), GetMeasurePlanMetadata.class);
                // A null or empty parse result stops the chain here as well, before
                // loadTimeOptions runs.
                if (getMeasurePlanMetadatas == null || getMeasurePlanMetadatas.size() == 0) {
                    return;
                }
                GetMeasurePlanMetadata getMeasurePlanMetadata = getMeasurePlanMetadatas.get(0);
                String doseTimePoints = getMeasurePlanMetadata.getDoseTimePoints();
                loadTimeOptions(doseTimePoints);

            }

            @Override
            public void error(SystemException ex) {
                Log.d("MeasurePlanDetail", "error: 错误消息："+ex.getMessage());
                Toast.makeText(MeasurePlanDetailSettingActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
                MeasurePlanDetailSettingActivity.this.finish();
            }
        });
    }

    /**
     * The index lists are local and are discarded once the helper calls return; only the six
     * option lists keep what the helper puts into them.
     */
    private void loadTimeOptions(String doseTimePoints) {
        ArrayList<Integer> time1SelectIndexs = new ArrayList<>();
        ArrayList<Integer> time2SelectIndexs = new ArrayList<>();
        ArrayList<Integer> time3SelectIndexs = new ArrayList<>();
        ArrayList<Integer> time4SelectIndexs = new ArrayList<>();
        ArrayList<Integer> time5SelectIndexs = new ArrayList<>();
        ArrayList<Integer> time6SelectIndexs = new ArrayList<>();
        // doseTimePoints must be a JSON object keyed "1" to "6". If it parses to null, the method
        // returns before fillPlanDetail, so the form is never filled.
        JSONObject jsonObject = JSON.parseObject(doseTimePoints);
        if (jsonObject == null) {
            return;
        }
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("1"), time1SelectIndexs, timeOptions1);
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("2"), time2SelectIndexs, timeOptions2);
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("3"), time3SelectIndexs, timeOptions3);
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("4"), time4SelectIndexs, timeOptions4);
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("5"), time5SelectIndexs, timeOptions5);
        TimeAboutUtils.initTimeStringData(jsonObject.getJSONArray("6"), time6SelectIndexs, timeOptions6);

        //此处设置数据
        fillPlanDetail(measurePlanList);
    }

    private void pickTime(final TextView timeTv) {
    }
}
