/*
 * Builds a new bottom picker dialog on each show and adds two or three WheelViews, backed by
 * NumericWheelAdapters, into the layout's wheel row, each set to the starting date's field. The
 * title, year range, listener and text size set beforehand decide how the wheels are built;
 * setTitle afterwards also updates the open dialog. On 确定 the dialog closes first, then the
 * wheels' indexes are turned back into a formatted string for the listener. 取消 or a tap outside
 * only closes it.
 */
package com.garveria.jsz.savepatient.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.savepatient.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期 / 时间滚轮选择: a bottom dialog with a title, 取消 / 确定 and wheels for year, month and
 * day (Type.YEAR_MONTH_DAY) or hour and minute (Type.HOURS_MINS). show(date) opens it at the
 * date given (today when null); 确定 hands the picked value to the OnTimeSelectListener as
 * "yyyy-MM-dd" or "HH:mm" (a day past the month's end becomes its last day).
 */
public class WheelMain {
    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(String date);
    }

    /**
     * Year wheel range used until setRange is called.
     */
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private Context context;
    private int textSize;
    private Type type;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private String title;
    private OnTimeSelectListener onTimeSelectListener;

    /**
     * Replaced on every show, so getTime reads the wheels of the latest dialog.
     */
    private Dialog dialog;
    private TextView titleView;
    private WheelView first, second, third;

    /**
     * @param textSize the wheels' text size in px; 0 keeps the default
     * @param type     the wheels to show
     */
    public WheelMain(Context context, int textSize, Type type) {
        this.context = context;
        this.textSize = textSize;
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
        // Before the first show there is no title view; show applies the stored title when it
        // builds the dialog.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * The years on the year wheel, both included.
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener onTimeSelectListener) {
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public void show(Date date) {
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        dialog = new Dialog(context, R.style.logout_dialog_custom);
        dialog.setContentView(R.layout.dialog_wheel_main);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        titleView = (TextView) dialog.findViewById(R.id.tv_title);
        titleView.setText(title);
        LinearLayout wheels = (LinearLayout) dialog.findViewById(R.id.ll_wheels);
        if (type == Type.HOURS_MINS) {
            first = addWheel(wheels, new NumericWheelAdapter(0, 23), calendar.get(Calendar.HOUR_OF_DAY), "时", true);
            second = addWheel(wheels, new NumericWheelAdapter(0, 59), calendar.get(Calendar.MINUTE), "分", true);
            third = null;
        } else {
            // Clamps the starting year into the range so its index lands on the wheel: with the
            // default range, a year before 1900 starts at index 0.
            int year = Math.max(startYear, Math.min(endYear, calendar.get(Calendar.YEAR)));
            // The year wheel is not cyclic, so it stops at the range ends; the month, day, hour
            // and minute wheels wrap around.
            first = addWheel(wheels, new NumericWheelAdapter(startYear, endYear), year - startYear, "年", false);
            // Calendar months are 0-based, which is exactly the index on the 1..12 wheel.
            second = addWheel(wheels, new NumericWheelAdapter(1, 12), calendar.get(Calendar.MONTH), "月", true);
            // The day index is the day minus one: the 15th sits at index 14 of the 1..31 wheel.
            third = addWheel(wheels, new NumericWheelAdapter(1, 31), calendar.get(Calendar.DAY_OF_MONTH) - 1, "日", true);
        }
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (onTimeSelectListener != null) {
                    onTimeSelectListener.onTimeSelect(getTime());
                }
            }
        });
        dialog.show();
    }

    private WheelView addWheel(LinearLayout parent, NumericWheelAdapter adapter, int currentItem, String label, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        // A size of zero or less keeps WheelView's own default text size.
        if (textSize > 0) {
            wheel.setTextSize(textSize);
        }
        wheel.setAdapter(adapter);
        wheel.setCyclic(cyclic);
        wheel.setLabel(label);
        wheel.setCurrentItem(currentItem);
        // Zero width with weight 1 shares the row equally among the wheels.
        parent.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private String getTime() {
        if (type == Type.HOURS_MINS) {
            // The hour and minute wheels start at 0, so their indexes are the values: indexes 9
            // and 5 give "09:05".
            return String.format(Locale.US, "%02d:%02d", first.getCurrentItem(), second.getCurrentItem());
        }
        int year = startYear + first.getCurrentItem();
        int month = second.getCurrentItem() + 1;
        Calendar calendar = Calendar.getInstance();
        // clear() drops the current moment's other fields, so only the year and month set next
        // decide the month length.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // Caps the day at the month's length: February of a non-leap year with day index 30 gives
        // min(31, 28) = 28, so the result ends in "-02-28".
        int day = Math.min(third.getCurrentItem() + 1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
