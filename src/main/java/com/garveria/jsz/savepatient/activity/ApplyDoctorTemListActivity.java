/*
 * Shows the patient's linked doctors and nurses, care teams and departments in a pull-to-refresh
 * list, or an empty-state message with a tappable scan link when there are none. onCreate inflates
 * the layout and binds the views, then setupViews sets up the title bar, list, adapter and refresh
 * listener and starts the first load. loadDoctorList posts one request for up to 100 entries; its
 * callback either shows the empty state or refills the teamList the adapter was built on and
 * notifies it. TeamListAdapter picks one of three row layouts from each entry's type, and each
 * row's click opens the matching detail screen.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ApplyDoctorTeamListBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 *  功能为显示当前的医疗团队、医生和科室
 */
public class ApplyDoctorTemListActivity extends AppCompatActivity {


    /**
     * These fields are filled by ButterKnife.inject in onCreate and are null before it; the
     * generated injector assigns them directly, so they must stay visible to it within the
     * package.
     */
    @InjectView(R.id.mydoctorinfo_iv)
    ImageView mydoctorinfoIv;
    @InjectView(R.id.mydoctorinfo_rl)
    RelativeLayout mydoctorinfoRl;
    @InjectView(R.id.rv)
    RecyclerView rv;
    @InjectView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @InjectView(R.id.no_doctor)
    TextView noDoctor;
    @InjectView(R.id.no_doctor_iv)
    ImageView nodoctorIv;
    @InjectView(R.id.activity_apply_doctor_tem_list)
    RelativeLayout activityApplyDoctorTemList;
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.history_service_rl)
    RelativeLayout historyServiceRl;

    /**
     * Set back to 1 before every request; load-more is disabled and one page of 100 is asked for,
     * so it never advances past 1.
     */
    private int pageIndex=1;  //请求的页码
    private ApplyDoctorTemListActivity.TeamListAdapter adapter;
    /**
     * The adapter is constructed on this same list object, so new data is written by clearing and
     * refilling it in place rather than assigning a new list.
     */
    private List<ApplyDoctorTeamListBean> teamList = new ArrayList<ApplyDoctorTeamListBean>(); //列表数据


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with no parent and then set as the whole content view.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_apply_doctor_tem_list, null);
        setContentView(view);
        StatusBarUtils.setStatusBar(this);
        // Must follow setContentView, because the injector finds views in the current content, and
        // must precede setupViews, which uses the bound fields.
        ButterKnife.inject(this);
        setupViews();
    }

    private void setupViews() {
        tvTitleBarText.setText("我的医生/护师/团队/科室");
        tvTitleBarRight.setVisibility(View.GONE);
        // The history row opens the list screen for removed entries.
        historyServiceRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ApplyDoctorTemListActivity.this,ApplyDoctorTemListRemoveActivity.class);
                startActivity(intent);
            }
        });
        // This first color scheme is replaced by the later setColorSchemeColors call in the same
        // method, so only the later color is shown.
        swipeLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));
        // A one-pixel divider in the edit-text stroke color is drawn between rows.
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        rv.setLayoutManager(linearLayoutManager);
        rv.addItemDecoration(dividerLine);
        rv.setHasFixedSize(true);
        // With nested scrolling off, the RecyclerView does not pass scroll gestures to a scrolling
        // parent.
        rv.setNestedScrollingEnabled(false);
        SpannableString spannableString = new SpannableString("你还没有关联医生/护士，也没有加入团队、科室。"
                        + "您可以扫描康宁汇医生/护士的二维码申请关联，或者扫描康宁汇医护团队的二维码申请加入团队。"
                        + "如果您是住院病人，可以扫描科室联系人的二维码，方便医护人员对您进行健康指导");
        // Offsets 26 to 28, end exclusive, cover the two characters 扫描 ("scan"); only they open
        // the scanner when tapped.
        spannableString.setSpan(scanSpan, 26, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(spannableString);
        // LinkMovementMethod is what lets the TextView deliver taps to the ClickableSpan; without
        // it the span only changes the drawing.
        noDoctor.setMovementMethod(LinkMovementMethod.getInstance());
        noDoctor.setText(builder);
        // The adapter must exist before loadDoctorList runs, since that method calls
        // adapter.setEnableLoadMore first.
        adapter = new TeamListAdapter(teamList);
        rv.setAdapter(adapter);
        swipeLayout.setColorSchemeColors(Color.parseColor("#2ac8c2"));
        //设置下拉刷新监听
        setRefreshListener();
        // The spinner is started by hand because this first load is called directly, not through a
        // pull gesture.
        swipeLayout.setRefreshing(true);
        //加载我的医生/团队/科室列表
        loadDoctorList();
    }
    /**
     *点击事件
     */
    @OnClick({R.id.mydoctorinfo_rl,R.id.iv_title_bar_left})
    public void onClick(View view) {
        // Only the two ids bound with click handlers reach here; any other id does nothing.
        switch (view.getId()) {
            case R.id.mydoctorinfo_rl:
                Intent intent = new Intent(ApplyDoctorTemListActivity.this,ApplyDoctorTemListDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置下拉刷新的监听
     */
    private void setRefreshListener() {
        // Each pull reloads the whole list from page 1 rather than adding to it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDoctorList();
            }
        });
    }

    //二维码扫一扫
    ClickableSpan scanSpan = new ClickableSpan() {
        @Override
        public void onClick(View view) {
            // Clearing the highlight color stops the TextView from tinting the tapped text.
            disableHighlight(view);
            startActivity(new Intent(ApplyDoctorTemListActivity.this, ZBarActivity.class));
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets the default link styling first; the lines below override its
            // color and keep the underline.
            super.updateDrawState(ds);
            //设置文字的颜色
            ds.setColor(Color.parseColor("#1d99f1"));
            //显示下划线
            ds.setUnderlineText(true);
            //去掉阴影
            ds.clearShadowLayer();
        }
    };
    /**
     * 加载我的医生/团队/科室列表
     */
    private void loadDoctorList() {
        // Load-more is turned off for every request, so the adapter never asks for a second page.
        pageIndex=1;
        adapter.setEnableLoadMore(false);
        // 异步网络请求调用
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        // The stored token is appended to the service query string; the other values go into the
        // JSON body.
        String serviceUri = "module=STW&action=DoctorPatient&method=myDoctorList2&token=";
        String tokenId = SharedPreferencesUtil.getInstance(ApplyDoctorTemListActivity.this).getString(Constants.TokenId, null);
        serviceUri = serviceUri + tokenId;

        String patientId = SharedPreferencesUtil.getInstance(ApplyDoctorTemListActivity.this).getString(Constants.PatientId, null);
        // The secret key is not sent as a parameter but handed to proxy.request along with them.
        String secretKey = SharedPreferencesUtil.getInstance(ApplyDoctorTemListActivity.this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("pageIndex",pageIndex);
        params.put("pageSize",100);
        params.put("patientId",patientId);
        // type is sent as the string "1", not a number.
        params.put("type","1");
        proxy.request(serviceUri, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                // The success payload is cast to JSONArray; any other payload type throws
                // ClassCastException at this cast.
                handleResponse((JSONArray) data);
            }

            @Override
            public void error(SystemException e) {
                // A failed request hides the list and shows the empty state but leaves teamList as
                // it was, so earlier rows reappear only after a later successful load.
                Logger.d(e);
                rv.setVisibility(View.GONE);
                swipeLayout.setRefreshing(false);
                noDoctor.setVisibility(View.VISIBLE);
                nodoctorIv.setVisibility(View.VISIBLE);
            }

            public void handleResponse(JSONArray data) {
                Logger.e(JSON.toJSONString(data), new Object[0]);
                // A null or zero-length array is treated the same as having no doctors, teams or
                // departments.
                if (data == null || data.size() == 0) {
                    noDoctor.setVisibility(View.VISIBLE);
                    nodoctorIv.setVisibility(View.VISIBLE);
                    swipeLayout.setRefreshing(false);
                    rv.setVisibility(View.GONE);
                } else {
                    rv.setVisibility(View.VISIBLE);
                    noDoctor.setVisibility(View.GONE);
                    nodoctorIv.setVisibility(View.GONE);
                    // The untyped array is turned back into a JSON string and parsed again to get
                    // ApplyDoctorTeamListBean objects.
                    String json = JSONArray.toJSONString(data);
                    List<ApplyDoctorTeamListBean> bean = JSON.parseArray(json, ApplyDoctorTeamListBean.class);
                    // The list is cleared before copying so a reload replaces the old rows instead
                    // of appending duplicates.
                    teamList.clear();
                    for (int i = 0; i < bean.size(); i++) {
                        teamList.add(bean.get(i));
                    }
                    adapter.notifyDataSetChanged();
                    // The spinner is stopped in both branches, so it also ends when the manual
                    // start in setupViews leads to an empty result.
                    swipeLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        // Returning to the activity only installs a new refresh listener that does the same thing;
        // the list is not reloaded until the user pulls.
        super.onRestart();
        //设置下拉刷新监听
        setRefreshListener();
    }

    /**
     * Only TextViews carry a highlight color, so any other view is left unchanged.
     */
    private void disableHighlight(View v) {
        if (v instanceof TextView) ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
    //适配器
    public class TeamListAdapter extends BaseQuickAdapter {

        /**
         * The adapter is declared with a raw type, so every item arrives as Object and is cast
         * here; the list holds only beans parsed in handleResponse.
         */
        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            convertItem(holder, (ApplyDoctorTeamListBean) item);
        }

        public TeamListAdapter(List data) {
            super(data);
            //设置多类型代理，提供多种布局
            setMultiTypeDelegate(new MultiTypeDelegate<ApplyDoctorTeamListBean>() {
                // Each entry's consultationType picks its row type. For example, "team" gives 1
                // and item_mymedicalteam, "section" gives 3 and item_mydepartment, and null or any
                // other value gives 2 and item_myapplydoctor. Calling equals on the literal keeps
                // a null type from throwing.
                @Override
                protected int getItemType(ApplyDoctorTeamListBean bean) {
                    if ("team".equals(bean.getConsultationType())) {
                        return 1;
                    } else if ("section".equals(bean.getConsultationType())) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            });
            //通过多重布局适配器提供加载不同的布局类型
            getMultiTypeDelegate().registerItemType(1, R.layout.item_mymedicalteam)
                    .registerItemType(2, R.layout.item_myapplydoctor)
                    .registerItemType(3, R.layout.item_mydepartment);
        }

        protected void convertItem(BaseViewHolder helper, final ApplyDoctorTeamListBean item) {
            // Rows are recycled between items of the same type, so each case sets every view and
            // listener it uses instead of relying on earlier state.
            switch (helper.getItemViewType()) {
                //设置由团队组成的子布局的展现信息
                case 1:
                    helper.setText(R.id.myapplydoctor_name, item.getName());
                    helper.setText(R.id.myapplydoctor_pro, item.getServiceType());
                    helper.setText(R.id.myapplydoctor_hospital, item.getInstitutionName());
                    // The confirm marker is never shown on team rows.
                    helper.setVisible(R.id.myapplydoctor_sure, false);
                    // A non-empty image URI loads a circular image with the team icon as fallback;
                    // null or "" shows the team icon directly.
                    if (item.getTeamImageUri() != null && !item.getTeamImageUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext,item.getTeamImageUri(), R.drawable.icon_sy_tuan_rec, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                    } else {
                        helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_tuan_rec);
                    }
                    // delete_tv is shown when state is "-1" or a quit time is present, and set
                    // gone otherwise; every branch sets it so a reused row does not keep the
                    // previous item's visibility.
                    if ("-1".equals(item.getState())) {
                        helper.setGone(R.id.delete_tv, true);
                    } else    if (!TextUtils.isEmpty(item.getQuitDateTime())) {
                        helper.setGone(R.id.delete_tv, true);
                    } else {
                        helper.setGone(R.id.delete_tv, false);

                    }

                    View relativeLayout1 = helper.getView(R.id.rl);
                    // The listener is replaced on every bind, so a recycled row opens the item it
                    // currently shows.
                    relativeLayout1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ApplyDoctorTemListActivity.this, DoctorTeamDetailActivity.class);
                            intent.putExtra("doctorUserId",item.getDoctorUserId());
                            intent.putExtra("teamId", item.getTeamId());
                            // A recorded quit time makes the detail screen receive state "-1"
                            // whatever the entry's own state is.
                            if (!TextUtils.isEmpty(item.getQuitDateTime())) {
                                intent.putExtra("state","-1");
                            } else{
                                intent.putExtra("state", item.getState());
                            }
                            intent.putExtra("startList","startList");
                            startActivity(intent);
                        }
                    });
                    break;
                //设置由医顾组成的子布局的展现信息
                case 2:
                    helper.setText(R.id.myapplydoctor_name, item.getName());
                    helper.setText(R.id.myapplydoctor_hospital, item.getInstitutionName());
                    helper.setText(R.id.myapplydoctor_pro,item.getDoctorJobTitle());
                    helper.setVisible(R.id.myapplydoctor_sure,true);
                    // The earlier call makes the marker visible and this one hides it again, so it
                    // ends up hidden.
                    helper.setVisible(R.id.myapplydoctor_sure, false);
                    // Nurses get the nurse icon as placeholder and fallback; every other user type
                    // gets the generic portrait icon.
                    if ("nurse".equals(item.getUserTypeCode())) {
                        if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                            FileImageView.getFileCircleImageView(mContext,item.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                        } else {
                            helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_hs);
                        }
                    } else {
                        if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                            FileImageView.getFileCircleImageView(mContext,item.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.myapplydoctor_iv));
                        } else {
                            helper.setImageResource(R.id.myapplydoctor_iv, R.drawable.icon_sy_touxiang);
                        }
                    }
                    View relativeLayout2 = helper.getView(R.id.rl);
                    relativeLayout2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Doctor and nurse rows open the web activity with doctorInfo "1",
                            // passing the doctor's id and user type.
                            Intent intent = new Intent(ApplyDoctorTemListActivity.this, MyOrderPayWebActivity.class);
                            intent.putExtra("doctorInfo","1");
                            intent.putExtra("doctorUserId",item.getDoctorUserId());
                            intent.putExtra("userTypeCode",item.getUserTypeCode());
                            intent.putExtra("startMain","startMain");
                            startActivity(intent);
                        }
                    });
                    break;
                case 3:
                    helper.setText(R.id.mydepartment_name,item.getInstitutionName());
                    if (item.getImageUri() != null && !item.getImageUri().equals("")) {
                        FileImageView.getFileCircleImageView(mContext,item.getImageUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.mydepartment_iv));
                    } else {
                        helper.setImageResource(R.id.mydepartment_iv, R.drawable.icon_sy_touxiang);
                    }
                    //token
                    final String authToken= MyApplication.getLoginInfo().getTokenId();
                    //密钥
                    final String secretKey= MyApplication.getLoginInfo().getSecretKey();
                    final String patientId=MyApplication.getLoginInfo().getPatientId();
                    final String patientUserId=MyApplication.getLoginInfo().getPatientUserId();
                    View relativeLayout3 = helper.getView(R.id.rl);
                    relativeLayout3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The page address is built at tap time from the captured login values
                            // and this row's institution code, all sent as query parameters.
                            String url = "https://app.example/web/mobile/new_patient/departmentInformation/departmentInformation.html?" +
                                    "&patientUserId="+patientUserId+"&secretKey="+secretKey+
                                    "&tokenId="+authToken + "&patientId=" + patientId+
                                    "&institutionCode="+item.getInstitutionCode();
                            Intent intent = new Intent(ApplyDoctorTemListActivity.this, MyOrderPayWebActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });
                    break;

            }
        }
    }

}
