/*
 * Binds the detail screen's view fields to views looked up by resource ID, and later clears them.
 * inject fills each listed field of the activity from the given source through the finder. It also
 * attaches click listeners to the contact-state text and the title-bar back icon, and both
 * listeners call the activity's single onClick method. reset nulls those same fields so the
 * activity no longer holds the views, so it has to mirror inject field for field: a view added to
 * one needs adding to the other.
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

public class DrainagePrescriptionDetailActivity$$ViewInjector {
    /**
     * Each lookup is required, so the finder fails when the ID is absent from the source, and the
     * quoted text names the field in that failure. Every ID here must therefore exist in the
     * inflated layout before this runs. Each cast assumes the layout declares that widget type,
     * and a different type fails at the cast.
     */
    public static void inject(ButterKnife.Finder finder, final DrainagePrescriptionDetailActivity target, Object source) {
        target.mRemoveTv = (TextView) finder.findRequiredView(source, R.id.remove_tv, "field 'mRemoveTv'");
        // view is a reused temporary for the two views that need both a field and a click
        // listener.
        View view;
        view = finder.findRequiredView(source, R.id.tv_contact_state, "field 'mTvContactState' and method 'onClick'");
        target.mTvContactState = (TextView) view;
        // The listener captures the final target and forwards the clicked view, so onClick must
        // branch on view.getId() to tell the two click sources apart.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        target.mTvPrescriptionName = (TextView) finder.findRequiredView(source, R.id.tv_prescription_name, "field 'mTvPrescriptionName'");
        target.mViewPrescriptionName = finder.findRequiredView(source, R.id.view_prescription_name, "field 'mViewPrescriptionName'");
        target.mTvDoctorName = (TextView) finder.findRequiredView(source, R.id.tv_doctor_name, "field 'mTvDoctorName'");
        target.mDateTv = (TextView) finder.findRequiredView(source, R.id.date_tv, "field 'mDateTv'");
        target.mStyleTv = (TextView) finder.findRequiredView(source, R.id.style_tv, "field 'mStyleTv'");
        target.mNumTv = (TextView) finder.findRequiredView(source, R.id.num_tv, "field 'mNumTv'");
        target.mConcentrationTv = (TextView) finder.findRequiredView(source, R.id.concentration_tv, "field 'mConcentrationTv'");
        target.mTvRemnant = (TextView) finder.findRequiredView(source, R.id.tv_remnant, "field 'mTvRemnant'");
        target.mRlRemnant = (RelativeLayout) finder.findRequiredView(source, R.id.rl_remnant, "field 'mRlRemnant'");
        target.mTvNumberPeritonealDialysis = (TextView) finder.findRequiredView(source, R.id.tv_number_peritoneal_dialysis, "field 'mTvNumberPeritonealDialysis'");
        target.mRlNumberPeritonealDialysis = (RelativeLayout) finder.findRequiredView(source, R.id.rl_number_peritoneal_dialysis, "field 'mRlNumberPeritonealDialysis'");
        target.mRvCountList = (RecyclerView) finder.findRequiredView(source, R.id.rv_count_list, "field 'mRvCountList'");
        target.mTvAllIrrigationVolume = (TextView) finder.findRequiredView(source, R.id.tv_all_irrigation_volume, "field 'mTvAllIrrigationVolume'");
        target.mTvOperationName = (TextView) finder.findRequiredView(source, R.id.tv_operation_name, "field 'mTvOperationName'");
        target.mTvDeleteName = (TextView) finder.findRequiredView(source, R.id.tv_delete_name, "field 'mTvDeleteName'");
        target.mTvOperationTime = (TextView) finder.findRequiredView(source, R.id.tv_operation_time, "field 'mTvOperationTime'");
        target.mActivityDrainagePrescriptionDetail = (LinearLayout) finder.findRequiredView(source, R.id.activity_drainage_prescription_detail, "field 'mActivityDrainagePrescriptionDetail'");
        // This is the second click source, forwarded the same way as the contact-state text and
        // handled by the back-navigation branch of onClick.
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'mIvTitleBarLeft' and method 'onClick'");
        target.mIvTitleBarLeft = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View p0) {
                        target.onClick(p0);
                    }
                });
        target.mTvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'mTvTitleBarText'");
        target.mTvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'mTvTitleBarRight'");
        target.mRl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'mRl'");
    }

    /**
     * Clears exactly the set of fields that inject assigns. The listeners attached in inject are
     * not removed here and stay on the views.
     */
    public static void reset(DrainagePrescriptionDetailActivity target) {
        target.mRemoveTv = null;
        target.mTvContactState = null;
        target.mTvPrescriptionName = null;
        target.mViewPrescriptionName = null;
        target.mTvDoctorName = null;
        target.mDateTv = null;
        target.mStyleTv = null;
        target.mNumTv = null;
        target.mConcentrationTv = null;
        target.mTvRemnant = null;
        target.mRlRemnant = null;
        target.mTvNumberPeritonealDialysis = null;
        target.mRlNumberPeritonealDialysis = null;
        target.mRvCountList = null;
        target.mTvAllIrrigationVolume = null;
        target.mTvOperationName = null;
        target.mTvDeleteName = null;
        target.mTvOperationTime = null;
        target.mActivityDrainagePrescriptionDetail = null;
        target.mIvTitleBarLeft = null;
        target.mTvTitleBarText = null;
        target.mTvTitleBarRight = null;
        target.mRl = null;
    }
}
