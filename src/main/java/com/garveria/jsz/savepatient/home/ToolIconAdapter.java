/*
 * Binds each tool entry by loading only its drawable into the icon view. The layout's other views
 * are left as inflated.
 */
package com.garveria.jsz.savepatient.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class ToolIconAdapter extends BaseQuickAdapter<BtClickBean,BaseViewHolder> {
    public ToolIconAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BtClickBean item) {
        bindIcon(helper,item);
    }

    protected void bindIcon(BaseViewHolder helper,BtClickBean data){
        // The item supplies only a drawable, and no title or text is bound.
        FileImageView.loadDrawable(mContext,data.getDrawable(),(ImageView) helper.getView(R.id.ai_iv));
    }
}
