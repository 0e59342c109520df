/*
 * Shows a patient's previously consulted doctors, nurses and teams in a pull-to-refresh list that
 * pages in ten rows at a time from the getConsultedAllListNoToken service method. onCreate binds
 * the views, then initData builds the adapter and starts a first-page refresh. Swipes call
 * refreshData again and scrolling to the end calls loadPage. Both requests feed showList, which
 * advances the pageIndex they share, while loadGeneration makes any load-more reply still in
 * flight be ignored once a refresh starts. The inner adapter binds each row by its user type code
 * and opens a matching detail screen on tap.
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
import com.garveria.jsz.savepatient.entity.FindDoctorConsultedData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

public class ConsultedDoctorActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = ConsultedDoctorActivity.class.getSimpleName();
    private ImageView backButton;
    private TextView titleText, rightText;
    private Context context;
    private RecyclerView recyclerView;
    private FindDoctorNewConsultedAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Next page number to request. refreshData resets it to 1 and every showList call adds 1, so
     * after a full first page it holds 2.
     */
    private int pageIndex = 1;
    /**
     * Raised by each refreshData; loadPage records the value when it sends and drops its reply if
     * a refresh has started since.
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
        titleText.setText("曾经咨询过的医生/护师/团队列表");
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
        // The adapter must exist before refreshData runs, because refreshData calls
        // adapter.setEnableLoadMore at once.
        initAdapter();
        initRefresh();
        // The spinner is started by hand because this refresh is not triggered by a swipe; the
        // refresh callbacks are what stop it.
        refreshLayout.setRefreshing(true);
        refreshData();
    }

    private void initAdapter() {
        adapter = new FindDoctorNewConsultedAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Passes the field, which showList has already moved one past the last page
                // received.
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
        // Only the title-bar back button is registered with this listener, so any other id falls
        // through with no effect.
        switch (view.getId()) {
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }


    /**
     * The parameter shadows the field and callers pass the field's current value. The page size of
     * 10 matches the threshold in showList that decides whether another page may exist.
     */
    private void loadPage(int pageIndex) {
        // With no stored patient id, the null default goes into the request unchanged.
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);

        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);
        // Generation at send time, compared in both callbacks below.
        final int generation = loadGeneration;
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=getConsultedAllListNoToken", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // A refresh began after this request was sent; appending its rows would mix the
                // old list into the new one, so the reply is discarded.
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
                // A failed page marks load-more as ended rather than retrying; it is enabled again
                // only by a later refresh.
                adapter.loadMoreEnd(false);
            }

            public void handleResult(JSONArray result) {
                Log.d(TAG, "success:获取咨询的医生： " + JSON.toJSONString(result));
                // An empty page means the previous page held exactly ten rows, e.g. 20 rows total
                // gives full pages 1 and 2 and an empty page 3. showList is not called, so
                // pageIndex stays at 3.
                if (result == null || result.size() == 0) {
                    adapter.loadMoreEnd(false);
                } else {
                    // Round-trips through a JSON string so fastjson maps each element onto
                    // FindDoctorConsultedData.
                    List dataList = JSON.parseArray(JSONArray.toJSONString(result), FindDoctorConsultedData.class);
                    showList(false, dataList);
                }
            }
        });
    }

    private void refreshData() {
        // Reset before the params are built so this request asks for page 1.
        pageIndex = 1;
        loadGeneration++;
        // Load-more stays off while the first page loads, so a scroll cannot fire loadPage in
        // between. It is turned back on only after a non-empty page or a failure, and stays off
        // after an empty one.
        adapter.setEnableLoadMore(false);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 10);
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=getConsultedAllListNoToken", param, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONArray array = (JSONArray) result;
                handleResult(array);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
                // The rows already shown are kept; only load-more and the spinner are restored.
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }

            public void handleResult(JSONArray result) {
                if (result == null || result.size() == 0) {
                    // With an empty first page the rows already shown are cleared and the spinner
                    // stops.
                    adapter.setNewData(null);
                    refreshLayout.setRefreshing(false);
                } else {
                    List dataList = JSON.parseArray(JSONArray.toJSONString(result), FindDoctorConsultedData.class);
                    // showList replaces every row and moves pageIndex from 1 to 2.
                    showList(true, dataList);
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Advances pageIndex on every call, then replaces the rows for a refresh or appends them
     * otherwise. A page shorter than 10 rows is taken as the last one. For example, a refresh
     * returning 7 rows calls loadMoreEnd(true), a later page of 3 calls loadMoreEnd(false), and a
     * full page of 10 calls loadMoreComplete so that scrolling can fetch the next page.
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
     * Row adapter for FindDoctorConsultedData. It starts with no data and is filled only through
     * setNewData and addData from showList and refreshData.
     */
    public class FindDoctorNewConsultedAdapter extends BaseQuickAdapter<FindDoctorConsultedData, BaseViewHolder> {

        public FindDoctorNewConsultedAdapter() {
            super(R.layout.item_find_doctor, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, FindDoctorConsultedData item) {
            bindItem(helper, item);
        }


        /**
         * Every branch sets both text views, the image and the click listener, so a recycled row
         * never keeps values from the item it showed before. The type code is tested separately
         * for text, image and click, and the fallbacks differ. For text, any code other than
         * doctor or team gets the job title. For image and click, any code other than doctor or
         * nurse is treated as a team.
         */
        protected void bindItem(BaseViewHolder helper, final FindDoctorConsultedData item) {
            helper.setText(R.id.finddoctor_name, item.getName());
            helper.setText(R.id.finddoctor_hospital, item.getInstitutionName());
            if ("doctor".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                // Null and empty expert fields both blank the line.
                if ("".equals(item.getExpertField()) || item.getExpertField() == null) {
                    helper.setText(R.id.finddoctor_illness, "");
                } else {
                    helper.setText(R.id.finddoctor_illness, "擅长领域:" + item.getExpertField());
                }
            } else if ("team".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, "");
                // Only null is tested, so an empty staff name still shows the label with nothing
                // after it.
                if (item.getStaffName() != null) {
                    helper.setText(R.id.finddoctor_illness, "团队成员:" + item.getStaffName());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }

            } else {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                helper.setText(R.id.finddoctor_illness, "");
            }


            if ("doctor".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    // Doctor portraits load with the activity as context, while the other branches
                    // use the adapter's mContext.
                    FileImageView.getFileCircleImageView(ConsultedDoctorActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) helper.getView(R.id.finddoctor_iv));

                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
                }
            } else if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(mContext, item.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
                }

            } else {
                // Team rows show the team image rather than a portrait, with the team icon as
                // fallback.
                if (item.getTeamImageUri() != null && !item.getTeamImageUri().equals("")) {
                    FileImageView.getFileCircleImageView(mContext, item.getTeamImageUri(), R.drawable.icon_sy_tuan_rec, (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            }

            helper.getView(R.id.item_ll).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String doctorId = item.getUserId();
                    String doctorName = item.getName();
                    String userId = item.getUserId();
                    Intent in = new Intent();
                    if ("doctor".equals(item.getUserTypeCode())) {
                        in.setClass(getApplicationContext(), DoctorInfoActivity.class);
                        in.putExtra("doctorId", doctorId);
                        in.putExtra("doctorName", doctorName);
                        if (userId != null && !"".equals(userId)) {
                            in.putExtra("doctorUserId", userId);
                        } else {
                            in.putExtra("doctorUserId", doctorId);
                        }

                    } else if ("nurse".equals(item.getUserTypeCode())) {
                        in.setClass(getApplicationContext(), NurseInfoActivity.class);
                        in.putExtra("nurseId", doctorId);
                        in.putExtra("doctorId", doctorId);
                        in.putExtra("doctorName", doctorName);
                        in.putExtra("doctorUserId", doctorId);
                    } else {
                        // Any type code other than doctor or nurse, including a missing one, opens
                        // the team detail keyed by teamId.
                        in.setClass(getApplicationContext(), ApplyDoctorTeamDetailActivity.class);
                        in.putExtra("teamId", item.getTeamId());
                    }

                    startActivity(in);
                }
            });
        }
    }

}
