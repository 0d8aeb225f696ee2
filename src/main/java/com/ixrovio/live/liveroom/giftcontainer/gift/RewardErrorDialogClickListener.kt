/*
 * Dialog button listener that runs the callback first, then logs trackRoomEntry when traceEntry is
 * set.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import android.content.DialogInterface
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class RewardErrorDialogClickListener(
    private val traceEntry: Boolean,
    private val code: Int,
    private val callback: () -> Unit
) : DialogInterface.OnClickListener {
    @TrackerDataInstrumented
    override fun onClick(di: DialogInterface?, i: Int) {
        AppMethodBeat.i(5780)
        callback()
        if (traceEntry) {
            LiveTraceUtil.trackRoomEntry()
        }
        // Passes the dialog and the clicked button index to the automatic tracker as the last
        // step.
        AutoTrackerHelper.trackDialogClick(di, i)
        AppMethodBeat.o(5780)
    }
}
