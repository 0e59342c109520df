/*
 * Describes one row of a multi-layout health list. Each instance carries a layout code fixed at
 * construction, and the multi-item adapter of the BaseRecyclerViewAdapterHelper library reads that
 * code through getItemType to choose which layout to bind. The other fields are optional payload
 * for the different row kinds: diagnosis details, dialysis record values, heart and protein
 * readings, prescriptions, inspections, measurements, sport records and outpatient or inpatient
 * visit lists. Constructors set only the type and, optionally, the title, so every other field
 * stays null until a setter runs. Each getter returns the stored reference itself, so changes made
 * to a returned list show up in this row.
 */
package com.garveria.jsz.savepatient.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class HealthManagerBean implements MultiItemEntity {
    /**
     * Layout codes returned by getItemType. The fourteen values run from 1 to 14 with no repeats,
     * and a multi-item adapter registers one layout per code, so a new row kind needs an unused
     * number.
     */
    public static final int HEALTH_REPORT = 1;//健康报告
    public static final int TITLE = 2;//患者、医生姓名，是否服药等检查
    public static final int MEDICATION = 3;//用药提示
    public static final int DIET = 4;//饮食提示
    public static final int MEASURE = 5;//量测
    public static final int IMAGE = 6;//做检查的图片
    public static final int PDLOG = 7;//腹透规律记录
    public static final int EXERCISE_RECORD = 8;//运动记录

    public static final int EMPTY = 9;//占位符
    public static final int MEDICAL_RECORDS = 10;//门诊和住院就诊状态记录
    public static final int MEDICAL_INFORMATION = 11;//检验
    public static final int URINE_TEST = 12;//尿检
    public static final int DISEASE_DIARY = 13;//疾病日记

    public static final int PD_MAIN = 14;//腹透

    /**
     * Kept apart from outpatientList, although both hold MedicalRecBean elements. Each list is set
     * on its own, and either one may be null while the other is filled.
     */
    private List<MedicalRecBean> behospitalizedList;

    private String diagnoseDate;
    private String diagnosisname;
    private String diagnosisState;
    private String diagnosisOther;
    private String createdOn;
    private String treatmentMethod;

    /**
     * These three dialysis record fields are public, so callers can read or write them directly as
     * well as through their getters and setters. mHealthManagerSportList below is likewise
     * reachable directly from within this package.
     */
    public String fuTouRecordsFiltrationAmount;
    public String fuTouRecordsState;
    public String fuTouRecordsTime;
    private String healthType;

    /**
     * Heart and protein readings and their maxima are stored as text, so comparing a value with
     * its maximum needs parsing first. For example, "80" against "120" compares correctly as
     * numbers, but as strings "80" sorts after "120".
     */
    private String heartMaxValue;
    private String heartValue;
    /**
     * Has no setter and is assigned only in the constructors, so a row cannot switch layout after
     * creation; a different layout needs a new bean.
     */
    private int itemType;//布局类型
    private String titleName;//布局头文字
    private String tips;//布局提示文字
    private List<HealthManagerMedicalRecBean> mHealthManagerMedicalRecBean;
    List<HealthManagerSportBean> mHealthManagerSportList;
    private List<InspectionBean> mInspectionBeanList;
    private List<MedicalRecBean> outpatientList;
    private List<PrescriptionBean> mPrescriptionBean;//开药记录
    private String proteinMaxValue;
    private String proteinValue;
    /**
     * A text flag rather than a boolean, so its meaning depends on the string a caller stores; it
     * is null when never set.
     */
    private String isDisplayPeritonealDialysis;
    public String getIsDisplayPeritonealDialysis() {
        return isDisplayPeritonealDialysis;
    }

    public void setIsDisplayPeritonealDialysis(String isDisplayPeritonealDialysis) {
        this.isDisplayPeritonealDialysis = isDisplayPeritonealDialysis;
    }
    public String getDiagnosisOther() {
        return diagnosisOther;
    }

    public void setDiagnosisOther(String diagnosisOther) {
        this.diagnosisOther = diagnosisOther;
    }
    public String getDiagnosisState() {
        return diagnosisState;
    }

    public void setDiagnosisState(String diagnosisState) {
        this.diagnosisState = diagnosisState;
    }

    public String getTreatmentMethod() {
        return treatmentMethod;
    }

    public void setTreatmentMethod(String treatmentMethod) {
        this.treatmentMethod = treatmentMethod;
    }
    public String getDiagnoseDate() {
        return diagnoseDate;
    }

    public void setDiagnoseDate(String diagnoseDate) {
        this.diagnoseDate = diagnoseDate;
    }

    public String getDiagnosisname() {
        return diagnosisname;
    }

    public void setDiagnosisname(String diagnosisname) {
        this.diagnosisname = diagnosisname;
    }

    public String getHeartMaxValue() {
        return heartMaxValue;
    }
    public void setHeartMaxValue(String heartMaxValue) {
        this.heartMaxValue = heartMaxValue;
    }

    public String getHeartValue() {
        return heartValue;
    }

    public void setHeartValue(String heartValue) {
        this.heartValue = heartValue;
    }
    public String getProteinMaxValue() {
        return proteinMaxValue;
    }

    public void setProteinMaxValue(String proteinMaxValue) {
        this.proteinMaxValue = proteinMaxValue;
    }

    public String getProteinValue() {
        return proteinValue;
    }

    public void setProteinValue(String proteinValue) {
        this.proteinValue = proteinValue;
    }

    public String getFuTouRecordsFiltrationAmount() {
        return fuTouRecordsFiltrationAmount;
    }
    public void setFuTouRecordsFiltrationAmount(String fuTouRecordsFiltrationAmount) {
        this.fuTouRecordsFiltrationAmount = fuTouRecordsFiltrationAmount;
    }
    public String getFuTouRecordsState() {
        return fuTouRecordsState;
    }

    public void setFuTouRecordsState(String fuTouRecordsState) {
        this.fuTouRecordsState = fuTouRecordsState;
    }

    public String getFuTouRecordsTime() {
        return fuTouRecordsTime;
    }

    public void setFuTouRecordsTime(String fuTouRecordsTime) {
        this.fuTouRecordsTime = fuTouRecordsTime;
    }
    public List<PrescriptionBean> getmPrescriptionBean() {
        return mPrescriptionBean;
    }

    public void setmPrescriptionBean(List<PrescriptionBean> mPrescriptionBean) {
        this.mPrescriptionBean = mPrescriptionBean;
    }

    /**
     * Leaves titleName null; rows that show a heading use the two-argument form or setTitleName.
     */
    public HealthManagerBean(int itemType) {
        this.itemType = itemType;
    }

    public HealthManagerBean(int itemType, String titleName) {
        this.itemType = itemType;
        this.titleName = titleName;
    }

    /**
     * Called by the multi-item adapter for each position to pick the layout registered for this
     * code; it returns the value passed to the constructor.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public List<HealthManagerMedicalRecBean> getmHealthManagerMedicalRecBean() {
        return mHealthManagerMedicalRecBean;
    }

    public void setmHealthManagerMedicalRecBean(List<HealthManagerMedicalRecBean> mHealthManagerMedicalRecBean) {
        this.mHealthManagerMedicalRecBean = mHealthManagerMedicalRecBean;
    }

    public List<HealthManagerSportBean> getmHealthManagerSportList() {
        return mHealthManagerSportList;
    }

    public void setmHealthManagerSportList(List<HealthManagerSportBean> mHealthManagerSportList) {
        this.mHealthManagerSportList = mHealthManagerSportList;
    }

    public List<InspectionBean> getmInspectionBeanList() {
        return mInspectionBeanList;
    }

    public void setmInspectionBeanList(List<InspectionBean> mInspectionBeanList) {
        this.mInspectionBeanList = mInspectionBeanList;
    }

    public List<MedicalRecBean> getOutpatientList() {
        return outpatientList;
    }

    public void setOutpatientList(List<MedicalRecBean> outpatientList) {
        this.outpatientList = outpatientList;
    }

    public List<MedicalRecBean> getBehospitalizedList() {
        return behospitalizedList;
    }

    public void setBehospitalizedList(List<MedicalRecBean> behospitalizedList) {
        this.behospitalizedList = behospitalizedList;
    }

    /**
     * Declared after the accessors but still an ordinary instance field, null until
     * setMeasureRecBeanList runs.
     */
    private List<MeasureRecBeanNew> measureRecBeanList;

    public List<MeasureRecBeanNew> getMeasureRecBeanList() {
        return measureRecBeanList;
    }

    public void setMeasureRecBeanList(List<MeasureRecBeanNew> measureRecBeanList) {
        this.measureRecBeanList = measureRecBeanList;
    }

    public String getHealthType() {
        return healthType;
    }

    public void setHealthType(String healthType) {
        this.healthType = healthType;
    }

    /**
     * Static, so callers can read the HEALTH_REPORT code, 1, without an instance.
     */
    public static int getHealthReport() {
        return HEALTH_REPORT;
    }


}
