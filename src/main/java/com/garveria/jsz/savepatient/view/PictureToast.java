/*
 * Shows a short, centered toast built from the picture_toast layout with an image and a message,
 * through one lazily created shared instance. Each ToastShow inflates a fresh view and Toast, and
 * the last one is kept so ToastCancel can hide it.
 */
package com.garveria.jsz.savepatient.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.savepatient.R;

/**
 * 图片加文字的 Toast
 */

public class PictureToast {

    public static PictureToast pictureToast;
    private Toast toast;

    public static PictureToast getToastEmail() {
        if (pictureToast == null) {
            pictureToast = new PictureToast();
        }
        return pictureToast;
    }

    private PictureToast(){

    }

    public void ToastShow(Context context , int drawable , String showMessage){
        View layout = LayoutInflater.from(context).inflate(R.layout.picture_toast, null);
        TextView textToast = (TextView) layout.findViewById(R.id.textToast);
        textToast.setText(showMessage);
        ImageView img_source = (ImageView) layout.findViewById(R.id.img_source);
        img_source.setImageResource(drawable);
        toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);//设置居中显示
        toast.setDuration(Toast.LENGTH_SHORT);//设置显示长短
        toast.setView(layout);
        toast.show();
    }

    public void ToastCancel(){
        // Does nothing before the first ToastShow; afterwards it cancels only the most recent
        // toast.
        if (toast != null)
        toast.cancel();
    }
}
