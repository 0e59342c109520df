/*
 * Binds the views of the ApplyDoctorTeamDetailActivity layout to that activity's fields and routes
 * their clicks to it. inject looks up each view by id through the given finder, casts it to the
 * field's type and stores it on the target. The title-bar back icon and the voideOrderAgreen text
 * both get listeners that call the activity's single onClick, which tells them apart by view id.
 * reset nulls the same twelve fields, so the activity no longer holds references to its views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ApplyDoctorTeamDetailActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.ApplyDoctorTeamDetailActivity target, Object source) {
        View view;
        // findRequiredView throws when the id is not found in source; the description string names
        // the field and method for that error message.
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView) view;
        // The listener captures the final target, so each click reaches the activity's onClick
        // along with the clicked view.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View clicked
                    ) {
                        target.onClick(clicked);
                    }
                });
        // The casts must match the view types in the layout, or a ClassCastException is thrown
        // during inject.
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.titlebar = (RelativeLayout) finder.findRequiredView(source, R.id.titlebar, "field 'titlebar'");
        view = finder.findRequiredView(source, R.id.voide_order_agreen, "field 'voideOrderAgreen' and method 'onClick'");
        target.voideOrderAgreen = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View clicked
                    ) {
                        target.onClick(clicked);
                    }
                });
        target.voideOrderLL = (RelativeLayout) finder.findRequiredView(source, R.id.voide_order_LL, "field 'voideOrderLL'");
        target.iv = (ImageView) finder.findRequiredView(source, R.id.iv, "field 'iv'");
        target.doctordetailTv = (TextView) finder.findRequiredView(source, R.id.doctordetail_tv, "field 'doctordetailTv'");
        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.activityApplyDoctorTeamDetail = (RelativeLayout) finder.findRequiredView(source, R.id.activity_apply_doctor_team_detail, "field 'activityApplyDoctorTeamDetail'");
        target.teamnameTv = (TextView) finder.findRequiredView(source, R.id.teamname_tv, "field 'teamnameTv'");
        target.hospitalTv = (TextView) finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    }

    /**
     * Clears every field that inject set; the click listeners stay attached to the views
     * themselves.
     */
    public static void reset(com.garveria.jsz.savepatient.activity.ApplyDoctorTeamDetailActivity target) {
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.titlebar = null;
        target.voideOrderAgreen = null;
        target.voideOrderLL = null;
        target.iv = null;
        target.doctordetailTv = null;
        target.rv = null;
        target.activityApplyDoctorTeamDetail = null;
        target.teamnameTv = null;
        target.hospitalTv = null;
    }
}
