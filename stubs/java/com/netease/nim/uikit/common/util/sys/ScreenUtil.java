// Stand-in for the NetEase IM UIKit (not served by Maven Central): screen measures.
package com.netease.nim.uikit.common.util.sys;

import android.content.Context;

public class ScreenUtil {

    /** the height of the status bar in pixels (the system's status_bar_height), or 0 */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
