// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// a dialog with year/month/day or hour/minute wheels (WheelView), under the app's own picker layout
// (setLayoutRes: its CustomListener wires the buttons; wheels go into the layout's view with id
// "timepicker"). returnData hands the picked date to the OnTimeSelectListener and closes the
// dialog; findViewById looks in the picker's layout, show and dismiss open and close it. The
// builder also takes isCyclic, isCenterLabel and setOutSideCancelable.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public enum Type {
        YEAR_MONTH_DAY, HOURS_MINS
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private final Dialog dialog;
    private final View content;
    private final Calendar date;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;

    protected TimePickerView(Builder builder) {
        this.builder = builder;
        Context context = builder.context;
        date = Calendar.getInstance();
        if (builder.date != null) {
            date.setTimeInMillis(builder.date.getTimeInMillis());
        }

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        if (builder.type == Type.HOURS_MINS) {
            hourWheel = addWheel(wheels, numbers(0, 23, true), date.get(Calendar.HOUR_OF_DAY), builder.label(3));
            minuteWheel = addWheel(wheels, numbers(0, 59, true), date.get(Calendar.MINUTE), builder.label(4));
        } else {
            yearWheel = addWheel(wheels, numbers(START_YEAR, END_YEAR, false), date.get(Calendar.YEAR) - START_YEAR, builder.label(0));
            monthWheel = addWheel(wheels, numbers(1, 12, false), date.get(Calendar.MONTH), builder.label(1));
            dayWheel = addWheel(wheels, numbers(1, date.getActualMaximum(Calendar.DAY_OF_MONTH), false),
                    date.get(Calendar.DAY_OF_MONTH) - 1, builder.label(2));
            OnItemSelectedListener monthChanged = new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    updateDays();
                }
            };
            yearWheel.setOnItemSelectedListener(monthChanged);
            monthWheel.setOnItemSelectedListener(monthChanged);
        }

        // Without setLayoutRes the resource id stays 0, so inflating fails here; the library falls
        // back to a layout of its own instead.
        content = LayoutInflater.from(context).inflate(builder.layoutRes, null, false);
        int wheelsId = context.getResources().getIdentifier("timepicker", "id", context.getPackageName());
        ((ViewGroup) content.findViewById(wheelsId)).addView(wheels, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (builder.customListener != null) {
            builder.customListener.customLayout(content);
        }

        // The picker always opens in its own Dialog here, whereas the library by default adds its
        // view into the activity's window and uses a Dialog only when asked to.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(builder.outSideCancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private WheelView addWheel(LinearLayout wheels, List<String> items, int current, String label) {
        WheelView wheel = new WheelView(wheels.getContext());
        wheel.setAdapter(new ArrayWheelAdapter<>(items));
        wheel.setCurrentItem(current);
        wheel.setCyclic(builder.cyclic);
        if (label != null && label.trim().length() > 0) {
            wheel.setLabel(label);
        }
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(twoDigits ? String.format(Locale.US, "%02d", i) : String.valueOf(i));
        }
        return list;
    }

    /** The day wheel holds the days of the picked month. */
    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(START_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = Math.min(dayWheel.getCurrentItem(), days - 1);
        dayWheel.setAdapter(new ArrayWheelAdapter<>(numbers(1, days, false)));
        dayWheel.setCurrentItem(day);
    }

    /** The date the wheels show. */
    private Date getPickedDate() {
        Calendar picked = (Calendar) date.clone();
        if (builder.type == Type.HOURS_MINS) {
            picked.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
            picked.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        } else {
            picked.set(Calendar.DAY_OF_MONTH, 1);
            picked.set(Calendar.YEAR, START_YEAR + yearWheel.getCurrentItem());
            picked.set(Calendar.MONTH, monthWheel.getCurrentItem());
            picked.set(Calendar.DAY_OF_MONTH, dayWheel.getCurrentItem() + 1);
        }
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTime();
    }

    /** Hands the picked date to the listener (v: the view that was clicked) and closes. */
    public void returnData(View v) {
        if (builder.listener != null) {
            builder.listener.onTimeSelect(getPickedDate(), v);
        }
        dismiss();
    }

    /** findViewById in the picker's layout. */
    public View findViewById(int id) {
        return content.findViewById(id);
    }

    /** Shows the picker. */
    public void show() {
        dialog.show();
    }

    /** Closes the picker. */
    public void dismiss() {
        dialog.dismiss();
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private Type type = Type.YEAR_MONTH_DAY;
        private int layoutRes;
        private CustomListener customListener;
        private Calendar date;
        private String[] labels;
        private boolean cyclic;
        private boolean outSideCancelable = true;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        String label(int index) {
            return labels != null && index < labels.length ? labels[index] : null;
        }

        public Builder setType(Type type) {
            this.type = type;
            return this;
        }

        public Builder setLayoutRes(int res, CustomListener customListener) {
            this.layoutRes = res;
            this.customListener = customListener;
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            this.labels = new String[]{year, month, day, hours, mins, seconds};
            return this;
        }

        /** The date the wheels start at (default: now). */
        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }

        /** Whether the wheels turn round from the last item to the first. */
        public Builder isCyclic(boolean cyclic) {
            this.cyclic = cyclic;
            return this;
        }

        /** Whether only the middle row shows the label: every wheel here labels its middle row. */
        public Builder isCenterLabel(boolean centerLabel) {
            return this;
        }

        /** Whether a tap outside the picker closes it. */
        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }
    }
}
