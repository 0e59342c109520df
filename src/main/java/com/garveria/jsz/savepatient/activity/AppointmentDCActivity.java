/*
 * Shows one doctor's clinic schedule for a team on a calendar and lets the patient book a morning
 * or afternoon session. On creation it reads session credentials from preferences and the doctor
 * and team from the intent. It then asks the server which dates have slots and marks them on the
 * calendar. Each calendar change, and each resume after one, fetches that day's sessions and
 * rebuilds the morning and afternoon rows with booking or full buttons. Booking opens a
 * confirmation dialog whose confirm button posts the appointment, shows the outcome in a tip
 * dialog and, on success, reloads the same day.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.f;
import com.necer.ncalendar.listener.OnCalendarChangedListener;
import com.necer.ncalendar.calendar.NCalendar;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.AppointmentAllDoctorBean;
import com.garveria.jsz.savepatient.bean.FollowupItemBean;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.MyDialog;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.LocalDate;

//预约二级页面
public class AppointmentDCActivity extends AppCompatActivity {
    private NCalendar calendar;
    private TextView titleText;
    private ImageView backIcon;
    /**
     * Kept so a tap while the booking dialog is still showing does not open a second one.
     */
    private MyDialog appointmentDialog;
    /**
     * Kept for the same reason as appointmentDialog, but for the result tip.
     */
    private SaveDialog tipDialog;
    /**
     * Day last picked on the calendar; it stays null until the first change, and while it is null
     * onResume reloads nothing.
     */
    private LocalDate selectedDate;
    /**
     * Read from preferences in setupViews and may be null if never stored; tokenId goes into every
     * request URI and secretKey is passed with every request.
     */
    private String patientId, secretKey, tokenId, userId;
    /**
     * doctorUserId comes from the intent extra "userId" and names the doctor being booked, unlike
     * userId above, which comes from preferences.
     */
    private String doctorUserId, beginDateTime, week;
    private int pageIndex = 1;
    private List<FollowupItemBean> followupItems = new ArrayList<>();
    /**
     * Parsed list from the latest day-detail response. Only its first element is used, and the
     * booking click handlers read this field when tapped, so they see whichever response arrived
     * last.
     */
    private List<AppointmentAllDoctorBean> doctorList;
    private RelativeLayout morningLayout;
    private TextView morningTimeText, morningTopText;
    private Button morningSureButton;
    private RelativeLayout afternoonLayout;
    private TextView afternoonTimeText, afternoonBottomText;
    private Button afternoonNoButton;
    private String teamId;
    private TextView dateTitleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_dc);
        setupViews();
    }

    private void setupViews() {
        patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        userId = PreferenceHelper.getInstance(this).getString(Constants.UserId, null);
        calendar = findViewById(R.id.nCalendar);
        titleText = findViewById(R.id.tv_title_bar_text);
        morningLayout = findViewById(R.id.monring_rl);
        morningTimeText = findViewById(R.id.monringtime_tv);
        dateTitleText = findViewById(R.id.title_tv);
        morningTopText = findViewById(R.id.monringtime_top_tv);
        morningSureButton = findViewById(R.id.monringtime_sure_tv);
        afternoonLayout = findViewById(R.id.afternoon_rl);
        afternoonTimeText = findViewById(R.id.afternoon_tv);
        afternoonBottomText = findViewById(R.id.afternoon_bottom_tv);
        afternoonNoButton = findViewById(R.id.afternoon_no_tv);
        doctorUserId = getIntent().getStringExtra("userId");
        beginDateTime = getIntent().getStringExtra("beginDateTime");
        week = getIntent().getStringExtra("week");
        // teamId and doctorUserId must be read before loadAvailableTimes runs, because that
        // request puts both into its parameters.
        teamId = getIntent().getStringExtra("teamId");
        loadAvailableTimes();
        backIcon = findViewById(R.id.iv_title_bar_left);
        TextView rightTitle = findViewById(R.id.tv_title_bar_right);
        rightTitle.setVisibility(View.GONE);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        f.d("开始日期" + DateUtil.formatDate(System.currentTimeMillis()) + "6个月之后的最后呢一天" + DateUtil.getLastDayAfterSixMonths());
        // Limits selectable days to the range from today's formatted date to
        // DateUtil.getLastDayAfterSixMonths(); the same pair is logged just above.
        calendar.setDateInterval(DateUtil.formatDate(System.currentTimeMillis()), DateUtil.getLastDayAfterSixMonths());
        calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(LocalDate date) {
                // Stores the date before loading so onResume can repeat the query for it.
                selectedDate = date;
                updateDate(date);
            }
        });
    }

    /**
     * Zero-pads month and day so the request strings read as yyyy-MM-dd pieces: month 3 and day 12
     * give "03" and "12". The title shows only the year and month with their Chinese markers, and
     * the day goes only into loadDoctorDetail.
     */
    private void updateDate(LocalDate date) {
        StringBuilder sb = new StringBuilder();
        String year = date.getYear() + "";
        String month = date.getMonthOfYear() < 10 ? "0" + date.getMonthOfYear() : date.getMonthOfYear() + "";
        String day = date.getDayOfMonth() < 10 ? "0" + date.getDayOfMonth() : date.getDayOfMonth() + "";
        sb.append(year + "年" + month + "月");
        titleText.setText(sb);
        loadDoctorDetail(year, month, day);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queries the last chosen day when the activity returns to the front, so slot states
        // that changed meanwhile are redrawn. It is skipped before any date has been picked.
        if (selectedDate != null) {
            updateDate(selectedDate);
        }
    }

    /**
     * Asks the server which dates have slots for this team and doctor, and marks each returned
     * date on the calendar.
     */
    public void loadAvailableTimes() {
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("userId", doctorUserId);
        String uri = "module=STW&action=ClinicAppointment&method=getTimeByTeamId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(uri, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject data = (JSONObject) o;
                f.d(JSON.toJSONString(data));
                handleAvailableTimes(data);
            }

            public void handleAvailableTimes(JSONObject data) {
                if (data != null) {
                    // Round-trips the dateList array through a JSON string to get plain strings,
                    // then copies them into an ArrayList for setPoint. When data is null nothing
                    // is marked.
                    List<String> beanList = JSON.parseArray(JSON.toJSONString(data.getJSONArray("dateList")), String.class);
                    ArrayList<String> dayList = new ArrayList<>();
                    for (int i = 0; i < beanList.size(); i++) {
                        dayList.add(beanList.get(i));
                    }
                    calendar.setPoint(dayList);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Fetches one day's sessions for this doctor and team. The weekday comes from the joined date
     * string, gets the Chinese week marker in front, and passes through DateUtil.convertWeek
     * before being sent as week. dateTime carries the same yyyy-MM-dd string.
     */
    public void loadDoctorDetail(String year, String month, String day) {
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("week", DateUtil.convertWeek("周" + DateUtil.getWeekDay(year + "-" + month + "-" + day)));
        params.put("doctorUserId", doctorUserId);
        params.put("dateTime", year + "-" + month + "-" + day);
        String uri = "module=STW&action=ClinicAppointment&method=getDoctorDetailByTeamId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(uri, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONArray data = (JSONArray) o;
                f.d(JSON.toJSONString(data));
                handleDoctorResponse(data);
            }

            public void handleDoctorResponse(JSONArray data) {
                // A null or empty array, a parse failure or an empty morning session all hide the
                // date title and both rows, so a day without slots shows nothing.
                if (data != null && data.size() != 0) {
                    try {
                        doctorList = JSON.parseArray(JSON.toJSONString(data), AppointmentAllDoctorBean.class);
                        if (doctorList != null && doctorList.size() > 0) {
                            // Only the first doctor entry drives the rows.
                            String isFull = doctorList.get(0).getIsFull();
                            String session = doctorList.get(0).getSession();
                            String sessionAfter = doctorList.get(0).getSessionAfter();
                            String isFullAfter = doctorList.get(0).getIsFullAfter();
                            // A non-empty morning session shows the morning row. Whether the
                            // afternoon row also shows depends on isFullAfter being non-empty, not
                            // on sessionAfter.
                            if (!TextUtils.isEmpty(session)) {
                                dateTitleText.setVisibility(View.VISIBLE);
                                morningLayout.setVisibility(View.VISIBLE);
                                if (TextUtils.isEmpty(isFullAfter)) {
                                    afternoonLayout.setVisibility(View.GONE);
                                    morningTimeText.setText(year + "-" + month + "-" + day);
                                    morningTopText.setText("周" + DateUtil.getWeekDay(year + "-" + month + "-" + day) + session);
                                    // Full flags are compared with the string "true", so null or
                                    // any other value counts as open and enables booking.
                                    if ("true".equals(isFull)) {
                                        morningSureButton.setText("已满");
                                        morningSureButton.setBackgroundResource(R.drawable.rectangle_gray_radius_app);
                                        // Swaps in a listener that does nothing. The same button
                                        // is reused across days and would otherwise keep an
                                        // earlier day's booking handler.
                                        morningSureButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    } else {
                                        morningSureButton.setText("预约");
                                        morningSureButton.setBackgroundResource(R.drawable.rectangle_bule_radius);
                                        morningSureButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Passes the session captured from this response, so
                                                // the dialog and the submission both use the morning
                                                // label.
                                                showAppointmentDialog(doctorList.get(0).getInstitutionName(), doctorList.get(0).getJobTitleName(), doctorList.get(0).getUserId(), year + "-" + month + "-" + day, session, doctorList.get(0).getName());
                                            }
                                        });
                                    }
                                } else {
                                    afternoonLayout.setVisibility(View.VISIBLE);
                                    morningTimeText.setText(year + "-" + month + "-" + day);
                                    morningTopText.setText("周" + DateUtil.getWeekDay(year + "-" + month + "-" + day) + session);
                                    if ("true".equals(isFull)) {
                                        morningSureButton.setText("已满");
                                        morningSureButton.setBackgroundResource(R.drawable.rectangle_gray_radius_app);
                                        morningSureButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    } else {
                                        morningSureButton.setText("预约");
                                        morningSureButton.setBackgroundResource(R.drawable.rectangle_bule_radius);
                                        morningSureButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showAppointmentDialog(doctorList.get(0).getInstitutionName(), doctorList.get(0).getJobTitleName(), doctorList.get(0).getUserId(), year + "-" + month + "-" + day, session, doctorList.get(0).getName());
                                            }
                                        });
                                    }
                                    // The afternoon row mirrors the morning row, using
                                    // sessionAfter and isFullAfter.
                                    afternoonTimeText.setText(year + "-" + month + "-" + day);
                                    afternoonBottomText.setText("周" + DateUtil.getWeekDay(year + "-" + month + "-" + day) + sessionAfter);
                                    if ("true".equals(isFullAfter)) {
                                        afternoonNoButton.setText("已满");
                                        afternoonNoButton.setBackgroundResource(R.drawable.rectangle_gray_radius_app);
                                        afternoonNoButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                            }
                                        });
                                    } else {
                                        afternoonNoButton.setText("预约");
                                        afternoonNoButton.setBackgroundResource(R.drawable.rectangle_bule_radius);
                                        afternoonNoButton.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Unlike the morning buttons, this reads the
                                                // afternoon session from doctorList at tap time
                                                // instead of the captured local.
                                                showAppointmentDialog(doctorList.get(0).getInstitutionName(), doctorList.get(0).getJobTitleName(), doctorList.get(0).getUserId(), year + "-" + month + "-" + day, doctorList.get(0).getSessionAfter(), doctorList.get(0).getName());
                                            }
                                        });
                                    }
                                }
                            } else {
                                dateTitleText.setVisibility(View.GONE);
                                morningLayout.setVisibility(View.GONE);
                                afternoonLayout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or filling the rows is logged, and all rows
                        // are left hidden.
                        f.e(e.toString());
                        dateTitleText.setVisibility(View.GONE);
                        morningLayout.setVisibility(View.GONE);
                        afternoonLayout.setVisibility(View.GONE);
                    }
                } else {
                    dateTitleText.setVisibility(View.GONE);
                    morningLayout.setVisibility(View.GONE);
                    afternoonLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed request also hides the rows, so slots from a previously viewed day are
                // not left on screen.
                dateTitleText.setVisibility(View.GONE);
                morningLayout.setVisibility(View.GONE);
                afternoonLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Builds a new dialog only when none exists or the last one is closed, so repeated taps open
     * one dialog at a time. The dialog is not cancelable and closes only through its dismiss or
     * confirm views.
     */
    private void showAppointmentDialog(String hospitalName, String postName, final String doctorUserId, final String appointmentDate, final String session, final String doctorName) {
        if (appointmentDialog == null || !appointmentDialog.isShowing()) {
            appointmentDialog = new MyDialog(this, R.layout.dialog_appointment,
                    new int[]{R.id.dismiss, R.id.sure, R.id.name_et_tv, R.id.hispaital_et_tv, R.id.time_year_tv, R.id.time_week_tv});
            appointmentDialog.setCancelable(false);
            appointmentDialog.show();
            final TextView dismiss = (TextView) appointmentDialog.findViewById(R.id.dismiss);
            final TextView sure = (TextView) appointmentDialog.findViewById(R.id.sure);
            TextView name = (TextView) appointmentDialog.findViewById(R.id.name_et_tv);
            TextView hospitalTv = (TextView) appointmentDialog.findViewById(R.id.hispaital_et_tv);
            TextView timeYear = (TextView) appointmentDialog.findViewById(R.id.time_year_tv);
            TextView timeWeek = (TextView) appointmentDialog.findViewById(R.id.time_week_tv);
            name.setText(doctorName + " " + postName);
            hospitalTv.setText(hospitalName);
            timeYear.setText(appointmentDate);
            // The weekday line joins the week marker, the weekday from DateUtil.getWeekDay and the
            // session text.
            timeWeek.setText("周" + DateUtil.getWeekDay(appointmentDate) + session);
            dismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    appointmentDialog.dismiss();
                }
            });
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the dialog first, then sends the booking with the values captured
                    // when the dialog was built.
                    appointmentDialog.dismiss();
                    submitAppointment(doctorUserId, appointmentDate, session, doctorName);
                }
            });
        }
    }

    private void showTipDialog(String tip) {
        // Uses the same guard as the booking dialog: if a tip is already on screen, a new message
        // is dropped, not queued.
        if (tipDialog == null || !tipDialog.isShowing()) {
            tipDialog = new SaveDialog(this, new int[]{R.id.know_RL});
            tipDialog.setTitle("温馨提示");
            tipDialog.setMessage(tip);
            tipDialog.setButtonString("我知道了");
            tipDialog.show();
            // Made non-cancelable so the tip closes only through the know_RL area.
            tipDialog.setCancelable(false);
            RelativeLayout know = (RelativeLayout) tipDialog.findViewById(R.id.know_RL);
            know.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
        }
    }

    private void submitAppointment(String doctorUserId, final String appointmentDate, final String appointmentSession, final String doctorName) {
        // The patient name comes from the "name" preference and may be null. It is sent as given.
        final String patientName = PreferenceHelper.getInstance(this).getString("name", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", doctorUserId);
        params.put("appointmentDate", appointmentDate);
        // The server takes a session code. Only the exact morning label "上午" maps to "1"; any
        // other label, including null, maps to "2".
        if ("上午".equals(appointmentSession)) {
            params.put("appointmentSession", "1");
        } else {
            params.put("appointmentSession", "2");
        }
        params.put("patientName", patientName);
        params.put("doctorName", doctorName);
        String uri = "module=STW&action=ClinicAppointment&method=addClinicAppointment&token=" + tokenId;
        ServiceServletProxy.getDefault().request(uri, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object o) {
                JSONObject data = (JSONObject) o;
                f.d(JSON.toJSONString(data));
                handleSubmitResponse(data);
            }

            public void handleSubmitResponse(JSONObject data) {
                if (data != null) {
                    String processResult = data.getString("processResult");
                    String errorMessage = data.getString("errormessage");
                    // processResult is compared with the string "true". On success the date is
                    // split on "-" back into year, month and day, and that day is reloaded so the
                    // booked slot's new state appears. This relies on appointmentDate having the
                    // three-part form built in loadDoctorDetail.
                    if ("true".equals(processResult)) {
                        showTipDialog("您已成功提交预约信息，请等待医生确认");
                        String[] ymd = appointmentDate.split("-");
                        loadDoctorDetail(ymd[0], ymd[1], ymd[2]);
                    } else if (errorMessage != null) {
                        showTipDialog(errorMessage);
                    } else {
                        showTipDialog("您的预约信息提交失败，请重新预约");
                    }
                } else {
                    showTipDialog("您的预约信息提交失败，请重新预约");
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Request errors show the same generic retry message as a missing response.
                showTipDialog("您的预约信息提交失败，请重新预约");
            }
        });
    }
}
