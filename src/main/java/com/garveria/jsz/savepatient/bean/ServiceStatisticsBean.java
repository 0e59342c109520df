/*
 * Holds a service's consultation counts and satisfaction percentages as six String fields, each
 * with a plain getter and setter. Values are stored as text with no range check, so a percent such
 * as "79" is not confined to 0 through 100 here, and callers must parse before computing.
 */
package com.garveria.jsz.savepatient.bean;

public class ServiceStatisticsBean {


    /**
     * consultationCountTotal : 78
     * recent14DaysConsultationCount : 24
     * evaluateResultPercent : 79
     * scoreHelpPercent : 75
     * scoreAttitudePercent : 99
     * scoreSpeedPercent : 85
     */

    private String consultationCountTotal;
    /**
     * The 14-day count is a separate value, not derived from consultationCountTotal; in the sample
     * above it is 24 against a total of 78, yet nothing here keeps it at or below the total.
     */
    private String recent14DaysConsultationCount;
    private String evaluateResultPercent;
    private String scoreHelpPercent;
    private String scoreAttitudePercent;
    private String scoreSpeedPercent;

    public String getEvaluateResultPercent() {
        return evaluateResultPercent;
    }

    public void setEvaluateResultPercent(String evaluateResultPercent) {
        this.evaluateResultPercent = evaluateResultPercent;
    }

    public String getScoreAttitudePercent() {
        return scoreAttitudePercent;
    }

    public void setScoreAttitudePercent(String scoreAttitudePercent) {
        this.scoreAttitudePercent = scoreAttitudePercent;
    }

    public String getRecent14DaysConsultationCount() {
        return recent14DaysConsultationCount;
    }

    public void setRecent14DaysConsultationCount(String recent14DaysConsultationCount) {
        this.recent14DaysConsultationCount = recent14DaysConsultationCount;
    }

    public String getConsultationCountTotal() {
        return consultationCountTotal;
    }

    public void setConsultationCountTotal(String consultationCountTotal) {
        this.consultationCountTotal = consultationCountTotal;
    }

    public String getScoreHelpPercent() {
        return scoreHelpPercent;
    }

    public void setScoreHelpPercent(String scoreHelpPercent) {
        this.scoreHelpPercent = scoreHelpPercent;
    }

    public String getScoreSpeedPercent() {
        return scoreSpeedPercent;
    }

    public void setScoreSpeedPercent(String scoreSpeedPercent) {
        this.scoreSpeedPercent = scoreSpeedPercent;
    }
}
