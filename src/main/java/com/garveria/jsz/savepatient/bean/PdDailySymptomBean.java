package com.garveria.jsz.savepatient.bean;

import java.util.List;

/**
 * Groups a titled section of symptom items, where each nested ItemsBean holds display text and a
 * select string. The items list starts null and is replaced whole by setItems; no method adds
 * single items.
 */
public class PdDailySymptomBean {
    private List<ItemsBean> items;
    private String title;

    public List<ItemsBean> getItems() {
        return items;
    }

    public void setItems(List<ItemsBean> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public static class ItemsBean {
        private String text;
        /**
         * Selection state is kept as a String, not a boolean, so any value can be stored.
         */
        private String select;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getSelect() {
            return select;
        }

        public void setSelect(String select) {
            this.select = select;
        }
    }
}
