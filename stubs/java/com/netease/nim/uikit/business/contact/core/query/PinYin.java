// Stand-in for the NetEase IM UIKit (not served by Maven Central): the pinyin table of the UIKit's
// contact search. The app uses no contact search, so the stand-in carries no table: init and
// validate have nothing to load.
package com.netease.nim.uikit.business.contact.core.query;

import android.content.Context;

public class PinYin {

    public static void init(Context context) {
    }

    public static boolean validate() {
        return true;
    }
}
