// Stand-in for the githang StatusBarCompat library (com.githang.statusbar; not served by Maven
// Central): a status-bar helper under the short name of the app's obfuscated build; b(window, light)
// gives the status bar dark icons (light = true) or light ones.
package com.githang.statusbar;

import android.view.View;
import android.view.Window;

public class c {

    public static void b(Window window, boolean light) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }
}
