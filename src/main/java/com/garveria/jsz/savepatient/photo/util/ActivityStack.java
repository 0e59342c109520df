/*
 * Keeps one process-wide, mutable list of Activity objects in a public static field that starts
 * empty.
 */
package com.garveria.jsz.savepatient.photo.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加图片的页面把自己登记在这里
 */
public class ActivityStack {

    public static List<Activity> activities = new ArrayList<Activity>();
}
