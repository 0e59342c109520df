/*
 * Shows a patient's medical records as a paged list with pull-to-refresh, and opens the editor
 * screen either to add a record or to view a tapped one. Every onResume rebuilds the adapter and
 * reloads page one. The adapter's load-more callback then fetches later pages using the current
 * pageNum. Both loaders send the same request, differing only in the page number, with the patient
 * id, token and secret key read from PreferenceHelper. Both pass the parsed list to showRecords,
 * which advances pageNum and tells the adapter whether more pages may follow. loadGeneration goes
 * up on each first-page load, so replies to older load-more requests are dropped.
 */
package com.garveria.jsz.savepatient.activity;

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
import com.garveria.jsz.savepatient.bean.MedicalRecBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 病历记录
 */
public class MedicalHistoryActivity extends AppCompatActivity {
    private static final String TAG = MedicalHistoryActivity.class.getSimpleName();

    /**
     * Replaced by a new instance on each refreshData. The load-more and refresh listeners always
     * act on whichever instance is current.
     */
    private MedicalHistoryAdapter adapter;
    // 当前页码
    private int pageNum = 1;
    /**
     * Counter raised by loadFirstPage. loadPage captures it when sending and ignores any reply
     * whose captured value no longer matches, so a page requested before a refresh is never
     * appended to the new list.
     */
    private int loadGeneration;
    private RecyclerView recyclerView;

    /**
     * 页无数据显示的控件
     */
    private TextView emptyView;

    /**
     * 下拉刷新对象
     */
    private SwipeRefreshLayout swipeRefreshLayout;


