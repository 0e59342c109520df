/*
 * Lets the user pick one nurse search condition, shown as one of four panels chosen by the
 * currentFlag intent extra: region (province, then city), hospital, expert field or job title.
 * onCreate reads the current conditions from intent extras, builds the views, then requestInitData
 * shows the matching panel and starts loading its data. Loaded data lands in this activity's list
 * fields and is applied on the main thread by the Handler cases, which mark beans with flag 1 when
 * they match the incoming names or codes. Taps change flags and the selected-name and
 * selected-code lists. Region and hospital taps, clicks on a 不限 option and the confirm buttons
 * pass the chosen code and name to a ConditionSearchUtil submit method, together with the other
 * conditions unchanged.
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
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements SwipeRecyclerView.OnLoadListener so the hospital list can page: onLoadMore asks for
 * the next page, while onRefresh does nothing because refresh is switched off.
 */
public class ConditionSearchNurseActivity extends AppCompatActivity implements SwipeRecyclerView.OnLoadListener {

    private static final String TAG = ConditionSearchNurseActivity.class.getSimpleName();
    /**
     * Panel selector: "0" region, "1" hospital, "2" expert field, "3" job title. It is read from
     * the intent, then rewritten by the matching show*Stage method; the back button submits a
     * region only while it is "0".
     */
    private String currentFlag;

    private ImageView backImage;

    private LinearLayout provinceLayout, cityLayout, hospitalLayout;
    private ListView provinceListView, cityListView;
    private ScrollView illnessScrollView, professScrollView;
    private SwipeRecyclerView swipeRecyclerView;
    private TagFlowLayout illnessFlowLayout;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private HospitalAdapter hospitalAdapter;
    private ProfessAdapter professAdapter;
    private LinearLayout.LayoutParams tagLayoutParams;
    private Context context;
    private ListView professListView;
    private Button illnessResetButton, illnessCorrectButton;
    private Button professResetButton, professCorrectButton;

    private TextView wholeProvinceText, wholeCityText, wholeHospitalText, wholeIllnessText, wholeProfessText;
    private ImageView provinceSelectImage, citySelectImage, hospitalSelectImage, illnessSelectImage, professSelectImage;
    /**
     * Conditions received through the intent. The codes are passed back unchanged in every submit
     * call, so changing one condition keeps the others. area, hospital, illness and profess hold
     * display names, where 不限 marks the no-limit choice. cityUnlimited is a string copy of that
     * marker, separate from the boolean cityUnlimitedFlag.
     */
    private String area, hospital, illness, profess, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, cityUnlimited, userRegionCode;
    /**
     * Replaced by the list returned from ConditionSearchUtil.requestProvinces; the PROVINCELIST
     * case binds and marks whatever list this field holds.
     */
    private ArrayList<SearchDCCommonBean> provinces = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> hospitals = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> pendingBeans = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> expertFieldBeans = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> professBeans = new ArrayList<>();
    /**
     * Parallel job title name and code lists that the list taps keep in step by adding or removing
     * both together; the job title confirm joins them with commas.
     */
    private ArrayList<String> selectedJobTitleNames = new ArrayList<>();
    private ArrayList<String> selectedJobTitleCodes = new ArrayList<>();
    /**
     * Expert field names parsed from the illness extra by splitting on ';'. Once the fields load,
     * they are matched by name to tag positions.
     */
    private ArrayList<String> selectedIllnesses = new ArrayList<>();
    /**
     * Rebuilt on each job title confirm from the beans with flag 1; if it is empty and 不限 is not
     * marked, 不限 is submitted instead.
     */
    private ArrayList<SearchDCCommonBean> selectedProfessBeans = new ArrayList<>();
    /**
     * Job title names parsed from the profess extra by splitting on ','; they are matched by name
     * when the job title list arrives.
     */
    private ArrayList<String> selectedProfessNames = new ArrayList<>();
    /**
     * Session values read from preferences when the activity is constructed; requestHospitals
     * reads its own local copies of the same keys.
     */
    String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
    String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
    String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
    /**
     * Currently chosen province. Its city list feeds cityAdapter, and city taps index into it. It
     * stays null until a province is matched in PROVINCELIST or tapped, and the handler's city
     * cases read it without a null check.
     */
    private SearchDCCommonBean selectedBean;
    // 所有专业：（多选）
    private List<String> expertFieldNames = new ArrayList<>();
    /**
     * Copy of the tag positions that TagFlowLayout reports in onSelected.
     */
    final Set<Integer> selectedExpertIndexes = new HashSet<>();
    /**
     * List form of the selected tag positions; the expert field confirm uses its size to decide
     * whether any field is chosen.
     */
    private List<Integer> selectedExpertPositions = new ArrayList<>();
    /**
     * Names and codes of the chosen expert fields. They are seeded from the incoming illness
     * names, toggled by tag clicks, and joined with ';' on confirm.
     */
    private List<String> selectedExpertNames = new ArrayList<>();
    private List<String> selectedExpertCodes = new ArrayList<>();
    /**
     * Positions whose field name matched an incoming illness name; handed to setSelectedList so
     * those tags start out checked.
     */
    private Set<Integer> selectedIllnessIndexes = new HashSet<>();

    private TagAdapter<String> illnessTagAdapter;

    /**
     * True while the matching 不限 option is marked. The confirm buttons submit 不限 when their flag
     * is set, and any selection in that section clears it.
     */
    private boolean professUnlimited = false;
    private boolean illnessUnlimited = false;
    private boolean hospitalUnlimited = false;
    private boolean provinceUnlimited = false;
    private boolean cityUnlimitedFlag = false;

