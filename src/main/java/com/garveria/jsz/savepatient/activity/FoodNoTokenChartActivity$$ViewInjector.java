/*
 * Binds FoodNoTokenChartActivity's title-bar and login-hint views from a source through
 * ButterKnife's Finder, and routes taps on the back image to the activity's onClick; reset clears
 * the same four fields.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class FoodNoTokenChartActivity$$ViewInjector {
  /**
   * Each lookup passes a description of the field, so a missing required view is reported by name.
   * The back image is looked up once and used both for the field and for its listener.
   */
  public static void inject(ButterKnife.Finder finder, final FoodNoTokenChartActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.foodLoginTv = (TextView) finder.findRequiredView(source, R.id.food_login_tv, "field 'foodLoginTv'");
  }

  /**
   * Sets the four fields bound by inject to null, dropping the activity's references to its views.
   */
  public static void reset(FoodNoTokenChartActivity target) {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.foodLoginTv = null;
  }
}
