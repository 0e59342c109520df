package com.garveria.jsz.savepatient.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as a shared search entry that can carry city, province, expert field, institution, job
 * title or type codes with their names, plus an image URI, an ordinal and an int flag. One class
 * covers several kinds of entry, so most fields stay null on any given instance. It nests cityList
 * of the same type, letting one entry hold child entries. Being Serializable, the whole tree
 * including cityList is serialized with it, and with no serialVersionUID declared the JVM derives
 * one from the class shape.
 */
public class SearchDCCommonBean implements Serializable {
    private String cityCode;
    /**
     * Starts as an empty ArrayList, unlike the other fields, so getCityList is non-null on a new
     * instance, though setCityList can still replace it with null. The getter returns the live
     * list, so adding to it changes this bean.
     */
    private List<SearchDCCommonBean> cityList = new ArrayList<>();
    private String cityName;
    private String expertFieldCode;
    private String expertFieldName;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int flag;
    private String imageUri;
    private String institutionCode;
    private String institutionName;
    private String jobTitleCode;
    private String jobTitleName;
    /**
     * Stored as a String; compared as text, "10" sorts before "9", so parse it before ordering
     * numerically.
     */
    private String ordinal;
    private String provinceCode;
    private String provinceName;
    private String typeCode;
    private String typeName;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public List<SearchDCCommonBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<SearchDCCommonBean> cityList) {
        this.cityList = cityList;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getExpertFieldCode() {
        return expertFieldCode;
    }

    public void setExpertFieldCode(String expertFieldCode) {
        this.expertFieldCode = expertFieldCode;
    }

    public String getExpertFieldName() {
        return expertFieldName;
    }

    public void setExpertFieldName(String expertFieldName) {
        this.expertFieldName = expertFieldName;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getInstitutionCode() {
        return institutionCode;
    }

    public void setInstitutionCode(String institutionCode) {
        this.institutionCode = institutionCode;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getJobTitleCode() {
        return jobTitleCode;
    }

    public void setJobTitleCode(String jobTitleCode) {
        this.jobTitleCode = jobTitleCode;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
