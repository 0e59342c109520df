/*
 * Binds each layout view the prescription detail screen needs to a field on the target, wires
 * click handling, and later drops those references. inject looks up every id in source through the
 * finder, casts it to the field's widget type and stores it on target. Four of the views also get
 * a listener that forwards the tapped view to target.onClickViewId, which tells them apart by id.
 * reset nulls every stored field, so it only makes sense after inject, once the views are no
 * longer used.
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

public class HistoryPeritonealPrescriptionDetailActivity$$ViewInjector {
  /**
   * The finder decides how source is searched, so this method works for whatever source object the
   * caller passes. Each findRequiredView call carries a description naming the field or method,
   * and that description appears in the failure raised when the id is not in the layout. A cast
   * fails if the layout declares a different widget type at that id.
   */
  public static void inject(ButterKnife.Finder finder, final HistoryPeritonealPrescriptionDetailActivity target, Object source) {
    // view is reused for every view that needs both a field and a listener, so the listener is
    // attached to the same object that was just stored.
    View view;
    target.mRl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'mRl'");
    target.mIvEmpty = (ImageView) finder.findRequiredView(source, R.id.iv_empty, "field 'mIvEmpty'");
    target.mTvContentEmpty = (TextView) finder.findRequiredView(source, R.id.tv_content_empty, "field 'mTvContentEmpty'");
    view = finder.findRequiredView(source, R.id.bt_chat, "field 'mBtChat' and method 'onClickViewId'");
    target.mBtChat = (Button) view;
    // Each listener holds the final target and passes the clicked view itself, so onClickViewId
    // receives the button and switches on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClickViewId(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_history_prescription_new, "field 'mTvHistoryPrescriptionNew' and method 'onClickViewId'");
    target.mTvHistoryPrescriptionNew = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClickViewId(v);
        }
      });
    target.mLlEmptyView = (RelativeLayout) finder.findRequiredView(source, R.id.ll_empty_view, "field 'mLlEmptyView'");
    target.mTvContactState = (TextView) finder.findRequiredView(source, R.id.tv_contact_state, "field 'mTvContactState'");
    target.mTvPrescriptionName = (TextView) finder.findRequiredView(source, R.id.tv_prescription_name, "field 'mTvPrescriptionName'");
    // Stored as a plain View with no cast, matching the field's declared type.
    target.mViewPrescriptionName = finder.findRequiredView(source, R.id.view_prescription_name, "field 'mViewPrescriptionName'");
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mRlDate = (RelativeLayout) finder.findRequiredView(source, R.id.rl_date, "field 'mRlDate'");
    target.mTvWay = (TextView) finder.findRequiredView(source, R.id.tv_way, "field 'mTvWay'");
    target.mRlWay = (RelativeLayout) finder.findRequiredView(source, R.id.rl_way, "field 'mRlWay'");
    target.mTvType = (TextView) finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mRlType = (RelativeLayout) finder.findRequiredView(source, R.id.rl_type, "field 'mRlType'");
    target.mTvRemnant = (TextView) finder.findRequiredView(source, R.id.tv_remnant, "field 'mTvRemnant'");
    target.mRlRemnant = (RelativeLayout) finder.findRequiredView(source, R.id.rl_remnant, "field 'mRlRemnant'");
    target.mTvNumberPeritonealDialysis = (TextView) finder.findRequiredView(source, R.id.tv_number_peritoneal_dialysis, "field 'mTvNumberPeritonealDialysis'");
    target.mRlNumberPeritonealDialysis = (RelativeLayout) finder.findRequiredView(source, R.id.rl_number_peritoneal_dialysis, "field 'mRlNumberPeritonealDialysis'");
    target.mRvCountList = (RecyclerView) finder.findRequiredView(source, R.id.rv_count_list, "field 'mRvCountList'");
    target.mTvAllIrrigationVolume = (TextView) finder.findRequiredView(source, R.id.tv_all_irrigation_volume, "field 'mTvAllIrrigationVolume'");
    target.mLlContent = (LinearLayout) finder.findRequiredView(source, R.id.ll_content, "field 'mLlContent'");
    target.mTvOperationName = (TextView) finder.findRequiredView(source, R.id.tv_operation_name, "field 'mTvOperationName'");
    target.mTvDeleteName = (TextView) finder.findRequiredView(source, R.id.tv_delete_name, "field 'mTvDeleteName'");
    target.mTvOperationTime = (TextView) finder.findRequiredView(source, R.id.tv_operation_time, "field 'mTvOperationTime'");
    view = finder.findRequiredView(source, R.id.tv_history_prescription, "field 'mTvHistoryPrescription' and method 'onClickViewId'");
    target.mTvHistoryPrescription = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClickViewId(v);
        }
      });
    target.mLlBottom = (LinearLayout) finder.findRequiredView(source, R.id.ll_bottom, "field 'mLlBottom'");
    // bt_pd_plan has no field on target and only its click is bound, so reset below has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.bt_pd_plan, "method 'onClickViewId'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.onClickViewId(v);
        }
      });
  }

  /**
   * Clears the field references only; the click listeners set in inject stay on the views.
   */
  public static void reset(HistoryPeritonealPrescriptionDetailActivity target) {
    target.mRl = null;
    target.mIvEmpty = null;
    target.mTvContentEmpty = null;
    target.mBtChat = null;
    target.mTvHistoryPrescriptionNew = null;
    target.mLlEmptyView = null;
    target.mTvContactState = null;
    target.mTvPrescriptionName = null;
    target.mViewPrescriptionName = null;
    target.mTvDate = null;
    target.mRlDate = null;
    target.mTvWay = null;
    target.mRlWay = null;
    target.mTvType = null;
    target.mRlType = null;
    target.mTvRemnant = null;
    target.mRlRemnant = null;
    target.mTvNumberPeritonealDialysis = null;
    target.mRlNumberPeritonealDialysis = null;
    target.mRvCountList = null;
    target.mTvAllIrrigationVolume = null;
    target.mLlContent = null;
    target.mTvOperationName = null;
    target.mTvDeleteName = null;
    target.mTvOperationTime = null;
    target.mTvHistoryPrescription = null;
    target.mLlBottom = null;
  }
}
