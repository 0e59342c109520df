/*
 * Lifecycle hooks for one background job: subclasses must implement doInBackground, and the other
 * four hooks do nothing unless overridden.
 */
package com.evvinix.common;

/**
 * 异步任务回调（AsyncTaskUtil.doAsync 按 AsyncTask 的顺序调用）
 */
public abstract class AsyncCallBack {

    public void onPreExecute() {
    }

    public void onProgressUpdate(Integer... values) {
    }

    public abstract Object doInBackground(Void... params);

    public void onPostExecute(Object result) {
    }

    public void onCancelled() {
    }
}
