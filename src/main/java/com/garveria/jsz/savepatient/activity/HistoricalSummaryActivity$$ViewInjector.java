/*
 * Binds HistoricalSummaryActivity's view fields to the views in its layout and routes three of
 * them to the activity's one onClick handler. inject must run after the layout is set, and reset
 * undoes only the field assignments.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class HistoricalSummaryActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks the id up in source and puts the quoted description into the
   * error it raises when the view is absent. A layout that lacks any of these eight ids therefore
   * fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final HistoricalSummaryActivity target, Object source) {
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    View view;
    // The view variable is reused for the three clickable views. Each one gets an anonymous
    // listener that passes the clicked view to target.onClick, which then switches on its id.
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv' and method 'onClick'");
    target.noDataTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    view = finder.findRequiredView(source, R.id.ll_add_view, "field 'llAddView' and method 'onClick'");
    target.llAddView = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvAdd = (TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.llData = (LinearLayout) finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
  }

  /**
   * Nulls the eight fields. Listeners already set on the views stay where they are.
   */
  public static void reset(HistoricalSummaryActivity target) {
    target.recyclerView = null;
    target.noDataTv = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.llAddView = null;
    target.tvAdd = null;
    target.llData = null;
  }
}
