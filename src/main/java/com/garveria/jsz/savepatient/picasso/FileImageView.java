package com.garveria.jsz.savepatient.picasso;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d.h;
import com.bumptech.glide.load.engine.j;
import com.bumptech.glide.load.resource.bitmap.i;
import com.bumptech.glide.load.resource.bitmap.u;

/**
 * 加载网络图片工类
 */
public class FileImageView {
    //加载网络图片
    public static void getFileImageView(Context context, String path, int img, ImageView imageView) {
        // A null or empty path is replaced by "1", so a request is still made and img stays in the
        // view instead.
        h options = new h()
                .a(img) // placeholder
                .b(img); // error
        c_2.b(context)
                .a(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .a(options)
                .a(imageView);
    }

    //加载圆形图片
    public static void getFileCircleImageView(Context context, String path, int img, ImageView imageView) {
        // Unlike getFileImageView, only img as placeholder is set here; a failed load has no image
        // of its own.
        h options = new h()
                .a(new i()) // circle crop
                .a(img) // placeholder
                .a(j.c_3) // disk cache strategy
                .k();
        c_2.b(context)
                .a(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .a(options)
                .a(imageView);
    }

    //加载本地图片
    public static void getPathImage(Context context, String path, int img, ImageView imageView) {
        // This shows a local path as given, without the OssGlideUrl wrapper the network loaders
        // use.
        h options = new h()
                .a(img) // placeholder
                .b(img); // error
        c_2.b(context)
                .a(TextUtils.isEmpty(path) ? "1" : path)
                .a(options)
                .a(imageView);
    }

    //加载本地图片
    public static void loadDrawable(Context context, int path, ImageView imageView) {
        // Here path is a resource id, not a file path, and no options are applied.
        c_2.b(context)
                .a(path)
                .a(imageView);
    }

    //加载带圆角图片
    public static void getFileCircleImageView(Context context, String path, int i, int img, ImageView imageView) {
        // This overload adds int i, which goes to the rounded-corner transform in place of the
        // circle crop.
        h options = new h()
                .a(new u(i)) // rounded corners
                .a(img) // placeholder
                .a(j.c_3) // disk cache strategy
                .k();
        c_2.b(context)
                .a(new OssGlideUrl(TextUtils.isEmpty(path) ? "1" : path))
                .a(options)
                .a(imageView);
    }
}
