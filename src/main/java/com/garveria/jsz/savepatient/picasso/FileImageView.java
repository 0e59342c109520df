/*
 * Static helpers that load an image into an ImageView with Glide. Each builds its own
 * RequestOptions, then runs one Glide.with(context).load(...).apply(options).into(imageView)
 * chain. Remote paths are wrapped in OssGlideUrl, while getPathImage passes the plain string and
 * loadDrawable a resource id. The variants differ in transform (none, CircleCrop or
 * RoundedCorners), in whether an error drawable and a disk cache strategy are set, and in an
 * optional target size, and calls share no state.
 */
package com.garveria.jsz.savepatient.picasso;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * 加载网络图片工类
 */
public class FileImageView {
    //加载网络图片
    public static void getFileImageView(Context context, String path, int img, ImageView imageView) {
        // img is both the placeholder shown while loading and the error image, so a failed load
        // keeps showing the same drawable as during loading.
        RequestOptions options = new RequestOptions()
                .placeholder(img) // placeholder
                .error(img); // error
        // TextUtils.isEmpty is true for null and for "", and either case is replaced by the
        // literal "1", so OssGlideUrl always gets a non-empty string and a request is still
        // issued.
        Glide.with(context)
                .load(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .apply(options)
                .into(imageView);
    }

    //加载圆形图片
    public static void getFileCircleImageView(Context context, String path, int img, ImageView imageView) {
        // CircleCrop crops to a circle, DiskCacheStrategy.ALL keeps both the source and the
        // cropped result on disk, and dontAnimate drops the fade-in; unlike getFileImageView, no
        // error drawable is set.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop()) // circle crop
                .placeholder(img) // placeholder
                .diskCacheStrategy(DiskCacheStrategy.ALL) // disk cache strategy
                .dontAnimate();
        Glide.with(context)
                .load(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .apply(options)
                .into(imageView);
    }

    //加载本地图片
    public static void getPathImage(Context context, String path, int img, ImageView imageView) {
        RequestOptions options = new RequestOptions()
                .placeholder(img) // placeholder
                .error(img); // error
        Glide.with(context)
                .load(TextUtils.isEmpty(path) ? "1" : path)
                .apply(options)
                .into(imageView);
    }

    //加载本地图片
    public static void loadDrawable(Context context, int path, ImageView imageView) {
        // path is a drawable resource id, not a file path, and no placeholder or error drawable is
        // applied.
        Glide.with(context)
                .load(path)
                .into(imageView);
    }

    //加载带圆角图片
    public static void getFileCircleImageView(Context context, String path, int i, int img, ImageView imageView) {
        // i is the corner radius given to RoundedCorners in pixels, e.g. 8 rounds every corner
        // with an 8-pixel radius.
        RequestOptions options = new RequestOptions()
                .transform(new RoundedCorners(i)) // rounded corners
                .placeholder(img) // placeholder
                .diskCacheStrategy(DiskCacheStrategy.ALL) // disk cache strategy
                .dontAnimate();
        Glide.with(context)
                .load(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .apply(options)
                .into(imageView);
    }

    //加载网络图片, 按给定宽高取图
    public static void getFileImageView(Context context, String path, int img, ImageView imageView, int width, int height) {
        // override makes Glide decode at width×height instead of the view's measured size, e.g.
        // 200×200 however large the ImageView is.
        RequestOptions options = new RequestOptions()
                .placeholder(img) // placeholder
                .error(img) // error
                .override(width, height);
        Glide.with(context)
                .load(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .apply(options)
                .into(imageView);
    }

    //加载圆形图片, 按给定宽高取图
    public static void getFileCircleImageView(Context context, String path, int img, ImageView imageView, int width, int height) {
        // Same as the circular loader above, but the image is decoded at width×height before
        // CircleCrop runs.
        RequestOptions options = new RequestOptions()
                .transform(new CircleCrop()) // circle crop
                .placeholder(img) // placeholder
                .diskCacheStrategy(DiskCacheStrategy.ALL) // disk cache strategy
                .override(width, height)
                .dontAnimate();
        Glide.with(context)
                .load(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .apply(options)
                .into(imageView);
    }
}
