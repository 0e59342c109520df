/*
 * Holds five Strings describing one consulted entry, with plain getters and setters and no logic;
 * unset fields read as null.
 */
package com.garveria.jsz.savepatient.entity;

public class FindNurseConsultedData {
    /**
     * The only id field here is doctorUserId; there is no separate userId.
     */
    private String doctorUserId;
    private String institutionName;
    /**
     * jobTitleName is display text with no code counterpart.
     */
    private String jobTitleName;
    private String name;
    /**
     * portraitUri is stored as text and not resolved here.
     */
    private String portraitUri;

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }
}
