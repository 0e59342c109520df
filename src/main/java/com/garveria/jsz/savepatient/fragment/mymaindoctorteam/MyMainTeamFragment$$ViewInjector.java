/*
 * Binds the fragment's seven view fields to views looked up by id in the inflated layout, and
 * routes clicks on the header image and the doctor info row to the fragment's onViewClicked.
 * inject must run after the layout is inflated and before any of those fields are read; reset
 * clears the same fields afterwards.
 */
package com.garveria.jsz.savepatient.fragment.mymaindoctorteam;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;

public class MyMainTeamFragment$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, so a layout without one of these ids fails here
   * instead of leaving a null field. The quoted text names the field and method, and serves as the
   * description in that failure.
   */
  public static void inject(ButterKnife.Finder finder, final MyMainTeamFragment target, Object source) {
    View view;
    // The view is kept in a local so that one lookup serves both the field assignment and the
    // click listener.
    view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv' and method 'onViewClicked'");
    target.headIv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.nameTv = (TextView) finder.findRequiredView(source, R.id.name_tv, "field 'nameTv'");
    target.hospitalTv = (TextView) finder.findRequiredView(source, R.id.hospital_tv, "field 'hospitalTv'");
    view = finder.findRequiredView(source, R.id.doctor_info_rl, "field 'doctorInfoRl' and method 'onViewClicked'");
    target.doctorInfoRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.teamRv = (RecyclerView) finder.findRequiredView(source, R.id.team_rv, "field 'teamRv'");
    target.noTeamTipsTv = (TextView) finder.findRequiredView(source, R.id.no_team_tips_tv, "field 'noTeamTipsTv'");
    target.noTeamTipsIv = (ImageView) finder.findRequiredView(source, R.id.no_team_tips_iv, "field 'noTeamTipsIv'");
  }

  /**
   * Nulls exactly the fields inject assigned, so the fragment holds no views after this call; the
   * click listeners stay on the views themselves.
   */
  public static void reset(MyMainTeamFragment target) {
    target.headIv = null;
    target.nameTv = null;
    target.hospitalTv = null;
    target.doctorInfoRl = null;
    target.teamRv = null;
    target.noTeamTipsTv = null;
    target.noTeamTipsIv = null;
  }
}
