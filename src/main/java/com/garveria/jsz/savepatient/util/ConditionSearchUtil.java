/*
 * Backs the doctor and nurse filter screens with network lookups through ServiceServletProxy. The
 * list loaders return a list object at once and fill it in an asynchronous callback, so the page
 * must keep that reference and read it only after the matching handler message arrives. The doctor
 * and nurse sides share requestList for option lists, and search plus finishWithResult for the
 * final query. Their public entry points differ only in endpoint, in the key name for the type or
 * field, and in the no-result text. Only the city loader writes into an object the caller already
 * holds.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;
import com.garveria.jsz.savepatient.entity.FindDoctorRecommendData;
import com.garveria.jsz.savepatient.im.SearchDoctorSerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生/找护师的条件筛选页(ConditionSearchActivity、ConditionSearchNurseActivity)用的数据：
 * <p>
 * load* / request* 先返回一个空列表，向后台要到数据后填进这个列表，再给页面的 handler 发消息：
 * 10000 省份、10002 城市、10003 该省没有城市、10006 疾病类型或专业、10008 职称。
 * <p>
 * save* / submit* 按选好的全部条件查询医生(护师)，把条件和结果交回打开筛选页的页面并关掉筛选页：
 * 结果里有 regionCode、hospitalCode、typeCode(找护师为 expertFieldCodeList)、jobTitleCode、
 * cityUnlimited、showData(要显示在这一项上的名称)，以及 searchData(查到的医生列表)或
 * noData(没查到时的提示)。
 */
public class ConditionSearchUtil {

    /**
     * Message codes sent to the page's handler. TYPES_LOADED is shared by illness types and nurse
     * expert fields, and JOB_TITLES_LOADED by both job title requests, so the what code alone does
     * not tell those replies apart.
     */
    private static final int PROVINCES_LOADED = 10000;
    private static final int CITIES_LOADED = 10002;
    private static final int NO_CITIES = 10003;
    private static final int TYPES_LOADED = 10006;
    private static final int JOB_TITLES_LOADED = 10008;

    /**
     * Put into the result as noData when a query finds nothing or fails; the nurse search uses the
     * shorter NO_NURSE.
     */
    private static final String NO_DOCTOR = "没有找到符合条件的医生/护师/医疗团队，请您换个条件查询！";
    private static final String NO_NURSE = "没有找到符合条件的护师";

    // ---------------- 找医生 ----------------

    public static ArrayList<SearchDCCommonBean> loadProvinces(Context context, Handler handler) {
        // Provinces are requested with no parameters object.
        return requestList("module=STW&action=Province&method=getAllProvinceNoToken", null, handler, PROVINCES_LOADED);
    }

