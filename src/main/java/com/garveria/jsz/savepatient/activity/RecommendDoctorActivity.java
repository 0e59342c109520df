/*
 * Shows a paged, pull-to-refresh list of recommended doctors, nurses and teams from the server,
 * and opens the matching detail screen when a row is tapped. onCreate builds the views, then
 * initData wires the adapter and the refresh listener and starts the first refresh. The swipe
 * gesture calls refresh, and the adapter's load-more callback calls loadPage with the shared
 * pageIndex. Both requests filter rows the same way and pass them to showResult, which advances
 * pageIndex and decides whether another page exists. Each refresh raises loadGeneration, so a
 * load-more reply that was started before it is dropped.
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
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐医生/护士
 */


public class RecommendDoctorActivity extends AppCompatActivity implements  View.OnClickListener {
    private static final String TAG = RecommendDoctorActivity.class.getSimpleName();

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
     * The next page to ask the server for. refresh resets it to 1 and showResult adds one after
     * every page it handles, so after the first page it is 2.
     */
    private int pageIndex = 1;
    /**
     * Raised by every refresh. loadPage captures it when the request starts and ignores the reply
     * if the value has changed since then.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with RecommendNurseActivity, so the ids looked up below must exist
        // in it.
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
        // The back arrow goes to onClick, which finishes the screen.
        backButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("推荐医生/护士/团队列表");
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
        // Setting the spinner from code does not fire the OnRefreshListener, so refresh is called
        // directly on the next line to load the first page.
        swipeLayout.setRefreshing(true);
        refresh();
    }

    private void initAdapter() {
        adapter = new FindDoctorNewRecommendAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // This reads the field pageIndex when the callback fires, so each scroll to the
                // bottom asks for the page after the last one handled.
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
        // Only the back arrow is handled here. Clicks from any other view are ignored.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }
    /**
     * Fetches one page of 10 rows for load-more and appends it. The pageIndex parameter shadows
     * the field and is always the field's value at the time of the call.
     */
    private void loadPage(final int pageIndex) {
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey,null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId,null);
        // 查询推荐医生/护士/团队列表
        JSONObject req = new JSONObject();
        req.put("pageIndex", pageIndex);
        req.put("pageSize", 10);
        req.put("type", "recommend");
        // Worked case: page 3 is in flight with generation 1, then the user pulls to refresh, so
        // loadGeneration becomes 2. When page 3 arrives it carries 1 and is discarded, so it
        // cannot append onto the fresh list.
        final int generation = loadGeneration;
        ServiceServletProxy.
                getDefault().request("module=STW&action=Doctor&method=getRecommendedDoctorAndNurseList", req, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object objs) {
                if (generation != loadGeneration) {
                    return;
                }
                handleResult((JSONArray) objs);
            }

            public void handleResult(JSONArray jsonArr) {
                Log.d(TAG, "success:获取推荐医生： " + JSON.toJSONString(jsonArr));
                List<FindDoctorRecommendData> dataList;
                if (jsonArr == null || jsonArr.size() == 0) {
                    // No rows means no more pages: the adapter shows its end footer and stops
                    // asking.
                    adapter.loadMoreEnd(false);
                } else {
                    // The raw array is serialized and parsed again to get typed
                    // FindDoctorRecommendData objects.
                    dataList = JSON.parseArray(JSONArray.toJSONString(jsonArr),FindDoctorRecommendData.class);
                    //过滤
                    List<FindDoctorRecommendData> listNew =  new ArrayList<>();
                    for (int i = 0;i<dataList.size();i++){
                        // A row is kept only when enabled equals "1" and realNameAuth is "3" or
                        // "9". Dropped rows still count toward the page size passed to showResult.
                        if (dataList.get(i).getEnabled()!=null&&"1".equals(dataList.get(i).getEnabled())){
                            if ("3".equals(dataList.get(i).getRealNameAuth())||"9".equals(dataList.get(i).getRealNameAuth())){
                                listNew.add(dataList.get(i));
                            }
                        }
                    }
                    // The unfiltered server count is passed here, not listNew.size(), so filtering
                    // alone never ends paging.
                    showResult(false, listNew, jsonArr.size());
                }
            }

