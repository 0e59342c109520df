/*
 * Builds the text of one crash log entry from the given values plus the app version and the
 * device's maker, model and Android release.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;
import android.os.Build;

import com.garveria.jsz.savepatient.util.AppUtil;

/**
 * 崩溃日志的内容：首行是出现次数（"count:N"，CrashSaver 据此累加），其后是时间、是否致命、
 * 应用版本、机型和堆栈。
 */
class CrashSnapshot {

    static String snapshot(Context context, boolean fatal, String time, String stackTrace, int count) {
        StringBuilder text = new StringBuilder();
        text.append("count:").append(count).append('\n');
        text.append("time:").append(time).append('\n');
        text.append("fatal:").append(fatal).append('\n');
        text.append("version:").append(AppUtil.getVersionName(context)).append('\n');
        // Gives a line such as "device:Maker Model Android 13", with the three parts separated by
        // spaces.
        text.append("device:").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" Android ").append(Build.VERSION.RELEASE).append('\n');
        // A blank line separates the header lines from the stack trace.
        text.append('\n').append(stackTrace).append('\n');
        return text.toString();
    }
}
