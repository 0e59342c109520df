/*
 * Binds BloodIdentifyResultWatchActivity's annotated fields to views in the source by id, and
 * sends clicks on the save button and the large picture to the activity's onViewClicked. reset
 * sets the same seven fields back to null; the click listeners stay on the views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.savepatient.R;

public class BloodIdentifyResultWatchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.BloodIdentifyResultWatchActivity target, Object source) {
    // Each description string names the field, and the method where one is bound, that the view is
    // meant for.
    target.dateTv = (TextView) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    target.inspecTime = (RelativeLayout) finder.findRequiredView(source, R.id.inspec_time, "field 'inspecTime'");
    target.tvHospital = (TextView) finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    // One local is reused for the two clickable views, because each needs both the field cast and
    // a click listener.
    View view;
    view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.hospitalRl = (RelativeLayout) finder.findRequiredView(source, R.id.hospital_rl, "field 'hospitalRl'");
    view = finder.findRequiredView(source, R.id.iv_big_picture, "field 'ivBigPicture' and method 'onViewClicked'");
    target.ivBigPicture = (PhotoView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Clears each field that inject set, so the activity stops holding those views.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.BloodIdentifyResultWatchActivity target) {
    target.dateTv = null;
    target.inspecTime = null;
    target.tvHospital = null;
    target.rv = null;
    target.btSave = null;
    target.hospitalRl = null;
    target.ivBigPicture = null;
  }
}
