package com.garveria.jsz.savepatient.peritoneal;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

/**
 * The raw List must hold only BtClickBean items.
 */
public class MenuCountAdapter extends BaseQuickAdapter<BtClickBean,BaseViewHolder> {
    public MenuCountAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BtClickBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, BtClickBean data) {
        FileImageView.loadDrawable(mContext, data.getDrawable(), (ImageView) helper.b(R.id.icon_iv));
        helper.a(R.id.name_tv, data.getTitle());
        // Null or empty rednum takes the last branch.
        if (!TextUtils.isEmpty(data.getRednum())) {
            helper.a(R.id.count,true);
            // "-1" is checked before the title, so even the follow-up row with "-1" goes here.
            if ("-1".equals(data.getRednum())) {
                helper.a(R.id.count, "");
                helper.a(R.id.count,true);
                helper.a(R.id.tips_tv,false);
            } else if ("随访记录".equals(data.getTitle())) {
                helper.a(R.id.tips_tv, data.getRednum());
                helper.a(R.id.count,false);
                helper.a(R.id.tips_tv,true);
            } else {
                helper.a(R.id.count, data.getRednum());
                helper.a(R.id.count,true);
                helper.a(R.id.tips_tv,false);
            }
        }else {
            helper.a(R.id.count,false);
            helper.a(R.id.tips_tv,false);
        }

    }

}
