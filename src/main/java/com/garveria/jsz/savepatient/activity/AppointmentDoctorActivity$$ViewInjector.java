/*
 * Binds the appointment screen's view fields to views looked up by id through a ButterKnife
 * Finder, and routes clicks on the back icon and on the "all doctors" row to the activity's
 * onClick. inject fills eleven fields from the inflated layout. reset sets the same eleven fields
 * back to null.
 */
package com.garveria.jsz.savepatient.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

/**
 * View实例的注入类
 */
public class AppointmentDoctorActivity$$ViewInjector {

    /**
     * Each findRequiredView call fails with its description string when the id is missing from
     * source, so the layout must already be set before this runs.
     */
    public static void inject(final ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.AppointmentDoctorActivity target, Object source) {
        target.tbTime = ((com.google.android.material.tabs.TabLayout) finder.findRequiredView(source, R.id.tb_time, "field 'tbTime'"));
        target.rvDoctorTeam = ((androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_doctorTeam, "field 'rvDoctorTeam'"));
        target.activityAppointmentDoctor = ((LinearLayout) finder.findRequiredView(source, R.id.activity_appointment_doctor, "field 'activityAppointmentDoctor'"));
        target.rvAlldoctorTeam = ((androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_alldoctorTeam, "field 'rvAlldoctorTeam'"));
        target.rvAlldoctortime = ((androidx.recyclerview.widget.RecyclerView) finder.findRequiredView(source, R.id.rv_alldoctortime, "field 'rvAlldoctortime'"));
        // One local is reused for both clickable views, because each needs the found view both for
        // the field and for attaching a listener.
        View view;
        view = finder.findRequiredView(source, R.id.alldoctor_rl, "field 'alldoctorRl' and method 'onClick'");
        target.alldoctorRl = ((RelativeLayout) view);
        // The listener only forwards to target.onClick, which tells the back icon and the "all
        // doctors" row apart by view id.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        target.appointmentSelectV = ((View) finder.findRequiredView(source, R.id.appointment_select_v, "field 'appointmentSelectV'"));
        target.textselectTv = ((android.widget.TextView) finder.findRequiredView(source, R.id.textselect_tv, "field 'textselectTv'"));
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = ((ImageView) view);
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View v
                    ) {
                        target.onClick(v);
                    }
                });
        target.tvTitleBarText = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'"));
        target.tvTitleBarRight = ((android.widget.TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'"));
    }

    /**
     * Clears exactly the fields that inject sets, so the activity holds no view references after
     * unbinding.
     */
    public static void reset(com.garveria.jsz.savepatient.activity.AppointmentDoctorActivity target) {
        target.tbTime = null;
        target.rvDoctorTeam = null;
        target.activityAppointmentDoctor = null;
        target.rvAlldoctorTeam = null;
        target.rvAlldoctortime = null;
        target.alldoctorRl = null;
        target.appointmentSelectV = null;
        target.textselectTv = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
    }
}
