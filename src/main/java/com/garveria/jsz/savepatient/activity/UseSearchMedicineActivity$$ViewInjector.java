/*
 * Binds the medicine search screen's views onto its fields by resource id and wires four of them
 * to the screen's single onClick handler, while reset clears the same eight fields back to null.
 * Each lookup goes through findRequiredView, so a layout missing any of these ids fails at bind
 * time with the quoted field description instead of leaving a null field behind. inject has to run
 * before the fields are read, and reset is its counterpart.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ClearSearchEditText;

public class UseSearchMedicineActivity$$ViewInjector {
  /**
   * The single local view holds each lookup in turn, so the same object can be cast into its field
   * and then given a click listener; every listener forwards to target.onClick, which tells the
   * views apart by id.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.UseSearchMedicineActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_use_define_medicine, "field 'tvUseDefineMedicine' and method 'onClick'");
    target.tvUseDefineMedicine = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    // Views bound here without a listener, such as this list and the search box below, get their
    // behaviour from the activity's own setup code.
    target.lvSearchMedicie = (ListView) finder.findRequiredView(source, R.id.lv_search_medicie, "field 'lvSearchMedicie'");
    target.etSearchname = (ClearSearchEditText) finder.findRequiredView(source, R.id.et_searchname, "field 'etSearchname'");
    view = finder.findRequiredView(source, R.id.tv_cancle, "field 'tvCancle' and method 'onClick'");
    target.tvCancle = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    target.activityUseSetMedicineTarget = (LinearLayout) finder.findRequiredView(source, R.id.activity_use_set_medicine_target, "field 'activityUseSetMedicineTarget'");
    view = finder.findRequiredView(source, R.id.return_ImageView, "field 'return_ImageView' and method 'onClick'");
    target.return_ImageView = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        )
        {
          target.onClick(p0);
        }
      });
    target.yyan = (ImageButton) finder.findRequiredView(source, R.id.yyan, "field 'yyan'");
  }

  /**
   * Nulls each field that inject set, so the target keeps no view references afterwards.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.UseSearchMedicineActivity target) {
    target.ivSearch = null;
    target.tvUseDefineMedicine = null;
    target.lvSearchMedicie = null;
    target.etSearchname = null;
    target.tvCancle = null;
    target.activityUseSetMedicineTarget = null;
    target.return_ImageView = null;
    target.yyan = null;
  }
}
