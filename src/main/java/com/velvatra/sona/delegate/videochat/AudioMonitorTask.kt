/*
 * Packs a report request into a Runnable so it can be queued; run passes type as the state
 * argument to RoomInfoReport.reportStreamChanges.
 */
package com.velvatra.sona.delegate.videochat

import com.bx.soraka.trace.core.AppMethodBeat

class AudioMonitorTask(
    private var report: RoomInfoReport,
    var type: Int,
    var streams: MutableList<String>?
) : Runnable {

    /**
     * @描述 runnable 执行上报
     */
    override fun run() {
        AppMethodBeat.i(92407);
        RoomInfoReport.runReport(report, type, streams)
        AppMethodBeat.o(92407);
    }
}
