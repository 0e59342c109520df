/*
 * Draws each cell of a month grid for the haibin CalendarView library, using the library's shared
 * paints restyled in onPreviewHook. A selected day gets a circle drawn with mSelectedPaint, and
 * days with a scheme get a small dot near the bottom, coloured by whether the scheme is "1" or
 * "0". onDrawText then writes the day number, in the selected text colour for the selected day and
 * the current-month or other-month paints otherwise.
 */
package com.garveria.jsz.savepatient.view.calendarvview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.garveria.jsz.savepatient.R;

public class SimpleMonthView extends MonthView {
    /**
     * Fill paint for the scheme dot; onDrawScheme sets its colour on each call.
     */
    private Paint mPointPaint = new Paint();
    private Paint mCurrentDayPaint = new Paint();
    /**
     * Radius of the selection circle, set in onPreviewHook once the cell size is known.
     */
    private int mRadius;
    private float mPointRadius;
    /**
     * Spacing of 3dp in pixels that lifts the dot above the cell bottom.
     */
    private int mPadding;
    private Context mContext;

    public SimpleMonthView(Context context) {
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
     * Rounds dp to the nearest whole pixel; e.g. 2dp at density 2.75 is 5.5 + 0.5, truncated to 6.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division before doubling: a 108 x 90 cell gives 90 / 6 = 15, times 2 = 30 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
        mCurMonthTextPaint.setTextSize(dipToPx(mContext, 13));
        mCurMonthTextPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));

        mSelectTextPaint.setTextSize(dipToPx(mContext, 13));
        mSelectedPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        // The selected text colour differs from the selection circle colour set just above, so the
        // selected day's number stands out on its circle.
        mSelectTextPaint.setColor(getResources().getColor(R.color.white));

        mCurDayTextPaint.setTextSize(dipToPx(mContext, 13));
        mCurDayTextPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));

        mSchemeTextPaint.setTextSize(dipToPx(mContext, 13));
        mSchemeTextPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));

        mOtherMonthTextPaint.setTextSize(dipToPx(mContext, 13));
        mOtherMonthTextPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    /**
     * Returning false keeps the library from also calling onDrawScheme for the selected day, so a
     * selected day shows the circle but no dot.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        // The scheme checks below always set the colour again, so the colour chosen here does not
        // reach the canvas.
        if (isSelected(calendar)) {
            mPointPaint.setColor(getResources().getColor(R.color.red));
        } else {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        }
        String scheme = calendar.getScheme();
        // Only "1" and "0" give a visible dot; any other scheme, including null, leaves it
        // transparent.
        if ("1".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));
        } else if ("0".equals(scheme)) {
            mPointPaint.setColor(getResources().getColor(R.color.text_color_ffac00));
        }else {
            mPointPaint.setColor(getResources().getColor(R.color.transparent));
        }
        // The dot centre sits mPadding * 3 px above the cell bottom; with a 90 px cell and 8 px
        // padding that is 66 px below the cell top.
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight - mPadding * 3, mPointRadius, mPointPaint);
    }

    /**
     * Drawn after the circle and dot, so the number sits on top; mTextBaseLine comes from the
     * library and y moves it to this row.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        // The selected day always uses the selected text paint, even when it is today or has a
        // scheme.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Today's date wins over month; other days use the scheme paint in the shown month and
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
