/*
 * Wraps a task so that running it logs either its elapsed wall-clock milliseconds or the message
 * of an Exception it threw, using a tag and label set by the caller.
 */
package com.velvatra.hermes.db.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.logger.HLogUtil

internal class HDbRunnable : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOfNulls<Any>(0), this, false, 15483, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72786);
        try {
            val start = System.currentTimeMillis()
            task.run()
            val end = System.currentTimeMillis()
            HLogUtil.info(tag, "$label d : ${end - start}")
        } catch (e: Exception) {
            HLogUtil.info(tag, "$label e : ${e.message}")
        }
        AppMethodBeat.o(72786);
    }

    internal lateinit var tag: String
    internal lateinit var label: String
    internal lateinit var task: Runnable
}
