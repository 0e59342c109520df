// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): BaseMultiItemQuickAdapter under the short name of the app's obfuscated build.
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.a.a.b.c;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;

import java.util.List;

public abstract class b_2<T extends c, K extends d_2> extends BaseMultiItemQuickAdapter<T, K> {

    public b_2(List<T> data) {
        super(data);
    }

    @Override
    protected abstract void convert(K helper, T item);

    @Override
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new d_2(view);
    }
}
