// Stand-in for the NetEase IM UIKit (not served by Maven Central): where the UIKit writes its files:
// under the cache directory the app gave (UIKitOptions.appCacheDir), one folder per StorageType.
package com.netease.nim.uikit.common.util.storage;

import android.os.Environment;

import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.io.File;

public class StorageUtil {

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** the path of fileName in the folder of its type (the folder may not exist yet) */
    public static String getWritePath(String fileName, StorageType type) {
        String root = NimUIKitImpl.getOptions().appCacheDir;
        if (root == null) {
            File files = NimUIKitImpl.getContext().getExternalFilesDir(null);
            root = (files != null ? files : NimUIKitImpl.getContext().getFilesDir()).getAbsolutePath();
        }
        return root + type.getStoragePath() + fileName;
    }
}
