/*
 * Shows one patient's medication plans, split into an active list and a stopped list. onCreate
 * reads the "patient" extra and binds the views, then loadDosePlans posts the patient id through
 * ServiceServletProxy, using the token and secret key stored in PreferenceHelper. The success
 * callback hands the JSONArray to handleDosePlans. handleDosePlans first checks element 0 for a
 * server message, then maps each element to a DosePlanListAndLatestDoseDate and inflates one row
 * per plan into usingMedicineLayout or stopMedicineLayout. Tapping a row opens
 * CareOfCalendarActivity for that plan, and showWeekDays builds the weekday label for weekly
 * plans.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DosePlanListAndLatestDoseDate;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/*
 * 自己查询等到别人用药目标
 */
public class PatientUseMedicineTargetActivity extends AppCompatActivity {

    /**
     * Title-bar views: the left icon closes the screen, and the right text is hidden in initViews.
     */
    ImageView titleBarLeft;
    TextView titleBarText;
    TextView titleBarRight;

    /**
     * Containers that receive one inflated row per plan, stopped plans (state "0") in
     * stopMedicineLayout and all others in usingMedicineLayout; this class only appends rows and
     * never removes them.
     */
    LinearLayout usingMedicineLayout;
    LinearLayout stopMedicineLayout;
    private String tag = "UseMedicineTargetAc";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careof_use_medicine_target);
        //获取patientId
        Intent intent = getIntent();
        // Null when the extra is absent; it is put into the request body without any check.
        String patientId = intent.getStringExtra("patient");
        // Views must be bound before the request starts, because the response handler adds rows to
        // the two layouts.
        initViews();
        //加载用药计划
        loadDosePlans(patientId);
    }

    private void initViews() {
        titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        usingMedicineLayout = (LinearLayout) findViewById(R.id.ll_using_medicine);
        stopMedicineLayout = (LinearLayout) findViewById(R.id.ll_stop_medicine);
        titleBarText.setText("用药记录");
        titleBarRight.setVisibility(View.GONE);
    }

    /*
     * 加载用药计划接口
     */
    private void loadDosePlans(final String patientId){

        // Both the secret key and the token default to null; a null token is concatenated into the
        // query as the text "null".
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey,null);

        String url= "module=STW&action=DosePlan&method=getDosePlanListAndLatestDoseDate&token="+
                PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId,null);

        JSONObject param= new JSONObject();
        param.put("patientId", patientId);
        // The body carries only patientId; success casts the reply straight to JSONArray.
        ServiceServletProxy.getDefault().request(url,param,secretKey,new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                // The cast assumes the proxy delivers a JSONArray; any other type throws
                // ClassCastException before handleDosePlans runs.
                JSONArray jsonResult = (JSONArray)object;
                handleDosePlans(jsonResult);
            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged, so the user sees no toast and both lists stay empty.
                com.evvinix.common.Log.error(this, e);
            }
        });

    }
    /**
     * Empty reply gives a toast and stops; a non-empty "message" in element 0 is toasted and
     * stops; otherwise every element becomes a row. Example: [{state "0"}, {state "1"}] gives one
     * grey row under stopped and one black row under using.
     */
    private void handleDosePlans(JSONArray jsonResult) {

        // A null or zero-length array means the patient has no plans, so nothing is parsed.
        if(jsonResult==null||jsonResult.size()==0){//用药计划为空
            Toast.makeText(PatientUseMedicineTargetActivity.this,"还没有添加用药计划",Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e(tag,"这是用药计划"+jsonResult);
        String processResult= null;
        String message= null;
        // Only element 0 is inspected. If it is not a JSONObject the cast throws, the exception is
        // logged, and parsing continues with the full array.
        try{
            JSONArray messageArr = jsonResult;
            JSONObject json = (JSONObject) messageArr.get(0);
            processResult = json.getString("processResult");
            message = json.getString("message");
            // A non-empty message counts as the whole response, so no rows are built even if other
            // elements exist.
            if(message!=null&&!"".equals(message)) {
                Toast.makeText(PatientUseMedicineTargetActivity.this,message,Toast.LENGTH_SHORT).show();
                return;
            }
        }catch (Exception e) {
            com.evvinix.common.Log.error(this, e);
        }
        JSONArray jsonArray = jsonResult;
        // Round-trips through JSON text so fastjson can map each element onto the bean by property
        // name.
        List<DosePlanListAndLatestDoseDate> getMedicinePlainBeenList=JSONArray.parseArray(jsonArray.toJSONString(),DosePlanListAndLatestDoseDate.class);
        for (int i = 0; i < getMedicinePlainBeenList.size(); i++) {
            DosePlanListAndLatestDoseDate getMedicinePlainBeen = getMedicinePlainBeenList.get(i);
            String frequencycode=null;
            String doseCountPerDay=getMedicinePlainBeen.getDoseCountPerDay();
            String dosage=getMedicinePlainBeen.getDosage();
            String unit=getMedicinePlainBeen.getDosageUnitName();
            // State "0" selects the stopped list; every other value, null included, falls to the
            // using list.
            if("0".equals(getMedicinePlainBeen.getState())) {
                Log.e(tag,"getMedicinePlainBeen.toString()的值是： "+getMedicinePlainBeen.toString());
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(PatientUseMedicineTargetActivity.this, R.layout.item_patient_use_medicine_plain, null);
                ImageView pictureImage = (ImageView) relativeLayout.findViewById(R.id.iv_medicine_picture);
                TextView medicineName = (TextView) relativeLayout.findViewById(R.id.tv_medicine_name);
                final TextView lastUseMedicineTimeText = (TextView) relativeLayout.findViewById(R.id.tv_last_use_medicine_time);
                final TextView stopText = (TextView) relativeLayout.findViewById(R.id.tv_stop);
                TextView everyText = (TextView) relativeLayout.findViewById(R.id.tv_can_qian);
                TextView touText = (TextView) relativeLayout.findViewById(R.id.tv_nei_fu);
                TextView dateText = (TextView) relativeLayout.findViewById(R.id.tv_everyday);
                TextView dayText = (TextView) relativeLayout.findViewById(R.id.tv_three_time);
                TextView mealText = (TextView) relativeLayout.findViewById(R.id.tv_one_drop);
                final String latestDoseDate = getMedicinePlainBeen.getLatestDoseDate();
                // TextUtils.isEmpty covers both null and ""; a date "X" is shown as "最后一次服用 X".
                if (TextUtils.isEmpty(latestDoseDate)) {
                    lastUseMedicineTimeText.setText("无服药记录");
                } else {
                    lastUseMedicineTimeText.setText("最后一次服用" + " " + latestDoseDate);
                }
                // The stop marker shows only on stopped plans; the other branch hides it.
                stopText.setVisibility(View.VISIBLE);
                everyText.setText(getMedicinePlainBeen.getDirectionName());
                touText.setText(getMedicinePlainBeen.getUsageName());
                frequencycode=getMedicinePlainBeen.getFrequencyCode();
                // The frequency code picks the date label: "iod" and "iow" wrap the interval as
                // 隔N天 or 隔N周 (interval 3 gives "隔3天"), "ew" lists weekdays, and any other code or
                // null shows 每天.
                if("iod".equals(frequencycode)){ //隔*天
                    dateText.setText("隔"+getMedicinePlainBeen.getDoseInterval()+"天");
                }else if("iow".equals(frequencycode)){//隔*周
                    dateText.setText("隔"+getMedicinePlainBeen.getDoseInterval()+"周");
                }else if("ew".equals(frequencycode)){
                    showWeekDays(getMedicinePlainBeen, dateText);
                }else{//每天
                    dateText.setText("每天");
                }
                // Needs a non-empty count; "3" gives "每天3次" followed by two spaces, otherwise the
                // label is blanked.
                if(doseCountPerDay!=null&&!"".equals(doseCountPerDay)){
                    dayText.setText("每天" + doseCountPerDay + "次  ");
                }else{
                    dayText.setText("");
                }
                // Dosage and unit must both be non-empty; the label is 每次 followed by the dosage
                // and then the unit, with no space.
                if(dosage!=null&&!"".equals(dosage)&&unit!=null&&!"".equals(unit)){
                    mealText.setText("每次" + dosage + unit);
                }else{
                    mealText.setText("");
                }

                medicineName.setText(getMedicinePlainBeen.getTradeName());
                // A grey name marks a stopped plan; active plans use black.
                medicineName.setTextColor(Color.parseColor("#b1b1b1"));
                FileImageView.getFileImageView(this,getMedicinePlainBeen.getImageUri(),R.drawable.icon_huanzhe_jhtp,pictureImage);
                // Captured as final per iteration, so each row's listener opens the calendar for
                // its own plan rather than the loop's last one.
                final String planId=getMedicinePlainBeen.getPlanId();
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(PatientUseMedicineTargetActivity.this,CareOfCalendarActivity.class);
                        intent.putExtra("planId",planId);
                        startActivity(intent);
                    }
                });
                stopMedicineLayout.addView(relativeLayout);
            }else{
                // Active-plan branch: same layout and labels as the stopped branch, but the stop
                // marker is hidden, the name is black, and the row goes into usingMedicineLayout.
                Log.e(tag,"getMedicinePlainBeen.toString()--"+getMedicinePlainBeen.toString());
                RelativeLayout relativeLayout = (RelativeLayout) View.inflate(PatientUseMedicineTargetActivity.this, R.layout.item_patient_use_medicine_plain, null);
                ImageView pictureImage = (ImageView) relativeLayout.findViewById(R.id.iv_medicine_picture);
                TextView medicineName = (TextView) relativeLayout.findViewById(R.id.tv_medicine_name);
                final TextView lastUseMedicineTimeText = (TextView) relativeLayout.findViewById(R.id.tv_last_use_medicine_time);
                TextView everyText = (TextView) relativeLayout.findViewById(R.id.tv_can_qian);
                TextView touText = (TextView) relativeLayout.findViewById(R.id.tv_nei_fu);
                TextView dateText = (TextView) relativeLayout.findViewById(R.id.tv_everyday);
                TextView dayText = (TextView) relativeLayout.findViewById(R.id.tv_three_time);
                TextView mealText = (TextView) relativeLayout.findViewById(R.id.tv_one_drop);
                final TextView stopText = (TextView) relativeLayout.findViewById(R.id.tv_stop);
                stopText.setVisibility(View.GONE);
                final String latestDoseDate = getMedicinePlainBeen.getLatestDoseDate();
                if (TextUtils.isEmpty(latestDoseDate)) {
                    lastUseMedicineTimeText.setText("无服药记录");
                } else {
                    lastUseMedicineTimeText.setText("最后一次服用" + " " + latestDoseDate);
                }
                medicineName.setText(getMedicinePlainBeen.getTradeName());
                everyText.setText(getMedicinePlainBeen.getDirectionName());
                touText.setText(getMedicinePlainBeen.getUsageName());
                frequencycode=getMedicinePlainBeen.getFrequencyCode();
                if("iod".equals(frequencycode)){ //隔*天
                    dateText.setText("隔"+getMedicinePlainBeen.getDoseInterval()+"天");
                }else if("iow".equals(frequencycode)){//隔*周
                    dateText.setText("隔"+getMedicinePlainBeen.getDoseInterval()+"周");
                }else if("ew".equals(frequencycode)){
                    showWeekDays(getMedicinePlainBeen, dateText);
                }else{//每天
                    dateText.setText("每天");
                }

                if(doseCountPerDay!=null&&!"".equals(doseCountPerDay)){
                    dayText.setText("每天" + doseCountPerDay + "次  ");
                }else{
                    dayText.setText("");
                }
                if(dosage!=null&&!"".equals(dosage)&&unit!=null&&!"".equals(unit)){
                    mealText.setText("每次" + dosage + unit);
                }else{
                    mealText.setText("");
                }

                medicineName.setTextColor(Color.parseColor("#000000"));
                final String planId=getMedicinePlainBeen.getPlanId();
                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(PatientUseMedicineTargetActivity.this,CareOfCalendarActivity.class);
                        intent.putExtra("planId",planId);
                        startActivity(intent);
                    }
                });
                usingMedicineLayout.addView(relativeLayout);
                // Here the image load runs after the row is attached; the stopped branch runs it
                // before.
                FileImageView.getFileImageView(this, getMedicinePlainBeen.getImageUri(), R.drawable.icon_huanzhe_jhtp, pictureImage);
            }
        }
    }

    /*  显示一周某几天 */
    private void showWeekDays(DosePlanListAndLatestDoseDate getMedicinePlainBeen, TextView dateText) {

        // Weekday codes arrive as a comma-separated string where 1–6 are Monday–Saturday and 0 is
        // Sunday; a null string leaves dateText unchanged.
        String weekDays=getMedicinePlainBeen.getWeekDay();
        List<String> strings = new ArrayList<String>();
        if(weekDays!=null){
            // A string without a comma is kept as a single code.
            if(weekDays.contains(",")) {
                String[] strArray = weekDays.split(",");
                for (int i = 0; i < strArray.length; i++) {
                    strings.add(strArray[i]);
                }
            }else{
                strings.add(weekDays);
            }
            //将周日码转换成中文
            LinkedHashSet<String> checkWeekDays=new LinkedHashSet<String>();
            if(strings.size()!=0) {
                // Codes are tested in the fixed order 1..6 then 0, so output is Monday-first
                // whatever the input order, repeats collapse and unknown codes are dropped; for
                // example "0,3,1,3" gives "一/三/日".
                if(strings.contains("1")){
                    checkWeekDays.add("一");
                }if(strings.contains("2")){
                    checkWeekDays.add("二");
                }if(strings.contains("3")){
                    checkWeekDays.add("三");
                }if(strings.contains("4")){
                    checkWeekDays.add("四");
                }if(strings.contains("5")){
                    checkWeekDays.add("五");
                }if(strings.contains("6")){
                    checkWeekDays.add("六");
                }if(strings.contains("0")){ //注意星期天是0
                    checkWeekDays.add("日");
                }
                List<String> checkWeek=new ArrayList<String>();
                if(checkWeekDays.size()!=0) {
                    for (String cwd : checkWeekDays) {
                        checkWeek.add(cwd);
                    }
                    if(checkWeek.size()!=0) {
                        // Each day is followed by "/" and the trailing slash is cut off; if no
                        // code matched, dateText keeps its earlier text.
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < checkWeek.size(); i++) {
                            buffer.append(checkWeek.get(i)).append("/");
                        }
                        dateText.setText(buffer.length()>0?buffer.substring(0,buffer.length()-1):"");
                    }
                }
            }
        }
    }


}
