/*
 * Draws each day cell of a month grid for the haibin CalendarView library. onPreviewHook sets text
 * sizes and colours on the library's shared paints and sizes the selection ring once the cell size
 * is known. onDrawSelected and onDrawScheme each draw a small coloured dot near the bottom of the
 * cell, picked from the day's scheme string. onDrawSelected also adds a stroked ring around a
 * selected day. onDrawText then writes the day number on top, with a paint chosen from the day's
 * state.
 */
package com.garveria.jsz.savepatient.view.calendarvview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.garveria.jsz.savepatient.R;

public class PDMonthView extends MonthView {
    /**
     * Fill paint for the scheme dot; its colour is reset for every cell before drawing.
     */
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    /**
     * Radius of the selection ring, computed in onPreviewHook from the cell size.
     */
    private int mRadius;
    private float mPointRadius;
    /**
     * Spacing of 3dp in pixels, used to lift the dot off the bottom edge of the cell.
     */
    private int mPadding;
    private Context mContext;

    public PDMonthView(Context context) {
        super(context);
        this.mContext = context;
        mPointRadius = dipToPx(context, 2);
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);
        mPadding = dipToPx(getContext(), 3);
    }

    /**
     * Converts dp to whole pixels, rounding to nearest; e.g. density 2.75 and 2dp gives 5.5 + 0.5
     * = 6.0, so 6 px.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division happens before the doubling: a 108 x 90 cell gives 90 / 6 = 15, times 2
        // = 30 px, so the ring spans about two thirds of the shorter side.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mCurMonthTextPaint.setTextSize(dipToPx(mContext, 13));
        mCurMonthTextPaint.setColor(getResources().getColor(R.color.text_color_0d4745));

        mSelectTextPaint.setTextSize(dipToPx(mContext, 13));
        mSelectedPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectTextPaint.setColor(getResources().getColor(R.color.text_color_0d4745));

        mCurDayTextPaint.setTextSize(dipToPx(mContext, 13));
        mCurDayTextPaint.setColor(getResources().getColor(R.color.text_color_0d4745));

        mSchemeTextPaint.setTextSize(dipToPx(mContext, 13));
        mSchemeTextPaint.setColor(getResources().getColor(R.color.text_color_0d4745));

        mOtherMonthTextPaint.setTextSize(dipToPx(mContext, 13));
        mOtherMonthTextPaint.setColor(getResources().getColor(R.color.text_color_0d4745));
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    /**
     * Returning false tells the library not to call onDrawScheme for a selected day as well, which
     * is why this method draws the scheme dot itself.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        String scheme = calendar.getScheme();
        // A null or unrecognised scheme fails every equals check and falls through to the
        // transparent colour, so no dot shows.
        if ("1".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        } else if ("2".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_ffac00));
        } else if ("3".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.transparent));
        } else if ("4".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_ff6e6e));
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.transparent));
        }
        // The dot sits mPadding * 3 + 2 px above the cell bottom; with a 90 px cell and 8 px
        // padding its centre is 64 px below the cell top.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3 - 2, mPointRadius, mPointPaint);

        // The ring is drawn after the dot, so it is painted over the dot where the two overlap.
        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {


        // The scheme checks that follow always set the colour again, so the colour chosen here
        // never reaches the canvas.
        if (isSelected(calendar)) {
            mPointPaint.setColor(getResources().getColor(R.color.red));
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        }
        String scheme = calendar.getScheme();
        if ("1".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        } else if ("2".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_ffac00));
        } else if ("3".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.transparent));
        } else if ("4".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_ff6e6e));
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.transparent));
        }
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3 - 2, mPointRadius, mPointPaint);
    }

    /**
     * Runs after the selected and scheme hooks, so the number is drawn over the ring and the dot;
     * mTextBaseLine is provided by the library for the cell height, and y moves it down to this
     * row.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        // A selected day always uses the selected-text paint, whatever its scheme or month.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Today's date takes priority; other days use the scheme paint in the shown month and
            // the other-month paint outside it.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint
            );

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }
}
