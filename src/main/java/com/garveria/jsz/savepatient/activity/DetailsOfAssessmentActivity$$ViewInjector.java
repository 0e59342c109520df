/*
 * Binds the views of DetailsOfAssessmentActivity's layout to its fields and wires two of them to
 * its onClick. inject looks each view up by id through ButterKnife's Finder in the given source
 * and assigns it with a cast. reset later sets the same fourteen fields back to null.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class DetailsOfAssessmentActivity$$ViewInjector {
  /**
   * Each findRequiredView call carries a description naming the field, and the method where one is
   * bound, which the Finder uses when it reports a view it cannot find. The casts assume the
   * layout declares each id with the matching view type.
   */
  public static void inject(ButterKnife.Finder finder, final DetailsOfAssessmentActivity target, Object source) {
    target.weekTv = (TextView) finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    View view;
    // The view is kept in a local so the same instance gets both the field assignment and a
    // listener that forwards taps to target.onClick, where the activity switches on the view id.
    view = finder.findRequiredView(source, R.id.assessment_title_tv, "field 'assessmentTitleTv' and method 'onClick'");
    target.assessmentTitleTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.activityDetailsOfAssessment = (RelativeLayout) finder.findRequiredView(source, R.id.activity_details_of_assessment, "field 'activityDetailsOfAssessment'");
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onClick(v);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.activityTv = (TextView) finder.findRequiredView(source, R.id.activity_tv, "field 'activityTv'");
    target.foodSuggestionTv = (TextView) finder.findRequiredView(source, R.id.foodSuggestion_tv, "field 'foodSuggestionTv'");
    target.measureSuggestionTv = (TextView) finder.findRequiredView(source, R.id.measureSuggestion_tv, "field 'measureSuggestionTv'");
    target.text = (TextView) finder.findRequiredView(source, R.id.text, "field 'text'");
    target.rlOne = (RelativeLayout) finder.findRequiredView(source, R.id.rl_one, "field 'rlOne'");
    target.rlTwo = (RelativeLayout) finder.findRequiredView(source, R.id.rl_two, "field 'rlTwo'");
    target.rlThree = (RelativeLayout) finder.findRequiredView(source, R.id.rl_three, "field 'rlThree'");
  }

  /**
   * Clears every field set by inject so the activity no longer holds its views; the click
   * listeners already attached stay on the views.
   */
  public static void reset(DetailsOfAssessmentActivity target) {
    target.weekTv = null;
    target.rv = null;
    target.assessmentTitleTv = null;
    target.activityDetailsOfAssessment = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.activityTv = null;
    target.foodSuggestionTv = null;
    target.measureSuggestionTv = null;
    target.text = null;
    target.rlOne = null;
    target.rlTwo = null;
    target.rlThree = null;
  }
}
