/*
 * Shows a paged, pull-to-refresh list of recommended nurses and opens a nurse's detail screen when
 * a row is tapped. onCreate builds the views, then initData wires the adapter and the refresh
 * listener and starts the first refresh. The swipe gesture calls refresh, and load-more calls
 * loadPage with the shared pageIndex. Both pass parsed rows to showResult, which advances
 * pageIndex and ends paging when a page has fewer than 10 rows. Each refresh raises
 * loadGeneration, so a load-more reply begun before it is dropped. Rows are shown unfiltered.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FindNurseRecommendData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 推荐护士
 */


public class RecommendNurseActivity extends AppCompatActivity implements  View.OnClickListener {
    private static final String TAG = RecommendNurseActivity.class.getSimpleName();

    /**
     * 标题栏
     */
    private ImageView backButton;
    private TextView titleText;
    private TextView rightText;
    /**
     * 上下文
     */

    private Context context;
    private RecyclerView recyclerView;
    private FindDoctorNewRecommendAdapter adapter;
    private SwipeRefreshLayout swipeLayout;
    /**
     * The next page to request. refresh sets it to 1 and showResult adds one per page handled.
     */
    private int pageIndex = 1;
    /**
     * Raised by every refresh. A load-more reply whose captured value differs from it is ignored.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same layout as RecommendDoctorActivity, so the view ids below are shared with that
        // screen.
        setContentView(R.layout.activity_recommend_nurse);
        this.context = this;
        initViews();
        initData();
    }
    /**
     * 初始化UI控件
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("推荐护师");
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        rightText.setText("");
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));
        recyclerView = (RecyclerView) findViewById(R.id.finddoctor_Recommend_rv);
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

    }

    private void initData() {
        initAdapter();
        initRefresh();
        // Setting the spinner from code does not call the OnRefreshListener, so refresh is invoked
        // directly to load the first page.
        swipeLayout.setRefreshing(true);
        refresh();
    }

    private void initAdapter() {
        adapter = new FindDoctorNewRecommendAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field is read when the callback fires, so each call asks for the page after
                // the last one handled.
                loadPage(pageIndex);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }
    /**
     * Requests the next 10 nurses for load-more and appends them. The parameter shadows the field
     * and always carries the field's current value.
     */
    private void loadPage(final int pageIndex) {
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey,null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId,null);
        // 查询推荐护士列表
        JSONObject req = new JSONObject();
        req.put("pageIndex", pageIndex);
        req.put("pageSize", 10);
        // Captured so that a reply arriving after a pull-to-refresh can be recognized as stale and
        // skipped.
        final int generation = loadGeneration;
        ServiceServletProxy.
                getDefault().request("module=STW&action=Nurse&method=getRecommendedNurseListNoToken", req, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object objs) {
                if (generation != loadGeneration) {
                    return;
                }
                handleResult((JSONArray) objs);
            }

            public void handleResult(JSONArray jsonArr) {
                Log.d(TAG, "success:获取推荐护士： " + JSON.toJSONString(jsonArr));
                List<FindNurseRecommendData> dataList;
                // An empty or null page leaves the list unchanged and ends load-more. The error
                // path below logs and marks the load as failed.
                if (jsonArr != null && jsonArr.size() != 0) {
                    // The raw array is serialized and parsed again into typed
                    // FindNurseRecommendData rows, with no filtering.
                    dataList = JSON.parseArray(JSONArray.toJSONString(jsonArr),FindNurseRecommendData.class);
                    showResult(false, dataList);
                } else {
                    adapter.loadMoreEnd(false);
                }
            }

            @Override
            public void error(SystemException sysEx) {
                if (generation != loadGeneration) {
                    return;
                }
                com.evvinix.common.Log.error(this, sysEx);
                // Unlike an empty page, which ends paging, a failed request marks load-more as
                // failed.
                adapter.loadMoreFail();
            }
        });
    }

    /**
     * Reloads page 1 and replaces every row. Load-more stays off until a reply or an error turns
     * it back on, so a scroll cannot call loadPage during the reload.
     */
    private void refresh() {
        pageIndex = 1;
        // Bumping the generation here makes any pending load-more reply stale.
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey,null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId,null);
        // 查询推荐护士列表
        JSONObject req = new JSONObject();
        req.put("pageIndex", pageIndex);
        req.put("pageSize", 10);
        ServiceServletProxy.
                getDefault().request("module=STW&action=Nurse&method=getRecommendedNurseListNoToken", req, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object objs) {
                handleResult((JSONArray) objs);
            }

            public void handleResult(JSONArray jsonArr) {
                List<FindNurseRecommendData> dataList;
                // An empty first page clears the old rows, re-enables load-more and stops the
                // spinner.
                if (jsonArr == null || jsonArr.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } else {
                    // A non-empty first page is parsed the same way as in loadPage and replaces
                    // the list.
                    dataList = JSON.parseArray(JSONArray.toJSONString(jsonArr), FindNurseRecommendData.class);
                    showResult(true, dataList);
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                }
            }

            @Override
            public void error(SystemException sysEx) {
                // On failure the old rows stay on screen. Only load-more and the spinner are
                // restored.
                com.evvinix.common.Log.error(this, sysEx);
                adapter.setEnableLoadMore(true);
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Here size counts the rows actually shown, since nothing is filtered. Worked case: a page of
     * 10 calls loadMoreComplete and pageIndex moves to the next page, while a page of 7 ends
     * paging.
     */
    private void showResult(boolean refresh, List result) {
        pageIndex = pageIndex + 1;
        int size = result == null ? 0 : result.size();
        if (refresh) {
            adapter.setNewData(result);
        } else if (size > 0) {
            adapter.addData(result);
        }
        if (size < 10) {
            // After a refresh, true hides the end footer. After a load-more, false keeps it shown.
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    //推荐
    public class FindDoctorNewRecommendAdapter extends BaseQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Rows are always FindNurseRecommendData, since only those are added, so the cast
            // holds.
            bind(helper,(FindNurseRecommendData) item);
        }

        public FindDoctorNewRecommendAdapter() {
            // Starts empty. Rows use item_find_nurse, whose title id is finddoctor__profess with
            // two underscores.
            super(R.layout.item_find_nurse, null);
        }

        protected void bind(final BaseViewHolder helper,final FindNurseRecommendData data) {
            helper.setText(R.id.finddoctor_name, data.getName())
                    .setText(R.id.finddoctor_hospital, data.getInstitutionName())
            .setText(R.id.finddoctor__profess, data.getJobTitleName());

            // A missing or empty portrait shows the nurse placeholder. The image is set on every
            // bind so recycled views do not keep another nurse's picture.
            if(data.getPortraitUri() != null && !data.getPortraitUri().equals("")){
                FileImageView.getFileCircleImageView(mContext,data.getPortraitUri(),          R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.finddoctor_iv));
            }else{
                helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
            }


            helper.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  itemId = data.getUserId();// 用户ID
                    String doctorName = data.getName();// Name：姓名
                    // This is also the userId, so nurseId and doctorUserId always carry the same
                    // value.
                    String  doctorUserId = data.getUserId();

                    Intent intent = new Intent();
                        // Every row opens NurseInfoActivity. There is no type check on this
                        // screen.
                        intent.setClass(getApplicationContext(),NurseInfoActivity.class);
                        intent.putExtra("nurseId", itemId);
                        intent.putExtra("doctorName",doctorName);
                        intent.putExtra("doctorUserId", doctorUserId);

                    startActivity(intent);
                }
            });
        }

    }
}
