/*
 * Binds the views of UseMedicineRecordNoTokenActivity's layout to its fields. inject resolves each
 * id through the finder and casts the view, while reset nulls the same six fields. The back arrow
 * and the right title-bar text both get listeners that forward to the single onClick, which tells
 * them apart by view id.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class UseMedicineRecordNoTokenActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final UseMedicineRecordNoTokenActivity target, Object source) {
        View view;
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
        // The view variable is reused for the second clickable view, so the listener below
        // attaches to the title-bar text, not the back arrow.
        view = finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight' and method 'onClick'");
        target.tvTitleBarRight = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override public void onClick(
                            android.view.View clickedView
                    ) {
                        target.onClick(clickedView);
                    }
                });
        target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
        // tv is the text view that the activity fills with the prompt containing the clickable
        // span.
        target.tv = (TextView) finder.findRequiredView(source, R.id.tv, "field 'tv'");
        target.ivBottom = (ImageView) finder.findRequiredView(source, R.id.iv_bottom, "field 'ivBottom'");
    }

    /**
     * Clears every field that inject set.
     */
    public static void reset(UseMedicineRecordNoTokenActivity target) {
        target.ivTopBack = null;
        target.textView2 = null;
        target.tvTitleBarRight = null;
        target.rl = null;
        target.tv = null;
        target.ivBottom = null;
    }
}
