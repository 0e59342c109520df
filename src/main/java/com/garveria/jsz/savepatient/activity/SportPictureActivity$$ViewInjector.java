/*
 * Connects SportPictureActivity to its layout: inject looks up twenty views by id in source, casts
 * each one to its field's type and stores it on the activity. Eight of those views also get a
 * click listener that forwards to the activity's single onClick(View). Because every lookup is
 * required, inject has to run after the layout is set. reset sets the same twenty fields back to
 * null so the activity stops holding its views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.charts.BarChart03View;
import com.garveria.jsz.savepatient.charts.BarChartThreeView;
import com.garveria.jsz.savepatient.charts.BarChartTwoView;

public class SportPictureActivity$$ViewInjector
{
  /**
   * source is what the finder searches, here the activity itself. Each cast assumes the layout
   * declares that id with the matching view class; a different class fails here with
   * ClassCastException rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.SportPictureActivity target, Object source)
  {
    // Reused for every view that needs both a field and a listener, so the instance stored on the
    // target is the same one that receives the listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = ((ImageView)view);
    // All eight listeners forward to the same target.onClick, which tells the views apart by id;
    // target is final so the anonymous class can capture it.
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // Views that only display data are stored without a listener; the description string names
    // only the field, and the finder uses it in its error when the id is missing.
    target.tvTitleBarText = ((TextView)finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'"));
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = ((TextView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The two radio buttons get the same forwarding listener, so switching between month and year
    // modes also goes through onClick.
    view = finder.findRequiredView(source, R.id.sport_radiobutton_month, "field 'sportRadiobuttonMonth' and method 'onClick'");
    target.sportRadiobuttonMonth = ((RadioButton)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.sport_radiobutton_year, "field 'sportRadiobuttonYear' and method 'onClick'");
    target.sportRadiobuttonYear = ((RadioButton)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.year_sport_left_iv, "field 'yearSportLeftIv' and method 'onClick'");
    target.yearSportLeftIv = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.yearSportTime = ((TextView)finder.findRequiredView(source, R.id.year_sport_time, "field 'yearSportTime'"));
    view = finder.findRequiredView(source, R.id.year_sport_right_iv, "field 'yearSportRightIv' and method 'onClick'");
    target.yearSportRightIv = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.month_sport_left_iv, "field 'monthSportLeftIv' and method 'onClick'");
    target.monthSportLeftIv = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    target.monthSportTime = ((TextView)finder.findRequiredView(source, R.id.month_sport_time, "field 'monthSportTime'"));
    view = finder.findRequiredView(source, R.id.month_sport_right_iv, "field 'monthSportRightIv' and method 'onClick'");
    target.monthSportRightIv = ((ImageView)view);
    view.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View clicked)
      {
        target.onClick(clicked);
      }
    });
    // The three chart views are cast to their own chart classes, so the layout must declare these
    // exact types under these ids.
    target.barchartone = ((BarChart03View)finder.findRequiredView(source, R.id.barchartone, "field 'barchartone'"));
    target.barcharttwo = ((BarChartTwoView)finder.findRequiredView(source, R.id.barcharttwo, "field 'barcharttwo'"));
    target.barcharthree = ((BarChartThreeView)finder.findRequiredView(source, R.id.barcharthree, "field 'barcharthree'"));
    target.rlYear = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_year, "field 'rlYear'"));
    target.rlMonth = ((RelativeLayout)finder.findRequiredView(source, R.id.rl_month, "field 'rlMonth'"));
    target.activityHistoryImage = ((LinearLayout)finder.findRequiredView(source, R.id.activity_history_image, "field 'activityHistoryImage'"));
    target.oxy_activity_TextView = ((TextView)finder.findRequiredView(source, R.id.oxy_activity_TextView, "field 'oxy_activity_TextView'"));
    target.rourenxing_activity_TextView = ((TextView)finder.findRequiredView(source, R.id.rourenxing_activity_TextView, "field 'rourenxing_activity_TextView'"));
    target.qixie_activity_TextView = ((TextView)finder.findRequiredView(source, R.id.qixie_activity_TextView, "field 'qixie_activity_TextView'"));
  }

  /**
   * Undoes inject by nulling each field; it does not remove the click listeners set on the views.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.SportPictureActivity target)
  {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.sportRadiobuttonMonth = null;
    target.sportRadiobuttonYear = null;
    target.yearSportLeftIv = null;
    target.yearSportTime = null;
    target.yearSportRightIv = null;
    target.monthSportLeftIv = null;
    target.monthSportTime = null;
    target.monthSportRightIv = null;
    target.barchartone = null;
    target.barcharttwo = null;
    target.barcharthree = null;
    target.rlYear = null;
    target.rlMonth = null;
    target.activityHistoryImage = null;
    target.oxy_activity_TextView = null;
    target.rourenxing_activity_TextView = null;
    target.qixie_activity_TextView = null;
  }
}
