/*
 * Binds the editor screen's views into the fields of a SportEditorRecordActivity and routes clicks
 * on five of them to its single onClick handler. inject looks up each view by id in the given
 * source, casts it to the field's declared type and stores it, while reset clears the same
 * thirteen fields. inject must run after the layout is set, because every lookup is required and
 * fails when its id is absent.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.lib.WheelView;
import com.garveria.jsz.savepatient.R;

public class SportEditorRecordActivity$$ViewInjector {
  /**
   * The finder decides where views are searched, so source is whatever that finder looks in; for
   * the activity it is the activity itself, through ButterKnife.inject(this).
   */
  public static void inject(final ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.SportEditorRecordActivity target, Object source) {
    View view;
    // The description string is what ButterKnife puts in its error when the required view is
    // missing, naming both the field and the click method bound to it.
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    // Each listener forwards to target.onClick, which tells the views apart by id, so all five
    // bindings share one handler.
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.tvSportType = (TextView) finder.findRequiredView(source, R.id.tv_sport_type, "field 'tvSportType'");
    view = finder.findRequiredView(source, R.id.ll_editor_sport_type, "field 'llSportType' and method 'onClick'");
    target.llSportType = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.tvSportData = (TextView) finder.findRequiredView(source, R.id.tv_sport_data, "field 'tvSportData'");
    view = finder.findRequiredView(source, R.id.ll_editor_sport_data, "field 'llSportData' and method 'onClick'");
    target.llSportData = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.tvSportTime = (TextView) finder.findRequiredView(source, R.id.tv_sport_time, "field 'tvSportTime'");
    // The two wheel views are bound without listeners, and nothing here reads or sets their
    // values.
    target.honor = (WheelView) finder.findRequiredView(source, R.id.honor, "field 'honor'");
    target.textView6 = (TextView) finder.findRequiredView(source, R.id.textView6, "field 'textView6'");
    target.min = (WheelView) finder.findRequiredView(source, R.id.min, "field 'min'");
    target.activitySportEditorRecord = (LinearLayout) finder.findRequiredView(source, R.id.activity_sport_editor_record, "field 'activitySportEditorRecord'");
    view = finder.findRequiredView(source, R.id.bt_delet, "field 'btDelet' and method 'onClick'");
    target.btDelet = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls every field set by inject so the activity no longer holds references to its views; the
   * click listeners stay attached to the views themselves.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.SportEditorRecordActivity target) {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.tvSportType = null;
    target.llSportType = null;
    target.tvSportData = null;
    target.llSportData = null;
    target.tvSportTime = null;
    target.honor = null;
    target.textView6 = null;
    target.min = null;
    target.activitySportEditorRecord = null;
    target.btDelet = null;
  }
}
