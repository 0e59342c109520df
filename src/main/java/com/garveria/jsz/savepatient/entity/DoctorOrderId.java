/*
 * Wraps one string of doctor ids; how the ids inside it are separated is not handled here.
 */
package com.garveria.jsz.savepatient.entity;

public class DoctorOrderId {

    private String doctorIdList;

    public String getDoctorIdList() {
        return doctorIdList;
    }

    public void setDoctorIdList(String doctorIdList) {
        this.doctorIdList = doctorIdList;
    }

}
