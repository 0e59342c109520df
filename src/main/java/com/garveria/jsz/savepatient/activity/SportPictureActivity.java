/*
 * Shows three weekly bar charts of exercise duration, one per activity type, for either a 29-day
 * month window or a 364-day year window. Arrow buttons page either window backward and forward.
 * onCreate injects the views, sets the title and starts a month load for the window ending now.
 * Every later mode switch or page click calls clearData, moves startTime/endTime, writes the range
 * text and starts loadMonthRecords or loadYearRecords. The server callbacks append capped
 * durations and labels to the shared per-chart lists and redraw each chart, then re-enable the
 * arrow and mode buttons that the click handler turned off before the request.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportMonthRecordBean;
import com.garveria.jsz.savepatient.bean.SportYearRecordBean;
import com.garveria.jsz.savepatient.charts.BarChart03View;
import com.garveria.jsz.savepatient.charts.BarChartThreeView;
import com.garveria.jsz.savepatient.charts.BarChartTwoView;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarData;

/**
 * Holds one pair of time bounds, a year span and nine lists shared by both modes. Month and year
 * data draw into the same three chart widgets, while only one of the two range bars (rlMonth,
 * rlYear) is visible at a time.
 */
public class SportPictureActivity extends AppCompatActivity {

    /**
     * 标题栏
     */
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;

    @InjectView(R.id.sport_radiobutton_month)
    RadioButton sportRadiobuttonMonth;
    @InjectView(R.id.sport_radiobutton_year)
    RadioButton sportRadiobuttonYear;

    @InjectView(R.id.year_sport_left_iv)
    ImageView yearSportLeftIv;
    @InjectView(R.id.year_sport_time)
    TextView yearSportTime;
    @InjectView(R.id.year_sport_right_iv)
    ImageView yearSportRightIv;
    @InjectView(R.id.month_sport_left_iv)
    ImageView monthSportLeftIv;
    @InjectView(R.id.month_sport_time)
    TextView monthSportTime;
    @InjectView(R.id.month_sport_right_iv)
    ImageView monthSportRightIv;
    @InjectView(R.id.barchartone)
    BarChart03View barchartone;
    @InjectView(R.id.barcharttwo)
    BarChartTwoView barcharttwo;
    @InjectView(R.id.barcharthree)
    BarChartThreeView barcharthree;
    @InjectView(R.id.rl_year)
    RelativeLayout rlYear;
    @InjectView(R.id.rl_month)
    RelativeLayout rlMonth;
    @InjectView(R.id.activity_history_image)
    LinearLayout activityHistoryImage;
    @InjectView(R.id.oxy_activity_TextView)
    TextView oxy_activity_TextView;
    @InjectView(R.id.rourenxing_activity_TextView)
    TextView rourenxing_activity_TextView;
    @InjectView(R.id.qixie_activity_TextView)
    TextView qixie_activity_TextView;

