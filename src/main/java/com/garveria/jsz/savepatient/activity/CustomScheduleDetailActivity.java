/*
 * Screen for adding, editing, completing or deleting one schedule entry. The intent's state extra
 * picks the mode: Add seeds today's date in both date rows and hides the state toggle and delete
 * button, while any other mode shows them and fetches the entry by recId. The date and time wheels
 * write back into paired String and Date fields and reject picks that would put the end before the
 * start, or at or before the start time on the same day. Save and delete validate those fields,
 * join each date and time with ":00" and post them, closing the screen when properseResult is
 * "true".
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.garveria.jsz.savepatient.view.wheel.WheelMain;
import com.garveria.jsz.savepatient.view.wheel.WheelMainNew;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomScheduleDetailActivity extends BaseActivity {
    /**
     * Filled by the generated injector; these are null until ButterKnife.inject has run and again
     * after reset.
     */
    @InjectView(R.id.iv_top_back)
    ImageView ivTopBack;
    @InjectView(R.id.iv_back)
    ImageView ivBack;
    @InjectView(R.id.ll_add_tag)
    LinearLayout llAddTag;
    @InjectView(R.id.tv_add)
    TextView tvAdd;
    @InjectView(R.id.tv_top_save)
    TextView tvTopSave;
    @InjectView(R.id.iv_left)
    ImageView ivLeft;
    @InjectView(R.id.tv_state)
    TextView tvState;
    @InjectView(R.id.ll_state)
    LinearLayout llState;
    @InjectView(R.id.et_describe)
    EditText etDescribe;
    @InjectView(R.id.tv_number)
    TextView tvNumber;
    @InjectView(R.id.tv_year_start_time)
    TextView tvYearStartTime;
    @InjectView(R.id.ll_year_start_time)
    LinearLayout llYearStartTime;
    @InjectView(R.id.tv_hour_start_time)
    TextView tvHourStartTime;
    @InjectView(R.id.ll_start_hour_time)
    LinearLayout llStartHourTime;
    @InjectView(R.id.tv_year_end_time)
    TextView tvYearEndTime;
    @InjectView(R.id.ll_year_end_time)
    LinearLayout llYearEndTime;
    @InjectView(R.id.tv_hour_end_time)
    TextView tvHourEndTime;
    @InjectView(R.id.ll_end_hour_time)
    LinearLayout llEndHourTime;
    @InjectView(R.id.tv_delete)
    TextView tvDelete;
    @InjectView(R.id.tv_save)
    TextView tvSave;
    //底部日期选择
    private WheelMainNew dateWheel;
    //底部时间选择
    private WheelMainNew timeWheel;

    /**
     * Assigned only in getTitleText. Only the exact string "Add" selects add mode; any other
     * value, including null, is treated as editing an existing entry.
     */
    private String mode;//记录模式
    /**
     * Sent with the detail, update and delete requests; the add request never uses it.
     */
    private String recordId;

    /**
     * initView reads this with a default of 10 when the extra is absent, and treats only 1 as
     * pending; every other value, that default included, shows as completed.
     */
    private int type;//1-待处理 2-已完成

    private String startDate;//日期 格式 yyyy-MM-dd
    private String endDate;//日期
    private String startTime;//时间 格式 HH:mm
    private String endTime;//时间 格式 HH:mm
    /**
     * Rebuilt on each save or delete from the date and time strings and used only in that request
     * body.
     */
    private String beginDateTime;//日期+时间 格式 yyyy-MM-dd HH:mm:00
    private String endDateTime;//日期+时间 格式 yyyy-MM-dd HH:mm:00
    /**
     * Date twins of the String fields above; the pickers compare these to reject an end before the
     * start, and a null one skips its part of that check.
     */
    private Date startDateValue = null;
    private Date endDateValue = null;
    private Date startTimeValue = null;
    private Date endTimeValue = null;

    /**
     * Holds the text of the date row being edited when showDatePicker opens; only that method
     * writes or reads it.
     */
    private String pickedDateText;//待解析的状态日期文本


    @Override
    public String getTitleText() {
        mode = getIntent().getStringExtra("state");//判断是哪个模式 新增 Add
        return "Add".equals(mode) ? "添加日程" : "日程详情";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_custom_schedule_detail;
    }


    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    public void initView(View view) {
        //拿到传递过来的值
        recordId = getIntent().getStringExtra("recId");
        type = getIntent().getIntExtra("type", 10);//日程 1-待处理 2-已完成
        //不同模式下
        if ("Add".equals(mode)) {
            llState.setVisibility(View.GONE);
            tvDelete.setVisibility(View.GONE);
            //默认开始日期和结束日期为当前时间
            //获取当前系统时间
            Date date = new Date();
            // Formatting today as yyyy-MM-dd text and parsing it back with DateUtil's default
            // pattern drops the current clock time from the stored date.
            SimpleDateFormat sdf_new = new SimpleDateFormat("yyyy-MM-dd");
            String dateStr = sdf_new.format(date);//当前时间的字符串
            startDateValue = DateUtil.parseDate(dateStr, DateUtil.DEFAULT_PATTERN);

            endDateValue = DateUtil.parseDate(dateStr, DateUtil.DEFAULT_PATTERN);

            String startDateStr = DateUtil.formatDefaultDate(startDateValue);
            startDate = startDateStr;
            String endDateStr = DateUtil.formatDefaultDate(endDateValue);
            endDate = endDateStr;
            //拿到星期几
            int startWeek = DateUtil.getWeek(startDateValue);
            String startWeekStr = getWeekName(startWeek);

            tvYearStartTime.setText(startDateStr + " " + startWeekStr);//需要显示星期
            // Both dates are today, so the start's weekday name serves the end row too.
            tvYearEndTime.setText(endDateStr + " " + startWeekStr);
        } else {

            // The icon, label and colour set here are the only record of the state: onClickView
            // toggles it by the label text, and updateOrDeleteSchedule derives the state code from
            // that text.
            if (type == 1) {
                ivLeft.setImageResource(R.drawable.icon_danxuan_wxz);
                tvState.setText("待处理");
                tvState.setTextColor(getResources().getColor(R.color.text_color_666666));
            } else {
                ivLeft.setImageResource(R.drawable.icon_danxuan_xz);//图标设置成选中图标
                tvState.setText("已完成");
                tvState.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
            }
            //可以修改
            llState.setVisibility(View.VISIBLE);
            tvDelete.setVisibility(View.VISIBLE);
            //这里看需要加载的数据 日程
            loadScheduleDetail();
        }
        //弹框 选择年月日 / 时分
        dateWheel = new WheelMainNew(CustomScheduleDetailActivity.this, 0, WheelMainNew.Type.YEAR_MONTH_DAY);
        timeWheel = new WheelMainNew(CustomScheduleDetailActivity.this, 0, WheelMainNew.Type.HOURS_MINS);
    }

    @Override
    protected void initData() {
        //编辑框文字监听
        etDescribe.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeText;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                beforeText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                tvNumber.setText(beforeText.length() + "/50");
            }
        });
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @OnClick({R.id.ll_year_start_time, R.id.ll_start_hour_time, R.id.ll_year_end_time, R.id.ll_end_hour_time, R.id.tv_save, R.id.tv_delete, R.id.ll_state})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.ll_state:
                // The label text is the state itself: a tap flips between 已完成 and 待处理, with the
                // icon and colour following. Nothing is sent until save.
                if ("已完成".equals(tvState.getText().toString().trim())) {
                    ivLeft.setImageResource(R.drawable.icon_danxuan_wxz);
                    tvState.setText("待处理");
                    tvState.setTextColor(getResources().getColor(R.color.text_color_666666));
                } else {
                    ivLeft.setImageResource(R.drawable.icon_danxuan_xz);//图标设置成选中图标
                    tvState.setText("已完成");
                    tvState.setTextColor(getResources().getColor(R.color.text_color_2ac8c2));
                }
                break;
            case R.id.ll_year_start_time:
                showDatePicker(1);
                break;
            case R.id.ll_year_end_time:
                showDatePicker(2);
                break;
            case R.id.ll_start_hour_time:
                showTimePicker(1);
                break;
            case R.id.ll_end_hour_time:
                showTimePicker(2);
                break;
            case R.id.tv_delete:
                // 删除操作
                QiutSelfDialog dialog = new QiutSelfDialog(this);
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        updateOrDeleteSchedule(false);//传false代表删除
                    }
                });
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否确定删除？");
                dialog.show();
                break;
            case R.id.tv_save:
                // mode decides between creating a new entry and updating the one identified by
                // recordId.
                if ("Add".equals(mode)) {
                    //点击确定新增数据
                    addSchedule();
                } else {
                    updateOrDeleteSchedule(true);//传true代表修改
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the entry by recordId and fills the description, date and time rows together with
     * their backing fields. Results arrive only through the callback; until then those fields keep
     * what initView left, which in this mode is null.
     */
    private void loadScheduleDetail() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        final String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        // The token travels in the query string while the JSON body carries recId; secretKey is
        // handed to the proxy along with the request.
        String url = "module=STW&action=MedicalSchedule&method=getMedicalScheduleDetail&token=" + tokenId;
        jsonObject.put("recId", recordId);
        ServiceServletProxy.getDefault().request(url,
                jsonObject, secretKey, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        onDetailLoaded((JSONObject) result);
                    }

                    public void onDetailLoaded(JSONObject json) {
                        // A null or empty reply leaves the screen and all fields untouched.
                        if (json == null || json.size() == 0) {
                            return;
                        }
                        String content = json.getString("content");//内容
                        final String beginTime = json.getString("beginTime");//开始日期
                        final String endTimeText = json.getString("endTime");//结束日期
                        //更新UI
                        if (!TextUtils.isEmpty(content)) {
                            etDescribe.setText(content);
                            tvNumber.setText(content.length() + "/50");
                        }
                        SimpleDateFormat sdf_HM = new SimpleDateFormat("HH:mm");//时分
                        //日期
                        startDateValue = DateUtil.parseDate(beginTime, DateUtil.DEFAULT_PATTERN);
                        endDateValue = DateUtil.parseDate(endTimeText, DateUtil.DEFAULT_PATTERN);

                        // substring(11, 16) takes characters 11 to 15, the HH:mm after a
                        // 10-character date and a space; a value ending in " 14:30:00" gives
                        // "14:30". A value shorter than 16 characters makes this throw.
                        startTime = beginTime.substring(11, 16);
                        endTime = endTimeText.substring(11, 16);

                        // The times are also kept as Dates, parsed from the HH:mm slices, so the
                        // pickers can compare start and end on the same day.
                        startTimeValue = DateUtil.parseDate(startTime, DateUtil.TIMES_PATTERN_new);
                        endTimeValue = DateUtil.parseDate(endTime, DateUtil.TIMES_PATTERN_new);

                        startDate = DateUtil.formatDefaultDate(startDateValue);
                        endDate = DateUtil.formatDefaultDate(endDateValue);
                        //拿到星期几
                        int startWeek = DateUtil.getWeek(startDateValue);
                        String startWeekStr = getWeekName(startWeek);
                        int endWeek = DateUtil.getWeek(endDateValue);
                        String endWeekStr = getWeekName(endWeek);

                        //设置UI
                        tvYearStartTime.setText(startDate + " " + startWeekStr);//需要显示星期
                        tvYearEndTime.setText(endDate + " " + endWeekStr);

                        tvHourStartTime.setText(startTime + "");
                        tvHourEndTime.setText(endTime + " ");
                    }

                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged; the rows keep their previous content.
                        Log.error(this, e);

                    }
                });
    }

    /**
     * Edits and deletes both go to updateMedicalSchedule. A delete is an update with state 3 and
     * empty content, and it skips all validation.
     */
    private void updateOrDeleteSchedule(final boolean isUpdate) {
        //更新或删除操作
        String state;
        String content;
        if (!isUpdate) {
            // The date strings are still rebuilt below for a delete, from whatever the detail
            // request loaded.
            state = "3";
            content = "";
        } else {
            // For an edit the state code comes from the toggle label: 已完成 sends 2, and any other
            // text sends 1.
            if ("已完成".equals(tvState.getText().toString().trim())) {
                state = "2";
            } else {
                state = "1";
            }
            content = etDescribe.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "描述不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startTime)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endTime)) {
                Toast.makeText(CustomScheduleDetailActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
                return;
            }
        }
        // Appending ":00" adds the seconds: a startTime of "09:30" yields startDate + " 09:30:00".
        beginDateTime = startDate + " " + startTime + ":00";
        endDateTime = endDate + " " + endTime + ":00";
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=updateMedicalSchedule&token=" + tokenId;
        jsonObject.put("userId", userId);
        jsonObject.put("recId", recordId);
        jsonObject.put("state", state);
        jsonObject.put("beginTime", beginDateTime);
        jsonObject.put("endTime", endDateTime);
        jsonObject.put("content", content);
        ServiceServletProxy.getDefault().request(url,
                jsonObject, secretKey, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        onUpdateResult((JSONObject) result);
                    }

                    public void onUpdateResult(JSONObject json) {
                        if (json == null || json.size() == 0) {
                            return;
                        }
                        // The result is compared as the string "true"; any other value, or a
                        // missing key, counts as failure and keeps the screen open.
                        String properseResult = json.getString("properseResult");//是否添加或更新成功
                        //更新UI
                        if ("true".equals(properseResult)) {
                            if (!isUpdate) {
                                Toast.makeText(CustomScheduleDetailActivity.this, "删除成功", Toast.LENGTH_LONG).show();
                                finish();//退出该页面，回到上一个页面
                            } else {

                                Toast.makeText(CustomScheduleDetailActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                finish();//退出该页面，回到上一个页面
                            }
                        } else {
                            if (!isUpdate) {
                                Toast.makeText(CustomScheduleDetailActivity.this, "删除失败", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(CustomScheduleDetailActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Sends the same validation and payload as an update, but without recId, and state is always
     * "1" (pending) because the toggle is hidden in add mode.
     */
    private void addSchedule() {
        String content = etDescribe.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "描述不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        // The dates are seeded in add mode, so in practice these checks catch a start or end time
        // that has not been picked yet.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startTime)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "开始时间不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        if (TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endTime)) {
            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间不能为空", Toast.LENGTH_LONG).show();
            return;
        }
        beginDateTime = startDate + " " + startTime + ":00";
        endDateTime = endDate + " " + endTime + ":00";
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        String url = "module=STW&action=MedicalSchedule&method=addMedicalSchedule&token=" + tokenId;
        jsonObject.put("userId", userId);
        jsonObject.put("state", "1");//日程 1-待处理 2-已完成
        jsonObject.put("beginTime", beginDateTime);
        jsonObject.put("endTime", endDateTime);
        jsonObject.put("content", content);
        ServiceServletProxy.getDefault().request(url,
                jsonObject, secretKey, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        onAddResult((JSONObject) result);
                    }

                    public void onAddResult(JSONObject json) {
                        if (json == null || json.size() == 0) {
                            return;
                        }
                        String properseResult = json.getString("properseResult");//是否添加或更新成功
                        //更新UI
                        if ("true".equals(properseResult)) {
                            Toast.makeText(CustomScheduleDetailActivity.this, "添加成功", Toast.LENGTH_LONG).show();
                            finish();//退出该页面，回到上一个页面
                        } else {
                            Toast.makeText(CustomScheduleDetailActivity.this, "添加失败", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * 日期选择器
     *
     * @param pickerType 1-开始 2-结束
     */
    public void showDatePicker(final int pickerType) {
        if (pickerType == 1) {
            pickedDateText = tvYearStartTime.getText().toString().trim();
            dateWheel.setTitle("起始年月日");
        } else {
            pickedDateText = tvYearEndTime.getText().toString().trim();
            dateWheel.setTitle("结束年月日");
        }

        dateWheel.setRange(1980, 2100);//设置年份

        SimpleDateFormat sdf_new = new SimpleDateFormat("yyyy-MM-dd");
        Date dateValue = null;
        // The date row holds the date followed by a weekday. SimpleDateFormat.parse(String) reads
        // from the start and ignores trailing text, so the date is still read; on a
        // ParseException, dateValue stays null and the wheel is shown with null.
        try {
            dateValue = sdf_new.parse(pickedDateText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateWheel.show(dateValue);
        // The listener is set after show and replaced on every call, so only the latest pickerType
        // handles the selection.
        dateWheel.setOnTimeSelectListener(new WheelMain.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                // The check below works on a candidate pair, so the stored fields change only once
                // it passes.
                Date dateValue = DateUtil.parseDate(date, DateUtil.DEFAULT_PATTERN);
                Date newStartDate = startDateValue;
                Date newEndDate = endDateValue;
                if (pickerType == 1) {
                    // The field is set only after the range check passes, so a rejected pick
                    // keeps the old value, as the text field and the label do.
                    newStartDate = dateValue;
                } else {
                    newEndDate = dateValue;
                }

                if (newStartDate != null && newEndDate != null) {
                    // Date order decides first: a start date after the end date is rejected
                    // outright. Equal dates fall back to the stored times; for example, start
                    // 10:00 and end 09:30 on the same day are rejected because 10:00 is not before
                    // 09:30. With either time unset, a same-day pick is accepted.
                    int flag = newStartDate.compareTo(newEndDate);
                    if (flag > 0) {//大于返回1，小于返回-1，等于返回0
                        Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    } else if (flag == 0) {//只需要判断时分就行
                        if (startTimeValue != null && endTimeValue != null && startTimeValue.compareTo(endTimeValue) >= 0) {
                            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }

                // The Date and its formatted String are updated together, keeping the pair in step
                // for the checks on save.
                if (pickerType == 1) {
                    startDateValue = dateValue;
                    startDate = DateUtil.formatDefaultDate(dateValue);
                } else {
                    endDateValue = dateValue;
                    endDate = DateUtil.formatDefaultDate(dateValue);
                }
                //拿到星期几
                int week = DateUtil.getWeek(dateValue);
                String weekStr = getWeekName(week);

                //设置UI
                if (pickerType == 1) {
                    tvYearStartTime.setText(startDate + " " + weekStr);
                } else {
                    tvYearEndTime.setText(endDate + " " + weekStr);
                }
            }
        });
    }

    /**
     * 时间选择器
     *
     * @param pickerType 1-开始 2-结束
     */
    public void showTimePicker(final int pickerType) {
        // trim() strips the trailing space added when the end time is shown. parse stops after
        // HH:mm, and unparsable text leaves dateValue null.
        String pickedTimeText;
        if (pickerType == 1) {
            pickedTimeText = tvHourStartTime.getText().toString().trim();
            timeWheel.setTitle("起始时分");
        } else {
            pickedTimeText = tvHourEndTime.getText().toString().trim();
            timeWheel.setTitle("结束时分");
        }

        timeWheel.setRange(1980, 2100);//设置年份

        SimpleDateFormat sdf_new = new SimpleDateFormat("HH:mm");
        Date dateValue = null;
        try {
            dateValue = sdf_new.parse(pickedTimeText);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeWheel.show(dateValue);
        timeWheel.setOnTimeSelectListener(new WheelMain.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(String date) {
                Date dateValue = DateUtil.parseDate(date, DateUtil.TIMES_PATTERN_new);
                Date newStartTime = startTimeValue;
                Date newEndTime = endTimeValue;
                if (pickerType == 1) {
                    newStartTime = dateValue;
                } else {
                    newEndTime = dateValue;
                }

                // Unlike the date picker, this compares the stored dates, so a start date after
                // the end date rejects every time pick until a date is changed. On equal dates,
                // the candidate times are compared; for example, picking end 08:00 against start
                // 09:00 is rejected.
                if (startDateValue != null && endDateValue != null) {
                    int flag = startDateValue.compareTo(endDateValue);
                    if (flag > 0) {//大于返回1，小于返回-1，等于返回0
                        Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                        return;
                    } else if (flag == 0) {//只需要判断时分就行
                        if (newStartTime != null && newEndTime != null && newStartTime.compareTo(newEndTime) >= 0) {
                            Toast.makeText(CustomScheduleDetailActivity.this, "结束时间必须大于开始时间", Toast.LENGTH_LONG).show();
                            return;
                        }
                    }
                }
                //赋值
                if (pickerType == 1) {
                    // The String stored here is what save later joins with ":00"; its Date twin
                    // feeds the next same-day comparison.
                    startTimeValue = dateValue;
                    startTime = DateUtil.formatNoCharMinDate(dateValue);
                } else {
                    endTimeValue = dateValue;
                    endTime = DateUtil.formatNoCharMinDate(dateValue);
                }
                //设置UI
                if (pickerType == 1) {
                    tvHourStartTime.setText(startTime + "");
                } else {
                    tvHourEndTime.setText(endTime + " ");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.inject runs after super.onCreate; through the generated injector it fills
        // the @InjectView fields and installs the click listeners.
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
    }

    /**
     * Maps DateUtil.getWeek's result with 1 as Monday through 7 as Sunday; any other number gives
     * an empty string, so the row then shows the date followed by a bare space.
     */
    private String getWeekName(int week) {
        String weekStr = "";
        switch (week) {
            case 1:
                weekStr = "星期一";
                break;
            case 2:
                weekStr = "星期二";
                break;
            case 3:
                weekStr = "星期三";
                break;
            case 4:
                weekStr = "星期四";
                break;
            case 5:
                weekStr = "星期五";
                break;
            case 6:
                weekStr = "星期六";
                break;
            case 7:
                weekStr = "星期日";
                break;
        }
        return weekStr;
    }
}
