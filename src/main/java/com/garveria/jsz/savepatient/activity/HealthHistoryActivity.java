/*
 * Lists the patient's past health assessments in pages of ten, fetched from the
 * HealthAssessmentRec service through ServiceServletProxy with the stored patient id, secret key
 * and token. Opening the screen and pull-to-refresh both go through loadFirstPage, which replaces
 * the adapter data and switches between the list and an empty view. Scrolling to the end calls
 * loadPage for the next page, which appends. Both paths feed updateList, which advances pageIndex
 * and decides whether more pages may follow. A loadGeneration counter, bumped on each first-page
 * load, drops load-more responses that were started before a refresh.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HealthMainBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class HealthHistoryActivity extends AppCompatActivity {

    private RecyclerView recyclerView;

    private Context context;

    private RelativeLayout emptyLayout;
    private FrameLayout contentLayout;

    private SwipeRefreshLayout refreshLayout;

    private HealthHistoryAdapter adapter;


    private List<HealthMainBean> healthList = new ArrayList<>();
    /**
     * This is the next page to request, counted from 1. loadFirstPage resets it to 1, and
     * updateList advances it after each parsed response.
     */
    private int pageIndex = 1;
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_history);
        StatusBarUtils.setStatusBar(this);
        context = this;
        BehavioralRecordUtil.doforwardFriends(this, "02150202");
        initViews();
        initData();
    }

    private void initData() {
        setupViews();
    }

    private void initViews() {
        String isCanAssess=getIntent().getStringExtra("healthmanager");
        ImageView leftBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView centerView = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView rightIb = (TextView) findViewById(R.id.tv_title_bar_right);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        contentLayout = (FrameLayout) findViewById(R.id.fl);
        emptyLayout = (RelativeLayout) findViewById(R.id.rl);

        // 设置刷新小圈圈的颜色
        refreshLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));
        recyclerView = findViewById(R.id.rv);
        //添加分割线
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recyclerView.addItemDecoration(dividerLine);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, OrientationHelper.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        //左上角返回
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //标题栏的名字
        centerView.setText("历史评估记录");

        // Both branches hide the right title view, so the healthmanager extra makes no visible
        // difference.
        if (!TextUtils.isEmpty(isCanAssess)) {
            rightIb.setVisibility(View.GONE);
        } else {
            rightIb.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter's load-more listener calls this with the current pageIndex. The parameter
     * shadows the field, so the request uses the value passed in, while updateList later advances
     * the field.
     */
    public void loadPage(int pageIndex) {
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        //  密钥
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String methodName = "module=STW&action=HealthAssessmentRec&method=getPatientHealthHistory&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);

        // The generation is captured here so that a response arriving after a refresh has started
        // is ignored. Without this, an old page-2 result could be appended to the new first page.
        final int generation = loadGeneration;
        ServiceServletProxy.getDefault().request(methodName, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                if (generation != loadGeneration) {
                    return;
                }
                // The cast assumes the service returns a JSON array; any other payload type throws
                // ClassCastException here.
                handleResponse((JSONArray) data);
            }

            @Override
            public void error(SystemException error) {
                if (generation != loadGeneration) {
                    return;
                }
                Log.error(this, error);
                adapter.loadMoreEnd(false);
            }

            public void handleResponse(JSONArray info) {
                // A null payload ends loading without advancing pageIndex. An empty array instead
                // goes through updateList, which advances the index and ends loading because 0 is
                // under 10.
                if (info == null) {
                    adapter.loadMoreEnd(false);
                    return;
                }
                // The array is round-tripped through a JSON string so that fastjson can map each
                // element onto HealthMainBean.
                String content = JSON.toJSONString(info);
                List<HealthMainBean> healthListitem = JSON.parseArray(content, HealthMainBean.class);

                updateList(false, healthListitem);
            }
        });
    }

    private void setupViews() {
        initRefresh();
        initAdapter();
        // 自动刷新
        refreshLayout.setRefreshing(true);

        loadFirstPage();
    }

    private void initAdapter() {
        adapter = new HealthHistoryAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(pageIndex);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // Load-more is disabled until page 1 arrives, so a scroll-triggered loadPage cannot run
        // alongside this request.
        pageIndex = 1;
        loadGeneration++;
        //先禁止自动加载
        adapter.setEnableLoadMore(false);

        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
        //  密钥
        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String methodName = "module=STW&action=HealthAssessmentRec&method=getPatientHealthHistory&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);

        ServiceServletProxy.getDefault().request(methodName, param, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                handleResponse((JSONArray) data);
            }

            @Override
            public void error(SystemException error) {
                // On error the current list stays in place, load-more is turned back on and the
                // spinner stops.
                Log.error(this, error);
                adapter.setEnableLoadMore(true);
                //结束刷新
                refreshLayout.setRefreshing(false);
            }

            public void handleResponse(JSONArray info) {
                // An empty first page shows the empty view and leaves load-more disabled, so
                // nothing more is fetched until the next refresh.
                if (info == null || info.size() <= 0) {
                    adapter.loadMoreEnd(false);
                    contentLayout.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                    //结束刷新
                    refreshLayout.setRefreshing(false);
                    return;
                }
                contentLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                String content = JSON.toJSONString(info);
                List<HealthMainBean> healthListitem = JSON.parseArray(content, HealthMainBean.class);

                updateList(true, healthListitem);

                // Load-more is re-enabled only after updateList has set pageIndex to 2, so the
                // first scroll-triggered request asks for page 2.
                adapter.setEnableLoadMore(true);
                //结束刷新
                refreshLayout.setRefreshing(false);

            }
        });
    }

    private void updateList(boolean isNew, List<HealthMainBean> healthListitem) {
        // Example: page 1 returns 10 rows, so pageIndex becomes 2 and loadMoreComplete lets
        // scrolling fetch page 2. If page 2 returns 4 rows, they are appended, pageIndex becomes 3
        // and loadMoreEnd stops further loading.
        pageIndex++;

        int size = healthListitem == null ? 0 : healthListitem.size();
        if (isNew) {
            adapter.setNewData(healthListitem);
        } else {
            if (size > 0) {
                adapter.addData(healthListitem);
            }
        }

        // Fewer than 10 rows marks the last page. loadMoreEnd receives isNew as its gone flag, so
        // a short first page hides the end footer while a short later page shows it.
        if (size < 10) {
            adapter.loadMoreEnd(isNew);
        } else {
            adapter.loadMoreComplete();
        }
    }

    /**
     * A BaseQuickAdapter built with no initial data; each row uses item_healthhistory and is
     * filled by bindItem.
     */
    public class HealthHistoryAdapter extends BaseQuickAdapter<HealthMainBean, BaseViewHolder> {

        public HealthHistoryAdapter() {
            super(R.layout.item_healthhistory, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthMainBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, final HealthMainBean bean) {


            helper.setText(R.id.title_tv, bean.getName());
            helper.setText(R.id.name_tv, bean.getTitle());
            helper.setText(R.id.time_tv, bean.getCreateDateTime());

            helper.getView(R.id.ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转
                    Intent intent = new Intent(mContext, HealthSuccessActivity.class);
                    // An empty or null conclusion id is sent as the string -1, so the result
                    // screen always receives a non-empty value.
                    if (TextUtils.isEmpty(bean.getConclusionId())) {
                        intent.putExtra("conclusionId", "-1");
                    } else {
                        intent.putExtra("conclusionId", bean.getConclusionId());
                    }
                    intent.putExtra("score", bean.getScore());
                    startActivity(intent);
                }
            });
        }
    }
}
