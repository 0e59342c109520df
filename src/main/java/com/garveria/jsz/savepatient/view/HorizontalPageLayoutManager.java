/*
 * Lays out a RecyclerView's items in pages of rows x columns cells placed side by side, and
 * scrolls them horizontally. offsetX holds the scroll position. onLayoutChildren and
 * scrollHorizontallyBy both clamp it and then call fill, which places each visible item with
 * cellOf. rows and columns must be positive, because pageCount and cellOf divide by them.
 */
package com.garveria.jsz.savepatient.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向分页布局: lays the items out in pages of rows x columns cells, the pages side by side, and
 * scrolls horizontally (PagingScrollHelper makes it stop on whole pages). Each cell is the
 * list's width / columns by its height / rows.
 */
public class HorizontalPageLayoutManager extends RecyclerView.LayoutManager {
    private int rows;
    private int columns;
    /**
     * Horizontal scroll in px, kept between 0 and maxOffset.
     */
    private int offsetX;
    /**
     * Scratch rectangle that cellOf writes and its caller reads at once.
     */
    private final Rect cell = new Rect();

    public HorizontalPageLayoutManager(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    private int pageWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int pageHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private int pageCount() {
        int perPage = rows * columns;
        // Rounds up. For example, with 2 rows x 4 columns there are 8 cells per page, so 17 items
        // make 3 pages.
        return (getItemCount() + perPage - 1) / perPage;
    }

    private int maxOffset() {
        // Scrolling stops with the last page filling the view. For 3 pages of 1000 px, that is
        // 2000.
        return Math.max(0, (pageCount() - 1) * pageWidth());
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            offsetX = 0;
            return;
        }
        // Pulls the offset back when items were removed or the width shrank, so the last page is
        // not left past the edge.
        offsetX = Math.min(offsetX, maxOffset());
        fill(recycler);
    }

    private void cellOf(int position) {
        int perPage = rows * columns;
        int page = position / perPage;
        int row = (position % perPage) / columns;
        // For example, with 2 x 4 cells, position 13 is on page 1, row (13 % 8) / 4 = 1, and
        // column 1.
        int column = position % columns;
        int width = pageWidth() / columns;
        int height = pageHeight() / rows;
        // Pages follow each other one page width apart. With a 1000 px page, that cell starts 1000
        // + 250 px in, minus the scroll.
        int left = getPaddingLeft() + page * pageWidth() + column * width - offsetX;
        int top = getPaddingTop() + row * height;
        cell.set(left, top, left + width, top + height);
    }

    /**
     * Lays out the items whose cell is on screen, recycling the others.
     */
    private void fill(RecyclerView.Recycler recycler) {
        // Every pass detaches all views and adds back only the visible ones.
        detachAndScrapAttachedViews(recycler);
        for (int i = 0; i < getItemCount(); i++) {
            cellOf(i);
            // Skips cells entirely off the left or right edge.
            if (cell.right <= 0 || cell.left >= getWidth()) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            int widthSpec = View.MeasureSpec.makeMeasureSpec(cell.width(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(cell.height(), View.MeasureSpec.EXACTLY);
            child.measure(widthSpec, heightSpec);
            layoutDecorated(child, cell.left, cell.top, cell.right, cell.bottom);
        }
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Clamps to the scroll range. Returning a consumed amount smaller than dx tells
        // RecyclerView an edge was hit.
        int newOffset = Math.max(0, Math.min(maxOffset(), offsetX + dx));
        int consumed = newOffset - offsetX;
        offsetX = newOffset;
        fill(recycler);
        return consumed;
    }

    @Override
    public int computeHorizontalScrollOffset(RecyclerView.State state) {
        return offsetX;
    }

    @Override
    public int computeHorizontalScrollExtent(RecyclerView.State state) {
        return pageWidth();
    }

    @Override
    public int computeHorizontalScrollRange(RecyclerView.State state) {
        // The total width of all pages, so the scrollbar sees one page width per page.
        return pageCount() * pageWidth();
    }
}
