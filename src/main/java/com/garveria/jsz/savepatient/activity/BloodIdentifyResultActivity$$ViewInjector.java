/*
 * Binds BloodIdentifyResultActivity's annotated view fields to views found by ID and sends clicks
 * on seven views to its single onViewClicked handler. inject looks each view up through the
 * ButterKnife Finder against the given source, casts it to the field's widget type and, for
 * clickable views, attaches a listener. reset later nulls the fourteen fields that inject filled.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.savepatient.R;

public class BloodIdentifyResultActivity$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description string, which names the field or method,
   * when the ID is missing from source. A layout lacking any of these IDs therefore stops inject
   * at that lookup.
   */
  public static void inject(ButterKnife.Finder finder, final BloodIdentifyResultActivity target, Object source) {
    View view;
    // A view that has both a field and a click method is fetched once into view, stored after the
    // cast, then given a listener. All seven listeners call the same onViewClicked, which tells
    // them apart by view ID.
    view = finder.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onViewClicked'");
    target.btAdd = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // Plain field binding: the cast must match the widget declared in the layout, or a
    // ClassCastException is thrown.
    target.dateTv = (TextView) finder.findRequiredView(source, R.id.date_tv, "field 'dateTv'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'onViewClicked'");
    target.tvTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.inspecTime = (RelativeLayout) finder.findRequiredView(source, R.id.inspec_time, "field 'inspecTime'");
    target.tvHospital = (TextView) finder.findRequiredView(source, R.id.tv_hospital, "field 'tvHospital'");
    target.etHospitalName = (EditText) finder.findRequiredView(source, R.id.et_hospitalName, "field 'etHospitalName'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    view = finder.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.hospitalRl = (RelativeLayout) finder.findRequiredView(source, R.id.hospital_rl, "field 'hospitalRl'");
    target.llUpdate = (LinearLayout) finder.findRequiredView(source, R.id.ll_update, "field 'llUpdate'");
    target.tvTips = (TextView) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.bt_complete, "field 'btComplete' and method 'onViewClicked'");
    target.btComplete = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_big_picture, "field 'ivBigPicture' and method 'onViewClicked'");
    target.ivBigPicture = (PhotoView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // tv_add and tv_delete get only a click listener and no field keeps them, so reset has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls every field that inject assigned; the click listeners attached in inject remain on the
   * views.
   */
  public static void reset(BloodIdentifyResultActivity target) {
    target.btAdd = null;
    target.dateTv = null;
    target.tvTime = null;
    target.inspecTime = null;
    target.tvHospital = null;
    target.etHospitalName = null;
    target.rv = null;
    target.btSave = null;
    target.ivBack = null;
    target.hospitalRl = null;
    target.llUpdate = null;
    target.tvTips = null;
    target.btComplete = null;
    target.ivBigPicture = null;
  }
}
