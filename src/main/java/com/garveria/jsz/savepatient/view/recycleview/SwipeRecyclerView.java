package com.garveria.jsz.savepatient.view.recycleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新 / 上拉加载更多的列表: a RecyclerView in a SwipeRefreshLayout, with a footer line below
 * it. Pulling down (while refresh is enabled) calls onRefresh; scrolling to the end of the list
 * (while load-more is enabled and more is expected) shows "加载中..." and calls onLoadMore.
 * complete() ends either; onNoMore(text) shows the text and stops asking for more until
 * setLoadMoreEnable is called again.
 */
public class SwipeRecyclerView extends LinearLayout {
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView footerView;

    private OnLoadListener onLoadListener;
    private boolean loadMoreEnable = true;
    private boolean loadingMore;
    private boolean noMore;

    public interface OnLoadListener {
        void onRefresh();

        void onLoadMore();
    }

    public SwipeRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshLayout = new SwipeRefreshLayout(context);
        recyclerView = new RecyclerView(context);
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        footerView.setPadding(pad, pad, pad, pad);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (onLoadListener != null) {
                    onLoadListener.onRefresh();
                } else {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        if (!loadMoreEnable || noMore || loadingMore || refreshLayout.isRefreshing() || onLoadListener == null) {
            return;
        }
        loadingMore = true;
        footerView.setText("加载中...");
        footerView.setVisibility(VISIBLE);
        onLoadListener.onLoadMore();
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void setRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    /**
     * Turning load-more on also forgets an earlier onNoMore (a new list may have more pages).
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        noMore = false;
        if (!loadingMore) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * Ends a refresh or a load-more.
     */
    public void complete() {
        refreshLayout.setRefreshing(false);
        loadingMore = false;
        if (!noMore) {
            footerView.setVisibility(GONE);
        }
    }

    /**
     * No more pages: shows the text at the end of the list.
     */
    public void onNoMore(String text) {
        noMore = true;
        loadingMore = false;
        footerView.setText(text);
        footerView.setVisibility(VISIBLE);
    }
}
