/*
 * Binds one dialysis appointment per row. It shows the session time, the room, the bed, and a
 * status label that depends on how the appointment's weekday compares with today's
 * (`DataUtils.getWeek`). Any exception while binding is printed and leaves the row partly filled.
 */
package com.garveria.jsz.savepatient.hemodialysis;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.HemodialysisMainBean;
import com.garveria.jsz.savepatient.util.DataUtils;

import java.util.List;

public class HemodialysisMainAdapter extends BaseQuickAdapter<HemodialysisMainBean,BaseViewHolder> {
    public HemodialysisMainAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HemodialysisMainBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder helper, HemodialysisMainBean data){
        try {
            String morning_afternoon_evening = "";
            // Session "1" is morning and "2" is afternoon. Anything else, null included, is shown
            // as evening.
            if ("1".equals(data.getSession())) {
                morning_afternoon_evening = "上午";
            } else if ("2".equals(data.getSession())) {
                morning_afternoon_evening = "下午";
            } else {
                morning_afternoon_evening = "晚上";
            }
            // Rows are split into earlier, current and later days of the week relative to
            // DataUtils.getWeek().
            if (data.getWeek() < DataUtils.getWeek()) {
                // Past day: the label asks the patient to record how they felt after dialysis, and
                // the view `v` is hidden.
                helper.setText(R.id.tv_state, "记录透后感受");
                helper.setGone(R.id.v, false);

            } else if (data.getWeek() == DataUtils.getWeek()) {
                // Same day: the label reads as on dialysis, and only this case shows `v`.
                helper.setText(R.id.tv_state, "血透中");
                helper.setGone(R.id.v, true);

            } else {
                // Example: today 3 and item 6 gives 3 > 2, so the row offers a leave request. Item
                // 5 gives 2, so the label stays blank.
                if(data.getWeek() - DataUtils.getWeek() > 2){
                    helper.setText(R.id.tv_state, "申请请假");
                    helper.setGone(R.id.v, false);

                }else {
                    helper.setText(R.id.tv_state, "");
                    helper.setGone(R.id.v, false);
                }
            }
            // Shows the date, then the weekday name in brackets, then the session word.
            helper.setText(R.id.tv_time,data.getDate()+"(" + DataUtils.getNumToWeek(data.getWeek())+")" + morning_afternoon_evening);
            helper.setText(R.id.tv_room,"血透室：" + data.getWardName());
            helper.setText(R.id.tv_ward,"病区病床：" + data.getBedNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
