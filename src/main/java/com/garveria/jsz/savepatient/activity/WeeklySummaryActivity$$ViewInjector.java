/*
 * Binds the views of the weekly-summary layout to the activity's fields and sends clicks on four
 * of them to the activity's single onClick handler. inject must run once the content view exists,
 * and reset clears every field that inject set.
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

public class WeeklySummaryActivity$$ViewInjector {
    /**
     * Each findRequiredView call looks the view up by id in source and fails if it is absent. The
     * quoted string names the field, and the method where there is one, for that failure message.
     */
    public static void inject(ButterKnife.Finder finder, final WeeklySummaryActivity target, Object source) {
        target.rv = (RecyclerView)finder.findRequiredView(source, R.id.rv, "field \'rv\'");
        // The local view is reused for each view that also needs a listener: it is looked up once,
        // cast into the field, then given a listener.
        View view = finder.findRequiredView(source, R.id.voide_order_agreen, "field \'voideOrderAgreen\' and method \'onClick\'");
        target.voideOrderAgreen = (TextView)view;
        // Each listener forwards the clicked view unchanged, because target.onClick chooses its
        // action by switching on the view id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.voideOrderLL = (LinearLayout)finder.findRequiredView(source, R.id.voide_order_LL, "field \'voideOrderLL\'");
        target.activityWeeklySummary = (RelativeLayout)finder.findRequiredView(source, R.id.activity_weekly_summary, "field \'activityWeeklySummary\'");
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field \'ivTitleBarLeft\' and method \'onClick\'");
        target.ivTitleBarLeft = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleBarText = (TextView)finder.findRequiredView(source, R.id.tv_title_bar_text, "field \'tvTitleBarText\'");
        target.tvTitleBarRight = (TextView)finder.findRequiredView(source, R.id.tv_title_bar_right, "field \'tvTitleBarRight\'");
        target.deleteBt = (TextView)finder.findRequiredView(source, R.id.delete_bt, "field \'deleteBt\'");
        view = finder.findRequiredView(source, R.id.time_rl, "field \'timeRl\' and method \'onClick\'");
        target.timeRl = (RelativeLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mtime = (TextView)finder.findRequiredView(source, R.id.time, "field \'mtime\'");
        target.tvAdd = (TextView)finder.findRequiredView(source, R.id.tv_add, "field \'tvAdd\'");
        view = finder.findRequiredView(source, R.id.ll_add_view, "field \'llAddView\' and method \'onClick\'");
        target.llAddView = (LinearLayout)view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls all twelve fields that inject assigned, so the activity no longer keeps those views
     * once they are unbound.
     */
    public static void reset(WeeklySummaryActivity target) {
        target.rv = null;
        target.voideOrderAgreen = null;
        target.voideOrderLL = null;
        target.activityWeeklySummary = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.deleteBt = null;
        target.timeRl = null;
        target.mtime = null;
        target.tvAdd = null;
        target.llAddView = null;
    }
}
