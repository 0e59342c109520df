/*
 * Binds the activity's view fields to views found in a layout source, wires their click listeners,
 * and clears the fields again. inject looks up each view by id and casts it to the field's type.
 * For the no-data text, the back arrow and the add row, it also forwards clicks to the activity's
 * single onClick. reset nulls every field that inject set.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class MessageCenterHistoricalSummaryActivity$$ViewInjector {
    /**
     * findRequiredView fails when an id is missing from source, so the layout must contain all
     * eight ids; the string names the field for that failure's message.
     */
    public static void inject(ButterKnife.Finder finder, final MessageCenterHistoricalSummaryActivity target, Object source) {
        View view;
        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        // One lookup serves both the field and its click listener, so the view is kept in the
        // shared local before it is cast and stored.
        view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv' and method 'onClick'");
        target.noDataTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        view = finder.findRequiredView(source, R.id.ll_add_view, "field 'llAddView' and method 'onClick'");
        target.llAddView = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.tvAdd = (TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'");
        target.llData = (LinearLayout) finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
    }

    /**
     * Sets all eight bound fields to null so the activity holds no views after teardown; the
     * listeners added in inject are not removed here.
     */
    public static void reset(MessageCenterHistoricalSummaryActivity target) {
        target.rv = null;
        target.noDataTv = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.llAddView = null;
        target.tvAdd = null;
        target.llData = null;
    }
}
