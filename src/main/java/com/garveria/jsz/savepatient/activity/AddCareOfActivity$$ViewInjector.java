/*
 * Looks up six views by id in source, casts each to the type of its AddCareOfActivity field and
 * stores it on target, then attaches listeners that forward clicks on the list, the root layout
 * and the left title-bar icon to target.onClick. reset clears exactly the fields that inject sets,
 * so the two must change together.
 */
package com.garveria.jsz.savepatient.activity;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddCareOfActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.AddCareOfActivity target, Object source) {
    View view;
    // The lookup is required, so every id here must exist in the inflated layout; the description
    // string names the binding in the finder's error when it does not.
    view = finder.findRequiredView(source, R.id.rv, "field 'rv' and method 'onClick'");
    // The cast must match the view's real class in the layout, or inject fails with a
    // ClassCastException.
    target.rv = (RecyclerView) view;
    // Each listener passes the clicked view on unchanged, so target.onClick can tell the sources
    // apart by getId().
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.activity_add_care_of, "field 'activityAddCareOf' and method 'onClick'");
    target.activityAddCareOf = (LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title texts and the progress overlay are bound as fields only, with no click listener.
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_progress, "field 'llProgress'");
    target.llProgress = (FrameLayout) view;
  }

  /**
   * Nulls every field that inject assigned, so the activity holds no view references until inject
   * runs again.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.AddCareOfActivity target) {
    target.rv = null;
    target.activityAddCareOf = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.llProgress = null;
  }
}
