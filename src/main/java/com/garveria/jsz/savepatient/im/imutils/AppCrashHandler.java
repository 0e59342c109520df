/*
 * Installs itself as the process-wide default handler for uncaught exceptions. It writes each
 * crash to the crash log, then hands the exception on to the handler that was in place before.
 */
package com.garveria.jsz.savepatient.im.imutils;

import android.content.Context;

/**
 * 崩溃处理：未捕获的异常先写入崩溃日志（CrashSaver），再交给原来的处理者（系统结束进程）。
 * One instance per process; getInstance installs it the first time.
 */
public class AppCrashHandler implements Thread.UncaughtExceptionHandler {

    private static AppCrashHandler instance;

    private final Context context;

    private final Thread.UncaughtExceptionHandler previousHandler;

    private AppCrashHandler(Context context) {
        // The application context is kept so that the handler, which lives as long as the process,
        // does not hold on to an activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Read before the replacement below; otherwise the handler would chain to itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static synchronized AppCrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new AppCrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        CrashSaver.save(context, ex, true);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        } else {
            ex.printStackTrace();
        }
    }
}
