/*
 * Supplies only the row label, which is the bean's province name. Layout, row reuse and selected
 * styling are all inherited from SearchDCCommonAdapter.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;

import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

/**
 * 条件搜索的省份列表. flag 为 1 的一行显示为选中 (蓝字, 对勾).
 */
public class ProvinceAdapter extends SearchDCCommonAdapter {

    public ProvinceAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(SearchDCCommonBean bean) {
        return bean.getProvinceName();
    }
}
