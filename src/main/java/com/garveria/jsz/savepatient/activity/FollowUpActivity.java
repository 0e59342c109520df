/*
 * Shows the detail of one follow-up record chosen by the "recId" intent extra. onCreate inflates
 * the layout and binds the views, then initViews sets up the lists and adapters, requests the
 * record detail, and sends two read-marking requests. The detail callback fills the vital-sign
 * texts, using "--" where a value is missing, and shows or hides each section depending on whether
 * its strings are empty. It also parses the nested arrays into bean lists that feed the inner
 * adapter classes. Inspection rows start with a synthetic header bean, and image URLs are appended
 * to the list that is shared with the image adapter.
 */
package com.garveria.jsz.savepatient.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.orhanobut.logger.f;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.FllowMedicationBean;
import com.garveria.jsz.savepatient.bean.FllowUpTypeBean;
import com.garveria.jsz.savepatient.bean.FollowDetailBean;
import com.garveria.jsz.savepatient.bean.FollowUpTcmBean;
import com.garveria.jsz.savepatient.bean.InspectionRecBean;
import com.garveria.jsz.savepatient.bean.InspectionRecLabBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.garveria.jsz.savepatient.util.SharedPreferencesUtil;
import com.garveria.jsz.savepatient.util.StatusBarUtils;
import com.garveria.jsz.savepatient.view.DividerLine;
import com.garveria.jsz.savepatient.view.SaveDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 随访记录详情
 */

