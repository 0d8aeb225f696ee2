/*
 * A single shared four-argument function that hands each connection metric to
 * Mercury.instance.reportMetric. The metric is the command, UDP loss count, sample rate text and
 * cost time. Being an object, it holds no per-transport state.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.core.Mercury
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.Lambda

object ConnectReportListener : Lambda<Unit>(4), Function4<String, Int, String, Long, Unit> {

    override fun invoke(command: String, udpLoss: Int, sampleRate: String, costTime: Long) {
        val patchDispatcher = PatchDispatcher.dispatch(arrayOf<Any>(command, udpLoss, sampleRate, costTime), this, false, 17358, 0)
        if (patchDispatcher.isSupported) {
            return
        }
        AppMethodBeat.i(48793);
        Mercury.instance.reportMetric(command, udpLoss, sampleRate, costTime)
        AppMethodBeat.o(48793);
    }
}
