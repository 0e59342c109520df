package com.garveria.jsz.savepatient.bean;

/**
 * Groups a count with two patient identifiers, patientId and jrPatientId, each held as a separate
 * string.
 */
public class PDMainBean {
    /**
     * Count is text, not a number, so callers must parse it and handle null or empty values.
     */
    private String count;
    private String jrPatientId;
    private String patientId;

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getJrPatientId() {
        return jrPatientId;
    }

    public void setJrPatientId(String jrPatientId) {
        this.jrPatientId = jrPatientId;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }
}
