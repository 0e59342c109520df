/*
 * A search-condition picker that shows one of four panels: region (province, then city), hospital,
 * illness type or job title. The "currentFlag" extra chooses the panel, and every choice is
 * written out through ConditionSearchUtil's save methods. onCreate reads the extras, builds the
 * Handler, wires the views and then starts loading. Loaded lists come back as handler message
 * codes, which mark preselected rows from the passed codes or names. On every list bean, flag 1
 * means selected and 0 unselected; the "不限" (no limit) choice is kept in boolean fields and a
 * highlighted label, and hospitals are fetched from ServiceServletProxy 20 per page with load-more
 * paging.
 */
package com.garveria.jsz.savepatient.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.adapter.CityAdapter;
import com.garveria.jsz.savepatient.adapter.HospitalAdapter;
import com.garveria.jsz.savepatient.adapter.IllnessTypeAdapter;
import com.garveria.jsz.savepatient.adapter.ProfessAdapter;
import com.garveria.jsz.savepatient.adapter.ProvinceAdapter;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.garveria.jsz.savepatient.util.ConditionSearchUtil;
import com.garveria.jsz.savepatient.util.PreferenceHelper;
import com.garveria.jsz.savepatient.view.PictureToast;
import com.garveria.jsz.savepatient.view.recycleview.SwipeRecyclerView;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SwipeRecyclerView.OnLoadListener so the hospital list's scroll-to-bottom calls
 * onLoadMore, which requests the next page.
 */
public class ConditionSearchActivity extends AppCompatActivity implements SwipeRecyclerView.OnLoadListener {

    /**
     * Which panel is active: "0" region, "1" hospital, "2" illness type, "3" job title. It is read
     * from the intent and rewritten by the showXxxStep methods; the back button only saves a
     * region when this is "0".
     */
    private String currentFlag;
    private Context context;
    private LinearLayout provinceLayout;
    private LinearLayout hospitalLayout;
    private LinearLayout cityLayout;
    private ImageView backImage;
    private TextView wholeProvinceText;
    private TextView wholeCityText;
    private TextView wholeHospitalText;
    private TextView wholeIllnessText;
    private TextView wholeProfessText;
    /**
     * Display names of the conditions chosen earlier, each possibly null. "不限" means no limit, and
     * for area the value "地区" is handled like no area at all, so the user's own region is used
     * instead.
     */
    private String area;
    private String hospital;
    private String illness;
    private String profess;
    /**
     * Holds "不限" when the city is unlimited within a province; it is set to null whenever a
     * specific city or a city-less province is saved. Every save call passes it as its last
     * argument.
     */
    private String cityFilter;

    /*----------------------省-----------------------*/
    private ListView provinceListView;
    /**
     * Replaced by the list that ConditionSearchUtil.loadProvinces returns; handler case 10000
     * binds this list and sets its flags.
     */
    private ArrayList<SearchDCCommonBean> provinces = new ArrayList<>();
    private ProvinceAdapter provinceAdapter;

    /*----------------------市----------------------*/
    private ListView cityListView;
    private CityAdapter cityAdapter;
    /**
     * Province whose cities the city list shows. It is reassigned from loadCities' return value,
     * and cases 10002 and 10003 read its city list.
     */
    private SearchDCCommonBean selectedProvince;

    /*----------------------医院-------------------*/
    private SwipeRecyclerView swipeRefresh;
    private HospitalAdapter hospitalAdapter;

    /**
     * Accumulates hospital pages: it is cleared when pageIndex is 1 and appended to otherwise. The
     * same list object is handed to the HospitalAdapter constructor and to setItems.
     */
    private ArrayList<SearchDCCommonBean> hospitals = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> pendingBeans = new ArrayList<>();


    /*-----------------------疾病类型---------------*/

    private ScrollView illnessScrollView;
    private ListView typeListView;
    private IllnessTypeAdapter illnessAdapter;

    private ArrayList<SearchDCCommonBean> illnessTypes = new ArrayList<>();

    /*-----------------------职称-------------------*/
    private ScrollView professScrollView;
    private ListView professListView;
    private ProfessAdapter professionAdapter;

    private Button professResetButton;
    private Button professCorrectButton;

    private ArrayList<SearchDCCommonBean> professions = new ArrayList<>();

    /**
     * Kept in step with selectedJobTitleCodes by index: both gain an entry on toggle-on and on
     * preselect in case 10008, lose one by value on toggle-off, and are cleared together on reset.
     * correctClick joins both with commas.
     */
    private ArrayList<String> selectedJobTitleNames = new ArrayList<>();// 当前所有选中的职称

    private ArrayList<String> selectedJobTitleCodes = new ArrayList<>();// 当前所有选中的职称编码

    private ArrayList<String> pendingNames = new ArrayList<>();

