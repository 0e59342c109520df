// Stand-in for the NetEase IM UIKit (not served by Maven Central): the RecyclerView holder of one
// row of a UIKit list; the RecyclerViewHolder that draws the row rides along with it.
package com.netease.nim.uikit.common.ui.recyclerview.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    RecyclerViewHolder<?> drawer;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
