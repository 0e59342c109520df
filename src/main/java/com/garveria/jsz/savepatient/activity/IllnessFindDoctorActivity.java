/*
 * Shows doctors who match an illness or expert field, taking the list either ready-made from the
 * launching screen or from a server query made here. A ListView adapter and a RecyclerView adapter
 * are both bound to the one searchResults list, so each refresh clears and refills that list in
 * place and then notifies both adapters. The search-box and filter screens are started for a
 * result under request codes 100, 101, 102 and 104; onActivityResult stores the returned filter
 * codes in fields and shows the returned doctors. A background patient lookup fills
 * userRegionCode, which only the area filter screen receives. Tapping a row in either list opens
 * DoctorInfoActivity.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.entity.UserInfoData;
import com.garveria.jsz.savepatient.im.SearchDoctorSerInfo;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.DeviceInfoUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 病情页面查到的专家医生页面
 */

public class IllnessFindDoctorActivity extends AppCompatActivity {

    /**
     * The activity itself, kept so the preference lookups and the image loader have a Context.
     */
    private Context context;
    private LinearLayout doctorCountLayout;
    private TextView doctorCountTextView;
    private EditText searchEditText;
    private LinearLayout searchLayout;
    private ImageView clearButton;
    private ListView doctorListView;

    /**
     * The one list behind both adapters, which keep this reference, so it is changed with clear
     * and addAll and never reassigned.
     */
    ArrayList<SearchDoctorSerInfo> searchResults = new ArrayList<SearchDoctorSerInfo>();
    private DoctorListAdapter searchAdapter;
    private ImageView backButton;
    /**
     * Set to true on every path that fills the list from a search or filter screen.
     */
    private boolean hasSearched = false;

    private TextView areaTextView;
    private TextView hospitalTextView;
    private TextView professTextView;

    /**
     * Filter codes start as null. They are overwritten by each OK result from a filter screen and
     * sent back to ConditionSearchActivity so it can show the current choice.
     */
    private String regionCode;
    private String hospitalCode;
    private String expertFieldCode;
    private String jobTitleCode;
    private String expertFieldSubItemId;
    /**
     * Only carried through: it is read from a filter result and sent back out unchanged on the
     * next filter request.
     */
    private String cityUnlimited;
    /**
     * Taken from the patient's city code, or the province code when the city is null. It stays
     * null until loadPatientInfo succeeds.
     */
    private String userRegionCode;

