/*
 * Shows a centred popup that closes on the first touch or after one second, whichever comes first.
 * Both closing paths share the static PopupWindowIsShowing flag, which getPopupWindowState
 * reports. The shared timer field always points to the timer of the most recent popup.
 */
package com.garveria.jsz.savepatient.util;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public class PopupWindowUtils {
    public static boolean PopupWindowIsShowing=false;
    public  static CountDownTimer timer;
    public static void  showPopupWindow(View view, View showView) {
        // The last argument makes the popup focusable, so it takes input while shown.
        final PopupWindow popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,true);
        popupWindow.showAtLocation(showView, Gravity.CENTER,0,0);
        PopupWindowIsShowing=true;
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (popupWindow != null && popupWindow.isShowing()) {

                    popupWindow.dismiss();
                    PopupWindowIsShowing=false;

                }

                // Returning false leaves the touch unconsumed after dismissing.
                return false;

            }

        });

        // Counts 1000 ms with 10 ms ticks, and only onFinish acts.
        timer  = new CountDownTimer(1000, 10) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                popupWindow.dismiss();
                // The flag is cleared only if no newer popup has since replaced timer. Otherwise
                // an earlier timer ending would mark a newer popup as closed while it is still up.
                if (timer == this) {
                    PopupWindowIsShowing=false;
                }
            }
        }.start();


    }


    public static Boolean getPopupWindowState(){

        return PopupWindowIsShowing;
    }

}
