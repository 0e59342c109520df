/*
 * Holds one activity type's durations for a year view: a name and a list of nested
 * DurationListBean entries, each with a week start date, a month label, a duration and a display
 * form of the week start, all Strings. Unlike the month record it has no toString, and its list is
 * kept and returned by reference, so a caller's edits to the returned list change this object.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class SportYearRecordBean {


    /**
     * activityTypeName : 跑步
     * durationList : [{"weekStartDate":"2018-07-01","month":"7月","duration":"12","weekStartDateShow":"2018.07.1"},{"weekStartDate":"2018-07-08","month":"","duration":"0","weekStartDateShow":""},{"weekStartDate":"2018-07-15","month":"","duration":"0","weekStartDateShow":""},{"weekStartDate":"2018-07-22","month":"","duration":"0","weekStartDateShow":""},{"weekStartDate":"2018-07-29","month":"","duration":"0","weekStartDateShow":""}]
     */

    private String activityTypeName;
    private List<DurationListBean> durationList;

    public String getActivityTypeName() {
        return activityTypeName;
    }

    public void setActivityTypeName(String activityTypeName) {
        this.activityTypeName = activityTypeName;
    }

    public List<DurationListBean> getDurationList() {
        return durationList;
    }

    public void setDurationList(List<DurationListBean> durationList) {
        this.durationList = durationList;
    }

    public static class DurationListBean {
        /**
         * weekStartDate : 2018-07-01
         * month : 7月
         * duration : 12
         * weekStartDateShow : 2018.07.1
         */

        private String weekStartDate;
        /**
         * In the sample, month and weekStartDateShow are filled only on the first entry and left
         * empty on the later ones, so empty strings here are expected values, not absent ones.
         */
        private String month;
        private String duration;
        private String weekStartDateShow;

        public String getWeekStartDate() {
            return weekStartDate;
        }

        public void setWeekStartDate(String weekStartDate) {
            this.weekStartDate = weekStartDate;
        }

        public String getWeekStartDateShow() {
            return weekStartDateShow;
        }

        public void setWeekStartDateShow(String weekStartDateShow) {
            this.weekStartDateShow = weekStartDateShow;
        }

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
