/*
 * Shows a patient's health dashboard as a single vertical list of cards, built from one combined
 * server response. When the view is first created, the last response is read from a file cache and
 * drawn at once. A request then asks whether peritoneal dialysis records apply, and its answer is
 * passed to the combined request, whose response is tagged with that answer, written back to the
 * cache and parsed. initData copies each JSON section into fields and shared lists, and init turns
 * them into HealthManagerBean rows that HealthManagerAdapter binds by item type, with small nested
 * adapters for the medication, exercise and measurement lists. Many card clicks open an in-app web
 * page and pass the login values as query parameters.
 */
package com.garveria.jsz.savepatient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.Logger;
import com.garveria.jsz.savepatient.MyApplication;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.activity.CustomScheduleActivity;
import com.garveria.jsz.savepatient.activity.PDlogScheduleActivity;
import com.garveria.jsz.savepatient.adapter.ViewListPagerAdapter;
import com.garveria.jsz.savepatient.bean.HealthManagerBean;
import com.garveria.jsz.savepatient.bean.HealthManagerMedicalRecBean;
import com.garveria.jsz.savepatient.bean.HealthManagerSportBean;
import com.garveria.jsz.savepatient.bean.InspectionBean;
import com.garveria.jsz.savepatient.bean.MeasureRecBeanNew;
import com.garveria.jsz.savepatient.bean.MedicalRecBean;
import com.garveria.jsz.savepatient.bean.PrescriptionBean;
import com.garveria.jsz.savepatient.entity.PdLogBean;
import com.garveria.jsz.savepatient.mywebView.HealthManagerWebActivity;
import com.garveria.jsz.savepatient.mywebView.MyOrderPayWebActivity;
import com.garveria.jsz.savepatient.util.DataUtils;
import com.garveria.jsz.savepatient.util.DateUtil;
import com.garveria.jsz.savepatient.util.DeviceInfo;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.newutils.FileTextUtils;
import com.garveria.jsz.savepatient.view.ShadowContainer;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the parsed dashboard state in fields, so init can rebuild the rows at any time from the
 * last successful parse. When a section is missing from a later response, the fields it feeds keep
 * their earlier values. The measurement list is the exception, because it is cleared before its
 * section is read.
 */
public class HealthManagerFragment extends Fragment {
    /**
     * Retained across view destruction, so the inflated tree, the adapter and the row list are
     * built once per fragment instance and reused by later onCreateView calls.
     */
    View rootView;
    private RecyclerView rv;
    private HealthManagerAdapter mHealthManagerAdapter;
    /**
     * Backing list handed to the adapter in initView. init clears and refills this same instance
     * and then notifies, so the field must keep pointing at the object the adapter holds.
     */
    private List<HealthManagerBean> healthManagerList = new ArrayList<>();
    /**
     * These four lists are filled by initData from the goToDoctorRecords section. Each one is
     * cleared and refilled only after its array parses, so a malformed array keeps the previous
     * contents.
     */
    private List<PrescriptionBean> mPrescriptionBean = new ArrayList<>();
    private List<InspectionBean> mInspectionBeanList = new ArrayList<>();
    private List<MedicalRecBean> outpatientList = new ArrayList<>();
    private List<MedicalRecBean> behospitalizedList = new ArrayList<>();
    /**
     * Nine fixed measurement tiles rebuilt by initData. This same list object is handed to the
     * measurement row's bean in init.
     */
    private List<MeasureRecBeanNew> measureRecBeanList = new ArrayList<>();
    /**
     * Medication plan entries parsed from medicalManagement.result. The same list object goes to
     * the medication row's bean.
     */
    private List<HealthManagerMedicalRecBean> mHealthManagerMedicalRecBean = new ArrayList<>();
    /**
     * Exercise entries parsed from sportRecords.result. The same list object goes to the exercise
     * row's bean.
     */
    List<HealthManagerSportBean> mHealthManagerSportList = new ArrayList<>();
    /**
     * Login values read in initView from the application's login info. They are sent with the
     * dashboard requests and appended to the query strings of the web pages opened from the cards.
     */
    private String secretKey, tokenId, patientId, userId;


    /**
     * Raw strings from dietRecord. The diet card keeps only the part before the first dot when it
     * sets its progress bars.
     */
    private String heartMaxValue;
    private String heartValue;
    private String proteinMaxValue;
    private String proteinValue;
    private String doctorRecordsCreateTime;
    /**
     * Taken from healthReport. createdOn supplies the date shown on the report card and the month
     * sent to the report page. A non-empty msg replaces the default tip and disables the report
     * detail click.
     */
    private String createdOn;
    private String healthReportMsg;
    /**
     * Latest dialysis log values: the amount, the state text and the time. An empty amount makes
     * the dialysis card show its placeholder, and a non-empty time becomes that card's tip.
     */
    private String fuTouRecordsFiltrationAmount;
    private String fuTouRecordsState;
    private String fuTouRecordsTime;
    /**
     * Taken from sportRecords. In the exercise row a non-empty msg takes priority over the update
     * date as the tip.
     */
    private String msg;
    private String recentUpdateDate;
    /**
     * Last update date from measurementIndex. When it is empty, the measurement row's tip says
     * nothing has been recorded today.
     */
    private String measurementRecentUpdateDate;
    /**
     * Read from the first entry of the diagnosis array. The state codes "-1", "0", "1" and "2"
     * choose the labels and visible lines in the health-information card.
     */
    private String diagnosisState;
    private String diagnosisOther;
    private String diagnosisname;
    /**
     * Read from shared preferences only when the view is first created. The value "3" switches the
     * report card from the screening entry to the end-stage risk prediction entry.
     */
    private String healthType;
    /**
     * From healthRecordPart. The health-information card maps the treatment codes "0" to "6" to
     * labels and shows the diagnose date, or a dash when it is empty.
     */
    private String treatmentMethod;
    private String diagnoseDate;
    /**
     * Starts false. It is raised when the view is first created and again whenever a combined
     * request starts, and both callbacks of that request lower it. While it is set, onResume skips
     * its refresh, so the resume that follows creation does not start a second load while the
     * cache read is still pending.
     */
    private boolean request;
    /**
     * CKD stage from the first diagnosis entry. On the report card the values "4" and "5" hide the
     * risk prediction entry.
     */
    private String ckd;
    /**
     * Starts empty, so the prediction entry stays visible until a diagnosis has parsed. After that
     * it holds the name and the other diagnosis joined by a comma: name A and other B give "A,B".
     */
    private String ckdName = "";
    /**
     * Date of the last disease diary entry. The diary row reads it directly at bind time, not from
     * its bean, so it has to be set before init notifies the adapter.
     */
    private String mDiaryTime;

    public HealthManagerFragment() {
        // Required empty public constructor
    }

    /**
     * Creates the fragment without arguments. All of its data comes from the login info, shared
     * preferences, the file cache and the network once the view exists.
     */
    public static HealthManagerFragment newInstance() {
        HealthManagerFragment fragment = new HealthManagerFragment();
        return fragment;
    }

    /**
     * Inflates and wires the view only once per fragment instance. Later calls return the retained
     * tree after detaching it from its old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frgment_new_healthmanager, container, false);
            initView(rootView);
            // Guards the first load. The flag is raised here, before the asynchronous cache read,
            // so that onResume, which runs after this method, does not fire a request of its own.
            if (!request) {
                request = true;
                healthType = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.healthTypedataill, "");
                // Reads the cached combined response on an io thread and delivers it on the main
                // thread. An empty string stands for "no cache", so onNext fires in both cases and
                // the network chain always starts from there.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String result = FileTextUtils.readCache("stw_health_manager");
                        if (!TextUtils.isEmpty(result)) {
                            e.onNext(result);
                        } else {
                            e.onNext("");
                        }
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                // A cached response is drawn first, so the list shows the previous
                                // data while the refresh runs. With no cache the list stays empty
                                // until the network response arrives.
                                if (!TextUtils.isEmpty(s)) {
                                    JSONObject jsonObject = JSON.parseObject(s);
                                    initData(jsonObject);
                                    Logger.d("读取缓存成功", new Object[0]);
                                }
                                // The network chain starts only after the cached copy has been
                                // parsed, so the fresh parse always lands after the cached one and
                                // overwrites it.
                                judgePdRecordOrNot();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed cache read still starts the network refresh.
                                judgePdRecordOrNot();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
        // A retained rootView can still be attached to the container of a destroyed view. It is
        // detached so the framework can add it to the new container, because adding a view that
        // already has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Sets up the outer list and copies the login values into fields. It runs once, from the first
     * onCreateView.
     */
    private void initView(View rootView) {
        rv = (RecyclerView) rootView.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // The adapter is bound to healthManagerList itself, which init mutates in place before
        // calling notifyDataSetChanged.
        mHealthManagerAdapter = new HealthManagerAdapter(healthManagerList);
        rv.setAdapter(mHealthManagerAdapter);
        //取出secretKey,tokenId,patientId,userId
        secretKey = MyApplication.getLoginInfo().getSecretKey();
        tokenId = MyApplication.getLoginInfo().getTokenId();
        patientId = MyApplication.getLoginInfo().getPatientId();
        userId = MyApplication.getLoginInfo().getPatientUserId();
    }