    /**
     * Per-chart bar heights in arrival order, one value per week item from the server, capped at
     * 600. The callbacks append to them, so clearData must empty them before each new request.
     */
    List<Double> oxyDurations = new LinkedList<>();
    List<Double> resistanceDurations = new LinkedList<>();
    List<Double> dailyDurations = new LinkedList<>();
    /**
     * Series lists handed to the charts; each refresh call appends one BarData wrapping the
     * matching duration list.
     */
    private List<BarData> oxyBarData = new ArrayList<>();
    private List<BarData> resistanceBarData = new ArrayList<>();
    private List<BarData> dailyBarData = new ArrayList<>();
    /**
     * Bounds of the window on screen, in epoch milliseconds; the arrow handlers derive the next
     * window from these, so they must stay in step with the range text shown.
     */
    private long startTime;
    private long endTime;
    /**
     * Length of the year window, set only when the year button is clicked; the year arrows reuse
     * it.
     */
    private long rangeMillis;
    private String currentYearText;
    /**
     * Axis labels kept index-aligned with the duration lists: one label, possibly empty, for each
     * duration added.
     */
    List<String> oxyLabels = new ArrayList<>();
    List<String> resistanceLabels = new ArrayList<>();
    List<String> dailyLabels = new ArrayList<>();
    /**
     * Filled in initDateLabels with the 52 strings 第1周 to 第52周.
     */
    private String[] weekLabels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport_picturee);
        // Views must be injected before initTitleBar and initDateLabels, since both write to
        // injected fields and initDateLabels starts the first month load.
        ButterKnife.inject(this);
        initTitleBar();
        initDateLabels();
    }

    private void initDateLabels() {
        weekLabels = new String[52];
        for (int i = 0;i < weekLabels.length;i++){
            weekLabels[i] = "第" + (i + 1) + "周";
        }
        // currentYearMonth() yields a yyyy-MM string; initMonthView, called next, overwrites this
        // text with the month window's date range.
        String s = currentYearMonth();
            monthSportTime.setText(s);
            initMonthView();
            // The first four characters of yyyy-MM are the year, which the year bar shows until
            // the year button replaces it with a date range.
            currentYearText = currentYearMonth().substring(0, 4);
            yearSportTime.setText(currentYearText);
    }

    private void initTitleBar() {
        tvTitleBarText.setText("运动图表");
        // The right title item stays empty; it is still bound to onClick, where no case handles
        // it.
        tvTitleBarRight.setText("");
    }


    /**
     * 这个方法是专门设置单击手机返回按钮的反应
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens SportRecordActivity and closes this screen, returning true so the
        // default back handling does not also run; the title bar's left icon only calls finish.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent i = new Intent(SportPictureActivity.this,
                    SportRecordActivity.class);
            startActivity(i);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 拉取月的数据
     */

  private void loadMonthRecords(String startDate, String endDate){
      // Identity values come from preferences and are null when missing. patientId and the two
      // dates go in the JSON body, while the token goes in the query string; the dates are
      // yyyy-MM-dd strings from formatDate.
      String sPatientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
      String sSecretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
      String sToken = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
      JSONObject parameters = new JSONObject();
      parameters.put("patientId", sPatientId);
      parameters.put("startDate", startDate);
      parameters.put("endDate", endDate);

      String url = "module=STW&action=ActivityRec&method=activityStats4WeekBackwardWithMon&token=" + sToken;

      // Results arrive through this callback: success hands the array to onMonthRecords, and error
      // redraws the charts from the lists cleared before the request.
      ServiceServletProxy.getDefault().request(url, parameters, sSecretKey, new ServiceServletProxy.Callback<SportMonthRecordBean[]>() {
          @Override
          public void success(SportMonthRecordBean[] result) {
              onMonthRecords((SportMonthRecordBean[]) result);
          }


              public void onMonthRecords(SportMonthRecordBean[] result) {
                  // A null or empty result still redraws all three charts from the already cleared
                  // lists, so old bars disappear. It then re-enables the controls that the month
                  // handlers turned off.
                  if (result == null || result.length == 0) {
                      refreshOxyChart();
                      refreshResistanceChart();
                      refreshDailyChart();
                      monthSportRightIv.setClickable(true);
                      monthSportLeftIv.setClickable(true);
                      sportRadiobuttonYear.setClickable(true);
                      return;
                  }
                  // Each bean is one activity type: its name picks the chart, and its duration
                  // list becomes that chart's bars in order.
                  for (SportMonthRecordBean monthsBean : result) {
                      ArrayList<SportMonthRecordBean.DurationListBean> durationListBeans = new ArrayList<>();
                      if (monthsBean.getActivityTypeName() != null) {
                          // 有氧运动 items go to the first chart (barchartone) and its oxy lists.
                          if ("有氧运动".equals(monthsBean.getActivityTypeName())) {
                              oxy_activity_TextView.setText(monthsBean.getActivityTypeName());
                              durationListBeans.clear();
                              durationListBeans = (ArrayList<SportMonthRecordBean.DurationListBean>) monthsBean.getDurationList();
                              for (SportMonthRecordBean.DurationListBean monthDurationItems : durationListBeans) {
                                  Double monthDouble = Double.valueOf(monthDurationItems.getDuration());
                                  // Durations at or above 600 are stored as 600: 750 becomes 600,
                                  // while 420 stays 420. The same cap applies in every branch
                                  // below.
                                  if (monthDouble >= 600.0) {
                                      monthDouble = 600.0;
                                      oxyDurations.add(monthDouble);
                                  } else {
                                      oxyDurations.add(monthDouble);
                                  }
                                  // Month bars are each labelled with their week start date, one
                                  // label per duration.
                                  oxyLabels.add(monthDurationItems.getWeekStartDate());
                              }
                              refreshOxyChart();
                          } else if ("抗阻力运动".equals(monthsBean.getActivityTypeName())) {
                              qixie_activity_TextView.setText(monthsBean.getActivityTypeName());
                              durationListBeans.clear();
                              durationListBeans = (ArrayList<SportMonthRecordBean.DurationListBean>) monthsBean.getDurationList();
                              for (SportMonthRecordBean.DurationListBean monthDurationItems : durationListBeans) {
                                  Double monthDouble = Double.valueOf(monthDurationItems.getDuration());
                                  if (monthDouble >= 600.0) {
                                      monthDouble = 600.0;
                                      resistanceDurations.add(monthDouble);
                                  } else {
                                      resistanceDurations.add(monthDouble);
                                  }
                                  resistanceLabels.add(monthDurationItems.getWeekStartDate());
                              }
                                  refreshResistanceChart();
                              }else {
                                  rourenxing_activity_TextView.setText(monthsBean.getActivityTypeName());
                                  durationListBeans.clear();
                                  durationListBeans = (ArrayList<SportMonthRecordBean.DurationListBean>) monthsBean.getDurationList();
                                  for (SportMonthRecordBean.DurationListBean monthDurationItems : durationListBeans) {
                                      Double monthDouble = Double.valueOf(monthDurationItems.getDuration());
                                      if (monthDouble >= 600.0) {
                                          monthDouble = 600.0;
                                          dailyDurations.add(monthDouble);
                                      } else {
                                          dailyDurations.add(monthDouble);
                                      }
                                    dailyLabels.add(monthDurationItems.getWeekStartDate());
                                  }
                                      refreshDailyChart();
                                  }
                              }else{
                                  refreshOxyChart();
                                  refreshResistanceChart();
                                  refreshDailyChart();
                              }
                  }

                  // Reached after every bean is processed, so paging is possible again only once
                  // this response has been handled.
                  monthSportRightIv.setClickable(true);
                  monthSportLeftIv.setClickable(true);
                  sportRadiobuttonYear.setClickable(true);
              }

          @Override
          public void error(SystemException error) {
              Log.error(this, error);
              refreshOxyChart();
              refreshResistanceChart();
              refreshDailyChart();
              monthSportRightIv.setClickable(true);
              monthSportLeftIv.setClickable(true);
              sportRadiobuttonYear.setClickable(true);
          }
      });

  }

    /*
    * 拉取年的数据
    *
    */
    private void loadYearRecords(String startDate,String endDate){
        // Uses the same credentials and body as loadMonthRecords; only the server method in the
        // URL differs.
        String sPatientId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.PatientId, null);
        String sSecretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String sToken = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject parameters = new JSONObject();
        parameters.put("patientId", sPatientId);
        parameters.put("startDate", startDate);
        parameters.put("endDate", endDate);
        android.util.Log.e("年的图表数据",startDate+"----------------"+endDate);
        // Captured as final so both callbacks can log how long the request took.
        final long requestStartTime = System.currentTimeMillis();
        android.util.Log.e("开始时间","时间"+requestStartTime);
        String url = "module=STW&action=ActivityRec&method=activityStatsByYearWeekBackward&token=" + sToken;
        ServiceServletProxy.getDefault().request(url, parameters,sSecretKey,new ServiceServletProxy.Callback<SportYearRecordBean[]>() {
            @Override
            public void success(SportYearRecordBean[] result) {
                onYearRecords((SportYearRecordBean[])result);
            }

            public void onYearRecords(SportYearRecordBean[] result){
                android.util.Log.e("成功耗时时间","时间"+(System.currentTimeMillis()-requestStartTime));
                // A null or empty result redraws empty charts and re-enables the year arrows and
                // the month button.
                if (result ==null || result.length ==0){
                    refreshOxyChart();
                    refreshResistanceChart();
                    refreshDailyChart();
                    yearSportLeftIv.setClickable(true);
                    yearSportRightIv.setClickable(true);
                    sportRadiobuttonMonth.setClickable(true);
                    return;
                }
                for (SportYearRecordBean yearRecordBeans : result) {
                    List<SportYearRecordBean.DurationListBean> yearDurationItems = new ArrayList<SportYearRecordBean.DurationListBean>();
                    // Unlike the month callback, a bean with a null type name is skipped here with
                    // no redraw.
                    if (yearRecordBeans.getActivityTypeName() != null) {
                      // Uses the same type-to-chart routing and 600 cap as the month callback;
                      // only the labelling differs.
                      if (yearRecordBeans.getActivityTypeName().equals("有氧运动")) {
                          oxy_activity_TextView.setText(yearRecordBeans.getActivityTypeName());
                          yearDurationItems = (ArrayList<SportYearRecordBean.DurationListBean>) yearRecordBeans.getDurationList();
                          for (SportYearRecordBean.DurationListBean yearDurateItem : yearDurationItems){
                              Double yearDouble = Double.valueOf(yearDurateItem.getDuration());
                              if (yearDouble >= 600.0) {
                                  yearDouble = 600.0;
                                  oxyDurations.add(yearDouble);
                              } else{
                                  oxyDurations.add(yearDouble);
                              }

                              // Only weeks flagged 1 by weekStartDateShow get a visible label; the
                              // others get an empty string. This keeps labels index-aligned with
                              // durations while thinning the axis across a year of weeks.
                              if ("1".equals(yearDurateItem.getWeekStartDateShow())) {
                                  oxyLabels.add(yearDurateItem.getWeekStartDate());
                              } else {
                                  oxyLabels.add("");

                              }
                          }
                          refreshOxyChart();
                        }  else if (yearRecordBeans.getActivityTypeName().equals("抗阻力运动")) {
                          qixie_activity_TextView.setText(yearRecordBeans.getActivityTypeName());
                          yearDurationItems = (ArrayList<SportYearRecordBean.DurationListBean>) yearRecordBeans.getDurationList();
                          for (SportYearRecordBean.DurationListBean yearDurateItem : yearDurationItems){
                              Double yearDouble = Double.valueOf(yearDurateItem.getDuration());
                              if (yearDouble >= 600.0) {
                                  yearDouble = 600.0;
                                  resistanceDurations.add(yearDouble);
                              } else{
                                  resistanceDurations.add(yearDouble);
                              }

                              if ("1".equals(yearDurateItem.getWeekStartDateShow())) {
                                  resistanceLabels.add(yearDurateItem.getWeekStartDate());
                              } else {
                                  resistanceLabels.add("");

                              }
                          }
                          refreshResistanceChart();
                        }else {
                          rourenxing_activity_TextView.setText(yearRecordBeans.getActivityTypeName());
                          yearDurationItems = (ArrayList<SportYearRecordBean.DurationListBean>) yearRecordBeans.getDurationList();
                          for (SportYearRecordBean.DurationListBean yearDurateItem : yearDurationItems){
                             Double yearDouble = Double.valueOf(yearDurateItem.getDuration());
                              if (yearDouble >= 600.0) {
                                  yearDouble = 600.0;
                                  dailyDurations.add(yearDouble);
                              } else{
                                  dailyDurations.add(yearDouble);
                              }

                              if ("1".equals(yearDurateItem.getWeekStartDateShow())) {
                                  dailyLabels.add(yearDurateItem.getWeekStartDate());
                              } else {
                                  dailyLabels.add("");

                              }
                          }
                          refreshDailyChart();
                        }
                    }
                }
                // Runs after the loop and re-enables the controls that the year button and year
                // arrows turned off.
                yearSportLeftIv.setClickable(true);
                yearSportRightIv.setClickable(true);
                sportRadiobuttonMonth.setClickable(true);

            }
            @Override
            public void error(SystemException error) {
                // On failure, redraws empty charts, re-enables the year controls and logs the
                // elapsed time.
                Log.error(this, error);
                refreshOxyChart();
                refreshResistanceChart();
                refreshDailyChart();
                yearSportLeftIv.setClickable(true);
                yearSportRightIv.setClickable(true);
                sportRadiobuttonMonth.setClickable(true);
                android.util.Log.e("失败耗时时间","时间"+(System.currentTimeMillis()-requestStartTime));
            }
        });
        
    }

    @OnClick({R.id.iv_title_bar_left, R.id.tv_title_bar_right, R.id.sport_radiobutton_month,
            R.id.sport_radiobutton_year,
            R.id.year_sport_left_iv, R.id.year_sport_right_iv,
            R.id.month_sport_left_iv, R.id.month_sport_right_iv})
    public void onClick(View view) {
        // One handler serves all eight bound views, chosen by id; tv_title_bar_right matches no
        // case and does nothing.
        switch (view.getId()) {

            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.sport_radiobutton_month:
                // The year button stays disabled until the month callback re-enables it, so
                // switching back to year mode waits until this load finishes.
                sportRadiobuttonYear.setClickable(false);
                // The lists are cleared before initMonthView resets the window to the 29 days
                // ending now and starts the load.
                clearData();
                initMonthView();
                rlYear.setVisibility(View.GONE);
                rlMonth.setVisibility(View.VISIBLE);

                break;
            case R.id.sport_radiobutton_year:
                // The new year window ends now, so there is nothing later to page to.
                yearSportRightIv.setVisibility(View.INVISIBLE);
                sportRadiobuttonMonth.setClickable(false);
                clearData();
                try {
                    // 31,449,600,000 ms is 364 days (52 × 7 × 86,400,000), so the year window
                    // covers 52 whole weeks ending now.
                    rangeMillis = Long.parseLong("31449600000");
                    endTime = System.currentTimeMillis();
                    startTime = endTime - rangeMillis;
                    yearSportTime.setText(formatDate(startTime) + "至" + formatDate(endTime));
                    loadYearRecords(formatDate(startTime), formatDate(endTime));
                    rlYear.setVisibility(View.VISIBLE);
                    rlMonth.setVisibility(View.GONE);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                break;
            // Pages back: the new window ends one day before the old start and spans rangeMillis,
            // so windows never overlap. With the old start at day D, the new end is D−1 and the
            // new start is D−365.
            case R.id.year_sport_left_iv:
                yearSportRightIv.setVisibility(View.VISIBLE);
                // Both arrows and the month button are disabled. The load callbacks re-enable them.
                yearSportLeftIv.setClickable(false);
                yearSportRightIv.setClickable(false);
                sportRadiobuttonMonth.setClickable(false);
                clearData();
                endTime = startTime - 24*60*60*1000;
                startTime = endTime - rangeMillis;
                yearSportTime.setText(formatDate(startTime) + "至" + formatDate(endTime));
                loadYearRecords(formatDate(startTime), formatDate(endTime));
                break;
            case R.id.year_sport_right_iv:
                // Moves forward only when the current window ends before now and falls in a
                // different period than now, as judged by DateUtil.formatForYearView; otherwise it
                // just hides the arrow.
                if (endTime >= System.currentTimeMillis()){
                    yearSportRightIv.setVisibility(View.INVISIBLE);
                }else if (DateUtil.formatForYearView(endTime).equals(DateUtil.formatForYearView(System.currentTimeMillis()))) {
                    yearSportRightIv.setVisibility(View.INVISIBLE);
                } else {
                    yearSportRightIv.setClickable(false);
                    yearSportLeftIv.setClickable(false);
                    sportRadiobuttonMonth.setClickable(false);
                    clearData();
                    // Mirrors paging back: the new window starts one day after the old end and
                    // ends rangeMillis later, which may land after now.
                    startTime = endTime + 24*60*60*1000;
                    endTime = startTime + rangeMillis;
                    yearSportTime.setText(formatDate(startTime) + "至" + formatDate(endTime));
                    loadYearRecords(formatDate(startTime), formatDate(endTime));
                    // If the new window reaches the current period, the arrow is hidden at once so
                    // it cannot page past it.
                    if (DateUtil.formatForYearView(endTime).equals(DateUtil.formatForYearView(System.currentTimeMillis()))) {
                        yearSportRightIv.setVisibility(View.INVISIBLE);
                    }
            }
                break;
            // Month paging mirrors the year arrows but uses a fixed 29-day span.
            case R.id.month_sport_left_iv:
                monthSportRightIv.setVisibility(View.VISIBLE);
                monthSportLeftIv.setClickable(false);
                monthSportRightIv.setClickable(false);
                sportRadiobuttonYear.setClickable(false);
                clearData();
                endTime = startTime - 24*60*60*1000;
                // (12+3) + 14 days is 29 days, or 2,505,600,000 ms. Each int product stays below
                // Integer.MAX_VALUE and is subtracted from a long, so nothing overflows. Each page
                // step moves both bounds back 30 days.
                startTime = endTime - (12+3)*24*60*60*1000 - 14*24*60*60*1000;
                // The range text uses MM-dd, while the request uses full yyyy-MM-dd dates.
                monthSportTime.setText(formatShortDate(startTime) + "至" + formatShortDate(endTime));
                loadMonthRecords(formatDate(startTime),formatDate(endTime));
                    break;
            case R.id.month_sport_right_iv:
                // Uses the same stop rule as the year arrow, compared with
                // DateUtil.formatForMonthView.
                if (endTime >= System.currentTimeMillis()){
                    monthSportRightIv.setVisibility(View.INVISIBLE);
                }else if (DateUtil.formatForMonthView(endTime).equals(DateUtil.formatForMonthView(System.currentTimeMillis()))){
                    monthSportRightIv.setVisibility(View.INVISIBLE);
                } else {
                    monthSportRightIv.setClickable(false);
                    monthSportLeftIv.setClickable(false);
                    sportRadiobuttonYear.setClickable(false);
                    clearData();
                    startTime = endTime + 24*60*60*1000;
                    // Here the int products are added to the long startTime, so the sum is
                    // computed in long.
                    endTime = startTime + (12+3)*24*60*60*1000 + 14*24*60*60*1000;
                        monthSportTime.setText(formatShortDate(startTime) + "至" + formatShortDate(endTime));
                    loadMonthRecords(formatDate(startTime),formatDate(endTime));
                    if (DateUtil.formatForMonthView(endTime).equals(DateUtil.formatForMonthView(System.currentTimeMillis()))){
                        monthSportRightIv.setVisibility(View.INVISIBLE);
                    }
                }
                break;
        }
    }

    public String currentYearMonth() {
        // Splits DateUtil.currentDate() on '-' and keeps the first two parts, so a yyyy-MM-dd
        // value becomes yyyy-MM. The value needs at least two parts or the indexing fails.
        String[] currentYearMonth = DateUtil.currentDate().split("-");
        return currentYearMonth[0] + "-" + currentYearMonth[1];
    }

    /**
     * Sets the labels, appends one series wrapping oxyDurations and redraws; without clearData in
     * between, repeated calls add more series to the same chart.
     */
    public void refreshOxyChart() {
        String title = "";
        barchartone.setChartLabels(oxyLabels);
        oxyBarData.add(new BarData(title, oxyDurations, Color.rgb(0xb5, 0xe0,0xff)));
        barchartone.setChartData(oxyBarData);
        barchartone.refresh();
    }

    /**
     * Follows the same steps for the resistance chart, with its own fixed colour.
     */
    public void refreshResistanceChart() {
        String title = "";
        barcharttwo.setChartLabels(resistanceLabels);
        resistanceBarData.add(new BarData(title, resistanceDurations, Color.rgb(0xfe, 0xd7,0x28)));
        barcharttwo.setChartData(resistanceBarData);
        barcharttwo.refresh();

    }

    /**
     * Follows the same steps for the third chart.
     */
    public void refreshDailyChart() {
        String title = "";
        barcharthree.setChartLabels(dailyLabels);
        dailyBarData.add(new BarData(title, dailyDurations, Color.rgb(0xe6,0x75,0xfb)));
        barcharthree.setChartData(dailyBarData);
        barcharthree.refresh();

    }

    /**
     * Empties every label, duration and series list; each new request must be preceded by this
     * call, because the callbacks and refresh methods only append.
     */
    public void clearData() {
        oxyLabels.clear();resistanceLabels.clear();dailyLabels.clear();
        oxyDurations.clear();resistanceDurations.clear();dailyDurations.clear();
        oxyBarData.clear();resistanceBarData.clear();dailyBarData.clear();
    }

    private void initMonthView() {
        // Here the month window always ends now, so the forward arrow starts hidden.
        monthSportRightIv.setVisibility(View.INVISIBLE);
        endTime = System.currentTimeMillis();
        // The start is 29 days before now; the window is then sent to the server as yyyy-MM-dd
        // dates.
        startTime= endTime - (12+3)*24*60*60*1000 - 14*24*60*60*1000;
            monthSportTime.setText(formatShortDate(startTime) + "至" + formatShortDate(endTime));
            loadMonthRecords(formatDate(startTime),formatDate(endTime));
    }

    /**
     * Builds a new SimpleDateFormat on each call, using the device's default time zone; yyyy-MM-dd
     * is the format sent to the server.
     */
    public static String formatDate(Long time){
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }
    /**
     * MM-dd carries no year and is used only for the on-screen month range.
     */
    public static String formatShortDate(Long time){
        return new SimpleDateFormat("MM-dd").format(new Date(time));
    }

}
