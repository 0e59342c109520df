package com.garveria.jsz.savepatient.bean;

import java.util.List;

/**
 * Holds one week of activity: a summary object and the list of activity records in that week. Each
 * record carries its id, type and item ids, item name, date, duration and image data. Both
 * top-level fields start null and are replaced whole through their setters.
 */
public class SportWeekDateBean {
    private WeeklyActivityDataBean weeklyActivityData;
    private List<WeeklyActivityRecListBean> weeklyActivityRecList;

    public WeeklyActivityDataBean getWeeklyActivityData() {
        return weeklyActivityData;
    }

    public void setWeeklyActivityData(WeeklyActivityDataBean weeklyActivityData) {
        this.weeklyActivityData = weeklyActivityData;
    }

    public List<WeeklyActivityRecListBean> getWeeklyActivityRecList() {
        return weeklyActivityRecList;
    }

    public void setWeeklyActivityRecList(List<WeeklyActivityRecListBean> weeklyActivityRecList) {
        this.weeklyActivityRecList = weeklyActivityRecList;
    }

    /**
     * Declares no fields or methods, so an instance carries no data beyond being present or null.
     */
    public static class WeeklyActivityDataBean {
    }

    public static class WeeklyActivityRecListBean {
        private String recId;
        /**
         * Primitive ints, so typeId and itemId read 0 when never set and can never be null;
         * SportAllTypeBean holds the same ids as strings.
         */
        private int typeId;
        private int itemId;
        private String itemName;
        /**
         * Date is text, so the records keep whatever order the list was given in; nothing here
         * sorts them.
         */
        private String activityDate;
        private String duration;
        /**
         * Image data is one String per record, stored without decoding.
         */
        private String imageData;

        public String getRecId() {
            return recId;
        }

        public void setRecId(String recId) {
            this.recId = recId;
        }

        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public int getItemId() {
            return itemId;
        }

        public void setItemId(int itemId) {
            this.itemId = itemId;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

        public String getActivityDate() {
            return activityDate;
        }

        public void setActivityDate(String activityDate) {
            this.activityDate = activityDate;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getImageData() {
            return imageData;
        }

        public void setImageData(String imageData) {
            this.imageData = imageData;
        }
    }
}
