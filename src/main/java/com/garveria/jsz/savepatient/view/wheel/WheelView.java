/*
 * Draws a column of numbers from a NumericWheelAdapter and lets a vertical drag change which one
 * is current. Touch moves build up in offset. Each time offset passes half a row, the index steps
 * by one and offset drops by a row, so the rows follow the finger and snap back on release. onDraw
 * paints up to seven rows around the current index, shifted by offset, with a darker paint and the
 * labels on the middle row. Row height and measured size come from the text size.
 */
package com.garveria.jsz.savepatient.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 滚轮: shows five items of its adapter with the current item in the middle row, between two
 * lines. Dragging up or down moves the current item by whole rows; a cyclic wheel (the default)
 * runs on from the last item to the first. label2 is drawn before and label after the current
 * item (e.g. "隔" 3 "天"). getCurrentItem is the item's index in the adapter.
 */
public class WheelView extends View {
    /**
     * Rows in the measured height; onDraw paints one more above and below so rows sliding in
     * during a drag are not blank.
     */
    private static final int VISIBLE_ITEMS = 5;

    private NumericWheelAdapter adapter;
    /**
     * May hold an index outside the adapter's items; reads go through getCurrentItem, which clamps
     * it.
     */
    private int currentItem;
    private boolean cyclic = true;
    private String label;
    private String label2;

    /**
     * textPaint draws the outer rows, centerPaint the middle row and both labels, and linePaint
     * the two lines around the middle row.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastY;
    private float offset; // px dragged since the last whole row

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        textPaint.setColor(0xFFAAAAAA);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(0xFF222222);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFDDDDDD);
        linePaint.setStrokeWidth(density);
        // Default size is 16 scaled px, so it follows the user's font scale.
        setTextSize((int) (16 * getResources().getDisplayMetrics().scaledDensity));
    }

    /**
     * Text size in px.
     */
    public void setTextSize(int size) {
        textPaint.setTextSize(size);
        centerPaint.setTextSize(size);
        // Text size sets the row height and the measured size, so a new layout is needed as well
        // as a redraw.
        requestLayout();
        invalidate();
    }

    public void setAdapter(NumericWheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        // Drops any partial drag so the new item is drawn exactly in the middle row.
        offset = 0;
        invalidate();
    }

    /**
     * The current item's index, kept within the adapter's items.
     */
    public int getCurrentItem() {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return currentItem;
        }
        // With 12 items, a stored 14 reads as 11 and -2 reads as 0.
        return Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem));
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    /**
     * Text after the current item.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Text before the current item.
     */
    public void setLabe2(String label2) {
        this.label2 = label2;
        invalidate();
    }

    /**
     * Each row is twice the text size tall: 40 px text gives 80 px rows and a 400 px five-row
     * height.
     */
    private float itemHeight() {
        return centerPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Preferred width is six text sizes; resolveSize lets an exact or at-most size from the
        // parent take over.
        int width = (int) (centerPaint.getTextSize() * 6) + getPaddingLeft() + getPaddingRight();
        int height = (int) (itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops parents such as a scrolling container from taking the drag once it starts
                // on the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                float h = itemHeight();
                // Pulling down brings the earlier items into the middle row.
                while (offset >= h / 2) {
                    // With 80 px rows, an offset of 100 steps once to the earlier item and leaves
                    // 20; an offset of 30 does not step.
                    if (!moveBy(-1)) {
                        // At the end of a non-cyclic wheel moveBy fails, and breaking keeps the
                        // loop from spinning on an offset that cannot shrink.
                        break;
                    }
                    offset -= h;
                }
                while (offset <= -h / 2) {
                    if (!moveBy(1)) {
                        break;
                    }
                    offset += h;
                }
                if (!cyclic) {
                    // No pull beyond the first or the last item.
                    if ((getCurrentItem() == 0 && offset > 0) || (getCurrentItem() == adapter.getItemsCount() - 1 && offset < 0)) {
                        offset = 0;
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release drops only the partial offset; the index stays where the drag left it,
                // so that row snaps into the middle.
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean moveBy(int step) {
        int count = adapter.getItemsCount();
        int next = getCurrentItem() + step;
        if (cyclic) {
            // Wraps both ways: with 12 items, -1 becomes 11 and 12 becomes 0; adding count keeps
            // Java's negative remainder in range.
            next = (next % count + count) % count;
        } else if (next < 0 || next >= count) {
            return false;
        }
        // Steps from the clamped index, so an out-of-range stored value first snaps into range.
        currentItem = next;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // The lines mark the top and bottom of the middle row and are drawn even without an
        // adapter.
        canvas.drawLine(0, centerY - h / 2, getWidth(), centerY - h / 2, linePaint);
        canvas.drawLine(0, centerY + h / 2, getWidth(), centerY + h / 2, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        int current = getCurrentItem();
        // drawText takes a baseline, so this shift puts the text's vertical centre on the row's y.
        float baseline = -(centerPaint.descent() + centerPaint.ascent()) / 2;
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = current + i;
            if (cyclic) {
                index = (index % count + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Row i sits i row heights from the centre, moved by the current drag offset.
            float y = centerY + i * h + offset;
            String text = adapter.getItem(index);
            if (i == 0) {
                canvas.drawText(text, centerX, y + baseline, centerPaint);
                float textHalf = centerPaint.measureText(text) / 2;
                float gap = centerPaint.getTextSize() / 2;
                if (label2 != null) {
                    // label2 is centred half a text size left of the number's left edge and label
                    // likewise to its right, so both follow the number's width.
                    canvas.drawText(label2, centerX - textHalf - gap - centerPaint.measureText(label2) / 2, y + baseline, centerPaint);
                }
                if (label != null) {
                    canvas.drawText(label, centerX + textHalf + gap + centerPaint.measureText(label) / 2, y + baseline, centerPaint);
                }
            } else {
                canvas.drawText(text, centerX, y + baseline, textPaint);
            }
        }
    }
}
