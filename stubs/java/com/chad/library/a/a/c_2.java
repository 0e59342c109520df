// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): BaseQuickAdapter under the short name of the app's obfuscated build, with its rows held
// by d_2 and its item-click listener c_2.c.
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public abstract class c_2<T, K extends d_2> extends BaseQuickAdapter<T, K> {

    private c onItemClick;

    public c_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new d_2(view);
    }

    public void setOnItemClickListener(c listener) {
        this.onItemClick = listener;
    }

    @Override
    protected void setOnItemClick(View v, int position) {
        if (onItemClick != null) {
            onItemClick.onItemClick(this, v, position);
        }
        super.setOnItemClick(v, position);
    }

    /** OnItemClickListener under its short name. */
    public interface c {
        void onItemClick(c_2 adapter, View view, int position);
    }
}
