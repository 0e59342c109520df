/*
 * Lists a doctor's consultation services, one row per ConsultationAreaDataBean with an icon and a
 * price label. bindItem picks the icon from the item type and builds the price text from the state
 * code and three price fields.
 */
package com.garveria.jsz.savepatient.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.DoctorOrderDetail;

import java.util.List;

public class ConsultationAdapter extends BaseQuickAdapter<DoctorOrderDetail.ConsultationAreaDataBean, BaseViewHolder> {
    String headerTitle = "";
    String headerSubtitle = "";


    public ConsultationAdapter(int layoutResId, List<DoctorOrderDetail.ConsultationAreaDataBean> data) {
        super(layoutResId, data);
    }


    public void setHeader(String headerTitle, String headerSubtitle) {
        this.headerTitle = headerTitle;
        this.headerSubtitle = headerSubtitle;
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorOrderDetail.ConsultationAreaDataBean item) {
        bindItem(helper, item);
    }


    protected void bindItem(BaseViewHolder helper, DoctorOrderDetail.ConsultationAreaDataBean item) {
        // Types 2, 3 and 4 each get their own icon; any other item falls back to icon_yhtc.
        if (item.getItemType() == 2) {
            helper.setImageResource(R.id.con_iv, R.drawable.icon_spzx);
        } else if (item.getItemType() == 3) {
            helper.setImageResource(R.id.con_iv, R.drawable.icon_twzx);
        } else if (item.getItemType() == 4) {
            helper.setImageResource(R.id.con_iv, R.drawable.icon_mbxf);
        } else if ("优惠套餐".equals(item.getItemName())) {
            helper.setImageResource(R.id.con_iv, R.drawable.icon_yhtc);
        } else {
            helper.setImageResource(R.id.con_iv, R.drawable.icon_yhtc);
        }

        helper.setText(R.id.con_tv, item.getItemName());
        // State code "0" shows the not-opened text and skips the prices. Otherwise the first
        // non-zero of discounted price and item price is shown per visit, so a discounted price of
        // 0 and an item price of 50 give "50元/次". When both are 0, getPrice is shown with the "起"
        // suffix.
        if ("0".equals(item.getItemStateCode())) {
            helper.setText(R.id.price_tv, "暂未开通");
        } else {
            if (item.getDiscountedPrice() != 0) {
                helper.setText(R.id.price_tv, item.getDiscountedPrice() + "元/次");
            } else if (item.getItemPrice() != 0) {
                helper.setText(R.id.price_tv, item.getItemPrice() + "元/次");
            } else {
                helper.setText(R.id.price_tv, item.getPrice() + "元起");
            }
        }
    }


}
