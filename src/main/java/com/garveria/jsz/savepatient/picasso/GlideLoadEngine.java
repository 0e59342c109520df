/*
 * Adapts Glide to Matisse's ImageEngine interface, which the picker calls to draw grid thumbnails
 * and full previews from content Uris. The thumbnail methods decode a still bitmap cropped to a
 * resize×resize square. The preview methods fit the image inside resizeX×resizeY at high priority,
 * and GIF previews are decoded as animated GIFs; no state is kept between calls.
 */
package com.garveria.jsz.savepatient.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.zhihu.matisse.engine.ImageEngine;

public class GlideLoadEngine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // centerCrop fills the square thumbnail by cutting off the longer side instead of leaving
        // empty bands.
        Glide.with(context)
                .asBitmap() // as bitmap
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize) // override
                        .placeholder(placeholder) // placeholder
                        .centerCrop()) // center crop
                .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a single still frame, so GIF thumbnails in the grid don't animate.
        Glide.with(context)
                .asBitmap() // as bitmap
                .load(uri)
                .apply(new RequestOptions()
                        .override(resize, resize) // override
                        .placeholder(placeholder) // placeholder
                        .centerCrop()) // center crop
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // fitCenter scales the whole image to fit inside resizeX×resizeY and keeps its aspect
        // ratio, e.g. a 4000×3000 photo in 1080×1920 becomes 1080×810, and HIGH priority puts the
        // preview ahead of thumbnail loads.
        Glide.with(context)
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY) // override
                        .priority(Priority.HIGH) // priority
                        .fitCenter()) // fit center
                .into(imageView);

    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        Glide.with(context)
                .asGif() // as gif
                .load(uri)
                .apply(new RequestOptions()
                        .override(resizeX, resizeY) // override
                        .priority(Priority.HIGH) // priority
                        .fitCenter()) // fit center
                .into(imageView);
    }

    /**
     * Reports animated GIF support to Matisse, which matches the asGif decoding in loadGifImage.
     */
    public boolean supportAnimatedGif() {
        return true;
    }

}
