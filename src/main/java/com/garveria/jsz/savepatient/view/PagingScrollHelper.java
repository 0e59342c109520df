/*
 * Turns a horizontal RecyclerView into pages one inner width wide, working out the page count and
 * the current page from the scroll range and offset. setUpRecycleView must be called first. It
 * replaces the normal fling with a smooth scroll to the neighbouring page, and adds a scroll
 * listener. When scrolling stops, that listener either snaps to the nearest page or records the
 * page reached. pageIndex holds the last page reported, and setPage reports only changes.
 */
package com.garveria.jsz.savepatient.view;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页滑动: makes a horizontally scrolling RecyclerView (HorizontalPageLayoutManager) stop on whole
 * pages. A fling moves one page in its direction; a drag settles on the nearest page. Each new
 * page index (from 0) goes to the onPageChangeListener.
 */
public class PagingScrollHelper {
    private RecyclerView recyclerView;
    private onPageChangeListener mOnPageChangeListener;
    /**
     * Starts at 0, so resting on the first page at the start reports nothing.
     */
    private int pageIndex;

    public interface onPageChangeListener {
        void onPageChange(int index);
    }

    public void setUpRecycleView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
            @Override
            public boolean onFling(int velocityX, int velocityY) {
                // A fling with zero horizontal velocity keeps this nearest page rather than
                // moving.
                int target = currentPage();
                if (velocityX > 0) {
                    target = pageIndex + 1;
                } else if (velocityX < 0) {
                    target = pageIndex - 1;
                }
                scrollToPage(target);
                // Returning true consumes the fling, so the RecyclerView does no free fling of its
                // own.
                return true;
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int width = pageWidth();
                    // An offset that is not a whole multiple of the page width means the scroll
                    // stopped between two pages.
                    if (width > 0 && rv.computeHorizontalScrollOffset() % width != 0) {
                        // A drag that stopped between pages settles on the nearest one.
                        scrollToPage(currentPage());
                    } else {
                        // An aligned stop, such as the end of a smooth scroll from scrollToPage,
                        // is where the page change gets reported.
                        setPage(currentPage());
                    }
                }
            }
        });
    }

    public void setOnPageChangeListener(onPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    private int pageWidth() {
        return recyclerView.getWidth() - recyclerView.getPaddingLeft() - recyclerView.getPaddingRight();
    }

    private int pageCount() {
        int width = pageWidth();
        // This is a ceiling division: a range of 2500 with a width of 1000 gives (2500+999)/1000 =
        // 3 pages.
        return width <= 0 ? 0 : (recyclerView.computeHorizontalScrollRange() + width - 1) / width;
    }

    private int currentPage() {
        int width = pageWidth();
        // Rounds to the nearest page: an offset of 1600 with a width of 1000 gives 1.6, so page 2.
        return width <= 0 ? 0 : Math.round(recyclerView.computeHorizontalScrollOffset() / (float) width);
    }

    private void scrollToPage(int page) {
        // Clamps the page to 0..pageCount-1. With pageCount 0 this gives max(0, -1) = 0.
        page = Math.max(0, Math.min(pageCount() - 1, page));
        int dx = page * pageWidth() - recyclerView.computeHorizontalScrollOffset();
        if (dx != 0) {
            // The listener is told only later, when this scroll comes to rest aligned and the idle
            // branch calls setPage.
            recyclerView.smoothScrollBy(dx, 0);
        } else {
            setPage(page);
        }
    }

    private void setPage(int page) {
        if (page != pageIndex) {
            pageIndex = page;
            if (mOnPageChangeListener != null) {
                mOnPageChangeListener.onPageChange(page);
            }
        }
    }
}
