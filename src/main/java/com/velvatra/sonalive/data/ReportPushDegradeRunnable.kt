/*
 * Runnable that sends one push-degrade event: reason as text plus the stream fields of bean, read
 * through paramsOf when run. bean is lateinit and must be set before run, or Kotlin throws
 * UninitializedPropertyAccessException; a null reason is sent as the text "null".
 */
package com.velvatra.sonalive.data

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.memdia.statistics.MediaQualityEvent
import com.velvatra.memdia.statistics.MediaQualityReportUtil
import com.velvatra.memdia.statistics.MediaQualityScene

class ReportPushDegradeRunnable : Runnable {
    var reason: String? = null
    lateinit var bean: MediaQualityReportPushEventBean

    override fun run() {
        if (PatchDispatcher.dispatch(emptyArray<Any>(), this, false, 10771, 0).isSupported) {
            return
        }
        AppMethodBeat.i(86085)

        val params = HashMap<String, String?>()
        params["reason"] = reason.toString()
        params.putAll(MediaQualityReportPushEventBean.paramsOf(bean))
        MediaQualityReportUtil.reportEvent(
            MediaQualityScene.YppSorakaMediaScenePush,
            MediaQualityEvent.YppSorakaMediaEventPushDegrade,
            params as Map<String, String>
        )

        AppMethodBeat.o(86085)
    }
}
