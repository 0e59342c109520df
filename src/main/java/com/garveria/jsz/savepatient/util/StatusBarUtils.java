/*
 * Sets an activity's status bar to one of four fixed colours through StatusBarCompat. Each method
 * reads its colour from the app's colour resources at call time.
 */
package com.garveria.jsz.savepatient.util;

import android.app.Activity;

import com.githang.statusbar.StatusBarCompat;
import com.garveria.jsz.savepatient.R;

public class StatusBarUtils {

    public static void setStatusBar(Activity activity) {


        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.white));

    }

    public static void setStatusBarBlack(Activity activity) {


        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.black));

    }

    public static void setStatusBarMain(Activity activity) {


        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.bg_color_2ac8c2));

    }

    public static void setStatusBarForToday(Activity activity) {


        StatusBarCompat.setStatusBarColor(activity, activity.getResources().getColor(R.color.bg_color_61DDBE));

    }

}
