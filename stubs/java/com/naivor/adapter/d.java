// Stand-in for the naivor adapter library (com.naivor.adapter; not served by Maven Central; the app
// names it only by the short names of its obfuscated build): the holder of one row; a(adapter,
// index, data) binds the row to its item.
package com.naivor.adapter;

import android.view.View;

public class d<T> {

    protected final View itemView;
    protected int index;
    protected T data;

    public d(View itemView) {
        this.itemView = itemView;
    }

    public void a(a_2<T> adapter, int index, T data) {
        this.index = index;
        this.data = data;
    }
}
