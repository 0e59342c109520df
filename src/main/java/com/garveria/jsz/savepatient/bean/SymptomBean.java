package com.garveria.jsz.savepatient.bean;

import com.chad.library.a.a.b.c;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;

public class SymptomBean extends AbstractExpandableItem<PdDailySymptomDetailBean.ContentBean.ItemsBean> implements c {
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
