/*
 * Binds each expert-field bean to a list row through the quick-adapter library, which calls
 * convert for each row shown; convert hands off to fillItem, which picks the row background by
 * adapter position and sets the label from the bean.
 */
package com.garveria.jsz.savepatient.adapter;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.CureDiseaseBean;

import java.util.List;

//专家领域适配器
public class CureDiseaseAdapter extends BaseQuickAdapter<CureDiseaseBean, BaseViewHolder> {

    public CureDiseaseAdapter(@LayoutRes int layoutResId, @Nullable List<CureDiseaseBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CureDiseaseBean item) {
        fillItem(helper, item);
    }


    protected void fillItem(BaseViewHolder helper, CureDiseaseBean info) {
        // Positions 0, 2, 5 and 7 get item_cure_other and every other position gets item_cure, so
        // the pattern follows the row index, not the item; e.g. position 3 uses item_cure.
        int position = helper.getAdapterPosition();
        if(position== 0||position== 2||position== 5||position== 7){
            helper.setBackgroundColor(R.id.tv_name,R.drawable.item_cure_other);
        }else{
            helper.setBackgroundColor(R.id.tv_name,R.drawable.item_cure);
        }
        helper.setText(R.id.tv_name, info.getExpertFieldName());
    }
}
