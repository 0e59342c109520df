package com.orhanobut.logger;

/**
 * Static entry point that forwards to the shared logger instance.
 */
public final class f {
    /**
     * Created once when the class loads; every static call below goes to this g.
     */
    private static i a;

    static {
        a = new g();
    }

    private f() {
        // no instance
    }
    /**
     * Adds a log adapter.
     *
     * @param logAdapter the adapter to add
     */
    public static void a(c logAdapter) {
        a.addAdapter(logAdapter);
    }
    /**
     * Logs the given object.
     *
     * @param object {@link Object} to print
     */
    public static void a(Object object) {
        a.d(object);
    }
    /**
     * Logs the given arguments with format.
     */
    public static void a(String messageFormat, Object... args) {
        // Passes no throwable, and g logs this at error priority.
        a.e(null, messageFormat, args);
    }
    /**
     * Formats the given json content and print it
     *
     * @param json the json content
     */
    public static void a(String json) {
        // A lone String argument picks this JSON overload, not the format one; pass an Object[] as
        // well to log plain text.
        a.json(json);
    }
}
