/*
 * Flat data holder for reminder and notice items of several kinds. These include counts of new
 * inquiries, assessments, recommendations and lab sheets, follow-up reminders, system message
 * sessions, visit reminders, and pending-visit vital signs, with dialysis records held in the
 * nested PdRecBean. All groups sit side by side in one class, and nothing marks which group an
 * instance belongs to, so callers must know which fields to read; unset fields stay null. No
 * constructor is declared, so the implicit no-argument one creates an empty bean. Every value
 * arrives through a setter that stores what it receives without checks.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class HealthReminderBean {

    /**
     * Counts are kept as strings, so they must be parsed before arithmetic. For example,
     * Integer.parseInt("3") gives 3, while a null or non-numeric value throws instead of counting
     * as zero.
     */
    private String inquiryCount;//新增问诊
    private String assessmentCount;//新增评估
    private String recommendCount;//新增推荐
    private String labCount;//化验单

    /**
     * Three separate record ids live in this class: consultationRecId, followUpRecId and the recId
     * declared further down. Each is set on its own, and none is derived from another.
     */
    private String consultationRecId;
    private String followUpRecId;
    /**
     * state, time, tag and msg are generic text fields with no fixed values enforced here; their
     * setters accept any string, including null.
     */
    private String state;
    private String time;
    private String tag;
    private String msg;
    private String recentFillTime;
    private String lastRecordTime;//最后上传时间

    // 随访提醒
    private String name;
    /**
     * hospitalName and name sit in the follow-up group but have plain accessors like any other
     * field, so nothing ties them to that group at runtime.
     */
    private String hospitalName;
    private String followUpTime;
    private String followUpHospital;
    private String followUpDate;
    private String remindedOnTime;
    /**
     * arrival is text, not a boolean, so callers compare it against whatever string the source
     * supplies.
     */
    private String arrival;

    // 系统消息
    private String teamId;
    /**
     * accid and teamId identify the message session. msgCount and msgUnreadCount are text counts
     * that need the same parsing as the counts above.
     */
    private String accid;
    private String msgCount;
    private String msgUnreadCount;
    private String portraitUri;

    // 就诊提醒（新）
    private String category;//就诊类型：INPATIENT 住院 OUTPATIENT 门诊
    private String doctorUserId;//医生Id
    private String doctorName;//姓名
    private String jobTitleName;//职称
    private String itemName;//科室姓名
    private String appointmentDate;//就诊时间
    private String projectId;//项目id
    private String institutionName;//家庭医生所属机构

    // 待就诊
    private String bloodPresure;//血压
    private String bloodSugar;//血糖
    private String bodyTemperature;//体温
    private String pulse;//脉率
    private String uricAcid;//尿酸
    private String urineOutput;//尿量
    private String waterIntake;//饮水量
    private String weight;//体重
    /**
     * Null until setPdRec runs. The getter returns this same list, so changes made to it are
     * visible through the bean.
     */
    private List<PdRecBean> pdRec;
    private String confirmFollowUpTime;
    
    public String getConfirmFollowUpTime() {
        return confirmFollowUpTime;
    }

    public void setConfirmFollowUpTime(String confirmFollowUpTime) {
        this.confirmFollowUpTime = confirmFollowUpTime;
    }

    /**
     * creatorName, like confirmFollowUpTime above, is declared between accessors but is an
     * ordinary private field with plain access.
     */
    private String creatorName;

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }
    //是否为数字化平台就诊提醒
    public String getDigitalState() {
        return digitalState;
    }

    public void setDigitalState(String digitalState) {
        this.digitalState = digitalState;
    }

    /**
     * Holds the Y or N marker described in the comment; the setter stores any other string
     * unchanged.
     */
    private String digitalState;//Y数据化平台，N家庭医生


    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    /**
     * todayErrors and week are both free text; week is a String, so it has no numeric ordering.
     */
    private String todayErrors;//易错食物
    private String week;//周
    public String getTodayErrors() {
        return todayErrors;
    }

    public void setTodayErrors(String todayErrors) {
        this.todayErrors = todayErrors;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * Declared after its accessors; Java lets methods use fields declared later in the class, so
     * this order has no effect.
     */
    private String addTime;//腹透新增时间

    public String getInquiryCount() {
        return inquiryCount;
    }

    public void setInquiryCount(String inquiryCount) {
        this.inquiryCount = inquiryCount;
    }

    public String getAssessmentCount() {
        return assessmentCount;
    }

    public void setAssessmentCount(String assessmentCount) {
        this.assessmentCount = assessmentCount;
    }

    public String getLabCount() {
        return labCount;
    }

    public void setLabCount(String labCount) {
        this.labCount = labCount;
    }

    public String getRecommendCount() {
        return recommendCount;
    }

    public void setRecommendCount(String recommendCount) {
        this.recommendCount = recommendCount;
    }

    public String getFollowUpHospital() {
        return followUpHospital;
    }

    public void setFollowUpHospital(String followUpHospital) {
        this.followUpHospital = followUpHospital;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getTeamId() {
        return teamId;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public String getFollowUpRecId() {
        return followUpRecId;
    }

    public void setFollowUpRecId(String followUpRecId) {
        this.followUpRecId = followUpRecId;
    }

    public String getRecId() {
        return recId;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Separate from the recId inside PdRecBean. The nested class has its own field, so setting one
     * never changes the other.
     */
    private String recId;


    public String getArrival() {
        return arrival;
    }

    public void setArrival(String arrival) {
        this.arrival = arrival;
    }

    public String getFollowUpDate() {
        return followUpDate;
    }

    public void setFollowUpDate(String followUpDate) {
        this.followUpDate = followUpDate;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    /**
     * count is a generic text count, distinct from the specific counts at the top of the class and
     * from msgCount.
     */
    private String count;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getRemindedOnTime() {
        return remindedOnTime;
    }

    public void setRemindedOnTime(String remindedOnTime) {
        this.remindedOnTime = remindedOnTime;
    }

    public String getAppointmentDate() {
        return appointmentDate;
    }

    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public String getInstitutionName() {
        return institutionName;
    }

    public void setInstitutionName(String institutionName) {
        this.institutionName = institutionName;
    }

    public String getFollowUpTime() {
        return followUpTime;
    }

    public void setFollowUpTime(String followUpTime) {
        this.followUpTime = followUpTime;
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

    public String getConsultationRecId() {
        return consultationRecId;
    }

    public void setConsultationRecId(String consultationRecId) {
        this.consultationRecId = consultationRecId;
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

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getJobTitleName() {
        return jobTitleName;
    }

    public void setJobTitleName(String jobTitleName) {
        this.jobTitleName = jobTitleName;
    }

    /**
     * Returns messageContent, one of the two fields declared at the very end of the class after
     * PdRecBean.
     */
    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getMsgUnreadCount() {
        return msgUnreadCount;
    }

    public void setMsgUnreadCount(String msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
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

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getRecentFillTime() {
        return recentFillTime;
    }

    public void setRecentFillTime(String recentFillTime) {
        this.recentFillTime = recentFillTime;
    }

    public String getLastRecordTime() {
        return lastRecordTime;
    }

    public void setLastRecordTime(String lastRecordTime) {
        this.lastRecordTime = lastRecordTime;
    }

    public List<PdRecBean> getPdRec() {
        return pdRec;
    }

    public void setPdRec(List<PdRecBean> pdRec) {
        this.pdRec = pdRec;
    }



    public String getBloodSugar() {
        return bloodSugar;
    }

    public void setBloodSugar(String bloodSugar) {
        this.bloodSugar = bloodSugar;
    }


    public String getBodyTemperature() {
        return bodyTemperature;
    }

    public void setBodyTemperature(String bodyTemperature) {
        this.bodyTemperature = bodyTemperature;
    }

    public String getPulse() {
        return pulse;
    }

    public void setPulse(String pulse) {
        this.pulse = pulse;
    }

    public String getUricAcid() {
        return uricAcid;
    }

    public void setUricAcid(String uricAcid) {
        this.uricAcid = uricAcid;
    }

    public String getUrineOutput() {
        return urineOutput;
    }

    public void setUrineOutput(String urineOutput) {
        this.urineOutput = urineOutput;
    }

    public String getWaterIntake() {
        return waterIntake;
    }

    public void setWaterIntake(String waterIntake) {
        this.waterIntake = waterIntake;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBloodPresure() {
        return bloodPresure;
    }

    public void setBloodPresure(String bloodPresure) {
        this.bloodPresure = bloodPresure;
    }

    /**
     * Static nested class, so it holds no reference to an outer HealthReminderBean and can be
     * created on its own. Each element describes one dialysis entry with its own id, a patient id
     * and two timestamps kept as text.
     */
    public static class PdRecBean {

        private String createDateTime;
        /**
         * The four amounts are int primitives, so an unset value reads as 0 and cannot be told
         * apart from a recorded zero; no units are stored.
         */
        private int drainageAmount;
        private int filtrationAmount;
        private int fluidConcentration;
        private int infusionAmount;
        private String patientId;
        /**
         * pdDateTime and createDateTime are both text and independent of each other; the bean does
         * not compare or order them.
         */
        private String pdDateTime;
        private String recId;

        public String getCreateDateTime() {
            return createDateTime;
        }

        public void setCreateDateTime(String createDateTime) {
            this.createDateTime = createDateTime;
        }

        public int getDrainageAmount() {
            return drainageAmount;
        }

        public void setDrainageAmount(int drainageAmount) {
            this.drainageAmount = drainageAmount;
        }

        public int getFiltrationAmount() {
            return filtrationAmount;
        }

        public void setFiltrationAmount(int filtrationAmount) {
            this.filtrationAmount = filtrationAmount;
        }

        public int getFluidConcentration() {
            return fluidConcentration;
        }

        public void setFluidConcentration(int fluidConcentration) {
            this.fluidConcentration = fluidConcentration;
        }

        public int getInfusionAmount() {
            return infusionAmount;
        }

        public void setInfusionAmount(int infusionAmount) {
            this.infusionAmount = infusionAmount;
        }

        public String getPatientId() {
            return patientId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public String getPdDateTime() {
            return pdDateTime;
        }

        public void setPdDateTime(String pdDateTime) {
            this.pdDateTime = pdDateTime;
        }

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }
    }
    /**
     * messageContent and orderId are declared last, but they are ordinary fields of the outer
     * class, not of PdRecBean.
     */
    private String messageContent;
    private String orderId;
}
