// Stand-in for the Matisse image picker (com.zhihu.matisse; not served by Maven Central): a file the
// user picked, known by its content Uri.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    private final Uri uri;

    public Item(Uri uri) {
        this.uri = uri;
    }

    public Uri getContentUri() {
        return uri;
    }
}
