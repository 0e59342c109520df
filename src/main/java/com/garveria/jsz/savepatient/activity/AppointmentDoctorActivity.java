/*
 * Shows one doctor team for booking, with two lists that swap visibility: every team doctor, or
 * the doctors who work on a chosen date. On start it reads session values from preferences and the
 * team id from the intent, then requests the full list and the team's bookable dates. Tapping a
 * date loads that date's doctors, and the "all doctors" row switches back. A booking button opens
 * a confirm dialog, which submits the booking and then reloads that date's list. selectedDate is
 * shared by the date click, the row rendering and the reply filter.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.AppointMentTimeBean;
import com.garveria.jsz.savepatient.bean.AppointmentAllDoctorBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生挂号详情
 */
public class AppointmentDoctorActivity extends AppCompatActivity {
    /**
     * Tab position 0 shows the all-doctors list, and any other position shows the per-date list.
     */
    @InjectView(R.id.tb_time)
    TabLayout tbTime;
    @InjectView(R.id.rv_doctorTeam)
    RecyclerView rvDoctorTeam;

    @InjectView(R.id.activity_appointment_doctor)
    LinearLayout activityAppointmentDoctor;
    @InjectView(R.id.rv_alldoctorTeam)
    RecyclerView rvAlldoctorTeam;
    @InjectView(R.id.rv_alldoctortime)
    RecyclerView rvAlldoctortime;
    @InjectView(R.id.alldoctor_rl)
    RelativeLayout alldoctorRl;
    @InjectView(R.id.appointment_select_v)
    View appointmentSelectV;
    @InjectView(R.id.textselect_tv)
    TextView textselectTv;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    /**
     * Session values read once in initViews. Each is null when the preference is absent, and all
     * requests use tokenId and secretKey.
     */
    private String patientId;
    private String tokenId;
    private String secretKey;
    private String userId;
    //服务端返回的可预约日期
    private List<String> dateList;
    /**
     * Renders doctorList, the per-date list with its morning and afternoon booking buttons.
     */
    private AppointmentDoctorAdapter doctorAdapter;
    //医院的预约时间
    private List<AppointMentTimeBean> timeList = new ArrayList<>();
    //所有医生
    private List<AppointmentAllDoctorBean> allDoctors;
    /**
     * The exact list instance held by allDoctorAdapter, so it is refreshed with clear and addAll
     * rather than reassigned.
     */
    private List<AppointmentAllDoctorBean> allDoctorList = new ArrayList<>();
    //医生团队id
    private String teamId;
    /**
     * Set to false by a date click and back to true by the "all doctors" row.
     */
    private boolean showingAllDoctors = true;
    private AppointmentAllDoctorAdapter allDoctorAdapter;
    /**
     * Backing list of doctorAdapter, refilled in place from per-date replies.
     */
    private List<AppointmentAllDoctorBean> doctorList = new ArrayList<>();
    //已选日期
    private String selectedDate = "";
    /**
     * Kept so that showAppointmentDialog opens no second dialog while one is showing.
     */
    private MyDialog appointmentDialog;
    private AppointmentTimeAdapter timeAdapter;
    /**
     * Last parsed per-date reply, copied into doctorList.
     */
    private List<AppointmentAllDoctorBean> doctorsByTime;
    /**
     * Same single-instance guard as appointmentDialog, used for every result message.
     */
    private SaveDialog tipDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_doctor);
        // Must follow setContentView, because injection looks the views up in the inflated layout.
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);

        // The team id is sent with every request on this screen; a missing extra leaves it null.
        teamId = getIntent().getStringExtra("teamId");
        tvTitleBarText.setText("预约挂号");
        tvTitleBarRight.setVisibility(View.GONE);
        //垂直
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvAlldoctorTeam.setHasFixedSize(true);
        rvAlldoctorTeam.setNestedScrollingEnabled(false);
        rvAlldoctorTeam.setLayoutManager(linearLayoutManager);

        //水平
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvAlldoctortime.setHasFixedSize(true);
        rvAlldoctortime.setNestedScrollingEnabled(false);
        rvAlldoctortime.setLayoutManager(linearLayoutManager2);

        //垂直
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvDoctorTeam.setLayoutManager(linearLayoutManager3);
        rvDoctorTeam.setHasFixedSize(true);
        rvDoctorTeam.setNestedScrollingEnabled(false);

        // One decoration instance is shared by all three lists, so changing its size or color
        // affects each of them.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rvDoctorTeam.addItemDecoration(dividerLine);
        rvAlldoctorTeam.addItemDecoration(dividerLine);
        rvAlldoctortime.addItemDecoration(dividerLine);


        doctorAdapter = new AppointmentDoctorAdapter(R.layout.item_appointmentdoctorinfo, doctorList);
        rvDoctorTeam.setAdapter(doctorAdapter);
        doctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

            }
        });

        // Tapping an all-doctors row opens the doctor's schedule screen with that doctor's user
        // id, begin time and week, plus the team id.
        allDoctorAdapter = new AppointmentAllDoctorAdapter(R.layout.item_appointmentalldoctorinfo, allDoctorList);
        rvAlldoctorTeam.setAdapter(allDoctorAdapter);
        allDoctorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                Intent intent = new Intent(AppointmentDoctorActivity.this, AppointmentDCActivity.class);
                intent.putExtra("userId", allDoctorList.get(i).getUserId());
                intent.putExtra("beginDateTime", allDoctorList.get(i).getBeginDateTime());
                intent.putExtra("week", allDoctorList.get(i).getWeek());
                intent.putExtra("teamId", teamId);
                startActivity(intent);
            }
        });


        timeAdapter = new AppointmentTimeAdapter(R.layout.item_timeselect, timeList);
        rvAlldoctortime.setAdapter(timeAdapter);
        timeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // Switches to per-date mode: it greys the "all" label, hides its underline and
                // highlights the tapped date before showing the per-date list.
                showingAllDoctors = false;

                textselectTv.setTextColor(getResources().getColor(R.color.noselect_time));
                appointmentSelectV.setVisibility(View.GONE);

                timeAdapter.setSelectedPosition(i);
                timeAdapter.notifyDataSetChanged();

                rvAlldoctorTeam.setVisibility(View.GONE);
                rvDoctorTeam.setVisibility(View.VISIBLE);

                // The date is stored as year-month-day. The week label is rebuilt as "周" plus the
                // bean's weekday, so DateUtil.weekToNumber can turn it into the number the server
                // expects.
                String dateTime = timeList.get(i).getYearDate();
                String week = "周" + timeList.get(i).getWeek();

                // The request is sent before selectedDate is updated. The reply is checked against
                // selectedDate only when it is handled, so selectedDate must hold this date by
                // then. A reply for a date the user has since left is dropped.
                loadDoctorsByTime(dateTime, DateUtil.weekToNumber(week) + "");

                selectedDate = timeList.get(i).getYearDate();


            }
        });


        // The TabLayout's first child is its tab strip, cast to LinearLayout here so a divider
        // drawable can be drawn between tabs.
        LinearLayout linearLayout = (LinearLayout) tbTime.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

        tbTime.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                if (position == 0) {
                    rvAlldoctorTeam.setVisibility(View.VISIBLE);
                    rvDoctorTeam.setVisibility(View.GONE);
                } else {
                    rvAlldoctorTeam.setVisibility(View.GONE);
                    rvDoctorTeam.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The two loads run independently; each reply fills its own list and adapter.
        loadAllDoctors();
        //加载团队的可预约日期
        loadTimeList();

    }


    /**
     * Also registered by the generated injector, so one handler serves both clickable views.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.alldoctor_rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            // Restores all-doctors mode. A selected position of -1 matches no row, so no date is
            // highlighted. The list is fetched again, while selectedDate keeps its old value.
            case R.id.alldoctor_rl:
                rvAlldoctorTeam.setVisibility(View.VISIBLE);
                rvDoctorTeam.setVisibility(View.GONE);

                timeAdapter.setSelectedPosition(-1);
                timeAdapter.notifyDataSetChanged();

                showingAllDoctors = true;

                textselectTv.setTextColor(this.getResources().getColor(R.color.select_time));
                appointmentSelectV.setVisibility(View.VISIBLE);
                loadAllDoctors();
                break;
        }
    }

    /**
     * 确认预约弹框
     * @param hospitalName
     * @param jobTitle
     * @param userId
     * @param timeYear
     * @param timeAm
     * @param name
     */
    private void showAppointmentDialog(String hospitalName, String jobTitle, String userId,final String timeYear
            , String timeAm, String name) {
        // While a dialog is showing, later taps are ignored instead of stacking dialogs.
        if (appointmentDialog == null || !appointmentDialog.isShowing()) {
            // Non-cancelable, so only the cancel or confirm buttons close it.
            appointmentDialog = new MyDialog(this, R.layout.dialog_appointment, new int[]{R.id.dismiss,
                    R.id.sure, R.id.name_et_tv, R.id.hispaital_et_tv, R.id.time_year_tv, R.id.time_week_tv});
            appointmentDialog.setCancelable(false);
            appointmentDialog.show();

            TextView dismiss = (TextView) appointmentDialog.findViewById(R.id.dismiss);
            TextView sure = (TextView) appointmentDialog.findViewById(R.id.sure);
            TextView nameTv = (TextView) appointmentDialog.findViewById(R.id.name_et_tv);
            TextView hispaitalTv = (TextView) appointmentDialog.findViewById(R.id.hispaital_et_tv);
            TextView timeYearTv = (TextView) appointmentDialog.findViewById(R.id.time_year_tv);
            TextView timeWeekTv = (TextView) appointmentDialog.findViewById(R.id.time_week_tv);

            nameTv.setText(name + " " + jobTitle);
            hispaitalTv.setText(hospitalName);
            timeYearTv.setText(timeYear);
            // The weekday is recomputed from the date string, and the session text is appended.
            // submitAppointment later maps that text to a session code.
            timeWeekTv.setText("周" + DateUtil.getWeekOfDate(timeYear) + timeAm);
            //点击取消
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appointmentDialog.dismiss();
                }
            });
            //点击确定
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before submitting, so the submit reply can open the tip dialog
                    // without this one on screen.
                    appointmentDialog.dismiss();
                    submitAppointment(userId, timeYear, timeAm, name);
                }
            });
        }
    }


    /**
     * 显示温馨提示弹框
     *
     * @param message
     */
    private void showTipDialog(String message) {
        // If a tip is already showing, the new message is dropped and not queued.
        if (tipDialog == null || !tipDialog.isShowing()) {

            tipDialog = new SaveDialog(this, new int[]{R.id.know_RL});
            tipDialog.setTitle("温馨提示");
            tipDialog.setMessage(message);
            tipDialog.setButtonString("我知道了");
            tipDialog.show();
            // Only the "我知道了" button can close the tip.
            tipDialog.setCancelable(false);

            final RelativeLayout know_RL = (RelativeLayout) tipDialog.findViewById(R.id.know_RL);

            know_RL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });

        }
    }

    /**
     * 所有医生团队列表数据
     */
    private void loadAllDoctors() {

        JSONObject params = new JSONObject();
        params.put("teamId", teamId);

        // Sends only teamId. The per-date request uses the same method with a week and date added.
        String params1 = "module=STW&action=ClinicAppointment&method=getDoctorDetailByTeamId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params1, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {

                // The reply is cast to JSONArray; any other response type throws here. Errors are
                // only logged, so the list keeps its previous contents.
                JSONArray jsonArray = (JSONArray) response;
                handleDetail(jsonArray);
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }

            private void handleDetail(JSONArray jsonArray) {
                com.orhanobut.logger.f.d(JSON.toJSONString(jsonArray));
                if (jsonArray != null) {
                    // Serialises the array again and parses it into beans. A null reply leaves the
                    // list unchanged.
                    allDoctors = JSON.parseArray(JSON.toJSONString(jsonArray), AppointmentAllDoctorBean.class);
                    allDoctorList.clear();
                    allDoctorList.addAll(allDoctors);
                    allDoctorAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 某一天某个团队的预约列表
     */
    private void loadDoctorsByTime(final String dateTime, String week) {

        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("week", week);
        params.put("dateTime", dateTime);
        String params1 = "module=STW&action=ClinicAppointment&method=getDoctorDetailByTeamId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params1, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {

                JSONArray jsonArray = (JSONArray) response;
                handleDoctors(jsonArray);
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }

            private void handleDoctors(JSONArray jsonArray) {
                com.orhanobut.logger.f.d(JSON.toJSONString(jsonArray));
                // Applies the reply only when it is for the currently selected date. This guards
                // both fast date switching and the reload after a booking.
                if (jsonArray != null && dateTime.equals(selectedDate)) {
                    doctorsByTime = JSON.parseArray(JSON.toJSONString(jsonArray), AppointmentAllDoctorBean.class);
                    doctorList.clear();
                    doctorList.addAll(doctorsByTime);
                    doctorAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    private void loadTimeList() {
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        String params1 = "module=STW&action=ClinicAppointment&method=getTimeByTeamId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params1, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                // This reply is a JSON object whose "dateList" field is an array of date strings,
                // not a bare array.
                JSONObject jsonArray = (JSONObject) response;
                handleTimeList(jsonArray);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            private void handleTimeList(JSONObject jsonArray) {
                com.orhanobut.logger.f.d(JSON.toJSONString(jsonArray));
                if (jsonArray != null) {
                    JSONArray dateList1 = jsonArray.getJSONArray("dateList");
                    dateList = JSON.parseArray(JSON.toJSONString(dateList1), String.class);
                    // The list is cleared and rebuilt in place because timeAdapter holds this list
                    // instance.
                    timeList.clear();
                    for (int i = 0; i < dateList.size(); i++) {
                        AppointMentTimeBean appointMentTimeBean = new AppointMentTimeBean();
                        appointMentTimeBean.setYearDate(dateList.get(i));
                        appointMentTimeBean.setWeek(DateUtil.getWeekOfDate(dateList.get(i)));
                        String s = dateList.get(i);
                        // Each date must have the form yyyy-MM-dd. For example, "yyyy-MM-dd"
                        // splits into three parts, and the month label becomes "MM-dd". A string
                        // with fewer than two dashes throws on split[2].
                        String[] split = s.split("-");
                        appointMentTimeBean.setMonthDate(split[1] + "-" + split[2]);
                        timeList.add(appointMentTimeBean);

                    }
                    // A refresh keeps the old selectedPosition, so the highlight stays on the same
                    // index even if the dates changed.
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });


    }

    /**
     * 提交预约结果
     */

    private void submitAppointment(String doctorId, String timeDate, String timeInterval, String doctorName) {

        // The patient name comes from preferences and may be null if it was never stored.
        String name = PreferenceHelper.getInstance(this).getString("name", null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorId);

        //医生出诊时间
        params.put("appointmentDate", timeDate);

        //预约时段
        if ("上午".equals(timeInterval)) {
            params.put("appointmentSession", "1");
        } else {
            params.put("appointmentSession", "2");
        }
        //预约人姓名
        params.put("patientName", name);

        //预约医生姓名
        params.put("doctorName", doctorName);


        String params1 = "module=STW&action=ClinicAppointment&method=addClinicAppointment&token=" + tokenId;
        ServiceServletProxy.getDefault().request(params1, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                // Network failure shows the generic failure tip. A null reply shows nothing.
                JSONObject result = (JSONObject) response;
                handleResult(result);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                showTipDialog("您的预约信息提交失败，请重新预约");
            }

            private void handleResult(JSONObject result) {
                com.orhanobut.logger.f.d(JSON.toJSONString(result));
                if (result != null) {
                    String processResult = result.getString("processResult");
                    String errormessage = result.getString("errormessage");
                    // processResult arrives as a string, so only the exact text "true" counts as
                    // success. Otherwise a server error message is shown if present, else the
                    // generic failure text.
                    if ("true".equals(processResult)) {
                        showTipDialog("您已成功提交预约信息，请等待医生确认");
                        // Rebuilds the week number from the booked date in the same way the date
                        // click does. timeDate came from selectedDate, so the reload passes the
                        // stale-reply check unless the user has picked another date.
                        String weekTime = "周" + DateUtil.getWeekOfDate(timeDate);
                        String week = DateUtil.weekToNumber(weekTime) + "";
                        //重新获取当前条目数据
                        loadDoctorsByTime(timeDate, week);
                    } else if (errormessage != null) {
                        showTipDialog(errormessage);
                    } else {
                        showTipDialog("您的预约信息提交失败，请重新预约");
                    }
                }
            }
        });


    }

    /**
     * Binds per-date rows. A doctor with no afternoon session gets one booking row; otherwise the
     * afternoon row is shown as well.
     */
    public class AppointmentDoctorAdapter extends BaseQuickAdapter {

        public AppointmentDoctorAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {

            final AppointmentAllDoctorBean bean = (AppointmentAllDoctorBean) item;
            renderDoctor(helper, bean);
        }

        /**
         * 渲染数据
         *
         * @param helper
         * @param bean
         */
        protected void renderDoctor(final BaseViewHolder helper, final AppointmentAllDoctorBean bean) {

            // A non-empty portrait URI is loaded into the head image with the default icon as
            // fallback; otherwise the default icon is set directly.
            String avastar = bean.getPortraitUri();
            if (avastar != null && !"".equals(avastar)) {
                FileImageView.getFileCircleImageView(AppointmentDoctorActivity.this, avastar, R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.head_iv), 96, 75);
            } else {
                helper.setImageResource(R.id.head_iv, R.drawable.icon_sy_touxiang);
            }

            helper.setText(R.id.name_tv, bean.getName());
            helper.setText(R.id.title_tv, bean.getJobTitleName());
            helper.setText(R.id.hispital_tv, bean.getInstitutionName());
            //没有下午班
            if (TextUtils.isEmpty(bean.getSessionAfter())) {
                helper.setGone(R.id.afternoon_rl, false);
                // Both rows are labelled with selectedDate, not a date from the bean, so they show
                // whichever date is selected when the row is bound.
                helper.setText(R.id.monringtime_tv, selectedDate);
                helper.setText(R.id.monringtime_top_tv, "周" + DateUtil.getWeekOfDate(selectedDate) + bean.getSession());
                //判断是否预约已满
                if ("true".equals(bean.getIsFull())) {
                    helper.setText(R.id.monringtime_sure_tv, "已满");
                    helper.setBackgroundRes(R.id.monringtime_sure_tv, R.drawable.rectangle_gray_radius_app);
                    // A no-op listener replaces any booking listener the recycled row may still
                    // carry, so a full slot cannot open the dialog.
                    helper.setOnClickListener(R.id.monringtime_sure_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    helper.setText(R.id.monringtime_sure_tv, "预约");
                    helper.setBackgroundRes(R.id.monringtime_sure_tv, R.drawable.rectangle_bule_radius);
                    helper.setOnClickListener(R.id.monringtime_sure_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // selectedDate is read at click time, not when the row was bound.
                            showAppointmentDialog(bean.getInstitutionName(), bean.getJobTitleName(),
                                    bean.getUserId(), selectedDate, bean.getSession(), bean.getName());

                        }
                    });
                }
            }//有下午班
            else {
                // Same morning handling as above; the afternoon row below uses its own full flag
                // and session text.
                helper.setGone(R.id.afternoon_rl, true);
                helper.setText(R.id.monringtime_tv, selectedDate);
                helper.setText(R.id.monringtime_top_tv, "周" + DateUtil.getWeekOfDate(selectedDate) + bean.getSession());
                //判断是否预约已满
                if ("true".equals(bean.getIsFull())) {
                    helper.setText(R.id.monringtime_sure_tv, "已满");
                    helper.setBackgroundRes(R.id.monringtime_sure_tv, R.drawable.rectangle_gray_radius_app);
                    helper.setOnClickListener(R.id.monringtime_sure_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    helper.setText(R.id.monringtime_sure_tv, "预约");
                    helper.setBackgroundRes(R.id.monringtime_sure_tv, R.drawable.rectangle_bule_radius);
                    helper.setOnClickListener(R.id.monringtime_sure_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showAppointmentDialog(bean.getInstitutionName(), bean.getJobTitleName(),
                                    bean.getUserId(), selectedDate, bean.getSession(), bean.getName());
                        }
                    });
                }


                helper.setText(R.id.afternoon_tv, selectedDate);
                helper.setText(R.id.afternoon_bottom_tv, "周" + DateUtil.getWeekOfDate(selectedDate) + bean.getSessionAfter());
                //判断是否预约已满
                if ("true".equals(bean.getIsFullAfter())) {
                    helper.setText(R.id.afternoon_no_tv, "已满");
                    helper.setBackgroundRes(R.id.afternoon_no_tv, R.drawable.rectangle_gray_radius_app);
                    helper.setOnClickListener(R.id.afternoon_no_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                } else {
                    helper.setText(R.id.afternoon_no_tv, "预约");
                    helper.setBackgroundRes(R.id.afternoon_no_tv, R.drawable.rectangle_bule_radius);
                    helper.setOnClickListener(R.id.afternoon_no_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Passes the afternoon session text, which maps to session code "2" on
                            // submit unless it is exactly "上午".
                            showAppointmentDialog(bean.getInstitutionName(), bean.getJobTitleName(),
                                    bean.getUserId(), selectedDate, bean.getSessionAfter(), bean.getName());
                        }
                    });
                }


            }


        }
    }

    /**
     * Binds all-doctors rows: name, title, institution and avatar, plus a lead badge shown only on
     * the first row.
     */
    public class AppointmentAllDoctorAdapter extends BaseQuickAdapter {

        public AppointmentAllDoctorAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, Object item) {
            AppointmentAllDoctorBean bean = (AppointmentAllDoctorBean) item;
            renderAllDoctor(helper, bean);
        }

        /**
         * 渲染所有数据
         *
         * @param helper
         * @param bean
         */
        protected void renderAllDoctor(final BaseViewHolder helper, AppointmentAllDoctorBean bean) {
            // The badge shows only at position 0 and only if the role code contains "1". For
            // example, "1" or "21" shows it, and null or "23" hides it. Other positions hide it
            // explicitly because rows are recycled.
            if (helper.getPosition() == 0) {
                String roleCode = bean.getRoleCode();
                helper.setGone(R.id.lead_tv, roleCode != null && roleCode.contains("1"));
            } else {
                helper.setGone(R.id.lead_tv, false);
            }
            helper.setText(R.id.name_tv, bean.getName());
            helper.setText(R.id.title_tv, bean.getJobTitleName());
            helper.setText(R.id.hispital_tv, bean.getInstitutionName());
            String avastar = bean.getPortraitUri();
            if (avastar != null && !"".equals(avastar)) {
                FileImageView.getFileCircleImageView(AppointmentDoctorActivity.this, avastar, R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.head_iv), 96, 75);
            } else {
                helper.setImageResource(R.id.head_iv, R.drawable.icon_sy_touxiang);
            }


        }
    }

    /**
     * 时间列表适配器
     */
    public class AppointmentTimeAdapter extends BaseQuickAdapter {

        /**
         * -1 means no date is highlighted; callers must call notifyDataSetChanged after changing
         * it for rows to redraw.
         */
        private int selectedPosition = -1;

        public AppointmentTimeAdapter(int layoutResId, List<AppointMentTimeBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            AppointMentTimeBean bean = (AppointMentTimeBean) item;
            renderTime(helper, bean);
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        /**
         * 渲染时间
         *
         * @param helper
         * @param bean
         */
        protected void renderTime(BaseViewHolder helper, AppointMentTimeBean bean) {
            // The row whose holder position equals selectedPosition shows the marker and the
            // selected color; every other row is reset, since rows are recycled.
            if (getSelectedPosition() == helper.getPosition()) {
                helper.setGone(R.id.select_v, true);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.select_time));
            } else {
                helper.setGone(R.id.select_v, false);
                helper.setTextColor(R.id.time_tv, getResources().getColor(R.color.noselect_time));

            }

            // Two lines: the month-day label, then "周" plus the weekday computed when the dates
            // were loaded.
            helper.setText(R.id.time_tv, bean.getMonthDate() + "\n" + "周" +bean.getWeek());

        }
    }
}
