/*
 * Carries the detail of one order as a mutable bean: prices, times, refund and complaint fields,
 * doctor and institution fields, and an optional nested VipInfoBean. Every field but one is a
 * reference type and starts null; only unreadCount is a primitive int, which starts at 0 and so
 * cannot show an absent value. The accessors store and return values unchanged, with no parsing of
 * the price or time strings and no rule tying fields together, so any arithmetic or state logic
 * belongs to the caller.
 */
package com.garveria.jsz.savepatient.entity;

public class PatientOrderDetailData {
    /**
     * All the time fields, such as applyRefundTime, closeTime and expiredOn, are plain strings
     * with no format checked and no parsing done, so putting them in order requires the caller to
     * parse them.
     */
    private String applyRefundTime;
    private String appointmentTime;
    private String categoryName;
    private String closeTime;
    private String complaintCreatedOn;
    private String complaintId;
    private String configureTime;
    private String consultationRecId;
    private String couponAmount;
    private String createTime;
    private String declineReasons;
    private String doctorName;
    private String doctorUserId;
    private String expiredOn;
    /**
     * flag, state, type, operation and userTypeCode are free-form strings; no set of allowed
     * values is checked here.
     */
    private String flag;
    private String freePrice;
    private String institutionName;
    private String jobTitleName;
    private String memberDiscount;
    /**
     * Stored as a String, so comparing or adding to it needs parsing first; Long.parseLong throws
     * NumberFormatException on null or non-digit text.
     */
    private String millisecondsToCreateTime;
    private String operation;
    /**
     * orderPrice, realPrice, couponAmount, freePrice, memberDiscount and walletPrice are
     * independent strings; nothing in this class derives one amount from the others, so each holds
     * exactly what its setter received.
     */
    private String orderPrice;
    private String payInfo;
    private String portraitUri;
    private String realPrice;
    private String reason;
    private String refundTime;
    private String refundVerifyTime;
    private String reminder;
    private String state;
    private String time;
    private String type;
    /**
     * Primitive int defaulting to 0, so an order whose data never set it reads as zero unread, the
     * same as an explicit 0.
     */
    private int unreadCount;
    private String userTypeCode;
    /**
     * Nested bean, null unless setVipInfo is called; callers reading duration or confirmIn must
     * check for null first.
     */
    private VipInfoBean vipInfo;
    private String walletPrice;

    public String getApplyRefundTime() {
        return applyRefundTime;
    }

    public void setApplyRefundTime(String applyRefundTime) {
        this.applyRefundTime = applyRefundTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getComplaintCreatedOn() {
        return complaintCreatedOn;
    }

    public void setComplaintCreatedOn(String complaintCreatedOn) {
        this.complaintCreatedOn = complaintCreatedOn;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getConfigureTime() {
        return configureTime;
    }

    public void setConfigureTime(String configureTime) {
        this.configureTime = configureTime;
    }

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
    }

    public String getCouponAmount() {
        return couponAmount;
    }

    public void setCouponAmount(String couponAmount) {
        this.couponAmount = couponAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDeclineReasons() {
        return declineReasons;
    }

    public void setDeclineReasons(String declineReasons) {
        this.declineReasons = declineReasons;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public void setDoctorName(String doctorName) {
        this.doctorName = doctorName;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public String getExpiredOn() {
        return expiredOn;
    }

    public void setExpiredOn(String expiredOn) {
        this.expiredOn = expiredOn;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getFreePrice() {
        return freePrice;
    }

    public void setFreePrice(String freePrice) {
        this.freePrice = freePrice;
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

    public String getMemberDiscount() {
        return memberDiscount;
    }

    public void setMemberDiscount(String memberDiscount) {
        this.memberDiscount = memberDiscount;
    }

    public String getMillisecondsToCreateTime() {
        return millisecondsToCreateTime;
    }

    public void setMillisecondsToCreateTime(String millisecondsToCreateTime) {
        this.millisecondsToCreateTime = millisecondsToCreateTime;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(String realPrice) {
        this.realPrice = realPrice;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRefundTime() {
        return refundTime;
    }

    public void setRefundTime(String refundTime) {
        this.refundTime = refundTime;
    }

    public String getRefundVerifyTime() {
        return refundVerifyTime;
    }

    public void setRefundVerifyTime(String refundVerifyTime) {
        this.refundVerifyTime = refundVerifyTime;
    }

    public String getReminder() {
        return reminder;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getUserTypeCode() {
        return userTypeCode;
    }

    public void setUserTypeCode(String userTypeCode) {
        this.userTypeCode = userTypeCode;
    }

    /**
     * Returns the stored VipInfoBean itself, not a copy, so edits made through it change this
     * order's data.
     */
    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public String getWalletPrice() {
        return walletPrice;
    }

    public void setWalletPrice(String walletPrice) {
        this.walletPrice = walletPrice;
    }

    /**
     * Static nested holder of three strings; durationForText is kept apart from duration and is
     * not derived from it here, so the two can disagree if set separately.
     */
    public static class VipInfoBean {
        private String duration;
        private String confirmIn;
        private String durationForText;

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

        public String getDurationForText() {
            return durationForText;
        }

        public void setDurationForText(String durationForText) {
            this.durationForText = durationForText;
        }
    }
}
