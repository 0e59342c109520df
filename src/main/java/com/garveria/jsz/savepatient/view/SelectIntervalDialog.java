/*
 * Shows one numeric wheel whose range and unit label depend on day, starting at the given count.
 * Confirm passes the chosen number to SelectDay and closes, and cancel only closes. title and day
 * are read only in onCreate, so they must be set before the dialog is first shown.
 */
package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.util.DisplayUtil;
import com.garveria.jsz.savepatient.view.wheel.NumericWheelAdapter;
import com.garveria.jsz.savepatient.view.wheel.WheelView;

/**
 * Wheel picker for an interval count, labelled by day; on confirm the number picked goes to
 * SelectDay.
 */
public class SelectIntervalDialog extends Dialog implements View.OnClickListener {
    private TextView title_dialog;
    private WheelView tian;
    private TextView tvCancle, tvEnsure;
    private SelectDay mSelect;
    private Context mContext;
    /**
     * Number the wheel starts on; 1 is the first row.
     */
    private int mCounts;
    public String getTitle() {
        return title;
    }
    /**
     * Only stores the text; it reaches the title view when onCreate runs, so calls after that do
     * not change what is shown.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    private String title;

    public SelectIntervalDialog(Context context, int counts) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
        this.mCounts = counts;
    }

    public SelectIntervalDialog(Context context, int counts, String day) {
        super(context, R.style.logout_dialog_custom);
        this.mContext = context;
        this.mCounts = counts;
        this.day = day;
    }

    private String day;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_interval_time);
        tvCancle = (TextView) findViewById(R.id.tv_cancle);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        title_dialog = (TextView) findViewById(R.id.title_dialog);
        title_dialog.setText(title);
        tian = (WheelView) findViewById(R.id.tian);
        // Text size of 7 sp converted to pixels.
        tian.setTextSize(DisplayUtil.sp2px(mContext, 7F));
        // Applied before the adapter is set below. The wheel runs from 1, so the count's row is
        // one before it.
        tian.setCurrentItem(mCounts - 1);
        // Day "周" gives a non-wrapping wheel of 1 to 4. Any other non-null day gives 1 to 30
        // labelled with day, and null gives 1 to 30 labelled 天. With counts 7 the wheel starts on
        // row 6, which shows 7.
        if (day != null) {
            if ("周".equals(day)) {
                tian.setAdapter(new NumericWheelAdapter(1, 4));
                tian.setCyclic(false);
            } else {
                tian.setAdapter(new NumericWheelAdapter(1, 30));
            }
            tian.setLabel(day);// 添加文字
        } else {
            tian.setLabel("天");
            tian.setAdapter(new NumericWheelAdapter(1, 30));
        }
        // The second label 隔 is set whatever day is.
        tian.setLabe2("隔");
        tvCancle.setOnClickListener(this);
        tvEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancle:
                dismiss();
                break;
            case R.id.tv_ensure:
                // The wheel runs from 1, so the number picked is one past the row.
                int int_tian = tian.getCurrentItem() + 1;
                // With no SelectDay set, confirm still closes the dialog without reporting.
                if (mSelect != null) {
                    mSelect.sendDay(int_tian);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public void setSelectDay(SelectDay listener) {
        this.mSelect = listener;
    }

    public interface SelectDay {
        void sendDay(int day);
    }
}
