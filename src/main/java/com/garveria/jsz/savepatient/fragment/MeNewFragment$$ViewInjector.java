/*
 * Binds the fragment's layout views to its fields and wires click handling, and can clear those
 * fields again. inject finds each id in source through the Finder and casts it to the field's
 * type. For the four counter rows and the info header, it also attaches a listener that forwards
 * every click to target.onViewClicked, which tells them apart by view id. reset nulls each field
 * that inject assigned.
 */
package com.garveria.jsz.savepatient.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class MeNewFragment$$ViewInjector {
  /**
   * The last argument of each findRequiredView call is the description ButterKnife puts in its
   * error when that id is absent from source, so a missing view fails here rather than later.
   */
  public static void inject(ButterKnife.Finder finder, final com.garveria.jsz.savepatient.fragment.MeNewFragment target, Object source) {
    // Reused for each clickable view, so one lookup serves both the field assignment and the
    // listener attachment that follows.
    View view;
    target.headIv = (ImageView) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.voucherNumTv = (TextView) finder.findRequiredView(source, R.id.voucher_num_tv, "field 'voucherNumTv'");
    view = finder.findRequiredView(source, R.id.voucher_ll, "field 'voucherLl' and method 'onViewClicked'");
    target.voucherLl = (LinearLayout) view;
    // Each row gets its own anonymous listener, but all of them pass the clicked view on, so
    // onViewClicked can switch on v.getId().
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.discountNumTv = (TextView) finder.findRequiredView(source, R.id.discount_num_tv, "field 'discountNumTv'");
    view = finder.findRequiredView(source, R.id.discount_ll, "field 'discountLl' and method 'onViewClicked'");
    target.discountLl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.integralNumTv = (TextView) finder.findRequiredView(source, R.id.integral_num_tv, "field 'integralNumTv'");
    view = finder.findRequiredView(source, R.id.integral_ll, "field 'integralLl' and method 'onViewClicked'");
    target.integralLl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.balanceNumTv = (TextView) finder.findRequiredView(source, R.id.balance_num_tv, "field 'balanceNumTv'");
    view = finder.findRequiredView(source, R.id.balance_ll, "field 'balanceLl' and method 'onViewClicked'");
    target.balanceLl = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    // The two lists are bound without listeners; their item clicks are handled by the adapters the
    // fragment sets on them.
    target.topRv = (RecyclerView) finder.findRequiredView(source, R.id.top_rv, "field 'topRv'");
    target.bottomRv = (RecyclerView) finder.findRequiredView(source, R.id.bottom_rv, "field 'bottomRv'");
    target.nameTv = (TextView) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.info_rl, "field 'infoRl' and method 'onViewClicked'");
    target.infoRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
  }

  /**
   * Clears the same 13 fields inject assigns; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.garveria.jsz.savepatient.fragment.MeNewFragment target) {
    target.headIv = null;
    target.voucherNumTv = null;
    target.voucherLl = null;
    target.discountNumTv = null;
    target.discountLl = null;
    target.integralNumTv = null;
    target.integralLl = null;
    target.balanceNumTv = null;
    target.balanceLl = null;
    target.topRv = null;
    target.bottomRv = null;
    target.nameTv = null;
    target.infoRl = null;
  }
}
