/*
 * Shows a screen of today's tasks as two lists, a daily list and an other list, where each row has
 * a button that opens the screen for that task. loadTasks asks the server for the patient's daily
 * project, and its callback rebuilds both backing lists from the returned project codes and
 * finished codes, then refreshes the adapters. Each list's child-click listener takes the clicked
 * row's title and routes by substring to a web page, a native activity or a dialog. The lists and
 * adapters are shared fields: each adapter holds the same list object that the callback clears and
 * refills, and loading runs again in onRestart so statuses refresh when the user comes back.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.bean.VoiceEventBusBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.AddPointUtil;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.LaunchMiniProgram;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfNewDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TodaystaskNewActivity extends BaseActivity {
    /**
     * Injected fields stay package-visible because the generated injector assigns them directly
     * from outside this class.
     */
    @InjectView(R.id.recyclerview)
    RecyclerView recyclerview;
    @InjectView(R.id.recyclerview_other)
    RecyclerView recyclerviewOther;
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.ll_show)
    LinearLayout llShow;

    /**
     * Both adapters are TaskAdapter with the same row layout and differ only in the list they
     * wrap.
     */
    private TaskAdapter adapter;
    private TaskAdapter otherAdapter;
    /**
     * These lists are the adapters' live data: showTasks clears and refills them in place, so
     * reassigning either field would leave its adapter showing a stale list.
     */
    private List<BtClickBean> tasks = new ArrayList<>();
    private List<BtClickBean> otherTasks = new ArrayList<>();
    /**
     * Set to this activity in initView and read by both click listeners and showConfirmDialog, so
     * none of those may run before initView.
     */
    private Context context23;
    /**
     * Held so showTipDialog and showConfirmDialog can tell whether a dialog of theirs is already
     * open.
     */
    private SaveDialog saveDialog;
    private QiutSelfNewDialog quitDialog;

    @Override
    protected void initData() {
        // The response handler writes into the adapters built in initView, so it relies on
        // initView having run by the time the reply arrives.
        loadTasks();
    }

    @Override
    public void initView(View view) {
        StatusBarUtils.setStatusBarForToday(this);
        context23 = this;

        ivTitleBarLeft.setImageResource(R.drawable.icon_leadbar_back_moren);
        rl.setBackgroundColor(getResources().getColor(R.color.bg_color_61DDBE));
        tvTitleBarText.setTextColor(getResources().getColor(R.color.white));

        // Each list gets its own layout manager, because a RecyclerView layout manager can be
        // attached to only one list at a time.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context23, LinearLayoutManager.VERTICAL, false);
        recyclerview.setLayoutManager(layoutManager);
        // Fixed size lets the list skip re-measuring itself when its items change; both lists are
        // configured identically.
        recyclerview.setHasFixedSize(true);
        recyclerview.setNestedScrollingEnabled(false);
        adapter = new TaskAdapter(R.layout.item_todaytask_new, tasks);
        recyclerview.setAdapter(adapter);

        LinearLayoutManager otherLayoutManager = new LinearLayoutManager(context23, LinearLayoutManager.VERTICAL, false);
        recyclerviewOther.setLayoutManager(otherLayoutManager);
        recyclerviewOther.setHasFixedSize(true);
        recyclerviewOther.setNestedScrollingEnabled(false);
        otherAdapter = new TaskAdapter(R.layout.item_todaytask_new, otherTasks);
        recyclerviewOther.setAdapter(otherAdapter);


        // Only tv_start is registered as a child click in bindTask, so this listener handles that
        // button. Credentials are read from preferences on every click and are null when nothing
        // is stored.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String tokenId = SharedPreferencesUtil.getInstance(context23).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context23).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(context23).getString(Constants.PatientId, null);
                String patientIdUserId = SharedPreferencesUtil.getInstance(context23).getString(Constants.UserId, null);
                if (view.getId() == R.id.tv_start) {

                    String title = tasks.get(position).getTitle();
                    tasks.get(position).ismOver();

                    // Routes on a substring of the row title, so the first matching branch wins.
                    // Each daily title built in showTasks contains exactly one of these keys; for
                    // example, 购买咨询订单 reaches the 咨询 branch. A title that matches no key does
                    // nothing.
                    if (title.contains("饮食")) {
                            Intent intentDiet = new Intent(context23, HealthManagerWebActivity.class);
                            // Credentials go into the page URL as raw query values; a missing
                            // preference is concatenated as the text null.
                            intentDiet.putExtra("url", "https://app.patientcare.example/stw-web/mobile/foodrecord/foodrecord.html?" + "tokenId=" + tokenId+ "&secretKey=" + secretKey + "&patientId=" + patientId);
                            startActivity(intentDiet);
                        // After starting the screen, each branch passes its own code string to
                        // BehavioralRecordUtil.
                        BehavioralRecordUtil.doforwardFriends(context23,"02140114");

                    } else if (title.contains("用药")) {
                        Intent intentMedicine = new Intent(context23, CustomScheduleActivity.class);
                        startActivity(intentMedicine);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140111");
                    } else if (title.contains("测量")) {
                        Intent intentSign = new Intent(context23, HealthManagerWebActivity.class);
                        intentSign.putExtra("url", "https://app.patientcare.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?" + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + patientIdUserId);
                        startActivity(intentSign);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140110");
                    } else if (title.contains("腹透日志")) {
                        Intent intentSign = new Intent(context23, PDlogScheduleActivity.class);
                        startActivity(intentSign);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140112");
                    } else if (title.contains("运动")) {
                        Intent intentMotion = new Intent(context23, HealthManagerWebActivity.class);
                        intentMotion.putExtra("url", "https://app.patientcare.example/stw-web/mobile/health_management/motionRecord/motionRecord.html?" + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + patientIdUserId);
                        startActivity(intentMotion);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140113");
                    } else if (title.contains("咨询")) {
                        // The default is empty, so a user with no stored doctor gets the tip
                        // dialog instead of a consultation screen.
                        String myDoctorId = SharedPreferencesUtil.getInstance(context23).getString(Constants.myDoctorId, "");
                        if (TextUtils.isEmpty(myDoctorId)) {
                            showTipDialog("请先线下完成首次就诊并关联医生，再向该医生发起咨询哦");
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(context23, MyOrderPayWebActivity.class);
                            intent.putExtra("doctorInfo", "1");
                            intent.putExtra("userTypeCode", "doctor");
                            // Only the part before the first comma is used, for both doctorId and
                            // doctorUserId; a stored value "a,b" gives "a" for both extras.
                            String[] strings = myDoctorId.split(",");
                            intent.putExtra("doctorId", strings[0]);
                            intent.putExtra("doctorUserId", strings[0]);
                            startActivity(intent);
                            BehavioralRecordUtil.doforwardFriends(context23,"02140116");
                        }
                    } else if (title.contains("就医记录")) {
                        Intent intentDy = new Intent(context23, HealthManagerWebActivity.class);
                        intentDy.putExtra("url", "https://app.patientcare.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?" + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + patientIdUserId);
                        startActivity(intentDy);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140115");
                    }else if(title.contains("病情日志")){
                        Intent intentCase = new Intent(context23, HealthManagerWebActivity.class);//病情日志
                        intentCase.putExtra("url",  "https://app.patientcare.example/stw-web/mobile/health_management/diseaseDiary/diseaseDiary.html?"  + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + patientIdUserId);
                        startActivity(intentCase);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140117");
                    }
                }
            }
        });
        // Uses the same title-routing scheme as the daily list, keyed on the other list's titles;
        // here credentials are read only after the clicked view is confirmed as tv_start.
        otherAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_start) {
                    String tokenId = SharedPreferencesUtil.getInstance(context23).getString(Constants.TokenId, null);
                    String secretKey = SharedPreferencesUtil.getInstance(context23).getString(Constants.SecretKey, null);
                    String patientId = SharedPreferencesUtil.getInstance(context23).getString(Constants.PatientId, null);
                    String patientIdUserId = SharedPreferencesUtil.getInstance(context23).getString(Constants.UserId, null);
                    String title = otherTasks.get(position).getTitle();
                    otherTasks.get(position).ismOver();
                    // Each other-list title contains exactly one of these keys; the title 完成健康评估
                    // is caught by the 健康评估 branch.
                    if (title.contains("签到")) {
                        Intent intentSign = new Intent(context23, SignWebViewActivity.class);
                        intentSign.putExtra("mainqian", "mainqian");
                        startActivity(intentSign);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140109");
                    } else if (title.contains("绑定服务号")) {
                            Intent intentService = new Intent(context23, BindServiceNumberActivity.class);
                            // Forwards the clicked row's getIntegral value as the boundServcePoint
                            // extra.
                            intentService.putExtra("boundServcePoint",otherTasks.get(position).getIntegral());
                            startActivity(intentService);
                            BehavioralRecordUtil.doforwardFriends(context23,"02140119");
                    } else if (title.contains("健康评估")) {
                        Intent intentService = new Intent(context23, HealthManagerWebActivity.class);
                        intentService.putExtra("url", "https://app.patientcare.example/stw-web/mobile/healthPatAssessment/healthAssessmentPatIndex/healthAssessmentPatIndex.html?"
                                + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + patientIdUserId);
                        startActivity(intentService);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140122");
                    } else if (title.contains("上传头像")) {
                            Intent intentService = new Intent(context23, HeadIconActivity.class);
                        // The stored portrait URI is forwarded only when it is non-empty, so
                        // otherwise HeadIconActivity receives no portraitUri extra.
                        String stringPortraitUri = SharedPreferencesUtil.getInstance(context23).getString("portraitUri", "");
                        if (!TextUtils.isEmpty(stringPortraitUri)) {
                            intentService.putExtra("portraitUri", stringPortraitUri);

                        }
                            startActivity(intentService);
                            BehavioralRecordUtil.doforwardFriends(context23,"02140118");
                     } else if (title.contains("完善健康信息")) {
                            Intent intentService = new Intent(context23, HealthManagerWebActivity.class);
                            intentService.putExtra("url", "https://app.patientcare.example/stw-web/mobile/health_management/healthInfo/healthInfo.html?" + "tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + patientIdUserId);
                            startActivity(intentService);
                            BehavioralRecordUtil.doforwardFriends(context23,"02140120");
                    } else if (title.contains("浏览肾友社区")) {
                            // Opens a confirm dialog instead of a screen; the launch happens only
                            // on the dialog's left button, inside showConfirmDialog.
                            showConfirmDialog("即将打开肾友社区小程序", "允许", "取消");
                        BehavioralRecordUtil.doforwardFriends(context23,"02140121");
                    }else if(title.contains("浏览肾病知识文章")){
                            // Posts a VoiceEventBusBean to the default EventBus, closes the two
                            // named activities through MyApplication, then finishes this screen
                            // without opening a new one.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new VoiceEventBusBean(1));
                            MyApplication.finishActivity("LocalWebViewActivity");
                            MyApplication.finishActivity("MyIntegralWebActivity");
                            finish();
                    } else if (title.contains("邀请好友")) {
                        Intent intentSign = new Intent(context23, MyIntegralWebActivity.class);
                        // Unlike the other branches, this URL takes its credentials from
                        // MyApplication.getLoginInfo() rather than from the preferences read
                        // above.
                        intentSign.putExtra("url", "https://app.patientcare.example/stw-web/mobile/score/patient/invitation.html?" + "tokenId=" + MyApplication.getLoginInfo().getTokenId()
                                + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&userId=" + MyApplication.getLoginInfo().getPatientUserId());
                        startActivity(intentSign);
                        BehavioralRecordUtil.doforwardFriends(context23,"02140123");
                    }
                }
            }
        });


    }

    /**
     * 加载与更新任务状态
     */
    public void loadTasks() {
        // The names are crossed: userId holds the stored PatientId and patientId holds the stored
        // UserId, and they are sent as patientId and patientIdUserId respectively.
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);//获取PatientId
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        // The token travels in the request string, while the secret key is handed to request
        // separately alongside the JSON params.
        String url = "module=STW&action=Patient&method=getDialyProject&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", userId);
        param.put("patientIdUserId", patientId);
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                showTasks((JSONObject) result);
            }

            @Override
            public void error(SystemException ex) {
                // The list container is shown on failure too, and both lists keep whatever rows
                // they held before.
                llShow.setVisibility(View.VISIBLE);
                Log.error(this, ex);
            }

            /**
             * 加载任务并展示到列表中
             */
            public void showTasks(JSONObject result) {
                // The container is revealed before the null check, so an empty result still shows
                // it with the previous rows unchanged.
                llShow.setVisibility(View.VISIBLE);
                if (result == null) {
                    return;
                }

                // 已完成任务的编号列表，按编号文本判断任务是否完成
                String removeChar = "1";
                JSONObject finish = result.getJSONObject("project");
                JSONArray array = result.getJSONArray("finsh");
                if (array != null) {
                    // Finished codes are checked as substrings of the array's JSON text. When
                    // finsh is absent, removeChar stays "1", which contains no five-digit code, so
                    // every row shows 去完成; with ["10205"], only the measurement row is marked
                    // done. A code also matches if it appears inside a longer value.
                    removeChar = JSON.toJSONString(array);
                }
                // finish holds the project object. Each task takes the value stored under its code
                // as its fourth argument and is marked done when that code appears in the finished
                // text.
                String cond = finish.getString("10205");
                BtClickBean model = null;
                if (removeChar.contains("10205")) {
                    model = new BtClickBean("记录测量指标", R.drawable.icon_measure, true,cond);
                } else {
                    model = new BtClickBean("记录测量指标", R.drawable.icon_measure, false,cond);
                }
                cond = finish.getString("10201");
                BtClickBean model1 = null;
                if (removeChar.contains("10201")) {
                    model1 = new BtClickBean("记录用药", R.drawable.icon_medicine, true,cond);
                } else {
                    model1 = new BtClickBean("记录用药", R.drawable.icon_medicine, false,cond);
                }
                cond = finish.getString("10209");
                BtClickBean model4 = null;
                if (removeChar.contains("10209")) {
                    model4 = new BtClickBean("记录腹透日志", R.drawable.icon_pd, true,cond);
                } else {
                    model4 = new BtClickBean("记录腹透日志", R.drawable.icon_pd, false,cond);
                }
                cond = finish.getString("10207");
                BtClickBean model2 = null;
                if (removeChar.contains("10207")) {
                    model2 = new BtClickBean("记录运动", R.drawable.icon_sport, true,cond);
                } else {
                    model2 = new BtClickBean("记录运动", R.drawable.icon_sport, false,cond);
                }
                cond = finish.getString("10203");
                BtClickBean model3 = null;
                if (removeChar.contains("10203")) {
                    model3 = new BtClickBean("记录饮食", R.drawable.icon_diet, true,cond);
                } else {
                    model3 = new BtClickBean("记录饮食", R.drawable.icon_diet, false,cond);
                }

                cond = finish.getString("10211");
                BtClickBean model6 = null;
                if (removeChar.contains("10211")) {
                    model6 = new BtClickBean("记录就医记录", R.drawable.icon_rds, true,cond);
                } else {
                    model6 = new BtClickBean("记录就医记录", R.drawable.icon_rds, false,cond);
                }

                cond = finish.getString("10501");
                BtClickBean model8 = null;
                if (removeChar.contains("10501")) {
                    model8 = new BtClickBean("购买咨询订单", R.drawable.icon_order, true,cond);
                } else {
                    model8 = new BtClickBean("购买咨询订单", R.drawable.icon_order, false,cond);
                }
                cond = finish.getString("10901");
                BtClickBean model9 = null;
                if (removeChar.contains("10901")) {
                    model9 = new BtClickBean("病情日志", R.drawable.icon_cd, true,cond);
                } else {
                    model9 = new BtClickBean("病情日志", R.drawable.icon_cd, false,cond);
                }

                // Rows display in the order they are added, not in code order. Clearing first
                // keeps repeated loads from stacking duplicate rows.
                tasks.clear();
                tasks.add(model);
                tasks.add(model1);
                tasks.add(model4);
                tasks.add(model2);
                tasks.add(model3);
                tasks.add(model6);
                tasks.add(model8);
                tasks.add(model9);
                // The adapter wraps tasks directly, so notifying it is all that is needed to
                // redraw the list.
                adapter.notifyDataSetChanged();


                // The other list is built the same way, each row from its own code in the project
                // object and the finished text.
                BtClickBean other2 = null;
                cond = finish.getString("10404");
                if (removeChar.contains("10404")) {
                    other2 = new BtClickBean("上传头像", R.drawable.icon_head, true,cond);
                } else {
                    other2 = new BtClickBean("上传头像", R.drawable.icon_head, false,cond);
                }
                BtClickBean other8 = null;
                cond = finish.getString("10810");
                if (removeChar.contains("10810")) {
                    other8 = new BtClickBean("绑定服务号", R.drawable.icon_service, true,cond);
                } else {
                    other8 = new BtClickBean("绑定服务号", R.drawable.icon_service, false,cond);
                }
                BtClickBean other3 = null;
                cond = finish.getString("10402");
                if (removeChar.contains("10402")) {
                    other3 = new BtClickBean("完善健康信息", R.drawable.icon_info, true,cond);
                } else {
                    other3 = new BtClickBean("完善健康信息", R.drawable.icon_info, false,cond);
                }
                BtClickBean other4 = null;
                cond = finish.getString("10405");
                if (removeChar.contains("10405")) {
                    other4 = new BtClickBean("浏览肾友社区", R.drawable.icon_cm, true,cond);
                } else {
                    other4 = new BtClickBean("浏览肾友社区", R.drawable.icon_cm, false,cond);
                }
                BtClickBean other5 = null;
                cond = finish.getString("10406");
                if (removeChar.contains("10406")) {
                    other5 = new BtClickBean("浏览肾病知识文章", R.drawable.icon_at, true,cond);
                } else {
                    other5 = new BtClickBean("浏览肾病知识文章", R.drawable.icon_at, false,cond);
                }
                BtClickBean other6 = null;
                cond = finish.getString("10601");
                if (removeChar.contains("10601")) {
                    other6 = new BtClickBean("完成健康评估", R.drawable.icon_evaluation, true,cond);
                } else {
                    other6 = new BtClickBean("完成健康评估", R.drawable.icon_evaluation, false,cond);
                }
                BtClickBean other7 = null;
                cond = finish.getString("10403");
                if (removeChar.contains("10403")) {
                    other7 = new BtClickBean("邀请好友", R.drawable.icon_fd, true,cond);
                } else {
                    other7 = new BtClickBean("邀请好友", R.drawable.icon_fd, false,cond);
                }
                BtClickBean other9 = null;
                cond = finish.getString("10102");
                if (removeChar.contains("10102")) {
                    other9 = new BtClickBean("签到", R.drawable.icon_signin, true,cond);
                } else {
                    other9 = new BtClickBean("签到", R.drawable.icon_signin, false,cond);
                }

                // Other rows display in add order, so the sign-in row, built last, appears last
                // even though its code is the lowest.
                otherTasks.clear();
                otherTasks.add(other2);
                otherTasks.add(other8);
                otherTasks.add(other3);
                otherTasks.add(other4);
                otherTasks.add(other5);
                otherTasks.add(other6);
                otherTasks.add(other7);
                otherTasks.add(other9);
                // Both adapters are refreshed only on a non-null result; the error path leaves
                // their lists untouched.
                otherAdapter.notifyDataSetChanged();


            }
        });
    }


    /**
     * 任务适配器，用于配置每一项任务的展示
     */
    public class TaskAdapter extends BaseQuickAdapter {

        /**
         * The list is raw, so every element must be a BtClickBean or the cast in convert fails
         * when the row is bound.
         */
        public TaskAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindTask(helper, (BtClickBean) item);
        }

        /**
         * 绑定列表项
         */
        protected void bindTask(BaseViewHolder helper, BtClickBean item) {
            helper.setText(R.id.tv_title, item.getTitle());
            ImageView icon = helper.getView(R.id.iv_icon);
            icon.setImageResource(item.getDrawable());
            // A null or empty integral leaves the badge blank; otherwise it is prefixed, so "5"
            // shows as "+5".
            if (TextUtils.isEmpty(item.getIntegral())) {
                helper.setText(R.id.tv_integral, "");
            } else {
                helper.setText(R.id.tv_integral, "+" + item.getIntegral());
            }
            // Registering tv_start here is what routes its taps to the lists'
            // OnItemChildClickListener with that view's id.
            helper.addOnClickListener(R.id.tv_start);
            // Both branches set text, background and colour, because a recycled row would
            // otherwise keep the previous row's styling.
            if (item.ismOver()) {
                helper.setText(R.id.tv_start, "已完成");
                helper.setBackgroundRes(R.id.tv_start, R.drawable.button_bg_e2fbf8_24dp);
                helper.setTextColor(R.id.tv_start, getResources().getColor(R.color.text_color_2ac8c2));
            } else {
                helper.setText(R.id.tv_start, "去完成");
                helper.setBackgroundRes(R.id.tv_start, R.drawable.button_bg_2ac8c2_24dp);
                helper.setTextColor(R.id.tv_start, getResources().getColor(R.color.text_color_ffffff));
            }

        }
    }

    /**
     * This screen shows no right-hand text or button in the title bar.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_todaystask_new;
    }

    @Override
    public String getTitleText() {
        return "今日任务";
    }

    /**
     * 弹框
     */
    private void showTipDialog(String str) {
        // If a dialog is still held, this call only dismisses and releases it and shows nothing;
        // the next call then shows a fresh one.
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
            return;
        }
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(str);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        // Made non-cancelable, so back presses and outside taps leave it open; only the know_RL
        // button closes it.
        saveDialog.setCancelable(false);
        RelativeLayout know_RL = saveDialog.findViewById(R.id.know_RL);
        know_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
                // Clearing the field lets the next showTipDialog call build a new dialog instead
                // of taking the dismiss path.
                saveDialog = null;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields through the generated injector once super.onCreate has run.
        ButterKnife.inject(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the user returns to this stopped screen, so a task completed elsewhere
        // shows its new status.
        loadTasks();
    }

    /**
     * 弹框
     */
    public void showConfirmDialog(String str, String left, String right) {
        // Unlike showTipDialog, a dialog that is already showing is left alone and the call does
        // nothing.
        if (quitDialog != null && quitDialog.isShowing()) {
            return;
        }
        quitDialog = new QiutSelfNewDialog(context23);
        quitDialog.isCenter(true);
        quitDialog.setMessage(str);

        quitDialog.setYesOnclickListener(left, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Dismisses first, then reads the profile values for the mini program path from
                // preferences, each defaulting to empty.
                quitDialog.dismiss();
                String myDoctor = SharedPreferencesUtil.getInstance(context23).getString(Constants.Mobile, "");
                String userId=SharedPreferencesUtil.getInstance(context23).getString(Constants.UserId, "");
                String birthday=SharedPreferencesUtil.getInstance(context23).getString("basic_birthday", "");//生日
                String cityName=SharedPreferencesUtil.getInstance(context23).getString("cityName", "");//城市
                String sexName=SharedPreferencesUtil.getInstance(context23).getString("sexName", "");
                String provinceName=SharedPreferencesUtil.getInstance(context23).getString("provinceName", "");

                // Values are appended without URL encoding, and userType and source are always 1.
                String path = "pages/index/index?mobilePhone=" +myDoctor +
                        "&userId=" + userId+
                        "&birthday=" + birthday+
                        "&sexName=" + sexName+
                        "&cityName=" + cityName+
                        "&provinceName=" + provinceName +
                        "&userType=" + "1"+
                        "&source=1";
                LaunchMiniProgram.startMiniProgram(context23,"YOUR_MINI_PROGRAM_ID",path);
                // Adds points under 10405, the same code whose presence in the finished text marks
                // the community row done.
                AddPointUtil.addPointBonus(context23,"10405","forum");

            }
        });
        quitDialog.setNoOnclickListener(right, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                quitDialog.dismiss();

            }
        });
        quitDialog.show();
    }
}
