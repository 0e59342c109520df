/*
 * Binds HospitalDetailNewActivity's view fields to views found by id in source, and sends clicks
 * on detail_rl to the activity's onViewClicked. reset nulls the same eight fields. Every lookup
 * goes through findRequiredView, so a missing id fails during inject rather than leaving a null
 * field.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class HospitalDetailNewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HospitalDetailNewActivity target, Object source) {
    target.hospitalIv = (ImageView) finder.findRequiredView(source, R.id.hospital_iv, "field 'hospitalIv'");
    target.hospitalTv = (TextView) finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    target.adressTv = (TextView) finder.findRequiredView(source, R.id.adress_tv, "field 'adressTv'");
    target.introductionTv = (TextView) finder.findRequiredView(source, R.id.introduction_tv, "field 'introductionTv'");
    target.titleNameTv = (TextView) finder.findRequiredView(source, R.id.title_name_tv, "field 'titleNameTv'");
    target.numTv = (TextView) finder.findRequiredView(source, R.id.num_tv, "field 'numTv'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.activityHospitalDetail = (LinearLayout) finder.findRequiredView(source, R.id.activity_hospital_detail, "field 'activityHospitalDetail'");
    // The listener ignores the clicked view and calls the target captured as final, so the click
    // always reaches the activity that was passed to inject.
    finder.findRequiredView(source, R.id.detail_rl, "method 'onViewClicked'")
        .setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View p0
            ) {
              target.onViewClicked();
            }
          });
  }

  /**
   * Clears the eight view references so the activity no longer holds them after unbinding. The
   * click listener set in inject stays on detail_rl.
   */
  public static void reset(HospitalDetailNewActivity target) {
    target.hospitalIv = null;
    target.hospitalTv = null;
    target.adressTv = null;
    target.introductionTv = null;
    target.titleNameTv = null;
    target.numTv = null;
    target.rv = null;
    target.activityHospitalDetail = null;
  }
}
