/*
 * Shows a two-pane picker of illness categories. The left list holds first-level categories
 * fetched once at creation, and choosing one fetches that category's second-level items into the
 * right list. onCreate wires the title bar and layout managers, then loadOneLevel requests the
 * first level. Its response builds the left adapter and, on first load, selects item 0 and calls
 * loadTwoLevel. loadTwoLevel clears the shared twoLevelList, tags the request with a new id and
 * lets only the latest response refill the right pane. Tapping a second-level item opens
 * IllnessFindDoctorActivity with that item's name, code and item id.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.ExpertFieldOneNewLevelBean;
import com.garveria.jsz.savepatient.bean.ExpertFieldTwoNewLevelBean;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class IllnessKindActivity extends AppCompatActivity {

    /**
     * Passed to the left adapter when it is built; selection flags are set on these beans before
     * the adapter is notified to redraw.
     */
    private List<ExpertFieldOneNewLevelBean> oneLevelList = new ArrayList<>();
    /**
     * Filled from the latest second-level response and handed to the right adapter; emptied at the
     * start of every loadTwoLevel call.
     */
    private List<ExpertFieldTwoNewLevelBean> twoLevelList = new ArrayList<>();

    private RecyclerView leftRecycler;
    private RecyclerView rightRecycler;

    private OneLevelIllnessAdapter oneLevelAdapter;
    private TwoLevelIllnessAdapter twoLevelAdapter;

    /**
     * True until the first loadTwoLevel call; while true, a first-level response auto-selects the
     * first category.
     */
    boolean firstLoad = true;

    /**
     * Counts two-level requests; only the response to the latest one fills the right pane.
     */
    private int twoLevelRequestId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_kind);
        initTitleBar();
        // Must run before loadData, since the response handlers call setAdapter on these
        // recyclers.
        initRecyclerViews();
        loadData();

    }

    private void initTitleBar() {
        // 左上角返回按钮监听
        ImageView backBtn = (ImageView) findViewById(R.id.iv_title_bar_left);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 标题
        TextView titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleText.setText("疾病种类");

        // 右上角按钮
        TextView rightBtn = (TextView) findViewById(R.id.tv_title_bar_right);
        rightBtn.setVisibility(View.INVISIBLE);
    }

    private void initRecyclerViews() {
        leftRecycler = (RecyclerView) findViewById(R.id.recycler_left);
        rightRecycler = (RecyclerView) findViewById(R.id.recycler_right);
        // Each RecyclerView gets its own LinearLayoutManager, because one manager instance cannot
        // be attached to two views.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(IllnessKindActivity.this, LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(IllnessKindActivity.this, LinearLayoutManager.VERTICAL,false);
        leftRecycler.setLayoutManager(linearLayoutManager);
        rightRecycler.setLayoutManager(linearLayoutManager1);
    }

    private void loadData(){
        loadOneLevel();

    }

    public void loadOneLevel() {
        Context context = IllnessKindActivity.this;

        // Both values are read from preferences with null as the default; a null token selects the
        // NoToken endpoint below.
        String secretKey = PreferenceHelper.getInstance(context).getString(Constants.SecretKey,(String) null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId,(String) null);
        String targetUrl;
        // 未登陆
        if (tokenId == null) {
            targetUrl = "module=STW&action=ExpertFieldCategory" +
                    "&method=getExpertFieldOneLevelNoToken";
            // The secret key is dropped together with the token, so the anonymous request is sent
            // without a key.
            secretKey = null;
        } else {
            targetUrl = "module=STW&action=ExpertFieldCategory" +
                    "&method=getExpertFieldOneLevel&token=" + tokenId;
        }
        JSONObject params;
        params = new JSONObject();

        // 参数
        params.put("pageIndex", "1");
        params.put("pageSize", "100");
        // The callback runs after onCreate has returned; success casts the result to a JSONArray
        // and hands it to handleOneLevelResponse.
        ServiceServletProxy.getDefault().request(targetUrl, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object ret) {
                JSONArray response = (JSONArray) ret;
                handleOneLevelResponse(response);
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged, with the anonymous callback as the source, so the left
                // pane stays empty.
                com.evvinix.common.Log.error(this, ex);
            }

            public void handleOneLevelResponse(JSONArray response) {

                if (null != response) {
                    Log.e("IllnessKindActivity", "getExpertFieldOneLevel" + response);
                    try {
                        // Round-trips the array through JSON text so fastjson maps each element
                        // onto ExpertFieldOneNewLevelBean.
                        List<ExpertFieldOneNewLevelBean> objects = JSONArray.parseArray(JSONArray.toJSONString(response), ExpertFieldOneNewLevelBean.class);
                        if (objects != null) {
                            oneLevelList.addAll(objects);
                        }
                        // Created only after oneLevelList has been filled, so the adapter starts
                        // out holding the parsed categories.
                        if (oneLevelAdapter == null) {
                            oneLevelAdapter = new OneLevelIllnessAdapter(R.layout.item_illnesskind, oneLevelList);
                            leftRecycler.setAdapter(oneLevelAdapter);
                            oneLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    // Clears every flag before setting the tapped one, so exactly
                                    // one category is highlighted; loadTwoLevel then notifies the
                                    // left adapter to redraw.
                                    for (int i = 0; i < oneLevelList.size(); i++) {
                                        oneLevelList.get(i).setSelected(false);
                                    }
                                    oneLevelList.get(position).setSelected(true);

                                    loadTwoLevel(oneLevelList.get(position).getExpertFieldCode());

                                }
                            });

                        }
                        // Auto-selects the first category once. If the parsed list is empty,
                        // get(0) throws and the catch below only prints the trace, so no
                        // second-level request is sent.
                        if (firstLoad) {
                            oneLevelList.get(0).setSelected(true);
                            loadTwoLevel(oneLevelList.get(0).getExpertFieldCode());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    public void loadTwoLevel(String code) {
        // Marks that a category has been chosen, so the first-level handler's auto-select does not
        // run again.
        firstLoad = false;
        if (oneLevelAdapter != null) {
            // Redraws the left list so the selection flags set by the caller become visible.
            oneLevelAdapter.notifyDataSetChanged();
        }

        Context context = IllnessKindActivity.this;

        String secretKey = PreferenceHelper.getInstance(context).getString(Constants.SecretKey,(String) null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId,(String) null);
        String targetUrl;
        // 未登陆
        if (tokenId == null) {
            targetUrl = "module=STW&action=ExpertFieldSubItem" +
                    "&method=getExpertFieldSubItemNoToken";
            secretKey = null;
        } else {
            targetUrl = "module=STW&action=ExpertFieldSubItem" +
                    "&method=getExpertFieldSubItem&token=" + tokenId;
        }
        JSONObject params;
        params = new JSONObject();

        // 参数
        params.put("expertFieldCode", code);
        params.put("pageIndex", "1");
        params.put("pageSize", "100");

        // Emptied before the request so the next response replaces the previous category's items
        // instead of appending to them. The right pane redraws empty until that response arrives.
        twoLevelList.clear();
        if (twoLevelAdapter != null) {
            twoLevelAdapter.notifyDataSetChanged();
        }
        // Example: tapping A and then B gives ids 1 and 2. If A's response arrives after B's, its
        // id 1 no longer matches the counter 2 and it is dropped, so only B's items fill
        // twoLevelList.
        final int requestId = ++twoLevelRequestId;
        ServiceServletProxy.getDefault().request(targetUrl, params, secretKey, new ServiceServletProxy.Callback() {

            @Override
            public void success(Object ret) {
                JSONArray response = (JSONArray) ret;
                handleTwoLevelResponse(response);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }

            public void handleTwoLevelResponse(JSONArray response) {
                if (requestId != twoLevelRequestId) {
                    return;
                }

                if (null != response) {
                    Log.e("IllnessKindActivity", "getExpertFieldTwoLevel" + response);
                    try {
                        // Concatenating with an empty string yields the array's JSON text, which
                        // fastjson parses into ExpertFieldTwoNewLevelBean objects.
                        List<ExpertFieldTwoNewLevelBean> objects = JSONArray.parseArray(response+"", ExpertFieldTwoNewLevelBean.class);
                        if (objects != null) {
                            twoLevelList.addAll(objects);
                        }
                        // The first response creates the adapter over twoLevelList; later
                        // responses reuse it and only notify, because the same list object was
                        // cleared and refilled in place.
                        if (twoLevelAdapter == null) {
                            twoLevelAdapter = new TwoLevelIllnessAdapter(R.layout.item_illnesskind, twoLevelList);

                            rightRecycler.setAdapter(twoLevelAdapter);
                            twoLevelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // Marks the tapped item selected before opening the doctor
                                    // list, and the notify after startActivity redraws the
                                    // highlight.
                                    for (int j = 0; j < twoLevelList.size(); j++) {
                                        twoLevelList.get(j).setSelected(false);
                                    }
                                    twoLevelList.get(i).setSelected(true);

                                    // The next screen receives the item's field name, field code
                                    // and item id as extras.
                                    Intent intent = new Intent(getApplicationContext(),IllnessFindDoctorActivity.class);
                                    intent.putExtra("expertFieldName",twoLevelList.get(i).getExpertFieldName());
                                    intent.putExtra("expertFieldCode",twoLevelList.get(i).getExpertFieldCode());
                                    intent.putExtra("expertFieldSubItemId",twoLevelList.get(i).getItemId());
                                    Log.d("IllnessKindActivity", "onItemClick: expertFieldSubItemId" + twoLevelList.get(i).getItemId());
                                    startActivity(intent);
                                    twoLevelAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            twoLevelAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Binds first-level beans to item_illnesskind rows, with the tv view's selected state
     * following the bean's flag.
     */
    public class OneLevelIllnessAdapter extends BaseQuickAdapter<ExpertFieldOneNewLevelBean, BaseViewHolder> {
        public OneLevelIllnessAdapter(int layoutResId, List<ExpertFieldOneNewLevelBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, ExpertFieldOneNewLevelBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, ExpertFieldOneNewLevelBean elem) {

            helper.setText(R.id.tv,elem.getExpertFieldName());

            // Both branches set the state explicitly, because a recycled row would otherwise keep
            // the selected state of the bean it showed before.
            if (elem.isSelected()){
                helper.getView(R.id.tv).setSelected(true);
            }else{
                helper.getView(R.id.tv).setSelected(false);
            }
        }
    }

    public class TwoLevelIllnessAdapter extends BaseQuickAdapter<ExpertFieldTwoNewLevelBean, BaseViewHolder> {
        public TwoLevelIllnessAdapter(int layoutResId, List<ExpertFieldTwoNewLevelBean> data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, ExpertFieldTwoNewLevelBean item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, ExpertFieldTwoNewLevelBean elem) {

            // Second-level rows display getName, while a tap passes getExpertFieldName on to the
            // next screen.
            helper.setText(R.id.tv,elem.getName());
            if (elem.isSelected()){
                helper.getView(R.id.tv).setSelected(true);
            }else{
                helper.getView(R.id.tv).setSelected(false);
            }
        }
    }



}
