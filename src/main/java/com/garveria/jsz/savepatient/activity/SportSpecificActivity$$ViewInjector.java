/*
 * Binds SportSpecificActivity's llViewContent field to the view with id ll_view_content, and reset
 * clears that field again.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

// Generated code from Butter Knife. Do not modify!
public class SportSpecificActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.SportSpecificActivity target, Object source) {
    View view;
    // If the id is absent from source, findRequiredView puts the field description into its error.
    view = finder.findRequiredView(source, R.id.ll_view_content, "field 'llViewContent'");
    target.llViewContent = (LinearLayout) view;
  }

  public static void reset(com.garveria.jsz.savepatient.activity.SportSpecificActivity target) {
    target.llViewContent = null;
  }
}
