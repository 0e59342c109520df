// Stand-in for the hongyangAndroid FlowLayout library (com.zhy.view.flowlayout; not served by Maven
// Central): TagAdapter under the short name of the app's obfuscated build.
package com.zhy.view.flowlayout;

import java.util.List;

public abstract class a_2<T> extends TagAdapter<T> {
    public a_2(List<T> datas) {
        super(datas);
    }
}
