/*
 * Binds twelve views of the consulting-question detail screen to the fields of its activity, and
 * wires three of them to the activity's single click handler. inject finds each view by resource
 * id through the finder, casts it to the field's declared type and stores it. reset clears the
 * same twelve fields to null. inject must run after the layout exists, because every lookup is a
 * required one, and reset undoes exactly what inject set.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class ConsultingQuestionsDetailActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.ConsultingQuestionsDetailActivity target, Object source) {
    View view;
    // Each lookup is given a description of the field it fills, and the finder uses that text when
    // the id is missing from source.
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imagerv, "field 'imagerv'");
    target.imagerv = (androidx.recyclerview.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.feedback_rv, "field 'feedbackRv'");
    target.feedbackRv = (androidx.recyclerview.widget.RecyclerView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_tv, "field 'feedbackTv'");
    target.feedbackTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.eat_food_history_et, "field 'eatFoodHistoryEt'");
    target.eatFoodHistoryEt = (com.garveria.jsz.savepatient.view.ClearSearchEditText) view;
    // The delete button, the back image and the right title text all forward their clicks to
    // target.onClick, so that one method tells them apart by view id.
    view = finder.findRequiredView(source, R.id.bt_delet, "field 'btDelet' and method 'onClick'");
    target.btDelet = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.activity_consulting_questions_detail, "field 'activityConsultingQuestionsDetail'");
    target.activityConsultingQuestionsDetail = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          target.onClick(clickedView);
        }
      });
  }
  /**
   * Nulls the same fields that inject assigned, so the activity drops its view references; any
   * later use of those fields would meet null.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.ConsultingQuestionsDetailActivity target) {
    target.text = null;
    target.imagerv = null;
    target.feedbackRv = null;
    target.time = null;
    target.feedbackTv = null;
    target.eatFoodHistoryEt = null;
    target.btDelet = null;
    target.ll = null;
    target.activityConsultingQuestionsDetail = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
