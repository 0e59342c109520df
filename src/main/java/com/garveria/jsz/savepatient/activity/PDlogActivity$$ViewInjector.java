/*
 * Binds every view field of PDlogActivity to its view in the inflated layout and attaches click
 * forwarding, then clears those fields again on request. inject looks each id up through the
 * supplied finder, casts the result to the field's declared type and stores it on the target. Nine
 * of the views also get a listener that passes the clicked view to the target's single onClick
 * method. reset sets the same fields back to null; it does not remove the listeners already set on
 * the views.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class PDlogActivity$$ViewInjector {
  /**
   * Runs when the activity calls ButterKnife.inject, after setContentView, since every lookup
   * searches the already inflated layout held by source. Each lookup uses findRequiredView, so an
   * id absent from the layout stops injection there with an error that quotes the description
   * string. A view whose class does not match the cast type fails with a ClassCastException at
   * that assignment.
   */
  public static void inject(ButterKnife.Finder finder, final PDlogActivity target, Object source) {
    // Temporary holder reused for each view that needs both a field assignment and a click
    // listener, so one lookup serves both purposes.
    View view;
    target.symptomTv = (TextView) finder.findRequiredView(source, R.id.symptom_tv, "field 'symptomTv'");
    target.waterTv = (TextView) finder.findRequiredView(source, R.id.water_tv, "field 'waterTv'");
    target.morewaterTv = (TextView) finder.findRequiredView(source, R.id.morewater_tv, "field 'morewaterTv'");
    target.pdrv = (RecyclerView) finder.findRequiredView(source, R.id.pdrv, "field 'pdrv'");
    // The description names both the field and the onClick method, because the same view is both
    // stored and wired for clicks.
    view = finder.findRequiredView(source, R.id.records_ll, "field 'recordsLl' and method 'onClick'");
    target.recordsLl = (LinearLayout) view;
    // Each listener is a separate anonymous class, but all of them call the same target.onClick,
    // which tells the sources apart by view id.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // Passes the clicked view unchanged, so the activity's switch on getId decides the
          // action.
          target.onClick(p0);
        }
      });
    target.weightIv = (ImageView) finder.findRequiredView(source, R.id.weight_iv, "field 'weightIv'");
    target.weightTitleTv = (TextView) finder.findRequiredView(source, R.id.weight_title_tv, "field 'weightTitleTv'");
    target.weightTv = (TextView) finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.bloodpressureIv = (ImageView) finder.findRequiredView(source, R.id.bloodpressure_iv, "field 'bloodpressureIv'");
    target.bloodpressureTitleTv = (TextView) finder.findRequiredView(source, R.id.bloodpressure_title_tv, "field 'bloodpressureTitleTv'");
    target.bloodpressureTv = (TextView) finder.findRequiredView(source, R.id.bloodpressure_tv, "field 'bloodpressureTv'");
    target.urinevolumeIv = (ImageView) finder.findRequiredView(source, R.id.urinevolume_iv, "field 'urinevolumeIv'");
    target.urinevolumeTitleTv = (TextView) finder.findRequiredView(source, R.id.urinevolume_title_tv, "field 'urinevolumeTitleTv'");
    target.urinevolumeTv = (TextView) finder.findRequiredView(source, R.id.urinevolume_tv, "field 'urinevolumeTv'");
    target.waterIv = (ImageView) finder.findRequiredView(source, R.id.water_iv, "field 'waterIv'");
    target.waterTitleTv = (TextView) finder.findRequiredView(source, R.id.water_title_tv, "field 'waterTitleTv'");
    target.nowwaterTv = (TextView) finder.findRequiredView(source, R.id.nowwater_tv, "field 'nowwaterTv'");
    target.recordsRv = (RecyclerView) finder.findRequiredView(source, R.id.records_rv, "field 'recordsRv'");
    target.activityPdlog = (LinearLayout) finder.findRequiredView(source, R.id.activity_pdlog, "field 'activityPdlog'");
    // The title bar's left icon, the right text, both month arrows and the four measurement tiles
    // follow the same lookup, store and wire pattern as records_ll.
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.month_left_iv, "field 'monthLeftIv' and method 'onClick'");
    target.monthLeftIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.monthTime = (TextView) finder.findRequiredView(source, R.id.month_time, "field 'monthTime'");
    view = finder.findRequiredView(source, R.id.month_right_iv, "field 'monthRightIv' and method 'onClick'");
    target.monthRightIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.rlMonth = (RelativeLayout) finder.findRequiredView(source, R.id.rl_month, "field 'rlMonth'");
    view = finder.findRequiredView(source, R.id.weight_rl, "field 'weightRl' and method 'onClick'");
    target.weightRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bloodpressure_rl, "field 'bloodpressureRl' and method 'onClick'");
    target.bloodpressureRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.urinevolume_rl, "field 'urinevolumeRl' and method 'onClick'");
    target.urinevolumeRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.water_rl, "field 'waterRl' and method 'onClick'");
    target.waterRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // EvaluationRl is stored without a listener here; the activity sets its click handler later,
    // when an assessment is found for the shown day.
    target.EvaluationRl = (RelativeLayout) finder.findRequiredView(source, R.id.Evaluation_rl, "field 'EvaluationRl'");
  }
  /**
   * Nulls every field that inject assigned, so the target keeps no references to the views; the
   * views themselves keep the listeners attached above.
   */
  public static void reset(PDlogActivity target) {
    target.symptomTv = null;
    target.waterTv = null;
    target.morewaterTv = null;
    target.pdrv = null;
    target.recordsLl = null;
    target.weightIv = null;
    target.weightTitleTv = null;
    target.weightTv = null;
    target.bloodpressureIv = null;
    target.bloodpressureTitleTv = null;
    target.bloodpressureTv = null;
    target.urinevolumeIv = null;
    target.urinevolumeTitleTv = null;
    target.urinevolumeTv = null;
    target.waterIv = null;
    target.waterTitleTv = null;
    target.nowwaterTv = null;
    target.recordsRv = null;
    target.activityPdlog = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.monthLeftIv = null;
    target.monthTime = null;
    target.monthRightIv = null;
    target.rlMonth = null;
    target.weightRl = null;
    target.bloodpressureRl = null;
    target.urinevolumeRl = null;
    target.waterRl = null;
    target.EvaluationRl = null;
  }
}
