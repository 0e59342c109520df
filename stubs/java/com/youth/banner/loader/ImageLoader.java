// Stand-in for the youth Banner library (com.youth.banner; not served by Maven Central): puts one
// banner item's picture into the ImageView the banner made for it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
