// Stand-in for the Android-PickerView library (com.bigkoo.pickerview; not served by Maven Central):
// TimePickerView under the short name of the app's obfuscated build, with its builder (a_3), its
// OnTimeSelectListener (b_2, a(date, view) = onTimeSelect) and its Type values (under c and c_2).
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.CustomListener;

import java.util.Calendar;
import java.util.Date;

public class a_2 extends TimePickerView {

    protected a_2(a_3 builder) {
        super(builder);
    }

    public interface b_2 extends OnTimeSelectListener {
        void a(Date date, View v);

        @Override
        default void onTimeSelect(Date date, View v) {
            a(date, v);
        }
    }

    /** TimePickerView.Type values. */
    public static final class c {
        public static final Type YEAR_MONTH_DAY = Type.YEAR_MONTH_DAY;
        public static final Type HOURS_MINS = Type.HOURS_MINS;

        private c() {
        }
    }

    /** TimePickerView.Type values (the other short name the app uses). */
    public static final class c_2 {
        public static final Type YEAR_MONTH_DAY = Type.YEAR_MONTH_DAY;
        public static final Type HOURS_MINS = Type.HOURS_MINS;

        private c_2() {
        }
    }

    public static class a_3 extends TimePickerView.Builder {

        public a_3(Context context, b_2 listener) {
            super(context, listener);
        }

        @Override
        public a_3 a(Type type) {
            super.a(type);
            return this;
        }

        @Override
        public a_3 a(int res, CustomListener customListener) {
            super.a(res, customListener);
            return this;
        }

        @Override
        public a_3 a(String year, String month, String day, String hours, String mins, String seconds) {
            super.a(year, month, day, hours, mins, seconds);
            return this;
        }

        @Override
        public a_3 a(Calendar date) {
            super.a(date);
            return this;
        }

        @Override
        public a_3 a(boolean cyclic) {
            super.a(cyclic);
            return this;
        }

        @Override
        public a_3 b(boolean centerLabel) {
            super.b(centerLabel);
            return this;
        }

        @Override
        public a_3 c(boolean cancelable) {
            super.c(cancelable);
            return this;
        }

        @Override
        public a_2 a() {
            return new a_2(this);
        }
    }
}
