/*
 * Shows one patient's measurement history for a single measure item as charts over a seven-day,
 * thirty-day or twelve-month window, picked with a radio group and paged with left and right
 * arrows. initViews reads the intent extras, starts loading the measure item definitions (axis min
 * and max, reference values) and opens the week view. Each setup method fixes startTime and
 * endTime, shows them in a header, and calls its load method. That method's callback fills the
 * shared lists values, labels and rangeData, adds red reference lines and redraws the range, line
 * and bar charts, while showChartByItem picks which one is visible. Period switches and arrow taps
 * clear the shared lists and disable the other controls first, and the callbacks re-enable them
 * when the response or error arrives.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.charts.BarChartMeasureView;
import com.garveria.jsz.savepatient.charts.LineChart02View;
import com.garveria.jsz.savepatient.charts.RangeBarChart01View;
import com.garveria.jsz.savepatient.entity.HistoryImageWeek;
import com.garveria.jsz.savepatient.entity.MeasureItemListData;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DensityUtil2;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.BarData;
import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineData;
import org.xclcharts.chart.RangeBarData;
import org.xclcharts.renderer.XEnum;

/**
 * 历史图像里面的每一项的图表展示
 */
public class HistoryImageActivity extends AppCompatActivity {

    /**
     * Plotted y values of the current window, in record order. The line chart and the bar chart
     * both build their series from this list, and urine output values are capped at 500 before
     * they are added.
     */
    LinkedList<Double> values = new LinkedList<Double>();
    /**
     * One x-axis label per record, or per entry of a record's date list: the day part for week and
     * month windows, the month part for year windows. Week and year charts use it as is, and the
     * month charts build sparse copies from it.
     */
    LinkedList<String> labels = new LinkedList<String>();
    /**
     * Labels for drawWeekLineChart, in which only every seventh entry keeps its text and the rest
     * are empty strings. Each draw appends to it, and only clearData empties it.
     */
    LinkedList<String> sparseLabels = new LinkedList<String>();
    /**
     * Sparse labels for the month range and bar charts. Both month draw methods clear and rebuild
     * it before use, so drawing both in one response still leaves a single copy.
     */
    LinkedList<String> monthLabels = new LinkedList<String>();
    /**
     * Series handed to the line chart. Each draw call appends one new LineData built on values,
     * and only clearData empties the list.
     */
    private LinkedList<LineData> lineDataList = new LinkedList<LineData>();
    /**
     * Bar series, built from values like lineDataList and also emptied only by clearData.
     */
    private List<BarData> barDataList = new ArrayList<BarData>();
    /**
     * Raw records of the window now shown, appended by the load callback that answered.
     * showChartByItem, the label and value loops and the name and unit updates all read it.
     */
    private List<HistoryImageWeek> weekData = new ArrayList<HistoryImageWeek>();
    /**
     * Measure item definitions from loadMeasureItems: code, name, axis min and max, and up to four
     * reference values. clearData leaves this list alone, so it is filled once per activity. A
     * chart drawn while it is still empty gets no reference lines and no axis settings.
     */
    private List<MeasureItemListData> measureItems = new ArrayList<MeasureItemListData>();
    /**
     * Horizontal red lines at the item's reference values, rebuilt by each load callback after
     * clearData has emptied it. The same list object goes to both the range and the line chart
     * view.
     */
    private List<CustomLineData> referenceLines = new LinkedList<CustomLineData>();
    private RangeBarChart01View rangeChartView;
    private LineChart02View lineChartView;
    private TextView titleView;
    private ImageView backButton;
    private RelativeLayout weekLayout;
    private RelativeLayout monthLayout;
    private RelativeLayout yearLayout;
    private BarChartMeasureView barChartView;
    /**
     * Bounds of the shown window in epoch milliseconds. Each setup method resets them from the
     * current time, and each arrow tap moves them one window earlier or later. All three periods
     * share them.
     */
    private long endTime;
    private long startTime;
    /**
     * Full year span of 365 days in milliseconds, before the 40-day trim. It is set only in
     * setupYearView and reused by both year arrows.
     */
    private long yearSpan;
    private RadioGroup periodGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton yearRadio;
    private TextView nameText;
    private TextView unitText;
    private ImageView weekLeftArrow;
    private ImageView weekRightArrow;
    private ImageView monthLeftArrow;
    private ImageView monthRightArrow;
    private ImageView yearLeftArrow;
    private ImageView yearRightArrow;
    private TextView timeText;
    private TextView monthTimeText;
    private TextView yearTimeText;
    /**
     * High-low pairs for the range chart, one per record that carries a second measure value, with
     * the larger value stored first.
     */
    List<RangeBarData> rangeData =new ArrayList<RangeBarData>();
    private String measurePlanName;
    private String measureItemCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_image);
        // initViews looks up every view by id, so the layout has to be set before it runs.
        initViews();
    }

    private void initViews() {
        // Three extras drive the screen. type only switches the title. measureplanname is shown
        // until a response supplies the record's item name. measureItemCode goes into every
        // measurement request and selects the matching measure item definition.
        Intent intent = getIntent();
        String type = intent.getStringExtra("type");
        measurePlanName = intent.getStringExtra("measureplanname");
        measureItemCode = intent.getStringExtra("measureItemCode");
        // The three chart views share one area, and visibility decides which one is seen.
        rangeChartView = (RangeBarChart01View) findViewById(R.id.rbcv);
        lineChartView = (LineChart02View) findViewById(R.id.linecv);
        barChartView = (BarChartMeasureView) findViewById(R.id.measurebarchart);
        backButton = (ImageView) findViewById(R.id.history_image_back);
        periodGroup = (RadioGroup) findViewById(R.id.history_image_rg);
        titleView = (TextView) findViewById(R.id.title);
        // Any type extra present selects the chart title; only a missing extra gives the history
        // title.
        if (type != null){
            titleView.setText("测量图表");
        }else{
            titleView.setText("历史记录");
        }
        weekRadio = (RadioButton) findViewById(R.id.history_image_week);
        monthRadio = (RadioButton) findViewById(R.id.history_image_month);
        yearRadio = (RadioButton) findViewById(R.id.history_image_year);
        nameText = (TextView) findViewById(R.id.history_image_name);
        unitText = (TextView) findViewById(R.id.history_image_num);
        // The week button is checked before the change listener is attached below, so this call
        // triggers no load. setupWeekView is called directly after loadMeasureItems instead.
        periodGroup.check(R.id.history_image_week);

        weekLeftArrow = (ImageView) findViewById(R.id.history_left_iv);
        weekRightArrow = (ImageView) findViewById(R.id.history_right_iv);
        timeText = (TextView) findViewById(R.id.history_image_tvtime);

        monthLeftArrow = (ImageView) findViewById(R.id.history_left_ivmonth);
        monthRightArrow = (ImageView) findViewById(R.id.history_right_ivmonth);

        yearLeftArrow = (ImageView) findViewById(R.id.history_left_ivyear);
        yearRightArrow = (ImageView) findViewById(R.id.history_right_ivyear);
        monthTimeText = (TextView) findViewById(R.id.history_image_tvmonthtime);
        yearTimeText = (TextView) findViewById(R.id.history_image_tvyeartime);



        weekLayout = (RelativeLayout) findViewById(R.id.history_week_rl);
        monthLayout = (RelativeLayout) findViewById(R.id.history_month_rl);
        yearLayout = (RelativeLayout) findViewById(R.id.history_year_rl);
        // Both requests start here, item definitions first. Whether measureItems is already filled
        // when the first week response is handled depends on when each callback runs. If it is
        // still empty, that first week chart has no reference lines and no axis range from the
        // definition.
        loadMeasureItems();
        setupWeekView();

        //返回上一层点击监听
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HistoryImageActivity.this.finish();
            }
        });

        //按周，月，年切换展示 点击按钮监听
        periodGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each switch disables the two other period buttons, clears the shared lists and
                // then sets up the chosen view. The chosen view's load callback re-enables those
                // two buttons. The checked button itself stays clickable.
                switch (checkedId){
                    case R.id.history_image_week:
                        monthRadio.setClickable(false);
                        yearRadio.setClickable(false);
                        clearData();
                        setupWeekView();
                        break;
                    case R.id.history_image_month:
                        weekRadio.setClickable(false);
                        yearRadio.setClickable(false);
                        clearData();
                        setupMonthView();
                        break;
                    case R.id.history_image_year:
                        clearData();
                        weekRadio.setClickable(false);
                        monthRadio.setClickable(false);
                        setupYearView();
                        break;
                }

            }
        });
        // The plan name from the intent stays here until a response with an item name replaces it.
        nameText.setText(measurePlanName);
        // weekData holds only what a response has already added, so on an empty list this leaves
        // the charts' visibility unchanged.
        showChartByItem();
        // measureItemCode must be present, because equals is called on it. This sets a starting
        // unit from the code, and any code not listed gets bpm. Records that carry a unit
        // overwrite it later in showChartByItem and in each load callback.
        if (measureItemCode.equals("blood_sugar")){//血糖
            unitText.setText("mmol/L");
        }else if (measureItemCode.equals("blood_presure")){//血压
            unitText.setText("mmHg");
        }else if (measureItemCode.equals("urine_output")){//尿量
            unitText.setText("毫升");
        }else if (measureItemCode.equals("pulse")){//脉搏
            unitText.setText("次/分");
        }else{
            unitText.setText("bpm");
        }
    }

    /**
     * 判断显示的图表
      */
    private void showChartByItem(){
        // Every record is checked, and each match overwrites the previous one, so the last
        // matching record decides the visible chart. Blood pressure is recognised by code and
        // shows the range chart. The other three are recognised by item name: blood sugar and
        // heart rate use the line chart, 24-hour urine the bar chart. A record matching none of
        // these changes nothing.
        for (int i = 0; i < weekData.size(); i++) {
            Log.e("HistoryImageActivity","获取数据的大小"+weekData.size());
            if ("blood_presure".equals(weekData.get(i).getMeasureItemCode())){
                rangeChartView.setVisibility(View.VISIBLE);
                lineChartView.setVisibility(View.GONE);
                unitText.setText(weekData.get(i).getUnit());
                barChartView.setVisibility(View.GONE);
            }else if ("血糖".equals(weekData.get(i).getMeasureItemName())){
                rangeChartView.setVisibility(View.GONE);
                lineChartView.setVisibility(View.VISIBLE);
                unitText.setText(weekData.get(i).getUnit());
                barChartView.setVisibility(View.GONE);
            }else if ("心率".equals(weekData.get(i).getMeasureItemName())){
                rangeChartView.setVisibility(View.GONE);
                lineChartView.setVisibility(View.VISIBLE);
                barChartView.setVisibility(View.GONE);
                unitText.setText(weekData.get(i).getUnit());
            }else if ("24小时尿量".equals(weekData.get(i).getMeasureItemName())){
                barChartView.setVisibility(View.VISIBLE);
                rangeChartView.setVisibility(View.GONE);
                lineChartView.setVisibility(View.GONE);
                unitText.setText(weekData.get(i).getUnit());
            }
        }
    }

    //按周查看的图表
    private void setupWeekView() {
        // Only the week header row with its arrows is shown; the month and year rows are hidden.
        weekLayout.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.GONE);
        yearLayout.setVisibility(View.GONE);
        // The window ends now and starts six days earlier (518400000 ms is 6 × 86400000 ms), so
        // the header spans seven calendar dates.
        endTime = System.currentTimeMillis();
        startTime = endTime - 518400000L;
        timeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
        // The header uses the display format and the request uses the request format, both taken
        // from the same two timestamps.
        loadWeekData(DateUtil.formatRequestDate(startTime),DateUtil.formatRequestDate(endTime));
        // The newest window is already shown, so there is nothing to page forward to yet.
        weekRightArrow.setVisibility(View.INVISIBLE);
        // Listeners are attached again each time the week view is set up. Setting a listener
        // replaces the previous one, so repeated switches do not stack handlers.
        weekLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                weekRightArrow.setVisibility(View.VISIBLE);
                // The arrows and the other period buttons stay disabled until the response callback
                // re-enables them. Another tap would otherwise mix two responses in the shared lists.
                weekLeftArrow.setClickable(false);
                weekRightArrow.setClickable(false);
                monthRadio.setClickable(false);
                yearRadio.setClickable(false);
                // Paging back ends the new window one day before the old start and again spans six
                // days. For example, a window starting on day 20 is followed by one covering days
                // 13 to 19, so week windows never overlap or leave gaps.
                endTime = startTime - 86400000L;
                startTime = endTime - 518400000L;
                timeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
                // The lists are cleared after the new bounds are set and before the request, so
                // the callback appends to empty lists.
                clearData();
                loadWeekData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
            }
        });

        weekRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward paging is refused and the arrow hidden when the window already ends at
                // or after now, or ends on today's display date even at an earlier hour.
                if (endTime>=System.currentTimeMillis()){
                    weekRightArrow.setVisibility(View.INVISIBLE);
                }else {
                    if (DateUtil.formatDisplayDate(endTime).equals(DateUtil.formatDisplayDate(System.currentTimeMillis()))){
                        weekRightArrow.setVisibility(View.INVISIBLE);
                    }else{
                        weekRightArrow.setVisibility(View.VISIBLE);
                        weekRightArrow.setClickable(false);
                        weekLeftArrow.setClickable(false);
                        monthRadio.setClickable(false);
                        yearRadio.setClickable(false);
                        // Mirror of paging back: the window starts the day after the old end and
                        // ends six days later.
                        startTime = endTime+86400000L;
                        endTime = startTime+518400000L;
                        timeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
                        clearData();
                        loadWeekData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
                        // The arrow is hidden once the new window reaches today's display date. A
                        // window that ends after today keeps the arrow visible until the next tap
                        // meets the check above.
                        if (DateUtil.formatDisplayDate(endTime).equals(DateUtil.formatDisplayDate(System.currentTimeMillis()))){
                            weekRightArrow.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 按月图表
     */
    private void setupMonthView() {
        // Only the month header row with its arrows is shown.
        weekLayout.setVisibility(View.GONE);
        monthLayout.setVisibility(View.VISIBLE);
        yearLayout.setVisibility(View.GONE);
        // The month window reaches back 15 + 14 days (1296000000 and 1209600000 ms), 29 days in
        // all, so the header covers thirty calendar dates.
        endTime = System.currentTimeMillis();
        startTime= endTime - 1296000000L;
        startTime= startTime - 1209600000L;
        monthTimeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
        loadMonthData(DateUtil.formatRequestDate(startTime),DateUtil.formatRequestDate(endTime));
        // As in the week view, the window already ends now, so the forward arrow starts hidden.
        monthRightArrow.setVisibility(View.INVISIBLE);
        monthLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                monthRightArrow.setVisibility(View.VISIBLE);
                monthLeftArrow.setClickable(false);
                monthRightArrow.setClickable(false);
                weekRadio.setClickable(false);
                yearRadio.setClickable(false);
                // Paging back ends the new window one day before the old start and then subtracts
                // the same 29 days in two steps, so month windows stay adjacent without overlap.
                endTime = startTime - 86400000L;
                startTime = endTime - 1296000000L;
                startTime= startTime - 1209600000L;
                monthTimeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
                clearData();
                loadMonthData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
            }
        });
        monthRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same stop rule as the week view: no forward step once the window ends at or
                // after now, or on today's display date.
                if (endTime>=System.currentTimeMillis()){
                    monthRightArrow.setVisibility(View.INVISIBLE);
                }else {
                    if (DateUtil.formatDisplayDate(endTime).equals(DateUtil.formatDisplayDate(System.currentTimeMillis()))){
                        monthRightArrow.setVisibility(View.INVISIBLE);
                    }else{
                        monthRightArrow.setClickable(false);
                        monthLeftArrow.setClickable(false);
                        weekRadio.setClickable(false);
                        yearRadio.setClickable(false);
                        // Forward paging starts the day after the old end and adds the 29 days
                        // back in the same two steps.
                        startTime = endTime+86400000L;
                        endTime = startTime + 1296000000L;
                        endTime = endTime + 1209600000L;
                        monthTimeText.setText(DateUtil.formatDisplayDate(startTime)+"至"+DateUtil.formatDisplayDate(endTime));
                        clearData();
                        loadMonthData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
                        if (DateUtil.formatDisplayDate(endTime).equals(DateUtil.formatDisplayDate(System.currentTimeMillis()))){
                            monthRightArrow.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 数据清空
     */
    private void clearData(){
        // Empties every list a response fills, including weekData and referenceLines, but not
        // measureItems, which is loaded once. Callers run it before each new request so the
        // callback's appends start from nothing and no earlier window leaks into the charts.
        values.clear();
        labels.clear();
        lineDataList.clear();
        rangeData.clear();
        sparseLabels.clear();
        monthLabels.clear();
        barDataList.clear();
        weekData.clear();
        referenceLines.clear();
    }

    /**
     * 按年展示图表
     */
    private void setupYearView() {
        // Only the year header row with its arrows is shown.
        weekLayout.setVisibility(View.GONE);
        monthLayout.setVisibility(View.GONE);
        yearLayout.setVisibility(View.VISIBLE);
        try {
          // The year span is parsed from a string. A NumberFormatException here skips the header
          // and the request, but the arrow listeners below are still attached.
          yearSpan = Long.parseLong("31536000000");//365天的时间
            endTime = System.currentTimeMillis();
            // The window starts 365 − 40 = 325 days before now (31536000000 − 3456000000 ms), and
            // the header shows only months.
            startTime = endTime-yearSpan+Long.parseLong("3456000000");
            yearTimeText.setText(DateUtil.formatDisplayMonth(startTime)+"至"+DateUtil.formatDisplayMonth(endTime));
            loadYearData(DateUtil.formatRequestDate(startTime),DateUtil.formatRequestDate(endTime));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The window ends now, so the forward arrow starts hidden.
        yearRightArrow.setVisibility(View.INVISIBLE);
        yearLeftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yearRightArrow.setVisibility(View.VISIBLE);
                yearLeftArrow.setClickable(false);
                yearRightArrow.setClickable(false);
                weekRadio.setClickable(false);
                monthRadio.setClickable(false);
                try {
                    // Paging back leaves a 40-day gap before the old start and then spans 325
                    // days, so successive year windows start 365 days apart.
                    endTime = startTime - Long.parseLong("3456000000");//40天的时间（毫秒数）
                    startTime = endTime - yearSpan + Long.parseLong("3456000000");
                    yearTimeText.setText(DateUtil.formatDisplayMonth(startTime)+"至"+DateUtil.formatDisplayMonth(endTime));
                    clearData();
                    loadYearData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
        yearRightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward paging is refused when the window ends at or after now.
                if (endTime>=System.currentTimeMillis()){
                    yearRightArrow.setVisibility(View.INVISIBLE);
                }else{
                    // The year view compares display months, not days, so forward paging stops
                    // once the window ends in the current month.
                    if (DateUtil.formatDisplayMonth(endTime).equals(DateUtil.formatDisplayMonth(System.currentTimeMillis()))){
                        yearRightArrow.setVisibility(View.INVISIBLE);
                    }else{
                        yearRightArrow.setClickable(false);
                        yearLeftArrow.setClickable(false);
                        weekRadio.setClickable(false);
                        monthRadio.setClickable(false);
                        try {
                            // Forward paging mirrors the back step: the window starts 40 days
                            // after the old end and ends 325 days after that.
                            startTime = endTime + Long.parseLong("3456000000");
                            endTime = startTime + yearSpan - Long.parseLong("3456000000");
                            yearTimeText.setText(DateUtil.formatDisplayMonth(startTime)+"至"+DateUtil.formatDisplayMonth(endTime));
                            clearData();
                            loadYearData(DateUtil.formatRequestDate(startTime), DateUtil.formatRequestDate(endTime));
                            // The arrow is hidden once the new window ends in the current display
                            // month.
                            if (DateUtil.formatDisplayMonth(endTime).equals(DateUtil.formatDisplayMonth(System.currentTimeMillis()))){
                                yearRightArrow.setVisibility(View.INVISIBLE);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });

    }

    /**
     * 每周的真是数据
     * 测量数据
     * @param star
     * @param end
     */
    private void loadWeekData(String star,String end) {
        // Patient id, secret key and token all come from stored preferences. The key is passed to
        // the proxy with the request, and the token is appended to the method string.
        String patientId = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.PatientId, null);
        String key = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=MeasureRec&method=measureStatsByWeekDay&token=" +
                PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        // The week window is sent as weekStart and weekEnd in the request date format, together
        // with the item code from the intent.
        params.put("patientId", patientId);
        params.put("measureItemCode", measureItemCode);
        params.put("weekStart", star);
        params.put("weekEnd", end);
        // On success the callback runs handleWeeks. Each branch of handleWeeks and the error
        // handler end by re-enabling the week arrows and the month and year buttons that the
        // caller disabled.
        ServiceServletProxy.getDefault().request(method, params, key, new ServiceServletProxy.Callback<HistoryImageWeek[]>() {
            @Override
            public void success(HistoryImageWeek[] o) {
                handleWeeks((HistoryImageWeek[]) o);
            }

            // A non-empty answer is appended to weekData. The visible chart is then chosen,
            // reference lines are added, labels and values are built and all three charts are
            // redrawn. A null or empty answer only adds reference lines and redraws the charts
            // from the cleared lists.
            public void handleWeeks(HistoryImageWeek[] weeks) {
                Log.e("HistoryImageActivity", "获取到测量图表数据"+JSON.toJSONString(weeks));
                if (weeks!=null&&weeks.length!=0){
                    for (int i = 0; i < weeks.length; i++) {
                        weekData.add(weeks[i]);
                    }
                    showChartByItem();
                        // Only a definition whose code equals the intent's code contributes lines.
                        // Each of its four reference values is parsed on its own, so a null or
                        // unparseable one is skipped without losing the others. Duplicate
                        // definitions for one code each add their lines.
                        for (int j = 0; j < measureItems.size(); j++) {
                            //测量项目标准值的设定
                            if (measureItemCode!=null&&measureItemCode.equals(measureItems.get(j).getMeasureItemCode())){
                                if (measureItems.get(j).getReference1MaxValue()!=null){
                                    try {
                                        Double reference1Max = Double.valueOf(measureItems.get(j).getReference1MaxValue());
                                        referenceLines.add(new CustomLineData("", reference1Max, Color.RED, 1));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (measureItems.get(j).getReference1MinValue()!=null){
                                    try {
                                        Double reference1Min = Double.valueOf(measureItems.get(j).getReference1MinValue());
                                        referenceLines.add(new CustomLineData("", reference1Min, Color.RED, 1));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (measureItems.get(j).getReference2MaxValue()!=null){
                                    try {
                                        Double reference2Max = Double.valueOf(measureItems.get(j).getReference2MaxValue());
                                        referenceLines.add(new CustomLineData("", reference2Max, Color.RED, 1));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (measureItems.get(j).getReference2MinValue()!=null){
                                    try {
                                        Double reference2Min = Double.valueOf(measureItems.get(j).getReference2MinValue());
                                        referenceLines.add(new CustomLineData("", reference2Min, Color.RED, 1));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The dataset is handed over inside the loop, so each matching
                                // definition passes the list as built so far.
                                rangeChartView.setmCustomLineDataset(referenceLines);
                                lineChartView.setmCustomLineDataset(referenceLines);
                            }
                        }
                    // When the first record carries a semicolon-separated date list, each entry
                    // gives one label from its third dash-separated part, the day of a
                    // year-month-day string. Those labels then stand for the whole window.
                    if (weeks[0].getMeasureDateList()!=null){
                        String[] s=weeks[0].getMeasureDateList().split(";");
                        for (int k =0;k<s.length;k++){
                            String []arr=s[k].split("-");
                            labels.add(arr[2]);
                        }
                    }

                    // A record adds a value only when both its value and its time are present. Its
                    // range pair needs the value and a second value, but not the time.
                    for (int j =0 ;j < weekData.size();j++){
                        String measureValue = weekData.get(j).getMeasureValue();
                        String measureValue2 = weekData.get(j).getMeasureValue2();
                        String measureDate= weekData.get(j).getMeasureTime();
                        if (measureValue !=null){
                            if (measureDate!=null){
                                String[] seDate=measureDate.split("-");
                                try {
                                    Double value = Double.valueOf(measureValue);
                                    // Urine output is capped at 500 for plotting: 620 becomes
                                    // 500.0, while 480 stays 480.0. Other items are plotted
                                    // unchanged.
                                    if ("urine_output".equals(weekData.get(j).getMeasureItemCode())){//如果为尿量的话
                                        if (value>= 500){
                                           values.add(500.0);
                                        }else{
                                            values.add(value);
                                        }
                                    }else{
                                        values.add(value);
                                    }

                                    // The label is added only after the value parsed, and only
                                    // when no date list supplied the labels. A record that fails
                                    // parsing therefore adds neither a value nor a label.
                                    if (weeks[0].getMeasureDateList()==null){
                                        labels.add(seDate[2]);
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }

                            // Range pairs are stored high first: values 80 and 120 give (120, 80),
                            // and 130 and 85 give (130, 85).
                            if (measureValue2!=null){
                                try {
                                    Double value = Double.valueOf(measureValue);
                                    Double value2 = Double.valueOf(measureValue2);
                                    if (value >= value2){
                                        rangeData.add(new RangeBarData(0,value,value2));
                                    }else{
                                        rangeData.add(new RangeBarData(0,value2,value));
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // All three charts are redrawn from the same lists; showChartByItem has
                    // already decided which of them is seen.
                    drawRangeChart();
                    drawLineChart();
                    drawBarChart();
                    // The first record's name and unit, when present, replace the intent's plan
                    // name and the code-based unit.
                    if (weekData!=null && weekData.size() > 0){
                        if (weekData.get(0).getMeasureItemName() != null){
                            nameText.setText(weekData.get(0).getMeasureItemName());
                        }
                        if (weekData.get(0).getUnit() != null){
                            unitText.setText(weekData.get(0).getUnit());
                        }
                    }
                    // Re-enabled only now, after every list has been filled and drawn, so a new
                    // tap cannot clear the lists in the middle of this work.
                    weekLeftArrow.setClickable(true);
                    weekRightArrow.setClickable(true);
                    monthRadio.setClickable(true);
                    yearRadio.setClickable(true);
                }else {
                    // With no records, reference lines are still built, so an empty week still
                    // shows the item's reference levels.
                    for (int j = 0; j < measureItems.size(); j++) {
                        if (measureItemCode!=null && measureItemCode.equals(measureItems.get(j).getMeasureItemCode())){
                            if (measureItems.get(j).getReference1MaxValue()!=null){
                                try {
                                    Double reference1Max = Double.valueOf(measureItems.get(j).getReference1MaxValue());
                                    referenceLines.add(new CustomLineData("", reference1Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference1MinValue()!=null){
                                try {
                                    Double reference1Min = Double.valueOf(measureItems.get(j).getReference1MinValue());
                                    referenceLines.add(new CustomLineData("", reference1Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MaxValue()!=null){
                                try {
                                    Double reference2Max = Double.valueOf(measureItems.get(j).getReference2MaxValue());
                                    referenceLines.add(new CustomLineData("", reference2Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MinValue()!=null){
                                try {
                                    Double reference2Min = Double.valueOf(measureItems.get(j).getReference2MinValue());
                                    referenceLines.add(new CustomLineData("", reference2Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            rangeChartView.setmCustomLineDataset(referenceLines);
                            lineChartView.setmCustomLineDataset(referenceLines);
                        }
                    }
                    // These draws run on the lists that clearData emptied before the request.
                    drawLineChart();
                    drawRangeChart();
                    drawBarChart();
                    weekLeftArrow.setClickable(true);
                    weekRightArrow.setClickable(true);
                    monthRadio.setClickable(true);
                    yearRadio.setClickable(true);
                }

            }

            @Override
            public void error(SystemException e) {
                // A failed request is logged, the charts are drawn from the lists as clearData
                // left them, and the controls are re-enabled so paging can continue.
                com.evvinix.common.Log.error(this, e);
                drawLineChart();
                drawRangeChart();
                drawBarChart();
                weekLeftArrow.setClickable(true);
                weekRightArrow.setClickable(true);
                monthRadio.setClickable(true);
                yearRadio.setClickable(true);
            }
        });
    }

    /**
     * 按月加载数据
     * @param star
     * @param end
     */
    private void loadMonthData(String star,String end) {
        String patientId = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.PatientId, null);
        String key = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=MeasureRec&method=measureStats30DayBackward&token=" +
                PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("measureItemCode", measureItemCode);
        // The month window is sent as monthStartDate and monthEndDate, and the answer uses the
        // same record type as the week view.
        params.put("monthStartDate", star);
        params.put("monthEndDate", end);
        ServiceServletProxy.getDefault().request(method, params, key, new ServiceServletProxy.Callback<HistoryImageWeek[]>() {
            @Override
            public void success(HistoryImageWeek[] o) {
                handleWeeks((HistoryImageWeek[]) o);
            }

            // Follows the week handler, with two differences: labels always come from each
            // record's time, never from a date list, and the month draw methods with sparse labels
            // are used.
            public void handleWeeks(HistoryImageWeek[] weeks) {
                Log.e("HistoryImageActivity", "获取到测量图表数据"+JSON.toJSONString(weeks));
                if (weeks!=null&&weeks.length!=0){
                    for (int i = 0; i < weeks.length; i++) {
                        weekData.add(weeks[i]);
                    }
                    showChartByItem();
                    for (int j = 0; j < measureItems.size(); j++) {
                        //测量项目标准值的设定
                        if (measureItemCode!=null&&measureItemCode.equals(measureItems.get(j).getMeasureItemCode())){
                            if (measureItems.get(j).getReference1MaxValue()!=null){
                                try {
                                    Double reference1Max = Double.valueOf(measureItems.get(j).getReference1MaxValue());
                                    referenceLines.add(new CustomLineData("", reference1Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference1MinValue()!=null){
                                try {
                                    Double reference1Min = Double.valueOf(measureItems.get(j).getReference1MinValue());
                                    referenceLines.add(new CustomLineData("", reference1Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MaxValue()!=null){
                                try {
                                    Double reference2Max = Double.valueOf(measureItems.get(j).getReference2MaxValue());
                                    referenceLines.add(new CustomLineData("", reference2Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MinValue()!=null){
                                try {
                                    Double reference2Min = Double.valueOf(measureItems.get(j).getReference2MinValue());
                                    referenceLines.add(new CustomLineData("", reference2Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            rangeChartView.setmCustomLineDataset(referenceLines);
                            lineChartView.setmCustomLineDataset(referenceLines);
                        }
                    }
                    // One try block wraps each record, so a parse failure skips the rest of that
                    // record only. A label is added for every record with a time whose value is
                    // absent or parses, so labels can outnumber values.
                    for (int i = 0; i < weekData.size(); i++) {
                        try {
                            String measureValue = weekData.get(i).getMeasureValue();
                            String measureTime = weekData.get(i).getMeasureTime();
                            String measureValue2 = weekData.get(i).getMeasureValue2();
                            if (measureTime !=null){
                                String[] seDate=measureTime.split("-");
                                if (measureValue!=null){
                                    Double value = Double.valueOf(measureValue);
                                    if ("urine_output".equals(weekData.get(i).getMeasureItemCode())){//如果为尿量的话
                                        if (value>= 500){
                                            values.add(500.0);
                                        }else{
                                            values.add(value);
                                        }
                                    }else{
                                        values.add(value);
                                    }
                                }

                                // Labels take the third dash-separated part of the time, as in the
                                // week view.
                                labels.add(seDate[2]);
                            }
                            if (measureValue2 !=null){
                                Double value = Double.valueOf(measureValue);
                                Double value2 = Double.valueOf(measureValue2);
                                if (value >= value2){
                                    rangeData.add(new RangeBarData(0,value,value2));
                                }else{
                                    rangeData.add(new RangeBarData(0,value2,value));
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // Month windows use the line variant that shows every seventh label, plus the
                    // month range and bar variants.
                    drawMonthRangeChart();
                    drawWeekLineChart();
                    drawMonthBarChart();

                    if (weekData!=null && weekData.size() > 0){
                        if (weekData.get(0).getMeasureItemName() != null){
                            nameText.setText(weekData.get(0).getMeasureItemName());
                        }
                        if (weekData.get(0).getUnit() != null){
                            unitText.setText(weekData.get(0).getUnit());
                        }
                    }

                    // Re-enabling the week and year buttons here releases the lock the month
                    // switch or arrow set.
                    monthRightArrow.setClickable(true);
                    monthLeftArrow.setClickable(true);
                    weekRadio.setClickable(true);
                    yearRadio.setClickable(true);
                }else {
                    for (int j = 0; j < measureItems.size(); j++) {
                        if (measureItemCode!=null && measureItemCode.equals(measureItems.get(j).getMeasureItemCode())){
                            if (measureItems.get(j).getReference1MaxValue()!=null){
                                try {
                                    Double reference1Max = Double.valueOf(measureItems.get(j).getReference1MaxValue());
                                    referenceLines.add(new CustomLineData("", reference1Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference1MinValue()!=null){
                                try {
                                    Double reference1Min = Double.valueOf(measureItems.get(j).getReference1MinValue());
                                    referenceLines.add(new CustomLineData("", reference1Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MaxValue()!=null){
                                try {
                                    Double reference2Max = Double.valueOf(measureItems.get(j).getReference2MaxValue());
                                    referenceLines.add(new CustomLineData("", reference2Max, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (measureItems.get(j).getReference2MinValue()!=null){
                                try {
                                    Double reference2Min = Double.valueOf(measureItems.get(j).getReference2MinValue());
                                    referenceLines.add(new CustomLineData("", reference2Min, Color.RED, 1));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            rangeChartView.setmCustomLineDataset(referenceLines);
                            lineChartView.setmCustomLineDataset(referenceLines);
                        }
                    }
                    drawWeekLineChart();
                    drawMonthRangeChart();
                    drawMonthBarChart();
                    monthRightArrow.setClickable(true);
                    monthLeftArrow.setClickable(true);
                    weekRadio.setClickable(true);
                    yearRadio.setClickable(true);
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                drawWeekLineChart();
                drawMonthRangeChart();
                drawMonthBarChart();
                monthRightArrow.setClickable(true);
                monthLeftArrow.setClickable(true);
                weekRadio.setClickable(true);
                yearRadio.setClickable(true);
            }
        });
    }

    /**
     * 每年的数据
     * @param star
     * @param end
     */
    private void loadYearData(String star,String end) {
        String patientId = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.PatientId, null);
        String key = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=MeasureRec&method=measureStats12MonthBackward&token=" +
                PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("measureItemCode", measureItemCode);

        Log.e("HistoryImageActivity","年传入的时间"+star+"年传入的时间"+end);
        // Only year and month are sent: the first two dash-separated parts of each request date,
        // so year-month-day gives year-month. Each request date string needs at least two such
        // parts.
        String[] startSplit=star.split("-");
        String[] endSplit=end.split("-");
        params.put("monthStart",startSplit[0]+"-"+startSplit[1]);
        params.put("monthEnd", endSplit[0]+"-"+endSplit[1]);
        Log.e("HistoryImageActivity","年传入的时间"+startSplit[0]+"-"+startSplit[1]+"年传入的时间"+endSplit[0]+"-"+endSplit[1]);
        ServiceServletProxy.getDefault().request(method, params, key, new ServiceServletProxy.Callback<HistoryImageWeek[]>() {
            @Override
            public void success(HistoryImageWeek[] o) {
                handleWeeks((HistoryImageWeek[]) o);
            }

            // Unlike the week and month handlers, this one does not call showChartByItem, matches
            // reference values by the first record's item name instead of the code, and does not
            // cap urine output.
            public void handleWeeks(HistoryImageWeek[] weeks) {
                Log.e("HistoryImageActivity", "获取到年图表的数据"+JSON.toJSONString(weeks));
                if (weeks!=null&&weeks.length!=0){
                    for (int j = 0; j < weeks.length; j++) {
                        weekData.add(weeks[j]);
                    }
                    // One try block covers both loops. An unparseable reference or measure value
                    // stops all remaining reference lines and records, and whatever was added
                    // before it is still drawn.
                    try {
                        for (int m = 0; m < measureItems.size(); m++) {
                            // Matching uses the definition's name against the first record's item
                            // name, so records without a name get no reference lines here.
                            if (weekData.get(0).getMeasureItemName()!=null && weekData.get(0).getMeasureItemName().equals(measureItems.get(m).getName())){
                                if (measureItems.get(m).getReference1MaxValue()!=null){
                                    Double reference1Max = Double.valueOf(measureItems.get(m).getReference1MaxValue());
                                    referenceLines.add(new CustomLineData("", reference1Max, Color.RED, 1));
                                }
                                if (measureItems.get(m).getReference1MinValue()!=null){
                                    Double reference1Min = Double.valueOf(measureItems.get(m).getReference1MinValue());
                                    referenceLines.add(new CustomLineData("", reference1Min, Color.RED, 1));
                                }
                                if (measureItems.get(m).getReference2MaxValue()!=null){
                                    Double reference2Max = Double.valueOf(measureItems.get(m).getReference2MaxValue());
                                    referenceLines.add(new CustomLineData("", reference2Max, Color.RED, 1));
                                }
                                if (measureItems.get(m).getReference2MinValue()!=null){
                                    Double reference2Min = Double.valueOf(measureItems.get(m).getReference2MinValue());
                                    referenceLines.add(new CustomLineData("", reference2Min, Color.RED, 1));
                                }
                                lineChartView.setmCustomLineDataset(referenceLines);
                                rangeChartView.setmCustomLineDataset(referenceLines);
                            }
                        }
                        for (int i = 0; i < weekData.size(); i++) {
                            String measureValue = weekData.get(i).getMeasureValue();
                            String measureValue2 = weekData.get(i).getMeasureValue2();
                            String measureDate = weekData.get(i).getMeasureTime();
                            if (measureDate != null) {
                                String[] arr = measureDate.split("-");
                                if (measureValue != null) {
                                    Double value = Double.valueOf(measureValue);
                                    values.add(value);
                                }
                                // Year labels use the second dash-separated part of the time, the
                                // month.
                                labels.add(arr[1]);
                            }
                            if (measureValue2 !=null){
                                Double value = Double.valueOf(measureValue);
                                Double value2 = Double.valueOf(measureValue2);
                                if (value >= value2){
                                    rangeData.add(new RangeBarData(0,value,value2));
                                }else{
                                    rangeData.add(new RangeBarData(0,value2,value));
                                }
                            }
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    drawLineChart();
                    drawRangeChart();
                    drawBarChart();

                    // weekData is not empty here, because this branch is taken only when the
                    // response had at least one record.
                    if (weekData.get(0).getMeasureItemName()!=null){
                        nameText.setText(weekData.get(0).getMeasureItemName());
                    }
                    if (weekData.get(0).getUnit()!=null){
                        unitText.setText(weekData.get(0).getUnit());
                    }
                    // Controls are re-enabled after the name and unit updates, matching the other
                    // periods' callbacks.
                    yearLeftArrow.setClickable(true);
                    yearRightArrow.setClickable(true);
                    weekRadio.setClickable(true);
                    monthRadio.setClickable(true);
                }else{
                    drawLineChart();
                    drawRangeChart();
                    drawBarChart();
                    yearLeftArrow.setClickable(true);
                    yearRightArrow.setClickable(true);
                    weekRadio.setClickable(true);
                    monthRadio.setClickable(true);
                }
            }

            @Override
            public void error(SystemException e) {
                // This redraws the charts from the cleared lists and re-enables the year and period
                // controls after a failed request so the user can try again.
                drawLineChart();
                drawRangeChart();
                drawBarChart();
                yearLeftArrow.setClickable(true);
                yearRightArrow.setClickable(true);
                weekRadio.setClickable(true);
                monthRadio.setClickable(true);
            }
        });
    }
    /**
     * 加载测量项目
     */
    private void loadMeasureItems() {
        String key = PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=MeasureItem&method=getMeasureItemList&token=" +
                PreferenceHelper.getInstance(HistoryImageActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        ServiceServletProxy.getDefault().request(method, params, key, new ServiceServletProxy.Callback<MeasureItemListData[]>() {
            @Override
            public void success(MeasureItemListData[] o) {
                handleMeasureItems((MeasureItemListData[]) o);
            }

            public void handleMeasureItems(MeasureItemListData[] measureItems) {
                Log.e("HistoryImageActivity", "获取到标准值"+JSON.toJSONString(measureItems));
                // Answers that are not empty are appended to the activity's measureItems; the
                // parameter has the same name as that field, hence the qualified reference. A null
                // or empty answer leaves the list empty, and later draws then skip reference lines
                // and axis settings.
                if (measureItems!=null&&measureItems.length!=0){
                    for (int i = 0; i < measureItems.length; i++) {
                        HistoryImageActivity.this.measureItems.add(measureItems[i]);
                    }

                }
            }

            @Override
            public void error(SystemException e) {
                // On failure the error is only logged, and the definitions list stays as it was.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Nothing beyond the superclass teardown happens here.
        super.onDestroy();
    }

    /**
     * 设置月的折线数据，标签每7个显示一个
     */
    private void drawWeekLineChart(){
        // Builds one blue series on values, with dots of 3 dp radius and a 2 dp line, converted to
        // pixels for this display.
        LineData lineData = new LineData("", values, Color.rgb(29, 153, 241));
        lineData.setDotRadius(DensityUtil2.dip2px(this, 3.0f));
        lineData.getLinePaint().setStrokeWidth(DensityUtil2.dip2px(this, 2.0f));
        lineData.setDotStyle(XEnum.DotStyle.DOT);
        // Every seventh label keeps its text and the rest become empty strings: with 30 labels,
        // indexes 0, 7, 14, 21 and 28 are shown. The result is appended to sparseLabels, which
        // only clearData empties.
        for (int i = 0; i < labels.size(); i++) {
            if (i%7 == 0){
                sparseLabels.add(labels.get(i));
            }else{
                sparseLabels.add("");
            }
        }
        try {
            // The y-axis comes from the matching definition: min to max in five steps, so min 2
            // and max 22 give a step of 4. Both branches set the same values. measureItemCode must
            // not be null, because equals is called on it.
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    if ("blood_sugar".equals(measureItems.get(i).getMeasureItemCode())){
                        double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                        lineChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                        lineChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                        lineChartView.chart.getDataAxis().setAxisSteps(v);
                    }else{
                        double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                        lineChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                        lineChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                        lineChartView.chart.getDataAxis().setAxisSteps(v);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The sparse labels are set before the series so that both belong to the same refresh.
        lineChartView.setLabels(sparseLabels);
        lineDataList.add(lineData);
        lineChartView.setChartData(lineDataList);
        lineChartView.refresh();
    }

    /**
     * 设置周、年的折线图表
     */
    private void drawLineChart(){
        // Same series as drawWeekLineChart, but every label is shown; the week and year handlers
        // use this one.
        LineData lineData = new LineData("", values, Color.rgb(29, 153, 241));
        lineData.setDotRadius(DensityUtil2.dip2px(this, 3.0f));
        lineData.getLinePaint().setStrokeWidth(DensityUtil2.dip2px(this, 2.0f));
        lineData.setDotStyle(XEnum.DotStyle.DOT);
        // Labels are handed over unchanged, one per value, as built by the week or year handler.
        lineChartView.setLabels(labels);
        lineDataList.add(lineData);
        try {
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    if ("blood_sugar".equals(measureItems.get(i).getMeasureItemCode())){
                        double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                        lineChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                        lineChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                        lineChartView.chart.getDataAxis().setAxisSteps(v);
                    }else{
                        double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                        lineChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                        lineChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                        lineChartView.chart.getDataAxis().setAxisSteps(v);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // lineDataList gets one more series per call, so the shared lists must be cleared between
        // windows.
        lineChartView.setChartData(lineDataList);
        lineChartView.refresh();
    }

    /**
     * 周的，年的范围柱状图表
     */
    private void drawRangeChart(){
        // The range chart shows every label, for week and year windows.
        rangeChartView.setChartLabels(labels);
        try {
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    // The range axis runs from min to max plus one sixth of the span, in sixth
                    // steps. Min 60 and max 180 give a step of 20 and an axis from 60 to 200,
                    // which leaves one step of room above the top reference level.
                    double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/6;
                    double v1 = Double.parseDouble(measureItems.get(i).getMaxValue())+v;
                    rangeChartView.chart.getDataAxis().setAxisMax(v1);
                    rangeChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                    Log.e("HistoryImageActivity", Double.parseDouble(measureItems.get(i).getMaxValue())+"-----"+ Double.parseDouble(measureItems.get(i).getMinValue())+"----------"+v);
                    rangeChartView.chart.getDataAxis().setAxisSteps(v);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        rangeChartView.setBarDataSet(rangeData);
        rangeChartView.refresh();
    }

    /**
     * 周，年 测量的柱状图
     */
    public void drawBarChart(){
        // One light-blue bar series on values, labelled with every label, for week and year
        // windows.
        barChartView.setChartLabels(labels);
        barDataList.add(new BarData("", values, Color.rgb(181, 224, 255)));

        try {
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    // The bar axis runs from min to max in five steps, so min 0 and max 500 give
                    // steps of 100.
                    double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                    barChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                    barChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                    barChartView.chart.getDataAxis().setAxisSteps(v);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // barDataList grows by one series per call until clearData empties it.
        barChartView.setChartData(barDataList);
        barChartView.refresh();
    }

    /**
     * 月范围
     */
    private void drawMonthRangeChart(){
        // monthLabels is rebuilt from scratch here with every seventh label, so drawMonthBarChart
        // can rebuild it again afterwards without duplicates.
        monthLabels.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (i%7 == 0){
                monthLabels.add(labels.get(i));
            }else{
                monthLabels.add("");
            }
        }

        rangeChartView.setChartLabels(monthLabels);
        try {
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    // Same sixth-step axis with one step of headroom as drawRangeChart: min 60 and
                    // max 180 give an axis from 60 to 200.
                    double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/6;
                    rangeChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue())+v);
                    rangeChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                    rangeChartView.chart.getDataAxis().setAxisSteps(v);
                    Log.e("HistoryImageActivity", "刷新月的"+Double.parseDouble(measureItems.get(i).getMaxValue())+"-----"+ Double.parseDouble(measureItems.get(i).getMinValue())+"----------"+v);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        Log.e("month",sparseLabels.size()+"");
        // The range pairs are the same ones the week chart would use; only the labels are thinned.
        rangeChartView.setBarDataSet(rangeData);
        rangeChartView.refresh();

    }

    /**
     * 月 显示的测量记录
     */
    public void drawMonthBarChart(){
        // Rebuilds the same sparse labels as drawMonthRangeChart. Each month draw method clears
        // first, so either one can run alone.
        monthLabels.clear();
        for (int i = 0; i < labels.size(); i++) {
            if (i%7 == 0){
                monthLabels.add(labels.get(i));
            }else{
                monthLabels.add("");
            }
        }

        try {
            for (int i = 0; i < measureItems.size(); i++) {
                if (measureItemCode.equals(measureItems.get(i).getMeasureItemCode())){
                    // Five-step axis as in drawBarChart, taken from the definition whose code
                    // matches.
                    double v = (Double.parseDouble(measureItems.get(i).getMaxValue())-Double.parseDouble(measureItems.get(i).getMinValue()))/5;
                    barChartView.chart.getDataAxis().setAxisMax(Double.parseDouble(measureItems.get(i).getMaxValue()));
                    barChartView.chart.getDataAxis().setAxisMin(Double.parseDouble(measureItems.get(i).getMinValue()));
                    barChartView.chart.getDataAxis().setAxisSteps(v);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        barChartView.setChartLabels(monthLabels);
        // The bar series is added after the labels and axis are set, and the refresh below draws
        // them together.
        barDataList.add(new BarData("", values, Color.rgb(181, 224, 255)));
        barChartView.setChartData(barDataList);
        barChartView.refresh();
    }
}
