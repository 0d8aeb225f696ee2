/*
 * Log sink contract taking a java.util.logging Level, a message and an optional Throwable.
 */
package com.ixrovio.baselive.livebus.logger;

import java.util.logging.Level;

public interface Logger {

    void log(Level level, String msg);

    void log(Level level, String msg, Throwable th);
}
