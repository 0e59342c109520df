/*
 * Binds the seventeen views of the PdChartActivity layout to that activity's fields, and clears
 * those fields again. inject takes a ButterKnife Finder and a source to search, which for an
 * activity is the activity itself once its content view is set. For each field it looks up the id,
 * casts the view to the field's declared type and assigns it. reset nulls the same fields, so the
 * activity stops referring to the view tree. Both methods write the package-private fields of
 * PdChartActivity directly, so the field list here has to match the annotated fields there.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.charts.BarChartThreeView;
import com.garveria.jsz.savepatient.charts.LineChartFoodView;
import com.garveria.jsz.savepatient.charts.LineChartThreeView;

public class PdChartActivity$$ViewInjector {
  /**
   * Fields are bound in the order listed. findRequiredView throws an error naming the quoted field
   * description when an id is absent from the source, so binding stops at the first missing id and
   * only the fields above it have been assigned. If a view's class differs from the field type,
   * the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final PdChartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_image_back, "field 'historyImageBack'");
    target.historyImageBack = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_image_week, "field 'historyImageWeek'");
    target.historyImageWeek = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.history_image_year, "field 'historyImageYear'");
    target.historyImageYear = (RadioButton) view;
    view = finder.findRequiredView(source, R.id.history_image_rg, "field 'historyImageRg'");
    target.historyImageRg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.history_left_iv, "field 'historyLeftIv'");
    target.historyLeftIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_image_tvtime, "field 'historyImageTvtime'");
    target.historyImageTvtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.history_right_iv, "field 'historyRightIv'");
    target.historyRightIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_week_rl, "field 'historyWeekRl'");
    target.historyWeekRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.history_left_ivmonth, "field 'historyLeftIvmonth'");
    target.historyLeftIvmonth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_image_tvmonthtime, "field 'historyImageTvmonthtime'");
    target.historyImageTvmonthtime = (TextView) view;
    view = finder.findRequiredView(source, R.id.history_right_ivmonth, "field 'historyRightIvmonth'");
    target.historyRightIvmonth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.history_month_rl, "field 'historyMonthRl'");
    target.historyMonthRl = (RelativeLayout) view;
    // The three chart fields use the app's own chart view classes, so the layout must declare
    // exactly these custom views under these ids.
    view = finder.findRequiredView(source, R.id.linechartfoodthree, "field 'linechartfoodthree'");
    target.linechartfoodthree = (LineChartThreeView) view;
    view = finder.findRequiredView(source, R.id.linechartfoodone, "field 'linechartfoodone'");
    target.linechartfoodone = (LineChartFoodView) view;
    view = finder.findRequiredView(source, R.id.rourenxing_activity_TextView, "field 'rourenxingActivityTextView'");
    target.rourenxingActivityTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.barcharthree, "field 'barcharthree'");
    target.barcharthree = (BarChartThreeView) view;
    view = finder.findRequiredView(source, R.id.activity_pd_chart, "field 'activityPdChart'");
    target.activityPdChart = (LinearLayout) view;
  }

  /**
   * The views themselves are left untouched and only the activity's references are dropped. Until
   * inject runs again, any use of these fields throws NullPointerException.
   */
  public static void reset(PdChartActivity target) {
    target.historyImageBack = null;
    target.historyImageWeek = null;
    target.historyImageYear = null;
    target.historyImageRg = null;
    target.historyLeftIv = null;
    target.historyImageTvtime = null;
    target.historyRightIv = null;
    target.historyWeekRl = null;
    target.historyLeftIvmonth = null;
    target.historyImageTvmonthtime = null;
    target.historyRightIvmonth = null;
    target.historyMonthRl = null;
    target.linechartfoodthree = null;
    target.linechartfoodone = null;
    target.rourenxingActivityTextView = null;
    target.barcharthree = null;
    target.activityPdChart = null;
  }
}
