/*
 * Receiver of the messages AppLog forwards, with one method per severity.
 */
package com.valtavo.log;

public interface LogSink {
    void info(String message);

    void error(String message, Throwable e);

    void warn(String message);
}