    private UserInfoData userInfo;
    private RecyclerView doctorRecyclerView;
    private FindDoctorNewSearchAdapter recyclerAdapter;
    private List doctorList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_illness_find_doctor);

        // Must be set before initViews and the preference reads below, which use it.
        context = this;
        initViews();
        //加载患者信息
        String patientId = PreferenceHelper.getInstance(context).getString(Constants.PatientId, null);
        if (patientId != null) {
            loadPatientInfo(patientId);
        }

        Intent intent = getIntent();
        // Whether searchStr is present picks the mode: show the doctors passed in, or query the
        // server here.
        String searchStr = intent.getStringExtra("searchStr");
        String expertFieldName = intent.getStringExtra("expertFieldName");
        expertFieldCode = intent.getStringExtra("expertFieldCode");

        expertFieldSubItemId = intent.getStringExtra("expertFieldSubItemId");
        TextView tv = (TextView) findViewById(R.id.FindDoctor);
        tv.setText(expertFieldName + "医生");
        // The caller has already searched, so its searchData extra is shown as it is, with no
        // network call.
        if (searchStr != null) {
            //查询出来的值直接展现（Illness）
            hasSearched = true;
            searchLayout.setVisibility(View.VISIBLE);
            //初始化搜索框
            searchEditText.setText(searchStr);

            //根据搜索内容跳转到结果展示
            ArrayList<SearchDoctorSerInfo> commonData = (ArrayList<SearchDoctorSerInfo>) intent.getSerializableExtra("searchData");
            // A missing searchData extra yields null, which displayDoctorList shows like an empty
            // result.
            displayDoctorList(commonData);
        } else {
            //在本页面查询一次
            searchDoctors(regionCode, hospitalCode, expertFieldCode, expertFieldSubItemId, jobTitleCode);
        }
    }

    /**
     * Finds every view and binds both adapters. It has to run before any search or result
     * handling, because those all touch these fields.
     */
    private void initViews() {
        doctorCountLayout = (LinearLayout) findViewById(R.id.search_Doctor_Count_LL);
        backButton = (ImageView) findViewById(R.id.find_doctor_iv_back);
        doctorCountTextView = (TextView) findViewById(R.id.search_Doctor_Count_TextView);
        searchLayout = (LinearLayout) findViewById(R.id.SearchDoctor_LL);

        clearButton = (ImageView) findViewById(R.id.iv_delete);

        searchEditText = (EditText) findViewById(R.id.finddoctor_first_et);

        areaTextView = (TextView) findViewById(R.id.area_TextView);
        hospitalTextView = (TextView) findViewById(R.id.hospital_TextView);
        professTextView = (TextView) findViewById(R.id.profess_TextView);

        //listView
        doctorListView = (ListView) findViewById(R.id.finddoctor_Search_lv);
        // Keeps the list from taking focus inside the surrounding ScrollView.
        doctorListView.setFocusable(false);
        ScrollView scrollView = (ScrollView) findViewById(R.id.sv);
        // Copies whatever height the ScrollView reports at this moment in onCreate into the
        // ListView's layout params.
        ViewGroup.LayoutParams layoutParams = doctorListView.getLayoutParams();
        layoutParams.height = scrollView.getHeight();
        doctorListView.setLayoutParams(layoutParams);

        // 设置监听器，点击返回按钮关闭界面
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //得到ListView使用的适配器
        searchAdapter = new DoctorListAdapter(this, searchResults);
        doctorListView.setAdapter(searchAdapter);

        // 设置监听器，点击每个列表项跳转到医生个人资料
        doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row straight from searchResults by position, not through the adapter's
                // getItem.
                SearchDoctorSerInfo info = searchResults.get(position);
                String userId = info.getUserId();
                String staffName = info.getName();
                String doctorUserId = info.getDoctorUserId();
                Intent intent = new Intent(getApplicationContext(), DoctorInfoActivity.class);
                intent.putExtra("doctorId", userId);
                intent.putExtra("doctorName", staffName);
                // Falls back to the user id when there is no doctor user id. For example, userId
                // "u1" with doctorUserId "" sends "u1" as both doctorId and doctorUserId.
                if (doctorUserId == null || "".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", userId);
                } else {
                    intent.putExtra("doctorUserId", doctorUserId);
                }
                startActivity(intent);
            }
        });

        // 设置监听器，清除搜索框中文字
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only empties the box and hides the search bar; the doctors on screen are left
                // unchanged.
                searchEditText.setText(null);
                searchLayout.setVisibility(View.GONE);
            }
        });

        doctorRecyclerView = (RecyclerView) findViewById(R.id.doctor_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        doctorRecyclerView.setLayoutManager(linearLayoutManager);
        // Shares searchResults with the ListView adapter, so both views always show the same
        // doctors.
        recyclerAdapter = new FindDoctorNewSearchAdapter(R.layout.item_find_doctor, searchResults);
        doctorRecyclerView.setAdapter(recyclerAdapter);
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        doctorRecyclerView.addItemDecoration(dividerLine);
        doctorRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the RecyclerView scrolls along with the outer ScrollView and
        // does not scroll on its own.
        doctorRecyclerView.setNestedScrollingEnabled(false);
        // Builds the same DoctorInfoActivity intent as the ListView listener, with the same
        // doctorUserId fallback.
        recyclerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                SearchDoctorSerInfo info = searchResults.get(i);
                String userId = info.getUserId();
                String staffName = info.getName();
                String doctorUserId = info.getDoctorUserId();
                Intent intent = new Intent(getApplicationContext(), com.garveria.jsz.savepatient.activity.DoctorInfoActivity.class);
                intent.putExtra("doctorId", userId);
                intent.putExtra("doctorName", staffName);
                if (doctorUserId == null || "".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", userId);
                } else {
                    intent.putExtra("doctorUserId", doctorUserId);
                }
                startActivity(intent);
            }
        });
    }

    //查询跳转监听
    public void areaClick(View view) {
        Log.e("FindoctorActivity", "areaClick: ~~~~~~~~~~~~~~~~~~~~~");
        Intent intent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        intent.putExtra("currentFlag", "0");
        intent.putExtra("area", areaTextView.getText().toString());
        intent.putExtra("hospital", hospitalTextView.getText().toString());
        intent.putExtra("profess", professTextView.getText().toString());
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("typeCode", expertFieldCode);
        intent.putExtra("jobTitleCode", jobTitleCode);
        intent.putExtra("cityUnlimited", cityUnlimited);
        intent.putExtra("userRegionCode", userRegionCode);
        startActivityForResult(intent, 101);
    }

    /**
     * 根据条件查询医生
     */
    public void searchDoctors(String regionCode, String hospitalCode, final String expertFieldCode, String expertFieldSubItemId, String jobTitleCode) {
        String userId = PreferenceHelper.getInstance(context).getString(Constants.UserId, null);
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        String methodName = "module=STW&action=Doctor&method=searchDoctorByConditionNoToken";
        com.alibaba.fastjson.JSONObject p = new com.alibaba.fastjson.JSONObject();
        p.put("regionCode", regionCode);
        p.put("hospitalCode", hospitalCode);
        p.put("jobTitleCode", jobTitleCode);
        // The single expert field code goes under the key expertFieldCodeList.
        p.put("expertFieldCodeList", expertFieldCode);
        p.put("deviceId", DeviceInfoUtil.getDeviceId(getApplicationContext()));
        p.put("userId", userId);
        p.put("expertFieldSubItemId", expertFieldSubItemId);


        // The callback turns the returned array into SearchDoctorSerInfo objects, one per element
        // and in the same order, and then replaces the shown list.
        proxy.request(methodName, p, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
            @Override
            public void success(FindDoctorRecommendData[] response) {
                callbackRequest(response);
            }

            //接口回调
            public void callbackRequest(FindDoctorRecommendData[] response) {
                // A null or empty array goes to showDoctorList(null), which clears the list and
                // shows the "not found" text.
                if (response != null && response.length != 0) {
                    ArrayList<SearchDoctorSerInfo> commonData = new ArrayList<SearchDoctorSerInfo>();

                    for (int i = 0; i < response.length; i++) {
                        FindDoctorRecommendData doctorResult = response[i];
                        // The constructor takes its arguments by position, so their order here has
                        // to match the constructor's parameter order.
                        SearchDoctorSerInfo commonDoctor = new SearchDoctorSerInfo(doctorResult.getUserId(), doctorResult.getName(), doctorResult.getInstitutionName(), doctorResult.getJobTitleName(), doctorResult.getExpertField(), doctorResult.getPortraitUri(), doctorResult.getUserTypeCode(), doctorResult.getTeamId(), doctorResult.getStaffName(), doctorResult.getTeamImageUri());
                        commonData.add(commonDoctor);

                        Log.e("FindoctorActivity", "success: " + doctorResult.getName() + "~" + doctorResult.getExpertField());
                    }

                    showDoctorList(commonData);
                } else {
                    Log.d("FindoctorActivity", "callbackRequest: 没有找到符合条件的信息");
                    showDoctorList(null);
                }
            }

            // A failed request is only logged; the list and the count text keep what they showed
            // before.
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }
        });
    }

    //医院跳转监听
    public void hospitalClick(View view) {
        Log.e("FindoctorActivity", "hospitalClick: ~~~~~~~~~~~~~~~");
        Intent intent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        intent.putExtra("currentFlag", "1");
        intent.putExtra("area", areaTextView.getText().toString());
        intent.putExtra("hospital", hospitalTextView.getText().toString());
        intent.putExtra("profess", professTextView.getText().toString());
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("typeCode", expertFieldCode);
        intent.putExtra("jobTitleCode", jobTitleCode);
        intent.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(intent, 102);
    }

    //职称跳转监听
    public void professClick(View view) {
        Log.e("FindoctorActivity", "professClick: ~~~~~~~~~~~~~~~~");
        Intent intent = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        intent.putExtra("currentFlag", "3");
        intent.putExtra("area", areaTextView.getText().toString());
        intent.putExtra("hospital", hospitalTextView.getText().toString());
        intent.putExtra("profess", professTextView.getText().toString());
        intent.putExtra("regionCode", regionCode);
        intent.putExtra("hospitalCode", hospitalCode);
        intent.putExtra("typeCode", expertFieldCode);
        intent.putExtra("jobTitleCode", jobTitleCode);
        intent.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(intent, 104);
    }

    //文本框监听
    public void editClick(View v) {
        Intent intent = new Intent(getApplicationContext(), SearchDoctorActivity.class);
        startActivityForResult(intent, 100);
    }

    /**
     * Fetches the patient's profile to find the region used by the area filter. The token is
     * appended to the method string and the stored secret key goes as the request key, both read
     * from preferences.
     */
    private void loadPatientInfo(final String userId) {
        String key = PreferenceHelper.getInstance(context).getString(Constants.SecretKey, null);
        String methodName = "module=STW&action=Patient&method=getPatientInfo&token=" + PreferenceHelper.getInstance(context).getString(Constants.TokenId, null);
        com.alibaba.fastjson.JSONObject p = new com.alibaba.fastjson.JSONObject();
        p.put("patientId", userId);
        ServiceServletProxy.getDefault().request(methodName, p, key, new ServiceServletProxy.Callback<UserInfoData>() {
            @Override
            public void success(UserInfoData response) {
                callbackRequest(response);
            }

            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            /**
             * 返回界面的数据，
             */
            public void callbackRequest(UserInfoData response) {
                // A null response leaves an empty UserInfoData and does not touch userRegionCode.
                if (response == null) {
                    userInfo = new UserInfoData();
                } else {
                    userInfo = response;
                    // The city code wins over the province code. For example, city null and
                    // province "P" give userRegionCode "P".
                    if (userInfo.getCityCode() != null) {
                        userRegionCode = userInfo.getCityCode();
                    } else {
                        userRegionCode = userInfo.getProvinceCode();
                    }
                    Log.d("FindoctorActivity", "success: 患者所在地区：" + userRegionCode);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 100:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {

                        hasSearched = true;
                        searchLayout.setVisibility(View.VISIBLE);
                        // The typed search text comes back with the results, so the box shows what
                        // produced them.
                        String searchStr = intent.getStringExtra("searchStr");
                        //初始化搜索框
                        searchEditText.setText(searchStr);

                        //根据搜索内容跳转到结果展示
                        ArrayList<SearchDoctorSerInfo> commonData = (ArrayList<SearchDoctorSerInfo>) intent.getSerializableExtra("searchData");
                        displayDoctorList(commonData);
                    }
                }
                break;
            //2.按条件搜索的activity
            case 101:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        hasSearched = true;
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = intent.getStringExtra("regionCode");
                        hospitalCode = intent.getStringExtra("hospitalCode");
                        expertFieldCode = intent.getStringExtra("typeCode");
                        jobTitleCode = intent.getStringExtra("jobTitleCode");
                        cityUnlimited = intent.getStringExtra("cityUnlimited");

                        //赋值给上面的Textview
                        if (intent.getStringExtra("showData") != null) {
                            areaTextView.setText(intent.getStringExtra("showData"));
                        }
                        //判断跳转值
                        if (intent.getStringExtra("noData") != null) {

                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            recyclerAdapter.notifyDataSetChanged();
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            doctorCountLayout.setVisibility(View.VISIBLE);
                            doctorCountTextView.setText("未找到符合条件的医生");
                        } else {
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            //根据搜索内容跳转到结果展示
                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            // Otherwise the screen's own searchData is shown; a null extra also
                            // ends in the "not found" text.
                            ArrayList<SearchDoctorSerInfo> commonData = (ArrayList<SearchDoctorSerInfo>) intent.getSerializableExtra("searchData");
                            displayDoctorList(commonData);
                        }
                    }
                    //选择地区后，清空搜索框里面的字
                    searchEditText.setText(null);
                }
                break;
            // Hospital filter result: handled like 101, except that showData labels the hospital
            // text.
            case 102:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        hasSearched = true;
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = intent.getStringExtra("regionCode");
                        hospitalCode = intent.getStringExtra("hospitalCode");
                        expertFieldCode = intent.getStringExtra("typeCode");
                        jobTitleCode = intent.getStringExtra("jobTitleCode");
                        cityUnlimited = intent.getStringExtra("cityUnlimited");

                        //赋值给上面的Textview
                        if (intent.getStringExtra("showData") != null) {
                            hospitalTextView.setText(intent.getStringExtra("showData"));
                        }
                        if (intent.getStringExtra("noData") != null) {
                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            recyclerAdapter.notifyDataSetChanged();
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            doctorCountLayout.setVisibility(View.VISIBLE);
                            doctorCountTextView.setText("未找到符合条件的医生");
                        } else {
                            //根据搜索内容跳转到结果展示
                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            ArrayList<SearchDoctorSerInfo> commonData = (ArrayList<SearchDoctorSerInfo>) intent.getSerializableExtra("searchData");

                            displayDoctorList(commonData);
                        }
                    }
                    //选择条件后，清空搜索框里面的字
                    searchEditText.setText(null);
                }
                break;
            // Job title filter result: handled like 101, except that showData labels the job title
            // text.
            case 104:
                if (resultCode == RESULT_OK) {
                    if (intent != null) {
                        hasSearched = true;
                        searchLayout.setVisibility(View.VISIBLE);
                        regionCode = intent.getStringExtra("regionCode");
                        hospitalCode = intent.getStringExtra("hospitalCode");
                        expertFieldCode = intent.getStringExtra("typeCode");
                        jobTitleCode = intent.getStringExtra("jobTitleCode");
                        cityUnlimited = intent.getStringExtra("cityUnlimited");
                        //赋值给上面的Textview
                        if (intent.getStringExtra("showData") != null) {
                            professTextView.setText(intent.getStringExtra("showData"));
                        }
                        if (intent.getStringExtra("noData") != null) {
                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            Log.e("FindoctorActivity", "onActivityResult: 没有数据");
                            searchResults.clear();
                            searchAdapter.notifyDataSetChanged();
                            recyclerAdapter.notifyDataSetChanged();
                            doctorCountLayout.setVisibility(View.VISIBLE);
                            doctorCountTextView.setText("未找到符合条件的医生");
                        } else {
                            Log.e("FindoctorActivity", "onActivityResult: 有数据");
                            hasSearched = true;
                            searchLayout.setVisibility(View.VISIBLE);
                            ArrayList<SearchDoctorSerInfo> commonData = (ArrayList<SearchDoctorSerInfo>) intent.getSerializableExtra("searchData");
                            displayDoctorList(commonData);
                        }
                    }
                    //选择条件后，清空搜索框里面的字
                    searchEditText.setText(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 根据条件查找医生的部分数据，直接加载数据出来
     */
    private void showDoctorList(ArrayList<SearchDoctorSerInfo> list) {
        searchResults.clear();
        if (list != null && list.size() != 0) {
            searchResults.addAll(list);
            searchAdapter.notifyDataSetChanged();
            recyclerAdapter.notifyDataSetChanged();
            // get(0) cannot fail here because the size was checked just above.
            Log.d("FindoctorActivity", "commonData: " + searchResults.get(0).getPortraitUri());
            doctorCountLayout.setVisibility(View.VISIBLE);
            doctorCountTextView.setText("共找到符合条件的医生" + searchResults.size() + "个");
        } else {
            searchAdapter.notifyDataSetChanged();
            recyclerAdapter.notifyDataSetChanged();
            doctorCountLayout.setVisibility(View.VISIBLE);
            doctorCountTextView.setText("未找到符合条件的医生");
        }
    }

    /**
     * Does the same steps as showDoctorList, but for lists handed over through intents from the
     * launching screen or the filter screens.
     */
    private void displayDoctorList(ArrayList<SearchDoctorSerInfo> list) {
        searchResults.clear();
        if (list != null && list.size() != 0) {
            searchResults.addAll(list);

            searchAdapter.notifyDataSetChanged();

            recyclerAdapter.notifyDataSetChanged();
            Log.d("FindoctorActivity", "commonData: " + searchResults.get(0).getPortraitUri());
            doctorCountLayout.setVisibility(View.VISIBLE);
            //显示总共找到了多少数据
            doctorCountTextView.setText("共找到符合条件的医生" + searchResults.size() + "个");
        } else {
            searchAdapter.notifyDataSetChanged();
            recyclerAdapter.notifyDataSetChanged();
            doctorCountLayout.setVisibility(View.VISIBLE);
            doctorCountTextView.setText("未找到符合条件的医生");
        }
    }

    /**
     * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    private class DoctorViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private TextView professView;
        private TextView hospitalView;
        private TextView illnessView;
    }

    /**
     * ListView使用的列表数据适配器
     */
    class DoctorListAdapter extends BaseAdapter {
        private Context context;                         //运行上下文
        private List<SearchDoctorSerInfo> doctors;        //信息集合

        /**
         * 构造器
         *
         * @param context 上下文
         * @param doctors 信息集合
         */
        public DoctorListAdapter(Context context, List<SearchDoctorSerInfo> doctors) {
            this.context = context;
            this.doctors = doctors;
        }

        @Override
        public int getCount() {
            return doctors.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item; the click listener reads searchResults itself.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DoctorViewHolder holder;
            View view = convertView;
            // Only a new row is inflated and its views looked up; a recycled convertView reuses
            // the holder stored in its tag.
            if (view == null) {
                holder = new DoctorViewHolder();
                view = View.inflate(context, R.layout.item_find_doctor, null);
                holder.iconView = (ImageView) view.findViewById(R.id.finddoctor_iv);
                holder.nameView = (TextView) view.findViewById(R.id.finddoctor_name);
                holder.hospitalView = (TextView) view.findViewById(R.id.finddoctor_hospital);
                holder.illnessView = (TextView) view.findViewById(R.id.finddoctor_illness);
                holder.professView = (TextView) view.findViewById(R.id.finddoctor_profess);
                view.setTag(holder);
            } else {
                holder = (DoctorViewHolder) view.getTag();
            }
            SearchDoctorSerInfo info = doctors.get(position);
            String imagePath = info.getPortraitUri();
            String staffName = info.getName();
            String jobTitleName = info.getJobTitleName();
            String expertField = info.getExpertField();
            String hospitalName = info.getInstitutionName();


            // A non-empty portrait URI is loaded as a circle image with the list placeholder; a
            // null or empty one shows the placeholder directly.
            if (imagePath != null && !"".equals(imagePath)) {
                FileImageView.getFileCircleImageView(IllnessFindDoctorActivity.this, imagePath, R.drawable.icon_geren_list_touxiang, holder.iconView);
            } else {
                holder.iconView.setImageResource(R.drawable.icon_geren_list_touxiang);
            }
            Log.e("FindoctorActivity", "item位置" + position);
            holder.nameView.setText(staffName);
            holder.professView.setText(jobTitleName);
            // A null or empty expert field blanks the line, so a recycled row never keeps an
            // earlier doctor's text. Otherwise the field is prefixed with "擅长领域：".
            if ("".equals(expertField) || expertField == null) {
                holder.illnessView.setText("");
            } else {
                holder.illnessView.setText("擅长领域：" + expertField);
            }
            holder.hospitalView.setText(hospitalName);
            return view;
        }
    }

    /**
     * RecyclerView使用的医生列表适配器
     */
    public class FindDoctorNewSearchAdapter extends BaseQuickAdapter<SearchDoctorSerInfo, BaseViewHolder> {
        @Override
        protected void convert(BaseViewHolder baseViewHolder, SearchDoctorSerInfo o) {
            fillDoctorHolder(baseViewHolder, o);
        }

        public FindDoctorNewSearchAdapter(int layoutResId, List<SearchDoctorSerInfo> data) {
            // The layout id and the shared searchResults list go to BaseQuickAdapter, which
            // inflates the rows and reads items from that list.
            super(layoutResId, data);
        }


        /**
         * Sets every field on every bind, blanks included, so a reused holder shows nothing left
         * over from an earlier doctor.
         */
        protected void fillDoctorHolder(BaseViewHolder baseViewHolder, SearchDoctorSerInfo info) {
            baseViewHolder.setText(R.id.finddoctor_name, info.getName());

            /*医生职位名字*/
            baseViewHolder.setText(R.id.finddoctor_profess, info.getJobTitleName());

            /*医生医院名字*/
            baseViewHolder.setText(R.id.finddoctor_hospital, info.getInstitutionName());

            /*医生擅长*/
            if ("".equals(info.getExpertField()) || info.getExpertField() == null) {
                baseViewHolder.setText(R.id.finddoctor_illness, "");
            } else {
                baseViewHolder.setText(R.id.finddoctor_illness, "擅长领域：" + info.getExpertField());
            }

            /*医生头像*/
            if (info.getPortraitUri() != null && !info.getPortraitUri().equals("")) {
                FileImageView.getFileCircleImageView(IllnessFindDoctorActivity.this, info.getPortraitUri(), R.drawable.icon_sy_touxiang, (ImageView) baseViewHolder.getView(R.id.finddoctor_iv));
            } else {
                baseViewHolder.setImageResource(R.id.finddoctor_iv, R.drawable.icon_sy_touxiang);
            }
        }
    }

}
