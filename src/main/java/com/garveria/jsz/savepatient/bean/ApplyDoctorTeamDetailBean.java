/*
 * Shapes one team's detail as a single DetailBean for the team and a list of StaffBean entries for
 * its members. Each of these is a plain holder of String fields with a getter and setter apiece.
 * Nothing here computes or checks a value. Both nested classes are static, so either can be
 * created without an instance of the outer bean.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class ApplyDoctorTeamDetailBean {
    /**
     * A single object, unlike staff, which is a list. It is null until set.
     */
    private DetailBean detail;
    /**
     * Members in the order given. The field is null rather than an empty list if it is never set.
     */
    private List<StaffBean> staff;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<StaffBean> getStaff() {
        return staff;
    }

    public void setStaff(List<StaffBean> staff) {
        this.staff = staff;
    }

    /**
     * Static nested class, so it can be built and passed around on its own.
     */
    public static class DetailBean {
        private String name;
        private String institutionName;
        private String introduction;
        /**
         * The introduction text and its URI are separate fields. Setting one does not fill the
         * other.
         */
        private String introductionUri;
        /**
         * Stored as a String, not a parsed URI, and its format is not checked.
         */
        private String teamImageUri;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public String getIntroductionUri() {
            return introductionUri;
        }

        public void setIntroductionUri(String introductionUri) {
            this.introductionUri = introductionUri;
        }

        public String getTeamImageUri() {
            return teamImageUri;
        }

        public void setTeamImageUri(String teamImageUri) {
            this.teamImageUri = teamImageUri;
        }
    }

    /**
     * One member entry. It has its own institutionName, separate from the team's name in
     * DetailBean.
     */
    public static class StaffBean {
        private String pname;
        private String jobTitleName;
        private String institutionName;
        /**
         * memberType and userTypeCode are free-form Strings. No set of allowed values is enforced
         * here.
         */
        private String memberType;
        /**
         * A String with no format check. It is null when no portrait was given.
         */
        private String portraitUri;
        private String userTypeCode;

        public String getPname() {
            return pname;
        }

        public void setPname(String pname) {
            this.pname = pname;
        }

        public String getJobTitleName() {
            return jobTitleName;
        }

        public void setJobTitleName(String jobTitleName) {
            this.jobTitleName = jobTitleName;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getMemberType() {
            return memberType;
        }

        public void setMemberType(String memberType) {
            this.memberType = memberType;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getUserTypeCode() {
            return userTypeCode;
        }

        public void setUserTypeCode(String userTypeCode) {
            this.userTypeCode = userTypeCode;
        }
    }
}
