package com.garveria.jsz.savepatient.adapter;

import android.widget.ImageView;

import com.chad.library.a.a.c_2;
import com.chad.library.a.a.d_2;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class ButtonAdapter extends c_2<BtClickBean, d_2> {
    public ButtonAdapter(int layoutResId, List<BtClickBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(d_2 helper, BtClickBean item) {
        bindButton(helper, item);
    }

    protected void bindButton(d_2 helper, BtClickBean item) {
        // The icon comes from the item's drawable. R.id.iv must be an ImageView in the row layout
        // for the cast to hold.
        FileImageView.loadDrawable(helper.getView(R.id.iv).getContext(), item.getDrawable(), (ImageView) helper.getView(R.id.iv));
        helper.setText(R.id.tv, item.getTitle());
    }
}
