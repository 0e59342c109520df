/*
 * Binds the views of AddPdDailySymptomActivity's layout to its fields and sends their clicks back
 * to it. inject looks up each view by id in source through the Finder, casts it to the field's
 * type and stores it on target. Five of the views also get a listener that passes every click to
 * target.onClick, which picks the action by view id. reset clears the same eleven fields so the
 * activity no longer holds its views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddPdDailySymptomActivity$$ViewInjector {
  /**
   * Each lookup is required. The third argument names the field, and the method for clickable
   * views, so a layout without that id fails with a message that points to the binding.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.AddPdDailySymptomActivity target, Object source) {
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    // Reused for each clickable view, because that view must both be cast into its field and be
    // given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.voide_order_agreen, "field 'voideOrderAgreen' and method 'onClick'");
    target.voideOrderAgreen = (Button) view;
    // All five listeners call the same target.onClick, and the id of v decides the action. A new
    // clickable view therefore also needs a case in that switch.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.voideOrderLL = (RelativeLayout) finder.findRequiredView(source, R.id.voide_order_LL, "field 'voideOrderLL'");
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.month_left_iv, "field 'monthLeftIv' and method 'onClick'");
    target.monthLeftIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.monthTime = (TextView) finder.findRequiredView(source, R.id.month_time, "field 'monthTime'");
    view = finder.findRequiredView(source, R.id.month_right_iv, "field 'monthRightIv' and method 'onClick'");
    target.monthRightIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    target.rlMonth = (RelativeLayout) finder.findRequiredView(source, R.id.rl_month, "field 'rlMonth'");
    target.EvaluationRl = (RelativeLayout) finder.findRequiredView(source, R.id.Evaluation_rl, "field 'EvaluationRl'");
  }

  /**
   * Writes null into every field that inject filled, including the five clickable views; the
   * listeners stay on the views themselves.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.AddPdDailySymptomActivity target) {
    target.rv = null;
    target.voideOrderAgreen = null;
    target.voideOrderLL = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.monthLeftIv = null;
    target.monthTime = null;
    target.monthRightIv = null;
    target.rlMonth = null;
    target.EvaluationRl = null;
  }
}
