// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh; not served by Maven
// Central): a view (the refreshable view) with a loading row above and below it. Pulling down at
// its top (or up at its bottom, as the Mode allows) shows the pull text, then the release text once
// far enough; letting go there shows the refreshing text and tells the OnRefreshListener2, until
// onRefreshComplete hides the row again.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The stub catches a pull in onInterceptTouchEvent, which picks the header for a downward move and
 * the footer for an upward one, and only when the Mode and the refreshable view's ready check
 * allow it. onTouchEvent then measures the distance from the touch-down point against a threshold
 * of 60 dp and swaps the row's text. The refreshing flag blocks new pulls until onRefreshComplete
 * clears it. In this stub the rows only appear and vanish through visibility, with no scrolling or
 * animation, unlike the library, which slides them into view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean showsStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean showsEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final LoadingRow header;
    private final LoadingRow footer;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private float downY;
    private LoadingRow pulling;
    private boolean refreshing;
    private final float threshold;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        threshold = 60 * getResources().getDisplayMetrics().density;
        header = new LoadingRow(context, "下拉刷新", "放开以刷新", "正在载入...");
        footer = new LoadingRow(context, "上拉加载", "放开以加载", "正在载入...");
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the refreshable view shows its first row at its top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last row at its bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        this.mode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    public final ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                if (includeStart) header.lastUpdated = label;
                if (includeEnd) footer.lastUpdated = label;
            }

            @Override
            public void setPullLabel(CharSequence pullLabel) {
                if (includeStart) header.pullLabel = pullLabel;
                if (includeEnd) footer.pullLabel = pullLabel;
            }

            @Override
            public void setRefreshingLabel(CharSequence refreshingLabel) {
                if (includeStart) header.refreshingLabel = refreshingLabel;
                if (includeEnd) footer.refreshingLabel = refreshingLabel;
            }

            @Override
            public void setReleaseLabel(CharSequence releaseLabel) {
                if (includeStart) header.releaseLabel = releaseLabel;
                if (includeEnd) footer.releaseLabel = releaseLabel;
            }
        };
    }

    public final void onRefreshComplete() {
        refreshing = false;
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (refreshing || mode == Mode.DISABLED) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = null;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (dy > 0 && mode.showsStart() && isReadyForPullStart()) {
                    pulling = header;
                    return true;
                }
                if (dy < 0 && mode.showsEnd() && isReadyForPullEnd()) {
                    pulling = footer;
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pulling == null) {
            return super.onTouchEvent(event);
        }
        float distance = Math.abs(event.getY() - downY);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                pulling.show(distance >= threshold ? pulling.releaseLabel : pulling.pullLabel);
                return true;
            case MotionEvent.ACTION_UP:
                if (distance >= threshold) {
                    refreshing = true;
                    pulling.show(pulling.refreshingLabel);
                    if (onRefreshListener2 != null) {
                        if (pulling == header) {
                            onRefreshListener2.onPullDownToRefresh(this);
                        } else {
                            onRefreshListener2.onPullUpToRefresh(this);
                        }
                    }
                } else {
                    pulling.setVisibility(GONE);
                }
                pulling = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pulling.setVisibility(GONE);
                pulling = null;
                return true;
            default:
                return true;
        }
    }

    /** The loading row: its current text, with the last-updated text under it. */
    private static class LoadingRow extends TextView {
        CharSequence pullLabel;
        CharSequence releaseLabel;
        CharSequence refreshingLabel;
        CharSequence lastUpdated;

        LoadingRow(Context context, CharSequence pull, CharSequence release, CharSequence refreshing) {
            super(context);
            pullLabel = pull;
            releaseLabel = release;
            refreshingLabel = refreshing;
            setGravity(Gravity.CENTER);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, padding, 0, padding);
            setVisibility(GONE);
        }

        void show(CharSequence label) {
            setText(lastUpdated != null ? label + "\n" + lastUpdated : label);
            setVisibility(VISIBLE);
        }
    }
}
