/*
 * Holds one entry made of seven independent string fields, each with a plain getter and setter.
 * There is no conversion, validation or link between fields, and all start as null.
 */
package com.garveria.jsz.savepatient.bean;

public class FollowUpTcmBean {

    private String dfname;
    private String frequencyCode;
    private String name;
    private String syndromeOfTcm;
    /**
     * tcmlist is a single String, not a collection. Any list structure is just whatever text the
     * caller stores, and splitting it is up to the reader.
     */
    private String tcmlist;
    /**
     * total is text with no numeric check.
     */
    private String total;
    private String tuname;

    public String getDfname() {
        return dfname;
    }

    public void setDfname(String dfname) {
        this.dfname = dfname;
    }

    public String getFrequencyCode() {
        return frequencyCode;
    }

    public void setFrequencyCode(String frequencyCode) {
        this.frequencyCode = frequencyCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSyndromeOfTcm() {
        return syndromeOfTcm;
    }

    public void setSyndromeOfTcm(String syndromeOfTcm) {
        this.syndromeOfTcm = syndromeOfTcm;
    }

    public String getTcmlist() {
        return tcmlist;
    }

    public void setTcmlist(String tcmlist) {
        this.tcmlist = tcmlist;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTuname() {
        return tuname;
    }

    public void setTuname(String tuname) {
        this.tuname = tuname;
    }
}
