/*
 * Binds HDSFragment's view fields to the views in an inflated layout and sends clicks on the
 * interactive views to the fragment's single onViewClicked handler. inject looks up each id
 * through the ButterKnife Finder, casts the result to the field's declared type and stores it on
 * the target. For clickable views it also installs a listener that passes the clicked View on
 * unchanged, so onViewClicked has to tell the views apart by id. reset sets the same fields back
 * to null and leaves the views and their listeners as they are.
 */
package com.garveria.jsz.savepatient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ShadowContainer;

/**
 * Holds only static helpers. HDSFragment reaches inject through the ButterKnife.inject(this, view)
 * call in its onCreateView.
 */
public class HDSFragment$$ViewInjector {
    /**
     * source is the object the Finder searches, here the inflated root view. Every lookup is
     * required, so a layout that lacks one of these ids stops injection at that lookup, and the
     * quoted string is the description reported for the missing view. Fields assigned before that
     * point stay set.
     */
    public static void inject(ButterKnife.Finder finder, final HDSFragment target, Object source) {
        // The cast is not checked against the layout. If the id belongs to a view of another
        // class, the ClassCastException happens here, during injection, rather than later inside
        // the fragment.
        target.tvCutoverHds = (TextView) finder.findRequiredView(source, R.id.tv_cutover_hds, "field 'tvCutoverHds'");
        // Reused for every view that needs both a field and a listener, so the listener is
        // attached to the same instance that is stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.qrcode_iv, "field 'qrcodeIv' and method 'onViewClicked'");
        target.qrcodeIv = (ImageView) view;
        // Each listener captures the final target and passes the clicked view through unchanged.
        // The fragment then switches on view.getId() to pick the action.
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // Same pattern as qrcode_iv: store the view in its field first, then attach the shared
        // forwarder.
        view = finder.findRequiredView(source, R.id.rl_cutover_hds, "field 'rlCutoverHds' and method 'onViewClicked'");
        target.rlCutoverHds = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // Views without a click handler get a single lookup and cast. They are only stored, so the
        // fragment can update them later.
        target.ivWeight = (ImageView) finder.findRequiredView(source, R.id.iv_weight, "field 'ivWeight'");
        target.tvWeight = (TextView) finder.findRequiredView(source, R.id.tv_weight, "field 'tvWeight'");
        target.tvWeightTime = (TextView) finder.findRequiredView(source, R.id.tv_weight_time, "field 'tvWeightTime'");
        view = finder.findRequiredView(source, R.id.rl_weight, "field 'rlWeight' and method 'onViewClicked'");
        target.rlWeight = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.ivJyjc = (ImageView) finder.findRequiredView(source, R.id.iv_jyjc, "field 'ivJyjc'");
        target.tvJyjc = (TextView) finder.findRequiredView(source, R.id.tv_jyjc, "field 'tvJyjc'");
        view = finder.findRequiredView(source, R.id.rl_jyjc, "field 'rlJyjc' and method 'onViewClicked'");
        target.rlJyjc = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // ShadowContainer is the app's own view class. Like sc below, it is stored without a
        // listener.
        target.scUpcoming = (ShadowContainer) finder.findRequiredView(source, R.id.sc_upcoming, "field 'scUpcoming'");
        target.rlDisease = (RelativeLayout) finder.findRequiredView(source, R.id.rl_disease, "field 'rlDisease'");
        target.tvFollowUp = (TextView) finder.findRequiredView(source, R.id.tv_follow_up, "field 'tvFollowUp'");
        target.rlFollowUp = (RelativeLayout) finder.findRequiredView(source, R.id.rl_follow_up, "field 'rlFollowUp'");
        target.tvMedicalClick = (TextView) finder.findRequiredView(source, R.id.tv_medical_click, "field 'tvMedicalClick'");
        target.sc = (ShadowContainer) finder.findRequiredView(source, R.id.sc, "field 'sc'");
        target.ivHealth = (ImageView) finder.findRequiredView(source, R.id.iv_health, "field 'ivHealth'");
        view = finder.findRequiredView(source, R.id.rl_health_education, "field 'rlHealthEducation' and method 'onViewClicked'");
        target.rlHealthEducation = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.ivCare = (ImageView) finder.findRequiredView(source, R.id.iv_care, "field 'ivCare'");
        view = finder.findRequiredView(source, R.id.rl_patient_care, "field 'rlPatientCare' and method 'onViewClicked'");
        target.rlPatientCare = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.ivAssessment = (ImageView) finder.findRequiredView(source, R.id.iv_assessment, "field 'ivAssessment'");
        view = finder.findRequiredView(source, R.id.rl_health_assessment, "field 'rlHealthAssessment' and method 'onViewClicked'");
        target.rlHealthAssessment = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        target.ivQuestionnaire = (ImageView) finder.findRequiredView(source, R.id.iv_questionnaire, "field 'ivQuestionnaire'");
        view = finder.findRequiredView(source, R.id.rl_questionnaire, "field 'rlQuestionnaire' and method 'onViewClicked'");
        target.rlQuestionnaire = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // Labels and icons in the all-schedule row are stored for display only. Clicks on that row
        // are handled by rl_all just below.
        target.tvDiagnosisState = (TextView) finder.findRequiredView(source, R.id.tv_diagnosis_state, "field 'tvDiagnosisState'");
        target.ivNext = (ImageView) finder.findRequiredView(source, R.id.iv_next, "field 'ivNext'");
        view = finder.findRequiredView(source, R.id.rl_all, "field 'rlAll' and method 'onViewClicked'");
        target.rlAll = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // rvHemodialysis receives its layout manager and adapter in the fragment's initViewHDS,
        // which runs right after inject returns.
        target.rvHemodialysis = (RecyclerView) finder.findRequiredView(source, R.id.rv_hemodialysis, "field 'rvHemodialysis'");
        target.hdsLayout = (NestedScrollView) finder.findRequiredView(source, R.id.hds_layout, "field 'hdsLayout'");
        // The field's type is TextView, and the cast matches it. The fragment anchors its shortcut
        // popup to this view.
        view = finder.findRequiredView(source, R.id.iv_home_page_plus, "field 'ivHomePagePlus' and method 'onViewClicked'");
        target.ivHomePagePlus = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        // rl_cutover and lingDang_rl have no field and only get a listener. reset therefore has
        // nothing to clear for them.
        view = finder.findRequiredView(source, R.id.rl_cutover, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.lingDang_rl, "method 'onViewClicked'");
        view.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        target.onViewClicked(v);
                    }
                });
    }

    /**
     * Nulls every field that inject assigned, in the same order. The views themselves are
     * untouched and keep the listeners inject set, so a click that still reaches them calls
     * onViewClicked on this target.
     */
    public static void reset(HDSFragment target) {
        target.tvCutoverHds = null;
        target.qrcodeIv = null;
        target.rlCutoverHds = null;
        target.ivWeight = null;
        target.tvWeight = null;
        target.tvWeightTime = null;
        target.rlWeight = null;
        target.ivJyjc = null;
        target.tvJyjc = null;
        target.rlJyjc = null;
        target.scUpcoming = null;
        target.rlDisease = null;
        target.tvFollowUp = null;
        target.rlFollowUp = null;
        target.tvMedicalClick = null;
        target.sc = null;
        target.ivHealth = null;
        target.rlHealthEducation = null;
        target.ivCare = null;
        target.rlPatientCare = null;
        target.ivAssessment = null;
        target.rlHealthAssessment = null;
        target.ivQuestionnaire = null;
        target.rlQuestionnaire = null;
        target.tvDiagnosisState = null;
        target.ivNext = null;
        target.rlAll = null;
        target.rvHemodialysis = null;
        target.hdsLayout = null;
        target.ivHomePagePlus = null;
    }
}
