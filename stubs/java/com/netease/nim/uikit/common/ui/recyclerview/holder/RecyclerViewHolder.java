// Stand-in for the NetEase IM UIKit (not served by Maven Central): draws the rows of one type of a
// UIKit list: builds the row's view once (createView) and binds each item to it (convert).
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.view.View;
import android.view.ViewGroup;

public abstract class RecyclerViewHolder<T> {

    /** the view of a row; layoutResId is the row layout given with the row type (0: none) */
    public abstract View createView(ViewGroup parent, int layoutResId);

    public abstract void convert(BaseViewHolder holder, T data, int position);

    /** links the drawer with its row's holder */
    public static BaseViewHolder attach(View view, RecyclerViewHolder<?> drawer) {
        BaseViewHolder holder = new BaseViewHolder(view);
        holder.drawer = drawer;
        return holder;
    }

    @SuppressWarnings("unchecked")
    public static <T> RecyclerViewHolder<T> drawerOf(BaseViewHolder holder) {
        return (RecyclerViewHolder<T>) holder.drawer;
    }
}
