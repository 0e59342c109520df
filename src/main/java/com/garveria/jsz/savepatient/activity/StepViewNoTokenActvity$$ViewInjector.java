/*
 * Binds the views of StepViewNoTokenActvity to its annotated fields and routes clicks on the back
 * icon and the bottom button to its onClick; reset clears the same five fields. Each lookup passes
 * a description naming the field and, where present, the click method.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class StepViewNoTokenActvity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StepViewNoTokenActvity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout. The quoted text names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.step_rv, "field 'stepRv'");
    target.stepRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
    target.ivTopBack = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.rl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.bt_back_logoin, "field 'btBackLogoin' and method 'onClick'");
    target.btBackLogoin = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls every bound field, so the activity no longer holds references to these views.
   */
  public static void reset(StepViewNoTokenActvity target) {
    target.stepRv = null;
    target.ivTopBack = null;
    target.rl = null;
    target.tvTitle = null;
    target.btBackLogoin = null;
  }
}
