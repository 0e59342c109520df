/*
 * Draws each day of a one-row week strip for the haibin CalendarView library, in the same style as
 * the month view beside it. onPreviewHook sets text sizes and colours on the library's shared
 * paints and sizes the selection ring from the cell size. onDrawSelected and onDrawScheme draw a
 * dot coloured by the day's scheme string, and the selected hook also adds a stroked ring.
 * onDrawText writes the day number last. The library passes these hooks no y offset, so every
 * vertical position is measured from the top of the strip.
 */
package com.garveria.jsz.savepatient.view.calendarvview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;
import com.haibin.calendarview.Calendar;
import com.garveria.jsz.savepatient.R;

public class PDWeekView extends WeekView {
    /**
     * Fill paint for the scheme dot; each draw call sets its colour again before use.
     */
    private Paint mPointPaint = new Paint();
    /**
     * Radius of the selection ring, set in onPreviewHook.
     */
    private int mRadius;
    private float mPointRadius;
    /**
     * Spacing of 3dp in pixels, used to place the dot above the cell bottom.
     */
    private int mPadding;
    private Context mContext;

    public PDWeekView(Context context) {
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
     * Rounds dp to the nearest pixel; e.g. 3dp at density 2.75 is 8.25 + 0.5 = 8.75, truncated to
     * 8.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division before doubling: a 100 x 80 cell gives 80 / 6 = 13, times 2 = 26 px.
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

    /**
     * Returning false keeps the library from also calling onDrawScheme for the selected day, so
     * the dot is drawn here too.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {


        int cx = x + mItemWidth / 2;
        // Only the x offset is given, so the ring centre is half the cell height from the strip's
        // top.
        int cy = mItemHeight / 2;
        String scheme = calendar.getScheme();
        // Scheme strings other than "1", "2" and "4", including null, leave the dot transparent.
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
        // The dot centre sits mPadding * 3 + 2 px above the strip bottom; with an 80 px strip and
        // 8 px padding that is 54 px down.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 3 - 2, mPointRadius, mPointPaint);

        canvas.drawCircle(cx, cy, mRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {

        // The scheme checks below always set the colour again, so the colour chosen here is not
        // what gets drawn.
        if (isSelected(calendar)) {
            mPointPaint.setColor(Color.WHITE);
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

        canvas.drawCircle(x + mItemWidth / 2, mItemHeight - mPadding * 3 - 2, mPointRadius, mPointPaint);
    }

    /**
     * Drawn after the selected and scheme hooks, so the number sits on top of the ring and dot.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        // No row offset is added, because the strip holds a single row.
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Today uses the current-day paint; every other day with a scheme uses the scheme
            // paint, whichever month it falls in.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mSchemeTextPaint);

        } else {
            // Without a scheme, days other than today use the current-month paint, whichever month
            // they fall in.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mCurMonthTextPaint);
        }
    }
}
