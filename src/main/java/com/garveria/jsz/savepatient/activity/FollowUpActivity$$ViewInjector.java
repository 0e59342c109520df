/*
 * Binds the views of FollowUpActivity's layout to the activity's package-visible fields, and
 * clears those fields again. inject looks up each id through the ButterKnife Finder on the given
 * source and casts the view to the field's declared widget type. reset sets the same fields back
 * to null. Both methods cover the same fields in the same order, so a view field added to the
 * activity needs a line in each method.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

/**
 * Has only static methods and assigns the activity's fields directly from another class in the
 * same package, so those fields cannot be private.
 */
public class FollowUpActivity$$ViewInjector {
  /**
   * The source is the object the finder searches for the ids, and target receives the views; the
   * layout must already be inflated in that source. findRequiredView fails when an id is absent,
   * and the quoted string names the field in that failure. Each cast throws ClassCastException if
   * the layout declares a different widget class under that id, so the field types here must match
   * the XML.
   */
  public static void inject(ButterKnife.Finder finder, final FollowUpActivity target, Object source) {
    // One local is reused for every lookup; it holds the view only until the next cast assignment.
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.medical_time, "field 'medicalTime'");
    target.medicalTime = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory'");
    target.tvHistory = (TextView) view;
    view = finder.findRequiredView(source, R.id.hospital_rl, "field 'hospitalRl'");
    target.hospitalRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.proinfo_rv, "field 'proinfoRv'");
    target.proinfoRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = (TextView) view;
    view = finder.findRequiredView(source, R.id.textTwo, "field 'textTwo'");
    target.textTwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.inspection_rv, "field 'inspectionRv'");
    target.inspectionRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.useMedication, "field 'useMedication'");
    target.useMedication = (RecyclerView) view;
    // The id and the field name differ here (followuptype versus followuptyperv); the description
    // string names the field, so a failure message points at the Java field rather than the XML
    // id.
    view = finder.findRequiredView(source, R.id.followuptype, "field 'followuptyperv'");
    target.followuptyperv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.nextTime, "field 'nextTime'");
    target.nextTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.hispaital_tv, "field 'hispaitalTv'");
    target.hispaitalTv = (TextView) view;
    // The layout root is bound like any other view, so the root must carry this id as well.
    view = finder.findRequiredView(source, R.id.activity_historical_summary, "field 'activityHistoricalSummary'");
    target.activityHistoricalSummary = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'");
    target.ivTitleBarLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarText = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.tvTitleBarRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.life, "field 'life'");
    target.life = (TextView) view;
    view = finder.findRequiredView(source, R.id.detail_tv, "field 'detailTv'");
    target.detailTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.inspection_tv, "field 'inspectionTv'");
    target.inspectionTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.medication_tv, "field 'medicationTv'");
    target.medicationTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.height_tv, "field 'heightTv'");
    target.heightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.weight_tv, "field 'weightTv'");
    target.weightTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.bloodPressure_tv, "field 'bloodPressureTv'");
    target.bloodPressureTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.heartRate_tv, "field 'heartRateTv'");
    target.heartRateTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.temperature_tv, "field 'temperatureTv'");
    target.temperatureTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.pulse_tv, "field 'pulseTv'");
    target.pulseTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv, "field 'tv'");
    target.tv = (TextView) view;
    view = finder.findRequiredView(source, R.id.image_tv, "field 'imageTv'");
    target.imageTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.imagelist_rv, "field 'imagelistRv'");
    target.imagelistRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.other_tv, "field 'otherTv'");
    target.otherTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.other_detail_tv, "field 'otherDetailTv'");
    target.otherDetailTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.herbalmedicine_name, "field 'herbalmedicineName'");
    target.herbalmedicineName = (TextView) view;
    view = finder.findRequiredView(source, R.id.herbalmedicine_rv, "field 'herbalmedicineRv'");
    target.herbalmedicineRv = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.breathing_tv, "field 'breathingTv'");
    target.breathingTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.title_rl, "field 'titleRl'");
    target.titleRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.textTwo_rl, "field 'textTwoRl'");
    target.textTwoRl = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.nextTime_rl, "field 'nextTimeRl'");
    target.nextTimeRl = (RelativeLayout) view;
  }

  /**
   * Drops the target's references to every bound view. After this the fields are null, so any code
   * that touches them must run inject again first or it will hit a NullPointerException.
   */
  public static void reset(FollowUpActivity target) {
    target.time = null;
    target.medicalTime = null;
    target.tvHistory = null;
    target.hospitalRl = null;
    target.proinfoRv = null;
    target.title = null;
    target.text = null;
    target.textTwo = null;
    target.inspectionRv = null;
    target.useMedication = null;
    target.followuptyperv = null;
    target.nextTime = null;
    target.hispaitalTv = null;
    target.activityHistoricalSummary = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.life = null;
    target.detailTv = null;
    target.inspectionTv = null;
    target.medicationTv = null;
    target.heightTv = null;
    target.weightTv = null;
    target.bloodPressureTv = null;
    target.heartRateTv = null;
    target.temperatureTv = null;
    target.pulseTv = null;
    target.tv = null;
    target.imageTv = null;
    target.imagelistRv = null;
    target.otherTv = null;
    target.otherDetailTv = null;
    target.herbalmedicineName = null;
    target.herbalmedicineRv = null;
    target.breathingTv = null;
    target.titleRl = null;
    target.textTwoRl = null;
    target.nextTimeRl = null;
  }
}
