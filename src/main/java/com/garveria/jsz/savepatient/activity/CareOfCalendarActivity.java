/*
 * Shows a month calendar of dose records for one plan, fetched from a remote service, and lets the
 * user page back through earlier months but never past the current one. Navigation changes only
 * monthOffset. requestDoseRecords turns today's month plus that offset into a "yyyy-MM" month and
 * sends it with the plan id and the stored token. Each load method then builds a new GridView with
 * a CalendarAdapter from the reply. The ViewFlipper holds the grid on screen: next and previous
 * loads add the new grid, animate to it and drop the old one. While a request runs, the data
 * layout is hidden and a progress layout is shown.
 */
package com.garveria.jsz.savepatient.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.CalendarAdapter;
import com.garveria.jsz.savepatient.entity.DoseRecConditionForgivenMonth;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/*
功能：用药记录日历显示。
 */
public class CareOfCalendarActivity extends AppCompatActivity {

    /**
     * Receives each touch on the current grid through the touch listener set in setupGridView.
     */
    private GestureDetector gestureDetector = null;
    private CalendarAdapter calendarAdapter = null;
    private ViewFlipper flipper = null;
    private GridView calendarGrid = null;
    // 月偏移, 年偏移
    private int monthOffset = 0;
    /**
     * Added to currentYear in requestDoseRecords and passed to each adapter; only the back
     * button's reset writes it.
     */
    private int yearOffset = 0;
    // 当前的year, 当前的month, 当前的day
    private int currentYear = 0;
    private int currentMonth = 0;
    private int currentDay = 0;
    private String today = "";
    /**
     * Child count of the flipper just before the latest grid was added, which is the index that
     * grid now holds.
     */
    private int pageIndex = 0;
    private String planId;
    private TextView monthTitle = null;
    private ImageView prevMonthButton = null;
    private ImageView nextMonthButton = null;
    private ImageView backButton = null;
    private LinearLayout dataLayout = null;
    private FrameLayout progressLayout = null;

    /**
     * Fixed when the object is created. The "yyyy-M-d" pattern writes month and day without
     * leading zeros, so each split part parses directly; for example, the ninth day of the third
     * month gives month 3 and day 9.
     */
    public CareOfCalendarActivity() {
        Date time = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-M-d");
        today = formatter.format(time);
        currentYear = Integer.parseInt(today.split("-")[0]);
        currentMonth = Integer.parseInt(today.split("-")[1]);
        currentDay = Integer.parseInt(today.split("-")[2]);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careofcalendar);
        monthTitle = (TextView) findViewById(R.id.currentMonth);
        backButton = (ImageView) findViewById(R.id.iv_top_back);
        prevMonthButton = (ImageView) findViewById(R.id.prevMonth);
        nextMonthButton = (ImageView) findViewById(R.id.nextMonth);
        //不允许向后查询
        nextMonthButton.setVisibility(View.INVISIBLE);
        dataLayout = (LinearLayout) findViewById(R.id.ll_data);
        progressLayout = (FrameLayout)findViewById(R.id.ll_progress);

        // Read once; every request, for any month, sends this same planId.
        planId = getIntent().getStringExtra("planId");
        Log.d("CalendarActivity", "onCreate: " + planId);

        //点击向前,向后翻页,点击back返回
        setupNavListeners();

        // 手势监听
        gestureDetector =  new GestureDetector(this, new FlingListener());
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Starting empty means later child counts include only the grids added by the load
        // methods.
        flipper.removeAllViews();

