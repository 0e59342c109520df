/*
 * Shows one month of medication records as a calendar grid and lets the user step back through
 * earlier months, forward again, but never past the current month. monthOffset counts months
 * relative to today's month, and every load goes through requestMonthData, which turns that offset
 * into a year-month string and asks the server for the month's dose summary. On success a new
 * GridView with a CalendarAdapter is put into the ViewFlipper and the day counts and progress bars
 * are filled. On a null reply or an error, restoreAfterFailedLoad puts the offset back. Tapping a
 * day cell opens UseMedicineRecordActivity for that date.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.CalendarAdapter;
import com.garveria.jsz.savepatient.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CalendarActivity extends AppCompatActivity {

    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    private ViewFlipper viewFlipper = null;
    private GridView gridView = null;
    /**
     * Months away from today's month: 0 is the current month, -1 the month before.
     * onNextMonthClick keeps it from rising above 0, and restoreAfterFailedLoad resets it when a
     * load fails.
     */
    private int monthOffset = 0;// 改变当前月份，增加或者减少月份
    private int baseYear = 0;
    private int currentYear = 0;// 当前的年
    private int currentMonth = 0;// 当前年的月份
    private int currentDay = 0;// 当前月份的某一天
    private String todayString = "";// 今天日期的字符串形式
    private TextView continuedDaysView;
    private TextView forgottenDaysView;

    private ImageView prevMonthButton;// 上月键
    private ImageView nextMonthButton;// 下月键
    private TextView currentMonthView;// 当前月份显示的View
    private ImageView backButton;
    private LinearLayout dataLayout;
    private FrameLayout progressLayout;
    private ProgressBar alwaysProgressBar;
    private TextView alwaysTextView;
    private ProgressBar forgetProgressBar;
    private TextView forgetTextView;
    /**
     * Child count of the ViewFlipper just before a new grid is added. A value above 0 means an
     * older grid is still there and is removed after the switch.
     */
    private int flipperIndex = 0;

    /**
     * Splits today's date, formatted without leading zeros, into year, month (1 to 12) and day.
     * The month is the base that monthOffset is added to in requestMonthData.
     */
    public CalendarActivity() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        Date nowDate = new Date(System.currentTimeMillis());
        todayString = sdf.format(nowDate);
        currentYear = Integer.parseInt(todayString.split("-")[0]);
        currentMonth = Integer.parseInt(todayString.split("-")[1]);
        currentDay = Integer.parseInt(todayString.split("-")[2]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_calendar, null);
        setContentView(view);
        StatusBarUtils.setStatusBar(this);
        BehavioralRecordUtil.doforwardFriends(getApplicationContext(), "03020401");
        BehavioralRecordUtil.doforwardFriends(getApplicationContext(), "03020301");
        currentMonthView = findViewById(R.id.currentMonth);
        continuedDaysView = findViewById(R.id.tv_yong_yao_days);//坚持用药多少天
        forgottenDaysView = findViewById(R.id.tv_wang_ji_yao);//忘记用药多少天
        backButton = findViewById(R.id.iv_title_bar_left);
        TextView titleView = findViewById(R.id.tv_title_bar_text);
        TextView rightTitleView = findViewById(R.id.tv_title_bar_right);
        titleView.setText("用药查看");
        rightTitleView.setVisibility(View.GONE);
        prevMonthButton = findViewById(R.id.prevMonth);
        nextMonthButton = findViewById(R.id.nextMonth);
        // Starts hidden because the screen opens on the current month, offset 0, and later months
        // are not reachable.
        nextMonthButton.setVisibility(View.INVISIBLE);
        dataLayout = findViewById(R.id.ll_data);
        progressLayout = findViewById(R.id.ll_progress);
        alwaysProgressBar = findViewById(R.id.pb_always);
        alwaysTextView = findViewById(R.id.tv_always);
        forgetProgressBar = findViewById(R.id.pb_forget);
        forgetTextView = findViewById(R.id.tv_forget);
        bindClickListeners();
        // The listener returns false on a fling, so swipes on the grid do not change the month;
        // only the buttons do.
        gestureDetector = new GestureDetector(this, new FlingIgnoringListener());
        viewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clearing the flipper first means the first grid loadCurrentMonth adds goes in at index
        // 0.
        viewFlipper.removeAllViews();
        loadCurrentMonth();
    }

    private class FlingIgnoringListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }

    /**
     * 给事件定义监听器
     */
    private void bindClickListeners() {
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPrevMonthClick();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextMonthClick();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载当前月份的内容
     */
    private void loadCurrentMonth() {
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Captured so a failed load can restore this same offset. On this path the offset does not
        // change, so a restore only resets the next button and the layouts.
        final int previousOffset = monthOffset;
        requestMonthData(new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // A null reply returns here, and the error path logs. In both cases the progress
                // layout is hidden again and the grid on screen is not replaced.
                if (null == object) {
                    restoreAfterFailedLoad(previousOffset);
                    return;
                }
                // fastjson maps the reply onto the summary entity. If that gives null, a grid is
                // still built, but the day counts and progress bars keep their old values.
                DoseRecConditionForgivenMonth doseRecConditionForgivenMonth = JSONObject.toJavaObject(object, DoseRecConditionForgivenMonth.class);
                setupGridView();
                calendarAdapter = new CalendarAdapter(CalendarActivity.this, getResources(), monthOffset, baseYear, currentYear, currentMonth, currentDay, doseRecConditionForgivenMonth);
                setupGridView();
                gridView.setAdapter(calendarAdapter);
                // Added at index 0 without removing anything, so this path expects an empty
                // flipper, as onCreate and onRestart leave it.
                viewFlipper.addView(gridView, 0);
                // Called after the adapter is set because the title reads the selected year and
                // month from calendarAdapter.
                setMonthTitle(currentMonthView);
                if (null != doseRecConditionForgivenMonth) {
                    continuedDaysView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgottenDaysView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                    alwaysProgressBar.setProgress(doseRecConditionForgivenMonth.getContinuedDays());
                    forgetProgressBar.setProgress(doseRecConditionForgivenMonth.getForgottenDays());

                    alwaysTextView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgetTextView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                }
                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                restoreAfterFailedLoad(previousOffset);
            }
        });
    }

    /**
     * Converts currentMonth plus monthOffset into a calendar year and month and sends them as
     * givenMonth, together with the patient id, token and secret key from preferences. Example:
     * with month 3 and offset -4, month_c is -1. Java's -1 % 12 is -1, so the month is 11 and the
     * year is currentYear - 1 + 0, the previous year.
     */
    private void requestMonthData(ServiceServletProxy.Callback<JSONObject> callback) {
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        int year_num = currentYear; // 得到当前的年份
        int month_num = baseYear;
        int month_c = currentMonth + monthOffset;
        int inRealMonth = 12;
        // 根据月份偏移量计算所选的年份和月份
        if (month_c > 0) {
            // Positive month_c: a remainder of 0 means December, so inRealMonth keeps 12 and one
            // year is taken back. For example, month_c 12 gives December of currentYear, and
            // month_c 15 gives month 3 of the next year.
            month_num = month_c % 12;
            if (month_num == 0) {
                year_num = this.currentYear + month_c / 12 - 1;
            } else {
                inRealMonth = month_c % 12;
                year_num = this.currentYear + month_c / 12;
            }
        } else {
            // Zero or negative month_c: Java's remainder keeps the sign, so 12 plus it gives the
            // month, and the year is one back plus the whole years in month_c. month_c 0 is
            // December of the previous year; -12 is December two years back.
            inRealMonth = 12 + month_c % 12;
            year_num = this.currentYear - 1 + month_c / 12;
        }

        int selectYear = year_num;
        int selectMonth = inRealMonth;

        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);//登录token
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String resource = "module=STW&action=DoseRec&method=getDoseRecConditionForgivenMonth&token=" + token;
        JSONObject request = new JSONObject();
        request.put("patientId", patientId);
        // Pads single-digit months so givenMonth always has a two-digit month, for example 3 is
        // sent as 03.
        if (selectMonth < 10) {
            request.put("givenMonth", selectYear + "-0" + selectMonth);
        } else {
            request.put("givenMonth", selectYear + "-" + selectMonth);
        }
        // The reply goes to the callback each caller supplies; this method does not touch the grid
        // itself.
        ServiceServletProxy.getDefault().request(resource, request, secretKey, callback);
    }

    /**
     * 点击下月弹出动画效果
     */
    private void onNextMonthClick() {
        // Increments first, then checks. Reaching 0 loads the current month and hides the button;
        // going above 0 undoes the step, so the offset never passes 0; staying negative just loads
        // the later month.
        monthOffset++;
        if (monthOffset >= 0) {
            if (monthOffset == 0) {
                showNextMonthAnimated();
                nextMonthButton.setVisibility(View.INVISIBLE);
            } else {
                nextMonthButton.setVisibility(View.INVISIBLE);
                monthOffset--;
            }
        } else {
            showNextMonthAnimated();
        }
    }

    private void showNextMonthAnimated() {
        // onNextMonthClick has already raised the offset, so one less is the month still on
        // screen, and a failure rolls back to it.
        final int previousOffset = monthOffset - 1;
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        requestMonthData(new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (null == object) {
                    restoreAfterFailedLoad(previousOffset);
                    return;
                }
                DoseRecConditionForgivenMonth doseRecConditionForgivenMonth = JSONObject.toJavaObject(object, DoseRecConditionForgivenMonth.class);
                // The new grid goes in behind the grid on screen: at index 1, or at 0 when no
                // month has been shown yet.
                setupGridView();
                Calendar calendar = Calendar.getInstance();
                calendarAdapter = new CalendarAdapter(CalendarActivity.this, getResources(), monthOffset, baseYear, currentYear, currentMonth, currentDay, doseRecConditionForgivenMonth);
                gridView.setAdapter(calendarAdapter);
                setMonthTitle(currentMonthView);
                flipperIndex = viewFlipper.getChildCount();
                viewFlipper.addView(gridView, flipperIndex);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_left_out));
                // Once showNext has moved to the new grid, the old one at index 0, if any, is removed.
                // This leaves one child, which the next switch relies on.
                viewFlipper.showNext();
                if (flipperIndex > 0) {
                    viewFlipper.removeViewAt(0);
                }

                if (null != doseRecConditionForgivenMonth) {
                    continuedDaysView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgottenDaysView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                    alwaysProgressBar.setProgress(doseRecConditionForgivenMonth.getContinuedDays());
                    forgetProgressBar.setProgress(doseRecConditionForgivenMonth.getForgottenDays());
                    alwaysTextView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgetTextView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                }
                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                restoreAfterFailedLoad(previousOffset);
            }
        });
    }

    /**
     * 点击上月弹出动画效果
     */
    private void onPrevMonthClick() {
        // No lower bound: the user can step back any number of months. The next button is shown
        // because the offset is now below 0.
        monthOffset--;
        nextMonthButton.setVisibility(View.VISIBLE);
        showPrevMonthAnimated();
    }

    private void showPrevMonthAnimated() {
        // monthOffset has already been lowered, so plus one is the month still shown, used to roll
        // back on failure.
        final int previousOffset = monthOffset + 1;
        requestMonthData(new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if (null == object) {
                    restoreAfterFailedLoad(previousOffset);
                    return;
                }
                DoseRecConditionForgivenMonth doseRecConditionForgivenMonth = JSONObject.toJavaObject(object, DoseRecConditionForgivenMonth.class);
                setupGridView();
                calendarAdapter = new CalendarAdapter(CalendarActivity.this, getResources(), monthOffset, baseYear, currentYear, currentMonth, currentDay, doseRecConditionForgivenMonth);
                gridView.setAdapter(calendarAdapter);
                flipperIndex = viewFlipper.getChildCount();
                viewFlipper.addView(gridView, flipperIndex);
                setMonthTitle(currentMonthView);
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_in));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(CalendarActivity.this, R.anim.push_right_out));
                // With two children and index 0 on screen, ViewFlipper wraps backwards to the last
                // child, which is the new grid. The old grid at index 0 is then removed.
                viewFlipper.showPrevious();
                if (flipperIndex > 0) {
                    viewFlipper.removeViewAt(0);
                }

                if (null != doseRecConditionForgivenMonth) {
                    continuedDaysView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgottenDaysView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                    alwaysProgressBar.setProgress(doseRecConditionForgivenMonth.getContinuedDays());
                    forgetProgressBar.setProgress(doseRecConditionForgivenMonth.getForgottenDays());
                    alwaysTextView.setText(doseRecConditionForgivenMonth.getContinuedDays() + "天");
                    forgetTextView.setText(doseRecConditionForgivenMonth.getForgottenDays() + "天");
                }
                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                restoreAfterFailedLoad(previousOffset);
            }
        });
    }

    /**
     * Shared by every load path. It puts the offset back to the month still on screen and shows
     * the next button only for past months. It then swaps the spinner back for the data layout,
     * which still holds the previous grid and counts.
     */
    private void restoreAfterFailedLoad(int previousOffset) {
        monthOffset = previousOffset;
        nextMonthButton.setVisibility(monthOffset < 0 ? View.VISIBLE : View.INVISIBLE);
        dataLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Sets text of the form year年month月 followed by a tab, read from calendarAdapter, so the
     * adapter must be assigned before this is called.
     */
    public void setMonthTitle(TextView currentMonthView) {
        currentMonthView.setText(new StringBuffer().append(calendarAdapter.getSelectedYear()).append("年").append(calendarAdapter.getSelectedMonth()).append("月").append("\t"));
    }

    /**
     * Builds a fresh GridView in the gridView field on each call, replacing the reference. Callers
     * must set its adapter and add it to the flipper afterwards.
     */
    private void setupGridView() {
        LinearLayout.LayoutParams gridLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        Display display = getWindowManager().getDefaultDisplay();
        int displayWidth = display.getWidth();
        int displayHeight = display.getHeight();
        gridView = new GridView(this);
        gridView.setNumColumns(7);
        gridView.setColumnWidth(40);

        if (displayWidth == 720 && displayHeight == 1280) {// 衡量尺寸
            gridView.setColumnWidth(40);
        }
        gridView.setGravity(Gravity.CENTER_VERTICAL);
        // GridView的聚焦 ，在OnItemSelected选中；不想选中在此设置为透明
        gridView.setSelector(new ColorDrawable(0));
        gridView.setOnTouchListener(new View.OnTouchListener() {
            // 将gridview中的触摸事件回传给gestureDetector
            public boolean onTouch(View v, MotionEvent event) {
                // When this returns false, the GridView handles the touch itself, which is how
                // item clicks still reach the listener below.
                return CalendarActivity.this.gestureDetector.onTouchEvent(event);
            }
        });
        // 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int startPosition = calendarAdapter.getFirstRowEnd();
                int endPosition = calendarAdapter.getLastDayIndex();
                // Opens a record only when position + 7 is at least getFirstRowEnd and position is
                // at most getLastDayIndex - 7. Other cells do nothing.
                if (startPosition <= position + 7 && position <= endPosition - 7) {
                    // Takes the cell text before the first dot as the day number and pads it, so 5
                    // becomes 05.
                    String scheduleDay = calendarAdapter.getCell(position).split("\\.")[0];
                    if (Integer.parseInt(scheduleDay) < 10) {
                        scheduleDay = "0" + scheduleDay;
                    }
                    String selectYear = calendarAdapter.getSelectedYear();
                    String selectMonth = calendarAdapter.getSelectedMonth();
                    if (Integer.parseInt(selectMonth) < 10) {
                        selectMonth = "0" + selectMonth;
                    }
                    // Gives year-MM-dd, which UseMedicineRecordActivity receives as the date
                    // extra, alongside the fixed cal extra.
                    String scheduleDate = selectYear + "-" + selectMonth + "-" + scheduleDay;
                    Intent intent = new Intent(CalendarActivity.this, UseMedicineRecordActivity.class);
                    intent.putExtra("cal", "cla");
                    intent.putExtra("date", scheduleDate);
                    startActivity(intent);
                }
            }
        });
        gridView.setLayoutParams(gridLayoutParam);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rebuilds from an empty flipper at the unchanged monthOffset, so returning to this screen
        // shows the same month with freshly loaded data.
        viewFlipper.removeAllViews();
        loadCurrentMonth();
    }
}