    /**
     * Rebuilt in correctClick from the rows whose flag is 1; resetClick clears their flags.
     */
    private ArrayList<SearchDCCommonBean> selectedProfessions = new ArrayList<>(); // 已经选中的职称

    /**
     * Filled in initViews by splitting the profess extra on commas; handler case 10008 matches
     * these names against the loaded job titles.
     */
    private ArrayList<String> initialProfessNames = new ArrayList<>(); // 记录页面初始时的职称名单

    String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
    String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
    String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);

    private ImageView illnessSelectImage;
    private ImageView hospitalSelectImage;
    private ImageView provinceSelectImage;
    private ImageView citySelectImage;
    private ImageView professSelectImage;

    // 各项是否选中了“不限”
    private boolean professUnlimited = false;
    private boolean illnessUnlimited = false;
    private boolean hospitalUnlimited = false;
    private boolean provinceUnlimited = false;
    private boolean cityUnlimited = false;

    private Handler handler;
    /**
     * Code of the region chosen earlier. Province matching compares only its first two characters,
     * while city matching compares the whole code.
     */
    private String regionCode;
    /**
     * The user's own region code, used for preselection when no area was chosen, and saved by the
     * back button.
     */
    private String userRegionCode;
    private String hospitalCode;
    private String typeCode;
    private String jobTitleCode;

    // 请求医院的页码
    private int pageIndex = 1;
    // 每次请求医院返回的数据条数, 少于一页时不再加载更多
    private int totalCount = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_search);
        // Order matters here: readIntentExtras sets context and the fields initViews reads,
        // initViews creates the adapters and layouts the handler cases touch, and
        // loadByCurrentFlag needs both the handler and the adapters.
        readIntentExtras();
        initHandler();
        initViews();
        loadByCurrentFlag();
    }

    /**
     * Every extra may be null except currentFlag, which loadByCurrentFlag and the back button call
     * equals on. context is set here because the adapters are built with it.
     */
    private void readIntentExtras() {
        this.context = this;
        this.currentFlag = getIntent().getStringExtra("currentFlag");
        this.area = getIntent().getStringExtra("area");
        this.hospital = getIntent().getStringExtra("hospital");
        this.illness = getIntent().getStringExtra("illness");
        this.profess = getIntent().getStringExtra("profess");
        this.regionCode = getIntent().getStringExtra("regionCode");
        this.userRegionCode = getIntent().getStringExtra("userRegionCode");
        this.hospitalCode = getIntent().getStringExtra("hospitalCode");
        this.typeCode = getIntent().getStringExtra("typeCode");
        this.jobTitleCode = getIntent().getStringExtra("jobTitleCode");
        this.cityFilter = getIntent().getStringExtra("cityUnlimited");
    }

    /**
     * The Handler is created on the main thread during onCreate, so handleMessage runs on the UI
     * thread, where adapters may be updated. Each msg.what code marks one finished load.
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Three branches. If area is a real name, the province whose code shares its
                    // first two characters with regionCode is marked. If area is "不限", every flag
                    // is cleared. If area is null or "地区", the match uses userRegionCode instead.
                    // Example: regionCode "320105" has prefix "32", which matches province code
                    // "320000".
                    case 10000: // 省份加载完成
                        provinceAdapter.setItems(provinces);
                        if (area != null && !area.equals("地区")) {
                            if(!"不限".equals(area)) {
                                for (int i = 0; i < provinces.size(); i++) {
                                    // Province codes must have at least two characters. When
                                    // regionCode is empty, prefixCodePass stays null, equals
                                    // returns false and no province is marked.
                                    String prefixCode4User = provinces.get(i).getProvinceCode().substring(0, 2);
                                    String prefixCodePass = null;
                                    if (regionCode != null && !"".equals(regionCode)) {
                                        prefixCodePass = regionCode.substring(0, 2);
                                    }
                                    if (prefixCode4User.equals(prefixCodePass)) {
                                        provinces.get(i).setFlag(1);
                                        selectedProvince = provinces.get(i);
                                        // The matched province is replaced by loadCities' return
                                        // value; its city list is then handled when case 10002 or
                                        // 10003 arrives.
                                        selectedProvince = ConditionSearchUtil.loadCities(context,
                                                handler, selectedProvince);
                                    } else {
                                        provinces.get(i).setFlag(0);
                                    }
                                }
                            } else {
                                for(int i=0;i<provinces.size();i++){
                                    provinces.get(i).setFlag(0);
                                }
                                provinceAdapter.notifyDataSetChanged();
                                // Cities are cleared only if a province was already chosen and its
                                // city list exists.
                                if(selectedProvince != null && selectedProvince.getCityList() != null) {
                                    for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                                        selectedProvince.getCityList().get(i).setFlag(0);
                                    }
                                }
                                cityAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // No area was passed, so the user's own region preselects the
                            // province.
                            for (int i = 0; i < provinces.size(); i++) {
                                String prefixCode4User = provinces.get(i).getProvinceCode().substring(0, 2);
                                String prefixCodePass = null;
                                if (userRegionCode != null && !"".equals(userRegionCode)) {
                                    prefixCodePass = userRegionCode.substring(0, 2);
                                }
                                if (prefixCode4User.equals(prefixCodePass)) {
                                    provinces.get(i).setFlag(1);
                                    selectedProvince = provinces.get(i);
                                    selectedProvince = ConditionSearchUtil.loadCities(context, handler, selectedProvince);
                                } else {
                                    provinces.get(i).setFlag(0);
                                }
                            }
                        }
                        cityAdapter.notifyDataSetChanged();
                        provinceAdapter.notifyDataSetChanged();
                        break;
                    // The city list is ready. The city whose code equals regionCode (or
                    // userRegionCode when no area was passed) gets flag 1 and the others get 0. An
                    // empty code leaves the flags untouched.
                    case 10002: // 城市加载完成
                        cityAdapter.setItems(selectedProvince.getCityList());
                        cityLayout.setVisibility(View.VISIBLE);
                        if (area != null && !area.equals("地区")) {
                            if (regionCode != null && !"".equals(regionCode)) {
                                for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                                    if (regionCode.equals(selectedProvince.getCityList().get(i).getCityCode())) {
                                        selectedProvince.getCityList().get(i).setFlag(1);
                                    } else {
                                        selectedProvince.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }

                        } else {
                            if (userRegionCode != null && !"".equals(userRegionCode)) {
                                for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                                    if (userRegionCode.equals(selectedProvince.getCityList().get(i).getCityCode())) {
                                        selectedProvince.getCityList().get(i).setFlag(1);
                                    } else {
                                        selectedProvince.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }

                        }

                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();
                        break;
                    // The chosen province has no cities: the city panel is hidden, but the adapter
                    // is still rebound to that province's list.
                    case 10003: // 没有城市
                        cityLayout.setVisibility(View.INVISIBLE);
                        cityAdapter.setItems(selectedProvince.getCityList());
                        cityAdapter.notifyDataSetChanged();
                        break;
                    // Clears all job-title flags, then flags each job title whose name appears in
                    // initialProfessNames and appends its name and code to the selection lists.
                    // Example: profess "A,B" flags both A and B, so confirming at once saves
                    // "A,B".
                    case 10008: // 职称加载完成
                        professionAdapter.setItems(professions);
                        professionAdapter.notifyDataSetChanged();
                        professResetButton.setVisibility(View.VISIBLE);
                        professCorrectButton.setVisibility(View.VISIBLE);

                        // 显示已选职称
                        for(int i=0;i<professions.size();i++){
                            professions.get(i).setFlag(0);
                        }
                        if(initialProfessNames.size() > 0){
                            for(int i=0;i<initialProfessNames.size();i++){
                                String str = initialProfessNames.get(i);
                                if(professions != null && professions.size() > 0 && str != null){
                                    for (int j=0;j<professions.size();j++){
                                        Log.e("ConditionSearchActivity",str + professions.get(j).getJobTitleName());
                                        if(str.equals(professions.get(j).getJobTitleName())){
                                            professions.get(j).setFlag(1);
                                            selectedJobTitleNames.add(professions.get(j).getJobTitleName());
                                            selectedJobTitleCodes.add(professions.get(j).getJobTitleCode());
                                        }
                                    }
                                }
                            }
                        }

                        break;
                    // Only acts when typeCode is non-null: the matching type gets flag 1 and all
                    // others 0, while "不限" clears every flag. A null typeCode leaves the flags as
                    // the adapter has them.
                    case 10006: // 疾病类型加载完成
                        illnessAdapter.setItems(illnessTypes);
                        illnessAdapter.notifyDataSetChanged();

                        for (SearchDCCommonBean bean : illnessTypes) {
                            if (typeCode != null) {
                                if(!"不限".equals(typeCode)) {
                                    if (typeCode.equals(bean.getTypeCode())) {
                                        bean.setFlag(1);
                                    } else {
                                        bean.setFlag(0);
                                    }
                                } else {
                                    bean.setFlag(0);
                                }
                            }
                        }
                        illnessAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;

                }
            }
        };
    }

    /**
     * Binds views and adapters, shows the "不限" highlight for each condition passed in as "不限",
     * parses the passed job titles and installs every click listener.
     */
    private void initViews() {
        wholeIllnessText = (TextView) findViewById(R.id.whole_illness_TextView);
        illnessSelectImage = (ImageView)findViewById(R.id.illness_select_img);
        hospitalLayout = (LinearLayout) findViewById(R.id.hospital_LL);
        wholeHospitalText = (TextView) findViewById(R.id.whole_hospital_TextView);
        hospitalSelectImage = (ImageView) findViewById(R.id.hospital_select_img);
        wholeProvinceText = (TextView) findViewById(R.id.whole_province_TextView);
        provinceSelectImage = (ImageView)findViewById(R.id.province_select_img);
        wholeCityText = (TextView) findViewById(R.id.whole_city_TextView);
        citySelectImage = (ImageView)findViewById(R.id.city_select_img);
        backImage = (ImageView) findViewById(R.id.condition_search_iv_back);
        provinceLayout = (LinearLayout) findViewById(R.id.province_LL);
        cityLayout = (LinearLayout) findViewById(R.id.city_LL);
        provinceListView = (ListView) findViewById(R.id.conditionsearch_province_lv);
        provinceAdapter = new ProvinceAdapter(context);
        provinceListView.setAdapter(provinceAdapter);
        cityListView = (ListView) findViewById(R.id.conditionsearch_city_lv);
        cityAdapter = new CityAdapter(context);
        cityListView.setAdapter(cityAdapter);
        swipeRefresh = (SwipeRecyclerView) findViewById(R.id.swipe_refresh);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context); //创建recyclerView的布局管理器,这里是用线性布局管理器
        hospitalAdapter = new HospitalAdapter(hospitals);//  创建适配器对象
        swipeRefresh.getRecyclerView().setLayoutManager(linearLayoutManager);
        swipeRefresh.setAdapter(hospitalAdapter);//给recyclerView设置适配器
        // Picking a hospital drops the hospital "不限" highlight before selectHospital toggles and
        // saves the row.
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                wholeHospitalText.setTextColor(Color.parseColor("#000000"));
                hospitalSelectImage.setVisibility(View.INVISIBLE);
                hospitalUnlimited = false;
                selectHospital(position);
                hospitalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        illnessScrollView = (ScrollView) findViewById(R.id.illness_scroll);
        typeListView = (ListView) findViewById(R.id.conditionsearch_type_lv);
        professSelectImage = (ImageView) findViewById(R.id.profess_select_img);
        illnessAdapter = new IllnessTypeAdapter(context);
        typeListView.setAdapter(illnessAdapter);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(26, 26, 0, 20);

        professListView = (ListView) findViewById(R.id.conditionsearch_profess_lv);
        professScrollView = (ScrollView) findViewById(R.id.profess_ScrollView);
        professResetButton = (Button) findViewById(R.id.profess_reset);
        professCorrectButton = (Button) findViewById(R.id.profess_correct);

        wholeProfessText = (TextView) findViewById(R.id.whole_profess_TextView);
        professionAdapter = new ProfessAdapter(context);
        professListView.setAdapter(professionAdapter);
        // When area is "不限", the province no-limit label is highlighted and the city mark is
        // cleared. cityFilter "不限" highlights the city no-limit label. With no area at all, the
        // city panel starts hidden.
        if (this.area != null) {
            if(this.area.equals("不限")) {
                Log.d("ConditionSearchActivity", "initView: area:" + area);
                wholeProvinceText.setTextColor(Color.parseColor("#1f99f1"));
                provinceSelectImage.setVisibility(View.VISIBLE);
                provinceUnlimited = true;
                wholeCityText.setTextColor(Color.BLACK);
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimited = false;

                for(int i=0;i<provinces.size();i++){
                    provinces.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();

                if(selectedProvince!= null && selectedProvince.getCityList() != null) {
                    for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                        selectedProvince.getCityList().get(i).setFlag(0);
                    }
                }
                cityAdapter.notifyDataSetChanged();

            } else {
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;
            }
            if(this.cityFilter != null && "不限".equals(cityFilter)){
                wholeCityText.setTextColor(Color.parseColor("#1d99f1"));
                citySelectImage.setVisibility(View.VISIBLE);
                cityUnlimited = true;
            }
        } else {
            this.cityLayout.setVisibility(View.INVISIBLE);
        }

        if (this.hospital != null && this.hospital.equals("不限")) {
            wholeHospitalText.setTextColor(Color.parseColor("#1d99f1"));
            hospitalSelectImage.setVisibility(View.VISIBLE);
            hospitalUnlimited = true;

        }
        if (this.illness != null && this.illness.equals("不限")) {
            wholeIllnessText.setTextColor(Color.parseColor("#1d99f1"));
            illnessSelectImage.setVisibility(View.VISIBLE);
            illnessUnlimited = true;
        }
        // A value of "不限" only highlights the label. Any other value is split on commas into
        // names: "A,B" gives ["A","B"], and a value without a comma is one name.
        if (this.profess != null) {
            if (this.profess.equals("不限")){
                wholeProfessText.setTextColor(Color.parseColor("#1d99f1"));
                professSelectImage.setVisibility(View.VISIBLE);
                professUnlimited = true;
            } else{
                // 解析传入的职称信息
                if(profess.contains(",")){
                    String[] arr = profess.split(",");
                    for (String str:arr){
                        initialProfessNames.add(str);
                    }
                } else {
                    initialProfessNames.add(profess);
                }
            }
        }

        // Only on the region panel, and only when no region was chosen but the user's region is
        // known, is that region saved on back. If the province has no cities, the province itself
        // is saved. Otherwise the city whose code equals userRegionCode is saved, or, if none
        // matches, userRegionCode is saved with a null name. Every other case just finishes the
        // activity.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFlag.equals("0")){
                    if(regionCode == null && userRegionCode != null) {
                        // 未选择地区时，记录当前的地区信息
                        if (selectedProvince != null) {
                            String name = null;
                            if(selectedProvince.getCityList() == null || "".equals(selectedProvince.getCityList()) || selectedProvince.getCityList().size() == 0){
                                ConditionSearchUtil.saveArea(ConditionSearchActivity.this, selectedProvince.getProvinceCode(), hospitalCode,
                                        typeCode, jobTitleCode, selectedProvince.getProvinceName(), cityFilter);
                            } else {
                                for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                                    if (userRegionCode.equals(selectedProvince.getCityList().get(i).getCityCode())) {
                                        name = selectedProvince.getCityList().get(i).getCityName();
                                        ConditionSearchUtil.saveArea(ConditionSearchActivity.this, selectedProvince.getCityList().get(i).getCityCode(), hospitalCode,
                                                typeCode, jobTitleCode, selectedProvince.getCityList().get(i).getCityName(), cityFilter);
                                        break;
                                    }
                                }
                                if (name == null) {
                                    ConditionSearchUtil.saveArea(ConditionSearchActivity.this, userRegionCode, hospitalCode,
                                            typeCode, jobTitleCode, name, cityFilter);
                                }
                            }
                        } else {
                            ConditionSearchActivity.this.finish();
                        }

                    } else {
                        ConditionSearchActivity.this.finish();
                    }
                } else {
                    ConditionSearchActivity.this.finish();
                }
            }
        });

        // 当选定直辖市或特别行政区之后,将市的选择框显示为不可选,不显示
        if(area != null && (area.equals("澳门特别行政区") || area.equals("北京市")
                || area.equals("重庆市") || area.equals("上海市") || area.equals("天津市")
                || area.equals("香港特别行政区") || area.equals("台湾省"))){
            this.cityLayout.setVisibility(View.INVISIBLE);
        }

        // Clears both region no-limit marks and selects the clicked province. If its city list is
        // empty, the city panel is shown for an ordinary province; for one of the seven names the
        // panel is hidden and the province itself is saved as the area. In either case cities are
        // then requested through loadCities. getCityList must not be null for the size check.
        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wholeProvinceText.setTextColor(Color.BLACK);
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimited = false;

                selectProvince(position);
                provinceAdapter.notifyDataSetInvalidated();
                selectedProvince = provinces.get(position);

                if (selectedProvince.getCityList().size() == 0) {
                    if(!selectedProvince.getProvinceName().equals("澳门特别行政区") && !selectedProvince.getProvinceName().equals("北京市")
                            && !selectedProvince.getProvinceName().equals("重庆市") && !selectedProvince.getProvinceName().equals("上海市") && !selectedProvince.getProvinceName().equals("天津市")
                            && !selectedProvince.getProvinceName().equals("香港特别行政区") && !selectedProvince.getProvinceName().equals("台湾省")) {
                        cityLayout.setVisibility(View.VISIBLE);
                    } else {
                        cityLayout.setVisibility(View.INVISIBLE);
                        cityFilter = null;
                        ConditionSearchUtil.saveArea(ConditionSearchActivity.this, selectedProvince.getProvinceCode(), hospitalCode,
                                typeCode, jobTitleCode, selectedProvince.getProvinceName(), cityFilter);

                    }
                    selectedProvince = ConditionSearchUtil.loadCities(context, handler, selectedProvince);
                }
                // Rebinds the city list to the clicked province so cities left from the previous
                // province are not shown.
                cityAdapter.setItems(selectedProvince.getCityList());
                cityAdapter.notifyDataSetInvalidated();
            }
        });

        // A specific city replaces any city "不限", so cityFilter is nulled before the city's code
        // and name are saved.
        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimited = false;

                selectCity(position, selectedProvince);
                cityAdapter.notifyDataSetInvalidated();

                cityFilter = null;
                ConditionSearchUtil.saveArea(ConditionSearchActivity.this, selectedProvince.getCityList().get(position).getCityCode(), hospitalCode,
                        typeCode, jobTitleCode, selectedProvince.getCityList().get(position).getCityName(), cityFilter);
            }
        });

        // Picking a type drops the illness "不限" highlight; selectIllness then toggles and saves.
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                illnessUnlimited = false;
                illnessSelectImage.setVisibility(View.INVISIBLE);
                wholeIllnessText.setTextColor(Color.parseColor("#000000"));

                selectIllness(position);
                illnessAdapter.notifyDataSetChanged();
            }
        });

        // Job titles are multi-select: each click flips only the clicked row and adds or removes
        // its name and code. remove by value drops the first equal entry. Nothing is saved until
        // correctClick.
        professListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                professUnlimited = false;
                wholeProfessText.setTextColor(Color.parseColor("#000000"));
                professSelectImage.setVisibility(View.INVISIBLE);
                SearchDCCommonBean bean = professions.get(position);
                bean.setFlag(bean.getFlag() == 1 ? 0 : 1);
                if (bean.getFlag() == 1) {
                    selectedJobTitleNames.add(bean.getJobTitleName());
                    selectedJobTitleCodes.add(bean.getJobTitleCode());
                } else {
                    selectedJobTitleNames.remove(bean.getJobTitleName());
                    selectedJobTitleCodes.remove(bean.getJobTitleCode());
                }
                professionAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Single-select: the clicked row's flag flips and every other row is set to 0. Example: with
     * row 0 selected, tapping row 2 sets row 0 to 0 and row 2 to 1. The clicked type's code and
     * name are saved together with the other current codes.
     */
    private void selectIllness(int position){
        for (int i = 0; i < illnessTypes.size(); i++) {
            if (i == position) {
                illnessTypes.get(i).setFlag(illnessTypes.get(i).getFlag() == 1 ? 0 : 1);
                ConditionSearchUtil.saveIllness(ConditionSearchActivity.this, regionCode, hospitalCode,
                        illnessTypes.get(i).getTypeCode(), jobTitleCode, illnessTypes.get(i).getTypeName(), cityFilter);
            } else {
                illnessTypes.get(i).setFlag(0);
            }
        }
    }

    /**
     * Same single-select pattern as selectIllness: the clicked row's flag flips, the others are
     * cleared, and the clicked hospital's institution code and name are saved.
     */
    private void selectHospital(int position) {
        for (int i = 0; i < hospitals.size(); i++) {
            if (i == position) {
                hospitals.get(i).setFlag(hospitals.get(i).getFlag() == 1 ? 0 : 1);
                ConditionSearchUtil.saveHospital(ConditionSearchActivity.this, regionCode, hospitals.get(i).getInstitutionCode(), typeCode,
                        jobTitleCode, hospitals.get(i).getInstitutionName(), cityFilter);

            } else {
                hospitals.get(i).setFlag(0);
            }
        }
    }

    /**
     * Marks only the clicked province and sets the city panel's visibility; saving happens in the
     * click listener.
     */
    private void selectProvince(int position) {
        for (int i = 0; i < provinces.size(); i++) {
            if (i == position) {
                provinces.get(i).setFlag(1);
                if (!provinces.get(i).getProvinceName().equals("澳门特别行政区") && !provinces.get(i).getProvinceName().equals("北京市")
                        && !provinces.get(i).getProvinceName().equals("重庆市") && !provinces.get(i).getProvinceName().equals("上海市") && !provinces.get(i).getProvinceName().equals("天津市")
                        && !provinces.get(i).getProvinceName().equals("香港特别行政区") && !provinces.get(i).getProvinceName().equals("台湾省")) {
                    cityLayout.setVisibility(View.VISIBLE);
                } else {
                    cityLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                provinces.get(i).setFlag(0);
            }
        }
    }

    /**
     * Marks only the clicked city in the given province's list; province.getCityList() must not be
     * null.
     */
    private void selectCity(int position, SearchDCCommonBean province) {
        for (int i = 0; i < province.getCityList().size(); i++) {
            if (i == position) {
                province.getCityList().get(i).setFlag(1);
            } else {
                province.getCityList().get(i).setFlag(0);
            }
        }
    }

    /**
     * Handles a tap on one of the "不限" labels, switching on the view id. Province saves a null
     * region code with the name "不限" and a null city filter. City saves the current province with
     * the city filter "不限", but only if a province is chosen. Illness and hospital clear their
     * flags and save a null code. Job title only saves.
     */
    public void noLimit(View view) {
        switch (view.getId()) {
            case R.id.whole_province_TextView:
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimited = false;

                for(int i=0;i<provinces.size();i++){
                   provinces.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();

                if(selectedProvince != null && selectedProvince.getCityList() != null) {
                    for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                        selectedProvince.getCityList().get(i).setFlag(0);
                    }
                }
                cityAdapter.notifyDataSetChanged();

                ConditionSearchUtil.saveArea(this, null, hospitalCode, typeCode, jobTitleCode, "不限", null);
                break;
            case R.id.whole_city_TextView:

                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimited = false;

                if(selectedProvince != null && selectedProvince.getCityList() != null) {
                    for (int i = 0; i < selectedProvince.getCityList().size(); i++) {
                        selectedProvince.getCityList().get(i).setFlag(0);
                    }
                    ConditionSearchUtil.saveArea(this, selectedProvince.getProvinceCode(), hospitalCode, typeCode, jobTitleCode,
                            selectedProvince.getProvinceName(), "不限");
                }
                provinceAdapter.notifyDataSetChanged();

                cityAdapter.notifyDataSetChanged();
                break;
            case R.id.whole_illness_TextView:
                for (int i = 0; i < illnessTypes.size(); i++) {
                    illnessTypes.get(i).setFlag(0);
                }
                illnessAdapter.notifyDataSetChanged();
                ConditionSearchUtil.saveIllness(this, regionCode, hospitalCode, null, jobTitleCode, "不限", cityFilter);
                break;
            case R.id.whole_hospital_TextView:
                for (int i = 0; i < hospitals.size(); i++) {
                    hospitals.get(i).setFlag(0);
                }
                hospitalAdapter.notifyDataSetChanged();
                ConditionSearchUtil.saveHospital(this, regionCode, null, typeCode, jobTitleCode, "不限", cityFilter);
                break;
            case R.id.whole_profess_TextView:
                ConditionSearchUtil.saveProfess(this, regionCode, hospitalCode, typeCode, null, "不限", cityFilter);
                break;
        }
    }

    /**
     * Clears every job-title flag, including those of the last confirmed selection, and empties
     * both selection lists. Nothing is saved until correctClick.
     */
    public void resetClick(View view){//职称列表清空点击事件
        switch (view.getId()){
            case R.id.profess_reset:
                for (int i=0;i<professions.size();i++){
                    professions.get(i).setFlag(0);
                }
                for (int i=0;i<selectedProfessions.size();i++){
                    selectedProfessions.get(i).setFlag(0);
                }
                selectedJobTitleNames.clear();
                selectedJobTitleCodes.clear();
                professUnlimited = false;
                this.wholeProfessText.setTextColor(Color.parseColor("#000000"));
                professSelectImage.setVisibility(View.INVISIBLE);
                professionAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Saves the job-title choice. A non-empty selection is saved as comma-joined codes and names;
     * with no flagged rows and no "不限", "不限" is saved instead.
     */
    public void correctClick(View view){//职称列表确认点击事件
        switch (view.getId()){
            case R.id.profess_correct:
                if(professUnlimited){
                    ConditionSearchUtil.saveProfess(this, regionCode, hospitalCode, typeCode, null, "不限", cityFilter);
                }
                selectedProfessions.clear();
                for (int i=0;i<professions.size();i++){//将选中的职称暂存到selectedProfessions
                    if (professions.get(i).getFlag() == 1){
                        selectedProfessions.add(professions.get(i));
                    }
                }

                // Example: names ["A","B"] build "A,B," and the last character is cut, giving
                // "A,B". The cut is safe only because the lists are non-empty, and the codes list
                // has the same size as the names list.
                String names = new String();
                String codes = new String();
                if(selectedJobTitleNames.size() != 0){
                    for(int i=0;i<selectedJobTitleNames.size();i++){
                        String jobName = selectedJobTitleNames.get(i);
                        names += jobName + ",";
                    }
                    for(int i=0;i<selectedJobTitleCodes.size();i++){
                        String code = selectedJobTitleCodes.get(i);
                        codes += code + ",";
                    }
                    names = names.substring(0, names.length() - 1);
                    codes = codes.substring(0, codes.length() - 1);

                    Log.d("ConditionSearchActivity", "onClick: 所有选中的职称：" + names);

                    ConditionSearchUtil.saveProfess(this, regionCode, hospitalCode, typeCode, codes, names, cityFilter);
                }

                // 判断是否是不限的情况
                if(!professUnlimited){
                    if(selectedProfessions.size() == 0){
                        ConditionSearchUtil.saveProfess(this, regionCode, hospitalCode, typeCode, null, "不限", cityFilter);
                    }
                }

                break;
        }
    }

    /**
     * Each flag shows its panel and starts one load. The loader return values become the lists
     * that the handler cases bind later. For hospitals, refresh is disabled and load-more stays
     * off until onHospitalsLoaded turns it on after the first page.
     */
    private void loadByCurrentFlag() {
        if (this.currentFlag.equals("0")) {
            showProvinceStep();
            provinces = ConditionSearchUtil.loadProvinces(context, handler);
        }
        if (this.currentFlag.equals("1")) {
            showHospitalStep();
            swipeRefresh.setOnLoadListener(this);
            swipeRefresh.setRefreshEnable(false);
            swipeRefresh.setLoadMoreEnable(false);
            Log.d("ConditionSearchActivity", "requestInitData: regionCode:" + regionCode);
            requestHospitals(regionCode);
        }
        if (this.currentFlag.equals("2")) {
            showIllnessStep();
            illnessTypes = ConditionSearchUtil.loadIllnessTypes(context, handler);
        }
        if (this.currentFlag.equals("3")) {
            showProfessStep();
            professions = ConditionSearchUtil.loadProfessions(context, handler, typeCode);
        }
    }

    /**
     * Leaves cityLayout alone because the city panel's visibility is decided by initViews, the
     * handler and province clicks.
     */
    private void showProvinceStep() {
        this.currentFlag = "0";
        this.provinceLayout.setVisibility(View.VISIBLE);
        this.hospitalLayout.setVisibility(View.INVISIBLE);
        this.illnessScrollView.setVisibility(View.INVISIBLE);
        this.professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showHospitalStep() {
        this.currentFlag = "1";
        this.provinceLayout.setVisibility(View.INVISIBLE);
        this.cityLayout.setVisibility(View.INVISIBLE);
        this.hospitalLayout.setVisibility(View.VISIBLE);
        this.illnessScrollView.setVisibility(View.INVISIBLE);
        this.professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showIllnessStep() {
        this.currentFlag = "2";
        this.provinceLayout.setVisibility(View.INVISIBLE);
        this.cityLayout.setVisibility(View.INVISIBLE);
        this.hospitalLayout.setVisibility(View.INVISIBLE);
        this.illnessScrollView.setVisibility(View.VISIBLE);
        this.professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showProfessStep() {
        this.currentFlag = "3";
        this.provinceLayout.setVisibility(View.INVISIBLE);
        this.cityLayout.setVisibility(View.INVISIBLE);
        this.hospitalLayout.setVisibility(View.INVISIBLE);
        this.illnessScrollView.setVisibility(View.INVISIBLE);
        this.professScrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Requests page pageIndex with a page size of 20; onHospitalsLoaded compares against the same
     * 20, so change both together.
     */
    private void requestHospitals(String regionCode) {
        PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("regionCode", regionCode);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", 20);

        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getHospitalByRegionNoToken",
                params, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
                    @Override
                    public void success(SearchDCCommonBean[] result) {
                        handleHospitals((SearchDCCommonBean[]) result);
                    }

                    public void handleHospitals(SearchDCCommonBean[] list) {
                        // A null or empty page stops the loading indicator and shows a toast,
                        // leaving hospitals unchanged.
                        if(list == null || list.length == 0) {
                            swipeRefresh.complete();
                            PictureToast.getToastEmail().ToastShow(context, R.mipmap.error, "此地区系统中没有医院");
                            return;
                        }
                        List<SearchDCCommonBean> beans = new ArrayList<>();
                        for (int i = 0; i < list.length; i++) {
                            beans.add(list[i]);
                        }
                        showHospitals(beans);
                        onHospitalsLoaded();
                    }

                    @Override
                    public void error(SystemException e) {
                        com.evvinix.common.Log.error(this, e);
                        // Steps pageIndex back after a failed load-more so the next scroll retries
                        // the same page. Page 1 is never decremented below 1.
                        if (pageIndex > 1) {
                            pageIndex--;
                        }
                        swipeRefresh.complete();
                    }
                });
    }

    /**
     * Page 1 replaces the list and later pages append. totalCount is the size of the latest page
     * only. When a hospital name was passed in, rows whose institution name equals it get flag 1
     * and all others 0.
     */
    private void showHospitals(List<SearchDCCommonBean> beans) {
        if(pageIndex == 1 && hospitals != null) {
            hospitals.clear();
        }
        totalCount = beans.size();
        hospitals.addAll(beans);
        if(hospital != null) {
            for (int i = 0; i < hospitals.size(); i++) {
                if (hospital.equals(hospitals.get(i).getInstitutionName())) {
                    hospitals.get(i).setFlag(1);
                } else {
                    hospitals.get(i).setFlag(0);
                }
            }
        }
        hospitalAdapter.notifyDataSetChanged();
        hospitalAdapter.setItems(hospitals);
    }

    /**
     * Example: a page of 13 hospitals is under 20, so onNoMore stops further loading, while a full
     * page of 20 leaves load-more active.
     */
    private void onHospitalsLoaded() {
        swipeRefresh.complete();
        swipeRefresh.setLoadMoreEnable(true);
        if(totalCount < 20) {
            swipeRefresh.onNoMore("没有更多了");
        }

        hospitalAdapter.notifyDataSetChanged();
    }

    /**
     * Refresh is switched off in loadByCurrentFlag, so this callback has nothing to do.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        // 滑动到底部时加载下一页
        pageIndex ++ ;
        requestHospitals(regionCode);
    }
}
