/*
 * Binds the views of CustomScheduleDetailActivity's layout to its fields and routes taps on seven
 * of them to its onClickView method. inject looks up each view by resource id through the
 * ButterKnife Finder and casts it to the field's type. For the clickable views it also installs a
 * listener that forwards the tapped view to the activity. reset clears the same twenty fields back
 * to null. inject must run before the activity reads any of these fields.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

/**
 * Holds only static methods; ButterKnife.inject finds it by the activity's class name plus the
 * $$ViewInjector suffix.
 */
public class CustomScheduleDetailActivity$$ViewInjector {
  /**
   * source is the object whose view hierarchy is searched. findRequiredView throws with the quoted
   * description when an id is missing from the layout, so injection stops at that line and the
   * fields after it stay null.
   */
  public static void inject(ButterKnife.Finder finder, final CustomScheduleDetailActivity target, Object source) {
    target.ivTopBack = (ImageView) finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack'");
    target.tvAdd = (TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
    target.tvTopSave = (TextView) finder.findRequiredView(source, R.id.tv_top_save, "field 'tvTopSave'");
    target.ivLeft = (ImageView) finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft'");
    target.tvState = (TextView) finder.findRequiredView(source, R.id.tv_state, "field 'tvState'");
    // One shared local carries each clickable view from its lookup to its cast and its listener.
    View view;
    view = finder.findRequiredView(source, R.id.ll_state, "field 'llState' and method 'onClickView'");
    target.llState = (LinearLayout) view;
    // The anonymous listener captures the final target, so a tap calls onClickView with the tapped
    // view, and that view's id picks the switch branch there.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.etDescribe = (EditText) finder.findRequiredView(source, R.id.et_describe, "field 'etDescribe'");
    target.tvNumber = (TextView) finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvYearStartTime = (TextView) finder.findRequiredView(source, R.id.tv_year_start_time, "field 'tvYearStartTime'");
    view = finder.findRequiredView(source, R.id.ll_year_start_time, "field 'llYearStartTime' and method 'onClickView'");
    target.llYearStartTime = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvHourStartTime = (TextView) finder.findRequiredView(source, R.id.tv_hour_start_time, "field 'tvHourStartTime'");
    target.ivBack = (ImageView) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    view = finder.findRequiredView(source, R.id.ll_start_hour_time, "field 'llStartHourTime' and method 'onClickView'");
    target.llStartHourTime = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvYearEndTime = (TextView) finder.findRequiredView(source, R.id.tv_year_end_time, "field 'tvYearEndTime'");
    view = finder.findRequiredView(source, R.id.ll_year_end_time, "field 'llYearEndTime' and method 'onClickView'");
    target.llYearEndTime = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.tvHourEndTime = (TextView) finder.findRequiredView(source, R.id.tv_hour_end_time, "field 'tvHourEndTime'");
    view = finder.findRequiredView(source, R.id.ll_end_hour_time, "field 'llEndHourTime' and method 'onClickView'");
    target.llEndHourTime = (LinearLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClickView'");
    target.tvDelete = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClickView'");
    target.tvSave = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    // llAddTag is looked up but gets no listener, in line with its absence from the @OnClick id
    // list.
    target.llAddTag = (LinearLayout) finder.findRequiredView(source, R.id.ll_add_tag, "field 'llAddTag'");
  }

  /**
   * Nulls the same twenty field references that inject fills; it does not remove the click
   * listeners already set on the views.
   */
  public static void reset(CustomScheduleDetailActivity target) {
    target.ivTopBack = null;
    target.tvAdd = null;
    target.tvTopSave = null;
    target.ivLeft = null;
    target.tvState = null;
    target.llState = null;
    target.etDescribe = null;
    target.tvNumber = null;
    target.tvYearStartTime = null;
    target.llYearStartTime = null;
    target.tvHourStartTime = null;
    target.ivBack = null;
    target.llStartHourTime = null;
    target.tvYearEndTime = null;
    target.llYearEndTime = null;
    target.tvHourEndTime = null;
    target.llEndHourTime = null;
    target.tvDelete = null;
    target.tvSave = null;
    target.llAddTag = null;
  }
}
