/*
 * Shows each string of the list in the tv view of a row built from the given layout; convert hands
 * every item to bindText, which a subclass may override.
 */
package com.garveria.jsz.savepatient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;

import java.util.List;

public class TextAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public TextAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindText(helper, item);
    }

    protected void bindText(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv, item);
    }
}
