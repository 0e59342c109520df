/*
 * Builds and shows the patient's list of daily tasks, with a line of points already earned and
 * points still available, and opens the matching screen when an unfinished task's button is
 * tapped. loadTasks sends the stored patient and user ids to the daily-project service, and the
 * callback turns the response's flag strings into BtClickBean rows in taskList. The same callback
 * stores per-task details (points, sign-in days, meal records) in fields, which TaskAdapter reads
 * each time a row is bound. taskList is the one list shared by the activity, the adapter and the
 * click handler, so it is cleared, refilled and announced with notifyDataSetChanged on every
 * reload. The list is fetched in onCreate and fetched again in onRestart, so task status is
 * refreshed when the user comes back from a task screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TodaystaskActivity extends AppCompatActivity {
    private Context context;
    /**
     * Built in initViews over the same taskList instance, so changes to taskList show up after a
     * notify call.
     */
    private TaskAdapter adapter;
    // 积分说明
    private TextView detailTextView;
    // 接口数据
    private List<BtClickBean> taskList = new ArrayList<BtClickBean>();
    /**
     * Comes from the launching intent. "2" and "3" each choose a different set of measurement
     * tasks in the response handler; any other value, including null, uses the default weight and
     * water set.
     */
    private String diagnosisState;
    //签到积分
    private String signIntegral;
    //一日三餐积分
    private String eatPoint;
    //已经签到天数
    private String haveSign;
    //今日三餐记录的餐数
    private String lunchCount;
    //绑定服务号积分
    private String boundServicePoint;
    //早餐
    private String breakfast;
    //中饭
    private String lunch;
    //晚饭
    private String dinner;
    //是否显示饮食积分
    private String eatPointShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up views, and initViews must run before
        // loadTasks, because the response handler writes to detailTextView and adapter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todaystask);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initViews();
        loadTasks();
    }

    private void initViews() {
        // Read here, before loadTasks runs, because the response handler branches on it.
        diagnosisState = getIntent().getStringExtra("diagnosisState");
        ImageView backImgView = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView titleTextView = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        detailTextView = (TextView) findViewById(R.id.detail_tv);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        rv.setNestedScrollingEnabled(false);
        // The adapter keeps this list reference, so clearing and refilling taskList later changes
        // what it shows.
        adapter = new TaskAdapter(R.layout.item_todaytask, taskList);
        rv.setAdapter(adapter);
        // Receives taps on start_tv, which bindTask registers for every row, and uses the tapped
        // position to choose a task screen.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.start_tv) {// 去完成
                    // position indexes taskList directly, which works because the adapter's data
                    // is that same list.
                    String title = taskList.get(position).getTitle();
                    // Finished tasks open nothing, so a tap on their grey button has no effect.
                    if (taskList.get(position).ismOver()) {
                        return;// 已完成
                    }
                    // The task is chosen by substring, not by equality, because the meal row's
                    // title carries a count suffix such as "（2/3）". The titles match in this
                    // order, and no title contains an earlier title's key.
                    if (title.contains("每日签到")) {
                        // 去签到
                        Intent intent = new Intent(TodaystaskActivity.this, SignWebViewActivity.class);
                        intent.putExtra("mainqian", "mainqian");
                        startActivity(intent);
                    } else if (title.contains("一日三餐")) {
                        Intent intent = new Intent(TodaystaskActivity.this, HealthManagerWebActivity.class);
                        // The meal page receives tokenId, secretKey and patientId from shared
                        // preferences in its query string; a missing value is written as the text
                        // "null" by the string concatenation.
                        intent.putExtra("url", "https://app.health.example/portal/mobile/foodrecord/foodrecord.html?tokenId=" + SharedPreferencesUtil.getInstance(TodaystaskActivity.this).getString(Constants.TokenId, null) +
                                "&secretKey=" + SharedPreferencesUtil.getInstance(TodaystaskActivity.this).getString(Constants.SecretKey, null) + "&patientId="+ SharedPreferencesUtil.getInstance(TodaystaskActivity.this).getString(Constants.PatientId, null));
                        startActivity(intent);
                    }  else if (title.contains("绑定服务号")) {
                        // 去绑定服务号
                        Intent intent = new Intent(TodaystaskActivity.this, BindServiceNumberActivity.class);
                        // Passes the service-account points from the latest response; this is null
                        // if no response has arrived yet.
                        intent.putExtra("boundServcePoint", boundServicePoint);
                        startActivity(intent);
                    } else if (title.contains("血压")) {
                        // Each measurement screen gets the same set of extras, which differ only
                        // in name, item code and unit, with zero starting values and empty text.
                        Intent intentBlood = new Intent(context, AddMeasureRecord.class);
                        intentBlood.putExtra("AddName", "血压");
                        intentBlood.putExtra("measureplanname", "血压");
                        intentBlood.putExtra("measureItemCode", "blood_presure");
                        intentBlood.putExtra("measureUnit", "mmHg");
                        intentBlood.putExtra("measureValue2", "0");
                        intentBlood.putExtra("measureText", "");
                        intentBlood.putExtra("measureValue", "0");
                        startActivity(intentBlood);
                    } else if (title.contains("空腹血糖")) {
                        Intent intentBs = new Intent(context, AddMeasureRecord.class);
                        intentBs.putExtra("AddName", "空腹血糖");
                        intentBs.putExtra("measureplanname", "空腹血糖");
                        intentBs.putExtra("measureItemCode", "blood_sugar");
                        intentBs.putExtra("measureUnit", "mmol/L");
                        intentBs.putExtra("measureValue2", "0");
                        intentBs.putExtra("measureText", "");
                        intentBs.putExtra("measureValue", "0");
                        startActivity(intentBs);
                    } else if (title.contains("体重")) {
                        Intent intent = new Intent(context, AddMeasureRecord.class);
                        intent.putExtra("AddName", "体重");
                        intent.putExtra("measureplanname", "体重");
                        intent.putExtra("measureItemCode", "weight");
                        intent.putExtra("measureUnit", "kg");
                        intent.putExtra("measureValue2", "0");
                        intent.putExtra("measureText", "");
                        intent.putExtra("measureValue", "0");
                        startActivity(intent);
                    } else if (title.contains("饮水量")) {
                        Intent intentLh = new Intent(context, AddMeasureRecord.class);
                        intentLh.putExtra("AddName", "饮水量");
                        intentLh.putExtra("measureplanname", "饮水量");
                        intentLh.putExtra("measureItemCode", "water_intake");
                        intentLh.putExtra("measureUnit", "ml");
                        intentLh.putExtra("measureValue2", "0");
                        intentLh.putExtra("measureText", "");
                        intentLh.putExtra("measureValue", "0");
                        startActivity(intentLh);
                    } else if (title.contains("心率")) {
                        Intent intentLh = new Intent(context, AddMeasureRecord.class);
                        intentLh.putExtra("AddName", "心率");
                        intentLh.putExtra("measureplanname", "心率");
                        intentLh.putExtra("measureItemCode", "pulse");
                        intentLh.putExtra("measureUnit", "次/分");
                        intentLh.putExtra("measureValue2", "0");
                        intentLh.putExtra("measureText", "");
                        intentLh.putExtra("measureValue", "0");
                        startActivity(intentLh);
                    } else if (title.contains("用药")) {
                        // The medication task opens the schedule screen with no extras.
                        startActivity(new Intent(context, CustomScheduleActivity.class));
                    }
                }
            }
        });
        backImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleTextView.setText("今日任务");
        tvTitleBarRight.setVisibility(View.GONE);
    }

    /**
     * Reads the stored credentials, sends one request, and lets the callback rebuild the whole
     * task list. Both onCreate and onRestart call it.
     */
    public void loadTasks() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // The module, action, method and token go in the request string. The ids go in the JSON
        // body, and the secret key is passed separately to the proxy.
        String className = "module=STW&action=DailyRec&method=getDialyProject&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("patientIdUserId", userId);
        // The reply arrives later through this callback, so the list stays as it was until success
        // runs.
        ServiceServletProxy.getDefault().request(className, params, secretKey, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object retObj) {
                        // The proxy result is treated as a JSON object; a null result ends in
                        // handleResponse's early return.
                        handleResponse((JSONObject) retObj);
                    }

                    void handleResponse(JSONObject response) {
                        // With no response, the fields and the list keep their previous values.
                        if (response == null)
                            return;
                        Logger.e(JSONObject.toJSONString(response), new Object[0]);
                        // For each measurement, an "...Abnormal" value of "yes" means the task
                        // applies to this patient, and a matching "...Notes" value of "no" means
                        // it is not done yet.
                        String bleedAbnormal = response.getString("bleedAbnormal");
                        String bleedNotes = response.getString("bleedNotes");
                        String bleedSugarAbnormal = response.getString("bleedSugarAbnormal");
                        String bleedSugarNotes = response.getString("bleedSugarNotes");
                        String waterConfirmAbnormal = response.getString("waterConfirmAbnormal");
                        String waterNotes = response.getString("waterNotes");
                        response.getString("weightConfirmAbnormal");
                        String weightNotes = response.getString("weightNotes");
                        // 是否计算体重 yes
                        String weightAbnormal = response.getString("weightAbnormal");
                        // 是否计算饮水量 yes
                        String waterAbnormal = response.getString("waterAbnormal");
                        response.getString("pulseAbnormal");
                        String pulseNotes = response.getString("pulseNotes");
                        // 有无用药计划 yes
                        String doseRecAbnormal = response.getString("doseRecAbnormal");
                        String doseRecNotes = response.getString("doseRecNotes");
                        //是否显示饮食积分
                        eatPointShow = response.getString("eatpointShow");
                        //获取是否绑定服务号
                        String boundServce = response.getString("boundServce");
                        //获取绑定服务号积分
                        boundServicePoint = response.getString("boundServcePoint");
                        //一日三餐积分
                        eatPoint = response.getString("eatpoint");
                        //今日三餐记录的餐数
                        lunchCount = response.getString("lunchCount");
                        //早餐
                        breakfast = response.getString("breakfast");
                        //中饭
                        lunch = response.getString("lunch");
                        //晚饭
                        dinner = response.getString("dinner");
                        //签到积分
                        signIntegral = response.getString("signIntegral");
                        //已经签到天数
                        haveSign = response.getString("haveSign");
                        //是否已经签到，no：未签到
                        String todaySign = response.getString("todaySign");
                        //已获得积分
                        String havePointe = response.getString("havePointe");
                        response.getString("totlePoint");
                        //还可以获得积分
                        String morePoint = response.getString("morePoint");
                        // The sentence ends with the three characters "积分！", and the span below
                        // relies on that fixed tail.
                        String contenttext = "今日已经获得" + havePointe + "积分，还可以获得" + morePoint + "积分！";
                        SpannableString spannableString = new SpannableString(contenttext);
                        int indexEnd = contenttext.length();
                        // Example: havePointe "10" and morePoint "20" give a 21-character text.
                        // indexStart = 21 - 2 - 3 = 16 and the end is 18, so only "20" is
                        // enlarged.
                        int indexStart = indexEnd - morePoint.length() - 3;
                        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(2.0f);
                        // RelativeSizeSpan 2.0 draws the remaining-points number at twice the text
                        // size.
                        spannableString.setSpan(sizeSpan, indexStart, indexEnd - 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        detailTextView.setText(spannableString);
                        // The list is rebuilt from scratch on every response, so earlier rows must
                        // be removed first.
                        taskList.clear();
                        // Only the exact value "no" leaves sign-in open; any other value,
                        // including null, marks it signed.
                        if ("no".equals(todaySign)) {//今日未签到
                            // 每日签到：已坚持2**天，连续签到七天可额外获得积分哦！
                            taskList.add(new BtClickBean("每日签到", R.drawable.icon_jrrw_mrqdx, false));
                        } else {
                            // 每日签到：已坚持2**天，连续签到七天可额外获得积分哦！
                            taskList.add(new BtClickBean("每日签到", R.drawable.icon_jrrw_mrqdx, true));
                        }
                        //每日三餐
                        if ("3".equals(lunchCount)) {
                            taskList.add(new BtClickBean("一日三餐（" + lunchCount + "/3）", R.drawable.icon_jrrw_yrsc, true));
                        } else {
                            taskList.add(new BtClickBean("一日三餐（" + lunchCount + "/3）", R.drawable.icon_jrrw_yrsc, false));
                        }
                        //绑定服务号
                        if ("0".equals(boundServce)) {
                            taskList.add(new BtClickBean("绑定服务号", R.drawable.icon_mrrw_bdfwhx, false));
                        }
                        // Blood pressure and fasting sugar are added for every diagnosis state,
                        // but only when their applicability flag is "yes".
                        if ("yes".equals(bleedAbnormal)) {
                            if ("no".equals(bleedNotes)) {
                                taskList.add(new BtClickBean("血压", R.drawable.icon_jrrw_xyx, false));
                            } else {
                                taskList.add(new BtClickBean("血压", R.drawable.icon_jrrw_xyx, true));
                            }
                        }
                        if ("yes".equals(bleedSugarAbnormal)) {
                            if ("no".equals(bleedSugarNotes)) {
                                taskList.add(new BtClickBean("空腹血糖", R.drawable.icon_jrrw_kfxtx, false));
                            } else {
                                taskList.add(new BtClickBean("空腹血糖", R.drawable.icon_jrrw_kfxtx, true));
                            }
                        }
                        // State "2" adds weight, water and medication. Weight and medication are
                        // gated by their "yes" flags.
                        if ("2".equals(diagnosisState)) {
                            if ("yes".equals(weightAbnormal)) {
                                if ("no".equals(weightNotes)) {
                                    taskList.add(new BtClickBean("体重", R.drawable.icon_jrrw_tzx, false));
                                } else {
                                    taskList.add(new BtClickBean("体重", R.drawable.icon_jrrw_tzx, true));
                                }
                            }
                            // Water in this branch is always added, and it is open only when
                            // waterConfirmAbnormal is "no"; null or any other value marks it done.
                            if ("no".equals(waterConfirmAbnormal)) {
                                taskList.add(new BtClickBean("饮水量", R.drawable.icon_jrrw_yslx, false));
                            } else {
                                taskList.add(new BtClickBean("饮水量", R.drawable.icon_jrrw_yslx, true));
                            }
                            if ("yes".equals(doseRecAbnormal)) {
                                if ("no".equals(doseRecNotes)) {
                                    taskList.add(new BtClickBean("用药", R.drawable.icon_jrrw_yyx, false));
                                } else {
                                    taskList.add(new BtClickBean("用药", R.drawable.icon_jrrw_yyx, true));
                                }
                            }
                        } else if ("3".equals(diagnosisState)) {
                            // 心率
                            if ("yes".equals(pulseNotes)) {
                                // Heart rate is always added in state "3", with the opposite test
                                // to the other tasks: only "yes" marks it done, so null leaves it
                                // open.
                                taskList.add(new BtClickBean("心率", R.drawable.icon_jrrw_xl, true));
                            } else {
                                taskList.add(new BtClickBean("心率", R.drawable.icon_jrrw_xl, false));
                            }
                            // 没有体重，饮水量
                        } else {
                            // The default branch adds weight and water when each one's "yes" flag
                            // is set, using waterAbnormal and waterNotes rather than the confirm
                            // flag.
                            if ("yes".equals(weightAbnormal)) {
                                if ("no".equals(weightNotes)) {
                                    taskList.add(new BtClickBean("体重", R.drawable.icon_jrrw_tzx, false));
                                } else {
                                    taskList.add(new BtClickBean("体重", R.drawable.icon_jrrw_tzx, true));
                                }
                            }
                            if ("yes".equals(waterAbnormal)) {
                                if ("no".equals(waterNotes)) {
                                    taskList.add(new BtClickBean("饮水量", R.drawable.icon_jrrw_yslx, false));
                                } else {
                                    taskList.add(new BtClickBean("饮水量", R.drawable.icon_jrrw_yslx, true));
                                }
                            }
                        }
                        // 已绑定的服务号排在最后
                        if (!"0".equals(boundServce)) {
                            // Any value other than "0", including null, is treated as bound, so a
                            // missing boundServce adds a finished row here rather than an open one
                            // near the top.
                            taskList.add(new BtClickBean("绑定服务号", R.drawable.icon_mrrw_bdfwhx, true));
                        }
                        // A full refresh is needed because rows may be added, removed or reordered
                        // between loads.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(SystemException se) {
                        // Failures are only logged; the previous list and points text stay on
                        // screen.
                        Log.error(this, se);
                    }
                }
        );
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity returns from the stopped state, for example after a task screen
        // is closed, so finished tasks change to their done state.
        loadTasks();
    }

    /**
     * Inner class, so bind code can read the activity's response fields directly; the values it
     * shows are those present when each row is bound.
     */
    public class TaskAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
        public TaskAdapter(int layoutResId, List<BtClickBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            // All binding is done in bindTask.
            bindTask(helper, item);
        }

        /**
         * Rows are recycled, so each branch sets the visibility of num, detail_rl and detail_tv
         * (and usually eat) again rather than relying on the defaults. setGone's boolean means
         * visible: true shows the view and false removes it from layout.
         */
        protected void bindTask(BaseViewHolder helper, BtClickBean item) {
            int height = 48;
            helper.setText(R.id.title_tv, item.getTitle());
            // Branches are tested in the same title order as the click handler. Sign-in, meals and
            // the service account use 71 dp rows with a second line; the rest use 48 dp rows.
            if (item.getTitle().contains("每日签到")) {
                height = 71;
                setItemHeight(helper, height);
                //设置签到积分
                helper.setText(R.id.num, signIntegral + "积分");
                if (item.ismOver()) {//已签到
                    helper.setText(R.id.start_tv, "已签到");
                    helper.setGone(R.id.num,false);
                    // Finished rows get the grey background, and open rows get the outlined
                    // background in every branch.
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                } else {
                    helper.setText(R.id.start_tv, "去签到");
                    helper.setGone(R.id.num,true);
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                }
                // 设置说明
                helper.setText(R.id.detail_tv, "已坚持" + haveSign + "天，连续签到七天可额外获得积分哦！");
                // detail_rl holds the second line. Here it shows the sign-in streak text rather
                // than the meal icons.
                helper.setGone(R.id.detail_tv, true);
                helper.setGone(R.id.eat, false);
                helper.setGone(R.id.detail_rl, true);
            } else if (item.getTitle().contains("一日三餐")) {
                height = 71;
                setItemHeight(helper, height);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                    helper.setGone(R.id.num,false);
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    // For an open meal task, the points are hidden only when eatPointShow is
                    // exactly "no"; null shows them.
                    if("no".equals(eatPointShow)){
                        helper.setGone(R.id.num,false);
                    }else {
                        helper.setGone(R.id.num,true);
                    }
                    helper.setText(R.id.start_tv, "去完成");
                }
                //设置三餐积分
                helper.setText(R.id.num, eatPoint+ "积分");
                helper.setGone(R.id.detail_rl, true);
                helper.setGone(R.id.detail_tv, false);
                // Meal rows replace the description text with the row of three meal icons.
                helper.setGone(R.id.eat, true);
                //是否有早餐
                if (TextUtils.isEmpty(breakfast)) {
                    helper.setImageResource(R.id.mon, R.drawable.icon_jrrw_yrscx);
                } else {
                    helper.setImageResource(R.id.mon, R.drawable.icon_jrrw_yrsc_xzx);
                }
                //是否有中饭
                if (TextUtils.isEmpty(lunch)) {
                    helper.setImageResource(R.id.aft, R.drawable.icon_jrrw_yrscx);
                } else {
                    helper.setImageResource(R.id.aft, R.drawable.icon_jrrw_yrsc_xzx);
                }
                //是否有晚饭
                if (TextUtils.isEmpty(dinner)) {
                    helper.setImageResource(R.id.nig, R.drawable.icon_jrrw_yrscx);
                } else {
                    helper.setImageResource(R.id.nig, R.drawable.icon_jrrw_yrsc_xzx);
                }
            } else if (item.getTitle().contains("绑定服务号")) {
                height = 71;
                setItemHeight(helper, height);
                // The service-account row shows both the second line and its description, with the
                // meal icons hidden.
                helper.setGone(R.id.detail_rl, true);
                helper.setGone(R.id.eat, false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                    helper.setGone(R.id.num,false);
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setGone(R.id.num,true);
                    helper.setText(R.id.start_tv, "去完成");
                }
                //设置服务号积分
                helper.setText(R.id.num,boundServicePoint+"积分");
                // 设置说明
                helper.setText(R.id.detail_tv, "微信关注健康云服务号，并绑定健康云账号，即可获得积分！");
                helper.setGone(R.id.detail_tv, true);
            } else if (item.getTitle().contains("血压")) {
                // Measurement rows are a single 48 dp line: the second line, the description and
                // the points are all hidden.
                height = 48;
                setItemHeight(helper, height);
                helper.setGone(R.id.detail_rl, false);
                helper.setGone(R.id.eat,false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            } else if (item.getTitle().contains("空腹血糖")) {
                height = 48;
                setItemHeight(helper, height);
                // Unlike the other measurement branches, this one leaves eat's visibility as set
                // by the recycled view's last bind.
                helper.setGone(R.id.detail_rl, false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            } else if (item.getTitle().contains("体重")) {
                height = 48;
                setItemHeight(helper, height);
                helper.setGone(R.id.detail_rl, false);
                helper.setGone(R.id.eat,false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            } else if (item.getTitle().contains("饮水量")) {
                height = 48;
                setItemHeight(helper, height);
                helper.setGone(R.id.detail_rl, false);
                helper.setGone(R.id.eat,false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            } else if (item.getTitle().contains("心率")) {
                height = 48;
                setItemHeight(helper, height);
                helper.setGone(R.id.detail_rl, false);
                helper.setGone(R.id.eat,false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            } else if (item.getTitle().contains("用药")) {
                height = 48;
                setItemHeight(helper, height);
                helper.setGone(R.id.detail_rl, false);
                helper.setGone(R.id.eat,false);
                if (item.ismOver()) {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.rectangle_def_half);//背景
                    helper.setText(R.id.start_tv, "已完成");
                } else {
                    helper.setBackgroundRes(R.id.start_tv, R.drawable.bt_stroke_2ac8c2_24dp);//背景
                    helper.setText(R.id.start_tv, "去完成");
                }
                helper.setGone(R.id.detail_tv, false);
                helper.setGone(R.id.num,false);
            }
            ((ImageView) helper.getView(R.id.iv)).setImageResource(item.getDrawable());
            // Registers start_tv so its taps reach the onItemChildClick listener set in initViews.
            helper.addOnClickListener(R.id.start_tv);
        }

        /**
         * Converts the dp height to pixels with DisplayUtil and applies it to item_rl. The cast to
         * RecyclerView.LayoutParams succeeds only if item_rl is the root view of the row layout.
         */
        private void setItemHeight(BaseViewHolder helper, int height) {
            View rl = helper.getView(R.id.item_rl);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rl.getLayoutParams();
            layoutParams.height = DisplayUtil.dp2px(rl.getContext(), height);
            rl.setLayoutParams(layoutParams);
        }
    }

}
