/*
 * Binds the views of the weekly summary screen to the activity's fields and routes their clicks to
 * its onClick handler. inject looks up each view by resource id in source through the ButterKnife
 * finder, casts it to the field's type and assigns it. Five of those views also get a listener
 * that forwards the clicked view to target.onClick, where a switch on the view id picks the
 * action. reset clears the same twelve fields, so inject must have run before any of them is read.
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

public class WeeklySummaryUpdateActivity$$ViewInjector {

	/**
	 * source is where the finder searches. The third argument of each lookup names the field, and
	 * the handler if there is one, so a failed required lookup can say which binding was missing.
	 */
	public static void inject(ButterKnife.Finder finder, final WeeklySummaryUpdateActivity target, Object source) {
		target.rv = ((RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'"));
		View view = finder.findRequiredView(source, R.id.voide_order_agreen, "field 'voideOrderAgreen' and method 'onClick'");
		target.voideOrderAgreen = ((TextView) view);
		// Each listener passes on the clicked view itself, which lets the single onClick tell the
		// five sources apart by id.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.delete_bt, "field 'deleteBt' and method 'onClick'");
		target.deleteBt = ((TextView) view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.voideOrderLL = ((LinearLayout) finder.findRequiredView(source, R.id.voide_order_LL, "field 'voideOrderLL'"));
		target.activityWeeklySummary = ((RelativeLayout) finder.findRequiredView(source, R.id.activity_weekly_summary, "field 'activityWeeklySummary'"));
		view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
		target.ivTitleBarLeft = ((ImageView) view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.tvTitleBarText = ((TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'"));
		view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
		target.tvTitleBarRight = ((TextView) view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.onClick(clicked);
			}
		});
		view = finder.findRequiredView(source, R.id.time_rl, "field 'timeRl' and method 'onClick'");
		target.timeRl = ((RelativeLayout) view);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				target.onClick(clicked);
			}
		});
		target.mtime = ((TextView) finder.findRequiredView(source, R.id.time, "field 'mtime'"));
		target.tvAdd = ((TextView) finder.findRequiredView(source, R.id.tv_add, "field 'tvAdd'"));
		target.llAddView = ((LinearLayout) finder.findRequiredView(source, R.id.ll_add_view, "field 'llAddView'"));
	}

	/**
	 * Drops every reference that inject set, including the views that carry listeners. The
	 * listeners themselves are not removed from those views.
	 */
	public static void reset(WeeklySummaryUpdateActivity target) {
		target.rv = null;
		target.voideOrderAgreen = null;
		target.deleteBt = null;
		target.voideOrderLL = null;
		target.activityWeeklySummary = null;
		target.ivTitleBarLeft = null;
		target.tvTitleBarText = null;
		target.tvTitleBarRight = null;
		target.timeRl = null;
		target.mtime = null;
		target.tvAdd = null;
		target.llAddView = null;
	}
}
