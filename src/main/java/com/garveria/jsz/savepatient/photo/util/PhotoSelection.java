/*
 * Gives the shared selected-photo list two more names and keeps three counters of its own, which
 * SelectedPhotos.clampCounts also caps.
 */
package com.garveria.jsz.savepatient.photo.util;

import java.util.ArrayList;

/**
 * 图文咨询、提问、支付页用的已选照片。和 SelectedPhotos 是同一份照片列表，
 * 相册页选的照片在这些页面里同样看得到；计数字段是这些页面各自的。
 */
public class PhotoSelection {

    public static ArrayList<PhotoItem> selectedPhotos = SelectedPhotos.photos;
    public static ArrayList<PhotoItem> selectedImages = SelectedPhotos.photos;

    public static int count = 0;
    public static int loadedCount = 0;
    public static int loadedIndex = 0;
}
