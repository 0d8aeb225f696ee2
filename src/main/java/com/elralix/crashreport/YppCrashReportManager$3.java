package com.elralix.crashreport;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashcatch.core.Reporter;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Reports with type code 3 and no thread name. The thread argument only reaches the dispatcher.
 * manager must be assigned first.
 */
public class YppCrashReportManager$3 implements Reporter {

    public YppCrashReportManager manager;

    @Override
    public void report(Thread thread, String message) {
        if (PatchDispatcher.dispatch(new Object[]{thread, message}, this, false, 17267, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73432);
        CrashReportManager.sendCrash(3, message, null, manager.getRecentActivities());
        AppMethodBeat.o(73432);
    }
}
