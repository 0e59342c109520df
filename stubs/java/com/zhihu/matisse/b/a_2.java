// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): Filter under
// the short name of the app's obfuscated build (a(context, item) = filter).
package com.zhihu.matisse.b;

import android.content.Context;

import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.entity.b_2;

public abstract class a_2 extends Filter {
    public abstract b_2 a(Context context, Item item);

    @Override
    public IncapableCause filter(Context context, Item item) {
        return a(context, item);
    }
}
