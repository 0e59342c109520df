package com.garveria.jsz.savepatient.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d.h;
import com.bumptech.glide.g;
import com.zhihu.matisse.a.a_2;

/**
 * Image loading callbacks for the picker, all routed through the same Glide request chain.
 */
public class GlideLoadEngine implements a_2 {

    /**
     * The thumbnail is square: resize 200 gives 200×200, center-cropped to fill.
     */
    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        c_2.b(context)
                .f() // as bitmap
                .a(uri)
                .a(new h()
                        .b(resize, resize) // override
                        .a(placeholder) // placeholder
                        .g()) // center crop
                .a(imageView);
    }

    /**
     * This uses the same chain as loadThumbnail, so a GIF thumbnail shows a still frame.
     */
    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        c_2.b(context)
                .f() // as bitmap
                .a(uri)
                .a(new h()
                        .b(resize, resize) // override
                        .a(placeholder) // placeholder
                        .g()) // center crop
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        c_2.b(context)
                .a(uri)
                .a(new h()
                        .b(resizeX, resizeY) // override
                        .a(g.HIGH) // priority
                        .i()) // fit center
                .a(imageView);

    }

    /**
     * This differs from loadImage only by the gif step, so the animation plays at resizeX×resizeY.
     */
    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        c_2.b(context)
                .g() // as gif
                .a(uri)
                .a(new h()
                        .b(resizeX, resizeY) // override
                        .a(g.HIGH) // priority
                        .i()) // fit center
                .a(imageView);
    }

    /**
     * Always true.
     */
    public boolean supportAnimatedGif() {
        return true;
    }

}