    /**
     * Only inflates and wires the views. Data loading is left to onResume, so it also runs when
     * the user returns from the editor screen.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medical_history);
        initViews();

    }

    private void initViews() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));

        recyclerView = (RecyclerView) findViewById(R.id.finddoctor_Recommend_rv);
        // Draws a divider one unit thick, in editTextStrokeColor, between rows.
        DividerLine itemDecoration = new DividerLine(1);
        itemDecoration.setSize(1);
        itemDecoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);


        // The empty-state text also acts as an add button. Like the title bar's right text, it
        // opens the editor with the "Add" extra.
        emptyView = (TextView) findViewById(R.id.tv_is_have_bl);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MedicalHistoryActivity.this, AddNewMedicalHistoryActivity.class);
                intent.putExtra("Add", "add");
                startActivity(intent);
            }
        });


        // In the title bar, the left arrow closes this screen and the right text opens the editor
        // in add mode.
        ImageView leftArrow = (ImageView) findViewById(R.id.iv_title_bar_left);
        TextView titleView = (TextView) findViewById(R.id.tv_title_bar_text);
        TextView rightArrow = (TextView) findViewById(R.id.tv_title_bar_right);
        titleView.setText("病历记录");
        rightArrow.setText("新增");

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MedicalHistoryActivity.this, AddNewMedicalHistoryActivity.class);
                intent.putExtra("Add", "add");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, the first one included, so the list picks up records added or
        // changed on the editor screen.
        refreshData();
        super.onResume();
    }

    private void refreshData() {
        // The order matters because loadFirstPage calls setEnableLoadMore on the adapter, so the
        // adapter must exist first. The spinner is shown by hand, since calling
        // setRefreshing(true) in code does not fire onRefresh.
        setupAdapter();
        setupRefresh();
        swipeRefreshLayout.setRefreshing(true);
        loadFirstPage();
    }

    private void setupAdapter() {
        // A fresh adapter starts with no rows. The load-more listener reads pageNum when it fires,
        // so once page one is shown (pageNum is then 2) the next request asks for page 2.
        adapter = new MedicalHistoryAdapter();

        // 数据进行加载分页
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPage(pageNum);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        // A pull-down reloads page one into the existing adapter.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
    }

    private void loadFirstPage() {
        // Resets paging and disables load-more while the request is in flight, so no later-page
        // request can run alongside it. The pageSize of 20 sent here matches the 20-row threshold
        // in showRecords.
        pageNum = 1;
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patiendId = PreferenceHelper.getInstance(MedicalHistoryActivity.this).getString(Constants.PatientId, null);

        final JSONObject jsobject = new JSONObject();
        jsobject.put("patientId", patiendId);                           // 患者ID
        jsobject.put("pageNum", pageNum);                                                   // 分页当前页
        jsobject.put("pageSize", 20);
        // The token travels in the method string; the JSON body carries only the patient id, the
        // page number and the page size.
        String method_name = "module=STW&action=MedicalRec&method=getMedicalRecById&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method_name, jsobject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONArray) result);
            }

            // An empty array, or a first element that has errorMessage, shows the empty view and
            // stops the spinner. In those cases the adapter is not touched, so any rows it already
            // holds stay, and load-more stays disabled.
            public void handleResponse(JSONArray arrays) {
                if (arrays == null || arrays.size() == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    JSONObject jsonObject = arrays.getJSONObject(0);
                    Log.d(TAG, "success: 显示日期范围内的检验检查记录" + JSON.toJSONString(arrays));
                    String errOr = jsonObject.getString("errorMessage");
                    if (errOr != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        try {
                            // Converts the JSONArray to typed beans by writing it out as a JSON
                            // string and parsing it back. If parsing throws, the error is logged
                            // and load-more is enabled again.
                            List<MedicalRecBean> data = JSON.parseArray(JSON.toJSONString(arrays), MedicalRecBean.class);
                            if (data == null) {
                                swipeRefreshLayout.setRefreshing(false);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                                // Replaces the rows and moves pageNum from 1 to 2.
                                showRecords(true, data);
                                adapter.setEnableLoadMore(true);
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "handleResponse: first page", ex);
                            adapter.setEnableLoadMore(true);
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // On a failed request, the failure is logged, load-more is enabled again and the
                // spinner stops. The empty view keeps whatever state it had.
                com.evvinix.common.Log.error(this, ex);
                adapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Sends the same request as loadFirstPage, but for the given page, and remembers the
     * generation current at send time.
     */
    private void loadPage(int page) {
        String secretKey = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        final String tokenId = PreferenceHelper.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String patiendId = PreferenceHelper.getInstance(MedicalHistoryActivity.this).getString(Constants.PatientId, null);

        final JSONObject jsobject = new JSONObject();
        jsobject.put("patientId", patiendId);                           // 患者ID
        jsobject.put("pageNum", page);                                                   // 分页当前页
        jsobject.put("pageSize", 20);
        String method_name = "module=STW&action=MedicalRec&method=getMedicalRecById&token=" + tokenId;
        final int generation = loadGeneration;
        ServiceServletProxy.getDefault().request(method_name, jsobject, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // Example: page 3 is requested while loadGeneration is 4. A pull-to-refresh then
                // raises it to 5, so the page-3 reply returns here unused.
                if (generation != loadGeneration) {
                    return;
                }
                handleResponse((JSONArray) result);
            }

            public void handleResponse(JSONArray arrays) {
                // An empty reply, or one with errorMessage, ends paging with loadMoreEnd(false),
                // which shows the end state instead of hiding it.
                if (arrays == null || arrays.size() == 0) {
                    swipeRefreshLayout.setRefreshing(false);
                    adapter.loadMoreEnd(false);
                } else {
                    JSONObject jsonObject = arrays.getJSONObject(0);
                    Log.d(TAG, "success: 显示日期范围内的检验检查记录" + JSON.toJSONString(arrays));
                    String errOr = jsonObject.getString("errorMessage");
                    if (errOr != null) {
                        swipeRefreshLayout.setRefreshing(false);
                        adapter.loadMoreEnd(false);
                    } else {
                        try {
                            List<MedicalRecBean> data = JSON.parseArray(JSON.toJSONString(arrays), MedicalRecBean.class);
                            if (data == null) {
                                swipeRefreshLayout.setRefreshing(false);
                                adapter.loadMoreEnd(false);
                            } else {
                                // Appends the rows and advances pageNum. The spinner is not
                                // touched here, because a load-more never shows it.
                                showRecords(false, data);
                            }
                        } catch (Exception ex) {
                            Log.e(TAG, "handleResponse: later page", ex);
                            swipeRefreshLayout.setRefreshing(false);
                            // A parse failure puts the load-more footer into its failed state
                            // instead of ending paging.
                            adapter.loadMoreFail();
                        }
                    }
                }
            }


            @Override
            public void error(SystemException ex) {
                // Error replies are checked against the generation too, so a stale failure cannot
                // change the refreshed list's load-more state.
                if (generation != loadGeneration) {
                    return;
                }
                com.evvinix.common.Log.error(this, ex);
                adapter.setEnableLoadMore(true);
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 加载列表
     */
    private void showRecords(boolean isFirstPage, List<MedicalRecBean> data) {
        // pageNum advances on every call, even for an empty page. The row count then picks the
        // paging state. Example: page one brings 20 rows, so loadMoreComplete is called and
        // pageNum becomes 2. Page two then brings 7 rows, which are appended, loadMoreEnd(false)
        // is called and pageNum becomes 3. If page one brings only 5 rows, setNewData is called,
        // followed by loadMoreEnd(true), which hides the footer.
        pageNum++;
        int size = data == null ? 0 : data.size();
        if (isFirstPage)
            adapter.setNewData(data);
        else if (size > 0)
            adapter.addData(data);

        // A page with fewer than the 20 requested rows is taken to be the last one.
        if (size < 20)
            adapter.loadMoreEnd(isFirstPage);
        else
            adapter.loadMoreComplete();

    }

    /**
     * Single-layout adapter built with item_medical_history and no initial data. Its rows arrive
     * only through setNewData and addData in showRecords.
     */
    public class MedicalHistoryAdapter extends BaseQuickAdapter {
        public MedicalHistoryAdapter() {
            super(R.layout.item_medical_history, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindRecord(helper, (MedicalRecBean) item);
        }

        // 渲染数据
        protected void bindRecord(BaseViewHolder holder, final MedicalRecBean record) {
            // Type "1" and type "2" each set their own label and icon. Any other type sets
            // neither.
            String type = record.getType();
            if ("1".equals(type)) {
                holder.setText(R.id.inspect_Name_TextView, "门诊病历");
                holder.setImageResource(R.id.inspect_pic_ImageView, R.drawable.icon_bljl_mz);
            } else if ("2".equals(type)) {
                holder.setText(R.id.inspect_Name_TextView, "住院病历");
                holder.setImageResource(R.id.inspect_pic_ImageView, R.drawable.icon_bljl_zy);
            }
            // Concatenating with "" turns a null hospital name or visit date into the text "null".
            holder.setText(R.id.inspect_Hospital_TextView, "" + record.getHospitalName());
            holder.setText(R.id.inspect_Time_TextView, "" + record.getVisitDate());

            // Tapping a row opens the editor with the record attached as "medicalRecBean", without
            // the "Add" extra that the add buttons send.
            holder.getView(R.id.itemView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent_detal_msg = new Intent(getApplicationContext(), AddNewMedicalHistoryActivity.class);
                    intent_detal_msg.putExtra("medicalRecBean", record);
                    startActivity(intent_detal_msg);
                }
            });
        }
    }

}
