/*
 * Connects OrderDetailActivity's view fields to the widgets in its layout, and wires five of those
 * widgets to the activity's click handler. inject looks up each id through the ButterKnife Finder,
 * which hides whether source is an Activity, View or Dialog. It casts each result to the field's
 * declared type and stores it on the target. reset later nulls the same 45 fields. The two methods
 * keep no state of their own, since the activity's fields are all the state they share. inject has
 * to run once the content layout exists, because every lookup is required.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.RatingBar;

public class OrderDetailActivity$$ViewInjector {
    /**
     * Every lookup is required: findRequiredView throws when source lacks the id and puts the
     * quoted description in its message. A layout that drops or renames any of these ids therefore
     * fails here, not with a NullPointerException later. A widget of the wrong class fails at the
     * cast with ClassCastException. target is final because the click listeners below capture it.
     */
    public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
        target.orderCategoryTv = (TextView) finder.findRequiredView(source, R.id.order_category_tv, "field 'orderCategoryTv'");
        target.orderOverTimeTv = (TextView) finder.findRequiredView(source, R.id.order_over_time_tv, "field 'orderOverTimeTv'");
        target.orderTipsTv = (TextView) finder.findRequiredView(source, R.id.order_tips_tv, "field 'orderTipsTv'");
        target.orderAppealDetailTv = (TextView) finder.findRequiredView(source, R.id.order_appeal_detail_tv, "field 'orderAppealDetailTv'");
        target.doctorHeadIv = (ImageView) finder.findRequiredView(source, R.id.doctor_head_iv, "field 'doctorHeadIv'");
        target.doctorNameTv = (TextView) finder.findRequiredView(source, R.id.doctor_name_tv, "field 'doctorNameTv'");
        target.categoryNameTv = (TextView) finder.findRequiredView(source, R.id.category_name_tv, "field 'categoryNameTv'");
        target.startTimeTv = (TextView) finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
        target.totalPriceTv = (TextView) finder.findRequiredView(source, R.id.total_price_tv, "field 'totalPriceTv'");
        target.discountPriceTv = (TextView) finder.findRequiredView(source, R.id.discount_price_tv, "field 'discountPriceTv'");
        target.realPriceTv = (TextView) finder.findRequiredView(source, R.id.real_price_tv, "field 'realPriceTv'");
        target.appointmentTv = (TextView) finder.findRequiredView(source, R.id.appointment_tv, "field 'appointmentTv'");
        target.tipsTv = (TextView) finder.findRequiredView(source, R.id.tips_tv, "field 'tipsTv'");
        target.tipsLl = (LinearLayout) finder.findRequiredView(source, R.id.tips_ll, "field 'tipsLl'");
        target.orderAddAppealTv = (TextView) finder.findRequiredView(source, R.id.order_add_appeal_tv, "field 'orderAddAppealTv'");
        target.evaluationNameTv = (TextView) finder.findRequiredView(source, R.id.evaluation_name_tv, "field 'evaluationNameTv'");
        target.defaultEvaluationTv = (TextView) finder.findRequiredView(source, R.id.default_evaluation_tv, "field 'defaultEvaluationTv'");
        // view holds each widget that needs both a field and a click listener, so the listener
        // goes on exactly the object just stored in the field.
        View view;
        view = finder.findRequiredView(source, R.id.updata_iv, "field 'updataIv' and method 'onViewClicked'");
        target.updataIv = (ImageView) view;
        // All five clickable views (updataIv, updataTv, requestRefundTv, recordRl, evaluationBt)
        // forward to the same onViewClicked and pass the clicked View. That View, for example its
        // id, is the only thing the handler has to tell them apart.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // updataTv shares onViewClicked with updataIv, so a tap on the icon or on its label
        // reaches the same handler.
        view = finder.findRequiredView(source, R.id.updata_tv, "field 'updataTv' and method 'onViewClicked'");
        target.updataTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These are com.garveria.jsz.savepatient.view.RatingBar, not android.widget.RatingBar.
        // The layout must use that class or the cast fails.
        target.satisfactionRb = (RatingBar) finder.findRequiredView(source, R.id.satisfaction_rb, "field 'satisfactionRb'");
        target.immediateRb = (RatingBar) finder.findRequiredView(source, R.id.immediate_rb, "field 'immediateRb'");
        target.attitudeRb = (RatingBar) finder.findRequiredView(source, R.id.attitude_rb, "field 'attitudeRb'");
        target.helpToMeTv = (TextView) finder.findRequiredView(source, R.id.help_to_me_tv, "field 'helpToMeTv'");
        target.helpRb = (RatingBar) finder.findRequiredView(source, R.id.help_rb, "field 'helpRb'");
        // orderEvaluationRv is only bound here. inject sets no adapter or layout manager, so the
        // RecyclerView shows nothing until the activity supplies them.
        target.orderEvaluationRv = (RecyclerView) finder.findRequiredView(source, R.id.order_evaluation_rv, "field 'orderEvaluationRv'");
        target.myEvaluationTv = (TextView) finder.findRequiredView(source, R.id.my_evaluation_tv, "field 'myEvaluationTv'");
        target.evaluationLl = (LinearLayout) finder.findRequiredView(source, R.id.evaluation_ll, "field 'evaluationLl'");
        target.refundTipsTv = (TextView) finder.findRequiredView(source, R.id.refund_tips_tv, "field 'refundTipsTv'");
        target.refuseTv = (TextView) finder.findRequiredView(source, R.id.refuse_tv, "field 'refuseTv'");
        // Among the refund widgets, requestRefundTv is the only clickable one; refundTipsTv and
        // refuseTv above are bound as fields only.
        view = finder.findRequiredView(source, R.id.request_refund_tv, "field 'requestRefundTv' and method 'onViewClicked'");
        target.requestRefundTv = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.unreadTv = (TextView) finder.findRequiredView(source, R.id.unread_tv, "field 'unreadTv'");
        // recordRl is a RelativeLayout, so the listener covers the whole container. A tap on a
        // child reaches it unless that child handles the click itself.
        view = finder.findRequiredView(source, R.id.record_rl, "field 'recordRl' and method 'onViewClicked'");
        target.recordRl = (RelativeLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        // evaluationBt is cast to Button. A layout that uses a plain TextView for this id throws
        // ClassCastException, even though the listener itself would work on any View.
        view = finder.findRequiredView(source, R.id.evaluation_bt, "field 'evaluationBt' and method 'onViewClicked'");
        target.evaluationBt = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.evaluationReplyTv = (TextView) finder.findRequiredView(source, R.id.evaluation_reply_tv, "field 'evaluationReplyTv'");
        target.additionalEvaluationTv = (TextView) finder.findRequiredView(source, R.id.additional_evaluation_tv, "field 'additionalEvaluationTv'");
        target.additionalEvaluationTimeTv = (TextView) finder.findRequiredView(source, R.id.additional_evaluation_time_tv, "field 'additionalEvaluationTimeTv'");
        target.additionalEvaluationRl = (RelativeLayout) finder.findRequiredView(source, R.id.additional_evaluation_rl, "field 'additionalEvaluationRl'");
        target.additionalEvaluationDetailTv = (TextView) finder.findRequiredView(source, R.id.additional_evaluation_detail_tv, "field 'additionalEvaluationDetailTv'");
        // Unlike updataIv and updataTv, additionalUpdataIv and additionalUpdataTv get no listener
        // here. Any click handling for them has to be set up by the activity.
        target.additionalUpdataIv = (ImageView) finder.findRequiredView(source, R.id.additional_updata_iv, "field 'additionalUpdataIv'");
        target.additionalUpdataTv = (TextView) finder.findRequiredView(source, R.id.additional_updata_tv, "field 'additionalUpdataTv'");
        target.satisfactionTv = (TextView) finder.findRequiredView(source, R.id.satisfaction_tv, "field 'satisfactionTv'");
        target.immediateTv = (TextView) finder.findRequiredView(source, R.id.immediate_tv, "field 'immediateTv'");
        target.attitudeTv = (TextView) finder.findRequiredView(source, R.id.attitude_tv, "field 'attitudeTv'");
        target.helpTv = (TextView) finder.findRequiredView(source, R.id.help_tv, "field 'helpTv'");
        target.recordTv = (TextView) finder.findRequiredView(source, R.id.record_tv, "field 'recordTv'");
    }

    /**
     * Nulls exactly the 45 fields that inject set, in the same order, so the activity drops its
     * references to the views. Only the fields are cleared: the listeners set in inject stay on
     * their views and still hold target. A field added to inject but not added here keeps its
     * reference after reset.
     */
    public static void reset(OrderDetailActivity target) {
        target.orderCategoryTv = null;
        target.orderOverTimeTv = null;
        target.orderTipsTv = null;
        target.orderAppealDetailTv = null;
        target.doctorHeadIv = null;
        target.doctorNameTv = null;
        target.categoryNameTv = null;
        target.startTimeTv = null;
        target.totalPriceTv = null;
        target.discountPriceTv = null;
        target.realPriceTv = null;
        target.appointmentTv = null;
        target.tipsTv = null;
        target.tipsLl = null;
        target.orderAddAppealTv = null;
        target.evaluationNameTv = null;
        target.defaultEvaluationTv = null;
        target.updataIv = null;
        target.updataTv = null;
        target.satisfactionRb = null;
        target.immediateRb = null;
        target.attitudeRb = null;
        target.helpToMeTv = null;
        target.helpRb = null;
        target.orderEvaluationRv = null;
        target.myEvaluationTv = null;
        target.evaluationLl = null;
        target.refundTipsTv = null;
        target.refuseTv = null;
        target.requestRefundTv = null;
        target.unreadTv = null;
        target.recordRl = null;
        target.evaluationBt = null;
        target.evaluationReplyTv = null;
        target.additionalEvaluationTv = null;
        target.additionalEvaluationTimeTv = null;
        target.additionalEvaluationRl = null;
        target.additionalEvaluationDetailTv = null;
        target.additionalUpdataIv = null;
        target.additionalUpdataTv = null;
        target.satisfactionTv = null;
        target.immediateTv = null;
        target.attitudeTv = null;
        target.helpTv = null;
        target.recordTv = null;
    }
}
