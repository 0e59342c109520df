/*
 * Loads banner images: each banner item is treated as an IndexAdvertisement, and its image URI
 * goes to FileImageView together with R.mipmap.icon_touxiang.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.widget.ImageView;

import com.garveria.jsz.savepatient.R;
import com.garveria.jsz.savepatient.entity.IndexAdvertisement;
import com.garveria.jsz.savepatient.picasso.FileImageView;
import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // Every item in the banner's list must be an IndexAdvertisement, or this cast throws.
        IndexAdvertisement bean= (IndexAdvertisement) path;
        FileImageView.getFileImageView(context, bean.getImageUri(), R.mipmap.icon_touxiang, imageView);
    }
}
