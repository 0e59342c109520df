// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): MultiTypeDelegate under the short name of the app's obfuscated build, whose callers
// override a(item) to give the item's view type.
package com.chad.library.adapter.base.d;

import com.chad.library.adapter.base.util.MultiTypeDelegate;

public abstract class a_2<T> extends MultiTypeDelegate<T> {

    /** The view type of this item. */
    protected abstract int a(T t);

    @Override
    protected int getItemType(T t) {
        return a(t);
    }
}
