/*
 * Gates formatted log output and routes it to android.util.Log. Output happens only when debug is
 * enabled, either by the "WlbLogger" loggable property read once at class load or by WlbConfigure.
 * Callers use the shared instance as t(tag).level(format, args). t stores "Wlb-" plus the tag in a
 * thread-local, and log reads and clears it, so both calls must run in that order on the same
 * thread.
 */
package com.pelvivia.util;

import android.util.Log;

import com.pelvivia.WlbConfigure;

/**
 * 日志打印类
 */
public class WlbLogger {

    private static final WlbLogger LOG_PRINTER = new WlbLogger("Wlb");
    /**
     * Evaluated once when the class loads, so a later change to the property has no effect for
     * this process.
     */
    private static final boolean DEBUG_PROPERTY = WlbLogger.isPropertyEnabled("WlbLogger");

    private final String globalTag;

    /**
     * Per-thread, so t(...).x(...) chains running at once on different threads don't overwrite
     * each other's tag.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<>();

    private WlbLogger(String tag) {
        globalTag = tag;
    }

    /**
     * is debug enable
     *
     * @return
     */
    public static boolean isDebugEnable() {
        return DEBUG_PROPERTY || WlbConfigure.isDebugEnable();
    }

    private static boolean isPropertyEnabled(String property) {

        return Log.isLoggable(property, Log.VERBOSE);
    }

    private void log(int logLevel, Throwable e, String message, Object... params) {

        if (!WlbLogger.isDebugEnable()) {
            return;
        }

        // A null formatting result becomes an empty string, so Log never receives a null message.
        String logMessage = WlbTextUtils.format(message, params);

        if (logMessage == null) {
            logMessage = "";
        }

        String tag = localTag.get();
        // Cleared after reading, so the next call on this thread starts with no tag unless t is
        // called again.
        localTag.remove();

        switch (logLevel) {
            case Log.VERBOSE:
                Log.v(tag, logMessage);
                break;
            case Log.DEBUG:
                Log.d(tag, logMessage);
                break;
            case Log.INFO:
                Log.i(tag, logMessage);
                break;
            case Log.WARN:
                Log.w(tag, logMessage);
                break;
            case Log.ERROR:
                // Only the error level appends the throwable's stack trace text, after a newline.
                Log.e(tag, logMessage + "\n" + WlbUtilities.getStackTraceString(e));
                break;
            default:
                break;
        }
    }

    /**
     * 设置 tag
     *
     * @param tag
     * @return
     */
    public static WlbLogger t(String tag) {

        return LOG_PRINTER.tag(tag);
    }

    private WlbLogger tag(String tag) {
        // Example: t("Net") produces the tag "Wlb-Net".
        localTag.set(globalTag + "-" + tag);
        return this;
    }

    /**
     * VERBOSE log
     *
     * @param message
     * @param params
     */
    public void v(final String message, Object... params) {
        log(Log.VERBOSE, null, message, params);
    }

    /**
     * DEBUG log
     *
     * @param message
     * @param params
     */
    public void d(final String message, Object... params) {
        log(Log.DEBUG, null, message, params);
    }

    /**
     * INFO log
     *
     * @param message
     * @param params
     */
    public void i(final String message, Object... params) {
        log(Log.INFO, null, message, params);
    }

    /**
     * WARN log
     *
     * @param message
     * @param params
     */
    public void w(final String message, Object... params) {
        log(Log.WARN, null, message, params);
    }

    /**
     * ERROR log
     *
     * @param message
     * @param params
     */
    public void e(final String message, Object... params) {
        log(Log.ERROR, null, message, params);
    }

    /**
     * ERROR log with throwable
     *
     * @param e
     * @param message
     * @param params
     */
    public void e(Throwable e, final String message, Object... params) {
        log(Log.ERROR, e, message, params);
    }

}
