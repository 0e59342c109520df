/*
 * Binds PDPlanActivity's view fields to views found in the given source, and routes clicks from
 * five views to the activity's single onViewClicked handler. inject looks up each id through the
 * ButterKnife finder, stores six of the views in the target's fields, and attaches listeners that
 * forward the clicked view. reset clears those six fields again. The listeners are not removed by
 * reset and stay on the views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class PDPlanActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PDPlanActivity target, Object source) {
        View view;
        // The description string names the field and the method that need this view, so the finder
        // can report which binding failed if the id is missing from the layout.
        view = finder.findRequiredView(source, R.id.iv_open, "field 'ivOpen' and method 'onViewClicked'");
        target.ivOpen = (ImageView) view;
        // The listener passes the clicked view on, so onViewClicked tells its sources apart by
        // view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        target.tvNumTitle = (TextView) finder.findRequiredView(source, R.id.tv_num_title, "field 'tvNumTitle'");
        target.ivNext = (ImageView) finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.tvNum = (TextView) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
        view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
        target.tvTips = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        // save_bt, rl_num and the title-bar left button get no field; only their clicks are bound.
        view = finder.findRequiredView(source, R.id.save_bt, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.rl_num, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onViewClicked(p0);
                    }
                });
    }

    /**
     * Nulls the six view fields so the activity no longer holds its views. Listeners set in inject
     * stay attached.
     */
    public static void reset(PDPlanActivity target) {
        target.ivOpen = null;
        target.tvNumTitle = null;
        target.ivNext = null;
        target.rv = null;
        target.tvNum = null;
        target.tvTips = null;
    }
}
