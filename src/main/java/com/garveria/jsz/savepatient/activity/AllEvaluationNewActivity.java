/*
 * Shows all evaluations of one doctor as a paged list. onCreate reads the doctor id from the
 * intent, builds the title bar and the RecyclerView, then creates CommentAdapter and requests page
 * one; the adapter's load-more listener requests later pages. Each response is parsed into
 * CommentBean objects and passed to updateComments, which appends them, advances pageIndex and
 * tells the adapter whether more pages may follow. CommentAdapter renders each bean, masking the
 * names on anonymous evaluations and drawing the score as stars.
 */
package com.garveria.jsz.savepatient.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CommentBean;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.RatingBar;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.List;

/**
 * 全部评价界面 新
 */
public class AllEvaluationNewActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivTitleBarLeft;//左返回
    private TextView tvTitleBarText;//title
    private TextView tvTitleBarRight;//右侧
    private RecyclerView recyclerView;
    public String doctorId;//医生id

    private CommentAdapter adapter;//全部评价Adapter

    /**
     * The next page to request, starting at 1; only updateComments advances it, once per non-empty
     * response.
     */
    private int pageIndex = 1;//页码

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_evaluation_new);
        StatusBarUtils.setStatusBar(this);
        doctorId = getIntent().getStringExtra("doctorId");//获取从上一个界面传过来的字符串的值
        BehavioralRecordUtil.doforwardFriends(this, "04010102");
        initViews();//初始化界面
        loadData();//拿到评价
    }

    //初始化界面
    private void initViews() {
        ivTitleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);//左返回
        ivTitleBarLeft.setOnClickListener(this);
        tvTitleBarText = (TextView) findViewById(R.id.tv_title_bar_text);//title
        tvTitleBarText.setText("全部评价");
        tvTitleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);//右侧
        tvTitleBarRight.setText("");
        recyclerView = (RecyclerView) findViewById(R.id.all_evaluation_rv);//列表
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        //recyclerView添加自定义分割线
        recyclerView.addItemDecoration(dividerLine);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);//禁用嵌套滑动

    }

    //初始化以及加载数据/设置Adapter
    private void loadData() {
        initAdapter();
        loadEvaluations(pageIndex);
    }

    //初始化Adapter
    private void initAdapter() {
        adapter = new AllEvaluationNewActivity.CommentAdapter();
        // The listener sends the current pageIndex, so it depends on updateComments having
        // advanced it after the previous page arrived.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //通过网络加载当前页
                loadEvaluations(pageIndex);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    //加载评价
    private void loadEvaluations(int tempPage) {
        String patientId = SharedPreferencesUtil.getInstance(AllEvaluationNewActivity.this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        // With no stored patient id the request still goes out, using "1" as the patientId.
        if (patientId != null && !"".equals(patientId)) {
            params.put("patientId", patientId);//患者编号
        } else {
            params.put("patientId", "1");
        }
        params.put("doctorId", doctorId);//医生id
        // This page size of 20 must match the 20 that updateComments uses to decide whether
        // another page exists.
        params.put("pageIndex", tempPage);//指定的页的索引（从1开始）
        params.put("pageSize", 20);//指定的页大小
        // The NoToken method is called with a null key, so this request carries no secret key.
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=displayDoctorSummaryInfoNoToken", params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object obj) {
                handleResult((JSONObject) obj);
            }

            private void handleResult(JSONObject result) {
                // A null response ends load-more without adding rows or advancing pageIndex.
                if (result == null || "".equals(result)) {
                    adapter.loadMoreEnd(false);
                } else {
                    // The array is serialized to a string and parsed again so that fastjson maps
                    // each element onto CommentBean.
                    String data = JSON.toJSONString(result.getJSONArray("consultationEvaluationList"));
                    List<CommentBean> tempComments = JSON.parseArray(data, CommentBean.class);
                    if (tempComments != null && tempComments.size() <= 20) {
                        adapter.notifyDataSetChanged();
                    }
                    updateComments(false, tempComments);
                }
            }
            @Override
            public void error(SystemException ex) {
                // A request error also ends load-more, so the list stops asking for pages after a
                // failure.
                adapter.loadMoreEnd(false);
                Log.error(this, ex);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_bar_left://左返回
                finish();
                break;
        }
    }

    public class CommentAdapter extends BaseQuickAdapter {
        public CommentAdapter() {
            super(R.layout.item_doctor_info, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertComment(helper, (CommentBean) item);
        }

        /**
         * Fills one row in four steps: patient name, time, content text and star score.
         */
        protected void convertComment(BaseViewHolder helper, final CommentBean item) {
            String anonymousEvaluate = item.getAnonymousEvaluate();//anonymousEvaluate——匿名评价
            try {
                //患者名字
                if (!TextUtils.isEmpty(item.getPatientName())) {
                    // For anonymous evaluations ("1") only the first character is kept, so a
                    // three-character name shows as that character followed by "**". A missing
                    // name shows "***" whatever the flag says.
                    if ("1".equals(anonymousEvaluate)) {
                        helper.setText(R.id.doctorinfo_name_tv, item.getPatientName().substring(0, 1) + "**");
                    } else {
                        helper.setText(R.id.doctorinfo_name_tv, item.getPatientName());
                    }
                } else {
                    helper.setText(R.id.doctorinfo_name_tv, "***");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //时间
            helper.setText(R.id.doctorinfo_time_tv, item.getEvaluateTime());
            if (!TextUtils.isEmpty(item.getEvaluateContent())) {
                helper.setText(R.id.doctorinfo_content_tv, item.getEvaluateContent());//评价
            } else {
                // Empty content gets a placeholder text instead of a blank line.
                helper.setText(R.id.doctorinfo_content_tv, "无评价内容");//无评价
            }
            //评分
            RatingBar ratingBar_score = helper.getView(R.id.satisfy_RatingBar);
            // The bar is made non-clickable, so the stars only display the score.
            ratingBar_score.setClickable(false);
            // A missing or non-numeric score throws here, and the row shows no stars.
            try {
                ratingBar_score.setStar(Float.parseFloat(item.getEvaluateResult()));
            } catch (Exception e) {
                ratingBar_score.setStar(0f);
                e.printStackTrace();
            }
        }

    }


    //update评论
    private void updateComments(boolean reload, List<CommentBean> comments) {
        // The increment happens even when the page is empty, so pageIndex always points one past
        // the last page received.
        pageIndex++;
        int size = comments == null ? 0 : comments.size();

        // The shown code only passes false, so pages are appended; true would replace the list
        // with this page alone.
        if (reload) {
            adapter.setNewData(comments);
        } else {
            if (size > 0) {
                adapter.addData(comments);
            }
        }
        // A short page means the server has nothing more. For 45 evaluations, the first two pages
        // of 20 call loadMoreComplete, and the third page of 5 calls loadMoreEnd, which stops
        // further load-more requests.
        if (size < 20) {
            //the end
            adapter.loadMoreEnd(reload);
        } else {
            adapter.loadMoreComplete();
        }
    }



}
