/*
 * Binds each home menu entry: a remote icon plus its title.
 */
package com.garveria.jsz.savepatient.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.MainBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class MainMenuAdapter extends BaseQuickAdapter<MainBean,BaseViewHolder> {
    public MainMenuAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MainBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, MainBean data) {
        // The URL is a fixed base address with the item's image path appended. The avatar icon is
        // passed as the placeholder.
        FileImageView.getFileImageView(mContext, "https://app.example/web" + data.getImageUrl(), R.mipmap.icon_touxiang, (ImageView) helper.getView(R.id.icon));
        helper.setText(R.id.name, data.getTitle());
    }
}
