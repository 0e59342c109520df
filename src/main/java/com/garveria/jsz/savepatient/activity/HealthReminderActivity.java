/*
 * Shows a month calendar that marks days with to-do items, and under it a list of health reminders
 * for the selected day. initView wires the calendar listeners and the list, and initData loads the
 * marked days for the current month. Selecting a day builds selectedDate and calls loadToDoList,
 * which refills the shared reminders list and then calls loadPdPlan; that request rewrites the
 * messages of "腹透日志" items and refreshes the adapter. ReminderAdapter draws each row by itemName
 * from the same reminders list that the click handler indexes. Taps open native screens or web
 * pages whose query strings carry the login credentials.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.HealthReminderBean;
import com.garveria.jsz.savepatient.bean.PdPlanBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.P2pUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.view.calendarvview.CalendarLinearLayout;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the calendar's selection listener, so day selections arrive in onCalendarSelect.
 */
public class HealthReminderActivity extends BaseActivity implements
        CalendarView.OnCalendarSelectListener {
    /**
     * Injected fields are package-private so the generated injector can assign them; they stay
     * null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.cv_view)
    CalendarView cvView;
    /**
     * Set to this in initView; it serves as the Context for intents, toasts and chat launches in
     * callbacks.
     */
    private Context context;
    @InjectView(R.id.linearLayout)
    CalendarLinearLayout linearLayout;
    /**
     * The field has the same name as its type, so a Java variable name wins over the type name;
     * CalendarLayout.isExpand() in onViewClicked therefore calls this instance.
     */
    @InjectView(R.id.CalendarLayout)
    CalendarLayout CalendarLayout;
    @InjectView(R.id.rv)
    RecyclerView rv;
    /**
     * Zero-padded year-month-day text written by onCalendarSelect and sent by loadToDoList; it is
     * null until the first selection.
     */
    private String selectedDate;
    @InjectView(R.id.iv_expand_state)
    ImageView ivExpandState;
    private HealthReminderActivity.ReminderAdapter adapter;
    /**
     * Handed to the adapter at construction. The code mutates it in place (clear, addAll, add,
     * setMsg) and then calls notifyDataSetChanged, so it must not be replaced with a new list.
     */
    List<HealthReminderBean> reminders = new ArrayList<>();

    @Override
    protected void initData() {
        // The header shows the month without padding, while the request key below pads it.
        tvDate.setText(cvView.getCurYear() + "年" + cvView.getCurMonth() + "月");

        // Pads the month to two digits for the request key: month 7 becomes "07" and month 12
        // stays "12", giving a year-dash-month key.
        String xxx;
        if (cvView.getCurMonth() < 10) {
            xxx = "0" + cvView.getCurMonth();
        } else {
            xxx = cvView.getCurMonth() + "";
        }
        loadSchemeDates(cvView.getCurYear() + "-" + xxx);
    }

    @Override
    public void initView(View view) {
        context = this;
        // Switches the expand button icon between its two drawables according to whether the
        // calendar now shows the month or the week view.
        cvView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean isMonthView) {
                if (isMonthView) {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                } else {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                }
            }
        });
        cvView.setOnCalendarSelectListener(this);
        // On each month page change, updates the header and reloads the marked days for that
        // month, using the same padding rule as initData.
        cvView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvDate.setText(year + "年" + month + "月");
                String xxx;
                if (month < 10) {
                    xxx = "0" + month;
                } else {
                    xxx = month + "";
                }

                loadSchemeDates(year + "-" + xxx);
            }
        });
        // Runs after the listeners above are registered, so any select or month callback it fires
        // reaches them.
        cvView.scrollToCurrent();

        adapter = new ReminderAdapter(R.layout.item_health_reminder, reminders);
        // A vertical list; nested scrolling is turned off, so the list does not take part in a
        // parent's nested-scroll handling.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        rv.setAdapter(adapter);
        // Routes a tap by the item's itemName. A name that matches no branch does nothing.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes reminders directly because the adapter shows that list in the
                // same order.
                HealthReminderBean healthReminderBean = reminders.get(position);
                String itemName = healthReminderBean.getItemName();
                String teamId = healthReminderBean.getTeamId();
                String doctorUserId = healthReminderBean.getDoctorUserId();
                String recId = healthReminderBean.getRecId();
                // Empty or null ids become "", so the concatenated URLs carry empty values instead
                // of the text "null" that string concatenation would produce.
                teamId = TextUtils.isEmpty(teamId) ? "" : teamId;
                doctorUserId = TextUtils.isEmpty(doctorUserId) ? "" : doctorUserId;
                recId = TextUtils.isEmpty(recId) ? "" : recId;
                // userId holds the patient user id and userid the patient id; the URLs pass them
                // as userId or patientUserId, and as patientId.
                String securityKey = MyApplication.getLoginInfo().getSecretKey();
                String userId = MyApplication.getLoginInfo().getPatientUserId();
                String tokenId = MyApplication.getLoginInfo().getTokenId();
                String userid = MyApplication.getLoginInfo().getPatientId();

                //腹透日志
                if ("腹透日志".equals(itemName)) {
                    Intent intent = new Intent(context, PDlogScheduleActivity.class);
                    startActivity(intent);
                } else if ("每日测量".equals(itemName)) {
                    Intent intent = new Intent(context, HealthManagerWebActivity.class);
                    String myUrl = "https://app.service.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp?" +
                            "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId;
                    intent.putExtra("url", myUrl);
                    startActivity(intent);
                } else if ("咨询".equals(itemName)) {
                    openConsult(position);
                } else if ("门诊预约".equals(itemName)) {
                    // An appointment still marked "未报到" opens the appointment detail page with
                    // recId and doctorUserId; any other arrival value opens the medical-record
                    // page.
                    if ("未报到".equals(healthReminderBean.getArrival())) {
                        Intent intent = new Intent(context, HealthManagerWebActivity.class);
                        String myUrl = "https://app.service.example/stw-web/mobile/discountPackage/patient/myAppointment/appointmentDetail.html?" +
                                "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId + "&recId=" + recId + "&doctorUserId=" + doctorUserId;
                        intent.putExtra("url", myUrl);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HealthManagerWebActivity.class);
                        String myUrl = "https://app.service.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?" +
                                "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId;
                        intent.putExtra("url", myUrl);
                        startActivity(intent);
                    }
                } else if ("健康评估".equals(itemName)) {
                    String myUrl = "https://app.service.example/stw-web/mobile/healthPatAssessment/healthAssessmentRemind/healthAssessmentRemindDetail.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId + "&recId=" + recId;
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", myUrl);
                    startActivity(intent);
                } else if ("病情资料待完善".equals(itemName)) {
                    Intent intent = new Intent(context, HealthManagerWebActivity.class);
                    String url = "https://app.service.example/stw-web/mobile/health_management/healthInfo/healthInfo_data.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId;
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("异常数据".equals(itemName)) {
                    // Any tag other than "腹透", including null, opens the follow-up check detail
                    // keyed by followUpRecId, with the credentials read again from the login info.
                    // Only "腹透" opens the dialysis history page.
                    if (!"腹透".equals(healthReminderBean.getTag())) {
                        String url = "https://app.service.example/stw-web/mobile/followUpRecord/followUpCheckPatDetail.html?" + "&doctorUserId=" + doctorUserId +
                                "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() +
                                "&tokenId=" + MyApplication.getLoginInfo().getTokenId() +
                                "&patientId=" + MyApplication.getLoginInfo().getPatientId() +
                                "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() +
                                "&teamId=" + teamId +
                                "&recId=" + healthReminderBean.getFollowUpRecId() +
                                "&institutionName=" +
                                "&pageForm=doc";
                        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, HealthManagerWebActivity.class);
                        String myUrl = "https://app.service.example/stw-web/mobile/health_management/dialysisHistory/dialysisHistory.html?" +
                                "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&userId=" + userId;
                        intent.putExtra("url", myUrl);
                        startActivity(intent);
                    }
                } else if ("用药提醒".equals(itemName)) {
                    Intent intent = new Intent(context, CustomScheduleActivity.class);
                    startActivity(intent);
                } else if ("医生共享文章".equals(itemName)) {
                    String url = "https://app.service.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?" +
                            "&secretKey=" + securityKey + "&tokenId=" + tokenId + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&teamId=" + teamId;
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("关联医生发布文章".equals(itemName)) {
                    String url = "https://app.service.example/stw-web/mobile/stw_new_patient/doctorArticle/doctorArticle.html?" +
                            "&secretKey=" + securityKey + "&tokenId=" + tokenId + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&teamId=" + teamId;
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("肾病智慧筛查".equals(itemName)) {
                    Intent intent = new Intent(context, HealthManagerWebActivity.class);
                    String url = "https://app.service.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&patientUserId=" + userId;
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("随访计划".equals(itemName)) {
                    // The follow-up plan page is keyed by the item's projectId and doctorUserId.
                    String url = "https://app.service.example/stw-web/mobile/stw_new_patient/followUpPlan/checkFollowUpContent.html?" +
                            "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&projectId=" + healthReminderBean.getProjectId();
                    Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * Chooses a destination for a consultation item from its state, and for several states also
     * from its category; a state not listed here does nothing.
     */
    private void openConsult(int position) {
        HealthReminderBean healthReminderBean = reminders.get(position);
        healthReminderBean.getItemName();
        String state = healthReminderBean.getState();
        String category = healthReminderBean.getCategory();
        String securityKey = MyApplication.getLoginInfo().getSecretKey();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String userid = MyApplication.getLoginInfo().getPatientId();

        if ("服务中".equals(state)) {
            if ("套餐".equals(category)) {
                // An active consultation opens the chat with the item's accid, consultation record
                // id and doctor user id; the last argument is "1" for the "套餐" category and ""
                // otherwise.
                P2pUtils.startP2pMessage(context, healthReminderBean.getAccid(),
                        healthReminderBean.getConsultationRecId(), healthReminderBean.getDoctorUserId(), "1");
            } else {
                P2pUtils.startP2pMessage(context, healthReminderBean.getAccid(),
                        healthReminderBean.getConsultationRecId(), healthReminderBean.getDoctorUserId(), "");
            }
        } else if ("咨询资料不全".equals(state)) {
            // The three states "咨询资料不全", "待审核" and "审核不通过" all open the same application detail
            // page with fatherType=4, keyed by orderId and consultation record id.
            String url = "https://app.service.example/stw-web/mobile/consultation/consultBuyMedicine/shenqingxiangqing.html?" +
                    "tokenId=" + tokenId + "&secretKey=" + securityKey + "" + "&orderId=" + healthReminderBean.getOrderId() + "&patientId" +
                    "=" + userid + "&patientUserId=" + userId + "&recId=" + healthReminderBean.getConsultationRecId() + "&confirmIn=&fatherType=4";
            Intent intent = new Intent(context, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("待审核".equals(state)) {
            String url = "https://app.service.example/stw-web/mobile/consultation/consultBuyMedicine/shenqingxiangqing.html?" +
                    "tokenId=" + tokenId + "&secretKey=" + securityKey + "" + "&orderId=" + healthReminderBean.getOrderId() + "&patientId" +
                    "=" + userid + "&patientUserId=" + userId + "&recId=" + healthReminderBean.getConsultationRecId() + "&confirmIn=&fatherType=4";
            Intent intent = new Intent(context, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        } else if ("待确认".equals(state)) {
            if ("套餐".equals(category)) {
                // For the "套餐" category the service detail web page is used; other categories open
                // the native order detail screen.
                String url = "https://app.service.example/stw-web/mobile/stw_new_patient/serviceDetail/serviceDetail.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorId=" + healthReminderBean.getDoctorUserId() + "&orderId=" + healthReminderBean.getOrderId();
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // The native order screen receives state "待确认", statecode "2" and stateColor
                // "gray" as fixed extras.
                Intent intent = new Intent(context, PatientOrderDetailActivity.class);
                intent.putExtra("ordId", healthReminderBean.getOrderId());
                intent.putExtra("state", "待确认");
                intent.putExtra("statecode", "2");
                intent.putExtra("stateColor", "gray");
                intent.putExtra("consultationRecId", healthReminderBean.getConsultationRecId());
                startActivity(intent);
            }
        } else if ("待评价".equals(state)) {
            if ("套餐".equals(category)) {
                String url = "https://app.service.example/stw-web/mobile/stw_new_patient/serviceDetail/serviceDetail.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorId=" + healthReminderBean.getDoctorUserId() + "&orderId=" + healthReminderBean.getOrderId();
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // The "待评价" state passes statecode "5" and stateColor "red" instead.
                Intent intent = new Intent(context, PatientOrderDetailActivity.class);
                intent.putExtra("ordId", healthReminderBean.getOrderId());
                intent.putExtra("state", "待评价");
                intent.putExtra("statecode", "5");
                intent.putExtra("stateColor", "red");
                intent.putExtra("consultationRecId", healthReminderBean.getConsultationRecId());
                startActivity(intent);
            }
        } else if ("预约待确认".equals(state)) {
            if ("套餐".equals(category)) {
                String url = "https://app.service.example/stw-web/mobile/stw_new_patient/serviceDetail/serviceDetail.html?" +
                        "tokenId=" + tokenId + "&secretKey=" + securityKey + "&patientId=" + userid + "&patientUserId=" + userId + "&doctorId=" + healthReminderBean.getDoctorUserId() + "&orderId=" + healthReminderBean.getOrderId();
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
            } else {
                // "预约待确认" is shown on the order screen as "待确认" with the same statecode "2" and
                // gray color.
                Intent intent = new Intent(context, PatientOrderDetailActivity.class);
                intent.putExtra("ordId", healthReminderBean.getOrderId());
                intent.putExtra("state", "待确认");
                intent.putExtra("statecode", "2");
                intent.putExtra("stateColor", "gray");
                intent.putExtra("consultationRecId", healthReminderBean.getConsultationRecId());
                startActivity(intent);
            }
        } else if ("待咨询".equals(state)) {
            // A consultation still waiting for its appointment only shows a toast and opens
            // nothing.
            Toast.makeText(context, "您的咨询预约时间还未到，请耐心等待医生联系您！", Toast.LENGTH_SHORT).show();
        } else if ("审核不通过".equals(state)) {
            String url = "https://app.service.example/stw-web/mobile/consultation/consultBuyMedicine/shenqingxiangqing.html?" +
                    "tokenId=" + tokenId + "&secretKey=" + securityKey + "" + "&orderId=" + healthReminderBean.getOrderId() + "&patientId" +
                    "=" + userid + "&patientUserId=" + userId + "&recId=" + healthReminderBean.getConsultationRecId() + "&confirmIn=&fatherType=4";
            Intent intent = new Intent(context, MyOrderPayWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * 日历选中监听
     *
     * @param calendar
     * @param isClick
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // isClick is ignored, so both user taps and calendar-driven selections reload the list.
        // Month and day are padded separately: month 11 and day 5 give a year-"11"-"05" key.
        int mYear = calendar.getYear();
        int mMonth = calendar.getMonth();
        int mDay = calendar.getDay();
        String xxx, xxxx;
        if (mMonth < 10) {
            xxxx = "0" + mMonth;
        } else {
            xxxx = mMonth + "";
        }
        if (mDay < 10) {
            xxx = "0" + mDay;
        } else {
            xxx = mDay + "";
        }
        selectedDate = mYear + "-" + xxxx + "-" + xxx;
        // This is the only place selectedDate changes before the to-do request.
        loadToDoList();
    }

    /**
     * Out-of-range selections are ignored.
     */
    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * Hooks read by BaseActivity: the layout to inflate, no right-hand header text and the title
     * text.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_health_reminder;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return "健康提醒";
    }

    /**
     * Reloads the day's list when the user returns from a launched screen, so changes made there
     * show up; it reuses the last selectedDate.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        loadToDoList();
    }

    /**
     * Views are bound only after super.onCreate returns; the injected fields are null before this
     * call.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * The arrows move the calendar one page back or forward, with the false argument turning
     * smooth scrolling off. The expand button toggles the calendar layout between expanded and
     * shrunk.
     */
    @OnClick({R.id.iv_left, R.id.iv_right, R.id.iv_expand_state})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                cvView.scrollToPre(false);
                break;
            case R.id.iv_right:
                cvView.scrollToNext(false);
                break;
            case R.id.iv_expand_state:
                if (CalendarLayout.isExpand()) {
                    CalendarLayout.shrink();
                } else {
                    CalendarLayout.expand();
                }
                break;
        }
    }

    /**
     * 代办事项
     */
    private void loadToDoList() {
        // Fetches the to-do items for selectedDate. The request sends the patient user id, patient
        // id and date; the token goes in the method string and the secret key is passed to the
        // proxy.
        String securityKey = MyApplication.getLoginInfo().getSecretKey();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String userid = MyApplication.getLoginInfo().getPatientId();

        String method = "module=STW&action=Patient&method=getPatientToDoList" + "&token=" + tokenId;
        JSONObject map = new JSONObject();
        map.put("patientUserId", userId);
        map.put("patientId", userid);
        map.put("date", selectedDate);

        ServiceServletProxy.getDefault().request(method, map, securityKey, new ServiceServletProxy.Callback() {
            // The success result is expected to be a JSONObject; another type would make this cast
            // throw.
            @Override
            public void success(Object result) {
                handleToDoList((JSONObject) result);
            }

            // On failure the list is cleared and redrawn, so items from an earlier day do not stay
            // on screen.
            @Override
            public void error(SystemException e) {
                reminders.clear();
                adapter.notifyDataSetChanged();
                com.evvinix.common.Log.error(this, e);
            }

            public void handleToDoList(JSONObject result) {
                if (result == null) {
                    reminders.clear();
                    adapter.notifyDataSetChanged();
                    return;
                }

                Logger.d("待办事项" + JSON.toJSONString(result));

                JSONArray toDoList = result.getJSONArray("toDoList");
                result.getString("toDoListSize");
                result.getJSONArray("toDoListMsgs");
                try {
                    List<HealthReminderBean> healthReminderBeans = JSON.parseArray(JSONArray.toJSONString(toDoList), HealthReminderBean.class);

                    // Clear and addAll run only after parsing succeeds. If parsing throws,
                    // reminders keeps its earlier contents and the flow still continues to
                    // loadPdPlan.
                    reminders.clear();
                    reminders.addAll(healthReminderBeans);

                    // A flag of "1" appends a local screening item that has only itemName and msg.
                    // The adapter and the click handler recognise it by that name.
                    if ("1".equals(result.getString("patIsReminderFlag"))) {
                        HealthReminderBean healthReminderBean = new HealthReminderBean();
                        healthReminderBean.setItemName("肾病智慧筛查");
                        healthReminderBean.setMsg("您还没有进行过肾病智慧筛查哦");
                        reminders.add(healthReminderBean);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // No notifyDataSetChanged happens here. The changed list is redrawn only when the
                // PD plan request succeeds or fails, so the two requests always run in this order.
                loadPdPlan();
            }
        });
    }

    /**
     * 获取有待办事项的日期
     *
     * @param date
     */
    private void loadSchemeDates(String date) {
        // Fetches the days with to-do items for one month; date is the padded year-month key built
        // by initData or by onMonthChange.
        String securityKey = MyApplication.getLoginInfo().getSecretKey();
        String userId = MyApplication.getLoginInfo().getPatientUserId();
        String tokenId = MyApplication.getLoginInfo().getTokenId();
        String userid = MyApplication.getLoginInfo().getPatientId();

        String method = "module=STW&action=Patient&method=getPatTodoInfoArr" + "&token=" + tokenId;
        JSONObject map = new JSONObject();
        map.put("patientUserId", userId);
        map.put("patientId", userid);
        map.put("date", date);

        ServiceServletProxy.getDefault().request(method, map, securityKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The success result is expected to be a JSONArray of objects that each have a
                // date field.
                handleSchemeDates((JSONArray) result);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }

            public void handleSchemeDates(JSONArray result) {
                // A null or empty result returns before setSchemeDate, so the calendar keeps
                // whatever marks it already had.
                if (null == result || result.size() <= 0) {
                    return;
                }
                Logger.d("红点" + JSON.toJSONString(result));
                Map<String, Calendar> map = new HashMap<>();
                for (int i = 0; i < result.size(); i++) {
                    // Each date is split on "-" into year, month and day; Integer.parseInt accepts
                    // leading zeros, so "03" becomes 3. A date string with fewer than three parts
                    // would throw here.
                    String dateArr = ((JSONObject) result.get(i)).getString("date");
                    int year = Integer.parseInt(dateArr.split("-")[0]);
                    int month = Integer.parseInt(dateArr.split("-")[1]);
                    int day = Integer.parseInt(dateArr.split("-")[2]);
                    // Two equal Calendar objects are built: one supplies the map key through
                    // toString and the other is stored as the value. Repeated dates collapse into
                    // one entry, and every mark uses the scheme text "4".
                    map.put(makeSchemeDate(year, month, day, "4").toString(), makeSchemeDate(year, month, day, "4"));
                }
                // Replaces the calendar's marked days with the dates collected from this response.
                cvView.setSchemeDate(map);
            }
        });
    }

    /**
     * Builds a calendar-library date carrying the given scheme text, which setSchemeDate uses to
     * mark that day.
     */
    private Calendar makeSchemeDate(int year, int month, int day, String point) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(point);
        return calendar;
    }

    /**
     * 获取患者腹透计划
     */
    private void loadPdPlan() {
        // Unlike the other two requests, the credentials here are read from SharedPreferences,
        // with null defaults, instead of from the login info; only patientId goes in the payload.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretkey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        JSONObject map = new JSONObject();
        map.put("patientId", patientId);
        String method = "module=STW&action=PdRec&method=getPdProject&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, map, secretkey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The success result is expected to be a JSONArray of plan entries.
                handlePdPlan((JSONArray) result);
            }

            // Still notifies the adapter, so the list changed by handleToDoList becomes visible
            // even when this request fails.
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                adapter.notifyDataSetChanged();
            }


            // Rewrites msg on every "腹透日志" item from the day's plan, then redraws the list once at
            // the end of each path.
            public void handlePdPlan(JSONArray result) {
                Logger.d(JSON.toJSONString(result));
                if (null != result && result.size() > 0) {
                    try {
                        List<PdPlanBean> pdPlanBeans = JSON.parseArray(JSON.toJSONString(result), PdPlanBean.class);
                        for (int i = 0; i < reminders.size(); i++) {
                            if ("腹透日志".equals(reminders.get(i).getItemName())) {
                                List<HealthReminderBean.PdRecBean> pdRec = reminders.get(i).getPdRec();

                                // Plan messages are built only if the serialized result contains
                                // the text dialysisTime; otherwise the item gets the no-plan
                                // message.
                                if (pdPlanBeans != null && JSON.toJSONString(result).contains("dialysisTime")) {
                                    // With no records yet, the message gives the plan count and
                                    // the formatted time of the first plan entry; dialysisTime is
                                    // converted with Long.valueOf and formatted by DataUtils.
                                    if (pdRec == null || pdRec.isEmpty()) {
                                        reminders.get(i).setMsg("计划腹透" + pdPlanBeans.size() + "次"
                                                + DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(pdPlanBeans.get(0).getDialysisTime())) + "进行第一次腹透");
                                    } else {
                                        // Record count indexes the next plan entry. With 3 plans
                                        // and 1 record, entry 1 supplies the next time; with 3 or
                                        // more records the day counts as done, which also keeps
                                        // the index in range.
                                        if (pdRec.size() >= pdPlanBeans.size()) {
                                            reminders.get(i).setMsg("今日已完成腹透，请继续保持");
                                        } else {
                                            reminders.get(i).setMsg("计划腹透" + pdPlanBeans.size() + "次" + ",下次腹透时间：" + DataUtils.getDateTimeFromYeartoMillisecond(Long.valueOf(pdPlanBeans.get(pdRec.size()).getDialysisTime())));
                                        }
                                    }
                                } else {
                                    reminders.get(i).setMsg("暂无腹透计划。设置计划后，自动提醒您按时透析，快去试试吧");
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        // If conversion or formatting throws, the items already rewritten keep
                        // their new msg and the list is still redrawn.
                        e.printStackTrace();
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or null plan gives every "腹透日志" item the no-plan message.
                    for (int i = 0; i < reminders.size(); i++) {
                        if ("腹透日志".equals(reminders.get(i).getItemName())) {
                            reminders.get(i).getPdRec();
                            reminders.get(i).setMsg("暂无腹透计划。设置计划后，自动提醒您按时透析，快去试试吧");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Draws each reminder into one shared row layout whose optional views are shown or hidden by
     * itemName. Because rows are recycled across item types, each branch sets the visibility of
     * the views it uses. An item whose name matches no branch gets no updates at all.
     */
    public class ReminderAdapter extends BaseItemDraggableAdapter<HealthReminderBean, BaseViewHolder> {

        public ReminderAdapter(int layoutResId, List<HealthReminderBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthReminderBean healthReminderBean) {
            // Once handlePdPlan has run, msg is usually set and is shown as is. Only when msg is
            // empty does the row compute its own summary.
            if ("腹透日志".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去记录");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setGone(R.id.tv_arrival_date, false);

                if (TextUtils.isEmpty(healthReminderBean.getMsg())) {
                    List<HealthReminderBean.PdRecBean> pdRec = healthReminderBean.getPdRec();
                    if (pdRec == null) {
                        pdRec = new ArrayList<>();
                    }
                    int amount = 0;
                    // Sums filtrationAmount over the records. For example, two records of 1000 and
                    // 1200 show a count of 2 and a total of 2200ml; no records show 0 and 0.
                    for (int i = 0; i < pdRec.size(); i++) {
                        amount = amount + pdRec.get(i).getFiltrationAmount();
                    }
                    helper.setText(R.id.tv_first_tips, "腹透次数：" + pdRec.size() + "次　　超滤总量：" + amount + "ml");
                } else {
                    helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
                }

                // The last-record line appears only when recentFillTime is non-empty; otherwise it
                // is blanked and hidden.
                if (TextUtils.isEmpty(healthReminderBean.getRecentFillTime())) {
                    helper.setText(R.id.tv_tips, "");
                    helper.setGone(R.id.tv_tips, false);
                } else {
                    helper.setText(R.id.tv_tips, "上次最新记录时间" + healthReminderBean.getRecentFillTime());
                    helper.setGone(R.id.tv_tips, true);
                }

                helper.setGone(R.id.ll_follow_up, false);
            } else if ("每日测量".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去记录");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_arrival_date, false);

                // With an empty msg, the measurements are shown in a nested two-column grid; a
                // non-empty msg replaces the grid with a single text line.
                if (TextUtils.isEmpty(healthReminderBean.getMsg())) {
                    helper.setGone(R.id.rv, true);
                    helper.setGone(R.id.tv_first_tips, false);
                    List<String> list = new ArrayList<>();

                    // Each measurement is a JSON string parsed in its own try block, so a bad or
                    // missing value drops only that cell. getInteger returning null fails on
                    // unboxing and is caught the same way.
                    try {
                        String bloodPresure = healthReminderBean.getBloodPresure();
//            血压
                        if (!TextUtils.isEmpty(bloodPresure))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(bloodPresure);
                            String measureItemName = jsonObject.getString("measureItemName");
                            int measureValue = jsonObject.getInteger("measureValue");
                            int measureValue2 = jsonObject.getInteger("measureValue2");

                            // Blood pressure is printed as measureValue2 over measureValue:
                            // measureValue2 120 and measureValue 80 give 120/80mmHg.
                            list.add(measureItemName + ":" + measureValue2 + "/" + measureValue + "mmHg");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        String bloodSugar = healthReminderBean.getBloodSugar();
//                血糖
                        if (!TextUtils.isEmpty(bloodSugar))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(bloodSugar);
                            String measureItemName = jsonObject.getString("measureItemName");
                            // Double values print in Java's default form, so 36.5 shows as 36.5
                            // and 60 as 60.0.
                            double measureValue = jsonObject.getDoubleValue("measureValue");
                            list.add(measureItemName + ":" + measureValue + "mmol/L");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    try {
                        String bodyTemperature = healthReminderBean.getBodyTemperature();
//                体温
                        if (!TextUtils.isEmpty(bodyTemperature))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(bodyTemperature);
                            String measureItemName = jsonObject.getString("measureItemName");
                            double measureValue = jsonObject.getDoubleValue("measureValue");
                            list.add(measureItemName + ":" + measureValue + "℃");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String pulse = healthReminderBean.getPulse();
//                脉搏
                        if (!TextUtils.isEmpty(pulse))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(pulse);
                            String measureItemName = jsonObject.getString("measureItemName");
                            int measureValue = jsonObject.getInteger("measureValue");
                            list.add(measureItemName + ":" + measureValue + "次/分");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String uricAcid = healthReminderBean.getUricAcid();
//                尿酸
                        if (!TextUtils.isEmpty(uricAcid))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(uricAcid);
                            String measureItemName = jsonObject.getString("measureItemName");
                            int measureValue = jsonObject.getInteger("measureValue");
                            list.add(measureItemName + ":" + measureValue + "umol/L");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String urineOutput = healthReminderBean.getUrineOutput();
//                尿量
                        if (!TextUtils.isEmpty(urineOutput))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(urineOutput);
                            String measureItemName = jsonObject.getString("measureItemName");
                            int measureValue = jsonObject.getInteger("measureValue");
                            list.add(measureItemName + ":" + measureValue + "ml");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String waterIntake = healthReminderBean.getWaterIntake();
//                饮水量
                        if (!TextUtils.isEmpty(waterIntake))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(waterIntake);
                            String measureItemName = jsonObject.getString("measureItemName");
                            int measureValue = jsonObject.getInteger("measureValue");
                            list.add(measureItemName + ":" + measureValue + "ml");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String weight = healthReminderBean.getWeight();
//                体重
                        if (!TextUtils.isEmpty(weight))

                        {
                            JSONObject jsonObject = JSONObject.parseObject(weight);
                            String measureItemName = jsonObject.getString("measureItemName");
                            double measureValue = jsonObject.getDoubleValue("measureValue");
                            list.add(measureItemName + ":" + measureValue + "Kg");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new layout manager and MeasureAdapter are created on every bind of this
                    // row.
                    RecyclerView rv = (RecyclerView) helper.getView(R.id.rv);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
                    rv.setLayoutManager(gridLayoutManager);
                    MeasureAdapter measureAdapter = new MeasureAdapter(R.layout.item_health_reminder_measure, list);
                    rv.setAdapter(measureAdapter);
                } else {
                    helper.setGone(R.id.rv, false);
                    helper.setGone(R.id.tv_first_tips, true);
                    helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
                }

                // The last-record line shows lastRecordTime, and is hidden and blanked when it is
                // empty.
                if (TextUtils.isEmpty(healthReminderBean.getLastRecordTime())) {
                    helper.setText(R.id.tv_tips, "");
                    helper.setGone(R.id.tv_tips, false);
                } else {
                    helper.setGone(R.id.tv_tips, true);
                    helper.setText(R.id.tv_tips, "上次最新记录时间" + healthReminderBean.getLastRecordTime());
                }

                helper.setGone(R.id.ll_follow_up, false);
            } else if ("病情资料待完善".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去完善");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
                helper.setText(R.id.tv_tips, "完善病情资料帮助医生更好的了解您的病情");
                helper.setGone(R.id.tv_arrival_date, false);
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("用药提醒".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去完成");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_first_tips, healthReminderBean.getTime() + " 该用药啦");
                helper.setText(R.id.tv_tips, "请保持良好的用药习惯");
                helper.setGone(R.id.tv_arrival_date, false);
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("随访计划".equals(healthReminderBean.getItemName())) {
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.tv_next, "");

                helper.setGone(R.id.tv_bt, true);
                helper.setText(R.id.tv_bt, "填写随访内容");
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_three_tips, true);
                helper.setGone(R.id.tv_tips, false);

                helper.setGone(R.id.tv_fllowup_tag, true);

                // Joins the non-"0" counts with "、" in the order inquiry, assessment, lab. For
                // example, inquiry "2", assessment "0" and lab "1" give "问诊表(2)、检验检查项目(1)".
                String follow_up_count = "";
                if (!"0".equals(healthReminderBean.getInquiryCount())) {
                    follow_up_count = "问诊表" + "(" + healthReminderBean.getInquiryCount() + ")";
                }

                if (!"0".equals(healthReminderBean.getAssessmentCount())) {
                    if (TextUtils.isEmpty(follow_up_count)) {
                        follow_up_count = "健康评估" + "(" + healthReminderBean.getAssessmentCount() + ")";
                    } else {
                        follow_up_count += "、健康评估" + "(" + healthReminderBean.getAssessmentCount() + ")";
                    }
                }

                // The confirmed arrival line, with the weekday appended, appears only when
                // confirmFollowUpTime is non-empty.
                if (!TextUtils.isEmpty(healthReminderBean.getConfirmFollowUpTime())) {
                    helper.setGone(R.id.tv_arrival_date, true);
                    helper.setText(R.id.tv_arrival_date, "确认到院日期:" + healthReminderBean.getConfirmFollowUpTime() + " " + healthReminderBean.getWeek());
                } else {
                    helper.setGone(R.id.tv_arrival_date, false);
                }

                if (!"0".equals(healthReminderBean.getLabCount())) {
                    if (TextUtils.isEmpty(follow_up_count)) {
                        follow_up_count = "检验检查项目" + "(" + healthReminderBean.getLabCount() + ")";
                    } else {
                        follow_up_count += "、检验检查项目" + "(" + healthReminderBean.getLabCount() + ")";
                    }
                }

                helper.setText(R.id.tv_follow_up_count, follow_up_count);


                // A flag of "1" marks an in-hospital follow-up, which shows the hospital line and
                // the follow-up doctor; any other value shows the plan creator and hides the
                // hospital line. The hospital text is still set below either way.
                if ("1".equals(healthReminderBean.getFollowUpHospital())) {
                    helper.setText(R.id.tv_fllowup_tag, "到院随访");
                    helper.setGone(R.id.tv_two_tips, true);
                    helper.setText(R.id.tv_three_tips, "随访医生：" + healthReminderBean.getDoctorName());
                } else {
                    helper.setText(R.id.tv_fllowup_tag, "院外随访");
                    helper.setGone(R.id.tv_two_tips, false);
                    helper.setText(R.id.tv_three_tips, "制定计划医生：" + healthReminderBean.getCreatorName());
                }

                helper.setText(R.id.tv_first_tips, "随访日期：" + healthReminderBean.getFollowUpTime());
                helper.setText(R.id.tv_two_tips, "医院名称：" + healthReminderBean.getInstitutionName());
                helper.setGone(R.id.ll_follow_up, true);
            } else if ("门诊预约".equals(healthReminderBean.getItemName())) {
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.tv_next, "");
                helper.setGone(R.id.tv_bt, true);

                if ("未报到".equals(healthReminderBean.getArrival())) {
                    helper.setText(R.id.tv_tips, "如您已去医院就诊，请点击右上角进行报到");
                    helper.setText(R.id.tv_bt, "报到");
                } else {
                    helper.setText(R.id.tv_bt, "填写就医记录");
                    helper.setText(R.id.tv_tips, "填写就医记录可以帮助医生更好的了解您的健康状况");
                }


                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, true);
                helper.setGone(R.id.tv_three_tips, true);
                helper.setGone(R.id.tv_tips, true);

                helper.setText(R.id.tv_first_tips, "就诊医院：" + healthReminderBean.getHospitalName());
                helper.setText(R.id.tv_two_tips, "就诊医生：" + healthReminderBean.getName());
                helper.setText(R.id.tv_three_tips, "预约时间：" + healthReminderBean.getAppointmentDate());
                helper.setGone(R.id.tv_arrival_date, false);

                helper.setGone(R.id.ll_follow_up, false);
            } else if ("健康评估".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去评估");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_first_tips, healthReminderBean.getName() + "给您发送了健康评估表，快去评估吧");
                helper.setText(R.id.tv_tips, "发送时间：" + healthReminderBean.getRemindedOnTime());
                helper.setGone(R.id.tv_arrival_date, false);
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("肾病智慧筛查".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "去筛查");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setText(R.id.tv_first_tips, healthReminderBean.getMsg());
                helper.setText(R.id.tv_tips, "早发现，早干预，早治疗，健康生活每一天");
                helper.setGone(R.id.tv_arrival_date, false);
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("异常数据".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, healthReminderBean.getItemName());
                helper.setText(R.id.tv_next, "查看详情");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);

                helper.setGone(R.id.tv_tag, true);
                helper.setGone(R.id.tv_arrival_date, false);
                if ("随访".equals(healthReminderBean.getTag())) {
                    helper.setText(R.id.tv_tag, "随访");
                    helper.setText(R.id.tv_first_tips, "您" + healthReminderBean.getFollowUpDate() + "的随访记录中有" + healthReminderBean.getCount() + "项异常数据");
                } else {
                    helper.setText(R.id.tv_first_tips, "您今天的腹透记录中有" + healthReminderBean.getTodayErrors() + "项异常数据");
                    helper.setText(R.id.tv_tag, "腹透");
                }
                helper.setText(R.id.tv_tips, "数据不正常可能会影响您的健康状况，请尽快咨询医生哦");
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("医生共享文章".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, false);
                helper.setGone(R.id.v_round, false);
                helper.setText(R.id.item_title_name, "共享文章");
                helper.setText(R.id.tv_next, "去查看");
                //        医生信息
                helper.setGone(R.id.rl_doctor_info, false);
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, true);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, true);
                helper.setGone(R.id.tv_tag, false);
                helper.setGone(R.id.tv_arrival_date, false);
                helper.setText(R.id.tv_first_tips, "新增" + healthReminderBean.getCount() + "篇共享文章，快去看看吧。");
                helper.setText(R.id.tv_tips, healthReminderBean.getAddTime());
                helper.setGone(R.id.ll_follow_up, false);
            } else if ("咨询".equals(healthReminderBean.getItemName())) {
                helper.setGone(R.id.tv_bt, false);
                helper.setGone(R.id.tv_order_state, true);
                helper.setGone(R.id.v_round, true);
                helper.setText(R.id.item_title_name, healthReminderBean.getCategory());
                helper.setText(R.id.tv_order_state, healthReminderBean.getState());
                helper.setGone(R.id.tv_arrival_date, false);
                if ("咨询资料不全".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "去完善");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    // The hint and content lines depend on the state; content shows either the
                    // submit time or, for the appointment states, the appointment time.
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "您还未填写病历资料哦，若24小时内未提交病情资料，系统将自动取消本次咨询服务并退款。");
                } else if ("服务中".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.green_oval);
                    helper.setGone(R.id.tv_order_tips, false);
                    if (TextUtils.isEmpty(healthReminderBean.getMessageContent())) {
                        helper.setText(R.id.tv_content, "暂无消息");
                    } else {
                        helper.setText(R.id.tv_content, healthReminderBean.getMessageContent());
                    }
                } else if ("待审核".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_order_tips, "请耐心等待客服审核！");
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                } else if ("待确认".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "请耐心等待医生的确认！");
                } else if ("预约待确认".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "预约时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "请耐心等待医生的确认！");
                } else if ("待咨询".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "预约时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "到达预约时间医生将发起视频服务");
                } else if ("待评价".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "去评价");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "本次服务已经结束，请给医生做个评价。");
                } else if ("审核不通过".equals(healthReminderBean.getState())) {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, true);
                    helper.setText(R.id.tv_content, "提交申请时间 " + healthReminderBean.getTime());
                    helper.setText(R.id.tv_order_tips, "审核不通过，请完善咨询资料！");
                } else {
                    helper.setText(R.id.tv_next, "详情");
                    helper.setText(R.id.tv_content, "");
                    helper.setBackgroundRes(R.id.v_round, R.drawable.yellow_oval);
                    helper.setGone(R.id.tv_order_tips, false);
                }

                //        医生信息
                helper.setGone(R.id.rl_doctor_info, true);
                helper.setText(R.id.tv_doctor_name, healthReminderBean.getDoctorName());
                helper.setText(R.id.tv_jobTitleName, healthReminderBean.getJobTitleName());


                // The unread badge is hidden only for exactly "0"; any other value, including an
                // empty one, is shown.
                if ("0".equals(healthReminderBean.getMsgUnreadCount())) {
                    helper.setGone(R.id.tv_num, false);
                    helper.setText(R.id.tv_num, healthReminderBean.getMsgUnreadCount());
                } else {
                    helper.setGone(R.id.tv_num, true);
                    helper.setText(R.id.tv_num, healthReminderBean.getMsgUnreadCount());
                }

                // Loads the portrait into a circular image, with icon_sy_touxiang as the
                // placeholder.
                FileImageView.getFileCircleImageView(mContext, healthReminderBean.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.iv_head));

                // Hides the views used by the other item types, since this row may be recycled
                // from one of them.
                helper.setGone(R.id.rv, false);
                helper.setGone(R.id.tv_fllowup_tag, false);
                helper.setGone(R.id.tv_first_tips, false);
                helper.setGone(R.id.tv_two_tips, false);
                helper.setGone(R.id.tv_three_tips, false);
                helper.setGone(R.id.tv_tips, false);
                helper.setGone(R.id.ll_follow_up, false);
            }
        }

    }

    /**
     * 测量数据 适配器
     */
    public class MeasureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        /**
         * Fills each cell of the measurement grid with one prepared text from the list built in
         * the "每日测量" branch.
         */
        public MeasureAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String s) {
            // The cell shows the string exactly as built, including its unit.
            helper.setText(R.id.tv, s);
        }
    }

}
