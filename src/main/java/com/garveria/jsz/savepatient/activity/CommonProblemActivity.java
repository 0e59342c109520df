/*
 * Shows a paged list of frequently asked questions and opens a question's page in WebViewActivity
 * when its title is tapped. Nothing loads until fetchNewsServer gets a non-empty "newsServer"
 * address from ServiceServletProxy. That address is the base for the list requests and for the
 * detail links. refreshList loads page 0 and replaces the list, and requestPage appends later
 * pages on load-more. Both pass parsed records to appendRecords, which advances pageIndex and ends
 * paging once a page has fewer than 20 records. loadGeneration lets a refresh drop load-more
 * responses that were requested before it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ProblemBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 常见问题
 */
public class CommonProblemActivity extends AppCompatActivity {
    private TextView titleText,rightText;
    private ImageView backButton;
    private RecyclerView problemRecycler;
    private ProblemAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The next page number to request. refreshList resets it to 0, and appendRecords adds one for
     * every parsed response, even one with no records.
     */
    private int pageIndex=0;
    /**
     * Goes up by one on each refresh. requestPage keeps the value it saw when it sent the request
     * and ignores the reply if the value has changed since.
     */
    private int loadGeneration;
    /**
     * The base address from the server. It is used for list requests and, with "?" and the
     * question URI appended, for each detail link.
     */
    private String newsServer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(R.layout.activity_common_problem,null));
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    private void initViews() {
        backButton= (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        rightText = (TextView) findViewById(R.id.tv_title_bar_right);
        problemRecycler = (RecyclerView) findViewById(R.id.problem_rv);
        rightText.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleText.setText("常见问题");
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));

        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        refreshLayout.setColorSchemeColors(Color.parseColor("#1d99f1"));
        problemRecycler.setLayoutManager(manager);
        problemRecycler.addItemDecoration(dividerLine);
        // Everything that follows runs from this call's callback. If the request fails or returns
        // no address, the list stays empty and no adapter is created.
        fetchNewsServer();
    }
    /**
     * 加载数据
     */
    private void loadData(final String url) {
        // The adapter must exist before refreshList runs, because refreshList calls
        // adapter.setEnableLoadMore straight away.
        setupAdapter(url);
        setupRefresh(url);
        // Calling setRefreshing(true) only shows the spinner and does not fire the refresh
        // listener, so the first page is requested explicitly on the next line.
        refreshLayout.setRefreshing(true);
        refreshList(url);
    }

    private void setupAdapter(final String url) {
        adapter = new CommonProblemActivity.ProblemAdapter();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reads the pageIndex field when load-more fires, not when the listener is
                // created. After a 20-record first page, for example, this requests page 1.
                requestPage(url,pageIndex);
            }
        });
        problemRecycler.setAdapter(adapter);
    }
    /**
     * 设置刷新的监听
     */
    private void setupRefresh(final String url) {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(url);
            }
        });
    }
    public void requestPage(final String url, int page) {
        String patientId=SharedPreferencesUtil.getInstance(this).getString(Constants.UserId,null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        // Only pageIndex differs from the URL built in refreshList. The user id comes from shared
        // preferences and may be null.
        String sUrl=url+"?module=stwnews&action=Faq&method=getFaqList&tokenId=YOUR_TOKEN_ID&pageIndex="
                +page+"&userTypeCode=patient&userID="+patientId;
        Log.e("CommonProblemActivity", "获取的地址" + sUrl);
        // Captured before the request goes out, so the callbacks can tell whether a refresh
        // started while this page was loading.
        final int generation = loadGeneration;
        ServletUtil.request(sUrl, new ServletUtil.Callback() {
            /**
             * 请求成功后的回调
             *
             * @param response 响应
             */
            @Override
            public void success(ServletUtil.Response response) {
                if (generation != loadGeneration) {
                    return;
                }
                // An empty body ends load-more without advancing pageIndex.
                if (response.getString() == null || "".equals(response.getString())) {
                    adapter.loadMoreEnd(false);
                    return;
                }
                Log.e("CommonProblemActivity", "获取到的数据信息2" + response.getString());
                try {
                    // A parse failure, or an exception thrown inside appendRecords, ends load-more
                    // for the current list.
                    ProblemBean problemBean = com.alibaba.fastjson.JSON.parseObject(response.getString(),ProblemBean.class);
                    appendRecords(false, problemBean.getRecords());
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.loadMoreEnd(false);
                }
            }

            /**
             * 请求失败后的回调
             *
             * @param exception 异常
             */
            @Override
            public void error(Exception exception) {
                if (generation != loadGeneration) {
                    return;
                }
                com.evvinix.common.Log.error(this, exception);
                adapter.loadMoreEnd(false);
            }
        });
    }
    private void refreshList(final String url) {
        // Resetting the page, bumping the generation and disabling load-more together keep an
        // in-flight load-more from appending onto the reloaded list.
        pageIndex = 0;
        loadGeneration++;
        adapter.setEnableLoadMore(false);
        String patientId=SharedPreferencesUtil.getInstance(this).getString(Constants.UserId,null);
        SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId,null);
        String sUrl=url+"?module=stwnews&action=Faq&method=getFaqList&tokenId=YOUR_TOKEN_ID&pageIndex="
                +pageIndex+"&userTypeCode=patient&userID="+patientId;
        Log.e("CommonProblemActivity", "获取的地址"+sUrl);
        ServletUtil.request(sUrl, new ServletUtil.Callback() {
            /**
             * 请求成功后的回调
             *
             * @param response 响应
             */
            @Override
            public void success(ServletUtil.Response response) {
                // On an empty body only the spinner is stopped, and load-more stays disabled from
                // the start of this method.
                if (response.getString() == null || "".equals(response.getString())) {
                    refreshLayout.setRefreshing(false);
                    return;
                }
                Log.e("CommonProblemActivity", "获取到的数据信息"+response.getString());
                try {
                    ProblemBean problemBean =  com.alibaba.fastjson.JSON.parseObject(response.getString(),ProblemBean.class);
                    appendRecords(true, problemBean.getRecords());
                    // Load-more is re-enabled only after the new data is in place. appendRecords
                    // may then mark the end if fewer than 20 records arrived.
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                    adapter.setEnableLoadMore(true);
                    refreshLayout.setRefreshing(false);
                }
            }

            /**
             * 请求失败后的回调
             *
             * @param exception 异常
             */
            @Override
            public void error(Exception exception) {
                com.evvinix.common.Log.error(this, exception);
                adapter.setEnableLoadMore(true);
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 获取后台信息及地址
     */
    private void fetchNewsServer() {
        // Only the query part is given here; ServiceServletProxy issues the request with no
        // arguments and no key.
        String sUrl = "module=STW&action=System&method=getNewsServer";
        ServiceServletProxy serviceServletProxy = ServiceServletProxy.getDefault();
        serviceServletProxy.request(sUrl, null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object response) {
                // Assumes the proxy delivers the response as a fastjson JSONObject; any other type
                // would fail this cast.
                handleNewsServer((com.alibaba.fastjson.JSONObject) response);
            }

            /**
             * 获取的地址及其他信息
             */
            private void handleNewsServer(com.alibaba.fastjson.JSONObject newsServerJSON) {
                if (newsServerJSON == null || "".equals(newsServerJSON)) {
                    return;
                }
                // The field is set before loadData, so the item click handlers later read the same
                // base address.
                newsServer = newsServerJSON.getString("newsServer");
                if(newsServer==null||"".equals(newsServer)){
                    return;
                }
                try {
                    // Any exception thrown while setting up the list is caught here and only
                    // printed.
                    loadData(newsServer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }
    /**
     * Shared by the first page (isReload true, replaces data) and later pages (false, appends only
     * if non-empty). pageIndex goes up in both cases.
     */
    private void appendRecords(boolean isReload, List records) {
        pageIndex++;
        int size = (records == null) ? 0 : records.size();
        if (isReload) {
            adapter.setNewData(records);
        } else {
            if (size > 0) {
                adapter.addData(records);
            }
        }
        // A page of 20 or more records means more may follow. For example, 20 records give
        // loadMoreComplete and 7 give loadMoreEnd. On a reload, loadMoreEnd(true) hides the
        // end-of-list footer.
        if (size < 20) {
            adapter.loadMoreEnd(isReload);
        } else {
            adapter.loadMoreComplete();
        }
    }
    /**
     * An inner class, so its click handler can read newsServer and start activities from this
     * activity.
     */
    public class ProblemAdapter extends BaseQuickAdapter<ProblemBean.RecordsBean, BaseViewHolder> {



        public ProblemAdapter() {
            // Starts with no data. Records arrive through setNewData or addData in appendRecords.
            super(R.layout.item_problem_new, null);

        }

        @Override
        protected void convert(BaseViewHolder helper, ProblemBean.RecordsBean item) {
           bindItem(helper, item);
        }

        protected void bindItem(final BaseViewHolder helper, final ProblemBean.RecordsBean item) {
            helper.setText(R.id.problem_title_text, item.getQuestion());
            helper.getView(R.id.problem_title_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(CommonProblemActivity.this,WebViewActivity.class);
                    // The detail address is newsServer plus "?" plus the question's URI, so it
                    // depends on fetchNewsServer having succeeded.
                    intent.putExtra("url",newsServer+"?"+item.getQuestionUri());
                    startActivity(intent);
                    BehavioralRecordUtil.doforwardFriends(CommonProblemActivity.this, "02130101");
                }
            });
        }
    }
}
