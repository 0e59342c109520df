/*
 * Shows a patient's list of health-education articles, with a header that counts newly shared
 * articles and opens a web page of them. initView reads the launching intent's extras once and
 * builds the list and header. It then requests the shared-article count, and the list from either
 * the message-center endpoint or a team, doctor or institution query; onRestart repeats only the
 * list request. Every list response replaces the contents of the one dataList that backs the
 * adapter. A tap on a row with recommendType "1" opens NewsActivity directly. Other rows first
 * fetch the news server address, then the article detail, and then open
 * HospitalLibraryNewsDetailActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.PatientCollectNewsData;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.speechrecognizer.BaseVoiceInteractionActivity;
import com.garveria.jsz.savepatient.util.BehavioralRecordUtil;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * The extras stored in the fields below decide which endpoints are called, which behaviour codes
 * are recorded on taps, and which share URL is built.
 */
public class MessageCenterHealthEducationActivity extends BaseVoiceInteractionActivity {

    private RecyclerView recyclerView;
    /**
     * The adapter holds this same list object, so every loader clears and refills it in place
     * rather than assigning a new list. Item clicks index into it by adapter position.
     */
    private List<PatientCollectNewsData> dataList = new ArrayList<>();
    private HealthEducationAdapter adapter;
    private TextView titleText;
    private ImageView titleBarLeft;
    private TextView titleBarRight;
    /**
     * When this is non-empty, the share-count query is made by team instead of by doctor. The
     * header click rewrites an empty value to "".
     */
    private String teamId;
    private RelativeLayout noListLayout;
    private TextView articleCountText;
    private View shareArticleView;
    private String doctorUserId;
    /**
     * This is only tested for emptiness. When it is non-empty and there is no institution code,
     * the list query switches from team-based to doctor-based.
     */
    private String intentState;
    /**
     * Together with a non-empty intentState, a start date switches the list to the package service
     * query with a startDate/endDate range.
     */
    private String startDate;
    private String endDate;
    /**
     * A non-empty institution code takes precedence over the team and doctor queries. It also
     * makes item taps pass the row's newsId as the article id instead of its articleId.
     */
    private String institutionCode;
    /**
     * A non-empty value replaces the list source with the message-center endpoint. It also adds
     * its own behaviour code on taps and makes the share URL use pageType=msg.
     */
    private String messageCenterNew;
    /**
     * This and the next three flags are each tested separately on every tap, so several behaviour
     * codes can be recorded for one tap. A non-empty value here also changes the header title.
     */
    private String hds;
    private String myDoctor;
    private String doctorTeam;
    private String doctorDepartment;
    /**
     * The red dot is visible only after a share-count response that carries a non-empty count.
     */
    private View redDotView;

