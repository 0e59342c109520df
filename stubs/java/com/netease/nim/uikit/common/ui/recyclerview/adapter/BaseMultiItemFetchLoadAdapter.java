// Stand-in for the NetEase IM UIKit (not served by Maven Central): a RecyclerView adapter over a list
// of items of several row types. Each type is given (addItemType) a row layout and the class that
// draws it (a RecyclerViewHolder made with this adapter as its one argument); getViewType names an
// item's type.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseMultiItemFetchLoadAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected final RecyclerView recyclerView;
    private final List<T> data;
    private final Map<Integer, Integer> layouts = new HashMap<>();
    private final Map<Integer, Class<? extends RecyclerViewHolder>> drawers = new HashMap<>();

    public BaseMultiItemFetchLoadAdapter(RecyclerView recyclerView, List<T> data) {
        this.recyclerView = recyclerView;
        this.data = data;
    }

    protected void addItemType(int type, int layoutResId, Class<? extends RecyclerViewHolder> drawer) {
        layouts.put(type, layoutResId);
        drawers.put(type, drawer);
    }

    protected abstract int getViewType(T item);

    protected abstract String getItemKey(T item);

    public List<T> getData() {
        return data;
    }

    public int getDataSize() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getViewType(data.get(position));
    }

    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder<T> drawer;
        try {
            drawer = drawers.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make the row drawer of type " + viewType, e);
        }
        Integer layout = layouts.get(viewType);
        View view = drawer.createView(parent, layout != null ? layout : 0);
        return (K) RecyclerViewHolder.attach(view, drawer);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        RecyclerViewHolder.<T>drawerOf(holder).convert(holder, data.get(position), position);
    }
}
