/*
 * Helpers that classify a process by its name. isAppProcess accepts the main, web and game
 * processes, and isXBoxGameProcess accepts only the game process. Both let the patch dispatcher
 * supply the answer first.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.utils.IPCXBoxGameUtil
import com.velvatra.android.h5container.ipc.H5WebProcessApi
import com.velvatra.avenger.base.PatchDispatcher

object InitUtils {

    fun isAppProcess(application: Application?,processName: String?):Boolean{
        val result = PatchDispatcher.dispatch(arrayOf(application,processName), this, false, 121, 0)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            AppMethodBeat.i(35243)
            // With a null application the safe call yields null, and the nullable equals returns
            // true only when processName is null as well.
            val mainProcess = application?.packageName.equals(processName)
            val webProcess = H5WebProcessApi.getWebProcessName(application) == processName
            val xBoxGameProcess = IPCXBoxGameUtil.getXBoxProcessName(application) == processName
            // The non-short-circuit or combines three values that are all computed first; for
            // example, a name matching only the web process still gives true.
            val b = mainProcess or webProcess or xBoxGameProcess
            AppMethodBeat.o(35243)
            return b
        }
    }

    fun isXBoxGameProcess(application: Application?,processName: String?):Boolean{
        val result = PatchDispatcher.dispatch(arrayOf(application,processName), this, false, 121, 1)
        return if (result.isSupported) {
            result.result as Boolean
        } else {
            AppMethodBeat.i(35244)
            val equals = IPCXBoxGameUtil.getXBoxProcessName(application) == processName
            AppMethodBeat.o(35244)
            return equals
        }
    }

}
