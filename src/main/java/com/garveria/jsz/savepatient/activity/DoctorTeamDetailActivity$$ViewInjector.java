/*
 * Binds the activity's view fields and click handlers to the inflated layout, and clears those
 * fields again. inject looks up each view by its resource id, casts it to the field's declared
 * type and stores it on the target. For views that respond to taps it also attaches a listener
 * that forwards the tapped View to the target's single onClick(View), which then branches on the
 * view id. reset assigns null to each field that inject sets and does nothing else, so the
 * listeners stay attached to the views.
 */
package com.garveria.jsz.savepatient.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.garveria.jsz.savepatient.view.VerticalSwipeRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class DoctorTeamDetailActivity$$ViewInjector {
  /**
   * Expects source to already hold the inflated activity_doctor_team_detail hierarchy, so it must
   * run after setContentView. The fields are filled in a fixed order, and a missing id stops the
   * method at that point, which leaves the later fields null.
   */
  public static void inject(ButterKnife.Finder finder, final DoctorTeamDetailActivity target, Object source) {
    // This one variable is reused for every view that needs a click listener as well as a field,
    // so each cast and setOnClickListener pair acts on the view found just before it.
    View view;
    // ButterKnife's findRequiredView throws when the id is absent from the hierarchy and puts the
    // quoted description into the message, so a layout that lacks any of these ids fails at inject
    // time rather than on first use.
    target.headIv = (CircleImageView) finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
    target.memberName = (TextView) finder.findRequiredView(source, R.id.member_name, "field 'memberName'");
    target.serviceTv = (TextView) finder.findRequiredView(source, R.id.service_tv, "field 'serviceTv'");
    target.serviceDetailTv = (TextView) finder.findRequiredView(source, R.id.service_detail_tv, "field 'serviceDetailTv'");
    // The description names both the field and the handler because this single lookup serves the
    // field assignment and the click binding together.
    view = finder.findRequiredView(source, R.id.doctor_info, "field 'doctorInfo' and method 'onClick'");
    target.doctorInfo = (RelativeLayout) view;
    // Every listener built in this method calls the same target.onClick, so the new case has to be
    // added to the activity's switch on view.getId() as well; without it the tap reaches the
    // default branch and does nothing.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          // target is final so that the anonymous listener can capture it and reach the activity
          // long after inject has returned.
          target.onClick(p0);
        }
      });
    target.teamChatTv = (TextView) finder.findRequiredView(source, R.id.team_chat_tv, "field 'teamChatTv'");
    target.firstNomoneyTv = (TextView) finder.findRequiredView(source, R.id.first_nomoney_tv, "field 'firstNomoneyTv'");
    target.moreTv = (TextView) finder.findRequiredView(source, R.id.more_tv, "field 'moreTv'");
    target.firstRl = (RelativeLayout) finder.findRequiredView(source, R.id.first_rl, "field 'firstRl'");
    view = finder.findRequiredView(source, R.id.left_rl, "field 'leftRl' and method 'onClick'");
    target.leftRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.weekTv = (TextView) finder.findRequiredView(source, R.id.week_tv, "field 'weekTv'");
    target.updateTv = (TextView) finder.findRequiredView(source, R.id.update_tv, "field 'updateTv'");
    target.doctorsendTv = (TextView) finder.findRequiredView(source, R.id.doctorsend_tv, "field 'doctorsendTv'");
    target.twoRl = (RelativeLayout) finder.findRequiredView(source, R.id.two_rl, "field 'twoRl'");
    // The field name does not follow the id here: mLLTitle is bound to R.id.ll. Renaming either
    // one means editing this line, the @InjectView annotation and the matching line in reset.
    target.mLLTitle = (LinearLayout) finder.findRequiredView(source, R.id.ll, "field 'mLLTitle'");
    // ShadowContainer and VerticalSwipeRefreshLayout are project view classes, so these casts only
    // succeed when the layout declares those exact classes for the ids.
    target.scView = (ShadowContainer) finder.findRequiredView(source, R.id.sc_view, "field 'scView'");
    target.topLl = (LinearLayout) finder.findRequiredView(source, R.id.top_ll, "field 'topLl'");
    target.noMessageRl = (RelativeLayout) finder.findRequiredView(source, R.id.no_message_rl, "field 'noMessageRl'");
    target.activityDoctorTeamDetail = (RelativeLayout) finder.findRequiredView(source, R.id.activity_doctor_team_detail, "field 'activityDoctorTeamDetail'");
    view = finder.findRequiredView(source, R.id.right_rl, "field 'rightRl' and method 'onClick'");
    target.rightRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.iv_title_bar_left, "field 'ivTitleBarLeft' and method 'onClick'");
    target.ivTitleBarLeft = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.tvTitleBarText = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_text, "field 'tvTitleBarText'");
    target.tvTitleBarRight = (TextView) finder.findRequiredView(source, R.id.tv_title_bar_right, "field 'tvTitleBarRight'");
    target.rv = (RecyclerView) finder.findRequiredView(source, R.id.rv, "field 'rv'");
    target.peritonealialysisNumTv = (TextView) finder.findRequiredView(source, R.id.peritonealialysis_num_tv, "field 'peritonealialysisNumTv'");
    view = finder.findRequiredView(source, R.id.peritonealialysis_rl, "field 'peritonealialysisRl' and method 'onClick'");
    target.peritonealialysisRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The activity registers its refresh listener and reads the spinner state through this field,
    // so it must be assigned before initViews runs.
    target.swipeLayout = (VerticalSwipeRefreshLayout) finder.findRequiredView(source, R.id.swipeLayout, "field 'swipeLayout'");
    target.appointmentdoctorTitleTv = (TextView) finder.findRequiredView(source, R.id.appointmentdoctor_title_tv, "field 'appointmentdoctorTitleTv'");
    target.appointmentdoctorNumTv = (TextView) finder.findRequiredView(source, R.id.appointmentdoctor_num_tv, "field 'appointmentdoctorNumTv'");
    target.appointmentdoctorTextRl = (RelativeLayout) finder.findRequiredView(source, R.id.appointmentdoctor_text_rl, "field 'appointmentdoctorTextRl'");
    view = finder.findRequiredView(source, R.id.appointmentdoctor_rl, "field 'appointmentdoctorRl' and method 'onClick'");
    target.appointmentdoctorRl = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.btClickRv = (RecyclerView) finder.findRequiredView(source, R.id.bt_click_rv, "field 'btClickRv'");
    target.leftIv = (ImageView) finder.findRequiredView(source, R.id.left_iv, "field 'leftIv'");
    target.rightIv = (ImageView) finder.findRequiredView(source, R.id.right_iv, "field 'rightIv'");
    target.rl = (RelativeLayout) finder.findRequiredView(source, R.id.rl, "field 'rl'");
    target.unread = (TextView) finder.findRequiredView(source, R.id.unread, "field 'unread'");
    target.cv = (CardView) finder.findRequiredView(source, R.id.cv, "field 'cv'");
    target.sv = (ScrollView) finder.findRequiredView(source, R.id.sv, "field 'sv'");
    target.paid_iv = (ImageView) finder.findRequiredView(source, R.id.paid_iv, "field 'paid_iv'");
    target.mTvTeamName = (TextView) finder.findRequiredView(source, R.id.tv_team_name, "field 'mTvTeamName'");
    view = finder.findRequiredView(source, R.id.tv_health_education, "field 'mTvHealthEducation' and method 'onClick'");
    target.mTvHealthEducation = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_message_board, "field 'mTvMessageBoard' and method 'onClick'");
    target.mTvMessageBoard = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_assessment_guidance, "field 'mTvAssessmentGuidance' and method 'onClick'");
    target.mTvAssessmentGuidance = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_follow_up_records, "field 'mLlFollowUpRecords' and method 'onClick'");
    target.mLlFollowUpRecords = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    target.mIvDetail = (ImageView) finder.findRequiredView(source, R.id.iv_detail, "field 'mIvDetail'");
    view = finder.findRequiredView(source, R.id.ll_follow_up_plan, "field 'mLlFollowUpPlan' and method 'onClick'");
    target.mLlFollowUpPlan = (LinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // No cast is made because the activity declares questionnaireV as a plain View; the
    // questionnaire status callback only toggles its visibility.
    target.questionnaireV = finder.findRequiredView(source, R.id.questionnaire_v, "field 'questionnaireV'");
    // tv_questionnaire gets a click listener but no field, so the activity can respond to taps on
    // it but holds no reference it could use to change it.
    view = finder.findRequiredView(source, R.id.tv_questionnaire, "method 'onClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Only nulls the fields; the views keep their click listeners, which still hold the target.
   * After this call, any activity code that touches one of these fields meets a
   * NullPointerException.
   */
  public static void reset(DoctorTeamDetailActivity target) {
    target.headIv = null;
    target.memberName = null;
    target.serviceTv = null;
    target.serviceDetailTv = null;
    target.doctorInfo = null;
    target.teamChatTv = null;
    target.firstNomoneyTv = null;
    target.moreTv = null;
    target.firstRl = null;
    target.leftRl = null;
    target.weekTv = null;
    target.updateTv = null;
    target.doctorsendTv = null;
    target.twoRl = null;
    target.mLLTitle = null;
    target.scView = null;
    target.topLl = null;
    target.noMessageRl = null;
    target.activityDoctorTeamDetail = null;
    target.rightRl = null;
    target.ivTitleBarLeft = null;
    target.tvTitleBarText = null;
    target.tvTitleBarRight = null;
    target.rv = null;
    target.peritonealialysisNumTv = null;
    target.peritonealialysisRl = null;
    target.swipeLayout = null;
    target.appointmentdoctorTitleTv = null;
    target.appointmentdoctorNumTv = null;
    target.appointmentdoctorTextRl = null;
    target.appointmentdoctorRl = null;
    target.btClickRv = null;
    target.leftIv = null;
    target.rightIv = null;
    target.rl = null;
    target.unread = null;
    target.cv = null;
    target.sv = null;
    target.paid_iv = null;
    target.mTvTeamName = null;
    target.mTvHealthEducation = null;
    target.mTvMessageBoard = null;
    target.mTvAssessmentGuidance = null;
    target.mLlFollowUpRecords = null;
    target.mIvDetail = null;
    target.mLlFollowUpPlan = null;
    // This is the last field that inject assigns, so every field set above is cleared here as
    // well.
    target.questionnaireV = null;
  }
}
