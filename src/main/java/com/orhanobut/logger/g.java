package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class g implements i {
    /**
     * Per-thread tag, read and cleared by getTag() so it applies to one message only.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();
    private final List<c> logAdapters = new ArrayList<>();

    /**
     * Logs the given object at debug level.
     *
     * @param object {@link Object} to print
     */
    @Override
    public void d(Object object) {
        log(Log.DEBUG, null, j.toString(object), new Object[0]);
    }
    /**
     * Logs the given arguments with format.
     */
    public void e(String messageFormat, Object... args) {
        e(null, messageFormat, args);
    }
    /**
     * Log the given arguments
     *
     * @param throwable {@link Throwable}
     * @param messageFormat message
     * @param args arguments
     */
    @Override
    public void e(Throwable throwable, String messageFormat, Object... args) {
        log(Log.ERROR, throwable, messageFormat, args);
    }
    /**
     * Formats the given json content and print it
     *
     * @param json the json content
     */
    @Override
    public void json(String json) {
        if (j.isEmpty(json)) {
            d((Object) "Empty/Null json content");
            return;
        }
        try {
            // Leading whitespace is removed so the first character decides object versus array.
            json = json.trim();
            if (json.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(json);
                // Pretty-printed with an indent of two spaces.
                String message = jsonObject.toString(2);
                d((Object) message);
                return;
            }
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                String message = jsonArray.toString(2);
                d((Object) message);
                return;
            }
            // Text starting with neither brace nor bracket, or failing to parse, is logged as
            // "Invalid Json" at error priority.
            e("Invalid Json", new Object[0]);
        } catch (JSONException e) {
            e("Invalid Json", new Object[0]);
        }

    }
    /**
     * This method is synchronized in order to avoid messy of logs' order.
     */
    public synchronized void log(int priority, String tag, String message, Throwable throwable) {
        // Runs under the instance lock so each message reaches all adapters before another starts.
        // A throwable's j.getStackTraceString text is appended after " : ", or used alone when there is no message.
        if (throwable != null && message != null) {
            message += " : " + j.getStackTraceString(throwable);
        }
        if (throwable != null && message == null) {
            message = j.getStackTraceString(throwable);
        }
        if (j.isEmpty(message)) {
            message = "Empty/NULL log message";
        }
        // Each adapter decides by priority and tag; with no adapters added, the message goes
        // nowhere.
        for (c adapter : logAdapters) {
            if (adapter.isLoggable(priority, tag)) {
                adapter.log(priority, tag, message);
            }
        }
    }
    /**
     * Adds a log adapter.
     *
     * @param logAdapter the adapter to add
     */
    @Override
    public void addAdapter(c logAdapter) {
        logAdapters.add(logAdapter);
    }

    private synchronized void log(int priority, Throwable throwable, String messageFormat, Object... args) {
        log(priority, getTag(), createMessage(messageFormat, args), throwable);
    }
    private String getTag() {
        String tag = localTag.get();
        if (tag != null) {
            localTag.remove();
            return tag;
        }
        return null;
    }
    private String createMessage(String messageFormat, Object... args) {
        // With no args the format string is returned untouched, so a '%' in it is kept and cannot
        // make String.format throw.
        return args == null || args.length == 0 ? messageFormat : String.format(messageFormat, args);
    }
}
