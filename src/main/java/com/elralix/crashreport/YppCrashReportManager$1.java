package com.elralix.crashreport;

import com.elralix.crashcatch.jue.JUECatcher;

/**
 * Every exception passed to handle is ignored, and nothing is recorded.
 */
public class YppCrashReportManager$1 implements JUECatcher.HandlerException {
    @Override
    public void handle(long time, Thread thread, Throwable e) {

    }
}
