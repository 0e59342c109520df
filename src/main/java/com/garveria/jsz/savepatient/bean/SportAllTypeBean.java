package com.garveria.jsz.savepatient.bean;

import java.util.List;

/**
 * Groups one activity type, with its id and name, and the list of activity items under it, each
 * with its own id and name. The two nested classes keep type data and item data apart. The item
 * list starts null and is replaced whole through setActivityItemList.
 */
public class SportAllTypeBean {
    private ActivityTypeInfoBean activityTypeInfo;
    private List<ActivityItemListBean> activityItemList;

    public ActivityTypeInfoBean getActivityTypeInfo() {
        return activityTypeInfo;
    }

    public void setActivityTypeInfo(ActivityTypeInfoBean activityTypeInfo) {
        this.activityTypeInfo = activityTypeInfo;
    }

    public List<ActivityItemListBean> getActivityItemList() {
        return activityItemList;
    }

    public void setActivityItemList(List<ActivityItemListBean> activityItemList) {
        this.activityItemList = activityItemList;
    }

    public static class ActivityTypeInfoBean {
        /**
         * A String here, while the record in SportWeekDateBean holds typeId as an int, so
         * comparing the two needs a conversion.
         */
        private String typeId;
        private String name;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ActivityItemListBean {
        /**
         * Also a String, whereas the record in SportWeekDateBean stores itemId as an int.
         */
        private String itemId;
        private String name;

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
