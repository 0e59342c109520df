/*
 * Models detailed daily symptom content as a list of titled sections, each holding items with
 * name, text, value and select strings. The innermost ItemsBean implements MultiItemEntity from
 * the BaseRecyclerViewAdapterHelper library, so a multi-type adapter can ask each item for its
 * view type. Every item reports the same type.
 */
package com.garveria.jsz.savepatient.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;

public class PdDailySymptomDetailBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean {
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
         * Distinct from PdDailySymptomBean.ItemsBean: this one adds name and value fields.
         */
        public static class ItemsBean implements MultiItemEntity {
            private String name;
            private String text;
            private String value;
            private String select;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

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

            /**
             * Always returns 1 whatever the field values, so an adapter that maps layouts by type
             * needs a layout registered for 1.
             */
            @Override
            public int getItemType() {
                return 1;
            }
        }
    }
}
