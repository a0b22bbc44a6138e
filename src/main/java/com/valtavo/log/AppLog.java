/*
 * Static logging front that forwards info, warning and error messages to a single registered
 * LogSink. With no sink set, every message is dropped silently, and setting a new listener
 * replaces the old one.
 */
package com.valtavo.log;

public class AppLog {

    private static final AppLog instance = new AppLog();

    private AppLog() {
    }

    private LogSink listener;

    public static void setListener(LogSink listener) {
        instance.listener = listener;
    }

    public static void info(String message) {
        if (instance.listener != null) {
            instance.listener.info(message);
        }
    }

    public static void error(String message, Throwable e) {
        if (instance.listener != null) {
            instance.listener.error(message, e);
        }
    }

    public static void warn(String message) {
        if (instance.listener != null) {
            instance.listener.warn(message);
        }
    }
}
