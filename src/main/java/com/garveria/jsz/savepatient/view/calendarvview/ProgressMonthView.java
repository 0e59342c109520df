/*
 * Draws each month-grid cell as a bordered box split into a top third and the rest, for the haibin
 * CalendarView library. A day with a scheme gets a coloured top band carrying the text before the
 * first '&' of its scheme string, written by onDrawScheme or, for the selected day, by
 * onDrawSelected with the selected text paint. onDrawText runs last for every cell: it greys the
 * top band when there is no scheme, strokes the cell border (thicker when selected) and writes the
 * day number. The constructor prepares all paints from app colour resources, and onPreviewHook
 * sizes a radius from the cell size.
 */
package com.garveria.jsz.savepatient.view.calendarvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.haibin.calendarview.CalendarView;
import com.haibin.calendarview.MonthView;
import com.haibin.calendarview.Calendar;
import com.garveria.jsz.savepatient.R;

public class ProgressMonthView extends MonthView implements CalendarView.OnYearChangeListener {
    /**
     * Stroke paint 2.2dp wide with a fixed ARGB colour.
     */
    private Paint mProgressPaint = new Paint();
    /**
     * Fill paint for the top band of days that have a scheme.
     */
    private Paint mNoneProgressPaint = new Paint();
    /**
     * Fill paint for the grey top band of days without a scheme.
     */
    private Paint mbgTopPaint = new Paint();
    private Paint mtextBottomPaint = new Paint();
    /**
     * Text paint for the band label of unselected days; the selected day uses mTextPaintIsSelect,
     * which differs only in colour.
     */
    private TextPaint mTextPaint = new TextPaint();
    private TextPaint mTextPaintIsSelect = new TextPaint();
    /**
     * Cell border paints: 1 px for ordinary days, 2 px for the selected day.
     */
    private Paint strokePaint = new Paint();
    private Paint strokePaintIsSelect = new Paint();
    private Context mContext;
    private int mRadius;
    private final Bitmap mBitmap;


    public ProgressMonthView(Context context) {
        super(context);
        this.mContext = context;
        mBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.icon_holiday);

        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(dipToPx(context, 2.2f));
        mProgressPaint.setColor(0xBBF54A00);

        mNoneProgressPaint.setAntiAlias(true);
        mNoneProgressPaint.setStyle(Paint.Style.FILL);
        mNoneProgressPaint.setColor(getResources().getColor(R.color.text_color_2ac8c2));

        mbgTopPaint.setAntiAlias(true);
        mbgTopPaint.setStyle(Paint.Style.FILL);
        mbgTopPaint.setColor(getResources().getColor(R.color.text_color_E9E9E9));

        mtextBottomPaint.setTextSize(dipToPx(mContext, 12));
        mtextBottomPaint.setTextAlign(Paint.Align.CENTER);
        mtextBottomPaint.setColor(getResources().getColor(R.color.text_color_222222));

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(dipToPx(mContext, 12));
        mTextPaint.setColor(getResources().getColor(R.color.text_color_222222));

