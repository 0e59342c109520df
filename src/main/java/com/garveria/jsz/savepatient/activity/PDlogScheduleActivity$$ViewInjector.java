/*
 * Binds PDlogScheduleActivity's 30 view fields to its layout and routes every click binding to the
 * activity's single onClick method. inject resolves each id through the ButterKnife Finder and
 * casts it to the field's type. For clickable ids it also attaches a listener that forwards the
 * View. Seven ids only get listeners and are never stored. reset then nulls the 30 stored fields,
 * so the activity's fields are the only state the two methods share. inject has to run after the
 * layout is inflated, since every lookup is required.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.savepatient.R;

public class PDlogScheduleActivity$$ViewInjector {
    /**
     * Each findRequiredView throws with the quoted description if source lacks the id, and each
     * cast throws if the widget's class differs. The layout must therefore contain every id here
     * with a matching type, the click-only ones further down included. target is final because the
     * anonymous listeners capture it.
     */
    public static void inject(ButterKnife.Finder finder, final PDlogScheduleActivity target, Object source) {
        target.waterTv = (TextView) finder.findRequiredView(source, R.id.water_tv, "field 'waterTv'");
        target.pdrv = (RecyclerView) finder.findRequiredView(source, R.id.pdrv, "field 'pdrv'");
        target.recordsRv = (RecyclerView) finder.findRequiredView(source, R.id.records_rv, "field 'recordsRv'");
        target.activityPdlog = (RelativeLayout) finder.findRequiredView(source, R.id.activity_pdlog, "field 'activityPdlog'");
        // view holds each widget that gets a listener. For ids that are also fields, it is stored
        // first and then given the listener, so the field and the listener refer to the same
        // object.
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'ivLeft' and method 'onClick'");
        target.ivLeft = (ImageView) view;
        // ivLeft and ivRight (below) both call onClick with the tapped View. The activity can tell
        // them apart only through that View, for example by its id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // The field is tvdate while the id is tv_date. The description string follows the field
        // name, so a missing id is reported as 'tvdate'.
        target.tvdate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'tvdate'");
        target.alloutputTv = (TextView) finder.findRequiredView(source, R.id.alloutput_tv, "field 'alloutputTv'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
        target.ivRight = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        target.tvReAdd = (TextView) finder.findRequiredView(source, R.id.tv_re_add, "field 'tvReAdd'");
        target.tvNopd = (TextView) finder.findRequiredView(source, R.id.tv_nopd, "field 'tvNopd'");
        // cvView and calendarLayout are the calendar library's CalendarView and CalendarLayout.
        // The layout must use those exact classes, or subclasses, for the casts to succeed.
        target.cvView = (CalendarView) finder.findRequiredView(source, R.id.cv_view, "field 'cvView'");
        view = finder.findRequiredView(source, R.id.iv_expand_state, "field 'ivExpandState' and method 'onClick'");
        target.ivExpandState = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // This id is spelled CalendarLayout in R.id, unlike the snake_case ids around it. Renaming
        // it in the layout means changing this reference too.
        target.calendarLayout = (CalendarLayout) finder.findRequiredView(source, R.id.CalendarLayout, "field 'calendarLayout'");
        target.tagRv = (RecyclerView) finder.findRequiredView(source, R.id.tag_rv, "field 'tagRv'");
        target.tvPdCount = (TextView) finder.findRequiredView(source, R.id.tv_pd_count, "field 'tvPdCount'");
        target.llContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
        target.tvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
        target.llMeasureAdd = (LinearLayout) finder.findRequiredView(source, R.id.ll_measure_add, "field 'llMeasureAdd'");
        view = finder.findRequiredView(source, R.id.iv_chart, "field 'ivChart' and method 'onClick'");
        target.ivChart = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // rvPd, pdrv, recordsRv, tagRv and rvMoreContent are separate RecyclerViews, and none of
        // them gets an adapter or layout manager here.
        target.rvPd = (RecyclerView) finder.findRequiredView(source, R.id.rv_pd, "field 'rvPd'");
        view = finder.findRequiredView(source, R.id.tv_save_image, "field 'tvSaveImage' and method 'onClick'");
        target.tvSaveImage = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // Despite its ll prefix, llProgress is cast to FrameLayout, so the widget in the layout
        // must be a FrameLayout or a subclass of it.
        target.llProgress = (FrameLayout) finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
        target.tvUltrafiltration = (TextView) finder.findRequiredView(source, R.id.tv_ultrafiltration, "field 'tvUltrafiltration'");
        view = finder.findRequiredView(source, R.id.tv_symptom_add, "field 'tvSymptomAdd' and method 'onClick'");
        target.tvSymptomAdd = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        target.rvMoreContent = (RecyclerView) finder.findRequiredView(source, R.id.rv_more_content, "field 'rvMoreContent'");
        view = finder.findRequiredView(source, R.id.iv_isshow, "field 'ivIsshow' and method 'onClick'");
        target.ivIsshow = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pd_prescription, "field 'tvPdPrescription' and method 'onClick'");
        target.tvPdPrescription = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // The id is iv_urine_output_today but the field is mIvUrineOutputToday, and the
        // description string uses the field name.
        view = finder.findRequiredView(source, R.id.iv_urine_output_today, "field 'mIvUrineOutputToday' and method 'onClick'");
        target.mIvUrineOutputToday = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pd_plan, "field 'tvPdPlan' and method 'onClick'");
        target.tvPdPlan = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.prescription_tv, "field 'prescriptionTv' and method 'onClick'");
        target.prescriptionTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // From here on, ids are looked up only to attach a listener. No field receives them, so
        // reset has nothing to clear for them. They are still required, and a missing id still
        // throws.
        view = finder.findRequiredView(source, R.id.rl_weight, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_bloodpressure, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_urinevolume, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_water, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        // tv_chat, rl_title and tv_pd_chart also route to onClick. That makes 18 bound views that
        // share the one handler.
        view = finder.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.rl_title, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_pd_chart, "method 'onClick'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Nulls the 30 fields that inject assigned, in the same order. The seven click-only views have
     * no field and are not touched. The listeners stay on their views and keep a reference to
     * target.
     */
    public static void reset(PDlogScheduleActivity target) {
        target.waterTv = null;
        target.pdrv = null;
        target.recordsRv = null;
        target.activityPdlog = null;
        target.ivLeft = null;
        target.tvdate = null;
        target.alloutputTv = null;
        target.ivRight = null;
        target.tvReAdd = null;
        target.tvNopd = null;
        target.cvView = null;
        target.ivExpandState = null;
        target.calendarLayout = null;
        target.tagRv = null;
        target.tvPdCount = null;
        target.llContent = null;
        target.tvContent = null;
        target.llMeasureAdd = null;
        target.ivChart = null;
        target.rvPd = null;
        target.tvSaveImage = null;
        target.llProgress = null;
        target.tvUltrafiltration = null;
        target.tvSymptomAdd = null;
        target.rvMoreContent = null;
        target.ivIsshow = null;
        target.tvPdPrescription = null;
        target.mIvUrineOutputToday = null;
        target.tvPdPlan = null;
        target.prescriptionTv = null;
    }
}
