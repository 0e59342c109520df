/*
 * Binds peritoneal dialysis records in one of two layouts chosen by `detailMode`. Detail mode
 * lists the bags of one session. Summary mode lists sessions with time range, concentration and
 * volumes. In both, row 0 gets a grey background and the other rows white.
 */
package com.garveria.jsz.savepatient.peritoneal;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.PdRecBean;

import java.util.List;

public class PdRecordAdapter extends BaseQuickAdapter<PdRecBean,BaseViewHolder> {

    /**
     * Not rebound when changed; set it before data is shown, or refresh the list afterwards.
     */
    boolean detailMode = false;

    public PdRecordAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PdRecBean item) {
        bindRecord(helper,item);
    }

    public void setDetailMode(boolean detailMode) {
        this.detailMode = detailMode;
    }

    protected void bindRecord(BaseViewHolder helper, PdRecBean data){
        if(detailMode){
            // Row 0 shows the record's order text. Row n shows "bag n", so the second row reads
            // "bag 1".
            if(helper.getAdapterPosition() == 0){
                helper.setText(R.id.time, data.getOrder());
            }else{
                helper.setText(R.id.time,"第"+helper.getAdapterPosition()+"袋");
            }
            // Concentration is hidden in detail mode. Missing volumes display as "-".
            helper.setGone(R.id.fluidConcentration, false);
            if (TextUtils.isEmpty(data.getFillVol())) {
                helper.setText(R.id.infusionAmount, "-");
            } else {
                helper.setText(R.id.infusionAmount, data.getFillVol());
            }
            if (TextUtils.isEmpty(data.getDrainVol())) {
                helper.setText(R.id.drainageAmount,"-");
            } else {
                helper.setText(R.id.drainageAmount,data.getDrainVol());
            }
            if (TextUtils.isEmpty(data.getUfVol())) {
                helper.setText(R.id.filtrationAmount, "-");
            } else {
                helper.setText(R.id.filtrationAmount, data.getUfVol());
            }
        }else {
            if (!TextUtils.isEmpty(data.getPdEndTime())) {
                // An end time mentioning the next day is appended whole. Otherwise only the second
                // whitespace-separated token is kept, e.g. "X 14:30" gives "14:30", so the time
                // needs at least two tokens.
                if ("次日".equals(data.getPdEndTime()) || data.getPdEndTime().contains("次日")) {
                    helper.setText(R.id.time,data.getPdDateTime() + "-" + data.getPdEndTime());
                } else {
                    String[] temps = data.getPdEndTime().split("\\s+");
                    helper.setText(R.id.time,data.getPdDateTime() + "-" + temps[1]);
                }
            } else {
                helper.setText(R.id.time,data.getPdDateTime());
            }
            if ("0.00".equals(data.getFluidConcentration())) {
                helper.setText(R.id.fluidConcentration, "-");
            } else {
                helper.setText(R.id.fluidConcentration,data.getFluidConcentration());
            }
            // A zero infusion shows "-" only while the session has no end time.
            if ("0".equals(data.getInfusionAmount())) {
                if(TextUtils.isEmpty(data.getPdEndTime())){
                    helper.setText(R.id.infusionAmount,"-");
                }else {
                    helper.setText(R.id.infusionAmount, data.getInfusionAmount());
                }
            } else {
                helper.setText(R.id.infusionAmount, data.getInfusionAmount());
            }
            // Restores the concentration view in case a recycled holder was hidden by detail mode.
            helper.setGone(R.id.fluidConcentration,true);
            helper.setText(R.id.filtrationAmount, data.getFiltrationAmount());
            helper.setText(R.id.drainageAmount, data.getDrainageAmount());
        }
        // Read from `getPosition`, separately from the `getAdapterPosition` used for the bag
        // numbers.
        if (helper.getPosition() == 0) {
            helper.setBackgroundRes(R.id.rl, R.color.bg_color_f7f7f7);
        } else {
            helper.setBackgroundRes(R.id.rl,R.color.white);
        }
    }
}
