/*
 * Binds a menu entry with an icon, a title and an optional badge. The badge is driven by the
 * entry's red-count string: the count view or the tips view shows it, or both are hidden when it
 * is empty.
 */
package com.garveria.jsz.savepatient.peritoneal;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.BtClickBean;
import com.garveria.jsz.savepatient.picasso.FileImageView;

import java.util.List;

public class MenuCountAdapter extends BaseQuickAdapter<BtClickBean,BaseViewHolder> {
    public MenuCountAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BtClickBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, BtClickBean data) {
        FileImageView.loadDrawable(mContext, data.getDrawable(), (ImageView) helper.getView(R.id.icon_iv));
        helper.setText(R.id.name_tv, data.getTitle());
        if (!TextUtils.isEmpty(data.getRednum())) {
            // Shows the count view first. The branches below may hide it again.
            helper.setGone(R.id.count,true);
            // "-1" keeps the count view visible but empty, with no number.
            if ("-1".equals(data.getRednum())) {
                helper.setText(R.id.count, "");
                helper.setGone(R.id.count,true);
                helper.setGone(R.id.tips_tv,false);
            } else if ("随访记录".equals(data.getTitle())) {
                helper.setText(R.id.tips_tv, data.getRednum());
                helper.setGone(R.id.count,false);
                helper.setGone(R.id.tips_tv,true);
            } else {
                helper.setText(R.id.count, data.getRednum());
                helper.setGone(R.id.count,true);
                helper.setGone(R.id.tips_tv,false);
            }
        }else {
            // With no count, both badges are hidden. This also resets recycled rows.
            helper.setGone(R.id.count,false);
            helper.setGone(R.id.tips_tv,false);
        }

    }

}
