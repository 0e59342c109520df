/*
 * Binds the views of the drainage-record layout to AddDrainageActivity's fields and sends clicks
 * on four of those views to its onClick method. The activity calls ButterKnife.inject right after
 * setContentView, so every lookup below reads an inflated layout. reset undoes the binding for the
 * same 22 fields.
 */
package com.garveria.jsz.savepatient.activity;

import com.google.android.material.tabs.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddDrainageActivity$$ViewInjector {
  /**
   * Each step finds one view in source by its resource id and casts it to the type of the matching
   * field. A layout view of a different type fails the cast with a ClassCastException. target is
   * final so the anonymous click listeners can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final AddDrainageActivity target, Object source) {
    View view;
    // This is a required lookup, so the layout must contain this id. The string names the field,
    // and also the method where a click handler is bound, for the message reported when the view
    // is absent.
    view = finder.findRequiredView(source, R.id.activity_drop_down_menu_tablayout, "field 'activityDropDownMenuTablayout'");
    target.activityDropDownMenuTablayout = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
    target.detailTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.time_iv, "field 'timeIv'");
    target.timeIv = (ImageView) view;
    // time_rl, concentration_rl, save_bt and iv_title_bar_left each get a listener that passes the
    // clicked view to target.onClick. That method then picks the action by view id, so the four
    // listeners share one body.
    view = finder.findRequiredView(source, R.id.time_rl, "field 'timeRl' and method 'onClick'");
    target.timeRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.concentration_tv, "field 'concentrationTv'");
    target.concentrationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.concentration_rl, "field 'concentrationRl' and method 'onClick'");
    target.concentrationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.concentration_unit_tv, "field 'concentrationUnitTv'");
    target.concentrationUnitTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.filling_tv, "field 'fillingTv'");
    // The field is declared as EditText, so the layout view here must be editable. The activity
    // reads typed amounts from it and attaches a text watcher to it, and drainageTv below is
    // handled the same way.
    target.fillingTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.filling_unit_tv, "field 'fillingUnitTv'");
    target.fillingUnitTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.drainage_tv, "field 'drainageTv'");
    target.drainageTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.drainage_unit_tv, "field 'drainageUnitTv'");
    target.drainageUnitTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_tv, "field 'moreTv'");
    target.moreTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.more_unit_tv, "field 'moreUnitTv'");
    target.moreUnitTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.delete_bt, "field 'deleteBt'");
    target.deleteBt = (Button) view;
    // The activity's tab listener later calls setOnClickListener on saveBt again. That replaces
    // this listener, so save clicks reach onClick only until a tab is selected.
    view = finder.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onClick'");
    target.saveBt = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_add_drainage, "field 'activityAddDrainage'");
    target.activityAddDrainage = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.havaTime, "field 'havaTime'");
    target.havaTime = (LinearLayout) view;
  }

  /**
   * Sets all 22 view references filled by inject back to null so the target no longer holds them.
   * The click listeners already attached to the views are not removed.
   */
  public static void reset(AddDrainageActivity target) {
    target.activityDropDownMenuTablayout = null;
    target.add = null;
    target.detailTv = null;
    target.timeTv = null;
    target.timeIv = null;
    target.timeRl = null;
    target.concentrationTv = null;
    target.concentrationRl = null;
    target.concentrationUnitTv = null;
    target.fillingTv = null;
    target.fillingUnitTv = null;
    target.drainageTv = null;
    target.drainageUnitTv = null;
    target.moreTv = null;
    target.moreUnitTv = null;
    target.deleteBt = null;
    target.saveBt = null;
    target.activityAddDrainage = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.havaTime = null;
  }
}
