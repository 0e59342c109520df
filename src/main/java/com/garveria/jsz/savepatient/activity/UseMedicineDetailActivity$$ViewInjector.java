/*
 * Binds the medication-detail screen's views to fields of UseMedicineDetailActivity and sends
 * their taps to that activity. inject looks up every view by resource id through the given finder,
 * casts it to the field's declared type and assigns it. For the views that accept taps, it also
 * installs a listener that forwards to target.onClick. reset later sets those same fields back to
 * null, so inject must run before any field is read, and nothing may use the fields after reset.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class UseMedicineDetailActivity$$ViewInjector {
  /**
   * The target parameter is final because each anonymous listener below captures it and calls
   * target.onClick when the view is tapped. Source is typed Object so the same code works whatever
   * the finder searches, for example an activity or a view. The finder decides how an id is
   * resolved against it.
   */
  public static void inject(ButterKnife.Finder finder, final UseMedicineDetailActivity target, Object source) {
    // The view variable is reused for every lookup that also needs a listener. It holds the plain
    // View so setOnClickListener can be called without depending on the cast field type.
    View view;
    // The description string is passed to findRequiredView so that, if the id is missing from the
    // layout, the failure names the field and method that needed it. ButterKnife stops with an
    // exception in that case rather than leaving the field null.
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    // The cast must match the layout: if the view with this id is not an ImageView or a subclass,
    // Java throws ClassCastException and injection stops. Later fields are then left unassigned.
    target.ivTitleBarLeft = (ImageView) view;
    // Every listener in this method calls the same target.onClick. The activity must therefore
    // tell views apart by the View it receives, usually by its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Worked case: tapping the left title-bar image passes the very object stored in
          // target.ivTitleBarLeft, so v.getId() equals R.id.iv_title_bar_left inside onClick.
          target.onClick(v);
        }
      });
    // Views bound without a listener are fetched and cast in a single expression, because no View
    // reference is needed afterwards.
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
    target.tvTitleBarRight = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead' and method 'onClick'");
    target.ivHead = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The id and the field share the same name here. The description string still quotes the field
    // name that will appear in a missing-view error.
    target.picture_medication_textView = (TextView) finder.findRequiredView(source, R.id.picture_medication_textView, "field 'picture_medication_textView'");
    // The field is typed EditText even though its name starts with tv. The cast follows the
    // declared field type, so the layout view must be an EditText or subclass.
    target.tvMedName = (EditText) finder.findRequiredView(source, R.id.tv_med_name, "field 'tvMedName'");
    target.llPic = (LinearLayout) finder.findRequiredView(source, R.id.ll_pic, "field 'llPic'");
    view = finder.findRequiredView(source, R.id.iv_setting_button, "field 'ivSettingButton' and method 'onClick'");
    target.ivSettingButton = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.llSetting = (LinearLayout) finder.findRequiredView(source, R.id.ll_setting, "field 'llSetting'");
    target.tvPec = (EditText) finder.findRequiredView(source, R.id.tv_pec, "field 'tvPec'");
    view = finder.findRequiredView(source, R.id.ll_pec, "field 'llPec' and method 'onClick'");
    target.llPec = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // A single lookup feeds two fields. The description lists both fields plus the method, so a
    // missing id reports all three users.
    view = finder.findRequiredView(source, R.id.tv_use, "field 'tvUseNew', field 'tvUse', and method 'onClick'");
    // The chained assignment stores the same EditText object in both tvUseNew and tvUse. Writing
    // text through one field is visible through the other, and only one listener is attached, so a
    // tap calls onClick once.
    target.tvUseNew = target.tvUse = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_use, "field 'llUse' and method 'onClick'");
    target.llUse = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_use_medicine_declear, "field 'tvUseMedicineDeclear' and method 'onClick'");
    target.tvUseMedicineDeclear = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_use_medicine_declear, "field 'llUseMedicineDeclear' and method 'onClick'");
    target.llUseMedicineDeclear = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The shuoming_LL, shuliangdanwei_LL, zhouqi_LL, meiricishu_LL and yongyaoshijianN_LL fields
    // are bound without listeners and only stored on the target.
    target.shuoming_LL = (LinearLayout) finder.findRequiredView(source, R.id.shuoming_LL, "field 'shuoming_LL'");
    view = finder.findRequiredView(source, R.id.ll_dose, "field 'llDose' and method 'onClick'");
    // The id starts with ll but the field is cast to TextView. The layout's view for this id has
    // to be a TextView or subclass for injection to proceed past this line.
    target.llDose = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The dose value field takes no taps, while its unit field and unit container right after it
    // do.
    target.tvDose = (EditText) finder.findRequiredView(source, R.id.tv_dose, "field 'tvDose'");
    view = finder.findRequiredView(source, R.id.tv_dose_unit, "field 'tvDoseUnit' and method 'onClick'");
    target.tvDoseUnit = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_dose_unit, "field 'llDoseUnit' and method 'onClick'");
    target.llDoseUnit = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // Lookups run strictly in source order, so a missing or wrongly typed view stops injection
    // here and leaves every later field null.
    target.shuliangdanwei_LL = (LinearLayout) finder.findRequiredView(source, R.id.shuliangdanwei_LL, "field 'shuliangdanwei_LL'");
    view = finder.findRequiredView(source, R.id.tv_cycle, "field 'tvCycle' and method 'onClick'");
    target.tvCycle = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_cycle, "field 'llCycle' and method 'onClick'");
    target.llCycle = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The cycle group binds its EditText, its clickable RelativeLayout and an outer LinearLayout,
    // the same three-part pattern repeated for the daily count and each time slot.
    target.zhouqi_LL = (LinearLayout) finder.findRequiredView(source, R.id.zhouqi_LL, "field 'zhouqi_LL'");
    view = finder.findRequiredView(source, R.id.tv_day_time, "field 'tvDayTime' and method 'onClick'");
    target.tvDayTime = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_day_time, "field 'llDayTime' and method 'onClick'");
    target.llDayTime = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.meiricishu_LL = (LinearLayout) finder.findRequiredView(source, R.id.meiricishu_LL, "field 'meiricishu_LL'");
    // Slots 1 to 6 are bound identically: an EditText with a listener, a RelativeLayout container
    // with a listener, and an outer LinearLayout without one.
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time1, "field 'tvUsemedicineTime1' and method 'onClick'");
    target.tvUsemedicineTime1 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time1, "field 'llUsemedicineTime1' and method 'onClick'");
    target.llUsemedicineTime1 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // Slot 2 repeats the slot 1 pattern, with its ids, fields and listener wiring differing only
    // in the number.
    target.yongyaoshijian1_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian1_LL, "field 'yongyaoshijian1_LL'");
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time2, "field 'tvUsemedicineTime2' and method 'onClick'");
    target.tvUsemedicineTime2 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time2, "field 'llUsemedicineTime2' and method 'onClick'");
    target.llUsemedicineTime2 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.yongyaoshijian2_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian2_LL, "field 'yongyaoshijian2_LL'");
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time3, "field 'tvUsemedicineTime3' and method 'onClick'");
    target.tvUsemedicineTime3 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time3, "field 'llUsemedicineTime3' and method 'onClick'");
    target.llUsemedicineTime3 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.yongyaoshijian3_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian3_LL, "field 'yongyaoshijian3_LL'");
    target.tvStartUseMedicineTime = (TextView) finder.findRequiredView(source, R.id.tv_start_use_medicine_time, "field 'tvStartUseMedicineTime'");
    view = finder.findRequiredView(source, R.id.ll_start_use_medicine_time, "field 'llStartUseMedicineTime' and method 'onClick'");
    target.llStartUseMedicineTime = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The root layout for the activity's content is bound after slot 3 and before slot 4. Its
    // position in this sequence does not change behaviour unless a lookup before it fails.
    target.activityUseMedicine = (LinearLayout) finder.findRequiredView(source, R.id.activity_use_medicine, "field 'activityUseMedicine'");
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time4, "field 'tvUsemedicineTime4' and method 'onClick'");
    target.tvUsemedicineTime4 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time4, "field 'llUsemedicineTime4' and method 'onClick'");
    target.llUsemedicineTime4 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.yongyaoshijian4_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian4_LL, "field 'yongyaoshijian4_LL'");
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time5, "field 'tvUsemedicineTime5' and method 'onClick'");
    target.tvUsemedicineTime5 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time5, "field 'llUsemedicineTime5' and method 'onClick'");
    target.llUsemedicineTime5 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.yongyaoshijian5_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian5_LL, "field 'yongyaoshijian5_LL'");
    // Slot 6 is the last numbered slot bound here. Adding a slot means adding the field, the
    // layout ids, a matching lookup here and a null assignment in reset.
    view = finder.findRequiredView(source, R.id.tv_usemedicine_time6, "field 'tvUsemedicineTime6' and method 'onClick'");
    target.tvUsemedicineTime6 = (EditText) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_usemedicine_time6, "field 'llUsemedicineTime6' and method 'onClick'");
    target.llUsemedicineTime6 = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    target.yongyaoshijian6_LL = (LinearLayout) finder.findRequiredView(source, R.id.yongyaoshijian6_LL, "field 'yongyaoshijian6_LL'");
    // The ScrollView is kept only as a field, for example to be scrolled by the activity. It gets
    // no listener.
    target.scScrollview = (ScrollView) finder.findRequiredView(source, R.id.sc_scrollview, "field 'scScrollview'");
    view = finder.findRequiredView(source, R.id.bt_useMedicine_delet, "field 'btUseMedicineDelet' and method 'onClick'");
    target.btUseMedicineDelet = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The remaining-amount row binds three views, the RelativeLayout, the LinearLayout and the
    // TextView, each with its own listener. A tap reaches onClick with whichever of them received
    // it.
    view = finder.findRequiredView(source, R.id.rl_use_medicine_surplus, "field 'rl_use_medicine_surplus' and method 'onClick'");
    target.rl_use_medicine_surplus = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_use_medicine_surplus, "field 'll_use_medicine_surplus' and method 'onClick'");
    target.ll_use_medicine_surplus = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_use_medicine_surplus, "field 'tv_use_medicine_surplus' and method 'onClick'");
    target.tv_use_medicine_surplus = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_use_medicine_storage, "field 'tv_use_medicine_storage' and method 'onClick'");
    target.tv_use_medicine_storage = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The save button forwards to the same onClick as every other tappable view. Saving is
    // distinguished there by R.id.bt_useMedicine_save.
    view = finder.findRequiredView(source, R.id.bt_useMedicine_save, "field 'btUseMedicineSave' and method 'onClick'");
    target.btUseMedicineSave = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.onClick(v);
        }
      });
    // The last binding is the amount EditText, with no listener. After this line every field
    // listed in reset has been assigned.
    target.editTextAmount = (EditText) finder.findRequiredView(source, R.id.editText_amount, "field 'editTextAmount'");
  }

  /**
   * Clears each field that inject assigned, in the same order, so the activity no longer holds
   * references to the views. It touches only the fields: listeners set on the views are not
   * removed here.
   */
  public static void reset(UseMedicineDetailActivity target) {
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.ivHead = null;
    target.picture_medication_textView = null;
    target.tvMedName = null;
    target.llPic = null;
    target.ivSettingButton = null;
    target.llSetting = null;
    target.tvPec = null;
    target.llPec = null;
    // Both fields that shared one view in inject are cleared separately. Nulling one would leave
    // the other still pointing at the EditText.
    target.tvUseNew = null;
    target.tvUse = null;
    target.llUse = null;
    target.tvUseMedicineDeclear = null;
    target.llUseMedicineDeclear = null;
    target.shuoming_LL = null;
    target.llDose = null;
    target.tvDose = null;
    target.tvDoseUnit = null;
    target.llDoseUnit = null;
    target.shuliangdanwei_LL = null;
    target.tvCycle = null;
    target.llCycle = null;
    target.zhouqi_LL = null;
    target.tvDayTime = null;
    target.llDayTime = null;
    target.meiricishu_LL = null;
    target.tvUsemedicineTime1 = null;
    target.llUsemedicineTime1 = null;
    target.yongyaoshijian1_LL = null;
    target.tvUsemedicineTime2 = null;
    target.llUsemedicineTime2 = null;
    target.yongyaoshijian2_LL = null;
    target.tvUsemedicineTime3 = null;
    target.llUsemedicineTime3 = null;
    target.yongyaoshijian3_LL = null;
    target.tvStartUseMedicineTime = null;
    target.llStartUseMedicineTime = null;
    target.activityUseMedicine = null;
    target.tvUsemedicineTime4 = null;
    target.llUsemedicineTime4 = null;
    target.yongyaoshijian4_LL = null;
    target.tvUsemedicineTime5 = null;
    target.llUsemedicineTime5 = null;
    target.yongyaoshijian5_LL = null;
    target.tvUsemedicineTime6 = null;
    target.llUsemedicineTime6 = null;
    target.yongyaoshijian6_LL = null;
    target.scScrollview = null;
    target.btUseMedicineDelet = null;
    target.rl_use_medicine_surplus = null;
    target.ll_use_medicine_surplus = null;
    target.tv_use_medicine_surplus = null;
    target.tv_use_medicine_storage = null;
    target.btUseMedicineSave = null;
    // After this line, any read of these fields returns null until inject is called again.
    target.editTextAmount = null;
  }
}