            @Override
            public void error(SystemException sysEx) {
                if (generation != loadGeneration) {
                    return;
                }
                // A failed load-more is handled like the end of the list. No further page is
                // requested until a refresh enables load-more again.
                adapter.loadMoreEnd(false);
                com.evvinix.common.Log.error(this, sysEx);
            }
        });
    }

    /**
     * Reloads from page 1 and replaces all rows. Load-more is turned off while the request runs,
     * so a scroll cannot call loadPage at the same time. Every reply path turns it back on and
     * stops the spinner.
     */
    private void refresh() {
        pageIndex = 1;
        // Bumping the generation here invalidates any load-more reply that is still pending.
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey,null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId,null);
        // 查询推荐医生/护士/团队列表
        JSONObject req = new JSONObject();
        req.put("pageIndex", pageIndex);
        req.put("pageSize", 10);
        req.put("type", "recommend");
        ServiceServletProxy.
                getDefault().request("module=STW&action=Doctor&method=getRecommendedDoctorAndNurseList", req, null, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object objs) {
                handleResult((JSONArray) objs);
            }

            public void handleResult(JSONArray jsonArr) {
                Log.d(TAG, "success: 推荐列表" + JSON.toJSONString(jsonArr));
                List<FindDoctorRecommendData> dataList;
                // An empty first page clears the previous rows, re-enables load-more and stops
                // the spinner.
                if (jsonArr == null || jsonArr.size() == 0) {
                    adapter.setNewData(null);
                    adapter.setEnableLoadMore(true);
                    swipeLayout.setRefreshing(false);
                } else {
                    // The same parse and filter as in loadPage, so first and later pages follow
                    // one rule.
                    dataList = JSON.parseArray(JSONArray.toJSONString(jsonArr), FindDoctorRecommendData.class);
                    //过滤
                    List<FindDoctorRecommendData> listNew =  new ArrayList<>();
                    for (int i = 0;i<dataList.size();i++){
                        if (dataList.get(i).getEnabled()!=null&&"1".equals(dataList.get(i).getEnabled())){
                            if ("3".equals(dataList.get(i).getRealNameAuth())||"9".equals(dataList.get(i).getRealNameAuth())){
                                listNew.add(dataList.get(i));
                            }
                        }
                    }
                    // true makes showResult replace the adapter data rather than append to it.
                    showResult(true, listNew, jsonArr.size());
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
     * Worked case: a refresh returns 10 rows and 8 pass the filter. pageIndex goes from 1 to 2,
     * the list is replaced with the 8 rows, and since 10 is not under 10, loadMoreComplete lets
     * the next scroll ask for page 2.
     */
    private void showResult(boolean refresh, List result, int pageSize) {
        // pageIndex advances even when every row was filtered out, so the same server page is
        // never requested twice.
        pageIndex = pageIndex + 1;
        int size = result == null ? 0 : result.size();
        if (refresh) {
            // On refresh an empty filtered list still replaces the old rows, leaving the screen
            // empty.
            adapter.setNewData(result);
        } else if (size > 0) {
            // On load-more an empty filtered list adds nothing.
            adapter.addData(result);
        }
        // A server page with fewer than 10 rows counts as the last page. The count is taken before
        // filtering, so a full server page of 10 with one row dropped still asks for the next. After
        // a refresh, true hides the end footer; after a load-more, false keeps it shown.
        if (pageSize < 10) {
            adapter.loadMoreEnd(refresh);
        } else {
            adapter.loadMoreComplete();
        }
    }

    //推荐
    public class FindDoctorNewRecommendAdapter extends BaseQuickAdapter {

        /**
         * Rows are always FindDoctorRecommendData, since only those are added, so the cast holds.
         */
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bind(helper,(FindDoctorRecommendData) item);
        }

        public FindDoctorNewRecommendAdapter() {
            // Starts with no data. Each row is inflated from item_find_doctor.
            super(R.layout.item_find_doctor, null);
        }

        /**
         * Fills one row. The name and institution are always shown. The second and third lines
         * depend on user type: a doctor gets the job title and expert field, a team gets its staff
         * names, and any other type gets the job title with a blank third line.
         */
        protected void bind(final BaseViewHolder helper,final FindDoctorRecommendData data) {
            helper.setText(R.id.finddoctor_name, data.getName())
                    .setText(R.id.finddoctor_hospital, data.getInstitutionName());
            if("doctor".equals(data.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, data.getJobTitleName());
                // Each branch sets the text explicitly, even to "", because recycled row views
                // keep the text of the row they last showed.
                if ("".equals(data.getExpertField()) || data.getExpertField() == null) {
                    helper.setText(R.id.finddoctor_illness, "");
                } else {
                    helper.setText(R.id.finddoctor_illness, "擅长领域:" + data.getExpertField());
                }
            }else  if("team".equals(data.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, "");
                if(data.getStaffName() != null) {
                    helper.setText(R.id.finddoctor_illness, "团队成员:" + data.getStaffName());
                }else{
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else{
                helper.setText(R.id.finddoctor_profess,data.getJobTitleName());
                helper.setText(R.id.finddoctor_illness, "");
            }
            // The picture follows its own type check. Doctors and nurses use portraitUri with
            // their own placeholder, and every other type, not only "team", uses teamImageUri with
            // the team placeholder.
            if ("doctor".equals(data.getUserTypeCode())){
                if(data.getPortraitUri() != null && !data.getPortraitUri().equals("")){
                    FileImageView.getFileCircleImageView(RecommendDoctorActivity.this,data.getPortraitUri(),          R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.finddoctor_iv));
                }else{
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
                }
            }else if ("nurse".equals(data.getUserTypeCode())){
                if(data.getPortraitUri() != null && !data.getPortraitUri().equals("")){
                    FileImageView.getFileCircleImageView(mContext,data.getPortraitUri(),          R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.finddoctor_iv));
                }else{
                    helper.setImageResource(R.id.finddoctor_iv,  R.drawable.icon_sy_hs);
                }
            }else {
                if (data.getTeamImageUri()!=null && !data.getTeamImageUri().equals("")){
                    FileImageView.getFileCircleImageView(mContext,data.getTeamImageUri(),
                            R.drawable.icon_sy_tuan_rec, (ImageView) helper.getView(R.id.finddoctor_iv));
                }else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            }


            // The listener is set again on each bind, so it captures this row's data and not that
            // of a recycled row.
            helper.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  itemId = data.getUserId();// 用户ID
                    String doctorName = data.getName();// Name：姓名
                    String  doctorUserId = data.getDoctorUserId();

                    Intent intent = new Intent();
                    if("doctor".equals(data.getUserTypeCode())) {
                        intent.setClass(getApplicationContext(),DoctorInfoActivity.class);
                        intent.putExtra("doctorId", itemId);
                        intent.putExtra("doctorName",doctorName);
                        // An empty or missing doctorUserId falls back to the userId, so the detail
                        // screen always receives this extra.
                        if (doctorUserId != null && !"".equals(doctorUserId)){
                            intent.putExtra("doctorUserId", doctorUserId);
                        }else {
                            intent.putExtra("doctorUserId", itemId);
                        }


                    }else if("nurse".equals(data.getUserTypeCode())) {
                        intent.setClass(getApplicationContext(),NurseInfoActivity.class);
                        intent.putExtra("nurseId", itemId);
                        intent.putExtra("doctorName",doctorName);
                        if (doctorUserId != null && !"".equals(doctorUserId)){
                            intent.putExtra("doctorUserId", doctorUserId);
                        }else {
                            intent.putExtra("doctorUserId", itemId);
                        }
                    }else{
                        //团队
                        intent.setClass(getApplicationContext(), ApplyDoctorTeamDetailActivity.class);
                        // Team rows pass only teamId. The name and user id extras are not sent.
                        intent.putExtra("teamId", data.getTeamId());

                    }
                    // The intent always has a target class, because the final else catches every
                    // type other than doctor and nurse.
                    startActivity(intent);
                }
            });
        }

    }
}
