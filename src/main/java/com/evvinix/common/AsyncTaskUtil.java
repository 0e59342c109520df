/*
 * Runs an AsyncCallBack's work off the main thread by wrapping it in an AsyncTask whose lifecycle
 * hooks each forward to the matching callback method; a null callback starts nothing.
 */
package com.evvinix.common;

import android.os.AsyncTask;

/** 异步任务相关 */
public class AsyncTaskUtil {

    public static void doAsync(final AsyncCallBack call) {
        if (call == null) {
            return;
        }
        AsyncTask<Void, Integer, Object> task = new AsyncTask<Void, Integer, Object>() {
            @Override
            protected void onPreExecute() {
                call.onPreExecute();
            }
            @Override
            protected void onProgressUpdate(Integer... values) {
                // Progress values are dropped, so the callback only learns that progress was
                // published.
                call.onProgressUpdate();
            }
            @Override
            protected Object doInBackground(Void... params) {
                return call.doInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                call.onPostExecute(result);
            }
            @Override
            protected void onCancelled() {
                call.onCancelled();
            }
        };
        // Called with no arguments, so doInBackground hands the callback an empty params array.
        task.execute();
    }
}
