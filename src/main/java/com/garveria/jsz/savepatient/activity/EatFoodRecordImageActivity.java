/*
 * Shows a patient's food-intake history as three line charts for protein, salt and calories, over
 * a seven-day or thirty-day window that the user can step backward and forward. On creation it
 * fetches the per-nutrient suggestion entries once into suggestions, then builds the views and
 * requests the current week's history. Each window change clears the shared value, label, anchor
 * and record lists and sends a numbered request. It also disables the arrows or the other radio
 * button until that request's response or error arrives. The response handler caps each nutrient
 * value and fills the lists, then calls the three draw methods, which add standard lines, scale
 * the axis from the suggestions and mark out-of-range points with red anchors.
 */
package com.garveria.jsz.savepatient.activity;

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
import com.garveria.jsz.savepatient.charts.LineChartFoodView;
import com.garveria.jsz.savepatient.charts.LineChartThreeView;
import com.garveria.jsz.savepatient.charts.LineChartTwoView;
import com.garveria.jsz.savepatient.entity.EatFoodRecordImageData;
import com.garveria.jsz.savepatient.entity.FoodSuggestionData;
import com.garveria.jsz.savepatient.util.DensityUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xclcharts.chart.CustomLineData;
import org.xclcharts.chart.LineData;
import org.xclcharts.renderer.XEnum;
import org.xclcharts.renderer.info.AnchorDataPoint;

/**
 * 功能：饮食记录界面
 */
public class EatFoodRecordImageActivity extends AppCompatActivity {

    /*
    选择周期后对应的布局
     */
    private RelativeLayout weekLayout;

    /*
     选择月份后对应的布局
     */
    private RelativeLayout monthLayout;

    /*
     返回
     */
    private ImageView backButton;

    /*
    选择周期与月周期
     */
    private RadioGroup timeRangeGroup;

    /*
    选择周的单选按钮
     */
    private RadioButton weekRadio;

    /*
    选择月的单选按钮
     */
    private RadioButton yearRadio;

    /*
    展示蛋白质数据的折线图
     */
    private LineChartFoodView foodChart;

    /*
    结束时间
     */
    private long endTime;

    /*
    开始时间
     */
    private long startTime;

    /*
    左箭头
     */
    private ImageView leftArrow;

    /*
    右箭头
     */
    private ImageView rightArrow;

    /*
    左箭头同月周期时使用
     */
    private ImageView leftMonthArrow;

    /*
    右箭头同月周期时使用
     */
    private ImageView rightMonthArrow;

    /*
    展示时间起止点
     */
    private TextView timeText;

    /*
    展示月周期起止点
     */
    private TextView monthTimeText;

    /*
    展示盐数据的折线图的控件
     */
    private LineChartTwoView lineChartTwo;

    /*
    展示热量的折线图控件
     */
    private LineChartThreeView lineChartThree;


    /**
     * 横坐标值（日）
     */
    private LinkedList<String> dateLabels = new LinkedList<>();

    /**
     * Day labels for month mode, the same length as dateLabels. Every seventh label is kept and
     * the rest are blanked. Each draw method rebuilds this list.
     */
    private LinkedList<String> sampledLabels = new LinkedList<>();

    /*
    蛋白质数据集合
     */
    LinkedList<Double> proteinValues = new LinkedList<Double>();

    /**
     * 盐数据集合
     */
    LinkedList<Double> saltValues = new LinkedList<>();

    /**
     * 热量数据集合
     */
    LinkedList<Double> calorieValues = new LinkedList<>();

    /*
    蛋白质集合
     */
    private LinkedList<LineData> proteinLineData = new LinkedList<>();

    /**
     * 盐数据集合
     */
    private LinkedList<LineData> saltLineData = new LinkedList<>();

    /**
     * 热量数据集合
     */
    private LinkedList<LineData> calorieLineData = new LinkedList<>();

    /*
    服务端返回来的数据集合
     */
    private List<EatFoodRecordImageData> records = new ArrayList<>();

