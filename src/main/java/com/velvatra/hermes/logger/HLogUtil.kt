/*
 * Formats log lines as the caller's tag, a space, then the message, and writes them through
 * LogUtil under the fixed HM_LOG tag with the IM_SELF_BUILD business type. The error-level methods
 * also report to Soraka under HermesSDK. Every method first asks PatchDispatcher and returns
 * without logging when the dispatcher reports the call as supported.
 */
package com.velvatra.hermes.logger

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.LoganBusinessType
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil

internal object HLogUtil {

    private const val TAG = "HM_LOG"

    /**
     * Writes at info level, so debug and info output look the same.
     */
    fun debug(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(tag, msg), this, false, 15486, 0).isSupported) {
            return
        }
        AppMethodBeat.i(72925);
        LogUtil.info(TAG, String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(72925);
    }

    fun info(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(tag, msg), this, false, 15486, 2).isSupported) {
            return
        }
        AppMethodBeat.i(72940);
        LogUtil.info(TAG, String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(72940);
    }

    fun verbose(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(tag, msg), this, false, 15486, 3).isSupported) {
            return
        }
        AppMethodBeat.i(72947);
        LogUtil.v(TAG, String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        AppMethodBeat.o(72947);
    }

    fun error(tag: String, msg: String) {
        if (PatchDispatcher.dispatch(arrayOf(tag, msg), this, false, 15486, 4).isSupported) {
            return
        }
        AppMethodBeat.i(72951);
        LogUtil.error(TAG, String.format("%s %s", tag, msg), LoganBusinessType.IM_SELF_BUILD)
        // Only msg is reported, so the caller's tag appears in the log line but not in the report.
        Soraka.reportErrorWithContent("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
        AppMethodBeat.o(72951);
    }

    fun errorWithThrowable(tag: String, msg: String, throwable: Throwable?) {
        if (PatchDispatcher.dispatch(arrayOf(tag, msg, throwable), this, false, 15486, 5).isSupported) {
            return
        }
        AppMethodBeat.i(72954);
        // A null throwable still appends text, giving a line such as "load failed throwable=null".
        // The report carries msg without the throwable text.
        LogUtil.error(TAG, String.format("%s %s", tag, msg + " throwable=" + throwable?.message), LoganBusinessType.IM_SELF_BUILD)
        Soraka.reportErrorWithContent("HermesSDK", "hermes_error_normal", "hermes_error_log", msg)
        AppMethodBeat.o(72954);
    }

    /**
     * Logs at error level for every event, then passes sorakaEvent, reason, content and the
     * optional ext (null by default) to Soraka.
     */
    fun reportEvent(
            tag: String,
            sorakaEvent: String,
            reason: String,
            content: String,
            ext: Map<String, String>? = null
    ) {
        if (PatchDispatcher.dispatch(arrayOf(tag, sorakaEvent, reason, content, ext), this, false, 15486, 6).isSupported) {
            return
        }
        AppMethodBeat.i(72957);
        LogUtil.error(TAG, String.format("%s event:%s,reason:%s,content:%s", tag, sorakaEvent, reason, content), LoganBusinessType.IM_SELF_BUILD)
        Soraka.reportErrorWithExt("HermesSDK", sorakaEvent, reason, content, ext)
        AppMethodBeat.o(72957);
    }
}
