/*
 * Runs the patient-side screen for finding doctors, nurses and medical teams, which switches
 * between a home mode and a search mode by toggling the visibility of three sections. Home mode
 * fetches previously consulted entries and then, in every outcome of that request, the recommended
 * list, and shows at most three of each. Search mode shows a result list handed over in intent
 * extras, either at launch or when the keyword screen or the condition screen returns through
 * onActivityResult. The four condition codes and their labels are sent out on each condition
 * launch and stored again from each result, so filters carry over between searches. Each list's
 * adapter shares its backing list with the activity, so every refresh clears and refills that list
 * and then notifies the adapter.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FindDoctorConsultedData;
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.entity.UserInfoData;
import com.garveria.jsz.savepatient.im.SearchDoctorSerInfo;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.PictureToast;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生主界面
 */
public class FindoctorActivity extends AppCompatActivity {
    /**
     * Set to this activity in onCreate before initViews; the click listeners and request callbacks
     * read it later for preferences, intents and image loading.
     */
    private Context context;
    private EditText searchEditText;
    private TextView illnessCountText;
    private TextView hospitalText;
    private TextView illnessText;
    private TextView professText;
    private LinearLayout consultedLayout;
    private LinearLayout recommendLayout;
    private TextView consultedTitleText;
    private ImageView deleteIv;
    private LinearLayout searchLayout;
    private TextView searchCountText;
    private TextView areaText;
    private ImageView backIv;
    private EditText collectNewsEditText;//收藏新闻
    /**
     * Filled by the loadPatientInfo callback; a null response leaves an empty UserInfoData here
     * and does not change userRegionCode.
     */
    private UserInfoData userInfo;
    /**
     * Stays null until the profile request succeeds, so an area tap before that sends a null
     * userRegionCode extra; it is sent only by areaClick.
     */
    private String userRegionCode;//用户居住的区域代码

    private TextView showAllConsultedText;
    private TextView showAllRecommendText;
    private RecyclerView consultedRecycler;
    private FindDoctorNewConsultedAdapter consultedAdapter;
    private RecyclerView searchRecycler;
    private FindDoctorNewSearchAdapter searchAdapter;
    private RecyclerView recommendRecycler;
    private FindDoctorNewRecommendAdapter recommendAdapter;

