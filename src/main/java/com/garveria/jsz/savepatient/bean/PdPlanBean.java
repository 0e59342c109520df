/*
 * Holds plan values as seven strings: dialysis count, time, fluid concentration, infusion amount,
 * project id, a second count and a type. Every value, numeric ones included, is text, so
 * arithmetic needs parsing by the caller.
 */
package com.garveria.jsz.savepatient.bean;

public class PdPlanBean {

    private String dialysisCount;
    private String dialysisTime;
    private String fluidConcentration;
    private String infusionAmount;
    private String projectId;
    private String count;
    private String type;

    /**
     * No-argument form leaves every field null.
     */
    public PdPlanBean() {
    }

    /**
     * Sets only dialysisTime and count; the other five fields, dialysisCount among them, remain
     * null, so count and dialysisCount are separate values.
     */
    public PdPlanBean(String dialysisTime, String count) {
        this.dialysisTime = dialysisTime;
        this.count = count;
    }

    public String getDialysisCount() {
        return dialysisCount;
    }

    public void setDialysisCount(String dialysisCount) {
        this.dialysisCount = dialysisCount;
    }

    public String getDialysisTime() {
        return dialysisTime;
    }

    public void setDialysisTime(String dialysisTime) {
        this.dialysisTime = dialysisTime;
    }

    public String getFluidConcentration() {
        return fluidConcentration;
    }

    public void setFluidConcentration(String fluidConcentration) {
        this.fluidConcentration = fluidConcentration;
    }

    public String getInfusionAmount() {
        return infusionAmount;
    }

    public void setInfusionAmount(String infusionAmount) {
        this.infusionAmount = infusionAmount;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
