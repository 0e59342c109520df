/*
 * Shows the patient's medication plans from the server in two lists, one for plans in use and one
 * for stopped plans. onCreate binds the views and calls loadPlans, which reads the patient id,
 * token and secret key from shared preferences and sends a getDosePlanList request. The callback
 * parses the returned JSON array into GetMedicinePlainBean items and inflates one
 * item_medicine_plain row per plan, into llUsingMedicine for state "1" or llStopMedicine for state
 * "0", drawing stopped rows in grey. Tapping a row opens UseMedicineDetailActivity with the plan's
 * fields as extras, and showWeekDays builds the text for weekly schedules. Rows are only ever
 * appended, so onRestart empties both lists before it loads again.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.GetMedicinePlainBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

//用药计划的Activity


public class UseMedicineTargetActivity extends AppCompatActivity {

    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.bt_add)
    TextView btAdd;
    @InjectView(R.id.ll_using_medicine)
    LinearLayout llUsingMedicine;    //使用中的布局,添加的线性布局使用中
    @InjectView(R.id.ll_stop_medicine)
    LinearLayout llStopMedicine;    //停用的布局,添加的线性布局已停用
    private String tag = "UseMedicineTargetAc";
    /**
     * Holds the latest parse result; handleResponse replaces it on every non-empty response.
     */
    private List<GetMedicinePlainBean> planList;
    /**
     * Copy of the plans last drawn. It is cleared and refilled on each non-empty response and
     * cleared again before each reload.
     */
    private List<GetMedicinePlainBean> plans = new ArrayList<>();
    /**
     * Visible only when the server returns a null or empty array; a non-empty array hides it.
     */
    @InjectView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    /**
     * Placeholder for the stopped section, toggled by llStopMedicine's child count after a
     * non-empty response.
     */
    @InjectView(R.id.ll_stop_empty)
    LinearLayout llStopEmpty;
    /**
     * Placeholder for the in-use section, toggled by llUsingMedicine's child count in the same
     * way.
     */
    @InjectView(R.id.ll_use_empty)
    LinearLayout llUseEmpty;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_use_medicine_target);
        StatusBarUtils.setStatusBar(this);//修改状态栏颜色
        // This must run after setContentView, because it looks views up in the inflated layout. It
        // must also run before loadPlans and setTitles, which use the bound fields.
        ButterKnife.inject(this);
        plans.clear();
       // Only starts the request. The rows appear later, when the callback handles the reply.
       loadPlans();
        setTitles();
        //行为记录
        BehavioralRecordUtil.doforwardFriends(this,"03020102");
    }



    private void setTitles() {
        tvTitleBarText.setText("用药计划");
        tvTitleBarRight.setText("新增");
        // The right-hand title text is set but hidden, so bt_add is the only control here that
        // leads to adding a plan.
        tvTitleBarRight.setVisibility(View.GONE);
    }
    //请求用药计划网络
    private void loadPlans(){
        // The key names the module, action and method of the call; the token is added to it as a
        // query parameter below.
        final String proxyKey = "module=STW&action=DosePlan&method=getDosePlanList";
        // Each preference defaults to null when it is absent. A null patientId goes into params as
        // it is, and a null token is joined into the key as the text "null".
        String patientId=SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.PatientId,null);
        String secretKey = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey,null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId,null);
        String proxyKey1=proxyKey+"&token="+tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);//请求参数
        Log.e(tag, "_patientId_"+patientId);
        // success casts its payload to JSONArray. A null payload reaches handleResponse and is
        // treated like an empty list.
        ServiceServletProxy.getDefault().request(proxyKey1, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                handleResponse((JSONArray) o);

            }

            @Override
            public void error(SystemException e) {
                // The error path touches no view apart from the toast. After onRestart has emptied
                // the lists, they therefore stay empty until the next successful load.
                com.evvinix.common.Log.error(this, e);
                Toast.makeText(UseMedicineTargetActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            // Draws every plan in b. It only adds rows and never removes any, so both lists must
            // be emptied before it runs again; onRestart does this.
            public void handleResponse(JSONArray b) {
                if(b != null && b.size() != 0){
                    mLlEmptyView.setVisibility(View.GONE);
                    Log.d(tag, "success: 查看用药计划："+ JSON.toJSONString(b));
                    planList = new ArrayList<>();
                    // fastjson converts the array back to JSON text and maps each element onto a
                    // GetMedicinePlainBean.
                    planList = JSON.parseArray(b.toJSONString(), GetMedicinePlainBean.class);
                    if(planList != null && planList.size() != 0){
                        plans.clear();
                        plans.addAll(planList);
                        // Only state "1" and state "0" produce a row. A plan with any other state,
                        // or with a null state, is skipped without a trace.
                        for (int i = 0; i < plans.size(); i++) {
                            final GetMedicinePlainBean bean = plans.get(i);
                            String state = plans.get(i).getState();
                            if("1".equals(state)){
                                final RelativeLayout layout = (RelativeLayout) View.inflate(UseMedicineTargetActivity.this, R.layout.item_medicine_plain, null);
                                // The listener captures its own final bean, so each row opens its
                                // own plan.
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent =new Intent(UseMedicineTargetActivity.this,UseMedicineDetailActivity.class);
                                        intent.putExtra("isDelete","true");
                                        intent.putExtra("PlanId",bean.getPlanId());
                                        Log.d(tag, "onClick: 用药计划Id"+bean.getPlanId() );
                                        //1开始设置 0是没有设置
                                        if("1".equals(bean.getState())){
                                            intent.putExtra("isHaveStartSetting",true);//是否已开启设置
                                        }else if("0".equals(bean.getState())){
                                            intent.putExtra("isHaveStartSetting",false);//是否已开启设置
                                        }
                                        intent.putExtra("state",bean.getState());
                                        Log.d(tag, "onClick: 状态：state"+bean.getState());
                                        Log.d(tag, "onClick: 图片数据："+bean.getImageUri());
                                        intent.putExtra("imageUri",bean.getImageUri());
                                        intent.putExtra("tradeName",bean.getTradeName());
                                        intent.putExtra("patientId",bean.getPatientId());
                                        intent.putExtra("medicineTradeId",bean.getMedicineTradeId());
                                        intent.putExtra("medicineTradeName",bean.getMedicineTradeName());
                                        intent.putExtra("dosageFormCode",bean.getDosageFormCode());
                                        // medicineId carries the same value as medicineTradeId.
                                        intent.putExtra("medicineId",bean.getMedicineTradeId());
                                        intent.putExtra("dosageFormName",bean.getDosageFormName());
                                        intent.putExtra("spec",bean.getSpec());//规格
                                        intent.putExtra("usageCode",bean.getUsageCode());//用法编码
                                        intent.putExtra("usageName",bean.getUsageName());//用法
                                        intent.putExtra("dosageUnitName",bean.getDosageUnitName());//用量单位
                                        //方向
                                        intent.putExtra("directionCode",bean.getDirectionCode());
                                        intent.putExtra("directionName",bean.getDirectionName());
                                        //频率
                                        intent.putExtra("frequencyCode",bean.getFrequencyCode());
                                        intent.putExtra("frequencyName",bean.getFrequencyName());
                                        intent.putExtra("doseInterval",bean.getDoseInterval());
                                        //服药时间列表,剂量
                                        intent.putExtra("weekDay",bean.getWeekDay());
                                        intent.putExtra("doseCountPerDay",bean.getDoseCountPerDay());
                                        intent.putExtra("dosage",bean.getDosage());
                                        //剂量
                                        intent.putExtra("dosageUnitCode",bean.getDosageUnitCode());//用量单位
                                        intent.putExtra("doseBeginDate",bean.getDoseBeginDate());
                                        intent.putExtra("timePoints",bean.getTimePoints());
                                        intent.putExtra("dosageUnitName",bean.getDosageUnitName());//用量单位
                                        //剩余量和厂家
                                        intent.putExtra("repertory",bean.getRepertory());
                                        intent.putExtra("vendor",bean.getVendor());
                                        startActivity(intent);
                                    }
                                });
                                ImageView ivPicture=(ImageView) layout.findViewById(R.id.iv_medicine_picture);
                                TextView tvName = (TextView) layout.findViewById(R.id.tv_medicine_name);
                                final TextView tvCanQian = (TextView) layout.findViewById(R.id.tv_can_qian);
                                TextView tvNeiFu = (TextView) layout.findViewById(R.id.tv_nei_fu);
                                final TextView tvEveryday = (TextView) layout.findViewById(R.id.tv_everyday);
                                TextView tvThreeTime = (TextView) layout.findViewById(R.id.tv_three_time);
                                TextView tvOneDrop = (TextView) layout.findViewById(R.id.tv_one_drop);
                                // These lookups expect every id to exist in item_medicine_plain. A
                                // missing id gives null from findViewById, and the setter call
                                // below would then throw.
                                TextView tvStopUse = (TextView) layout.findViewById(R.id.stop_use_TextView);
                                TextView tvAlreadyChange = (TextView) layout.findViewById(R.id.already_change_TextView);
                                TextView tvAmount=(TextView)layout.findViewById(R.id.tv_amount); //剩余量
                                //使用中则隐藏停用标记
                                tvStopUse.setVisibility(View.GONE);
                                tvCanQian.setText(bean.getDirectionName());
                                tvNeiFu.setText(bean.getUsageName());
                                //Repertory
                                if(bean.getRepertory() != null){
                                    tvAmount.setText("（剩余量"+bean.getRepertory()+bean.getDosageUnitName()+"）");
                                }else {
                                    tvAmount.setText("");
                                }
                                //判断newPlanId 有无值，如果有，则显示已更改按钮
                                if(bean.getNewPlanId() != null && !bean.getNewPlanId().equals("")){//替换码不为空
                                    tvAlreadyChange.setVisibility(View.VISIBLE);
                                }else{
                                    tvAlreadyChange.setVisibility(View.INVISIBLE);
                                }
                                // Sends the whole bean as one extra, which the language allows
                                // only because GetMedicinePlainBean is Serializable or Parcelable.
                                // The newPlanId is also sent separately.
                                tvAlreadyChange.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(UseMedicineTargetActivity.this,PlanContrastActivity.class);
                                        intent.putExtra("bean",bean);
                                        intent.putExtra("newPlanId",bean.getNewPlanId());
                                        startActivity(intent);
                                    }
                                });
                                //判读
                                if("iod".equals(bean.getFrequencyCode())){//频率
                                    Log.d(tag, "success: 隔"+bean.getDoseInterval()+"天");
                                    tvEveryday.setText("隔"+bean.getDoseInterval()+"天");
                                }else if("iow".equals(bean.getFrequencyCode())){
                                    Log.d(tag, "success: 隔"+bean.getDoseInterval()+"周");
                                    tvEveryday.setText("隔"+bean.getDoseInterval()+"周");
                                }else if("ew".equals(bean.getFrequencyCode())){
                                    // If weekDay yields no known day, showWeekDays leaves whatever
                                    // text the layout already had.
                                    showWeekDays(bean,tvEveryday);
                                }else{
                                    tvEveryday.setText("每天");
                                }
                                // The text is built by plain concatenation. doseCountPerDay 3
                                // gives 每天3次 followed by two spaces, and dosage 1 with unit 滴
                                // gives 每次1滴.
                                tvThreeTime.setText("每天"+bean.getDoseCountPerDay()+"次  ");
                                tvOneDrop.setText("每次"+bean.getDosage()+bean.getDosageUnitName());
                                tvName.setText(bean.getMedicineTradeName());
                                // A non-empty URI is loaded through FileImageView, with
                                // icon_huanzhe_jhtp as its fallback. Without a URI the fallback
                                // icon is set directly.
                                if(bean.getImageUri()!=null&&!bean.getImageUri().equals("")){
                                    Log.e(tag, "获取药品的URi"+bean.getImageUri());
                                    FileImageView.getFileImageView(UseMedicineTargetActivity.this, bean.getImageUri(),R.drawable.icon_huanzhe_jhtp,ivPicture);
                                }else{
                                    ivPicture.setImageResource(R.drawable.icon_huanzhe_jhtp);
                                }
                                llUsingMedicine.addView(layout);
                            }else if("0".equals(plans.get(i).getState())){
                                Log.e(tag, "getMedicinePlainBeen.toString()--"+bean.toString());
                                final RelativeLayout layout =(RelativeLayout) View.inflate(UseMedicineTargetActivity.this, R.layout.item_medicine_plain, null);
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent =new Intent(UseMedicineTargetActivity.this,UseMedicineDetailActivity.class);
                                        intent.putExtra("PlanId",bean.getPlanId());
                                        Log.d(tag, "onClick: 用药计划Id"+bean.getPlanId() );
                                        intent.putExtra("isDelete","true");
                                        //1开始设置 0是没有设置
                                        if("1".equals(bean.getState())){
                                            intent.putExtra("isHaveStartSetting",true);//是否已开启设置
                                        }else if("0".equals(bean.getState())){
                                            intent.putExtra("isHaveStartSetting",false);//是否已开启设置
                                        }
                                        intent.putExtra("state",bean.getState());
                                        Log.d(tag, "onClick: state"+bean.getState());
                                        intent.putExtra("imageUri",bean.getImageUri());
                                        intent.putExtra("tradeName",bean.getTradeName());
                                        intent.putExtra("patientId",bean.getPatientId());
                                        intent.putExtra("medicineTradeId",bean.getMedicineTradeId());
                                        intent.putExtra("medicineId",bean.getMedicineTradeId());
                                        intent.putExtra("medicineTradeName",bean.getMedicineTradeName());
                                        intent.putExtra("dosageFormCode",bean.getDosageFormCode());
                                        intent.putExtra("dosageFormName",bean.getDosageFormName());
                                        intent.putExtra("spec",bean.getSpec());//规格
                                        intent.putExtra("usageCode",bean.getUsageCode());//用法编码
                                        intent.putExtra("usageName",bean.getUsageName());//用法
                                        //方向
                                        intent.putExtra("directionCode",bean.getDirectionCode());
                                        intent.putExtra("directionName",bean.getDirectionName());
                                        //频率
                                        intent.putExtra("frequencyCode",bean.getFrequencyCode());
                                        intent.putExtra("frequencyName",bean.getFrequencyName());
                                        intent.putExtra("doseInterval",bean.getDoseInterval());
                                        //服药时间列表,剂量
                                        intent.putExtra("weekDay",bean.getWeekDay());
                                        intent.putExtra("doseCountPerDay",bean.getDoseCountPerDay());
                                        intent.putExtra("dosage",bean.getDosage());
                                        //剂量
                                        intent.putExtra("dosageUnitCode",bean.getDosageUnitCode());//用量单位
                                        intent.putExtra("doseBeginDate",bean.getDoseBeginDate());//开始日期
                                        intent.putExtra("timePoints",bean.getTimePoints());//服药时间点
                                        intent.putExtra("dosageUnitName",bean.getDosageUnitName());//用量单位
                                        //剩余量和厂家
                                        intent.putExtra("repertory",bean.getRepertory());
                                        intent.putExtra("vendor",bean.getVendor());
                                        startActivity(intent);

                                    }
                                });
                                ImageView ivPicture=(ImageView) layout.findViewById(R.id.iv_medicine_picture);
                                // The 0.7 alpha fades the picture whether or not the plan has an
                                // image URI.
                                ivPicture.setAlpha(0.7F);
                                TextView tvName = (TextView) layout.findViewById(R.id.tv_medicine_name);
                                TextView tvCanQian = (TextView) layout.findViewById(R.id.tv_can_qian);
                                TextView tvNeiFu = (TextView) layout.findViewById(R.id.tv_nei_fu);
                                TextView tvEveryday = (TextView) layout.findViewById(R.id.tv_everyday);
                                TextView tvThreeTime = (TextView) layout.findViewById(R.id.tv_three_time);
                                TextView tvOneDrop = (TextView) layout.findViewById(R.id.tv_one_drop);
                                TextView tvStopUse = (TextView) layout.findViewById(R.id.stop_use_TextView);
                                TextView tvAmount=(TextView)layout.findViewById(R.id.tv_amount); //剩余量
                                tvStopUse.setVisibility(View.VISIBLE);
                                tvName.setText(bean.getMedicineTradeName());
                                tvCanQian.setText(bean.getDirectionName());
                                tvNeiFu.setText(bean.getUsageName());
                                //Repertory
                                if(bean.getRepertory() != null){
                                    tvAmount.setText("（剩余量"+bean.getRepertory()+bean.getDosageUnitName()+"）");
                                }else {
                                    tvAmount.setText("");
                                }
                                //判读
                                if("iod".equals(bean.getFrequencyCode())){//频率
                                    Log.d(tag, "success: 隔"+bean.getDoseInterval()+"天");
                                    tvEveryday.setText("隔"+bean.getDoseInterval()+"天");
                                }else if("iow".equals(bean.getFrequencyCode())){
                                    Log.d(tag, "success: 隔"+bean.getDoseInterval()+"周");
                                    tvEveryday.setText("隔"+bean.getDoseInterval()+"周");
                                }else if("ew".equals(bean.getFrequencyCode())){
                                    showWeekDays(bean,tvEveryday);
                                }else{
                                    tvEveryday.setText("每天");
                                }
                                tvThreeTime.setText("每天"+bean.getDoseCountPerDay()+"次  ");
                                tvOneDrop.setText("每次"+bean.getDosage()+bean.getDosageUnitName());
                                // The name gets a slightly darker grey than the five detail texts.
                                tvName.setTextColor(Color.parseColor("#b1b1b1"));
                                tvCanQian.setTextColor(Color.parseColor("#c4c4c4"));
                                tvNeiFu.setTextColor(Color.parseColor("#c4c4c4"));
                                tvEveryday.setTextColor(Color.parseColor("#c4c4c4"));
                                tvThreeTime.setTextColor(Color.parseColor("#c4c4c4"));
                                tvOneDrop.setTextColor(Color.parseColor("#c4c4c4"));
                                llStopMedicine.addView(layout);
                                if(bean.getImageUri()!=null&&!bean.getImageUri().equals("")){
                                    //改为黑白，灰色显示
                                    ColorMatrix matrix = new ColorMatrix();
                                    matrix.setSaturation(0);//设置饱和度
                                    ivPicture.setColorFilter(new ColorMatrixColorFilter(matrix)); //设置滤镜
                                    // The greyscale filter is set on the ImageView before loading
                                    // starts, so the loaded picture is drawn in grey. The fallback
                                    // icon in the else branch gets no filter and keeps its colour.
                                    FileImageView.getFileImageView(UseMedicineTargetActivity.this,bean.getImageUri(),R.drawable.icon_huanzhe_jhtp,ivPicture);
                                }else{
                                    ivPicture.setImageResource(R.drawable.icon_huanzhe_jhtp);
                                }
                            }
                        }
                    }
                    // The counts cover every row in each list, so each placeholder shows only when
                    // its section got no row. For example, if all plans are stopped,
                    // llUsingMedicine stays empty and llUseEmpty is shown.
                    int chidNum = llUsingMedicine.getChildCount();
                    int stopChildNum = llStopMedicine.getChildCount();
                    if(chidNum > 0){
                        llUseEmpty.setVisibility(View.GONE);
                    }else{
                        llUseEmpty.setVisibility(View.VISIBLE);
                    }
                    if(stopChildNum > 0){
                        llStopEmpty.setVisibility(View.GONE);
                    }else{
                        llStopEmpty.setVisibility(View.VISIBLE);
                    }
                }else{
                    // With a null or empty array only the overall empty view changes. The section
                    // lists and their placeholders keep their previous state.
                    mLlEmptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns the comma-separated weekDay codes into Chinese weekday names joined by "/", always in
     * Monday-to-Sunday order and with duplicates dropped; code "0" stands for Sunday (日). For
     * example, "3,1,1" gives the list [3,1,1], the set holds 一 and then 三, and the text becomes
     * 一/三. A null weekDay, or codes that match none of 0 to 6, leave tvEveryday unchanged.
     */
    private void showWeekDays(GetMedicinePlainBean bean, TextView tvEveryday) {
        String weekDay = bean.getWeekDay();
        List<String> mCountWeekList = new ArrayList<String>();
        if(weekDay != null){
            // A string without commas counts as a single code. Codes are compared exactly, so " 1"
            // with a leading space does not match "1".
            if(weekDay.contains(",")){
                String[] split = weekDay.split(",");
                for (int j = 0; j < split.length; j++) {//逐个添加到集合
                    mCountWeekList.add(split[j]);
                }
            }else{
                mCountWeekList.add(weekDay);
            }
            // The output order comes from the fixed order of the checks below, not from the order
            // of the input. The set only keeps each name once.
            LinkedHashSet<String> set = new LinkedHashSet<String>();//集合去重
            if(mCountWeekList.size() != 0){
                if(mCountWeekList.contains("1")){
                    set.add("一");
                }
                if(mCountWeekList.contains("2")){
                    set.add("二");
                }
                if(mCountWeekList.contains("3")){
                    set.add("三");
                }
                if(mCountWeekList.contains("4")){
                    set.add("四");
                }
                if(mCountWeekList.contains("5")){
                    set.add("五");
                }
                if(mCountWeekList.contains("6")){
                    set.add("六");
                }
                if(mCountWeekList.contains("0")){
                    set.add("日");
                }
                List<String> weekDayList = new ArrayList<>();//传入的周的天数集合
                if(set.size() != 0){
                    Iterator<String> iterator = set.iterator();
                    while (iterator.hasNext()) {
                        weekDayList.add(iterator.next());
                    }
                    if(weekDayList.size() != 0){
                        StringBuffer weekStringBuffer = new StringBuffer();
                        for (int i = 0; i < weekDayList.size(); i++) {
                            weekStringBuffer.append(weekDayList.get(i)).append("/");
                        }
                        // Removes the trailing slash, so 一/三/ becomes 一/三.
                        tvEveryday.setText(weekStringBuffer.length() > 0 ? weekStringBuffer.substring(0,weekStringBuffer.length() - 1) : "");
                    }
                }
            }
        }
    }

    /**
     * Handles both bound clicks by view id. The back icon closes the screen. The add button writes
     * a behaviour record and opens UseSearchMedicineActivity without waiting for a result; a plan
     * added there shows up when onRestart reloads.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.bt_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.bt_add:
                //行为记录
                BehavioralRecordUtil.doforwardFriends(this,"03020202");
                Intent intent = new Intent(this, UseSearchMedicineActivity.class);
                startActivity(intent);
                break;
        }
    }

    //返回键关闭当前页面
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen at once and consumes the key. Every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when the activity comes back after being stopped, for example when returning from a
     * screen opened here. Both lists are emptied first, because handleResponse would otherwise add
     * a second copy of every row.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        plans.clear();
        llUsingMedicine.removeAllViews();
        llStopMedicine.removeAllViews();
        loadPlans();
    }
}
