/*
 * Binds each annotated view field of AdditionalEvaluationActivity to its view in the layout, and
 * clears those fields again. inject looks each view up by resource id through the ButterKnife
 * finder, casts it to the field's widget type and stores it on the target. The submit button and
 * both update views also get click listeners that forward to the target's onViewClicked. reset is
 * the counterpart and drops the same set of references.
 */
package com.garveria.jsz.savepatient.activity.evaluationn;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.RatingBar;

public class AdditionalEvaluationActivity$$ViewInjector {

    /**
     * findRequiredView fails with the quoted description when an id is missing from the searched
     * layout, so every id listed here must exist in the activity's layout. The cast then fixes
     * each field's widget type: a layout view of a different class fails with a ClassCastException
     * here rather than later when the field is used.
     */
    public static void inject(ButterKnife.Finder finder, AdditionalEvaluationActivity target, Object source) {
        target.orderCategoryTv = (TextView)finder.findRequiredView(source, R.id.order_category_tv, "field 'orderCategoryTv'");
        target.orderOverTimeTv = (TextView)finder.findRequiredView(source, R.id.order_over_time_tv, "field 'orderOverTimeTv'");
        target.orderTipsTv = (TextView)finder.findRequiredView(source, R.id.order_tips_tv, "field 'orderTipsTv'");
        target.orderAppealDetailTv = (TextView)finder.findRequiredView(source, R.id.order_appeal_detail_tv, "field 'orderAppealDetailTv'");
        target.doctorHeadIv = (ImageView)finder.findRequiredView(source, R.id.doctor_head_iv, "field 'doctorHeadIv'");
        target.doctorNameTv = (TextView)finder.findRequiredView(source, R.id.doctor_name_tv, "field 'doctorNameTv'");
        target.categoryNameTv = (TextView)finder.findRequiredView(source, R.id.category_name_tv, "field 'categoryNameTv'");
        target.startTimeTv = (TextView)finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
        target.totalPriceTv = (TextView)finder.findRequiredView(source, R.id.total_price_tv, "field 'totalPriceTv'");
        target.discountPriceTv = (TextView)finder.findRequiredView(source, R.id.discount_price_tv, "field 'discountPriceTv'");
        target.realPriceTv = (TextView)finder.findRequiredView(source, R.id.real_price_tv, "field 'realPriceTv'");
        target.evaluationEt = (EditText)finder.findRequiredView(source, R.id.evaluation_et, "field 'evaluationEt'");
        // The one lookup result serves twice. It is stored as the field and then given a listener,
        // so a tap on the submit button reaches onViewClicked with this view, and its id picks the
        // branch there.
        View view = finder.findRequiredView(source, R.id.evaluation_bt, "field 'evaluationBt' and method 'onViewClicked'");
        target.evaluationBt = (Button)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.orderAddAppealTv = (TextView)finder.findRequiredView(source, R.id.order_add_appeal_tv, "field 'orderAddAppealTv'");
        target.evaluationNameTv = (TextView)finder.findRequiredView(source, R.id.evaluation_name_tv, "field 'evaluationNameTv'");
        target.defaultEvaluationTv = (TextView)finder.findRequiredView(source, R.id.default_evaluation_tv, "field 'defaultEvaluationTv'");
        // The update icon and update text get the same forwarding listener, but onViewClicked has
        // no case for their ids. Tapping them does nothing until handleEvaluation replaces these
        // listeners with its own, which open the edit screen.
        view = finder.findRequiredView(source, R.id.updata_iv, "field 'updataIv' and method 'onViewClicked'");
        target.updataIv = (ImageView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.updata_tv, "field 'updataTv' and method 'onViewClicked'");
        target.updataTv = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.satisfactionRb = (RatingBar)finder.findRequiredView(source, R.id.satisfaction_rb, "field 'satisfactionRb'");
        target.immediateRb = (RatingBar)finder.findRequiredView(source, R.id.immediate_rb, "field 'immediateRb'");
        target.attitudeRb = (RatingBar)finder.findRequiredView(source, R.id.attitude_rb, "field 'attitudeRb'");
        target.helpToMeTv = (TextView)finder.findRequiredView(source, R.id.help_to_me_tv, "field 'helpToMeTv'");
        target.helpRb = (RatingBar)finder.findRequiredView(source, R.id.help_rb, "field 'helpRb'");
        target.orderEvaluationRv = (RecyclerView)finder.findRequiredView(source, R.id.order_evaluation_rv, "field 'orderEvaluationRv'");
        target.myEvaluationTv = (TextView)finder.findRequiredView(source, R.id.my_evaluation_tv, "field 'myEvaluationTv'");
        target.evaluationReplyTv = (TextView)finder.findRequiredView(source, R.id.evaluation_reply_tv, "field 'evaluationReplyTv'");
        target.evaluationLl = (LinearLayout)finder.findRequiredView(source, R.id.evaluation_ll, "field 'evaluationLl'");
        target.satisfactionTv = (TextView)finder.findRequiredView(source, R.id.satisfaction_tv, "field 'satisfactionTv'");
        target.immediateTv = (TextView)finder.findRequiredView(source, R.id.immediate_tv, "field 'immediateTv'");
        target.attitudeTv = (TextView)finder.findRequiredView(source, R.id.attitude_tv, "field 'attitudeTv'");
        target.helpTv = (TextView)finder.findRequiredView(source, R.id.help_tv, "field 'helpTv'");
    }

    /**
     * Sets back to null each field that inject filled, so the target no longer holds its views.
     * The click listeners attached in inject stay on the views and still refer to the target.
     */
    public static void reset(AdditionalEvaluationActivity target) {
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
        target.evaluationEt = null;
        target.evaluationBt = null;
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
        target.evaluationReplyTv = null;
        target.evaluationLl = null;
        target.satisfactionTv = null;
        target.immediateTv = null;
        target.attitudeTv = null;
        target.helpTv = null;
    }
}
