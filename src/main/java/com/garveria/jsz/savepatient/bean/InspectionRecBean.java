/*
 * Holds one lab result row tied to a follow-up record, with every id and value kept as text and
 * read or written through plain accessors.
 */
package com.garveria.jsz.savepatient.bean;

public class InspectionRecBean {
    /**
     * followUpRecId, labTestItemId and resultId are strings here, unlike the long ids of
     * InspectionRecLabBean, so matching records across the two classes needs conversion.
     */
    private String followUpRecId;
    private String labTestItemId;
    private String name;

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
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

    public String getResultId() {
        return resultId;
    }

    public void setResultId(String resultId) {
        this.resultId = resultId;
    }

    public String getTestResult() {
        return testResult;
    }

    public void setTestResult(String testResult) {
        this.testResult = testResult;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    private String referenceValues;
    private String resultId;
    /**
     * testResult is stored as text, so a numeric result must be parsed before it can be compared
     * with referenceValues.
     */
    private String testResult;
    private String unit;


}
