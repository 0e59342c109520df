// Stand-in for the naivor adapter library (com.naivor.adapter; not served by Maven Central; the app
// names it only by the short names of its obfuscated build): a ListView adapter over a list of
// items. a(items) adds items at the end, b(items) replaces them; both refresh the list.
package com.naivor.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class a_2<T> extends BaseAdapter {

    protected final List<T> items = new ArrayList<>();

    /** Adds the items after those shown. */
    public void a(List<T> more) {
        if (more != null) {
            items.addAll(more);
        }
        notifyDataSetChanged();
    }

    /** Shows these items instead of those shown. */
    public void b(List<T> newItems) {
        items.clear();
        if (newItems != null) {
            items.addAll(newItems);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
