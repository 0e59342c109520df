/*
 * Shows a nurse-service screen with three vertical lists: nurses the patient consulted before,
 * recommended nurses, and search results. onCreate builds the adapters over field lists, then
 * requests patient info and consulted nurses through ServiceServletProxy. The consulted-nurse
 * callback then starts the recommended-nurse request, so those two lists fill one after the other.
 * Tapping the area or hospital label opens a condition-search screen for a result; a returned
 * result hides the first two lists and shows the search list, and searchShown stops a late
 * recommended response from showing its section again. Back handling and onRestart both depend on
 * whether the FINDDOCTORLOGIN preference is present.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FindNurseConsultedData;
import com.garveria.jsz.savepatient.entity.FindNurseRecommendData;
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
 * Listens for clicks on the title-bar back icon and the two show-all links; areaClick and
 * hospitalClick take a View so they can act as click handlers too.
 */
public class NurseServiceActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String logTag = NurseServiceActivity.class.getSimpleName();
    private Context context;

    private TextView areaTextView;
    private TextView hospitalTextView;
    private TextView consultedTextView;
    private RecyclerView consultedRecyclerView;
    private FindDoctorNewConsultedAdapter consultedAdapter;

    /**
     * Hidden, together with recommendLayout, as soon as any search result comes back, so the
     * search list takes its place.
     */
    private LinearLayout consultedLayout;//咨询护士布局

    private TextView showAllConsultedText;
    private TextView showAllRecommendText;

    private RecyclerView recommendRecyclerView;
    private FindDoctorNewRecommendAdapter recommendAdapter;
    private LinearLayout recommendLayout;

    private TextView searchDoctorCountText;
    private LinearLayout searchDoctorCountLayout;

    private RecyclerView searchRecyclerView;
    private FindDoctorNewSearchAdapter searchAdapter;
    private LinearLayout searchLayout;

    private ImageView nurseServiceImage;

    /**
     * regionCode, hospitalCode and cityUnlimited are copied from each condition-search result and
     * sent back on the next area or hospital tap, so the search screen opens with the last
     * selection.
     */
    private String regionCode;
    private String hospitalCode;
    private String cityUnlimited;

    /**
     * Holds the patient's city code, or the province code when the city code is null; it stays
     * null until patient info arrives, so a tap before then passes null.
     */
    private String userRegionCode;

    /**
     * Set on every successful patient-info response, to an empty UserInfoData when the response is
     * null.
     */
    private UserInfoData userInfo;

    /**
     * The adapters are built over these same list objects, so the code changes them in place and
     * then calls notifyDataSetChanged; assigning a new list would leave the adapter showing the
     * old one.
     */
    private List<FindNurseConsultedData> consultedList = new ArrayList<>();
    private List<FindNurseRecommendData> recommendList = new ArrayList<>();
    ArrayList<SearchDoctorSerInfo> searchList = new ArrayList<>();

    /**
     * Becomes true on the first search result and is never reset here; handleRecommendedNurses
     * reads it so a recommended response that arrives later keeps its section hidden.
     */
    private boolean searchShown = false;

    private ImageView titleBarLeftIcon;
    private TextView titleBarText;
    private TextView titleBarRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nurse_service);

        // Set before initViews because each LinearLayoutManager built there takes this context.
        context = NurseServiceActivity.this;

        // initViews must run before loadData, since loadData calls notifyDataSetChanged on
        // adapters that initViews creates.
        initViews();

        loadData();
    }

    private void initViews() {
        titleBarLeftIcon = (ImageView)findViewById(R.id.iv_title_bar_left);
        titleBarLeftIcon.setOnClickListener(this);

        titleBarText = (TextView)findViewById(R.id.tv_title_bar_text);
        titleBarText.setText("护师服务");

        titleBarRightText = (TextView)findViewById(R.id.tv_title_bar_right);
        titleBarRightText.setText("");

        areaTextView = (TextView) findViewById(R.id.area_TextView);
        hospitalTextView = (TextView)findViewById(R.id.hospital_TextView);

        //Consulted---------------------------------------------------------------------
        consultedTextView = (TextView) findViewById(R.id.consulted_TextView);
        consultedRecyclerView = (RecyclerView) findViewById(R.id.finddoctor_Consulted_rv);
        consultedLayout = (LinearLayout) findViewById(R.id.Consulted_LL);

        //为你推荐 recommend--------------------------------------------------------------
        showAllRecommendText = (TextView) findViewById(R.id.showAllRecommend_TextView);
        showAllRecommendText.setOnClickListener(this);
        recommendRecyclerView = (RecyclerView) findViewById(R.id.finddoctor_Recommend_rv);
        recommendLayout = (LinearLayout) findViewById(R.id.Recommend_LL);

        //searchDoctorCount---------------------------------------------------------------
        searchDoctorCountText = (TextView) findViewById(R.id.search_Doctor_Count_TextView);
        searchDoctorCountLayout = (LinearLayout) findViewById(R.id.search_Doctor_Count_LL);

        //SearchDoctor--------------------------------------------------------------------
        searchRecyclerView = (RecyclerView) findViewById(R.id.finddoctor_Search_rv);
        searchLayout = (LinearLayout) findViewById(R.id.SearchDoctor_LL);

        //ShowAllConsulted------------------------------------------------------------------
        showAllConsultedText = (TextView) findViewById(R.id.showAllConsulted_TextView);
        showAllConsultedText.setOnClickListener(this);

        //为RecyclerView填充内容
        //分割线
        DividerLine divider = new DividerLine(1);      //创建分割线
        // One divider instance is added to all three RecyclerViews, so changing its size or color
        // here changes every list.
        divider.setSize(1);                 //设置分割线宽度
        divider.setColor(getResources().getColor(R.color.editTextStrokeColor));         //设置分割线颜色
        //consultedRecyclerView
        //线性管理器，它支持类似ListView的布局排列方式，也支持横向排列
        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        //设置RecyclerView的布局管理方式，这里是线性布局
        consultedRecyclerView.setLayoutManager(manager);
        //加载Adapter
        consultedAdapter = new FindDoctorNewConsultedAdapter(R.layout.item_find_nurse,consultedList);
        consultedRecyclerView.setAdapter(consultedAdapter);
        //添加之前创建好的ItemDecoration
        consultedRecyclerView.addItemDecoration(divider);
        //RecyclerView大小固定
        consultedRecyclerView.setHasFixedSize(true);
        // Turns off nested scrolling so this short list does not handle scroll gestures on its
        // own.
        consultedRecyclerView.setNestedScrollingEnabled(false);
        //设置item的click事件
        consultedAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes consultedList directly, since that list is the adapter's data
                // and holds at most three entries.
                FindNurseConsultedData doctorConsulted = consultedList.get(position);

                // nurseId, doctorId and doctorUserId all carry the same getDoctorUserId value, so
                // NurseInfoActivity gets one id under three keys.
                String doctorId = doctorConsulted.getDoctorUserId();
                String nurseId = doctorConsulted.getDoctorUserId();

                String doctorName = doctorConsulted.getName();

                Intent intent=new Intent(getApplicationContext(),NurseInfoActivity.class);
                intent.putExtra("nurseId", nurseId);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("doctorName", doctorName);

                intent.putExtra("doctorUserId", doctorId);

                startActivity(intent);
            }
        });

        //recommendRecyclerView------------------------------------------------------------------------
        LinearLayoutManager recommendManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recommendRecyclerView.setLayoutManager(recommendManager);
        recommendAdapter = new FindDoctorNewRecommendAdapter(R.layout.item_find_nurse,recommendList);
        recommendRecyclerView.setAdapter(recommendAdapter);
        //添加
        recommendRecyclerView.addItemDecoration(divider);
        //RecyclerView大小固定
        recommendRecyclerView.setHasFixedSize(true);
        recommendRecyclerView.setNestedScrollingEnabled(false);

        //设置item的click事件
        recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recommended rows use getUserId for both nurseId and doctorUserId, and no
                // doctorId extra is sent.
                FindNurseRecommendData doctorRecommend = recommendList.get(position);

                String nuresId = doctorRecommend.getUserId();
                String doctorName = doctorRecommend.getName();
                String doctorUserId = doctorRecommend.getUserId();

                Intent intent=new Intent(getApplicationContext(),NurseInfoActivity.class);
                intent.putExtra("doctorUserId", doctorUserId);
                intent.putExtra("nurseId", nuresId);

                intent.putExtra("doctorName", doctorName);

                startActivity(intent);
            }
        });

        //搜索- searchRecyclerView----------------------------------------------------------------
        LinearLayoutManager searchManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        searchRecyclerView.setLayoutManager(searchManager);
        searchAdapter = new FindDoctorNewSearchAdapter(R.layout.item_find_nurse,searchList);
        searchRecyclerView.setAdapter(searchAdapter);
        searchRecyclerView.addItemDecoration(divider);
        //RecyclerView大小固定
        searchRecyclerView.setHasFixedSize(true);
        //禁用嵌套滑动
        searchRecyclerView.setNestedScrollingEnabled(false);

        //设置item的click事件
        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Search rows come from the SearchDoctorSerInfo list returned by the
                // condition-search screen.
                SearchDoctorSerInfo searchDoctor = searchList.get(position);

                String nurseId = searchDoctor.getUserId();//护士ID
                String doctorName = searchDoctor.getName();
                String doctorUserId = searchDoctor.getDoctorUserId();

                Intent intent=new Intent(getApplicationContext(),NurseInfoActivity.class);

                intent.putExtra("nurseId", nurseId);

                intent.putExtra("doctorName", doctorName);

                // doctorUserId falls back to nurseId when it is null or empty; for example userId
                // "n1" with doctorUserId "" sends "n1" under both keys.
                if (doctorUserId != null && !"".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", doctorUserId);
                }else {
                    intent.putExtra("doctorUserId", nurseId);
                }
                startActivity(intent);
            }
        });

        nurseServiceImage = (ImageView) findViewById(R.id.nurse_service_ImageView);
    }

    /**
     * Also called from onRestart, so it must reset state on its own rather than rely on onCreate.
     */
    private void loadData() {
        // Clears both lists and notifies the adapters before the new requests, so a reload does
        // not keep showing rows from the last load while the responses are pending.
        consultedList.clear();
        recommendList.clear();
        consultedAdapter.notifyDataSetChanged();
        recommendAdapter.notifyDataSetChanged();

        // The patient-info and consulted-nurse requests start one after the other with no link
        // between them, so their responses may come back in either order.
        loadPatientInfo();
        loadConsultedNurses();//获取--consultedList--数据----->>>>>>
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_bar_left: {
                // Only whether this preference is present matters; its stored value is not used
                // beyond the null check.
                String tokenId = PreferenceHelper.getInstance(NurseServiceActivity.this).getString(Constants.FINDDOCTORLOGIN, null);
                if (tokenId != null) {
                    Intent intent = new Intent(NurseServiceActivity.this, MainActivity.class);
                    // 此处设置一个flag，将MainActivity以前的Activity都清除掉
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // Removed after navigating, so later back presses just finish and onRestart
                    // stops reloading.
                    PreferenceHelper.getInstance(NurseServiceActivity.this).remove(Constants.FINDDOCTORLOGIN);
                }else {
                    finish();
                }
                break;
            }
            case R.id.showAllConsulted_TextView: {//查看全部咨询护士---->点击
                Intent intent = new Intent(context, ConsultedNurseActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.showAllRecommend_TextView://点击--查看所有推荐护士
                Intent intent = new Intent(context, RecommendNurseActivity.class);
                startActivity(intent);
                break;
        }
    }

    //点击区域进行条件查询护士------
    public void areaClick(View view) {
        // Opens the condition-search screen in area mode ("0") with the current area label and
        // region codes, plus the patient's region for its default.
        Log.e(logTag, "areaClick: ~~~~~~~~~~~~~~~~~~~~~");
        Intent intent = new Intent(getApplicationContext(), ConditionSearchNurseActivity.class);
        intent.putExtra("currentFlag", "0");

        intent.putExtra("area", areaTextView.getText().toString().trim());

        intent.putExtra("regionCode", regionCode);
        intent.putExtra("cityUnlimited", cityUnlimited);

        intent.putExtra("userRegionCode", userRegionCode);
        // The result arrives in onActivityResult under 101, where the hospital selection is also
        // reset.
        startActivityForResult(intent,101);//101--区域查询护士确认标记
    }

    //点击医院进行条件查询护士-----
    public void hospitalClick(View view) {
        Log.e(logTag, "hospitalClick: ~~~~~~~~~~~~~~~");
        Intent intent = new Intent(getApplicationContext(), ConditionSearchNurseActivity.class);
        // Hospital mode ("1") also sends the current area and hospital labels and codes, so the
        // hospital choice can be made within the chosen area.
        intent.putExtra("currentFlag", "1");

        intent.putExtra("area", areaTextView.getText().toString().trim());
        intent.putExtra("hospital", hospitalTextView.getText().toString().trim());

        intent.putExtra("regionCode", regionCode);
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("cityUnlimited", cityUnlimited);

        intent.putExtra("userRegionCode", userRegionCode);
        startActivityForResult(intent,102);//102--医院查询护士确认标记
    }

    //获取患者信息--
    private void loadPatientInfo() {
        // Patient id, secret key and token come from preferences and may be null if they were
        // never stored; the token is appended to the URL as it stands.
        String patientId = PreferenceHelper.getInstance(context).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject requestData = new JSONObject();
        requestData.put("patientId", patientId);
        // This is the only request here that passes the secret key; the consulted and recommended
        // requests pass null.
        ServiceServletProxy.getDefault().request(url, requestData, secretKey, new ServiceServletProxy.Callback<UserInfoData>() {
            @Override
            public void success(UserInfoData result) {
                UserInfoData userInfoData = (UserInfoData) result;
                handleUserInfo(userInfoData);
            }

            public void handleUserInfo(UserInfoData userInfoData) {
                if (userInfoData == null) {
                    userInfo = new UserInfoData();
                } else {
                    userInfo = userInfoData;
                    // City code wins when present; for example city "A1" with province "A0" gives
                    // "A1", and a null city gives "A0".
                    if (userInfo.getCityCode() != null) {
                        userRegionCode = userInfo.getCityCode();
                    } else {
                        userRegionCode = userInfo.getProvinceCode();
                    }
                    Log.d(logTag, "success: 患者所在地区：" + userRegionCode);
                }
            }

            @Override
            public void error(SystemException e) {
                // On error only a log is written, so userInfo and userRegionCode keep whatever
                // they held before.
                com.evvinix.common.Log.error(this, e);
            }
        });
    }

    //获取咨询过的护士--------获取--consultedList--数据----->>>>>>
    private void loadConsultedNurses() {
        String patientId = PreferenceHelper.getInstance(NurseServiceActivity.this).getString(Constants.PatientId, null);
        String secretToken = PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        // Calls the NoToken method, so no token goes in the URL; only patientId is sent.
        String url = "module=STW&action=ConsultationOrder&method=getConsultedNurseListNoToken";
        JSONObject requestData = new JSONObject();
        requestData.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, requestData, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONArray consultedArray = (JSONArray) result;
                handleConsultedNurses(consultedArray);
            }

            public void handleConsultedNurses(JSONArray consultedArray) {
                Log.d(logTag, "success:获取咨询的护士： " + JSON.toJSONString(consultedArray));
                // A null or empty reply shows the no-history label and still goes on to load
                // recommended nurses.
                if (consultedArray == null || consultedArray.size() == 0) {//empty
                    consultedTextView.setText("曾经咨询过的护师:（暂无）");

                    loadRecommendedNurses();//empty-之后-执行推荐护士
                } else {//FULL
                    // Converts the untyped JSONArray to a string and back to get typed
                    // FindNurseConsultedData objects for the adapter.
                    List<FindNurseConsultedData> consultedArrays = JSON.parseArray(JSONArray.toJSONString(consultedArray), FindNurseConsultedData.class);
                    consultedList.clear();

                    consultedTextView.setText("曾经咨询过的护师");
                    consultedRecyclerView.setVisibility(View.VISIBLE);

                    if (consultedArrays != null && consultedArrays.size() != 0) {//listFull
                        //-----------------以下为获取---咨询过的护士---信息--------------------------------------------------------------------------
                        int consultedNum = consultedArrays.size();
                        Log.d(logTag, "success:曾经咨询过的护师的个数：" + consultedNum);
                        // Keeps at most the first three entries; for example five consulted nurses
                        // give three rows, and two give two.
                        if (consultedNum < 3) {
                            for (int i = 0; i < consultedArrays.size(); i++) {
                                consultedList.add(consultedArrays.get(i));
                            }
                        }
                        else {//3个以上
                            for (int i = 0; i < 3; i++) {
                                consultedList.add(consultedArrays.get(i));
                            }
                        }
                        consultedAdapter.notifyDataSetChanged();
                        // Strictly greater than three, so exactly three nurses are all shown and
                        // the show-all link stays hidden; five show three plus the link.
                        if (consultedNum > 3) {
                            showAllConsultedText.setVisibility(View.VISIBLE);
                        } else {
                            showAllConsultedText.setVisibility(View.GONE);
                        }
                        // In this branch the recommended request starts only after the consulted
                        // list and its link are updated.
                        loadRecommendedNurses();//①--full咨询护士-之后-执行推荐护士
                    }//listFull----
                }
            }

            @Override
            public void error(SystemException e) {
                com.evvinix.common.Log.error(this, e);

                // A failed consulted request shows the same no-history label as an empty one, and
                // recommended nurses still load.
                consultedTextView.setText("曾经咨询过的护师:（暂无）");
                loadRecommendedNurses();
            }
        });
    }

    //获取推荐护士
    private void loadRecommendedNurses() {
        String secretToken = PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        String url = "module=STW&action=Nurse&method=getRecommendedNurseListNoToken";
        JSONObject requestData = new JSONObject();
        // Asks for the first page of up to ten nurses; only three are shown here, and the show-all
        // link appears when more than three come back.
        requestData.put("pageIndex", 1);
        requestData.put("pageSize", 10);
        ServiceServletProxy.getDefault().request(url, requestData, null, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                JSONArray recommendedArray = (JSONArray) result;
                handleRecommendedNurses(recommendedArray);
            }

            public void handleRecommendedNurses(JSONArray recommendedArray) {
                Log.d(logTag, "success:获取推荐护士： " + JSON.toJSONString(recommendedArray));
                if (recommendedArray == null || recommendedArray.size() == 0) {//empty
                    // INVISIBLE, not GONE, so the section keeps its space in the layout while
                    // showing nothing.
                    recommendLayout.setVisibility(View.INVISIBLE);// 如果没有则--不显示---
                } else {//FULL
                    // If a search result is already on screen the section stays GONE even though
                    // data came back.
                    recommendLayout.setVisibility(searchShown ? View.GONE : View.VISIBLE);
                    List<FindNurseRecommendData> recommendNurseList = JSON.parseArray(JSONArray.toJSONString(recommendedArray), FindNurseRecommendData.class);
                    // The list is cleared here, so a reply whose parsed list is empty leaves
                    // recommendList empty.
                    recommendList.clear();
                    if (recommendNurseList != null && recommendNurseList.size() != 0) {//listFull
                        //-----------------以下为获取---推荐护士---信息--------------------------------------------------------------------------
                        //添加数据到List表中
                        int recommendNum = recommendNurseList.size();
                        Log.d(logTag, "success:推荐护士的个数：" + recommendNum);
                        if (recommendNum < 3) {
                            for (int i = 0; i < recommendNurseList.size(); i++) {
                                recommendList.add(recommendNurseList.get(i));
                            }
                        }
                        else {//3个以上
                            for (int i = 0; i < 3; i++) {
                                recommendList.add(recommendNurseList.get(i));
                            }
                        }
                        recommendAdapter.notifyDataSetChanged();
                        if (recommendNum > 3) {
                            showAllRecommendText.setVisibility(View.VISIBLE);
                        } else {
                            showAllRecommendText.setVisibility(View.GONE);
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

    //搜索结果显示---(起重要作用代码--)
    private void showSearchResult(Intent data) {
        // Clears earlier results first, so the count and rows reflect only this result.
        searchList.clear();
        Log.e(logTag, "onActivityResult: commonData" + data.getSerializableExtra("searchData"));
        // Results come as a serializable ArrayList of SearchDoctorSerInfo under "searchData"; a
        // missing extra gives null and takes the empty branch.
        ArrayList<SearchDoctorSerInfo> searchDoctorInfo = (ArrayList<SearchDoctorSerInfo>) data.getSerializableExtra("searchData");
        if (searchDoctorInfo != null && searchDoctorInfo.size() != 0) {//有数据返回
            searchList.addAll(searchDoctorInfo);
            searchAdapter.notifyDataSetChanged();
            // get(0) is reached only inside the non-empty check, so it cannot go out of bounds
            // here.
            Log.d(logTag, "commonData: " + searchList.get(0).getPortraitUri());

            searchDoctorCountLayout.setVisibility(View.VISIBLE);
            // The count label shows the full size of the returned list, for example twelve when
            // twelve nurses match.
            searchDoctorCountText.setText("共找到符合条件的护师" + searchList.size() + "个");
        } else {
            searchDoctorCountLayout.setVisibility(View.GONE);

            // With nothing found the count row is hidden and an error toast is shown instead.
            PictureToast.getToastEmail().ToastShow(NurseServiceActivity.this, R.mipmap.error, "没有找到符合条件的护师");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Code 100 carries search results directly under "searchData"; the switch handles no
            // request code other than 100, 101 and 102.
            case 100://搜索结果返回
                // A cancelled or empty return leaves the current lists and labels as they are.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        searchShown = true;
                        consultedLayout.setVisibility(View.GONE);
                        recommendLayout.setVisibility(View.GONE);
                        searchLayout.setVisibility(View.VISIBLE);
                        showSearchResult(data);
                    }
                }
                break;

            case 101://此为区域搜索确认返回码
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // After a new area is applied, hospitalCode is set back to null and the
                        // label to its default, overriding any hospital code the result carried,
                        // since the old hospital may not belong to the new area.
                        applyConditionResult(data,areaTextView);
                        hospitalCode = null;
                        hospitalTextView.setText("医院");
                    }
                }
                break;

            case 102://此为医院搜索确认返回码
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // A hospital result updates only the hospital label; the area label and
                        // region code come from the same result's extras.
                        applyConditionResult(data,hospitalTextView);
                    }
                }
                break;
        }
    }
    /**
     * Copies regionCode, hospitalCode and cityUnlimited from the result even when they are null,
     * replacing earlier values; the given label changes only when "showData" is present.
     */
    private void applyConditionResult(Intent data,TextView textView) {
        searchShown = true;
        consultedLayout.setVisibility(View.GONE);
        recommendLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        regionCode = data.getStringExtra("regionCode");
        hospitalCode = data.getStringExtra("hospitalCode");
        cityUnlimited = data.getStringExtra("cityUnlimited");
        String showdata = data.getStringExtra("showData");
        if (showdata != null) {
            textView.setText(showdata);
        }
        // Only the presence of "noData" is tested, not its value; when present the search list is
        // emptied and an error toast shown, otherwise showSearchResult reads "searchData".
        if (data.getStringExtra("noData") != null) {
            searchShown = true;
            consultedLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            searchList.clear();
            searchAdapter.notifyDataSetChanged();
            Log.e(logTag, "onActivityResult: 没有数据");
            searchDoctorCountLayout.setVisibility(View.GONE);
            PictureToast.getToastEmail().ToastShow(NurseServiceActivity.this, R.mipmap.error, "没有找到符合条件的护师");
        } else {
            Log.e(logTag, "onActivityResult: 有数据");
            searchShown = true;
            consultedLayout.setVisibility(View.GONE);
            recommendLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            showSearchResult(data);
        }
    }

    /**
     * Raw BaseQuickAdapter subclass; convert casts each item to FindNurseConsultedData, so the
     * list passed in must hold only that type or binding throws ClassCastException.
     */
    public class FindDoctorNewConsultedAdapter extends BaseQuickAdapter {

        public FindDoctorNewConsultedAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            bindConsultedItem(viewHolder, (FindNurseConsultedData) item);
        }

        protected void bindConsultedItem(BaseViewHolder viewHolder, FindNurseConsultedData datas) {
            viewHolder.setText(R.id.finddoctor_name, datas.getName());
            viewHolder.setText(R.id.finddoctor_hospital, datas.getInstitutionName());
            viewHolder.setText(R.id.finddoctor__profess, datas.getJobTitleName());
            // Loads the portrait into a circular image when the URI is non-empty; otherwise it
            // sets the default nurse icon, which also clears a picture left on a recycled row
            // view.
            if (datas.getPortraitUri() != null && !datas.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(mContext, datas.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) viewHolder.getView(R.id.finddoctor_iv));
            } else {
                viewHolder.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
            }
        }

    }
    /**
     * Same binding as the consulted adapter, but for FindNurseRecommendData items.
     */
    public class FindDoctorNewRecommendAdapter extends BaseQuickAdapter {

        public FindDoctorNewRecommendAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            bindRecommendItem(viewHolder, (FindNurseRecommendData) item);
        }

        protected void bindRecommendItem(BaseViewHolder viewHolder, FindNurseRecommendData datas) {
            viewHolder.setText(R.id.finddoctor_name, datas.getName());
            viewHolder.setText(R.id.finddoctor_hospital, datas.getInstitutionName());
            viewHolder.setText(R.id.finddoctor__profess, datas.getJobTitleName());
            if (datas.getPortraitUri() != null && !datas.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(mContext, datas.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) viewHolder.getView(R.id.finddoctor_iv));
            } else {
                viewHolder.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
            }
        }

    }
    /**
     * Same binding again, for SearchDoctorSerInfo items from the condition search.
     */
    public class FindDoctorNewSearchAdapter extends BaseQuickAdapter {

        public FindDoctorNewSearchAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, Object item) {
            bindSearchItem(viewHolder, (SearchDoctorSerInfo) item);
        }

        protected void bindSearchItem(BaseViewHolder viewHolder, SearchDoctorSerInfo datas) {
            viewHolder.setText(R.id.finddoctor_name, datas.getName());
            viewHolder.setText(R.id.finddoctor_hospital, datas.getInstitutionName());
            viewHolder.setText(R.id.finddoctor__profess, datas.getJobTitleName());
            if (datas.getPortraitUri() != null && !datas.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(mContext, datas.getPortraitUri(), R.drawable.icon_sy_hs, (ImageView) viewHolder.getView(R.id.finddoctor_iv));
            } else {
                viewHolder.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_hs);
            }
        }
    }

    //返回键处理
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    { //是否触发按键为back键
        // Handles only the key-down of BACK; other keys and the key-up go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN)
        {
            String tokenId = PreferenceHelper.getInstance(NurseServiceActivity.this).getString(Constants.FINDDOCTORLOGIN, null);
            if (tokenId != null) {
                Intent intent = new Intent(NurseServiceActivity.this, MainActivity.class);
                // 此处设置一个flag，将MainActivity以前的Activity都清除掉
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                PreferenceHelper.getInstance(NurseServiceActivity.this).remove(Constants.FINDDOCTORLOGIN);
            }else {
                finish();
            }
            // Returning true consumes the key, so the default back action does not run as well as
            // the navigation above.
            return true;
        }
            //交给超类执行默认动作处理
        return super.onKeyDown(keyCode, event);
        }

    //返回该界面时<<重新加载数据>>------
    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only while FINDDOCTORLOGIN is present; otherwise the lists keep what they showed
        // before the screen was left.
        String tokenId = PreferenceHelper.getInstance(NurseServiceActivity.this).getString(Constants.FINDDOCTORLOGIN, null);
        if (tokenId != null){
            loadData();//重新加载数据
        }
    }
}
