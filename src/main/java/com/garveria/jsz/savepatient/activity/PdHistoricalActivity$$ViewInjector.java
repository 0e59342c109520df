/*
 * Binds PdHistoricalActivity's five view fields and wires its two title-bar click targets. inject
 * assigns each field after a required lookup and cast. For the back icon and the right-hand title
 * text it also installs a listener that forwards the clicked view to target.onClick, where the
 * view id selects the action. reset nulls the fields but leaves those listeners on the views.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class PdHistoricalActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. Each listener passes its own view
   * along, which is what lets a single onClick tell the two sources apart.
   */
  public static void inject(ButterKnife.Finder finder, final PdHistoricalActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.history_rv, "field 'historyRv'");
    target.historyRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.activity_pd_historical, "field 'activityPdHistorical'");
    target.activityPdHistorical = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(PdHistoricalActivity target) {
    target.historyRv = null;
    target.activityPdHistorical = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
