/*
 * Binds the views of ApplyDoctorTemListActivity's layout to its fields by resource id, and sends
 * clicks on the doctor-info row and the title-bar back icon to the activity's onClick. inject must
 * run after the content view exists, because it looks every view up in source; reset later nulls
 * all eleven fields it assigned.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ApplyDoctorTemListActivity$$ViewInjector {
    /**
     * Each lookup is cast to the field's type; the quoted text names the field (and method) so a
     * failed lookup reports which binding broke.
     */
    public static void inject(ButterKnife.Finder finder, final ApplyDoctorTemListActivity target, Object source) {
        target.mydoctorinfoIv = (ImageView) finder.findRequiredView(source, R.id.mydoctorinfo_iv, "field 'mydoctorinfoIv'");
        // The same local view is reused for both clickable views, since each needs its listener
        // attached after its field is set.
        View view = finder.findRequiredView(source, R.id.mydoctorinfo_rl, "field 'mydoctorinfoRl' and method 'onClick'");
        target.mydoctorinfoRl = (RelativeLayout) view;
        // The listener only forwards to the activity's onClick, which tells the two views apart by
        // id.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View v) {
                target.onClick(v);
            }
        });
        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.swipeLayout = (SwipeRefreshLayout) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
        target.noDoctor = (TextView) finder.findRequiredView(source, R.id.no_doctor, "field 'noDoctor'");
        target.nodoctorIv = (ImageView) finder.findRequiredView(source, R.id.no_doctor_iv, "field 'nodoctorIv'");
        target.activityApplyDoctorTemList = (RelativeLayout) finder.findRequiredView(source, R.id.activity_apply_doctor_tem_list, "field 'activityApplyDoctorTemList'");
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(
                    View v) {
                target.onClick(v);
            }
        });
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.historyServiceRl = (RelativeLayout) finder.findRequiredView(source, R.id.history_service_rl, "field 'historyServiceRl'");
    }

    /**
     * Clears the same eleven fields inject filled, so the activity holds no view references after
     * reset.
     */
    public static void reset(ApplyDoctorTemListActivity target) {
        target.mydoctorinfoIv = null;
        target.mydoctorinfoRl = null;
        target.rv = null;
        target.swipeLayout = null;
        target.noDoctor = null;
        target.nodoctorIv = null;
        target.activityApplyDoctorTemList = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.historyServiceRl = null;
    }
}
