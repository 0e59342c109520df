/*
 * Binds twelve views of a DiseaseDiaryDetailActivity into its fields by resource id, and gives
 * four of them (iv_left, iv_right, tv_summary, tv_next) a click listener that forwards the clicked
 * view to the activity's OnClickView. inject must run before any of those fields is read, and
 * reset nulls every field it set, leaving the views unreachable through the activity.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class DiseaseDiaryDetailActivity$$ViewInjector {
    /**
     * findRequiredView looks each id up in source and fails with an error built from the quoted
     * description when the id is absent, so a layout missing any of these twelve ids stops
     * injection at that view. Views that also take a click are kept in the shared local view,
     * which is cast for the field and then given the listener.
     */
    public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.activity.DiseaseDiaryDetailActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_left, "field 'mIvLeft' and method 'OnClickView'");
        target.mIvLeft = (ImageView) view;
        // Each listener keeps the target from the enclosing call, so a click reaches OnClickView
        // on that same activity instance until reset runs.
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.OnClickView(clicked);
                    }
                });
        target.mTvDate = (TextView) finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
        view = finder.findRequiredView(source, R.id.iv_right, "field 'mIvRight' and method 'OnClickView'");
        target.mIvRight = (ImageView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.OnClickView(clicked);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_summary, "field 'mTvSummary' and method 'OnClickView'");
        target.mTvSummary = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.OnClickView(clicked);
                    }
                });
        target.mRlDate = (RelativeLayout) finder.findRequiredView(source, R.id.rl_date, "field 'mRlDate'");
        target.mNoDataTv = (TextView) finder.findRequiredView(source, R.id.no_data_tv, "field 'mNoDataTv'");
        // The field named for empty data is taken from the ll_data id; the activity uses it as the
        // panel shown when a day has no entry.
        target.mLlEmptyData = (LinearLayout) finder.findRequiredView(source, R.id.ll_data, "field 'mLlEmptyData'");
        target.mTvContent = (TextView) finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
        target.mRvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        target.mScContent = (ScrollView) finder.findRequiredView(source, R.id.sc_content, "field 'mScContent'");
        view = finder.findRequiredView(source, R.id.tv_next, "field 'mTvNext' and method 'OnClickView'");
        target.mTvNext = (TextView) view;
        view.setOnClickListener(
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(
                            android.view.View clicked
                    ) {
                        target.OnClickView(clicked);
                    }
                });
        target.mLlAddTag = (LinearLayout) finder.findRequiredView(source, R.id.ll_add_tag, "field 'mLlAddTag'");
    }

    /**
     * Sets each field back to null in the order inject filled them; the click listeners stay
     * attached to the views themselves.
     */
    public static void reset(com.garveria.jsz.savepatient.activity.DiseaseDiaryDetailActivity target) {
        target.mIvLeft = null;
        target.mTvDate = null;
        target.mIvRight = null;
        target.mTvSummary = null;
        target.mRlDate = null;
        target.mNoDataTv = null;
        target.mLlEmptyData = null;
        target.mTvContent = null;
        target.mRvList = null;
        target.mScContent = null;
        target.mTvNext = null;
        target.mLlAddTag = null;
    }
}
