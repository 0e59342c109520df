/*
 * Wires BloodTestActivity's views to its fields and click handler. inject looks up each view by id
 * in source and stores it in the matching field. Five of the views also get a listener that
 * forwards the click to target.onViewClicked. reset clears the view fields so the activity no
 * longer holds them.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

// Generated code from Butter Knife. Do not modify!
public class BloodTestActivity$$ViewInjector {
  /**
   * findRequiredView fails when an id is missing from source, so the layout must contain all seven
   * ids. Each cast also needs the layout's view type to match the field type, or it throws
   * ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.BloodTestActivity target, Object source) {
    View view;
    target.tvTip = (TextView) finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
    view = finder.findRequiredView(source, R.id.bt_use, "field 'btUse' and method 'onViewClicked'");
    target.btUse = (Button) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_photo_album, "field 'ivPhotoAlbum' and method 'onViewClicked'");
    target.ivPhotoAlbum = (ImageView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_input, "field 'tvInput' and method 'onViewClicked'");
    target.tvInput = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    target.rlError = (LinearLayout) finder.findRequiredView(source, R.id.rl_error, "field 'rlError'");
    target.rlTips = (LinearLayout) finder.findRequiredView(source, R.id.rl_tips, "field 'rlTips'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = (TextView) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // iv_tips only gets a click listener and has no field in the activity, so reset has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.iv_tips, "method 'onViewClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the seven view fields are nulled; the click listeners set by inject stay on the views.
   */
  public static void reset(com.garveria.jsz.savepatient.activity.BloodTestActivity target) {
    target.tvTip = null;
    target.btUse = null;
    target.ivPhotoAlbum = null;
    target.tvInput = null;
    target.rlError = null;
    target.rlTips = null;
    target.tvBack = null;
  }
}
