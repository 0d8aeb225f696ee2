/*
 * Classifies AME error codes and sends failure reports through SonaReport.
 */
package com.velvatra.sona.component.internel.audio.ame

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sona.report.SonaReport
import com.velvatra.sona.report.SonaReportEvent

object AMEMonitor {

    /**
     * Both 0 and -2 count as non-errors, so -2 gives false and 5 gives true.
     */
    fun isPlayError(errorCode: Int) = errorCode != -2 && errorCode != 0

    fun reportPlayFail(code: Int, msg: String) {
        AppMethodBeat.i(6963);
        val map = hashMapOf<String, String>()
        map["code"] = code.toString()
        map["msg"] = msg

        // Builds a type-19 event whose ext map repeats the code and message as strings.
        val build = SonaReportEvent.Builder().setSdkCode(code)
            .setContent("AME播放失败code=$code,message=$msg")
            .setEvent("AME_PLAY_FAIL")
            .setReason("AME播放失败")
            .setExt(map)
            .setType(19)
            .build()
        SonaReport.report(build)
        AppMethodBeat.o(6963);
    }

}
