// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): BaseViewHolder under the short name of the app's obfuscated build.
package com.chad.library.a.a;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;

public class d_2 extends BaseViewHolder {
    public d_2(View view) {
        super(view);
    }
}