    /**
     * Reloads the dashboard each time the fragment resumes, unless a load is already in flight.
     * The reload goes through judgePdRecordOrNot, so the dialysis answer is fetched again as well.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!request) {
            judgePdRecordOrNot();
        }
    }

    /**
     * Asks the server whether the patient has peritoneal dialysis records and forwards the answer
     * to the combined request. Only a flag string equal to "true" counts as yes. A null response,
     * any other flag value or a failure passes false, so the combined request is made in every
     * outcome.
     */
    private void judgePdRecordOrNot() {
        String url = "module=STW&action=PdRec&method=judgePdRecordOrNot&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                // A null response is treated like a negative answer rather than stopping the load.
                if (responseValue == null) {
                    getHealthManagementIntegrationData(false);
                    return;
                } else {
                    String flag = responseValue.getString("flag");
                    if ("true".equals(flag)) {
                        getHealthManagementIntegrationData(true);
                        return;
                    }
                    getHealthManagementIntegrationData(false);
                }
            }

            @Override
            public void error(SystemException e) {
                // Errors are logged and the dashboard still loads, without the dialysis files
                // entry.
                Log.error(this, e);
                getHealthManagementIntegrationData(false);
            }
        });
    }


    /**
     * Rebuilds the row list from the fields set by initData. With main type 1, a single header row
     * starts the list; otherwise a report row, a health-information row and a dialysis log row do.
     * The same eight rows follow in both cases, ending with an empty holder, so the list has
     * either 9 or 11 rows.
     */
    private void init(boolean bool) {
        healthManagerList.clear();
        // Constants.getMainType() is read on every rebuild, so the header set follows its current
        // value.
        if (Constants.getMainType() == 1) {
            HealthManagerBean healthManagerBean1 = new HealthManagerBean(HealthManagerAdapter.HEALTH_POK_MAIN);
            healthManagerBean1.setDiagnoseDate(diagnoseDate);
            healthManagerBean1.setDiagnosisname(diagnosisname);
            healthManagerBean1.setTreatmentMethod(treatmentMethod);
            healthManagerBean1.setDiagnosisState(diagnosisState);
            healthManagerBean1.setDiagnosisOther(diagnosisOther);
            healthManagerList.add(healthManagerBean1);
        } else {
            HealthManagerBean healthManagerBean1 = new HealthManagerBean(HealthManagerAdapter.TITLE_REC);
            healthManagerBean1.setCreatedOn(createdOn);
            healthManagerBean1.setHealthType(healthType);
            // The tip stays unset when the report message is empty. The report card then shows its
            // default text and enables the detail click.
            if (!TextUtils.isEmpty(healthReportMsg)) {
                healthManagerBean1.setTips(healthReportMsg);
            }
            healthManagerList.add(healthManagerBean1);
            // Carries the diagnosis and treatment fields for the health-information card. These
            // are shown only when the main type is not 1.
            HealthManagerBean healthManagerBean2 = new HealthManagerBean(HealthManagerAdapter.HEALTH_INFORMATION);
            healthManagerBean2.setDiagnoseDate(diagnoseDate);
            healthManagerBean2.setDiagnosisname(diagnosisname);
            healthManagerBean2.setTreatmentMethod(treatmentMethod);
            healthManagerBean2.setDiagnosisState(diagnosisState);
            healthManagerBean2.setDiagnosisOther(diagnosisOther);
            // Stored as a string because the adapter compares it with "true" when it decides
            // whether to show the dialysis files entry.
            if (bool) {
                healthManagerBean2.setIsDisplayPeritonealDialysis("true");
            } else {
                healthManagerBean2.setIsDisplayPeritonealDialysis("false");
            }
            healthManagerList.add(healthManagerBean2);
            // A non-empty dialysis time becomes the tip, prefixed with the update label; otherwise
            // the tip stays unset.
            HealthManagerBean healthManagerBean3 = new HealthManagerBean(HealthManagerAdapter.PDLOG, "腹透日志");
            if (!TextUtils.isEmpty(fuTouRecordsTime)) {
                healthManagerBean3.setTips("更新于" + fuTouRecordsTime);
            }
            healthManagerBean3.setFuTouRecordsFiltrationAmount(fuTouRecordsFiltrationAmount);
            healthManagerBean3.setFuTouRecordsState(fuTouRecordsState);
            healthManagerBean3.setFuTouRecordsTime(fuTouRecordsTime);
            healthManagerList.add(healthManagerBean3);
        }
        // The medication row carries the shared medication list. The adapter shows an empty hint
        // when the list has no entries and still attaches the nested list.
        HealthManagerBean healthManagerBean2 = new HealthManagerBean(HealthManagerAdapter.TITLE_MEDICATION, "用药管理");
        healthManagerBean2.setmHealthManagerMedicalRecBean(mHealthManagerMedicalRecBean);
        healthManagerList.add(healthManagerBean2);
        HealthManagerBean healthManagerBean3 = new HealthManagerBean(HealthManagerAdapter.TITLR_MEAURE, "测量指标");
        // With no measurement update date, the tip says nothing has been recorded today; otherwise
        // it shows the update label followed by the date.
        if (TextUtils.isEmpty(measurementRecentUpdateDate)) {
            healthManagerBean3.setTips("今日暂未记录");
        } else {
            healthManagerBean3.setTips("更新于" + measurementRecentUpdateDate);
        }
        healthManagerBean3.setMeasureRecBeanList(measureRecBeanList);
        healthManagerList.add(healthManagerBean3);
        HealthManagerBean healthManagerBean4 = new HealthManagerBean(HealthManagerAdapter.TITLR_DIET, "饮食记录");
        // Each diet value is copied only when it is non-empty, so an absent value leaves the
        // bean's own default in place.
        if (!TextUtils.isEmpty(heartMaxValue)) {
            healthManagerBean4.setHeartMaxValue(heartMaxValue);
        }
        if (!TextUtils.isEmpty(heartValue)) {
            healthManagerBean4.setHeartValue(heartValue);
        }
        if (!TextUtils.isEmpty(proteinMaxValue)) {
            healthManagerBean4.setProteinMaxValue(proteinMaxValue);
        }
        if (!TextUtils.isEmpty(proteinValue)) {
            healthManagerBean4.setProteinValue(proteinValue);
        }
        healthManagerList.add(healthManagerBean4);
        // The diet recommendation row and the home urine test row carry only a title. Their cards
        // bind click handlers and no data from initData.
        HealthManagerBean healthManagerBean5 = new HealthManagerBean(HealthManagerAdapter.TITLR_IMA, "饮食推荐");
        healthManagerList.add(healthManagerBean5);
        HealthManagerBean healthManagerBean7 = new HealthManagerBean(HealthManagerAdapter.HEALTH_URINE_TEST, "居家尿检");
        healthManagerList.add(healthManagerBean7);
        HealthManagerBean healthManagerBean6 = new HealthManagerBean(HealthManagerAdapter.TITLR_SPORT, "运动记录");
        healthManagerBean6.setmHealthManagerSportList(mHealthManagerSportList);
        // A server message for exercise takes priority over the update date. With neither present,
        // the tip stays unset.
        if (!TextUtils.isEmpty(msg)) {
            healthManagerBean6.setTips(msg);
        } else if (!TextUtils.isEmpty(recentUpdateDate)) {
            healthManagerBean6.setTips("更新于" + recentUpdateDate);
        }
        healthManagerList.add(healthManagerBean6);
        // The diary row's tip is computed by the adapter from mDiaryTime, so nothing is set on
        // this bean.
        HealthManagerBean healthManagerBean9 = new HealthManagerBean(HealthManagerAdapter.TITLR_DISEASE, "病情日记");
        healthManagerList.add(healthManagerBean9);
        // Trailing empty holder row, bound to its own layout and given no data.
        HealthManagerBean healthManagerBean8 = new HealthManagerBean(HealthManagerAdapter.EMPTY_HOLDER);
        healthManagerList.add(healthManagerBean8);
        // A full refresh is used because the row count and types can change between main types and
        // between responses.
        mHealthManagerAdapter.notifyDataSetChanged();
    }

    /**
     * Fetches every dashboard section in one call for the logged-in patient. The bool argument is
     * the dialysis records answer. It is stored in the response under PdRecordOrNot before
     * caching, so a later cache read can rebuild the same rows without asking again.
     */
    private void getHealthManagementIntegrationData(boolean bool) {
        // Marks a load in flight so onResume does not start a second one. Both the success and the
        // error callback clear the flag.
        request = true;
        String url = "module=STW&action=HealthRecord&method=getHealthManagementIntegrationData&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("patientUserId", userId);
        json.put("patientId", patientId);
        ServiceServletProxy.getDefault().request(url, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(final JSONObject responseValue) {
                        request = false;
                        Logger.d("总接口error" + JSON.toJSONString(responseValue), new Object[0]);
                        // A null response leaves the current rows and the cache as they are.
                        if (responseValue == null) {
                            return;
                        }
                        // initData ends by reading this key as a boxed Boolean. Adding it before
                        // the cache write means both the fresh response and the cached copy carry
                        // it.
                        responseValue.put("PdRecordOrNot", bool);
                        // The cache write runs on an io thread and its result is ignored. initData
                        // below does not wait for it to finish.
                        Observable.create(new ObservableOnSubscribe<Boolean>() {
                            @Override
                            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                                FileTextUtils.wirteCache("stw_health_manager", JSON.toJSONString(responseValue));
                                e.onNext(true);
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {

                                    }

                                    @Override
                                    public void onNext(Boolean o) {
                                        //不处理
                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                        // Parses and redraws from the fresh response right after scheduling the
                        // cache write.
                        initData(responseValue);
                    }

                    @Override
                    public void error(SystemException e) {
                        // On failure the request flag is cleared so the next onResume can retry.
                        // The rows and the cache stay as they were.
                        request = false;
                        Logger.d("总接口error");
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Copies each section of the combined response into fields and shared lists, then rebuilds the
     * rows. Every section has its own try block, so a missing or malformed section skips only that
     * section. For an absent key, getJSONObject returns null, and the next call on that null
     * throws a NullPointerException that the block catches. The outer try covers the calls outside
     * those blocks, such as the final flag read; if the flag is missing, unboxing it throws, init
     * is skipped and the list keeps its old rows.
     */
    private void initData(JSONObject responseValue) {
        try {
            // The report section is optional. When it is absent, createdOn and the message keep
            // their previous values.
            JSONObject healthReport = responseValue.getJSONObject("healthReport");
            if (healthReport != null) {
                createdOn = healthReport.getString("createdOn");
                healthReportMsg = healthReport.getString("msg");
            }
            try {
                // Converts the array back to a JSON string so it can be bound to the bean class.
                // The target list is cleared only after parsing succeeds, so a failed parse keeps
                // the old entries.
                JSONObject jsonObject = responseValue.getJSONObject("medicalManagement");
                JSONArray result = jsonObject.getJSONArray("result");
                List<HealthManagerMedicalRecBean> healthManagerBeanList = JSON.parseArray(JSON.toJSONString(result), HealthManagerMedicalRecBean.class);
                mHealthManagerMedicalRecBean.clear();
                mHealthManagerMedicalRecBean.addAll(healthManagerBeanList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Cleared before the section is read, so a missing measurementIndex leaves the
                // measurement row with no tiles.
                measureRecBeanList.clear();
                JSONObject measurementIndex = responseValue.getJSONObject("measurementIndex");
                measurementRecentUpdateDate = measurementIndex.getString("recentUpdateDate");
                // All nine tiles are created with their name and unit set up front. Each tile
                // therefore appears even when its sub-object or value is missing, and such a tile
                // keeps the bean's default value.
                MeasureRecBeanNew measureRecBean0 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean1 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean2 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean3 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean4 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean5 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean6 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean7 = new MeasureRecBeanNew();
                MeasureRecBeanNew measureRecBean8 = new MeasureRecBeanNew();
                measureRecBean0.setName("血压");
                measureRecBean0.setUnit("mmHg");
                // Blood pressure is the only tile with a second value. The measurement adapter
                // prints measureValue2 first, then a slash, then measureValue.
                try {
                    JSONObject bloodPresure = measurementIndex.getJSONObject("bloodPresure");
                    // The value is checked with getString before getFloat, so an empty or absent
                    // value is skipped instead of being parsed.
                    if (!TextUtils.isEmpty(bloodPresure.getString("measureValue"))) {
                        measureRecBean0.setMeasureValue(bloodPresure.getFloat("measureValue"));
                    }
                    if (!TextUtils.isEmpty(bloodPresure.getString("measureValue2"))) {
                        measureRecBean0.setMeasureValue2(bloodPresure.getFloat("measureValue2"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean1.setName("血糖");
                measureRecBean1.setUnit("mmol/L");
                try {
                    JSONObject bloodSugar = measurementIndex.getJSONObject("bloodSugar");
                    if (!TextUtils.isEmpty(bloodSugar.getString("measureValue"))) {
                        measureRecBean1.setMeasureValue(bloodSugar.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean2.setName("心率");
                measureRecBean2.setUnit("次/分");
                try {
                    JSONObject pulse = measurementIndex.getJSONObject("pulse");
                    if (!TextUtils.isEmpty(pulse.getString("measureValue"))) {
                        measureRecBean2.setMeasureValue(pulse.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean3.setName("尿量");
                measureRecBean3.setUnit("ml");
                try {
                    JSONObject urineOutput = measurementIndex.getJSONObject("urineOutput");
                    if (urineOutput.getString("measureValue") != null) {
                        measureRecBean3.setMeasureValue(urineOutput.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean4.setName("饮水量");
                measureRecBean4.setUnit("ml");
                try {
                    JSONObject waterIntake = measurementIndex.getJSONObject("waterIntake");
                    if (!TextUtils.isEmpty(waterIntake.getString("measureValue"))) {
                        measureRecBean4.setMeasureValue(waterIntake.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean5.setName("体重");
                measureRecBean5.setUnit("Kg");
                try {
                    JSONObject weight = measurementIndex.getJSONObject("weight");
                    if (!TextUtils.isEmpty(weight.getString("measureValue"))) {
                        measureRecBean5.setMeasureValue(weight.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean6.setName("尿酸");
                measureRecBean6.setUnit("umol/L");
                try {
                    JSONObject uricAcid = measurementIndex.getJSONObject("uricAcid");
                    if (!TextUtils.isEmpty(uricAcid.getString("measureValue"))) {
                        measureRecBean6.setMeasureValue(uricAcid.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                measureRecBean7.setName("体温");
                measureRecBean7.setUnit("℃");
                try {
                    JSONObject bodyTemperature = measurementIndex.getJSONObject("bodyTemperature");
                    if (!TextUtils.isEmpty(bodyTemperature.getString("measureValue"))) {
                        measureRecBean7.setMeasureValue(bodyTemperature.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The BMI tile gets a name and unit here, but the measurement adapter has no icon
                // branch for it, so its image is not set at bind time.
                measureRecBean8.setName("BMI");
                measureRecBean8.setUnit("kg/m^2");
                try {
                    JSONObject bodyTemperature = measurementIndex.getJSONObject("BMI");
                    if (!TextUtils.isEmpty(bodyTemperature.getString("measureValue"))) {
                        measureRecBean8.setMeasureValue(bodyTemperature.getFloat("measureValue"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Tiles are added in display order, which differs from creation order: blood
                // pressure, heart rate, blood sugar, urine output, weight, water intake,
                // temperature, uric acid, BMI.
                measureRecBeanList.add(measureRecBean0);
                measureRecBeanList.add(measureRecBean2);
                measureRecBeanList.add(measureRecBean1);
                measureRecBeanList.add(measureRecBean3);
                measureRecBeanList.add(measureRecBean5);
                measureRecBeanList.add(measureRecBean4);
                measureRecBeanList.add(measureRecBean7);
                measureRecBeanList.add(measureRecBean6);
                measureRecBeanList.add(measureRecBean8);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // All four diet values come from one object. If it is missing, none of the four is
                // overwritten.
                JSONObject dietRecord = responseValue.getJSONObject("dietRecord");
                heartMaxValue = dietRecord.getString("heartMaxValue");
                heartValue = dietRecord.getString("heartValue");
                proteinMaxValue = dietRecord.getString("proteinMaxValue");
                proteinValue = dietRecord.getString("proteinValue");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Read outside any try block. When it is absent it is null, and each of the five
            // blocks below fails on its first call and is skipped.
            JSONObject goToDoctorRecords = responseValue.getJSONObject("goToDoctorRecords");
            try {

                // Only the creation time of the newest visit record is kept from this object.
                JSONObject goToDoctorRecordsNews = goToDoctorRecords.getJSONObject("goToDoctorRecordsNews");
                doctorRecordsCreateTime = goToDoctorRecordsNews.getString("createTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The inspection list sits one level deeper, under the array key inside
                // inspectionAndCheck.
                JSONObject inspectionAndCheck = goToDoctorRecords.getJSONObject("inspectionAndCheck");
                JSONArray array = inspectionAndCheck.getJSONArray("array");
                List<InspectionBean> inspectionBeans = JSON.parseArray(JSON.toJSONString(array), InspectionBean.class);
                mInspectionBeanList.clear();
                mInspectionBeanList.addAll(inspectionBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The menZhen array fills outpatientList and the zhuYuan array fills
                // behospitalizedList. Both are read from the same medicalHistory object, but in
                // separate blocks, so one failing array does not block the other.
                JSONObject medicalHistory = goToDoctorRecords.getJSONObject("medicalHistory");
                JSONArray menZhen = medicalHistory.getJSONArray("menZhen");
                List<MedicalRecBean> medicalRecBeans = JSON.parseArray(JSON.toJSONString(menZhen), MedicalRecBean.class);
                outpatientList.clear();
                outpatientList.addAll(medicalRecBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject medicalHistory = goToDoctorRecords.getJSONObject("medicalHistory");
                JSONArray zhuYuan = medicalHistory.getJSONArray("zhuYuan");
                List<MedicalRecBean> medicalRecBeans = JSON.parseArray(JSON.toJSONString(zhuYuan), MedicalRecBean.class);
                behospitalizedList.clear();
                behospitalizedList.addAll(medicalRecBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The prescription list is read straight from goToDoctorRecords, with no intermediate
            // object.
            try {
                JSONArray jsonarray = goToDoctorRecords.getJSONArray("prescriptionRecords");
                List<PrescriptionBean> prescriptionBeans = JSON.parseArray(JSON.toJSONString(jsonarray), PrescriptionBean.class);
                mPrescriptionBean.clear();
                mPrescriptionBean.addAll(prescriptionBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The dialysis log row shows measureValue as its amount and state as its status,
                // and pdDateTime also becomes its tip.
                JSONObject fuTouRecords = responseValue.getJSONObject("fuTouRecords");
                fuTouRecordsFiltrationAmount = fuTouRecords.getString("measureValue");
                fuTouRecordsState = fuTouRecords.getString("state");
                fuTouRecordsTime = fuTouRecords.getString("pdDateTime");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // msg and recentUpdateDate are assigned before the array is parsed, so they are
                // updated even when the array fails to parse.
                JSONObject sportRecords = responseValue.getJSONObject("sportRecords");
                msg = sportRecords.getString("msg");
                recentUpdateDate = sportRecords.getString("recentUpdateDate");
                JSONArray result = sportRecords.getJSONArray("result");
                List<HealthManagerSportBean> healthManagerSportBeans = JSON.parseArray(JSON.toJSONString(result), HealthManagerSportBean.class);
                mHealthManagerSportList.clear();
                mHealthManagerSportList.addAll(healthManagerSportBeans);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                JSONObject diagnosisResult = responseValue.getJSONObject("diagnosisResult");
                JSONArray jsonArray = diagnosisResult.getJSONArray("DiagnosisResult");
                // Only the first diagnosis entry is used. An empty array throws on get(0), which
                // leaves diagnosisState, the name, the other diagnosis, ckd and ckdName all
                // unchanged.
                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                diagnosisState = jsonObject.getString("diagnosisState");
                diagnosisname = jsonObject.getString("name");
                diagnosisOther = jsonObject.getString("diagnosisOther");
                ckd = jsonObject.getString("ckd");
                // ckdName is rebuilt from the two diagnosis strings. The report card searches it
                // for the stage 4 and stage 5 chronic kidney disease text to decide whether to
                // hide the prediction entry.
                this.ckdName = this.diagnosisname + "," + this.diagnosisOther;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The treatment method code and the diagnose date come from a separate object, so
                // they can update even when the diagnosis array is missing.
                JSONObject healthRecordPart = responseValue.getJSONObject("healthRecordPart");
                treatmentMethod = healthRecordPart.getString("treatmentMethod");
                diagnoseDate = healthRecordPart.getString("diagnoseDate");
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // The diary date is nested inside an object that uses the same key name as the
                // value it holds.
                JSONObject healthRecordPart = responseValue.getJSONObject("diaryTime");
                mDiaryTime = healthRecordPart.getString("diaryTime");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rebuilds the rows with the dialysis flag that getHealthManagementIntegrationData
            // stored in the response. Both fresh and cached JSON therefore carry it.
            init(responseValue.getBoolean("PdRecordOrNot"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 签发ndf
     */
    public void signForNDF() {
        SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.UserId, null);
        // Requests a signed app key, a time and a signature from the server, then opens an
        // external login page in HealthManagerWebActivity with those values and the stored mobile
        // number bound as the user. Unlike the dashboard requests, this method takes the secret
        // key and token from shared preferences instead of the login-info fields.
        String secretKey = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String token = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.TokenId, null);
        // The request body is null; the call is identified only by the token in the URL and the
        // secret key.
        String url = "module=STW&action=ThirdPart&method=ndfAppkeyEncrypt&token=" + token;
        ServiceServletProxy.getDefault().request(url, null, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject responseValue) {
                // Nothing opens on a null response, and a failure is only logged, so a tap can end
                // with no visible result.
                if (responseValue != null) {
                    String mobile = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.Mobile, null);
                    String appkey = responseValue.getString("appkey");
                    String time = responseValue.getString("time");
                    String sign = responseValue.getString("sign");
                    Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                    intent.putExtra("url", "https://open.niaodaifu.cn/wap/login?appkey=" + appkey + "&mode=1" + "&userbind=" + mobile
                            + "&atime=" + time + "&sign=" + sign);
                    startActivity(intent);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * Maps each HealthManagerBean to a card layout by item type and binds it in convert. Several
     * types share a layout: the exercise row reuses the medication card layout, and the disease
     * diary row reuses the urine test card layout. Both of those rows therefore rely on the view
     * ids that the shared layout provides.
     */
    public class HealthManagerAdapter extends BaseMultiItemQuickAdapter<HealthManagerBean, BaseViewHolder> {
        /**
         * 健康报告
         */
        public static final int TITLE_REC = 1;
        /**
         * Dialysis log card. It is built in init only when the main type is not 1.
         */
        public static final int PDLOG = 7;
        /**
         * Header card that init builds instead of the report, information and dialysis log rows
         * when the main type is 1.
         */
        public static final int HEALTH_POK_MAIN = 14;
        /**
         * 就医记录医院
         */
        public static final int MEDICAL_RECORDS = 10;
        /**
         * 健康信息
         */
        public static final int HEALTH_INFORMATION = 11;
        /**
         * 居家尿检
         */
        public static final int HEALTH_URINE_TEST = 12;
        /**
         * 病情日记
         */
        public static final int TITLR_DISEASE = 13;
        /**
         * 空
         */
        public static final int EMPTY_HOLDER = 9;
        /**
         * 标题
         */
        public static final int TITLE_OTHER = 2;
        /**
         * 用药管理
         */
        public static final int TITLE_MEDICATION = 3;
        /**
         * 饮食记录
         */
        public static final int TITLR_DIET = 4;
        /**
         * 测量指标
         */
        public static final int TITLR_MEAURE = 5;
        /**
         * 图片
         */
        public static final int TITLR_IMA = 6;
        /**
         * 运动记录
         */
        public static final int TITLR_SPORT = 8;

        /**
         * Registers the layout inflated for each item type. convert looks up views by ids that
         * must exist in these layouts.
         */
        public HealthManagerAdapter(List<HealthManagerBean> data) {
            super(data);
            addItemType(TITLE_REC, R.layout.item_healthmanager_report);
            addItemType(HEALTH_POK_MAIN, R.layout.item_healthmanager_pd_main);
            addItemType(TITLE_OTHER, R.layout.item_healthmanager_title);
            addItemType(TITLE_MEDICATION, R.layout.item_healthmanager_medication);
            addItemType(TITLR_MEAURE, R.layout.item_healthmanager_measure);
            addItemType(TITLR_DIET, R.layout.item_healthmanager_diet);
            addItemType(TITLR_IMA, R.layout.item_healthmanager_image);
            addItemType(PDLOG, R.layout.item_healthmanager_pdlog_item);
            addItemType(TITLR_SPORT, R.layout.item_healthmanager_medication);
            addItemType(EMPTY_HOLDER, R.layout.item_healthmanager_empty);
            addItemType(MEDICAL_RECORDS, R.layout.item_healthmanager_medical_records);
            addItemType(HEALTH_INFORMATION, R.layout.item_healthmanager_information);
            addItemType(HEALTH_URINE_TEST, R.layout.item_healthmanager_urine_test);
            addItemType(TITLR_DISEASE, R.layout.item_healthmanager_urine_test);
        }

        /**
         * Binds one row according to its view type. Click listeners are set again on every bind,
         * replacing those left on a recycled view, and each nested RecyclerView gets a new adapter
         * each time.
         */
        @Override
        protected void convert(BaseViewHolder helper, final HealthManagerBean item) {
            switch (helper.getItemViewType()) {
                // Header card for main type 1. The record entry opens the medical record web page
                // with the login values.
                case HEALTH_POK_MAIN:
                    View rec_sc = helper.getView(R.id.rec_sc);
                    rec_sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent signIntent = new Intent(getContext(), HealthManagerWebActivity.class);
                            signIntent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(signIntent);
                        }
                    });
                    // The evaluation entry only shows a long toast saying the feature is not yet
                    // available.
                    View evaluate_sc = helper.getView(R.id.evaluate_sc);
                    evaluate_sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(getContext(), "暂未开通", Toast.LENGTH_LONG).show();
                        }
                    });

                    break;
                case PDLOG:
                    // Title and tip come from the bean. A tap on the header opens the native
                    // dialysis schedule screen, not a web page.
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), PDlogScheduleActivity.class);
                            startActivity(intent);
                        }
                    });
                    // An empty amount shows the no-record placeholder and blanks the name and
                    // state, which also clears text left on a recycled view.
                    if (TextUtils.isEmpty(item.getFuTouRecordsFiltrationAmount())) {
                        helper.setVisible(R.id.tv_empty, true);
                        helper.setText(R.id.tv_name, "");
                        helper.setText(R.id.tv_state, "");
                        helper.setText(R.id.tv_empty, "暂无记录");
                    } else {
                        helper.setVisible(R.id.tv_empty, false);
                        // The amount is wrapped in a fixed prefix and an ml suffix; an amount of
                        // "1200" shows as the prefix, then "1200ml".
                        helper.setText(R.id.tv_name, "超滤总量" + item.getFuTouRecordsFiltrationAmount() + "ml");
                        if (!TextUtils.isEmpty(item.getFuTouRecordsState())) {
                            helper.setText(R.id.tv_state, item.getFuTouRecordsState());
                        } else {
                            helper.setText(R.id.tv_state, "");
                        }
                    }
                    break;
                case MEDICAL_RECORDS:
                    // Builds four pager pages: inspections, outpatient records, inpatient records
                    // and prescriptions, titled in that same order. Each page shows at most the
                    // first two entries of its list.
                    ViewPager vp = helper.getView(R.id.vp);
                    List<String> titles = new ArrayList<>();
                    titles.add("检验检查");
                    titles.add("门诊病历");
                    titles.add("住院病历");
                    titles.add("处方记录");
                    List<View> v = new ArrayList<>();
                    LayoutInflater inflater = getLayoutInflater();
                    View view = inflater.inflate(R.layout.item_healthmanager_medical_inpection_records_item, null, false);

                    TextView tv_name = view.findViewById(R.id.tv_name);
                    TextView tv_name_bottom = view.findViewById(R.id.tv_name_bottom);
                    TextView tv_time = view.findViewById(R.id.tv_time);
                    TextView tv_time_bottom = view.findViewById(R.id.tv_time_bottom);
                    ImageView iv = view.findViewById(R.id.iv);
                    TextView tv_center = view.findViewById(R.id.tv_center);
                    ImageView iv_bottom = view.findViewById(R.id.iv_bottom);
                    TextView tv_center_bottom = view.findViewById(R.id.tv_center_bottom);
                    TextView tv_empty = view.findViewById(R.id.tv_empty);
                    // With at least one inspection, the top slot shows the name, date and
                    // hospital, plus an icon chosen by category code. A code outside the five
                    // known ones leaves the icon as inflated. With no inspections, only the empty
                    // text is shown.
                    if (item.getmInspectionBeanList().size() > 0) {
                        tv_name.setText(item.getmInspectionBeanList().get(0).getName());
                        tv_time.setText(item.getmInspectionBeanList().get(0).getCheckDate());
                        if ("fttcy".equals(item.getmInspectionBeanList().get(0).getCategoryCode())) {
                            iv.setImageResource(R.drawable.icon_jkgl_fttcy);
                        } else if ("jc".equals(item.getmInspectionBeanList().get(0).getCategoryCode())) {
                            iv.setImageResource(R.drawable.icon_jkgl_jc);
                        } else if ("nyjc".equals(item.getmInspectionBeanList().get(0).getCategoryCode())) {
                            iv.setImageResource(R.drawable.icon_jkgl_nyjc);
                        } else if ("shjjc".equals(item.getmInspectionBeanList().get(0).getCategoryCode())) {
                            iv.setImageResource(R.drawable.icon_jkgl_shjjc);
                        } else if ("xyjc".equals(item.getmInspectionBeanList().get(0).getCategoryCode())) {
                            iv.setImageResource(R.drawable.icon_jkgl_xyjc);
                        }
                        iv.setVisibility(View.VISIBLE);
                        tv_center.setVisibility(View.VISIBLE);
                        tv_center.setText(item.getmInspectionBeanList().get(0).getHospitalName());
                        tv_empty.setVisibility(View.GONE);
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        tv_empty.setText("暂无记录");
                    }

                    //第二条
                    if (item.getmInspectionBeanList().size() > 1) {
                        // The bottom slot is filled only when a second inspection exists. With a
                        // single entry it keeps the inflated layout's contents.
                        tv_name_bottom.setText(item.getmInspectionBeanList().get(1).getName());
                        tv_time_bottom.setText(item.getmInspectionBeanList().get(1).getCheckDate());
                        iv_bottom.setVisibility(View.VISIBLE);
                        tv_center_bottom.setVisibility(View.VISIBLE);
                        tv_center_bottom.setText(item.getmInspectionBeanList().get(1).getHospitalName());
                        if ("fttcy".equals(item.getmInspectionBeanList().get(1).getCategoryCode())) {
                            iv_bottom.setImageResource(R.drawable.icon_jkgl_fttcy);
                        } else if ("jc".equals(item.getmInspectionBeanList().get(1).getCategoryCode())) {
                            iv_bottom.setImageResource(R.drawable.icon_jkgl_jc);
                        } else if ("nyjc".equals(item.getmInspectionBeanList().get(1).getCategoryCode())) {
                            iv_bottom.setImageResource(R.drawable.icon_jkgl_nyjc);
                        } else if ("shjjc".equals(item.getmInspectionBeanList().get(1).getCategoryCode())) {
                            iv_bottom.setImageResource(R.drawable.icon_jkgl_shjjc);
                        } else if ("xyjc".equals(item.getmInspectionBeanList().get(1).getCategoryCode())) {
                            iv_bottom.setImageResource(R.drawable.icon_jkgl_xyjc);
                        }
                    }
                    v.add(view);
                    // The outpatient, inpatient and prescription pages share one layout and show
                    // the hospital name with a visit or prescription date. Unlike the inspection
                    // page, they have no icons.
                    View view1 = inflater.inflate(R.layout.item_healthmanager_medical_records_item, null, false);

                    TextView tv_name1 = view1.findViewById(R.id.tv_name);
                    TextView tv_name_bottom1 = view1.findViewById(R.id.tv_name_bottom);
                    TextView tv_time1 = view1.findViewById(R.id.tv_time);
                    TextView tv_time_bottom1 = view1.findViewById(R.id.tv_time_bottom);
                    TextView tv_empty1 = view1.findViewById(R.id.tv_empty);
                    // The same top-slot and bottom-slot rule applies: the empty text hides once
                    // there is one entry, and the bottom slot fills only when there are two.
                    if (item.getOutpatientList().size() > 0) {
                        tv_name1.setText(item.getOutpatientList().get(0).getHospitalName());
                        tv_time1.setText(item.getOutpatientList().get(0).getVisitDate());
                        tv_empty1.setVisibility(View.GONE);
                    } else {
                        tv_empty1.setVisibility(View.VISIBLE);
                        tv_empty1.setText("暂无记录");
                    }

                    //第二条
                    if (item.getOutpatientList().size() > 1) {
                        tv_name_bottom1.setText(item.getOutpatientList().get(1).getHospitalName());
                        tv_time_bottom1.setText(item.getOutpatientList().get(1).getVisitDate());
                    }
                    v.add(view1);
                    View view2 = inflater.inflate(R.layout.item_healthmanager_medical_records_item, null, false);

                    TextView tv_name2 = view2.findViewById(R.id.tv_name);
                    TextView tv_name_bottom2 = view2.findViewById(R.id.tv_name_bottom);
                    TextView tv_time2 = view2.findViewById(R.id.tv_time);
                    TextView tv_time_bottom2 = view2.findViewById(R.id.tv_time_bottom);
                    TextView tv_empty2 = view2.findViewById(R.id.tv_empty);
                    if (item.getBehospitalizedList().size() > 0) {
                        tv_name2.setText(item.getBehospitalizedList().get(0).getHospitalName());
                        tv_time2.setText(item.getBehospitalizedList().get(0).getVisitDate());
                        tv_empty2.setVisibility(View.GONE);
                    } else {
                        tv_empty2.setVisibility(View.VISIBLE);
                        tv_empty2.setText("暂无记录");
                    }

                    //第二条
                    if (item.getBehospitalizedList().size() > 1) {
                        tv_name_bottom2.setText(item.getBehospitalizedList().get(1).getHospitalName());
                        tv_time_bottom2.setText(item.getBehospitalizedList().get(1).getVisitDate());
                    }
                    v.add(view2);


                    View view3 = inflater.inflate(R.layout.item_healthmanager_medical_records_item, null, false);
                    TextView tv_name3 = view3.findViewById(R.id.tv_name);
                    TextView tv_name_bottom3 = view3.findViewById(R.id.tv_name_bottom);
                    TextView tv_time3 = view3.findViewById(R.id.tv_time);
                    TextView tv_time_bottom3 = view3.findViewById(R.id.tv_time_bottom);
                    TextView tv_empty3 = view3.findViewById(R.id.tv_empty);
                    // Prescriptions show getPrescribeDate where the visit pages show getVisitDate.
                    if (item.getmPrescriptionBean().size() > 0) {
                        tv_name3.setText(item.getmPrescriptionBean().get(0).getHospitalName());
                        tv_time3.setText(item.getmPrescriptionBean().get(0).getPrescribeDate());
                        tv_empty3.setVisibility(View.GONE);
                    } else {
                        tv_empty3.setVisibility(View.VISIBLE);
                        tv_empty3.setText("暂无记录");
                    }

                    //第二条
                    if (item.getmPrescriptionBean().size() > 1) {
                        tv_name_bottom3.setText(item.getmPrescriptionBean().get(1).getHospitalName());
                        tv_time_bottom3.setText(item.getmPrescriptionBean().get(1).getPrescribeDate());
                    }
                    v.add(view3);

                    ViewListPagerAdapter adapter = new ViewListPagerAdapter(v, titles);
                    // With an offscreen limit of 1, ViewPager keeps one page on each side of the
                    // current page attached.
                    vp.setOffscreenPageLimit(1);
                    vp.setAdapter(adapter);

                    break;
                case HEALTH_URINE_TEST:
                    // A tap on the header runs signForNDF, which fetches a signature before any
                    // page opens, so nothing opens if that request fails.
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            signForNDF();
                        }
                    });
                    break;
                case HEALTH_INFORMATION:
                    // The dialysis files entry is shown only when init stored "true", that is,
                    // when the dialysis records check answered yes.
                    if ("true".equals(item.getIsDisplayPeritonealDialysis())) {
                        helper.setVisible(R.id.rl_peritoneal_dialysis_files, true);
                    } else {
                        helper.setVisible(R.id.rl_peritoneal_dialysis_files, false);
                    }
                    helper.setVisible(R.id.ll_health, true);
                    // Diagnosis states: "1" or "2" mean confirmed, with all detail lines shown.
                    // "0" means pending, shown without the kidney disease line. "-1" means
                    // healthy, with the details and follow-up hidden. Any other value, including
                    // null, hides the whole health block.
                    if ("1".equals(item.getDiagnosisState()) || "2".equals(item.getDiagnosisState())) {
                        helper.setText(R.id.tv_diagnosis_state, "已确诊");
                        helper.setVisible(R.id.tv_treatment_solutions, true);
                        helper.setVisible(R.id.tv_time, true);
                        helper.setVisible(R.id.tv_disease, true);
                        helper.setVisible(R.id.rl_follow_up, true);
                        helper.setVisible(R.id.tv_disease_other, true);
                    } else if ("0".equals(item.getDiagnosisState())) {
                        helper.setText(R.id.tv_diagnosis_state, "待查");
                        helper.setVisible(R.id.tv_treatment_solutions, true);
                        helper.setVisible(R.id.tv_time, true);
                        helper.setVisible(R.id.tv_disease, false);
                        helper.setVisible(R.id.rl_follow_up, true);
                        helper.setVisible(R.id.tv_disease_other, true);
                    } else if ("-1".equals(item.getDiagnosisState())) {
                        helper.setText(R.id.tv_diagnosis_state, "健康");
                        helper.setVisible(R.id.tv_disease, false);
                        helper.setVisible(R.id.tv_treatment_solutions, false);
                        helper.setVisible(R.id.tv_time, false);
                        helper.setVisible(R.id.rl_follow_up, false);
                        helper.setVisible(R.id.tv_disease_other, false);
                    } else {
                        // In this fallback branch the treatment and time lines keep whatever
                        // visibility the view had before.
                        helper.setText(R.id.tv_diagnosis_state, "");
                        helper.setVisible(R.id.ll_health, false);
                        helper.setVisible(R.id.tv_disease, false);
                        helper.setVisible(R.id.rl_follow_up, false);
                        helper.setVisible(R.id.tv_disease_other, true);
                    }

                    View tv_medical_click = helper.getView(R.id.tv_medical_click);
                    helper.getView(R.id.tv_follow_up).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // myDoctorId is stored as a comma-separated string, and its first part
                            // becomes doctorUserId: "a,b" gives "a". An empty preference sends an
                            // empty doctorUserId.
                            String myDoctorId = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.myDoctorId, "");
                            String doctorUserId = "";
                            if (!TextUtils.isEmpty(myDoctorId)) {
                                try {
                                    doctorUserId = myDoctorId.split(",")[0];
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                            Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/followUpRecord/followUpNewList/followUpNewAllList.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&doctorUserId=" + doctorUserId);
                            startActivity(intent);
                        }
                    });
                    // The dialysis files page is opened in MyOrderPayWebActivity, like the
                    // follow-up page, while the record and information pages use
                    // HealthManagerWebActivity.
                    helper.getView(R.id.rl_peritoneal_dialysis_files).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String pdUrl = "https://app.patient-health.example/stw-web/mobile/followUpPD/pdFiles/pdFilesDocCheck.html?&secretKey=" + secretKey + "&tokenId=" + tokenId + "&patientId=" + patientId;
                            Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                            intent.putExtra("url", pdUrl);
                            startActivity(intent);
                        }
                    });

                    // The disease area and the info area open the same health information page.
                    View rl_disease = helper.getView(R.id.rl_disease);
                    View rl_info = helper.getView(R.id.rl_info);
                    tv_medical_click.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    rl_disease.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/healthInfo/healthInfo.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    rl_info.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/healthInfo/healthInfo.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    // A missing value shows a dash after the label instead of leaving the label
                    // empty.
                    if (!TextUtils.isEmpty(item.getDiagnosisOther())) {
                        helper.setText(R.id.tv_disease_other, "其他疾病：" + item.getDiagnosisOther());
                    } else {
                        helper.setText(R.id.tv_disease_other, "其他疾病：-");
                    }

                    if (!TextUtils.isEmpty(item.getDiagnosisname())) {
                        helper.setText(R.id.tv_disease, "肾脏疾病：" + item.getDiagnosisname());
                    } else {
                        helper.setText(R.id.tv_disease, "肾脏疾病：-");
                    }
                    if (!TextUtils.isEmpty(item.getDiagnoseDate())) {
                        helper.setText(R.id.tv_time, "肾脏病确诊时间：" + item.getDiagnoseDate());
                    } else {
                        helper.setText(R.id.tv_time, "肾脏病确诊时间：-");
                    }
                    // Treatment codes map to fixed labels: "1" drug treatment, "2" peritoneal
                    // dialysis, "3" hemodialysis, "4" kidney transplant, "5" stem cell therapy,
                    // "6" stem cell transplant, "0" not yet determined. Any other value, including
                    // null, leaves only the label prefix.
                    if ("1".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：药物治疗");
                    } else if ("2".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：腹膜透析");
                    } else if ("3".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：血液透析");
                    } else if ("4".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：肾移植");
                    } else if ("5".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：干细胞治疗");
                    } else if ("6".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：干细胞移植");
                    } else if ("0".equals(item.getTreatmentMethod())) {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：暂未确定");
                    } else {
                        helper.setText(R.id.tv_treatment_solutions, "当前治疗方法：");
                    }
                    break;
                case TITLR_DISEASE:
                    // The diary row reads the fragment's mDiaryTime at bind time rather than data
                    // from its bean.
                    helper.setText(R.id.tv_title_name, "病情日记");
                    if (TextUtils.isEmpty(mDiaryTime)) {
                        helper.setText(R.id.tv_tips, "暂未记录");
                    } else {
                        helper.setText(R.id.tv_tips, "更新于" + mDiaryTime);
                    }
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With no diary date, the diary page opens without a createdOn
                            // parameter.
                            if (TextUtils.isEmpty(mDiaryTime)) {
                                Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/diseaseDiary/diseaseDiary.html" +
                                        "?tokenId=" + tokenId + "&secretKey=" + secretKey
                                        + "&patientId=" + patientId + "&patientUserId=" + userId);
                                startActivity(intent);
                            } else {
                                // The page gets createdOn only when the last entry is today, as
                                // returned by DateUtil.getCurrentDateNew(). This is an exact
                                // string match, so both dates must use the same format; otherwise
                                // the page opens without createdOn.
                                if (mDiaryTime.equals(DateUtil.getCurrentDateNew())) {
                                    Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                                    intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/diseaseDiary/diseaseDiary.html" +
                                            "?tokenId=" + tokenId + "&secretKey=" + secretKey
                                            + "&patientId=" + patientId + "&createdOn=" + mDiaryTime + "&patientUserId=" + userId);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                                    intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/diseaseDiary/diseaseDiary.html" +
                                            "?tokenId=" + tokenId + "&secretKey=" + secretKey
                                            + "&patientId=" + patientId + "&patientUserId=" + userId);
                                    startActivity(intent);
                                }

                            }
                        }
                    });
                    break;
                case TITLE_REC:
                    try {
                        // Shows the month and day parts of createdOn. Splitting a "YYYY-MM-DD"
                        // value on dashes gives three parts, and parts 1 and 2 are joined back as
                        // "MM-DD". A value with fewer than three parts throws, the exception is
                        // caught, and the old text stays.
                        String createdOn = item.getCreatedOn();
                        if (!TextUtils.isEmpty(createdOn)) {
                            String[] split = createdOn.split("-");
                            helper.setText(R.id.time, split[1] + "-" + split[2]);
                        } else {
                            helper.setText(R.id.time, "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A non-empty tip is a server message. It replaces the default text and hides
                    // the next arrow, and the detail click below then does nothing.
                    if (!TextUtils.isEmpty(item.getTips())) {
                        helper.setText(R.id.tips_msg, item.getTips());
                        helper.setVisible(R.id.next, false);
                    } else {
                        helper.setText(R.id.tips_msg, "您最近的健康状况已完成分析，可\n查看健康详情");
                        helper.setVisible(R.id.next, true);
                    }
                    ShadowContainer sc = helper.getView(R.id.sc_top);
                    // Any health type other than "3" shows the screening entry. Type "3" shows the
                    // end-stage risk prediction entry, which is hidden for CKD stage 4 or 5 taken
                    // either from ckd or from the text of ckdName.
                    if (!"3".equals(item.getHealthType())) {
                        helper.setVisible(R.id.sc, true);
                        helper.setText(R.id.sc_tv_title, "肾病智慧筛查");
                        helper.setText(R.id.tv_sc_next, "去筛查");
                        helper.setBackgroundRes(R.id.sc, R.drawable.icon_zhsc_bj);
                    } else {
                        helper.setBackgroundRes(R.id.sc, R.drawable.icon_jkgl_bj);
                        helper.setText(R.id.sc_tv_title, "肾病终末期风险概率预测");
                        helper.setText(R.id.tv_sc_next, "去预测");
                        //慢性肾脏病4、5期不显示预测入口
                        if ("4".equals(ckd) || "5".equals(ckd)) {
                            // The explicit stage code is checked first; the text search on ckdName
                            // is used only when ckd is neither "4" nor "5".
                            helper.setVisible(R.id.sc, false);
                        } else if (TextUtils.isEmpty(ckdName)) {
                            helper.setVisible(R.id.sc, true);
                        } else if (ckdName.contains("慢性肾脏病5期") || ckdName.contains("慢性肾脏病4期")) {
                            helper.setVisible(R.id.sc, false);
                        } else {
                            helper.setVisible(R.id.sc, true);
                        }
                    }
                    // The report analysis page opens only when there is no server message,
                    // matching the arrow that is visible in that case.
                    helper.getView(R.id.rl_health_detail).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (TextUtils.isEmpty(item.getTips())) {
                                String createdOn = item.getCreatedOn();

                                String lastCreatedOn = "";
                                if (!TextUtils.isEmpty(createdOn)) {
                                    // substring(0, 7) keeps the year-month prefix, so "YYYY-MM-DD"
                                    // gives "YYYY-MM", which is sent as initMonth. This needs
                                    // createdOn to have at least seven characters.
                                    lastCreatedOn = createdOn.substring(0, 7);
                                }
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/healthReport/healthReportAnalysis.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&initMonth=" + lastCreatedOn);
                                startActivity(intent);
                            }
                        }
                    });
                    // The entry's target follows the same health type split as its label: the
                    // screening welcome page for non-"3" types and the prediction introduction for
                    // type "3".
                    helper.setOnClickListener(R.id.sc, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!"3".equals(item.getHealthType())) {//非肾病
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/nephroticScreening/welcomeWisdom/welcomeWisdom.html" + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&pageType=healthRecord");
                                startActivity(intent);
                            } else {//肾病
                                Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/riskProbabilityPrediction/introduction.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey
                                        + "&patientId=" + patientId + "&userId=" + userId);
                                startActivity(intent);
                            }

                        }
                    });
                    // The outer shadow container opens the health data page, passing the mobile
                    // number stored in shared preferences.
                    sc.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String mobile = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.Mobile, null);
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/healthData/healthData.html"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&phoneNum=" + mobile);
                            startActivity(intent);

                        }
                    });
                    break;
                // Generic title row that dispatches on its title text. Each known title opens its
                // own page, and a title that matches none makes the click do nothing.
                case TITLE_OTHER:
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The medication page receives the current time formatted by
                            // DataUtils.getDateTimeFromMillisecond as pageChooseDate, together
                            // with monthOrWeek=month.
                            if ("用药管理".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/medicationRec/medicineRecord.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId + "&monthOrWeek=month" + "&pageChooseDate=" + DataUtils.getDateTimeFromMillisecond(System.currentTimeMillis()));
                                startActivity(intent);
                            } else if ("测量指标".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                                startActivity(intent);
                            } else if ("饮食记录".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/foodrecord/foodrecord.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                                startActivity(intent);
                            } else if ("饮食推荐".equals(item.getTitleName())) {
                                // The diet recommendation page also gets the device id from
                                // DeviceInfo and fixed source, clientType and appCode values of 1.
                                Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/foodSuggestion/calcIndex/calcIndex.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId
                                        + "&source=1&deviceId=" + DeviceInfo.getDeviceId(getContext()) + "&clientType=" + 1 + "&appCode=" + 1);
                                startActivity(intent);
                            } else if ("就医记录".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/stw_new_patient/medicalRecord/medicalRecordPatIndex.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId
                                );
                                startActivity(intent);
                            } else if ("腹透日志".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/dialysisHistory/dialysisHistory.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                                startActivity(intent);
                            } else if ("运动记录".equals(item.getTitleName())) {
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/motionRecord/motionRecord.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&userId=" + userId);
                                startActivity(intent);
                            } else if ("病历档案".equals(item.getTitleName())) {
                                // The record archive title opens the same health data page as the
                                // report card's shadow container, with the stored mobile number.
                                String mobile = SharedPreferencesUtil.getInstance(getActivity()).getString(Constants.Mobile, null);
                                Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                                intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/healthData/healthData.html"
                                        + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&phoneNum=" + mobile);
                                startActivity(intent);
                            }
                            else if("居家尿检".equals(item.getTitleName())){
                                signForNDF();
                            }
                        }
                    });
                    break;
                case TITLR_DIET:
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/foodrecord/foodrecord.html"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    // The progress bars take ints, so each value keeps only the text before its
                    // first dot: "1850.6" becomes 1850.
                    ProgressBar pbHeat = helper.getView(R.id.pb_heat);
                    ProgressBar pbProtein = helper.getView(R.id.pb_protein);
                    try {
                        // All four calls share one try block, so a null or non-numeric value stops
                        // at that call and leaves the remaining bars as they were.
                        pbHeat.setMax(Integer.parseInt(item.getHeartMaxValue().split("\\.")[0]));
                        pbHeat.setProgress(Integer.parseInt(item.getHeartValue().split("\\.")[0]));
                        pbProtein.setMax(Integer.parseInt(item.getProteinMaxValue().split("\\.")[0]));
                        pbProtein.setProgress(Integer.parseInt(item.getProteinValue().split("\\.")[0]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case TITLR_MEAURE:
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/measurementIndicators/addMeasurement.jsp"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    // A new horizontal MeasureAdapter is attached on every bind, over the list
                    // carried by the row's bean.
                    RecyclerView medication_rv = (RecyclerView) helper.getView(R.id.medication_rv);
                    LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                    medication_rv.setLayoutManager(manager);
                    medication_rv.setAdapter(new MeasureAdapter(R.layout.item_healthmanager_mesure_item, item.getMeasureRecBeanList()));
                    break;
                case TITLR_IMA:
                    // Only the image is clickable. It opens the diet recommendation page with the
                    // same parameters as the title-row branch.
                    helper.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), MyOrderPayWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/foodSuggestion/calcIndex/calcIndex.html"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&userId=" + userId
                                    + "&source=1&deviceId=" + DeviceInfo.getDeviceId(getContext()) + "&clientType=" + 1 + "&appCode=" + 1);
                            startActivity(intent);
                        }
                    });
                    break;
                case TITLE_MEDICATION:
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    // The header opens the native custom schedule screen rather than a web page.
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(getActivity(), CustomScheduleActivity.class));
                        }
                    });
                    // The empty hint shows when the list is null or empty. The nested vertical
                    // list is attached in both cases.
                    if (item.getmHealthManagerMedicalRecBean() != null && item.getmHealthManagerMedicalRecBean().size() > 0) {
                        helper.setVisible(R.id.tv_empty, false);
                    } else {
                        helper.setVisible(R.id.tv_empty, true);
                        helper.setText(R.id.tv_empty, "暂无用药计划");
                    }
                    RecyclerView rv = (RecyclerView) helper.getView(R.id.medication_rv);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv.setLayoutManager(linearLayoutManager);
                    // Each entry is bound by MedicationAdapter from the list the row's bean
                    // carries.
                    rv.setAdapter(new MedicationAdapter(R.layout.item_healthmanager_medication_item, item.getmHealthManagerMedicalRecBean()));
                    break;
                case TITLR_SPORT:
                    helper.setText(R.id.tv_title_name, item.getTitleName());
                    helper.setText(R.id.tv_tips, item.getTips());
                    helper.getView(R.id.rl_title).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getContext(), HealthManagerWebActivity.class);
                            intent.putExtra("url", "https://app.patient-health.example/stw-web/mobile/health_management/motionRecord/motionRecord.html"
                                    + "?tokenId=" + tokenId + "&secretKey=" + secretKey + "&patientId=" + patientId + "&patientUserId=" + userId + "&userId=" + userId);
                            startActivity(intent);
                        }
                    });
                    // Same empty rule as the medication card, with its own hint text; the entries
                    // go to ExerciseAdapter.
                    if (item.getmHealthManagerSportList() != null && item.getmHealthManagerSportList().size() > 0) {
                        helper.setVisible(R.id.tv_empty, false);
                    } else {
                        helper.setVisible(R.id.tv_empty, true);
                        helper.setText(R.id.tv_empty, "暂无运动数据");
                    }
                    RecyclerView rv1 = (RecyclerView) helper.getView(R.id.medication_rv);
                    LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rv1.setLayoutManager(linearLayoutManager1);
                    rv1.setAdapter(new ExerciseAdapter(R.layout.item_healthmanager_exercise_item, item.getmHealthManagerSportList()));
                    break;
            }
        }
    }

    /**
     * Binds one medication plan entry with its name, its time and a state shown as text, color and
     * icon.
     */
    public class MedicationAdapter extends BaseQuickAdapter<HealthManagerMedicalRecBean, BaseViewHolder> {

        public MedicationAdapter(int layoutResId, List<HealthManagerMedicalRecBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthManagerMedicalRecBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_time, item.getTime());
            // State "3" counts as taken and uses the gray icon. Every other state, including null,
            // is shown as pending with the other color and the regular icon.
            if ("3".equals(item.getState())) {
                helper.setText(R.id.tv_state, "完成用药");
                // getResources() belongs to the enclosing fragment, so binding needs the fragment
                // to be attached.
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_2ac8c2));
                helper.setImageResource(R.id.iv, R.drawable.icon_jkgl_yygl_sjts_gray);
            } else {
                helper.setText(R.id.tv_state, "待用药");
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_ffac00));
                helper.setImageResource(R.id.iv, R.drawable.icon_jkgl_yygl_sjts);
            }
        }
    }

    /**
     * Binds one exercise entry with its calories, its duration and an icon chosen by item id.
     */
    public class ExerciseAdapter extends BaseQuickAdapter<HealthManagerSportBean, BaseViewHolder> {

        public ExerciseAdapter(int layoutResId, List<HealthManagerSportBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HealthManagerSportBean item) {
            helper.setText(R.id.tv_name, item.getName());
            // The "###.###" pattern prints up to three decimals and drops trailing zeros: 120.5
            // shows as "120.5", 80.0 as "80" and 12.3456 as "12.346". The text is the calories, a
            // kcal label and separator, the duration, then a minutes label.
            DecimalFormat numberFormat = new DecimalFormat("###.###");
            helper.setText(R.id.tv_state, numberFormat.format(item.getTotalCalorie()) + "千卡|" + item.getDuration() + "分钟");

            // Item ids "1" to "37" each select an icon, and "2" and "3" share the same one. Any
            // other id leaves the image as it was.
            if ("1".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_lg);
            } else if ("2".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_sb);
            } else if ("3".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_sb);
            } else if ("4".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_js);
            } else if ("5".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ws);
            } else if ("6".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_xlt);
            } else if ("7".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_dy);
            } else if ("8".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_qg);
            } else if ("9".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_tj);
            } else if ("10".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_xw);
            } else if ("11".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_xyf);
            } else if ("12".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_dmj);
            } else if ("13".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_kc);
            } else if ("14".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ppq);
            } else if ("15".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_hlq);
            } else if ("16".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_gef);
            } else if ("17".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_yj);
            } else if ("18".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_gcw);
            } else if ("19".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_jsc);
            } else if ("20".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_yy);
            } else if ("21".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_lq);
            } else if ("22".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_mp);
            } else if ("23".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ymqsd);
            } else if ("24".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ts);
            } else if ("25".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ss);
            } else if ("26".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_hb);
            } else if ("27".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_yyjs);
            } else if ("28".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ymq);
            } else if ("29".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_ywqz);
            } else if ("30".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_hx);
            } else if ("31".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_tbc);
            } else if ("32".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_fwc);
            } else if ("33".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_plt);
            } else if ("34".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_zq);
            } else if ("35".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_pb);
            } else if ("36".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_hcq);
            } else if ("37".equals(item.getItemId())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_yundongjilu_zxc);
            }
        }
    }

    public class PdLogAdapter extends BaseQuickAdapter<PdLogBean, BaseViewHolder> {

        public PdLogAdapter(int layoutResId, List<PdLogBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdLogBean item) {
        }
    }

    /**
     * Binds one measurement tile with an icon chosen by name, the formatted value and the unit.
     */
    public class MeasureAdapter extends BaseQuickAdapter<MeasureRecBeanNew, BaseViewHolder> {

        public MeasureAdapter(int layoutResId, List<MeasureRecBeanNew> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MeasureRecBeanNew item) {
            // Icons are matched on the Chinese names set in initData. Both the short and the
            // 24-hour urine labels map to the urine icon, and a name with no branch, such as BMI,
            // gets no icon here.
            if ("血压".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_xy);
            } else if ("心率".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_xl);
            } else if ("血糖".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_xt);
            } else if ("体温".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_tw);
            } else if ("尿酸".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_ns);
            } else if ("24小时尿量".equals(item.getName()) || "尿量".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_nl);
            } else if ("饮水量".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_ysl);
            } else if ("体重".equals(item.getName())) {
                helper.setImageResource(R.id.iv, R.drawable.icon_celiangzhibiao_tz);
            }
            try {
                DecimalFormat numberFormat = new DecimalFormat("###.###");
                // A positive second value means a two-part reading and prints as second/first:
                // measureValue 80 with measureValue2 120 gives "120/80". Otherwise a value of zero
                // or below prints "--".
                if (item.getMeasureValue2() > 0) {
                    helper.setText(R.id.tv_value, numberFormat.format(item.getMeasureValue2()) + "/" + numberFormat.format(item.getMeasureValue()));
                } else {
                    if (item.getMeasureValue() <= 0) {
                        helper.setText(R.id.tv_value, "--");
                    } else {
                        helper.setText(R.id.tv_value, "" + numberFormat.format(item.getMeasureValue()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The longer 24-hour urine label is shortened for display; every other name is shown
            // as given.
            if ("24小时尿量".equals(item.getName())) {
                helper.setText(R.id.name, "尿量");
            } else {
                helper.setText(R.id.name, item.getName());
            }

            // The unit comes from the value initData set for each tile, such as mmHg for blood
            // pressure.
            helper.setText(R.id.tv_unit, item.getUnit());
        }
    }
}
