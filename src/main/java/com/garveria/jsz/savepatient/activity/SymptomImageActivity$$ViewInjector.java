package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

public class SymptomImageActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SymptomImageActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131298416, "field 'turbidIv' and method 'onViewClicked'");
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
    view = finder.findRequiredView(source, 2131296538, "field 'bloodyIv' and method 'onViewClicked'");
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
    view = finder.findRequiredView(source, 2131296539, "field 'bloodyOtherIv' and method 'onViewClicked'");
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
    view = finder.findRequiredView(source, 2131296982, "field 'flocIv' and method 'onViewClicked'");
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

  public static void reset(SymptomImageActivity target) {
    target.turbidIv = null;
    target.bloodyIv = null;
    target.bloodyOtherIv = null;
    target.flocIv = null;
  }
}
