/*
 * Sends IPC log messages to LogUtil under one tag: level 0 is written as info, level 2 as an
 * error, and any other level is dropped without output.
 */
package com.velvatra.android.h5container.ipc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

object H5IPCLogUtil {

    fun log(level: Int, logMsg: String) {
        if (PatchDispatcher.dispatch(arrayOf(level, logMsg), this, false, 14043, 0).isSupported) {
            return
        }
        AppMethodBeat.i(60222);
        when (level) {
            0 -> LogUtil.info("H5IPCLogUtil", logMsg)
            2 -> LogUtil.e("H5IPCLogUtil", logMsg)
        }
        AppMethodBeat.o(60222);
    }
}
