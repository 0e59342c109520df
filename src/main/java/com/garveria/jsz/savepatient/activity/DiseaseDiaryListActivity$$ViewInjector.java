/*
 * Binds the diary list screen's views into fields of a DiseaseDiaryListActivity and routes clicks
 * on the year and month containers to its OnClickView handler. reset clears the same ten fields.
 * inject needs the activity's views to be reachable from source so that every lookup finds its id.
 * reset undoes inject by dropping each view reference.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class DiseaseDiaryListActivity$$ViewInjector {
    /**
     * Every lookup goes through findRequiredView, which fails with the given description text when
     * an id is absent. A layout missing any of these ids therefore stops injection at that field.
     */
    public static void inject(ButterKnife.Finder finder, final DiseaseDiaryListActivity target, Object source) {
        target.mTvDateYear = (TextView) finder.findRequiredView(source, R.id.tv_date_year, "field 'mTvDateYear'");
        View view;
        view = finder.findRequiredView(source, R.id.ll_year, "field 'mLlYear' and method 'OnClickView'");
        target.mLlYear = (LinearLayout) view;
        // Both containers share one handler, and OnClickView tells them apart by the clicked
        // view's id.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.OnClickView(clicked);
            }
        });
        target.mTvDateMonth = (TextView) finder.findRequiredView(source, R.id.tv_date_month, "field 'mTvDateMonth'");
        view = finder.findRequiredView(source, R.id.ll_month, "field 'mLlMonth' and method 'OnClickView'");
        target.mLlMonth = (LinearLayout) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clicked) {
                target.OnClickView(clicked);
            }
        });
        target.mRlDate = (LinearLayout) finder.findRequiredView(source, R.id.rl_date, "field 'mRlDate'");
        target.mTvDataAll = (TextView) finder.findRequiredView(source, R.id.tv_data_all, "field 'mTvDataAll'");
        target.mRvList = (RecyclerView) finder.findRequiredView(source, R.id.rv_list, "field 'mRvList'");
        // mFlContent is declared as a plain View, so this lookup needs no cast.
        target.mFlContent = finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
        target.mTvPreDataAll = (TextView) finder.findRequiredView(source, R.id.tv_pre_data_all, "field 'mTvPreDataAll'");
        target.mTvAfterDataAll = (TextView) finder.findRequiredView(source, R.id.tv_after_data_all, "field 'mTvAfterDataAll'");
    }

    /**
     * Nulls exactly the fields inject set, so the activity stops holding those views. Listeners
     * already attached to the views stay on them.
     */
    public static void reset(DiseaseDiaryListActivity target) {
        target.mTvDateYear = null;
        target.mLlYear = null;
        target.mTvDateMonth = null;
        target.mLlMonth = null;
        target.mRlDate = null;
        target.mTvDataAll = null;
        target.mRvList = null;
        target.mFlContent = null;
        target.mTvPreDataAll = null;
        target.mTvAfterDataAll = null;
    }
}
