/*
 * Binds NavigationActivity's layout views to its fields, wires click forwarding, and can later
 * undo that binding. inject looks up each required view by id in source through the finder, casts
 * it to the field's type and stores it on the target. Three of the views also get a listener that
 * hands the clicked view to target.onClick. reset nulls the same eleven fields that inject sets,
 * so it pairs with an earlier inject on the same target.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class NavigationActivity$$ViewInjector {
    /**
     * Each cast assumes the layout declares that id with a matching widget class; a mismatch
     * throws ClassCastException here. The quoted string names the field and method for the
     * finder's message when a required view cannot be found.
     */
    public static void inject(ButterKnife.Finder finder, final NavigationActivity target, Object source) {
        View view;
        // NavigationActivity.initData later sets its own listener on this icon. That replaces the
        // forwarding listener set here, so a tap finishes the activity instead of reaching
        // onClick.
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeftIv' and method 'onClick'");
        target.ivTitleBarLeftIv = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText' and method 'onClick'");
        target.tvTitleBarText = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.recordsRv = (RecyclerView) finder.findRequiredView(source, R.id.records_rv, "field 'recordsRv'");
        target.conRv = (RecyclerView) finder.findRequiredView(source, R.id.con_rv, "");
        target.stateRv = (RecyclerView) finder.findRequiredView(source, R.id.state_rv, "field 'stateRv'");
        target.shopRv = (RecyclerView) finder.findRequiredView(source, R.id.shop_rv, "field 'shopRv'");
        target.commonproblemRv = (RecyclerView) finder.findRequiredView(source, R.id.commonproblem_rv, "field 'commonproblemRv'");
        view = finder.findRequiredView(source, R.id.custom_rl, "field 'custom_rl' and method 'onClick'");
        target.custom_rl = (LinearLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        target.day_rl = (RelativeLayout) finder.findRequiredView(source, R.id.day_rl, "field 'day_rl'");
        target.commonproblemRl = (RelativeLayout) finder.findRequiredView(source, R.id.commonproblem_rl, "field 'commonproblemRl'");
    }

    /**
     * Afterwards the target's view fields are null, and any use of them needs another inject
     * first.
     */
    public static void reset(NavigationActivity target) {
        target.ivTitleBarLeftIv = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.recordsRv = null;
        target.conRv = null;
        target.stateRv = null;
        target.shopRv = null;
        target.commonproblemRv = null;
        target.custom_rl = null;
        target.day_rl = null;
        target.commonproblemRl = null;
    }
}
