/*
 * Shows a medical team's details and staff, and lets the logged-in patient join or leave the team.
 * onCreate inflates the layout, binds the views and calls initView. initView reads the launch
 * extras "teamId" and "type", labels the action button, sets up the staff list and starts a chain
 * of loads. loadNewsServer fetches a server base address, and on success calls loadTeamDetail.
 * loadTeamDetail fills the header views and appends staff to the list that StaffAdapter shares.
 * The action button opens LoginActivity, confirms and runs quitTeam, or runs applyToJoinTeam,
 * depending on the stored token and the "type" extra.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamDetailBean;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the team state loaded over the network and handles the join and quit actions on it.
 */
public class ApplyDoctorTeamDetailActivity extends AppCompatActivity {

    /**
     * The injected fields are package-visible rather than private because the view injector
     * assigns them directly; they stay null until ButterKnife.inject runs in onCreate.
     */
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.titlebar)
    RelativeLayout titlebar;
    @InjectView(R.id.iv)
    ImageView iv;
    @InjectView(R.id.doctordetail_tv)
    TextView doctordetailTv;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.activity_apply_doctor_team_detail)
    RelativeLayout activityApplyDoctorTeamDetail;
    @InjectView(R.id.teamname_tv)
    TextView teamnameTv;
    @InjectView(R.id.hospital_tv)
    TextView hospitalTv;
    @InjectView(R.id.voide_order_agreen)
    TextView voideOrderAgreen;
    @InjectView(R.id.voide_order_LL)
    RelativeLayout voideOrderLL;
    private StaffAdapter staffAdapter;
    /**
     * The same list instance is passed to staffAdapter as its data, so loadTeamDetail must add to
     * this list, not replace it, for the adapter to see the rows.
     */
    private List<ApplyDoctorTeamDetailBean.StaffBean> staffList = new ArrayList<>();
    private String newsServer;
    /**
     * Stays null until loadTeamDetail parses a response, which is why applyToJoinTeam checks it
     * before reading the institution name.
     */
    private ApplyDoctorTeamDetailBean teamDetail;
    private String teamId;
    private String tokenId;
    private String introductionUri;
    /**
     * Holds the "type" extra; only the value "in" means the patient is already a member and turns
     * the button into a quit action. Any other value, including null, means joining.
     */
    private String joinType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_apply_doctor_team_detail, null);
        setContentView(view);
        StatusBarUtils.setStatusBar(this);
        // Must run after setContentView because the lookups search the content view already set;
        // initView relies on the fields being bound.
        ButterKnife.inject(this);

        initView();
    }

    private void initView() {
        // Null means not logged in, and the click handler then opens LoginActivity. The click
        // handler reads this field again, so a later login is picked up.
        tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        tvTitleBarRight.setVisibility(View.GONE);
        // If the extra is absent, teamId is null; it then appears as the text "null" in the detail
        // URL and as null in the join and quit parameters.
        teamId = getIntent().getStringExtra("teamId");

        joinType = getIntent().getStringExtra("type");
        // Calling equals on the literal lets a null "type" fall into the join branch without an
        // exception.
        if ("in".equals(joinType)) {
            voideOrderLL.setVisibility(View.VISIBLE);
            voideOrderAgreen.setText("退出团队");
        } else {
            voideOrderLL.setVisibility(View.GONE);
            voideOrderAgreen.setText("申请加入");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        rv.setHasFixedSize(true);
        // With nested scrolling off, the list moves with its enclosing scrolling layout instead of
        // scrolling on its own.
        rv.setNestedScrollingEnabled(false);
        // Starts empty; rows appear only after loadTeamDetail appends staff and notifies the
        // adapter.
        staffAdapter = new StaffAdapter(R.layout.item_apply_doctor_list, staffList);
        rv.setAdapter(staffAdapter);
        //getNewsServer
        loadNewsServer();
    }

    /**
     * Both bound views share this handler, and the view id picks the action.
     */
    @OnClick({R.id.iv_title_bar_left, R.id.voide_order_agreen})
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.voide_order_agreen:
                // Reads the token again at click time, so a login completed after the page opened
                // is honoured.
                tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
                if (tokenId != null) {
                    if ("in".equals(joinType)) {
                        final QiutSelfDialog dialog = new QiutSelfDialog(this);
                        dialog.isCenter(false);
                        dialog.setMessage("退出团队后您将不能再向此团队咨询问题，确定退出团队吗？");
                        dialog.setYesOnclickListener("退出", new QiutSelfDialog.onYesOnclickListener() {
                            @Override
                            public void onYesClick() {
                                // quitTeam only sends the request; the dialog closes right away,
                                // before the server replies.
                                quitTeam();
                                dialog.dismiss();
                            }
                        });
                        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                            @Override
                            public void onNoClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();

                    } else {
                        applyToJoinTeam();
                    }

                } else {
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Sends patientId and teamId to the service, signed with the stored secret key. On a
     * processResult of "true" it opens AddNewMedicalHistorytoTeamActivity with the team id. A null
     * result or any other processResult shows a toast, using the server's error message when one
     * is given.
     */
    public void applyToJoinTeam() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        // onClick calls this only after checking that the token is not null. Here the token is
        // read from preferences again and appended to the query.
        String url = "module=STW&action=MedicalTeamPatientAppl&method=queryTeamPatientAppl&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        ServiceServletProxy.getDefault()
                .request(url, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult result) {
                        handleApplyResult((SendResult) result);
                    }

                    @Override
                    public void error(SystemException ex) {
                        // Failures are only logged, so the user sees no message when the request
                        // fails.
                        Log.error(this, ex);
                    }

                    private void handleApplyResult(SendResult result) {
                        if (result == null) {
                            Toast.makeText(ApplyDoctorTeamDetailActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                        } else if ("true".equals(result.getProcessResult())) {
                            Intent apply = new Intent();
                            apply.setClass(ApplyDoctorTeamDetailActivity.this, AddNewMedicalHistorytoTeamActivity.class);
                            apply.putExtra("teamId", teamId);
                            // The institution name is added only if the detail request has already
                            // succeeded; otherwise the next screen gets only the team id.
                            if (teamDetail != null) {
                                if (teamDetail.getDetail() != null) {
                                    apply.putExtra("institutionName", teamDetail.getDetail().getInstitutionName());
                                }
                            }
                            startActivity(apply);
                        } else {
                            if (result.getErrorMessage() != null) {
                                Toast.makeText(ApplyDoctorTeamDetailActivity.this, result.getErrorMessage(), Toast.LENGTH_LONG).show();
                            } else {
                                // Used when the server refuses without giving an error message;
                                // the text says the team must not be added twice.
                                Toast.makeText(ApplyDoctorTeamDetailActivity.this, "请勿重复添加医护团队", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    /**
     * The first step of the load chain: it requests the news server address with no parameters or
     * key. A successful reply triggers the team detail load. An error is only logged, so the page
     * keeps its empty views.
     */
    private void loadNewsServer() {
        ServiceServletProxy.getDefault()
                .request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleNewsServerResult((JSONObject) result);
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    public void handleNewsServerResult(JSONObject result) {
                        if (result == null) {
                            return;
                        }
                        if ("".equals(result)) {
                            return;
                        }
                        // A missing or empty "newsServer" value ends the chain here, so no team
                        // details or staff are shown.
                        newsServer = result.getString("newsServer");
                        if (newsServer == null || "".equals(newsServer)) {
                            return;
                        }
                        try {
                            loadTeamDetail(newsServer);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Builds the detail URL by appending the query to the server base. For a base S, the request
     * goes to S followed by
     * "?module=stwnews&action=MedicalTeam&method=getMedicalTeamDetail&teamId=" and the team id.
     */
    public void loadTeamDetail(String server) {
        String url = server + "?module=stwnews&action=MedicalTeam&method=getMedicalTeamDetail&teamId=" + teamId + "&tokenId=YOUR_NEWS_TOKEN_ID";
        Logger.e(url, new Object[0]);
        ServletUtil.request(url, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response result) {
                Logger.e(JSON.toJSONString(result.getString()), new Object[0]);
                // A null or empty body leaves the page as it is and teamDetail unchanged.
                if (result.getString() == null) {
                    return;
                }
                if ("".equals(result.getString())) {
                    return;
                }
                try {
                    // Stores the parsed result in the field so that applyToJoinTeam can later read
                    // the institution name from it.
                    teamDetail = JSON.parseObject(result.getString(), ApplyDoctorTeamDetailBean.class);

                    if (teamDetail != null) {
                        if (teamDetail.getDetail() != null) {
                            String introduction = teamDetail.getDetail().getIntroduction();
                            introductionUri = teamDetail.getDetail().getIntroductionUri();
                            String teamImageUri = teamDetail.getDetail().getTeamImageUri();
                            String name = teamDetail.getDetail().getName();
                            String institutionName = teamDetail.getDetail().getInstitutionName();
                            // The team name is shown both in the title bar and in the header.
                            tvTitleBarText.setText(name);
                            teamnameTv.setText(name);
                            hospitalTv.setText(institutionName);
                            doctordetailTv.setText(introduction);

                            // A null or empty image URI shows the local team icon; otherwise the
                            // image is loaded as a circle, with a placeholder drawable while it
                            // loads.
                            if (teamImageUri != null && !teamImageUri.equals("")) {
                                FileImageView.getFileCircleImageView(ApplyDoctorTeamDetailActivity.this, teamImageUri, R.drawable.icon_sy_tuan_rec, iv);
                            } else {
                                iv.setImageResource(R.drawable.icon_sy_tuan);
                            }
                        }
                        List<ApplyDoctorTeamDetailBean.StaffBean> staff = teamDetail.getStaff();
                        if (staff != null) {
                            // Staff are appended, not replaced, so each successful load adds its
                            // rows after any already in the list.
                            staffList.addAll(staff);
                            staffAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e(e.toString(), new Object[0]);

                }
            }

            @Override
            public void error(Exception ex) {
                Log.error(this, ex);
            }

        });
    }

    /**
     * This is an inner, non-static class, so bindStaff can pass the enclosing activity as the
     * context for image loading.
     */
    public class StaffAdapter extends BaseQuickAdapter<ApplyDoctorTeamDetailBean.StaffBean, BaseViewHolder> {
        public StaffAdapter(int layoutResId, List<ApplyDoctorTeamDetailBean.StaffBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ApplyDoctorTeamDetailBean.StaffBean item) {
            bindStaff(holder, item);
        }

        protected void bindStaff(BaseViewHolder holder, ApplyDoctorTeamDetailBean.StaffBean item) {
            if (!TextUtils.isEmpty(item.getJobTitleName())) {
                // With a job title, the row reads the name, two spaces, then the title, e.g. "Li
                // Chief Physician"; without one, only the name is shown.
                holder.setText(R.id.tv_name, item.getPname() + "  " + item.getJobTitleName());
            } else {
                holder.setText(R.id.tv_name, item.getPname());
            }
            // Only the row at adapter position 0 passes true for myapplydoctor_pro; every other
            // row passes false.
            if (holder.getAdapterPosition() == 0) {
                holder.setGone(R.id.myapplydoctor_pro, true);
            } else {
                holder.setGone(R.id.myapplydoctor_pro, false);
            }
            // Members whose type is "本院" pass false for the hospital name and divider. All other
            // members pass true and have their own institution name set.
            if ("本院".equals(item.getMemberType())) {
                holder.setGone(R.id.tv_hospital_name, false);
                holder.setGone(R.id.view_line, false);
            } else {
                holder.setGone(R.id.tv_hospital_name, true);
                holder.setGone(R.id.view_line, true);
                holder.setText(R.id.tv_hospital_name, item.getInstitutionName());
            }
            // Nurses and all other staff differ only in the default portrait drawable. A null or
            // empty portrait URI sets that drawable directly instead of loading an image.
            if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(ApplyDoctorTeamDetailActivity.this, item.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) holder.getView(R.id.iv_doctor));
                } else {
                    holder.setImageResource(R.id.iv_doctor, R.drawable.icon_sy_hs);
                }
            } else {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(ApplyDoctorTeamDetailActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) holder.getView(R.id.iv_doctor));
                } else {
                    holder.setImageResource(R.id.iv_doctor, R.drawable.icon_sy_touxiang);
                }
            }
        }
    }

    /**
     * Sends the same patientId and teamId pair as applyToJoinTeam, but to the update method. On
     * success it asks MyApplication.finishActivity to finish "DoctorTeamDetailActivity", then
     * finishes this screen and shows a success toast.
     */
    public void quitTeam() {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=MedicalTeamPatientAppl&method=updateMedicalTeamPatientByPatientAndTeamId&token=" + SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        ServiceServletProxy.getDefault()
                .request(url, params, secretKey, new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        handleQuitResult((JSONObject) result);
                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    private void handleQuitResult(JSONObject result) {
                        Logger.json(JSON.toJSONString(result));
                        // Any processResult other than the string "true", including a missing one,
                        // is treated as failure.
                        if ("true".equals(result.getString("processResult"))) {
                            MyApplication.finishActivity("DoctorTeamDetailActivity");
                            finish();
                            Toast.makeText(ApplyDoctorTeamDetailActivity.this, "退出团队成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ApplyDoctorTeamDetailActivity.this, "退出团队失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }


}
