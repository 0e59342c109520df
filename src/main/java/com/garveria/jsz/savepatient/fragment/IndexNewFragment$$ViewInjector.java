/*
 * Binds the views of an IndexNewFragment layout to the fragment's fields and wires their clicks,
 * using the ButterKnife Finder to look up each id in the given source. inject fills 19 view
 * fields. It also attaches one click listener to each of nine views, and every listener forwards
 * to the same target.onViewClicked. reset nulls those same 19 fields so the fragment drops its
 * view references; it leaves the listeners on the views untouched. inject must run after the
 * layout exists, and reset pairs with it when the views go away.
 */
package com.garveria.jsz.savepatient.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.marquee.SimpleMarqueeView;
import com.youth.banner.Banner;

public class IndexNewFragment$$ViewInjector {
    /**
     * The source is whatever holds the inflated views, typically the fragment's root view, and the
     * finder knows how to search it. Every lookup is required, so an id missing from the layout
     * makes ButterKnife fail at that lookup, and the quoted description names the field or method
     * it was for. Later lookups are not reached in that case.
     */
    public static void inject(final ButterKnife.Finder finder, final IndexNewFragment target, Object source) {
        View view;
        // Each cast must match the widget the layout declares for that id, or this line throws a
        // ClassCastException.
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
        // The rl_cutover view both fills a field and gets a click handler, which is why the result
        // is held in the shared local first. The description names both uses so a failure message
        // covers each.
        view = finder.findRequiredView(source, R.id.rl_cutover, "field 'rlCutover' and method 'onViewClicked'");
        target.rlCutover = (RelativeLayout) view;
        // The anonymous listener captures the final target, so the view keeps a reference to the
        // fragment for as long as the listener stays set.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        // All nine listeners call this one method with the clicked view, so
                        // onViewClicked must tell them apart by the view's id.
                        target.onViewClicked(v);
                    }
                });
        target.tvChange = (TextView) finder.findRequiredView(source, R.id.tv_change, "field 'tvChange'");
        target.messageUnreadTv = (TextView) finder.findRequiredView(source, R.id.message_unread_tv, "field 'messageUnreadTv'");
        target.actionMessage = (RelativeLayout) finder.findRequiredView(source, R.id.action_message, "field 'actionMessage'");
        target.gonggao = (SimpleMarqueeView) finder.findRequiredView(source, R.id.gonggao, "field 'gonggao'");
        target.medicalrecommendRl = (RelativeLayout) finder.findRequiredView(source, R.id.medicalrecommend_rl, "field 'medicalrecommendRl'");
        // No cast is needed here because the field is typed as a plain View.
        target.medicalRedView = finder.findRequiredView(source, R.id.medical_red_view, "field 'medicalRedView'");
        // From here on, each view is looked up only to attach a click handler and is not stored on
        // the fragment, so reset has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.xt_iv, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.health_reminder_title_rl, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_integral, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_fb, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.lingDang_rl, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_home_page_plus, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.finddoctor_iv, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_finddoctor, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View v
                    ) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Nulls exactly the fields that inject assigned, in the same order. A field added to inject
     * without a matching line here keeps its view alive after reset.
     */
    public static void reset(IndexNewFragment target) {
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
        target.medicalrecommendRl = null;
        target.medicalRedView = null;
    }
}
