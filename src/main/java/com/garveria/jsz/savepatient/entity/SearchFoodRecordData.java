/*
 * Pairs a food's basic info, which holds only a name, with a list of composition entries that each
 * give a component name, content and unit. Both top-level fields start null, so callers must check
 * them before reading the name or iterating the list.
 */
package com.garveria.jsz.savepatient.entity;

import java.util.List;

public class SearchFoodRecordData {
    private FoodInfoBean foodInfo;
    private List<FoodCompositionContentListBean> foodCompositionContentList;

    public FoodInfoBean getFoodInfo() {
        return foodInfo;
    }

    public void setFoodInfo(FoodInfoBean foodInfo) {
        this.foodInfo = foodInfo;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made by the caller show up in
     * this record.
     */
    public List<FoodCompositionContentListBean> getFoodCompositionContentList() {
        return foodCompositionContentList;
    }

    public void setFoodCompositionContentList(List<FoodCompositionContentListBean> foodCompositionContentList) {
        this.foodCompositionContentList = foodCompositionContentList;
    }

    public static class FoodInfoBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class FoodCompositionContentListBean {
        private String compositionName;
        /**
         * content is a String, so summing amounts across entries requires parsing each value
         * first.
         */
        private String content;
        private String compositionUnit;

        public String getCompositionName() {
            return compositionName;
        }

        public void setCompositionName(String compositionName) {
            this.compositionName = compositionName;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCompositionUnit() {
            return compositionUnit;
        }

        public void setCompositionUnit(String compositionUnit) {
            this.compositionUnit = compositionUnit;
        }
    }
}
