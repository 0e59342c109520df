/*
 * Binds TestVoiceActivity's views through a ButterKnife finder and later unbinds them. inject
 * looks up each id with findRequiredView, casts the view and stores it in the matching field. It
 * then wires the button so that a click calls the activity's onViewClicked. reset nulls the same
 * eleven fields so the activity stops holding the views. inject has to run before the activity
 * touches any of these fields.
 */
package com.garveria.jsz.savepatient.test;

import android.view.View;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class TestVoiceActivity$$ViewInjector {
  /**
   * target is final so the anonymous click listener below can capture it. source is the root the
   * finder searches. Each description string only names the field in the error raised when a
   * required id is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.test.TestVoiceActivity target, Object source) {
    target.inputContentTv = (android.widget.TextView) finder.findRequiredView(source, R.id.input_content_tv, "field 'inputContentTv'");
    target.bloodPressureTv = (android.widget.TextView) finder.findRequiredView(source, R.id.blood_pressure_tv, "field 'bloodPressureTv'");
    target.heartRateTv = (android.widget.TextView) finder.findRequiredView(source, R.id.heart_rate_tv, "field 'heartRateTv'");
    target.bloodSugarTv = (android.widget.TextView) finder.findRequiredView(source, R.id.blood_sugar_tv, "field 'bloodSugarTv'");
    target.urineVolumeTv = (android.widget.TextView) finder.findRequiredView(source, R.id.urine_volume_tv, "field 'urineVolumeTv'");
    target.weightTv = (android.widget.TextView) finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.drinkingWaterTv = (android.widget.TextView) finder.findRequiredView(source, R.id.drinking_water_tv, "field 'drinkingWaterTv'");
    target.bodyTemperatureTv = (android.widget.TextView) finder.findRequiredView(source, R.id.body_temperature_tv, "field 'bodyTemperatureTv'");
    target.uricAcidTv = (android.widget.TextView) finder.findRequiredView(source, R.id.uric_acid_tv, "field 'uricAcidTv'");
    target.bmiTv = (android.widget.TextView) finder.findRequiredView(source, R.id.bmi_tv, "field 'bmiTv'");
    // The button view is held in a local so it can be cast into the field and also given the
    // listener.
    View view;
    view = finder.findRequiredView(source, R.id.click_bt, "field 'clickBt' and method 'onViewClicked'");
    target.clickBt = (android.widget.Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clicked
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Clears every field that inject set, the button included. It does not detach the click listener
   * from the view.
   */
  public static void reset(com.garveria.jsz.savepatient.test.TestVoiceActivity target) {
    target.inputContentTv = null;
    target.bloodPressureTv = null;
    target.heartRateTv = null;
    target.bloodSugarTv = null;
    target.urineVolumeTv = null;
    target.weightTv = null;
    target.drinkingWaterTv = null;
    target.bodyTemperatureTv = null;
    target.uricAcidTv = null;
    target.bmiTv = null;
    target.clickBt = null;
  }
}
