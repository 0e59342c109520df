/*
 * Binds the notification activity's views from a source to its fields and hooks the back arrow's
 * clicks up to the activity's onClick. The reset method clears those same fields. Each lookup uses
 * findRequiredView, so a layout without one of these ids fails there, and the quoted description
 * names the field. inject has to run after the layout is set, as onCreate does, before any field
 * is read.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class MessageNotificationActivity$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, final MessageNotificationActivity target, Object source)
  {
    target.rv = (RecyclerView)finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.emptyBg1 = (ImageView)finder.findRequiredView(source, R.id.emptyBg1, "field 'emptyBg1'");
    target.messageListEmptyHint = (TextView)finder.findRequiredView(source, R.id.message_list_empty_hint, "field 'messageListEmptyHint'");
    target.emptyBg = (RelativeLayout)finder.findRequiredView(source, R.id.emptyBg, "field 'emptyBg'");
    target.activityMessageNotification = ((RelativeLayout)finder.findRequiredView(source, R.id.activity_message_notification, "field 'activityMessageNotification'"));
    // The back arrow is held in a local so the same view can be stored in the field and given a
    // listener; its description names both uses.
    View ivTitleBarLeftView = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = ((ImageView)ivTitleBarLeftView);
    ivTitleBarLeftView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View p0)
      {
        // Passes the clicked view on, so onClick can switch on its id.
        target.onClick(p0);
      }
    });
    target.tvTitleBarText = ((TextView)finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'"));
    target.tvTitleBarRight = ((TextView)finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'"));
  }

  /**
   * Nulls each of the eight fields inject assigned, dropping the view references; after this any
   * view access on the target sees null.
   */
  public static void reset(MessageNotificationActivity target)
  {
    target.rv = null;
    target.emptyBg1 = null;
    target.messageListEmptyHint = null;
    target.emptyBg = null;
    target.activityMessageNotification = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
  }
}
