/*
 * Converts dp to pixels using the display density and reports the screen size in pixels. It
 * combines the two to turn four dp margins into a pixel rectangle inset from the screen edges.
 * Each call logs its figures under the RCW tag.
 */
package com.garveria.jsz.savepatient.camer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;

public class DisplayUtils {

    /**
     * This method converts dp unit to equivalent pixels
     *
     * @param dp A value in dp (Density independent pixels) that need to be
     *           converted into pixels
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        Log.i("RCW","density="+metrics.density);
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.75 gives 27.5 + 0.5, which truncates to 28.
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * 返回屏幕的宽与高
     *
     * @return Point
     */
    public static Point getScreenSize(Context context) {

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        Log.i("RCW","Width = " + screenWidth + " Height = " + screenHeight + " densityDpi = " + metrics.densityDpi);
        return new Point(screenWidth, screenHeight);
    }

    /**
     * 把以dp为单位的四边边距换算为屏幕上的像素矩形
     */
    public static Rect getRectInPixels(Context context, Rect px) {

        int left = dpToPx(context, px.left);
        int top = dpToPx(context, px.top);
        // The input's right and bottom are distances from the right and bottom screen edges, so
        // they are subtracted from the screen size. With a 1080-wide screen, density 3 and a right
        // margin of 20 dp, right = 1080 - 60 = 1020.
        int right = getScreenSize(context).x - dpToPx(context, px.right);
        int bottom = getScreenSize(context).y - dpToPx(context, px.bottom);
        Log.i("RCW",left + "@" +top+ "@" +  right+ "@" + bottom);
        return new Rect(left, top, right, bottom);
    }
}
