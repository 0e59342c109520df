// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): BaseItemDraggableAdapter under the short name of the app's obfuscated build.
package com.chad.library.a.a;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public abstract class a_2<T, K extends BaseViewHolder> extends BaseItemDraggableAdapter<T, K> {

    public a_2(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
