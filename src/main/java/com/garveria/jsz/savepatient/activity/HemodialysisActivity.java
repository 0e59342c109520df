/*
 * Shows the signed-in patient's dialysis bed schedule on a month calendar and opens web pages for
 * records, leave requests and the details of a tapped day. On creation the activity asks the
 * hemodialysis service for the patient's server-side id through the proxy relay. When that id
 * arrives, it is stored in the patientId field and used to fetch the weekly schedule, which is
 * spread over the days of the visible month as calendar schemes. Each scheme string carries both
 * the visible label and the schedule id. Tapping a day splits that id back out of the scheme, and
 * the other buttons stay inert until the id is known.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HemodialysisMainBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens to its own CalendarView so that day taps and programmatic selections both pass through
 * onCalendarSelect.
 */
public class HemodialysisActivity extends AppCompatActivity implements CalendarView.OnCalendarSelectListener{
    private TextView dateText;
    private CalendarView calendarView;
    private Context context;
    /**
     * Server-side patient id returned by getPatId. It stays null until requestPatientId's callback
     * succeeds, and the record, leave and reload paths check it before use.
     */
    private String patientId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hemodialysis);
        StatusBarUtils.setStatusBar(this);
        context = this;
        initViews();
        // Views must exist before the request starts, because the schedule callback writes into
        // calendarView.
        requestPatientId();
    }

    private void initViews() {
        ImageView backIcon = findViewById(R.id.iv_title_bar_left);
        TextView titleText = findViewById(R.id.tv_title_bar_text);
        TextView rightText = findViewById(R.id.tv_title_bar_right);

        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rightText.setVisibility(View.GONE);
        titleText.setText("透析排床");

        calendarView = findViewById(R.id.cv_view);
        RelativeLayout leftBtn = findViewById(R.id.rl_left);
        RelativeLayout rightBtn = findViewById(R.id.rl_right);
        ImageView left = findViewById(R.id.iv_left);
        ImageView right = findViewById(R.id.iv_right);
        dateText = findViewById(R.id.tv_time);
        // Starts the header at the calendar's current month; onCalendarSelect keeps it updated
        // afterwards.
        dateText.setText(calendarView.getCurMonth() + "月");

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until getPatId has answered there is no id to put in the page URL, so the tap is
                // ignored.
                if (TextUtils.isEmpty(patientId)) {
                    return;
                }
                String certNumber = SharedPreferencesUtil.getInstance(context).getString("certNumber", "");
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, "");
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, "");
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, "");
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                // The record-list page receives the session credentials read from preferences plus
                // the server patient id as query parameters. Any missing preference becomes an
                // empty value rather than null.
                intent.putExtra("url", "https://app.example/stw-web/mobile/hdRecord/hdRecordList.html?tokenId=" + tokenId +
                        "&patientId=" + patientId + "&secretKey=" + secretKey + "&certNumber=" + certNumber + "&patientUserId=" + patientUserId);
                startActivity(intent);
                // Logs the tap under a fixed behaviour code after the page has been launched.
                BehavioralRecordUtil.recordBehaivor(context, "01000710");
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(patientId)) {
                    return;
                }
                String certNumber = SharedPreferencesUtil.getInstance(context).getString("certNumber", "");
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, "");
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, "");
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, "");
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                intent.putExtra("url", "https://app.example/stw-web/mobile/hdLeave/hdLeaveList.html?tokenId=" + tokenId +
                        "&patientId=" + patientId + "&secretKey=" + secretKey + "&certNumber=" + certNumber + "&patientUserId=" + patientUserId);
                startActivity(intent);
                BehavioralRecordUtil.recordBehaivor(context, "01000712");
            }
        });
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both arrow images move the calendar by one month and log the same behaviour
                // code.
                calendarView.scrollToPre(false);
                BehavioralRecordUtil.recordBehaivor(context, "01000709");
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarView.scrollToNext(false);
                BehavioralRecordUtil.recordBehaivor(context, "01000709");
            }
        });
        // The activity itself handles selections, so taps and month changes arrive in
        // onCalendarSelect.
        calendarView.setOnCalendarSelectListener(this);;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Every selection, tapped or not, refreshes the month label from the selected day.
        dateText.setText(calendar.getMonth() + "月");
        if (isClick) {
            // A scheduled day's scheme has the form "label\nname&weeklySkdId", built in
            // loadBedSchedule. Days with no scheme open nothing.
            String scheme = calendar.getScheme();
            String weeklySkdId = "";
            if (!TextUtils.isEmpty(scheme)) {
                try {
                    if (!TextUtils.isEmpty(scheme)) {
                        // Index 1 is the text after the first "&". A scheme without "&" throws
                        // here; the exception is caught and weeklySkdId stays empty, so the page
                        // still opens.
                        weeklySkdId = scheme.split("&")[1];
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String certNumber = SharedPreferencesUtil.getInstance(context).getString("certNumber", "");
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, "");
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, "");
                String patientUserId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, "");
                Intent intent = new Intent(context, MyOrderPayWebActivity.class);
                // Month and day are appended as plain ints, so single-digit values are not
                // zero-padded in the date parameter.
                intent.putExtra("url", "https://app.example/stw-web/mobile/hemodialysisPatMain/bedArrangeInfo/bedArrangeInfo.html?tokenId=" + tokenId +
                        "&patientId=" + patientId + "&secretKey=" + secretKey + "&weeklySkdId=" + weeklySkdId + "&date=" + calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay() +
                        "&certNumber=" + certNumber + "&patientUserId=" + patientUserId);
                startActivity(intent);
            }
        } else {
            // A selection that did not come from a tap reloads the schedule, so that the newly
            // shown month gets its schemes.
            if (!TextUtils.isEmpty(patientId)) {
                loadBedSchedule(patientId);
            }
        }
    }

    /**
     * 获取patientId
     */
    private void requestPatientId() {
        // This local is the patient id kept in preferences, which is sent to getPatId. It hides
        // the field, which receives the server's patId instead.
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String certNumber = SharedPreferencesUtil.getInstance(context).getString("certNumber", null);
        String hdsSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(context).getString(Constants.HDSToken, null);


        // The app server is called with a relay method. Its JSON body names the real target uri,
        // the HTTP method and an empty param object, and the app secret key goes to the proxy.
        String servashdsUrl = "module=STW&action=System&method=sendRequestUtil"
                + "&token=" + token;

        JSONObject alibabaObject = new JSONObject();
        JSONObject httpParam = new JSONObject();

        // The hemodialysis service is addressed with its own token and secret key, separate from
        // the app token used in the relay URL.
        alibabaObject.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getPatId"
                + "&tokenId=" + hdsToken
                + "&patientId=" + patientId
                + "&certNumber=" + certNumber
                + "&secretKey=" + hdsSecretKey);

        alibabaObject.put("method", "GET");
        alibabaObject.put("param", httpParam);

        ServiceServletProxy.getDefault().request(servashdsUrl, alibabaObject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleResult((JSONObject) object);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            public void handleResult(JSONObject json) {
                Logger.d(json);
                if (json == null)
                    return;
                // The relay returns the target's response as a JSON string under "result", so it
                // is parsed a second time.
                String jsonString = json.getString("result");

                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(jsonString);
                // Storing the id here is what enables the buttons and the non-tap reload path, and
                // the first schedule load follows immediately.
                HemodialysisActivity.this.patientId = jsonObject.getString("patId");
                loadBedSchedule(HemodialysisActivity.this.patientId);
            }
        });
    }

    /**
     * 获取排床信息
     */
    private void loadBedSchedule(String patientId) {
        // Reads the same credential pairs as requestPatientId: the app token and key for the
        // relay, and the HDS token and key for the target uri.
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        String hdsSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.HDSSecretKey, null);
        String hdsToken = SharedPreferencesUtil.getInstance(context).getString(Constants.HDSToken, null);


        String servashdsUrl = "module=STW&action=System&method=sendRequestUtil"
                + "&token=" + token;

        JSONObject alibabaObject = new JSONObject();
        JSONObject httpParam = new JSONObject();

        alibabaObject.put("uri", Constants.getHemodialysisUrl() + "/web?module=STW&action=HDS&method=getWeeklyBedScheduleByPatId"
                + "&tokenId=" + hdsToken
                + "&patientId=" + patientId
                + "&secretKey=" + hdsSecretKey);

        alibabaObject.put("method", "GET");
        alibabaObject.put("param", httpParam);

        ServiceServletProxy.getDefault().request(servashdsUrl, alibabaObject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object object) {
                handleResult((JSONObject) object);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            public void handleResult(JSONObject json) {
                Logger.d(json);
                // An empty response object is treated like null, and nothing on the calendar
                // changes.
                if (json == null || json.size() == 0)
                    return;
                String jsonString = json.getString("result");
                if (TextUtils.isEmpty(jsonString)) {
                    return;
                }
                // "result" must hold a JSON array; the array is serialised again so fastjson can
                // bind it to HemodialysisMainBean.
                JSONArray jsonArray = JSON.parseArray(jsonString);
                try {
                    List<HemodialysisMainBean> weekList = JSON.parseArray(jsonArray.toJSONString(), HemodialysisMainBean.class);
                    if (weekList != null && weekList.size() > 0) {
                        // Only the days the calendar currently reports for the shown month are
                        // marked, so other months wait for their own load.
                        List<Calendar> localCal = calendarView.getCurrentMonthCalendars();
                        Map<String, Calendar> schemeMap = new HashMap<>();
                        // Each day is checked against every schedule entry, so a weekly entry
                        // marks every matching weekday of the month.
                        for (int i=0; i<localCal.size(); i++) {
                            Calendar day = localCal.get(i);
                            for (int j=0; j<weekList.size(); j++) {
                                HemodialysisMainBean bean = weekList.get(j);
                                // The bean's week is one more than the calendar's week value. A
                                // day whose getWeek() is 3 matches only entries with week 4.
                                if (weekList.get(j).getWeek() != day.getWeek() + 1) {
                                    continue;
                                }

                                String name = bean.getName();
                                String session = bean.getSession();
                                int week = bean.getWeek();
                                String sessionStr;
                                // Session "1" gives the morning label and "2" the afternoon label.
                                // Any other value, including null, gives the evening label, and
                                // the doctor name goes on the next line.
                                if ("1".equals(session)) {
                                    sessionStr = "上午" + "\n" + name;
                                } else if ("2".equals(session)) {
                                    sessionStr = "下午" + "\n" + name;
                                } else {
                                    sessionStr = "晚上" + "\n" + name;
                                }
                                String weeklySkdId = bean.getWeeklySkdId();
                                // The schedule id rides in the scheme after "&", where
                                // onCalendarSelect reads it back.
                                sessionStr = sessionStr + "&" + weeklySkdId;
                                // Key and value are two separately built but equal Calendars. When
                                // two entries match the same day, the later entry overwrites the
                                // earlier one.
                                schemeMap.put(buildCalendar(day.getYear(), day.getMonth(), day.getDay(), sessionStr).toString(), buildCalendar(day.getYear(), day.getMonth(), day.getDay(), sessionStr));
                            }
                        }
                        // The map built here is handed to the calendar in one call, and only after
                        // every day has been checked.
                        calendarView.setSchemeDate(schemeMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds a bare Calendar that carries just the date and the scheme text, which is enough for a
     * scheme map key and value.
     */
    private Calendar buildCalendar(int year, int month, int day, String sessionStr) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(sessionStr);
        return calendar;
    }

}
