package com.orhanobut.logger;

/**
 * Static entry point that forwards to the shared logger instance.
 */
public final class f {
    /**
     * Created once when the class loads; every static call below goes to this g.
     */
    private static i printer;

    static {
        printer = new g();
    }

    private f() {
        // no instance
    }
    /**
     * Adds a log adapter.
     *
     * @param logAdapter the adapter to add
     */
    public static void addLogAdapter(c logAdapter) {
        printer.addAdapter(logAdapter);
    }
    /**
     * Logs the given object.
     *
     * @param object {@link Object} to print
     */
    public static void d(Object object) {
        printer.d(object);
    }
    /**
     * Logs the given arguments with format.
     */
    public static void e(String messageFormat, Object... args) {
        // Passes no throwable, and g logs this at error priority.
        printer.e(null, messageFormat, args);
    }
    /**
     * Formats the given json content and print it
     *
     * @param json the json content
     */
    public static void json(String json) {
        printer.json(json);
    }
}
