/*
 * Plain holder that pairs an image file path with its decoded Bitmap; both start null and are set
 * separately, so either one can be missing.
 */
package com.garveria.jsz.savepatient.photo.util;

import android.graphics.Bitmap;

/**
 * 选中的一张照片：文件路径和解码后的图片
 */
public class PhotoItem {

    private String imagePath;
    private Bitmap bitmap;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
