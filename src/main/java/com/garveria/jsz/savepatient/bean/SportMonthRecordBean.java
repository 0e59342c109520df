/*
 * Holds one activity type's weekly durations for a month view: a name plus a list of nested
 * DurationListBean entries, each pairing a week start, a week label and a duration as Strings. The
 * list is stored and returned as the same reference, so changes made through either side show in
 * both, and toString renders it through the list's own toString.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class SportMonthRecordBean {


    /**
     * activity_type_name : 跑步
     * duration_list : [{"weekStartDate":"2018-03","week":"3/26-4/1","duration":"0"},{"weekStartDate":"2018-04","week":"4/2-4/8","duration":"1"},{"weekStartDate":"2018-04","week":"4/9-4/15","duration":"0"},{"weekStartDate":"2018-04","week":"4/16-4/22","duration":"0"},{"weekStartDate":"2018-04","week":"4/23-4/29","duration":"0"}]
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

    @Override
    public String toString() {
        // The output labels the name with the key activity_type_name rather than the field name;
        // the nested class has no toString, so list elements print as the default class name and
        // hash.
        return "SportMonthRecordBean{" +
                "activity_type_name='" + activityTypeName + '\'' +
                ", durationList=" + durationList +
                '}';
    }

    public static class DurationListBean {
        /**
         * weekStartDate : 2018-03
         * week : 3/26-4/1
         * duration : 0
         */

        private String weekStartDate;//时间2018-07-01
        private String week;//3/26-4/1
        private String duration;

        public String getWeekStartDate() {
            return weekStartDate;
        }

        public void setWeekStartDate(String weekStartDate) {
            this.weekStartDate = weekStartDate;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }
    }
}
