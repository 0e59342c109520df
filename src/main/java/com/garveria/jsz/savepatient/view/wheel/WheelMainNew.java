package com.garveria.jsz.savepatient.view.wheel;

import android.content.Context;

/**
 * The date / time wheel picker of the schedule screens: the same picker as WheelMain (same Type,
 * listener and "yyyy-MM-dd" / "HH:mm" results).
 */
public class WheelMainNew extends WheelMain {

    public WheelMainNew(Context context, int textSize, Type type) {
        super(context, textSize, type);
    }
}
