package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class DoseRecConditionForgivenMonth {
    private int continuedDays;
    private int forgottenDays;
    private List<DoseRecDetailListBean> doseRecDetailList;

    public int getContinuedDays() {
        return continuedDays;
    }

    public void setContinuedDays(int continuedDays) {
        this.continuedDays = continuedDays;
    }

    public int getForgottenDays() {
        return forgottenDays;
    }

    public void setForgottenDays(int forgottenDays) {
        this.forgottenDays = forgottenDays;
    }

    public List<DoseRecDetailListBean> getDoseRecDetailList() {
        return doseRecDetailList;
    }

    public void setDoseRecDetailList(List<DoseRecDetailListBean> doseRecDetailList) {
        this.doseRecDetailList = doseRecDetailList;
    }

    public static class DoseRecDetailListBean {
        private String date;
        private String condition;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }
    }
}
