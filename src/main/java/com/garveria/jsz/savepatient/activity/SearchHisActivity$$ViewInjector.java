/*
 * Binds SearchHisActivity's view fields to the views of a given source and wires click handling.
 * inject looks up eight views by id, stores each in its matching field, and sends clicks on three
 * of them to the activity's onViewClicked. reset sets the same eight fields back to null.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.zhy.view.flowlayout.TagFlowLayout;

/**
 * Auto generated ButterKnife Injector
 */
public class SearchHisActivity$$ViewInjector {
    /**
     * Each lookup uses findRequiredView, and the quoted text names the field or method that needed
     * the view, for use when the id cannot be found. The casts must match the widget types in the
     * layout.
     */
    public static void inject(ButterKnife.Finder finder, final SearchHisActivity target, Object source) {

        target.searchIv = (ImageView) finder.findRequiredView(source, R.id.search_iv, "field 'searchIv'");

        target.searchEt = (EditText) finder.findRequiredView(source, R.id.search_et, "field 'searchEt'");

        View view;

        // The clear-input icon, the finish text and the delete-history icon share one listener
        // target. onViewClicked tells them apart by view id.
        view = finder.findRequiredView(source, R.id.delet_search_iv, "field 'deletSearchIv' and method 'onViewClicked'");
        target.deletSearchIv = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked(view);
            }
        });

        view = finder.findRequiredView(source, R.id.tv_finish, "field 'tvFinish' and method 'onViewClicked'");
        target.tvFinish = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.searchRl = (RelativeLayout) finder.findRequiredView(source, R.id.search_rl, "field 'searchRl'");

        view = finder.findRequiredView(source, R.id.delete_his_iv, "field 'deleteHisIv' and method 'onViewClicked'");
        target.deleteHisIv = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                target.onViewClicked(view);
            }
        });

        target.hisTagflowlayout = (TagFlowLayout) finder.findRequiredView(source, R.id.his_tagflowlayout, "field 'hisTagflowlayout'");

        target.hisRv = (RecyclerView) finder.findRequiredView(source, R.id.his_rv, "field 'hisRv'");
    }

    /**
     * Only the fields are cleared here. The click listeners set in inject stay on the views.
     */
    public static void reset(SearchHisActivity target) {

        target.searchIv = null;

        target.searchEt = null;

        target.deletSearchIv = null;

        target.tvFinish = null;

        target.searchRl = null;

        target.deleteHisIv = null;

        target.hisTagflowlayout = null;

        target.hisRv = null;
    }
}