    /*
    标准线数据集合
     */
    private List<FoodSuggestionData> suggestions = new ArrayList<>();

    /*
    蛋白质下限
     */
    private Double proteinMinValue;

    /*
    Number of the latest history request; responses to older requests are ignored.
     */
    private int historyRequestSerial;



    /*
    锚点的设置
     */
    List<AnchorDataPoint> proteinAnchors = new ArrayList<>();
    /**
     * Anchors for salt values above the salt maximum and for calorie values above the calorie
     * minimum. Like proteinAnchors, these lists are emptied only by clearData, so each draw must
     * follow a clear or the previous window's marks remain.
     */
    List<AnchorDataPoint> saltAnchors = new ArrayList<>();
    List<AnchorDataPoint> calorieAnchors = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eat_food_record_image);
        // Suggestions are requested before the views exist and before the first history request is
        // sent, and nothing waits for this response. A history response handled before suggestions
        // arrive is drawn without caps, standard lines or axis scaling.
        loadFoodSuggestions();
        initViews();
    }

    /**
     * 明确各个控件
     */
    private void initViews(){

        monthLayout = (RelativeLayout) findViewById(R.id.history_month_rl);
        weekLayout = (RelativeLayout)findViewById(R.id.history_week_rl);
        backButton = (ImageView)findViewById(R.id.history_image_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EatFoodRecordImageActivity.this.finish();
            }
        });
        timeRangeGroup = (RadioGroup)findViewById(R.id.history_image_rg);
        weekRadio = (RadioButton)findViewById(R.id.history_image_week);
        yearRadio = (RadioButton)findViewById(R.id.history_image_year);
        foodChart = (LineChartFoodView)findViewById(R.id.linechartfoodone);
        lineChartTwo = (LineChartTwoView)findViewById(R.id.linechartfoodtwo);
        lineChartThree = (LineChartThreeView)findViewById(R.id.linechartfoodthree);
        // The week button is checked here before the change listener is attached below, so this
        // does not trigger a clear and a second request. showWeekRange sends the first request
        // itself.
        timeRangeGroup.check(R.id.history_image_week);
        leftMonthArrow = (ImageView)findViewById(R.id.history_left_ivmonth);
        rightMonthArrow = (ImageView)findViewById(R.id.history_right_ivmonth);
        leftArrow = (ImageView)findViewById(R.id.history_left_iv);
        rightArrow = (ImageView)findViewById(R.id.history_right_iv);
        timeText = (TextView)findViewById(R.id.history_image_tvtime);
        monthTimeText = (TextView)findViewById(R.id.history_image_tvmonthtime);
        weekLayout.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.GONE);
        showWeekRange();

        // Switching mode disables the other radio button until the response or error handler in
        // requestHistory turns it back on. All shared lists are cleared before the new window is
        // requested.
        timeRangeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.history_image_week:
                        yearRadio.setClickable(false);
                        clearData();
                        showWeekRange();
                        break;
                    case R.id.history_image_year:
                        clearData();
                        weekRadio.setClickable(false);
                        showYearRange();
                        break;
                }
            }
        });
    }

    /**
     * 周期范围显示，请求服务端接口数据
     */
    private void showWeekRange(){
        weekLayout.setVisibility(View.VISIBLE);
        monthLayout.setVisibility(View.GONE);
        endTime = System.currentTimeMillis();
        // 86400000 ms is one day, and the int product 518,400,000 fits without overflow. The
        // window is today plus the six days before it, so if today is the 10th it runs from the
        // 4th to the 10th.
        startTime = endTime - 86400000 * 6;
        timeText.setText(formatMonthDay(startTime) + "至" + formatMonthDay(endTime));
        // Type "1" asks the server for the seven-day view, with both dates sent as yyyy-MM-dd.
        requestHistory("1",formatDate(startTime),formatDate(endTime));
        // The first window already ends today, so there is no later window to step to.
        rightArrow.setVisibility(View.INVISIBLE);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightArrow.setVisibility(View.VISIBLE);
                // This keeps further taps from stepping again until the current request's handler
                // turns the arrow back on.
                leftArrow.setClickable(false);
                // The previous window ends the day before the current start and again spans seven
                // days. A window starting on the 8th moves back to the 1st through the 7th.
                endTime = startTime-86400000;
                startTime = endTime-86400000*6;
                timeText.setText(formatMonthDay(startTime)+ "至" + formatMonthDay(endTime));
                clearData();
                requestHistory("1", formatDate(startTime),formatDate(endTime));
            }
        });

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(endTime>=System.currentTimeMillis()){
                    rightArrow.setVisibility(View.INVISIBLE);
                }else{
                    // endTime keeps the clock time from when the window was built, so it usually
                    // trails the clock even for the current window. The MM-dd comparison is what
                    // recognises a window that already ends today.
                    if(!(formatMonthDay(endTime).equals(formatMonthDay(System.currentTimeMillis())))) {
                        rightArrow.setClickable(false);
                        // Steps forward by the same seven-day span: a window ending on the 7th
                        // becomes the 8th through the 14th. If the new end day is today, the arrow
                        // is hidden below because no later window exists.
                        startTime = endTime+86400000;
                        endTime = startTime + 86400000 * 6;
                        timeText.setText(formatMonthDay(startTime) + "至" + formatMonthDay(endTime));
                        clearData();
                        requestHistory("1", formatDate(startTime), formatDate(endTime));
                        if((formatMonthDay(endTime).equals(formatMonthDay(System.currentTimeMillis())))){
                            rightArrow.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        rightArrow.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });
    }

    /**
     * 月周期显示，请求服务端数据
     */
    private void showYearRange(){
        weekLayout.setVisibility(View.GONE);
        monthLayout.setVisibility(View.VISIBLE);
        endTime = System.currentTimeMillis();
        // The two subtractions move the start back 29 days in all (15 + 14), and each int product
        // stays within the int range. This gives a 30-day window ending now, for example the 1st
        // through the 30th.
        startTime = endTime - 86400000 * 15;
        startTime = startTime - 86400000*14;
        monthTimeText.setText(formatMonthDay(startTime)+"至"+formatMonthDay(endTime));
        String startMonth = monthTimeText.getText().toString().trim()+"-01";
        clearData();
        // Type "2" asks the server for the 30-day view.
        requestHistory("2",formatDate(startTime),formatDate(endTime));
        rightMonthArrow.setVisibility(View.INVISIBLE);
        leftMonthArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rightMonthArrow.setVisibility(View.VISIBLE);
                leftMonthArrow.setClickable(false);
                // Moves back to the 30 days that end the day before the current start, using the
                // same 15 + 14 day offsets.
                endTime = startTime-86400000;
                startTime = endTime-86400000*15;
                startTime = startTime-86400000*14;
                monthTimeText.setText(formatMonthDay(startTime)+ "至" + formatMonthDay(endTime));
                String startMonth = monthTimeText.getText().toString().trim()+"-01";
                clearData();
                requestHistory("2",formatDate(startTime),formatDate(endTime));
            }
        });

        rightMonthArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(endTime>=System.currentTimeMillis()){
                    rightMonthArrow.setVisibility(View.INVISIBLE);
                }else{
                    if(!(formatMonthDay(endTime).equals(formatMonthDay(System.currentTimeMillis())))) {
                        rightMonthArrow.setClickable(false);
                        // Moves forward to the 30 days that start the day after the current end.
                        // The end is derived from the new start with the same 15 + 14 day offsets,
                        // so windows stay 30 days long and adjacent.
                        startTime = endTime+86400000;
                        endTime = startTime + 86400000*15;
                        endTime = endTime + 86400000*14;
                        monthTimeText.setText(formatMonthDay(startTime) + "至" + formatMonthDay(endTime));
                        String startMonth = monthTimeText.getText().toString().trim()+"-01";
                        clearData();
                        requestHistory("2", formatDate(startTime), formatDate(endTime));
                        if((formatMonthDay(endTime).equals(formatMonthDay(System.currentTimeMillis())))){
                            rightMonthArrow.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        rightMonthArrow.setVisibility(View.INVISIBLE);
                    }

                }
            }
        });

    }

    /**
     * 请求数据
     * @param type  类型
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void requestHistory(String type,String startTime,String endTime){
        // The patient id, secret key and token all come from stored preferences. The token travels
        // inside the action string, while the key is passed to the proxy together with the JSON
        // parameters.
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String actionUrl = "module=STW&action=FoodRec&method=getHistoricalFoodRecCompositionBackward"+ "&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        params.put("type",type);
        params.put("startDate",startTime);
        params.put("endDate",endTime);
        Log.e("EatFoodRecordImage",patientId+"-------------");
        // The serial is captured in a final local, so each callback compares against its own
        // request's number. Because of the pre-increment, the first request is numbered 1.
        final int serial = ++historyRequestSerial;
        ServiceServletProxy.getDefault().request(actionUrl, params, secretKey, new ServiceServletProxy.Callback<EatFoodRecordImageData[]>() {
            @Override
            public void success(EatFoodRecordImageData[] o) {
                onHistoryLoaded((EatFoodRecordImageData[])o);
            }

            public void onHistoryLoaded(EatFoodRecordImageData[] data) {
                if(serial!=historyRequestSerial){
                    return;
                }
                // A null or empty response adds nothing, and the charts are redrawn empty.
                if(data!=null&&data.length!=0){
                    // Records accumulate across calls, but every path that sends a request either
                    // clears them first or starts with them empty. After this loop the list
                    // therefore holds just this response.
                    for(int i = 0;i<data.length;i++){
                        records.add(data[i]);
                    }

                    for(int j=0;j<records.size();j++){
                        // Composition entries are read by position: index 0 as calories, 1 as
                        // protein and 2 as salt, each from getAllQuantity. A record whose list is
                        // too short adds nothing to the later series.
                        List<EatFoodRecordImageData.FoodCompostationListBean> tempCompostationList = records.get(j).getFoodCompostationList();
                        if(tempCompostationList!=null&&tempCompostationList.size()>0) {
                            // The value is capped at twice the matching suggestion's base maximum,
                            // which is also the axis top; a base of 2000 makes 4000 the cap, so
                            // 5200 is drawn as 4000. The value is added once per suggestion with
                            // that name. It is added uncapped when no suggestions are loaded, and
                            // not at all when suggestions exist but none has the name.
                            Double calories = Double.valueOf(tempCompostationList.get(0).getAllQuantity());
                            if(suggestions!=null&&suggestions.size()>0){
                                for (int x = 0; x < suggestions.size(); x++) {
                                    if ("热量".equals(suggestions.get(x).getFoodCompositionName())) {
                                        double maxRemarkValue = Double.parseDouble(suggestions.get(x).getMaxValueBaseData()) * 2;
                                        if (calories > maxRemarkValue) {
                                            calories = maxRemarkValue;
                                        }
                                        calorieValues.add(calories);
                                    }
                                }
                            }else{
                                calorieValues.add(calories);
                            }

                        }
                        if(tempCompostationList!=null&&tempCompostationList.size()>1){
                            // Protein follows the same cap rule: a base of 60 gives a cap of 120,
                            // so 150 is drawn as 120.
                            Double protein = Double.valueOf(tempCompostationList.get(1).getAllQuantity());
                            if(suggestions!=null&&suggestions.size()>0){
                                for(int y = 0;y<suggestions.size();y++){
                                    if("蛋白质".equals(suggestions.get(y).getFoodCompositionName())){
                                        double maxRemarkValue = Double.parseDouble(suggestions.get(y).getMaxValueBaseData())*2;
                                        if(protein>maxRemarkValue){
                                            protein = maxRemarkValue;
                                        }
                                        proteinValues.add(protein);
                                    }
                                }
                            }else{
                                proteinValues.add(protein);
                            }
                        }
                        if(tempCompostationList!=null&&tempCompostationList.size()>2){
                            // Salt is capped at twice its base maximum in the same way.
                            Double salt = Double.valueOf(tempCompostationList.get(2).getAllQuantity());
                            if(suggestions!=null&&suggestions.size()>0){
                                for(int z = 0;z<suggestions.size();z++){
                                    if("盐".equals(suggestions.get(z).getFoodCompositionName())){
                                        double maxRemarkValue = Double.parseDouble(suggestions.get(z).getMaxValueBaseData())*2;
                                        if(salt>maxRemarkValue){
                                            salt = maxRemarkValue;
                                        }
                                        saltValues.add(salt);
                                    }
                                }
                            }else{
                                saltValues.add(salt);
                            }
                        }

                        // Dates are expected as yyyy-MM-dd, and the third part, the day of month,
                        // becomes the x-axis label. A label is added for every record, but a
                        // series gains a point only for records with enough composition entries,
                        // so the label count can exceed a series' length.
                        String temp[] = records.get(j).getDayInfo().getDate().split("-");
                        dateLabels.add(temp[2]);

                    }
                }
                // All three charts are redrawn even for an empty response, so the previous
                // window's lines disappear. The draw methods read the lists filled above.
                drawProteinChart(type);
                drawSaltChart(type);
                drawCalorieChart(type);
                // Every navigation control is turned back on once the response has been handled,
                // empty or not.
                leftArrow.setClickable(true);
                rightArrow.setClickable(true);
                leftMonthArrow.setClickable(true);
                rightMonthArrow.setClickable(true);
                yearRadio.setClickable(true);
                weekRadio.setClickable(true);
            }

            @Override
            public void error(SystemException e) {
                // The error is logged before the serial check, so failures of older requests are
                // still logged but leave the charts and controls alone.
                com.evvinix.common.Log.error(this,e);
                if(serial!=historyRequestSerial){
                    return;
                }
                // On failure the charts are redrawn from the cleared lists and the controls are
                // turned back on, so the user can try again.
                drawProteinChart(type);
                drawSaltChart(type);
                drawCalorieChart(type);
                leftArrow.setClickable(true);
                rightArrow.setClickable(true);
                leftMonthArrow.setClickable(true);
                rightMonthArrow.setClickable(true);
                yearRadio.setClickable(true);
                weekRadio.setClickable(true);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 清除历史记录
     */
    public void clearData(){
        // Empties every series, label, anchor and record list shared by the response handler and
        // the draw methods. It must run before each new request, because both the handler and the
        // draw methods append to these lists rather than replace them.
        proteinValues.clear();
        saltValues.clear();
        calorieValues.clear();
        proteinLineData.clear();
        saltLineData.clear();
        calorieLineData.clear();
        dateLabels.clear();
        sampledLabels.clear();
        proteinAnchors.clear();
        saltAnchors.clear();
        calorieAnchors.clear();
        records.clear();
    }

    /**
     * 蛋白质折线图显示
     * @param type
     */
    private void drawProteinChart(String type){
        // The series wraps proteinValues directly. Labels and the series list are set on the chart
        // first, then the standard lines, anchors and refresh follow.
        LineData proteinLine = new LineData("",proteinValues, Color.rgb(27,152,242));
        proteinLine.setDotRadius(DensityUtil.dpToPx(this,3.0F));
        proteinLine.getLinePaint().setStrokeWidth(DensityUtil.dpToPx(this,2.0F));
        proteinLine.setDotStyle(XEnum.DotStyle.DOT);

        // In 30-day mode only every seventh day keeps its label, so 30 days show labels at
        // positions 0, 7, 14, 21 and 28. sampledLabels is shared by the three charts, so each one
        // clears and rebuilds it.
        if("2".equals(type)){

            sampledLabels.clear();
            for (int k=0;k<dateLabels.size();k++){
                if(k%7==0){
                    sampledLabels.add(dateLabels.get(k));
                }else{
                    sampledLabels.add("");
                }

            }

            foodChart.setLabels(sampledLabels);
        }else {
            foodChart.setLabels(dateLabels);
        }

        // proteinLineData is emptied only by clearData, so the chart shows a single series as long
        // as each draw follows a clear.
        proteinLineData.add(proteinLine);
        foodChart.setChartData(proteinLineData);

        List<CustomLineData> proteinlineData = new LinkedList<>();

        // Standard lines are added only when more than two suggestions are loaded. The protein
        // minimum becomes a red horizontal line and is kept in proteinMinValue for the anchor
        // check below.
        if(suggestions!=null && suggestions.size()>2) {
            for (int i = 0; i < suggestions.size(); i++) {
                if ("蛋白质".equals(suggestions.get(i).getFoodCompositionName())) {
                    proteinMinValue = Double.valueOf(suggestions.get(i).getMinValue());
                    CustomLineData clData = new CustomLineData("",proteinMinValue,Color.RED,1);
                    proteinlineData.add(clData);
                }
            }
        }

        try{
            for (int j = 0; j < suggestions.size(); j++) {
                Double maxValue ;
                Double axisStep ;
                if ("蛋白质".equals(suggestions.get(j).getFoodCompositionName())) {
                    String temp = suggestions.get(j).getMaxValueBaseData();
                    double doubleValue = Double.parseDouble(temp);
                    // The axis runs from 0 to twice the base maximum in five equal steps; a base
                    // of 60 gives a top of 120 and a step of 24. If the base value does not parse,
                    // the exception is caught and the axis keeps its previous settings.
                    axisStep =( doubleValue*2)/5;
                    maxValue = doubleValue * 2;
                    foodChart.chart.getDataAxis().setAxisMax(maxValue);
                    foodChart.chart.getDataAxis().setAxisMin(0);
                    foodChart.chart.getDataAxis().setAxisSteps(axisStep);


                }

            }
        }catch (NumberFormatException e){

        }

        // Each point above the protein minimum gets a red filled circle. The anchor names series
        // 0, the only series added, and point i.
        for (int i = 0;i<proteinValues.size();i++){
            if(proteinMinValue!=null&&proteinValues.get(i)>proteinMinValue){
                AnchorDataPoint adp1 = new AnchorDataPoint(0, i, XEnum.AnchorStyle.CIRCLE);
                adp1.setAlpha(0);
                adp1.setRadius(DensityUtil.dpToPx(this, 3.0F));
                adp1.setBgColor(Color.RED);
                adp1.setAreaStyle(XEnum.DataAreaStyle.FILL);
                proteinAnchors.add(adp1);
            }
        }

        foodChart.setmAnchorSet(proteinAnchors);
        foodChart.setmCustomLineDataset(proteinlineData);
        foodChart.refresh();
    }

    /**
     * 盐折线图的绘制
     * @param type
     */
    private void drawSaltChart(String type){
        // Salt is drawn with the same steps as protein, but uses saltValues, its own series list
        // and the second chart.
        LineData saltLine = new LineData("",saltValues,Color.rgb(97,191,43));
        saltLine.setDotRadius(DensityUtil.dpToPx(this,3.0F));
        saltLine.getLinePaint().setStrokeWidth(DensityUtil.dpToPx(this,2.0F));
        saltLine.setDotStyle(XEnum.DotStyle.DOT);

        if("2".equals(type)){
            sampledLabels.clear();
            for (int k=0;k<dateLabels.size();k++){
                if(k%7==0){
                    sampledLabels.add(dateLabels.get(k));
                }else{
                    sampledLabels.add("");
                }

            }
            lineChartTwo.setLabels(sampledLabels);
        }else {
            lineChartTwo.setLabels(dateLabels);
        }

        saltLineData.add(saltLine);
        lineChartTwo.setChartData(saltLineData);

        List<CustomLineData> salinedata = new LinkedList<>();
        int x ;
        int y ;

        // Salt can carry a minimum line and, when getMaxValue is present, a maximum line. Only the
        // maximum drives the anchors below, so without it no salt point is marked.
        Double minSugarValue = null;
        Double maxSugarValue  = null;

        if(suggestions!=null&&suggestions.size()>2) {
            for (int i = 0; i < suggestions.size(); i++) {
                if ("盐".equals(suggestions.get(i).getFoodCompositionName())) {
                    minSugarValue = Double.valueOf(suggestions.get(i).getMinValue());
                    x = Color.RED;
                    y = 1;
                    CustomLineData clData = new CustomLineData("", minSugarValue, x, y);
                    salinedata.add(clData);
                    if(suggestions.get(i).getMaxValue()!=null){
                        maxSugarValue = Double.valueOf(suggestions.get(i).getMaxValue());
                        x = Color.RED;
                        y = 1;
                        CustomLineData clData1 = new CustomLineData("", maxSugarValue, x, y);
                        salinedata.add(clData1);
                    }
                }
            }
        }
        try{
            for (int j = 0; j < suggestions.size(); j++) {
                Double axistep;
                if ("盐".equals(suggestions.get(j).getFoodCompositionName())) {

                    String temp = suggestions.get(j).getMaxValueBaseData();
                    double doubleValue = Double.parseDouble(temp);
                    axistep = (doubleValue*2)/5;
                     Log.e("EatFoodRecordImage",axistep+"----"+doubleValue*2);
                    // 盐的纵轴固定为 0~20，步长 4
                    lineChartTwo.chart.getDataAxis().setAxisMax(20);
                    lineChartTwo.chart.getDataAxis().setAxisMin(0);
                    lineChartTwo.chart.getDataAxis().setAxisSteps(4);


                }

            }
        }catch (NumberFormatException e){

        }

        // A salt value above the maximum, for example 9 against a maximum of 6, gets a red circle
        // at its index.
        for (int i = 0;i<saltValues.size();i++){
            if(maxSugarValue!=null&&saltValues.get(i)>maxSugarValue){
                AnchorDataPoint adp1 = new AnchorDataPoint(0, i, XEnum.AnchorStyle.CIRCLE);
                adp1.setAlpha(0);
                adp1.setRadius(DensityUtil.dpToPx(this, 3.0F));
                adp1.setBgColor(Color.RED);
                adp1.setAreaStyle(XEnum.DataAreaStyle.FILL);
                saltAnchors.add(adp1);
            }
        }

        lineChartTwo.setmAnchorSet(saltAnchors);
        lineChartTwo.setmCustomLineDataset(salinedata);
        lineChartTwo.refresh();
    }

    /**
     * 热量折线图的绘制
     * @param type
     */
    private void drawCalorieChart(String type){
        // Calories are drawn with the same steps as protein, using calorieValues and the third
        // chart.
        LineData calorieLine = new LineData("",calorieValues,Color.rgb(247,157,71));
        calorieLine.setDotRadius(DensityUtil.dpToPx(this,3.0F));
        calorieLine.getLinePaint().setStrokeWidth(DensityUtil.dpToPx(this,2.0F));
        calorieLine.setDotStyle(XEnum.DotStyle.DOT);

        if("2".equals(type)){
            sampledLabels.clear();
            for (int k=0;k<dateLabels.size();k++){
                if(k%7==0){
                    sampledLabels.add(dateLabels.get(k));
                }else{
                    sampledLabels.add("");
                }

            }
            lineChartThree.setLabels(sampledLabels);
        }else {
            lineChartThree.setLabels(dateLabels);
        }
        calorieLineData.add(calorieLine);
        lineChartThree.setChartData(calorieLineData);

        List<CustomLineData> calorielineData = new LinkedList<>();
        int x ;
        int y ;

        // For calories only the minimum is drawn as a standard line, and points above that minimum
        // are marked.
        Double calorieValue = null;


        if(suggestions!=null&&suggestions.size()>2) {
            for (int i = 0; i < suggestions.size(); i++) {
                if ("热量".equals(suggestions.get(i).getFoodCompositionName())) {
                    calorieValue = Double.valueOf(suggestions.get(i).getMinValue());
                    x = Color.RED;
                    y = 1;
                    CustomLineData clData = new CustomLineData("",calorieValue, x, y);
                    calorielineData.add(clData);
                }
            }
        }
        try{
            for (int j = 0; j < suggestions.size(); j++) {
                Double maxvalue;
                Double axisStep ;

                if ("热量".equals(suggestions.get(j).getFoodCompositionName())) {
                    String temp = suggestions.get(j).getMaxValueBaseData();
                    double doubleValue = Double.parseDouble(temp);
                    // The calorie axis runs from 0 to twice the base maximum in five steps, so a
                    // base of 2000 gives steps of 800 up to 4000.
                    axisStep = doubleValue*2/5;
                    maxvalue = doubleValue * 2;
                    lineChartThree.chart.getDataAxis().setAxisMax(maxvalue);
                    lineChartThree.chart.getDataAxis().setAxisMin(0);
                    lineChartThree.chart.getDataAxis().setAxisSteps(axisStep);
                }

            }
        }catch (NumberFormatException e){

        }

        for (int i = 0;i<calorieValues.size();i++){
            if(calorieValue!=null&&calorieValues.get(i)>calorieValue){
                AnchorDataPoint adp1 = new AnchorDataPoint(0, i, XEnum.AnchorStyle.CIRCLE);
                adp1.setAlpha(0);
                adp1.setRadius(DensityUtil.dpToPx(this, 3.0F));
                adp1.setBgColor(Color.RED);
                adp1.setAreaStyle(XEnum.DataAreaStyle.FILL);
                calorieAnchors.add(adp1);
            }
        }

        lineChartThree.setmAnchorSet(calorieAnchors);
        lineChartThree.setmCustomLineDataset(calorielineData);
        lineChartThree.refresh();
    }

    /**
     * 获取标准线数据
     */
    private void  loadFoodSuggestions(){
        // Fetches the per-nutrient suggestion entries (names, minimums, maximums and base
        // maximums) that supply the caps, standard lines and axis ranges.
        final String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String actionUrl = "module=STW&action=FoodEvaluation&method=getFoodSuggestion"+ "&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId,null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        Log.e("EatFoodRecordImage",patientId+"-------------");
        ServiceServletProxy.getDefault().request(actionUrl, params, secretKey, new ServiceServletProxy.Callback<FoodSuggestionData[]>() {
            @Override
            public void success(FoodSuggestionData[] o) {
                onSuggestionsLoaded((FoodSuggestionData[])o);
            }


            public void onSuggestionsLoaded(FoodSuggestionData[] data) {
                Log.e("EatFoodRecordImage","获取到标准线的数据"+JSON.toJSONString(data));
                if(data==null||data.length==0){
                    Log.e("EatFoodRecordImage","获取标准线数据失败");
                }else{
                    for(int i = 0;i<data.length;i++){
                        // Entries are appended and never cleared, so they last for the activity's
                        // life. An empty or null response is only logged, which leaves the charts
                        // without caps, standard lines or scaled axes.
                        suggestions.add(data[i]);
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                // A failure is only logged, and suggestions stays empty.
                com.evvinix.common.Log.error(this,e);
            }
        });
    }

    /**
     * 时间格式化
     * @param time
     * @return
     */
    public static String formatDate(Long time) {
        // A new formatter is built on each call, using the default locale and time zone.
        // yyyy-MM-dd is the form the server receives.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(time));
    }

    /**
     * 时间格式化成月 日
     * @param time  long型
     * @return  String 型
     */
    public static String formatMonthDay(Long time) {
        // MM-dd omits the year. The range text and the checks for a window that ends today both
        // use this form.
        SimpleDateFormat format = new SimpleDateFormat("MM-dd");
        return format.format(new Date(time));
    }
}
