/*
 * Starts recording with the activity's current useAudio and quality, then shows the connected view
 * right away instead of waiting for USB_REAL_CONNECTED. activity must be assigned first.
 */
package com.ixrovio.streaming.pcprojection

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class TestPanelStartClickListener : View.OnClickListener {

    lateinit var activity: ScreenRecordActivity

    override fun onClick(p0: View?) {
        if (PatchDispatcher.dispatch(arrayOf(p0), this, false, 1070, 0).isSupported) {
            return
        }
        AppMethodBeat.i(68499)
        activity.startRecording(activity.useAudio)
        activity.updateConnectedView()
        AppMethodBeat.o(68499)
    }
}
