// Stand-in for the NetEase IM UIKit (not served by Maven Central): the kinds of files the UIKit keeps,
// each in its own folder of the UIKit's cache directory.
package com.netease.nim.uikit.common.util.storage;

public enum StorageType {
    TYPE_LOG("/log/");

    private final String storagePath;

    StorageType(String storagePath) {
        this.storagePath = storagePath;
    }

    public String getStoragePath() {
        return storagePath;
    }
}