        mTextPaintIsSelect.setAntiAlias(true);
        mTextPaintIsSelect.setTextSize(dipToPx(mContext, 12));
        mTextPaintIsSelect.setColor(getResources().getColor(R.color.text_color_2ac8c2));

        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1);
        strokePaint.setColor(getResources().getColor(R.color.text_color_E9E9E9));

        strokePaintIsSelect.setAntiAlias(true);
        strokePaintIsSelect.setStyle(Paint.Style.STROKE);
        strokePaintIsSelect.setStrokeWidth(2);
        strokePaintIsSelect.setColor(getResources().getColor(R.color.text_color_2ac8c2));

    }

    /**
     * Maps a percentage to degrees of a full circle, truncated; e.g. 45 gives 162.
     */
    private static int getAngle(int progress) {
        return (int) (progress * 3.6);
    }

    /**
     * Rounds dp to the nearest pixel; e.g. 12dp at density 3 is 36 px.
     */
    private static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    @Override
    protected void onPreviewHook() {
        // Integer division before multiplying: a 110 x 99 cell gives 99 / 11 = 9, times 4 = 36 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 11 * 4;
    }

    /**
     * The library calls this for the selected day; returning false keeps it from also calling
     * onDrawScheme, so the band and label are drawn here in the selected text colour.
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {

        // The part of the scheme before the first '&' is shown in the top band
        String scheme1 = calendar.getScheme();
        String text = "";
        try {
            // A null or empty scheme skips the split and leaves the label empty.
            if (!TextUtils.isEmpty(scheme1)) {
                // A scheme made only of '&' splits into an empty array, so split[0] throws; the
                // catch leaves the label empty instead of failing the draw.
                String[] split = scheme1.split("&");
                text = split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = mItemWidth;
        // The band fills the top third of the cell, rounded down by integer division.
        int height = mItemHeight / 3;
        canvas.drawRect(x, y, x + width, y + height, mNoneProgressPaint);

        Paint.FontMetrics fontMetrics = mTextPaintIsSelect.getFontMetrics();
        // Offset below the cell top; e.g. a 90 px cell with descent 3 and text height 16 gives 30
        // - 3 + 8 = 35 px.
        float baseline = y + (float) (mItemHeight / 3 - fontMetrics.descent
                + (fontMetrics.bottom - fontMetrics.top) / 2);

        // save and restore keep the translate from shifting the drawing of later cells.
        canvas.save();

        // StaticLayout wraps the label within the cell width and centres each line; it draws from
        // the translated origin.
        StaticLayout staticLayout1 = new StaticLayout(text, mTextPaintIsSelect, mItemWidth, Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0.0, true);
        canvas.translate(x, baseline);
        staticLayout1.draw(canvas);
        canvas.restore();
        return false;
    }

    /**
     * Called for days with a scheme that are not selected; it matches onDrawSelected but uses
     * mTextPaint for the label.
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        String scheme = calendar.getScheme();
        String text = "";
        try {
            // Null or empty schemes leave the label empty, and a scheme that splits to nothing is
            // caught below.
            if (!TextUtils.isEmpty(scheme)) {
                String[] split = scheme.split("&");
                text = split[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int width = mItemWidth;
        int height = mItemHeight / 3;
        canvas.drawRect(x, y, x + width, y + height, mNoneProgressPaint);

        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float baseline = y + (float) (mItemHeight / 3 - fontMetrics.descent
                + (fontMetrics.bottom - fontMetrics.top) / 2);

        // The translate is undone by restore so the next cell starts from the untranslated canvas.
        canvas.save();

        StaticLayout staticLayout1 = new StaticLayout(text, mTextPaint, mItemWidth, Layout.Alignment.ALIGN_CENTER, (float) 1.0, (float) 0.0, true);
        canvas.translate(x, baseline);
        staticLayout1.draw(canvas);
        canvas.restore();

    }

    /**
     * Runs after the selected and scheme hooks, so the band, border and day number are drawn over
     * whatever they painted.
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        // Only scheme days get a coloured band from the other hooks; the rest get the grey band
        // here.
        if (!hasScheme) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight / 3, mbgTopPaint);
        }

        // The border rectangle spans the full cell, not just the band.
        if (isSelected) {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, strokePaintIsSelect);
        } else {
            canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, strokePaint);
        }
        Paint.FontMetrics fontMetrics = mCurMonthTextPaint.getFontMetrics();
        // Uses a sixth of the cell height so the number is centred in the top band; e.g. 90 px
        // with descent 3 and text height 16 gives 15 - 3 + 8 = 20 px below the cell top.
        float baseline = y + (float) (mItemHeight / 6 - fontMetrics.descent
                + (fontMetrics.bottom - fontMetrics.top) / 2);


        int mXCenter = x + mItemWidth / 2;

        // These paints are shared with the library, so fake bold is cleared before every number is
        // drawn.
        mSchemeTextPaint.setFakeBoldText(false);
        mOtherMonthTextPaint.setFakeBoldText(false);


        // Selection does not change the number's paint here; only the month and scheme decide it.
        if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), mXCenter, baseline,
                    calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), mXCenter, baseline,
                    calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }

    }

    @Override
    public void onYearChange(int year) {

    }
}
