/*
 * Generated view binding for HealthReminderActivity: inject looks up each view by id in source,
 * casts it into the matching field, and sends clicks on the left, right and expand images to the
 * activity's single onViewClicked handler. reset nulls the same fields. inject must run before any
 * code reads the fields.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.calendarvview.CalendarLinearLayout;

public class HealthReminderActivity$$ViewInjector {

    /**
     * Finder resolves ids against source. The description string names the field and method being
     * bound, so any lookup error points at the right member.
     */
    public static void inject(final ButterKnife.Finder finder, final HealthReminderActivity target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onViewClicked'");

        target.ivLeft = (ImageView) view;

        // One shared handler serves all three image views; onViewClicked tells them apart by view
        // id.
        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                target.onViewClicked(v);

            }

        });

        target.tvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");

        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onViewClicked'");

        target.ivRight = (ImageView) view;

        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                target.onViewClicked(v);

            }

        });

        target.cvView = (CalendarView) finder.findRequiredView(source, R.id.cv_view, "field 'cvView'");

        view = finder.findRequiredView(source, R.id.iv_expand_state, "field 'ivExpandState' and method 'onViewClicked'");

        target.ivExpandState = (ImageView) view;

        view.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                target.onViewClicked(v);

            }

        });

        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");

        target.linearLayout = (CalendarLinearLayout) finder.findRequiredView(source, R.id.linearLayout, "field 'linearLayout'");

        target.CalendarLayout = (CalendarLayout) finder.findRequiredView(source, R.id.CalendarLayout, "field 'CalendarLayout'");

    }

    /**
     * Clears every field that inject set, so the activity no longer holds these views.
     */
    public static void reset(HealthReminderActivity target) {

        target.ivLeft = null;

        target.tvDate = null;

        target.ivRight = null;

        target.cvView = null;

        target.ivExpandState = null;

        target.rv = null;

        target.linearLayout = null;

        target.CalendarLayout = null;

    }

}
