/*
 * Binds SearchActivity's annotated view fields to views looked up in the given source, and hooks
 * up two click handlers. inject finds each id through the Finder, casts the view to the field's
 * declared type and stores it on the target. For the delete and close icons it also attaches a
 * listener that forwards the click to target.onViewClicked. reset undoes the field binding by
 * nulling all seven fields.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ExpandTabViewT;

public   class SearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.SearchActivity target, Object source) {
    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // absent, so every one of these ids must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.search_rv, "field 'searchRv'");
    target.searchRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");
    target.searchEt = (EditText) view;
    // iv_delete and finish_iv both route to the same onViewClicked, which tells them apart by view
    // id.
    view = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'");
    target.expandtabView = (ExpandTabViewT) view;
    view = finder.findRequiredView(source, R.id.search_rl, "field 'searchRl'");
    target.searchRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.finish_iv, "field 'finishIv' and method 'onViewClicked'");
    target.finishIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    view = finder.findRequiredView(source, R.id.empty_tv, "field 'emptyTv'");
    target.emptyTv = (TextView) view;
  }

  /**
   * Only the fields are cleared; the click listeners set in inject stay on their views.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.SearchActivity target) {
    target.searchRv = null;
    target.searchEt = null;
    target.ivDelete = null;
    target.expandtabView = null;
    target.searchRl = null;
    target.finishIv = null;
    target.emptyTv = null;
  }
}
