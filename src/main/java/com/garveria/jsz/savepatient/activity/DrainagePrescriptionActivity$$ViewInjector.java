/*
 * Binds DrainagePrescriptionActivity's annotated fields to views in its layout and wires the back
 * image's click to the activity's onClick. inject looks up each id with findRequiredView, whose
 * description string names the field, and for the back image the method, to report a missing view.
 * reset sets the same six fields back to null, so the activity no longer holds those views.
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

public class DrainagePrescriptionActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final DrainagePrescriptionActivity target, Object source) {
        target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
        target.activityDrainagePrescription = (RelativeLayout) finder.findRequiredView(source, R.id.activity_drainage_prescription, "field 'activityDrainagePrescription'");
        View view;
        // The title-bar back image is both stored in its field and given a listener, so one lookup
        // serves the field and the @OnClick method.
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(
                            View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.llData = (LinearLayout) finder.findRequiredView(source, R.id.ll_data, "field 'llData'");
    }

    public static void reset(DrainagePrescriptionActivity target) {
        target.rv = null;
        target.activityDrainagePrescription = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
        target.llData = null;
    }
}
