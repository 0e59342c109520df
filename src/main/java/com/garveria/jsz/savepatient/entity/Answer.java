/*
 * Holds one set of patient answers as ten text fields, with a no-argument constructor, an
 * all-fields constructor, and a getter and setter for each field. No value is parsed, trimmed or
 * checked, so an entry that looks numeric stays text. Callers that need a number must convert it
 * and handle null or malformed strings themselves.
 */
package com.garveria.jsz.savepatient.entity;

public class Answer {
    private String patientId;
    private String height;
    private String weight;
    private String sexCode;
    private String edema;
    private String hypertension;
    private String diabetes;
    private String creatinine;
    private String dateofbirth;
    private String patientState;

    /**
     * Leaves every field null, so callers fill the object through the setters afterwards.
     */
    public Answer() {
    }

    /**
     * All ten parameters are String, so arguments are matched purely by position. Passing the
     * weight value where height is expected compiles and silently swaps the two fields. Keep every
     * call site in this exact order whenever fields are added or reordered.
     */
    public Answer(String patientId, String height, String weight, String sexCode, String edema, String hypertension, String diabetes, String creatinine, String dateofbirth, String patientState) {
        this.patientId = patientId;
        this.height = height;
        this.weight = weight;
        this.sexCode = sexCode;
        this.edema = edema;
        this.hypertension = hypertension;
        this.diabetes = diabetes;
        this.creatinine = creatinine;
        this.dateofbirth = dateofbirth;
        this.patientState = patientState;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSexCode() {
        return sexCode;
    }

    public void setSexCode(String sexCode) {
        this.sexCode = sexCode;
    }

    public String getEdema() {
        return edema;
    }

    public void setEdema(String edema) {
        this.edema = edema;
    }

    public String getHypertension() {
        return hypertension;
    }

    public void setHypertension(String hypertension) {
        this.hypertension = hypertension;
    }

    public String getDiabetes() {
        return diabetes;
    }

    public void setDiabetes(String diabetes) {
        this.diabetes = diabetes;
    }

    public String getCreatinine() {
        return creatinine;
    }

    public void setCreatinine(String creatinine) {
        this.creatinine = creatinine;
    }

    public String getDateofbirth() {
        return dateofbirth;
    }

    public void setDateofbirth(String dateofbirth) {
        this.dateofbirth = dateofbirth;
    }

    public String getPatientState() {
        return patientState;
    }

    public void setPatientState(String patientState) {
        this.patientState = patientState;
    }
}
