/*
 * Shows a paged, pull-to-refresh list of articles grouped by category tabs, and on a tap opens the
 * article, sends the user to log in, or offers a membership. On creation it fetches the category
 * tags, using the patient's token when a patient id is stored and the token-free variant
 * otherwise, and for a known patient it also fetches the membership dates. Filling the emptied tab
 * bar selects its first tab, and the tab listener records that category, resets paging and fetches
 * the news server address, which then drives loadNews. The rows live in newsRecords, which the
 * adapter shares by reference, and pageIndex counts the pages merged into it.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.app.AppCompatActivity;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.TagBean;
import com.garveria.jsz.savepatient.entity.MemberBasicInfo;
import com.garveria.jsz.savepatient.entity.NewsListData;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.tag.helper.ChannelActivity;
import com.garveria.jsz.savepatient.util.NetworkUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.QiutSelfDialog;
import com.squareup.picasso.Picasso;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen state is set by asynchronous callbacks: tags and tabs by the category requests,
 * membership dates by loadMemberInfo, and news rows by loadNews.
 */
public class NewsListActivity extends AppCompatActivity {
    private ImageView backIcon;
    private TextView titleView;
    private TextView rightTitleView;
    private PullToRefreshListView refreshListView;
    private ListView newsListView;
    /**
     * Base address returned by requestNewsServer; pull-to-refresh reuses it, so it must already
     * have been set by a tab selection before a pull loads anything.
     */
    private String newsServer;
    private List<NewsListData.RecordsBean> newsRecords = new ArrayList<>();
    private NewsListAdapter adapter;
    /**
     * Set together with expireDate from the member-info response; the click handler treats both
     * being non-null as having a membership.
     */
    private String effectiveDate;
    private String expireDate;
    /**
     * Read once in initViews; the member-article check in the click handler uses this value.
     */
    private String tokenId;
    /**
     * Appended to by each successful member-info response.
     */
    private List<MemberBasicInfo> memberInfos = new ArrayList<>();
    private TabLayout tabLayout;
    private TextView addTagView;
    /**
     * Parsed tag list whose order matches the tab order, so a tab position indexes straight into
     * it.
     */
    private List<TagBean> myTags;
    private List<TagBean> addTags;
    /**
     * Category of the selected tab; loadNews puts it into every page request.
     */
    private String categoryId;
    private RelativeLayout noNewsLayout;
    private String patientId;
    /**
     * Index of the last page merged into newsRecords; -1 means none yet, so the next request asks
     * for page 0 and replaces the rows.
     */
    int pageIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_list);
        initViews();
        // A stored patient id selects the tokened category request plus the membership lookup;
        // without one only the token-free tag request runs.
        patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);


        if (patientId != null) {
            loadMemberInfo(patientId);
            loadCategories();
        } else {
            loadCategoriesNoToken();
        }
    }


    private void initViews() {
        addTagView = findViewById(R.id.add);
        noNewsLayout = findViewById(R.id.no_news);

        tabLayout = findViewById(R.id.activity_drop_down);
        // Each selection starts a fresh first-page load for that tab's category.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Tabs are added in myTags order, so the position maps directly to the tag.
                categoryId = myTags.get(tab.getPosition()).getCategoryId();
                // Resetting to -1 makes loadNews request page 0 and clear the old category's rows
                // once that page arrives.
                pageIndex = -1;
                try {
                    // When offline nothing is requested, and the list keeps showing the previous
                    // category's rows.
                    if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
                        // The server address is fetched again on every selection, and its callback
                        // then calls loadNews.
                        requestNewsServer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NewsListActivity", "获取到的数据" + e.toString());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Snapshot used by the member-article branch of the item click handler.
        tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        backIcon = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleView = (TextView) findViewById(R.id.tv_title_bar_text);
        rightTitleView = (TextView) findViewById(R.id.tv_title_bar_right);
        refreshListView = findViewById(R.id.lv_item);
        newsListView = refreshListView.getRefreshableView();
        // BOTH lets a pull down reload the first page and a pull up append the next; the labels
        // below are set only on the end (footer) loading layout.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        refreshListView.getLoadingLayoutProxy(false, true)
                .setPullLabel(getString(R.string.pull_to_load));
        refreshListView.getLoadingLayoutProxy(false, true)
                .setRefreshingLabel(getString(R.string.loading));
        refreshListView.getLoadingLayoutProxy(false, true)
                .setReleaseLabel(getString(R.string.release_to_load));
        // Pauses Picasso image loading while the list is flung.
        newsListView.setOnScrollListener(new PauseOnScrollListener(this));
        newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the pull-to-refresh header
                final NewsListData.RecordsBean newsListData = newsRecords.get(i - 1);
                // The count is raised only in the local record, so the row shows the new number
                // when the list is redrawn; a null or non-numeric count throws inside the try and
                // is left unchanged.
                String curCount = newsListData.getClickCount();
                try {
                    String newCount = String.valueOf(Integer.parseInt(curCount) + 1);
                    newsListData.setClickCount(newCount);
                } catch (Exception e) {
                }
                // A null or "0" flag opens the article directly; any other value is a member
                // article that needs a login and membership dates.
                if (newsListData.getMemberExclusive() != null) {
                    if ("0".equals(newsListData.getMemberExclusive())) {
                        //普通文章
                        Intent intent = new Intent(NewsListActivity.this, NewsActivity.class);
                        intent.putExtra("memberExclusive", newsListData.getMemberExclusive());
                        intent.putExtra("newsUri", newsListData.getNewsUri());
                        intent.putExtra("title", newsListData.getTitle());
                        intent.putExtra("publishTime", newsListData.getPublishTime());
                        intent.putExtra("titleImageUri", newsListData.getTitleImageUri());
                        intent.putExtra("authorName", newsListData.getAuthorName());
                        intent.putExtra("doctorUserId", newsListData.getCreateUserId());
                        intent.putExtra("oss", newsListData.getOssPresignedTitleImageURL());
                        startActivity(intent);
                    } else {
                        //会员文章
                        if (tokenId == null) {
                            // No token at this point means not logged in: open the login screen
                            // and also finish the activity registered as MainActivity.
                            goLogin();
                            MyApplication.finishActivity("MainActivity");
                        } else {
                            // Only the presence of both dates is checked; they are not compared
                            // with the current time.
                            if (effectiveDate != null && expireDate != null) {
                                Intent intent = new Intent(NewsListActivity.this, NewsActivity.class);
                                intent.putExtra("memberExclusive", newsListData.getMemberExclusive());
                                intent.putExtra("newsUri", newsListData.getNewsUri());
                                intent.putExtra("title", newsListData.getTitle());
                                // Extra flag that, together with the lowercase key above, marks
                                // the article as member-only for NewsActivity.
                                intent.putExtra("MemberExclusive", "MemberExclusive");
                                intent.putExtra("publishTime", newsListData.getPublishTime());
                                intent.putExtra("titleImageUri", newsListData.getTitleImageUri());
                                intent.putExtra("authorName", newsListData.getAuthorName());
                                intent.putExtra("doctorUserId", newsListData.getCreateUserId());
                                intent.putExtra("oss", newsListData.getOssPresignedTitleImageURL());
                                startActivity(intent);
                            } else {
                                // Logged in but no membership dates: offer to buy a membership
                                // instead of opening the article.
                                showPurchaseDialog();
                            }
                        }

                    }
                } else {
                    // A missing flag is treated like a free article and passes the same extras as
                    // the "0" case.
                    Intent intent = new Intent(NewsListActivity.this, NewsActivity.class);
                    intent.putExtra("memberExclusive", newsListData.getMemberExclusive());
                    intent.putExtra("newsUri", newsListData.getNewsUri());
                    intent.putExtra("title", newsListData.getTitle());
                    intent.putExtra("publishTime", newsListData.getPublishTime());
                    intent.putExtra("titleImageUri", newsListData.getTitleImageUri());
                    intent.putExtra("authorName", newsListData.getAuthorName());
                    intent.putExtra("doctorUserId", newsListData.getCreateUserId());
                    intent.putExtra("oss", newsListData.getOssPresignedTitleImageURL());
                    startActivity(intent);
                }
            }
        });
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.setText("肾病知识");
        rightTitleView.setVisibility(View.INVISIBLE);
        refreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Stamps the header with the current date and time as the last update.
                        String label = DateUtils.formatDateTime(NewsListActivity.this,
                                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                        // Back to -1 so the reload requests page 0 and replaces the rows instead
                        // of appending.
                        pageIndex = -1;
                        try {
                            // Reuses the cached server address and the current categoryId rather
                            // than fetching the address again.
                            loadNews(newsServer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        try {
                            // pageIndex is not reset, so this asks for the page after the last one
                            // merged.
                            loadNews(newsServer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String label = DateUtils.formatDateTime(NewsListActivity.this,
                                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                        | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                    }
                });
        // The adapter holds this same list instance, so changing newsRecords followed by
        // notifyDataSetChanged updates the rows.
        adapter = new NewsListAdapter(newsRecords);
        newsListView.setAdapter(adapter);
    }

    /**
     * Requests the page after pageIndex for the current category and merges it into newsRecords,
     * or shows the empty layout when there is nothing to show.
     */
    public void loadNews(String newsServer) {
        // With pageIndex -1 and category "5" the URL ends in "&pageIndex=0&category=5"; after one
        // merged page it asks for pageIndex=1.
        String newsUrl = newsServer + Constants.ConsultationUrl + "&pageIndex=" + (pageIndex + 1) + "&category=" + categoryId;
        Log.e("NewsListActivity", "获取的地址" + newsUrl);
        ServletUtil.request(newsUrl, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                // Stops the pull spinner first, on every success, whatever the response holds.
                refreshListView.onRefreshComplete();

                // The label lets the empty-first-page branches break out of this if block and skip
                // the merge below.
                record:
                if (response.getString() != null && !"".equals(response.getString())) {

                    List<NewsListData.RecordsBean> list = null;
                    NewsListData newsCategoryData = null;
                    try {
                        if (response.getString() != null) {
                            newsCategoryData = JSON.parseObject(response.getString(), NewsListData.class);
                            list = newsCategoryData.getRecords();
                        }

                        // Only an empty first page switches to the no-news layout; an empty later
                        // page leaves the loaded rows as they are.
                        if (pageIndex == -1) {
                            if (list == null || "".equals(list)) {
                                noNewsLayout.setVisibility(View.VISIBLE);
                                newsListView.setVisibility(View.GONE);
                                break record;
                            } else {
                                if (list != null && list.size() <= 0) {
                                    noNewsLayout.setVisibility(View.VISIBLE);
                                    newsListView.setVisibility(View.GONE);
                                    break record;
                                }
                            }
                        }
                        if (newsCategoryData != null && list != null) {
                            // A page is merged only when the server reports an index above the
                            // local one: local -1 with reply 0 clears the rows, adds the page and
                            // sets pageIndex to 0; a repeated reply of 0 at local 0 adds nothing,
                            // so a page is never appended twice.
                            if (newsCategoryData.getPageIndex() > pageIndex) {
                                if (pageIndex == -1) {
                                    newsRecords.clear();
                                }
                                newsRecords.addAll(list);
                                pageIndex++;
                            }

                            if (adapter != null) {
                                noNewsLayout.setVisibility(View.GONE);
                                newsListView.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }
                        }

                    } catch (Exception e) {
                        // A parse or UI failure drops all rows and shows the no-news layout.
                        e.printStackTrace();
                        Log.e("NewsListActivity", e.toString());
                        if (newsRecords != null) {
                            newsRecords.clear();
                            noNewsLayout.setVisibility(View.VISIBLE);
                            newsListView.setVisibility(View.GONE);
                        }
                    }

                } else {
                    // An empty or null body also clears the rows and shows the no-news layout.
                    if (newsRecords != null) {
                        newsRecords.clear();
                        noNewsLayout.setVisibility(View.VISIBLE);
                        newsListView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void error(Exception e) {
                com.evvinix.common.Log.error(this, e);
                // Ends the spinner on failure too, so the list does not stay in its refreshing
                // state.
                refreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Asks the backend for the news server base address, stores it in newsServer and loads the
     * current category's page from it.
     */
    private void requestNewsServer() {
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        StringBuilder builder = new StringBuilder();
        builder.append("module=STW");
        builder.append("&action=System");
        builder.append("&method=getNewsServer");
        proxy.request(builder.toString(), null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject obj) {
                if (obj != null && !"".equals(obj)) {
                    // The address is kept in the field so later pulls can reuse it; an empty or
                    // missing value stops the load here.
                    newsServer = obj.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                        try {
                            loadNews(newsServer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (patientId != null) {
            loadCategories();
        } else {
            loadCategoriesNoToken();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Dialog for a member-only article: the confirm button opens the membership purchase screen
     * and closes this one, and the other button only closes the dialog.
     */
    private void showPurchaseDialog() {

        final QiutSelfDialog dialog = new QiutSelfDialog(NewsListActivity.this);
        dialog.isCenter(false);
        dialog.setMessage("该文章为会员专享，请购买会员\n享受专属服务");
        dialog.setYesOnclickListener("购买会员", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                PreferenceHelper.getInstance(
                        NewsListActivity.this).getString(
                        Constants.TokenId, null);
                // The purchase screen gets the stored name and portrait address, each null when
                // not saved.
                String portraitUri = PreferenceHelper.getInstance(
                        NewsListActivity.this).getString("portraitUri", null);
                String name = PreferenceHelper.getInstance(
                        NewsListActivity.this).getString("name", null);
                Intent intent = new Intent(NewsListActivity.this, OpenMemberActivity.class);
                intent.putExtra("patientName", name);
                intent.putExtra("patientIcon", portraitUri);
                startActivity(intent);
                // This list is finished, so after a purchase the user does not come back to it.
                finish();
            }
        });
        dialog.setNoOnclickListener("我知道了！", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Opens the login screen with the "logout" extra and closes this list.
     */
    private void goLogin() {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.putExtra("logout", "logout");
        startActivity(loginIntent);
        finish();
    }

    /**
     * Fetches the patient's membership dates and plan list with the stored token, passing the
     * patient id and the stored secret key to the proxy.
     */
    private void loadMemberInfo(String patientId) {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        StringBuilder builder = new StringBuilder();
        builder.append("module=STW");
        builder.append("&action=MemberOrder");
        builder.append("&method=getPatientMemberInfo");
        builder.append("&token=" + PreferenceHelper.getInstance(this).getString(Constants.TokenId, null));
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(builder.toString(), obj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject response) {
                if (response == null) return;
                List<MemberBasicInfo> basicInfos = new ArrayList<>();
                JSONArray jsonArray = response.getJSONArray("memberBasicInfo");
                // The dates are stored before the plan array is checked, so membership is known
                // even when the response lists no plans.
                effectiveDate = response.getString("effectiveDate");
                expireDate = response.getString("expireDate");
                if (jsonArray == null || jsonArray.size() == 0) {
                    return;
                }
                for (int i = 0; i < jsonArray.size(); i++) {
                    MemberBasicInfo memberInfo = new MemberBasicInfo();

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String price = jsonObject.getString("price");
                    // getIntValue yields 0 when the days field is missing.
                    int days = jsonObject.getIntValue("days");
                    String name = jsonObject.getString("name");
                    memberInfo.setPrice(price);
                    memberInfo.setDays(days);
                    memberInfo.setName(name);
                    basicInfos.add(memberInfo);

                }
                // Appends rather than replaces, so a repeated call would add the plans again.
                memberInfos.addAll(basicInfos);
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * 加载自己的和其他的标签
     */
    public void loadCategoriesNoToken() {
        // Captured by the add-tag click listener below: a null token sends the user to log in
        // instead of the tag editor.
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        StringBuilder builder = new StringBuilder();
        builder.append("module=STW");
        builder.append("&action=PatientNewsCategory");
        builder.append("&method=getPatientNewsCategoryNoToken");
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        // This variant sends no body and no secret key.
        ServiceServletProxy.getDefault().request(builder.toString(), null, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {

                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject response) {
                Log.e("NewsListActivity", "获取到的数据" + JSON.toJSONString(response));
                if (response == null) return;

                // Old tags and tabs are cleared before parsing, so a failed parse leaves the tab
                // bar empty.
                if (myTags != null) {
                    myTags.clear();
                }
                if (addTags != null) {
                    addTags.clear();
                }
                if (tabLayout != null) {
                    // Emptying the tab bar means the first tab added below becomes the selected
                    // one, which fires onTabSelected and loads its news.
                    tabLayout.removeAllTabs();
                }
                try {
                    JSONArray myTagArr = response.getJSONArray("myTag");
                    JSONArray addTagArr = response.getJSONArray("addTag");

                    myTags = JSON.parseArray(JSONArray.toJSONString(myTagArr), TagBean.class);
                    addTags = JSON.parseArray(JSONArray.toJSONString(addTagArr), TagBean.class);

                    // myTags is already reassigned at this point, so the selection listener reads
                    // the new list.
                    for (int i = 0; i < myTags.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(myTags.get(i).getName()));
                    }

                    // The listener is replaced on every load, so it always passes the latest tag
                    // lists.
                    addTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (token != null) {
                                Intent intent = new Intent(NewsListActivity.this, ChannelActivity.class);
                                Bundle bundle = new Bundle();
                                // Both lists go to the tag editor as serializable extras: the
                                // unselected tags as OtherTagBeanList and the patient's tags as
                                // TagBeanList.
                                bundle.putSerializable("OtherTagBeanList", (Serializable) addTags);
                                bundle.putSerializable("TagBeanList", (Serializable) myTags);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                goLogin();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NewsListActivity", e.toString());
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }


    /**
     * Same tag loading as loadCategoriesNoToken, but it sends the token in the query and the
     * patient id with the secret key, using the tokened server method.
     */
    public void loadCategories() {
        String token = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);

        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String url = "module=STW&action=PatientNewsCategory&method=getPatientNewsCategory&token=" + token;
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, obj, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {

                handleResponse((JSONObject) result);
            }

            public void handleResponse(JSONObject response) {
                Log.e("NewsListActivity", "获取到的数据" + JSON.toJSONString(response));
                if (response == null) return;

                if (myTags != null) {
                    myTags.clear();
                }
                if (addTags != null) {
                    addTags.clear();
                }
                if (tabLayout != null) {
                    tabLayout.removeAllTabs();
                }
                try {
                    JSONArray myTagArr = response.getJSONArray("myTag");
                    JSONArray addTagArr = response.getJSONArray("addTag");


                    // Both lists are assigned before the tab loop, so the tab selected during it
                    // reads the new myTags.
                    addTags = JSON.parseArray(JSONArray.toJSONString(addTagArr), TagBean.class);
                    myTags = JSON.parseArray(JSONArray.toJSONString(myTagArr), TagBean.class);

                    for (int i = 0; i < myTags.size(); i++) {
                        tabLayout.addTab(tabLayout.newTab().setText(myTags.get(i).getName()));
                    }

                    addTagView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (token != null) {
                                Intent intent = new Intent(NewsListActivity.this, ChannelActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("OtherTagBeanList", (Serializable) addTags);
                                bundle.putSerializable("TagBeanList", (Serializable) myTags);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            } else {
                                goLogin();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("NewsListActivity", e.toString());
                }

            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    /**
     * Uses the context as the Picasso request tag: loads with that tag are paused during a fling
     * and resumed when scrolling slows to a touch scroll or stops.
     */
    public class PauseOnScrollListener implements AbsListView.OnScrollListener {
        Context context;

        public PauseOnScrollListener(Context context) {
            this.context = context;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            final Picasso imageLoader = Picasso.with(context);

            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    imageLoader.resumeTag(context);
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    imageLoader.pauseTag(context);
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

    /**
     * Renders newsRecords by reference; it never copies the list, so callers must call
     * notifyDataSetChanged after changing it.
     */
    class NewsListAdapter extends BaseAdapter {

        List<NewsListData.RecordsBean> records = new ArrayList<>();

        public NewsListAdapter(List<NewsListData.RecordsBean> records) {
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list shows an empty list rather than failing.
            return (records != null) ? records.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads newsRecords directly, so this and getItemId are not used for
            // lookups.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and caches its views in a holder only when nothing is recycled;
            // recycled rows reuse their holder from the tag.
            if (convertView == null) {
                convertView = View.inflate(NewsListActivity.this, R.layout.item_morenewslist, null);
                holder = new ViewHolder();
                holder.doctorIcon = (ImageView) convertView.findViewById(R.id.myapplydoctor_iv);
                holder.memberBadge = (ImageView) convertView.findViewById(R.id.hy_iv);
                holder.readCountView = (TextView) convertView.findViewById(R.id.newlist_title);
                holder.authorView = (TextView) convertView.findViewById(R.id.newlist_book);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_news_time);
                holder.titleTextView = (TextView) convertView.findViewById(R.id.newlist_name);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();


            }
            NewsListData.RecordsBean recordsBean = records.get(position);
            // Every field below is rewritten on each call, so a recycled row never keeps text from
            // its previous record.
            holder.readCountView.setText("阅读过" + recordsBean.getClickCount() + "次");
            Log.e("NewsListActivity", "获取到的标题" + recordsBean.getTitle());
            Log.e("NewsListActivity", "获取到的会员" + recordsBean.getMemberExclusive());
            holder.authorView.setText(recordsBean.getAuthorName());
            holder.timeView.setText(recordsBean.getPublishTime());
            holder.titleTextView.setText(recordsBean.getTitle());
            // The badge follows the same rule as the click handler: only a null or "0" flag counts
            // as a free article.
            if (recordsBean.getMemberExclusive() != null) {
                if (recordsBean.getMemberExclusive().equals("0")) {
                    holder.memberBadge.setVisibility(View.GONE);
                } else {
                    holder.memberBadge.setVisibility(View.VISIBLE);
                }
            } else {
                holder.memberBadge.setVisibility(View.GONE);
            }
            // A title image address selects loading of the presigned URL, with the default image
            // as placeholder.
            if (recordsBean.getTitleImageUri() != null) {
                FileImageView.getFileImageView(NewsListActivity.this, recordsBean.getOssPresignedTitleImageURL(), R.drawable.default_img, holder.doctorIcon);
            } else {
                // Clearing any pending Glide load keeps a recycled row from later showing the
                // previous record's image.
                Glide.with(NewsListActivity.this).clear(holder.doctorIcon);
                holder.doctorIcon.setImageResource(R.drawable.default_img);
            }
            return convertView;
        }
    }

    /**
     * Per-row cache of the views that getView fills, stored as the row view's tag.
     */
    private class ViewHolder {
        private ImageView doctorIcon;
        private ImageView memberBadge;
        private TextView readCountView;
        private TextView authorView;
        private TextView timeView;
        private TextView titleTextView;
    }


}
