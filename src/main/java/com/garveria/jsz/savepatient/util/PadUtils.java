/*
 * Reports whether the device screen counts as large or extra-large, reading the size bits of the
 * current configuration's screenLayout.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;
import android.content.res.Configuration;

public class PadUtils {
    public static boolean isPad(Context mContext) {
        try {
            return (mContext.getResources().getConfiguration().screenLayout
                    & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }catch (Exception e){
            // Any failure reading the configuration, such as a null context, is treated as not a
            // pad.
            return false;
        }
    }
}
