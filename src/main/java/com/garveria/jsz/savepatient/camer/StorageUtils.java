package com.garveria.jsz.savepatient.camer;

import android.os.Environment;

public class StorageUtils {

    /**
     * Checks if external storage is available for read and write
     */
    public static boolean isExternalStorageMounted() {
        // Only MEDIA_MOUNTED counts; a read-only mount returns false.
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
}
