/*
 * Binds the activity's view fields by resource id and routes clicks on the delete and close icons
 * to its onViewClicked handler. inject must run before anything reads those fields, and reset
 * clears them to null afterwards.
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
import com.garveria.jsz.savepatient.view.ExpandTabViewT;

public class SearchMoreActivity$$ViewInjector
{
  /**
   * Each lookup goes through findRequiredView, so injection fails if an id is missing from source.
   * The string argument names the field and method in that failure's message.
   */
  public static void inject(ButterKnife.Finder finder, final SearchMoreActivity target, Object source)
  {
    target.searchRv = ((RecyclerView)finder.findRequiredView(source, R.id.search_rv, "field 'searchRv'"));
    target.searchEt = ((EditText)finder.findRequiredView(source, R.id.search_et, "field 'searchEt'"));
    // One lookup serves two purposes here: the view is stored in ivDelete and it also gets the
    // click listener.
    View deleteView = finder.findRequiredView(source, R.id.iv_delete, "field 'ivDelete' and method 'onViewClicked'");
    target.ivDelete = ((ImageView)deleteView);
    deleteView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Both icon listeners forward here, and the activity tells them apart by view id.
        target.onViewClicked(view);
      }
    });
    target.expandtabView = ((ExpandTabViewT)finder.findRequiredView(source, R.id.expandtab_view, "field 'expandtabView'"));
    target.searchRl = ((RelativeLayout)finder.findRequiredView(source, R.id.search_rl, "field 'searchRl'"));
    View finishView = finder.findRequiredView(source, R.id.finish_iv, "field 'finishIv' and method 'onViewClicked'");
    target.finishIv = ((ImageView)finishView);
    finishView.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        target.onViewClicked(view);
      }
    });
    target.tipsTv = ((TextView)finder.findRequiredView(source, R.id.tips_tv, "field 'tipsTv'"));
    target.searchNumTv = ((TextView)finder.findRequiredView(source, R.id.search_num_tv, "field 'searchNumTv'"));
  }
  
  /**
   * Sets every injected field to null so the activity stops holding its views. The click listeners
   * stay on the views.
   */
  public static void reset(SearchMoreActivity target)
  {
    target.searchRv = null;
    target.searchEt = null;
    target.ivDelete = null;
    target.expandtabView = null;
    target.searchRl = null;
    target.finishIv = null;
    target.tipsTv = null;
    target.searchNumTv = null;
  }
}
