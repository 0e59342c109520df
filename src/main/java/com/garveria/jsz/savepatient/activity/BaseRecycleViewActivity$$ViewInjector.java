/*
 * Binds the views of a BaseRecycleViewActivity's layout to its fields and sends clicks on four of
 * them to the activity's onClick. inject looks up each id through the finder, casts the view to
 * the field's type and, for the clickable ones, attaches a listener that forwards to
 * target.onClick. reset nulls the same seven fields. inject needs the layout's views to exist
 * already.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class BaseRecycleViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BaseRecycleViewActivity target, Object source) {
    // findRequiredView fails with an error that names the quoted field if source lacks the id, so
    // a layout missing any of these ids stops injection.
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    View view;
    // The lookup is kept in a local so that one view serves both the field assignment and the
    // click listener.
    view = finder.findRequiredView(source, R.id.no_data_tv, "field 'noDataTv' and method 'onClick'");
    target.noDataTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.rl, "field 'rl' and method 'onClick'");
    target.rl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.activityBaseRecycleView = (LinearLayout) finder.findRequiredView(source, R.id.activity_base_recycle_view, "field 'activityBaseRecycleView'");
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          target.onClick(v);
        }
      });
  }

  /**
   * Clears every field that inject set; the listeners stay on the view objects themselves.
   */
  public static void reset(BaseRecycleViewActivity target) {
    target.rv = null;
    target.noDataTv = null;
    target.rl = null;
    target.activityBaseRecycleView = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
