package com.garveria.jsz.savepatient.bean;

import java.util.List;

/**
 * Groups one hospital's detail record with a list of doctor records. DetailBean holds descriptive
 * text and two URIs, and DoctorlistBean holds a doctor's id, name, title, expert field and
 * portrait URI. Both nested classes are static, so they can be built on their own without an outer
 * instance.
 */
public class HospitalDetailBean {
    /**
     * Null until set, so readers must check it before calling its getters.
     */
    private DetailBean detail;
    /**
     * Held by reference: getDoctorlist returns the same instance, so edits through it change this
     * object.
     */
    private List<DoctorlistBean> doctorlist;

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    public List<DoctorlistBean> getDoctorlist() {
        return doctorlist;
    }

    public void setDoctorlist(List<DoctorlistBean> doctorlist) {
        this.doctorlist = doctorlist;
    }

    public static class DetailBean {
        private String description;
        /**
         * The hospital can be described by inline text and by a separate URI. Nothing here
         * requires either one, and neither fills the other.
         */
        private String descriptionUri;
        private String imageUri;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDescriptionUri() {
            return descriptionUri;
        }

        public void setDescriptionUri(String descriptionUri) {
            this.descriptionUri = descriptionUri;
        }

        public String getImageUri() {
            return imageUri;
        }

        public void setImageUri(String imageUri) {
            this.imageUri = imageUri;
        }
    }

    public static class DoctorlistBean {
        private String userId;
        private String name;
        private String jobTitleName;
        /**
         * A single string, not a list of codes like the one ExpertFieldOneNewLevelBean entries
         * form.
         */
        private String expertField;
        private String portraitUri;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getJobTitleName() {
            return jobTitleName;
        }

        public void setJobTitleName(String jobTitleName) {
            this.jobTitleName = jobTitleName;
        }

        public String getExpertField() {
            return expertField;
        }

        public void setExpertField(String expertField) {
            this.expertField = expertField;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }
    }
}
