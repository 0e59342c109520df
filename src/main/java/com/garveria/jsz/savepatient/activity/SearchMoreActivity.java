/*
 * Shows keyword search results for either medicines or videos in one list; the intent's
 * "searchType" extra picks which. Each valid, non-empty edit of the search field resets paging,
 * sends a paged search request and saves the keyword to the server-side history. Replies that
 * belong to an older keyword are dropped. Scrolling to the end makes the active adapter repeat the
 * request with the current page counter. On start the activity loads the city list, then resolves
 * the device location into a city for the tab view, and uses a fixed default city if that lookup
 * fails.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.CityNewBean;
import com.garveria.jsz.savepatient.bean.SearchMedicineBean;
import com.garveria.jsz.savepatient.bean.SearchVideoBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StringUtil;
import com.garveria.jsz.savepatient.view.ExpandTabViewT;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class SearchMoreActivity extends BaseActivity {

    @InjectView(R.id.search_rv)
    RecyclerView searchRv;
    @InjectView(R.id.search_et)
    EditText searchEt;
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.expandtab_view)
    ExpandTabViewT expandtabView;
    @InjectView(R.id.search_rl)
    RelativeLayout searchRl;
    @InjectView(R.id.finish_iv)
    ImageView finishIv;
    @InjectView(R.id.tips_tv)
    TextView tipsTv;
    @InjectView(R.id.search_num_tv)
    TextView searchNumTv;
    /**
     * Set to this activity in initView. The listeners and toasts use it as their context.
     */
    private Context context;
    /**
     * Holds only the latest reply's medicine items, because it is cleared before each fill. The
     * accumulated rows live in the adapter.
     */
    private List<SearchMedicineBean> medicineList = new ArrayList<>();
    private List<SearchVideoBean> videoList = new ArrayList<>();
    private MedicineResultAdapter medicineAdapter;
    private VideoResultAdapter videoAdapter;
    /**
     * The keyword of the most recent search. Load-more reuses it, and the reply handler compares
     * against it to ignore answers for older keywords.
     */
    private String searchContent;
    /**
     * "medicine" or "video" selects the adapter, the result count and the tip visibility. Any
     * other value leaves the list without an adapter.
     */
    private String searchType;
    /**
     * Code of the selected city. Location replies and taps in the city tab view update it; it
     * stays empty until one of them arrives.
     */
    private String cityCode = "";
    /**
     * The next page to request. It is reset to 1 for each new keyword and advanced each time a
     * result batch is shown.
     */
    private int nowPage = 1;
    /**
     * Filled once by loadCityList and handed to the tab view by locateCity.
     */
    private ArrayList<CityNewBean> cityList = new ArrayList<>();
    @Override
    public int getLayoutId() {
        return R.layout.activity_search_more;
    }

    @Override
    protected void initData() {
        // If initView has already attached the text watcher, setting the text below starts the
        // first search through it.
        searchContent = getIntent().getStringExtra("content");
        searchType = getIntent().getStringExtra("searchType");
        if (!TextUtils.isEmpty(searchContent)) {
            searchEt.setText(searchContent);
        }
        loadCityList();

        // This step relies on initView having created both adapters; otherwise null would be
        // attached.
        if ("medicine".equals(searchType)) {
            searchRv.setAdapter(medicineAdapter);
            tipsTv.setVisibility(View.VISIBLE);
        } else if ("video".equals(searchType)) {
            searchRv.setAdapter(videoAdapter);
            tipsTv.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    public void initView(View view) {
        context = this;
        // Both adapters are built here, each with its own tap and load-more handling, but initData
        // attaches only one of them to the list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        searchRv.setLayoutManager(linearLayoutManager);
        medicineAdapter = new MedicineResultAdapter(R.layout.item_searchmanager_medicine_rv_medicine_more, null);
        medicineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                // The detail URL combines the tapped row's item and property ids with the token,
                // secret key, patient id and user id read from preferences.
                String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, null);
                String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                String url = "https://app.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId=" + medicineAdapter.getItem(position).getItemId()
                        + "&propertyId=" + medicineAdapter.getItem(position).getPropertyId() + "&userId=" + userId
                        + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&num=0&type=1&judgeFromPatient=patient";
                intent.putExtra("url", url);
                intent.putExtra("startme", "startme");
                intent.putExtra("usemed", "usemed");
                startActivity(intent);
            }
        });
        // Load-more reuses the current keyword together with nowPage, which setMedicineResults
        // advanced after the previous batch.
        medicineAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadSearchPage(searchContent, nowPage);
            }
        });

        videoAdapter = new VideoResultAdapter(R.layout.item_searchmanager_all_rv_video_more, null);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(context, WebViewWatchActivity.class);
                // A video detail page needs only the tapped row's page id.
                String url = "https://app.example/stw-web/mobile/handBook/handBookVideo/handBookVideoDetail.html?pageId=" + videoAdapter.getItem(position).getPageId();
                intent.putExtra("url", url);
                startActivity(intent);
            }
        });
        videoAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadSearchPage(searchContent, nowPage);
            }
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The text is trimmed, so whitespace-only input counts as empty and takes the
                // clearing branch.
                String content = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    searchContent = content;
                    // Each valid change restarts at page 1 before searching and also saves
                    // history, so both happen once per accepted edit, not once per submit.
                    if (StringUtil.isSpecialContent(content)) {
                        nowPage = 1;
                        loadSearchPage(content, nowPage);
                        saveSearchHistory(content);
                        ivDelete.setVisibility(View.VISIBLE);
                    } else {
                        // Rejected text is cleared. Clearing fires this watcher again with empty
                        // text, which then clears the results below.
                        Toast.makeText(context, "请输入中英文或数字", Toast.LENGTH_LONG).show();
                        searchEt.setText("");
                    }
                } else {
                    // Clears the raw lists and both adapters' data, then refreshes both adapters
                    // so the list shows nothing.
                    searchContent = "";
                    ivDelete.setVisibility(View.GONE);
                    medicineList.clear();
                    videoList.clear();
                    medicineAdapter.getData().clear();
                    videoAdapter.getData().clear();
                    medicineAdapter.notifyDataSetChanged();
                    videoAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields through the generated injector after the base class's
        // creation work.
        ButterKnife.inject(this);
    }

    /**
     * Tapping delete empties the field, and through the text watcher that also clears the results.
     * Tapping close finishes the activity.
     */
    @OnClick({R.id.iv_delete, R.id.finish_iv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                searchEt.setText("");
                break;
            case R.id.finish_iv:
                finish();
                break;
        }
    }

    /**
     * 根据关键字搜索相关的药品和视频列表
     */
    private void loadSearchPage(String content, int page) {
        String token = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secret = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String idStr = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        // The request sends the patient id, the keyword and the page number. For example, typing
        // "ab" and then "abc" sends two requests. If the "ab" reply arrives after searchContent
        // became "abc", handleSearchResult discards it.
        Object params = new JSONObject();
        ((JSONObject) params).put("patientId", idStr);
        ((JSONObject) params).put("content", content);
        ((JSONObject) params).put("nowPage", page);
        // Captured so the reply handler can tell a first-page request from a load-more request.
        final int requestPage = page;

        ServiceServletProxy.getDefault().request("module=STW&action=User&method=searchByPage", params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleSearchResult((JSONObject) result);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure both adapters end load-more, so neither one keeps showing a loading
                // footer.
                medicineAdapter.loadMoreEnd(false);
                videoAdapter.loadMoreEnd(false);
            }

            public void handleSearchResult(JSONObject jsonObject) {
                // Compares the keyword this request was sent with against the latest keyword,
                // which drops replies that arrive out of order.
                if (!TextUtils.equals(content, searchContent)) {
                    return;
                }
                if (jsonObject != null && !"".equals(jsonObject)) {
                    Logger.d((Object) ("数据" + JSON.toJSONString(jsonObject)));
                    JSONArray medicineArr = jsonObject.getJSONArray("medicine");
                    JSONArray videoArr = jsonObject.getJSONArray("video");
                    // Both arrays are parsed, but only the one matching searchType is shown. A
                    // null parse result counts as no items.
                    List<SearchMedicineBean> medicineData = JSONArray.parseArray(JSONArray.toJSONString(medicineArr), SearchMedicineBean.class);
                    List<SearchVideoBean> videoData = JSONArray.parseArray(JSONArray.toJSONString(videoArr), SearchVideoBean.class);
                    if ("medicine".equals(searchType)) {
                        medicineList.clear();
                        if (medicineData != null) {
                            medicineList.addAll(medicineData);
                        }
                        // The count shows the size of this reply's batch, not the total across
                        // pages.
                        searchNumTv.setText("共" + medicineList.size() + "条搜索结果：");
                        // For page 1 the adapter's data is first set to nothing, so the appended
                        // batch becomes the whole list; later pages append. For example, a new
                        // keyword with 20 hits clears the list, adds 20 rows and moves nowPage
                        // from 1 to 2.
                        if (requestPage == 1) {
                            medicineAdapter.setNewData(null);
                        }
                        setMedicineResults(false, medicineList);
                    } else if ("video".equals(searchType)) {
                        videoList.clear();
                        if (videoData != null) {
                            videoList.addAll(videoData);
                        }
                        searchNumTv.setText("共" + videoList.size() + "条搜索结果：");
                        if (requestPage == 1) {
                            videoAdapter.setNewData(null);
                        }
                        setVideoResults(false, videoList);
                    }
                } else {
                    // A null reply ends load-more on both adapters.
                    medicineAdapter.loadMoreEnd(false);
                    videoAdapter.loadMoreEnd(false);
                }
            }
        });

    }

    /**
     * 定位城市名称
     */
    public void locateCity() {
        // Sends the current longitude and latitude as strings. If reading them throws, the request
        // still goes out with whatever parameters were set before the failure.
        Object params = new JSONObject();
        try {
            ((JSONObject) params).put("lng", Double.toString(LocationUtils.getLongitude()));
            ((JSONObject) params).put("lat", Double.toString(LocationUtils.getLatitude()));
            Logger.d("纬度" + Double.toString(LocationUtils.getLongitude()) + "经度" + Double.toString(LocationUtils.getLatitude()), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getLocationByLonAndLat", params, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleLocationResponse((JSONObject) result);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Without a location, the tab view gets the loaded cities, or a single fixed entry
                // if none loaded, and that fixed city becomes both the title and cityCode.
                ArrayList<CityNewBean> nanjingList = new ArrayList<>();
                nanjingList.add(new CityNewBean("320100", "南京市"));
                expandtabView.setValue(searchRl, cityList.isEmpty() ? nanjingList : cityList, "320100", "南京市");//监听和设置默认城市
                expandtabView.setOnButtonClickListener(new ExpandTabViewT.OnButtonClickListener() {
                    @Override
                    public void onClick(String name, String cityCode) {
                        // The parameter cityCode shadows the field, so the field is assigned
                        // through the outer instance.
                        SearchMoreActivity.this.cityCode = cityCode;
                    }
                });
                expandtabView.setTitle("南京市", "320100");
                cityCode = "320100";
                expandtabView.onPressBack();
            }

            public void handleLocationResponse(JSONObject jsonObject) {
                if (jsonObject != null && jsonObject.size() != 0) {
                    String cityName = jsonObject.getString("name");
                    String itemName = jsonObject.getString("province");
                    // This local shadows the field. The field takes its value before the null
                    // checks below, so a null code stays in the field unless the province branch
                    // replaces it.
                    String cityCode = jsonObject.getString("code");
                    String provinceCode = jsonObject.getString("provinceCode");
                    SearchMoreActivity.this.cityCode = cityCode;
                    expandtabView.setValue(searchRl, cityList, cityCode, cityName);//监听和设置默认城市
                    expandtabView.setOnButtonClickListener(new ExpandTabViewT.OnButtonClickListener() {
                        @Override
                        public void onClick(String value, String code) {
                            SearchMoreActivity.this.cityCode = code;
                        }
                    });
                    // Prefers the city. Example: if code is null and provinceCode is present, the
                    // title shows the province name and cityCode holds the province code. If both
                    // are null, the title is left unchanged.
                    if (cityCode != null) {
                        expandtabView.setTitle(cityName, cityCode);
                        SearchMoreActivity.this.cityCode = cityCode;
                        expandtabView.onPressBack();
                    } else if (provinceCode != null) {
                        expandtabView.setTitle(itemName, provinceCode);
                        SearchMoreActivity.this.cityCode = provinceCode;
                        expandtabView.onPressBack();
                    }
                } else {
                    // A null or empty reply is only logged, and the tab view is not set up.
                    Logger.d((Object) JSON.toJSONString(jsonObject));
                }
            }
        });
    }

    public void loadCityList() {
        // Fetches every city and appends each one to cityList without clearing. This method is
        // called once, from initData.
        ServiceServletProxy.getDefault().request("module=STW&action=City&method=getAllCity", null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleCityList((JSONArray) result);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // locateCity runs in every outcome, so the location lookup always follows the
                // city-list attempt and sees whatever cities were loaded.
                locateCity();
            }

            public void handleCityList(JSONArray jsonArray) {
                if (jsonArray != null && jsonArray.size() != 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        JSONObject cityObject = jsonArray.getJSONObject(i);
                        cityList.add(new CityNewBean(cityObject.getString("cityCode"), cityObject.getString("cityName")));
                    }
                    locateCity();
                } else {
                    locateCity();
                }
            }
        });
    }

    /**
     * 保存搜索历史记录
     */
    private void saveSearchHistory(String content) {
        // These values come from the other SharedPreferencesUtil class on the application context.
        // Unlike the search request, this one puts the token in the query string and passes the
        // secret to request as its third argument.
        String secret = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String token = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String idStr = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.UserId, null);
        Object params = new JSONObject();
        ((JSONObject) params).put("searchContent", content);
        ((JSONObject) params).put("userId", idStr);
        ((JSONObject) params).put("app", "2");
        ((JSONObject) params).put("pageType", "13");
        String url = "module=STW&action=User&method=addSearchContent&token=" + token;
        ServiceServletProxy.getDefault().request(url, params, secret, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleSaveResponse((JSONObject) result);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            // The reply is not used beyond a null check, and failures are only logged, so history
            // saving never affects the results shown.
            public void handleSaveResponse(JSONObject jsonObject) {
                if (jsonObject == null) return;

            }
        });
    }

    /***
     * 显示药品数据成功返回
     */
    private void setMedicineResults(boolean isRefresh, List<SearchMedicineBean> result) {

        // nowPage advances on every call, even when the batch is empty.
        nowPage++;

        int size = result == null ? 0 : result.size();
        if (isRefresh) {
            // The only caller passes false, so results are always appended; page 1 is emptied
            // beforehand by handleSearchResult.
            medicineAdapter.setNewData(result);
        } else {
            if (size > 0) {
                medicineAdapter.addData(result);
            }
        }
        // Pages are treated as 20 items. For example, a batch of 7 ends load-more, while a batch
        // of 20 calls loadMoreComplete, so the next scroll requests nowPage.
        if (size < 20) {
            medicineAdapter.loadMoreEnd(isRefresh);
        } else {
            medicineAdapter.loadMoreComplete();
        }
    }

    /***
     * 显示视频数据成功返回
     */
    private void setVideoResults(boolean isRefresh, List<SearchVideoBean> result) {

        // Same paging logic as setMedicineResults, applied to the video adapter.
        nowPage++;
        int size = result == null ? 0 : result.size();
        if (isRefresh) {
            videoAdapter.setNewData(result);
        } else {
            if (size > 0) {
                videoAdapter.addData(result);
            }
        }
        if (size < 20) {
            videoAdapter.loadMoreEnd(isRefresh);
        } else {
            videoAdapter.loadMoreComplete();
        }

    }
    /**
     * Renders medicine rows through bindMedicineItem. Rows reach it only through setNewData and
     * addData in this activity.
     */
    public class MedicineResultAdapter extends BaseQuickAdapter<SearchMedicineBean, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder helper, SearchMedicineBean item) {
            bindMedicineItem(helper, item);
        }

        public MedicineResultAdapter(int layoutResId, List<SearchMedicineBean> data) {
            super(layoutResId, data);
        }

        protected void bindMedicineItem(BaseViewHolder helper, SearchMedicineBean bean) {
            // Name and spec are separated by a full-width space. Empty indications show a
            // placeholder after the label.
            helper.setText(R.id.medicine_name_tv, bean.getGenericName() + "　" + bean.getSpec());
            if (!TextUtils.isEmpty(bean.getIndications())) {
                helper.setText(R.id.indications_tv, "主治：" + bean.getIndications());
            } else {
                helper.setText(R.id.indications_tv, "主治：暂无");
            }
            helper.setText(R.id.price_tv, "¥" + bean.getPrice());

            // FileImageView loads the row image from the item uri, with default_img as the
            // placeholder.
            FileImageView.getFileImageView(helper.itemView.getContext(), bean.getUri(), R.drawable.default_img, (ImageView) helper.getView(R.id.medicine_iv));
        }
    }

    /**
     * Renders video rows through bindVideoItem. It is fed by setVideoResults in the same way as
     * the medicine adapter.
     */
    public class VideoResultAdapter extends BaseQuickAdapter<SearchVideoBean, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder helper, SearchVideoBean item) {
            bindVideoItem(helper, item);
        }

        public VideoResultAdapter(int layoutResId, List<SearchVideoBean> data) {
            super(layoutResId, data);
        }

        protected void bindVideoItem(BaseViewHolder helper, SearchVideoBean bean) {
            helper.setText(R.id.video_title_tv, bean.getPageName());
            if (!TextUtils.isEmpty(bean.getContent())) {
                String content = bean.getContent();
                // Jsoup parses the content as HTML, and text() keeps only the visible text, so
                // markup never reaches the row.
                content = Jsoup.parse(content).text();
                helper.setText(R.id.video_content_tv, content);
            } else {
                helper.setText(R.id.video_content_tv, "暂无");
            }
            // The speaker line carries a label prefix unless the speaker is empty or equals the
            // fixed platform string; in those cases only that string is shown.
            if (!TextUtils.isEmpty(bean.getSpeaker()) && !"示例平台".equals(bean.getSpeaker())) {
                helper.setText(R.id.speaker_tv, "主讲人：　" + bean.getSpeaker());
            } else {
                helper.setText(R.id.speaker_tv, "示例平台");
            }
            // The image loads the same way as medicine rows, into video_iv.
            FileImageView.getFileImageView(helper.itemView.getContext(), bean.getUri(), R.drawable.default_img, (ImageView) helper.getView(R.id.video_iv));

        }
    }
}
