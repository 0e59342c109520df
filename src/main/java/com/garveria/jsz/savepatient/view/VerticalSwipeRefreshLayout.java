/*
 * Lets the refresh layout take a pull only while it is mostly vertical. The down point is stored.
 * Once a move goes farther sideways than the touch slop and farther sideways than up or down,
 * interception is refused for the rest of that gesture, so the child keeps it. Every other case
 * falls through to the layout's own rules.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that only takes vertical pulls: a mostly horizontal drag (a banner, a
 * horizontal list) stays with the child.
 */
public class VerticalSwipeRefreshLayout extends SwipeRefreshLayout {
    /**
     * System touch slop in px; a sideways move at or below it never counts as horizontal.
     */
    private int touchSlop;
    private float startX;
    private float startY;
    private boolean dragHorizontal;

    public VerticalSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public VerticalSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                dragHorizontal = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once marked horizontal, the gesture stays with the child even if it later turns
                // vertical.
                if (dragHorizontal) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 16, dx 30 and dy 10 marks horizontal, while dx 30 and dy 40 is
                // left to the superclass.
                if (dx > touchSlop && dx > dy) {
                    dragHorizontal = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragHorizontal = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