    /**
     * Main-thread handler whose message cases apply loaded lists and province or city changes to
     * the adapters.
     */
    private Handler handler;
    /**
     * One-based page number for the hospital request. onLoadMore raises it, a failed request steps
     * it back, and page 1 empties the list before new rows are added.
     */
    private int pageIndex = 1;
    /**
     * Row count of the last hospital page received, -1 before any arrive; a value below the page
     * size of 20 makes finishLoading show the no-more footer.
     */
    private int lastPageSize = -1;

    //******************点击列表，更新UI的handler**********************
    static final int PROVINCELIST = 10000;

    /**
     * Message codes for the handler. The START case shows the city panel with selectedBean's
     * cities marked; the END case hides the panel and rebinds the same list.
     */
    static final int CLICK_PROVINE_START_ANIMATION = 10002;
    static final int CLICK_PROVINE_END_ANIMATION = 10003;

    static final int EXPERTFIELDLIST = 10006;
    static final int PROFESSION_LIST = 10008;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_condition_search_nurse);

        // Order matters: the extras must be read before initViews and requestInitData, since both
        // branch on them, and the handler must exist before any request hands it on.
        readIntentExtras();
        initHandler();
        initViews();
        requestInitData();
    }

    private void readIntentExtras() {
        // Set before initViews, which uses context for the LinearLayoutManager and ProfessAdapter.
        context = ConditionSearchNurseActivity.this;
        currentFlag = getIntent().getStringExtra("currentFlag");

        area = getIntent().getStringExtra("area"); // this area means provinceArea
        hospital = getIntent().getStringExtra("hospital");
        illness = getIntent().getStringExtra("illness");
        profess = getIntent().getStringExtra("profess");
        regionCode = getIntent().getStringExtra("regionCode");
        userRegionCode = getIntent().getStringExtra("userRegionCode");

        hospitalCode = getIntent().getStringExtra("hospitalCode");
        expertFieldCodeList = getIntent().getStringExtra("expertFieldCodeList");
        jobTitleCode = getIntent().getStringExtra("jobTitleCode");

        // Holds 不限 when the caller had no city limit; initViews uses it to mark the city no-limit
        // option, and it is passed through to every submit call.
        cityUnlimited = getIntent().getStringExtra("cityUnlimited");

    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // The no-argument Handler constructor binds to the Looper of the creating thread, which is
        // the main thread here because onCreate calls this, so the cases below may touch views.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {

                    // With a real area, the province sharing regionCode's first two characters is
                    // marked and its cities requested. With area 不限, every mark is cleared. With
                    // no area or 地区, the user's own region code picks the province instead.
                    case PROVINCELIST:
                        provinceAdapter.setData(provinces);
                        if (area != null && !area.equals("地区")) {
                            if (!"不限".equals(area)) {
                                for (int i = 0; i < provinces.size(); i++) {
                                    // Only the two-character prefix is compared; for example,
                                    // province code 120000 and region code 120100 both give "12"
                                    // and match. Province codes must therefore have at least two
                                    // characters.
                                    String provinceCode = provinces.get(i).getProvinceCode().substring(0, 2);
                                    // An empty or null regionCode gives a null prefix, which no
                                    // province equals, so every province is unmarked.
                                    String inputProvinceCode = (regionCode != null && !"".equals(regionCode))? (regionCode.substring(0, 2)): null;
                                    if (provinceCode.equals(inputProvinceCode)) {
                                        provinces.get(i).setFlag(1);

                                        selectedBean = provinces.get(i);
                                        // Each matched province replaces selectedBean with the
                                        // bean that requestCities returns, so later city cases
                                        // work on that returned object.
                                        selectedBean = ConditionSearchUtil.requestCities(context, handler, selectedBean);

                                    } else {
                                        provinces.get(i).setFlag(0);
                                    }
                                }
                            } else {
                                // 不限 branch: clears the province marks and, if a province was
                                // already chosen, its city marks too.
                                for (int i = 0; i < provinces.size(); i++) {
                                    provinces.get(i).setFlag(0);
                                }
                                provinceAdapter.notifyDataSetChanged();
                                if (selectedBean != null && selectedBean.getCityList()!=null) {
                                    for(int i =0;i<selectedBean.getCityList().size();i++){
                                        selectedBean.getCityList().get(i).setFlag(0);
                                    }
                                }
                                cityAdapter.notifyDataSetChanged();

                            }
                        } else {
                            for (int i = 0; i < provinces.size(); i++) {
                                String provinceCode = provinces.get(i).getProvinceCode().substring(0, 2);
                                // Falls back to the user's own region code when the caller passed
                                // no area or the 地区 placeholder.
                                String inputProvinceCode = (userRegionCode != null && !"".equals(userRegionCode))? (userRegionCode.substring(0, 2)): null;
                                if (provinceCode.equals(inputProvinceCode)) {
                                    provinces.get(i).setFlag(1);

                                    selectedBean = provinces.get(i);
                                    selectedBean = ConditionSearchUtil.requestCities(context, handler, selectedBean);

                                } else {
                                    provinces.get(i).setFlag(0);
                                }
                            }
                        }
                        cityAdapter.notifyDataSetChanged();
                        provinceAdapter.notifyDataSetChanged();

                        break;

                    case CLICK_PROVINE_START_ANIMATION:

                        // City matching here uses the full region code, unlike the two-character
                        // prefix used for provinces, so only an exact city code is marked.
                        cityAdapter.setData(selectedBean.getCityList());
                        cityLayout.setVisibility(View.VISIBLE);
                        if (area != null && !area.equals("地区")) {
                            if (regionCode != null && !"".equals(regionCode)) {
                                for (int i = 0; i < selectedBean.getCityList().size(); i++) {
                                    if (regionCode.equals(selectedBean.getCityList().get(i).getCityCode())) {
                                        selectedBean.getCityList().get(i).setFlag(1);
                                    } else {
                                        selectedBean.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }
                        } else {
                            // Same exact-code match, but using the user's own region code when the
                            // caller passed no area or 地区.
                            if (userRegionCode != null && !"".equals(userRegionCode)) {
                                for (int i = 0; i < selectedBean.getCityList().size(); i++) {
                                    if (userRegionCode.equals(selectedBean.getCityList().get(i).getCityCode())) {
                                        selectedBean.getCityList().get(i).setFlag(1);
                                    } else {
                                        selectedBean.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }
                        }
                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();

                        break;

                    case CLICK_PROVINE_END_ANIMATION:
                        // Hides the city panel but still rebinds selectedBean's city list, so the
                        // adapter stays in step with that province.
                        cityLayout.setVisibility(View.INVISIBLE);
                        cityAdapter.setData(selectedBean.getCityList());
                        cityAdapter.notifyDataSetChanged();

                        break;

                    case EXPERTFIELDLIST:

                        // expertFieldNames is the list the tag adapter was built over, so filling
                        // it here is what gives the tags their text before notifyDataChanged.
                        for (SearchDCCommonBean bean : expertFieldBeans) {
                            expertFieldNames.add(bean.getExpertFieldName());
                        }

                        /**
                         * 匹配内容，显示已选
                         */
                        if (selectedIllnesses.size() > 0) {
                            // Matches the incoming names to field positions. For example, illness
                            // "A;B" with fields [B, C, A] gives positions {0, 2}, and the names
                            // and codes of A and B are seeded into the selection lists. Pressing
                            // confirm without touching a tag then resubmits the incoming choice.
                            for (int i = 0; i < selectedIllnesses.size(); i++) {
                                String s = selectedIllnesses.get(i);
                                if (expertFieldBeans != null && expertFieldBeans.size() > 0 && s != null) {
                                    for (int j = 0; j < expertFieldBeans.size(); j++) {
                                        Log.e(TAG, s + expertFieldBeans.get(j).getExpertFieldName());
                                        if (s.equals(expertFieldBeans.get(j).getExpertFieldName())) {
                                            selectedIllnessIndexes.add(j);
                                            selectedExpertPositions.add(j);
                                            selectedExpertNames.add(expertFieldBeans.get(j).getExpertFieldName());
                                            selectedExpertCodes.add(expertFieldBeans.get(j).getExpertFieldCode());

                                        }
                                    }
                                }
                            }
                        }
                        // The reset and confirm buttons become visible only once the field list
                        // has arrived.
                        illnessResetButton.setVisibility(View.VISIBLE);
                        illnessCorrectButton.setVisibility(View.VISIBLE);

                        // Checks the matched tags in the flow layout.
                        illnessTagAdapter.setSelectedList(selectedIllnessIndexes);
                        illnessTagAdapter.notifyDataChanged();
                        // falls through to PROFESSION_LIST

                    case PROFESSION_LIST:

                        // Binds the job titles, clears every flag, then sets flag 1 on each title
                        // whose name appears in the incoming profess names and adds its name and
                        // code to the selected lists.
                        professAdapter.setData(professBeans);
                        professAdapter.notifyDataSetChanged();
                        professResetButton.setVisibility(View.VISIBLE);
                        professCorrectButton.setVisibility(View.VISIBLE);

                        // Cleared first so that only the names passed in end up marked.
                        for (int i = 0; i < professBeans.size(); i++) {
                            professBeans.get(i).setFlag(0);
                        }

                        if (selectedProfessNames.size() > 0) {
                            for (int i = 0; i < selectedProfessNames.size(); i++) {
                                String s = selectedProfessNames.get(i);
                                if (professBeans != null && professBeans.size() > 0 && s != null) {
                                    for (int j = 0; j < professBeans.size(); j++) {
                                        Log.e(TAG, s + professBeans.get(j).getJobTitleName());
                                        if (s.equals(professBeans.get(j).getJobTitleName())) {
                                            professBeans.get(j).setFlag(1);
                                            selectedJobTitleNames.add(professBeans.get(j).getJobTitleName());
                                            selectedJobTitleCodes.add(professBeans.get(j).getJobTitleCode());
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }

            }
        };
    }

    /**
     * Finds the views, creates the adapters, reflects the incoming extras in the 不限 markers and
     * selection lists, and attaches every tap listener. It must run after readIntentExtras and
     * before requestInitData.
     */
    private void initViews() {
        wholeIllnessText = (TextView) findViewById(R.id.whole_illness_TextView);
        illnessSelectImage = (ImageView) findViewById(R.id.illness_select_img);
        hospitalLayout = (LinearLayout) findViewById(R.id.hospital_LL);
        wholeHospitalText = (TextView) findViewById(R.id.whole_hospital_TextView);
        hospitalSelectImage = (ImageView) findViewById(R.id.hospital_select_img);
        wholeProvinceText = (TextView) findViewById(R.id.whole_province_TextView);
        provinceSelectImage = (ImageView) findViewById(R.id.province_select_img);
        wholeCityText = (TextView) findViewById(R.id.whole_city_TextView);
        citySelectImage = (ImageView) findViewById(R.id.city_select_img);
        backImage = (ImageView) findViewById(R.id.condition_search_iv_back);
        provinceLayout = (LinearLayout) findViewById(R.id.province_LL);
        cityLayout = (LinearLayout) findViewById(R.id.city_LL);
        provinceListView = (ListView) findViewById(R.id.conditionsearch_province_lv);
        provinceAdapter = new ProvinceAdapter(ConditionSearchNurseActivity.this);
        provinceListView.setAdapter(provinceAdapter);
        cityListView = (ListView) findViewById(R.id.conditionsearch_city_lv);
        cityAdapter = new CityAdapter(ConditionSearchNurseActivity.this);
        cityListView.setAdapter(cityAdapter);

        swipeRecyclerView = (SwipeRecyclerView) findViewById(R.id.swipe_refresh);
        // Uses context, which readIntentExtras has already set.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        hospitalAdapter = new HospitalAdapter(hospitals);
        swipeRecyclerView.getRecyclerView().setLayoutManager(layoutManager);
        swipeRecyclerView.setAdapter(hospitalAdapter);
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A hospital tap clears the hospital 不限 marker, then selectHospital toggles the
                // row and submits it.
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
        //————————————————————专业————————————————————
        illnessScrollView = (ScrollView) findViewById(R.id.illness_scroll);
        illnessFlowLayout = (TagFlowLayout) findViewById(R.id.illness_flowlayout);

        illnessResetButton = (Button) findViewById(R.id.illness_reset);
        illnessCorrectButton = (Button) findViewById(R.id.illness_correct);
        professSelectImage = (ImageView) findViewById(R.id.profess_select_img);

        tagLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // Tag margins are given in pixels.
        tagLayoutParams.setMargins(26, 26, 0, 20);

        //————————————————职称————————————————
        professListView = (ListView) findViewById(R.id.conditionsearch_profess_lv);
        professScrollView = (ScrollView) findViewById(R.id.profess_ScrollView);
        professResetButton = (Button) findViewById(R.id.profess_reset);
        professCorrectButton = (Button) findViewById(R.id.profess_correct);

        wholeProfessText = (TextView) findViewById(R.id.whole_profess_TextView);

        professAdapter = new ProfessAdapter(context);
        professListView.setAdapter(professAdapter);

        /******************地区：****************************/
        if (area != null) {
            // Marks the province no-limit option and clears the city one. During onCreate,
            // provinces is still its initial empty list and selectedBean is null, so the clearing
            // loops below have nothing to visit yet.
            if (area.equals("不限")) {
                Log.d(TAG, "initView: area:" + area);
                wholeProvinceText.setTextColor(Color.parseColor("#1f99f1"));
                provinceSelectImage.setVisibility(View.VISIBLE);
                provinceUnlimited = true;

                // modify the city
                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimitedFlag = false;

                for (int i = 0; i < provinces.size(); i++) {
                    provinces.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();
                if (selectedBean != null && selectedBean.getCityList()!=null) {
                    for(int i =0;i<selectedBean.getCityList().size();i++){
                        selectedBean.getCityList().get(i).setFlag(0);
                    }
                }
                cityAdapter.notifyDataSetChanged();

            } else {
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;
            }
            // The city no-limit marker is set only when an area was also passed.
            if (cityUnlimited != null) {
                if ("不限".equals(cityUnlimited)) {
                    wholeCityText.setTextColor(Color.parseColor("#1d99f1"));
                    citySelectImage.setVisibility(View.VISIBLE);
                    cityUnlimitedFlag = true;
                }
            }
        } else {
            // With no area, the city panel starts hidden.
            cityLayout.setVisibility(View.INVISIBLE);
        }

        if (hospital != null && !hospital.equals("")) {
            if (hospital.equals("不限")) {
                wholeHospitalText.setTextColor(Color.parseColor("#1d99f1"));
                hospitalSelectImage.setVisibility(View.VISIBLE);
                hospitalUnlimited = true;
            }
        }
        // 不限 marks the field no-limit option. Otherwise the names are split on ';', for example
        // "A;B" becomes [A, B], and are matched to positions when the fields load.
        if (illness != null) {
            if (illness.equals("不限")) {
                wholeIllnessText.setTextColor(Color.parseColor("#1d99f1"));
                illnessSelectImage.setVisibility(View.VISIBLE);
                illnessUnlimited = true;
            } else {
                if (illness.contains(";")) {
                    String[] split = illness.split(";");
                    for (String s : split) {
                        selectedIllnesses.add(s);
                    }
                } else {
                    selectedIllnesses.add(illness);
                }
            }
        }


        // Same handling for job titles, but split on ','.
        if (profess != null) {
            if (profess.equals("不限")) {
                wholeProfessText.setTextColor(Color.parseColor("#1d99f1"));
                professSelectImage.setVisibility(View.VISIBLE);
                professUnlimited = true;
            } else {
                if (profess.contains(",")) {
                    String[] split = profess.split(",");
                    for (String s : split) {
                        selectedProfessNames.add(s);
                    }
                } else {
                    selectedProfessNames.add(profess);

                }
            }
        }

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 在地区界面且未选地区时，提交用户所在地区；否则直接返回
                 */
                if (currentFlag.equals("0")) {

                    // Without a chosen region code, it submits the user's own region. If
                    // selectedBean's cities contain that exact code, the city's code and name are
                    // sent. If the city list is not empty but nothing matches, the user's code is
                    // sent with a null name. If the list is empty, the province's code and name
                    // are sent.
                    if (regionCode == null && userRegionCode != null) {
                        if (selectedBean != null) {
                            /**
                             * 有市时传该市
                             * 无市时传省
                             */

                            String userCity = null;
                            if (selectedBean.getCityList() != null && !"".equals(selectedBean.getCityList()) && selectedBean.getCityList().size() != 0) {
                                for (int i = 0; i < selectedBean.getCityList().size(); i++) {
                                    if (userRegionCode.equals(selectedBean.getCityList().get(i).getCityCode())) {
                                        userCity = selectedBean.getCityList().get(i).getCityName();
                                        ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, selectedBean.getCityList().get(i).getCityCode(), hospitalCode, expertFieldCodeList, jobTitleCode, selectedBean.getCityList().get(i).getCityName(), cityUnlimited);
                                        break;
                                    }
                                }
                                // Still null means no city in the list matched the user's region
                                // code.
                                if (userCity == null) {
                                    ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, userRegionCode, hospitalCode, expertFieldCodeList, jobTitleCode, userCity, cityUnlimited);
                                }
                            } else {
                                ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, selectedBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, selectedBean.getProvinceName(), cityUnlimited);
                            }

                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
            }
        });

        // For an area equal to one of these seven names, the city panel is hidden; the province
        // tap handler and selectProvince test the same seven names.
        if (area != null && !area.equals("")) {
            if (area.equals("澳门特别行政区") || area.equals("北京市") || area.equals("重庆市") || area.equals("上海市") || area.equals("天津市") || area.equals("香港特别行政区") || area.equals("台湾省")
                    ) {
                cityLayout.setVisibility(View.INVISIBLE);
            }
        }

        provinceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province tap clears both the province and the city 不限 markers before marking
                // the tapped province.
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimitedFlag = false;

                selectProvince(position);
                provinceAdapter.notifyDataSetInvalidated();
                // Taken after selectProvince so that the bean whose cities are bound below is the
                // one just marked.
                selectedBean = provinces.get(position);

                // If the cities are not loaded yet, the city panel is shown, unless the province
                // is one of the seven listed names. For those, the province code is submitted
                // straight away with cityUnlimited cleared. In both cases requestCities is then
                // called and its result replaces selectedBean; a province whose cities are already
                // loaded skips the request.
                if (selectedBean.getCityList().size() == 0) {
                    if(!selectedBean.getProvinceName().equals("澳门特别行政区") && !selectedBean.getProvinceName().equals("北京市")
                            && !selectedBean.getProvinceName().equals("重庆市") && !selectedBean.getProvinceName().equals("上海市") && !selectedBean.getProvinceName().equals("天津市") && !selectedBean.getProvinceName().equals("香港特别行政区") && !selectedBean.getProvinceName().equals("台湾省")){

                            cityLayout.setVisibility(View.VISIBLE);
                    }
                    else{
                        cityLayout.setVisibility(View.INVISIBLE);
                        /**
                         * 直辖市 存region Code
                         */
                        cityUnlimited = null;
                        ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, selectedBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, selectedBean.getProvinceName(), cityUnlimited);
                    }

                    selectedBean = ConditionSearchUtil.requestCities(context, handler, selectedBean);
                }
                // Binds the city list of whatever bean selectedBean now holds.
                cityAdapter.setData(selectedBean.getCityList());
                cityAdapter.notifyDataSetInvalidated();

            }
        });

        cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimitedFlag = false;

                // Marks just the tapped city within selectedBean's list; the position comes from
                // the city list view, which shows that same list.
                selectCity(position, selectedBean);
                cityAdapter.notifyDataSetInvalidated();
                /**
                 * 将市区的结果传递到下一个接口
                 */
                cityUnlimited = null;
                ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, selectedBean.getCityList().get(position).getCityCode(), hospitalCode, expertFieldCodeList, jobTitleCode, selectedBean.getCityList().get(position).getCityName(), cityUnlimited);

            }
        });

        illnessFlowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Built over expertFieldNames, which the EXPERTFIELDLIST case fills later; each tag
        // inflates flag_adapter and takes the shared margin parameters.
        illnessTagAdapter = new TagAdapter<String>(expertFieldNames) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) getLayoutInflater().inflate(R.layout.flag_adapter,
                        illnessFlowLayout, false);
                tv.setText(s);
                tv.setLayoutParams(tagLayoutParams);

                return tv;
            }
        };
        illnessFlowLayout.setAdapter(illnessTagAdapter);
        illnessTagAdapter.notifyDataChanged();
        illnessFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Toggles the tapped field's name and code by checking name membership. For
                // example, tapping position 2 twice adds, then removes, both values.
                // List.remove(Object) drops the first equal element.
                if (selectedExpertNames.contains(expertFieldBeans.get(position).getExpertFieldName())) {
                    selectedExpertNames.remove(expertFieldBeans.get(position).getExpertFieldName());
                    selectedExpertCodes.remove(expertFieldBeans.get(position).getExpertFieldCode());
                } else {
                    selectedExpertNames.add(expertFieldBeans.get(position).getExpertFieldName());
                    selectedExpertCodes.add(expertFieldBeans.get(position).getExpertFieldCode());
                }
                return true;
            }
        });

        illnessFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Any tag selection clears the field no-limit marker, and the reported position
                // set is copied into both the set and the list form.
                illnessUnlimited = false;
                wholeIllnessText.setTextColor(Color.parseColor("#000000"));
                illnessSelectImage.setVisibility(View.INVISIBLE);

                selectedExpertIndexes.clear();
                selectedExpertIndexes.addAll(selectPosSet);
                selectedExpertPositions.clear();
                for (Integer intValue : selectedExpertIndexes) {
                    selectedExpertPositions.add(intValue);
                }
                Log.e(TAG, "onSelected: " + selectedExpertIndexes);

            }
        });

        //——————————————获取科别/职称———————————————————————
        professListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                professUnlimited = false;
                wholeProfessText.setTextColor(Color.parseColor("#000000"));
                professSelectImage.setVisibility(View.INVISIBLE);

                // Flips the tapped job title's flag between 0 and 1, then adds its name and code
                // to the selected lists, or removes them, to match the new flag.
                SearchDCCommonBean searchDCCommonBean = professBeans.get(position);
                int flag = searchDCCommonBean.getFlag();
                flag = flag == 1 ? 0 : 1;
                searchDCCommonBean.setFlag(flag);
                if (searchDCCommonBean.getFlag() == 1) {
                    selectedJobTitleNames.add(searchDCCommonBean.getJobTitleName());
                    selectedJobTitleCodes.add(searchDCCommonBean.getJobTitleCode());
                } else {
                    selectedJobTitleNames.remove(searchDCCommonBean.getJobTitleName());
                    selectedJobTitleCodes.remove(searchDCCommonBean.getJobTitleCode());
                }
                professAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 切换点击的医院的选中状态，其他医院取消选中
     */
    private void selectHospital(int selectHospital) {

        // The tapped row flips its flag and every other row is cleared. A submit goes out on every
        // tap, even one that turns the row off, using the region code from the intent.
        for (int i = 0; i < hospitals.size(); i++) {

            if (i == selectHospital) {
                int flag = hospitals.get(i).getFlag();
                flag = flag == 1 ? 0 : 1;
                hospitals.get(i).setFlag(flag);

                ConditionSearchUtil.submitHospital(ConditionSearchNurseActivity.this, regionCode, hospitals.get(i).getInstitutionCode(), expertFieldCodeList, jobTitleCode, hospitals.get(i).getInstitutionName(), cityUnlimited);

            } else {
                hospitals.get(i).setFlag(0);
            }
        }
    }

    /**
     * Sets flag 1 on the given province and 0 on every other one, then shows the city panel unless
     * the province name is one of the seven listed names.
     */
    private void selectProvince(int provinceIndex) {
        for (int i = 0; i < provinces.size(); i++) {
            if (i == provinceIndex) {
                provinces.get(i).setFlag(1);

                if (!provinces.get(i).getProvinceName().equals("澳门特别行政区") && !provinces.get(i).getProvinceName().equals("北京市")
                        && !provinces.get(i).getProvinceName().equals("重庆市") && !provinces.get(i).getProvinceName().equals("上海市") && !provinces.get(i).getProvinceName().equals("天津市") && !provinces.get(i).getProvinceName().equals("香港特别行政区") && !provinces.get(i).getProvinceName().equals("台湾省")) {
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
     * Marks just the given city position in the bean's city list. The position must lie within
     * that list, since cityListView shows the same list.
     */
    private void selectCity(int position, SearchDCCommonBean selectedBean) {

        for (int i = 0; i < selectedBean.getCityList().size(); i++) {
            if (i == position) {
                selectedBean.getCityList().get(i).setFlag(1);
            } else {
                selectedBean.getCityList().get(i).setFlag(0);
            }
        }
    }

    /**
     * 各级“不限”选项的点击处理
     */
    public void noLimit(View view) {
        // Dispatches on the tapped view's id. Province no-limit clears every province and city
        // mark and submits a null region with the 不限 name. City no-limit submits the chosen
        // province's code with cityUnlimited 不限, and submits nothing if no province is chosen.
        // Hospital, field and job title each submit a null code with the 不限 name.
        switch (view.getId()) {
            case R.id.whole_province_TextView:
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimitedFlag = false;

                for (int i = 0; i < provinces.size(); i++) {
                    provinces.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();
                if (selectedBean != null && selectedBean.getCityList()!=null) {
                    for(int i =0;i<selectedBean.getCityList().size();i++){
                        selectedBean.getCityList().get(i).setFlag(0);
                    }
                }
                cityAdapter.notifyDataSetChanged();

                ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, null, hospitalCode, expertFieldCodeList, jobTitleCode, "不限", null);
                break;

            case R.id.whole_city_TextView:
                wholeProvinceText.setTextColor(Color.parseColor("#000000"));
                provinceSelectImage.setVisibility(View.INVISIBLE);
                provinceUnlimited = false;

                wholeCityText.setTextColor(Color.parseColor("#000000"));
                citySelectImage.setVisibility(View.INVISIBLE);
                cityUnlimitedFlag = false;

                if (selectedBean != null && selectedBean.getCityList()!=null) {
                    for(int i =0;i<selectedBean.getCityList().size();i++){
                        selectedBean.getCityList().get(i).setFlag(0);
                    }
                    ConditionSearchUtil.submitRegion(ConditionSearchNurseActivity.this, selectedBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, selectedBean.getProvinceName(), "不限");
                }
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();

                break;


            case R.id.whole_hospital_TextView:
                for (int i = 0; i < hospitals.size(); i++) {
                    hospitals.get(i).setFlag(0);
                }
                hospitalAdapter.notifyDataSetChanged();

                // Keeps the region code from the intent and sends a null hospital code.
                ConditionSearchUtil.submitHospital(ConditionSearchNurseActivity.this, regionCode, null, expertFieldCodeList, jobTitleCode, "不限", cityUnlimited);
                break;

            case R.id.whole_illness_TextView:
                ConditionSearchUtil.submitExpertField(ConditionSearchNurseActivity.this, regionCode, hospitalCode, null, jobTitleCode, "不限", cityUnlimited);

                break;

            case R.id.whole_profess_TextView:

                ConditionSearchUtil.submitJobTitle(ConditionSearchNurseActivity.this, regionCode, hospitalCode, expertFieldCodeList, null, "不限", cityUnlimited);
                break;
        }
    }

    /**
     * Resets one section's selections in memory without submitting anything; the matching confirm
     * button sends the result.
     */
    public void resetClick(View view) {
        switch (view.getId()) {
            case R.id.profess_reset:
                for (int i = 0; i < professBeans.size(); i++) {
                    professBeans.get(i).setFlag(0);
                }
                // The beans from the last confirm are the same objects as in professBeans, so this
                // repeats the clearing above for them.
                for (int i = 0; i < selectedProfessBeans.size(); i++) {
                    selectedProfessBeans.get(i).setFlag(0);
                }

                selectedJobTitleNames.clear();
                selectedJobTitleCodes.clear();

                professUnlimited = false;
                wholeProfessText.setTextColor(Color.parseColor("#000000"));
                professSelectImage.setVisibility(View.INVISIBLE);
                professAdapter.notifyDataSetChanged();

                break;

            case R.id.illness_reset:
                illnessUnlimited = false;
                wholeIllnessText.setTextColor(Color.parseColor("#000000"));
                illnessSelectImage.setVisibility(View.INVISIBLE);
                // Clears every expert-field selection list and passes the now-empty index set to
                // the tag adapter, which unchecks every tag.
                selectedExpertIndexes.clear();
                selectedExpertPositions.clear();
                selectedIllnessIndexes.clear();
                selectedExpertNames.clear();
                selectedExpertCodes.clear();

                illnessTagAdapter.setSelectedList(selectedIllnessIndexes);
                illnessTagAdapter.notifyDataChanged();
                break;
        }
    }

    /**
     * Confirms one section. A marked 不限 is submitted. Then any chosen names and codes are joined
     * and submitted. If 不限 is not marked and nothing is chosen, 不限 is submitted as the fallback.
     */
    public void correctClick(View view) {
        switch (view.getId()) {

            case R.id.profess_correct:
                if (professUnlimited) {
                    ConditionSearchUtil.submitJobTitle(ConditionSearchNurseActivity.this, regionCode, hospitalCode, expertFieldCodeList, null, "不限", cityUnlimited);

                }
                /**
                 * 收集flag为1的职称
                 */
                selectedProfessBeans.clear();
                // Collects the beans with flag 1; only this collection is used for the empty check
                // further down.
                for (int i = 0; i < professBeans.size(); i++) {
                    if (professBeans.get(i).getFlag() == 1) {
                        selectedProfessBeans.add(professBeans.get(i));
                    }
                }

                String all = new String();
                String code = new String();
                // The size check keeps substring away from an empty string. For example, names [X,
                // Y] build "X,Y," and trimming the last character gives "X,Y"; the codes are
                // joined the same way.
                if (selectedJobTitleNames.size() != 0) {

                    for (int i = 0; i < selectedJobTitleNames.size(); i++) {
                        all += selectedJobTitleNames.get(i) + ",";
                    }
                    for (int i = 0; i < selectedJobTitleCodes.size(); i++) {
                        code += selectedJobTitleCodes.get(i) + ",";
                    }

                    all = all.substring(0, all.length() - 1);
                    code = code.substring(0, code.length() - 1);

                    Log.d(TAG, "onClick: 所有选中的职称：" + all);

                    ConditionSearchUtil.submitJobTitle(ConditionSearchNurseActivity.this, regionCode, hospitalCode, expertFieldCodeList, code, all, cityUnlimited);

                }
                // Job title names already chosen still leave selectedProfessBeans non-empty here,
                // so this fallback fires only when no bean is flagged.
                if (!professUnlimited && selectedProfessBeans.size() == 0) {
                    ConditionSearchUtil.submitJobTitle(ConditionSearchNurseActivity.this, regionCode, hospitalCode, expertFieldCodeList, null, "不限", cityUnlimited);
                }


                break;

            case R.id.illness_correct:
                if (illnessUnlimited) {
                    ConditionSearchUtil.submitExpertField(ConditionSearchNurseActivity.this, regionCode, hospitalCode, null, jobTitleCode, "不限", cityUnlimited);
                }

                // Joins the names and codes with ';', for example codes [c1, c2] become "c1;c2"
                // after the trailing separator is trimmed. A non-empty selectedExpertPositions is
                // expected to go with non-empty name and code lists, since the trim assumes at
                // least one entry.
                if (selectedExpertPositions.size() > 0) {
                    String finalStr = new String();
                    String expertFieldStr = new String();
                    for (int j = 0; j < selectedExpertNames.size(); j++) {
                        String name = selectedExpertNames.get(j);
                        expertFieldStr += name + ";";
                    }
                    for (int j = 0; j < selectedExpertCodes.size(); j++) {
                        String name = selectedExpertCodes.get(j);
                        finalStr += name + ";";
                    }
                    finalStr = finalStr.substring(0, finalStr.length() - 1);
                    expertFieldStr = expertFieldStr.substring(0, expertFieldStr.length() - 1);
                    Log.e(TAG, "finalStr: " + finalStr);
                    Log.e(TAG, "expertFieldStr: " + expertFieldStr);
                    if (finalStr.length() > 0) {
                        ConditionSearchUtil.submitExpertField(ConditionSearchNurseActivity.this, regionCode, hospitalCode, finalStr, jobTitleCode, expertFieldStr, cityUnlimited);
                    }
                }
                // Falls back to 不限 when no tag position is selected and the no-limit marker is
                // off.
                if (!illnessUnlimited && selectedExpertPositions.size() == 0) {
                    ConditionSearchUtil.submitExpertField(ConditionSearchNurseActivity.this, regionCode, hospitalCode, null, jobTitleCode, "不限", cityUnlimited);
                }

                break;
        }

    }

    /**
     * 按当前页面标识显示对应列表并请求数据
     */
    private void requestInitData() {
        // currentFlag must be non-null here, so the caller has to supply the extra. Exactly one of
        // these blocks runs for "0" to "3", and each shows its panel before starting the load.
        if (currentFlag.equals("0")) {
            //显示省和市
            showProvinceStage();

            // The field is replaced by the list that requestProvinces returns, and the
            // PROVINCELIST case binds that list.
            provinces = ConditionSearchUtil.requestProvinces(context, handler);
        }

        if (currentFlag.equals("1")) {
            //显示医院
            showHospitalStage();

            /**
             * 请求医院列表
             */
            swipeRecyclerView.setOnLoadListener(this);
            // Refresh stays off, and load-more stays off until finishLoading enables it after the
            // first non-empty page.
            swipeRecyclerView.setRefreshEnable(false);
            swipeRecyclerView.setLoadMoreEnable(false);

            Log.d(TAG, "requestInitData: regionCode:" + regionCode);
            requestHospitals(regionCode);

        }

        if (currentFlag.equals("2")) {
            //显示专业
            showIllnessStage();
            expertFieldBeans = ConditionSearchUtil.requestExpertFields(context, handler);
        }

        if (currentFlag.equals("3")) {
            //显示职称
            showProfessStage();
            // Job titles are requested with "nurse" as the extra argument.
            professBeans = ConditionSearchUtil.requestJobTitles(context, handler, "nurse");
        }
    }

    /**
     * 分别设置列表是否显示
     */
    private void showProvinceStage() {
        // Each show method sets currentFlag to match the panel it reveals, then toggles the
        // visibility of the panels.
        currentFlag = "0";
        provinceLayout.setVisibility(View.VISIBLE);
        hospitalLayout.setVisibility(View.INVISIBLE);
        illnessScrollView.setVisibility(View.INVISIBLE);
        professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showHospitalStage() {
        currentFlag = "1";
        provinceLayout.setVisibility(View.INVISIBLE);
        cityLayout.setVisibility(View.INVISIBLE);
        hospitalLayout.setVisibility(View.VISIBLE);
        illnessScrollView.setVisibility(View.INVISIBLE);
        professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showIllnessStage() {
        currentFlag = "2";
        provinceLayout.setVisibility(View.INVISIBLE);
        cityLayout.setVisibility(View.INVISIBLE);
        hospitalLayout.setVisibility(View.INVISIBLE);
        illnessScrollView.setVisibility(View.VISIBLE);
        professScrollView.setVisibility(View.INVISIBLE);
    }

    private void showProfessStage() {
        currentFlag = "3";
        provinceLayout.setVisibility(View.INVISIBLE);
        cityLayout.setVisibility(View.INVISIBLE);
        hospitalLayout.setVisibility(View.INVISIBLE);
        illnessScrollView.setVisibility(View.INVISIBLE);
        professScrollView.setVisibility(View.VISIBLE);

    }

    /**
     * Requests one page of 20 hospitals for the region, using the current pageIndex. On success, a
     * non-empty page is appended and loading finishes; an empty or null page stops the spinner and
     * shows a toast, leaving the list unchanged.
     */
    private void requestHospitals(String regionCode) {
        String patientId = PreferenceHelper.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = PreferenceHelper.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = PreferenceHelper.getInstance(this).getString(Constants.TokenId, null);
        JSONObject rp = new JSONObject();
        // A null regionCode is put into the request as it stands.
        rp.put("regionCode", regionCode);
        rp.put("pageIndex", pageIndex);
        rp.put("pageSize", 20);

        String url = "module=STW&action=Nurse&method=getHospitalByRegionNoToken";
        ServiceServletProxy.getDefault().request(url, rp, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] data) {
                handleBeans((SearchDCCommonBean[]) data);
            }

            public void handleBeans(SearchDCCommonBean[] beans) {
                // An empty page also covers a load-more past the last page. load-more is not
                // re-enabled here, and pageIndex keeps its raised value.
                if (beans == null || beans.length == 0) {
                    swipeRecyclerView.complete();

                    PictureToast.getToastEmail().ToastShow(context, R.mipmap.error, "此地区系统中没有医院");

                } else {
                    List<SearchDCCommonBean> beanList = new ArrayList<>();

                    // Copies the array into a list for appendHospitals.
                    for (int i = 0; i < beans.length; i++) {
                        beanList.add(beans[i]);
                    }
                    appendHospitals(beanList);
                    finishLoading();
                }
            }

            @Override
            public void error(SystemException exception) {
                // Stops the spinner and steps pageIndex back, so the next load-more asks for the
                // same page again.
                com.evvinix.common.Log.error(this, exception);
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipeRecyclerView.complete();

            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Raises the page before requesting it; the error callback lowers it again if the request
        // fails.
        pageIndex++;
        requestHospitals(regionCode);
    }

    private void appendHospitals(List<SearchDCCommonBean> serverHospitalList) {
        // Page 1 replaces the list instead of extending it, so repeating the first request does
        // not duplicate rows.
        if (pageIndex == 1 && hospitals != null) {
            hospitals.clear();
        }
        // Recorded before adding, so that finishLoading judges the page just received rather than
        // the whole list.
        lastPageSize = serverHospitalList.size();

        hospitals.addAll(serverHospitalList);

        //保证刷新的时候之前选择的item不变
        if (hospital != null) {
            // Re-marks by name against the hospital extra, so a row chosen before stays flagged as
            // pages arrive; without that extra the flags are left as the server sent them.
            for (int i = 0; i < hospitals.size(); i++) {
                if (!hospital.equals(hospitals.get(i).getInstitutionName())) {
                    hospitals.get(i).setFlag(0);
                } else {
                    hospitals.get(i).setFlag(1);
                }
            }
        }
        hospitalAdapter.notifyDataSetChanged();
        hospitalAdapter.setItems(hospitals);
    }

    private void finishLoading() {
        swipeRecyclerView.complete();
        swipeRecyclerView.setLoadMoreEnable(true);
        // A page shorter than the requested 20 ends paging. For example, a page of 13 shows the
        // no-more footer, while a full page of 20 leaves load-more active.
        if (lastPageSize < 20) {
            swipeRecyclerView.onNoMore("没有更多了");
        }
        hospitalAdapter.notifyDataSetChanged();
    }

}
