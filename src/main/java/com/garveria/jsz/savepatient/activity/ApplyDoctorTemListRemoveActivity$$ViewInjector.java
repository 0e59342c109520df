/*
 * Binds the views of ApplyDoctorTemListRemoveActivity's layout to its fields through ButterKnife's
 * Finder, and makes the title-bar back arrow call the activity's onClick. inject has to run after
 * the content view exists, since each findRequiredView looks its id up in the given source, and
 * reset clears the same fields afterwards.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ApplyDoctorTemListRemoveActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.ApplyDoctorTemListRemoveActivity target, Object source) {
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.noApply = (android.widget.TextView) finder.findRequiredView(source, R.id.no_apply, "field 'noApply'");
    target.activityApplyDoctorTemListDetail = (android.widget.RelativeLayout) finder.findRequiredView(source, R.id.activity_apply_doctor_tem_list_detail, "field 'activityApplyDoctorTemListDetail'");
    View view;
    // The description names both the field and the method, so a lookup failure reports both
    // bindings that depend on this view.
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(android.view.View p0) {
          target.onClick();
        }
      });
    target.tvTitleBarText = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
  }

  /**
   * Drops every view reference that inject set so the activity stops holding them; the click
   * listener set on the arrow is not removed here.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.ApplyDoctorTemListRemoveActivity target) {
    target.rv = null;
    target.noApply = null;
    target.activityApplyDoctorTemListDetail = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
