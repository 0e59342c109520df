package com.garveria.jsz.savepatient.view.marquee;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the item views of a SimpleMarqueeView from a list of data, one view per item; a tap on
 * an item view reports its ViewHolder (view, data, position) to the OnItemClickListener.
 *
 * @param <T> the item view type
 * @param <E> the data type
 */
public abstract class MarqueeFactory<T extends View, E> {
    protected Context mContext;
    private List<ViewHolder<T, E>> holders = new ArrayList<>();
    private OnItemClickListener<T, E> onItemClickListener;

    public interface OnItemClickListener<V extends View, E> {
        void onItemClickListener(ViewHolder<V, E> holder);
    }

    public static class ViewHolder<V extends View, E> {
        public V mView;
        public E data;
        public int position;

        public ViewHolder(V mView, E data, int position) {
            this.mView = mView;
            this.data = data;
            this.position = position;
        }
    }

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * The view that shows one item.
     */
    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        holders.clear();
        if (datas == null) {
            return;
        }
        for (int i = 0; i < datas.size(); i++) {
            final ViewHolder<T, E> holder = new ViewHolder<>(generateMarqueeItemView(datas.get(i)), datas.get(i), i);
            holder.mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClickListener(holder);
                    }
                }
            });
            holders.add(holder);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<T, E> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The item views, in data order.
     */
    public List<T> getMarqueeViews() {
        List<T> views = new ArrayList<>();
        for (ViewHolder<T, E> holder : holders) {
            views.add(holder.mView);
        }
        return views;
    }
}
