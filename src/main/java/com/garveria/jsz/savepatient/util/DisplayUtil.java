/*
 * Converts dp and sp to pixels using the display's density and scaled density. Each result is
 * rounded to the nearest pixel by adding 0.5 before truncating. dp2px and dpToPx simply call
 * dip2px.
 */
package com.garveria.jsz.savepatient.util;

import android.content.Context;

/**
 * dp、sp 与像素的换算
 */
public class DisplayUtil {

    /**
     * dp 转像素，四舍五入
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Example: 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so 5 pixels.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    /**
     * sp 转像素，按字体缩放换算
     */
    public static int sp2px(Context context, float spValue) {
        // scaledDensity includes the user's font scale, so sp values grow with the system font
        // size.
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
