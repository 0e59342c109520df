/*
 * Binds the navigation screen's views to NavigationActivity's fields and routes their clicks to
 * that activity's single onClick method. inject looks up each view by id in source through the
 * ButterKnife finder, casts it to the field's declared type and, for twelve of the fifteen views,
 * attaches a listener that forwards the clicked view to target.onClick, which then chooses an
 * action by view id. The recycler view and the two title texts are bound without a listener. reset
 * sets the same fifteen fields to null.
 */
package com.garveria.jsz.savepatient;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class NavigationActivity$$ViewInjector {
    /**
     * source must already hold the inflated layout, since every view is found by id in it. The one
     * local view is reused for each lookup so its listener can be attached before moving on to the
     * next id.
     */
    public static void inject(ButterKnife.Finder finder, final NavigationActivity target, Object source) {
        View view;
        // The quoted description names the field and method being bound, and findRequiredView uses
        // it in the error it raises when the id is missing, so a layout without this view fails
        // here instead of leaving a null field.
        view = finder.findRequiredView(source, R.id.yy_tv, "field 'yyTv' and method 'onClick'");
        // The cast throws ClassCastException if the layout gives this id a view that is not a
        // TextView.
        target.yyTv = (TextView) view;
        // Each listener captures the final target and passes the view itself on, so onClick can
        // tell the buttons apart by getId.
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.ys_tv, "field 'ysTv' and method 'onClick'");
        target.ysTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.cl_tv, "field 'clTv' and method 'onClick'");
        target.clTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.yd_tv, "field 'ydTv' and method 'onClick'");
        target.ydTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.jy_tv, "field 'jyTv' and method 'onClick'");
        target.jyTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.bl_tv, "field 'blTv' and method 'onClick'");
        target.blTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.my_doctor_tv, "field 'myDoctorTv' and method 'onClick'");
        target.myDoctorTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.zxing_tv, "field 'zxingTv' and method 'onClick'");
        target.zxingTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.find_doctor_tv, "field 'findDoctorTv' and method 'onClick'");
        target.findDoctorTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        view = finder.findRequiredView(source, R.id.food_evaluate_tv, "field 'foodEvaluateTv' and method 'onClick'");
        target.foodEvaluateTv = (TextView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        // The list is bound as a field only; taps on its rows are handled by the activity's
        // adapter, not here.
        target.commonproblemRv = (RecyclerView) finder.findRequiredView(source, R.id.commonproblem_rv, "field 'commonproblemRv'");
        // The whole common-problem section is clickable and shares the same onClick as the
        // buttons.
        view = finder.findRequiredView(source, R.id.commonproblem_rl, "field 'commonproblemRl' and method 'onClick'");
        target.commonproblemRl = (RelativeLayout) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        // The id and the field name differ here; a click reaches the finish branch of the
        // activity's onClick.
        view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeftIv' and method 'onClick'");
        target.ivTitleBarLeftIv = (ImageView) view;
        view.setOnClickListener(
                new View.OnClickListener() {
                  @Override public void onClick(
                    View clickedView
                  ) {
                    target.onClick(clickedView);
                  }
                });
        // Both title texts are bound without listeners; the activity sets the text of one and
        // hides the other.
        target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
        target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    }

    /**
     * Only the fields are cleared; the listeners stay on the views. After this, any use of these
     * fields in the target throws NullPointerException, so it must not run while the activity
     * still touches its views.
     */
    public static void reset(NavigationActivity target) {
        target.yyTv = null;
        target.ysTv = null;
        target.clTv = null;
        target.ydTv = null;
        target.jyTv = null;
        target.blTv = null;
        target.myDoctorTv = null;
        target.zxingTv = null;
        target.findDoctorTv = null;
        target.foodEvaluateTv = null;
        target.commonproblemRv = null;
        target.commonproblemRl = null;
        target.ivTitleBarLeftIv = null;
        target.tvTitleBarText = null;
        target.tvTitleBarRight = null;
    }
}
