/*
 * A single shared RxJava error consumer that reports only the throwable's message to SonaLogger;
 * the type and stack trace are not logged.
 */
package com.velvatra.sona.component.internel.audio.agora

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.util.SonaLogger
import io.reactivex.functions.Consumer

/**
 * 文件复制失败
 */
private object LogErrorConsumer : Consumer<Throwable> {
    init {
        AppMethodBeat.i(6358);
        AppMethodBeat.o(6358);
    }

    override fun accept(t: Throwable) {
        AppMethodBeat.i(6354);
        logError(t)
        AppMethodBeat.o(6354);
    }

    private fun logError(e: Throwable) {
        AppMethodBeat.i(6356);
        SonaLogger.reportMessage(e.message)
        AppMethodBeat.o(6356);
    }

}
