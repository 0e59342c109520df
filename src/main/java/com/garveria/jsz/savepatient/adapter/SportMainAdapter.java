/*
 * Shows weekly exercise summaries through the quick-adapter library: convert passes each record to
 * bindRecord, which decodes the record's Base64 image into a bitmap, fills activity type, target
 * duration and actual duration, and sets a circular progress view from a percent string. A missing
 * image clears the image view, and a missing or unreadable percent sets progress to 0.
 */
package com.garveria.jsz.savepatient.adapter;

import android.graphics.Bitmap;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.bean.SportWeekSumRecord;
import com.garveria.jsz.savepatient.util.BitmapUtil;
import com.garveria.jsz.savepatient.util.CircleProgressView;
import com.evvinix.common.CommonUtil;

import java.util.List;

public class SportMainAdapter extends BaseQuickAdapter<SportWeekSumRecord, BaseViewHolder> {

    public SportMainAdapter(int layoutResId, List<SportWeekSumRecord> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SportWeekSumRecord item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, SportWeekSumRecord bean) {
        // Decoded with CommonUtil.decodeBase64 and then BitmapUtil.bytesToBitmap; null or empty
        // data sets a null bitmap so a reused row does not keep an earlier image.
        if (bean.getImageData() != null && !bean.getImageData().equals("")) {
            byte[] b = CommonUtil.decodeBase64(bean.getImageData());
            Bitmap bitmap = BitmapUtil.bytesToBitmap(b);
            helper.setImageBitmap(R.id.sport_imageData, bitmap);
        } else {
            helper.setImageBitmap(R.id.sport_imageData, (Bitmap) null);
        }
        helper.setText(R.id.activityTypeName_TextView, bean.getActivityTypeName());
        helper.setText(R.id.targetDuration_TextView, bean.getTargetDuration());
        helper.setText(R.id.duration_TextView, bean.getDuration());
        String s = bean.getPercent();
        if (s != null && !s.equals("")) {
            // The last character is dropped as the percent sign, e.g. "75%" gives 75. A lone "%"
            // or a value like "7.5%" throws NumberFormatException, which is caught, and the
            // progress shows 0.
            try {
                // 去掉末尾的百分号
                String s1 = s.substring(0, s.length() - 1);
                int x = Integer.parseInt(s1);
                CircleProgressView pro = (CircleProgressView) helper.getView(R.id.percent_CircleProgressView);
                pro.setProgress(x);
            } catch (NumberFormatException e) {
                CircleProgressView pro = (CircleProgressView) helper.getView(R.id.percent_CircleProgressView);
                pro.setProgress(0);
            }
        } else {
            // A null or empty percent also gives 0, the same as an unparsable one.
            CircleProgressView pro = (CircleProgressView) helper.getView(R.id.percent_CircleProgressView);
            pro.setProgress(0);
        }

    }
}
