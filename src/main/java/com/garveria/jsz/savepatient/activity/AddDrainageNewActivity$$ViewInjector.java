/*
 * Binds AddDrainageNewActivity's view fields to the views in its layout and routes their clicks
 * back to the activity, in ButterKnife's generated-injector form. inject looks up each id with
 * findRequiredView, which raises an error carrying the given description when the view is absent,
 * and casts the view to the field's type. For views listed with a method, inject also attaches a
 * listener that forwards to target.onClick(v), or to target.onViewClicked() for voice_iv. reset
 * nulls the same fields and leaves the listeners attached.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddDrainageNewActivity$$ViewInjector {
  /**
   * source is what the finder searches, such as the activity or a root view. Every lookup here is
   * required, so inject must run after the layout holding all these ids is set.
   */
  public static void inject(ButterKnife.Finder finder, final AddDrainageNewActivity target, Object source) {
    View view;
    // The one view variable is reused. Each clickable view is stored in its field, then given a
    // listener that passes the clicked view to target.onClick, where the activity can tell the
    // views apart by id.
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv' and method 'onClick'");
    target.timeTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    // Views with no listed method are only assigned to their field.
    target.mConcentrationTv = (TextView) finder.findRequiredView(source, R.id.concentration_tv, "field 'mConcentrationTv'");
    view = finder.findRequiredView(source, R.id.concentration_rl, "field 'concentrationRl' and method 'onClick'");
    target.concentrationRl = (RelativeLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    // Each cast must match the widget class in the layout, or inject fails with a
    // ClassCastException.
    target.fillingTv = (EditText) finder.findRequiredView(source, R.id.filling_tv, "field 'fillingTv'");
    target.drainageTv = (EditText) finder.findRequiredView(source, R.id.drainage_tv, "field 'drainageTv'");
    target.moreTv = (TextView) finder.findRequiredView(source, R.id.more_tv, "field 'moreTv'");
    target.tvNum = (TextView) finder.findRequiredView(source, R.id.tv_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.save_bt, "field 'saveBt' and method 'onClick'");
    target.saveBt = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.ivFirstTips = (LinearLayout) finder.findRequiredView(source, R.id.iv_first_tips, "field 'ivFirstTips'");
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.tvDrainageTips = (TextView) finder.findRequiredView(source, R.id.tv_drainage_tips, "field 'tvDrainageTips'");
    target.tvNoPd = (TextView) finder.findRequiredView(source, R.id.tv_nopd, "field 'tvNoPd'");
    view = finder.findRequiredView(source, R.id.tv_start_time, "field 'tvStartTime' and method 'onClick'");
    target.tvStartTime = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.tvMiddleTime = (TextView) finder.findRequiredView(source, R.id.tv_middle_time, "field 'tvMiddleTime'");
    target.llAll = (LinearLayout) finder.findRequiredView(source, R.id.ll_all, "field 'llAll'");
    target.rlFilling = (RelativeLayout) finder.findRequiredView(source, R.id.rl_filling, "field 'rlFilling'");
    target.rlMore = (RelativeLayout) finder.findRequiredView(source, R.id.rl_more, "field 'rlMore'");
    target.concentrationTitleTv = (TextView) finder.findRequiredView(source, R.id.concentration_title_tv, "field 'concentrationTitleTv'");
    // mRvList is bound to the id pdrv, so renaming either the field or the id needs this line
    // changed too.
    target.mRvList = (RecyclerView) finder.findRequiredView(source, R.id.pdrv, "field 'mRvList'");
    target.mIvAdd = (ImageView) finder.findRequiredView(source, R.id.iv_add, "field 'mIvAdd'");
    view = finder.findRequiredView(source, R.id.ll_add_view, "field 'mLlAddView' and method 'onClick'");
    target.mLlAddView = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.mTvAddContent = (TextView) finder.findRequiredView(source, R.id.tv_add_content, "field 'mTvAddContent'");
    view = finder.findRequiredView(source, R.id.iv_tips, "field 'mIvTips' and method 'onClick'");
    target.mIvTips = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_stay_overnight, "field 'mTvStayOvernight' and method 'onClick'");
    target.mTvStayOvernight = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
    target.mRlDrainageTitle = (RelativeLayout) finder.findRequiredView(source, R.id.rl_drainage_title, "field 'mRlDrainageTitle'");
    // voice_iv's listener calls onViewClicked() without the view, so that handler cannot see which
    // view was clicked.
    view = finder.findRequiredView(source, R.id.voice_iv, "field 'voiceIv' and method 'onViewClicked'");
    target.voiceIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onViewClicked();
        }
      });
    // iv_title_bar_left gets no field. It is looked up only to attach the onClick forwarder, so
    // reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "method 'onClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Nulls each of the 26 fields that inject assigns, so the activity stops holding the views. The
   * click listeners set in inject stay on the views.
   */
  public static void reset(AddDrainageNewActivity target) {
    target.timeTv = null;
    target.mConcentrationTv = null;
    target.concentrationRl = null;
    target.fillingTv = null;
    target.drainageTv = null;
    target.moreTv = null;
    target.tvNum = null;
    target.saveBt = null;
    target.ivFirstTips = null;
    target.tvDelete = null;
    target.tvDrainageTips = null;
    target.tvNoPd = null;
    target.tvStartTime = null;
    target.tvMiddleTime = null;
    target.llAll = null;
    target.rlFilling = null;
    target.rlMore = null;
    target.concentrationTitleTv = null;
    target.mRvList = null;
    target.mIvAdd = null;
    target.mLlAddView = null;
    target.mTvAddContent = null;
    target.mIvTips = null;
    target.mTvStayOvernight = null;
    target.mRlDrainageTitle = null;
    target.voiceIv = null;
  }
}
