/*
 * Expandable list group entry that carries a name and holds ItemsBean children through the
 * AbstractExpandableItem base, reporting item type 0 to a multi-type adapter.
 */
package com.garveria.jsz.savepatient.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SymptomBean extends AbstractExpandableItem<PdDailySymptomDetailBean.ContentBean.ItemsBean> implements MultiItemEntity {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
