/*
 * Binds AddPatientManagerActivity's view fields to views found through a ButterKnife Finder, and
 * sends clicks on three of them to the activity's single onClick handler. reset clears the same
 * fields back to null. inject has to run once the layout is in place, because every lookup is
 * required and fails when its id is absent from the source.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddPatientManagerActivity$$ViewInjector {
    /**
     * Each findRequiredView call passes a text naming the field, and the method where one applies,
     * that it serves; ButterKnife uses that text in the error it raises when the view is missing.
     * Each cast assumes the view in the layout has the field's declared type.
     */
    public static void inject(ButterKnife.Finder finder, final AddPatientManagerActivity target, Object source) {
        target.headIv = (ImageView) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.nameTv = (TextView) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
        target.sexTv = (TextView) finder.findRequiredView(source, R.id.sex_tv, "field 'sexTv'");
        // The city, send and back views are kept in a local variable so the same object can be
        // both stored in the field and given a listener. All three listeners forward to
        // target.onClick, which tells them apart by view id.
        View cityView = finder.findRequiredView(source, R.id.city, "field 'city' and method 'onClick'");
        target.city = (TextView) cityView;
        cityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        View patientSendView = finder.findRequiredView(source, R.id.patient_send, "field 'patientSend' and method 'onClick'");
        target.patientSend = (Button) patientSendView;
        patientSendView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }

        });
        target.activityAddPatientManager = (LinearLayout) finder.findRequiredView(source, R.id.activity_add_patient_manager, "field 'activityAddPatientManager'");
        View titleBarLeftView = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
        target.ivTitleBarLeft = (ImageView) titleBarLeftView;
        titleBarLeftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    }

    /**
     * Nulls the same nine fields that inject sets, so the activity keeps no view references
     * afterwards; the click listeners set on those views are left in place here.
     */
    public static void reset(AddPatientManagerActivity target) {
        target.headIv = null;
        target.nameTv = null;
        target.sexTv = null;
        target.city = null;
        target.patientSend = null;
        target.activityAddPatientManager = null;
        target.ivTitleBarLeft = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
    }
}
