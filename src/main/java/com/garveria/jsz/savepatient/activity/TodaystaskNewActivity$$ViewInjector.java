/*
 * Binds the six view fields of TodaystaskNewActivity to views in its layout and later clears them
 * again; ButterKnife locates this class by its name and calls inject while the activity is being
 * injected.
 */
package com.garveria.jsz.savepatient.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class TodaystaskNewActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, TodaystaskNewActivity activity, Object source) {
        // findRequiredView fails with the quoted field description when the id is missing from the
        // source, so every binding here is mandatory.
        activity.recyclerview = ((RecyclerView) finder.findRequiredView(source, R.id.recyclerview, "field 'recyclerview'"));
        activity.recyclerviewOther = ((RecyclerView) finder.findRequiredView(source, R.id.recyclerview_other, "field 'recyclerviewOther'"));
        activity.rl = ((RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'"));
        activity.ivTitleBarLeft = ((ImageView) finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft'"));
        activity.tvTitleBarText = ((TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'"));
        activity.llShow = ((LinearLayout) finder.findRequiredView(source, R.id.ll_show, "field 'llShow'"));
    }

    public static void reset(TodaystaskNewActivity activity) {
        // Nulls exactly the fields assigned in inject, so the two methods must be kept in step one
        // field for one field.
        activity.recyclerview = null;
        activity.recyclerviewOther = null;
        activity.rl = null;
        activity.ivTitleBarLeft = null;
        activity.tvTitleBarText = null;
        activity.llShow = null;
    }
}
