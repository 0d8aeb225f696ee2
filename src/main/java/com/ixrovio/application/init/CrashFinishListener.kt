/*
 * Crash listener that, unless the patch dispatcher reports the call as handled, calls finish on
 * each activity in the lifecycle manager's activity list, so no screen stays open after a crash.
 */
package com.ixrovio.application.init

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.crash.CrashListener

object CrashFinishListener: CrashListener {
    override fun onCrash(e: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf(e), this, false, 113, 0).isSupported) {
            return
        }
        AppMethodBeat.i(34995)
        val lifecycleManager: AppLifecycleManager = AppLifecycleManager.getInstance()
        for (activity in lifecycleManager.activityList) {
            activity.finish()
        }
        AppMethodBeat.o(34995)
    }
}
