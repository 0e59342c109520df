/*
 * Holds one examination result: numeric ids plus the result, reference range and unit as text, all
 * read and written through plain accessors.
 */
package com.garveria.jsz.savepatient.bean;

public class InspectionRecLabBean {
    /**
     * Ids are long primitives, so an unset id reads as 0 rather than null. Matching against a
     * String id needs conversion: for example, Long.parseLong("12") gives 12, while a non-numeric
     * string throws NumberFormatException.
     */
    private long examinationItemId;
    /**
     * examinationResult is text, so a numeric reading must be parsed before it can be compared
     * with referenceValues.
     */
    private String examinationResult;
    private long followUpRecId;
    private String name;
    private String referenceValues;
    private long resultId;
    private String unit;

    public long getExaminationItemId() {
        return examinationItemId;
    }

    public void setExaminationItemId(long examinationItemId) {
        this.examinationItemId = examinationItemId;
    }

    public String getExaminationResult() {
        return examinationResult;
    }

    public void setExaminationResult(String examinationResult) {
        this.examinationResult = examinationResult;
    }

    public long getFollowUpRecId() {
        return followUpRecId;
    }

    public void setFollowUpRecId(long followUpRecId) {
        this.followUpRecId = followUpRecId;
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

    public long getResultId() {
        return resultId;
    }

    public void setResultId(long resultId) {
        this.resultId = resultId;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
