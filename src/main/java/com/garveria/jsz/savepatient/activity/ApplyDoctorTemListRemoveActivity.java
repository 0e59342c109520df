/*
 * Shows the patient's 历史服务 list, whose rows carry a 解除关联时间 label. onCreate inflates the layout and
 * injects the views, then initView sets up the RecyclerView and calls loadUnbindList.
 * loadUnbindList posts the stored patientId, token and secretKey to the server. On success the
 * JSON array becomes ApplyDoctorTeamListBean objects shown through ApplyDoctorTeamAdapter; on an
 * empty result or an error only the empty-state text is shown. Tapping a row with a team service
 * opens ApplyDoctorTeamDetailActivity by teamId, while other rows go through openDoctorPage to
 * MyOrderPayWebActivity. teamList and adapter are shared by the network callback and the item
 * click listener.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class ApplyDoctorTemListRemoveActivity extends AppCompatActivity {

    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.no_apply)
    TextView noApply;
    @InjectView(R.id.activity_apply_doctor_tem_list_detail)
    RelativeLayout activityApplyDoctorTemListDetail;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    /**
     * Null until the server returns a non-empty list; each later non-empty result replaces it with
     * a new adapter.
     */
    private ApplyDoctorTeamAdapter adapter;
    /**
     * The item click listener indexes this list by adapter position, so it must stay the very list
     * the adapter was built from.
     */
    private List<ApplyDoctorTeamListBean> teamList;
    /**
     * Holds this activity so the anonymous callbacks can build intents without naming the outer
     * class.
     */
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_apply_doctor_tem_list_detail, null);
        setContentView(view);
        StatusBarUtils.setStatusBar(this);
        // Injection needs the content view set just above, and initView relies on the injected
        // fields, so these three steps must stay in this order.
        ButterKnife.inject(this);
        context = this;
        initView();
    }

    private void initView() {
        tvTitleBarRight.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        // Draws a 1-pixel line in editTextStrokeColor between rows.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);

        tvTitleBarText.setText("历史服务");
        noApply.setText("暂无历史服务");
        // The request starts at once; until its callback runs, the list stays empty and the
        // empty-state text keeps its layout default.
        loadUnbindList();

    }

    @OnClick(R.id.iv_title_bar_left)
    public void onClick() {
        finish();
    }

    /**
     * 加载解除关联列表
     */
    private void loadUnbindList() {
        // All three values are read with a null default and passed on unchecked; the token travels
        // in the query string and the patientId in the JSON body.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String url = "module=STW&action=DoctorPatientUnbind&method=getUnbindDoctorNurseTeam&token=" + token;
        JSONObject data = new JSONObject();
        data.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, data, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The success payload is expected to be a JSON array; the cast assumes that shape.
                handleTeamList((JSONArray) data);
            }

            private void handleTeamList(JSONArray data) {
                // A null or zero-size payload counts as empty: the empty-state text is shown and
                // no adapter is set, so any rows shown earlier stay.
                if (data != null && data.size() > 0) {
                    noApply.setVisibility(View.GONE);
                    // Re-serializes the array and parses it back with fastjson so each element
                    // becomes a typed bean.
                    teamList = JSON.parseArray(JSON.toJSONString(data), ApplyDoctorTeamListBean.class);
                    Logger.json(JSON.toJSONString(data));
                    adapter = new ApplyDoctorTeamAdapter(teamList);
                    rv.setAdapter(adapter);
                    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter bindServiceNumberDialog, View view, int position) {
                            // Position n maps to bean n because the adapter was built from this
                            // same list.
                            ApplyDoctorTeamListBean bean = teamList.get(position);
                            // A non-empty teamService marks a team row, which opens by teamId; any
                            // other row is treated as a single person and goes to that person's
                            // page, with the doctor user id passed in both id slots.
                            if (!TextUtils.isEmpty((bean.getTeamService()))) {
                                Intent intent1 = new Intent(context, ApplyDoctorTeamDetailActivity.class);
                                intent1.putExtra("teamId", bean.getTeamId());
                                startActivity(intent1);
                            } else {
                                openDoctorPage(bean.getDoctorUserId(), bean.getDoctorName(), bean.getDoctorUserId());
                            }
                        }
                    });
                } else {
                    noApply.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are logged and shown the same way as an empty list.
                Log.error(this, e);
                noApply.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 进入医生主页
     */
    private void openDoctorPage(String doctorUserId, String doctorName, String doctorUserId2) {
        // Both values must be non-empty before the linked-doctor test is tried; a missing value
        // falls to the plain-profile extras below.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String myDoctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, "");
        Intent intent = new Intent();
        if (!TextUtils.isEmpty(myDoctorId) && !TextUtils.isEmpty(patientId)) {
            // A plain substring test: myDoctorId must contain both patientId and doctorUserId as
            // text. For example, a stored value "p1_d7" with patientId "p1" and doctorUserId "d7"
            // gives doctorInfo "1" and the extra startMain.
            if (myDoctorId.contains(patientId) && myDoctorId.contains(doctorUserId)) {//主动关联医生
                intent.setClass(context, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
                intent.putExtra("startMain", "startMain");
            } else {
                //没有关联此医生或者没有主动关联任何医生
                intent.setClass(context, MyOrderPayWebActivity.class);
                // This branch and the outer else put identical extras, doctorInfo "9" without
                // startMain, so unlinked and unknown cases open the page the same way.
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("userTypeCode", "doctor");
            }
        } else {
            intent.setClass(context, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("doctorUserId", doctorUserId);
            intent.putExtra("userTypeCode", "doctor");
        }
        // These extras are added whichever branch ran above.
        intent.putExtra("doctorId", doctorUserId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorLoginType", true);
        // A later putExtra with the same key replaces the earlier value, so a non-empty
        // doctorUserId2 wins. From the only caller both ids are equal, which leaves the value
        // unchanged.
        if (doctorUserId2 != null && !"".equals(doctorUserId2)) {
            intent.putExtra("doctorUserId", doctorUserId2);
        } else {
            intent.putExtra("doctorUserId", doctorUserId);
        }
        startActivity(intent);
    }

    /**
     * Binds each bean to a row. getItemType returns 1 for every bean, so every row is built from
     * item_myteammainremove.
     */
    public class ApplyDoctorTeamAdapter extends BaseQuickAdapter<ApplyDoctorTeamListBean, BaseViewHolder> {

        public ApplyDoctorTeamAdapter(List<ApplyDoctorTeamListBean> data) {
            super(data);
            setMultiTypeDelegate(new MultiTypeDelegate<ApplyDoctorTeamListBean>() {
                @Override
                protected int getItemType(ApplyDoctorTeamListBean model) {
                    return 1;
                }
            });
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.item_myteammainremove)
                    .registerItemType(2, R.layout.item_myapplydoctor);
        }

        @Override
        protected void convert(BaseViewHolder helper, ApplyDoctorTeamListBean doctorTeamListBean) {
            helper.setText(R.id.myapplydoctor_name, doctorTeamListBean.getName());
            // jobTitle is hidden on every row.
            helper.setVisible(R.id.jobTitle, false);
            // Both the text and the visibility are set in each case, because view holders are
            // reused across rows and would otherwise keep another row's service text.
            if (!TextUtils.isEmpty(doctorTeamListBean.getTeamService())) {
                helper.setVisible(R.id.myapplydoctor_pro, true);
                helper.setText(R.id.myapplydoctor_pro, doctorTeamListBean.getTeamService());
            } else {
                helper.setText(R.id.myapplydoctor_pro, "");
                helper.setVisible(R.id.myapplydoctor_pro, false);
            }

            helper.setText(R.id.myapplydoctor_hospital, doctorTeamListBean.getInstitutionName());
            // The prefix is followed by getTime2, and the label is made visible on every row.
            helper.setText(R.id.time, "解除关联时间：" + doctorTeamListBean.getTime2());
            helper.setVisible(R.id.time, true);
            // Picks the icon in order. Team rows use teamImageUri with the team placeholder.
            // Otherwise rows whose userTypeCode is exactly "nurse" use portraitUri with the nurse
            // icon, and all others use portraitUri with the default avatar. A null or empty URI
            // sets the placeholder directly, so every recycled row gets a fresh image.
            if (!TextUtils.isEmpty(doctorTeamListBean.getTeamService())) {
                if (doctorTeamListBean.getTeamImageUri() != null && !doctorTeamListBean.getTeamImageUri().equals("")) {
                    // Hands the URI, the placeholder drawable and the target ImageView to
                    // FileImageView.
                    FileImageView.getFileCircleImageView(mContext, doctorTeamListBean.getTeamImageUri(), R.drawable.icon_sy_tuan_rec, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                } else {
                    helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            } else {
                if ("nurse".equals(doctorTeamListBean.getUserTypeCode())) {
                    if (doctorTeamListBean.getPortraitUri() != null && !doctorTeamListBean.getPortraitUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext, doctorTeamListBean.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                    } else {
                        helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_hs);
                    }
                } else {
                    if (doctorTeamListBean.getPortraitUri() != null && !doctorTeamListBean.getPortraitUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext, doctorTeamListBean.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                    } else {
                        helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
                    }
                }
            }
        }
    }

}