public class FollowUpActivity extends AppCompatActivity {
    @InjectView(R.id.iv_title_bar_left)
    ImageView ivTitleBarLeft;
    @InjectView(R.id.tv_title_bar_text)
    TextView tvTitleBarText;
    @InjectView(R.id.tv_title_bar_right)
    TextView tvTitleBarRight;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.text)
    TextView text;
    @InjectView(R.id.textTwo)
    TextView textTwo;

    @InjectView(R.id.life)
    TextView life;
    @InjectView(R.id.inspection_rv)
    RecyclerView inspectionRv;
    @InjectView(R.id.useMedication)
    RecyclerView useMedication;
    @InjectView(R.id.followuptype)
    RecyclerView followuptyperv;
    @InjectView(R.id.detail_tv)
    TextView detailTv;
    @InjectView(R.id.inspection_tv)
    TextView inspectionTv;
    @InjectView(R.id.medication_tv)
    TextView medicationTv;
    @InjectView(R.id.nextTime)
    TextView nextTime;
    @InjectView(R.id.time)
    TextView time;
    @InjectView(R.id.hispaital_tv)
    TextView hispaitalTv;
    @InjectView(R.id.proinfo_rv)
    RecyclerView proinfoRv;
    @InjectView(R.id.height_tv)
    TextView heightTv;
    @InjectView(R.id.weight_tv)
    TextView weightTv;
    @InjectView(R.id.bloodPressure_tv)
    TextView bloodPressureTv;
    @InjectView(R.id.heartRate_tv)
    TextView heartRateTv;
    @InjectView(R.id.temperature_tv)
    TextView temperatureTv;
    @InjectView(R.id.pulse_tv)
    TextView pulseTv;
    @InjectView(R.id.tv)
    TextView tv;
    @InjectView(R.id.image_tv)
    TextView imageTv;
    @InjectView(R.id.imagelist_rv)
    RecyclerView imagelistRv;
    @InjectView(R.id.activity_historical_summary)
    LinearLayout activityHistoricalSummary;
    @InjectView(R.id.hospital_rl)
    RelativeLayout hospitalRl;
    @InjectView(R.id.tv_history)
    TextView tvHistory;
    @InjectView(R.id.medical_time)
    RelativeLayout medicalTime;
    @InjectView(R.id.other_tv)
    TextView otherTv;
    @InjectView(R.id.other_detail_tv)
    TextView otherDetailTv;

    /**
     * Inspection records parsed from the "labCheckItem" array; the inspection section is built
     * only when this list has entries.
     */
    private List<InspectionRecBean> inspectionRecs;
    private List<FllowMedicationBean> medications;
    /**
     * Lab records from "labItem"; they are converted into InspectionRecBean rows and appended
     * after the inspection records.
     */
    private List<InspectionRecLabBean> labRecs;
    /**
     * Rows for the inspection list: one header bean first, then the inspection and lab rows.
     * handleResponse appends to this list and nothing clears it.
     */
    private List<InspectionRecBean> inspectionList = new ArrayList<>();
    private FollowDetailAdapter followDetailAdapter;
    /**
     * Backing list for followDetailAdapter on the three-column proinfoRv grid; the adapter keeps
     * this same instance.
     */
    private List<FollowDetailBean> followDetails = new ArrayList<>();
    /**
     * Non-null exactly while a tip dialog is shown. showTipDialog uses it as a toggle, and the
     * dialog's button resets it to null.
     */
    private SaveDialog saveDialog;
    /**
     * Set from the intent in initViews before any request is made. setReadTime and updateReadTime
     * read this field, so they must run after the assignment.
     */
    private String recId;
    @InjectView(R.id.herbalmedicine_name)
    TextView herbalmedicineName;
    @InjectView(R.id.herbalmedicine_rv)
    RecyclerView herbalmedicineRv;
    private List<String> imageUrls;
    private ImageAdapter imageAdapter;
    /**
     * The same list instance is given to ImageAdapter, which casts it to ArrayList, so it must
     * stay an ArrayList. Adding to it and calling notifyDataSetChanged refreshes the image grid.
     */
    private List<String> imageList = new ArrayList<String>();
    /**
     * 呼吸
     */
    @InjectView(R.id.breathing_tv)
    TextView breathingTv;
    @InjectView(R.id.title_rl)
    RelativeLayout titleRl;
    @InjectView(R.id.textTwo_rl)
    RelativeLayout textTwoRl;
    @InjectView(R.id.nextTime_rl)
    RelativeLayout nextTimeRl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.inject, because inject looks the ids up in
        // the inflated layout. initViews runs last because it uses the injected fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_fllowup);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.inject(this);
        initViews();
    }

    private void initViews() {
        // The right-hand title-bar text is hidden, and the left icon closes the screen.
        tvTitleBarText.setText("随访记录详情");
        tvTitleBarRight.setVisibility(View.GONE);
        ivTitleBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each RecyclerView gets its own LayoutManager instance, because RecyclerView rejects a
        // LayoutManager that is already attached to another list.
        LinearLayoutManager useMedicationManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager followuptypeManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager inspectionManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager herbalmedicineManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager imageManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        followuptyperv.setLayoutManager(followuptypeManager);
        useMedication.setLayoutManager(useMedicationManager);
        inspectionRv.setLayoutManager(inspectionManager);
        herbalmedicineRv.setLayoutManager(herbalmedicineManager);
        // One DividerLine instance is shared as the item decoration of four lists, so a change to
        // its size or color affects all of them.
        DividerLine recyclerLine = new DividerLine(1);
        recyclerLine.setSize(1);
        recyclerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        // Fixed size tells RecyclerView that adapter changes do not alter the list's own
        // dimensions. Disabling nested scrolling stops the list from taking part in nested
        // scrolling with its parents.
        useMedication.setHasFixedSize(true);
        useMedication.setNestedScrollingEnabled(false);
        useMedication.addItemDecoration(recyclerLine);
        followuptyperv.setHasFixedSize(true);
        followuptyperv.setNestedScrollingEnabled(false);
        followuptyperv.addItemDecoration(recyclerLine);
        inspectionRv.addItemDecoration(recyclerLine);
        inspectionRv.setHasFixedSize(true);
        inspectionRv.setNestedScrollingEnabled(false);
        herbalmedicineRv.addItemDecoration(recyclerLine);
        herbalmedicineRv.setHasFixedSize(true);
        herbalmedicineRv.setNestedScrollingEnabled(false);

        // Three columns: item n goes to column n % 3, so five items fill one full row and two
        // cells of the next.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        proinfoRv.setLayoutManager(gridLayoutManager);
        proinfoRv.setHasFixedSize(true);
        proinfoRv.setNestedScrollingEnabled(false);
        followDetailAdapter = new FollowDetailAdapter(R.layout.item_fllowupdetail, followDetails);
        proinfoRv.setAdapter(followDetailAdapter);

        GridLayoutManager imageManageer = new GridLayoutManager(this, 3);
        imagelistRv.setLayoutManager(imageManageer);
        imagelistRv.setHasFixedSize(true);
        // The adapter is attached with an empty list now; the detail callback later fills that
        // same list instead of setting a new adapter.
        imageAdapter = new ImageAdapter(R.layout.item_image, imageList);
        imagelistRv.setAdapter(imageAdapter);

        // The value is passed on as-is, null included, when the extra is missing.
        recId = getIntent().getStringExtra("recId");
        loadFollowUpDetail(recId);

        // Both read-marking requests are sent straight away without waiting for the detail
        // response, so the three responses can arrive in any order.
        setReadTime();
        updateReadTime();

    }

    //查询随访记录详情
    private void loadFollowUpDetail(String patientFollowUpRecId) {
        // Each stored value falls back to null. A null token is concatenated into the method
        // string as the text "null".
        String patientId = SharedPreferencesUtil.getInstance(this).getString(Constants.PatientId, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("recId", patientFollowUpRecId);
        params.put("patientId",patientId);
        // The module, action and method are chosen by this query-style string, and the token is
        // appended to its end; the JSON params carry the record and patient ids.
        String methodString = "module=STW&action=FollowUpDoseRec&method=getFollowUpDoseDetail&token=" + tokenId;

        ServiceServletProxy.getDefault().request(methodString, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            // Does nothing when the result is null or an empty object, so the views keep their
            // layout defaults.
            private void handleResponse(JSONObject jsonRecord) {
                f.e(JSON.toJSONString(jsonRecord));
                if(jsonRecord!=null&&jsonRecord.size()>0){
                    String chiefComplaint = jsonRecord.getString("chiefComplaint");//主诉内容
                    String additionalNotes = jsonRecord.getString("additionalNotes");
                    String kidneyDiseasesSymptom = jsonRecord.getString("kidneyDiseasesSymptom");//肾疾病症状
                    String nextFollowUpDate = jsonRecord.getString("nextFollowUpDate");//下次随访时间
                    String folowUpTime = jsonRecord.getString("followDate");//复查时间
                    String hospitalName = jsonRecord.getString("hospitalName");//复查医院名称
                    String height = jsonRecord.getString("height");//身高
                    String weight = jsonRecord.getString("weight");//体重
                    String respiration = jsonRecord.getString("respiration");//呼吸
                    String bloodPressure = jsonRecord.getString("bloodPressure");//血压
                    String heartRate = jsonRecord.getString("heartRate");//心率
                    String temperature = jsonRecord.getString("temperature");//体温
                    String pulse = jsonRecord.getString("pulse");//脉搏
                    // getString yields null for an absent key, and only null switches to the
                    // placeholder. For example, height "170" gives "身高 170cm", a missing height
                    // gives "身高 --cm", and an empty string gives "身高 cm". The six values after it
                    // follow the same pattern with their own units.
                    if(height!=null){
                        heightTv.setText("身高 "+height+"cm");
                    }else {
                        heightTv.setText("身高 --cm");
                    }
                    if(respiration!=null){
                        breathingTv.setText("呼吸 "+respiration+"次/分");
                    }else {
                        breathingTv.setText("呼吸 --次/分");
                    }
                    if(weight!=null){
                        weightTv.setText("体重 "+weight+"kg");
                    }else {
                        weightTv.setText("体重 --kg");
                    }
                    if(bloodPressure!=null){
                        bloodPressureTv.setText("血压 "+bloodPressure+"mmHg");
                    }else {
                        bloodPressureTv.setText("血压 --mmHg");
                    }
                    if(heartRate!=null){
                        heartRateTv.setText("心率 "+heartRate+"次/分");
                    }else {
                        heartRateTv.setText("心率 --次/分");
                    }
                    if(temperature!=null){
                        temperatureTv.setText("体温 "+temperature+"℃");
                    }else {
                        temperatureTv.setText("体温 --℃");
                    }
                    if(pulse!=null){
                        pulseTv.setText("脉搏 "+pulse+"次/分");
                    }else {
                        pulseTv.setText("脉搏 --次/分");
                    }


                    // The date and hospital name are set without a check, so a missing key leaves
                    // these texts empty.
                    time.setText(folowUpTime);
                    hispaitalTv.setText(hospitalName);

                    // The label and body of the additional notes are shown or hidden together.
                    if(!TextUtils.isEmpty(additionalNotes)){
                        otherDetailTv.setText(additionalNotes);
                        otherDetailTv.setVisibility(View.VISIBLE);
                        otherTv.setVisibility(View.VISIBLE);
                    }else {
                        otherDetailTv.setVisibility(View.GONE);
                        otherTv.setVisibility(View.GONE);
                    }

                    // The section heading is hidden only when both texts are empty; each row below
                    // is toggled on its own. For example, a complaint "x" with an empty symptom
                    // shows the heading and titleRl and hides textTwoRl.
                    if(TextUtils.isEmpty(chiefComplaint)&&TextUtils.isEmpty(kidneyDiseasesSymptom)){
                        detailTv.setVisibility(View.GONE);
                    }else{
                        detailTv.setVisibility(View.VISIBLE);
                    }

                    if(TextUtils.isEmpty(chiefComplaint)){
                        titleRl.setVisibility(View.GONE);
                    }else {
                        titleRl.setVisibility(View.VISIBLE);
                        text.setText(chiefComplaint);
                    }

                    if(TextUtils.isEmpty(kidneyDiseasesSymptom)){
                        textTwoRl.setVisibility(View.GONE);
                    }else {
                        textTwoRl.setVisibility(View.VISIBLE);
                        textTwo.setText(kidneyDiseasesSymptom);
                    }

                    if(!TextUtils.isEmpty(nextFollowUpDate)){
                        nextTimeRl.setVisibility(View.VISIBLE);
                        nextTime.setText(nextFollowUpDate);
                    }else {
                        nextTimeRl.setVisibility(View.GONE);
                    }


                    // Each array is serialized back to a string and parsed into a typed bean list.
                    // The null and size checks below cover arrays that are absent from the
                    // response.
                    JSONArray jsonRecordMedications = jsonRecord.getJSONArray("doseRec");
                    JSONArray jsonRecordInspection = jsonRecord.getJSONArray("labCheckItem");
                    JSONArray jsonRecordLabCheck = jsonRecord.getJSONArray("labItem");
                    JSONArray jsonImages = jsonRecord.getJSONArray("images");
                    JSONArray jsonTcms = jsonRecord.getJSONArray("tcmRec");
                    JSONArray jsonFollowUpType = jsonRecord.getJSONArray("customArray");
                    medications = JSON.parseArray(JSON.toJSONString(jsonRecordMedications), FllowMedicationBean.class);
                    inspectionRecs = JSON.parseArray(JSON.toJSONString(jsonRecordInspection), InspectionRecBean.class);
                    labRecs = JSON.parseArray(JSON.toJSONString(jsonRecordLabCheck),InspectionRecLabBean.class);
                    List<FollowUpTcmBean> followUpTcms = JSON.parseArray(JSON.toJSONString(jsonTcms),FollowUpTcmBean.class);
                    List<FllowUpTypeBean> fllowUpTypeBeans = JSON.parseArray(JSON.toJSONString(jsonFollowUpType),FllowUpTypeBean.class);
                    //followuptype
                    if (fllowUpTypeBeans != null && fllowUpTypeBeans.size() > 0) {
                        FollowUpTypeAdapter followUpTypeAdapter = new FollowUpTypeAdapter(R.layout.item_followuptype, fllowUpTypeBeans);
                        followuptyperv.setAdapter(followUpTypeAdapter);
                    }
                    //用药 使用单位
                    if (medications != null && medications.size() > 0) {
                        MedicationAdapter medicationAdapter = new MedicationAdapter(R.layout.item_fllowmedication, medications);
                        useMedication.setAdapter(medicationAdapter);
                    }
                    imageUrls = JSON.parseArray(JSON.toJSONString(jsonImages), String.class);
                    // The heading is hidden only for a list that is present but empty; a null list
                    // leaves it visible. The medication heading below is handled the same way.
                    if(inspectionRecs!=null&&inspectionRecs.size()<=0){
                        inspectionTv.setVisibility(View.GONE);
                    }
                    if(medications!=null&&medications.size()<=0){
                        medicationTv.setVisibility(View.GONE);
                    }
                    // This header row supplies the column titles and always sits at position 0.
                    // InspectionAdapter relies on that position for its header coloring.
                    InspectionRecBean titleBean=new InspectionRecBean();
                    titleBean.setName("项目");
                    titleBean.setReferenceValues("参考范围");
                    titleBean.setTestResult("结果");
                    titleBean.setUnit("单位");
                    inspectionList.add(titleBean);
                    // Lab rows are appended only when there is at least one inspection record, and
                    // the adapter is attached only in that case. For example, 2 inspections and 3
                    // labs give 6 rows including the header, while 0 inspections with 3 labs show
                    // nothing.
                    if (inspectionRecs != null && inspectionRecs.size() > 0) {
                        for(int i=0;i<inspectionRecs.size();i++){
                            inspectionList.add(inspectionRecs.get(i));
                        }
                        for(int i=0;labRecs!=null&&i<labRecs.size();i++){
                            InspectionRecBean inspectionBean=new InspectionRecBean();
                            InspectionRecLabBean recLabBean = labRecs.get(i);
                            inspectionBean.setName(recLabBean.getName());
                            inspectionBean.setReferenceValues(recLabBean.getReferenceValues());
                            // The lab bean's examinationResult goes into testResult, so lab rows
                            // show their result in the same column as inspection rows.
                            inspectionBean.setTestResult(recLabBean.getExaminationResult());
                            inspectionBean.setUnit(recLabBean.getUnit());
                            inspectionList.add(inspectionBean);
                        }

                        InspectionAdapter inspectionAdapter = new InspectionAdapter(R.layout.item_fllowinspection, inspectionList);
                        inspectionRv.setAdapter(inspectionAdapter);
                    }
                    //用药 使用单位
                    if (medications != null && medications.size() > 0) {
                        MedicationAdapter medicationAdapter = new MedicationAdapter(R.layout.item_fllowmedication, medications);
                        useMedication.setAdapter(medicationAdapter);
                    }
                    //中成药
                    if (followUpTcms != null && followUpTcms.size() > 0) {
                        HerbalMedicineAdapter herbalMedicineAdapter = new HerbalMedicineAdapter(R.layout.item_herbalmedicine, followUpTcms);
                        herbalmedicineRv.setAdapter(herbalMedicineAdapter);
                        herbalmedicineName.setVisibility(View.VISIBLE);
                    }else {
                        herbalmedicineName.setVisibility(View.GONE);
                    }

                    //随访图片
                    if (imageUrls != null && imageUrls.size() > 0) {
                        imageList.addAll(imageUrls);
                        imageAdapter.notifyDataSetChanged();
                        imageTv.setVisibility(View.VISIBLE);
                    }else {
                        imageTv.setVisibility(View.GONE);
                    }

                }

            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged; the screen keeps whatever state it had.
                f.e(exception.getMessage().toString());
            }
        });
    }

    /**
     * Shows one FllowUpTypeBean per row. The library calls convert with an untyped item, which is
     * cast to the bean and passed on to convertType.
     */
    public class FollowUpTypeAdapter extends BaseQuickAdapter {
        public FollowUpTypeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            FllowUpTypeBean fllowUpTypeBean = (FllowUpTypeBean) item;
            FollowUpTypeAdapter.this.convertType(helper, fllowUpTypeBean);
        }

        protected void convertType(BaseViewHolder helper, FllowUpTypeBean fllowUpTypeBean) {
            helper.setText(R.id.title, fllowUpTypeBean.getItemName());
            helper.setText(R.id.content, fllowUpTypeBean.getItemContent());
        }
    }

    /**
     * Grid cell adapter over followDetails. Each cell shows the bean's name and text joined by one
     * space; for example, name "A" and text "B" give "A B", and a null part appears as "null".
     */
    public class FollowDetailAdapter extends BaseQuickAdapter {
        public FollowDetailAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            FollowDetailBean followDetailBean = (FollowDetailBean) item;
            FollowDetailAdapter.this.convertDetail(helper, followDetailBean);
        }

        protected void convertDetail(BaseViewHolder helper, FollowDetailBean followDetailBean) {
            String name = followDetailBean.getName();
            String text = followDetailBean.getText();
            helper.setText(R.id.text, name + " " + text);
        }
    }

    /**
     * Renders the inspection table rows from inspectionList. Row 0 is expected to be the header
     * bean added in handleResponse.
     */
    public class InspectionAdapter extends BaseQuickAdapter {
        public InspectionAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            InspectionRecBean inspectionRecBean = (InspectionRecBean) item;
            InspectionAdapter.this.convertInspection(helper, inspectionRecBean);
        }

        protected void convertInspection(BaseViewHolder helper, InspectionRecBean inspectionRecBean) {
            // the first row is the header
            if(helper.getPosition()==0){
                // Both branches set all four colors because view holders are recycled. Without the
                // else branch, a holder first used for the header would keep black text when it is
                // reused for a data row.
                helper.setTextColor(R.id.name,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.res,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.testResult,getResources().getColor(R.color.black));
                helper.setTextColor(R.id.unit,getResources().getColor(R.color.black));
            }else {
                helper.setTextColor(R.id.name,getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.res, getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.testResult,getResources().getColor(R.color.inpection));
                helper.setTextColor(R.id.unit,getResources().getColor(R.color.inpection));
            }
            helper.setText(R.id.name,inspectionRecBean.getName());
            // Every row is clickable, including the header, which then shows its own column
            // titles. Empty fields become "". For example, name "Hb", result "120", range
            // "115-150" and unit "g/L" give "项目：Hb 结果：120 参考范围：115-150 单位：g/L".
            helper.setOnClickListener(R.id.rl, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String name=TextUtils.isEmpty(inspectionRecBean.getName())?"":inspectionRecBean.getName();
                    String testResult=TextUtils.isEmpty(inspectionRecBean.getTestResult())?"":inspectionRecBean.getTestResult();
                    String referenceValues=TextUtils.isEmpty(inspectionRecBean.getReferenceValues())?"":inspectionRecBean.getReferenceValues();
                    String unit=TextUtils.isEmpty(inspectionRecBean.getUnit())?"":inspectionRecBean.getUnit();
                    String str="项目："+name+" "+"结果："+testResult+" "+"参考范围："+referenceValues+" "+"单位："+unit;
                    showTipDialog(str);
                }
            });
            // The res view gets the test result and the testResult view gets the reference values.
            // On the header row this puts "结果" and "参考范围" in those same views, so headings and
            // data line up.
            helper.setText(R.id.res, inspectionRecBean.getTestResult());
            helper.setText(R.id.testResult,inspectionRecBean.getReferenceValues());
            helper.setText(R.id.unit, inspectionRecBean.getUnit());
        }
    }

    /**
     * One row per FllowMedicationBean; convert casts the untyped item and delegates to
     * convertMedication.
     */
    public class MedicationAdapter extends BaseQuickAdapter {
        public MedicationAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            FllowMedicationBean medicationBean = (FllowMedicationBean) item;
            MedicationAdapter.this.convertMedication(helper, medicationBean);
        }

        protected void convertMedication(BaseViewHolder helper, FllowMedicationBean medicationBean) {
            helper.setText(R.id.name, medicationBean.getMedicineName());
            String puName = medicationBean.getPuname();
            String duName = medicationBean.getDuname();
            // Empty or null unit names are replaced with "" so they do not print as "null" in the
            // strings built below.
            puName = TextUtils.isEmpty(puName) ? "" : puName;
            duName = TextUtils.isEmpty(duName) ? "" : duName;
            // Builds the spec line as "[spec*total unit]"; for example, spec "0.5g", total 30 and
            // unit "片" give "[0.5g*30片]".
            helper.setText(R.id.spec, "[" + medicationBean.getSpec() + "*" + medicationBean.getTotal() + puName + "]");
            // Text and visibility are set in both branches so that a recycled row does not keep
            // the previous item's trade name. The boolean passed is true only when a non-empty
            // trade name exists.
            if(medicationBean.getTradeName()!=null&&!"".equals(medicationBean.getTradeName())){
                helper.setText(R.id.use_medication,medicationBean.getTradeName());
                helper.setGone(R.id.use_medication,true);
            }else {
                helper.setGone(R.id.use_medication,false);
            }
            // For example, a dosage of 2 with unit "片" gives "2片/次".
            helper.setText(R.id.dose, medicationBean.getDosage() + duName+"/次");
            helper.setText(R.id.use_tv, medicationBean.getMuname());
            helper.setText(R.id.use_nowday_tv, medicationBean.getCfname());
            helper.setText(R.id.time, medicationBean.getDdname());
            // Cleared explicitly when there is no total, so a recycled row does not show the
            // previous item's total.
            if (medicationBean.getTotal() != null) {
                helper.setText(R.id.all_num, "总量：" + medicationBean.getTotal() + puName);
            } else {
                helper.setText(R.id.all_num, "");
            }
        }
    }

    /**
     * One row per FollowUpTcmBean; convert casts the untyped item and delegates to convertHerbal.
     */
    public class HerbalMedicineAdapter extends BaseQuickAdapter {
        public HerbalMedicineAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            FollowUpTcmBean followUpTcmBean = (FollowUpTcmBean) item;
            HerbalMedicineAdapter.this.convertHerbal(helper, followUpTcmBean);
        }

        protected void convertHerbal(BaseViewHolder helper, FollowUpTcmBean followUpTcmBean) {
            // The label is always shown, and the syndrome text is appended only when it is
            // present.
            if (TextUtils.isEmpty(followUpTcmBean.getSyndromeOfTcm())) {
                helper.setText(R.id.cardtype_tv, "中医证型:");
            } else {
                helper.setText(R.id.cardtype_tv, "中医证型:" + followUpTcmBean.getSyndromeOfTcm());
            }
            // The name view's text and visibility are reset on both branches for recycled rows;
            // the boolean passed is true only for a non-empty name.
            if(TextUtils.isEmpty(followUpTcmBean.getName())){
                helper.setText(R.id.name_tv,"");
                helper.setGone(R.id.name_tv,false);
            }else {
                helper.setText(R.id.name_tv, followUpTcmBean.getName());
                helper.setGone(R.id.name_tv,true);
            }
            helper.setText(R.id.tcmlist_tv, followUpTcmBean.getTcmlist());
            // Missing parts become "", and the total brings its own leading comma. For example,
            // "A", total "7" and "B" give "A,总量7剂,B", and an empty total gives "A,B"; the comma
            // before runame is always present.
            String dname = TextUtils.isEmpty(followUpTcmBean.getDfname()) ? "" : followUpTcmBean.getDfname();
            String runame = TextUtils.isEmpty(followUpTcmBean.getTuname()) ? "" : followUpTcmBean.getTuname();
            String total = TextUtils.isEmpty(followUpTcmBean.getTotal()) ? "" : ",总量" + followUpTcmBean.getTotal() + "剂";
            helper.setText(R.id.explain_tv, dname + total + "," + runame);
        }
    }

    public class ImageAdapter extends BaseQuickAdapter {
        /**
         * After construction this holds the same list object as the adapter data, so images added
         * to imageList later are also in the group sent to the viewer.
         */
        private ArrayList<String> imageGroup = new ArrayList<String>();

        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
            // The cast requires the caller to pass an ArrayList; any other List type throws
            // ClassCastException here.
            this.imageGroup = (ArrayList<String>) data;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            String url = (String) item;
            ImageAdapter.this.convertImage(helper, url);
        }

        protected void convertImage(BaseViewHolder helper, String imageUrl) {
            // A null or empty URL shows default_img directly. Otherwise the URL, default_img and
            // the target ImageView are handed to FileImageView.
            if (imageUrl != null && !imageUrl.equals("")) {
                FileImageView.getFileImageView(FollowUpActivity.this, imageUrl, R.drawable.default_img, (ImageView) helper.getView(R.id.iv));
            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
            // The click sends the whole image list and the tapped position as "current", so the
            // viewer can open the group at that image.
            helper.setOnClickListener(R.id.iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(FollowUpActivity.this, ShowImageGroupUtilsActivity.class);
                    i.putExtra("imageGroup", imageGroup);
                    i.putExtra("current", helper.getPosition());
                    startActivity(i);
                }
            });
        }
    }

    /**
     * Works as a toggle. If a dialog is already referenced, the call dismisses it and returns
     * without showing the new content. Otherwise it builds a non-cancelable dialog, and only its
     * know_RL button, or another call to this method, closes it.
     */
    private void showTipDialog(String content) {
        if (saveDialog != null) {
            saveDialog.dismiss();
            saveDialog = null;
            return;
        }
        saveDialog = new SaveDialog(this, new int[]{R.id.know_RL});
        saveDialog.setTitle("温馨提示");
        saveDialog.setMessage(content);
        saveDialog.setButtonString("我知道了");
        saveDialog.show();
        saveDialog.setCancelable(false);
        RelativeLayout knowRL = (RelativeLayout) saveDialog.findViewById(R.id.know_RL);
        knowRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reference is cleared together with the dismiss so that the next call builds
                // a fresh dialog instead of taking the toggle path.
                saveDialog.dismiss();
                saveDialog = null;
            }
        });
    }

    /**
     * 标记已读
     */
    public void setReadTime() {
        // Sends the current recId to the setFollowRecordReadTimeByRecId method. The response is
        // only logged, and a failure goes to Log.error, so nothing on screen depends on this
        // request.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String methodString = "module=STW&action=HdDailyBedSchedule&method=setFollowRecordReadTimeByRecId&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("recId", recId);

        ServiceServletProxy.getDefault().request(methodString, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject jsonRecord) {
                f.json(JSON.toJSONString(jsonRecord));
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * 标记已读
     */
    public void updateReadTime() {
        // Same pattern as setReadTime but calls updateFollowUpRecordReadTime. It also reads the
        // recId field, so it must run after initViews has set it.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String methodString = "module=STW&action=FollowUpInstitution&method=updateFollowUpRecordReadTime&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("recId", recId);

        ServiceServletProxy.getDefault().request(methodString, params, secretKey, new ServiceServletProxy.Callback() {
            @Override
            public void success(Object result) {
                handleResponse((JSONObject) result);
            }

            private void handleResponse(JSONObject jsonRecord) {
                f.json(JSON.toJSONString(jsonRecord));
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }

}
