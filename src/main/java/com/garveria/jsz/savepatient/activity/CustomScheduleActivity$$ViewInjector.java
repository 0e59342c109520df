/*
 * Binds each view that CustomScheduleActivity needs to its matching field and sends clicks on
 * seven of those views to the activity's onViewClicked handler. inject looks up each view by
 * resource id through the Finder, casts it to the field's type and, for the clickable ones,
 * attaches a listener that forwards the clicked view. reset clears every field that inject set.
 * inject must run after the activity's layout is in place, because every lookup is a required one.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.savepatient.R;

public class CustomScheduleActivity$$ViewInjector {
  /**
   * Each lookup carries a description naming the field, and the handler where there is one.
   * ButterKnife's findRequiredView throws instead of returning null when the id is missing from
   * the source, and that description makes the error point at the broken binding.
   */
  public static void inject(ButterKnife.Finder finder, final CustomScheduleActivity target, Object source) {
    // The same local holds each view that needs both a field and a click listener, so the instance
    // stored in the field is the one that gets the listener.
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onViewClicked'");
    target.ivTitleBarLeft = (ImageView) view;
    // Each listener passes the clicked view itself, so onViewClicked can tell the seven clickable
    // views apart by switching on the view's id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.tvTip = (TextView) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");
    target.ivLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.tvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");
    target.ivRight = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The calendar widget and its enclosing CalendarLayout come from the calendar library and are
    // bound here like plain views.
    target.cvView = (CalendarView) finder.findRequiredView(source, R.id.cv_view, "field 'cvView'");
    target.tvUseTime = (TextView) finder.findRequiredView(source, R.id.tv_use_time, "field 'tvUseTime'");
    target.ivForget = (ImageView) finder.findRequiredView(source, R.id.iv_forget, "field 'ivForget'");
    target.tvForgetTime = (TextView) finder.findRequiredView(source, R.id.tv_forget_time, "field 'tvForgetTime'");
    view = finder.findRequiredView(source, R.id.iv_expand_state, "field 'ivExpandState' and method 'onViewClicked'");
    target.ivExpandState = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // tb holds one tab per dose-time group, and rv shows the items of the selected group; the
    // activity fills both after its server responses arrive.
    target.tb = (TabLayout) finder.findRequiredView(source, R.id.tb, "field 'tb'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.calendarLayout = (CalendarLayout) finder.findRequiredView(source, R.id.CalendarLayout, "field 'calendarLayout'");
    view = finder.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rlUseDay = (RelativeLayout) finder.findRequiredView(source, R.id.rl_use_day, "field 'rlUseDay'");
    target.rlEmpty = (RelativeLayout) finder.findRequiredView(source, R.id.rl_empty, "field 'rlEmpty'");
    // tv_empty is the only TextView here that also gets a click listener; it lives inside rlEmpty,
    // which the activity shows when a day has no schedule.
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'tvEmpty' and method 'onViewClicked'");
    target.tvEmpty = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Sets all 21 fields that inject assigned back to null, so the activity stops holding references
   * to the old view tree. It does not remove the click listeners from the views.
   */
  public static void reset(CustomScheduleActivity target) {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.tvTip = null;
    target.ivLeft = null;
    target.tvDate = null;
    target.ivRight = null;
    target.cvView = null;
    target.tvUseTime = null;
    target.ivForget = null;
    target.tvForgetTime = null;
    target.ivExpandState = null;
    target.tb = null;
    target.rv = null;
    target.calendarLayout = null;
    target.ivAdd = null;
    target.ivMore = null;
    target.rl = null;
    target.rlUseDay = null;
    target.rlEmpty = null;
    target.tvEmpty = null;
  }
}
