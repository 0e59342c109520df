// Stand-in for the naivor adapter library (com.naivor.adapter; not served by Maven Central; the app
// names it only by the short names of its obfuscated build): an a_2 adapter whose rows inflate the
// layout a(viewType) gives and are bound by the holder a(itemView, viewType) makes.
package com.naivor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class c_2<T> extends a_2<T> {

    protected final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    /** The holder of a row of viewType. */
    public abstract d<T> a(View itemView, int viewType);

    /** The layout of a row of viewType. */
    public abstract int a(int viewType);

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        d<T> holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(a(viewType), parent, false);
            holder = a(convertView, viewType);
            convertView.setTag(holder);
        } else {
            holder = (d<T>) convertView.getTag();
        }
        holder.a(this, position, getItem(position));
        return convertView;
    }
}
