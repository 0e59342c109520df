/*
 * Connects IndexFragment to its layout. inject looks up each view by id in the given source, casts
 * it and stores it in the fragment's matching field, and it gives fifteen views a click listener
 * that forwards to the fragment's onViewClicked. reset later sets every one of the 41 stored
 * fields back to null. inject must run before the fragment reads any of those fields, and reset
 * belongs after the views are gone, since a field read after reset yields null. Because this class
 * assigns the fields directly, they cannot be private in IndexFragment.
 */
package com.garveria.jsz.savepatient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.CirclePrBar;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.marquee.SimpleMarqueeView;
import com.youth.banner.Banner;

public class IndexFragment$$ViewInjector {
    /**
     * The Finder decides how source is searched, so the same code serves any source kind that
     * finder supports. target is final because the anonymous listeners below capture it. Lookups
     * run in order and stop at the first failure: findRequiredView throws when an id is absent, so
     * a layout lacking consult_tb leaves the nine fields assigned before it set, and all later
     * fields and every listener unset.
     */
    public static void inject(ButterKnife.Finder finder, final IndexFragment target, Object source) {
        // The third argument is only text for the error raised when the id is missing. The cast
        // throws ClassCastException if the layout holds a different view type under that id.
        target.banner = (Banner) finder.findRequiredView(source, R.id.banner, "field 'banner'");
        target.aiTitleTv = (TextView) finder.findRequiredView(source, R.id.ai_title_tv, "field 'aiTitleTv'");
        target.aiRv = (RecyclerView) finder.findRequiredView(source, R.id.ai_rv, "field 'aiRv'");
        target.mainrv = (RecyclerView) finder.findRequiredView(source, R.id.mainrv, "field 'mainrv'");
        target.healthReminderTitleTv = (TextView) finder.findRequiredView(source, R.id.health_reminder_title_tv, "field 'healthReminderTitleTv'");
        target.healthReminderRv = (RecyclerView) finder.findRequiredView(source, R.id.health_reminder_rv, "field 'healthReminderRv'");
        target.healthReminderRl = (RelativeLayout) finder.findRequiredView(source, R.id.health_reminder_rl, "field 'healthReminderRl'");
        target.consultRl = (RelativeLayout) finder.findRequiredView(source, R.id.consult_rl, "field 'consultRl'");
        target.consultVp = (ViewPager) finder.findRequiredView(source, R.id.consult_vp, "field 'consultVp'");
        target.consultTb = (TabLayout) finder.findRequiredView(source, R.id.consult_tb, "field 'consultTb'");
        target.articleRv = (RecyclerView) finder.findRequiredView(source, R.id.article_rv, "field 'articleRv'");
        target.consultSc = (ShadowContainer) finder.findRequiredView(source, R.id.consult_sc, "field 'consultSc'");
        // When a view is both stored and clicked, it is fetched once into the local view, so the
        // same instance gets the field and the listener. The description names both uses, so a
        // failure message covers both.
        View view = finder.findRequiredView(source, R.id.rl_cutover, "field 'rlCutover' and method 'onViewClicked'");
        target.rlCutover = (RelativeLayout) view;
        // The clicked view itself is passed on, so the single onViewClicked handler has to tell
        // its fifteen sources apart by the view it receives.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Android delivers click events on the UI thread, so onViewClicked runs there on
                // every tap.
                target.onViewClicked(v);
            }
        });
        target.tvChange = (TextView) finder.findRequiredView(source, R.id.tv_change, "field 'tvChange'");
        target.messageUnreadTv = (TextView) finder.findRequiredView(source, R.id.message_unread_tv, "field 'messageUnreadTv'");
        target.actionMessage = (RelativeLayout) finder.findRequiredView(source, R.id.action_message, "field 'actionMessage'");
        target.gonggao = (SimpleMarqueeView) finder.findRequiredView(source, R.id.gonggao, "field 'gonggao'");
        target.pdMainRv = (RecyclerView) finder.findRequiredView(source, R.id.pd_main_rv, "field 'pdMainRv'");
        target.waterTv = (TextView) finder.findRequiredView(source, R.id.water_tv, "field 'waterTv'");
        target.cpBar = (CirclePrBar) finder.findRequiredView(source, R.id.cp_bar, "field 'cpBar'");
        target.alloutputTv = (TextView) finder.findRequiredView(source, R.id.alloutput_tv, "field 'alloutputTv'");
        target.pdNumTv = (TextView) finder.findRequiredView(source, R.id.pd_num_tv, "field 'pdNumTv'");
        target.pdRecRv = (RecyclerView) finder.findRequiredView(source, R.id.pd_rec_rv, "field 'pdRecRv'");
        target.weightTv = (TextView) finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
        target.bloodpressureTv = (TextView) finder.findRequiredView(source, R.id.bloodpressure_tv, "field 'bloodpressureTv'");
        target.symptomTv = (TextView) finder.findRequiredView(source, R.id.symptom_tv, "field 'symptomTv'");
        target.exchangesNumTv = (TextView) finder.findRequiredView(source, R.id.exchanges_num_tv, "field 'exchangesNumTv'");
        target.dayInfuseTv = (TextView) finder.findRequiredView(source, R.id.day_infuse_tv, "field 'dayInfuseTv'");
        target.abdomenTimeTv = (TextView) finder.findRequiredView(source, R.id.abdomen_time_tv, "field 'abdomenTimeTv'");
        target.abdomenLongtimeTv = (TextView) finder.findRequiredView(source, R.id.abdomen_longtime_tv, "field 'abdomenLongtimeTv'");
        // view is reused for each stored and clicked view; the field is assigned before the next
        // lookup overwrites the local.
        view = finder.findRequiredView(source, R.id.dialysis_rl, "field 'dialysis_rl' and method 'onViewClicked'");
        target.dialysis_rl = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.dialysis_ll = (LinearLayout) finder.findRequiredView(source, R.id.dialysis_ll, "field 'dialysis_ll'");
        target.pd_layout = (NestedScrollView) finder.findRequiredView(source, R.id.pd_layout, "field 'pd_layout'");
        target.pdEmptyRl = (RelativeLayout) finder.findRequiredView(source, R.id.pd_empty_rl, "field 'pdEmptyRl'");
        view = finder.findRequiredView(source, R.id.pd_empty_tv, "field 'pdEmptyTv' and method 'onViewClicked'");
        target.pdEmptyTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_urine_output_today, "field 'ivUrineOutputToday' and method 'onViewClicked'");
        target.ivUrineOutputToday = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.exchangesLl = (LinearLayout) finder.findRequiredView(source, R.id.exchanges_ll, "field 'exchangesLl'");
        target.abdomenLl = (LinearLayout) finder.findRequiredView(source, R.id.abdomen_ll, "field 'abdomenLl'");
        target.medicalrecommendRl = (RelativeLayout) finder.findRequiredView(source, R.id.medicalrecommend_rl, "field 'medicalrecommendRl'");
        // There is no cast here, so any view type under medical_red_view is accepted.
        target.medicalRedView = finder.findRequiredView(source, R.id.medical_red_view, "field 'medicalRedView'");
        view = finder.findRequiredView(source, R.id.prescription_tv, "field 'prescriptionTv' and method 'onViewClicked'");
        target.prescriptionTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // From here on, the looked-up views only get a listener and are not kept in any field, so
        // reset has nothing to clear for them.
        finder.findRequiredView(source, R.id.xt_iv, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.health_reminder_title_rl, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.iv_integral, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.iv_fb, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.lingDang_rl, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.iv_home_page_plus, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.finddoctor_iv, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.tv_finddoctor, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // add_pd_tv and evaluate_pd_tv are the last lookups, so if either is missing, the failure
        // comes after every field has already been assigned.
        finder.findRequiredView(source, R.id.add_pd_tv, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        finder.findRequiredView(source, R.id.evaluate_pd_tv, "method 'onViewClicked'").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clears exactly the 41 fields that inject assigned, so the fragment no longer holds its
     * views. It does not remove the click listeners; they stay on the views themselves. After this
     * the fields are null until inject runs again.
     */
    public static void reset(IndexFragment target) {
        target.banner = null;
        target.aiTitleTv = null;
        target.aiRv = null;
        target.mainrv = null;
        target.healthReminderTitleTv = null;
        target.healthReminderRv = null;
        target.healthReminderRl = null;
        target.consultRl = null;
        target.consultVp = null;
        target.consultTb = null;
        target.articleRv = null;
        target.consultSc = null;
        target.rlCutover = null;
        target.tvChange = null;
        target.messageUnreadTv = null;
        target.actionMessage = null;
        target.gonggao = null;
        target.pdMainRv = null;
        target.waterTv = null;
        target.cpBar = null;
        target.alloutputTv = null;
        target.pdNumTv = null;
        target.pdRecRv = null;
        target.weightTv = null;
        target.bloodpressureTv = null;
        target.symptomTv = null;
        target.exchangesNumTv = null;
        target.dayInfuseTv = null;
        target.abdomenTimeTv = null;
        target.abdomenLongtimeTv = null;
        target.dialysis_rl = null;
        target.dialysis_ll = null;
        target.pd_layout = null;
        target.pdEmptyRl = null;
        target.pdEmptyTv = null;
        target.ivUrineOutputToday = null;
        target.exchangesLl = null;
        target.abdomenLl = null;
        target.medicalrecommendRl = null;
        target.medicalRedView = null;
        target.prescriptionTv = null;
    }
}
