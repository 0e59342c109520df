/*
 * Binds the views of InventoryManagementActivity's layout to its fields and sends clicks on six of
 * them to the activity's single onClick handler, while reset clears the fields again. inject looks
 * up each required view by id through the finder on the given source, casts it to the field's
 * declared type and stores it on the target. A missing view makes findRequiredView fail, and a
 * view of another type fails at the cast, both during inject rather than at first use. reset nulls
 * the same seventeen fields that inject assigns.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class InventoryManagementActivity$$ViewInjector {
  /**
   * The description string passed with each id names the field, and the method if one is bound, so
   * a lookup failure can say which binding it was.
   */
  public static void inject(ButterKnife.Finder finder, final InventoryManagementActivity target, Object source) {
    View view;
    // One local view variable is reused for every lookup; each listener captures target, not view,
    // so reassigning view does not change what a later click calls.
    view = finder.findRequiredView(source, R.id.all_medication, "field 'allMedication' and method 'onClick'");
    target.allMedication = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          // All six click listeners delegate to the same target.onClick, which tells the sources
          // apart by the clicked view's id.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_medication, "field 'buyMedication' and method 'onClick'");
    target.buyMedication = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.use_medication, "field 'useMedication' and method 'onClick'");
    target.useMedication = (RadioButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.medication_name_tv, "field 'medicationNameTv' and method 'onClick'");
    target.medicationNameTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    // Fields whose description names no method get only the field assignment and no click
    // listener.
    view = finder.findRequiredView(source, R.id.specifications_tv, "field 'specificationsTv'");
    target.specificationsTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.adress_tv, "field 'adressTv'");
    target.adressTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.all_rv, "field 'allRv'");
    target.allRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_rv, "field 'buyRv'");
    target.buyRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.use_rv, "field 'useRv'");
    target.useRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.havaplan, "field 'havaplan'");
    target.havaplan = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rl_no_plan_use_medicine, "field 'rlNoPlanUseMedicine'");
    target.rlNoPlanUseMedicine = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.activity_inventory_management, "field 'activityInventoryManagement'");
    target.activityInventoryManagement = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.history_image_rg, "field 'historyImageRg'");
    target.historyImageRg = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.noData, "field 'noData'");
    target.noData = (TextView) view;
  }

  /**
   * Drops the references to the injected views; the click listeners attached during inject stay on
   * the views themselves.
   */
  public static void reset(InventoryManagementActivity target) {
    target.allMedication = null;
    target.buyMedication = null;
    target.useMedication = null;
    target.medicationNameTv = null;
    target.specificationsTv = null;
    target.adressTv = null;
    target.allRv = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.buyRv = null;
    target.useRv = null;
    target.havaplan = null;
    target.rlNoPlanUseMedicine = null;
    target.activityInventoryManagement = null;
    target.historyImageRg = null;
    target.noData = null;
  }
}
