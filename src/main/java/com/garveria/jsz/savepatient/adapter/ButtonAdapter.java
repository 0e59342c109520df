/*
 * Shows a list of BtClickBean buttons, each row an icon and a title; the quick-adapter base calls
 * convert once per row with that row's item.
 */
package com.garveria.jsz.savepatient.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class ButtonAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {
    public ButtonAdapter(int layoutResId, List<BtClickBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BtClickBean item) {
        bindButton(helper, item);
    }

    /**
     * Loads the item's drawable into the iv view through FileImageView, using that view's own
     * context, then sets the title text; it is protected, so a subclass can replace the binding.
     */
    protected void bindButton(BaseViewHolder helper, BtClickBean item) {
        FileImageView.loadDrawable(helper.getView(R.id.iv).getContext(), item.getDrawable(), (ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getTitle());
    }
}
