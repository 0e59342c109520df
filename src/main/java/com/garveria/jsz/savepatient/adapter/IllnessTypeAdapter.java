/*
 * Supplies only the row label, which is the bean's type name. Row layout, recycling and selection
 * colouring all come from SearchDCCommonAdapter.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;

import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

/**
 * 条件搜索的疾病类型列表. flag 为 1 的一行显示为选中 (蓝字, 对勾).
 */
public class IllnessTypeAdapter extends SearchDCCommonAdapter {

    public IllnessTypeAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(SearchDCCommonBean bean) {
        return bean.getTypeName();
    }
}
