/*
 * Supplies one marquee item view per data item: a new TextView holding the item's text on a single
 * line, centred vertically and cut off with an ellipsis at the end when too long.
 */
package com.garveria.jsz.savepatient.view.marquee;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/**
 * MarqueeFactory of one-line TextViews showing each item's text (公告标题).
 */
public class SimpleMF<E extends CharSequence> extends MarqueeFactory<TextView, E> {

    public SimpleMF(Context mContext) {
        super(mContext);
    }

    @Override
    protected TextView generateMarqueeItemView(E data) {
        TextView textView = new TextView(mContext);
        textView.setText(data);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        return textView;
    }
}
