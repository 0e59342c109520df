package com.garveria.jsz.savepatient.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow for dropdowns. From Android 7.0 (N) a tall dropdown is placed over its anchor
 * instead of below it; here its height is cut to the room left below the anchor, so that it
 * opens under the anchor.
 */
public class FixNPopWindow extends PopupWindow {

    public FixNPopWindow() {
        super();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            int room = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            if (room > 0 && (getHeight() <= 0 || getHeight() > room)) {
                setHeight(room);
            }
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }
}
