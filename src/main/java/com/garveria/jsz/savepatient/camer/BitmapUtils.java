/*
 * Crops bitmaps after stretching them to the screen size, so that a rectangle measured in screen
 * pixels picks out the matching region. The file also recycles bitmaps.
 */
package com.garveria.jsz.savepatient.camer;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class BitmapUtils {

    public static Bitmap cropScaled(Rect rect, Bitmap bitmap, Point screenSize){
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // Scaling to exactly the screen size ignores the aspect ratio. createBitmap throws if the
        // rect reaches past the scaled bounds.
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, screenSize.x, screenSize.y, false);
        return Bitmap.createBitmap(scaled, rect.left, rect.top, width, height);
    }

    public static Bitmap cropScaledTransposed(Rect rect, Bitmap bitmap, Point screenSize){
        int width = rect.right - rect.left;
        int height = rect.bottom - rect.top;
        // Width and height are swapped for a rotated frame. On a 1080x1920 screen the scaled
        // bitmap is 1920x1080, and the crop covers height by width, starting at the rect's left
        // and top.
        Bitmap transposedBitmap = Bitmap.createScaledBitmap(bitmap, screenSize.y, screenSize.x, false);
        return Bitmap.createBitmap(transposedBitmap, rect.left, rect.top, height, width);
    }

    public static void recycleBitmap(Bitmap bitmap){
        // A bitmap that is already recycled is skipped, so a second call is harmless.
        if(!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
}
