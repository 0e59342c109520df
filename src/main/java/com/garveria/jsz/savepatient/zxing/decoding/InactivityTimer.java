/*
 * Closes the given activity after five minutes with no call to onActivity. Each onActivity cancels
 * the pending close and schedules a new one on a single scheduler thread, and shutdown cancels it
 * and stops that thread for good.
 */
package com.garveria.jsz.savepatient.zxing.decoding;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 扫码页 5 分钟没有扫到东西就自动关闭，省电
 */
public final class InactivityTimer {

    private static final int INACTIVITY_DELAY_SECONDS = 5 * 60;

    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Activity activity;
    private ScheduledFuture<?> future;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        onActivity();
    }

    /**
     * 有动静(扫到一次)时重新计时
     */
    public void onActivity() {
        cancel();
        // After shutdown the executor would reject new tasks, so nothing is scheduled then.
        if (!executor.isShutdown()) {
            future = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            }, INACTIVITY_DELAY_SECONDS, TimeUnit.SECONDS);
        }
    }

    public void shutdown() {
        cancel();
        executor.shutdownNow();
    }

    private void cancel() {
        if (future != null) {
            // Passing true interrupts the close task if it is already running.
            future.cancel(true);
            future = null;
        }
    }
}
