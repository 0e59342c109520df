/*
 * Runs a live search screen. Each edit of the search box that passes the character check sends the
 * query to the server, saves it as search history and rebuilds a multi-type result list. A reply
 * becomes up to three rows: a doctor/team/hospital pager row, a medicine row and a video row, the
 * last two capped at two entries with a link to more. SearchManagerAdapter binds each row with its
 * own nested adapter, and taps open doctor, team, hospital, medicine and video screens, adding
 * stored patient credentials where needed. Separately, initData loads the city list and then the
 * device location to fill the city selector and keep cityCode current.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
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
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.ViewListPagerAdapter;
import com.garveria.jsz.savepatient.base.BaseActivity;
import com.garveria.jsz.savepatient.bean.CityNewBean;
import com.garveria.jsz.savepatient.bean.SearchManagerBean;
import com.garveria.jsz.savepatient.bean.SearchMedicineBean;
import com.garveria.jsz.savepatient.bean.SearchVideoBean;
import com.garveria.jsz.savepatient.entity.SearchDoctorBean;
import com.garveria.jsz.savepatient.entity.SearchInstitutionBean;
import com.garveria.jsz.savepatient.entity.SearchTeamBean;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.LocationUtils;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StringUtil;
import com.garveria.jsz.savepatient.view.ExpandTabViewT;
import com.garveria.jsz.savepatient.view.MyViewPager;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;

public class SearchActivity extends BaseActivity {



    @InjectView(R.id.search_rv)
    RecyclerView searchRv;
    @InjectView(R.id.search_et)
    EditText searchEt;
    @InjectView(R.id.finish_iv)
    ImageView finishIv;
    @InjectView(R.id.empty_tv)
    TextView emptyTv;
    private Context context;
    private SearchManagerAdapter adapter;
    /**
     * The outer adapter is handed this exact list instance in initView, so every refresh clears
     * and refills it in place. Assigning a new list would leave the adapter showing the old one.
     */
    private List<SearchManagerBean> searchResults = new ArrayList<>();
    @InjectView(R.id.iv_delete)
    ImageView ivDelete;
    @InjectView(R.id.expandtab_view)
    ExpandTabViewT expandtabView;
    @InjectView(R.id.search_rl)
    RelativeLayout searchRl;
    /**
     * Replaced by the location reply, by the fixed fallback and by each city-selector click; it
     * stays empty until one of those runs.
     */
    private String cityCode = "";
    /**
     * Filled by loadCities before loadLocation runs, so the selector shows the full list when the
     * city request succeeded and is empty otherwise.
     */
    private ArrayList<CityNewBean> cityList = new ArrayList<>();

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        String content = getIntent().getStringExtra("content");
        // A missing or empty extra leaves the search box as it is.
        if (!TextUtils.isEmpty(content)) {
            searchEt.setText(content);
        }
        // Starts the city-then-location chain; loadLocation runs whether the city request
        // succeeds, fails or returns nothing.
        loadCities();
    }

    @Override
    public void initView(View view) {
        context = this;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRv.setLayoutManager(linearLayoutManager);
        // The adapter holds searchResults itself, which is why later code mutates that list and
        // then calls notifyDataSetChanged.
        adapter = new SearchManagerAdapter(searchResults);
        searchRv.setAdapter(adapter);
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is read back from the box and trimmed, so a string of spaces counts as
                // empty and takes the clearing branch.
                String content = searchEt.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    boolean specialContent = StringUtil.isSpecialContent(content);
                    // When StringUtil rejects the text, a toast asks for Chinese, English or
                    // digits and the box is emptied. That setText fires this watcher again, which
                    // runs the empty branch below and clears the results.
                    if (!specialContent) {
                        Toast.makeText(context, "请输入中英文或数字", Toast.LENGTH_LONG).show();
                        searchEt.setText("");
                        return;
                    }
                    // Every accepted change fires both a search and a history save, so typing
                    // "abc" sends three of each, for "a", "ab" and "abc". The search callback
                    // drops replies whose query no longer matches the box.
                    searchRemote(content);
                    saveSearchHistory(content);
                    ivDelete.setVisibility(View.VISIBLE);
                } else {
                    // Emptying the box by hand, through the delete icon or after a rejected entry
                    // hides the delete icon and empties the list without sending any request.
                    ivDelete.setVisibility(View.GONE);
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                }

            }
        });


    }

    @Override
    protected boolean isRightVisible() {
        return false;
    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @InjectView fields and the @OnClick handler through the generated injector;
        // those fields are null until this runs.
        ButterKnife.inject(SearchActivity.this);
    }

    @OnClick({R.id.finish_iv, R.id.iv_delete})
    public void onViewClicked(View view) {
        // Clearing the text here goes through the text watcher, which hides the icon and empties
        // the list.
        switch (view.getId()) {
            case R.id.finish_iv:
                finish();
                break;
            case R.id.iv_delete:
                searchEt.setText("");
                break;
        }
    }


    /**
     * Sends the patient id and the trimmed query. The callback rebuilds searchResults completely
     * on each reply for the text still in the search box; other replies are dropped.
     */
    private void searchRemote(String content) {
        String tokenId = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.PatientId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("content", content);


        // Only patientId and content are sent as params. The reply object is expected to hold one
        // array per result category.
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=search", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                handleSearchResult(data);
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            private void handleSearchResult(JSONObject data) {
                if (!content.equals(searchEt.getText().toString().trim())) {
                    return;
                }
                // A null response clears searchResults and shows the empty hint. The "".equals
                // check compares a JSONObject to a String.
                if (data == null || "".equals(data)) {
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    emptyTv.setVisibility(View.VISIBLE);
                    return;
                }
                Logger.d("数据" + JSON.toJSONString(data));
                // Each array is read by key and turned into a typed bean list by serializing it
                // and parsing it back with the bean class. Every resulting list is null-checked
                // below before use.
                JSONArray docArr = data.getJSONArray("docArr");
                JSONArray institutionArr = data.getJSONArray("institutionArr");
                JSONArray medicine = data.getJSONArray("medicine");
                JSONArray teamArr = data.getJSONArray("teamArr");
                JSONArray videos = data.getJSONArray("video");
                List<SearchDoctorBean> docAll = JSONArray.parseArray(JSONArray.toJSONString(docArr), SearchDoctorBean.class);
                List<SearchInstitutionBean> hospitalAll = JSONArray.parseArray(JSONArray.toJSONString(institutionArr), SearchInstitutionBean.class);
                List<SearchTeamBean> teamAll = JSONArray.parseArray(JSONArray.toJSONString(teamArr), SearchTeamBean.class);
                List<SearchMedicineBean> medicinelist = JSONArray.parseArray(JSONArray.toJSONString(medicine), SearchMedicineBean.class);
                List<SearchVideoBean> videolist = JSONArray.parseArray(JSONArray.toJSONString(videos), SearchVideoBean.class);


                // Type 5 is the combined doctor/team/hospital row. It carries all three lists and
                // is added when at least one of them is non-empty. For example, no doctors, one
                // team and no hospitals still produce the row, and its doctor and hospital pages
                // then show their no-data text.
                SearchManagerBean searchManagerBean = new SearchManagerBean(5, content);
                if (docAll != null) {
                    searchManagerBean.setmSearchDoctorBean(docAll);
                }
                if (hospitalAll != null) {
                    searchManagerBean.setmSearchInstitutionBean(hospitalAll);
                }
                if (teamAll != null) {
                    searchManagerBean.setmSearchTeamBean(teamAll);
                }
                //如果返回的列表有数据 就开始处理这个框
                searchResults.clear();
                if ((docAll != null && docAll.size() > 0) || (hospitalAll != null && hospitalAll.size() > 0) || (teamAll != null && teamAll.size() > 0)) {
                    searchResults.add(searchManagerBean);
                }

                //把返回的药品制作成item
                SearchManagerBean item = new SearchManagerBean(2, content);
                if (medicinelist != null && medicinelist.size() > 0) {
                    if (medicinelist.size() > 2) {
                        List<SearchMedicineBean> searchMedicineBeans = medicinelist.subList(0, 2);
                        item.setmSearchMedicineBean(searchMedicineBeans);
                        item.setMore(true);
                    } else {
                        item.setmSearchMedicineBean(medicinelist);
                        item.setMore(false);
                    }
                    searchResults.add(item);
                }
                //把返回的视频制作成item
                SearchManagerBean video = new SearchManagerBean(4, content);
                if (videolist != null && videolist.size() > 0) {
                    if (videolist.size() > 2) {
                        List<SearchVideoBean> searchVideoBeans = videolist.subList(0, 2);
                        video.setmSearchVideoBean(searchVideoBeans);
                        video.setMore(true);
                    } else {
                        video.setmSearchVideoBean(videolist);
                        video.setMore(false);
                    }
                    searchResults.add(video);
                }
                // The empty hint follows the rebuilt list, so a reply with all five categories
                // empty shows it.
                if (searchResults.size() > 0) {
                    emptyTv.setVisibility(View.GONE);
                } else {
                    emptyTv.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Registers one layout per row type, with types 2, 3 and 4 sharing the medicine-row layout.
     * handleSearchResult builds rows with 5, 2 and 4, the same numbers convert switches on.
     */
    public class SearchManagerAdapter extends BaseMultiItemQuickAdapter {
        public SearchManagerAdapter(List data) {
            super(data);
            addItemType(1, R.layout.item_searchmanager_introduction);
            addItemType(5, R.layout.item_searchmanager_doctor);
            addItemType(2, R.layout.item_searchmanager_medicine);
            addItemType(3, R.layout.item_searchmanager_medicine);
            addItemType(4, R.layout.item_searchmanager_medicine);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every item in searchResults is a SearchManagerBean, so this cast holds for the list
            // built in handleSearchResult.
            SearchManagerBean searchManagerBean = (SearchManagerBean) item;
            switch (helper.getItemViewType()) {
                case 5: {
                    // The find_rl area opens the doctor search web page no matter what the query
                    // was.
                    helper.setOnClickListener(R.id.find_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //找医师网页
                            openSearchDoctorWeb();
                        }
                    });
                    helper.setText(R.id.search_content_tv, searchManagerBean.getTitleName());
                    // The pager gets three pages, built fresh on each bind in the same order as
                    // titles: doctors/nurses, teams, hospitals. Each page uses the same
                    // list-or-message layout with its own adapter.
                    MyViewPager vp = helper.getView(R.id.vp);
                    List<String> titles = new ArrayList<>();
                    titles.add("医/护");
                    titles.add("团队");
                    titles.add("医院");
                    LayoutInflater inflater = getLayoutInflater();
                    List<View> views = new ArrayList<>();
                    //item1
                    View view1 = inflater.inflate(R.layout.item_searchmanager_doctor_rv, null, false);
                    RecyclerView all_rv = view1.findViewById(R.id.rv);
                    TextView no_data_tv = view1.findViewById(R.id.no_tv);
                    // The doctor adapter receives the bean's list directly. When that list is null
                    // or empty, the check below hides the list and shows the no-data text.
                    SearchDoctorAdapter allAdapter = new SearchDoctorAdapter(R.layout.item_searchmanager_doctor_info, searchManagerBean.getmSearchDoctorBean());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
                    all_rv.setLayoutManager(linearLayoutManager);
                    all_rv.setHasFixedSize(true);
                    // Nested scrolling is turned off so these inner lists move with the outer list
                    // instead of scrolling on their own.
                    all_rv.setNestedScrollingEnabled(false);
                    all_rv.setAdapter(allAdapter);
                    allAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // position indexes the same list the adapter was given. openDoctor
                            // receives the user id both as the doctor id and as the user id.
                            SearchDoctorBean item = searchManagerBean.getmSearchDoctorBean().get(position);
                            openDoctor(item.getUserId(), item.getName(), item.getUserId(), item.getType());
                        }
                    });
                    no_data_tv.setText("没有找到符合条件的医生/护师，请您换个条件查询！");
                    if (searchManagerBean.getmSearchDoctorBean() != null && searchManagerBean.getmSearchDoctorBean().size() > 0) {
                        all_rv.setVisibility(View.VISIBLE);
                        no_data_tv.setVisibility(View.GONE);
                    } else {
                        all_rv.setVisibility(View.GONE);
                        no_data_tv.setVisibility(View.VISIBLE);
                    }
                    views.add(view1);
                    //item2
                    View view2 = inflater.inflate(R.layout.item_searchmanager_doctor_rv, null, false);
                    RecyclerView doctor_rv = view2.findViewById(R.id.rv);
                    TextView no_data_team_tv = view2.findViewById(R.id.no_tv);
                    SearchTeamAdapter searchTeamAdapter = new SearchTeamAdapter(R.layout.item_searchmanager_doctor_team, searchManagerBean.getmSearchTeamBean());
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
                    doctor_rv.setLayoutManager(linearLayoutManager1);
                    doctor_rv.setHasFixedSize(true);
                    doctor_rv.setNestedScrollingEnabled(false);
                    doctor_rv.setAdapter(searchTeamAdapter);
                    searchTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(mContext, ApplyDoctorTeamDetailActivity.class);
                            // The team detail screen is given only the teamId of the tapped entry.
                            intent.putExtra("teamId", searchManagerBean.getmSearchTeamBean().get(position).getTeamId());
                            startActivity(intent);
                        }
                    });
                    if (searchManagerBean.getmSearchTeamBean() != null && searchManagerBean.getmSearchTeamBean().size() > 0) {
                        doctor_rv.setVisibility(View.VISIBLE);
                        no_data_team_tv.setVisibility(View.GONE);

                    } else {
                        doctor_rv.setVisibility(View.GONE);
                        no_data_team_tv.setVisibility(View.VISIBLE);

                    }
                    no_data_team_tv.setText("没有找到符合条件的医疗团队，请您换个条件查询！");
                    views.add(view2);
                    //item3
                    View view3 = inflater.inflate(R.layout.item_searchmanager_doctor_rv, null, false);
                    RecyclerView hospital_rv = view3.findViewById(R.id.rv);
                    TextView no_data_hospital_tv = view3.findViewById(R.id.no_tv);
                    SearchInstitutionAdapter searchInstitutionAdapter = new SearchInstitutionAdapter(R.layout.item_searchmanager_doctor_hospital, searchManagerBean.getmSearchInstitutionBean());
                    LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
                    hospital_rv.setLayoutManager(linearLayoutManager2);
                    hospital_rv.setAdapter(searchInstitutionAdapter);
                    hospital_rv.setHasFixedSize(true);
                    hospital_rv.setNestedScrollingEnabled(false);
                    searchInstitutionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(mContext, HospitalDetailNewActivity.class);
                            // The tapped hospital is identified to its detail screen only by
                            // institutionCode.
                            intent.putExtra("institutionCode", searchManagerBean.getmSearchInstitutionBean().get(position).getInstitutionCode());
                            startActivity(intent);
                        }
                    });
                    if (searchManagerBean.getmSearchInstitutionBean() != null && searchManagerBean.getmSearchInstitutionBean().size() > 0) {
                        hospital_rv.setVisibility(View.VISIBLE);
                        no_data_hospital_tv.setVisibility(View.GONE);
                    } else {
                        hospital_rv.setVisibility(View.GONE);
                        no_data_hospital_tv.setVisibility(View.VISIBLE);
                    }
                    no_data_hospital_tv.setText("没有找到符合条件的医院，请您换个条件查询！");
                    views.add(view3);
                    ViewListPagerAdapter pagerAdapter = new ViewListPagerAdapter(views, titles);
                    vp.setAdapter(pagerAdapter);


                    break;
                }

                case 2: {
                    // isMore was set when more than two results came back. In this holder,
                    // setGone(id, true) makes the view visible, so the tips text and arrow appear
                    // only in that case.
                    if (searchManagerBean.isMore()) {
                        helper.setGone(R.id.tv_tips, true);
                        helper.setGone(R.id.iv_next, true);
                    } else {
                        helper.setGone(R.id.tv_tips, false);
                        helper.setGone(R.id.iv_next, false);
                    }
                    // The more area opens SearchMoreActivity with the query and a searchType of
                    // medicine, whether or not isMore is set.
                    helper.setOnClickListener(R.id.more_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(helper.itemView.getContext(), SearchMoreActivity.class);
                            intent.putExtra("content", searchManagerBean.getTitleName());
                            intent.putExtra("searchType", "medicine");
                            startActivity(intent);
                        }
                    });
                    RecyclerView medicine_rv = helper.getView(R.id.rv);
                    // tips_ll is shown for medicines and hidden for videos, although both rows use
                    // the same layout.
                    helper.setGone(R.id.tips_ll, true);
                    helper.setText(R.id.search_content_tv, searchManagerBean.getTitleName());
                    helper.setText(R.id.name_tv, "药品-");
                    SearchMedicineAdapter searchMedicineAdapter = new SearchMedicineAdapter(R.layout.item_searchmanager_medicine_rv_medicine, searchManagerBean.getmSearchMedicineBean());
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
                    medicine_rv.setLayoutManager(linearLayoutManager);
                    medicine_rv.setHasFixedSize(true);
                    medicine_rv.setNestedScrollingEnabled(false);
                    medicine_rv.setAdapter(searchMedicineAdapter);
                    searchMedicineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // 单独打开h5
                            Intent intent = new Intent(helper.itemView.getContext(), WebViewWatchActivity.class);
                            // The medicine page URL carries the item and property ids plus userId,
                            // tokenId, secretKey and patientId, all read from preferences at tap
                            // time. A preference that is missing is appended as the text "null" by
                            // string concatenation.
                            String tokenId = SharedPreferencesUtil.getInstance(helper.itemView.getContext()).getString(Constants.TokenId, null);
                            String secretKey = SharedPreferencesUtil.getInstance(helper.itemView.getContext()).getString(Constants.SecretKey, null);
                            String patientId = SharedPreferencesUtil.getInstance(helper.itemView.getContext()).getString(Constants.PatientId, null);
                            String userId = SharedPreferencesUtil.getInstance(helper.itemView.getContext()).getString(Constants.UserId, null);
                            String url = "https://app.patient-platform.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId=" + searchManagerBean.getmSearchMedicineBean().get(position).getItemId() + "&propertyId=" + searchManagerBean.getmSearchMedicineBean().get(position).getPropertyId() + "&userId=" + userId + "&tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&num=0&type=1&judgeFromPatient=patient";
                            intent.putExtra("url", url);
                            // Two extra flags are passed whose values are the same as their keys.
                            intent.putExtra("startme","startme");
                            intent.putExtra("usemed","usemed");
                            startActivity(intent);
                        }
                    });


                    break;
                }
                case 4: {
                    if (searchManagerBean.isMore()) {
                        helper.setGone(R.id.tv_tips, true);
                        helper.setGone(R.id.iv_next, true);
                    } else {
                        helper.setGone(R.id.tv_tips, false);
                        helper.setGone(R.id.iv_next, false);
                    }
                    helper.setOnClickListener(R.id.more_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(helper.itemView.getContext(), SearchMoreActivity.class);
                            intent.putExtra("content", searchManagerBean.getTitleName());
                            intent.putExtra("searchType", "video");
                            startActivity(intent);
                        }
                    });
                    helper.setGone(R.id.tips_ll, false);
                    RecyclerView video_rv = helper.getView(R.id.rv);
                    helper.setText(R.id.search_content_tv, searchManagerBean.getTitleName());
                    helper.setText(R.id.name_tv, "视频-");
                    SearchVideoAdapter searchVideoAdapter = new SearchVideoAdapter(R.layout.item_searchmanager_all_rv_video, searchManagerBean.getmSearchVideoBean());
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(helper.itemView.getContext(), LinearLayoutManager.VERTICAL, false);
                    video_rv.setLayoutManager(linearLayoutManager1);
                    video_rv.setHasFixedSize(true);
                    video_rv.setNestedScrollingEnabled(false);
                    video_rv.setAdapter(searchVideoAdapter);
                    searchVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // 单独打开h5
                            Intent intent = new Intent(helper.itemView.getContext(), WebViewWatchActivity.class);
                            // Videos open by pageId alone; no credentials are added to this URL.
                            String pageId = searchManagerBean.getmSearchVideoBean().get(position).getPageId();
                            String url = "https://app.patient-platform.example/stw-web/mobile/handBook/handBookVideo/handBookVideoDetail.html?pageId=" + pageId;
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    });


                    break;
                }
            }
        }
    }

    public class SearchInstitutionAdapter extends BaseQuickAdapter<SearchInstitutionBean, BaseViewHolder> {


        public SearchInstitutionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchInstitutionBean item) {

            helper.setText(R.id.name_tv, item.getInstitutionName());
            // The description is HTML. Jsoup reduces it to plain text before the overview label is
            // prefixed, and an empty description shows the label followed by a "none" marker.
            if (!TextUtils.isEmpty(item.getDescription())) {
                helper.setText(R.id.hospital_overview_tv, "肾脏领域概况：" + Jsoup.parse(item.getDescription()).text());
            } else {
                helper.setText(R.id.hospital_overview_tv, "肾脏领域概况：暂无");
            }
            helper.setText(R.id.address_tv, ((SearchInstitutionBean) item).getCityName());
            // The hospital image falls back to default_img while loading or when the uri gives
            // nothing.
            FileImageView.getFileImageView(helper.itemView.getContext(), item.getUri(), R.drawable.default_img, helper.getView(R.id.hospital_iv));
        }
    }

    public class SearchTeamAdapter extends BaseQuickAdapter<SearchTeamBean, BaseViewHolder> {


        public SearchTeamAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchTeamBean item) {

            helper.setText(R.id.team_name_tv, item.getName());
            helper.setText(R.id.department_name_tv, item.getInstitutionName());
            // An empty member list or introduction still shows its label, just with nothing after
            // it; the introduction is stripped of HTML like the hospital description.
            if (!TextUtils.isEmpty(item.getDocName())) {
                helper.setText(R.id.team_member_tv, "团队成员：" + item.getDocName());
            } else {
                helper.setText(R.id.team_member_tv, "团队成员：");
            }
            if (!TextUtils.isEmpty(item.getIntroduction())) {
                helper.setText(R.id.team_introduction_tv, "团队介绍：" + Jsoup.parse(((SearchTeamBean) item).getIntroduction()).text());
            } else {
                helper.setText(R.id.team_introduction_tv, "团队介绍：");
            }
            FileImageView.getFileImageView(helper.itemView.getContext(), item.getUri(), R.drawable.default_img, helper.getView(R.id.team_iv));
        }
    }

    public class SearchDoctorAdapter extends BaseQuickAdapter<SearchDoctorBean, BaseViewHolder> {

        public SearchDoctorAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchDoctorBean item) {
            helper.setText(R.id.name_tv, item.getName());
            helper.setText(R.id.jobtitle_tv, item.getJobTitleName());
            //入驻标签
            if (!TextUtils.isEmpty(item.getSerivce()) && !"0".equals(item.getSerivce())) {
                helper.setGone(R.id.his_tv, true);
            } else {
                helper.setGone(R.id.his_tv, false);
            }
            String names = item.getExpertFieldName();
            TagFlowLayout flowLayout = helper.getView(R.id.tagflowlayout);
            if (!TextUtils.isEmpty(names)) {
                ArrayList<String> name = new ArrayList<>();
                // Expert fields are comma separated, so "a,b" becomes two tags. String.split drops
                // trailing empty parts, so "a,b," also gives two tags, while "a,,b" gives an empty
                // middle tag.
                String[] split = names.split(",");
                for (int i = 0; i < split.length; i++) {
                    name.add(split[i]);
                }
                // The tag adapter is replaced on every bind with this doctor's fields. When there
                // are none, the layout is hidden instead of cleared, and empty_tv is shown in its
                // place.
                flowLayout.setAdapter(new TagAdapter<String>(name) {
                    @Override
                    public View getView(FlowLayout parent, int position, String s) {
                        return createTagView(parent, position, s);
                    }

                    public View createTagView(FlowLayout parent, int position, String s) {
                        RelativeLayout item = (RelativeLayout) getLayoutInflater()
                                .inflate(R.layout.item_search_tag, flowLayout, false);
                        TextView tv = item.findViewById(R.id.tag);
                        tv.setText(s);
                        return item;
                    }
                });
                helper.setGone(R.id.empty_tv, false);
                flowLayout.setVisibility(View.VISIBLE);
            } else {

                helper.setGone(R.id.empty_tv, true);
                flowLayout.setVisibility(View.GONE);
            }

            helper.setText(R.id.hospital_name_tv, item.getInstitutionName());
            // Score and speed are shown as percentages. For example, score 98, speed 95 and 120
            // served give "服务满意度98% | 服务及时率95% | 服务人数120".
            helper.setText(R.id.num_tv, "服务满意度" + item.getScore() + "% | 服务及时率" + item.getSpeed() + "% | 服务人数" + item.getServicedCount());
            // The price is shown as a starting consultation price, with the yuan sign before it
            // and a "from" suffix after it.
            helper.setText(R.id.low_price_tv, "咨询¥" + item.getPrice() + "起");
            // Doctors get a circular avatar, with the default head icon as the placeholder.
            FileImageView.getFileCircleImageView(helper.itemView.getContext(), item.getUri(), R.drawable.icon_sy_touxiang, helper.getView(R.id.head_iv));
        }
    }

    public class SearchMedicineAdapter extends BaseQuickAdapter<SearchMedicineBean, BaseViewHolder> {

        public SearchMedicineAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchMedicineBean item) {
            // Name and spec are joined by a full-width space.
            helper.setText(R.id.medicine_name_tv, item.getGenericName() + "　" + item.getSpec());

            if (!TextUtils.isEmpty(item.getIndications())) {
                helper.setText(R.id.indications_tv, "主治：" + item.getIndications());
            } else {
                helper.setText(R.id.indications_tv, "主治：暂无");
            }
            helper.setText(R.id.price_tv, "¥" + item.getPrice());
            FileImageView.getFileImageView(helper.itemView.getContext(), item.getUri(), R.drawable.default_img, helper.getView(R.id.medicine_iv));
        }
    }

    public class SearchVideoAdapter extends BaseQuickAdapter<SearchVideoBean, BaseViewHolder> {

        public SearchVideoAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SearchVideoBean item) {

            helper.setText(R.id.video_title_tv, item.getPageName());
            // Video content is HTML and is reduced to plain text; an empty value shows a "none"
            // marker.
            if (!TextUtils.isEmpty(item.getContent())) {
                helper.setText(R.id.video_content_tv, Jsoup.parse(item.getContent()).text());
            } else {
                helper.setText(R.id.video_content_tv, "暂无");
            }

            // A speaker that is empty or equal to the fixed default label shows just that label,
            // without the speaker prefix.
            if (!TextUtils.isEmpty(item.getSpeaker()) && !"示例健康".equals(item.getSpeaker()) ) {
                helper.setText(R.id.speaker_tv, "主讲人：　" + item.getSpeaker());
            } else {
                helper.setText(R.id.speaker_tv, "示例健康");
            }
            FileImageView.getFileImageView(helper.itemView.getContext(), item.getUri(), R.drawable.default_img, helper.getView(R.id.video_iv));
        }
    }

    /**
     * Reads the credentials and the stored ids at call time. With a non-empty tokenId they fill
     * the search page URL, with the hospital and region parameters left blank. Otherwise a URL
     * with blank ids and keys is used.
     */
    private void openSearchDoctorWeb() {
        String tokenId = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.SecretKey, null);
        String patientId = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.PatientId, null);
        String userId = SharedPreferencesUtil.getInstance(SearchActivity.this).getString(Constants.UserId, null);


        Intent intent = new Intent(context, MyOrderPayWebActivity.class);
        String url = "https://app.patient-platform.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?" + "patientId=" + patientId +
                "&patientUserId=" + userId + "&masterswitcFlag=false&hospitalCode=" + "&hospitalText=" + "&regionCode=" + "&areaText=" + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
        if (TextUtils.isEmpty(tokenId)) {
            url = "https://app.patient-platform.example/stw-web/mobile/stw_new_patient/searchDoctor/searchDoctor.html?" + "patientId=" + "" +
                    "&patientUserId=" + "" + "&masterswitcFlag=false&secretKey=" + "&tokenId=";
        }
        intent.putExtra("url", url);
        startActivity(intent);


    }


    /**
     * Sends the current coordinates and, when the reply comes back, sets up the city selector.
     */
    public void loadLocation() {
        JSONObject params = new JSONObject();

        // If reading the coordinates throws, lng and lat are left out of params and the request is
        // still sent.
        try {
            params.put("lng", Double.toString(LocationUtils.getLongitude()));
            params.put("lat", Double.toString(LocationUtils.getLatitude()));
            Logger.e("纬度" + Double.toString(LocationUtils.getLongitude()) + "经度" + Double.toString(LocationUtils.getLatitude()), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();

        }
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getLocationByLonAndLat", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                handleLocation(data);
            }

            private void handleLocation(JSONObject data) {
                // A null or empty reply is only logged. On this path the selector is never set up
                // and cityCode is left unchanged.
                if (data == null || data.size() == 0) {

                    Logger.d(JSON.toJSONString(data));
                    return;
                }
                String location = data.getString("name");
                String province = data.getString("province");
                String code = data.getString("code");
                String provinceCode = data.getString("provinceCode");
                cityCode = code;
                // setValue receives the reply's code and name even when code is null; the branches
                // below then choose the title.
                expandtabView.setValue(searchRl, cityList, code, location);
                // From here on, each selector click replaces cityCode.
                expandtabView.setOnButtonClickListener(new ExpandTabViewT.OnButtonClickListener() {
                    @Override
                    public void onClick(String name, String code) {
                        cityCode = code;
                    }
                });
                // The city code wins. The province name and code become the title only when the
                // city code is null, and with both null no title is set and cityCode stays null
                // from the assignment above.
                if (code != null) {
                    expandtabView.setTitle(location, code);
                    cityCode = code;
                    expandtabView.onPressBack();
                } else if (provinceCode != null) {
                    expandtabView.setTitle(province, provinceCode);
                    cityCode = provinceCode;
                    expandtabView.onPressBack();
                }
            }


            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                //获取地理位置失败默认为南京
                ArrayList<CityNewBean> defaultCityList = new ArrayList<>();
                defaultCityList.add(new CityNewBean("320100", "南京市"));
                // On failure the selector uses the fixed code 320100 with the name 南京市. It lists
                // the loaded cities, or only that one city when cityList is empty, and cityCode is
                // set to that same code.
                expandtabView.setValue(searchRl, cityList.isEmpty() ? defaultCityList : cityList, "320100", "南京市");
                expandtabView.setOnButtonClickListener(new ExpandTabViewT.OnButtonClickListener() {
                    @Override
                    public void onClick(String name, String code) {
                        cityCode = code;
                    }
                });
                expandtabView.setTitle("南京市", "320100");
                cityCode = "320100";
                expandtabView.onPressBack();
            }
        });
    }

    /**
     * Requests all cities with no params. Each reply entry's cityCode and cityName become a
     * CityNewBean appended to cityList.
     */
    public void loadCities() {
        // 查询城市列表
        ServiceServletProxy.getDefault().request("module=STW&action=City&method=getAllCity", null, null, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray data) {
                handleCities(data);
            }

            @Override
            public void error(SystemException ex) {
                // A failed city request still moves on to the location lookup, with cityList left
                // as it was.
                Log.error(this, ex);
                //查询城市失败默认定位
                loadLocation();
            }

            private void handleCities(JSONArray data) {
                if (data == null || data.size() == 0) {
                    //查询城市失败默认定位
                    loadLocation();
                    return;
                }
                // Entries are appended without clearing cityList first, so each successful call
                // adds the full list again.
                for (int i = 0; i < data.size(); i++) {
                    JSONObject jsonObject = data.getJSONObject(i);
                    cityList.add(new CityNewBean(jsonObject.getString("cityCode"), jsonObject.getString("cityName")));
                }
                //定位
                loadLocation();


            }
        });
    }

    /**
     * 保存搜索历史
     *
     * @param trim
     */
    private void saveSearchHistory(String trim) {
        // History is saved through the common library's preference store. The tokenId goes in the
        // request string and the secretKey is passed as the request's third argument, unlike the
        // search request, which passes null there.
        String secretKey = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        String userId = com.evvinix.common.SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        params.put("searchContent", trim);
        params.put("userId", userId);
        // app 2 and pageType 13 are fixed values and are sent exactly as written.
        params.put("app", "2");
        params.put("pageType", "13");


        String url = "module=STW&action=User&method=addSearchContent" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                handleSaveResult(data);
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
            }

            // The reply is not used beyond a null check, and a failed save is only logged; neither
            // affects the search results.
            private void handleSaveResult(JSONObject data) {
                if (data == null) {

                    return;
                }

            }
        });

    }

    /**
     * 打开医生页面
     *
     * @param doctorId
     * @param doctorName
     * @param userId
     * @param type
     */
    private void openDoctor(String doctorId, String doctorName, String userId, String type) {
        // Both values default to the empty string, so a missing preference takes the first branch,
        // which uses doctorInfo 9.
        String myDoctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.myDoctorId, "");
        String patientId = SharedPreferencesUtil.getInstance(context).getString(Constants.PatientId, "");
        Intent intent = new Intent();
        if (TextUtils.isEmpty(myDoctorId) || TextUtils.isEmpty(patientId)) {
            //没打开过，那肯定没有交互界面
            intent.setClass(context, MyOrderPayWebActivity.class);
            intent.putExtra("doctorInfo", "9");
            intent.putExtra("doctorUserId", doctorId);
            intent.putExtra("userTypeCode", type);
        } else {
            // This is a substring test on the stored string. For example, a stored "p7,d42" with
            // patientId "p7" and doctorId "d42" passes and opens doctorInfo 1 with startMain; any
            // other combination gives doctorInfo 9 without it.
            if (myDoctorId.contains(patientId) && myDoctorId.contains(doctorId)) {
                //只有二者存在时才是正确的，二者只要有一个不存在就说明没有交互界面
                intent.setClass(context, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "1");
                intent.putExtra("doctorUserId", doctorId);
                intent.putExtra("userTypeCode", type);
                intent.putExtra("startMain", "startMain");
            } else {
                intent.setClass(context, MyOrderPayWebActivity.class);
                intent.putExtra("doctorInfo", "9");
                intent.putExtra("doctorUserId", doctorId);
                intent.putExtra("userTypeCode", type);
            }
        }
        // The doctorUserId set in the branches above is overwritten below. It ends as userId when
        // that is non-empty and as doctorId otherwise, and the call from the doctor list passes
        // the same value for both.
        intent.putExtra("doctorId", doctorId);
        intent.putExtra("doctorName", doctorName);
        intent.putExtra("doctorLoginType", true);
        if (userId != null && !"".equals(userId)) {
            intent.putExtra("doctorUserId", userId);
        } else {
            intent.putExtra("doctorUserId", doctorId);
        }
        startActivity(intent);
    }



}
