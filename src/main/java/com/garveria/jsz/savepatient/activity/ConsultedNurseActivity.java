/*
 * Lists the nurses a patient consulted before, ten per page, from the getConsultedNurseListNoToken
 * service method, with pull-to-refresh and loading triggered by scrolling. onCreate wires the
 * views, and initData creates the adapter, then runs a first refresh. refreshData reloads page 1
 * and loadPage appends the next page. Both hand parsed FindNurseConsultedData lists to showList,
 * which advances the pageIndex they share. Each refresh raises loadGeneration so that a load-more
 * reply sent before it is dropped. Each row opens NurseInfoActivity for its nurse.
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
import com.garveria.jsz.savepatient.entity.FindNurseConsultedData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class ConsultedNurseActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ConsultedNurseActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView titleText, rightText;
    private Context context;
    private RecyclerView recyclerView;
    private FindDoctorNewConsultedAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page to request: 1 after a refresh, raised by one in each showList call.
     */
    private int pageIndex = 1;
    /**
     * Counter raised by refreshData; loadPage compares its own snapshot against it before touching
     * the adapter.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consulted_nurse);
        context = this;

        initViews();
        initData();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_title_bar_left);
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("曾经咨询过的护师");
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        rightText.setText("");


        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));

        recyclerView = (RecyclerView) findViewById(R.id.finddoctor_Consulted_rv);
        DividerLine mDivider1 = new DividerLine(1);
        mDivider1.setSize(1);
        mDivider1.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(mDivider1);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    private void initData() {
        // Must precede refreshData, which uses the adapter immediately.
        initAdapter();
        initRefresh();
        // Started by hand; the refresh callbacks are what clear it.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    private void initAdapter() {
        adapter = new FindDoctorNewConsultedAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The field already points one past the last page shown.
                loadPage(pageIndex);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    private void initRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshData();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered here, so any other id falls through with no effect.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }


    /**
     * Appends the next page. Only a non-empty result reaches showList; an empty or null result and
     * a failed request both end load-more.
     */
    private void loadPage(int pageIndex) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        // Same size as the short-page threshold in showList.
        param.put("pageSize", 10);
        // Generation at send time, checked in both callbacks.
        final int generation = loadGeneration;
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=getConsultedNurseListNoToken", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // A refresh started after this request went out, so its page would append to the
                // new list; it is dropped.
                if (generation != loadGeneration) {
                    return;
                }
                JSONArray array = (JSONArray) result;
                handleResult(array);
            }

            @Override
            public void error(SystemException e) {
                if (generation != loadGeneration) {
                    return;
                }
                com.evvinix.common.Log.error(this, e);
                adapter.loadMoreEnd(false);
            }

            public void handleResult(JSONArray result) {
                Log.d(TAG, "success:获取咨询的护士： " + JSON.toJSONString(result));
                // Happens when the last page was exactly full. For example, with 10 nurses in
                // total, page 1 is full and page 2 comes back empty.
                if (result == null || result.size() == 0) {
                    adapter.loadMoreEnd(false);
                } else {
                    // Round-trips through a JSON string so fastjson builds FindNurseConsultedData
                    // objects.
                    List dataList = JSON.parseArray(JSONArray.toJSONString(result), FindNurseConsultedData.class);
                    showList(false, dataList);
                }
            }
        });
    }

    private void refreshData() {
        // Page, generation and load-more are all reset before sending, so no load-more can fire
        // while the first page is pending.
        pageIndex = 1;
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=getConsultedNurseListNoToken", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONArray array = (JSONArray) result;
                handleResult(array);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // Old rows stay visible; load-more and the spinner are restored.
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            public void handleResult(JSONArray result) {
                if (result == null || result.size() == 0) {
                    // An empty first page clears the old rows and leaves load-more disabled.
                    adapter.setNewData(null);
                    refreshLayout.setRefreshing(false);
                } else {
                    List dataList = JSON.parseArray(JSONArray.toJSONString(result), FindNurseConsultedData.class);
                    showList(true, dataList);
                    // Enabled only after showList has set pageIndex to 2.
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Adds one to pageIndex, then replaces the rows on refresh or appends them otherwise. A page
     * under 10 rows ends loading, e.g. a refresh of 4 rows calls loadMoreEnd(true). A full page of
     * 10 calls loadMoreComplete so that the next scroll requests another page.
     */
    private void showList(boolean isRefresh, List items) {
        pageIndex += 1;
        int size = items == null ? 0 : items.size();
        if (isRefresh) {
            adapter.setNewData(items);
        } else if (size > 0) {
            adapter.addData(items);
        }
        if (size < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }
    }


    /**
     * Adapter for FindNurseConsultedData rows, created empty and filled through showList.
     */
    public class FindDoctorNewConsultedAdapter extends BaseQuickAdapter<FindNurseConsultedData, BaseViewHolder> {

        public FindDoctorNewConsultedAdapter() {
            super(R.layout.item_find_nurse, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindNurseConsultedData item) {
            bindItem(helper, item);
        }


        /**
         * Each field, the image and the listener are set on every bind, so recycled rows do not
         * keep earlier values. Unlike the doctor list, there is no branching on user type.
         */
        protected void bindItem(BaseViewHolder helper, final FindNurseConsultedData item) {
            helper.setText(R.id.finddoctor_name, item.getName());
            helper.setText(R.id.finddoctor_hospital, item.getInstitutionName());
            helper.setText(R.id.finddoctor__profess, item.getJobTitleName());


            // Null and empty portrait URIs both fall back to the nurse icon.
            if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(mContext, item.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.finddoctor_iv));

            } else {
                helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
            }


            helper.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three id extras take the same getDoctorUserId value.
                    String doctorId = item.getDoctorUserId();
                    String userId = item.getDoctorUserId();
                    String doctorName = item.getName();
                    Intent in = new Intent();
                    in.setClass(getApplicationContext(), NurseInfoActivity.class);
                    in.putExtra("nurseId", userId);
                    in.putExtra("doctorId", doctorId);
                    in.putExtra("doctorName", doctorName);
                    in.putExtra("doctorUserId", doctorId);

                    startActivity(in);
                }
            });
        }
    }

}
