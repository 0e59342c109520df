/*
 * Carries one lab test item with its result metadata and three lists of image addresses, all plain
 * fields with getters and setters. Nothing in the class links the lists: images, imagesLong and
 * imagesShort are each set separately, and the valueType text does not choose among them here.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class InspectImagesAllBean {
    /**
     * abnormal is text, not a boolean, so its meaning rests on the string the source supplies.
     */
    private String abnormal;
    /**
     * checkDate and createTime are separate text dates; neither is parsed or checked against the
     * other.
     */
    private String checkDate;
    private String commonUse;
    private String createTime;
    private String hospitalName;
    private String labTestItemId;
    private String name;
    /**
     * referenceValues and selectionValues stay as raw text, so a caller must parse ranges or
     * choices before any comparison.
     */
    private String referenceValues;
    private String selectionValues;
    private String unit;
    /**
     * Setting valueType does not move any image between imagesLong and imagesShort; callers keep
     * the type and the lists in step.
     */
    private String valueType;//valueType=LARGE_TEXT(长图),valueType=STRING(短图)
    /**
     * Each list is null until its setter runs, and each getter returns the stored list itself
     * rather than a copy.
     */
    private List<String> images;
    private List<String> imagesLong;
    private List<String> imagesShort;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getAbnormal() {
        return abnormal;
    }

    public void setAbnormal(String abnormal) {
        this.abnormal = abnormal;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCommonUse() {
        return commonUse;
    }

    public void setCommonUse(String commonUse) {
        this.commonUse = commonUse;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getLabTestItemId() {
        return labTestItemId;
    }

    public void setLabTestItemId(String labTestItemId) {
        this.labTestItemId = labTestItemId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReferenceValues() {
        return referenceValues;
    }

    public void setReferenceValues(String referenceValues) {
        this.referenceValues = referenceValues;
    }

    public String getSelectionValues() {
        return selectionValues;
    }

    public void setSelectionValues(String selectionValues) {
        this.selectionValues = selectionValues;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public List<String> getImagesLong() {
        return imagesLong;
    }

    public void setImagesLong(List<String> imagesLong) {
        this.imagesLong = imagesLong;
    }

    public List<String> getImagesShort() {
        return imagesShort;
    }

    public void setImagesShort(List<String> imagesShort) {
        this.imagesShort = imagesShort;
    }

}
