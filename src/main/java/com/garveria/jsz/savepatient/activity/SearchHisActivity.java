/*
 * Search screen built from a text field, a vertical list of suggested keys and a flow layout of
 * history tags. initData asks the server once with an empty key, and every accepted edit of the
 * field asks again with the trimmed text. Both kinds of response go through handleSearchInfo,
 * which rebuilds the tags and, when the response matches the current input, the key list. Tapping
 * a list row or a tag opens SearchActivity with that text in the "content" extra. searchHisList is
 * handed to SearchKeyAdapter and edited in place, so both must stay the same objects for
 * notifyDataSetChanged to show changes.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.entity.SearchHisBean;
import com.garveria.jsz.savepatient.util.StringUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SharedPreferencesUtil;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchHisActivity extends BaseActivity {


    private Context context;


    @InjectView(R.id.search_iv)
    ImageView searchIv;
    @InjectView(R.id.search_et)
    EditText searchEt;
    @InjectView(R.id.delet_search_iv)
    ImageView deletSearchIv;
    @InjectView(R.id.tv_finish)
    TextView tvFinish;
    @InjectView(R.id.search_rl)
    RelativeLayout searchRl;
    @InjectView(R.id.delete_his_iv)
    ImageView deleteHisIv;
    @InjectView(R.id.his_tagflowlayout)
    TagFlowLayout hisTagflowlayout;
    @InjectView(R.id.his_rv)
    RecyclerView hisRv;

    /**
     * Backing data of SearchKeyAdapter. It is changed only by clear and add in handleSearchInfo,
     * each time followed by notifyDataSetChanged.
     */
    private List<SearchHisBean> searchHisList = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.activity_search_his;
    }

    @Override
    protected void initData() {
        // An empty key sends no "content" parameter. handleSearchInfo then leaves searchHisList as
        // it is (empty at start) and fills only the history tags.
        requestSearchInfo("");

    }

    @Override
    public void initView(View view) {
        context = this;

        // The adapter must exist before the item listener is set on it and before any response
        // reaches handleSearchInfo, which calls notifyDataSetChanged on it.
        adapter = new SearchKeyAdapter(R.layout.item_search_his_key, searchHisList);
        hisRv.setAdapter(adapter);

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        hisRv.setLayoutManager(manager);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read from the field and trimmed, so input of only spaces such as "
                // " takes the empty branch.
                String content = searchEt.getText().toString().trim();

                if (TextUtils.isEmpty(content)) {
                    // No request is sent for empty input, so the last key list stays in
                    // searchHisList and is only hidden.
                    hisRv.setVisibility(View.GONE);
                    deletSearchIv.setVisibility(View.GONE);
                } else {
                    if (StringUtil.isSpecialContent(content)) {
                        hisRv.setVisibility(View.VISIBLE);
                        deletSearchIv.setVisibility(View.VISIBLE);
                        // Each accepted change sends its own request. Typing "abc" sends three,
                        // for "a", "ab" and "abc", and only a response whose key still equals the
                        // field's trimmed text replaces the list.
                        requestSearchInfo(content);
                    } else {
                        Toast.makeText(context, "请输入中英文或数字", Toast.LENGTH_LONG).show();
                        // Clearing the field runs afterTextChanged again with empty text, which
                        // hides the list and the clear icon.
                        searchEt.setText("");
                    }
                }
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {

                // i indexes searchHisList directly, because the adapter was built on that same
                // list.
                Intent intent = new Intent(context, SearchActivity.class);
                intent.putExtra("content", searchHisList.get(i).getSearchContent());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @InjectView fields and connects the @OnClick handler through
        // SearchHisActivity$$ViewInjector.
        ButterKnife.inject(this);
    }

    @OnClick({R.id.delet_search_iv, R.id.tv_finish, R.id.delete_his_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.delet_search_iv:
                // Emptying the field goes through the text watcher, which hides the key list and
                // this icon.
                searchEt.setText("");
                break;
            case R.id.tv_finish:
                finish();
                break;
            case R.id.delete_his_iv:
                // Replaces the tag adapter with one over a new empty list, so no history tags are
                // shown. No request is sent from here.
                List<String> mVals = new ArrayList<>();
                hisTagflowlayout.setAdapter(new TagAdapter<String>(mVals) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        return buildTagView(parent, position, s);
                    }

                    private View buildTagView(FlowLayout parent, int position, String s) {
                        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_tag, hisTagflowlayout, false);
                        TextView textView = layout.findViewById(R.id.tag);
                        textView.setText(s);
                        return layout;
                    }
                });
                break;
            default:
        }
    }

    /**
     * No right-hand text, right control or title are supplied to BaseActivity.
     */
    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    private SearchKeyAdapter adapter;

    private void requestSearchInfo(String key) {
        // Both ids default to null when not stored, and are then put into the parameters as null
        // values.
        String patientId = SharedPreferencesUtil.getInstance(SearchHisActivity.this).getString(Constants.PatientId, null);
        String wxId = SharedPreferencesUtil.getInstance(SearchHisActivity.this).getString(Constants.UserId, null);
        JSONObject parameters = new JSONObject();
        parameters.put("userId", wxId);
        parameters.put("patientId", patientId);
        // For an empty key the server receives only the two ids.
        if (!TextUtils.isEmpty(key)) {
            parameters.put("content", key);
        }
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=searchInfo", parameters, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object data) {
                JSONObject dataSet = (JSONObject) data;
                // The key sent travels with the response, so handleSearchInfo can compare it with
                // the field's current text.
                handleSearchInfo(dataSet, key);
            }

            @Override
            public void error(SystemException ex) {
                // On failure the error is only logged, and the list and tags keep what they show.
                Log.error(this, ex);
            }
        });
    }

    private void handleSearchInfo(JSONObject dataSet, String key) {
        // Returns early when the response is null, leaving both views as they are.
        if (dataSet == null || "".equals(dataSet))   return;
        JSONArray keyArray = dataSet.getJSONArray("key");
        JSONArray hisArray = dataSet.getJSONArray("his");
        // Each array is serialized back to a JSON string and parsed again to turn its items into
        // SearchHisBean objects.
        List<SearchHisBean> keyBeanList = JSONArray.parseArray(JSONArray.toJSONString(keyArray),
                SearchHisBean.class);
        List<SearchHisBean> hisBeanList = JSONArray.parseArray(JSONArray.toJSONString(hisArray),
                SearchHisBean.class);
        // Server keys replace the list. With no keys, a non-empty key becomes the single entry, so
        // the typed text can still be tapped to search. With no keys and an empty key, the list
        // keeps its old contents. A response for text other than the current input leaves the list.
        boolean isCurrentKey = TextUtils.equals(key, searchEt.getText().toString().trim());
        // Example: the user types "ab" and then "abc", and the "ab" response arrives last. key
        // "ab" differs from "abc", so neither branch runs.
        if (isCurrentKey && null != keyBeanList && keyBeanList.size() > 0) {
            searchHisList.clear();
            searchHisList.addAll(keyBeanList);
            adapter.notifyDataSetChanged();
        } else if (isCurrentKey && !TextUtils.isEmpty(key)) {
            searchHisList.clear();
            SearchHisBean hisbean = new SearchHisBean();
            hisbean.setSearchContent(key);
            searchHisList.add(hisbean);
            adapter.notifyDataSetChanged();
        }
        // The tags are rebuilt on every non-null "his" array, including responses for an earlier
        // key.
        if (null != hisBeanList) {
            ArrayList<String> hisList = new ArrayList<>();
            for (int i = 0; i < hisBeanList.size(); i++) {
                hisList.add(hisBeanList.get(i).getSearchContent());
            }
            // A new TagAdapter is created each time, replacing the previous tags entirely.
            hisTagflowlayout.setAdapter(new TagAdapter<String>(hisList) {
                        @Override
                        public View getView(FlowLayout parent, int position, String s) {
                            return buildTagView(parent, position, s);
                        }

                        private View buildTagView(FlowLayout parent, int position, String s) {
                            // Inflating with the flow layout as parent but without attaching gives
                            // the tag that parent's layout params. The adapter returns the view
                            // for the flow layout to add.
                            RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_his_tag, hisTagflowlayout, false);
                            TextView textView = layout.findViewById(R.id.tag);
                            textView.setText(s);
                            // tapping a history tag searches for it again
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // s is the tag text captured for this view, so each tag opens
                                    // SearchActivity with its own text.
                                    Intent intent = new Intent(context, SearchActivity.class);
                                    intent.putExtra("content", s);
                                    startActivity(intent);
                                }
                            });
                            return layout;
                        }
                    }
            );
        }
    }

    /**
     * Inner class, so its instances hold a reference to the activity. One row per SearchHisBean,
     * built from item_search_his_key.
     */
    public class SearchKeyAdapter extends BaseQuickAdapter<SearchHisBean, BaseViewHolder> {


        public SearchKeyAdapter(int layoutResId, List<SearchHisBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchHisBean item) {
            bindKeyItem(helper, item);
        }

        protected void bindKeyItem(BaseViewHolder vh, SearchHisBean data) {
            // Each row shows only the bean's searchContent in key_tv.
            vh.setText(R.id.key_tv, data.getSearchContent());
        }
    }
}