        //显示当前月份
        loadCurrentMonth();
    }

    /**
     * 点击事件 向前翻页
     */
    private void showPrevMonth() {
        // There is no lower bound, so the user may page back any number of months; the next button
        // reappears because a later month now exists.
        monthOffset--;
        nextMonthButton.setVisibility(View.VISIBLE);
        loadPrevMonth();
    }
    /**
     * 点击事件 向后翻页,仅到当前月
     */
    private void showNextMonth() {
        // Trace: from -2 the offset moves to -1 and that month loads with the button still
        // visible; from -1 it moves to 0, the current month loads and the button hides; from 0 the
        // step to 1 is undone and nothing loads, so monthOffset never exceeds 0.
        monthOffset++;
        if (monthOffset < 0) {
            loadNextMonth();
        }else {
            if(monthOffset == 0) {
                loadNextMonth();
                nextMonthButton.setVisibility(View.INVISIBLE);
            }else {
                nextMonthButton.setVisibility(View.INVISIBLE);
                monthOffset--;
            }
        }
    }
    /**
     * 显示日历那个月
     */
    public void showMonthTitle(TextView text) {
        // Needs calendarAdapter to be set, so it is only called after an adapter is built; the
        // text is the adapter's year, 年, its month, 月 and a tab.
        StringBuffer textDate = new StringBuffer();
        textDate.append(calendarAdapter.getShowYear()).append("年")
                .append(calendarAdapter.getShowMonth()).append("月").append("\t");
        text.setText(textDate);
    }

    /**
     * 设置GridVIew 参数
     */
    private void setupGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHigh = display.getHeight();
        calendarGrid = new GridView(this);
        // Seven columns, one for each day of the week.
        calendarGrid.setNumColumns(7);
        calendarGrid.setColumnWidth(40);
        if (screenWidth == 720 && screenHigh == 1280) {
            calendarGrid.setColumnWidth(40);
        }
        calendarGrid.setGravity(Gravity.CENTER_VERTICAL);
        // A transparent selector hides the default highlight on a pressed cell.
        calendarGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // 取消点击的默认效果
        // 触摸事件交给手势检测
        calendarGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's result decides whether the touch counts as consumed; because
                // FlingListener returns false on a fling, swipes do not change the month.
                return gestureDetector.onTouchEvent(event);
            }
        });
        calendarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                // The clicked position is not passed on; the adapter handles the click by itself.
                calendarAdapter.onItemClicked();
            }
        });
        calendarGrid.setLayoutParams(params);
    }
    /**
     * 回退，向前翻页,返回到查看该用户药历
     */
    private void setupNavListeners() {
        prevMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrevMonth();
            }
        });
        nextMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNextMonth();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the paging state and today's date fields, then closes the screen.
                monthOffset = 0; // 当前月的偏移
                yearOffset = 0; // 当前年的偏移
                currentYear = 0;
                currentMonth = 0; // 当前的月
                currentDay = 0; // 当前的日
                pageIndex = 0;
                CareOfCalendarActivity.this.finish();
            }
        });
    }

    /**
     * 加载本月日历
     *
     */
    private void loadCurrentMonth() {
        // Progress shows while the request runs; every callback branch below brings the data
        // layout back.
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        requestDoseRecords(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                handleResponse(data);
            }
            public void handleResponse(JSONArray result) {
                // On a null result or an error, only the spinner is hidden; no grid is
                // built and the earlier page and title stay.
                if (result == null) {
                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    //将返回的json对象解析为list数组
                    List<DoseRecConditionForgivenMonth> doseRecordList = JSONArray.parseArray(result.toJSONString(), DoseRecConditionForgivenMonth.class);

                    Log.d("CalendarActivity", "success:本月的吃药情况： " + JSON.toJSONString(doseRecordList));
                    setupGridView();
                    // Built with monthOffset as it stands when the reply arrives; at startup that
                    // is 0, the current month.
                    calendarAdapter = new CalendarAdapter(CareOfCalendarActivity.this, getResources(), monthOffset,
                            yearOffset, currentYear, currentMonth, currentDay, doseRecordList);
                    setupGridView();
                    calendarGrid.setAdapter(calendarAdapter);

                    // The flipper was emptied in onCreate, so this grid becomes its only child and
                    // is the one shown.
                    flipper.addView(calendarGrid, 0);
                    showMonthTitle(monthTitle);
                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void error(SystemException e) {
                // Logs the exception with this callback as its source.
                com.evvinix.common.Log.error(this, e);

                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 显示后面一个月
     */
    private void loadNextMonth() {
        // Called from showNextMonth after monthOffset has already been raised, so the request asks
        // for the newer month.
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);

        requestDoseRecords(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                handleResponse(data);
            }

            public void handleResponse(JSONArray result) {
                if (result == null) {
                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    //将返回的json对象解析为list数组
                    List<DoseRecConditionForgivenMonth> doseRecordList = JSONArray.parseArray(result.toJSONString(), DoseRecConditionForgivenMonth.class);
                    Log.d("CalendarActivity", "success:下个月的吃药情况： " + JSON.toJSONString(doseRecordList));

                    // Each new grid goes in after the page on screen: at index 1, or at 0 when no
                    // month has been shown yet.
                    setupGridView();
                    Calendar.getInstance();
                    // Reads monthOffset when the reply arrives, whereas loadPrevMonth uses the
                    // offset it captured when sending the request.
                    calendarAdapter = new CalendarAdapter(CareOfCalendarActivity.this, getResources(), monthOffset,
                            yearOffset, currentYear, currentMonth, currentDay,doseRecordList);
                    calendarGrid.setAdapter(calendarAdapter);
                    showMonthTitle(monthTitle);
                    pageIndex = flipper.getChildCount();
                    flipper.addView(calendarGrid, pageIndex);
                    // Moving forward uses the push_left animation pair; loadPrevMonth uses the
                    // push_right pair.
                    flipper.setInAnimation(AnimationUtils.loadAnimation(
                            CareOfCalendarActivity.this, R.anim.push_left_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(
                            CareOfCalendarActivity.this , R.anim.push_left_out));
                    // Animates to the new page; removing the old page at index 0, if any, then
                    // leaves only the new grid in the flipper.
                    flipper.showNext();
                    if (pageIndex > 0) {
                        flipper.removeViewAt(0);
                    }

                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }
            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * 显示前面一个月
     */
    private void loadPrevMonth() {
        dataLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // Captured when the request is sent, so the grid is built for the month that was asked for
        // even if monthOffset changes before the reply.
        final int requestOffset = monthOffset;

        requestDoseRecords(new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                handleResponse(data);
            }

            public void handleResponse(JSONArray result) {
                if (result == null) {
                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                } else {
                    //将返回的json对象解析为list数组
                    List<DoseRecConditionForgivenMonth> doseRecordList = JSONArray.parseArray(result.toJSONString(), DoseRecConditionForgivenMonth.class);
                    Log.d("CalendarActivity", "success:上个月的吃药情况： " + JSON.toJSONString(doseRecordList));

                    setupGridView();

                    calendarAdapter = new CalendarAdapter(CareOfCalendarActivity.this, getResources(), requestOffset,
                            yearOffset, currentYear, currentMonth, currentDay,doseRecordList);
                    calendarGrid.setAdapter(calendarAdapter);
                    // With one grid shown, childCount is 1, so the new grid goes to index 1 and
                    // the old one at index 0 is removed after the flip.
                    pageIndex = flipper.getChildCount();
                    showMonthTitle(monthTitle);

                    flipper.addView(calendarGrid, pageIndex);
                    flipper.setInAnimation(AnimationUtils.loadAnimation(
                            CareOfCalendarActivity.this, R.anim.push_right_in));
                    flipper.setOutAnimation(AnimationUtils.loadAnimation(
                            CareOfCalendarActivity.this, R.anim.push_right_out));
                    // With two pages and index 0 shown, showPrevious wraps around to the new page
                    // at index 1 and plays the right-hand animation; the old page is then removed.
                    flipper.showPrevious();
                    if (pageIndex > 0) {
                        flipper.removeViewAt(0);
                    }

                    dataLayout.setVisibility(View.VISIBLE);
                    progressLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

                dataLayout.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * 滑动事件
     */
    private class FlingListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Returns false for every fling, so swiping across the grid never changes the month;
         * paging happens only through the arrow buttons.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }
    /**
     * Turns today's month plus monthOffset into a year and a month, formats them as "yyyy-MM" and
     * sends them with planId to the dose-record service; the given callback receives the reply.
     */
    private void requestDoseRecords(ServiceServletProxy.Callback<JSONArray> callback){
        // 设置相隔的年数
        int clickYear = currentYear + yearOffset;
        // 设置相隔的月数
        Log.e("CalendarActivity", "这是查询的月" + monthOffset);

        int clickMonth = currentMonth + monthOffset;
        // Since monthOffset is at most 0, positive totals stay in the current year; for example,
        // month 3 with offset -1 gives month 2, and a total of 12 becomes December of the current
        // year through the % 12 == 0 case.
        if (clickMonth > 0) {
            if (clickMonth % 12 == 0) {
                clickYear = currentYear + clickMonth / 12 - 1;
                clickMonth = 12;
            } else {
                clickYear = currentYear + clickMonth / 12;
                clickMonth = clickMonth % 12;
            }
        } else {
            // Zero or negative totals fall into earlier years, and Java division and remainder
            // truncate toward zero. From month 3, offset -3 gives 0, which becomes year Y-1 and
            // month 12. Offset -8 gives -5, which becomes Y-1 and month 7. Offset -15 gives -12,
            // which becomes Y-2 and month 12.
            clickYear = currentYear - 1 + clickMonth / 12;
            clickMonth = clickMonth % 12 + 12;
            if (clickMonth % 12 == 0) {
            }
        }
        // The token goes into the URL query; the secret key goes to the proxy along with the
        // params.
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);

        String url = "module=STW&action=DoseRec&method=getDoseRecDetailForGivenPlanId&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("planId", planId);
        // Pads single-digit months with a zero, so month 7 becomes "-07" and the month part always
        // has two digits.
        if (clickMonth < 10) {
            params.put("givenMonth", clickYear + "-0" + clickMonth);
        }else {
            params.put("givenMonth", clickYear + "-" + clickMonth);
        }

        // The reply reaches the callback's success method, and a failure reaches its error method.
        ServiceServletProxy.getDefault().request(url, params, secretKey, callback);
    }
}
