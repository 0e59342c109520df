/*
 * Binds the help-and-feedback screen's views to HelpAndFeedbackActivity fields and wires their
 * clicks. inject looks up each id in source through the finder, casts the view to the field's type
 * and stores it on target. Rows the activity handles also get a listener that forwards to
 * target.onClick, which tells them apart by view id. Views are found by id, so inject only works
 * once the layout holding these ids is in place; that is why the activity calls it after
 * setContentView. reset clears every field that inject sets, so the activity stops holding the
 * views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

/**
 * Holds only static methods that write the activity's package-private fields directly, so each
 * assignment here must match a field the activity declares.
 */
public class HelpAndFeedbackActivity$$ViewInjector {
    /**
     * target is captured by every listener, so the listeners keep the activity reachable for as
     * long as the views hold them; source is the object the finder searches, here the activity
     * itself.
     */
    public static void inject(ButterKnife.Finder finder,final HelpAndFeedbackActivity target,Object source){
            // One local is reused for each lookup: each block assigns it, stores it on target and
            // attaches the listener before the next lookup overwrites it.
            View view;
            // findRequiredView fails instead of returning null when the id is absent from source;
            // the quoted text names the field and method in that failure message.
            view=finder.findRequiredView(source,R.id.rl_system_sett,"field 'rlSystemSett' and method 'onClick'");
            target.rlSystemSett=(RelativeLayout)view;
            // Each listener forwards the clicked view unchanged, so the activity tells rows apart
            // by v.getId() and one switch serves all clickable rows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view=finder.findRequiredView(source,R.id.rl_about,"field 'rlAbout' and method 'onClick'");
            target.rlAbout=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
             view=finder.findRequiredView(source, R.id.commonproblem, "field 'commonproblem' and method 'onClick'");
             target.commonproblem=(RelativeLayout)view;
             view.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     target.onClick(v);
                 }
             });
            view=finder.findRequiredView(source,R.id.custom_service_rl,"field 'customServiceRl' and method 'onClick'");
            target.customServiceRl=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view=finder.findRequiredView(source,R.id.updatepassword,"field 'updatepassword' and method 'onClick'");
            target.updatepassword=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view=finder.findRequiredView(source,R.id.updatephone,"field 'updatephone' and method 'onClick'");
            target.updatephone=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view=finder.findRequiredView(source,R.id.iv_title_bar_left,"field 'ivTitleBarLeft' and method 'onClick'");
            target.ivTitleBarLeft=(ImageView)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            // Title texts are bound without listeners; the activity only sets their text and
            // visibility.
            target.tvTitleBarText=(TextView)finder.findRequiredView(source,R.id.tv_title_bar_text,"field 'tvTitleBarText'");
            target.tvTitleBarRight=(TextView)finder.findRequiredView(source,R.id.tv_title_bar_right,"field 'tvTitleBarRight'");
            view=finder.findRequiredView(source,R.id.myintegral,"field 'myintegral' and method 'onClick'");
            target.myintegral=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            // kefu_rl gets no listener and is not in the activity's click list, so taps on it
            // reach no handler here.
            target.kefu_rl = (RelativeLayout) finder.findRequiredView(source, R.id.kefu_rl, "field 'kefu_rl'");
            view = finder.findRequiredView(source, R.id.rl_privacy_protection, "field 'rlPrivacyProtection' and method 'onClick'");
            target.rlPrivacyProtection = (RelativeLayout) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view=finder.findRequiredView(source,R.id.voicesetting_rl,"field 'voiceSettingRl' and method 'onClick'");
            target.voiceSettingRl=(RelativeLayout)view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            // rlMain and rlHds are the two home-page choices; their clicks lead to saveHdsFlag
            // with different flags.
            view = finder.findRequiredView(source,R.id.rl_main,"field 'rlMain' and method 'onClick'");
            target.rlMain = (RelativeLayout) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
            view = finder.findRequiredView(source,R.id.rl_hds,"field 'rlHds' and method 'onClick'");
            target.rlHds = (RelativeLayout) view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onClick(v);
                }
            });
        // The icons, label and container below are display-only and carry no click handling; the
        // activity swaps the icon images to mark which choice is selected.
        target.ivMain = (ImageView) finder.findRequiredView(source, R.id.iv_main, "field 'ivMain'");
        target.ivHds = (ImageView) finder.findRequiredView(source, R.id.iv_hds, "field 'ivHds'");
        target.tvMain = (TextView) finder.findRequiredView(source, R.id.tv_main, "field 'tvMain'");
        target.llMain = (LinearLayout) finder.findRequiredView(source, R.id.ll_main, "field 'llMain'");
            // vEmpty is kept as a plain View, so no cast is needed.
            target.vEmpty = finder.findRequiredView(source,R.id.v_empty,"field 'vEmpty'");
            target.otherMainNameTv = (android.widget.TextView) finder.findRequiredView(source, R.id.other_main_name_tv, "field 'otherMainNameTv'");
            target.otherMainTv = (android.widget.TextView) finder.findRequiredView(source, R.id.other_main_tv, "field 'otherMainTv'");
    }
    /**
     * Sets to null each field that inject assigned; it touches only the fields, not the listeners
     * already attached to the views.
     */
    public static void reset(HelpAndFeedbackActivity target) {
        target.rlSystemSett=null;
        target.rlAbout=null;
        target.commonproblem=null;
        target.customServiceRl=null;
        target.updatepassword=null;
        target.updatephone=null;
        target.ivTitleBarLeft=null;
        target.tvTitleBarText=null;
        target.tvTitleBarRight=null;
        target.myintegral=null;
        target.kefu_rl=null;
        target.rlPrivacyProtection =null;
        target.voiceSettingRl=null;
        target.rlMain = null;
        target.rlHds = null;
        target.ivMain = null;
        target.ivHds = null;
        target.tvMain = null;
        target.llMain = null;
        target.vEmpty = null;
        target.otherMainNameTv = null ;
        target.otherMainTv = null ;
    }
}
