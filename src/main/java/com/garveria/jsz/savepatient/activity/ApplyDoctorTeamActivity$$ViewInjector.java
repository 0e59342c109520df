/*
 * Binds the views of ApplyDoctorTeamActivity's layout to its fields and wires its two clickable
 * views to its click handler. inject looks up each view by id through the ButterKnife finder,
 * casts it to the field's type and stores it on the target. The back button and the apply button
 * each get a listener that forwards to target.onClick, which tells them apart by view id. reset
 * sets the same twenty fields back to null, so the activity no longer holds references to its
 * views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.RoundImageView;

public class ApplyDoctorTeamActivity$$ViewInjector {
    /**
     * Every lookup is required: if an id is absent from source, the finder raises an error whose
     * message includes the description string, so a layout lacking any of these ids fails here
     * instead of leaving a null field. The casts are unchecked at compile time, so a view of
     * another class under one of these ids gives a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final ApplyDoctorTeamActivity target, Object source) {
        target.finddoctorIv = (ImageView)finder.findRequiredView(source, R.id.finddoctor_iv, "field 'finddoctorIv'");
        target.finddoctorName = (TextView)finder.findRequiredView(source, R.id.finddoctor_name, "field 'finddoctorName'");
        target.finddoctorHospital = (TextView)finder.findRequiredView(source, R.id.finddoctor_hospital, "field 'finddoctorHospital'");
        target.itemLl = (RelativeLayout)finder.findRequiredView(source, R.id.item_ll, "field 'itemLl'");
        target.leaderDoctor = (TextView)finder.findRequiredView(source, R.id.leaderDoctor, "field 'leaderDoctor'");
        target.leaderDoctorRl = (RelativeLayout)finder.findRequiredView(source, R.id.leaderDoctor_rl, "field 'leaderDoctorRl'");
        target.alldoctor = (TextView)finder.findRequiredView(source, R.id.alldoctor, "field 'alldoctor'");
        target.alldoctorRl = (RelativeLayout)finder.findRequiredView(source, R.id.alldoctor_rl, "field 'alldoctorRl'");
        // The view is kept in a local so it can both be assigned to the field and receive a
        // listener; the description names the field and the method bound to it.
        View deleteView = finder.findRequiredView(source, R.id.doctor_proinfo_delete, "field 'doctorProinfoDelete' and method 'onClick'");
        target.doctorProinfoDelete = (TextView)deleteView;
        // The anonymous listener captures the final target, so the click reaches the same activity
        // instance that was injected.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        target.addfriendsstring = (TextView)finder.findRequiredView(source, R.id.addfriendsstring, "field 'addfriendsstring'");
        target.activityApplyDoctorTeam = (RelativeLayout)finder.findRequiredView(source, R.id.activity_apply_doctor_team, "field 'activityApplyDoctorTeam'");
        View backView = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView)backView;
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTitleBarText = (TextView)finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView)finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.mRvList = (RecyclerView)finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.ivDoctorExpert = (RoundImageView)finder.findRequiredView(source, R.id.iv_doctor_expert, "field 'ivDoctorExpert'");
        target.tvNameExpert = (TextView)finder.findRequiredView(source, R.id.tv_name_expert, "field 'tvNameExpert'");
        target.tvHospitalNameExpert = (TextView)finder.findRequiredView(source, R.id.tv_hospital_name_expert, "field 'tvHospitalNameExpert'");
        target.rlLeaderDoctor = (RelativeLayout)finder.findRequiredView(source, R.id.rl_leader_doctor, "field 'rlLeaderDoctor'");
        target.tvLeaderDoctorState = (TextView)finder.findRequiredView(source, R.id.tv_leader_doctor_state, "field 'tvLeaderDoctorState'");
    }

    /**
     * Clears exactly the fields inject sets, including the two with listeners; reset does not
     * remove those listeners from their views.
     */
    public static void reset(ApplyDoctorTeamActivity target) {
        target.finddoctorIv = null;
        target.finddoctorName = null;
        target.finddoctorHospital = null;
        target.itemLl = null;
        target.leaderDoctor = null;
        target.leaderDoctorRl = null;
        target.alldoctor = null;
        target.alldoctorRl = null;
        target.doctorProinfoDelete = null;
        target.addfriendsstring = null;
        target.activityApplyDoctorTeam = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.mRvList = null;
        target.ivDoctorExpert = null;
        target.tvNameExpert = null;
        target.tvHospitalNameExpert = null;
        target.rlLeaderDoctor = null;
        target.tvLeaderDoctorState = null;
    }
}
