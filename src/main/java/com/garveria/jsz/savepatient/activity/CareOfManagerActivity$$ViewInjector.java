/*
 * Binds the care-management screen's views to the activity's fields for ButterKnife, and unbinds
 * them again. inject looks up each view by id in source, casts it to the field's type and stores
 * it on target. Four of these views also get a click listener that forwards to target.onClick,
 * where the view id picks the action: the phone-add text, the add text, the title-bar back icon
 * and the right title text. reset nulls the same eight fields so the views can be released.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class CareOfManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CareOfManagerActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted description names
    // the field and method in that failure.
    view = finder.findRequiredView(source, R.id.iv, "field 'iv'");
    target.iv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.mobile_add_tv, "field 'mobileAddTv' and method 'onClick'");
    target.mobileAddTv = (TextView) view;
    // The listener captures the final target and passes the clicked view through unchanged, so
    // onClick can switch on its id.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_tv, "field 'addTv' and method 'onClick'");
    target.addTv = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_care_of_manager, "field 'activityCareOfManager'");
    target.activityCareOfManager = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  public static void reset(CareOfManagerActivity target) {
    target.iv = null;
    target.mobileAddTv = null;
    target.addTv = null;
    target.rv = null;
    target.activityCareOfManager = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
