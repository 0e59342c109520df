/*
 * Binds PDFragment's layout views to its fields and wires its click handlers, using Butter Knife's
 * Finder to look each view up by resource id in the given source. inject runs once the layout
 * exists: it assigns every field and, for the nine clickable views, installs a listener that
 * forwards the clicked View to target.onViewClicked, which then switches on the view id. reset
 * undoes the field side by nulling the same fields, so the two lists must stay in step with the
 * @InjectView fields declared in PDFragment.
 */
package com.garveria.jsz.savepatient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.CirclePrBar;

// Generated code from Butter Knife. Do not modify!
public class PDFragment$$ViewInjector {
  /**
   * Looks up each view with findRequiredView, casts it to the field's declared type and stores it
   * on target. A missing id fails at the lookup and names the field through the description
   * string. A layout view of a different class fails at the cast with a ClassCastException. The
   * source is whatever the Finder understands; PDFragment passes its inflated root view.
   */
  public static void inject(ButterKnife.Finder finder, final PDFragment target, Object source) {
    View view;
    // A single local is reused for every lookup, because each view is only needed long enough to
    // be cast and, for clickable ones, given a listener.
    view = finder.findRequiredView(source, R.id.iv_icon_logo, "field 'ivIconLogo'");
    target.ivIconLogo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.change_iv, "field 'changeIv'");
    target.changeIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_change, "field 'tvChange'");
    target.tvChange = (TextView) view;
    // The description mentions both the field and 'onViewClicked', marking this as one of the
    // views that gets a forwarding click listener straight after the assignment.
    view = finder.findRequiredView(source, R.id.rl_cutover, "field 'rlCutover' and method 'onViewClicked'");
    target.rlCutover = (RelativeLayout) view;
    // The anonymous listener captures the final target, so a click after reset still calls
    // onViewClicked on the same fragment instance even though its fields are null by then.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lingDang_ImageView, "field 'lingDangImageView'");
    // Casts to TextView because the field is declared as TextView; the cast has to match the real
    // widget class in the layout, whatever the id suggests.
    target.lingDangImageView = (TextView) view;
    view = finder.findRequiredView(source, R.id.message_unread_tv, "field 'messageUnreadTv'");
    target.messageUnreadTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.lingDang_rl, "field 'lingDangRl' and method 'onViewClicked'");
    target.lingDangRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_home_page_plus, "field 'ivHomePagePlus' and method 'onViewClicked'");
    target.ivHomePagePlus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_select, "field 'fragmentSelect'");
    target.fragmentSelect = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pd_main_rv, "field 'pdMainRv'");
    target.pdMainRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.dialysis_iv, "field 'dialysisIv'");
    target.dialysisIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.title_tv, "field 'titleTv'");
    target.titleTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.dialysis_rl, "field 'dialysisRl' and method 'onViewClicked'");
    target.dialysisRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.exchanges_num_tv, "field 'exchangesNumTv'");
    target.exchangesNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.day_infuse_tv, "field 'dayInfuseTv'");
    target.dayInfuseTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.exchanges_ll, "field 'exchangesLl'");
    target.exchangesLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.abdomen_time_tv, "field 'abdomenTimeTv'");
    target.abdomenTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.abdomen_longtime_tv, "field 'abdomenLongtimeTv'");
    target.abdomenLongtimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.abdomen_ll, "field 'abdomenLl'");
    target.abdomenLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.dialysis_ll, "field 'dialysisLl'");
    target.dialysisLl = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.rec_iv, "field 'recIv'");
    target.recIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.evaluate_pd_tv, "field 'evaluatePdTv' and method 'onViewClicked'");
    target.evaluatePdTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.water_tv, "field 'waterTv'");
    target.waterTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.cp_bar, "field 'cpBar'");
    // CirclePrBar is the app's own view class, so the layout must declare this exact class at
    // cp_bar for the cast to succeed.
    target.cpBar = (CirclePrBar) view;
    view = finder.findRequiredView(source, R.id.alloutput_tv, "field 'alloutputTv'");
    target.alloutputTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_urine_output_today, "field 'tvUrineOutputToday'");
    target.tvUrineOutputToday = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_urine_output_today, "field 'ivUrineOutputToday' and method 'onViewClicked'");
    target.ivUrineOutputToday = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pd_num_name_tv, "field 'pdNumNameTv'");
    target.pdNumNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pd_num_tv, "field 'pdNumTv'");
    target.pdNumTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.add_pd_tv, "field 'addPdTv' and method 'onViewClicked'");
    target.addPdTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pd_empty_iv, "field 'pdEmptyIv'");
    target.pdEmptyIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pd_empty_tv, "field 'pdEmptyTv' and method 'onViewClicked'");
    target.pdEmptyTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.pd_empty_rl, "field 'pdEmptyRl'");
    target.pdEmptyRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.pd_rec_rv, "field 'pdRecRv'");
    target.pdRecRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.weightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.bloodpressure_tv, "field 'bloodpressureTv'");
    target.bloodpressureTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.symptom_tv, "field 'symptomTv'");
    target.symptomTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pd_layout, "field 'pdLayout'");
    // The scroll container is bound like the other views, although its id is looked up after most
    // of its children.
    target.pdLayout = (NestedScrollView) view;
    view = finder.findRequiredView(source, R.id.prescription_tv, "field 'prescriptionTv' and method 'onViewClicked'");
    target.prescriptionTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Nulls the same 39 fields inject assigned, in the same order. It does not remove click
   * listeners, so the views keep pointing at target until they are themselves discarded.
   */
  public static void reset(PDFragment target) {
    target.ivIconLogo = null;
    target.changeIv = null;
    target.tvChange = null;
    target.rlCutover = null;
    target.lingDangImageView = null;
    target.messageUnreadTv = null;
    target.lingDangRl = null;
    target.ivHomePagePlus = null;
    target.fragmentSelect = null;
    target.pdMainRv = null;
    target.dialysisIv = null;
    target.titleTv = null;
    target.dialysisRl = null;
    target.exchangesNumTv = null;
    target.dayInfuseTv = null;
    target.exchangesLl = null;
    target.abdomenTimeTv = null;
    target.abdomenLongtimeTv = null;
    target.abdomenLl = null;
    target.dialysisLl = null;
    target.recIv = null;
    target.evaluatePdTv = null;
    target.waterTv = null;
    target.cpBar = null;
    target.alloutputTv = null;
    target.tvUrineOutputToday = null;
    target.ivUrineOutputToday = null;
    target.pdNumNameTv = null;
    target.pdNumTv = null;
    target.addPdTv = null;
    target.pdEmptyIv = null;
    target.pdEmptyTv = null;
    target.pdEmptyRl = null;
    target.pdRecRv = null;
    target.weightTv = null;
    target.bloodpressureTv = null;
    target.symptomTv = null;
    target.pdLayout = null;
    target.prescriptionTv = null;
  }
}
