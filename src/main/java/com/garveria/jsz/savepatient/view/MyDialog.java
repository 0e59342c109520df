package com.garveria.jsz.savepatient.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.garveria.jsz.savepatient.R;

/**
 * 通用弹窗: shows the layout the caller gives, centred or at the gravity given (a bottom dialog
 * takes the full width). The ids in listenedItems are the views the caller wires itself after
 * show(), through findViewById or getView.
 */
public class MyDialog extends Dialog {
    private int layoutResID;
    private int gravity = Gravity.CENTER;

    public MyDialog(Context context, int layoutResID, int[] listenedItems) {
        super(context, R.style.logout_dialog_custom);
        this.layoutResID = layoutResID;
    }

    public MyDialog(Context context, int layoutResID, int[] listenedItems, int gravity) {
        this(context, layoutResID, listenedItems);
        this.gravity = gravity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(gravity);
        setContentView(layoutResID);
        if (gravity == Gravity.BOTTOM) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Null before show() has created the content.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }
}
