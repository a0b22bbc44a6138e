/*
 * Forwards info, warning and error lines to android.util.Log at the matching priority, always
 * under the one tag fixed at construction; error lines also pass their throwable, so its stack
 * trace is logged.
 */
package com.valtavo.log;

import android.util.Log;

/**
 * Writes the app's log lines to Android's log under one tag.
 */
public final class AndroidLogSink implements LogSink {

    private final String tag;

    public AndroidLogSink(String tag) {
        this.tag = tag;
    }

    @Override
    public void info(String message) {
        Log.i(tag, message);
    }

    @Override
    public void error(String message, Throwable e) {
        Log.e(tag, message, e);
    }

    @Override
    public void warn(String message) {
        Log.w(tag, message);
    }
}
