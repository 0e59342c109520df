/*
 * Looks up each view field of ApplyDoctorTemListDetailActivity by its layout id in the given
 * source and stores it on the target. It also makes the back button call the activity's onClick,
 * and reset clears the same fields again.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ApplyDoctorTemListDetailActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails if its id is not in the source, so the activity's layout must
   * contain all seven ids. The quoted description names the field in that failure message.
   */
  public static void inject(ButterKnife.Finder finder, final ApplyDoctorTemListDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.no_apply, "field 'noApply'");
    target.noApply = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_apply_doctor_tem_list_detail, "field 'activityApplyDoctorTemListDetail'");
    target.activityApplyDoctorTemListDetail = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    // The listener captures the final target, so a tap on the back image calls target.onClick(),
    // which finishes the activity.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_empty_view, "field 'mLlEmptyView'");
    target.mLlEmptyView = (LinearLayout) view;
  }

  /**
   * Nulls exactly the seven fields that inject assigned, so the activity stops holding those
   * views. After this the fields must not be read until inject runs again.
   */
  public static void reset(ApplyDoctorTemListDetailActivity target) {
    target.rv = null;
    target.noApply = null;
    target.activityApplyDoctorTemListDetail = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.mLlEmptyView = null;
  }
}
