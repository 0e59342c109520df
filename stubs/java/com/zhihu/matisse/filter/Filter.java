// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): decides
// whether a picked file may be taken; a non-null IncapableCause refuses it.
package com.zhihu.matisse.filter;

import android.content.Context;

import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;

public abstract class Filter {
    public abstract IncapableCause filter(Context context, Item item);
}
