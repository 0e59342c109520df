/*
 * Shows a medical team's details and lets the logged-in patient apply to join it. onCreate
 * inflates the layout, binds views and calls initData, which reads the team id from the launching
 * intent and requests the team detail. The response fills the header, picks a leader from the
 * staff and feeds the remaining staff to DoctorAdapter through memberList. Tapping the apply view
 * checks for a stored token, then runs two requests in order: checkApplication asks the server
 * whether the patient may apply, and only on a "true" result does applyToTeam send the
 * application, closing the screen when it succeeds.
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
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DoctorProInfoTeamBean;
import com.garveria.jsz.savepatient.entity.SendResult;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.RoundImageView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ApplyDoctorTeamActivity extends AppCompatActivity {


    @InjectView(R.id.finddoctor_iv)
    ImageView finddoctorIv;
    @InjectView(R.id.finddoctor_name)
    TextView finddoctorName;
    @InjectView(R.id.finddoctor_hospital)
    TextView finddoctorHospital;
    @InjectView(R.id.item_ll)
    RelativeLayout itemLl;
    @InjectView(R.id.leaderDoctor)
    TextView leaderDoctor;
    @InjectView(R.id.leaderDoctor_rl)
    RelativeLayout leaderDoctorRl;
    @InjectView(R.id.alldoctor)
    TextView alldoctor;
    @InjectView(R.id.alldoctor_rl)
    RelativeLayout alldoctorRl;
    @InjectView(R.id.doctor_proinfo_delete)
    TextView doctorProinfoDelete;
    @InjectView(R.id.addfriendsstring)
    TextView addfriendsstring;
    @InjectView(R.id.activity_apply_doctor_team)
    RelativeLayout activityApplyDoctorTeam;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.rv_list)
    RecyclerView mRvList;
    @InjectView(R.id.iv_doctor_expert)
    RoundImageView ivDoctorExpert;
    @InjectView(R.id.tv_name_expert)
    TextView tvNameExpert;
    @InjectView(R.id.tv_hospital_name_expert)
    TextView tvHospitalNameExpert;
    @InjectView(R.id.rl_leader_doctor)
    RelativeLayout rlLeaderDoctor;
    @InjectView(R.id.tv_leader_doctor_state)
    TextView tvLeaderDoctorState;
    /**
     * Holds the value of the "useId" intent extra; every request sends it as teamId, while
     * applyToTeam and checkApplication use a local of the same name for the patient id.
     */
    private String userId;
    /**
     * Staff parsed from the last team detail response; read only while building memberList.
     */
    private List<DoctorProInfoTeamBean> staffList;
    private String token;
    /**
     * Staff shown in the list: everyone with a role code except the chosen leader. The adapter
     * gets this same list instance, and it is cleared before each refill so a repeated load does
     * not duplicate entries.
     */
    private List<DoctorProInfoTeamBean> memberList = new ArrayList<>();
    private DoctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View presetViews = LayoutInflater.from(this).inflate(R.layout.activity_apply_doctor_team, null);
        setContentView(presetViews);
        StatusBarUtils.setStatusBar(this);
        // Must follow setContentView, since views are looked up in the activity's content;
        // initData comes after because it writes to the bound views.
        ButterKnife.inject(this);
        initData();
    }

    private void initData() {
        tvTitleBarText.setText("申请加入团队");
        tvTitleBarRight.setVisibility(View.GONE);
        // A missing extra leaves userId null, which is then put into the request as teamId.
        userId = getIntent().getStringExtra("useId");
        // Null means no login. The click handler reads token again, so it sees the current login
        // state.
        token = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.TokenId, null);
        loadTeamDetail();
    }

    @OnClick({R.id.iv_title_bar_left, R.id.doctor_proinfo_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
            case R.id.doctor_proinfo_delete:
                token = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.TokenId, null);
                if (token != null){
                    checkApplication();
                }else {
                    // Without a token the patient is sent to login and nothing is submitted; after
                    // returning they must tap again, and the token is read afresh then.
                    Intent intent = new Intent(this,LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 获取团队详细信息
     */
    private void loadTeamDetail() {
        JSONObject params = new JSONObject();
        params.put("teamId",userId);
        // Unlike the two apply requests, this one passes no secret key and adds no token to the
        // method string, and it is made whether or not a token is stored.
        ServiceServletProxy.getDefault().request(
                "module=STW&action=MedicalTeamPatientAppl&method=getTeamDetailByQR",
                params,
                null,
                new ServiceServletProxy.Callback() {
                    @Override
                    public void success(Object result) {
                        JSONObject responseMap= (JSONObject)result;
                        onTeamDetailLoaded(responseMap);
                    }

                    public void onTeamDetailLoaded(JSONObject result) {
                        Logger.e(JSON.toJSONString(result), new Object[0]);
                        // A null result stops here, leaving the header, leader row and list as the
                        // layout defines them.
                        if(result == null||"".equals(result)){
                            return;
                        }
                        String teamName = result.getString("name");
                        String teamImageUri = result.getString("teamImageUri");
                        String hospital = result.getString("institutionName");
                        JSONArray array = result.getJSONArray("staff");
                        // The staff array is serialized back to text and parsed as a typed list of
                        // DoctorProInfoTeamBean.
                        staffList = JSON.parseArray(JSONArray.toJSONString(array), DoctorProInfoTeamBean.class);
                        // The team image is requested only for a non-empty URI; otherwise
                        // finddoctorIv keeps its layout image.
                        if(teamImageUri!=null&&!teamImageUri.equals("")){
                            FileImageView.getFileImageView(ApplyDoctorTeamActivity.this,teamImageUri,R.mipmap.icon_geren_list_touxiang, finddoctorIv);
                        }
                        DoctorProInfoTeamBean leaderDoctor = null;
                        // Any exception while sorting the staff is printed and swallowed; members
                        // added before it stay in memberList and the screen is still filled.
                        try {
                            if (staffList != null) {
                                memberList.clear();
                                for (int i = 0; i < staffList.size(); i++) {
                                    // Staff with a null role code are dropped: they become neither
                                    // leader nor member.
                                    if (staffList.get(i).getRoleCode() != null) {
                                        // The first staff whose role code contains "1" becomes
                                        // leader and any later match joins the members. Example:
                                        // role codes "2", "1", "13", null give leader index 1,
                                        // members indices 0 and 2, and index 3 is skipped;
                                        // contains is a substring test, so "13" counts as a match.
                                        if(staffList.get(i).getRoleCode().contains("1")){
                                            if (leaderDoctor != null) {
                                                memberList.add(staffList.get(i));
                                            } else {
                                                leaderDoctor = staffList.get(i);
                                            }
                                        }else{
                                            memberList.add(staffList.get(i));
                                        }

                                    }
                                }
                            }
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The all-doctors label appears only when at least one member is listed.
                        if (memberList.size() == 0) {
                            alldoctor.setVisibility(View.GONE);
                        } else {
                            alldoctor.setVisibility(View.VISIBLE);
                        }
                        // The layout manager and a new adapter are set on every load; nested
                        // scrolling is turned off so the list does not take part in nested
                        // scrolling with an enclosing scroll container.
                        mRvList.setLayoutManager(new LinearLayoutManager(ApplyDoctorTeamActivity.this, LinearLayoutManager.VERTICAL, false));
                        mRvList.setHasFixedSize(true);
                        mRvList.setNestedScrollingEnabled (false) ;
                        adapter = new DoctorAdapter(R.layout.item_apply_doctor_list, memberList);
                        mRvList.setAdapter(adapter);
                        finddoctorName.setText(teamName);
                        finddoctorHospital.setText(hospital);
                        // With a leader, the expert row shows name, title, hospital and portrait;
                        // without one, the row is hidden and tvLeaderDoctorState is shown instead.
                        if (leaderDoctor != null) {
                            if (!TextUtils.isEmpty( leaderDoctor.getJobTitleName())) {
                                // Name and title are joined by two spaces; an empty or null title
                                // shows the name alone, the same format the adapter uses for
                                // members.
                                tvNameExpert.setText(leaderDoctor.getName() + "  " + leaderDoctor.getJobTitleName());
                            } else {
                                tvNameExpert.setText(leaderDoctor.getName());
                            }
                            tvHospitalNameExpert.setText(leaderDoctor.getInstitutionName());
                            if (!TextUtils.isEmpty(leaderDoctor.getPortraitUri())) {
                                FileImageView.getFileCircleImageView(ApplyDoctorTeamActivity.this, leaderDoctor.getPortraitUri(), R.drawable.icon_sy_touxiang, ivDoctorExpert);
                            } else {
                                ivDoctorExpert.setImageResource(R.drawable.icon_sy_touxiang);
                            }
                        }else{
                            rlLeaderDoctor.setVisibility(View.GONE);
                            tvLeaderDoctorState.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged; the screen keeps its layout defaults and the
                        // user sees no message.
                        Log.error(this,e);
                    }
                });
    }

    /**
     * Extends the raw BaseQuickAdapter, so convert receives Object and casts each item; its data
     * is memberList from the team detail load.
     */
    public class DoctorAdapter extends BaseQuickAdapter {


        public DoctorAdapter(int layoutResId, List<DoctorProInfoTeamBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The cast holds because the adapter is only built over memberList, a list of
            // DoctorProInfoTeamBean.
            DoctorProInfoTeamBean DoctorBean = (DoctorProInfoTeamBean) item;
            bindMember(helper, DoctorBean);
        }

        protected void bindMember(BaseViewHolder helper, DoctorProInfoTeamBean item) {
            if (!TextUtils.isEmpty(item.getJobTitleName())) {
                helper.setText(R.id.tv_name, item.getName() + "  " + item.getJobTitleName());
            } else {
                helper.setText(R.id.tv_name, item.getName());
            }
            // setGone's flag is the visibility: members whose type is "本院" hide the hospital name
            // and its divider, others show both along with their institution name.
            if ("本院".equals(item.getMemberType())) {
                helper.setGone(R.id.tv_hospital_name, false);
                helper.setGone(R.id.view_line, false);
            } else {
                helper.setGone(R.id.tv_hospital_name, true);
                helper.setGone(R.id.view_line, true);
                helper.setText(R.id.tv_hospital_name, item.getInstitutionName());
            }
            // A missing portrait falls back to the same default drawable passed as the load
            // placeholder.
            if (!TextUtils.isEmpty(item.getPortraitUri())) {
                FileImageView.getFileCircleImageView(ApplyDoctorTeamActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.iv_doctor));
            } else {
                helper.setImageResource(R.id.iv_doctor, R.drawable.icon_sy_touxiang);
            }
        }
    }
    /**
     * 申请加入团队
     */
    public void applyToTeam() {
        // Patient id, not the team id: this local shadows the field, and this.userId below
        // supplies teamId.
        String userId = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.SecretKey, null);
        // The token is read again and appended to the method string; onClick only reaches this
        // path after finding a non-null token.
        String method = "module=STW&action=MedicalTeamPatientAppl&method=applyMedicalTeamByQR&token=" + SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId",userId);
        params.put("teamId",this.userId);
        // Unlike the team detail request, this one passes the stored secret key.
        ServiceServletProxy.getDefault().request(
                method,
                params,
                secretKey,
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult result) {
                        SendResult responseMap= (SendResult)result;
                        handleApplyResult(responseMap);
                    }

                    public void handleApplyResult(SendResult res) {
                        // A null response counts as a failed application.
                        if(res == null) {
                            Toast.makeText(ApplyDoctorTeamActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // processResult is compared as the string "true"; on success the screen
                        // closes, and any other value shows the server's message or, if it has
                        // none, a fallback toast.
                        if("true".equals(res.getProcessResult())){
                            finish();
                        }else{
                            if(res.getErrorMessage()!=null){
                                Toast.makeText(ApplyDoctorTeamActivity.this, res.getErrorMessage(), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(ApplyDoctorTeamActivity.this, "请勿重复添加医护团队", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Errors are only logged, with no toast, so the screen stays open.
                        Log.error(this,e);
                    }
                });

    }
    /**
     * 申请前校验
     */
    public void checkApplication() {
        // Same patient id, secret key and token as applyToTeam, so both requests identify the
        // patient the same way.
        String userId = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.SecretKey, null);
        String method = "module=STW&action=MedicalTeamPatientAppl&method=queryTeamPatientAppl&token=" + SharedPreferencesUtil.getInstance(ApplyDoctorTeamActivity.this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId",userId);
        params.put("teamId",this.userId);
        ServiceServletProxy.getDefault().request(
                method,
                params,
                secretKey,
                new ServiceServletProxy.Callback<SendResult>() {
                    @Override
                    public void success(SendResult result) {
                        SendResult responseMap= (SendResult)result;
                        handleQueryResult(responseMap);
                    }

                    public void handleQueryResult(SendResult res) {
                        if(res == null) {
                            Toast.makeText(ApplyDoctorTeamActivity.this, "申请失败", Toast.LENGTH_LONG).show();
                            return;
                        }

                        // The check gates the application: only a "true" processResult leads to
                        // applyToTeam, so a successful join takes two requests; the failure
                        // branches mirror applyToTeam's.
                        if("true".equals(res.getProcessResult())){
                            applyToTeam();
                        }else{
                            if(res.getErrorMessage()!=null){
                                Toast.makeText(ApplyDoctorTeamActivity.this, res.getErrorMessage(), Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(ApplyDoctorTeamActivity.this, "请勿重复添加医护团队", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // A failed check is only logged, and no application is sent.
                        Log.error(this,e);
                    }
                });

    }

}
