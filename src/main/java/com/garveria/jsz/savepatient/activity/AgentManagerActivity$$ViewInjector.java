/*
 * Binds ten views of AgentManagerActivity's layout to its fields. Clicks from five of them,
 * careOf_rl, iv_tab_red, add_rl, the left title icon and the right title text, are sent to
 * target.onClick. Each binding looks the id up in source, casts the view to the field's declared
 * type and stores it, and reset nulls the same ten fields. inject needs the layout already set on
 * source, and reset must stay in step with inject whenever a binding is added or removed.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AgentManagerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.AgentManagerActivity target, Object source) {
    View view;
    // The lookup is required: if careOf_tv is absent from source, binding fails, and the
    // description string identifies the field.
    view = finder.findRequiredView(source, R.id.careOf_tv, "field 'careOfTv'");
    target.careOfTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.careOf_rl, "field 'careOfRl' and method 'onClick'");
    // Every listener in this method forwards the clicked view itself, so the activity's switch on
    // getId() decides what happens.
    target.careOfRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_tab_title, "field 'tvTabTitle'");
    target.tvTabTitle = (TextView) view;
    // ivTabRed is cast to TextView despite its name, so the layout must declare a TextView for
    // iv_tab_red; the activity writes the pending count into it.
    view = finder.findRequiredView(source, R.id.iv_tab_red, "field 'ivTabRed' and method 'onClick'");
    target.ivTabRed = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.add_rl, "field 'addRl' and method 'onClick'");
    target.addRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The list and the root layout are only stored as fields, with no listener, unlike the list
    // and root in AddCareOfActivity's binding.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.rv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_agent_manager, "field 'activityAgentManager'");
    target.activityAgentManager = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    // The right title text is clickable, and the activity relabels it after injection.
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Clears all ten fields that inject sets, dropping the activity's view references.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.AgentManagerActivity target) {
    target.careOfTv = null;
    target.careOfRl = null;
    target.tvTabTitle = null;
    target.ivTabRed = null;
    target.addRl = null;
    target.rv = null;
    target.activityAgentManager = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
