/*
 * Binds the guide page layout's views to the fragment's fields, and clears them again. inject must
 * run after the layout is inflated and before the fragment reads any field; reset nulls the same
 * nine fields.
 */
package com.garveria.jsz.savepatient.fragment.peritonealDialysis;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class LogGuidanceFragment$$ViewInjector {
  /**
   * Each lookup runs findRequiredView on source, the inflated root view here. The label names the
   * field, so a missing id fails with that field named in the error. Each cast must match the
   * widget type in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final LogGuidanceFragment target, Object source) {
    target.mLlOne = (RelativeLayout) finder.findRequiredView(source, R.id.ll_one, "field 'mLlOne'");
    target.mLlTwo = (LinearLayout) finder.findRequiredView(source, R.id.ll_two, "field 'mLlTwo'");
    target.mLlThere = (LinearLayout) finder.findRequiredView(source, R.id.ll_there, "field 'mLlThere'");
    target.mIvState = (ImageView) finder.findRequiredView(source, R.id.iv_state, "field 'mIvState'");
    target.mIvDismiss = (ImageView) finder.findRequiredView(source, R.id.iv_dismiss, "field 'mIvDismiss'");
    target.mTvKnow = (TextView) finder.findRequiredView(source, R.id.tv_know, "field 'mTvKnow'");
    target.mTvContentThereOne = (TextView) finder.findRequiredView(source, R.id.tv_content_there_one, "field 'mTvContentThereOne'");
    target.mTvContentThereTwo = (TextView) finder.findRequiredView(source, R.id.tv_content_there_two, "field 'mTvContentThereTwo'");
    target.mTvContentOneOne = (TextView) finder.findRequiredView(source, R.id.tv_content_one_one, "field 'mTvContentOneOne'");
  }

  /**
   * Drops the references to all nine views, so the fragment no longer holds its old view tree.
   */
  public static void reset(LogGuidanceFragment target) {
    target.mLlOne = null;
    target.mLlTwo = null;
    target.mLlThere = null;
    target.mIvState = null;
    target.mIvDismiss = null;
    target.mTvKnow = null;
    target.mTvContentThereOne = null;
    target.mTvContentThereTwo = null;
    target.mTvContentOneOne = null;
  }
}
