// Stand-in for the BaseRecyclerViewAdapterHelper 2.x library (com.chad.library; not served by Maven
// Central): MultiItemEntity under the short name of the app's obfuscated build.
package com.chad.library.a.a.b;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface c extends MultiItemEntity {
}
