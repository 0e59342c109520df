/*
 * Holds a doctor detail response: a few top-level values, one doctor profile, one statistics
 * block, and two lists of consultation items and evaluations, each typed by a nested class. No
 * method here computes, checks or copies anything; every getter returns what was last set, or null
 * or 0 when nothing was. Four nested classes are static, so they can be created without a
 * DoctorOrderDetail; VipInfo, nested inside ConsultationAreaDataBean, is not static and needs an
 * enclosing instance.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class DoctorOrderDetail {

    /**
     * Kept as text; no date or time parsing happens here.
     */
    private String configureTime;
    private DoctorInfoBean doctorInfo;
    /**
     * num and total are independent ints, 0 until set; nothing here ties them to the sizes of the
     * two lists.
     */
    private int num;
    /**
     * Despite the name this is a single ServiceStatisticsListBean object, not a list.
     */
    private ServiceStatisticsListBean serviceStatisticsList;
    private int total;
    /**
     * Both lists are null until set, and the getters hand back the stored reference itself, so a
     * caller adding to a returned list changes this object's list.
     */
    private List<ConsultationAreaDataBean> consultationAreaData;
    private List<ConsultationEvaluationListBean> consultationEvaluationList;

    public String getConfigureTime() {
        return configureTime;
    }

    public void setConfigureTime(String configureTime) {
        this.configureTime = configureTime;
    }

    /**
     * Returns null when no profile was set, so callers must check before reading its fields.
     */
    public DoctorInfoBean getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfoBean doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public ServiceStatisticsListBean getServiceStatisticsList() {
        return serviceStatisticsList;
    }

    public void setServiceStatisticsList(ServiceStatisticsListBean serviceStatisticsList) {
        this.serviceStatisticsList = serviceStatisticsList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ConsultationAreaDataBean> getConsultationAreaData() {
        return consultationAreaData;
    }

    public void setConsultationAreaData(List<ConsultationAreaDataBean> consultationAreaData) {
        this.consultationAreaData = consultationAreaData;
    }

    public List<ConsultationEvaluationListBean> getConsultationEvaluationList() {
        return consultationEvaluationList;
    }

    public void setConsultationEvaluationList(List<ConsultationEvaluationListBean> consultationEvaluationList) {
        this.consultationEvaluationList = consultationEvaluationList;
    }

    /**
     * Statistics block: two counts as ints and four percentages as Strings, so the percentages
     * keep whatever text form they were set with.
     */
    public static class ServiceStatisticsListBean {

        private int consultationCountTotal;
        /**
         * Percent values are not converted to numbers here; a caller needing arithmetic must parse
         * them and handle null.
         */
        private String evaluateResultPercent;
        private int recent14DaysConsultationCount;
        private String scoreAttitudePercent;
        private String scoreHelpPercent;
        private String scoreSpeedPercent;

        public int getConsultationCountTotal() {
            return consultationCountTotal;
        }

        /**
         * Stores any int as given, negative included; no range check applies.
         */
        public void setConsultationCountTotal(int consultationCountTotal) {
            this.consultationCountTotal = consultationCountTotal;
        }

        public String getEvaluateResultPercent() {
            return evaluateResultPercent;
        }

        public void setEvaluateResultPercent(String evaluateResultPercent) {
            this.evaluateResultPercent = evaluateResultPercent;
        }

        public int getRecent14DaysConsultationCount() {
            return recent14DaysConsultationCount;
        }

        public void setRecent14DaysConsultationCount(int recent14DaysConsultationCount) {
            this.recent14DaysConsultationCount = recent14DaysConsultationCount;
        }

        public String getScoreAttitudePercent() {
            return scoreAttitudePercent;
        }

        public void setScoreAttitudePercent(String scoreAttitudePercent) {
            this.scoreAttitudePercent = scoreAttitudePercent;
        }

        public String getScoreHelpPercent() {
            return scoreHelpPercent;
        }

        public void setScoreHelpPercent(String scoreHelpPercent) {
            this.scoreHelpPercent = scoreHelpPercent;
        }

        public String getScoreSpeedPercent() {
            return scoreSpeedPercent;
        }

        public void setScoreSpeedPercent(String scoreSpeedPercent) {
            this.scoreSpeedPercent = scoreSpeedPercent;
        }
    }

    /**
     * One consultation item entry, mixing item, price, voucher and order fields; the class
     * enforces no relation between any of them.
     */
    public static class ConsultationAreaDataBean {

        /**
         * isFree and isfree are two separate fields with separate accessors getIsFree and
         * getIsfree; setting one leaves the other unchanged, so code must read the one that was
         * filled.
         */
        private String isFree;
        /**
         * itemId is a long, so ids beyond the int range fit, while orderId below is a String.
         */
        private long itemId;
        private String itemName;
        /**
         * The explicit 0 matches the int default; this field and itemPrice read 0 both when set to
         * 0 and when never set, so the two cases cannot be told apart.
         */
        private int discountedPrice = 0;
        private String itemStateCode;
        private String itemStateName;
        /**
         * itemType and remainVoucher are ints that default to 0; their values are not interpreted
         * anywhere in this class.
         */
        private int itemType;
        private int remainVoucher;
        /**
         * state is an int, while itemStateCode and itemStateName are Strings; nothing here keeps
         * the code, name and state consistent.
         */
        private int state;
        private String isfree;
        /**
         * price is text while itemPrice and discountedPrice are ints, so a price can exist in both
         * forms; this class keeps no link between them.
         */
        private String price;
        /**
         * setMeal, orderStateName and orderId are Strings, null until set; as text, orderId is
         * kept exactly as given.
         */
        private String setMeal;
        private String orderStateName;
        private String orderId;
        /**
         * voucherPrice and voucherPriceNum are both Strings and are stored independently of
         * remainVoucher, which is an int.
         */
        private String voucherPrice;
        private String voucherPriceNum;

        public String getVoucherPriceNum() {
            return voucherPriceNum;
        }

        public void setVoucherPriceNum(String voucherPriceNum) {
            this.voucherPriceNum = voucherPriceNum;
        }

        public String getVoucherPrice() {
            return voucherPrice;
        }

        public void setVoucherPrice(String voucherPrice) {
            this.voucherPrice = voucherPrice;
        }

        public String getOrderStateName() {
            return orderStateName;
        }

        public void setOrderStateName(String orderStateName) {
            this.orderStateName = orderStateName;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSetMeal() {
            return setMeal;
        }

        public void setSetMeal(String setMeal) {
            this.setMeal = setMeal;
        }

        /**
         * Getter and setter for the available field declared just below; the field's position in
         * the class does not affect them.
         */
        public String getAvailable() {
            return available;
        }

        public void setAvailable(String available) {
            this.available = available;
        }

        /**
         * Declared among the methods, but as a field it behaves the same as those above; available
         * is a String, not a boolean.
         */
        private String available;
        private int itemPrice = 0;

        public int getDiscountedPrice() {
            return discountedPrice;
        }

        public void setDiscountedPrice(int discountedPrice) {
            this.discountedPrice = discountedPrice;
        }

        /**
         * Null unless set; callers reading confirmIn through it must check for null first.
         */
        private VipInfo vipInfo;

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public long getItemId() {
            return itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public int getItemPrice() {
            return itemPrice;
        }

        public void setItemPrice(int itemPrice) {
            this.itemPrice = itemPrice;
        }

        public String getItemStateCode() {
            return itemStateCode;
        }

        public void setItemStateCode(String itemStateCode) {
            this.itemStateCode = itemStateCode;
        }

        public String getItemStateName() {
            return itemStateName;
        }

        public void setItemStateName(String itemStateName) {
            this.itemStateName = itemStateName;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getRemainVoucher() {
            return remainVoucher;
        }

        public void setRemainVoucher(int remainVoucher) {
            this.remainVoucher = remainVoucher;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Accessor pair for the lowercase isfree field, distinct from getIsFree above.
         */
        public String getIsfree() {
            return isfree;
        }

        public void setIsfree(String isfree) {
            this.isfree = isfree;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the stored VipInfo reference, not a copy, so changes made through it show up in
         * this entry.
         */
        public VipInfo getVipInfo() {
            return vipInfo;
        }

        public void setVipInfo(VipInfo vipInfo) {
            this.vipInfo = vipInfo;
        }

        /**
         * Non-static inner class: each VipInfo holds a reference to an enclosing
         * ConsultationAreaDataBean and can only be created through one, unlike the static nested
         * classes.
         */
        public class VipInfo {
            /**
             * Returns confirmIn as set, or null when it was never set.
             */
            public String getConfirmIn() {
                return confirmIn;
            }

            public void setConfirmIn(String confirmIn) {
                this.confirmIn = confirmIn;
            }

            /**
             * No access modifier, so code in the same package can read and write confirmIn
             * directly, bypassing the accessors.
             */
            String confirmIn;
        }
    }

    /**
     * One evaluation entry with the same field names as CommentBean, but ordId is a long and
     * anonymousEvaluate, evaluateResult and orderStateCode are ints, so values copied between the
     * two need conversion.
     */
    public static class ConsultationEvaluationListBean {

        /**
         * These ints default to 0 when absent, so 0 is also what an unset anonymity, result or
         * state code reads as.
         */
        private int anonymousEvaluate;
        private int counts;
        private String evaluateContent;
        private int evaluateResult;
        private String evaluateTime;
        private long ordId;
        private int orderStateCode;
        private String patientName;

        public int getAnonymousEvaluate() {
            return anonymousEvaluate;
        }

        public void setAnonymousEvaluate(int anonymousEvaluate) {
            this.anonymousEvaluate = anonymousEvaluate;
        }

        public int getCounts() {
            return counts;
        }

        public void setCounts(int counts) {
            this.counts = counts;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(String evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        /**
         * Returns the int result; 0 is both a possible value and what an unset result reads as.
         */
        public int getEvaluateResult() {
            return evaluateResult;
        }

        public void setEvaluateResult(int evaluateResult) {
            this.evaluateResult = evaluateResult;
        }

        public String getEvaluateTime() {
            return evaluateTime;
        }

        public void setEvaluateTime(String evaluateTime) {
            this.evaluateTime = evaluateTime;
        }

        public long getOrdId() {
            return ordId;
        }

        public void setOrdId(long ordId) {
            this.ordId = ordId;
        }

        public int getOrderStateCode() {
            return orderStateCode;
        }

        public void setOrderStateCode(int orderStateCode) {
            this.orderStateCode = orderStateCode;
        }

        public String getPatientName() {
            return patientName;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }
    }

    /**
     * Doctor profile: names, codes, image references, prices, ordering values and several int
     * fields, all stored as given with no derivation.
     */
    public static class DoctorInfoBean {

        /**
         * age and dateOfBirth are stored separately; age is not computed from the birth date, so
         * the two can disagree.
         */
        private int age;
        private int bonusPoint;
        private String bulletinContent;
        /**
         * Each code has a matching name field (city, province, institution); both are set
         * independently and nothing keeps them in step.
         */
        private String cityCode;
        private String cityName;
        /**
         * clinicAppointmentPrice is an int, unlike the String price in ConsultationAreaDataBean.
         */
        private int clinicAppointmentPrice;
        private int clinicAppointmentService;
        /**
         * Both config values are held as raw Strings; any structure inside them is left to callers
         * to parse.
         */
        private String comboServiceConfig;
        private String consultationVoucherConfig;
        private int consultationVoucherService;
        private int cooperateOrdinal;
        private String dateOfBirth;
        /**
         * defaultHomePage, hdLeader, hdRoleId, realNameAuth, realTimeQrCode and vipService are
         * plain ints; no allowed values are checked or named here.
         */
        private int defaultHomePage;
        private String expertField;
        /**
         * faceImageUri, imageKey and portraitUri are three separate Strings; none is derived from
         * another.
         */
        private String faceImageUri;
        /**
         * flag is a String, so any text is accepted; no check limits its values.
         */
        private String flag;
        private int hdLeader;
        private int hdRoleId;
        private String imageKey;
        private String institutionCode;
        private String institutionName;
        private String institutionNameRelate;
        /**
         * jobTitleCode is an int while sexCode and the place codes are Strings, so codes are not
         * handled uniformly.
         */
        private int jobTitleCode;
        private String jobTitleName;
        private String name;
        /**
         * orderTime, ordinal, cooperateOrdinal and recommendOrdinal are independent ints; nothing
         * in this class sorts by them.
         */
        private int orderTime;
        private int ordinal;
        private String portraitUri;
        private String provinceCode;
        private String provinceName;
        private int realNameAuth;
        private int realTimeQrCode;
        private int recommendOrdinal;
        /**
         * sexCode and sexName are stored separately, so the name is not looked up from the code.
         */
        private String sexCode;
        private String sexName;
        private String summary;
        /**
         * userId is a long, like itemId and ordId in the other nested classes.
         */
        private long userId;
        private int vipService;

        public int getAge() {
            return age;
        }

        /**
         * Stores any int as given; with no range check, negative or zero ages are kept.
         */
        public void setAge(int age) {
            this.age = age;
        }

        public int getBonusPoint() {
            return bonusPoint;
        }

        public void setBonusPoint(int bonusPoint) {
            this.bonusPoint = bonusPoint;
        }

        public String getBulletinContent() {
            return bulletinContent;
        }

        public void setBulletinContent(String bulletinContent) {
            this.bulletinContent = bulletinContent;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getClinicAppointmentPrice() {
            return clinicAppointmentPrice;
        }

        public void setClinicAppointmentPrice(int clinicAppointmentPrice) {
            this.clinicAppointmentPrice = clinicAppointmentPrice;
        }

        public int getClinicAppointmentService() {
            return clinicAppointmentService;
        }

        public void setClinicAppointmentService(int clinicAppointmentService) {
            this.clinicAppointmentService = clinicAppointmentService;
        }

        public String getComboServiceConfig() {
            return comboServiceConfig;
        }

        public void setComboServiceConfig(String comboServiceConfig) {
            this.comboServiceConfig = comboServiceConfig;
        }

        public String getConsultationVoucherConfig() {
            return consultationVoucherConfig;
        }

        public void setConsultationVoucherConfig(String consultationVoucherConfig) {
            this.consultationVoucherConfig = consultationVoucherConfig;
        }

        public int getConsultationVoucherService() {
            return consultationVoucherService;
        }

        public void setConsultationVoucherService(int consultationVoucherService) {
            this.consultationVoucherService = consultationVoucherService;
        }

        public int getCooperateOrdinal() {
            return cooperateOrdinal;
        }

        public void setCooperateOrdinal(int cooperateOrdinal) {
            this.cooperateOrdinal = cooperateOrdinal;
        }

        public String getDateOfBirth() {
            return dateOfBirth;
        }

        public void setDateOfBirth(String dateOfBirth) {
            this.dateOfBirth = dateOfBirth;
        }

        public int getDefaultHomePage() {
            return defaultHomePage;
        }

        public void setDefaultHomePage(int defaultHomePage) {
            this.defaultHomePage = defaultHomePage;
        }

        public String getExpertField() {
            return expertField;
        }

        public void setExpertField(String expertField) {
            this.expertField = expertField;
        }

        public String getFaceImageUri() {
            return faceImageUri;
        }

        public void setFaceImageUri(String faceImageUri) {
            this.faceImageUri = faceImageUri;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getHdLeader() {
            return hdLeader;
        }

        public void setHdLeader(int hdLeader) {
            this.hdLeader = hdLeader;
        }

        public int getHdRoleId() {
            return hdRoleId;
        }

        public void setHdRoleId(int hdRoleId) {
            this.hdRoleId = hdRoleId;
        }

        public String getImageKey() {
            return imageKey;
        }

        public void setImageKey(String imageKey) {
            this.imageKey = imageKey;
        }

        public String getInstitutionCode() {
            return institutionCode;
        }

        public void setInstitutionCode(String institutionCode) {
            this.institutionCode = institutionCode;
        }

        public String getInstitutionName() {
            return institutionName;
        }

        public void setInstitutionName(String institutionName) {
            this.institutionName = institutionName;
        }

        public String getInstitutionNameRelate() {
            return institutionNameRelate;
        }

        public void setInstitutionNameRelate(String institutionNameRelate) {
            this.institutionNameRelate = institutionNameRelate;
        }

        /**
         * Returns the int code as set; the matching text is only available through
         * getJobTitleName.
         */
        public int getJobTitleCode() {
            return jobTitleCode;
        }

        public void setJobTitleCode(int jobTitleCode) {
            this.jobTitleCode = jobTitleCode;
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

        public int getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(int orderTime) {
            this.orderTime = orderTime;
        }

        public int getOrdinal() {
            return ordinal;
        }

        public void setOrdinal(int ordinal) {
            this.ordinal = ordinal;
        }

        public String getPortraitUri() {
            return portraitUri;
        }

        public void setPortraitUri(String portraitUri) {
            this.portraitUri = portraitUri;
        }

        public String getProvinceCode() {
            return provinceCode;
        }

        public void setProvinceCode(String provinceCode) {
            this.provinceCode = provinceCode;
        }

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        public int getRealNameAuth() {
            return realNameAuth;
        }

        public void setRealNameAuth(int realNameAuth) {
            this.realNameAuth = realNameAuth;
        }

        public int getRealTimeQrCode() {
            return realTimeQrCode;
        }

        public void setRealTimeQrCode(int realTimeQrCode) {
            this.realTimeQrCode = realTimeQrCode;
        }

        public int getRecommendOrdinal() {
            return recommendOrdinal;
        }

        public void setRecommendOrdinal(int recommendOrdinal) {
            this.recommendOrdinal = recommendOrdinal;
        }

        public String getSexCode() {
            return sexCode;
        }

        public void setSexCode(String sexCode) {
            this.sexCode = sexCode;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        /**
         * Returns the summary text as stored, or null when it was never set.
         */
        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Stores the id unchanged; 0 is what an unset id reads as.
         */
        public void setUserId(long userId) {
            this.userId = userId;
        }

        public int getVipService() {
            return vipService;
        }

        /**
         * Like the other int fields, vipService is stored as given with no mapping to named
         * values.
         */
        public void setVipService(int vipService) {
            this.vipService = vipService;
        }
    }
}
