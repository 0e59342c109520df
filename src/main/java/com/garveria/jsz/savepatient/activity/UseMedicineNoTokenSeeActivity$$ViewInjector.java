/*
 * Binds the views of UseMedicineNoTokenSeeActivity's layout to its fields. inject looks up each id
 * through the finder and casts the view to the field's type, and reset clears the same seven
 * fields. Only the back arrow gets a click listener, and it forwards to the activity's onClick.
 * The right title-bar text is bound but has no click handler here.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class UseMedicineNoTokenSeeActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UseMedicineNoTokenSeeActivity target, Object source) {
        View view;
        // The description string is what ButterKnife puts in its error when the id is missing from
        // the layout. A layout without this view therefore fails here, during injection, rather
        // than later.
        view = finder.findRequiredView(source, R.id.iv_top_back, "field 'ivTopBack' and method 'onClick'");
        target.ivTopBack = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        target.textView2 = (TextView) finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
        target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        target.ivTop = (ImageView) finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
        target.ivBottom = (ImageView) finder.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom'");
        target.tvLogin = (TextView) finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    }

    public static void reset(UseMedicineNoTokenSeeActivity target) {
        target.ivTopBack = null;
        target.textView2 = null;
        target.tvTitleBarRight = null;
        target.rl = null;
        target.ivTop = null;
        target.ivBottom = null;
        target.tvLogin = null;
    }
}
