/*
 * Three-level holder for a weekly summary: a list of fields, each with a title and a list of
 * items, and each item holding text, value and select strings. Nothing here fills, copies or
 * checks the lists, so any level may be null.
 */
package com.garveria.jsz.savepatient.bean;

import java.util.List;

public class WeekLySumBean {
    private List<FieldsBean> fields;

    public List<FieldsBean> getFields() {
        return fields;
    }

    public void setFields(List<FieldsBean> fields) {
        this.fields = fields;
    }

    /**
     * One titled group of items inside the summary.
     */
    public static class FieldsBean {
        private String title;
        private List<ItemsBean> items;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public void setItems(List<ItemsBean> items) {
            this.items = items;
        }

        /**
         * One entry in a group; select is stored as a string rather than a boolean, so callers
         * compare its text.
         */
        public static class ItemsBean {
            private String text;
            private String value;
            private String select;

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }

            public String getSelect() {
                return select;
            }

            public void setSelect(String select) {
                this.select = select;
            }
        }
    }
}
