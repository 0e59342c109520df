/*
 * Binds the views of UseMedicineTargetActivity to its fields and releases them again. inject looks
 * up each view by id in source, casts it into the matching field of target, and sends clicks on
 * the back icon and the add button to target.onClick. reset sets the same nine fields back to
 * null, so the activity stops holding its views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class UseMedicineTargetActivity$$ViewInjector {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks one of these ids fails here instead
   * of leaving a null field. The message string names that field for the error.
   */
  public static void inject(ButterKnife.Finder finder, final UseMedicineTargetActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    // Both listeners pass on the clicked view itself, so target.onClick has to tell the back icon
    // and the add button apart by view id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    view = finder.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onClick'");
    target.btAdd = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    target.llUsingMedicine = (LinearLayout) finder.findRequiredView(source, R.id.ll_using_medicine, "field 'llUsingMedicine'");
    target.llStopMedicine = (LinearLayout) finder.findRequiredView(source, R.id.ll_stop_medicine, "field 'llStopMedicine'");
    target.mLlEmptyView = (LinearLayout) finder.findRequiredView(source, R.id.ll_empty_view, "field 'mLlEmptyView'");
    target.llStopEmpty = (LinearLayout) finder.findRequiredView(source, R.id.ll_stop_empty, "field 'llStopEmpty'");
    target.llUseEmpty = (LinearLayout) finder.findRequiredView(source, R.id.ll_use_empty, "field 'llUseEmpty'");
  }

  /**
   * Clears exactly the fields that inject set. The click listeners stay attached to their views.
   */
  public static void reset(UseMedicineTargetActivity target) {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.btAdd = null;
    target.llUsingMedicine = null;
    target.llStopMedicine = null;
    target.mLlEmptyView = null;
    target.llStopEmpty = null;
    target.llUseEmpty = null;
  }
}