    /**
     * 请求这个省的城市，填进 province 的城市列表后发 10002；没有城市时发 10003
     *
     * @return 传入的省份(城市列表稍后填好)
     */
    public static SearchDCCommonBean loadCities(Context context, final Handler handler, final SearchDCCommonBean province) {
        // The list is created on first use so the callbacks can clear and refill it in place, and
        // the page sees the cities through the province it already holds.
        if (province.getCityList() == null) {
            province.setCityList(new ArrayList<SearchDCCommonBean>());
        }
        // The province code itself is the request parameter.
        ServiceServletProxy.getDefault().request("module=STW&action=Province&method=getCityByProvinceCodeNoToken",
                province.getProvinceCode(), null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
                    @Override
                    public void success(SearchDCCommonBean[] cities) {
                        List<SearchDCCommonBean> cityList = province.getCityList();
                        // Clearing first means a repeated request for the same province replaces
                        // its cities instead of appending duplicates.
                        cityList.clear();
                        if (cities != null) {
                            for (SearchDCCommonBean city : cities) {
                                cityList.add(city);
                            }
                        }
                        handler.sendEmptyMessage(cityList.isEmpty() ? NO_CITIES : CITIES_LOADED);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // Unlike requestList, an error still notifies the page: a province whose
                        // cities were loaded earlier reports 10002 with the old list, otherwise
                        // 10003.
                        handler.sendEmptyMessage(province.getCityList().isEmpty() ? NO_CITIES : CITIES_LOADED);
                    }
                });
        return province;
    }

    public static ArrayList<SearchDCCommonBean> loadIllnessTypes(Context context, Handler handler) {
        // Illness types are requested with an empty JSON object rather than null.
        return requestList("module=STW&action=Doctor&method=getIllnessTypeNoToken", new JSONObject(), handler, TYPES_LOADED);
    }

    /**
     * 医生的职称
     *
     * @param typeCode 已选的疾病类型(可为 null)
     */
    public static ArrayList<SearchDCCommonBean> loadProfessions(Context context, Handler handler, String typeCode) {
        JSONObject params = new JSONObject();
        params.put("userType", "doctor");
        // The job title request is narrowed by the chosen illness type, under the doctor user
        // type.
        params.put("typeCode", typeCode);
        return requestList("module=STW&action=Doctor&method=getJobTitleNoToken", params, handler, JOB_TITLES_LOADED);
    }

    public static void saveArea(Activity activity, String regionCode, String hospitalCode, String typeCode,
                                String jobTitleCode, String showData, String cityUnlimited) {
        // The four save methods forward the same arguments to searchDoctors, so which one a page
        // calls does not change the query.
        searchDoctors(activity, regionCode, hospitalCode, typeCode, jobTitleCode, showData, cityUnlimited);
    }

    public static void saveHospital(Activity activity, String regionCode, String hospitalCode, String typeCode,
                                    String jobTitleCode, String showData, String cityUnlimited) {
        searchDoctors(activity, regionCode, hospitalCode, typeCode, jobTitleCode, showData, cityUnlimited);
    }

    public static void saveIllness(Activity activity, String regionCode, String hospitalCode, String typeCode,
                                   String jobTitleCode, String showData, String cityUnlimited) {
        searchDoctors(activity, regionCode, hospitalCode, typeCode, jobTitleCode, showData, cityUnlimited);
    }

    public static void saveProfess(Activity activity, String regionCode, String hospitalCode, String typeCode,
                                   String jobTitleCode, String showData, String cityUnlimited) {
        searchDoctors(activity, regionCode, hospitalCode, typeCode, jobTitleCode, showData, cityUnlimited);
    }

    // ---------------- 找护师 ----------------

    public static ArrayList<SearchDCCommonBean> requestProvinces(Context context, Handler handler) {
        // The nurse page reuses the doctor province and city loaders, with the same messages
        // 10000, 10002 and 10003.
        return loadProvinces(context, handler);
    }

    public static SearchDCCommonBean requestCities(Context context, Handler handler, SearchDCCommonBean province) {
        return loadCities(context, handler, province);
    }

    /**
     * 护师的专业
     */
    public static ArrayList<SearchDCCommonBean> requestExpertFields(Context context, Handler handler) {
        // Expert fields reply with 10006, the same code as illness types.
        return requestList("module=STW&action=ExpertField&method=getExpertFieldsNoToken", new JSONObject(), handler, TYPES_LOADED);
    }

    /**
     * @param userType 哪类人员的职称，例如 "nurse"
     */
    public static ArrayList<SearchDCCommonBean> requestJobTitles(Context context, Handler handler, String userType) {
        JSONObject params = new JSONObject();
        params.put("userType", userType);
        // Uses the same endpoint as loadProfessions, but with the caller's user type and no
        // typeCode.
        return requestList("module=STW&action=Doctor&method=getJobTitleNoToken", params, handler, JOB_TITLES_LOADED);
    }

    public static void submitRegion(Activity activity, String regionCode, String hospitalCode, String expertFieldCodeList,
                                    String jobTitleCode, String showData, String cityUnlimited) {
        // The four submit methods all forward the same arguments to searchNurses.
        searchNurses(activity, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
    }

    public static void submitHospital(Activity activity, String regionCode, String hospitalCode, String expertFieldCodeList,
                                      String jobTitleCode, String showData, String cityUnlimited) {
        searchNurses(activity, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
    }

    public static void submitExpertField(Activity activity, String regionCode, String hospitalCode, String expertFieldCodeList,
                                         String jobTitleCode, String showData, String cityUnlimited) {
        searchNurses(activity, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
    }

    public static void submitJobTitle(Activity activity, String regionCode, String hospitalCode, String expertFieldCodeList,
                                      String jobTitleCode, String showData, String cityUnlimited) {
        searchNurses(activity, regionCode, hospitalCode, expertFieldCodeList, jobTitleCode, showData, cityUnlimited);
    }

    // ---------------- 共用 ----------------

    /**
     * 请求一个列表，先返回空列表，数据到了填进去再发 what 消息
     */
    private static ArrayList<SearchDCCommonBean> requestList(String url, Object params, final Handler handler, final int what) {
        // A fresh list is made for each call, and it stays empty until the callback succeeds.
        final ArrayList<SearchDCCommonBean> list = new ArrayList<SearchDCCommonBean>();
        ServiceServletProxy.getDefault().request(url, params, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void success(SearchDCCommonBean[] beans) {
                // A null reply leaves the list empty, but the message is still sent.
                list.clear();
                if (beans != null) {
                    for (SearchDCCommonBean bean : beans) {
                        list.add(bean);
                    }
                }
                handler.sendEmptyMessage(what);
            }

            @Override
            public void error(SystemException e) {
                // Errors are only logged: no message is sent, so the page keeps an empty list and
                // is not told the request ended.
                Log.error(this, e);
            }
        });
        return list;
    }

    private static void searchDoctors(Activity activity, String regionCode, String hospitalCode, String typeCode,
                                      String jobTitleCode, String showData, String cityUnlimited) {
        search(activity, "module=STW&action=Doctor&method=searchDoctorByConditionNoToken", "typeCode", typeCode,
                regionCode, hospitalCode, jobTitleCode, showData, cityUnlimited, NO_DOCTOR);
    }

    private static void searchNurses(Activity activity, String regionCode, String hospitalCode, String expertFieldCodeList,
                                     String jobTitleCode, String showData, String cityUnlimited) {
        search(activity, "module=STW&action=Nurse&method=searchNurseByConditionNoToken", "expertFieldCodeList", expertFieldCodeList,
                regionCode, hospitalCode, jobTitleCode, showData, cityUnlimited, NO_NURSE);
    }

    /**
     * 按条件查询，codeKey 为疾病类型(typeCode)或专业(expertFieldCodeList)的键名；查到或出错都交回结果
     */
    private static void search(final Activity activity, String url, String codeKey, String code, String regionCode,
                               String hospitalCode, String jobTitleCode, String showData, String cityUnlimited,
                               final String noDataText) {
        JSONObject params = new JSONObject();
        params.put("regionCode", regionCode);
        params.put("hospitalCode", hospitalCode);
        // The same key name is used in the request and in the result intent, so the opening page
        // reads the type or field codes back under the name they were sent with.
        params.put(codeKey, code);
        params.put("jobTitleCode", jobTitleCode);
        // The stored user id is sent with the query; it is null when none has been saved.
        params.put("userId", SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null));
        // The result intent is filled before the request, so both callbacks can finish with the
        // chosen conditions even when the query fails.
        final Intent result = new Intent();
        result.putExtra("regionCode", regionCode);
        result.putExtra("hospitalCode", hospitalCode);
        result.putExtra(codeKey, code);
        result.putExtra("jobTitleCode", jobTitleCode);
        result.putExtra("cityUnlimited", cityUnlimited);
        result.putExtra("showData", showData);
        ServiceServletProxy.getDefault().request(url, params, null,
                new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
                    @Override
                    public void success(FindDoctorRecommendData[] found) {
                        finishWithResult(activity, result, found, noDataText);
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // A failed query is reported like an empty one: the page gets RESULT_OK
                        // with noData.
                        finishWithResult(activity, result, null, noDataText);
                    }
                });
    }

    /**
     * 查到结果时放进 searchData，否则放 noData 提示；然后交回结果并关掉筛选页。
     * 筛选页已在关闭时(先到的一次查询已交回结果)不再处理。
     */
    private static void finishWithResult(Activity activity, Intent result, FindDoctorRecommendData[] found, String noDataText) {
        if (activity.isFinishing()) {
            return;
        }
        // Only one of searchData and noData is set, so the opening page can check which extra is
        // present.
        if (found == null || found.length == 0) {
            result.putExtra("noData", noDataText);
        } else {
            ArrayList<SearchDoctorSerInfo> list = new ArrayList<SearchDoctorSerInfo>();
            for (FindDoctorRecommendData data : found) {
                // Each server record is copied field by field into a SearchDoctorSerInfo, in the
                // constructor's argument order.
                list.add(new SearchDoctorSerInfo(data.getUserId(), data.getName(), data.getInstitutionName(), data.getJobTitleName(),
                        data.getExpertField(), data.getPortraitUri(), data.getUserTypeCode(), data.getTeamId(), data.getStaffName(),
                        data.getTeamImageUri()));
            }
            // An ArrayList is not Parcelable, so this uses the Serializable overload of putExtra
            // and the whole list is serialized into the intent.
            result.putExtra("searchData", list);
        }
        // RESULT_OK is set in every case that reaches this line, whether or not anything was
        // found.
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
