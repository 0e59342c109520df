/*
 * Activity whose screen holds week and month navigation rows with left and right arrows, two radio
 * buttons in a radio group, a text label and three chart views, as the injected field types and
 * ids show. onCreate sets the layout, binds every field through ButterKnife and then calls
 * setupViews.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.charts.BarChartThreeView;
import com.garveria.jsz.savepatient.charts.LineChartFoodView;
import com.garveria.jsz.savepatient.charts.LineChartThreeView;

/**
 * 腹透图表界面
 * 周、月折线图
 */
public class PdChartActivity extends AppCompatActivity {

    /**
     * Each field is package-private so that the injector class in the same package can assign it;
     * a private field would not be reachable from there.
     */
    @InjectView(R.id.history_image_back)
    ImageView historyImageBack;
    @InjectView(R.id.history_image_week)
    RadioButton historyImageWeek;
    @InjectView(R.id.history_image_year)
    RadioButton historyImageYear;
    @InjectView(R.id.history_image_rg)
    RadioGroup historyImageRg;
    @InjectView(R.id.history_left_iv)
    ImageView historyLeftIv;
    @InjectView(R.id.history_image_tvtime)
    TextView historyImageTvtime;
    @InjectView(R.id.history_right_iv)
    ImageView historyRightIv;
    @InjectView(R.id.history_week_rl)
    RelativeLayout historyWeekRl;
    @InjectView(R.id.history_left_ivmonth)
    ImageView historyLeftIvmonth;
    @InjectView(R.id.history_image_tvmonthtime)
    TextView historyImageTvmonthtime;
    @InjectView(R.id.history_right_ivmonth)
    ImageView historyRightIvmonth;
    @InjectView(R.id.history_month_rl)
    RelativeLayout historyMonthRl;
    @InjectView(R.id.linechartfoodthree)
    LineChartThreeView linechartfoodthree;
    @InjectView(R.id.linechartfoodone)
    LineChartFoodView linechartfoodone;
    @InjectView(R.id.rourenxing_activity_TextView)
    TextView rourenxingActivityTextView;
    @InjectView(R.id.barcharthree)
    BarChartThreeView barcharthree;
    @InjectView(R.id.activity_pd_chart)
    LinearLayout activityPdChart;
    /**
     * setContentView must come before ButterKnife.inject, because inject searches the activity's
     * view tree for each id and fails on the first one not yet present. setupViews runs last, so
     * every field is already non-null when it runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pd_chart);
        ButterKnife.inject(this);
        setupViews();
    }

    private void setupViews(){

    }
}
