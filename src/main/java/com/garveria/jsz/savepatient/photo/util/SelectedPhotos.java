/*
 * Holds the single static list of selected photos together with static counters that screens use
 * as progress markers. The list is a PhotoList. Removing by index, removing by object and clearing
 * each call clampCounts, which lowers every counter here and the three in PhotoSelection to the
 * new size; adding leaves the counters alone. Example: with 5 photos and shownCount at 5, removing
 * two leaves 3 photos and shownCount at 3.
 */
package com.garveria.jsz.savepatient.photo.util;

import java.util.ArrayList;

/**
 * 各个添加图片的页面、相册页(AlbumActivity)和预览页(GalleryActivity)共用的已选照片。
 * 计数字段是各页面记录"已显示到第几张"用的：每个页面用自己的那个。
 * 照片被删掉或清空时，计数不会超过剩下的张数，页面的刷新循环(数到照片张数为止)才能停下。
 */
public class SelectedPhotos {

    /**
     * 已选的照片
     */
    public static ArrayList<PhotoItem> photos = new PhotoList();

    public static int count = 0;
    public static int index = 0;
    public static int photoIndex = 0;
    public static int position = 0;
    public static int refreshCount = 0;
    public static int refreshedCount = 0;
    public static int shownCount = 0;
    public static int uploadIndex = 0;

    /**
     * 把所有计数压到不超过照片张数
     */
    static void clampCounts() {
        // The size is read once, and Math.min only ever lowers a value, so counters already below
        // the size keep their value.
        int size = photos.size();
        count = Math.min(count, size);
        index = Math.min(index, size);
        photoIndex = Math.min(photoIndex, size);
        position = Math.min(position, size);
        refreshCount = Math.min(refreshCount, size);
        refreshedCount = Math.min(refreshedCount, size);
        shownCount = Math.min(shownCount, size);
        uploadIndex = Math.min(uploadIndex, size);
        PhotoSelection.count = Math.min(PhotoSelection.count, size);
        PhotoSelection.loadedCount = Math.min(PhotoSelection.loadedCount, size);
        PhotoSelection.loadedIndex = Math.min(PhotoSelection.loadedIndex, size);
    }

    /**
     * 删除或清空后压一下计数的照片列表
     */
    private static class PhotoList extends ArrayList<PhotoItem> {

        @Override
        public PhotoItem remove(int index) {
            // Clamps after the removal, so the cap uses the new size.
            PhotoItem item = super.remove(index);
            clampCounts();
            return item;
        }

        @Override
        public boolean remove(Object o) {
            boolean removed = super.remove(o);
            clampCounts();
            return removed;
        }

        @Override
        public void clear() {
            super.clear();
            clampCounts();
        }
    }
}
