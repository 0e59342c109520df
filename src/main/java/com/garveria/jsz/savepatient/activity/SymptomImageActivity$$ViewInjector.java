/*
 * Binds the four symptom image views of SymptomImageActivity by id and sends every click on them
 * to the same onViewClicked method, which tells them apart by view id; reset clears the view
 * references.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import com.garveria.jsz.savepatient.R;

public class SymptomImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SymptomImageActivity target, Object source) {
    View view;
    // findRequiredView fails with the given field and method description if the layout has no view
    // with this id.
    view = finder.findRequiredView(source, R.id.turbid_iv, "field 'turbidIv' and method 'onViewClicked'");
    target.turbidIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.bloody_iv, "field 'bloodyIv' and method 'onViewClicked'");
    target.bloodyIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.bloody_other_iv, "field 'bloodyOtherIv' and method 'onViewClicked'");
    target.bloodyOtherIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
    view = finder.findRequiredView(source, R.id.floc_iv, "field 'flocIv' and method 'onViewClicked'");
    target.flocIv = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked(clicked);
        }
      });
  }

  /**
   * Clears only the view fields; the click listeners stay set on the views.
   */
  public static void reset(SymptomImageActivity target) {
    target.turbidIv = null;
    target.bloodyIv = null;
    target.bloodyOtherIv = null;
    target.flocIv = null;
  }
}
