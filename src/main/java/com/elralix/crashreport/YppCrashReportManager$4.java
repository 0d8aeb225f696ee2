package com.elralix.crashreport;

import android.app.Activity;
import android.os.Bundle;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.crashreport.recent.CrashActivityLifecycleCallback;
import com.velvatra.avenger.base.PatchDispatcher;

/**
 * Does the same job as the recorder that init registers: it adds each created activity's simple
 * class name. manager must be set before any activity is created.
 */
public class YppCrashReportManager$4 extends CrashActivityLifecycleCallback {
    public YppCrashReportManager manager;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (PatchDispatcher.dispatch(new Object[]{activity, savedInstanceState}, this, false, 17268, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(73437);
        this.manager.getRecentActivities().add(activity.getClass().getSimpleName());
        AppMethodBeat.o(73437);
    }
}
