// Stand-in for the naivor load-more library (com.naivor.loadmore; not served by Maven Central; the
// app names it only by the short names of its obfuscated build): loads the next page of a ListView
// when the user scrolls to its end. a(listView) attaches it (with a footer row showing the state),
// a(page) sets the page shown, a() says there are more pages, a(false) that there are none,
// d() whether a next page is being loaded, e() that the page came, f() that it failed.
package com.naivor.loadmore;

import android.content.Context;
import android.view.Gravity;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class b_2 {

    private final Context context;
    private TextView footer;
    private c_2 listener;
    private int page = 1;
    private boolean hasMore;
    private boolean loading;

    public b_2(Context context) {
        this.context = context;
    }

    public void setOnLoadMoreListener(c_2 listener) {
        this.listener = listener;
    }

    /** Watches the list: scrolled to its end, it asks for the next page. */
    public void a(ListView listView) {
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        listView.addFooterView(footer, null, false);
        showState();
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadNext();
                }
            }
        });
    }

    public void a(int page) {
        this.page = page;
    }

    /** There are more pages. */
    public void a() {
        hasMore = true;
        showState();
    }

    /** Whether there are more pages. */
    public void a(boolean hasMore) {
        this.hasMore = hasMore;
        showState();
    }

    /** Whether a next page is being loaded. */
    public boolean d() {
        return loading;
    }

    /** The page came. */
    public void e() {
        loading = false;
        showState();
    }

    /** The page did not come; it is asked for again at the next scroll to the end. */
    public void f() {
        if (loading) {
            loading = false;
            page--;
        }
        showState();
    }

    private void loadNext() {
        if (!hasMore || loading || listener == null) {
            return;
        }
        loading = true;
        page++;
        showState();
        listener.a(page);
    }

    private void showState() {
        if (footer != null) {
            footer.setText(loading ? "正在加载..." : hasMore ? "上拉加载更多" : "没有更多了");
        }
    }
}
