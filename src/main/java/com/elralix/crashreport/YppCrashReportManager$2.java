package com.elralix.crashreport;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashcatch.core.Reporter;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Reports with type code 1 and the thread's name. manager must be assigned before the first
 * report, and thread must be non-null.
 */
public class YppCrashReportManager$2 implements Reporter {
    public YppCrashReportManager manager;

    @Override
    public void report(Thread thread, String message) {
        if (PatchDispatcher.dispatch(new Object[]{thread, message}, this, false, 17266, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73428);
        CrashReportManager.sendCrash(1, message, thread.getName(), this.manager.getRecentActivities());
        AppMethodBeat.o(73428);
    }
}