    //搜索条件里选择时返回的数据
    private String regionCode;
    /**
     * Codes from the last condition-screen result; all five are sent out on every condition launch
     * and overwritten on every successful condition result, so a missing extra resets a code to
     * null.
     */
    private String hospitalCode;
    /**
     * When this equals "team", professClick does nothing, so job title cannot be chosen while
     * teams are selected.
     */
    private String typeCode;
    private String jobTitleCode;
    /**
     * Only copied from result extras and passed back out unchanged; nothing here interprets its
     * value.
     */
    private String cityUnlimited;
    private List emptyList = new ArrayList();
    private boolean showingResults = false;
    private int pendingCount = 0;
    /**
     * Shared by reference with consultedAdapter; loadConsultedDoctors refills it with at most
     * three entries and row clicks index into it by adapter position.
     */
    private List<FindDoctorConsultedData> consultedList = new ArrayList<>();
    /**
     * Shared by reference with recommendAdapter; holds at most three entries that passed the
     * enabled and real-name filter.
     */
    private List<FindDoctorRecommendData> recommendList = new ArrayList<>();
    private LinearLayout searchCountLayout;
    /**
     * Backing list for searchAdapter; both showSearchResults overloads clear it and then add the
     * whole result list with no cap.
     */
    ArrayList<SearchDoctorSerInfo> searchResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews, because initViews resolves every view with
        // findViewById.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);
        context = this;
        initViews();
        consultedList.clear();
        recommendList.clear();
        // A null patient id means none is stored, so the profile request is skipped and
        // userRegionCode stays null.
        String clientId = PreferenceHelper.getInstance(context).getString(Constants.PatientId, null);
        if (clientId != null) {
            loadPatientInfo(clientId);
        }
        // A "searchStr" extra starts the screen directly in search mode using the "searchData"
        // list from the same intent; in that case neither the consulted nor the recommended
        // request is sent.
        if (this.getIntent().getStringExtra("searchStr") != null) {
            showingResults = true;
            consultedLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            String searchStr = getIntent().getStringExtra("searchStr");
            searchEditText.setText(searchStr);
            // The unchecked cast accepts null; a missing or empty list makes showSearchResults
            // hide the count row and show the not-found toast.
            ArrayList<SearchDoctorSerInfo>  searchData = (ArrayList<SearchDoctorSerInfo>) getIntent().getSerializableExtra("searchData");
            showSearchResults(searchData);
        } else {
            // Home mode: the consulted request runs first and its callback then starts the
            // recommended request.
            loadConsultedDoctors();
        }

    }



    /**
     * 初始化view及设置分隔线
     */
    private void initViews() {
        consultedLayout = (LinearLayout) findViewById(R.id.Consulted_LL);
        recommendLayout = (LinearLayout) findViewById(R.id.Recommend_LL);
        searchCountLayout = (LinearLayout) findViewById(R.id.search_Doctor_Count_LL);
        consultedTitleText = (TextView) findViewById(R.id.consulted_TextView);
        backIv = (ImageView) findViewById(R.id.find_doctor_iv_back);
        searchCountText = (TextView) findViewById(R.id.search_Doctor_Count_TextView);
        searchLayout = (LinearLayout) findViewById(R.id.SearchDoctor_LL);
        deleteIv = (ImageView) findViewById(R.id.iv_delete);
        searchEditText = (EditText) findViewById(R.id.finddoctor_first_et);
        areaText = (TextView) findViewById(R.id.area_TextView);
        hospitalText = (TextView) findViewById(R.id.hospital_TextView);
        illnessText = (TextView) findViewById(R.id.illness_TextView);
        professText = (TextView) findViewById(R.id.profess_TextView);
        illnessCountText = (TextView) findViewById(R.id.illness_count_TextView);
        showAllConsultedText = (TextView) findViewById(R.id.showAllConsulted_TextView);
        showAllRecommendText = (TextView) findViewById(R.id.showAllRecommend_TextView);
        // The "show all" links are visible only when a load returned more than three entries, and
        // open full-list screens of their own.
        showAllConsultedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ConsultedDoctorActivity.class);
                startActivity(intent);
            }
        });
        showAllRecommendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, RecommendDoctorActivity.class);
                startActivity(intent);
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null FINDDOCTORLOGIN preference makes back open MainActivity instead of
                // simply finishing; onKeyDown repeats the same rule for the hardware back key.
                String isLogin = PreferenceHelper.getInstance(FindoctorActivity.this).getString(Constants.FINDDOCTORLOGIN, null);
                if (isLogin != null) {
                    Intent intent = new Intent(FindoctorActivity.this, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK clears the current task, so MainActivity
                    // becomes its only activity and this screen is removed.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    // The flag is removed after navigating, so a later back press on a new
                    // instance just finishes.
                    PreferenceHelper.getInstance(FindoctorActivity.this).remove(Constants.FINDDOCTORLOGIN);
                } else {
                    finish();
                }
            }
        });
        collectNewsEditText = (EditText) findViewById(R.id.collectnews_et);
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the keyword and returns to home mode; the recommended section is hidden
                // here and shown again by loadRecommendedDoctors only when some entry passes its
                // filter.
                searchEditText.setText(null);
                searchLayout.setVisibility(View.GONE);
                consultedLayout.setVisibility(View.VISIBLE);
                recommendLayout.setVisibility(View.GONE);
                loadConsultedDoctors();
            }
        });
        // One divider decoration with a size of one is shared by all three recyclers so rows are
        // separated in the same way.
        final DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        consultedRecycler = (RecyclerView) findViewById(R.id.finddoctor_Consulted_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        consultedRecycler.setLayoutManager(linearLayoutManager);
        consultedAdapter = new FindDoctorNewConsultedAdapter(R.layout.item_find_doctor, consultedList);
        consultedRecycler.setAdapter(consultedAdapter);
        consultedRecycler.addItemDecoration(dividerLine);
        consultedRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off for each list, so the recycler does not take part in
        // nested scrolling with a scrolling parent.
        consultedRecycler.setNestedScrollingEnabled(false);
        // Routes by user type: "doctor" opens DoctorInfoActivity, "nurse" opens NurseInfoActivity,
        // and any other value, including null, opens ApplyDoctorTeamDetailActivity with only the
        // team id.
        consultedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position maps straight into consultedList because the adapter was built over
                // this same list.
                FindDoctorConsultedData consulted = consultedList.get(position);
                String consultedUserId = consulted.getUserId();
                String consultedDoctorName = consulted.getName();
                // Both ids here come from getUserId, so the doctorUserId extra equals the doctorId
                // extra whichever branch below runs.
                String consultedDoctorUserId = consulted.getUserId();
                Intent intent = new Intent();
                if ("doctor".equals(consulted.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctorId", consultedUserId);
                    intent.putExtra("doctorName", consultedDoctorName);
                    if (consultedDoctorUserId == null || "".equals(consultedDoctorUserId)) {
                        intent.putExtra("doctorUserId", consultedUserId);
                    } else {
                        intent.putExtra("doctorUserId", consultedDoctorUserId);
                    }
                } else if ("nurse".equals(consulted.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), NurseInfoActivity.class);
                    intent.putExtra("nurseId", consultedUserId);
                    // The nurse screen receives the same id twice, as "nurseId" and as "doctorId",
                    // plus the name and user id.
                    intent.putExtra("doctorId", consultedUserId);
                    intent.putExtra("doctorName", consultedDoctorName);
                    intent.putExtra("doctorUserId", consultedUserId);
                } else {
                    intent.setClass(getApplicationContext(), ApplyDoctorTeamDetailActivity.class);
                    intent.putExtra("teamId", consulted.getTeamId());
                }
                startActivity(intent);
            }
        });
        searchRecycler = (RecyclerView) findViewById(R.id.finddoctor_Search_rv);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        searchRecycler.setLayoutManager(linearLayoutManager1);
        searchAdapter = new FindDoctorNewSearchAdapter(R.layout.item_find_doctor, searchResults);
        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.addItemDecoration(dividerLine);
        searchRecycler.setHasFixedSize(true);
        searchRecycler.setNestedScrollingEnabled(false);
        // Same type routing as the consulted list, but doctorUserId comes from getDoctorUserId and
        // falls back to getUserId when null or empty; e.g. userId "u1" with doctorUserId "" sends
        // "u1", while doctorUserId "d7" sends "d7".
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes searchResults directly because searchAdapter wraps that same
                // list.
                SearchDoctorSerInfo serInfo = searchResults.get(position);
                String searchUserId = serInfo.getUserId();
                String searchDoctorName = serInfo.getName();
                String searchDotorUserId = serInfo.getDoctorUserId();
                Intent intent = new Intent();
                if ("doctor".equals(serInfo.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctorId", searchUserId);
                    intent.putExtra("doctorName", searchDoctorName);
                    if (searchDotorUserId == null || "".equals(searchDotorUserId)) {
                        intent.putExtra("doctorUserId", searchUserId);
                    } else {
                        intent.putExtra("doctorUserId", searchDotorUserId);
                    }
                } else if ("nurse".equals(serInfo.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), NurseInfoActivity.class);
                    intent.putExtra("nurseId", searchUserId);
                    intent.putExtra("doctorName", searchDoctorName);
                    if (searchDotorUserId == null || "".equals(searchDotorUserId)) {
                        intent.putExtra("doctorUserId", searchUserId);
                    } else {
                        intent.putExtra("doctorUserId", searchDotorUserId);
                    }
                } else {
                    intent.setClass(getApplicationContext(), ApplyDoctorTeamDetailActivity.class);
                    Log.d("FindoctorActivity", "onItemClick: teamId" + serInfo.getTeamId());
                    intent.putExtra("teamId", serInfo.getTeamId());
                }
                startActivity(intent);
            }
        });
        recommendRecycler = (RecyclerView) findViewById(R.id.finddoctor_Recommend_rv);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recommendRecycler.setLayoutManager(linearLayoutManager2);
        recommendAdapter = new FindDoctorNewRecommendAdapter(R.layout.item_find_doctor, recommendList);
        recommendRecycler.setAdapter(recommendAdapter);
        recommendRecycler.addItemDecoration(dividerLine);
        recommendRecycler.setHasFixedSize(true);
        recommendRecycler.setNestedScrollingEnabled(false);
        // Same routing and doctorUserId fallback as the search list, applied to the capped
        // recommended entries.
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes recommendList, which the adapter shares, so it always refers to
                // one of the three shown entries.
                FindDoctorRecommendData recommendData = recommendList.get(position);
                String recommendUserId = recommendData.getUserId();
                String recommendDotorName = recommendData.getName();
                String recommendDoctorUserId = recommendData.getDoctorUserId();
                Intent intent = new Intent();
                if ("doctor".equals(recommendData.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), DoctorInfoActivity.class);
                    intent.putExtra("doctorId", recommendUserId);
                    intent.putExtra("doctorName", recommendDotorName);
                    if (recommendDoctorUserId == null || "".equals(recommendDoctorUserId)) {
                        intent.putExtra("doctorUserId", recommendUserId);
                    } else {
                        intent.putExtra("doctorUserId", recommendDoctorUserId);
                    }
                } else if ("nurse".equals(recommendData.getUserTypeCode())) {
                    intent.setClass(getApplicationContext(), NurseInfoActivity.class);
                    intent.putExtra("nurseId", recommendUserId);
                    intent.putExtra("doctorName", recommendDotorName);
                    if (recommendDoctorUserId == null || "".equals(recommendDoctorUserId)) {
                        intent.putExtra("doctorUserId", recommendUserId);
                    } else {
                        intent.putExtra("doctorUserId", recommendDoctorUserId);
                    }
                } else {
                    intent.setClass(getApplicationContext(), ApplyDoctorTeamDetailActivity.class);
                    intent.putExtra("teamId", recommendData.getTeamId());
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 搜索区域
     *
     * @param view
     */
    public void areaClick(View view) {
        Log.e("FindoctorActivity", "areaClick: ~~~~~~~~~~~~~~~~~~~~~");
        Intent areaClickIntent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        areaClickIntent.putExtra("currentFlag", "0");
        //传入当前条件搜索框下面的文本内容
        areaClickIntent.putExtra("area", areaText.getText().toString());
        areaClickIntent.putExtra("hospital", hospitalText.getText().toString());
        areaClickIntent.putExtra("illness", illnessText.getText().toString());
        areaClickIntent.putExtra("profess", professText.getText().toString());
        //传入当前的关键字参数
        areaClickIntent.putExtra("regionCode", regionCode);
        areaClickIntent.putExtra("hospitalCode", hospitalCode);
        areaClickIntent.putExtra("typeCode", typeCode);
        areaClickIntent.putExtra("jobTitleCode", jobTitleCode);
        areaClickIntent.putExtra("cityUnlimited", cityUnlimited);
        // Only the area launcher passes the patient's own region, taken from the profile request.
        areaClickIntent.putExtra("userRegionCode", userRegionCode);
        startActivityForResult(areaClickIntent, 101);
    }

    /**
     * 搜索医院
     *
     * @param view
     */
    public void hospitalClick(View view) {
        Log.e("FindoctorActivity", "hospitalClick: ~~~~~~~~~~~~~~~");
        Intent hospitalIntent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        hospitalIntent.putExtra("currentFlag", "1");
        //传入当前条件搜索框下面的文本内容
        hospitalIntent.putExtra("area", areaText.getText().toString());
        hospitalIntent.putExtra("hospital", hospitalText.getText().toString());
        hospitalIntent.putExtra("illness", illnessText.getText().toString());
        hospitalIntent.putExtra("profess", professText.getText().toString());
        //传入当前的关键字参数
        hospitalIntent.putExtra("regionCode", regionCode);
        hospitalIntent.putExtra("hospitalCode", hospitalCode);
        hospitalIntent.putExtra("typeCode", typeCode);
        hospitalIntent.putExtra("jobTitleCode", jobTitleCode);
        hospitalIntent.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(hospitalIntent, 102);
    }

    /**
     * 搜索疾病
     *
     * @param view
     */
    public void illnessClick(View view) {
        Log.e("FindoctorActivity", "illnessClick: ~~~~~~~~~~~~~~~~~~~");
        Log.e("FindoctorActivity", "illnessClick:jobTitleCode" + jobTitleCode);
        Intent illnessIntent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        illnessIntent.putExtra("currentFlag", "2");
        //传入当前条件搜索框下面的文本内容
        illnessIntent.putExtra("area", areaText.getText().toString());
        illnessIntent.putExtra("hospital", hospitalText.getText().toString());
        illnessIntent.putExtra("illness", illnessText.getText().toString());
        illnessIntent.putExtra("profess", professText.getText().toString());
        //传入当前的关键字参数
        illnessIntent.putExtra("regionCode", regionCode);
        illnessIntent.putExtra("hospitalCode", hospitalCode);
        illnessIntent.putExtra("typeCode", typeCode);
        illnessIntent.putExtra("jobTitleCode", jobTitleCode);
        illnessIntent.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(illnessIntent, 103);
    }

    /**
     * 搜索职称
     *
     * @param view
     */
    public void professClick(View view) {
        Log.e("FindoctorActivity", "professClick: ~~~~~~~~~~~~~~~~");
        if (!"team".equals(typeCode)) {
            Intent professIntent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
            professIntent.putExtra("currentFlag", "3");
            //传入当前条件搜索框下面的文本内容
            professIntent.putExtra("area", areaText.getText().toString());
            professIntent.putExtra("hospital", hospitalText.getText().toString());
            professIntent.putExtra("illness", illnessText.getText().toString());
            professIntent.putExtra("profess", professText.getText().toString());
            //传入当前的关键字参数
            professIntent.putExtra("regionCode", regionCode);
            professIntent.putExtra("hospitalCode", hospitalCode);
            professIntent.putExtra("typeCode", typeCode);
            professIntent.putExtra("jobTitleCode", jobTitleCode);
            professIntent.putExtra("cityUnlimited", cityUnlimited);
            startActivityForResult(professIntent, 104);
        }
    }

    /**
     * Opens the keyword search screen; its result returns under 100 with "searchStr" and
     * "searchData" extras.
     */
    public void editClick(View view) {
        Intent intent = new Intent(getApplicationContext(), SearchDoctorActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * 获取用户信息,用来获取用户的居住区域
     *
     * @param patientId
     */
    private void loadPatientInfo(String patientId) {
        String secretKey = PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        String uri = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(uri, params, secretKey, new ServiceServletProxy.Callback<UserInfoData>() {
            @Override
            public void success(UserInfoData o) {
                // The argument is already a UserInfoData, so the cast changes nothing and navigate
                // does the work.
                navigate((UserInfoData) o);
            }

            public void navigate(UserInfoData response) {
                if (response == null) {
                    userInfo = new UserInfoData();
                } else {
                    userInfo = response;
                    // City code is preferred and province code is the fallback; e.g. cityCode null
                    // and provinceCode "P" gives "P", and if both are null the region becomes
                    // null.
                    if (userInfo.getCityCode() != null) {
                        userRegionCode = userInfo.getCityCode();
                    } else {
                        userRegionCode = userInfo.getProvinceCode();
                    }
                    Log.d("FindoctorActivity", "success: 患者所在地区：" + userRegionCode);
                }
            }

            @Override
            public void error(SystemException ex) {
                // A failed profile request is only logged, so userRegionCode keeps whatever value
                // it had before.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * 获取曾经咨询过的医生/护师/团队，之后请求推荐医生信息
     */
    public void loadConsultedDoctors() {
        String userId = PreferenceHelper.getInstance(FindoctorActivity.this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(FindoctorActivity.this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("patientId", userId);
        String uri = "module=STW&action=ConsultationOrder&method=getConsultedAllListNoToken";
        ServiceServletProxy.getDefault().request(uri, params, null, new ServiceServletProxy.Callback<FindDoctorConsultedData[]>() {
            @Override
            public void success(FindDoctorConsultedData[] response) {
                navigate(response);
            }

            public void navigate(FindDoctorConsultedData[] response) {
                // For a null or empty response only the title changes to the "none" text;
                // consultedList is not touched on this path.
                if (response == null || response.length == 0) {
                    consultedTitleText.setText("曾经咨询过的医生/护师/团队:（暂无）");
                    //请求“推荐医生和护师信息”
                    loadRecommendedDoctors();
                } else {
                    Log.d("FindoctorActivity", "success:获取咨询的医生： " + JSON.toJSONString(response));
                    consultedTitleText.setText("曾经咨询过的医生/护师/团队列表");
                    consultedRecycler.setVisibility(View.VISIBLE);
                    // The list is refilled with the first three entries at most: 5 entries show
                    // the first 3 and reveal "show all", while 2 entries show both and hide it.
                    consultedList.clear();
                    if (response != null && response.length != 0) {
                        int size = response.length;
                        Log.d("FindoctorActivity", "success:曾经咨询过的医生的个数：" + size);
                        if (size <= 3) {
                            for (int i = 0; i < response.length; i++) {
                                consultedList.add(response[i]);
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                consultedList.add(response[i]);
                            }
                        }
                        // Notifying after the refill is needed because the adapter reads
                        // consultedList in place.
                        consultedAdapter.notifyDataSetChanged();
                        if (size > 3) {
                            showAllConsultedText.setVisibility(View.VISIBLE);
                        } else {
                            showAllConsultedText.setVisibility(View.GONE);
                        }
                        //请求“推荐医生和护师信息”
                        loadRecommendedDoctors();
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                com.evvinix.common.Log.error(this, ex);
                // On a failed request the title shows the "none" text and recommendations are
                // still requested, so one failure does not leave both sections empty.
                consultedTitleText.setText("曾经咨询过的医生/护师/团队:（暂无）");
                //请求“推荐医生和护师信息”
                loadRecommendedDoctors();
            }
        });
    }

    /**
     * 获取符合条件的推荐医生信息
     */
    public void loadRecommendedDoctors() {
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        String uri = "module=STW&action=Doctor&method=getRecommendedDoctorAndNurseList";
        JSONObject params = new JSONObject();
        params.put("pageIndex", 1);
        params.put("pageSize", 100);
        params.put("type", "recommend");//表明请求的是推荐医生列表
        ServiceServletProxy.getDefault().request(uri, params, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
            @Override
            public void success(FindDoctorRecommendData[] response) {
                navigate(response);
            }

            public void navigate(FindDoctorRecommendData[] response) {
                if (response == null || response.length == 0) {
                    // INVISIBLE keeps the section's space in the layout, unlike GONE used
                    // elsewhere; recommendList is not cleared on this path.
                    recommendLayout.setVisibility(View.INVISIBLE);
                } else {
                    Log.d("FindoctorActivity", "success:获取推荐医生： " + JSON.toJSONString(response));
                    recommendList.clear();
                    // Filtered entries are collected here first so the cap of three and the "show
                    // all" test count only entries that passed the filter.
                    List<FindDoctorRecommendData> list = new ArrayList<>();
                    list.clear();
                    for (int i = 0; i < response.length; i++) {//筛选出用户状态为正常的并且实名认证为完成状态的
                        // Both conditions must hold: e.g. enabled "1" with real-name "3" is kept,
                        // enabled "1" with real-name "2" is dropped, and a null enabled is
                        // dropped.
                        if (response[i].getEnabled() != null && "1".equals(response[i].getEnabled())) {
                            if ("3".equals(response[i].getRealNameAuth()) || "9".equals(response[i].getRealNameAuth())) {
                                list.add(response[i]);
                            }
                        }
                    }
                    if (list != null && list.size() != 0) {
                        int size = list.size();
                        Log.d("FindoctorActivity", "success:推荐医生的个数：" + size);
                        // E.g. 4 entries pass the filter: the first 3 are shown and "show all" is
                        // made visible; 3 or fewer are all shown and the link is hidden.
                        if (size <= 3) {
                            for (int i = 0; i < list.size(); i++) {
                                recommendList.add(list.get(i));
                            }
                        } else {
                            for (int i = 0; i < 3; i++) {
                                recommendList.add(list.get(i));
                            }
                        }
                        recommendAdapter.notifyDataSetChanged();
                        if (size > 3) {
                            showAllRecommendText.setVisibility(View.VISIBLE);
                        } else {
                            showAllRecommendText.setVisibility(View.GONE);
                        }
                        if (recommendList.size() == 0) {
                            recommendLayout.setVisibility(View.INVISIBLE);
                        } else {
                            recommendLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No entry passed the filter: the adapter is refreshed over the cleared
                        // list and the section is hidden.
                        recommendAdapter.notifyDataSetChanged();
                        recommendLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // A failed request is only logged; the section's visibility and contents stay as
                // they were.
                com.evvinix.common.Log.error(this, ex);
            }
        });
    }

    /**
     * Request 100 is the keyword search and 101 to 104 are the area, hospital, illness and job
     * title tabs. Search mode is entered only for RESULT_OK with non-null data; for 101 to 104 the
     * keyword box is also cleared on RESULT_OK even when data is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showingResults = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        // The keyword screen's own text is shown in the box, and the result list
                        // comes from the "searchData" extra of the same intent.
                        String searchStr = data.getStringExtra("searchStr");
                        searchEditText.setText(searchStr);
                        showSearchResults(data);
                    }
                }
                break;
            case 101:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showingResults = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        // All five codes are replaced from the result, so the condition screen is
                        // responsible for returning every code it wants kept; an absent extra
                        // becomes null.
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        typeCode = data.getStringExtra("typeCode");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        // "showData" is the label for the tab that was used; when absent the label
                        // keeps its old text.
                        if (data.getStringExtra("showData") != null) {
                            areaText.setText(data.getStringExtra("showData"));
                        }
                        // A non-null "noData" means the condition screen found nothing: the old
                        // results are cleared and notified, the count row is hidden and the
                        // message from "noData" is shown as a toast; otherwise the results are
                        // read from "searchData".
                        if (data.getStringExtra("noData") != null) {
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            searchCountLayout.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.mipmap.error, data.getStringExtra("noData"));
                        } else {
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            showSearchResults(data);
                        }
                        // After an area result the hospital choice is reset, code to null and
                        // label to its default text, so the next hospital pick starts without a
                        // hospital.
                        hospitalCode = null;
                        hospitalText.setText("医院");
                    }
                    // The keyword is cleared because the list now reflects the chosen conditions,
                    // not the typed text.
                    searchEditText.setText(null);
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showingResults = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        typeCode = data.getStringExtra("typeCode");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        if (data.getStringExtra("showData") != null) {
                            // Only the hospital label is updated for request 102; unlike the area
                            // result, no other selection is reset afterwards.
                            hospitalText.setText(data.getStringExtra("showData"));
                        }
                        if (data.getStringExtra("noData") != null) {
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            searchCountLayout.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.mipmap.error, data.getStringExtra("noData"));
                        } else {
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            showSearchResults(data);
                        }
                    }
                    searchEditText.setText(null);
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showingResults = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        typeCode = data.getStringExtra("typeCode");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                        if (data.getStringExtra("showData") != null) {
                            // The illness label takes "showData" when present; the job title is
                            // reset after the results are shown.
                            illnessText.setText(data.getStringExtra("showData"));
                        }
                        if (data.getStringExtra("noData") != null) {
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchCountLayout.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.mipmap.error, data.getStringExtra("noData"));
                        } else {
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            showSearchResults(data);
                        }
                        // After an illness result the job title choice is reset, code to null and
                        // label to its default text.
                        jobTitleCode = null;
                        professText.setText("职称");
                    }
                    searchEditText.setText(null);
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        showingResults = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        typeCode = data.getStringExtra("typeCode");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        if (data.getStringExtra("showData") != null) {
                            // Only the job title label is updated for request 104; every code
                            // still comes from the result extras.
                            professText.setText(data.getStringExtra("showData"));
                        }
                        if (data.getStringExtra("noData") != null) {
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            searchCountLayout.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.mipmap.error, data.getStringExtra("noData"));
                        } else {
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            showingResults = true;
                            consultedLayout.setVisibility(View.GONE);
                            recommendLayout.setVisibility(View.GONE);
                            searchLayout.setVisibility(View.VISIBLE);
                            showSearchResults(data);
                        }
                    }
                    searchEditText.setText(null);
                }
                break;
        }
    }

    /**
     * Used for intents coming back from other screens; reads the list from the "searchData" extra
     * and shows it with the same rules as the list overload used at launch.
     */
    private void showSearchResults(Intent data) {
        searchResults.clear();
        Log.e("FindoctorActivity", "onActivityResult: commonData" + data.getSerializableExtra("searchData"));
        ArrayList<SearchDoctorSerInfo> serviceList = (ArrayList<SearchDoctorSerInfo>) data.getSerializableExtra("searchData");
        // A null or empty list hides the count row and shows the not-found toast; searchResults
        // has already been cleared at that point.
        if (serviceList == null || serviceList.size() == 0) {
            searchCountLayout.setVisibility(View.GONE);
            PictureToast.getToastEmail().ToastShow(FindoctorActivity.this,
                    R.mipmap.error, "没有找到符合条件的医生/护师/医疗团队，请您换个条件查询！");
        } else {
            // The whole list is copied in with no cap; e.g. 7 results give a count text ending in
            // 7 and seven rows.
            searchResults.addAll(serviceList);
            searchAdapter.notifyDataSetChanged();
            // Index 0 exists here because this branch runs only for a non-empty list.
            Log.d("FindoctorActivity", "commonData: " + searchResults.get(0).getPortraitUri());
            searchCountLayout.setVisibility(View.VISIBLE);
            searchCountText.setText("共找到符合条件的医生/护师/团队" + searchResults.size() + "个");
        }
    }

    /**
     * Used by onCreate, where the list is read from the launching intent before this call; clears
     * searchResults, then shows either the not-found toast or the full list with its count.
     */
    private void showSearchResults(ArrayList<SearchDoctorSerInfo> searchData) {
        searchResults.clear();
        ArrayList<SearchDoctorSerInfo> serviceList = searchData;
        if (serviceList == null || serviceList.size() == 0) {
            searchCountLayout.setVisibility(View.GONE);
            PictureToast.getToastEmail().ToastShow(FindoctorActivity.this,
                    R.mipmap.error, "没有找到符合条件的医生/护师/医疗团队，请您换个条件查询！");
        } else {
            searchResults.addAll(serviceList);
            searchAdapter.notifyDataSetChanged();
            Log.d("FindoctorActivity", "commonData: " + searchResults.get(0).getPortraitUri());
            searchCountLayout.setVisibility(View.VISIBLE);
            searchCountText.setText("共找到符合条件的医生/护师/团队" + searchResults.size() + "个");
        }
    }


    /**
     * Handles only the back key's down event and returns true so the default finish does not also
     * run; any other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            String isLogin = PreferenceHelper.getInstance(this).getString(Constants.FINDDOCTORLOGIN, null);
            if (isLogin != null) {
                Intent intent = new Intent(FindoctorActivity.this, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                PreferenceHelper.getInstance(FindoctorActivity.this).remove(Constants.FINDDOCTORLOGIN);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs when this activity comes back to the foreground; it reloads the profile and the home
     * lists only while the FINDDOCTORLOGIN flag is still stored, and otherwise leaves the screen
     * as it was.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        String isLogin = PreferenceHelper.getInstance(this).getString(Constants.FINDDOCTORLOGIN, null);
        if (isLogin != null) {
            // Both lists are emptied before the reload so the following requests start from empty.
            consultedList.clear();
            recommendList.clear();
            String clientId = PreferenceHelper.getInstance(context).getString(Constants.PatientId, null);
            if (clientId != null) {
                loadPatientInfo(clientId);
            }
            loadConsultedDoctors();
        }
    }

    /**
     * 曾经咨询过的医生/护师/团队Adapter
     */
    public class FindDoctorNewConsultedAdapter extends BaseQuickAdapter<FindDoctorConsultedData, BaseViewHolder> {

        /**
         * Binds consulted entries into the item_find_doctor row; the list passed here is the
         * activity's consultedList, so refreshes only need a notify call.
         */
        public FindDoctorNewConsultedAdapter(int item_find_doctor, List mList) {
            super(item_find_doctor, mList);
        }

        @Override
        protected void convert(BaseViewHolder doctorHolder, FindDoctorConsultedData item) {
            // Each bind goes through fillConsultedItem, which sets every text and image field on
            // every call.
            fillConsultedItem(doctorHolder, item);
        }

        /**
         * Text depends on the user type: "doctor" shows job title and expert field, "team" shows a
         * blank title and the staff names, any other type shows only the job title. Every branch
         * writes both fields, including blanks, because row holders are reused and would otherwise
         * keep an earlier entry's text.
         */
        protected void fillConsultedItem(BaseViewHolder helper, FindDoctorConsultedData item) {
            helper.setText(R.id.finddoctor_name, item.getName());
            helper.setText(R.id.finddoctor_hospital, item.getInstitutionName());
            if ("doctor".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                // The empty-string test comes first and works on null as well, because
                // "".equals(null) is false; either null or "" gives a blank field.
                if (!"".equals(item.getExpertField()) && item.getExpertField() != null) {
                    helper.setText(R.id.finddoctor_illness, "擅长领域:" + item.getExpertField());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else if ("team".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, "");
                // Only null leads to a blank field; an empty staff name still shows the prefix
                // with nothing after it.
                if (item.getStaffName() != null) {
                    helper.setText(R.id.finddoctor_illness, "团队成员:" + item.getStaffName());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                helper.setText(R.id.finddoctor_illness, "");
            }
            // The avatar has three branches, each with its own default drawable: doctors and
            // nurses use portraitUri, and any other type uses teamImageUri; a null or empty URI
            // sets the default directly with no load.
            if ("doctor".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
                }
            } else if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    // The nurse branch loads through the adapter's mContext from BaseQuickAdapter,
                    // while the other branches pass the activity.
                    FileImageView.getFileCircleImageView(mContext, item.getPortraitUri(), R.drawable.icon_sy_hs,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
                }
            } else {
                if (item.getTeamImageUri() != null && !item.getTeamImageUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getTeamImageUri(), R.drawable.icon_sy_tuan_rec,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            }
        }
    }

    /**
     * 符合搜索条件的医生Adapter
     */
    public class FindDoctorNewSearchAdapter extends BaseQuickAdapter<SearchDoctorSerInfo, BaseViewHolder> {

        /**
         * Binds search results over the activity's searchResults list; rows are filled with the
         * same type rules and defaults as the consulted adapter.
         */
        public FindDoctorNewSearchAdapter(int item_find_doctor, List mList) {
            super(item_find_doctor, mList);
        }

        @Override
        protected void convert(BaseViewHolder searchHolder, SearchDoctorSerInfo item) {
            fillSearchItem(searchHolder, item);
        }

        /**
         * Text and avatar follow the same type branches as the consulted rows, and every branch
         * writes each field so reused holders show no leftover values.
         */
        protected void fillSearchItem(BaseViewHolder helper, SearchDoctorSerInfo item) {
            helper.setText(R.id.finddoctor_name, item.getName());
            helper.setText(R.id.finddoctor_hospital, item.getInstitutionName());
            if ("doctor".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                // Null and empty expert fields both give a blank line, as the equals test is done
                // first.
                if (!"".equals(item.getExpertField()) && item.getExpertField() != null) {
                    helper.setText(R.id.finddoctor_illness, "擅长领域:" + item.getExpertField());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else if ("team".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, "");
                if (item.getStaffName() != null) {
                    helper.setText(R.id.finddoctor_illness, "团队成员:" + item.getStaffName());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                helper.setText(R.id.finddoctor_illness, "");
            }
            // Portrait URIs apply to doctors and nurses, the team image URI to every other type; a
            // blank URI shows the default drawable.
            if ("doctor".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
                }
            } else if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(mContext, item.getPortraitUri(), R.drawable.icon_sy_hs,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
                }
            } else {
                if (item.getTeamImageUri() != null && !item.getTeamImageUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getTeamImageUri(), R.drawable.icon_sy_tuan_rec,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            }
        }
    }

    /**
     * 推荐的医生/护师Adapter
     */
    public class FindDoctorNewRecommendAdapter extends BaseQuickAdapter<FindDoctorRecommendData, BaseViewHolder> {

        /**
         * Binds the filtered, capped recommended entries over the activity's recommendList with
         * the same row layout.
         */
        public FindDoctorNewRecommendAdapter(int item_find_doctor, List mList) {
            super(item_find_doctor, mList);
        }

        @Override
        protected void convert(BaseViewHolder recommendHolder, FindDoctorRecommendData item) {
            fillRecommendItem(recommendHolder, item);
        }

        /**
         * Same field rules as the other two adapters: the user type chooses which texts and which
         * default avatar to use, and every branch sets each field.
         */
        protected void fillRecommendItem(BaseViewHolder helper, FindDoctorRecommendData item) {
            helper.setText(R.id.finddoctor_name, item.getName());
            helper.setText(R.id.finddoctor_hospital, item.getInstitutionName());
            if ("doctor".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                // A null or empty expert field leaves the line blank; otherwise the prefixed field
                // text is shown.
                if (!"".equals(item.getExpertField()) && item.getExpertField() != null) {
                    helper.setText(R.id.finddoctor_illness, "擅长领域:" + item.getExpertField());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else if ("team".equals(item.getUserTypeCode())) {
                helper.setText(R.id.finddoctor_profess, "");
                if (item.getStaffName() != null) {
                    helper.setText(R.id.finddoctor_illness, "团队成员:" + item.getStaffName());
                } else {
                    helper.setText(R.id.finddoctor_illness, "");
                }
            } else {
                helper.setText(R.id.finddoctor_profess, item.getJobTitleName());
                helper.setText(R.id.finddoctor_illness, "");
            }
            // Doctor and nurse rows load portraitUri and any other type loads teamImageUri, each
            // with its own default drawable when the URI is null or empty.
            if ("doctor".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getPortraitUri(), R.drawable.icon_sy_touxiang,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
                }
            } else if ("nurse".equals(item.getUserTypeCode())) {
                if (item.getPortraitUri() != null && !item.getPortraitUri().equals("")) {
                    FileImageView.getFileCircleImageView(mContext, item.getPortraitUri(), R.drawable.icon_sy_hs,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
                }
            } else {
                if (item.getTeamImageUri() != null && !item.getTeamImageUri().equals("")) {
                    FileImageView.getFileCircleImageView(FindoctorActivity.this, item.getTeamImageUri(), R.drawable.icon_sy_tuan_rec,
                            (ImageView) helper.getView(R.id.finddoctor_iv));
                } else {
                    helper.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_tuan_rec);
                }
            }
        }
    }

}
