/*
 * Describes one team member's profile as six strings: where and in what role the member works,
 * plus a name and portrait URI. Each field has a plain getter and setter.
 */
package com.garveria.jsz.savepatient.bean;

public class DoctorProInfoTeamBean {
    private String institutionName;
    private String jobTitleName;
    /**
     * Member type and roleCode are separate strings, and nothing here ties one to the other. Both
     * read null until set.
     */
    private String memberType;
    private String name;
    /**
     * Stored as given, with no check that it is a well-formed URI.
     */
    private String portraitUri;
    private String roleCode;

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

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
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

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }
}
