/*
 * Supplies only the row label, which is the bean's job title name. Everything else, including how
 * a flag of 1 is drawn, comes from SearchDCCommonAdapter.
 */
package com.garveria.jsz.savepatient.adapter;

import android.content.Context;

import com.garveria.jsz.savepatient.bean.SearchDCCommonBean;

/**
 * 条件搜索的职称列表 (可多选). flag 为 1 的一行显示为选中 (蓝字, 对勾).
 */
public class ProfessAdapter extends SearchDCCommonAdapter {

    public ProfessAdapter(Context context) {
        super(context);
    }

    @Override
    protected String getName(SearchDCCommonBean bean) {
        return bean.getJobTitleName();
    }
}
