/*
 * Holds one service order record as plain mutable strings, with two nested holders: Superaddition,
 * which carries a second group of order-related fields, and VipInfoBean, which carries duration
 * data. DoctorSeiviceBean keeps at most one reference to each nested object. Both references stay
 * null until their setters run, so callers must null-check getSuperaddition() and getVipInfo()
 * before reading through them. No accessor converts, validates or copies a value, and no field is
 * computed from another, so the order of setter calls never matters.
 */
package com.garveria.jsz.savepatient.bean;

/**
 * Only the implicit no-argument constructor exists, so every field starts as null and changes only
 * through its setter. Prices and times are kept as the exact text given, so any arithmetic or date
 * handling must parse them first and handle bad input itself.
 */
public class DoctorSeiviceBean {
    private String category;
    /**
     * consultationRecId and the consultationRecid field declared further down are two separate
     * fields whose names differ only in letter case. Writing one leaves the other unchanged, so
     * code must read back the same spelling it wrote.
     */
    private String consultationRecId;
    private String accid;
    private String createTime;
    private String dname;
    private String doctorUserId;
    private String jobTitleName;
    private String orderId;
    /**
     * orderPrice, originalPrice and realPrice are stored separately and nothing derives one from
     * another. For example, setOrderPrice("100") leaves realPrice null until setRealPrice is
     * called.
     */
    private String orderPrice;
    private String originalPrice;
    private String patientId;
    private String payTime;
    private String realPrice;
    /**
     * state, stateName, stateNames and orderStateName are four independent strings. setState does
     * not update any of the name fields, and setting a name does not change state.
     */
    private String state;
    /**
     * Null by default. The setter stores the caller's object reference itself, so changes made
     * later to that object through another reference also show up here.
     */
    private Superaddition superaddition;
    private String orderStateName;
    private String userTypeCode;
    /**
     * Independent of consultationRecId above. Each spelling has its own getter and setter, and the
     * two values are never synchronised.
     */
    private String consultationRecid;
    private String stateName;
    private String stateNames;
    /**
     * Null until setVipInfo runs. It holds the caller's reference, just as superaddition does.
     */
    private VipInfoBean vipInfo;

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    public String getConsultationRecid() {
        return consultationRecid;
    }

    public void setConsultationRecid(String consultationRecid) {
        this.consultationRecid = consultationRecid;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getStateNames() {
        return stateNames;
    }

    public void setStateNames(String stateNames) {
        this.stateNames = stateNames;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public String getAccid() {
        return accid;
    }

    public void setAccid(String accid) {
        this.accid = accid;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDname() {
        return dname;
    }

    public void setDname(String dname) {
        this.dname = dname;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored reference rather than a copy, and returns null if nothing was set.
     */
    public Superaddition getSuperaddition() {
        return superaddition;
    }

    public void setSuperaddition(Superaddition superaddition) {
        this.superaddition = superaddition;
    }

    /**
     * A static nested class, so it can be created as new DoctorSeiviceBean.Superaddition() without
     * an outer instance. Its patientId, category, doctorUserId, accid, state and consultationRecId
     * fields are separate from the outer fields of the same names. Setting the outer patientId,
     * for example, does not fill the nested one.
     */
    public static class Superaddition {
        private String jobTitleCode;
        private String patientId;
        private String category;
        private String categoryName;
        private String doctorUserId;
        private String patientName;
        /**
         * time and closeTime are plain strings with no check that one comes before the other.
         */
        private String time;
        private String closeTime;
        private String receiverId;
        private String consultationRecId;
        private String portraitUri;
        /**
         * age is text, not a number, so no range check applies and any string is accepted.
         */
        private String age;
        private String doctorName;
        private String accid;
        private String patientUserId;
        private String messageId;
        /**
         * textState and state are independent; setting one leaves the other as it was.
         */
        private String textState;
        private String state;
        private String messageContent;
        private String sexName;

        public String getDoctorName() {
            return doctorName;
        }

        public void setDoctorName(String doctorName) {
            this.doctorName = doctorName;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getAccid() {
            return accid;
        }

        public void setAccid(String accid) {
            this.accid = accid;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getTextState() {
            return textState;
        }

        public void setTextState(String textState) {
            this.textState = textState;
        }

        public String getMessageContent() {
            return messageContent;
        }

        public void setMessageContent(String messageContent) {
            this.messageContent = messageContent;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getJobTitleCode() {
            return jobTitleCode;
        }

        public void setJobTitleCode(String jobTitleCode) {
            this.jobTitleCode = jobTitleCode;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getCloseTime() {
            return closeTime;
        }

        public void setCloseTime(String closeTime) {
            this.closeTime = closeTime;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getConsultationRecId() {
            return consultationRecId;
        }

        public void setConsultationRecId(String consultationRecId) {
            this.consultationRecId = consultationRecId;
        }


        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getReceiverId() {
            return receiverId;
        }

        public void setReceiverId(String receiverId) {
            this.receiverId = receiverId;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getDoctorUserId() {
            return doctorUserId;
        }

        public void setDoctorUserId(String doctorUserId) {
            this.doctorUserId = doctorUserId;
        }

        public String getMessageId() {
            return messageId;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public String getPatientUserId() {
            return patientUserId;
        }

        public void setPatientUserId(String patientUserId) {
            this.patientUserId = patientUserId;
        }
    }

    /**
     * Also static nested and created on its own. Its three strings are unrelated to each other, so
     * setting duration does not fill durationForText.
     */
    public static class VipInfoBean {
        private String confirmIn;
        private String duration;
        private String durationForText;

        public String getDurationForText() {
            return durationForText;
        }

        public void setDurationForText(String durationForText) {
            this.durationForText = durationForText;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getConfirmIn() {
            return confirmIn;
        }

        public void setConfirmIn(String confirmIn) {
            this.confirmIn = confirmIn;
        }
    }
}
