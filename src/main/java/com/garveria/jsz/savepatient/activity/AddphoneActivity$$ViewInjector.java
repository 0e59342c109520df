/*
 * Binds the views of the phone-application screen into an AddphoneActivity's fields and wires its
 * clicks. inject looks up each required view by id in the source, casts it to the field's type and
 * assigns it. The name label, the send button and the title-bar back icon also get listeners that
 * forward every click to target.onClick, which then dispatches on the view id. reset clears the
 * same ten fields, so afterwards the activity holds no view references.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class AddphoneActivity$$ViewInjector {
  /**
   * The description string passed to findRequiredView is what ButterKnife reports when the id is
   * absent from the layout, so inject must run after the content view is set.
   */
  public static void inject(ButterKnife.Finder finder, final AddphoneActivity target, Object source) {
    target.phoneTv = (TextView) finder.findRequiredView(source, R.id.phone_tv, "field 'phoneTv'");
    target.phoneEt = (EditText) finder.findRequiredView(source, R.id.phone_et, "field 'phoneEt'");
    target.codename = (RelativeLayout) finder.findRequiredView(source, R.id.codename, "field 'codename'");
    View view;
    // One local View is reused for each view that needs both a field and a click listener: it is
    // stored as the field and then given the listener.
    view = finder.findRequiredView(source, R.id.name_tv, "field 'nameTv' and method 'onClick'");
    target.nameTv = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View clicked) {
          target.onClick(clicked);
        }
      });
    target.etName = (EditText) finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.send_bt, "field 'sendBt' and method 'onClick'");
    target.sendBt = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View clicked) {
          target.onClick(clicked);
        }
      });
    target.activityAddphone = (LinearLayout) finder.findRequiredView(source, R.id.activity_addphone, "field 'activityAddphone'");
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(android.view.View clicked) {
          target.onClick(clicked);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
  }

  public static void reset(AddphoneActivity target) {
    target.phoneTv = null;
    target.phoneEt = null;
    target.codename = null;
    target.nameTv = null;
    target.etName = null;
    target.sendBt = null;
    target.activityAddphone = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
