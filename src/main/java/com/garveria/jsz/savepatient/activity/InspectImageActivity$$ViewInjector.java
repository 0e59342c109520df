/*
 * Binds the views of InspectImageActivity's layout to the activity's fields and sends their clicks
 * to it. inject looks up each required id through the finder on the given source, casts the view
 * to the field's type and stores it in the target. It hooks tv_time, bt_delet, bt_update and
 * bt_add to the single onViewClicked handler. reset nulls the same fields again.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class InspectImageActivity$$ViewInjector {
  /**
   * Every lookup goes through finder with source, so this one method serves whatever source the
   * finder reads views from. findRequiredView fails when an id is absent, and the quoted text
   * names the field or method that needed that view in the failure.
   */
  public static void inject(ButterKnife.Finder finder, final InspectImageActivity target, Object source) {
    target.tagTv = (TextView) finder.findRequiredView(source, R.id.tag_tv, "field 'tagTv'");
    target.dataTv = (TextView) finder.findRequiredView(source, R.id.data_tv, "field 'dataTv'");
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    View view;
    // Views that need both a field and a click listener are held in the local view first, then
    // cast into the field and given a listener that forwards to onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.inspecTime = (RelativeLayout) finder.findRequiredView(source, R.id.inspec_time, "field 'inspecTime'");
    target.hospitalTv = (TextView) finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    target.hospitalNameEditText = (EditText) finder.findRequiredView(source, R.id.hospital_Name_EditText, "field 'hospitalNameEditText'");
    target.hospitalRl = (RelativeLayout) finder.findRequiredView(source, R.id.hospital_rl, "field 'hospitalRl'");
    target.addTv = (TextView) finder.findRequiredView(source, R.id.add_tv, "field 'addTv'");
    target.tvname = (RelativeLayout) finder.findRequiredView(source, R.id.tvname, "field 'tvname'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.myRl = (RelativeLayout) finder.findRequiredView(source, R.id.my_rl, "field 'myRl'");
    view = finder.findRequiredView(source, R.id.bt_delet, "field 'btDelet' and method 'onViewClicked'");
    target.btDelet = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onViewClicked'");
    target.btUpdate = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.llProgress = (FrameLayout) finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    // bt_add has no field in the activity. It is looked up only so its clicks reach onViewClicked,
    // where the view id selects the action.
    view = finder.findRequiredView(source, R.id.bt_add, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears every field that inject set. The click listeners attached in inject stay on the views
   * themselves.
   */
  public static void reset(InspectImageActivity target) {
    target.tagTv = null;
    target.dataTv = null;
    target.ivBack = null;
    target.tvTime = null;
    target.inspecTime = null;
    target.hospitalTv = null;
    target.hospitalNameEditText = null;
    target.hospitalRl = null;
    target.addTv = null;
    target.tvname = null;
    target.rv = null;
    target.myRl = null;
    target.btDelet = null;
    target.btUpdate = null;
    target.llProgress = null;
  }
}
