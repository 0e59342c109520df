/*
 * Holds the data of a combo-service chat card as plain strings: the doctor's id, name and service
 * type, a price and a fallback price, a price floor and ceiling, a day count, and counts for
 * several included services. parseData copies fourteen keys from a JSON object into the fields,
 * and packData writes the same fourteen keys back under the same names, so packing and then
 * parsing gives back the same values. A card is built either from received JSON through parseData
 * or by hand through the setters before packing. Every value stays a string, and nothing here
 * parses or checks numbers.
 */
package com.garveria.jsz.savepatient.im.imutils;

import com.alibaba.fastjson.JSONObject;

/**
 * 组合服务的Attachment
 */
public class PackageServiceAttachment extends CustomAttachment {

    private String doctorUserId; // 医生的ID
    private String serviceType;  // 服务类型
    private String doctorName; //医生名称


    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    /**
     * Package-private, so only code in this package can create the attachment. It passes 31 to the
     * CustomAttachment constructor, in the same way that each attachment class here passes its own
     * fixed number.
     */
    PackageServiceAttachment() {
        super(31);
    }


    /**
     * Overwrites every field from the given object, including the doctor fields. A key that is
     * absent leaves its field null rather than keeping an earlier value, and a numeric JSON value
     * comes back as its text, so 30 is stored as "30".
     */
    @Override
    protected void parseData(JSONObject data) {

        doctorUserId = data.getString("doctorUserId");
        serviceType = data.getString("serviceType");

        doctorName = data.getString("doctorName");
        price = data.getString("price");
        days = data.getString("days");
        priceFloor = data.getString("priceFloor");
        registrationServiceCount = data.getString("registrationServiceCount");
        evaluationAndGuidanceCount = data.getString("evaluationAndGuidanceCount");
        priceCeiling = data.getString("priceCeiling");
        healthEducationCount = data.getString("healthEducationCount");
        hospitalDataViewCount = data.getString("hospitalDataViewCount");
        defaultPrice = data.getString("defaultPrice");
        patientCareCount = data.getString("patientCareCount");
        textConsultationCount = data.getString("textConsultationCount");
    }

    /**
     * Creates a fresh object on each call, so changing the result does not change the attachment.
     * A null field is still put under its key as a null value.
     */
    @Override
    protected JSONObject packData() {

        JSONObject data = new JSONObject();

        data.put("price", price);
        data.put("days", days);
        data.put("priceFloor", priceFloor);
        data.put("registrationServiceCount", registrationServiceCount);
        data.put("evaluationAndGuidanceCount", evaluationAndGuidanceCount);
        data.put("priceCeiling", priceCeiling);
        data.put("healthEducationCount", healthEducationCount);
        data.put("hospitalDataViewCount", hospitalDataViewCount);
        data.put("defaultPrice", defaultPrice);
        data.put("patientCareCount", patientCareCount);
        data.put("textConsultationCount", textConsultationCount);
        data.put("doctorName", doctorName);
        data.put("serviceType", serviceType);
        data.put("doctorUserId", doctorUserId);
        return data;
    }



    /**
     * These fields are declared after the methods but are used by both parseData and packData
     * above. The card helper shows the counts as text, so a value such as "3" appears exactly as
     * stored.
     */
    private String price;//价格
    private String days;//天数
    private String priceFloor;//价格最小值
    private String registrationServiceCount;//门诊预约次数
    private String evaluationAndGuidanceCount;//评估指导次数
    private String priceCeiling;//价格最大值
    private String healthEducationCount;//健康宣教次数
    private String hospitalDataViewCount;//院内查看次数
    /**
     * The card helper shows this value in place of price when price is null or empty.
     */
    private String defaultPrice;//默认价格
    private String patientCareCount;//患者关怀条数
    private String textConsultationCount;//医患沟通（咨询）条数

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getPriceFloor() {
        return priceFloor;
    }

    public void setPriceFloor(String priceFloor) {
        this.priceFloor = priceFloor;
    }

    public String getRegistrationServiceCount() {
        return registrationServiceCount;
    }

    public void setRegistrationServiceCount(String registrationServiceCount) {
        this.registrationServiceCount = registrationServiceCount;
    }

    public String getEvaluationAndGuidanceCount() {
        return evaluationAndGuidanceCount;
    }

    public void setEvaluationAndGuidanceCount(String evaluationAndGuidanceCount) {
        this.evaluationAndGuidanceCount = evaluationAndGuidanceCount;
    }

    public String getPriceCeiling() {
        return priceCeiling;
    }

    public void setPriceCeiling(String priceCeiling) {
        this.priceCeiling = priceCeiling;
    }

    public String getHealthEducationCount() {
        return healthEducationCount;
    }

    public void setHealthEducationCount(String healthEducationCount) {
        this.healthEducationCount = healthEducationCount;
    }

    public String getHospitalDataViewCount() {
        return hospitalDataViewCount;
    }

    public void setHospitalDataViewCount(String hospitalDataViewCount) {
        this.hospitalDataViewCount = hospitalDataViewCount;
    }

    public String getDefaultPrice() {
        return defaultPrice;
    }

    public void setDefaultPrice(String defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public String getPatientCareCount() {
        return patientCareCount;
    }

    public void setPatientCareCount(String patientCareCount) {
        this.patientCareCount = patientCareCount;
    }


    public String getTextConsultationCount() {
        return textConsultationCount;
    }

    public void setTextConsultationCount(String textConsultationCount) {
        this.textConsultationCount = textConsultationCount;
    }



}
