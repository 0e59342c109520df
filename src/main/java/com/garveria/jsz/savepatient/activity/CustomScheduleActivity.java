/*
 * Shows a month calendar of medication records and, for the selected day, a list of scheduled
 * doses split into tabs by planned dose time. A month change fetches that month's stats and
 * per-day condition marks, which the calendar displays as schemes. Selecting a day sets
 * selectedDate and isRecordable and fetches that day's grouped to-do list into groupedSchedules
 * and the tabs. Selecting a tab copies one group into currentItems, the list the adapter displays,
 * and clears the selection. Users can then tick untaken items and submit or revoke dose records
 * from the footer; each submit or revoke is followed by refreshDayList, which reloads the same
 * tab.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.savepatient.entity.TodoAndDone;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc 用药管理
 */
public class CustomScheduleActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener {
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.tv_tip)
    TextView tvTip;
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_date)
    TextView tvDate;
    @InjectView(R.id.iv_right)
    ImageView ivRight;
    @InjectView(R.id.cv_view)
    CalendarView cvView;
    @InjectView(R.id.tv_use_time)
    TextView tvUseTime;
    @InjectView(R.id.iv_forget)
    ImageView ivForget;
    @InjectView(R.id.tv_forget_time)
    TextView tvForgetTime;
    @InjectView(R.id.iv_expand_state)
    ImageView ivExpandState;
    @InjectView(R.id.tb)
    TabLayout tb;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.CalendarLayout)
    CalendarLayout calendarLayout;
    @InjectView(R.id.iv_add)
    ImageView ivAdd;
    @InjectView(R.id.iv_more)
    ImageView ivMore;
    /**
     * Created in initView around currentItems itself, so the list must be cleared and refilled in
     * place rather than replaced, followed by a notify call.
     */
    private MedicineScheduleAdapter adapter;
    /**
     * One list per planned dose time, in the order the server returns them; index i matches tab
     * position i in tb.
     */
    private List<ArrayList<TodoAndDone>> groupedSchedules = new ArrayList<>();
    /**
     * Items of the currently selected tab, and the same instance that the adapter displays.
     */
    private ArrayList<TodoAndDone> currentItems = new ArrayList<>();
    /**
     * Used as a set of ticked planTimeIds, with the same string as both key and value, so ticking
     * an item twice cannot add a duplicate.
     */
    private HashMap<String, String> selectedIds = new HashMap<>();
    @InjectView(R.id.rl)
    RelativeLayout rl;
    @InjectView(R.id.rl_use_day)
    RelativeLayout rlUseDay;
    @InjectView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @InjectView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * Zero-padded year-month-day string set by onCalendarSelect; it is sent as the dose date and
     * used for the time comparison before a submit.
     */
    private String selectedDate;
    private Context context;
    private Button useButton;//提交用药按钮
    private CountDownTimer dismissTimer;//关闭用药弹窗的计时器
    private PopupWindow popupWindow;
    /**
     * False only when the selected day lies after today; the item click handler and the adapter's
     * bindItem both read it.
     */
    private boolean isRecordable = true;
    /**
     * Kept as a field so showTipDialog can skip opening a second dialog and onDestroy and the
     * timer can dismiss the one shown.
     */
    private MyDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_schedule);
        // Injection must follow setContentView and come before initView, because initView uses the
        // bound fields right away.
        ButterKnife.inject(this);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initView();
        showCurrentMonth();
    }

    private void initView() {
        tvTitleBarText.setText("用药管理");
        tvTitleBarRight.setVisibility(View.GONE);
        // When the listener's flag is true, the expand-state icon switches to its first drawable
        // and rlUseDay is shown; when false, the other drawable is used and rlUseDay is hidden.
        cvView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean state) {
                if (state) {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    rlUseDay.setVisibility(View.VISIBLE);
                } else {
                    ivExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    rlUseDay.setVisibility(View.GONE);
                }
            }
        });
        cvView.setOnCalendarSelectListener(this);
        // Year and month are joined without zero padding, so month 3 becomes "<year>-3". The same
        // form is used in showCurrentMonth.
        cvView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                tvDate.setText(year + "年" + month + "月");
                loadMonthCondition(year + "-" + month);
            }
        });
        cvView.scrollToCurrent();
        // Switching tabs drops any ticks from the previous tab, copies the new group into the
        // adapter's list, sizes checkedStates to match and greys the submit button until something
        // is ticked again.
        tb.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab p0) {
                selectedIds.clear();
                currentItems.clear();
                // Safe by ordering: the day loaders add a group to groupedSchedules before adding
                // its tab, so the group exists by the time the tab can fire this callback.
                currentItems.addAll(groupedSchedules.get(p0.getPosition()));
                adapter.resetCheckedStates(currentItems);
                if (useButton != null) {
                    useButton.setBackground(getResources().getDrawable(R.drawable.bg_c3c3c3_24dp));
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab p0) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab p0) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);// 设置布局管理器
        rv.setLayoutManager(layoutManager);
        adapter = new MedicineScheduleAdapter(R.layout.item_schedule_use_medications, currentItems);
        rv.setAdapter(adapter);
        // Toggles the tick on an untaken item and keeps selectedIds and the button colour in step
        // with checkedStates.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 未来的日期不能记录用药
                if (!isRecordable) {
                    return;
                }
                //如果已经服用，无法进行下一步操作
                if (!"0".equals(currentItems.get(position).getTaken())) {
                    return;
                }
                // Unboxing the stored Boolean relies on resetCheckedStates having put a value for
                // every position of currentItems.
                if (CustomScheduleActivity.this.adapter.checkedStates.get(position)) {
                    CustomScheduleActivity.this.adapter.checkedStates.put(position, false);
                    selectedIds.remove("" + currentItems.get(position).getPlanTimeId());
                } else {
                    CustomScheduleActivity.this.adapter.checkedStates.put(position, true);
                    selectedIds.put(currentItems.get(position).getPlanTimeId() + "", currentItems.get(position).getPlanTimeId() + "");
                }
                // The submit button shows its active background only while at least one item is
                // ticked, so un-ticking the last item greys it again.
                if (useButton != null) {
                    if (selectedIds.size() > 0) {
                        useButton.setBackground(getResources().getDrawable(R.drawable.bg_theme_discoloration_24dp));
                    } else {
                        useButton.setBackground(getResources().getDrawable(R.drawable.bg_c3c3c3_24dp));
                    }
                }
                // Only the tapped row is rebound; bindItem reads its new tick state from
                // checkedStates.
                CustomScheduleActivity.this.adapter.notifyItemChanged(position);
            }
        });

        // Inflated once and attached below the list as the adapter footer; it holds the submit and
        // revoke controls.
        View footView = View.inflate(this, R.layout.medical_footer, null);
        useButton = footView.findViewById(R.id.bt_use);
        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击用药，提交Ids
                String painTimeIdList = "";
                // Joins the ticked ids with commas. HashMap iteration order is unspecified, so ids
                // 12 and 15 may give either "12,15" or "15,12".
                for (String key : selectedIds.keySet()) {
                    if (TextUtils.isEmpty(painTimeIdList)) {
                        painTimeIdList = selectedIds.get(key);
                    } else {
                        painTimeIdList += "," + selectedIds.get(key);
                    }
                }
                // With nothing ticked the click does nothing and no request is sent.
                if (TextUtils.isEmpty(painTimeIdList)) {
                    return;
                }
                //判断用药时间是否在当前时间之前
                long currentMillis = System.currentTimeMillis();
                // Uses the planned dose time of the first item in the tab, the same value shown as
                // the tab title. With takePillTime "08:30", the string compared is "<selectedDate>
                // 08:30:00". If the current time is at or past that instant, the record is sent
                // directly; otherwise a confirmation dialog appears first.
                String takePillTime = currentItems.get(0).getPlanDoseTime();
                if (currentMillis >= DataUtils.timeStrToSecond(selectedDate + " " + takePillTime + ":00")) {
                    addDoseRec(painTimeIdList, selectedDate);
                } else {
                    QiutSelfDialog dialog = new QiutSelfDialog(context);
                    dialog.setMessage("暂未到用药时间,确定提前记录嘛?");
                    // Copied into a local that never changes so the anonymous listener can capture
                    // it; the loop variable above is reassigned.
                    String finalPainTimeIdList = painTimeIdList;
                    dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {

                        @Override
                        public void onYesClick() {
                            addDoseRec(finalPainTimeIdList, selectedDate);
                        }
                    });
                    dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            // The listener can use dialog because that local is never reassigned
                            // after it is created.
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            }
        });
        View revokeView = footView.findViewById(R.id.tv_revoke);
        revokeView.setOnClickListener(new View.OnClickListener() {
            // 撤销所有用药记录的Ids
            @Override
            public void onClick(View view) {
                // Collects the dose-record ids of every item in the current tab, skipping those
                // whose id converts to the string "0", and joins them with commas.
                String doseRecIds = "";
                for (int i = 0; i < currentItems.size(); i++) {
                    String s = "" + currentItems.get(i).getDoseRecId();
                    if ("0".equals(s)) {
                        continue;
                    }
                    if (TextUtils.isEmpty(doseRecIds)) {
                        doseRecIds = currentItems.get(i).getDoseRecId() + "";
                    } else {
                        doseRecIds += "," + currentItems.get(i).getDoseRecId();
                    }
                }
                // If nothing can be revoked, a toast explains this and no dialog or request
                // follows.
                if (TextUtils.isEmpty(doseRecIds)) {
                    Toast.makeText(context, "当前没有已完成服用的药品可撤销", Toast.LENGTH_LONG).show();
                    return;
                }
                QiutSelfDialog dialog = new QiutSelfDialog(context);
                dialog.setMessage("确定撤销该时间的所有的用药记录嘛?");
                String finalDoseRecIds = doseRecIds;
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {

                    @Override
                    public void onYesClick() {
                        deleteDoseRec(finalDoseRecIds);
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            }
        });
        adapter.addFooterView(footView);

        // Shrinks an expanded calendar when the list content moves up (positive dy). A dy of zero
        // or less does nothing, so the nested checks amount to dy greater than 0.
        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy >= 0) {
                    if (dy > 0) {
                        //向上滑动
                        if (calendarLayout.isExpand()) {
                            calendarLayout.shrink();
                        }
                    }
                }
            }
        });

    }

    private void showCurrentMonth() {
        // Fills the header and loads the month stats for the calendar's current month, using the
        // same unpadded month form as the month-change listener.
        tvDate.setText(cvView.getCurYear() + "年" + cvView.getCurMonth() + "月");
        loadMonthCondition(cvView.getCurYear() + "-" + cvView.getCurMonth());
    }

    @OnClick({R.id.iv_add, R.id.iv_expand_state, R.id.iv_left, R.id.iv_right, R.id.iv_title_bar_left, R.id.tv_empty, R.id.iv_more})
    public void onViewClicked(View view) {
        // Dispatches by view id for the seven views bound with click listeners. An id not listed
        // here is ignored.
        switch (view.getId()) {
            case R.id.iv_add:
                // Records a behaviour event with a fixed code before opening the medicine search
                // screen.
                BehavioralRecordUtil.doforwardFriends(CustomScheduleActivity.this, "03020202");
                startActivity(new Intent(context, UseSearchMedicineActivity.class));
                break;
            case R.id.iv_expand_state:
                if (calendarLayout.isExpand()) {
                    calendarLayout.shrink();
                } else {
                    calendarLayout.expand();
                }
                break;
            case R.id.iv_left:
                cvView.scrollToPre(false);
                break;
            case R.id.iv_right:
                cvView.scrollToNext(false);
                break;
            case R.id.iv_more:
                showMorePopup();
                break;
            case R.id.tv_empty:
                startActivity(new Intent(context, UseMedicineTargetActivity.class));
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Builds selectedDate with two-digit month and day; month 3, day 7 gives "<year>-03-07".
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        String monthString = month < 10 ? "0" + month : month + "";
        String dayString = day < 10 ? "0" + day : day + "";
        selectedDate = year + "-" + monthString + "-" + dayString;
        // Compares the last second of today with the first second of the selected day. Any day up
        // to and including today gives true; a later day gives false, which blocks ticking and
        // changes how rows are drawn.
        if (DataUtils.timeStrToSecond(DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()) + " 23:59:59") > DataUtils.timeStrToSecond(selectedDate + " 00:00:01")) {
            isRecordable = true;
        } else {
            isRecordable = false;
        }
        // The request gets the unpadded form, such as "<year>-3-7", while selectedDate keeps the
        // padded one.
        loadDayTodoList(calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay());
    }

    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    // 刷新月份的数据
    private void loadMonthCondition(String loadDateStr) {
        // Reads the patient id, token and secret key from shared preferences and asks the server
        // for the given month's forgotten and continued day counts plus a condition for each day.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("givenMonth", loadDateStr);
        String serverName = "module=STW&action=DoseRec&method=getDoseRecConditionForgivenMonth&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serverName, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                handleConditionResult(jsonObject);
            }

            @Override
            public void error(SystemException ex) {
                // On failure the error is only logged; the stats texts and calendar marks keep
                // their previous values.
                Log.error(this, ex);
            }

            private void handleConditionResult(JSONObject jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                // A null response leaves the stats texts and calendar marks unchanged.
                if (jsonObject == null) {
                    return;
                }
                DoseRecConditionForgivenMonth conditionForgivenMonth = JSONObject.toJavaObject(jsonObject, DoseRecConditionForgivenMonth.class);
                tvForgetTime.setText("忘记用药" + conditionForgivenMonth.getForgottenDays() + "天");
                tvUseTime.setText("坚持用药" + conditionForgivenMonth.getContinuedDays() + "天");

                List<DoseRecConditionForgivenMonth.DoseRecDetailListBean> detailList = conditionForgivenMonth.getDoseRecDetailList();
                Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
                // Each detail date is split on "-" into year, month and day, so it must have three
                // numeric parts or parseInt throws inside the callback.
                for (int i = 0; i < detailList.size(); i++) {
                    String date = detailList.get(i).getDate();
                    String condition = detailList.get(i).getCondition();
                    String[] s = date.split("-");
                    int year = Integer.parseInt(s[0]);
                    int month = Integer.parseInt(s[1]);
                    int day = Integer.parseInt(s[2]);
                    // The map key is the string form of a Calendar built from the same values, and
                    // a second identical Calendar is stored as the value.
                    map.put(createSchemeDay(year, month, day, condition).toString(),
                            createSchemeDay(year, month, day, condition));


                }
                // Replaces the calendar's marked days with this map, so days from an earlier month
                // load no longer carry marks.
                cvView.setSchemeDate(map);
            }
        });
    }

    /**
     * Builds a calendar-library Calendar for one day with its scheme text set to the condition
     * string from the server.
     */
    private com.haibin.calendarview.Calendar createSchemeDay(int year, int month, int day, String schemeString) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(schemeString);


        return calendar;
    }

    /**
     * Fetches the selected day's to-do and done items. The response is a JSON array in which each
     * element is one group, and each group is itself an array of items.
     */
    private void loadDayTodoList(String designatedDate) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String signString = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String serverName = "module=STW&action=DoseRec&method=getTodoAndDoneList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("designatedDate", designatedDate);
        ServiceServletProxy.getDefault().request(serverName, params, signString, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArray = (JSONArray) object;
                handleTodoList(jsonArray);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            private void handleTodoList(JSONArray jsonArray) {
                Logger.e(JSON.toJSONString(jsonArray), new Object[0]);
                // A null or empty response keeps the previous tabs, groups and list unchanged.
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                if (jsonArray.toString().contains("message") && !jsonArray.toString().contains("errorMessage")) {
                    JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                    String message = jsonObject.getString("message");
                    if (message.contains("还没有设置用药计划")) {

                    }
                }
                // Detects real schedule data by searching the serialized response for
                // "planTimeId". If it is found, the groups and tabs are rebuilt; otherwise the
                // empty layout is shown.
                if (jsonArray.toString().contains("planTimeId")) {
                    groupedSchedules.clear();
                    // Tabs are removed after groupedSchedules is cleared and re-added one by one
                    // after each group is stored. Adding the first tab to an empty TabLayout
                    // selects it, so onTabSelected fills currentItems from group 0.
                    tb.removeAllTabs();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        ArrayList<TodoAndDone> dataList = (ArrayList<TodoAndDone>) JSONArray.parseArray(jsonArray.get(i).toString(), TodoAndDone.class);
                        groupedSchedules.add(dataList);
                        // The tab title is the first item's planned dose time, so every group must
                        // contain at least one item.
                        tb.addTab(tb.newTab().setText(dataList.get(0).getPlanDoseTime()));
                    }
                    rlEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    tb.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    tb.setVisibility(View.GONE);
                }


            }
        });
    }

    /**
     * Sends the comma-joined plan-time ids under the key "painTimeIdList", together with the
     * patient id and dose date.
     */
    private void addDoseRec(String painTimeIdList, String selectedDate) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("painTimeIdList", painTimeIdList);
        params.put("doseDate", selectedDate);
        String serverName = "module=STW&action=DoseRec&method=addDoseRec&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serverName, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                handleAddResult(jsonObject);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            private void handleAddResult(JSONObject jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                if (jsonObject == null) {
                    return;
                }
                // The server's "words" text, when present, is shown as a toast.
                String statusText = jsonObject.getString("words");
                if (!TextUtils.isEmpty(statusText)) {
                    Toast.makeText(context, statusText, Toast.LENGTH_SHORT).show();
                }
                // Reads the activity field rather than the parameter, which has the same name and
                // value; refreshDayList keeps the current tab rather than jumping back to the
                // first one.
                refreshDayList(CustomScheduleActivity.this.selectedDate);

            }
        });
    }

    /**
     * Sends the comma-joined dose-record ids for removal and, on any non-null response, reloads
     * the selected day.
     */
    private void deleteDoseRec(String doseRecIds) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doseRecIds", doseRecIds);
        String serverName = "module=STW&action=DoseRec&method=deleteAllDoseRec&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serverName, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONObject jsonObject = (JSONObject) object;
                handleDeleteResult(jsonObject);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            private void handleDeleteResult(JSONObject jsonObject) {
                Logger.e(JSON.toJSONString(jsonObject), new Object[0]);
                if (jsonObject == null) {
                    return;
                }

                refreshDayList(CustomScheduleActivity.this.selectedDate);
            }
        });
    }

    /**
     * Sends the same request as loadDayTodoList but keeps the existing tabs. It refills
     * groupedSchedules and reloads currentItems from the tab that is selected now, so the user
     * stays on the tab they acted in.
     */
    private void refreshDayList(String designatedDate) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String signString = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);

        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String serverName = "module=STW&action=DoseRec&method=getTodoAndDoneList&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("designatedDate", designatedDate);
        ServiceServletProxy.getDefault().request(serverName, params, signString, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                JSONArray jsonArray = (JSONArray) object;
                handleTodoList(jsonArray);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            private void handleTodoList(JSONArray jsonArray) {
                Logger.e(JSON.toJSONString(jsonArray), new Object[0]);
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                if (jsonArray.toString().contains("planTimeId")) {
                    List<ArrayList<TodoAndDone>> dataList = new ArrayList<>();
                    groupedSchedules.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        dataList.add((ArrayList<TodoAndDone>) JSONArray.parseArray(jsonArray.get(i).toString(), TodoAndDone.class));
                        groupedSchedules.add(dataList.get(i));
                    }

                    // If no tab is selected the position is -1, and the get below throws. The
                    // catch prints the stack trace, and the visibility updates after it still run.
                    int selectedTabPosition = tb.getSelectedTabPosition();
                    try {
                        selectedIds.clear();
                        currentItems.clear();
                        currentItems.addAll(groupedSchedules.get(selectedTabPosition));
                        adapter.resetCheckedStates(currentItems);
                        adapter.notifyDataSetChanged();
                        if (useButton != null) {
                            useButton.setBackground(getResources().getDrawable(R.drawable.bg_c3c3c3_24dp));
                        }

                        // Counts items whose taken value is not "0". When every item counts, as
                        // with three items all taken, the tip dialog opens. An empty list also
                        // matches, because 0 equals 0.
                        int takenNum = 0;

                        for (int i = 0; i < currentItems.size(); i++) {
                            String s = "" + currentItems.get(i).getTaken();
                            if (!"0".equals(s)) {
                                takenNum++;
                            }
                        }
                        if (takenNum == (currentItems.size())) {
                            showTipDialog();
                            if (useButton != null) {
                                useButton.setBackground(getResources().getDrawable(R.drawable.bg_c3c3c3_24dp));
                            }
                            // The interval equals the total of 3000 ms, so onTick does no work and
                            // onFinish closes the tip dialog about 3 seconds later if it is still
                            // showing.
                            dismissTimer = new CountDownTimer(3000, 3 * 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {

                                }

                                @Override
                                public void onFinish() {
                                    if (tipDialog != null && tipDialog.isShowing()) {
                                        tipDialog.dismiss();
                                    }
                                }
                            };
                            dismissTimer.start();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Unlike loadDayTodoList, this leaves the visibility of tb unchanged.
                    rlEmpty.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rlEmpty.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                }
            }
        });
    }

    private void showMorePopup() {
        // The popup is built on first use and reused afterwards; it is focusable and gets a
        // transparent ColorDrawable background.
        if (popupWindow == null) {
            View popupView = createPopupView();
            int width = DisplayUtil.dp2px(this, 160);
            int height = DisplayUtil.dp2px(this, 90);
            popupWindow = new PopupWindow(popupView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        int screen_w = getWindowManager().getDefaultDisplay().getWidth();
        // Places the 160 dp popup so its right edge sits 16 dp from the screen's right edge,
        // measured from tb's left side. For example, a 1080 px screen at 3 px per dp gives 1080 −
        // 48 − 480 = 552.
        int windowOffsetX = screen_w - DisplayUtil.dp2px(this, 16) - DisplayUtil.dp2px(this, 160);
        popupWindow.showAsDropDown(tb, windowOffsetX, 0);
    }

    /**
     * 创建popupwindow的视图
     */
    private View createPopupView() {
        View popupView = View.inflate(this, R.layout.popupwindow_medical, null);
        // The popup has two entries. The first opens the same target screen as tv_empty; the
        // second opens a web page.
        View tvMeasureSetting = popupView.findViewById(R.id.tv_measure_setting);
        View tvStockControl = popupView.findViewById(R.id.tv_stock_control);
        tvMeasureSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UseMedicineTargetActivity.class);
                CustomScheduleActivity.this.startActivity(intent);
                // popupWindow is already assigned when this runs, because showMorePopup stores the
                // popup before it can be shown and clicked.
                popupWindow.dismiss();
            }
        });
        tvStockControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                // The page address carries the login token, secret key, patient and user ids,
                // client type, device id and current time as query parameters.
                String url = "https://app.example/web/mobile/new_patient/my/medicineManage/medicineManageIndex.html?tokenId=" + MyApplication.getLoginInfo().getTokenId() + "&secretKey=" + MyApplication.getLoginInfo().getSecretKey() + "&patientUserId=" + MyApplication.getLoginInfo().getPatientUserId() + "&clientIp=1" + "&patientId=" + MyApplication.getLoginInfo().getPatientId() + "&clientType=" + DeviceInfo.getDeviceType() + "&deviceId=" + DeviceInfo.getDeviceId(context) + "&time=" + DataUtils.getCurrentTimeEmpty();
                intent.putExtra("url", url);
                intent.putExtra("titleName", "药品库存管理");
                CustomScheduleActivity.this.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        return popupView;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the selected day when the activity comes back into view. Because loadDayTodoList
        // rebuilds the tabs, the first tab becomes selected again.
        loadDayTodoList(this.selectedDate);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps onFinish from running after destroy. Dismissing the dialog
        // keeps it from staying attached to a finished activity.
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
        if (tipDialog != null && tipDialog.isShowing()) {
            tipDialog.dismiss();
        }
    }

    private void showTipDialog() {
        // Returns early while a tip dialog is already showing, so repeated refreshes do not stack
        // dialogs.
        if (null != tipDialog && tipDialog.isShowing()) {
            return;
        }
        // The dialog closes on a tap on its rl view, a touch outside it, or the 3-second timer in
        // refreshDayList.
        tipDialog = new MyDialog(context, R.layout.dialag_use_medicine, new int[]{});
        tipDialog.show();
        tipDialog.setCanceledOnTouchOutside(true);
        tipDialog.findViewById(R.id.rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipDialog.dismiss();
            }
        });
    }

    /**
     * checkedStates maps each row position to its tick state. It stays null until the first
     * resetCheckedStates call, and bindItem then draws every box unticked.
     */
    public class MedicineScheduleAdapter extends BaseQuickAdapter {
        public HashMap<Integer, Boolean> checkedStates;

        /**
         * Replaces the map with false for positions 0 through size−1. This must be called each
         * time currentItems is refilled, or the click handler may look up a position with no
         * entry.
         */
        public void resetCheckedStates(List<TodoAndDone> toDos) {
            checkedStates = new HashMap<>();
            for (int i = 0; i < toDos.size(); i++) {
                checkedStates.put(i, false);
            }
        }

        public MedicineScheduleAdapter(int layoutResId, List<TodoAndDone> dataList) {
            super(layoutResId, dataList);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (TodoAndDone) item);
        }

        protected void bindItem(BaseViewHolder helper, TodoAndDone todoAndDone) {
            CheckBox checkBox = (CheckBox) helper.getView(R.id.cb_select);
            if (checkedStates != null) {
                // Looks up the tick by adapter position, the same key the click handler writes.
                if (checkedStates.get(helper.getAdapterPosition())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setChecked(false);
            }
            final String s = todoAndDone.getTaken();
            // BaseViewHolder.setGone shows the view when its flag is true. An untaken item shows
            // the checkbox and hides iv_over; any other value reverses this.
            if ("0".equals(s)) {
                //未服药
                checkBox.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_over, false);
            } else {
                checkBox.setVisibility(View.GONE);
                helper.setGone(R.id.iv_over, true);
            }
            // rl_medical_state is shown for today or earlier and hidden for future days, so rows
            // are rebound whenever isRecordable changes and the adapter is notified.
            if (isRecordable) {
                helper.setGone(R.id.rl_medical_state, true);
            } else {
                helper.setGone(R.id.rl_medical_state, false);
            }
            // Dosage and unit name are joined with no space, so a dosage of 2 with its unit shows
            // as "2" directly followed by the unit text.
            helper.setText(R.id.tv_medicine_name, todoAndDone.getMedicineTradeName()).setText(R.id.tv_can_qian, todoAndDone.getDirectionName()).setText(R.id.tv_three_time, todoAndDone.getDosage() + todoAndDone.getDosageUnitName());
            String usageCode = todoAndDone.getUsageCode();
            // The usage name is shown only when a usage code exists; otherwise the text is cleared
            // so a recycled row does not keep old text.
            if (!TextUtils.isEmpty(usageCode)) {
                helper.setText(R.id.tv_eat_way, todoAndDone.getUsageName());
            } else {

                helper.setText(R.id.tv_eat_way, "");
            }
            // Loads the item image when a URI is present. Otherwise the default box icon is set,
            // which also resets recycled rows.
            if (!TextUtils.isEmpty(todoAndDone.getImageUri())) {
                FileImageView.getFileImageView(helper.getView(R.id.iv_medicine_picture).getContext(), todoAndDone.getImageUri(), R.mipmap.icon_yongyao_yaohe, (ImageView) helper.getView(R.id.iv_medicine_picture));
            } else {
                helper.setImageResource(R.id.iv_medicine_picture, R.mipmap.icon_yongyao_yaohe);
            }
            // The low-stock text appears only for 1 to 7 days; for example, 5 gives "药量不足：5天". A
            // value of 0 or 8 clears the text.
            if (todoAndDone.getNum() > 0 && todoAndDone.getNum() <= 7) {
                helper.setText(R.id.tv_daynum, "药量不足：" + todoAndDone.getNum() + "天");
            } else {
                helper.setText(R.id.tv_daynum, "");
            }
        }
    }
}
