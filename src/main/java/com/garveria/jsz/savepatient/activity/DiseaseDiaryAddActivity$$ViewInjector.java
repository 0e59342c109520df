/*
 * Binds DiseaseDiaryAddActivity's views for ButterKnife. inject looks up fifteen views by id in
 * source, casts each one to its field's type and stores it in target. It also gives four of them
 * (the two date arrows, the summary text and the next button) a click listener that forwards to
 * target.OnClickView. reset nulls the same fifteen fields, so the activity holds no view
 * references after it.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class DiseaseDiaryAddActivity$$ViewInjector {
  /**
   * Each findRequiredView call passes a description of the field and method it serves, so a
   * missing id can be reported by name. The cast after each lookup must match the declared field
   * type.
   */
  public static void inject(ButterKnife.Finder finder, final DiseaseDiaryAddActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'OnClickView'");
    target.mIvLeft = (ImageView) view;
    // The listener captures target, so every click on this view goes to the activity's single
    // OnClickView, which tells the four views apart by getId.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.OnClickView(v);
        }
      });
    target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'OnClickView'");
    target.mIvRight = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.OnClickView(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_summary, "field 'mTvSummary' and method 'OnClickView'");
    target.mTvSummary = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.OnClickView(v);
        }
      });
    target.mRlDate = (RelativeLayout) finder.findRequiredView(source, R.id.rl_date, "field 'mRlDate'");
    target.mSummaryEditText = (EditText) finder.findRequiredView(source, R.id.summaryEditText, "field 'mSummaryEditText'");
    target.mTvNumber = (TextView) finder.findRequiredView(source, R.id.tv_number, "field 'mTvNumber'");
    target.mRvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
    view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'OnClickView'");
    target.mTvNext = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.OnClickView(v);
        }
      });
    target.mLlAddTag = (LinearLayout) finder.findRequiredView(source, R.id.ll_add_tag, "field 'mLlAddTag'");
    target.mLlProgress = (FrameLayout) finder.findRequiredView(source, R.id.ll_progress, "field 'mLlProgress'");
    target.mScEditContent = (ScrollView) finder.findRequiredView(source, R.id.sc_edit_content, "field 'mScEditContent'");
    target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mRvCheckList = (RecyclerView) finder.findRequiredView(source, R.id.rv_check_list, "field 'mRvCheckList'");
    target.mScContent = (ScrollView) finder.findRequiredView(source, R.id.sc_content, "field 'mScContent'");
  }

  /**
   * Clears every field that inject set, so views are not kept alive through the activity once they
   * are released.
   */
  public static void reset(DiseaseDiaryAddActivity target) {
    target.mIvLeft = null;
    target.mTvDate = null;
    target.mIvRight = null;
    target.mTvSummary = null;
    target.mRlDate = null;
    target.mSummaryEditText = null;
    target.mTvNumber = null;
    target.mRvList = null;
    target.mTvNext = null;
    target.mLlAddTag = null;
    target.mLlProgress = null;
    target.mScEditContent = null;
    target.mTvContent = null;
    target.mRvCheckList = null;
    target.mScContent = null;
  }
}
