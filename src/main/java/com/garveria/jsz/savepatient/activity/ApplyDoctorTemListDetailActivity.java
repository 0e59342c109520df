/*
 * Shows the patient's applications to doctors, nurses and care teams as a list, or an empty-state
 * message whose scan link opens ZBarActivity. onCreate inflates the layout, binds the view fields
 * through ButterKnife, then calls initView, which sets up the list and title and ends with
 * loadApplyList. loadApplyList reads the patient id, token and key from SharedPreferencesUtil and
 * sends a request through ServiceServletProxy. Its callback either hides the empty view and
 * installs an ApplyDoctorAdapter over the parsed beans, or shows the empty view. The adapter picks
 * one of two row layouts for each item and fills in names, status text and colour, and images.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class ApplyDoctorTemListDetailActivity extends AppCompatActivity {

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
    @InjectView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    /**
     * Holds the beans parsed from the last successful non-error response. It stays null until
     * then, and each successful load replaces it along with adapter.
     */
    private List<ApplyDoctorTeamListBean> teamList;
    private ApplyDoctorAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater view = LayoutInflater.from(this);
        View db = view.inflate(R.layout.activity_apply_doctor_tem_list_detail, null);
        // The layout is inflated with no parent and then set as the content, so the ids exist
        // before inject looks them up.
        setContentView(db);
        StatusBarUtils.setStatusBar(this);
        BehavioralRecordUtil.doforwardFriends(ApplyDoctorTemListDetailActivity.this, "05000501");
        // Must run after setContentView so the ids resolve, and before initView, which
        // dereferences the bound fields straight away.
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        // Hides the right-hand title text, leaving only the back button and the title on the title
        // bar.
        tvTitleBarRight.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(manager);
        DividerLine divide = new DividerLine(LinearLayoutManager.VERTICAL);
        divide.setSize(1);
        divide.setColor(getResources().getColor(R.color.editTextStrokeColor));
        // Draws a size-1 divider in editTextStrokeColor between the vertical rows.
        rv.addItemDecoration(divide);
        tvTitleBarText.setText("我的申请");
        SpannableString spannableString = new SpannableString("暂无申请，您可以扫描康安通医生/护士的二维码申请关联或者康安通医护团队的二维码申请加入团队");
        // "扫描" is the clickable part that opens the scanner
        spannableString.setSpan(clickSpan, 8, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the span never reach clickSpan.onClick and the link
        // text is inert.
        noApply.setMovementMethod(LinkMovementMethod.getInstance());
        noApply.setText(spannableString);
        // Called last so rv already has its layout manager and divider when the callback sets an
        // adapter.
        loadApplyList();
    }

    @OnClick(R.id.iv_title_bar_left)
    public void onClick() {
        finish();
    }

    private void loadApplyList(){
        // A missing preference yields null. A null patientId is sent as-is, and a null token is
        // concatenated into the query as the text "null".
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("patientId",patientId);
        String api = "module=STW&action=DoctorPatientApplication&method=myApplicationList2&token=" + tokenId;
        ServiceServletProxy.getDefault().request(api, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The payload is cast straight to JSONArray, so a non-array result would throw
                // ClassCastException here.
                handleResponse((JSONArray) data);
            }

            public void handleResponse(JSONArray ret) {
                // There are three outcomes. A null or empty array shows the empty view. A
                // non-empty array whose serialized text contains "errorMessage" anywhere, e.g.
                // [{"errorMessage":"x"}], also shows it. Anything else becomes the list. In both
                // empty cases rv keeps whatever adapter it had before.
                if (ret != null && ret.size() > 0) {
                    mLlEmptyView.setVisibility(View.GONE);
                    String json = JSON.toJSONString(ret);
                    if (json.contains("errorMessage")) {
                        mLlEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mLlEmptyView.setVisibility(View.GONE);
                        // Each JSON object is mapped onto ApplyDoctorTeamListBean by field name
                        // before a fresh adapter replaces the old one.
                        teamList = JSON.parseArray(JSON.toJSONString(ret), ApplyDoctorTeamListBean.class);
                        adapter = new ApplyDoctorAdapter(teamList);
                        rv.setAdapter(adapter);
                    }
                } else {
                    mLlEmptyView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void error(SystemException exception) {
                // A failure is logged and shows the empty view; nothing retries the request.
                Log.error(this, exception);
                mLlEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Uses the raw BaseQuickAdapter type, so items arrive as Object and convert casts each one to
     * ApplyDoctorTeamListBean.
     */
    public class ApplyDoctorAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (ApplyDoctorTeamListBean) item);
        }

        public ApplyDoctorAdapter(List data) {
            super(data);
            // A consultation type of "team" maps to type 1. Any other value, including null, maps
            // to type 2, because "team".equals tolerates null.
            setMultiTypeDelegate(new MultiTypeDelegate<ApplyDoctorTeamListBean>() {
                @Override
                protected int getItemType(ApplyDoctorTeamListBean bean) {
                    String consultationType = bean.getConsultationType();
                    if ("team".equals(consultationType)) {
                        return 1;
                    } else {
                        return 2;
                    }
                }
            });
            // These type numbers must match the ones getItemType returns: 1 uses
            // item_mymedicalteam and 2 uses item_myapplydoctor.
            getMultiTypeDelegate().registerItemType(1, R.layout.item_mymedicalteam)
                    .registerItemType(2, R.layout.item_myapplydoctor);
        }

        /**
         * Both row layouts share the myapplydoctor_* and jobTitle ids, so the same setters work
         * for either type.
         */
        protected void bindItem(BaseViewHolder helper, ApplyDoctorTeamListBean bean) {
            switch (helper.getItemViewType()) {
                case 1:
                    String consultationType = bean.getConsultationType();
                    if ("team".equals(consultationType)) {
                        // A team row shows the team name and hides the job title.
                        helper.setText(R.id.myapplydoctor_name, bean.getName());
                        helper.setVisible(R.id.jobTitle, false);
                    } else {
                        helper.setText(R.id.myapplydoctor_name, bean.getDoctorName());
                        helper.setVisible(R.id.jobTitle, true);
                    }
                    helper.setText(R.id.myapplydoctor_pro, bean.getServiceType());
                    helper.setText(R.id.myapplydoctor_hospital, bean.getInstitutionName());
                    helper.setText(R.id.jobTitle, bean.getJobTitleName());
                    // The state "1" shows awaiting confirmation in orange and "2" shows agreed in
                    // grey. Any other value, including null, shows rejected in red.
                    String state = bean.getState();
                    if ("1".equals(state)) {
                        helper.setText(R.id.myapplydoctor_sure, "待确认");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.rgb(255, 153, 0));
                    } else if ("2".equals(state)) {
                        helper.setText(R.id.myapplydoctor_sure, "已同意");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#b1b1b1"));
                    } else {
                        helper.setText(R.id.myapplydoctor_sure, "已拒绝");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#ff0000"));
                    }
                    // A null or empty team image URI uses the team icon directly. Otherwise a
                    // circular image is loaded with that icon as the placeholder.
                    if (bean.getTeamImageUri() != null && !bean.getTeamImageUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext, bean.getTeamImageUri(),
                                R.drawable.icon_sy_tuan_rec,
                                (ImageView) helper.getView(R.id.myapplydoctor_iv));
                    } else {
                        helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_tuan_rec);
                    }
                    break;
                case 2:
                    helper.setText(R.id.myapplydoctor_name, bean.getDoctorName());
                    helper.setText(R.id.myapplydoctor_hospital, bean.getInstitutionName());
                    helper.setText(R.id.myapplydoctor_pro, bean.getJobTitleName());
                    helper.setVisible(R.id.myapplydoctor_sure, true);
                    // Type 2 rows read getStatus rather than getState, with the same mapping: "1"
                    // pending, "2" agreed, anything else rejected.
                    String status = bean.getStatus();
                    if ("1".equals(status)) {
                        helper.setText(R.id.myapplydoctor_sure, "待确认");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.rgb(255, 153, 0));
                    } else if ("2".equals(status)) {
                        helper.setText(R.id.myapplydoctor_sure, "已同意");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#b1b1b1"));
                    } else {
                        helper.setText(R.id.myapplydoctor_sure, "已拒绝");
                        helper.setTextColor(R.id.myapplydoctor_sure, Color.parseColor("#ff0000"));
                    }
                    if (bean.getTeamImageUri() != null && !bean.getTeamImageUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext, bean.getTeamImageUri(),
                                R.drawable.icon_sy_tuan_rec,
                                (ImageView) helper.getView(R.id.myapplydoctor_iv));
                    } else {
                        helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_tuan_rec);
                    }
                    // For user type "nurse", a non-empty portrait URI is loaded with the nurse
                    // icon as placeholder, and the icon itself is used otherwise. All other user
                    // types use the generic avatar in the same way.
                    if ("nurse".equals(bean.getUserTypeCode())) {
                        if (bean.getPortraitUri() != null && !bean.getPortraitUri().equals("")) {
                            FileImageView.getFileCircleImageView(mContext, bean.getPortraitUri(),
                                    R.drawable.icon_sy_hs,
                                    (ImageView) helper.getView(R.id.myapplydoctor_iv));
                        } else {
                            helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_hs);
                        }
                    } else {
                        if (bean.getPortraitUri() != null && !bean.getPortraitUri().equals("")) {
                            FileImageView.getFileCircleImageView(mContext, bean.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                        } else {
                            helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This instance-field initializer runs when the activity is constructed, before onCreate, so
     * clickSpan already exists when initView attaches it to the text.
     */
    ClickableSpan clickSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // The highlight is cleared before leaving the screen so the tapped text does not stay
            // tinted.
            clearLinkHighlight(widget);
            startActivity(new Intent(ApplyDoctorTemListDetailActivity.this, ZBarActivity.class));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //设置链接文字颜色
            ds.setColor(Color.parseColor("#1d99f1"));
            //设置下划线   true为显示，false为不显示
            ds.setUnderlineText(true);
            // Removes any shadow layer the TextView's paint carries, so the link draws without
            // one.
            ds.clearShadowLayer();

        }
    };

    /**
     * Only TextView widgets are changed; their tap highlight is set to transparent, and any other
     * widget is left alone.
     */
    private void clearLinkHighlight(View widget) {
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }
}