    @Override
    public void initView(View view) {

        // The extras are read once here. Nothing later in the class refreshes them from a newer
        // intent.
        teamId = getIntent().getStringExtra("teamId");
        intentState = getIntent().getStringExtra("intentstate");
        doctorUserId = getIntent().getStringExtra("doctorUserId");
        institutionCode = getIntent().getStringExtra("institutionCode");
        startDate = getIntent().getStringExtra("startDate");
        endDate = getIntent().getStringExtra("endDate");
        messageCenterNew = getIntent().getStringExtra("messagecenternew");

        hds = getIntent().getStringExtra("HDS");
        myDoctor = getIntent().getStringExtra("myDoctor");
        doctorTeam = getIntent().getStringExtra("doctorTeam");
        doctorDepartment = getIntent().getStringExtra("doctorDepartment");

        noListLayout =findViewById(R.id.noListrl);
        titleBarLeft = (ImageView) findViewById(R.id.iv_title_bar_left);
        titleText = (TextView) findViewById(R.id.tv_title_bar_text);
        titleBarRight = (TextView) findViewById(R.id.tv_title_bar_right);
        recyclerView = (RecyclerView) findViewById(R.id.rv);

        titleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title is fixed here, while getTitleText returns null.
        titleText.setText("健康宣教");
        titleBarRight.setVisibility(View.INVISIBLE);

        //第一步：设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // The layout is vertical and not reversed, so rows appear in the order the server returned
        // them.
        recyclerView.setLayoutManager(linearLayoutManager);

        //第三步：设置adapter
        adapter = new HealthEducationAdapter(R.layout.item_message_center_health_education, dataList);
        // The adapter is given dataList itself, so in-place changes appear once
        // notifyDataSetChanged is called.
        recyclerView.setAdapter(adapter);


        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The checks are independent ifs, not else-if. hds records through recordBehaivor,
                // while the other flags record through doforwardFriends.
                if (!TextUtils.isEmpty(hds)) {
                    BehavioralRecordUtil.recordBehaivor(MessageCenterHealthEducationActivity.this, "01000402");
                }

                if (!TextUtils.isEmpty(myDoctor)) {
                    BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "13000201");
                }
                if (!TextUtils.isEmpty(doctorTeam)) {
                    BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "14000201");
                }
                if (!TextUtils.isEmpty(doctorDepartment)) {
                    BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "15000201");
                }
                if (!TextUtils.isEmpty(messageCenterNew)) {
                    BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "16000201");
                }


                // Rows of type "1" already carry every field NewsActivity needs, so they open with
                // no network call. Any other value, including null, goes through the two-request
                // openNewsArticle path.
                if ("1".equals(dataList.get(position).getRecommendType())) {

                    Intent intent = new Intent(MessageCenterHealthEducationActivity.this, NewsActivity.class);
                    // The MemberExclusive marker extra is added only for "1". The raw value is
                    // always passed as well, under the lowercase key.
                    if("1".equals(dataList.get(position).getMemberExclusive())){
                        intent.putExtra("MemberExclusive", "MemberExclusive");//是否是会员独享
                    }
                    intent.putExtra("recId", dataList.get(position).getRecommendedNewsId());
                    intent.putExtra("memberExclusive", dataList.get(position).getMemberExclusive());
                    intent.putExtra("newsUri", dataList.get(position).getNewsUri());
                    intent.putExtra("title", dataList.get(position).getTitle());
                    intent.putExtra("titleImageUri", dataList.get(position).getTitleImageUri());
                    intent.putExtra("authorName", dataList.get(position).getAuthorName());
                    intent.putExtra("oss", dataList.get(position).getOssPresentedTitleImageURL());
                    intent.putExtra("publishTime", dataList.get(position).getPublishTime());
                    intent.putExtra("articleId", dataList.get(position).getArticleId());

                    startActivity(intent);


                } else {


                    //判断是否有机构编码
                    if (!TextUtils.isEmpty(institutionCode)) {
                        // With an institution code, the row's newsId is used as the article id.
                        // The recommended-news id and type are passed through unchanged.
                        openNewsArticle(dataList.get(position).getRecommendedNewsId(), dataList.get(position).getNewsId(), dataList.get(position).getRecommendType());

                    } else {
                        openNewsArticle(dataList.get(position).getRecommendedNewsId(), dataList.get(position).getArticleId(), dataList.get(position).getRecommendType());
                    }
                }

            }
        });


        // The header is inflated without a parent. Its views are kept in fields so that the
        // asynchronous share-count callback can update them later.
        View header = View.inflate(this, R.layout.item_shared_article, null);
        articleCountText = (TextView) header.findViewById(R.id.tv_article);
        shareArticleView = header.findViewById(R.id.sc);
        redDotView = header.findViewById(R.id.v_red);
        TextView shareArticleTitle = header.findViewById(R.id.tv_article_title);
        // Only the hds flag changes the header title. Otherwise it keeps the title defined in its
        // layout.
        if(!TextUtils.isEmpty(hds)){
            shareArticleTitle.setText("医生与您分享血透专题文章");
        }

        adapter.addHeaderView(header);
        // The share count is fetched only here and not in onRestart, so the count and red dot keep
        // their first values while this activity instance lives.
        loadShareArticle();

        // Exactly one list source is requested: message-center news when messageCenterNew is set,
        // otherwise the team, doctor or institution query.
        if (!TextUtils.isEmpty(messageCenterNew)) {
            scheduleTranscription();
        } else {
            loadHealthEducationNews(teamId);
        }

    }

    @Override
    public View inflateContentView() {
        return View.inflate(this, R.layout.activity_message_center_health, null);
    }

    @Override
    protected void onRestart() {
        // The list is fetched again on every return to this screen, so the unread markers, which
        // depend on readTime, can change after an article has been opened.
        super.onRestart();
        if (!TextUtils.isEmpty(messageCenterNew)) {
            scheduleTranscription();
        } else {
            loadHealthEducationNews(teamId);
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected String getRightText() {
        return null;
    }

    @Override
    protected boolean hasRightButton() {
        // No right button is used, and initView also hides the right-hand title text.
        return false;
    }

    @Override
    public String getTitleText() {
        return null;
    }


    /**
     * This is a raw BaseQuickAdapter, and convert casts every item to PatientCollectNewsData. The
     * list may therefore hold only that type.
     */
    public class HealthEducationAdapter extends BaseQuickAdapter {

        public HealthEducationAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindArticle(helper, (PatientCollectNewsData) item);
        }

        protected void bindArticle(BaseViewHolder helper, PatientCollectNewsData item) {
            // Rows of type "2" hide the image and load none. Every other type loads the OSS title
            // image, with default_img as the placeholder.
            if ("2".equals(item.getRecommendType())) {
                helper.setGone(R.id.iv, false);
            } else {
                helper.setGone(R.id.iv, true);

                FileImageView.getFileImageView(MessageCenterHealthEducationActivity.this, item.getOssPresentedTitleImageURL(), R.drawable.default_img, (ImageView) helper.getView(R.id.iv));
            }

            // The author line is hidden both for this fixed author name and for an empty name.
            if ("示例平台".equals(item.getAuthorName())) {
                helper.setText(R.id.tv_author, "");
                helper.setGone(R.id.tv_author, false);
            } else if (TextUtils.isEmpty(item.getAuthorName())) {
                // The text is cleared as well as hidden, so a recycled row cannot keep showing the
                // previous row's author.
                helper.setText(R.id.tv_author, "");
                helper.setGone(R.id.tv_author, false);
            } else {
                helper.setGone(R.id.tv_author, true);
                helper.setText(R.id.tv_author, item.getAuthorName());
            }

            // With setGone(id, true) the view is visible. So the unread icon shows while readTime
            // is empty and disappears once the server reports a read time.
            if (TextUtils.isEmpty(item.getReadTime())) {
                helper.setGone(R.id.unread_iv, true);
            } else {
                helper.setGone(R.id.unread_iv, false);
            }

            // The date shown is the recommendation time, not the publish time.
            helper.setText(R.id.time, item.getRecommendTime());
            helper.setText(R.id.tv_title_name, item.getTitle());
            helper.setText(R.id.tv_doctor_name, item.getName());
        }
    }


    /**
     * 设置分享文章数据
     */
    public void loadShareArticle() {

        // Session values are read from preferences on each call. A value that was never stored
        // comes back as null.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        // The token travels in the query string, while the secret key is handed to the proxy
        // separately.
        String actionMethod = "module=STW&action=HealthEdu&method=selectShareArticleByUserOrTeam&token=" + tokenId;

        JSONObject params = new JSONObject();
        // Only one key is sent: teamId if present, otherwise doctorUserId.
        if (TextUtils.isEmpty(teamId)) {
            params.put("doctorUserId", doctorUserId);
        } else {
            params.put("teamId", teamId);
        }
        params.put("patientId", patientId);

        ServiceServletProxy.getDefault().request(actionMethod, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONObject json = (JSONObject) result;

                // getString turns a numeric count into text. For example, a count of 3 shows
                // "新增3篇" with the red dot, while a missing count blanks the text and hides the
                // dot.
                String count = json.getString("count");
                if(!TextUtils.isEmpty(count)){
                    articleCountText.setText("新增" + count + "篇");
                    redDotView.setVisibility(View.VISIBLE);
                } else {
                    articleCountText.setText("");
                    redDotView.setVisibility(View.GONE);
                }

                // The header becomes clickable only after this response succeeds. After an error,
                // tapping it does nothing.
                shareArticleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(hds)) {
                            BehavioralRecordUtil.recordBehaivor(MessageCenterHealthEducationActivity.this, "01000403");
                        }
                        if (!TextUtils.isEmpty(myDoctor)) {
                            BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "13000202");
                        }
                        if (!TextUtils.isEmpty(doctorTeam)) {
                            BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "14000202");
                        }
                        if (!TextUtils.isEmpty(doctorDepartment)) {
                            BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "15000202");
                        }
                        if (!TextUtils.isEmpty(messageCenterNew)) {
                            BehavioralRecordUtil.doforwardFriends(MessageCenterHealthEducationActivity.this, "16000202");
                        }

                        // Nulls are turned into "" before string concatenation, which would
                        // otherwise write the text "null" into the URL. The assignments persist in
                        // the fields, but isEmpty checks give the same results afterwards.
                        if (TextUtils.isEmpty(doctorUserId)) {
                            doctorUserId = "";
                        }
                        if (TextUtils.isEmpty(teamId)) {
                            teamId = "";
                        }

                        String url = "";
                        // There are three URL shapes. With no team and no message-center flag,
                        // only doctorUserId is sent, with an empty pageType. With a team, both
                        // doctorUserId and teamId are sent. The message-center form sends
                        // pageType=msg with no doctor or team.
                        if (TextUtils.isEmpty(messageCenterNew)) {
                            if (TextUtils.isEmpty(teamId)) {
                                url = "https://app.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?" +
                                        "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&pageType=&doctorUserId=" + doctorUserId;
                            } else {
                                url = "https://app.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?" +
                                        "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId +
                                        "&patientUserId=" + userId + "&doctorUserId=" + doctorUserId + "&teamId=" + teamId;
                            }
                        } else {
                            url = "https://app.example/stw-web/mobile/articleSharing/patPage/artSharingAllIndex.html?" +
                                    "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId + "&patientUserId=" + userId + "&pageType=msg";
                        }
                        // The share page opens in the in-app web activity, which receives the URL
                        // through its "url" extra.
                        Intent intent = new Intent(MessageCenterHealthEducationActivity.this, MyOrderPayWebActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void error(SystemException e) {

                // This failure is only logged, and the header is left without a click listener.
                Log.error(this, e);
            }
        });

    }


    /**
     * This is the first of two chained requests. It asks the STW service for the news server base
     * address and hands it to openArticleDetail, using the proxy overload that takes no params.
     */
    public void openNewsArticle(final String recId, final String articleId, final String recommendType) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        String actionMethod = "module=STW&action=System&method=getNewsServer" + "&token=" + tokenId;

        JSONObject params = new JSONObject();


        ServiceServletProxy.getDefault().request(actionMethod, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONObject json = (JSONObject) result;
                // The returned address prefixes both the detail request URL and the newsUri passed
                // to the detail screen.
                String newsServer = json.getString("newsServer");
                openArticleDetail(recId, newsServer, articleId, recommendType);
            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });

    }


    /**
     * Parameters marked final are captured by the callback and forwarded to the detail screen.
     */
    private void openArticleDetail(final String recId, String newsServer, final String articleId, final String recommendType) {
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);

        // The endpoint depends on recommendType: "3" uses the doctor article detail, "4" uses the
        // clinical article detail, and any other value uses the hospital article detail. For
        // example, type "4" gives newsServer +
        // "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=" +
        // articleId plus the token.
        String actionMethod = "3".equals(recommendType) ? newsServer + "?module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail&articleId=" + articleId + "&tokenId=" + "NEWS_SERVICE_TOKEN_PLACEHOLDER"
                : "4".equals(recommendType) ? newsServer + "?module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail&articleId=" + articleId + "&tokenId=" + "NEWS_SERVICE_TOKEN_PLACEHOLDER"
                : newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=" + "NEWS_SERVICE_TOKEN_PLACEHOLDER";



        JSONObject params = new JSONObject();
        params.put("articleId", articleId);
        // ServletUtil takes the full URL and returns the raw body, which is parsed below.
        ServletUtil.request(actionMethod, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                // A body that fails to parse, or a missing field that causes an exception, is only
                // printed, and no screen opens.
                try {
                    // 加载详情页
                    JSONObject json = JSON.parseObject(response.getString());
                    String title = json.getString("title");
                    String content = json.getString("articleContent");
                    String publishTime = json.getString("publishTime");
                    String authorName = json.getString("authorName");
                    final String fileSize = json.getString("fileSize");
                    final String fileExtension = json.getString("fileExtension");
                    final String fileName = json.getString("fileName");
                    final String fileUri = json.getString("fileUri");

                    // For types "4" and "3", the query is built locally with the ...Detail2
                    // methods. For example, type "3" with article A1 gives
                    // method=getDoctorArticleDetail2&articleId=A1. Other types use the server's
                    // newsUri field.
                    String newUri ="4".equals(recommendType) ? "module=stwnews&action=ClinicalArticle&method=getClinicalArticleDetail2&articleId=" + articleId
                                    :"3".equals(recommendType) ? "module=stwnews&action=DoctorArticle&method=getDoctorArticleDetail2&articleId=" + articleId
                                    : json.getString("newsUri");

                    // newUri is joined with "?", so a server-supplied newsUri must be a bare query
                    // string.
                    String newsUri = newsServer +"?"+ newUri;

                    Intent intent = new Intent(MessageCenterHealthEducationActivity.this, HospitalLibraryNewsDetailActivity.class);
                    intent.putExtra("newsUri", newsUri);
                    intent.putExtra("title", title);
                    intent.putExtra("recId", recId);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);
                    intent.putExtra("recommendType", recommendType);
                    // The attachment fields are forwarded exactly as parsed. Any of them is null
                    // when the response lacks that key.
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            // Failures are only logged, so a failed detail request leaves the tap without any
            // visible effect.
            @Override
            public void error(Exception e) {
                Log.error(this, e);
            }

        });

    }


    /**
     * 消息中心，新推送
     */
    public void scheduleTranscription() {
        // This loads the message-center list of new health-education pushes for the stored
        // patient. It is used instead of loadHealthEducationNews when messageCenterNew is set.
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        String actionMethod = "module=STW&action=UserNotification&method=getHealthEducationNew&token=" + tokenId;

        ServiceServletProxy.getDefault().request(actionMethod, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                // The proxy result is expected to be a JSONArray.
                JSONArray newsList = (JSONArray) result;
                handleNewsList(newsList);
            }

            @Override
            public void error(SystemException e) {
                // Here an error shows the empty-state layout but does not clear rows already in
                // dataList.
                noListLayout.setVisibility(View.VISIBLE);
                Log.error(this, e);
            }

            // The same handling is duplicated in loadHealthEducationNews's callback, so any change
            // to list refresh must be made in both places.
            public void handleNewsList(JSONArray newsList) {
                com.orhanobut.logger.f.d(newsList);
                if (newsList != null && newsList.size() > 0) {
                    // The array is serialized and parsed again to map its entries onto
                    // PatientCollectNewsData.
                    List<PatientCollectNewsData> list = JSON.parseArray(JSON.toJSONString(newsList), PatientCollectNewsData.class);
                    if (dataList != null) {
                        // The list is cleared and refilled in place, so each response replaces the
                        // rows rather than adding to them, and the adapter's reference stays
                        // valid.
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                    noListLayout.setVisibility(View.GONE);

                } else {
                    // A null or empty response also clears the list, so a previously shown list
                    // disappears and the empty layout appears.
                    if (dataList != null) {
                        dataList.clear();
                    }
                    adapter.notifyDataSetChanged();
                    noListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * The parameter shadows the teamId field. The callers shown pass the field's own value.
     */
    public void loadHealthEducationNews(final String teamId) {
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);

        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);

        String actionMethod = "";
        //判断机构编码是否为空
        if (TextUtils.isEmpty(institutionCode)) {
            if (TextUtils.isEmpty(intentState)) {
                params.put("teamId", teamId);
                actionMethod = "module=STW&action=DoctorRecommendedNews&method=getHealthEducationNews&token=" + tokenId;
            } else {
                if (TextUtils.isEmpty(startDate)) {
                    params.put("doctorUserId", doctorUserId);
                    actionMethod = "module=STW&action=DoctorRecommendedNews&method=getHealthEducationNews2&token=" + tokenId;
                } else {
                    params.put("doctorUserId", doctorUserId);
                    params.put("startDate", startDate);
                    params.put("endDate", endDate);
                    // Only page 0 is requested, with the fixed type "healthRecommend".
                    params.put("page", 0);
                    params.put("type", "healthRecommend");
                    actionMethod = "module=STW&action=DoctorPackage&method=getServiceListByType&token=" + tokenId;
                }
            }


        }else{
            // In this branch the patient user id comes from the application's login info rather
            // than from preferences.
            params.put("patientUserId", MyApplication.getLoginInfo().getPatientUserId());
            params.put("institutionCode", institutionCode);
            actionMethod = "module=STW&action=DoctorRecommendedNews&method=getDoctorRecommendedNews&token=" + tokenId;
        }

        /**
         * getDoctorRecommendedNews
         * 根据机构代码去查出健康宣教
         */


        ServiceServletProxy.getDefault().request(actionMethod, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONArray newsList = (JSONArray) result;
                handleNewsList(newsList);
            }

            @Override
            public void error(SystemException e) {
                // Unlike scheduleTranscription, an error here only logs, leaving the current rows
                // and empty-layout visibility unchanged.
                Log.error(this, e);
            }

            public void handleNewsList(JSONArray newsList) {
                com.orhanobut.logger.f.d(newsList);
                // A non-empty array replaces the rows and hides the empty layout. A null or empty
                // array clears the rows and shows it.
                if (newsList != null && newsList.size() > 0) {
                    List<PatientCollectNewsData> list = JSON.parseArray(JSON.toJSONString(newsList), PatientCollectNewsData.class);
                    if (dataList != null) {
                        dataList.clear();
                    }
                    dataList.addAll(list);
                    adapter.notifyDataSetChanged();
                    noListLayout.setVisibility(View.GONE);

                } else {
                    if (dataList != null) {
                        dataList.clear();
                    }
                    adapter.notifyDataSetChanged();

                    noListLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


}
