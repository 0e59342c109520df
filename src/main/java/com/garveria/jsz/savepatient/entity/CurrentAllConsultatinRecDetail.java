/*
 * Pairs one PatientInfo with the list of consultation entries that goes with it, so both travel
 * together as one object.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class CurrentAllConsultatinRecDetail {

    private PatientInfo mPatientInfo;
    private List<CunsultationInfoList> mCunsultationInfoList;

    public CurrentAllConsultatinRecDetail() {
    }

    public CurrentAllConsultatinRecDetail(PatientInfo mPatientInfo, List<CunsultationInfoList> mCunsultationInfoList) {
        this.mPatientInfo = mPatientInfo;
        this.mCunsultationInfoList = mCunsultationInfoList;
    }

    public PatientInfo getPatientInfo() {
        return mPatientInfo;
    }

    public void setPatientInfo(PatientInfo mPatientInfo) {
        this.mPatientInfo = mPatientInfo;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object; it
     * is null until set.
     */
    public List<CunsultationInfoList> getCunsultationInfoList() {
        return mCunsultationInfoList;
    }

    public void setCunsultationInfoList(List<CunsultationInfoList> mCunsultationInfoList) {
        this.mCunsultationInfoList = mCunsultationInfoList;
    }
}
